/*
 * Provides a Swing dialog where the user writes a fill pattern as tag text: each Insert button
 * turns the fields of its row into one fixed, int or dec tag and puts it into the text area. On OK
 * the text is wrapped in a stringpattern root, parsed by XMLParser into XMLStringPattern and item
 * elements, and the built StringPattern is stored in a static field. The pressed button and the
 * pattern are static, so callers read getButton and getStringPattern once the dialog has closed. A
 * cancelled dialog leaves the earlier pattern in place, so the button must be checked first.
 */
package com.zalrelio.text;

import com.zalrelio.text.xml.XMLDecimalItem;
import com.zalrelio.text.xml.XMLFixedStringItem;
import com.zalrelio.text.xml.XMLIntegerItem;
import com.zalrelio.text.xml.XMLStringPattern;
import com.zalrelio.toolbox.JXDialog;
import com.zalrelio.toolbox.JXTextArea;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.StringReader;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import no.lorlalor.loc.LUtil;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.XMLParser;
import no.lorlalor.xml.XMLUtils;

public class StringPatternDLOG extends JXDialog 
{
	// Get back a string pattern
	
	public static void showStringPatternDLOG(String initialString) 
	{
		// A fresh dialog is built on every call; the outcome is returned only through the static
		// getters, not a return value.
		StringPatternDLOG stringPatternDlog  = new StringPatternDLOG(initialString);
		stringPatternDlog.displayDialog();
	}

	/**
	 * Null until the first successful OK and never reset by Cancel or window close, so after a
	 * cancel it can still hold the pattern of an earlier dialog.
	 */
	private static StringPattern stringPattern = null;
	/**
	 * Set to OK_BUTTON only after a pattern parsed with the right root; Cancel and window close
	 * set CANCEL_BUTTON. The initial 0 equals CANCEL_BUTTON, so a caller that reads it before any
	 * dialog sees a cancel.
	 */
	private static int button = 0;

	public static StringPattern getStringPattern() {	
		return stringPattern;
	}

	public static int getButton() {
		return button;
	}

	// Constants ----------------------
	public static final int OK_BUTTON = 1;
	public static final int CANCEL_BUTTON = 0;
	/**
	 * Appended after every inserted tag so each tag lands on its own line in the text area.
	 */
	public static final String END_OF_LINE = "\n\r";
	/**
	 * Added around the text area content on OK, so the user only types item tags and the parser
	 * still gets a single root element.
	 */
	public static final String BEGIN_PATTERN = "<stringpattern>";
	public static final String END_PATTERN = "</stringpattern>";
  /**
   * Tag openings for the three item kinds; the handlers append attribute strings between one of
   * these and END_TAG, and the names must match the element names registered with the parser on
   * OK.
   */
  public static final String BEGIN_FIXED = "<fixed";
  public static final String BEGIN_INT   = "<int";
  public static final String BEGIN_DEC   = "<dec";
  public static final String END_TAG = "/>";

	/**
	 * Both panels have a null layout, so each child shows only with the explicit location and size
	 * set in initComponents.
	 */
	private JPanel        jButtonPanel      = new JPanel(null);
	private JButton       jButtonOK         = new JButton();
	private JButton       jButtonCancel     = new JButton();
	private JScrollPane   jScrollPane       = new JScrollPane();
	private JXTextArea    jTextAreaPattern   = new JXTextArea();

