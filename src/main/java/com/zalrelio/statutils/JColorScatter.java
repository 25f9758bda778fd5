package com.zalrelio.statutils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import no.lorlalor.collections.Settings;

/**
 * The <tt>JColorScatter</tt> class represents a color scatter plot placed
 * in a container using a <i>delegate</i> L2F and three statistics owners.
 * The first statistics owner represents the <var>X</var>-axis data set,
 * the second the <var>Y</var>-axis data set, and the third determines the
 * data point's color (interpolated from blue via green to red).
 * @see StatisticsOwner
 * @see com.zalrelio.statutils.ColorScatterUI
 * @see #setUI
 * @see #setLookAndFeelProperties
 * @see UIManager#addPropertyChangeListener
 */
public class JColorScatter extends JStatisticsPlot
{
	private static final String uiClassID = "ColorScatterUI";
	/**
	 * 17 colors from blue via green to red, filled in by initialize(), which must run before
	 * painting or the entries are null.
	 */
	private static Color[] scatColor = new Color[17];
	private static boolean DRAW_TITLE = true;
	private static boolean DRAW_LEGEND = true;
	
	/**
	 * Returns the "DRAW_TITLE" variable.
	 * @return the "DRAW_TITLE" variable.
	 */
	public static boolean GET_DRAW_TITLE()
	{
		return DRAW_TITLE;
	}
	
	/**
	 * Sets the "DRAW_TITLE" variable.
	 */
	public static void SET_DRAW_TITLE(boolean drawTitle)
	{
		DRAW_TITLE = drawTitle;
	}
	
	/**
	 * Returns the "DRAW_LEGEND" variable.
	 * @return the "DRAW_LEGEND" variable.
	 */
	public static boolean GET_DRAW_LEGEND()
	{
		return DRAW_LEGEND;
	}
	
	/**
	 * Sets the "DRAW_LEGEND" variable.
	 */
	public static void SET_DRAW_LEGEND(boolean drawLegend)
	{
		DRAW_LEGEND = drawLegend;
	}
	
	/**
	 * Creates a default color scatter with no statistics owners,
	 * no associated label objects and no text string.
	 */
	public JColorScatter()
	{
		updateUI();
		// The static DRAW flags act as defaults for every new plot; toggling one plot also changes
		// them for plots created later.
		setDrawTitle(GET_DRAW_TITLE());
		setDrawLegend(GET_DRAW_LEGEND());
	}
	
	/**
	 * Creates a default color scatter with a title.
	 * @param title the scatter title (shared by all owners).
	 */
	public JColorScatter(String title)
	{
		super(title);
		updateUI();
		setDrawTitle(GET_DRAW_TITLE());
		setDrawLegend(GET_DRAW_LEGEND());
	}
	
	/**
	 * Creates a default color scatter with a given number of statistics owners.
	 * @param numStatOwners the number of empty statistics owners.
	 */
	public JColorScatter(int numStatOwners)
	{
		super(numStatOwners);
		updateUI();
		setDrawTitle(GET_DRAW_TITLE());
		setDrawLegend(GET_DRAW_LEGEND());
	}
	
	/**
	 * Creates a default color scatter with a title and a given number of
	 * statistics owners.
	 * @param title the scatter title (shared by all owners).
	 * @param numStatOwners the number of empty statistics owners.
	 */
	public JColorScatter(String title, int numStatOwners)
	{
		super(title, numStatOwners);
		updateUI();
		setDrawTitle(GET_DRAW_TITLE());
		setDrawLegend(GET_DRAW_LEGEND());
	}
	
	/**
	 * Creates a default color scatter with a title and a set of
	 * statistics owners.
	 * @param title the plot title (shared by all owners).
	 * @param statOwners the vector of statistics owners.
	 */
	public JColorScatter(String title, Vector statOwners)
	{
		// the color scatter accepts only three constant owners
		super(title, statOwners, 3, true);
		updateUI();
		setDrawTitle(GET_DRAW_TITLE());
		setDrawLegend(GET_DRAW_LEGEND());
	}
	
	/**
	 * Initializes the color scatter class properites.
	 */
	public static void initialize()
	{
		setLookAndFeelProperties(UIManager.getLookAndFeel());
		// The delegate mapping is registered again after every look-and-feel change, because the
		// UIManager defaults are replaced then.
		UIManager.addPropertyChangeListener(
			new PropertyChangeListener()
			{
				public void propertyChange(PropertyChangeEvent event)
				{
					if ("lookAndFeel".equals(event.getPropertyName()))
					{
						setLookAndFeelProperties(
							(LookAndFeel)event.getNewValue());
					}
				}
			}
		);

		// setup color scatter color
		scatColor[0] = new Color(0,0,255);
		scatColor[1] = new Color(0,32,224);
		scatColor[2] = new Color(0,64,192);
		scatColor[3] = new Color(0,96,160);
		scatColor[4] = new Color(0,128,128);
		scatColor[5] = new Color(0,160,96);
		scatColor[6] = new Color(0,192,64);
		scatColor[7] = new Color(0,224,32);
		scatColor[8] = new Color(0,255,0);
		scatColor[9] = new Color(32,224,0);
		scatColor[10] = new Color(64,192,0);
		scatColor[11] = new Color(96,160,0);
		scatColor[12] = new Color(128,128,0);
		scatColor[13] = new Color(160,96,0);
		scatColor[14] = new Color(192,64,0);
		scatColor[15] = new Color(224,32,0);
		scatColor[16] = new Color(255,0,0);
	}
	
