/*
 * Wraps a supplied JFormulaPlot in a printable frame with a cursor-position status bar and
 * right-click popup menus. The plot reports clicks as PlotActionEvents, and
 * formulaPlotActionPerformed routes each one by region to a builder that updates item labels and
 * enabled states from the plot's current settings before showing the popup in frame coordinates.
 * Menu items call handlers that either toggle a plot setting and repaint, or open a dialog whose
 * PropertiesChangeListener writes the edited values back into the plot and repaints. The menus
 * stay null until initMenus runs, so it must run before the plot can deliver clicks. Printing
 * hands the plot a single page.
 */
package com.zalrelio.stochutils;

import com.zalrelio.dialogs.PropertiesChangeEvent;
import com.zalrelio.dialogs.PropertiesChangeListener;
import com.zalrelio.plotutils.PlotActionEvent;
import com.zalrelio.plotutils.PlotActionListener;
import com.zalrelio.plotutils.PlotPositionListener;
import com.zalrelio.plotutils.ScaleDLOG;
import com.zalrelio.plotutils.StringDLOG;
import com.zalrelio.toolbox.JPrintableFrame;
import com.zalrelio.toolbox.Supervisor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Printable;
import java.text.NumberFormat;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;

//########################################################################/
//
//	JFormulaPlotFrame is a JPrintableFrame that contains a
//	JFormulaPlot and provides menues etc for working with
//	that plot
//
//########################################################################/

public class JFormulaPlotFrame extends JPrintableFrame {

    // STATIC VARIABLES

    public static Formula selectedFormula = new CONST(1.0d);

    public static boolean useMarkers = false;

    public static boolean useColor = true;

    // Use SansSerif font for all frames
    static Font frameFont = new Font("SansSerif", Font.PLAIN, 11);

    // INSTANCE VARIABLES

    // The JFormulaPlot associated with this frame
    private JFormulaPlot formulaPlot;

    // Menu for right-click in plot area
    private JPopupMenu plotMenu;

    // Menu items for frame
    private JMenuItem changeXScale;
    private JMenuItem changeYScale;
    private JMenuItem selectFormula;
    private JMenuItem toggleMarkers;
    private JMenuItem toggleColor;

    // Menu for right-click in north panel or north
    // scale
    private JPopupMenu northMenu;

    // Menu items for frame
    private JMenuItem toggleTitle;
    private JMenuItem editTitle;

    // Grid of JLabels for position information
    private JPanel statusPanel = new JPanel();
    /**
     * Filled by the position listener set in initComponents, which passes the coordinates in as
     * ready-made strings.
     */
    private JLabel labelXPos = new JLabel();
    private JLabel labelYPos = new JLabel();

    // CONSTRUCTORS

    // A simple constructor supplying a title and
    // associate frame
    public JFormulaPlotFrame(final String title,
                             final JFrame externalFrame,
                             final JFormulaPlot formulaPlot) {
        super(title, externalFrame);
        // The plot is only stored here; it is not sized, wired to listeners or added to the
        // content pane until initComponents runs.
        this.formulaPlot = formulaPlot;
    }

    // This constructor supplies way for specifying
    // a frame type
    public JFormulaPlotFrame(final String title,
                             final JFrame externalFrame,
                             final int frameTypeID,
                             final JFormulaPlot formulaPlot) {
        super(title, externalFrame, frameTypeID);
        this.formulaPlot = formulaPlot;
    }

    // This constructor links the JFormulaPlotFrame
    // with a supervisor object
    public JFormulaPlotFrame(final String title,
                             final JFrame externalFrame,
                             final Supervisor supervisor,
                             final int frameTypeID,
                             final JFormulaPlot formulaPlot) {
        super(title, externalFrame, supervisor, frameTypeID);
        this.formulaPlot = formulaPlot;
    }

    // INITIALIZATION

