package com.zalrelio.statutils;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import no.lorlalor.collections.Settings;

/**
The <code>JSpikeplot</code> class implements a statistical histogram
plot.
<P>The horizontal axis is divided into a number of cells, and for each
cell containing samples a spike is drawn whose height is the fraction
of the <CODE>StatisticsOwner</CODE>'s valid samples falling into that cell.

@see		StatisticsOwner
@see		JStatisticsPlot
*/


public class JSpikeplot extends JStatisticsPlot {







	private static final String uiClassID = "SpikeplotUI";



	/**
	 * Class-wide defaults copied into each new plot by its constructors and written back by the
	 * toggle methods.
	 */
	private static boolean DRAW_TITLE = true;
	private static boolean DRAW_LEGEND = true;



	public static boolean GET_DRAW_TITLE() {
		return (DRAW_TITLE);
	}

	public static void SET_DRAW_TITLE(boolean drawTitle) {
		DRAW_TITLE = drawTitle;
	}




	public static boolean GET_DRAW_LEGEND() {
		return (DRAW_LEGEND);
	}

	public static void SET_DRAW_LEGEND(boolean drawLegend) {
		DRAW_LEGEND = drawLegend;
	}







	/**
	 * The number of histogram cells along the x axis.
	 */
	private int			numCells = 401;

	/**
	 * Null, or rebuilt by preparePlot; holds one int[] histogram per owner, in owner order.
	 */
	private Vector		histograms = null;
	/**
	 * Valid sample counts per owner, used to turn cell counts into fractions.
	 */
	private int[]		dataSizes;






	/**
	Instantiates a <code>JSpikeplot</code>.
	<P>This constructor calls <code>updateUI</code>.
	*/
	public JSpikeplot() {
		super();
		// Installs the UI delegate before the axis format and the flags are set on the plot.
		updateUI();

		// The y axis shows fractions of the valid samples, formatted as percentages.
		setYFormatPattern("#0.0 %");
		numYMarks = 9;

		setDrawTitle(GET_DRAW_TITLE());
		setDrawLegend(GET_DRAW_LEGEND());
	}








	/**
	Instantiates a <code>JSpikeplot</code>.
	<P>This constructor calls <code>updateUI</code>.

	@param	title				The title this <code>JSpikeplot</code>
								is to have.
	*/
	public JSpikeplot(String title) {
		super(title);
		updateUI();

		setYFormatPattern("#0.0 %");
		numYMarks = 9;

		setDrawTitle(GET_DRAW_TITLE());
		setDrawLegend(GET_DRAW_LEGEND());
	}








	/**
	Instantiates a <code>JSpikeplot</code>.
	<P>This constructor calls <code>updateUI</code>.

	@param	numStatOwners		How many groups should be prepared for?
	*/
	public JSpikeplot(int numStatOwners) {
		super(numStatOwners);
		updateUI();

		setYFormatPattern("#0.0 %");
		numYMarks = 9;

		setDrawTitle(GET_DRAW_TITLE());
		setDrawLegend(GET_DRAW_LEGEND());
	}








	/**
	Instantiates a <code>JSpikeplot</code>.
	<P>This constructor calls <code>updateUI</code>.

	@param	title				The title this <code>JSpikeplot</code>
								is to have.

	@param	numStatOwners		How many groups should be prepared for?
	*/
	public JSpikeplot(String title, int numStatOwners) {
		super(title, numStatOwners);
		updateUI();

		setYFormatPattern("#0.0 %");
		numYMarks = 9;

		setDrawTitle(GET_DRAW_TITLE());
		setDrawLegend(GET_DRAW_LEGEND());
	}








	/**
	Instantiates a <code>JSpikeplot</code>. The plot will
	be limited to contain data from only one
	<CODE>StatisticsOwner</CODE>.
	<P>This constructor calls <code>updateUI</code>.

	@param	title		The title this <code>JSpikeplot</code>
						is to have.
	@param	so			The specific <code>StatisticsOwner</code>
						this <code>JSpikeplot</code> is to plot data from.
	*/
	public JSpikeplot(String title, StatisticsOwner so) {
		super(title, so, 1, false);
		updateUI();

		setYFormatPattern("#0.0 %");
		numYMarks = 9;

		setDrawTitle(GET_DRAW_TITLE());
		setDrawLegend(GET_DRAW_LEGEND());
	}








	/**
	Instantiates a <code>JSpikeplot</code> plotting data from
	the given <CODE>StatisticsOwner</CODE>s.
	<P>This constructor calls <code>updateUI</code>.

	@param	title		The title this <code>JSpikeplot</code>
						is to have.
	@param	statOwners	The specific <code>Vector</code> of
						<code>StatisticsOwner</code>s
						this <code>JSpikeplot</code> is to plot data from.
	*/
	public JSpikeplot(String title, Vector statOwners) {
		super(title, statOwners, 1, true);
		updateUI();

		setYFormatPattern("#0.0 %");
		numYMarks = 9;

		setDrawTitle(GET_DRAW_TITLE());
		setDrawLegend(GET_DRAW_LEGEND());
	}








