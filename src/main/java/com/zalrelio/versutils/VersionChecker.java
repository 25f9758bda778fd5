/*
 * Runs an update check on its own thread: after a delay it reads one serialized VersionInfo object
 * from a versions URL and one URLInfo object from a URLs URL, each with a backup address, and
 * tells registered listeners the outcome. The outcome is new version available, up to date, or
 * failed. Static state, shared by every instance and saved through Settings, holds the auto-check
 * option and when a check last succeeded. Callers use autoCheckDue to decide whether to start a
 * checker.
 */
package com.zalrelio.versutils;

import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

import no.lorlalor.collections.Settings;
import no.lorlalor.versutils.URLInfo;
import no.lorlalor.versutils.VersionInfo;

public class VersionChecker extends Thread {
	/**
	 * Option codes; getAutoCheckInterval turns each one into a wait time.
	 */
	public final static int NO_AUTOCHECK = 0;
	public final static int EVERY_3_WEEK = 1;
	public final static int EVERY_2_WEEK = 2;
	public final static int EVERY_1_WEEK = 3;
	public final static int EVERY_SESSION = 4;

	/**
	 * Wait times in milliseconds, e.g. ONE_WEEK = 1000*60*60*24*7 = 604,800,000.
	 */
	public final static long NEVER = -1;
	public final static long THREE_WEEKS = 1000 * 60 * 60 * 24 * 7 * 3;
	public final static long TWO_WEEKS = 1000 * 60 * 60 * 24 * 7 * 2;
	public final static long ONE_WEEK = 1000 * 60 * 60 * 24 * 7;
	public final static long ALWAYS = 0;
	
	/**
	 * Static, so every checker shares these values, and they outlast single checks.
	 */
	private static int autoCheckOption = NO_AUTOCHECK;
	private static long lastAutoCheck = 0;
	
	/**
	 * Reads back what deinitialize stores under the same keys, so the option and the time of the
	 * last completed check carry over between sessions.
	 */
	public static void initialize(Settings s) {
		autoCheckOption = s.getProperty("com.zalrelio.versutils.VersionChecker.autoCheckOption", NO_AUTOCHECK);
		lastAutoCheck = s.getProperty("com.zalrelio.versutils.VersionChecker.lastAutoCheck", 0L);
	}
	
	public static void deinitialize(Settings s) {
		s.setProperty("com.zalrelio.versutils.VersionChecker.autoCheckOption", autoCheckOption);
		s.setProperty("com.zalrelio.versutils.VersionChecker.lastAutoCheck", lastAutoCheck);
	}	

	public static int getAutoCheckOption() {
		return autoCheckOption;
	}
	
	public static void setAutoCheckOption(int newOption) {
		autoCheckOption = newOption;
	}
	
	/**
	 * Any code outside the five options gives NEVER.
	 */
	private static long getAutoCheckInterval() {
		switch(autoCheckOption) {
			case NO_AUTOCHECK : 
				return NEVER;
			case EVERY_3_WEEK : 
				return THREE_WEEKS;
			case EVERY_2_WEEK :
				return TWO_WEEKS;
			case EVERY_1_WEEK :
				return ONE_WEEK;
			case EVERY_SESSION :
				return ALWAYS;
			default :
				return NEVER;
		}
	}
	
  /**
   * Example: EVERY_1_WEEK with lastAutoCheck 0 gives 0 + 604,800,000, which the current time
   * exceeds, so a check is due. EVERY_SESSION adds 0, so a check is due whenever the clock is not
   * behind the last check.
   */
  public static boolean autoCheckDue() {
		long currTime = System.currentTimeMillis();
		long interval = getAutoCheckInterval();
		if (autoCheckOption == NO_AUTOCHECK)
			return false;
		else if (currTime >= lastAutoCheck + interval)
			return true;
		else 
			return false;
	}
	
	/**
	 * Only run calls this, after both objects are read with the right types, so a failed check
	 * leaves a check still due.
	 */
	private static void autoCheckCompleted() {
		lastAutoCheck = System.currentTimeMillis();
	}

	// The server's files may hold only a VersionInfo or a URLInfo and what these are made of
	// (a Hashtable checks its table as a Map.Entry array)
	private static final ObjectInputFilter FILTER = ObjectInputFilter.Config.createFilter(
			"no.lorlalor.versutils.VersionInfo;no.lorlalor.versutils.URLInfo;java.util.Date;java.util.Hashtable;java.util.Map$Entry;java.lang.String;!*");

	/**
	 * The second URL of each pair is the backup and may be null.
	 */
	private URL versURL1 = null;
	private URL versURL2 = null;
	private URL urlsURL1 = null;
	private URL urlsURL2 = null;
	private VersionInfo currInfo = null;
	private int delay;
	/**
	 * Created on the first add; null means no listeners.
	 */
	private Vector versionCheckListeners = null;
	
	public VersionChecker(URL versURL1, URL versURL2,
												URL urlsURL1, URL urlsURL2,
												VersionInfo currInfo, int delay) {
		this.versURL1 = versURL1;
		this.versURL2 = versURL2;
		this.urlsURL1 = urlsURL1;
		this.urlsURL2 = urlsURL2;
		this.currInfo = currInfo;
		this.delay = delay;
	}
	