    // Initialize the contentPane
    public void initComponents() {
        // The superclass setup runs first, so the layout and contents set below take effect after
        // anything it configures.
        super.initComponents();

        // Set up formulaPlot
        formulaPlot.setSize(new Dimension(560, 420));
        // Preferred size matches the explicit size so the centre of the BorderLayout starts at 560
        // by 420, inside the 600 by 470 frame set below, leaving height for the status row.
        formulaPlot.setPreferredSize(new Dimension(560, 420));
        formulaPlot.setVisible(true);
        // Every click the plot reports goes through formulaPlotActionPerformed, which picks a
        // popup by the event's region type.
        formulaPlot.addPlotActionListener(new PlotActionListener() {

            public void plotActionPerformed(final PlotActionEvent e) {
                formulaPlotActionPerformed(e);
            }
        });
        // The plot holds a single position listener, and each update overwrites both status
        // labels.
        formulaPlot.setPlotPositionListener(new PlotPositionListener() {

            public void plotPositionChanged(final String xPos,
                                            final String yPos) {
                labelXPos.setText(xPos);
                labelYPos.setText(yPos);
            }
        });
        // Set up labels for status panel
        final JLabel labelX = new JLabel("   X-position:");
        labelX.setFont(frameFont);
        labelX.setVisible(true);
        labelXPos.setText("");
        labelXPos.setFont(frameFont);
        labelXPos.setVisible(true);
        final JLabel labelY = new JLabel("   Y-position:");
        labelY.setFont(frameFont);
        labelY.setVisible(true);
        labelYPos.setText("");
        labelYPos.setFont(frameFont);
        labelYPos.setVisible(true);
        // Set up remaining stuff
        statusPanel.setLayout(new GridLayout(1, 7, 0, 0));
        statusPanel.add(labelX);
        statusPanel.add(labelXPos);
        statusPanel.add(labelY);
        statusPanel.add(labelYPos);
        statusPanel.setVisible(true);
        setLocation(new Point(15, 15));
        setSize(new Dimension(600, 470));
        setPreferredSize(new Dimension(600, 470));
        // Below 320 by 260 the plot and the status row would have too little room, so the frame
        // cannot shrink further.
        setMinimumSize(new Dimension(320, 260));
        // fill in the contentPane
        getContentPane().setLayout(new BorderLayout(0, 0));
        getContentPane().add(formulaPlot, BorderLayout.CENTER);
        getContentPane().add(statusPanel, BorderLayout.SOUTH);
    }

