package com.zalrelio.riskframes;

import com.zalrelio.statutils.JConvergenceFract;
import com.zalrelio.statutils.JConvergenceInvFract;
import com.zalrelio.statutils.JConvergenceMean;
import com.zalrelio.statutils.JConvergenceMinMax;
import com.zalrelio.statutils.JConvergenceStdev;
import com.zalrelio.statutils.JDensityPlot;
import com.zalrelio.statutils.JStatPlotFrame;
import com.zalrelio.statutils.JTimeseries;
import com.zalrelio.statutils.StatisticsOwner;
import com.zalrelio.toolbox.ButtonbarActionHandler;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.JXFrame;
import com.zalrelio.toolbox.Supervisor;
import java.awt.Point;
import java.awt.event.InputEvent;
import javax.swing.JOptionPane;
import no.lorlalor.graphs.IconOwner;
import no.lorlalor.graphs.rendering.JGraphCanvas;

public class RiskFrame extends JXFrame implements ButtonbarActionHandler,
		                                          Supervisor{
	
	private static int	XLOC_PLOT_OFFSET = 15;
	private static int	YLOC_PLOT_OFFSET = 15;
	
	private JGraphCanvas	graphCanvas;
	
	/**
	 * Builds one density plot holding every selected statistics node. Any other selected icons are
	 * skipped. The x range is widened to cover all nodes, so each curve fits on one shared axis.
	 */
	public void	createCombinedDensityPlot(){
		
		JDensityPlot	densityPlot	= new JDensityPlot("Density Plot");
		
		int		selCount = graphCanvas.getIconSelectionCount();
		IconOwner	io    = null;
		StatisticsOwner	so    = null;
		String		soName = "???";
		int		statOwnerCount = 0;
		double	minX	= 0.0;
		double	maxX	= 0.0;
		for (int j=0;j<selCount;j++){
			io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner){
				so = (StatisticsOwner)io;
				densityPlot.addStatOwner(so);
				statOwnerCount++;
				// The first node sets the frame title, number format and unit, and is the starting
				// point for the range. Later nodes are assumed to share that format and unit.
				if (statOwnerCount==1){
					soName = so.getName();
					densityPlot.setXFormat(so.getFormat());
					densityPlot.setXAxisUnitStr(so.getUnitString());
					minX = so.getMinimum();
					maxX = so.getMaximum();
				}
				else{
					// This widens the range to the smallest minimum and the largest maximum seen.
					// For example, nodes with [2,8] and [5,12] give a range of [2,12].
					minX = (so.getMinimum()<minX) ? so.getMinimum():minX;
					maxX = (so.getMaximum()>maxX) ? so.getMaximum():maxX;
				}
			}
		}
		// The nodes are already added to the plot before this check. If the check fails, the plot
		// is simply dropped and no frame is made. The allowed count comes from the plot itself,
		// not from this class.
		if (statOwnerCount<densityPlot.getMinOwnerCount()){
			JOptionPane.showMessageDialog(	JXApplication.GET_APP(),
											"Too few data nodes selected",
											"Error",
											JOptionPane.ERROR_MESSAGE,
											null);
			return;
		}
		if (statOwnerCount>densityPlot.getMaxOwnerCount()){
			JOptionPane.showMessageDialog(	JXApplication.GET_APP(),
											"Too many data nodes selected",
											"Error",
											JOptionPane.ERROR_MESSAGE,
											null);
			return;
		}

		// This is set only once the count is known to be valid. It uses the range combined over
		// all nodes, not the first node's range alone.
		densityPlot.setAdjustedXScale(minX,maxX);
		String	frameName;
		// With more than one node, only the first node's name is shown, followed by "...". The
		// "???" default can only show up if the plot allows zero nodes.
		if (statOwnerCount==1)frameName = "Density Plot: "+soName;
		else				  frameName = "Density Plots: "+soName+"...";

		// The density plot always uses this id. Every plot type here uses one fixed id, and its
		// individual and combined versions share it.
		JStatPlotFrame	frame = new JStatPlotFrame(	frameName,
						JXApplication.GET_APP(),
						this,
						-2007,
						densityPlot);
		JXApplication.ADD_PRINTABLE_FRAME(frame);
	}
	
	
	/**
	 * Holding Shift opens one plot window per selected node. Without Shift, all selected nodes go
	 * into a single combined plot.
	 */
	public void doTimeseries(int	modifiers){
		
		boolean	shiftKeyPressed = (modifiers&InputEvent.SHIFT_MASK)!=0;
		if (shiftKeyPressed)createIndividualTimeseriesPlots();
		else				createCombinedTimeseriesPlot();
	}

	/**
	 * Makes a separate timeseries window for each selected statistics node. These windows skip the
	 * min/max owner count check, so any number of nodes can be chosen, including none.
	 */
	public void	createIndividualTimeseriesPlots(){
		
		int		selCount = graphCanvas.getIconSelectionCount();
		IconOwner	io    = null;
		StatisticsOwner	so    = null;
		// Each new window is shifted down and right by one offset step from the last, so they
		// stack in a cascade. For example, windows land at (15,15), then (30,30), then (45,45).
		Point		loc   = new Point(XLOC_PLOT_OFFSET,YLOC_PLOT_OFFSET);
		
		for (int j=0;j<selCount;j++){
			io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner){
				so = (StatisticsOwner)io;
				JTimeseries timeseries = new JTimeseries("Timeseries Plot");
				timeseries.addStatOwner(so);

				JStatPlotFrame frame = new JStatPlotFrame("Timeseries Plot: "+so.getName(),
								JXApplication.GET_APP(),
								this,
								-2008,
								timeseries);
				JXApplication.ADD_PRINTABLE_FRAME(frame);
				// A copy is passed here so that moving loc afterwards does not change where this
				// frame was placed. The location is set after the frame is registered.
				frame.setLocation(new Point(loc));
				loc.x += XLOC_PLOT_OFFSET;
				loc.y += YLOC_PLOT_OFFSET;
			}
		}	
	}

	
	/**
	 * This puts all selected statistics nodes into one timeseries plot. Timeseries plots take no
	 * format, unit or scale from the nodes.
	 */
	public void	createCombinedTimeseriesPlot(){
		
		JTimeseries	timeseries	= new JTimeseries("Timeseries plot");
		
		int		selCount = graphCanvas.getIconSelectionCount();
		IconOwner	io    = null;
		StatisticsOwner	so    = null;
		String		soName = "???";
		int		statOwnerCount = 0;
		for (int j=0;j<selCount;j++){
			io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner){
				so = (StatisticsOwner)io;
				timeseries.addStatOwner(so);
				statOwnerCount++;
				if (statOwnerCount==1){
					soName = so.getName();
				}
			}
		}
		if (statOwnerCount<timeseries.getMinOwnerCount()){
			JOptionPane.showMessageDialog(	JXApplication.GET_APP(),
											"Too few data nodes selected",
											"Error",
											JOptionPane.ERROR_MESSAGE,
											null);
			return;
		}
		if (statOwnerCount>timeseries.getMaxOwnerCount()){
			JOptionPane.showMessageDialog(	JXApplication.GET_APP(),
											"Too many data nodes selected",
											"Error",
											JOptionPane.ERROR_MESSAGE,
											null);
			return;
		}
		String	frameName;
		if (statOwnerCount==1)frameName = "Timeseries Plot: "+soName;
		else				  frameName = "Timeseries Plots: "+soName+"...";

		JStatPlotFrame	frame = new JStatPlotFrame(	frameName,
						JXApplication.GET_APP(),
						this,
						-2008,
						timeseries);
		JXApplication.ADD_PRINTABLE_FRAME(frame);
	}
	

	/**
	 * The modifiers value is ignored. Convergence plots are always opened one window per node. The
	 * combined versions below are not reached from these handlers.
	 */
	public void	doConvergenceMean(int	modifiers){
		createIndividualConvergenceMeanPlots();
	}

	public void	createIndividualConvergenceMeanPlots(){
		
		int			selCount = graphCanvas.getIconSelectionCount();
		IconOwner	io    = null;
		StatisticsOwner		so    = null;
		Point		loc   = new Point(XLOC_PLOT_OFFSET,YLOC_PLOT_OFFSET);

		for (int j=0;j<selCount;j++){
			io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner){
				JConvergenceMean	convPlot	= new JConvergenceMean("Convergence of Mean");
				so = (StatisticsOwner)io;
				convPlot.addStatOwner(so);
				convPlot.setYFormat(so.getFormat());
				convPlot.setYAxisUnitStr(so.getUnitString());
				// The y scale is set from this node's own full value range.
				convPlot.setAdjustedYScale(so.getMinimum(),so.getMaximum());
				convPlot.setXAxisUnitStr("Percentage of simulations");

				JStatPlotFrame frame = new JStatPlotFrame(	"Conv. of Mean: "+so.getName(),
							JXApplication.GET_APP(),
							this,
							-2011,
							convPlot);
				JXApplication.ADD_PRINTABLE_FRAME(frame);
				frame.setLocation(new Point(loc));
				loc.x += XLOC_PLOT_OFFSET;
				loc.y += YLOC_PLOT_OFFSET;
			}
		}	
	}

	
	/**
	 * All selected nodes share one y axis. Its format, unit and scale come from the first node
	 * only, so values from other nodes outside that range are not counted when setting the scale.
	 */
	public void	createCombinedConvergenceMeanPlot(){
		
		JConvergenceMean	convPlot	= new JConvergenceMean("Convergence of Mean");
		
		int			selCount = graphCanvas.getIconSelectionCount();
		IconOwner	io    = null;
		StatisticsOwner		so    = null;
		String		soName = "???";
		int			statOwnerCount = 0;
		for (int j=0;j<selCount;j++){
			io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner){
				so = (StatisticsOwner)io;
				convPlot.addStatOwner(so);
				statOwnerCount++;
				if (statOwnerCount==1){
					soName = so.getName();
					convPlot.setYFormat(so.getFormat());
					convPlot.setYAxisUnitStr(so.getUnitString());
					convPlot.setAdjustedYScale(so.getMinimum(),so.getMaximum());
				}
			}
		}
		// The x axis label is set before the count check. On rejection the plot is thrown away
		// anyway, so the order does not matter.
		convPlot.setXAxisUnitStr("Percentage of simulations");
		if (statOwnerCount<convPlot.getMinOwnerCount()){
			JOptionPane.showMessageDialog(	JXApplication.GET_APP(),
											"Too few data nodes selected",
											"Error",
											JOptionPane.ERROR_MESSAGE,
											null);
			return;
		}
		if (statOwnerCount>convPlot.getMaxOwnerCount()){
			JOptionPane.showMessageDialog(	JXApplication.GET_APP(),
											"Too many data nodes selected",
											"Error",
											JOptionPane.ERROR_MESSAGE,
											null);
			return;
		}
		String	frameName;
		if (statOwnerCount==1)frameName = "Conv. of Mean: "+soName;
		else				  frameName = "Conv. of Mean: "+soName+"...";

		JStatPlotFrame	frame = new JStatPlotFrame(	frameName,
						JXApplication.GET_APP(),
						this,
						-2011,
						convPlot);
		JXApplication.ADD_PRINTABLE_FRAME(frame);
	}

	public void	doConvergenceStdev(int	modifiers){
		createIndividualConvergenceStdevPlots();
	}

	public void	createIndividualConvergenceStdevPlots(){
		
		int			selCount = graphCanvas.getIconSelectionCount();
		IconOwner	io    = null;
		StatisticsOwner		so    = null;
		Point		loc   = new Point(XLOC_PLOT_OFFSET,YLOC_PLOT_OFFSET);

		for (int j=0;j<selCount;j++){
			io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner){
				JConvergenceStdev	convPlot	= new JConvergenceStdev("Convergence of Standard Deviation");
				so = (StatisticsOwner)io;
				convPlot.addStatOwner(so);
				convPlot.setYFormat(so.getFormat());
				convPlot.setYAxisUnitStr(so.getUnitString());
				// A standard deviation of values inside [min,max] can never be more than half the
				// range. So the scale runs from zero to that limit. For example, min 10 and max 30
				// give a scale of 0 to 10.
				convPlot.setAdjustedYScale(0.0,(so.getMaximum()-so.getMinimum())/2.0);
				convPlot.setXAxisUnitStr("Percentage of simulations");

				JStatPlotFrame frame = new JStatPlotFrame(	"Conv. of St.dev.: "+so.getName(),
							JXApplication.GET_APP(),
							this,
							-2012,
							convPlot);
				JXApplication.ADD_PRINTABLE_FRAME(frame);
				frame.setLocation(new Point(loc));
				loc.x += XLOC_PLOT_OFFSET;
				loc.y += YLOC_PLOT_OFFSET;
			}
		}	
	}

	
	/**
	 * This follows the same pattern as the combined mean plot. The standard deviation scale, zero
	 * to half the range, is taken from the first node only.
	 */
	public void	createCombinedConvergenceStdevPlot(){
		
		JConvergenceStdev	convPlot	= new JConvergenceStdev("Convergence of Standard Deviation");
		
		int			selCount = graphCanvas.getIconSelectionCount();
		IconOwner	io    = null;
		StatisticsOwner		so    = null;
		String		soName = "???";
		int			statOwnerCount = 0;
		for (int j=0;j<selCount;j++){
			io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner){
				so = (StatisticsOwner)io;
				convPlot.addStatOwner(so);
				statOwnerCount++;
				if (statOwnerCount==1){
					soName = so.getName();
					convPlot.setYFormat(so.getFormat());
					convPlot.setYAxisUnitStr(so.getUnitString());
					// Only the first node's range is used here. A later node with a wider range
					// would get no extra room on the axis.
					convPlot.setAdjustedYScale(0.0,(so.getMaximum()-so.getMinimum())/2.0);
				}
			}
		}
		convPlot.setXAxisUnitStr("Percentage of simulations");
		if (statOwnerCount<convPlot.getMinOwnerCount()){
			JOptionPane.showMessageDialog(	JXApplication.GET_APP(),
											"Too few data nodes selected",
											"Error",
											JOptionPane.ERROR_MESSAGE,
											null);
			return;
		}
		if (statOwnerCount>convPlot.getMaxOwnerCount()){
			JOptionPane.showMessageDialog(	JXApplication.GET_APP(),
											"Too many data nodes selected",
											"Error",
											JOptionPane.ERROR_MESSAGE,
											null);
			return;
		}
		String	frameName;
		if (statOwnerCount==1)frameName = "Conv. of St.dev.: "+soName;
		else				  frameName = "Conv. of St.dev.: "+soName+"...";

		JStatPlotFrame	frame = new JStatPlotFrame(	frameName,
						JXApplication.GET_APP(),
						this,
						-2012,
						convPlot);
		JXApplication.ADD_PRINTABLE_FRAME(frame);
	}
	
	public void	doConvergenceFract(int	modifiers){
		createIndividualConvergenceFractPlots();
	}

	/**
	 * Makes one percentile convergence window per node. Each is scaled to that node's own minimum
	 * and maximum values.
	 */
	public void	createIndividualConvergenceFractPlots(){
		
		int	selCount = graphCanvas.getIconSelectionCount();
		IconOwner		io    = null;
		StatisticsOwner	so    = null;
		Point			loc   = new Point(XLOC_PLOT_OFFSET,YLOC_PLOT_OFFSET);

		for (int j=0;j<selCount;j++){
			io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner){
				JConvergenceFract	convPlot	= new JConvergenceFract("Convergence of Percentiles");
				so = (StatisticsOwner)io;
				convPlot.addStatOwner(so);
				convPlot.setYFormat(so.getFormat());
				convPlot.setYAxisUnitStr(so.getUnitString());
				convPlot.setAdjustedYScale(so.getMinimum(),so.getMaximum());
				convPlot.setXAxisUnitStr("Percentage of simulations");

				JStatPlotFrame frame = new JStatPlotFrame(	"Conv. of Percentiles: "+so.getName(),
							JXApplication.GET_APP(),
							this,
							-2013,
							convPlot);
				JXApplication.ADD_PRINTABLE_FRAME(frame);
				frame.setLocation(new Point(loc));
				loc.x += XLOC_PLOT_OFFSET;
				loc.y += YLOC_PLOT_OFFSET;
			}
		}	
	}

	
	/**
	 * Combined percentile plot. Its format, unit and y scale come from the first selected node
	 * only.
	 */
	public void	createCombinedConvergenceFractPlot(){
		
		JConvergenceFract	convPlot	= new JConvergenceFract("Convergence of Percentiles");
		
		int			selCount = graphCanvas.getIconSelectionCount();
		IconOwner	io    = null;
		StatisticsOwner		so    = null;
		String		soName = "???";
		int			statOwnerCount = 0;
		for (int j=0;j<selCount;j++){
			io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner){
				so = (StatisticsOwner)io;
				convPlot.addStatOwner(so);
				statOwnerCount++;
				if (statOwnerCount==1){
					soName = so.getName();
					convPlot.setYFormat(so.getFormat());
					convPlot.setYAxisUnitStr(so.getUnitString());
					convPlot.setAdjustedYScale(so.getMinimum(),so.getMaximum());
				}
			}
		}
		convPlot.setXAxisUnitStr("Percentage of simulations");
		if (statOwnerCount<convPlot.getMinOwnerCount()){
			JOptionPane.showMessageDialog(	JXApplication.GET_APP(),
											"Too few data nodes selected",
											"Error",
											JOptionPane.ERROR_MESSAGE,
											null);
			return;
		}
		if (statOwnerCount>convPlot.getMaxOwnerCount()){
			JOptionPane.showMessageDialog(	JXApplication.GET_APP(),
											"Too many data nodes selected",
											"Error",
											JOptionPane.ERROR_MESSAGE,
											null);
			return;
		}
		String	frameName;
		if (statOwnerCount==1)frameName = "Conv. of Percentiles: "+soName;
		else				  frameName = "Conv. of Percentiles: "+soName+"...";

		JStatPlotFrame	frame = new JStatPlotFrame(	frameName,
						JXApplication.GET_APP(),
						this,
						-2013,
						convPlot);
		JXApplication.ADD_PRINTABLE_FRAME(frame);
	}
	
	public void	doConvergenceInvFract(int	modifiers){
		createIndividualConvergenceInvFractPlots();
	}

	/**
	 * Inverse percentile plots show probabilities on the y axis. For that reason, no number
	 * format, unit or scale is taken from the node.
	 */
	public void	createIndividualConvergenceInvFractPlots(){
		
		int			selCount = graphCanvas.getIconSelectionCount();
		IconOwner	io    = null;
		StatisticsOwner		so    = null;
		Point		loc   = new Point(XLOC_PLOT_OFFSET,YLOC_PLOT_OFFSET);

		for (int j=0;j<selCount;j++){
			io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner){
				JConvergenceInvFract	convPlot	= new JConvergenceInvFract("Convergence of Inverse Percentiles");
				so = (StatisticsOwner)io;
				convPlot.addStatOwner(so);
				convPlot.setYAxisUnitStr("Probabilities");
				convPlot.setXAxisUnitStr("Percentage of simulations");

				JStatPlotFrame frame = new JStatPlotFrame(	"Conv. of Inv. Percentiles: "+so.getName(),
							JXApplication.GET_APP(),
							this,
							-2014,
							convPlot);
				JXApplication.ADD_PRINTABLE_FRAME(frame);
				frame.setLocation(new Point(loc));
				loc.x += XLOC_PLOT_OFFSET;
				loc.y += YLOC_PLOT_OFFSET;
			}
		}	
	}

	
	/**
	 * Combined inverse percentile plot. Apart from the first node's name used in the title,
	 * nothing is taken from the nodes, so the axis labels are fixed.
	 */
	public void	createCombinedConvergenceInvFractPlot(){
		
		JConvergenceInvFract	convPlot	= new JConvergenceInvFract("Convergence of Inverse Percentiles");
		
		int			selCount = graphCanvas.getIconSelectionCount();
		IconOwner	io    = null;
		StatisticsOwner		so    = null;
		String		soName = "???";
		int			statOwnerCount = 0;
		for (int j=0;j<selCount;j++){
			io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner){
				so = (StatisticsOwner)io;
				convPlot.addStatOwner(so);
				statOwnerCount++;
				if (statOwnerCount==1){
					soName = so.getName();
				}
			}
		}
		// The labels are set after the loop because they do not depend on any node.
		convPlot.setYAxisUnitStr("Probabilities");
		convPlot.setXAxisUnitStr("Percentage of simulations");
		if (statOwnerCount<convPlot.getMinOwnerCount()){
			JOptionPane.showMessageDialog(	JXApplication.GET_APP(),
											"Too few data nodes selected",
											"Error",
											JOptionPane.ERROR_MESSAGE,
											null);
			return;
		}
		if (statOwnerCount>convPlot.getMaxOwnerCount()){
			JOptionPane.showMessageDialog(	JXApplication.GET_APP(),
											"Too many data nodes selected",
											"Error",
											JOptionPane.ERROR_MESSAGE,
											null);
			return;
		}
		String	frameName;
		if (statOwnerCount==1)frameName = "Conv. of Inv. Percentiles: "+soName;
		else				  frameName = "Conv. of Inv. Percentiles: "+soName+"...";

		JStatPlotFrame	frame = new JStatPlotFrame(	frameName,
						JXApplication.GET_APP(),
						this,
						-2014,
						convPlot);
		JXApplication.ADD_PRINTABLE_FRAME(frame);
	}
	

	public void	doConvergenceMinMax(int	modifiers){
		createIndividualConvergenceMinMaxPlots();
	}

	/**
	 * Makes one min/max convergence window per node. Each is scaled to that node's own value
	 * range, and the windows are cascaded like the other individual plots.
	 */
	public void	createIndividualConvergenceMinMaxPlots(){
		
		int			selCount = graphCanvas.getIconSelectionCount();
		IconOwner	io    = null;
		StatisticsOwner		so    = null;
		Point		loc   = new Point(XLOC_PLOT_OFFSET,YLOC_PLOT_OFFSET);

		for (int j=0;j<selCount;j++){
			io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner){
				JConvergenceMinMax	convPlot	= new JConvergenceMinMax("Convergence of Min/Max");
				so = (StatisticsOwner)io;
				convPlot.addStatOwner(so);
				convPlot.setYFormat(so.getFormat());
				convPlot.setYAxisUnitStr(so.getUnitString());
				convPlot.setAdjustedYScale(so.getMinimum(),so.getMaximum());
				convPlot.setXAxisUnitStr("Percentage of simulations");

				JStatPlotFrame frame = new JStatPlotFrame(	"Conv. of Min/Max: "+so.getName(),
							JXApplication.GET_APP(),
							this,
							-2015,
							convPlot);
				JXApplication.ADD_PRINTABLE_FRAME(frame);
				frame.setLocation(new Point(loc));
				loc.x += XLOC_PLOT_OFFSET;
				loc.y += YLOC_PLOT_OFFSET;
			}
		}	
	}

	
	/**
	 * Combined min/max plot. Its format, unit and y scale are taken from the first selected node
	 * only.
	 */
	public void	createCombinedConvergenceMinMaxPlot(){
		
		JConvergenceMinMax	convPlot	= new JConvergenceMinMax("Convergence of Min/Max");
		
		int			selCount = graphCanvas.getIconSelectionCount();
		IconOwner	io    = null;
		StatisticsOwner		so    = null;
		String		soName = "???";
		int			statOwnerCount = 0;
		for (int j=0;j<selCount;j++){
			io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner){
				so = (StatisticsOwner)io;
				convPlot.addStatOwner(so);
				statOwnerCount++;
				if (statOwnerCount==1){
					soName = so.getName();
					convPlot.setYFormat(so.getFormat());
					convPlot.setYAxisUnitStr(so.getUnitString());
					convPlot.setAdjustedYScale(so.getMinimum(),so.getMaximum());
				}
			}
		}
		convPlot.setXAxisUnitStr("Percentage of simulations");
		if (statOwnerCount<convPlot.getMinOwnerCount()){
			JOptionPane.showMessageDialog(	JXApplication.GET_APP(),
											"Too few data nodes selected",
											"Error",
											JOptionPane.ERROR_MESSAGE,
											null);
			return;
		}
		if (statOwnerCount>convPlot.getMaxOwnerCount()){
			JOptionPane.showMessageDialog(	JXApplication.GET_APP(),
											"Too many data nodes selected",
											"Error",
											JOptionPane.ERROR_MESSAGE,
											null);
			return;
		}
		String	frameName;
		if (statOwnerCount==1)frameName = "Conv. of Min/Max: "+soName;
		else				  frameName = "Conv. of Min/Max: "+soName+"...";

		JStatPlotFrame	frame = new JStatPlotFrame(	frameName,
						JXApplication.GET_APP(),
						this,
						-2015,
						convPlot);
		JXApplication.ADD_PRINTABLE_FRAME(frame);
	}
	
}// end of class