	/**
	Registers the UI delegate of this class with the <code>UIManager</code>
	and keeps it registered whenever the look and feel changes.
	*/
	public static void initialize() {

		// Registers the delegate for the current look and feel immediately; the listener below
		// re-registers it after every look-and-feel change.
		setLookAndFeelProperties(UIManager.getLookAndFeel());

		UIManager.addPropertyChangeListener(

			new PropertyChangeListener() {

				public void propertyChange(PropertyChangeEvent event) {
					if("lookAndFeel".equals(event.getPropertyName()))
						setLookAndFeelProperties((LookAndFeel)event.getNewValue());
				}
			}

		);

	}






	/**
	Initializes this class and reads the title and legend drawing
	defaults from <code>s</code>.
	@param s	The <code>Settings</code> to read from.
	*/
	public static void initialize(Settings s) {

		// Registers the delegate before the defaults are read from the settings.
		initialize();

		SET_DRAW_TITLE(s.getProperty("com.zalrelio.statutils.JSpikeplot.drawTitle", true));
		SET_DRAW_LEGEND(s.getProperty("com.zalrelio.statutils.JSpikeplot.drawLegend", true));

	}






	/**
	Stores the title and legend drawing defaults of this class
	in <code>s</code>.
	@param s	The <code>Settings</code> to write to.
	*/
	public static void deinitialize(Settings s) {

		s.setProperty("com.zalrelio.statutils.JSpikeplot.drawTitle", GET_DRAW_TITLE());
		s.setProperty("com.zalrelio.statutils.JSpikeplot.drawLegend", GET_DRAW_LEGEND());

	}






	/**
	Registers <code>SpikeplotUI</code> as the UI delegate of this class
	with the <code>UIManager</code>.
	*/
	public static void setLookAndFeelProperties(LookAndFeel lookAndFeel) {
		String className = "com.zalrelio.statutils.SpikeplotUI";
		try {
			// Maps the class ID to the delegate class name, and the name to the loaded class, so
			// UIManager.getUI can create SpikeplotUI.
			UIManager.put(uiClassID, className);
			UIManager.put(className, Class.forName(className));
		} catch (ClassNotFoundException e) {
			System.err.println(e);
		}
	}






	/**
	Returns the <code>SpikeplotUI</code> that renders this
	<CODE>JSpikeplot</CODE>.
	*/
	public SpikeplotUI getUI() {
		return ((SpikeplotUI)ui);
	}






	/**
	Sets the delegate that renders this <CODE>JSpikeplot</CODE>.
	@param ui			The <code>SpikeplotUI</code> delegate that is to render
						this <CODE>JSpikeplot</CODE>.
	*/
	public void setUI(SpikeplotUI ui) {
		super.setUI(ui);
	}






	/**
	Notification from the <code>UIManager</code> that the L&F has changed.
	Replaces the current UI object with the latest version from the
	<code>UIManager</code>.
	@see JComponent#updateUI
	@see UIManager#getUI
	*/
	public void updateUI() {
		// Depends on setLookAndFeelProperties having run; otherwise the UIManager lookup for this
		// class ID is not registered.
		setUI((SpikeplotUI)UIManager.getUI(this));

		invalidate();
	}






	/**
	Returns the name of the L&F class that renders this
	<CODE>JSpikeplot</CODE>.
	@see JComponent#getUIClassID
	@see UIDefaults#getUI
	*/
	public String getUIClassID() {
		return uiClassID;
	}






	/**
	Tells how many <CODE>StatisticsOwner</CODE> objects this
	<CODE>JSpikeplot</CODE> is prepared to handle.
	@see JStatisticsPlot#getMaxOwnerCount
	*/
	public int getMaxOwnerCount() {
		// At most four owners are plotted.
		return (4);
	}






	/**
	Tells how many cells the horizontal axis of this <CODE>JSpikeplot</CODE>
	has.
	*/
	public int getNumCells() {
		return (numCells);
	}






	/**
	Sets the number of cells the horizontal axis of this <CODE>JSpikeplot</CODE>
	has.
	@param numCells		The number of cells to have along the horizontal axis.
	*/
	public void setNumCells(int numCells) {
		this.numCells = numCells;
		resetPlot();
	}







	/**
	@see JStatisticsPlot#allowsXAxisUnit
	*/
	public boolean allowsXAxisUnit() {
		return (true);
	}








	/**
	Tells whether the horizontal axis of this <code>JSpikeplot</code>
	may be rescaled.

	@see JStatisticsPlot#allowsXRescale
	*/
	public boolean allowsXRescale() {
		return (true);
	}