    // Initialize the menu
    public void initMenus(final JMenu menuWindow) {
        // Window menu setup is left to the superclass; this method adds only the two popup menus.
        super.initMenus(menuWindow);

        // Initialize menu for plot area
        plotMenu = new JPopupMenu("plotMenu");
        // These starting labels are placeholders: displayPlotMenu and displayNorthMenu rewrite the
        // toggle labels from the plot's state each time a menu is shown.
        changeXScale = new JMenuItem("Change X-scale...");
        plotMenu.add(changeXScale);
        changeYScale = new JMenuItem("Change Y-scale...");
        plotMenu.add(changeYScale);
        selectFormula = new JMenuItem("Select Formula...");
        plotMenu.add(selectFormula);
        toggleMarkers = new JMenuItem("Show Markers");
        plotMenu.add(toggleMarkers);
        toggleColor = new JMenuItem("Don't use Color");
        plotMenu.add(toggleColor);

        // Initialize menu for north panel or scale
        northMenu = new JPopupMenu("northMenu");
        toggleTitle = new JMenuItem("Hide Title");
        northMenu.add(toggleTitle);
        editTitle = new JMenuItem("Edit Title...");
        northMenu.add(editTitle);

        // Set action listeners
        changeXScale.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                changeXScaleActionPerformed(e);
            }
        });
        changeYScale.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                changeYScaleActionPerformed(e);
            }
        });
        selectFormula.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                selectFormulaActionPerformed(e);
            }
        });

        toggleTitle.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                toggleTitleActionPerformed(e);
            }
        });
        editTitle.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                editTitleActionPerformed(e);
            }
        });
        toggleMarkers.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                toggleMarkersActionPerformed(e);
            }
        });
        toggleColor.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                toggleColorActionPerformed(e);
            }
        });

    }

    // Disposal
    public void dispose() {
        super.dispose();
    }

    // Event listeners for menu items
    public void changeXScaleActionPerformed(final ActionEvent e) {
        // The menu item is also disabled when rescaling is not allowed; this check covers direct
        // calls to the handler.
        if (formulaPlot.allowsXRescale()) {
            // The dialog is prefilled with the axis's current range, mark count, mark modulus and
            // number format.
            final double min = formulaPlot.getMinXValue();
            final double max = formulaPlot.getMaxXValue();
            final int numMarks = formulaPlot.getNumXMarks();
            final int markMod = formulaPlot.getMarkXMod();
            final NumberFormat nf = formulaPlot.getXFormat();
            final ScaleDLOG scaleDialog = new ScaleDLOG(
                    "Edit X-axis scale", min, max, numMarks, markMod, nf);
            scaleDialog
                    .addPropertiesChangeListener(new PropertiesChangeListener() {
                        public void propertiesChange(final PropertiesChangeEvent e) {
                            // Indexes 0 to 3 follow the order the dialog was given min, max,
                            // numMarks and markMod; the casts fail if the dialog reports other
                            // types.
                            final Double theMin = (Double) e.getNewValueAt(0);
                            final Double theMax = (Double) e.getNewValueAt(1);
                            final Integer theNumMarks = (Integer) e
                                    .getNewValueAt(2);
                            final Integer theMarkMod = (Integer) e
                                    .getNewValueAt(3);
                            // For a JLineplot, setXAxis also calls resetPlot after storing the new
                            // axis.
                            formulaPlot.setXAxis(true, theMin.doubleValue(),
                                    theMax.doubleValue(), theNumMarks.intValue(),
                                    theMarkMod.intValue());
                            formulaPlot.repaint();
                        }
                    });
            scaleDialog.displayDialog();
        }
    }

    public void changeYScaleActionPerformed(final ActionEvent e) {
        // Mirrors the X-scale handler, reading and writing the Y axis instead.
        if (formulaPlot.allowsYRescale()) {
            final double min = formulaPlot.getMinYValue();
            final double max = formulaPlot.getMaxYValue();
            final int numMarks = formulaPlot.getNumYMarks();
            final int markMod = formulaPlot.getMarkYMod();
            final NumberFormat nf = formulaPlot.getYFormat();
            final ScaleDLOG scaleDialog = new ScaleDLOG(
                    "Edit Y-axis scale", min, max, numMarks, markMod, nf);
            scaleDialog
                    .addPropertiesChangeListener(new PropertiesChangeListener() {
                        public void propertiesChange(final PropertiesChangeEvent e) {
                            final Double theMin = (Double) e.getNewValueAt(0);
                            final Double theMax = (Double) e.getNewValueAt(1);
                            final Integer theNumMarks = (Integer) e
                                    .getNewValueAt(2);
                            final Integer theMarkMod = (Integer) e
                                    .getNewValueAt(3);
                            formulaPlot.setYAxis(true, theMin.doubleValue(),
                                    theMax.doubleValue(), theNumMarks.intValue(),
                                    theMarkMod.intValue());
                            formulaPlot.repaint();
                        }
                    });
            scaleDialog.displayDialog();
        }
    }

    /**
     * The plot runs the formula choice itself; the menu item is always enabled.
     */
    public void selectFormulaActionPerformed(final ActionEvent e) {
        formulaPlot.selectFormula();
    }

    /**
     * Each toggle flips a flag held by the plot, then repaints so the change shows at once.
     */
    public void toggleTitleActionPerformed(final ActionEvent e) {
        formulaPlot.toggleDrawTitle();
        formulaPlot.repaint();
    }

    public void editTitleActionPerformed(final ActionEvent e) {
        final StringDLOG titleDialog = new StringDLOG("Edit Title",
                "Title:", formulaPlot.getTitle(),
                "Enter new title into this field");
        titleDialog
                .addPropertiesChangeListener(new PropertiesChangeListener() {
                    public void propertiesChange(final PropertiesChangeEvent e) {
                        // The title dialog reports a single value, the edited string, at index 0.
                        final String newTitle = (String) e.getNewValueAt(0);
                        formulaPlot.setTitle(newTitle);
                        formulaPlot.repaint();
                    }
                });
        titleDialog.displayDialog();
    }

    public void toggleMarkersActionPerformed(final ActionEvent e) {
        formulaPlot.toggleUseMarkers();
        formulaPlot.repaint();
    }

    public void toggleColorActionPerformed(final ActionEvent e) {
        formulaPlot.toggleUseColor();
        formulaPlot.repaint();
    }

    // Handle plot actions: 0 = plot area, 1 = west, 2 = north,
    // 3 = east, 4 = south
    public void formulaPlotActionPerformed(final PlotActionEvent e) {
        // Type 0 is the plot area and 1 to 4 the west, north, east and south borders; case 4 has
        // no break and falls into default, which does nothing more.
        final int eventType = e.getType();
        switch (eventType) {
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
            default:
                break;
        }
    }

    /**
     * Flips the popup left or up when it would run past the frame's right or bottom edge: in a
     * 600-wide frame with a 150-wide menu, a click at x 500 exceeds 450, so the menu opens at x
     * 350.
     */
    private void displayMenu(final JPopupMenu menu, int x, int y) {
        final Dimension frameSize = getSize();
        final Dimension menuSize = menu.getSize();
        x = x > frameSize.width - menuSize.width ? x - menuSize.width : x;
        y = y > frameSize.height - menuSize.height ? y - menuSize.height : y;
        menu.show(this, x, y);
    }

    /**
     * Items are enabled by what this plot type allows, and labels name the action the next click
     * will take, so they are refreshed before every showing.
     */
    private void displayPlotMenu(final PlotActionEvent e) {
        changeXScale.setEnabled(formulaPlot.allowsXRescale());
        changeYScale.setEnabled(formulaPlot.allowsYRescale());
        selectFormula.setEnabled(true); // Always enabled...
        if (formulaPlot.getUseMarkers())
            toggleMarkers.setText("Hide Markers");
        else
            toggleMarkers.setText("Show Markers");
        toggleMarkers.setEnabled(formulaPlot.allowsMarkers());
        if (formulaPlot.getUseColor())
            toggleColor.setText("Don't use Color");
        else
            toggleColor.setText("Use Color");

        // Convert e.getPoint to relative coordinates in this window
        final Point p = SwingUtilities.convertPoint(formulaPlot,
                e.getPoint().x, e.getPoint().y, this);
        // displayMenu compares these frame-relative coordinates with the frame's size, and shows
        // the menu relative to this frame, so the conversion must come first.
        displayMenu(plotMenu, p.x, p.y);
    }

    private void displayWestMenu(final PlotActionEvent e) {
    }

    /**
     * The title item's label is set from whether the plot currently draws its title.
     */
    private void displayNorthMenu(final PlotActionEvent e) {
        if (formulaPlot.getDrawTitle())
            toggleTitle.setText("Hide Title");
        else
            toggleTitle.setText("Show Title");
        // Convert e.getPoint to relative coordinates in this window
        final Point p = SwingUtilities.convertPoint(formulaPlot,
                e.getPoint().x, e.getPoint().y, this);
        displayMenu(northMenu, p.x, p.y);
    }

    private void displayEastMenu(final PlotActionEvent e) {
    }

    private void displaySouthMenu(final PlotActionEvent e) {
    }

    // PRINTING

    // Get size of contents
    protected Dimension getContentSize() {
        // Only the plot's size is reported, so the status panel is left out of the printed
        // content.
        return formulaPlot.getSize();
    }

    // Print contents
    protected void printContents(final Graphics g) {
        formulaPlot.paintFormulaPlot(g, false);
    }

    // Print a page
    protected int doPrintPage(final Graphics g, final int pageWidth,
                              final int pageHeight, final int pageIndex) {
        // Only page index 0 exists: the plot is drawn scaled to that one page, and every later
        // index returns NO_SUCH_PAGE, which ends the print job.
        if (pageIndex == 0) {
            formulaPlot.printFormulaPlot(g, pageWidth, pageHeight);
            return Printable.PAGE_EXISTS;
        } else {
            return Printable.NO_SUCH_PAGE;
        }
    }

}
