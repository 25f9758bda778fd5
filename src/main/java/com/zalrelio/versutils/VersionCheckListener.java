/*
 * Callback interface for receiving VersionCheckEvent notifications.
 */
package com.zalrelio.versutils;

import java.util.EventListener;

public interface VersionCheckListener extends EventListener {
	public void versionCheckPerformed(VersionCheckEvent e);
}
