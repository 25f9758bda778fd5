/*
 * Wraps a JPlot in a printable window with a status bar that shows the pointer's X and Y position,
 * plus right-click popup menus for changing the plot's scale, size, margins, color depth, markers,
 * corner marks and title, and for exporting it to files. initComponents builds the layout and
 * links the plot to the frame, and initMenus builds the popups and attaches one listener per menu
 * item. Each listener reads the current value from the plot or from JPlot's static plot-size
 * methods, changes it, and repaints or resizes. Plot events are routed by region code to a display
 * method, which updates toggle labels and shows the popup at the click position converted to frame
 * coordinates.
 */
package com.zalrelio.relutils;

import com.zalrelio.dialogs.PropertiesChangeEvent;
import com.zalrelio.dialogs.PropertiesChangeListener;
import com.zalrelio.plotutils.CornerDLOG;
import com.zalrelio.plotutils.PlotActionEvent;
import com.zalrelio.plotutils.PlotActionListener;
import com.zalrelio.plotutils.PlotPositionListener;
import com.zalrelio.plotutils.ScaleDLOG;
import com.zalrelio.plotutils.StringDLOG;
import com.zalrelio.toolbox.IntegerDLOG;
import com.zalrelio.toolbox.JPrintableFrame;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.Supervisor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Every menu action works on the single plot passed to the constructor, and printing, content
 * sizing and disposal are all passed on to that plot.
 */
public class JPlotFrame extends JPrintableFrame
{
	private static final long serialVersionUID = -3381072439802310756L;
	/**
	 * Static, so every JPlotFrame uses this one font for its status-bar labels.
	 */
	static Font frameFont 			= new Font("SansSerif", Font.PLAIN, 11);
	
	//----------------------------------
	// INSTANCE VARIABLES
	//----------------------------------
	private JPlot		plot;
	
	//
	// Variables for PLOT menu
	//
	private JPopupMenu	plotMenu;
	/**
	 * Created in initMenus even when the plot forbids rescaling; it is then only left out of the
	 * popup, so the field is never null after menus are built.
	 */
	private JMenuItem	changeXScale;
	private JMenuItem	changeYScale;
	
	/**
	 * Submenu whose eight check items map one to one onto JPlot's plot-size index 0 to 7.
	 */
	private JMenu		resizePlot;
	/**
	 * Indexed by JPlot plot-size value; only the entry at currentPlotSize is meant to be checked.
	 */
	private JCheckBoxMenuItem	plotSize[];
	
	/**
	 * Submenu for the plot's margin setting, with items 0 to 4 ordered from minimal to maximal.
	 */
	private JMenu		adjustMargins;
	/**
	 * Indexed by the value of plot.getMarginSetting(), so that value must be in 0 to 4 when menus
	 * are built.
	 */
	private JCheckBoxMenuItem	marginOption[];
	
	/**
	 * Submenu for the plot's color depth; item index equals the value passed to
	 * plot.setColorDepth.
	 */
	private JMenu		colorDepth;
	/**
	 * Indexed by plot.getColorDepth(), which must return 0, 1 or 2 or the array access throws.
	 */
	private JCheckBoxMenuItem	colorOption[];
	
	private JMenuItem	setNumPlotPoints;
	/**
	 * Its text is switched between Show and Hide in displayPlotMenu, just before the popup
	 * appears.
	 */
	private JMenuItem	toggleMarkers;
	private JMenuItem	setNumMarkers;
	
	/**
	 * Label kept in step with plot.getUseCornerMarks() by displayPlotMenu.
	 */
	private JMenuItem	toggleCornerMarks;
	private JMenuItem	setCornerMarks;
	
	/**
	 * Holds the seven export items; each one asks for an output file and then calls the matching
	 * doXXX method inherited from the superclass.
	 */
	private JMenu		menuExport;
	private JMenuItem	menuExportPDF;
	private JMenuItem	menuExportEPS;
	private JMenuItem	menuExportSVG;
	private JMenuItem	menuExportGIF;
	private JMenuItem	menuExportJPG;
	private JMenuItem	menuExportPNG;
	private JMenuItem	menuExportWMF;
	
	//
	// Variables for NORTH menu
	//
	private JPopupMenu	northMenu;
	/**
	 * Popup shown for clicks in the region above the plot (event type 2); holds the title items
	 * only.
	 */
	private JMenuItem	toggleTitle;
	private JMenuItem	editTitle;

	/**
	 * Bottom strip of the frame, filled with labels in initComponents.
	 */
	private JPanel		statusPanel 	= new JPanel();
	/**
	 * Updated with strings supplied by the plot's position listener; starts empty.
	 */
	private JLabel		labelXPos		= new JLabel();
	private JLabel		labelYPos		= new JLabel();

	/**
	 * Index of the checked plot-size item, held here so a size listener can clear the previous
	 * check before setting its own.
	 */
	private int 		currentPlotSize;
	
	
	//----------------------------------
	// CONSTRUCTORS
	//----------------------------------
	public JPlotFrame(String title, JFrame externalFrame, JPlot plot) {
		// Every constructor stores the plot and reads the plot size but builds no components;
		// initComponents and initMenus must run before the menus or the status bar are used.
		super(title, externalFrame);
		this.plot = plot;
		// Read from a static JPlot method, so the value is shared by class rather than kept per
		// plot.
		currentPlotSize = JPlot.GET_PLOT_SIZE();
	}
	
