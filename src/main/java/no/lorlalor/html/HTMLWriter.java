package no.lorlalor.html;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Stack;

/** Prints html code to flat file.
  * Allows for stacking of html tag escapes, so
  * that the matching tail escapes can be printed later.
  */
public class HTMLWriter
extends PrintWriter
{

	private Stack tags = new Stack();
	
	/** Create writer and print html header.
	  */
	public HTMLWriter(Writer out, String title)
	{
		super(out);
		printHtmlHeader(title);
	}
	
	/** Create writer and print html header.
	  */
	public HTMLWriter(Writer out, boolean autoFlush, String title)
	{
		super(out, autoFlush);
		printHtmlHeader(title);
	}
	
	/** Create writer and print html header.
	  */
	public HTMLWriter(OutputStream out, String title)
	{
		super(out);
		printHtmlHeader(title);
	}
	
	/** Create writer and print html header.
	  */
	public HTMLWriter(OutputStream out, boolean autoFlush, String title)
	{
		super(out, autoFlush);
		printHtmlHeader(title);
	}
	
	/** Print html header.
	  */
	private void printHtmlHeader(String title) {
		printTag(new HTMLTag("html", true));
		printTag(new HTMLTag("head", true));
		printTag(new HTMLTag("title", title));
		endTag();
	}

	/** Close writer stream.
	  */
	public void close()
	{
		while (!tags.empty()) {
			endTag();
		}
		super.close();
	}
	
	/** Print tag string enclosed in angle brackets.
	  */
	public void printTag(String tagStr)
	{
		println("<"+tagStr+">");
	}

	/** Print tag, value and tail tag.
	  */
	public void printTag(String tagStr, String value)
	{
		println("<"+tagStr+">"+value+"</"+tagStr+">");
	}

	/** Print tag and push tag on stack if isRootTag().
	  */
	public void printTag(HTMLTag tag)
	{
		println(tag.getTagString());
		if (tag.isRootTag()) {
			tags.push(tag);
		}
	}

	/** End most recent root tag by printing corresponding tail tag.
	  */
	public void endTag()
	{
		HTMLTag tag = (HTMLTag) tags.pop();
		println(tag.getTagTail());
	}

}
