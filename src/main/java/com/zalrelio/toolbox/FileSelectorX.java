/*
 * Shows AWT file dialogs for choosing a file to open, a file to save, or a directory, and offers
 * string helpers for file extensions and project-relative paths. Every static choose method passes
 * its arguments to one of four instance methods on the single shared SELECTOR instance. The icon
 * and description arguments of those methods are not passed on. The static currentDirectory holds
 * the directory of the last accepted choice, and each dialog opens there when no default file is
 * given. Accepted input and output files are also added through RecentFileList.APPEND_FILE. The
 * path helpers swap the parent of a project directory for a placeholder token and back again, so
 * paths can be stored relative and restored as absolute.
 */
package com.zalrelio.toolbox;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Hashtable;

import javax.swing.Icon;

public class FileSelectorX
{
    /**
     * Shared by every call and every dialog. It stays null until a choice is accepted or the
     * seven-argument chooseOutputFile sets it, and it is passed to setDirectory only when no
     * default file is given.
     */
    private static String currentDirectory = null;

    private static final String IN_DLOG = "Open file";
    private static final String OUT_DLOG = "Save file as";

    /**
     * The single instance is needed because ExtensionFilter and DirectoryFilter are inner classes,
     * and inner classes can only be created from an instance.
     */
    private static FileSelectorX SELECTOR = new FileSelectorX();

    public static File chooseInputFile(Frame parent, String extension, Icon icon)
    {
        return SELECTOR.selectInputFile(parent, extension, IN_DLOG, null);
    }

    public static File chooseInputFile(Frame parent, String extension, Icon icon, String descr)
    {
        return SELECTOR.selectInputFile(parent, extension, IN_DLOG, null);
    }

    public static File chooseInputFile(Frame parent, String extension, Icon icon, String descr, String dlog)
    {
        return SELECTOR.selectInputFile(parent, extension, dlog, null);
    }

    public static File chooseInputFile(Frame parent, String extension, Icon icon, String descr, String dlog, File file)
    {
        return SELECTOR.selectInputFile(parent, extension, dlog, file);
    }

    /**
     * With an array of extensions, the dialog accepts a file whose extension matches any entry,
     * ignoring case.
     */
    public static File chooseInputFile(Frame parent, String[] extensions, Icon[] icons, String[] descrs, String descr, String dlog, File file)
    {
        return SELECTOR.selectInputFile(parent, extensions, dlog, file);
    }

    /**
     * Wrapping dir in a File makes selectInputFile open the dialog in dir's parent with dir's last
     * name filled in as the file name. For example, "/home/u/data" opens "/home/u" with "data"
     * filled in.
     */
    public static File chooseInputFile(Frame parent, String extension, Icon icon, String descr, String dlog, String dir, boolean showOptionButton)
    {
        return SELECTOR.selectInputFile(parent, extension, dlog, new File(dir));
    }

    public static File chooseInputFile(Frame parent, String[] extensions, Icon[] icons, String[] descrs, String descr, String dlog, String dir, boolean showOptionButton)
    {
        return SELECTOR.selectInputFile(parent, extensions, dlog, new File(dir));
    }

    public static File chooseOutputFile(Frame parent, String extension, Icon icon)
    {
        return SELECTOR.selectOutputFile(parent, extension, OUT_DLOG, null);
    }

    public static File chooseOutputFile(Frame parent, String extension, Icon icon, String descr)
    {
        return SELECTOR.selectOutputFile(parent, extension, OUT_DLOG, null);
    }

    public static File chooseOutputFile(Frame parent, String extension, Icon icon, String descr, String dlog)
    {
        return SELECTOR.selectOutputFile(parent, extension, dlog, null);
    }

    public static File chooseOutputFile(Frame parent, String extension, Icon icon, String descr, String dlog, File file)
    {
        return SELECTOR.selectOutputFile(parent, extension, dlog, file);
    }

    /**
     * Unlike the other overloads, this one stores dir in currentDirectory and passes no default
     * file. The dialog then opens in dir itself, and later calls keep using dir until another
     * choice is accepted.
     */
    public static File chooseOutputFile(Frame parent, String extension, Icon icon, String descr, String dlog, String dir, boolean showOptionButton)
    {
        currentDirectory = dir;
        return SELECTOR.selectOutputFile(parent, extension, dlog, null);
    }

    /**
     * As with the input overloads, the dialog opens in dir's parent, with dir's name filled in.
     */
    public static File chooseDirectory(Frame parent, String dlog, String dir)
    {
        return SELECTOR.selectDirectory(parent, dlog, new File(dir));
    }

