/*
 * Callback registered with RecentFileList, called for each primary-list insertion or removal.
 */
package com.zalrelio.toolbox;

import java.util.EventListener;

public interface RecentFileListListener extends EventListener
{
  void recentFileListChanged(RecentFileListEvent e);
}