	private JPanel        jInsertPanel      = new JPanel(null);
	private JLabel        jLabelFixed       = new JLabel();
	private JTextField    jTextFieldFixed   = new JTextField();
	private JLabel        jLabelIntX1       = new JLabel();
	private JTextField    jTextFieldIntX1   = new JTextField();
	private JLabel        jLabelIntDX       = new JLabel();
	private JTextField    jTextFieldIntDX   = new JTextField();
	private JLabel        jLabelIntDIG      = new JLabel();
	private JTextField    jTextFieldIntDIG  = new JTextField();
	private JLabel        jLabelDecX1       = new JLabel();
	private JTextField    jTextFieldDecX1   = new JTextField();
	private JLabel        jLabelDecDX       = new JLabel();
	private JTextField    jTextFieldDecDX   = new JTextField();
	private JLabel        jLabelDecFormat   = new JLabel();
	private JTextField    jTextFieldDecFormat = new JTextField();
	private JButton       jButtonFixed      = new JButton();
	private JButton       jButtonInt        = new JButton();
	private JButton       jButtonDec        = new JButton();

	/**
	 * Copied into the Fixed field when initComponents runs, so the user can insert it as a fixed
	 * tag straight away.
	 */
	private String        initialString     = null;


	public StringPatternDLOG(String initialString) 
	{
		// Only stores the initial text; no component is configured until initComponents runs.
		super("Enter Fill Pattern",true);
		this.initialString = initialString;
	}

