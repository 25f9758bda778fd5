import com.zalrelio.toolbox.JXApplication;

import java.awt.Cursor;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectStreamClass;
import java.io.PrintWriter;
import java.util.Enumeration;
import javax.swing.JOptionPane;
import no.lorlalor.mso.WordXMLDocument;
import no.lorlalor.stochutils.DefaultFormulaMaker;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.FormulaMaker;
import no.lorlalor.stochutils.distrib.RandFormula;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;
import no.lorlalor.xml.XMLUtils;

public class ZalrelioApp extends JXApplication
{
	/**
	 * Prints the serialVersionUID declaration for the named class; a null name prints nothing, and
	 * a lookup failure prints "???" in place of the value.
	 */
	private void printSUID(PrintWriter suidWriter,String className)
	{
		if (className != null)
		{
			try 
			{
				ObjectStreamClass osc = ObjectStreamClass.lookup(Class.forName(className));
						
				long suid = osc.getSerialVersionUID();
				suidWriter.print(className + ": ");
				suidWriter.println("private static final long serialVersionUID = " + suid + "L;");
			}
			catch (Exception ex)
			{
				lprintStackTrace(ex);
				suidWriter.println(className + ": SUID = ???");
			}
		}
	}
		 
	/**
	 * Writes one HTML help page per formula known to the default FormulaMaker. An IOException
	 * stops the loop and shows an error dialog, leaving pages already written in place.
	 */
	public void doHTMLHelp()
	{
		FormulaMaker fMaker = DefaultFormulaMaker.getFormulaMaker();
		Enumeration<Formula> fEnum = fMaker.formulaElements();
		
		try
		{
			File tempFile = CHOOSE_OUTPUT_FILE(1004);
			if (tempFile == null) return;
			String htmlDir = tempFile.getParent();
			
			while (fEnum.hasMoreElements()) 
			{
				Formula f = fEnum.nextElement();
				
				// One file per formula goes into the directory of the chosen file, named after the
				// formula, so a formula "Normal" gives "Normal.htm". The chosen file name itself
				// serves only to pick that directory.
				File htmlFile = new File(htmlDir + "/" + f.getFormulaName() + ".htm");
				PrintWriter htmlWriter = new PrintWriter(new FileOutputStream(htmlFile));
				
				printHelpHeader(htmlWriter,f);
				printHelpBody(htmlWriter,f);
				printHelpFooter(htmlWriter,f);
				
				htmlWriter.close();
			}
		}
		catch (IOException ex)
		{
			lprintStackTrace(ex);
			JOptionPane.showMessageDialog(this,getMessage(ex),"Error", JOptionPane.ERROR_MESSAGE, null);
		}
		
		return;
	}
	
	private void printHelpHeader(PrintWriter htmlWriter,Formula f)
	{
		htmlWriter.println("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 3.2//EN\">");
		htmlWriter.println("<HTML>");
		htmlWriter.println("<HEAD>");
		htmlWriter.println("<META NAME=\"GENERATOR\" CONTENT=\"Zalrelio Auto HTML-help\">");
		htmlWriter.println("<TITLE>" + f.getFormulaName() + "</TITLE>");
		htmlWriter.println("<STYLE>");
		htmlWriter.println("<!--");
		htmlWriter.println("BODY {font-family: Times New Roman; font-size: 10pt }");
		htmlWriter.print("H1 {text-align: left; font-family: MS Sans Serif; ");
		htmlWriter.println("font-size: 12pt; font-weight: medium; font-style: normal }");
		htmlWriter.print("H2 {text-align: left; font-family: MS Sans Serif; ");
		htmlWriter.println("font-size: 10pt; font-weight: medium; font-style: normal }");
		htmlWriter.println("H3 {text-align: left; font-family: MS Sans Serif; ");
		htmlWriter.println("font-size: 9pt; font-weight: medium; font-style: normal }");
		htmlWriter.println("-->");
		htmlWriter.println("</STYLE>");
		htmlWriter.println("</HEAD>");
		htmlWriter.println("<BODY BGCOLOR=#ffffff>");
		
		return;
	}
	