	public JPlotFrame(String title, JFrame externalFrame, int frameTypeID, JPlot plot) {
		super(title, externalFrame, frameTypeID);
		this.plot = plot;
		currentPlotSize = JPlot.GET_PLOT_SIZE();
	}
	
	public JPlotFrame(String title, JFrame externalFrame, Supervisor supervisor, int frameTypeID, JPlot plot) {
		super(title, externalFrame, supervisor, frameTypeID);
		this.plot = plot;
		currentPlotSize = JPlot.GET_PLOT_SIZE();
	}

	//----------------------------------
	// INSTANCE METHODS
	//----------------------------------
	/**
	 * Initialize all the components of this Frame
	 */
	public void initComponents() {
		// The superclass runs first so its setup is in place before the plot and status bar are
		// added to the content pane.
		super.initComponents();
		
		//
		// Initialize the JPlot
		//
		plot.setSize(new Dimension(560,420));
		// Preferred size matches the set size so a later pack keeps the plot at 560 by 420.
		plot.setPreferredSize(new Dimension(560,420));
		plot.setVisible(true);
		// A light gray border is added only when the platform code equals this value; other
		// platforms show the plot without a border.
		if(JXApplication.CURRENT_OS == 3) {
			Border border = BorderFactory.createLineBorder(Color.lightGray);
			plot.setBorder(border);
		}

		//
		// Add a listeners to the plot, in order to (1) detect right mouse-clicks
		// and (2) detect mouse-moves.
		//
        plot.addPlotActionListener(new PlotActionListener() {
		        // Receives clicks routed from the plot and picks the popup from the region code;
		        // values outside 0 to 4 match no case and are ignored.
		        public void plotActionPerformed(PlotActionEvent e) {
		        	int eventType = e.getType();
		        	// 0 = center, 1 = west, 2 = north, 3 = east, 4 = south
		        	switch(eventType) {
		        		case 0:
		        			displayPlotMenu(e);
		        			break;
		        		case 1:
		        			displayWestMenu(e);
		        			break;
		        		case 2:
		        			displayNorthMenu(e);
		        			break;
		        		case 3:
		        			displayEastMenu(e);
		        			break;
		        		case 4:
		        			displaySouthMenu(e);
		        			break;
		        	}		        		
		        }
		    }
		);
        
        // The plot sends ready-made strings, so the labels show them as given and do no number
        // formatting here.
        plot.setPlotPositionListener(new PlotPositionListener() {
		        public void plotPositionChanged(String xPos, String yPos) {
		        	labelXPos.setText(xPos);
		        	labelYPos.setText(yPos);
		        }
		    }
		);
		
        //
        // Configure the status-bar
        //
		JLabel labelX		= new JLabel("   X-position:");
		// Fixed caption labels are local; only the value labels are fields, because the position
		// listener must update them.
		labelX.setFont(frameFont);
		labelX.setVisible(true);
		labelXPos.setText("");
		labelXPos.setFont(frameFont);
		labelXPos.setVisible(true);
		
		JLabel labelY		= new JLabel("   Y-position:");
		labelY.setFont(frameFont);
		labelY.setVisible(true);
		labelYPos.setText("");
		labelYPos.setFont(frameFont);
		labelYPos.setVisible(true);

		// GridLayout with a nonzero row count takes its column count from the number of
		// components, so these four labels end up in four equal-width cells on one row.
		statusPanel.setLayout(new GridLayout(1,7,0,0));
		statusPanel.add(labelX);
		statusPanel.add(labelXPos);
		statusPanel.add(labelY);
		statusPanel.add(labelYPos);
		statusPanel.setOpaque(true);
		statusPanel.setBackground(Color.lightGray);
		statusPanel.setVisible(true);
		
		
		//
		// Finally configure the complete JPlotFrame 
		//
		setLocation(new Point(15,15));
		// The frame is 40 pixels wider and 50 taller than the plot's 560 by 420, which leaves room
		// around it for the status bar.
		setSize(new Dimension(600,470));
		setPreferredSize(new Dimension(600,470));
		// Smallest size the user can shrink the window to by dragging.
		setMinimumSize(new Dimension(320,260));
		getContentPane().setLayout(new BorderLayout(0,0));
		// Center lets the plot take all space left over when the frame is resized, while South
		// keeps the status bar at its preferred height.
		getContentPane().add(plot,"Center");
		getContentPane().add(statusPanel,"South");
	}
	
