/*
 * Holds one JavaHelp help set and one broker in static fields that the whole application shares.
 * createHelpSet finds a help jar relative to a base URL and loads the help set from it.
 * createHelpBroker has to run afterwards, because it does nothing while no help set is loaded.
 */
package com.zalrelio.help;

import java.io.File;
import java.net.URL;

import javax.help.HelpBroker;
import javax.help.HelpSet;

public class JHelpManager {

  // ============================================================
  // static data
  // ============================================================

  private static HelpSet HELP_SET = null;
  /**
   * Stays null until createHelpBroker runs with a help set loaded.
   */
  private static HelpBroker HELP_BROKER = null;

  // ============================================================


  public static void createHelpSet(URL baseURL,
                                   String helpPath,
                                   String internalPath,
                                   String helpSet) {
    if((baseURL == null) ||
       (helpPath == null) ||
       (internalPath == null) ||
       (helpSet == null)) {
      return;
    }
    String fileStr = baseURL.getFile();
    int cmark = fileStr.indexOf((int)'#');
    // The fragment is removed first and then the query, so "/app/?x=1#top" becomes "/app/".
    fileStr = cmark < 0 ? fileStr : fileStr.substring(0, cmark);
    int qmark = fileStr.lastIndexOf((int)'?');
    String pathStr = qmark == -1 ? fileStr : fileStr.substring(0, qmark);
    String jarFileName = null;
    File f1 = new File(pathStr + helpPath);
    // The jar is looked for directly under the path, then under internalPath; if neither exists,
    // nothing is loaded.
    if(f1.exists()) {      jarFileName = helpPath;
    } else {
      File f2 = new File(pathStr + internalPath + helpPath);
      if (f2.exists()) {        jarFileName = internalPath + helpPath;
      } else {
        return;
      }
    }
    try {
      // A base URL of file:/app/, helpPath help.jar and helpSet main.hs give
      // jar:file:/app/help.jar!/main.hs; any failure is ignored and HELP_SET keeps its earlier
      // value.
      URL hsURL = new URL("jar:" + baseURL + jarFileName + "!/" + helpSet);
      HELP_SET = new HelpSet(null, hsURL);
    } catch (Exception e) {}
  }


  public static boolean hasHelpSet() {
    if(HELP_SET != null) {      return true;
    } else {
      return false;
    }
  }


  public static HelpSet getHelpSet() {
    return HELP_SET;
  }


  public static void createHelpBroker() {
    if(HELP_SET != null) {
      HELP_BROKER = HELP_SET.createHelpBroker();
    }
  }


  public static boolean hasHelpBroker() {
    if(HELP_BROKER != null) {      return true;
    } else {
      return false;
    }
  }


  public static HelpBroker getHelpBroker() {
    return HELP_BROKER;
  }

}
