package no.lorlalor.versutils;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The <code>VersionInfo</code> class contains a set of variables which may be used to control the versioning of applications.
 * Each instance of the VersionInfo class may hold one of two classes of version info:
 * <ul>
 * 	<li>Application version info
 *  <li>Filefomat version info.
 * </ul>
 * The objType attribute tells which type of info is actually contained in a specific VersionInfo instance. 
 * This could be the application itself or the filefomat used by that application.
 * 
 * <p>The VersionInfo class also keep track of version stage (as an aid in keeping track of development stage). 
 * The following stages are defined, where FINAL is default:
 * <ul>
 *	<li>FINAL: Normal mode.
 *	<li>ACAD: Academic version.
 *	<li>DEMO: Demo version.
 *	<li>BETA: Beta-version.
 *	<li>ALPHA: Alpha-version.
 *	<li>DELTA: Superalpha-version.
 * </ul>
 */
public class VersionInfo implements Serializable {
	private static final long serialVersionUID = -3035681150275854284L;
	public final static int APPLICATION = 0;
	public final static int FILEFORMAT = 1;
	
	public final static int DELTA = 5;
	public final static int ALPHA = 4;
	public final static int BETA = 3;
	public final static int DEMO = 2;
	public final static int ACAD = 1;
	public final static int FINAL = 0;
	
	public final static int MAX_VERSION_ID = 1000;
	
	/** The <code>objType</code> field tells whether the <code>VersionInfo</code> instance holds application version info (APPLICATION) or filefomat version info (FILEFORMAT). */
	protected int objType;
	
	/** 
	 * The <code>subType</code> field may be used with the <code>objType</code> field to specify the exact item inside the application (for which the version info applies).
	 * Thus, this value is application specific and its interpretation is entirely up to the programmer. 
	 */
	protected int subType;
	
	/** 
	 * The <code>mainVersionID</code> field holds the application's main versionID.
	 */
	protected int mainVersionID;
	
	/** 
	 * The <code>subVersionID1</code> field holds the application's 1st level subversionID.
	 */
	protected int subVersionID1;
	
	/** 
	 * The <code>subVersionID2</code> field holds the application's 2nd level subversionID.
	 */
	protected int subVersionID2;
	
	/**
	 *  The <code>stage</code> field held by the <code>VersionInfo</code> instance defines application development stage. 
	 *  Possible values are FINAL, DEMO, ACAD, BETA, ALPHA and DELTA.
	 *  The stage description text will be shown as part of the version id, except in FINAL mode.
	 */
	protected int stage;
	
	/**
	 * The <code>buildNumber</code> holds the application build number.
	 */
	protected int buildNumber;
	
	/**
	 * The <code>postfix</code> is intended to be used to append an optional string to the version string.
	 */
	protected String postfix;
	
	/**
	 * The <code>date</code> field holds the date (and time) for the latest build. The <code>getDateString()</code> method will format the current date if null.
	 */
	protected Date date;
	
	/**
	 * The <code>expDate</code> field holds the expiry date/time, null implies no expiry date/time.
	 */
	protected Date expDate;
	
	/**
	 * The <code>name</code> field holds the application name.
	 */
	protected String name;
	
	/**
	 * The <code>info</code> field holds the extensive application information.
	 */
	protected String info;
	
	/**
	 * Creates a date from year, month and day; returns null if all three are zero.
	 */
	public static Date createDate( int year, int month, int date) {
		if( year == 0 && month == 0 && date == 0)
			return null;
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set( year, month, date);
		return cal.getTime();
	}
	
	public static String formatDate( int year, int month, int date) {
		Date d = createDate( year, month, date);
		return formatDate(d);
	}
	/**
	 * Formats Date into a readable string.
	 */
	public static String formatDate( Date d) {
		DateFormat formatter;
		formatter = DateFormat.getDateInstance();
		return formatter.format( d);
	}
	
	/**
	 * Returns today's date (as a string) formatted with the default formatter.
	 */
	public static String getTodayString() {
		return formatDate( new Date());
	}

	/** 
	 * Default constructor, version 1.0 build 1 FINAL, with empty appl. name and info string.
	 */
	public VersionInfo() {
		objType = APPLICATION;
		subType = 0;
		mainVersionID = 1;
		subVersionID1 = 0;
		subVersionID2 = 0;
		stage = FINAL;
		buildNumber = 1;
		postfix = "";
		date = null;
		expDate = null;
		name = "";
		info = "";
	}
	
	/** 
	 * General constructor, used to define all version info.
	 */
	public VersionInfo( int objType, int subType, int mainVid, int subVid1, int subVid2, int stage, int buildNo, String postfix, Date crtDate, Date expDate, String appName, String appInfo) {
		this.objType = objType;
		this.subType = subType;
		this.mainVersionID = mainVid;
		this.subVersionID1 = subVid1;
		this.subVersionID2 = subVid2;
		this.stage = stage;
		this.buildNumber = buildNo;
		this.postfix = postfix;
		this.date = crtDate;
		this.expDate = expDate;
		this.name = appName;
		this.info = appInfo;
	}
	