	/**
	 * Initializes class properties.
	 */
	public static void initialize(Settings s)
	{
		initialize();
		
		// Both flags default to true when the settings hold no value.
		SET_DRAW_TITLE(s.getProperty(
			"com.zalrelio.statutils.JColorScatter.drawTitle", true));
		SET_DRAW_LEGEND(s.getProperty(
			"com.zalrelio.statutils.JColorScatter.drawLegend", true));
	}

	/**
	 * Saves class properties.
	 */
	public static void deinitialize(Settings s)
	{
		s.setProperty("com.zalrelio.statutils.JColorScatter.drawTitle",
			GET_DRAW_TITLE());
		s.setProperty("com.zalrelio.statutils.JColorScatter.drawLegend",
			GET_DRAW_LEGEND());
	}

	/**
	 * Sets the L2F properties for the current Look & Feel.
	 */
	public static void setLookAndFeelProperties(LookAndFeel lookAndFeel)
	{
		String className =
			"com.zalrelio.statutils.ColorScatterUI";
		try
		{
			UIManager.put(uiClassID, className);
			// The class object is stored under its own name as well as under the UI class ID.
			UIManager.put(className, Class.forName(className));
		}
		catch (ClassNotFoundException ex)
		{
			System.err.println(ex);
		}
	}

	/**
	 * Gets the UI delegate for this color scatter <tt>Component</tt> class.
	 * @return the current L2F delegate.
	 */
	public ColorScatterUI getUI()
	{
		return (ColorScatterUI)ui;
	}
	
	/**
	 * Sets the UI delegate for this color scatter <tt>Component</tt> class.
	 * @param ui a delegate object having the superclass (or inferred class)
	 *        <tt>ColorScatterUI</tt>.
	 */
	public void setUI(ColorScatterUI ui)
	{
		super.setUI(ui);
	}

	/**
	 * Updates the UI delegate for this color scatter. The color scatter's UI
	 * delegate will be determined by the current look and feel properties.
	 * @see #setUI
	 */
	public void updateUI()
	{
		// initialize() must have run first; otherwise UIManager has no delegate for this ID.
		setUI((ColorScatterUI)UIManager.getUI(this));
		invalidate();
	}
	
	/**
	 * Returns the UI delegate class ID.
	 */
	public String getUIClassID()
	{
		return uiClassID;
	}
	
	/**
	 * Returns the minimum number of statistics owners that this plot type
	 * can represent.
	 * @return the minimum number of statistics owners that this plot type
	 *         can represent.
	 */
	public int getMinOwnerCount()
	{
		return 3;
	}

	/**
	 * Returns the maximum number of statistics owners that this plot type
	 * can represent.
	 * @return the maximum number of statistics owners that this plot type
	 *         can represent.
	 */
	public int getMaxOwnerCount()
	{
		return 3;
	}
	
	/**
	 * Returns "true" if this plot allows legend symbols for the plot data
	 * representation.
	 * @return "true" if this plot allows legend symbols for the plot data
	 *         representation.
	 */
	public boolean allowsLegendSymbols()
	{
		return false;
	}

	/**
	 * Returns "true" if this plot allows unit for the X-axis.
	 * @return "true" if this plot allows unit for the X-axis.
	 */
	public boolean allowsXAxisUnit()
	{
		return true;
	}

	/**
	 * Returns "true" if this plot allows rescaling for the X-axis.
	 * @return "true" if this plot allows rescaling for the X-axis.
	 */
	public boolean allowsXRescale()
	{
		return true;
	}

	/**
	 * Returns "true" if this plot allows unit for the Y-axis.
	 * @return "true" if this plot allows unit for the Y-axis.
	 */
	public boolean allowsYAxisUnit()
	{
		return true;
	}

	/**
	 * Returns "true" if this plot allows rescaling for the Y-axis.
	 * @return "true" if this plot allows rescaling for the Y-axis.
	 */
	public boolean allowsYRescale()
	{
		return true;
	}

	/**
	 * Returns "true" if this plot allows bitmap plot images.
	 * @return "true" if this plot allows bitmap plot images.
	 */
	public boolean allowsBitmap()
	{
		return true;
	}

	/**
	 * Returns "true" if this plot allows and implements a (ascending)
	 * name sorting of all included statistics owners.
	 * @return "true" if this plot allows a data sort method.
	 */
	public boolean allowsSort()
	{
		return false;
	}

