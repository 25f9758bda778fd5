package com.zalrelio.riskframes;

import com.zalrelio.objects.SimDataDoc;
import com.zalrelio.objects.SuperNode;
import com.zalrelio.statutils.JColorScatter;
import com.zalrelio.statutils.JCorrTableFrame;
import com.zalrelio.statutils.JCovTableFrame;
import com.zalrelio.statutils.JHBarchart;
import com.zalrelio.statutils.JIndexTableFrame;
import com.zalrelio.statutils.JLinechart;
import com.zalrelio.statutils.JRankTableFrame;
import com.zalrelio.statutils.JRawDataTableFrame;
import com.zalrelio.statutils.JRegressionPlot;
import com.zalrelio.statutils.JScatterPlot;
import com.zalrelio.statutils.JStatPlotFrame;
import com.zalrelio.statutils.JSummaryTableFrame;
import com.zalrelio.statutils.JVBarchart;
import com.zalrelio.statutils.StatisticsOwner;
import com.zalrelio.toolbox.ButtonbarActionEvent;
import com.zalrelio.toolbox.ButtonbarActionHandler;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.JXFrame;
import com.zalrelio.toolbox.Supervisor;
import java.io.File;
import java.util.Vector;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.GraphPosFinder;
import no.lorlalor.graphs.IconOwner;
import no.lorlalor.graphs.NodeModel;
import no.lorlalor.graphs.rendering.JGraphCanvas;
import no.lorlalor.namesets.NameItemSet;
import no.lorlalor.namesets.NameSet;
import no.lorlalor.namesets.VectorNameSet;
import no.lorlalor.stochutils.params.ParameterException;

