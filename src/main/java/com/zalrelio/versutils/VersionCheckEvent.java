/*
 * An event carrying an integer ID and, optionally, version and URL information from a version
 * check. The two-argument constructor leaves both info fields null, so readers must allow for
 * null.
 */
package com.zalrelio.versutils;

import java.util.EventObject;

import no.lorlalor.versutils.URLInfo;
import no.lorlalor.versutils.VersionInfo;

public class VersionCheckEvent extends EventObject {
	private int eventID;
	private VersionInfo versInfo = null;
	private URLInfo urlsInfo = null;
	
	public VersionCheckEvent(Object source, int eventID) {
		super(source);
		this.eventID = eventID;
	}

	public VersionCheckEvent(Object source, int eventID, 
															VersionInfo versInfo, URLInfo urlsInfo) {
		super(source);
		this.eventID = eventID;
		this.versInfo = versInfo;
		this.urlsInfo = urlsInfo;
	}
	
	public int getEventID() {
		return eventID;
	}
	
	public VersionInfo getVersionInfo() {
		return versInfo;
	}
	
	public URLInfo getURLInfo() {
		return urlsInfo;
	}
	
}