	/** 
	 * General constructor, used to define all version info.
	 */
	public VersionInfo( int objType, int subType, int mainVid, int subVid1, int subVid2, int stage, int buildNo, String postfix, int crtYear, int crtMonth, int crtDay, int expYear, int expMonth, int expDay, String appName, String appInfo) {
		this.objType = objType;
		this.subType = subType;
		this.mainVersionID = mainVid;
		this.subVersionID1 = subVid1;
		this.subVersionID2 = subVid2;
		this.stage = stage;
		this.buildNumber = buildNo;
		this.postfix = postfix;
		this.date = createDate( crtYear, crtMonth, crtDay);
		this.expDate = createDate( expYear, expMonth, expDay);
		this.name = appName;
		this.info = appInfo;
	}
	
	
	/** Returns the version info type (APPLICATION or FILEFORMAT). */
	public int getObjType() {
		return objType;
	}
	
	/**
	 * Returns the application specific sub type, which may be used with the <code>objType</code> to specify the exact item inside the application
	 * (for which the version info applies).
	 */
	public int getSubType() {
		return subType;
	}
	
	/**
	 * Returns the main version ID.
	 */
	public int getMainVersionID() {
		return mainVersionID;
	}
	
	/**
	 * Returns the sub version ID (first level).
	 */
	public int getSubVersionID1() {
		return subVersionID1;
	}
	
	/**
	 * Returns the lowest (2nd) in the subversion hierarchy.
	 */
	public int getSubVersionID2() {
		return subVersionID2;
	}
	
	/**
	 * Combines the three version levels into a single comparable number.
	 */
	public long getCombVersionID() {
		return MAX_VERSION_ID*(MAX_VERSION_ID*mainVersionID+subVersionID1) + subVersionID2;
	}
	
	/**
	 * Returns the stage (development) of the version.
	 */
	public int getStage() {
		return stage;
	}
	
	/**
	 * Returns the build number.
	 */
	public int getBuildNumber() {
		return buildNumber;
	}
	
	public String getShortVersionString() {
		if( subVersionID2 == 0)
			return mainVersionID + "." + subVersionID1 + getShortStageString() + " ["+System.getProperty( "java.version")+"]";
		else
			return mainVersionID + "." + subVersionID1 + "." + subVersionID2 + getShortStageString() + " ["+System.getProperty( "java.version")+"]";
	}
	
	public String getLongVersionString() {
		if( subVersionID2 == 0)
			return name + " " + mainVersionID + "." + subVersionID1 + " " + getLongStageString() + " ["+System.getProperty( "java.version")+"]";
		else
			return name + " " + mainVersionID + "." + subVersionID1 + "." + subVersionID2 + " " + getLongStageString() + " ["+System.getProperty( "java.version")+"]";
	}
	
	public String getShortStageString() {
		String stg = "";
		switch( stage) {
			case ACAD:stg="ac"; break;
			case DEMO: stg="dm"; break;
			case BETA:stg="b"; break;
			case ALPHA:stg="a"; break;
			case DELTA:stg="d"; break;
			default:stg = "";
		}
		return stg;
	}
	public String getLongStageString() {
		String stg = "";
		switch( stage) {
			case ACAD:stg="acad"; break;
			case DEMO: stg="demo"; break;
			case BETA:stg="beta"; break;
			case ALPHA:stg="alpha"; break;
			case DELTA:stg="delta"; break;
			default:stg = "";
		}
		return stg;
	}
	/** 
	 * Returns a four digit build number, with preceding zeros if necessary.
	 */
	public String getBuildString() {
		String bstr = "000" + buildNumber;
		return bstr.substring( bstr.length()-4, bstr.length());
	}
	
	/**
	 * Returns the postfix string.
	 */
	public String getPostfix() {
		if( postfix != null) return postfix;
		return "";
	}
	
	public void setPostfix( String postfix) {
		this.postfix = postfix;
	}
	
	/**
	 * Returns the creation date (may be null).
	 */
	public Date getDate() {
		return date;
	}
	
	/**
	 * Returns a formatted creation date string.
	 * @see java.text.DateFormat
	 */
	public String getDateString() {
		if( date != null) {
			return formatDate(date);
		}
		return formatDate( new Date());
	}
	
	/**
	 * Returns the expiry date (may be null).
	 */
	public Date getExpDate() {
		return expDate;
	}
	
	/**
	 * Returns a formatted expiry date string.
	 * @see java.text.DateFormat
	 */
	public String getExpDateString() {
		if( expDate != null) {
			return formatDate(expDate);
		}
		return "Never";
	}
	
	/** Returns true if current date is later the expiry date.
	 */
	public boolean isExpired() {
		if( expDate != null) {
			Date now = new Date();
			return now.after( expDate);
		}
		return false;
	}
	
	/**
	 * Defines a fast and simple way of testing version info newness.
	 */
	public boolean isNewerThan( VersionInfo other) {
		long versID1 = getCombVersionID();
		long versID2 = other.getCombVersionID();
		if( versID1 > versID2) return true;
		if( versID1 < versID2) return false;
		if( this.getBuildNumber() > other.getBuildNumber()) return true;
		return false;
	}
	
	/**
	 * Sets the application expiry date.
	 */
	public void setExpDate( Date expDate) {
		this.expDate = expDate;
	}
	
	/** Returns the application name. */
	public String getName() {
		return name;
	}
	
	/** Returns the application info. */
	public String getInfo() {
		return info;
	}
}