    /**
     * Builds the text area, the button column and the insert rows, wires the listeners, and calls
     * the base setup last, after every component and listener is in place.
     */
    public void initComponents() 
	{
		jTextAreaPattern.setLineWrap(true);
		jTextAreaPattern.setWrapStyleWord(true);
		jTextAreaPattern.setVisible(true);
		jTextAreaPattern.setToolTipText("Enter a pattern into this field");

		jScrollPane.setVisible(true);
		// The text area sits inside the scroll pane so long patterns scroll, while line wrapping
		// at word boundaries keeps it from scrolling sideways.
		jScrollPane.getViewport().add(jTextAreaPattern);

		jButtonOK.setText("OK");
		jButtonOK.setLocation(new Point(10,50));
		jButtonOK.setVisible(true);
		jButtonOK.setSize(new Dimension(90,30));

		jButtonCancel.setText("Cancel");
		jButtonCancel.setLocation(new Point(10,100));
		jButtonCancel.setVisible(true);
		jButtonCancel.setSize(new Dimension(90,30));

		jButtonPanel.add(jButtonOK);
		jButtonPanel.add(jButtonCancel);
		jButtonPanel.setVisible(true);
		// BorderLayout uses only the preferred width of an East component and the preferred height
		// of a South one, so 110 and 120 are what take effect here.
		jButtonPanel.setPreferredSize(new Dimension(110,380));

		jLabelFixed.setText("Fixed:");
		jLabelFixed.setLocation(new Point(10,10));
		jLabelFixed.setVisible(true);
		jLabelFixed.setSize(new Dimension(50,20));

		jTextFieldFixed.setText(initialString);
		jTextFieldFixed.setLocation(new Point(60,10));
		jTextFieldFixed.setVisible(true);
		jTextFieldFixed.setToolTipText("Enter fixed subpattern here");
		jTextFieldFixed.setSize(new Dimension(360,20));

		jButtonFixed.setText("Insert");
		jButtonFixed.setLocation(new Point(435,7));
		jButtonFixed.setVisible(true); 
		jButtonFixed.setToolTipText("Insert code for the fixed subpattern into fill pattern");
		jButtonFixed.setSize(new Dimension(90,30));

		jLabelIntX1.setText("First:");
		jLabelIntX1.setLocation(new Point(10,50));
		jLabelIntX1.setVisible(true);
		jLabelIntX1.setSize(new Dimension(50,20));

		// Matches the x1 value the int handler uses when First is empty and the value it restores
		// after a parse error.
		jTextFieldIntX1.setText("1");
		jTextFieldIntX1.setLocation(new Point(60,50));
		jTextFieldIntX1.setVisible(true);
		jTextFieldIntX1.setToolTipText("Enter the first integer in subpattern here");
		jTextFieldIntX1.setSize(new Dimension(50,20));

		jLabelIntDX.setText("Delta:");
		jLabelIntDX.setLocation(new Point(130,50));
		jLabelIntDX.setVisible(true);
		jLabelIntDX.setSize(new Dimension(50,20));

		// Delta and Digits start empty, and an empty field leaves its attribute out of the int tag
		// altogether.
		jTextFieldIntDX.setText("");
		jTextFieldIntDX.setLocation(new Point(180,50));
		jTextFieldIntDX.setVisible(true);
		jTextFieldIntDX.setToolTipText("Enter the difference between each integer in subpattern here");
		jTextFieldIntDX.setSize(new Dimension(50,20));

		jLabelIntDIG.setText("Digits:");
		jLabelIntDIG.setLocation(new Point(250,50));
		jLabelIntDIG.setVisible(true);
		jLabelIntDIG.setSize(new Dimension(50,20));

		jTextFieldIntDIG.setText("");
		jTextFieldIntDIG.setLocation(new Point(300,50));
		jTextFieldIntDIG.setVisible(true);
		jTextFieldIntDIG.setToolTipText("Enter number of digits in each integer in subpattern here");
		jTextFieldIntDIG.setSize(new Dimension(50,20));

		jButtonInt.setText("Insert");
		jButtonInt.setLocation(new Point(435,47));
		jButtonInt.setVisible(true);
		jButtonInt.setToolTipText("Insert code for the integer subpattern into fill pattern");
		jButtonInt.setSize(new Dimension(90,30));

		jLabelDecX1.setText("First:");
		jLabelDecX1.setLocation(new Point(10,90));
		jLabelDecX1.setVisible(true);
		jLabelDecX1.setSize(new Dimension(50,20));

		// Same default as the dec handler's fallback and reset value, written as a decimal.
		jTextFieldDecX1.setText("1.0");
		jTextFieldDecX1.setLocation(new Point(60,90));
		jTextFieldDecX1.setVisible(true);
		jTextFieldDecX1.setToolTipText("Enter the first decimal number in subpattern here");
		jTextFieldDecX1.setSize(new Dimension(50,20));

		jLabelDecDX.setText("Delta:");
		jLabelDecDX.setLocation(new Point(130,90));
		jLabelDecDX.setVisible(true);
		jLabelDecDX.setSize(new Dimension(50,20));

		jTextFieldDecDX.setText("");
		jTextFieldDecDX.setLocation(new Point(180,90));
		jTextFieldDecDX.setVisible(true);
		jTextFieldDecDX.setToolTipText("Enter the difference between each decimal number in subpattern here");
		jTextFieldDecDX.setSize(new Dimension(50,20));

		jLabelDecFormat.setText("Format:");
		jLabelDecFormat.setLocation(new Point(250,90));
		jLabelDecFormat.setVisible(true);
		jLabelDecFormat.setSize(new Dimension(50,20));

		jTextFieldDecFormat.setText("");
		jTextFieldDecFormat.setLocation(new Point(300,90));
		jTextFieldDecFormat.setVisible(true);
		jTextFieldDecFormat.setToolTipText("Enter format of the decimal numbers in subpattern here");
		jTextFieldDecFormat.setSize(new Dimension(50,20));

		jButtonDec.setText("Insert");
		jButtonDec.setLocation(new Point(435,87));
		jButtonDec.setVisible(true);
		jButtonDec.setToolTipText("Insert code for the decimal number subpattern into fill pattern");
		jButtonDec.setSize(new Dimension(90,30));

		jInsertPanel.add(jLabelFixed);
		jInsertPanel.add(jTextFieldFixed);
		jInsertPanel.add(jLabelIntX1);
		jInsertPanel.add(jTextFieldIntX1);
		jInsertPanel.add(jLabelIntDX);
		jInsertPanel.add(jTextFieldIntDX);
		jInsertPanel.add(jLabelIntDIG);
		jInsertPanel.add(jTextFieldIntDIG);
		jInsertPanel.add(jLabelDecX1);
		jInsertPanel.add(jTextFieldDecX1);
		jInsertPanel.add(jLabelDecDX);
		jInsertPanel.add(jTextFieldDecDX);
		jInsertPanel.add(jLabelDecFormat);
		jInsertPanel.add(jTextFieldDecFormat);
		jInsertPanel.add(jButtonFixed);
		jInsertPanel.add(jButtonInt);
		jInsertPanel.add(jButtonDec);
  		jInsertPanel.setVisible(true);
		jInsertPanel.setPreferredSize(new Dimension(400,120));


		setSizeAndLoc(650,350,4,true);

		// The Center slot gets all space not taken by the East button column and the South insert
		// panel, so only the text area grows with the window.
		getContentPane().setLayout(new BorderLayout(0, 0));
		getContentPane().add(jScrollPane, "Center");
		getContentPane().add(jButtonPanel, "East");
		getContentPane().add(jInsertPanel, "South");

		// Each listener only forwards to a public handler method below, so those handlers can also
		// be called directly.
		jButtonFixed.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonFixedActionPerformed(e);								  						
											   }
													   })   ;
		jButtonInt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonIntActionPerformed(e);								  						
											   }
													   })   ;
		jButtonDec.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonDecActionPerformed(e);								  						
											   }
													   })   ;
		jButtonOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonOKActionPerformed(e);								  						
											   }
													   })   ;
		jButtonCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonCancelActionPerformed(e);								  						
											   }
													   })   ;

		super.initComponents();		

  }



	/**
	 * Closing the window counts as Cancel; any stored pattern is left as it was.
	 */
	protected void thisWindowClosing(WindowEvent e) 
	{
		button = CANCEL_BUTTON;
		super.thisWindowClosing(e);
	}     

	public void jButtonFixedActionPerformed(ActionEvent e) 
	{
		// The free text of the Fixed field goes through encodedAttrString under the name s,
		// whereas the int handler's parsed numbers use attrString.
		String tempStr = BEGIN_FIXED + 
									 XMLUtils.encodedAttrString("s",jTextFieldFixed.getText()) +
									 END_TAG + END_OF_LINE;
		// replaceSelection inserts at the caret when nothing is selected and replaces the
		// selection otherwise, so a tag can overwrite a marked one.
		jTextAreaPattern.replaceSelection(tempStr);
	}   

	/**
	 * Empty First falls back to x1 = 1, while empty Delta or Digits simply omit dx and dig; for
	 * example First 5, Delta empty and Digits 3 inserts an int tag with x1 5 and dig 3 only.
	 */
	public void jButtonIntActionPerformed(ActionEvent e) 
	{
		try 
		{
			String x1Str = jTextFieldIntX1.getText();
			String dxStr = jTextFieldIntDX.getText();
			String digStr = jTextFieldIntDIG.getText();
		  int tempInt;
			String tempStr = BEGIN_INT;

			if(x1Str.length()>0)
			{
	      // Integer.parseInt rejects text such as 1.5 or a blank space with NumberFormatException,
	      // which lands in the catch below.
	      tempInt = Integer.parseInt(x1Str);
	      tempStr += XMLUtils.attrString("x1",tempInt);
			}
			else 
			{
				tempStr += XMLUtils.attrString("x1",1);
			}

			if(dxStr.length()>0)
			{
	      tempInt = Integer.parseInt(dxStr);
	      tempStr += XMLUtils.attrString("dx",tempInt);
			}
      
			if(digStr.length()>0)
			{
	      tempInt = Integer.parseInt(digStr);
	      tempStr += XMLUtils.attrString("dig",tempInt);
			}

			tempStr += END_TAG + END_OF_LINE;
			jTextAreaPattern.replaceSelection(tempStr);
		}
		catch(Exception ex)
		{
			// On any parse failure nothing is inserted, and all three fields return to their
			// defaults, discarding everything the user typed in this row.
			jTextFieldIntX1.setText("1");
			jTextFieldIntDX.setText("");
			jTextFieldIntDIG.setText("");
		}
	}   

	public void jButtonDecActionPerformed(ActionEvent e) 
	{
		try 
		{
			String x1Str = jTextFieldDecX1.getText();
			String dxStr = jTextFieldDecDX.getText();
			String formatStr = jTextFieldDecFormat.getText();
		  double tempDbl;
			String tempStr = BEGIN_DEC;

			if(x1Str.length()>0)
			{
				// Each numeric field is run through LUtil.unlocalize before str2DoubleVal parses
				// it; the Format field skips this and is encoded as text instead.
				x1Str = LUtil.unlocalize(x1Str);
        tempDbl = LUtil.str2DoubleVal(x1Str);
	      tempStr += XMLUtils.attrString("x1",tempDbl);
			}
			else 
			{
				// Empty First falls back to x1 = 1.0, mirroring the int row's default of 1.
				tempStr += XMLUtils.attrString("x1",1.0);
			}

			if(dxStr.length()>0)
			{
				dxStr = LUtil.unlocalize(dxStr);
        tempDbl = LUtil.str2DoubleVal(dxStr);
	      tempStr += XMLUtils.attrString("dx",tempDbl);
			}
      
			if(formatStr.length()>0)
			{
	      tempStr += XMLUtils.encodedAttrString("format",formatStr);
			}

		  tempStr += END_TAG + END_OF_LINE;
			jTextAreaPattern.replaceSelection(tempStr);
		}
		catch(Exception ex)
		{
			// As in the int handler, a failure inserts nothing and resets all three decimal
			// fields.
			jTextFieldDecX1.setText("1.0");
			jTextFieldDecDX.setText("");
			jTextFieldDecFormat.setText("");
    }
	}   

	public void jButtonOKActionPerformed(ActionEvent e) 
	{
		// For example, a text area holding one fixed tag line is sent to the parser as that line
		// between the opening and closing stringpattern tags.
		String pattern = BEGIN_PATTERN + jTextAreaPattern.getText() + END_PATTERN;
		StringReader sr = new StringReader(pattern);
		XMLParser parser = new XMLParser();
		// Each tag name is mapped to the element class the parser builds for it; the names are the
		// tag constants without the leading angle bracket.
		parser.addElement("stringpattern",XMLStringPattern.class);
		parser.addElement("fixed",XMLFixedStringItem.class);
		parser.addElement("int",XMLIntegerItem.class);
		parser.addElement("dec",XMLDecimalItem.class);
		XMLElement root;  
		try 
		{
			// A parse failure replaces the whole text area with an error message, losing the
			// user's pattern, and the dialog stays open.
			root = parser.process(sr);
			sr.close();
		} 
		catch(Exception ex) 
		{
			jTextAreaPattern.setText("Illegal pattern (processing failed)");
			return;
		}

	 	// Only a stringpattern root is accepted; anything else leaves the stored pattern and
	 	// button untouched.
	 	if(root instanceof XMLStringPattern) 
		{
			XMLStringPattern sp = (XMLStringPattern) root;
			// createStringPattern runs before getObject is read, and the result is cast to
			// StringPattern.
			sp.createStringPattern();
			stringPattern = (StringPattern) sp.getObject();
		 	// The only place that reports OK, and only once the pattern has been stored.
		 	button = OK_BUTTON;
			setVisible(false); // Hide dialog
  	  dispose();         // Clean up dialog window
		}
		else 
		{
			// Like a parse failure, this overwrites the user's text and keeps the dialog open.
			jTextAreaPattern.setText("Illegal pattern (wrong root object)");
		}	
	}

	public void jButtonCancelActionPerformed(ActionEvent e) 
	{
		// Cancel leaves stringPattern as it was, so callers must check the button before trusting
		// the pattern.
		button = CANCEL_BUTTON;
		setVisible(false); // Hide dialog
   	dispose();         // Clean up dialog window
	}   

}
