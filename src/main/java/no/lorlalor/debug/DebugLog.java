/*
 * Holds one shared static log writer; opening again closes the earlier writer first, and closing
 * sets out back to null.
 */
package no.lorlalor.debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * Class to make a simple debug log file.
 */


public class DebugLog {

	public static PrintWriter out = null;
	
	public static void openLogFile() {
		openLogFile("log.txt");
	}
	
	public static void openLogFile(String fileName) {
		if (out != null) closeLogFile();
		File f = new File(fileName);
		// Deleting first makes each open start from an empty file; if the writer can't be created,
		// the error is printed and out stays null.
		if (f.exists()) f.delete();
		try {
			out = new PrintWriter(new FileOutputStream(f));
		} catch (Exception ex) {
			System.out.println(ex);
		}
	}
	
	public static void closeLogFile() {
		if (out != null) {
			out.close();
			out = null;
		}
	}
		
	
}
