/*
 * Lets the user check or uncheck each item of a NameItemSet, with min and max index fields for
 * series items, and remembers the set's pattern string. The constructor takes a sorted snapshot of
 * the items. initComponents builds one checkbox row per item in a column-major grid, and the OK
 * handler writes the widgets back to those same items by position. After OK, the set's sorted
 * pattern is stored in the static NAMESET_PATTERN, which initialize and deinitialize read from and
 * write to a Settings property.
 */
package com.zalrelio.riskframes;

import com.zalrelio.toolbox.JXDialog;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import no.lorlalor.collections.Settings;
import no.lorlalor.namesets.NameItem;
import no.lorlalor.namesets.NameItemSet;
import no.lorlalor.namesets.SeriesNameItem;

public class NameItemSetDLOG extends JXDialog {

	/**
	 * Upper limit on rows per column; when there are more items than this, they spread into extra
	 * columns.
	 */
	private static final int MAX_NAME_ROWS = 24;
	public static final String DEFAULT_NAMESET_PATTERN = "cost; date";

	private static final Dimension CHECKBOX_SIZE = new Dimension (130, 20);
	private static final Dimension LABEL2_SIZE   = new Dimension (60, 20);
	private static final Dimension TEXTFIELD_SIZE= new Dimension (40, 20);

	// The namePattern for the nameSet selected in the dialog
	private static String NAMESET_PATTERN = new String(DEFAULT_NAMESET_PATTERN);

	private JCheckBox[] jCheckBoxNameItem;
	private JLabel[] jLabelMinIndex;
	private JTextField[] jTextFieldMinIndex;
	private JLabel[] jLabelMaxIndex;
	private JTextField[] jTextFieldMaxIndex;

  public static void initialize(Settings s) {
		SET_NAMESET_PATTERN(s.getProperty("com.zalrelio.riskframes.NameItemSetDLOG.nameSetPattern",new String(DEFAULT_NAMESET_PATTERN)));
  }

  public static void deinitialize(Settings s) {
		s.setProperty("com.zalrelio.riskframes.NameItemSetDLOG.nameSetPattern",GET_NAMESET_PATTERN());
  }

	/**
	 * Hands out a copy of the pattern, or the default when no pattern is set.
	 */
	public static String GET_NAMESET_PATTERN() {
		if (NAMESET_PATTERN != null) {
			return new String(NAMESET_PATTERN);
		} else {
			return new String(DEFAULT_NAMESET_PATTERN);
		}
	}

	/**
	 * nameSetPattern must not be null, because new String(null) throws NullPointerException.
	 */
	public static void SET_NAMESET_PATTERN(String nameSetPattern) {
		NAMESET_PATTERN = new String(nameSetPattern);
	}

	public static void ShowNameItemSetDLOG(String title, NameItemSet nameItemSet) {
		NameItemSetDLOG d = new NameItemSetDLOG(title,nameItemSet);
		d.displayDialog();
	}

	private JButton jButtonCancel = new JButton();
	private JButton jButtonOK = new JButton();

	private NameItemSet nameItemSet;
	private Vector nameItemVector;

	public NameItemSetDLOG(String title, NameItemSet nameItemSet) {
		super(title,true);
		this.nameItemSet = nameItemSet;
		// The widget arrays are indexed in this vector's order, and the OK handler relies on
		// reading the same vector.
		this.nameItemVector = nameItemSet.getSafeSortedNameItems();
	}

	/**
	 * Components are built only when the dialog is shown, not in the constructor.
	 */
	public void displayDialog() {
		initComponents();
		setVisible(true);
	}

