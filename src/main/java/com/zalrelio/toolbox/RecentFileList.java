/*
 * Keeps one shared record of recently used files, reached through the upper-case static methods.
 * The primary list holds up to maxSize files, newest first, and accepts only files whose extension
 * was registered as primary. It tells listeners about each insertion and each removal. The
 * secondary table keeps the latest file for each registered secondary extension, plus the last
 * such file overall. init loads both from Settings, and deinit writes them back, with paths stored
 * using '/' separators.
 */
package com.zalrelio.toolbox;

import java.io.File;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

import no.lorlalor.collections.ChainList;
import no.lorlalor.collections.Settings;

public class RecentFileList implements Serializable
{
  private static final long serialVersionUID = -6213472680751435932L;
  /**
   * Index 0 is the newest file; appendPrimaryFile keeps the size at or below maxSize.
   */
  private ChainList primaryFiles = null;
  private File lastSecondaryFile = null;
  /**
   * Maps a lower-case extension to its latest file, so a newer file with the same extension
   * replaces the older one.
   */
  private Hashtable secondaryFileTable = null;
  private int maxSize;

  /**
   * These fields are not serialized and start as null; every use checks for null or creates them
   * lazily.
   */
  private transient Vector listenerList = null;
  private transient Hashtable extensions = null;
  private transient Hashtable secondaryExtensions = null;

  private static RecentFileList RECENT_FILE_LIST = new RecentFileList();

  public static void initialize(Settings s)
  {
    RECENT_FILE_LIST.init(s);
  }

  public static void deinitialize(Settings s)
  {
    RECENT_FILE_LIST.deinit(s);
  }

  public static void ADD_RECENT_FILE_LIST_LISTENER(RecentFileListListener l)
  {
    RECENT_FILE_LIST.addRecentFileListListener(l);
  }

  public static void REMOVE_RECENT_FILE_LIST_LISTENER(RecentFileListListener l)
  {
    RECENT_FILE_LIST.removeRecentFileListListener(l);
  }

  /**
   * The file is offered to both lists, and each list ignores it unless its extension is registered
   * there.
   */
  public static void APPEND_FILE(File f)
  {
    if (f == null)
      return;
    RECENT_FILE_LIST.appendPrimaryFile(f);
    RECENT_FILE_LIST.appendSecondaryFile(f);
  }

  public static void APPEND_PRIMARY_FILE(File f)
  {
    if (f == null)
      return;
    RECENT_FILE_LIST.appendPrimaryFile(f);
  }

  public static void APPEND_SECONDARY_FILE(File f)
  {
    if (f == null)
      return;
    RECENT_FILE_LIST.appendSecondaryFile(f);
  }

  public static void REMOVE_FILE(File f)
  {
    RECENT_FILE_LIST.removePrimaryFile(f);
    RECENT_FILE_LIST.removeSecondaryFile(f);
  }

  public static void REMOVE_PRIMARY_FILE(File f)
  {
    RECENT_FILE_LIST.removePrimaryFile(f);
  }

  public static void REMOVE_SECONDARY_FILE(File f)
  {
    RECENT_FILE_LIST.removeSecondaryFile(f);
  }

  public static int FILE_COUNT()
  {
    return (RECENT_FILE_LIST.size());
  }

  /**
   * Index 0 is the most recently appended primary file.
   */
  public static File GET_FILE_AT(int index)
  {
    return (RECENT_FILE_LIST.elementAt(index));
  }

  /**
   * Returns the oldest primary file, or null when the list throws NoSuchElementException.
   */
  public static File GET_LAST_FILE()
  {
    return (RECENT_FILE_LIST.lastElement());
  }

  /**
   * A primary extension is also registered as secondary, so primary files are tracked per
   * extension too.
   */
  public static void ADD_PRIMARY_EXTENSION(String extension)
  {
    RECENT_FILE_LIST.addPrimaryExtension(extension);
    RECENT_FILE_LIST.addSecondaryExtension(extension);
  }

  public static void ADD_SECONDARY_EXTENSION(String extension)
  {
    RECENT_FILE_LIST.addSecondaryExtension(extension);
  }

  public static File GET_LAST_SECONDARY_FILE()
  {
    return (RECENT_FILE_LIST.getLastSecondaryFile());
  }

  public static File GET_LAST_SECONDARY_FILE(String extension)
  {
    return (RECENT_FILE_LIST.getSecondaryFile(extension));
  }

  private RecentFileList()
  {
    primaryFiles = new ChainList();
    secondaryFileTable = new Hashtable();
    maxSize = 10;
  }

  private void addRecentFileListListener(RecentFileListListener l)
  {
    if (listenerList == null)
      listenerList = new Vector();
    listenerList.addElement(l);
  }

  private void removeRecentFileListListener(RecentFileListListener l)
  {
    if (listenerList != null)
      listenerList.removeElement(l);
  }

  protected boolean hasRecentFileListListener()
  {
    if (listenerList != null)
    {
      if (listenerList.size() > 0)
        return true;
      return false;
    }
    return false;
  }