	/**
	 * Initialize the menus of this Frame
	 */
	public void initMenus(JMenu menuWindow) {
		// The superclass builds its own menus first; everything below is the plot's popups and
		// their listeners.
		super.initMenus(menuWindow);
		
		//##################################
		// PLOT MENU
		//##################################
		// Initialize the menu
		plotMenu = new JPopupMenu("plotMenu");
		
		changeXScale = new JMenuItem("Change X-scale...");
		// Rescale items appear only if the plot allows them, but are created anyway so their
		// listeners can be attached unconditionally below.
		if(plot.allowsXRescale()) {
			plotMenu.add(changeXScale);
		}
		changeYScale = new JMenuItem("Change Y-scale...");
		if(plot.allowsYRescale()) {
			plotMenu.add(changeYScale);
		}

		// Create the resize sub-menu
		resizePlot = new JMenu("Resize Plot");
		plotMenu.add(resizePlot);
		plotSize = new JCheckBoxMenuItem[8];
		// Read again here, so the checked item matches the static plot size at the time the menus
		// are built, not at construction.
		currentPlotSize = JPlot.GET_PLOT_SIZE();
		plotSize[0] = new JCheckBoxMenuItem("Tiny plot");
		resizePlot.add(plotSize[0]);
		plotSize[0].setState(false);
		plotSize[1] = new JCheckBoxMenuItem("Small plot");
		resizePlot.add(plotSize[1]);
		plotSize[1].setState(false);
		plotSize[2] = new JCheckBoxMenuItem("Medium plot");
		resizePlot.add(plotSize[2]);
		plotSize[2].setState(false);
		plotSize[3] = new JCheckBoxMenuItem("Large plot");
		resizePlot.add(plotSize[3]);
		plotSize[3].setState(false);
		plotSize[4] = new JCheckBoxMenuItem("Huge plot");
		resizePlot.add(plotSize[4]);
		plotSize[4].setState(false);
		plotSize[5] = new JCheckBoxMenuItem("Small square plot");
		resizePlot.add(plotSize[5]);
		plotSize[5].setState(false);
		plotSize[6] = new JCheckBoxMenuItem("Medium square plot");
		resizePlot.add(plotSize[6]);
		plotSize[6].setState(false);
		plotSize[7] = new JCheckBoxMenuItem("Large square plot");
		resizePlot.add(plotSize[7]);
		plotSize[7].setState(false);
		
		// Set the current plot size to 'true' 
		plotSize[currentPlotSize].setState(true);

		
		// Create the margins sub-menu
		adjustMargins = new JMenu("Adjust margins");
		plotMenu.add(adjustMargins);
		marginOption = new JCheckBoxMenuItem[5];
		// The plot is the source of truth for margins, and the listeners below read it again on
		// each click instead of caching it.
		int currentSetting = plot.getMarginSetting();
		marginOption[0] = new JCheckBoxMenuItem("Minimal margins");
		adjustMargins.add(marginOption[0]);
		marginOption[0].setState(false);
		marginOption[1] = new JCheckBoxMenuItem("Narrow margins");
		adjustMargins.add(marginOption[1]);
		marginOption[1].setState(false);
		marginOption[2] = new JCheckBoxMenuItem("Default margins");
		adjustMargins.add(marginOption[2]);
		marginOption[2].setState(false);
		marginOption[3] = new JCheckBoxMenuItem("Wide margins");
		adjustMargins.add(marginOption[3]);
		marginOption[3].setState(false);
		marginOption[4] = new JCheckBoxMenuItem("Maximal margins");
		adjustMargins.add(marginOption[4]);
		marginOption[4].setState(false);
		// Checks the item for the plot's current margin setting, e.g. a setting of 2 checks
		// Default margins.
		marginOption[currentSetting].setState(true);

		// Create the color depth sub-menu
		colorDepth = new JMenu("Set color depth");
		plotMenu.add(colorDepth);
		colorOption = new JCheckBoxMenuItem[3];
		// Same pattern as margins: all three items start unchecked, then the one at the plot's
		// current depth is checked.
		int currColorDepth = plot.getColorDepth();
		colorOption[0] = new JCheckBoxMenuItem("Black and white");
		colorDepth.add(colorOption[0]);
		colorOption[0].setState(false);
		colorOption[1] = new JCheckBoxMenuItem("Grayscale");
		colorDepth.add(colorOption[1]);
		colorOption[1].setState(false);
		colorOption[2] = new JCheckBoxMenuItem("Color");
		colorDepth.add(colorOption[2]);
		colorOption[2].setState(false);
		// Marks the starting depth; color listeners clear the item at plot.getColorDepth() before
		// checking their own.
		colorOption[currColorDepth].setState(true);
		
		// The remainder of the 'PLOT' menu
		setNumPlotPoints = new JMenuItem("Set #plot points...");
		// Always added, unlike the marker and corner items, which depend on what the plot allows.
		plotMenu.add(setNumPlotPoints);
		
		toggleMarkers = new JMenuItem("Show markers");
		// Both marker items share this condition, so they are shown or hidden together.
		if(plot.allowsMarkers()) {
			plotMenu.add(toggleMarkers);
		}
		setNumMarkers = new JMenuItem("Set #markers...");
		if(plot.allowsMarkers()) {
			plotMenu.add(setNumMarkers);
		}
		toggleCornerMarks = new JMenuItem("Show corner marks");
		// Both corner-mark items share this condition, so they appear or disappear as a pair.
		if(plot.allowsCornerMarks()) {
			plotMenu.add(toggleCornerMarks);
		}
		
		setCornerMarks = new JMenuItem("Set corner marks...");
		if(plot.allowsCornerMarks()) {
			plotMenu.add(setCornerMarks);
		}
		menuExport = new JMenu("Export plot");
		plotMenu.add(menuExport);
		menuExportPDF = new JMenuItem("As PDF-file...");
		menuExport.add(menuExportPDF);
		menuExportEPS = new JMenuItem("As EPS-file...");
		menuExport.add(menuExportEPS);
		menuExportSVG = new JMenuItem("As SVG-file...");
		menuExport.add(menuExportSVG);
		menuExportGIF = new JMenuItem("As GIF-file...");
		menuExport.add(menuExportGIF);
		menuExportJPG = new JMenuItem("As JPG-file...");
		menuExport.add(menuExportJPG);
		menuExportPNG = new JMenuItem("As PNG-file...");
		menuExport.add(menuExportPNG);
		menuExportWMF = new JMenuItem("As WMF-file...");
		menuExport.add(menuExportWMF);

		plotMenu.add(menuExport);
		
		//##################################
		// NORTH MENU
		//##################################
		// Initialize the NORTH menu
		northMenu = new JPopupMenu("northMenu");
		// Initial text only; displayNorthMenu sets Hide or Show from plot.getDrawTitle() each time
		// the popup opens.
		toggleTitle = new JMenuItem("Hide title");
		northMenu.add(toggleTitle);
		editTitle = new JMenuItem("Edit title...");
		northMenu.add(editTitle);
		
		//##################################
		// ADD LISTENERS TO MENUS
		//##################################
		changeXScale.addActionListener( new ActionListener() {
	        // Takes the current axis values from the plot as the dialog defaults and applies the
	        // edited values only when the dialog reports a change.
	        public void actionPerformed(ActionEvent e) {
	        	// Checked again at click time, so nothing happens if the plot has stopped allowing
	        	// X rescaling since the menu was built.
	        	if(plot.allowsXRescale()) {
		        	double min = plot.getMinXValue();
		        	double max = plot.getMaxXValue();
		        	int numMarks = plot.getNumXMarks();
		        	int markXMod = plot.getMarkXMod();
		        	NumberFormat nf = plot.getXFormat();
		        	ScaleDLOG scaleDialog = new ScaleDLOG("Edit X-axis scale", min, max, numMarks, markXMod, nf);
					scaleDialog.addPropertiesChangeListener(new PropertiesChangeListener() {
					      public void propertiesChange(PropertiesChangeEvent e) {
					      	// Extract the properties
					      	Double theMin				= (Double)e.getNewValueAt(0);
					      	// Values are read by position (0 min, 1 max, 2 mark count, 3 mark
					      	// modulus), so this order must match the order given to the ScaleDLOG
					      	// constructor; a value of another type makes the cast throw.
					      	Double theMax				= (Double)e.getNewValueAt(1);
					      	Integer theNumMarks	= (Integer)e.getNewValueAt(2);
					      	Integer theMarkXMod	= (Integer)e.getNewValueAt(3);
				
					      	// Update the plot
					      	plot.setXAxis(true, theMin, theMax, theNumMarks, theMarkXMod);
					      	// A repaint is needed because setXAxis only changes the plot's state.
					      	plot.repaint();
					      }
					    }
					);
	        		// The listener is registered before the dialog is displayed, so changes
	        		// confirmed in the dialog reach the plot.
	        		scaleDialog.displayDialog();
	        	}

	        }
	    }
		);		
		
		changeYScale.addActionListener( new ActionListener() {
	        // Mirrors the X-scale handler for the Y axis, using the Y getters and setYAxis.
	        public void actionPerformed(ActionEvent e) {
	        	if(plot.allowsYRescale()) {
		        	double min = plot.getMinYValue();
		        	double max = plot.getMaxYValue();
		        	int numMarks = plot.getNumYMarks();
		        	int markYMod = plot.getMarkYMod();
		        	NumberFormat nf = plot.getYFormat();
		        	ScaleDLOG scaleDialog = new ScaleDLOG("Edit Y-axis scale", min, max, numMarks, markYMod, nf);
					scaleDialog.addPropertiesChangeListener(new PropertiesChangeListener() {
					      public void propertiesChange(PropertiesChangeEvent e) {
					      	// Extract the properties
					      	Double theMin				= (Double)e.getNewValueAt(0);
					      	Double theMax				= (Double)e.getNewValueAt(1);
					      	Integer theNumMarks	= (Integer)e.getNewValueAt(2);
					      	// Same index order as the X dialog: 0 min, 1 max, 2 mark count, 3 mark
					      	// modulus.
					      	Integer theMarkYMod	= (Integer)e.getNewValueAt(3);
				
					      	// Update the plot
					      	plot.setYAxis(true, theMin, theMax, theNumMarks, theMarkYMod);
					      	// Redraws the plot so the new Y range and marks appear at once.
					      	plot.repaint();
					      }
					    }
					);
	        		scaleDialog.displayDialog();
	        	}

	        }
	    }
		);		
		
		// Add the PLOT SIZE listeners
		plotSize[0].addActionListener( new ActionListener() {
	        // All eight size handlers follow this pattern: move the check from the old index to
	        // their own, store the new index in JPlot, then resize the frame to JPlot's dimension
	        // for it.
	        public void actionPerformed(ActionEvent e) {
	        	// Picking the size already in use skips the checkbox swap but still runs the two
	        	// lines below, so it resets a window the user has dragged to another size.
	        	if(currentPlotSize != 0) {
	        		// Clears the old check first; e.g. going from size 2 to size 0 unchecks
	        		// Medium, checks Tiny and sets currentPlotSize to 0.
	        		plotSize[currentPlotSize].setState(false);
	        		plotSize[0].setState(true);
	        		currentPlotSize = 0;
	        	}
	        	// Stored through JPlot's static setter, so the value is class-wide, not tied to
	        	// this frame.
	        	JPlot.SET_PLOT_SIZE(0);
	        	// Resizes the whole frame, not just the plot; the BorderLayout then gives the plot
	        	// whatever space the status bar leaves.
	        	setSize(JPlot.GET_PLOT_DIM());
	        }
	    }
		);		
		plotSize[1].addActionListener( new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	        	if(currentPlotSize != 1) {
	        		plotSize[currentPlotSize].setState(false);
	        		plotSize[1].setState(true);
	        		currentPlotSize = 1;
	        	}
	        	JPlot.SET_PLOT_SIZE(1);
	        	setSize(JPlot.GET_PLOT_DIM());
	        }
	    }
		);		
		plotSize[2].addActionListener( new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	        	if(currentPlotSize != 2) {
	        		plotSize[currentPlotSize].setState(false);
	        		plotSize[2].setState(true);
	        		currentPlotSize = 2;
	        	}
	        	JPlot.SET_PLOT_SIZE(2);
	        	setSize(JPlot.GET_PLOT_DIM());
	        }
	    }
		);		
		plotSize[3].addActionListener( new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	        	if(currentPlotSize != 3) {
	        		plotSize[currentPlotSize].setState(false);
	        		plotSize[3].setState(true);
	        		currentPlotSize = 3;
	        	}
	        	JPlot.SET_PLOT_SIZE(3);
	        	setSize(JPlot.GET_PLOT_DIM());
	        }
	    }
		);		
		plotSize[4].addActionListener( new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	        	if(currentPlotSize != 4) {
	        		plotSize[currentPlotSize].setState(false);
	        		plotSize[4].setState(true);
	        		currentPlotSize = 4;
	        	}
	        	JPlot.SET_PLOT_SIZE(4);
	        	setSize(JPlot.GET_PLOT_DIM());
	        }
	    }
		);		
		plotSize[5].addActionListener( new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	        	if(currentPlotSize != 5) {
	        		plotSize[currentPlotSize].setState(false);
	        		plotSize[5].setState(true);
	        		currentPlotSize = 5;
	        	}
	        	JPlot.SET_PLOT_SIZE(5);
	        	setSize(JPlot.GET_PLOT_DIM());
	        }
	    }
		);		
		plotSize[6].addActionListener( new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	        	if(currentPlotSize != 6) {
	        		plotSize[currentPlotSize].setState(false);
	        		plotSize[6].setState(true);
	        		currentPlotSize = 6;
	        	}
	        	JPlot.SET_PLOT_SIZE(6);
	        	setSize(JPlot.GET_PLOT_DIM());
	        }
	    }
		);		
		plotSize[7].addActionListener( new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	        	if(currentPlotSize != 7) {
	        		plotSize[currentPlotSize].setState(false);
	        		plotSize[7].setState(true);
	        		currentPlotSize = 7;
	        	}
	        	JPlot.SET_PLOT_SIZE(7);
	        	setSize(JPlot.GET_PLOT_DIM());
	        }
	    }
		);		

		
		// Add the MARGIN SETTING listeners
		marginOption[0].addActionListener( new ActionListener() {
	        // All five margin handlers do the same: read the plot's setting, and only if it
	        // differs, move the check and apply the new value.
	        public void actionPerformed(ActionEvent e) {
	        	int c = plot.getMarginSetting();
	        	// Choosing the margin already in use does nothing, so no redundant repaint
	        	// happens.
	        	if(c != 0) {
	        		// Unchecks the item at the plot's current setting, e.g. moving from 2 to 0
	        		// unchecks Default margins before checking Minimal margins.
	        		marginOption[c].setState(false);
	        		marginOption[0].setState(true);
	        		// The new setting goes to the plot, which is why the next click reads it back
	        		// with getMarginSetting instead of a field here.
	        		plot.setMarginSetting(0, true);
	        		plot.repaint();
	        	}
	        }
	    }
		);		
		marginOption[1].addActionListener( new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	        	int c = plot.getMarginSetting();
	        	if(c != 1) {
	        		marginOption[c].setState(false);
	        		marginOption[1].setState(true);
	        		plot.setMarginSetting(1, true);
	        		plot.repaint();
	        	}
	        }
	    }
		);		
		marginOption[2].addActionListener( new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	        	int c = plot.getMarginSetting();
	        	if(c != 2) {
	        		marginOption[c].setState(false);
	        		marginOption[2].setState(true);
	        		plot.setMarginSetting(2, true);
	        		plot.repaint();
	        	}
	        }
	    }
		);		
		marginOption[3].addActionListener( new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	        	int c = plot.getMarginSetting();
	        	if(c != 3) {
	        		marginOption[c].setState(false);
	        		marginOption[3].setState(true);
	        		plot.setMarginSetting(3, true);
	        		plot.repaint();
	        	}
	        }
	    }
		);		
		marginOption[4].addActionListener( new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	        	int c = plot.getMarginSetting();
	        	if(c != 4) {
	        		marginOption[c].setState(false);
	        		marginOption[4].setState(true);
	        		plot.setMarginSetting(4, true);
	        		plot.repaint();
	        	}
	        }
	    }
		);		
		

		// Add the COLOR OPTION listeners
		colorOption[0].addActionListener( new ActionListener() {
	        // The three color-depth handlers mirror the margin handlers, with plot.getColorDepth()
	        // giving the item to uncheck.
	        public void actionPerformed(ActionEvent e) {
	        	int cd = plot.getColorDepth();
	        	if(cd != 0) {
	        		colorOption[cd].setState(false);
	        		colorOption[0].setState(true);
	        		// Change the stored depth first, then repaint so the new depth is drawn.
	        		plot.setColorDepth(0, true);
	        		plot.repaint();
	        	}
	        }
	    }
		);		
		colorOption[1].addActionListener( new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	        	int cd = plot.getColorDepth();
	        	if(cd != 1) {
	        		colorOption[cd].setState(false);
	        		colorOption[1].setState(true);
	        		plot.setColorDepth(1, true);
	        		plot.repaint();
	        	}
	        }
	    }
		);		
		colorOption[2].addActionListener( new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	        	int cd = plot.getColorDepth();
	        	if(cd != 2) {
	        		colorOption[cd].setState(false);
	        		colorOption[2].setState(true);
	        		plot.setColorDepth(2, true);
	        		plot.repaint();
	        	}
	        }
	    }
		);		
		
		
		toggleMarkers.addActionListener( new ActionListener() {
	        // Flips the plot's marker flag; the label shown in the popup is worked out again from
	        // getUseMarkers when the menu next opens.
	        public void actionPerformed(ActionEvent e) {
	        	if(plot.allowsMarkers()) {
	        		plot.toggleUseMarkers(true);
	        		plot.repaint();
	        	}
	        }
	    }
		);		
		setNumMarkers.addActionListener( new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	        	// The plot's current count fills the dialog as its default value.
	        	int numMarkers = plot.getNumMarkers();
	    		IntegerDLOG.showIntegerDLOG("Set number of markers in plot", "# markers", numMarkers, "Enter the number of points in the plot here");
	    		// Uses IntegerDLOG's static result, read right after showIntegerDLOG returns, so
	    		// the dialog must have closed before this line runs.
	    		numMarkers = IntegerDLOG.getInt();
	    		plot.setNumMarkers(numMarkers, true);
					plot.repaint();
	        }
	    }
		);		
		setNumPlotPoints.addActionListener( new ActionListener() {
	        // Same flow as the marker-count item: seed the dialog with the current count, read the
	        // static result, apply it and repaint.
	        public void actionPerformed(ActionEvent e) {
	        	int numPoints = plot.getNumPoints();
	    		IntegerDLOG.showIntegerDLOG("Set number of points in plot", "# points", numPoints, "Enter the number of points in the plot here");
	    		numPoints = IntegerDLOG.getInt();
	    		plot.setNumPoints(numPoints, true);
					plot.repaint();
	        }
	    }
		);		
		toggleCornerMarks.addActionListener( new ActionListener() {
	        // Like the marker toggle, the label is not updated here; displayPlotMenu refreshes it
	        // on the next popup.
	        public void actionPerformed(ActionEvent e) {
	        	if(plot.allowsCornerMarks()) {
	        		plot.toggleCornerMarks(true);
	        		plot.repaint();
	        	}
	        }
	    }
		);		
		setCornerMarks.addActionListener( new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	        	// CornerDLOG is used through static methods: it is seeded with the plot's current
	        	// corner string and its result is read back right after.
	        	CornerDLOG.showCornerDLOG(plot.getMarkedCornersStr());
	        	int buttonSelected = CornerDLOG.getButtonSelected();
	        	// 1 = the dialog was confirmed
	        	if(buttonSelected == 1) {
		        	String str = CornerDLOG.getMarkedCornersStr();
		    		plot.setMarkedCornersStr(str, true);
						plot.repaint();
	        	}
	        }
	    }
		);		
		
		menuExportPDF.addActionListener( new ActionListener() {
	        // Every export handler has this shape: ask for a file, show a wait cursor while
	        // writing, and return to the default cursor on success or error.
	        public void actionPerformed(ActionEvent e) {
	        	try {
	        		// The number chooses the file type the chooser offers; a null result means no
	        		// file was picked, and the export is skipped.
	        		File pdfFile = JXApplication.CHOOSE_OUTPUT_FILE(1008);
	        		if(pdfFile != null) {
		        		JPlotFrame.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); 
			        	doPDF(pdfFile); 
		        		JPlotFrame.this.setCursor(Cursor.getDefaultCursor()); 
	        		}
	        	}
	        	catch(Exception ex) {
	        		// Restores the cursor here too, because an exception from doPDF skips the
	        		// reset inside the try block.
	        		JPlotFrame.this.setCursor(Cursor.getDefaultCursor()); 
					// Errors are shown in a dialog owned by the application window rather than
					// thrown past the menu action.
					JOptionPane.showMessageDialog(JXApplication.GET_APP(), JXApplication.getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null); 
	        	}
	        }
	    }
		);		
		
		menuExportEPS.addActionListener( new ActionListener() {
	        // EPS export, handled like PDF but with its own chooser type code and doEPS.
	        public void actionPerformed(ActionEvent e) {
	        	try {
	        		File epsFile = JXApplication.CHOOSE_OUTPUT_FILE(1003);
	        		if(epsFile != null) {
		        		JPlotFrame.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); 
			        	doEPS(epsFile); 
		        		JPlotFrame.this.setCursor(Cursor.getDefaultCursor()); 
	        		}
	        	}
	        	catch(Exception ex) {
	        		JPlotFrame.this.setCursor(Cursor.getDefaultCursor()); 
					JOptionPane.showMessageDialog(JXApplication.GET_APP(), JXApplication.getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null); 
	        	}
	        }
	    }
		);		
		
		menuExportSVG.addActionListener( new ActionListener() {
	        // SVG export; same structure, so the cursor is reset on both the normal path and the
	        // error path.
	        public void actionPerformed(ActionEvent e) {
	        	try {
	        		File svgFile = JXApplication.CHOOSE_OUTPUT_FILE(1019);
	        		if(svgFile != null) {
		        		JPlotFrame.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); 
			        	doSVG(svgFile); 
		        		JPlotFrame.this.setCursor(Cursor.getDefaultCursor()); 
	        		}
	        	}
	        	catch(Exception ex) {
	        		JPlotFrame.this.setCursor(Cursor.getDefaultCursor()); 
					JOptionPane.showMessageDialog(JXApplication.GET_APP(), JXApplication.getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null); 
	        	}
	        }
	    }
		);		
		
		menuExportGIF.addActionListener( new ActionListener() {
	        // GIF export; a null file from the chooser ends the action without any change.
	        public void actionPerformed(ActionEvent e) {
	        	try {
	        		File gifFile = JXApplication.CHOOSE_OUTPUT_FILE(1002);
	        		if(gifFile != null) {
		        		JPlotFrame.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); 
			        	doGIF(gifFile); 
		        		JPlotFrame.this.setCursor(Cursor.getDefaultCursor()); 
	        		}
	        	}
	        	catch(Exception ex) {
	        		JPlotFrame.this.setCursor(Cursor.getDefaultCursor()); 
					JOptionPane.showMessageDialog(JXApplication.GET_APP(), JXApplication.getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null); 
	        	}
	        }
	    }
		);		
		
		menuExportJPG.addActionListener( new ActionListener() {
	        // JPG export, handled the same way with its own type code.
	        public void actionPerformed(ActionEvent e) {
	        	try {
	        		File jpgFile = JXApplication.CHOOSE_OUTPUT_FILE(1005);
	        		if(jpgFile != null) {
		        		JPlotFrame.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); 
			        	doJPG(jpgFile); 
		        		JPlotFrame.this.setCursor(Cursor.getDefaultCursor()); 
	        		}
	        	}
	        	catch(Exception ex) {
	        		JPlotFrame.this.setCursor(Cursor.getDefaultCursor()); 
					JOptionPane.showMessageDialog(JXApplication.GET_APP(), JXApplication.getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null); 
	        	}
	        }
	    }
		);		
		
		menuExportPNG.addActionListener( new ActionListener() {
	        // PNG export, handled the same way with its own type code.
	        public void actionPerformed(ActionEvent e) {
	        	try {
	        		File pngFile = JXApplication.CHOOSE_OUTPUT_FILE(1006);
	        		if(pngFile != null) {
		        		JPlotFrame.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); 
			        	doPNG(pngFile); 
		        		JPlotFrame.this.setCursor(Cursor.getDefaultCursor()); 
	        		}
	        	}
	        	catch(Exception ex) {
	        		JPlotFrame.this.setCursor(Cursor.getDefaultCursor()); 
					JOptionPane.showMessageDialog(JXApplication.GET_APP(), JXApplication.getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null); 
	        	}
	        }
	    }
		);		
		
		menuExportWMF.addActionListener( new ActionListener() {
	        // WMF export, the last of the seven export handlers built on the same pattern.
	        public void actionPerformed(ActionEvent e) {
	        	try {
	        		File wmfFile = JXApplication.CHOOSE_OUTPUT_FILE(1011);
	        		if(wmfFile != null) {
		        		JPlotFrame.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); 
			        	doWMF(wmfFile); 
		        		JPlotFrame.this.setCursor(Cursor.getDefaultCursor()); 
	        		}
	        	}
	        	catch(Exception ex) {
	        		JPlotFrame.this.setCursor(Cursor.getDefaultCursor()); 
					JOptionPane.showMessageDialog(JXApplication.GET_APP(), JXApplication.getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null); 
	        	}
	        }
	    }
		);		
		
		toggleTitle.addActionListener( new ActionListener() {
	        // Toggles whether the title is drawn; the Hide or Show text is set in displayNorthMenu
	        // when the popup next opens.
	        public void actionPerformed(ActionEvent e) {
        		plot.toggleDrawTitle();
        		plot.repaint();
	        }
	    }
		);		

		editTitle.addActionListener( new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	        	// Seeds the dialog with the current title; the listener at index 0 gets the edited
	        	// string.
	        	StringDLOG titleDialog = new StringDLOG("Edit title", "Title:", plot.getTitle(), "Enter new title into this field");
				titleDialog.addPropertiesChangeListener(new PropertiesChangeListener() {
				      public void propertiesChange(PropertiesChangeEvent e) {
				      	// Extract the properties
				      	String newTitle = (String)e.getNewValueAt(0);
			
				      	// Update the plot
				      	plot.setTitle(newTitle);
				      	// Repaints so the new title appears at once.
				      	plot.repaint();
				      }
				    }
				);
        		titleDialog.displayDialog();
	        }
	    }
		);		
	}
	
	/**
	 * Dispose the frame
	 */
	public void dispose() {
		// Releases the plot before the frame itself is disposed.
		plot.dispose();
		super.dispose();
	}
	
	//##################################
	// MENU FUNCTIONS
	//##################################
	private void displayMenu(JPopupMenu menu, int x, int y) {
    	// Moves the popup left or up by its own width or height when it would run past the frame's
    	// right or bottom edge; e.g. with frame width 600, menu width 150 and x 500, 500 is
    	// greater than 450, so x becomes 350.
    	Dimension frameSize = getSize();
    	Dimension menuSize = menu.getSize();
    	x = x > (frameSize.width - menuSize.width) ? (x - menuSize.width) : x;
    	y = y > (frameSize.height - menuSize.height)? (y - menuSize.height) : y;
    	// Coordinates are relative to this frame, which is why callers convert from plot
    	// coordinates first.
    	menu.show(this, x, y);				
	}
	
	/**
	 * Shown for event type 0; refreshes the two toggle labels from the plot's state so each item
	 * names the action a click would take.
	 */
	private void displayPlotMenu(PlotActionEvent e) {
		// Update the toggleMarker button
		if(plot.getUseMarkers())
			toggleMarkers.setText("Hide markers");
		else
			toggleMarkers.setText("Show markers");
		
		// Update the toggleCornerMarks button
		if(plot.getUseCornerMarks())
			toggleCornerMarks.setText("Hide corner marks");
		else
			toggleCornerMarks.setText("Show corner marks");
		
		// Determine the location relative to the frame
		Point p = SwingUtilities.convertPoint(plot, e.getPoint().x, e.getPoint().y, this);
		// The click point comes in plot coordinates and is converted, because displayMenu places
		// the popup relative to the frame.
		displayMenu(plotMenu, p.x, p.y);
	}
	
	private void displayWestMenu(PlotActionEvent e) {
	}

	/**
	 * Shown for event type 2; only the title toggle's text depends on state, so only it is
	 * refreshed before showing.
	 */
	private void displayNorthMenu(PlotActionEvent e)	{
		if(plot.getDrawTitle())
			toggleTitle.setText("Hide title");
		else
			toggleTitle.setText("Show title");
		
		// Determine the location relative to the frame
		Point p = SwingUtilities.convertPoint(plot, e.getPoint().x, e.getPoint().y, this);
		// Same conversion and edge adjustment as the plot popup.
		displayMenu(northMenu, p.x, p.y);
	}

	private void displayEastMenu(PlotActionEvent e) {
	}

	private void displaySouthMenu(PlotActionEvent e) {
	}

	
	//----------------------------------
	// ABSTRACT METHODS
	//----------------------------------

	/**
	 * Return the size of the contents of this frame
	 * 
	 * @return	size of the contents of this frame
	 */
	protected Dimension getContentSize() {
		// Reports the plot's size rather than the frame's, so the status bar and window borders
		// are left out.
		return plot.getSize();
	}

	/**
	 * Print (to paper!) the contents of the frame
	 * This is called from the super-class to print
	 * the internal contents of the frame.
	 * 
	 * @param	g			Graphics to print on
	 */
	protected void printContents(Graphics g) {
		// Printing draws only the plot, not the status bar.
		plot.paintPlot(g, false);
	}
	
	// Returns 0 if the page was printed, 1 if there is no such page
	protected int doPrintPage(Graphics g, int pageWidth, int pageHeight, int pageIndex) {
		// Only page index 0 has content, so any print job holds exactly one page, with the plot
		// fitted to the page size it is given.
		if(pageIndex == 0) {
			plot.printPlot(g, pageWidth, pageHeight);
			return(0);
		}

		return(1);
	}
	

}