	/**
	 * Toggles the state of the plot title label (whether to display it
	 * or not). The "DRAW_TITLE" variable will be updated.
	 * @see #setDrawTitle
	 * @see #GET_DRAW_TITLE
	 */
	public void toggleDrawTitle()
	{
		super.toggleDrawTitle();
		// Stores this plot's new state as the default for plots created later.
		SET_DRAW_TITLE(drawTitle);
	}
	
	/**
	 * Toggles the state of the plot legend (whether to display it
	 * for multi-owner plots or not). The "DRAW_LEGEND" variable will
	 * be updated.
	 * @see #setDrawLegend
	 * @see #GET_DRAW_LEGEND
	 */
	public void toggleDrawLegend()
	{
		super.toggleDrawLegend();
		SET_DRAW_LEGEND(drawLegend);
	}
	
	private void preparePlot()
	{
		// Only sets the ready flag, so the catch in paintStatisticalPlot takes effect only if this
		// method can throw.
		if (plotIsReady) return;
		
		plotIsReady = true;
	}
	
	/**
	 * Paints the entire plot using the given <tt>Graphics</tt> object.
	 * @param g the <tt>Graphics</tt> object used to paint the plot.
	 * @param isPrinting "true" if the plot output is intented for a printout.
	 */
	public void paintStatisticalPlot(Graphics g, boolean isPrinting)
	{
		int ownerCount = getStatOwnerCount();
		if (ownerCount < 3) return;		// we need three owners
		
		try
		{
			preparePlot();
		}
		catch (Exception ex)
		{
			// the prepare plot error message will be used
			paintMessage(ex.getMessage(), g, isPrinting);
			return;
		}
		
		Rectangle pRect = getPlotRect(isPrinting);
		if (useBitmap)
		{
			Image img = createBitmapImage(isPrinting);
			Graphics imgG = img.getGraphics();
			// The bitmap is drawn at origin 0,0 with the plot's size, so points are placed
			// relative to the image rather than the component.
			Rectangle imgR = new Rectangle(0, 0, pRect.width, pRect.height);
			imgG.setColor(Color.WHITE);
			imgG.fillRect(0, 0, pRect.width, pRect.height);
			paintScatter(imgG, imgR);
			setBitmapImage(img);
		}
		else
		{
			setBitmapImage(null);
			paintScatter(g, pRect);
		}
		// The superclass paints after the scatter, so axes and labels are drawn over the points.
		super.paintStatisticalPlot(g, isPrinting);
	}
	
	private void paintScatter(Graphics g, Rectangle pRect)
	{
		StatisticsOwner sx = getStatOwnerAt(0);
		StatisticsOwner sy = getStatOwnerAt(1);
		StatisticsOwner sz = getStatOwnerAt(2);
		int dataSizeX = sx.getDataSize();
		int dataSizeY = sy.getDataSize();
		int dataSizeZ = sz.getDataSize();
		// Only rows present in all three owners are plotted, so the smallest size bounds the loop.
		int dataSize;

		// find the smallest data size
		if ((dataSizeX <= dataSizeY) && (dataSizeX <= dataSizeZ))
			dataSize = dataSizeX;
		else if ((dataSizeY <= dataSizeX) && (dataSizeY <= dataSizeZ))
			dataSize = dataSizeY;
		else
			dataSize = dataSizeZ;

		double minz = sz.getMinimum();
		double maxz = sz.getMaximum();

		// draw color scatter plot
		for (int i=0; i < dataSize; i++)
		{
			if ((sx.hasMissingValueAt(i) == false) &&
				(sy.hasMissingValueAt(i) == false) &&
				(sz.hasMissingValueAt(i) == false))
			{
				double x = sx.getDataAt(i);
				double y = sy.getDataAt(i);
				double z = sz.getDataAt(i);

				// Maps z linearly onto the 17 colors with rounding: with minz 0 and maxz 8, z=4
				// gives floor(8+0.5)=8, green. A constant z makes the divisor zero.
				int iz = (int)Math.floor(16.0*(z-minz)/(maxz-minz) + 0.5);
				g.setColor(scatColor[iz]);

				// Points outside the current axis ranges are skipped rather than clipped, but they
				// still set the color.
				if ((minXValue <= x) && (x <= maxXValue) &&
					(minYValue <= y) && (y <= maxYValue))
				{
					int ix = (int)Math.floor(0.5 + pRect.x +
						pRect.width*(x-minXValue)/(maxXValue-minXValue));
					// Screen Y grows downward, so y is measured up from the bottom edge of the
					// plot rectangle.
					int iy = (int)Math.floor(0.5 + pRect.y + pRect.height -
						pRect.height*(y-minYValue)/(maxYValue-minYValue));
					// Each point is drawn as a five-pixel plus sign.
					g.drawLine(ix-2, iy, ix+2, iy);
					g.drawLine(ix, iy-2, ix, iy+2);
				}
			}
		}
	}
}
