/*
 * Wraps JFileChooser to pick files to open or save, or a directory, and adds helpers that split
 * file names and swap a base directory for a tag in stored paths. Every static choose method
 * forwards to one shared instance. Each approved file pick records the file in the static
 * currentFile and appends it to RecentFileList. The next chooser opened without a default file
 * starts on currentFile, or on the recent list's last file when nothing has been picked yet.
 * Extension filters and icons come from two inner classes keyed by lower-case extension.
 */
package com.zalrelio.toolbox;

import java.awt.Frame;
import java.io.File;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileView;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class FileSelector {

	// Holds the last file returned by any input or output selection, across all calls. The
	// variants that take a defaultFile start on it when that argument is null.
	private static File			currentFile		= null;
	private static final String	DEFAULT_DESCR	= "-";
	private static final String	IN_DLOG			= "Open file";
	private static final String	OUT_DLOG		= "Save file as";
	// One instance serves every static call; it has no fields of its own, and the shared state is
	// the static currentFile.
	private static FileSelector	SELECTOR		= new FileSelector();

	public static File chooseInputFile(Frame parent, String extension, Icon icon) {
		return SELECTOR.selectInputFile(parent, extension, icon, DEFAULT_DESCR, IN_DLOG, null);
	}

	public static File chooseInputFile(Frame parent, String extension, Icon icon, String description) {
		return SELECTOR.selectInputFile(parent, extension, icon, description, IN_DLOG, null);
	}

	public static File chooseInputFile(Frame parent, String extension, Icon icon, String description, String dlogTitle) {
		return SELECTOR.selectInputFile(parent, extension, icon, description, dlogTitle, null);
	}

	public static File chooseInputFile(Frame parent, String extension, Icon icon, String description, String dlogTitle, File defaultFile) {
		return SELECTOR.selectInputFile(parent, extension, icon, description, dlogTitle, defaultFile);
	}

	public static File chooseInputFile(Frame parent, String[] extensions, Icon[] icons, String[] descriptions, String description, String dlogTitle, File defaultFile) {
		return SELECTOR.selectInputFile(parent, extensions, icons, descriptions, description, dlogTitle, defaultFile);
	}

	public static File chooseInputFile(Frame parent, String extension, Icon icon, String description, String dlogTitle, String path, boolean selectFile) {
		return SELECTOR.selectInputFile(parent, extension, icon, description, dlogTitle, path, selectFile);
	}

	public static File chooseInputFile(Frame parent, String[] extensions, Icon[] icons, String[] descriptions, String description, String dlogTitle, String path,
			boolean selectFile) {
		return SELECTOR.selectInputFile(parent, extensions, icons, descriptions, description, dlogTitle, path, selectFile);
	}

	public static File chooseOutputFile(Frame parent, String extension, Icon icon) {
		return SELECTOR.selectOutputFile(parent, extension, icon, DEFAULT_DESCR, OUT_DLOG, null);
	}

	public static File chooseOutputFile(Frame parent, String extension, Icon icon, String description) {
		return SELECTOR.selectOutputFile(parent, extension, icon, description, OUT_DLOG, null);
	}

	public static File chooseOutputFile(Frame parent, String extension, Icon icon, String description, String dlogTitle) {
		return SELECTOR.selectOutputFile(parent, extension, icon, description, dlogTitle, null);
	}

	public static File chooseOutputFile(Frame parent, String extension, Icon icon, String description, String dlogTitle, File defaultFile) {
		return SELECTOR.selectOutputFile(parent, extension, icon, description, dlogTitle, defaultFile);
	}

	public static File chooseOutputFile(Frame parent, String extension, Icon icon, String description, String dlogTitle, String path, boolean selectFile) {
		return SELECTOR.selectOutputFile(parent, extension, icon, description, dlogTitle, path, selectFile);
	}

	public static File chooseDirectory(Frame parent, String dlogTitle, String path) {
		return SELECTOR.selectDirectory(parent, dlogTitle, path);
	}

	// Returns the text after the last dot in lower case. Null, a name with no dot, a name whose
	// only dot leads and a name ending in a dot all give an empty string: Report.TXT gives txt,
	// while .profile and name. give an empty string.
	public static String getExtension(File f) {
		if (f == null) {
			return "";
		}
		String name = f.getName();
		int i = name.lastIndexOf('.');
		if (i > 0 && i < name.length() - 1) {
			return name.substring(i + 1).toLowerCase();
		}
		return "";
	}

	// Uses the same dot rule as getExtension, so archive.tar.gz gives archive.tar, while .profile
	// and name. come back whole.
	public static String getNameWithoutExtension(File f) {
		if (f == null) {
			return "";
		}
		String name = f.getName();
		int i = name.lastIndexOf('.');
		if (i > 0 && i < name.length() - 1) {
			return name.substring(0, i);
		}
		return name;
	}

	public static String getRelativePath(String path, File file) {
		return FileSelector.getRelativePath(path, file, "{RELATIVE_PATH}");
	}

	// Replaces file's parent directory at the start of path with tag: with file /data/proj/a.cfg,
	// the path /data/proj/img/x.png becomes {RELATIVE_PATH}/img/x.png. A path without that prefix
	// comes back as a new copy. The test is a plain string prefix, and file must have a parent,
	// since startsWith throws on a null parent.
	public static String getRelativePath(String path, File file, String tag) {
		String root = file.getParent();
		if (path.startsWith(root)) {
			return (tag + path.substring(root.length()));
		} else {
			return new String(path);
		}
	}

	public static String getPIRelativePath(String path, File file) {
		return FileSelector.getPIRelativePath(path, file, "{RELATIVE_PATH}");
	}

	// Same substitution as getRelativePath, after which the platform separator becomes '/'. On
	// Windows, C:\proj\img\x.png with file C:\proj\a.cfg becomes {RELATIVE_PATH}/img/x.png, so
	// stored paths use '/' whatever platform wrote them.
	public static String getPIRelativePath(String path, File file, String tag) {
		String root = file.getParent();
		String tmpPath;

		if (path.startsWith(root)) {
			tmpPath = (tag + path.substring(root.length()));
		} else {
			tmpPath = new String(path);
		}

		if (File.separatorChar != '/') {
			return tmpPath.replace(File.separatorChar, '/');
		} else {
			return tmpPath;
		}
	}

	public static String getAbsolutePath(String path, File file) {
		return FileSelector.getAbsolutePath(path, file, "{RELATIVE_PATH}");
	}

	// Inverse of getRelativePath: a leading tag is swapped for file's parent directory, so
	// {RELATIVE_PATH}/img/x.png with file /data/proj/a.cfg gives /data/proj/img/x.png. Other paths
	// come back unchanged as copies.
	public static String getAbsolutePath(String path, File file, String tag) {
		String root = file.getParent();
		if (path.startsWith(tag)) {
			return (root + path.substring(tag.length()));
		} else {
			return new String(path);
		}
	}

	public static String getPDAbsolutePath(String path, File file) {
		return FileSelector.getPDAbsolutePath(path, file, "{RELATIVE_PATH}");
	}

	// Inverse of getPIRelativePath: after the tag swap, every '/' becomes the platform separator,
	// so on Windows {RELATIVE_PATH}/img/x.png against C:\proj\a.cfg gives C:\proj\img\x.png.
	public static String getPDAbsolutePath(String path, File file, String tag) {
		String root = file.getParent();
		String tmpPath;
		if (path.startsWith(tag)) {
			tmpPath = (root + path.substring(tag.length()));
		} else {
			tmpPath = new String(path);
		}

		if (File.separatorChar != '/') {
			return tmpPath.replace('/', File.separatorChar);
		} else {
			return tmpPath;
		}
	}

	// The starting selection is chosen in the order defaultFile, then currentFile, then the recent
	// list's last file. A filter is set only when extension is non-null, and custom icons only
	// when an icon is given as well. Returns null when the user cancels or no file is selected;
	// otherwise the file is remembered before it is returned.
	public File selectInputFile(Frame parent, String extension, Icon icon, String description, String dlogTitle, File defaultFile) {
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(dlogTitle);
		if (defaultFile != null) {
			chooser.setSelectedFile(defaultFile);
		} else if (currentFile != null) {
			chooser.setSelectedFile(currentFile);
		} else {
			chooser.setSelectedFile(RecentFileList.GET_LAST_FILE());
		}
		if (extension != null)
			chooser.setFileFilter(new ExtensionFilter(extension, description));
		if (extension != null && icon != null)
			chooser.setFileView(new ExtensionFileView(extension, icon, description));

		int returnVal = chooser.showOpenDialog(parent);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File f = chooser.getSelectedFile();
			if (f != null) {
				currentFile = f;
				RecentFileList.APPEND_FILE(f);
				return f;
			}
		}
		return null;
	}

	// Same as the single-extension form, except that filter and view are always installed.
	// extensions must not be null because the filter reads its length, while the view accepts null
	// icons or descriptions.
	public File selectInputFile(Frame parent, String[] extensions, Icon[] icons, String[] descriptions, String description, String dlogTitle, File defaultFile) {
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(dlogTitle);
		if (defaultFile != null) {
			chooser.setSelectedFile(defaultFile);
		} else if (currentFile != null) {
			chooser.setSelectedFile(currentFile);
		} else {
			chooser.setSelectedFile(RecentFileList.GET_LAST_FILE());
		}

		chooser.setFileFilter(new ExtensionFilter(extensions, description));
		chooser.setFileView(new ExtensionFileView(extensions, icons, descriptions));

		int returnVal = chooser.showOpenDialog(parent);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File f = chooser.getSelectedFile();
			if (f != null) {
				currentFile = f;
				RecentFileList.APPEND_FILE(f);
				return f;
			}
		}
		return null;
	}

	// Does not consult currentFile: selectFile true preselects path as a file, and false only
	// opens the chooser in path as a directory. The chosen file still updates currentFile and the
	// recent list.
	public File selectInputFile(Frame parent, String extension, Icon icon, String description, String dlogTitle, String path, boolean selectFile) {
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(dlogTitle);
		if (selectFile)
			chooser.setSelectedFile(new File(path));
		else
			chooser.setCurrentDirectory(new File(path));
		if (extension != null)
			chooser.setFileFilter(new ExtensionFilter(extension, description));
		if (extension != null && icon != null)
			chooser.setFileView(new ExtensionFileView(extension, icon, description));

		int returnVal = chooser.showOpenDialog(parent);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File f = chooser.getSelectedFile();
			if (f != null) {
				currentFile = f;
				RecentFileList.APPEND_FILE(f);
				return f;
			}
		}
		return null;
	}

	// Path-based counterpart of the array form, with the same rules for the arrays and for the
	// starting location.
	public File selectInputFile(Frame parent, String[] extensions, Icon[] icons, String[] descriptions, String description, String dlogTitle, String path, boolean selectFile) {
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(dlogTitle);
		if (selectFile)
			chooser.setSelectedFile(new File(path));
		else
			chooser.setCurrentDirectory(new File(path));
		chooser.setFileFilter(new ExtensionFilter(extensions, description));
		chooser.setFileView(new ExtensionFileView(extensions, icons, descriptions));

		int returnVal = chooser.showOpenDialog(parent);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File f = chooser.getSelectedFile();
			if (f != null) {
				currentFile = f;
				RecentFileList.APPEND_FILE(f);
				return f;
			}
		}
		return null;
	}

	// The starting selection and filters follow selectInputFile; the loop below then checks the
	// chosen name.
	public File selectOutputFile(Frame parent, String extension, Icon icon, String description, String dlogTitle, File defaultFile) {
		int returnVal, confirm;
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(dlogTitle);
		if (defaultFile != null) {
			chooser.setSelectedFile(defaultFile);
		} else if (currentFile != null) {
			chooser.setSelectedFile(currentFile);
		} else {
			chooser.setSelectedFile(RecentFileList.GET_LAST_FILE());
		}
		if (extension != null)
			chooser.setFileFilter(new ExtensionFilter(extension, description));
		if (extension != null && icon != null)
			chooser.setFileView(new ExtensionFileView(extension, icon, description));

		// ask again until the user cancels or picks a file that may be written
		while (true) {
			returnVal = chooser.showSaveDialog(parent);
			if (returnVal != JFileChooser.APPROVE_OPTION) {
				return null;
			}
			File f = chooser.getSelectedFile();
			if (f != null) {
				String ext = getExtension(f);
				if (extension != null && !(extension.equals(ext))) {
					// The required extension is appended when the file's lower-case extension
					// differs. With extension txt, notes becomes notes.txt, notes.TXT is kept, and
					// notes.csv becomes notes.csv.txt.
					f = new File(f.getPath() + ("." + extension));
				}
				// The existence check runs on the name after the extension is added, so the prompt
				// names the file that will actually be returned; answering No reopens the chooser.
				if (f.exists()) {
					confirm = JOptionPane.showConfirmDialog(parent, f.getName() + (" exists already.\nDo you want to replace it?"), "Save document as:",
							JOptionPane.YES_NO_OPTION);
					// On confirmation the old file is left for the caller's write to replace, so
					// it stays if that write fails or is abandoned.
					if (confirm == JOptionPane.YES_OPTION) {
						currentFile = f;
						RecentFileList.APPEND_FILE(f);
						return f;
					}
				} else {
					currentFile = f;
					RecentFileList.APPEND_FILE(f);
					return f;
				}
			}
		}
	}

	// Path-based form of the save selection. It differs from the other form only in its starting
	// location and in naming the full path in the overwrite prompt.
	public File selectOutputFile(Frame parent, String extension, Icon icon, String description, String dlogTitle, String path, boolean selectFile) {
		int returnVal, confirm;
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(dlogTitle);
		if (selectFile)
			chooser.setSelectedFile(new File(path));
		else
			chooser.setCurrentDirectory(new File(path));
		if (extension != null)
			chooser.setFileFilter(new ExtensionFilter(extension, description));
		if (extension != null && icon != null)
			chooser.setFileView(new ExtensionFileView(extension, icon, description));

		// ask again until the user cancels or picks a file that may be written
		while (true) {
			returnVal = chooser.showSaveDialog(parent);
			if (returnVal != JFileChooser.APPROVE_OPTION) {
				return null;
			}
			File f = chooser.getSelectedFile();
			if (f != null) {
				String ext = getExtension(f);
				if (extension != null && !(extension.equals(ext))) {
					f = new File(f.getPath() + ("." + extension));
				}
				if (f.exists()) {
					confirm = JOptionPane.showConfirmDialog(parent, f + (" exists already.\nDo you want to replace it?"), "Save document as:",
							JOptionPane.YES_NO_OPTION);
					if (confirm == JOptionPane.YES_OPTION) {
						currentFile = f;
						RecentFileList.APPEND_FILE(f);
						return f;
					}
				} else {
					currentFile = f;
					RecentFileList.APPEND_FILE(f);
					return f;
				}
			}
		}
	}

	// Accepts directories only and returns null on cancel. Unlike the file selections, it leaves
	// currentFile and the recent list untouched.
	public File selectDirectory(Frame parent, String dlogTitle, String path) {
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(dlogTitle);
		chooser.setCurrentDirectory(new File(path));
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		int returnVal = chooser.showOpenDialog(parent);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			return chooser.getSelectedFile();
		}
		return null;
	}

	private class ExtensionFilter extends FileFilter {

		/**
		 * Keys are lower-case extensions, so matching ignores the case of both the registered
		 * extensions and the file names.
		 */
		private Hashtable	extensions	= new Hashtable();
		String				description;

		public ExtensionFilter(String extension, String description) {
			extensions.put(extension.toLowerCase(), extension);
			this.description = description;
		}

		public ExtensionFilter(String[] extensions, String description) {
			int count = extensions.length;
			for (int i = 0; i < count; i++)
				this.extensions.put(extensions[i].toLowerCase(), extensions[i]);
			this.description = description;
		}

		@Override
		public boolean accept(File f) {
			// Directories are always accepted, so the user can still move through folders while
			// the filter is active.
			if (f.isDirectory()) {
				return true;
			}

			String extension = getExtension(f);
			if (extension != null) {
				// A name without an extension yields an empty string, which matches only if an
				// empty extension was registered.
				return extensions.containsKey(extension);
			}
			return false;
		}

		@Override
		public String getDescription() {
			return description;
		}
	}

	private class ExtensionFileView extends FileView {

		private Hashtable	icons			= new Hashtable();
		private Hashtable	descriptions	= new Hashtable();

		public ExtensionFileView(String extension, Icon icon, String description) {
			icons.put(extension.toLowerCase(), icon);
			descriptions.put(extension.toLowerCase(), description);
		}

		/**
		 * The arrays are paired by index, and the shorter of extensions and icons (or
		 * descriptions) bounds each loop. Three extensions with two icons therefore leave the
		 * third extension without an icon.
		 */
		public ExtensionFileView(String[] extensions, Icon[] icons, String[] descriptions) {
			if (extensions == null)
				return;

			int count = extensions.length;

			if (icons != null) {
				int iconCount = (count <= icons.length ? count : icons.length);
				for (int i = 0; i < iconCount; i++)
					this.icons.put(extensions[i].toLowerCase(), icons[i]);
			}

			if (descriptions != null) {
				int descCount = (count <= descriptions.length ? count : descriptions.length);
				for (int i = 0; i < descCount; i++)
					this.descriptions.put(extensions[i].toLowerCase(), descriptions[i]);
			}
		}

		/**
		 * Returning null from these FileView methods leaves the name, description and traversal to
		 * the chooser's look and feel.
		 */
		@Override
		public String getName(File f) {
			return null;
		}

		@Override
		public String getDescription(File f) {
			return null;
		}

		@Override
		public Boolean isTraversable(File f) {
			return null;
		}

		/**
		 * Gives the description registered for the file's lower-case extension, or null for an
		 * unregistered one.
		 */
		@Override
		public String getTypeDescription(File f) {
			String extension = getExtension(f);
			String type = null;
			if (extension != null) {
				type = (String) descriptions.get(getExtension(f));
			}
			return type;
		}

		/**
		 * An unregistered extension gives null, so the chooser falls back to its default icon for
		 * that file.
		 */
		@Override
		public Icon getIcon(File f) {
			String extension = getExtension(f);
			Icon icon = null;
			if (extension != null) {
				icon = (Icon) icons.get(extension);
			}
			return icon;
		}
	}
}