    /**
     * Returns the lowercased text after the last dot, for example "Data.TXT" gives "txt". It
     * returns null when there is no dot, when the only dot is the first character (".profile"), or
     * when the dot is the last character ("x.").
     */
    public static String getExtension(File f)
    {
        String s = f.getName();
        int i = s.lastIndexOf('.');

        if(i > 0 &&  i < s.length() - 1)
        {
            return s.substring(i+1).toLowerCase();
        }
        return null;
    }

    /**
     * Uses the same rule as the File version, but returns "" instead of null, including when the
     * input is null.
     */
    public static String getExtension(String s)
    {
        if(s == null) return "";
        int i = s.lastIndexOf('.');

        if(i > 0 &&  i < s.length() - 1)
        {
            return s.substring(i+1).toLowerCase();
        }
        return "";
    }

    /**
     * Strips the extension under the same dot rule, so "a.b.txt" gives "a.b". Names such as
     * ".profile" and "x." come back unchanged.
     */
    public static String getNameWithoutExtension(File f)
    {
        if(f == null) return "";
        String s = f.getName();
        int i = s.lastIndexOf('.');

        if(i > 0 &&  i < s.length() - 1)
        {
            return s.substring(0, i);
        }
        return s;
    }

    public static String getRelativePath(String projPath, File dir)
    {
        return getRelativePath(projPath, dir, "{RELATIVE_PATH}");
    }

    /**
     * Replaces the leading parent path of dir with the token by plain string prefix matching. For
     * example, with dir "/p/proj", projPath "/p/proj/x.dat" becomes "{RELATIVE_PATH}/proj/x.dat".
     * Paths that do not start with the parent are returned as given.
     */
    public static String getRelativePath(String projPath, File dir, String REL_PATH)
    {
        String start = dir.getParent();
        if(projPath.startsWith(start))
        {
            return REL_PATH + projPath.substring(start.length());
        }
        else
        {
            return projPath;
        }
    }

    public static String getPIRelativePath(String projPath, File projDir)
    {
        return getPIRelativePath(projPath, projDir, "{RELATIVE_PATH}");
    }

    /**
     * Builds the same token form as getRelativePath, then turns every platform separator into '/'.
     * On Windows, "C:\p\proj\x.dat" with parent "C:\p" becomes "{RELATIVE_PATH}/proj/x.dat".
     */
    public static String getPIRelativePath(String projPath, File projDir, String REL_PATH)
    {
        String tmpPath;
        String start = projDir.getParent();

        if(projPath.startsWith(start))
        {
            tmpPath = REL_PATH + projPath.substring(start.length());
        }
        else
        {
            tmpPath = new String(projPath);
        }
        tmpPath = tmpPath.replace(File.separatorChar, '/');
        return tmpPath;
    }

    public static String getAbsolutePath(String projPath, File projDir)
    {
        return getAbsolutePath(projPath, projDir, "{RELATIVE_PATH}");
    }

    /**
     * Reverses getRelativePath: when projPath starts with the token, the token is replaced by
     * projDir's parent. For example, "{RELATIVE_PATH}/proj/x.dat" with parent "/q" becomes
     * "/q/proj/x.dat".
     */
    public static String getAbsolutePath(String projPath, File projDir, String REL_PATH)
    {
        String start = projDir.getParent();
        if(projPath.startsWith(REL_PATH))
        {
            return start + projPath.substring(REL_PATH.length());
        }
        else
        {
            return projPath;
        }
    }

    public static String getPDAbsolutePath(String projPath, File projDir)
    {
        return getPDAbsolutePath(projPath, projDir, "{RELATIVE_PATH}");
    }

    /**
     * Reverses getPIRelativePath: after the token is replaced, every '/' becomes the platform
     * separator, so stored paths resolve on the running system.
     */
    public static String getPDAbsolutePath(String projPath, File projDir, String REL_PATH)
    {
        String tmpPath;
        String start = projDir.getParent();

        if(projPath.startsWith(REL_PATH))
        {
            tmpPath = start + projPath.substring(REL_PATH.length());
        }
        else
        {
            tmpPath = new String(projPath);
        }
        tmpPath = tmpPath.replace('/', File.separatorChar);
        return tmpPath;
    }

    /**
     * Opens a LOAD dialog, waits for it to close, then checks the typed or chosen name again. The
     * user can enter any name, so the check does not rely on the filter alone. It returns null on
     * cancel, on a name that lacks the extension, or on a directory. The extension check here is
     * case-sensitive, so "data.TXT" is rejected when the extension is "txt".
     */
    public File selectInputFile(Frame parent, String extension, String dlog, File defaultFile)
    {
        FileDialog fDlog = new FileDialog(parent, dlog, FileDialog.LOAD);
        fDlog.setFilenameFilter(new ExtensionFilter(extension));

        if(defaultFile != null)
        {
            fDlog.setDirectory(defaultFile.getParent());
            fDlog.setFile(defaultFile.getName());
        }
        else
            fDlog.setDirectory(currentDirectory);

        fDlog.setVisible(true);
        String dir = fDlog.getDirectory();
        String name = fDlog.getFile();
        if(name == null || name == "")
            return null;

        if(!name.endsWith("." + extension))
            return null;

        // currentDirectory is updated before the directory test, so picking a directory that is
        // then rejected still changes where the next dialog opens.
        currentDirectory = dir;

        File file = new File(dir, name);
        if(file.isDirectory())
            return null;

        RecentFileList.APPEND_FILE(file);

        return file;
    }