  private int getRecentFileListListenerCount()
  {
    if (listenerList != null)
      return (listenerList.size());
    return (0);
  }

  /**
   * One event object is built on the first listener and shared with all listeners in registration
   * order; with no listeners, none is built.
   */
  private void fireFileAdded(Object source, int index, File file)
  {
    RecentFileListEvent e = null;
    RecentFileListListener l = null;

    int n = getRecentFileListListenerCount();
    for (int i = 0; i < n; i++)
    {
      if (e == null)
        e = new RecentFileListEvent(this, RecentFileListEvent.FILE_ADDED, index, file);
      l = (RecentFileListListener) listenerList.elementAt(i);
      l.recentFileListChanged(e);
    }
  }

  private void fireFileRemoved(Object source, int index, File file)
  {
    RecentFileListEvent e = null;
    RecentFileListListener l = null;

    int n = getRecentFileListListenerCount();
    for (int i = 0; i < n; i++)
    {
      if (e == null)
        e = new RecentFileListEvent(this, RecentFileListEvent.FILE_REMOVED, index, file);
      l = (RecentFileListListener) listenerList.elementAt(i);
      l.recentFileListChanged(e);
    }
  }

  private void addPrimaryExtension(String extension)
  {
    if (extensions == null)
    {
      extensions = new Hashtable(10);
    }
    extensions.put(extension, extension);
  }

  /**
   * getExtension lowercases the name, so extensions must be registered in lower case: "Data.TXT"
   * yields "txt" and matches "txt" but not "TXT".
   */
  private boolean hasPrimaryExtension(File f)
  {
    if (extensions == null)
    {
      return false;
    }
    String extension = getExtension(f);
    Object ext = (extension == null) ? null : extensions.get(extension);
    if (ext != null)
    {
      return true;
    }
    return false;
  }

  // Moves the file to the front; the oldest entry drops out when full.
  private void appendPrimaryFile(File f)
  {
    if (!hasPrimaryExtension(f))
      return;
    // Removing an earlier copy first keeps each file in the list only once, and re-appending a
    // listed file in a full list evicts nothing, since the size drops to 9 first.
    removePrimaryFile(f);
    int n = primaryFiles.size();
    if (n >= maxSize)
    {
      File rf = (File) primaryFiles.lastElement();
      primaryFiles.removeLastElement();
      // Example: with 10 files, the file at index 9 is dropped and reported as removed at index 9,
      // then the new file is reported as added at index 0.
      fireFileRemoved(this, n - 1, rf);
    }
    primaryFiles.prependElement(f);
    fireFileAdded(this, 0, f);
  }

  /**
   * Only the first match is removed, and its event carries its position in the forward scan;
   * File.equals compares pathnames, so different spellings are separate entries.
   */
  private void removePrimaryFile(File f)
  {
    if (f == null)
      return;
    int index = -1;
    File rf = null;
    Enumeration fEnum = primaryFiles.forwardElements();
    while (fEnum.hasMoreElements())
    {
      index++;
      rf = (File) fEnum.nextElement();
      if (f.equals(rf))
      {
        primaryFiles.removeElement(rf);
        fireFileRemoved(this, index, rf);
        return;
      }
    }
  }

  protected boolean contains(File f)
  {
    Enumeration fEnum = primaryFiles.forwardElements();
    while (fEnum.hasMoreElements())
    {
      if (f.equals(fEnum.nextElement()))
        return (true);
    }
    return (false);
  }

  private int size()
  {
    return (primaryFiles.size());
  }

  protected boolean isEmpty()
  {
    return (primaryFiles.isEmpty());
  }

  private File elementAt(int index)
  {
    return ((File) primaryFiles.elementAt(index));
  }

  /**
   * Returns the newest primary file, or null when the list is empty.
   */
  protected File firstElement()
  {
    try
    {
      Object obj = primaryFiles.firstElement();
      return ((File) obj);
    }
    catch (NoSuchElementException ex)
    {
      return (null);
    }
  }

  private File lastElement()
  {
    try
    {
      Object obj = primaryFiles.lastElement();
      return ((File) obj);
    }
    catch (NoSuchElementException ex)
    {
      return (null);
    }
  }

  private void addSecondaryExtension(String extension)
  {
    if (secondaryExtensions == null)
    {
      secondaryExtensions = new Hashtable(10);
    }
    secondaryExtensions.put(extension, extension);
  }

  private boolean hasSecondaryExtension(File f)
  {
    if (secondaryExtensions == null)
    {
      return false;
    }
    String extension = getExtension(f);
    Object ext = (extension == null) ? null : secondaryExtensions.get(extension);
    if (ext != null)
    {
      return true;
    }
    return false;
  }

  private int secondarySize()
  {
    return (secondaryFileTable.size());
  }

  protected boolean isSecondaryEmpty()
  {
    return (secondaryFileTable.isEmpty());
  }