	/**
	@see JStatisticsPlot#allowsSort
	*/
	public boolean allowsSort() {
		return (false);
	}






	/**
	Sets the horizontal axis of this <code>JSpikeplot</code>.
	<P>Side effects: Flushes any plot preparations.
	@see JStatisticsPlot#setXAxis
	*/
	public void setXAxis(boolean doMark, double minX, double maxX, int xMarks, int xMod) {
		super.setXAxis(doMark, minX, maxX, xMarks, xMod);

		// The histograms depend on the x range, so they are discarded and rebuilt on the next
		// paint.
		resetPlot();
	}






	/**
	Toggles drawing of the title and stores the new state as the
	default for this class.
	@see JStatisticsPlot#toggleDrawTitle
	*/
	public void toggleDrawTitle() {
		super.toggleDrawTitle();

		// Also becomes the default title setting for plots created later.
		SET_DRAW_TITLE(drawTitle);
	}






	/**
	Toggles drawing of the legend and stores the new state as the
	default for this class.
	@see JStatisticsPlot#toggleDrawLegend
	*/
	public void toggleDrawLegend() {
		super.toggleDrawLegend();

		// Also becomes the default legend setting for plots created later.
		SET_DRAW_LEGEND(drawLegend);
	}






	/**
	Forces this <CODE>JSpikeplot</CODE> to recalculate its internals
	before its next <CODE>paint</CODE>.
	*/
	public void resetPlot() {
		super.resetPlot();

		// Dropping the histograms forces preparePlot to rebuild them.
		histograms = null;
	}






	/**
	 * Builds one histogram per owner over [minXValue, maxXValue] and sets maxYValue to the largest
	 * cell fraction across owners. Does nothing while plotIsReady is set.
	 */
	private void preparePlot() {

		int ownerCount = getStatOwnerCount();
		if (plotIsReady) {
			return;
		}

		histograms = new Vector(ownerCount);
		dataSizes = new int[ownerCount];


		int[]				histogram;
		double				maxCell;

		minYValue = 0.0;
		maxYValue = 0.0;

		// For each of the specified StatisticsOwners
		for (int j = 0; j < ownerCount; j++) {
			StatisticsOwner so = getStatOwnerAt(j);

			// create a histogram from this StatisticsOwner
			// numCells cells from minXValue to maxXValue
			histogram = so.getCenteredHistogram(minXValue, maxXValue, numCells);

			histograms.addElement(histogram);

			// calculate this StatisticsOwner's relative maximum cell value
			dataSizes[j] = so.getValidDataSize();

			maxCell = 0;
			for (int i = 0; i < numCells; i++) {
				maxCell = (histogram[i] > maxCell) ? histogram[i] : maxCell;
			}
			// Turns the peak count into a fraction. Example: a peak of 20 with 100 valid samples
			// gives 0.2. An owner with zero valid samples makes this infinite or NaN.
			maxCell /= dataSizes[j];
			maxYValue = (maxCell > maxYValue) ? maxCell : maxYValue;
		}

		// finally readjust the scale
		adjustYScale();

		// Set only after a complete pass, so an exception leaves the plot unprepared and it is
		// retried on the next paint.
		plotIsReady = true;
	}






	/**
	Paints this <CODE>JSpikeplot</CODE>'s appearance on the screen.
	@param g			The <code>Graphics</code> object to use for painting.
	@see JStatisticsPlot#paintStatisticalPlot
	*/
	public void paintStatisticalPlot(Graphics g, boolean isPrinting) {

		int ownerCount = getStatOwnerCount();
		if (ownerCount == 0) {
			return;
		}

		try {
			// Failures while preparing are shown as a message in the plot instead of propagating
			// out of paint.
			preparePlot();
		} catch (Exception ex) {
			paintMessage(ex.getMessage(), g, isPrinting);
			return;
		}



		super.paintStatisticalPlot(g, isPrinting);


		int[]				histogram;
		int					x, y, h;
		int					dataSize;


		Rectangle pRect = getPlotRect(isPrinting);


		// for each of the StatisticsOwners
		for (int j = 0; j < ownerCount; j++) {
			g.setColor(getLineColor(j));
			histogram = (int[])histograms.elementAt(j);

			dataSize = dataSizes[j];

			// paint the contents of the histogram
			for (int i = 0; i < numCells; i++) {

				// Empty cells draw nothing.
				if (histogram[i] > 0) {

					// calculate histogram cell size
					x = (int)(Math.floor(0.5 + pRect.x + (pRect.width * i / numCells)));
					// Scales the cell fraction against maxYValue. Example: height 200, count 20,
					// dataSize 100, maxYValue 0.25 gives 200*20/25 = 160 pixels.
					h = (int)(Math.floor(0.5 + pRect.height * histogram[i] / (dataSize * maxYValue)));
					y = pRect.y + pRect.height - h;
					g.drawRect(x, y, 2, h);

				}

			}

		}

	}

}
