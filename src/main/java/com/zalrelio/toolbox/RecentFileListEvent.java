/*
 * Read-only notice of one change to the primary recent-file list: the change type, the file, and
 * its list index (where it was removed from, or where it was added).
 */
package com.zalrelio.toolbox;

import java.io.File;
import java.util.EventObject;

public class RecentFileListEvent extends EventObject
{
  public static final int FILE_ADDED = 0;
  public static final int FILE_REMOVED = 1;

  private int type;
  private int index;
  private File file;

  public RecentFileListEvent(Object source, int type, int index, File file)
  {
    super(source);
    this.type = type;
    this.index = index;
    this.file = file;
  }

  public int getType()
  {
    return (type);
  }

  public int getIndex()
  {
    return (index);
  }

  public File getFile()
  {
    return (file);
  }
}