	public void initComponents() {
		getContentPane().setLayout(null);

		int n=nameItemVector.size();
		jCheckBoxNameItem=new JCheckBox[n];
		jLabelMinIndex=new JLabel[n];
		jTextFieldMinIndex=new JTextField[n];
		jLabelMaxIndex=new JLabel[n];
		jTextFieldMaxIndex=new JTextField[n];
		// numCols is n/24 rounded up, and numRows spreads the items evenly over those columns: for
		// n=30, numCols=29/24+1=2 and numRows=29/2+1=15. With n=0, -1/24 truncates to 0, giving
		// one column and no rows.
		int numCols=(n-1)/MAX_NAME_ROWS+1;
		int numRows=(n-1)/numCols+1;
		for(int i=0; i < numRows; i++) {
			for(int j=0; j < numCols; j++) {
				// With 15 rows, column 0 holds items 0 to 14 and column 1 holds items 15 to 29;
				// the k < n test skips the unused cells of the last column.
				int k=(j*numRows)+i; // Indexing is done in columns and not in rows !
				if (k < n) {
					NameItem item = (NameItem)nameItemVector.elementAt(k);
					jCheckBoxNameItem[k] = new JCheckBox(item.getName());
						jCheckBoxNameItem[k].setSize(CHECKBOX_SIZE);
					jCheckBoxNameItem[k].setLocation(new Point(15+320*j, 15+25*i));
					jCheckBoxNameItem[k].setSelected(item.isChecked());
					jCheckBoxNameItem[k].setVisible(true);
					getContentPane().add(jCheckBoxNameItem[k]);
					// Only series items get index widgets, so the min and max arrays keep null
					// entries for all other items.
					if(item.isSeriesNameItem()) {
						SeriesNameItem sItem=(SeriesNameItem)item;
						jLabelMinIndex[k] = new JLabel(sItem.getMinLabel());
						jLabelMinIndex[k].setSize(LABEL2_SIZE);
						// Each grid column is 320 px wide: checkbox at 15, min label at 145, min
						// field at 205, max label at 255 and max field at 315, with rows 25 px
						// apart.
						jLabelMinIndex[k].setLocation(new Point(145+320*j, 15+25*i));
						jLabelMinIndex[k].setVisible(true);
						getContentPane().add(jLabelMinIndex[k]);
						jTextFieldMinIndex[k]=new JTextField();
						jTextFieldMinIndex[k].setText(""+sItem.getMinIndex());
						jTextFieldMinIndex[k].setSize(TEXTFIELD_SIZE);
						jTextFieldMinIndex[k].setLocation(new Point(205+320*j, 15+25*i));
						jTextFieldMinIndex[k].setVisible(true);
						getContentPane().add(jTextFieldMinIndex[k]);
						jLabelMaxIndex[k] = new JLabel(sItem.getMaxLabel());
						jLabelMaxIndex[k].setSize(LABEL2_SIZE);
						jLabelMaxIndex[k].setLocation(new Point(255+320*j, 15+25*i));
						jLabelMaxIndex[k].setVisible(true);
						getContentPane().add(jLabelMaxIndex[k]);
						jTextFieldMaxIndex[k]=new JTextField();
						jTextFieldMaxIndex[k].setText(""+sItem.getMaxIndex());
						jTextFieldMaxIndex[k].setSize(TEXTFIELD_SIZE);
						jTextFieldMaxIndex[k].setLocation(new Point(315+320*j, 15+25*i));
						jTextFieldMaxIndex[k].setVisible(true);
						getContentPane().add(jTextFieldMaxIndex[k]);
					}
				}
			}
		}

		jButtonCancel.setSize(BUTTON_DIM);
		jButtonCancel.setToolTipText("Close the dialog box and discard all changes");
		// The window is 380*numCols wide, so the two buttons straddle its midpoint at 190*numCols:
		// with one column, Cancel starts at x=95 and OK at x=200.
		jButtonCancel.setLocation(new Point(190*numCols-95,25+25*numRows));
		jButtonCancel.setText("Cancel");
		jButtonCancel.setVisible(true);
		getContentPane().add(jButtonCancel);

		jButtonOK.setSize(BUTTON_DIM);
		jButtonOK.setToolTipText("Close the dialog box and store all changes");
		jButtonOK.setLocation(new Point(190*numCols+10,25+25*numRows));
		jButtonOK.setText("OK");
		jButtonOK.setVisible(true);
		getContentPane().add(jButtonOK);

		setSizeAndLoc(380*numCols,100+25*numRows,4,false);

		jButtonOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int nn=nameItemVector.size();
				for(int kk=0; kk < nn; kk++) {
					NameItem item = (NameItem)nameItemVector.elementAt(kk);
					// Items that are not single are read through the min and max fields built for
					// series items.
					if(item.isSingleNameItem()) {
						if(jCheckBoxNameItem[kk].isSelected()) {
							item.check();
						} else {
							item.uncheck();
						}
					} else {
						if(jCheckBoxNameItem[kk].isSelected()) {
							try {
								int minIndex=Integer.parseInt(jTextFieldMinIndex[kk].getText());
								int maxIndex=Integer.parseInt(jTextFieldMaxIndex[kk].getText());
								item.check(minIndex,maxIndex);
							} catch(NumberFormatException ex) {
								item.uncheck();
							}
						} else {
							item.uncheck();
						}
					}
				}
				// Runs after every item has been updated, so the stored pattern reflects the new
				// check states.
				NameItemSetDLOG.SET_NAMESET_PATTERN(nameItemSet.getSafeSortedPattern());
				closeDialog();
			}
		});

		jButtonCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeDialog();
			}
		});
		super.initComponents();
	}
}