	private void printHelpBody(PrintWriter htmlWriter,Formula f)
	{
		htmlWriter.println("");
		htmlWriter.println("<H1>" + f.getFormulaName() + "</H1>");
		htmlWriter.println("");
		htmlWriter.println("<P>" + f.getFormulaInfo() + "</P>");
		htmlWriter.println("");
		htmlWriter.println("<H2>Syntax</H2>");
		htmlWriter.println("");
		htmlWriter.println("<P><FONT face=Courier>" + f.getFormulaNameAndArgs() + "</FONT></P>");
		
		int numArgs = f.getNumArgs();
		if (numArgs > 0)
		{
			htmlWriter.println("<UL>");
			for (int i = 0; i < numArgs; i++)
			{
				htmlWriter.print(" <LI><FONT face=Courier>" + f.getArgAt(i) + " </FONT>");
				htmlWriter.print(f.getArgInfoAt(i));
				
				try
				{
					// Arguments without a default throw MissingDefaultException; the catch leaves
					// the default text out for that argument and goes on with the list.
					double d = f.getDefaultSubValueAt(i);
					htmlWriter.print(" Default value = " + d + ".");
				}
				catch (MissingDefaultException ex) { }
				
				htmlWriter.println("</LI>");
			}
			htmlWriter.println("</UL>");
		}
		
		htmlWriter.println("");
		htmlWriter.println("<H2>Parameter restrictions</H2>");
		htmlWriter.println("");
		htmlWriter.println("<P>Insert parameter restrictions here.</P>");
		htmlWriter.println("");
		
		if (f.isStochasticFormula())
		{
			// The cast relies on isStochasticFormula being true only for RandFormula instances.
			RandFormula rf = (RandFormula)f;
						
			htmlWriter.println("<H2>Base Value Calculations</H2>");
			htmlWriter.println("");
			htmlWriter.println("<P>Base value = <FONT face=Courier>" + rf.getBaseFormula() +
							   "</FONT>.</P>");
			htmlWriter.println("");
		}
		
		int numRelated = f.getNumRelatedFormulas();
		if (numRelated > 0)
		{
			htmlWriter.println("<H2>Related Functions</H2>");
			htmlWriter.println("");
			htmlWriter.println("<P>");
			
			for (int i = 0; i < numRelated; i++)
			{
				String rf = f.getRelatedFormulaAt(i);
				
				// Every related link but the last is followed by a comma and the last by a period,
				// e.g. three links give "A, B, C.".
				String sep = i < numRelated-1 ? ", " : ".";
				// Links point to sibling pages named "<formula>.htm", the same naming doHTMLHelp
				// uses when writing each page.
				htmlWriter.println("<A href=\"" + rf + ".htm\">" + rf + "</A>" + sep);
			}
			
			htmlWriter.println("</P>");
			htmlWriter.println("");
		}
		
		htmlWriter.println("<H2>Example</H2>");
		htmlWriter.println("");
		htmlWriter.println("<P>Insert example here</P>"); 
		// The image path is relative to the help directory, expecting an Images folder beside it
		// with a GIF per formula name.
		htmlWriter.println("<P><IMG src=\"../Images/" + f.getFormulaName() + ".gif\"></P>");
		htmlWriter.println("");
		
		return;
	}
	
	private void printHelpFooter(PrintWriter htmlWriter,Formula f)
	{
		htmlWriter.println("</BODY>");
		htmlWriter.println("</HTML>");
				
		return;
	}
	
	public void doSomething() 
	{
		WordXMLDocument wDoc = new WordXMLDocument("Ola Example","ExampleOrg");
		
		// Begin and end calls are paired, section inside body, and all content is added before
		// printing.
		wDoc.beginBody();
		wDoc.beginSection();
		wDoc.addHeading1("Heading 1");
		wDoc.addBody1("Dette er litt tekst. Her kommer en fin linje.");
		wDoc.addEmptyLine();
		wDoc.addHeading2("Heading 2");
		wDoc.addBody2("Dette er litt mer tekst. Her kommer en fin fin linje.");
		wDoc.endSection();
		wDoc.endBody();
		
		try
		{
			File xmlFile = CHOOSE_OUTPUT_FILE(1013);
			if (xmlFile == null) return;
			
			// The wait cursor is reset on both the success path and the IOException path.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			PrintWriter w = new PrintWriter(new FileOutputStream(xmlFile));
			
			// Declarations and the comment must precede wDoc.print so the XML declaration is the
			// first thing in the file.
			XMLUtils.printXMLDeclaration(w,"UTF-8");
			XMLUtils.printMSODeclaration(w,"Word.Document");
			XMLUtils.printXMLComment(w,"XML encoding by Zalrelio " + getAppShortVersionString());
			wDoc.print(w);
			
			w.close();
			
			setCursor(Cursor.getDefaultCursor());
		}
		catch (IOException ex)
		{
			lprintStackTrace(ex);
			setCursor(Cursor.getDefaultCursor());
			JOptionPane.showMessageDialog(this,getMessage(ex),"Error", JOptionPane.ERROR_MESSAGE, null);
		}
	}
	
	public void doSaveClipboard()
	{
		try
		{
			File txtFile = CHOOSE_OUTPUT_FILE(1010);
			if (txtFile == null) return;
			
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			PrintWriter w = new PrintWriter(new FileOutputStream(txtFile));
			
			// Only the output file is opened here; saveClipboard returns without writing when the
			// clipboard is empty or holds no text, so the file is created and left empty.
			saveClipboard(w);
			
			w.close();
			
			setCursor(Cursor.getDefaultCursor());
		}
		catch (IOException ex)
		{
			lprintStackTrace(ex);
			setCursor(Cursor.getDefaultCursor());
			JOptionPane.showMessageDialog(this,getMessage(ex),"Error", JOptionPane.ERROR_MESSAGE, null);
		}
	}
	
	// Writes the clipboard text with tabs, line breaks and form feeds shown as tags
	private void saveClipboard(PrintWriter w)
	{
		Clipboard systemClip = getToolkit().getSystemClipboard();
		Transferable contents = systemClip.getContents(this);
		if (contents == null) return;
		
		String data;
		try
		{
			// Any failure to read the contents as text, including a non-text clipboard, is
			// swallowed and nothing is written.
			data = (String)contents.getTransferData(DataFlavor.stringFlavor);
		}
		catch (Exception ex) { return; }
		
		// Each control character becomes a visible tag. Newline, return and form feed tags end the
		// output line, so "a\r\nb" comes out as "a<return>", then "<newline>", then "b" on its own
		// line.
		for (int i = 0; i < data.length(); i++)
		{
			char c = data.charAt(i);
			
			if (c == '\t') w.print("<tab>");
			else if (c == '\n') w.println("<newline>");
			else if (c == '\r') w.println("<return>");
			else if (c == '\f') w.println("<formfeed>");
			else w.print(c);
		}
	}
}