@SuppressWarnings("rawtypes")
public class RiskFrame extends JXFrame
        implements ButtonbarActionHandler, Supervisor {

    private static int DEFAULT_NUM_SIMS = 1000;

    private GraphModel currentGraph;
    private JGraphCanvas graphCanvas;
    private JTextField textFieldSimulations = new JTextField();
    private JTextField textFieldOutputs = new JTextField();

    private boolean isSimulating = false;

    private GraphModel currentSimGraph = null;
    private Thread simThread_1 = null;
    private Thread simThread_2 = null;
    private Thread simThread_3 = null;

    private NameItemSet nameItemSet;

    public void doScatterPlot(int modifiers) {
        JScatterPlot scatterPlot =
                new JScatterPlot("Scatter plot");
        // For each selected parameter node in the current graph:
        int selCount = graphCanvas.getIconSelectionCount();
        // Only selected icons that are StatisticsOwners are counted; other selected icons are
        // skipped without error.
        int statOwnerCount = 0;
        for (int j = 0; j < selCount; j++) {
            IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
            if (io instanceof StatisticsOwner) {
                StatisticsOwner so = (StatisticsOwner) io;
                ++statOwnerCount;
                // The first data node sets the X axis format, unit and scale, and the second sets
                // the Y axis; any further nodes are counted but not added.
                if (statOwnerCount == 1) {
                    scatterPlot.addStatOwner(so);
                    scatterPlot.setXFormat(so.getFormat());
                    scatterPlot.setXAxisUnitStr(so.getUnitString());
                    scatterPlot.setAdjustedXScale(
                            so.getMinimum(), so.getMaximum());
                } else if (statOwnerCount == 2) {
                    scatterPlot.addStatOwner(so);
                    scatterPlot.setYFormat(so.getFormat());
                    scatterPlot.setYAxisUnitStr(so.getUnitString());
                    scatterPlot.setAdjustedYScale(
                            so.getMinimum(), so.getMaximum());
                }
            }
        }
        // Limits are checked after the loop, so the count includes nodes past the second even
        // though they were not added to the plot.
        if (statOwnerCount < scatterPlot.getMinOwnerCount()) {
            JOptionPane.showMessageDialog(
                    null, "Too few data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        if (statOwnerCount > scatterPlot.getMaxOwnerCount()) {
            JOptionPane.showMessageDialog(
                    null, "Too many data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        JStatPlotFrame frame =
                new JStatPlotFrame("Scatter Plot", JXApplication.GET_APP(), this,
                        -2021, scatterPlot);
        JXApplication.ADD_PRINTABLE_FRAME(frame);
    }

    public void doRegression(int modifiers) {
        JRegressionPlot regrPlot = new JRegressionPlot("Regression plot");
        // For each selected parameter node in the current graph:
        int selCount = graphCanvas.getIconSelectionCount();
        int statOwnerCount = 0;
        for (int j = 0; j < selCount; j++) {
            IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
            if (io instanceof StatisticsOwner) {
                StatisticsOwner so = (StatisticsOwner) io;
                ++statOwnerCount;
                if (statOwnerCount == 1) {
                    regrPlot.addStatOwner(so);
                    regrPlot.setXFormat(so.getFormat());
                    regrPlot.setXAxisUnitStr(so.getUnitString());
                    regrPlot.setAdjustedXScale(
                            so.getMinimum(), so.getMaximum());
                } else if (statOwnerCount == 2) {
                    regrPlot.addStatOwner(so);
                    regrPlot.setYFormat(so.getFormat());
                    regrPlot.setYAxisUnitStr(so.getUnitString());
                    regrPlot.setAdjustedYScale(
                            so.getMinimum(), so.getMaximum());
                }
            }
        }
        if (statOwnerCount < regrPlot.getMinOwnerCount()) {
            JOptionPane.showMessageDialog(
                    null, "Too few data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        if (statOwnerCount > regrPlot.getMaxOwnerCount()) {
            JOptionPane.showMessageDialog(
                    null, "Too many data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        JStatPlotFrame frame =
                new JStatPlotFrame("Regression Plot", JXApplication.GET_APP(), this,
                        -2024, regrPlot);
        JXApplication.ADD_PRINTABLE_FRAME(frame);
    }

    public void doColorScatter(int modifiers) {
        JColorScatter colorScatter = new JColorScatter("Color scatter plot");
        int selCount = graphCanvas.getIconSelectionCount();
        int statOwnerCount = 0;
        for (int j = 0; j < selCount; j++) {
            IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
            if (io instanceof StatisticsOwner) {
                StatisticsOwner so = (StatisticsOwner) io;
                ++statOwnerCount;
                if (statOwnerCount == 1) {
                    colorScatter.addStatOwner(so);
                    colorScatter.setXFormat(so.getFormat());
                    colorScatter.setXAxisUnitStr(so.getUnitString());
                    colorScatter.setAdjustedXScale(
                            so.getMinimum(), so.getMaximum());
                } else if (statOwnerCount == 2) {
                    colorScatter.addStatOwner(so);
                    colorScatter.setYFormat(so.getFormat());
                    colorScatter.setYAxisUnitStr(so.getUnitString());
                    colorScatter.setAdjustedYScale(
                            so.getMinimum(), so.getMaximum());
                } else if (statOwnerCount == 3) {
                    colorScatter.addStatOwner(so);
                }
            }
        }
        if (statOwnerCount < colorScatter.getMinOwnerCount()) {
            JOptionPane.showMessageDialog(
                    null, "Too few data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        if (statOwnerCount > colorScatter.getMaxOwnerCount()) {
            JOptionPane.showMessageDialog(
                    null, "Too many data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        JStatPlotFrame frame =
                new JStatPlotFrame("Color scatter plot",
                        JXApplication.GET_APP(), this,
                        -2025, colorScatter);
        JXApplication.ADD_PRINTABLE_FRAME(frame);
    }

    public void doLineChart(int modifiers) {
        JLinechart lineChart = new JLinechart("Line chart");
        // For each selected parameter node in the current graph:
        int selCount = graphCanvas.getIconSelectionCount();
        int statOwnerCount = 0;
        for (int j = 0; j < selCount; j++) {
            IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
            if (io instanceof StatisticsOwner) {
                StatisticsOwner so = (StatisticsOwner) io;
                lineChart.addStatOwner(so);
                // Every data node is added, but only the first one sets the axis unit string.
                if (++statOwnerCount == 1)
                    lineChart.setYAxisUnitStr(so.getUnitString());
            }
        }
        if (statOwnerCount < lineChart.getMinOwnerCount()) {
            JOptionPane.showMessageDialog(
                    null, "Too few data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        if (statOwnerCount > lineChart.getMaxOwnerCount()) {
            JOptionPane.showMessageDialog(
                    null, "Too many data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        JStatPlotFrame frame =
                new JStatPlotFrame("Line chart",
                        JXApplication.GET_APP(), this,
                        -2031, lineChart);
        JXApplication.ADD_PRINTABLE_FRAME(frame);
    }

    public void doHBarChart(int modifiers) {
        JHBarchart barChart = new JHBarchart("Bar chart");
        // For each selected parameter node in the current graph:
        int selCount = graphCanvas.getIconSelectionCount();
        int statOwnerCount = 0;
        for (int j = 0; j < selCount; j++) {
            IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
            if (io instanceof StatisticsOwner) {
                StatisticsOwner so = (StatisticsOwner) io;
                barChart.addStatOwner(so);
                if (++statOwnerCount == 1)
                    barChart.setXAxisUnitStr(so.getUnitString());
            }
        }
        if (statOwnerCount < barChart.getMinOwnerCount()) {
            JOptionPane.showMessageDialog(
                    null, "Too few data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        if (statOwnerCount > barChart.getMaxOwnerCount()) {
            JOptionPane.showMessageDialog(
                    null, "Too many data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        JStatPlotFrame frame =
                new JStatPlotFrame("Bar chart",
                        JXApplication.GET_APP(), this,
                        -2032, barChart);
        JXApplication.ADD_PRINTABLE_FRAME(frame);
    }

    public void doVBarChart(int modifiers) {
        JVBarchart barChart = new JVBarchart("Bar chart");
        // For each selected parameter node in the current graph:
        int selCount = graphCanvas.getIconSelectionCount();
        int statOwnerCount = 0;
        for (int j = 0; j < selCount; j++) {
            IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
            if (io instanceof StatisticsOwner) {
                StatisticsOwner so = (StatisticsOwner) io;
                barChart.addStatOwner(so);
                if (++statOwnerCount == 1)
                    barChart.setYAxisUnitStr(so.getUnitString());
            }
        }
        if (statOwnerCount < barChart.getMinOwnerCount()) {
            JOptionPane.showMessageDialog(
                    null, "Too few data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        if (statOwnerCount > barChart.getMaxOwnerCount()) {
            JOptionPane.showMessageDialog(
                    null, "Too many data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        JStatPlotFrame frame =
                new JStatPlotFrame("Bar chart",
                        JXApplication.GET_APP(), this,
                        -2033, barChart);
        JXApplication.ADD_PRINTABLE_FRAME(frame);
    }

    public void doPieChart(int modifiers) {
        JOptionPane.showMessageDialog(
                null, "Not yet implemented", "Error", JOptionPane.ERROR_MESSAGE, null);
    }

    public void doSummaryTable() {
        JSummaryTableFrame frame =
                new JSummaryTableFrame("Summary statistics",
                        JXApplication.GET_APP(), this,
                        -1001);
        int selCount = graphCanvas.getIconSelectionCount();
        int statOwnerCount = 0;
        for (int j = 0; j < selCount; j++) {
            IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
            if (io instanceof StatisticsOwner) {
                StatisticsOwner so = (StatisticsOwner) io;
                frame.addStatOwner(so);
                statOwnerCount++;
            }
        }
        // The frame is always built but is only registered when at least one data node was
        // selected; with none, nothing appears.
        if (statOwnerCount > 0) JXApplication.ADD_PRINTABLE_FRAME(frame);
    }

    public void doRawDataTable() {
        JRawDataTableFrame frame =
                new JRawDataTableFrame("Raw data", JXApplication.GET_APP(),
                        this, -1002);
        int selCount = graphCanvas.getIconSelectionCount();
        int statOwnerCount = 0;
        for (int j = 0; j < selCount; j++) {
            IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
            if (io instanceof StatisticsOwner) {
                StatisticsOwner so = (StatisticsOwner) io;
                frame.addStatOwner(so);
                statOwnerCount++;
            }
        }
        if (statOwnerCount > 0) JXApplication.ADD_PRINTABLE_FRAME(frame);
    }

    public void doIndexTable() {
        JIndexTableFrame frame =
                new JIndexTableFrame("Index Table", JXApplication.GET_APP(),
                        this, -1003);
        // The index base is set before nodes are added.
        frame.setIndexBase(1);
        int selCount = graphCanvas.getIconSelectionCount();
        int statOwnerCount = 0;
        for (int j = 0; j < selCount; j++) {
            IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
            if (io instanceof StatisticsOwner) {
                StatisticsOwner so = (StatisticsOwner) io;
                frame.addStatOwner(so);
                statOwnerCount++;
            }
        }
        if (statOwnerCount > 0) JXApplication.ADD_PRINTABLE_FRAME(frame);
    }

    public void doRankTable() {
        JRankTableFrame frame =
                new JRankTableFrame("Rank Table", JXApplication.GET_APP(),
                        this, -1004);
        // The rank base is set before nodes are added.
        frame.setRankBase(1);
        int selCount = graphCanvas.getIconSelectionCount();
        int statOwnerCount = 0;
        for (int j = 0; j < selCount; j++) {
            IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
            if (io instanceof StatisticsOwner) {
                StatisticsOwner so = (StatisticsOwner) io;
                frame.addStatOwner(so);
                statOwnerCount++;
            }
        }
        if (statOwnerCount > 0) JXApplication.ADD_PRINTABLE_FRAME(frame);
    }

    public void doCovTable() {
        JCovTableFrame frame =
                new JCovTableFrame("Covariance Table", JXApplication.GET_APP(),
                        this, -1010);
        int selCount = graphCanvas.getIconSelectionCount();
        int statOwnerCount = 0;
        for (int j = 0; j < selCount; j++) {
            IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
            if (io instanceof StatisticsOwner) {
                StatisticsOwner so = (StatisticsOwner) io;
                frame.addStatOwner(so);
                statOwnerCount++;
            }
        }
        // Covariance and correlation need at least two data nodes, so with fewer the frame is
        // built but never shown.
        if (statOwnerCount > 1) JXApplication.ADD_PRINTABLE_FRAME(frame);
    }

    public void doCorrTable() {
        JCorrTableFrame frame =
                new JCorrTableFrame("Correlation Table", JXApplication.GET_APP(),
                        this, -1011);
        int selCount = graphCanvas.getIconSelectionCount();
        int statOwnerCount = 0;
        for (int j = 0; j < selCount; j++) {
            IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
            if (io instanceof StatisticsOwner) {
                StatisticsOwner so = (StatisticsOwner) io;
                frame.addStatOwner(so);
                statOwnerCount++;
            }
        }
        if (statOwnerCount > 1) JXApplication.ADD_PRINTABLE_FRAME(frame);
    }

    // Helpers for doRun() and doStep():

    private Vector getNodesToStore() {
        Vector nodesToStore = new Vector<>();
        int numNodes = currentGraph.getNodeCount();
        for (int i = 0; i < numNodes; i++) {
            NodeModel node = currentGraph.getNodeAt(i);
            if (node instanceof SuperNode) {
                SuperNode pNode = (SuperNode) node;
                if (pNode.getStoreFlag()) {
                    nodesToStore.addElement(pNode);
                }
            }
        }
        return nodesToStore;
    }

    private int numSims = RiskFrame.DEFAULT_NUM_SIMS;

    private void updateNumSims() {
        try {
            // Any unparsable text, including an empty field, lands in the catch and falls back to
            // the last accepted count.
            numSims = Integer.parseInt(textFieldSimulations.getText());
            // Clamp the count to 1..10000000, e.g. "0" becomes 1 and "20000000" becomes 10000000,
            // and write the clamped value back so the field shows what will be used.
            if (numSims > 10000000) {
                numSims = 10000000;
                textFieldSimulations.setText("" + numSims);
            } else if (numSims < 1) {
                numSims = 1;
                textFieldSimulations.setText("" + numSims);
            }
            // The accepted count is stored in a static, so it becomes the fallback for later bad
            // input and the starting count for any later RiskFrame.
            RiskFrame.DEFAULT_NUM_SIMS = numSims;
        } catch (Exception e) {
            // Parsing failed, so reuse the last accepted count and put it back in the field.
            numSims = RiskFrame.DEFAULT_NUM_SIMS;
            textFieldSimulations.setText("" + numSims);
        }
    }

    private NameSet getNameSet() {
        // Builds the name set straight from the field text, even when it is empty.
        return new VectorNameSet(textFieldOutputs.getText());
    }

    private NameSet getNonEmptyNameSet() {
        String outputs = textFieldOutputs.getText();
        if (outputs == null || outputs.length() == 0) {
            NameItemSetDLOG.ShowNameItemSetDLOG(
                    "Select simulation output", nameItemSet);
            // The pattern from the dialog is used as is, so if the user picks nothing the result
            // can still be empty.
            outputs = nameItemSet.getSafeSortedPattern();
            textFieldOutputs.setText(outputs);
        }
        return new VectorNameSet(outputs);
    }

    public void doRunSave(ButtonbarActionEvent e) {
        // Show the data document dialog unless the modifier is pressed
        if ((e.getModifiers() & 1) == 0) {
            SimDataDocDLOG.showSimDataDocDLOG();
            // A button value of 0 from the dialog cancels the whole run.
            if (SimDataDocDLOG.getButton() == 0) return;
        }
        // If choosing the file throws, the error is shown but the run still goes ahead with a null
        // file; only a null return from the chooser cancels.
        File dataFile = null;
        try {
            dataFile =
                    JXApplication.CHOOSE_OUTPUT_FILE(SimDataDoc.GET_FILE_TYPE_ID());
            if (dataFile == null) return;
        } catch (Exception ex) {
            JXApplication.lprintStackTrace(ex);
            JOptionPane.showMessageDialog(
                    null, JXApplication.getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
        }
        doRun(e, dataFile);
    }

    private boolean displayResults = false;

    public void doRun(ButtonbarActionEvent e, File file) {
        // Are we already sim'ing?
        if (simThread_1 != null
                || simThread_2 != null
                || simThread_3 != null) {
            JOptionPane.showMessageDialog(null,
                    "Please end current simulation process before starting a new one!", "Simulation error", JOptionPane.ERROR_MESSAGE, null);
            return;
        }

        // Get number of sims, outputs and parameters
        updateNumSims();
        NameSet outputs;
        try {
            // If the outputs field is empty the user is asked to choose outputs, and the chosen
            // pattern is written back to the field before it is used.
            outputs = getNonEmptyNameSet();
            initParameters();
        } catch (ParameterException ex) {
            JXApplication.lprintStackTrace(ex);
            JOptionPane.showMessageDialog(
                    null, JXApplication.getMessage(ex), "Simulation error", JOptionPane.ERROR_MESSAGE, null);
            return;
        }

        // Get nodes to store
        Vector pNodesToStore = getNodesToStore();
        int numPStores = pNodesToStore.size();
        if (numPStores == 0) {
            JOptionPane.showMessageDialog(null,
                    "Did not find any node with the 'Store results' option switched on!",
                    "Simulation error", JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        // Each stored node gets one data node per output, e.g. 3 stored nodes and 4 outputs need
        // 12 slots, and the run is refused when that exceeds the slots from GraphPosFinder.
        int num = numPStores * outputs.size();
        int maxNum = GraphPosFinder.getSlots();
        if (num > maxNum) {
            JOptionPane.showMessageDialog(null, "Number of data nodes [" +
                            num + "] exceeds limit [" + maxNum + "]",
                    "Simulation error", JOptionPane.ERROR_MESSAGE, null);
            return;
        }

        // Start simulation thread from free thread number 1
        simThread_1 =
                new SimulationRunner(file, pNodesToStore, outputs);
        // Status and result display are set before the thread starts, so the thread never sees
        // them in their old state.
        setSimStatus(true);
        displayResults = true;
        simThread_1.start();
    }

    private boolean proceed = false;

    public void doPause() {
        setSimStatus(false);
        // A paused single step is released only when a stepper thread exists; otherwise only the
        // status changes.
        if (simThread_2 != null) proceed = true;
    }

    public void doStop(ButtonbarActionEvent e) {
        // Bit 1 of the modifiers makes a hard stop that ends all threads whatever state they are
        // in.
        if ((e.getModifiers() & 1) != 0) {
            // Hard stop
            setSimStatus(false);
            displayResults = false;
            stopAllThreads();
        } else if (isSimulating) {
            // End current pause or pause request.
            setSimStatus(false);
            displayResults = false;
            if (simThread_2 != null) proceed = true;
        } else {
            // We are not single stepping - so always abort the current run
            setSimStatus(false);
            displayResults = false;
            stopAllThreads();
        }
    }

    public void doStep(ButtonbarActionEvent e) {
        // We only do single stepping if no other thread is running
        if (simThread_1 != null || simThread_3 != null) {
            JOptionPane.showMessageDialog(null,
                    "Please end current simulation process before starting a new one!",
                    "Error!", JOptionPane.ERROR_MESSAGE, null);
            return;
        }

        // If $simThread_2 is not null - proceed or give error message
        if (simThread_2 != null) {
            // A second Step only advances the existing stepper if it belongs to the graph now
            // shown; a stepper on another graph is treated as a busy simulation.
            if (currentGraph == currentSimGraph)
                proceed = true; // Simulator running; let it go
            else {
                JOptionPane.showMessageDialog(null,
                        "Please end current simulation process before starting a new one!",
                        "Error!", JOptionPane.ERROR_MESSAGE, null);
            }
            return;
        }

        boolean useStochValue = true;
        // Bit 1 of the modifiers sets useStochValue to false for this stepper.
        if ((e.getModifiers() & 1) != 0)
            useStochValue = false;
        NameSet outputs;
        try {
            outputs = getNonEmptyNameSet();
            initParameters();
        } catch (Exception ex) {
            JXApplication.lprintStackTrace(ex);
            JOptionPane.showMessageDialog(
                    null, JXApplication.getMessage(ex), "Simulation error", JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        Vector pNodesToStore = getNodesToStore();
        int numPStores = pNodesToStore.size();
        if (numPStores == 0) {
            JOptionPane.showMessageDialog(null,
                    "Did not find any node with the 'Store results' option switched on!",
                    "Simulation error", JOptionPane.ERROR_MESSAGE, null);
            return;
        }

        // Start simulation thread
        simThread_2 =
                new SimulationStepper(pNodesToStore, outputs,
                        useStochValue, 0);

        setSimStatus(true);
        simThread_2.start();
    }
}