    /**
     * Works like the single-extension version, except that the name is checked with the filter's
     * accept. That check lowercases the extension, so "DATA.TXT" passes when "txt" is listed.
     */
    public File selectInputFile(Frame parent, String[] extensions, String dlog, File defaultFile)
    {
        FileDialog fDlog = new FileDialog(parent, dlog, FileDialog.LOAD);
        ExtensionFilter extensionFilter = new ExtensionFilter(extensions);
        fDlog.setFilenameFilter(extensionFilter);

        if(defaultFile != null)
        {
            fDlog.setDirectory(defaultFile.getParent());
            fDlog.setFile(defaultFile.getName());
        }
        else
            fDlog.setDirectory(currentDirectory);


        fDlog.setVisible(true);

        String dir = fDlog.getDirectory();
        String name = fDlog.getFile();
        if(name == null || name == "")
            return null;

        File thefile = new File(dir, name);

        if(!extensionFilter.accept(thefile, name)) return null;

        currentDirectory = dir;

        if(thefile.isDirectory()) return null;

        RecentFileList.APPEND_FILE(thefile);

        return thefile;
    }

    /**
     * Opens a SAVE dialog. Instead of rejecting a name without the expected extension, it adds
     * that extension, so "report" with extension "txt" becomes "report.txt". A null directory or
     * name counts as a cancel.
     */
    public File selectOutputFile(Frame parent, String extension, String dlog, File defaultFile)
    {
        FileDialog fDlog = new FileDialog(parent, dlog, FileDialog.SAVE);
        fDlog.setFilenameFilter(new ExtensionFilter(extension));

        if(defaultFile != null)
        {
            fDlog.setDirectory(defaultFile.getParent());
            fDlog.setFile(defaultFile.getName());
        }
        else
            fDlog.setDirectory(currentDirectory);

        fDlog.setVisible(true);

        String dir = fDlog.getDirectory();
        String name = fDlog.getFile();
        if(dir == null || name == null || name == "")
            return null;

        // append the expected extension when the user left it out
        if(!name.endsWith("." + extension))
            name = name + "." + extension;

        currentDirectory = dir;

        File file = new File(dir, name);
        if(file.isDirectory())
            return null;

        RecentFileList.APPEND_FILE(file);

        return file;
    }

    /**
     * Uses a SAVE-mode dialog whose filter lists only subdirectories. The result is the directory
     * the dialog ends in, and any file name is ignored. Unlike the file choosers, it does not add
     * the choice to the recent file list.
     */
    public File selectDirectory(Frame parent, String dlog, File defaultFile)
    {
        FileDialog fDlog = new FileDialog(parent, dlog, FileDialog.SAVE);
        fDlog.setFilenameFilter(new DirectoryFilter());

        if(defaultFile != null)
        {
            fDlog.setDirectory(defaultFile.getParent());
            fDlog.setFile(defaultFile.getName());
        }
        else
            fDlog.setDirectory(currentDirectory);

        fDlog.setVisible(true);

        String dir = fDlog.getDirectory();
        if(dir == null)
            return null;

        currentDirectory = dir;

        File file = new File(dir);
        if(!file.isDirectory())
            return null;

        return file;
    }

    /**
     * Keys are lowercased extensions, so entries that differ only by case collapse into one.
     * Lookups use only the keys, never the stored values.
     */
    private class ExtensionFilter implements FilenameFilter
    {
        private Hashtable<String, String> extensions = new Hashtable<>();

        public ExtensionFilter(String extension)
        {
            extensions.put(extension.toLowerCase(), extension);
        }

        public ExtensionFilter(String[] extensions)
        {
            for(int i = 0, n = extensions.length; i < n; i++)
                this.extensions.put(extensions[i].toLowerCase(), extensions[i]);
        }

        /**
         * Looks up getExtension(name), which is already lowercased, so the match ignores case. A
         * null name is rejected.
         */
        public boolean accept(File dir, String name)
        {
            if(name == null) return false;
            return extensions.containsKey(getExtension(name));
        }
    }

    /**
     * Accepts an entry only if the entry named inside dir is itself a directory.
     */
    private class DirectoryFilter implements FilenameFilter
    {
        public DirectoryFilter(){}

        public boolean accept(File dir, String name)
        {
            File file = new File(dir, name);
            return file.isDirectory();
        }
    }
}
