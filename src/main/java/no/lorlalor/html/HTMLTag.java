package no.lorlalor.html;

import java.util.Vector;

/** This class supports HTML tag strings.
  * HTMLTag objects can also be "wrapped"
  * inside HTMLWriter objects in order to be
  * stacked for later use.
  */
public class HTMLTag
{

	/** Return an HTMLTag object to indicate the beginning
	  * of some webpage frameset.
	  */
	public static HTMLTag GET_FRAMESET_TAG(String cols)
	{
		HTMLTag framesetTag = new HTMLTag("frameset", true);
		framesetTag.addQAttrib("cols", cols);
		return framesetTag;
	}

	/** Return an HTMLTag object to indicate that
	  * some webpage frame is about to start.
	  */
	public static HTMLTag GET_FRAME_TAG(
		String src, String name,
		int marginwidth, int marginheight,
		String scrolling ) {
		HTMLTag frameTag = new HTMLTag("frame");
		frameTag.addQAttrib("src", src);
		frameTag.addQAttrib("name", name);
		frameTag.addAttrib("marginwidth", marginwidth);
		frameTag.addAttrib("marginheight", marginheight);
		frameTag.addAttrib("scrolling", scrolling);
		return frameTag;
	}

	/** Return an HTMLTag object with params required for displaying
	  * image corresponding to given src.
	  */
	public static HTMLTag GET_IMG_TAG(String src, String align)
	{
		HTMLTag imgTag = new HTMLTag("img");
		imgTag.addQAttrib("src", src);
		imgTag.addQAttrib("align", align);
		imgTag.addQAttrib("naturalsizeflag", 3);
		return imgTag;
	}

	/** Return an HTMLTag object with params required for
	  * displaying image corresponding to given src.
	  * Sizes are set and naturalsizeflag comes with tag.
	  */
	public static HTMLTag GET_IMG_TAG(
		String src, int width, int height,
		String align, int naturalsizeflag ) {
		HTMLTag imgTag = new HTMLTag("img");
		imgTag.addQAttrib("src", src);
		imgTag.addQAttrib("width", width);
		imgTag.addQAttrib("height", height);
		imgTag.addQAttrib("align", align);
		imgTag.addQAttrib("naturalsizeflag", naturalsizeflag);
		return imgTag;
	}

	/** Return an HTMLTag object which contains link anchor
	  * (hypertext link to webpage) with given string value.
	  */
	public static HTMLTag GET_A_TAG(String href, String linkStr)
	{
		HTMLTag aTag = new HTMLTag("a", linkStr);
		aTag.addQAttrib("href", href);
		return aTag;
	}

	/** Return an HTMLTag object which contains target link anchor
	  * (hypertext link to webpage) with given string value.
	  */
	public static HTMLTag GET_A_TAG(String href, String target, String linkStr)
	{
		HTMLTag aTag = new HTMLTag("a", linkStr);
		aTag.addQAttrib("href", href);
		aTag.addQAttrib("target", target);
		return aTag;
	}

	/** Return an HTMLTag object to indicate that a HTML table
	  * and descendant rows (tr) and cells (td) follow.
	  */
	public static HTMLTag GET_TABLE_TAG(int border) {
		HTMLTag tableTag = new HTMLTag("table", true);
		tableTag.addAttrib("border", border);
		return tableTag;
	}
	
	/** Return an HTMLTag object to indicate that a HTML table
	  * and descendant rows (tr) and cells (td) follow.
	  */
	public static HTMLTag GET_TABLE_TAG(int border, String bgcolor) {
		HTMLTag tableTag = new HTMLTag("table", true);
		tableTag.addAttrib("border", border);
		tableTag.addAttrib("bgcolor", bgcolor);
		return tableTag;
	}

	/** Return an HTMLTag object to indicate that a row in a
	  * HTML table follows.
	  */
	public static HTMLTag GET_TR_TAG() {
		HTMLTag trTag = new HTMLTag("tr", true);
		return trTag;
	}

	/** Return an HTMLTag object to indicate that a row in a
	  * HTML table follows.
	  */
	public static HTMLTag GET_TR_TAG(String bgcolor) {
		HTMLTag trTag = new HTMLTag("tr", true);
		trTag.addAttrib("bgcolor", bgcolor);
		return trTag;
	}

	private String name = null;
	private String value = null;
	private Vector attributes = null;
	private boolean rootTag = false;
	
	/** Create tag.
	  */
	public HTMLTag(String name)
	{
		this.name = name;
	}

	/** Create tag with given root mode.
	  */
	public HTMLTag(String name, boolean rootTag)
	{
		this.name = name;
		this.rootTag = rootTag;
	}

	/** Create tag with given value.
	  */
	public HTMLTag(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	/** Create tag with given value and given root mode.
	  */
	public HTMLTag(String name, String value, boolean rootTag)
	{
		this.name = name;
		this.value = value;
		this.rootTag = rootTag;
	}

	/** Return true if root tag
	  * (that is: non stand-alone tag).
	  * This indicator is used by HTMLWriter.
	  */
	public boolean isRootTag()
	{
		return rootTag;
	}

	/** Add attribute.
	  */
	public void addAttrib(String key, String val) {
		if (attributes==null) {
			attributes = new Vector();
		}

		attributes.addElement(new String(" "+key+"="+val+""));
	}

	/** Add attribute.
	  */
	public void addAttrib(String key, int val) {
		if (attributes==null) {
			attributes = new Vector();
		}

		attributes.addElement(new String(" "+key+"="+val+""));
	}
	
	/** Add attribute. Write result in quotes.
	  */
	public void addQAttrib(String key, String val) {
		if (attributes==null) {
			attributes = new Vector();
		}

		attributes.addElement(new String(" "+key+"="+"\""+val+"\""));
	}

	/** Add attribute. Write result in quotes.
	  */
	public void addQAttrib(String key, int val) {
		if (attributes==null) {
			attributes = new Vector();
		}

		attributes.addElement(new String(" "+key+"="+"\""+val+"\""));
	}
	
	/** Return tag as a string.
	  */
	public String getTagString() {

		StringBuffer buf = new StringBuffer();
		buf.append("<"+name);
		if (attributes!=null) {
			for (int i=0; i<attributes.size(); i++) {
				buf.append((String)(attributes.elementAt(i)));
			}
		}
		buf.append(">");
		if (value!=null) {
			buf.append(value);
		}
		if (!rootTag) {
			buf.append("</"+name+">");
		}
		return buf.toString();
	}

	/** Return tag tail as a string.
	  */
	public String getTagTail() {
		return "</"+name+">";
	}
}