	public final void addVersionCheckListener(VersionCheckListener l) {
		if(versionCheckListeners == null) {
			versionCheckListeners = new Vector();
		}
		
		versionCheckListeners.addElement(l);
	}
	
	public final void removeVersionCheckListener(VersionCheckListener l) {
		if(versionCheckListeners != null)
			versionCheckListeners.removeElement(l);
	}
	
	protected final int getVersionCheckListenerCount() {
		if(versionCheckListeners == null)
			return 0;
		else
			return versionCheckListeners.size();
	}
	
	protected void fireVersionEvent(int eventID) {
		fireVersionEvent(eventID, null, null);
	}
	
	/**
	 * Builds the event only if there is a listener, then passes that one instance to each listener
	 * in order, on the calling thread.
	 */
	protected void fireVersionEvent(int eventID, VersionInfo versInfo, URLInfo urlInfo) {
		VersionCheckEvent  e = null;
		
		int n = getVersionCheckListenerCount();
		for(int i = 0; i < n; i++) {
			if(e == null) {
				e = new VersionCheckEvent(this, eventID, versInfo, urlInfo);
			}
			
			((VersionCheckListener)versionCheckListeners.elementAt(i)).versionCheckPerformed(e);
		}
	}
	
	/**
	 * Event IDs passed to listeners.
	 */
	public final static int UPDATE_CHECK_FAILED = -1;
	public final static int OBJECT_IS_UPTODATE = 0;
	public final static int NEW_VERSION_AVAILABLE = 1;

	/**
	 * Any exception from the primary falls through to the backup; if there is no backup, or the
	 * backup also fails, the exception goes to run. The backup connection is returned unconnected,
	 * and getInputStream opens it.
	 */
	private URLConnection getVersConnection() throws Exception {
		try {
			URLConnection versConnection = versURL1.openConnection();
			versConnection.connect();
			return versConnection;
		}
		catch(Exception ex1) {
			if(versURL2 == null) { // true if no backup url was provided
				throw ex1;
			}
			else {
				try {
					URLConnection versConnection = versURL2.openConnection();
					return versConnection;
				}
				catch(Exception ex2) {
					throw ex2;
				}
			}
		}
	}
	

	/**
	 * Same primary/backup scheme as getVersConnection, applied to the URLs pair.
	 */
	private URLConnection getUrlsConnection() throws Exception {
		try {
			URLConnection urlsConnection = urlsURL1.openConnection();
			urlsConnection.connect();
			return urlsConnection;
		}
		catch(Exception ex1) {
			if(urlsURL2 == null) { // true if no backup url was provided
				throw ex1;
			}
			else {
				try {
					URLConnection urlsConnection = urlsURL2.openConnection();
					return urlsConnection;
				}
				catch(Exception ex2) {
					throw ex2;
				}
			}
		}
	}
	
	/**
	 * Order is fixed: delay, version object, then URL object; both must arrive before any success
	 * event.
	 */
	public void run() {
		try {
			sleep(delay);
			
			// Connect to versions url
			URLConnection versConnection = getVersConnection();
			
			// Read versions information
			ObjectInputStream objIn1 = new ObjectInputStream(versConnection.getInputStream());
			// With the filter set, any class outside the allowed list makes readObject throw, and
			// that ends as a failed check.
			objIn1.setObjectInputFilter(FILTER);
			Object obj1 = objIn1.readObject();
			objIn1.close();

			// Connect to URLs url
			URLConnection urlsConnection = getUrlsConnection();

			// Read URLs information
			ObjectInputStream objIn2 = new ObjectInputStream(urlsConnection.getInputStream());
			objIn2.setObjectInputFilter(FILTER);
			Object obj2 = objIn2.readObject();
			objIn2.close();
			
			// Both objects must be non-null and of the expected types before the check counts as
			// completed.
			if(obj1 != null && obj2 != null) {
				if(obj1 instanceof VersionInfo && obj2 instanceof URLInfo) {
					VersionInfo newInfo = (VersionInfo)obj1;
					URLInfo urlInfo = (URLInfo)obj2;
					
					// The time is recorded before listeners run, so a listener calling
					// autoCheckDue sees the new time.
					autoCheckCompleted();

					if(newInfo.isNewerThan(currInfo)) {
						fireVersionEvent(NEW_VERSION_AVAILABLE, newInfo, urlInfo);
					}
					else
						fireVersionEvent(OBJECT_IS_UPTODATE, newInfo, urlInfo);
				}
				else {
					fireVersionEvent(UPDATE_CHECK_FAILED); // error reading object; object must be VersionInfo and URLInfo
				}
			}
			else {
				fireVersionEvent(UPDATE_CHECK_FAILED); // null object; reading failed
			}
		}
		catch(Exception ex) {
			// Catches every error here, including an interrupted sleep, connection errors and
			// rejected classes.
			fireVersionEvent(UPDATE_CHECK_FAILED); 
		}
	}
	
}
