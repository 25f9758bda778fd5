package no.lorlalor.versutils;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * The <code>URLInfo</code> class enables an application to define its own info files accessible through URLs,
 * each stored under an application specified title.
 */
public class URLInfo implements Serializable {
	private static final long serialVersionUID = -4141090950028351274L;
	private Hashtable<String, String> urls = new Hashtable<String, String>(10);
	
	/**
	 * Adds an info file by specifying its title and an URL to it.
	 */
	public void addUrl( String title, String url) {
		urls.put( title, url);
	}
	
	/**
	 * Returns the URL corresponding to the specified title
	 */
	public String getUrl( String title) {
		return urls.get( title);
	}
}