  // Keeps one recent secondary file per extension.
  public void appendSecondaryFile(File f)
  {
    if (!hasSecondaryExtension(f))
      return;
    // Set only for registered extensions; it tracks the latest secondary file of any extension.
    lastSecondaryFile = f;
    String extension = getExtension(f);
    secondaryFileTable.put(extension, f);
  }

  public void removeSecondaryFile(File f)
  {
    if (f.equals(lastSecondaryFile))
      lastSecondaryFile = null;
    String extension = getExtension(f);
    secondaryFileTable.remove(extension);
  }

  public File getLastSecondaryFile()
  {
    return (lastSecondaryFile);
  }

  public File getSecondaryFile(String extension)
  {
    return ((File) secondaryFileTable.get(extension));
  }

  /**
   * Adds to the current lists without clearing them and fires no events. Saved paths are converted
   * to the local separator before use.
   */
  private void init(Settings s)
  {
    for (int i = 0; i < maxSize; i++)
    {
      // Missing keys are skipped, so gaps close up, and the order Path0, Path1 and so on keeps the
      // newest file first.
      String primaryPath = s.getProperty("com.zalrelio.RecentFileList.Path" + i);
      if (primaryPath != null)
      {
        File primaryFile = new File(getLocalizedPath(primaryPath));
        primaryFiles.appendElement(primaryFile);
      }
    }
    // The count that deinit writes tells how many secondaryPath keys to read.
    int n = s.getProperty("com.zalrelio.RecentFileList.secondarySize", 0);
    for (int j = 0; j < n; j++)
    {
      String secondaryPath = s.getProperty("com.zalrelio.RecentFileList.secondaryPath" + j);
      if (secondaryPath != null)
      {
        File secondaryFile = new File(getLocalizedPath(secondaryPath));
        String extension = getExtension(secondaryFile);
        // The table key is recomputed from the file name, so the order in which the entries were
        // saved does not matter.
        secondaryFileTable.put(extension, secondaryFile);
      }
    }
    String lastSecondaryPath = s.getProperty("com.zalrelio.RecentFileList.lastSecondaryPath");
    if (lastSecondaryPath != null)
    {
      lastSecondaryFile = new File(getLocalizedPath(lastSecondaryPath));
    }
    else
    {
      lastSecondaryFile = null;
    }
  }

  /**
   * Writes primary files as Path0 upward, newest first, then the secondary count and entries.
   */
  private void deinit(Settings s)
  {
    Enumeration fEnum = primaryFiles.forwardElements();
    int ii = -1;
    while (fEnum.hasMoreElements())
    {
      ii++;
      File primaryFile = (File) fEnum.nextElement();
      s.setProperty("com.zalrelio.RecentFileList.Path" + ii, getUniversalPath(primaryFile));
    }
    s.setProperty("com.zalrelio.RecentFileList.secondarySize", secondarySize());
    // Numbering follows the Hashtable's key order, which init does not rely on.
    Enumeration sfEnum = secondaryFileTable.keys();
    int jj = -1;
    while (sfEnum.hasMoreElements())
    {
      jj++;
      String extension = (String) sfEnum.nextElement();
      File secondaryFile = getSecondaryFile(extension);
      s.setProperty("com.zalrelio.RecentFileList.secondaryPath" + jj, getUniversalPath(secondaryFile));
    }
    if (lastSecondaryFile != null)
    {
      s.setProperty("com.zalrelio.RecentFileList.lastSecondaryPath", getUniversalPath(lastSecondaryFile));
    }
  }

  /**
   * Examples: "Report.TXT" gives "txt", "a.tar.gz" gives "gz", while ".profile" and "name." give
   * null.
   */
  public String getExtension(File f)
  {
    String ext;
    String s = f.getName();
    int i = s.lastIndexOf('.');
    // i > 0 rejects a leading dot, and the upper bound rejects a trailing dot.
    if (i > 0 && i < s.length() - 1)
    {
      ext = s.substring(i + 1).toLowerCase();
    }
    else
      ext = null;
    return ext;
  }

  /**
   * Stored form for Settings: on a system using '\' as separator, "C:\a\b.txt" becomes
   * "C:/a/b.txt"; elsewhere the path is returned unchanged.
   */
  public String getUniversalPath(File f)
  {
    String tmpPath = new String(f.getPath());
    if (File.separatorChar != '/')
      return (tmpPath.replace(File.separatorChar, '/'));
    else
      return (tmpPath);
  }

  public String getUniversalPath(String path)
  {
    String tmpPath = new String(path);
    if (File.separatorChar != '/')
      return (tmpPath.replace(File.separatorChar, '/'));
    else
      return (tmpPath);
  }

  /**
   * Reverses getUniversalPath by turning '/' back into the local separator.
   */
  public String getLocalizedPath(File f)
  {
    String tmpPath = new String(f.getPath());
    if (File.separatorChar != '/')
      return (tmpPath.replace('/', File.separatorChar));
    else
      return (tmpPath);
  }

  public String getLocalizedPath(String path)
  {
    String tmpPath = new String(path);
    if (File.separatorChar != '/')
      return (tmpPath.replace('/', File.separatorChar));
    else
      return (tmpPath);
  }
}
