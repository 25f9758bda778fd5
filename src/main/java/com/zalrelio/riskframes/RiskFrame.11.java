package com.zalrelio.riskframes;
import com.zalrelio.objects.DStochNode;
import com.zalrelio.objects.FStochNode;
import com.zalrelio.objects.ModelOwnerException;
import com.zalrelio.objects.StochEdge;
import com.zalrelio.objects.StochEdgeException;
import com.zalrelio.objects.StochNode;
import com.zalrelio.objects.StochNodeException;
import com.zalrelio.objects.SuperNode;
import com.zalrelio.objects.html.HTMLSimDataDoc;
import com.zalrelio.objects.txt.TXTSimDataDoc;
import com.zalrelio.objects.xls.XLSSimDataDoc;
import com.zalrelio.objects.xml.XMLSimDataDoc;
import com.zalrelio.toolbox.ButtonbarActionEvent;
import com.zalrelio.toolbox.ButtonbarActionHandler;
import com.zalrelio.toolbox.FileSelector;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.JXFrame;
import com.zalrelio.toolbox.Supervisor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import no.lorlalor.collections.ChainList;
import no.lorlalor.collections.ChainObject;
import no.lorlalor.graphs.FolderModel;
import no.lorlalor.graphs.Graph;
import no.lorlalor.graphs.GraphFolder;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.GraphPosFinder;
import no.lorlalor.graphs.NodeModel;
import no.lorlalor.graphs.jgraph.JGraph;
import no.lorlalor.graphs.tasks.GraphTaskAdapter;
import no.lorlalor.namesets.NameSet;
import no.lorlalor.stochutils.RGen;
import no.lorlalor.stochutils.StochasticObject;
import no.lorlalor.stochutils.control.VariableSet;
import no.lorlalor.stochutils.distrib.RandFormula;
import no.lorlalor.stochutils.params.ParamUGManager;
import no.lorlalor.stochutils.params.ParameterSet;

public class RiskFrame extends JXFrame implements ButtonbarActionHandler, Supervisor {

  /** The top graph object */
  private GraphModel topGraph;

  /** The currently selected graph object */
  private GraphModel currentGraph;

  /** A label object, which displays the step counter */
  private JLabel labelCounter = new JLabel();

  /** Number of simulation cycles */
  private int numSims = DEFAULT_NUM_SIMS;

  /** Indicate if simulation is running */
  private boolean isSimulating = false;

  /** The graph object, which are currently simulating (in background) */
  private GraphModel currentSimGraph = null;

  /** Simulation threads running in background */
  private Thread simThread_1 = null;
  private Thread simThread_2 = null;
  /** Simulation stepper in background. */
  private Thread simThread_3 = null;
  /** Indicate if results should be displayed or not (usually not). */
  private boolean displayResults = false;

  /** Indicate if simulation should proceed to next step. */
  private boolean proceed = false;

  /** ParameterSet. */
  private ParameterSet paramSet;

  /** Counter for the number of parameter sets to simulate */
  private int numParamValues;

  /** Manager passed to the stochastic objects before each calculation */
  private ParamUGManager pugManager;

  /** Disposes the models of temporary supernodes in a model */
  private class ModelDisposeTask extends GraphTaskAdapter {
    public void doGraphTask(NodeModel node) {
      if (node instanceof SuperNode) {
        // Only supernodes reporting isEgo have their models disposed; other supernodes are left
        // untouched.
        if (node.isEgo()) {
          SuperNode sNode = (SuperNode) node;
          sNode.disposeModel();
        }
      }
    }
  }

  /** Handles pressing of buttons in ButtonBar. */
  public void doSteps(ButtonbarActionEvent e) {
    // Only one simulation may run at a time; any non-null thread field blocks a new start.
    if (simThread_1 != null || simThread_2 != null || simThread_3 != null)
      JOptionPane.showMessageDialog(null,
				    "Please end current simulation process before starting a new one!",
				    "Error!",
				    JOptionPane.ERROR_MESSAGE,
				    null);
    else {
      int sleepTime = 600;
      // Shift triples and Alt multiplies the 600 ms step delay by six; with both held it becomes
      // 600*3*6 = 10800 ms.
      if ((e.getModifiers() & ActionEvent.SHIFT_MASK) != 0)
	sleepTime *= 3;
      if ((e.getModifiers() & ActionEvent.ALT_MASK) != 0)
	sleepTime *= 6;

      boolean useStochValue = true;

      // Read output names and initialise parameter values
      NameSet outputs;
      try {
        outputs = getNonEmptyNameSet();
        // Parameter values must be initialised before numParamValues is used by the threads.
        initParameters();
      } catch (Exception ex) {
	JOptionPane.showMessageDialog(null,
				      JXApplication.getMessage(ex),
				      "Simulation error",
				      JOptionPane.ERROR_MESSAGE,
				      null);
	return;
      }

      Vector pNodesToStore = getNodesToStore();
      // Continue only if some node(s) in the graph is/are marked for storage
      int numPStores = pNodesToStore.size();
      // With no node marked for storage there would be nothing to simulate, so the run is refused
      // before any thread starts.
      if (numPStores == 0) {
      	JOptionPane.showMessageDialog(null,
				      "Did not find any node with the 'Store results'" +
				      " option switched on!",
				      "Simulation error",
				      JOptionPane.ERROR_MESSAGE,
				      null);
	return;
      }

      // Start a background thread
      simThread_3 = new SimulationStepper(pNodesToStore, outputs, useStochValue, sleepTime);
      // The status must be set before the thread starts, because the thread's loops run only while
      // isSimulating is true.
      setSimStatus(true);
      simThread_3.start();
    }
  }

  /** Sets the status of the simulation threads */
  public void setSimStatus(boolean simStatus) {
    if (simStatus) {
      isSimulating = true;
      // The graph being simulated is recorded so it stays known while the current graph changes.
      currentSimGraph = currentGraph;
      labelCounter.setText("Stand by!");
    }
    else {
      isSimulating = false;
      currentSimGraph = null;
      labelCounter.setText("Ready");
    }
  }

  /** Stops ALL simulation threads */
  public void stopAllThreads() {
    if (simThread_1 != null) {
      // Thread.stop is deprecated and ends the thread abruptly, without its cleanup code in run.
      simThread_1.stop();
      simThread_1 = null;
    }
    if (simThread_2 != null) {
      simThread_2.stop();
      simThread_2 = null;
    }
    if (simThread_3 != null) {
      simThread_3.stop();
      simThread_3 = null;
    }
  }

  /** Removes all temporary supernodes */
  public void disposeSimThreads() {
    // If the simulation thread is still running, request thread to stop:
    setSimStatus(false);
    // Removes all temp model nodes in the top graph and its submodels
    ModelDisposeTask disposeTask = new ModelDisposeTask();
    // Temporary supernodes made for the run are disposed throughout the top graph and its
    // submodels; only ego supernodes are disposed.
    topGraph.treeDepthFirstSearch(5, disposeTask);
    // The thread fields are cleared so doSteps accepts a new run.
    simThread_1 = null;
    simThread_2 = null;
    simThread_3 = null;
  }

  /** For multiple consequence parameter sets that are to be simulated */
  private void initParameters() {
    numParamValues = paramSet.getNumParameterValues();
    paramSet.initParameterValues();
  }

  /** A thread class, which runs the risk analysis simulation. */
  private class SimulationRunner extends Thread {
    /** File name for storing Simulation data */
    private File file;
    /** Nodes marked for storing results */
    private Vector pNodesToStore;
    /** Profile names, which will be used with profile test expressions */
    private NameSet outputs;
    /** Variable set used during the simulation */
    private VariableSet variableSet;

    /** Creates a new SimulationRunner that will produce output to the
     * given file.
     * @param file Name of the file which will contain simulation data
     * @param outputs Names of selected profiles
     */
    public SimulationRunner(File file, Vector pNodesToStore, NameSet outputs) {
      this.file = file;
      this.pNodesToStore = pNodesToStore;
      this.outputs = outputs;
      variableSet = copyDefaultVariableSet();
    }

    /** Main method called by the JVM when the thread starts running */
    public void run() {
      int colorID = 0;
      int shapeID = 1; // Data storage node

      labelCounter.setText("Initializing...");

      // Create temporary data model
      FolderModel topXFolder = new GraphFolder("", 0,
                                               "FolderIcon", new Point(), new JGraph());
      GraphModel topXGraph = topXFolder.getChildGraph();

      // The horizontal slot count is global; it is widened while the temporary nodes are placed
      // and restored afterwards. On an exception the method returns before the restore, so the
      // wider setting stays.
      int savedHSlots = GraphPosFinder.getHSlots();
      GraphPosFinder.setHSlots(64); // Room for 64 top nodes

      // --- Make FStochNode objects, which contain results from the fNodes in the
      // stochastic calculation graph. The fNode values will be accessible for
      // updating during the monte carlo simulations.
      Vector fNodesToStore;
      try {
	fNodesToStore = getFStochNodesToStore(pNodesToStore, outputs, variableSet,
					      topXGraph, true);
        variableSet.initAllVariableValues();
      } catch (ModelOwnerException nodeExc) {
	disposeSimThreads();
	handleModelOwnerException(nodeExc);
	return;
      } catch (Exception ex) {
	disposeSimThreads();
	JXApplication.lprintStackTrace(ex);
	JOptionPane.showMessageDialog(null,
				      JXApplication.getMessage(ex),
				      "Error",
				      JOptionPane.ERROR_MESSAGE,
				      null);
	return;
      }
      GraphPosFinder.setHSlots(savedHSlots);

      int numFStores = fNodesToStore.size();
      if (numFStores == 0) {
      	disposeSimThreads();
	JOptionPane.showMessageDialog(null,
				      "The selected profiles did not contain any results " +
				      "for the chosen year interval.",
				      "Initialization error",
				      JOptionPane.ERROR_MESSAGE,
				      null);
	return;
      }

      // Build directed graph of nodes and edges, which have to be updated before
      // evaluating the DStochNodes (or FStochNodes present in fNodesStore).
      ChainList fNodeEdgeList = ((Graph) topXGraph).buildBackwardNodeEdgeList(fNodesToStore, 100000);

      // Create DStochNode objects, where dStochNode(x, y) represents the
      // y'th parameter set value component and the x'th profile in the outputs field
      DStochNode.CREATE_GLOBAL_SIMULATION_ID();
      // One DStochNode per stored node per parameter set, e.g. 4 nodes and 3 sets give 12.
      Vector dStochNodes = new Vector(numFStores*numParamValues);
      for (int p=1; p<=numParamValues; p++) {
        for (int s=0; s<numFStores; s++) {
          StochNode node = (StochNode) fNodesToStore.elementAt(s);
          String name = new String(node.getName());
          String unit = node.getUnitString();
          String info = "";
          if (numParamValues > 1) {
            // The parameter set index is appended only when there are several sets, so names stay
            // unique across sets.
            name = name + ".\ufffd"+p;
            info = info + paramSet.parameterArrayToString(p-1);
          }
          colorID = StochNode.getValidColorID(p-1);
          DStochNode dStochNode = new DStochNode(name, shapeID, colorID,
                                                 "DataIcon", new Point());
          dStochNode.setUnitString(unit);
          dStochNode.setInfoString(info);

          // Insert property objects in each DStochNode equal to the corresponding parameter
          // set values. Property objects have the same name and value as
          // the name and value of the corresponding parameter.
          double[] paramValues = paramSet.parameterArrayToValues(p-1);
          if (paramValues != null) {
            int pCount = paramSet.getParameterCount();
            for (int pp=0; pp<pCount; pp++)
              dStochNode.setProperty(paramSet.getParamNameAt(pp), paramValues[pp]);
          }

          // Essential for accessing common array of results:
          dStochNode.useGlobalSimulationID();
          // Set DStochNode number format pattern equal to that of the FStochNode:
          dStochNode.setValidFormatPattern(node.getFormatPattern());
          // Room for numSims values; unused slots remain if the loop stops early, and trimStorage
          // is called before results are shown.
          dStochNode.allocateStorage(numSims);
          dStochNodes.addElement(dStochNode);
        }
      }

      // Calculate deterministic base values first, then run the stochastic cycles
      try {
        // The base pass runs with stochastic values off and fills each DStochNode's base; the
        // switch is turned back on before the random cycles.
        RandFormula.SET_USE_STOCH_VALUE(false);
        for (int p=1; p<=numParamValues; p++) {
	  paramSet.updateParameterArray(p-1);
	  variableSet.reInitVariableValues();
	  // Update nodes in directed graph
	  for (ChainObject current=fNodeEdgeList.lastChainObject();
	       current!=null; current=current.getPrev()) {
            StochasticObject currObj = (StochasticObject) current.getElem();
            // The first parameter set saves each object's seed and later sets restore it, so
            // within one cycle every parameter set sees the same random draws and differs only in
            // its parameter values.
            if (p == 1)
              currObj.saveSeed();
            else
              currObj.restoreSeed();
            currObj.prepareDetermCalc(pugManager);
	    currObj.calcObjectValue();
	  }
          for (int s=0; s<numFStores; s++) {
            StochNode node = (StochNode) fNodesToStore.elementAt(s);
            DStochNode dStochNode = (DStochNode)
              dStochNodes.elementAt(s + (p-1) * numFStores);
            // A missing value is stored as -9999.9999, both for the base and for each cycle value.
            if (node.hasMissingValue())
              dStochNode.setBase(-9999.9999);
            else
              dStochNode.setBase(node.getObjectValue());
          }
        }
	// Seeding is set up once here and advanced per cycle, so each cycle draws new random values.
	RGen.INIT_RANDOM_SEED();
        RandFormula.SET_USE_STOCH_VALUE(true);
        // The loop also ends when isSimulating is cleared, e.g. by setSimStatus(false); fewer than
        // numSims values are then stored.
        for (int i=1; i<=numSims && isSimulating; i++) {
	  RGen.NEXT_RANDOM_SEED();
	  RGen.INIT_GROUPS();
	  if (i <= 20 || i % 10 == 0)
	    labelCounter.setText(i + "");
          for (int p=1; p<=numParamValues; p++) {
	    paramSet.updateParameterArray(p-1);
	    variableSet.reInitVariableValues();
            // Same backward walk as the base pass, so dependencies are recalculated before the
            // objects that use them.
            for (ChainObject current=fNodeEdgeList.lastChainObject();
                 current!=null; current=current.getPrev()) {
              StochasticObject currObj = (StochasticObject) current.getElem();
	      // Same seed rule as the deterministic pass: parameter set 1 saves, later sets restore,
	      // so all sets in a cycle share the draws made after NEXT_RANDOM_SEED.
	      if (p == 1)
		currObj.saveSeed();
	      else
		currObj.restoreSeed();
              currObj.prepareStochCalc(pugManager);
              currObj.calcObjectValue();
            }
            for (int s=0; s<numFStores; s++) {
              StochNode node = (StochNode) fNodesToStore.elementAt(s);
              DStochNode dStochNode = (DStochNode)
                dStochNodes.elementAt(s + (p-1) * numFStores);
              if (node.hasMissingValue())
                dStochNode.storeValue(-9999.9999);
              else
                dStochNode.storeValue(node.getObjectValue());
            }
          }
        }
      } catch (StochNodeException nodeExc) {
      	disposeSimThreads();
	StochNode errNode = nodeExc.getSource();
	JOptionPane.showMessageDialog(null,
				      "Node formula failed in node " + errNode.getName(),
				      "Simulation error",
				      JOptionPane.ERROR_MESSAGE,
				      null);
	return;
      } catch (StochEdgeException edgeExc) {
      	disposeSimThreads();
        StochEdge errEdge = edgeExc.getSource();
	JOptionPane.showMessageDialog(null,
				      "Edge formula failed in edge " + errEdge.getName(),
				      "Simulation error",
				      JOptionPane.ERROR_MESSAGE,
				      null);
	return;
      } catch (Exception exc) {
	disposeSimThreads();
	JXApplication.lprintStackTrace(exc);
	JOptionPane.showMessageDialog(null,
				      "Unknown error!",
				      "Simulation error",
				      JOptionPane.ERROR_MESSAGE,
				      null);
	return;
      }
      // Results are processed only when displayResults is set; otherwise the stored values are
      // discarded by disposeSimThreads.
      if (displayResults) {
	// Trim DStochNode results storage
	int n = dStochNodes.size();
	for (int i = 0; i < n; i++) {
	  DStochNode dStochNode = (DStochNode) dStochNodes.elementAt(i);
	  dStochNode.trimStorage();
	  dStochNode.determineNumberStatus();
	  dStochNode.calcPercentiles();
	}
	// Display simulation results
	if (file == null)
	  JXApplication.CREATE_NEW_DOCUMENT_FRAME(dStochNodes);
	else  {
	  String extension = FileSelector.getExtension(file);
	  if (extension.equals("xml")) {
	    labelCounter.setText("Saving...");

	    try {
	      XMLSimDataDoc xmlSimDataDoc = new XMLSimDataDoc(file, dStochNodes);
	      xmlSimDataDoc.printSimData();
	    } catch (IOException xmlExc) {
	      JXApplication.lprintStackTrace(xmlExc);
	      JOptionPane.showMessageDialog(null,
					    "I/O Error!",
					    "Failed to save data to file",
					    JOptionPane.ERROR_MESSAGE,
					    null);
	    }
	  }
	  else if(extension.equals("txt"))  {
	    labelCounter.setText("Saving...");

	    try {
		TXTSimDataDoc txtSimDataDoc = new TXTSimDataDoc(file, dStochNodes);
		txtSimDataDoc.printSimData();
	    } catch (Exception txtExc) {
	      JXApplication.lprintStackTrace(txtExc);
	      JOptionPane.showMessageDialog(null,
					    "I/O Error!",
					    "Failed to save data to file",
					    JOptionPane.ERROR_MESSAGE,
					    null);
	    }
	  }
	  else if(extension.equals("xls"))  {
	    labelCounter.setText("Saving...");

	    try {
		XLSSimDataDoc xlsSimDataDoc = new XLSSimDataDoc(file, dStochNodes);
		xlsSimDataDoc.printSimData();
	    } catch (Exception txtExc) {
	      JXApplication.lprintStackTrace(txtExc);
	      JOptionPane.showMessageDialog(null,
					    "I/O Error!",
					    "Failed to save data to file",
					    JOptionPane.ERROR_MESSAGE,
					    null);
	    }
	  }
	  else if(extension.equals("xlsx"))  {
	    labelCounter.setText("Saving...");

	    try {
		// xlsx files are written by the same XLS document class as xls files.
		XLSSimDataDoc xlsSimDataDoc = new XLSSimDataDoc(file, dStochNodes);
		xlsSimDataDoc.printSimData();
	    } catch (Exception txtExc) {
	      JXApplication.lprintStackTrace(txtExc);
	      JOptionPane.showMessageDialog(null,
					    "I/O Error!",
					    "Failed to save data to file",
					    JOptionPane.ERROR_MESSAGE,
					    null);
	    }
	  }
	  else if(extension.equals("htm"))  {
	    labelCounter.setText("Saving...");

	    try {
		HTMLSimDataDoc htmlSimDataDoc = new HTMLSimDataDoc(file, dStochNodes);
		htmlSimDataDoc.printSimData();
	    } catch (Exception txtExc) {
	      JXApplication.lprintStackTrace(txtExc);
	      JOptionPane.showMessageDialog(null,
					    "I/O Error!",
					    "Failed to save data to file",
					    JOptionPane.ERROR_MESSAGE,
					    null);
	    }
	  }
	  else
	    JXApplication.CREATE_NEW_DOCUMENT_FRAME(dStochNodes);
	}
      }
      disposeSimThreads();
    }
  }

  /** Steps through the profile outputs */
  private class SimulationStepper extends Thread {
    /** Vector of SuperNodes, which will contain some icon values during simulation */
    private Vector pNodesToStore;
    /** Profile names, which will be used with profile test expressions */
    private NameSet outputs;
    /** Whether stochastic values are used in the calculations */
    private boolean useStochValue;
    /** Sleep time in milliseconds */
    private int sleepTime;
    /** Set of variable ids */
    private VariableSet variableSet;


    /** Creates a new SimulationStepper that will show simulation profiles */
    public SimulationStepper(Vector pNodesToStore, NameSet outputs, boolean useStochValue, int sleepTime) {
      this.pNodesToStore = pNodesToStore;
      this.outputs = outputs;
      this.useStochValue = useStochValue;
      this.sleepTime = sleepTime;
      variableSet = copyDefaultVariableSet();
    }

    /** Main method called by the JVM when the thread starts running */
    public void run() {

      labelCounter.setText("Initializing...");

      // Create temporary data model
      FolderModel topXFolder = new GraphFolder("", 0,
                                               "FolderIcon", new Point(), new JGraph());
      GraphModel topXGraph = topXFolder.getChildGraph();

      // Global slot count widened to 64 while temporary nodes are placed, then restored; the early
      // error returns skip the restore.
      int savedHSlots = GraphPosFinder.getHSlots();
      GraphPosFinder.setHSlots(64);

      // --- Make FStochNode objects, which contain results from the fNodes in the
      // stochastic calculation graph. The fNode values will be accessible for
      // updating during the monte carlo simulations.
      Vector fNodesToStore;
      try {
	fNodesToStore = getFStochNodesToStore(pNodesToStore, outputs, variableSet,
					      topXGraph, false);
        variableSet.initAllVariableValues();
      } catch (ModelOwnerException nodeExc) {
	disposeSimThreads();
	handleModelOwnerException(nodeExc);
	return;
      } catch (Exception ex) {
	disposeSimThreads();
	JXApplication.lprintStackTrace(ex);
	JOptionPane.showMessageDialog(null,
				      JXApplication.getMessage(ex),
				      "Error",
				      JOptionPane.ERROR_MESSAGE,
				      null);
	return;
      }
      GraphPosFinder.setHSlots(savedHSlots);

      int numFStores = fNodesToStore.size();
      if (numFStores == 0) {
      	disposeSimThreads();
	JOptionPane.showMessageDialog(null,
				      "The selected profiles did not contain any results " +
				      "for the chosen year interval.",
				      "Initialization error",
				      JOptionPane.ERROR_MESSAGE,
				      null);
	return;
      }

      // Build directed graph of nodes and edges, which have to be updated before
      // evaluating the FStochNodes present in fNodesStore.
      ChainList fNodeEdgeList = ((Graph) topXGraph).buildBackwardNodeEdgeList(fNodesToStore, 100000);

      try {
        RGen.INIT_RANDOM_SEED();
	RandFormula.SET_USE_STOCH_VALUE(useStochValue);
        // The stepper runs at most 5000 cycles and checks isSimulating in every loop, so clearing
        // it ends stepping after the current sleep.
        for (int i=1; i<=5000 && isSimulating; i++) {
	  RGen.NEXT_RANDOM_SEED();
	  RGen.INIT_GROUPS();
          for (int p=1; p<=numParamValues && isSimulating; p++) {
	    paramSet.updateParameterArray(p-1);
	    variableSet.reInitVariableValues();
            // Walked backwards so dependencies are calculated before the nodes that read them.
            for (ChainObject current=fNodeEdgeList.lastChainObject();
                 current!=null; current=current.getPrev()) {
              StochasticObject currObj = (StochasticObject) current.getElem();
	      // Parameter set 1 saves seeds and later sets restore them, so the stepper shows every
	      // parameter set with the same random draws in a cycle.
	      if (p == 1)
		currObj.saveSeed();
	      else
		currObj.restoreSeed();
	      if (useStochValue)
		currObj.prepareStochCalc(pugManager);
	      else
		currObj.prepareDetermCalc(pugManager);
              currObj.calcObjectValue();
            }
            // Update node icon values after calculating nodes in directed graph
            for (int j=0; j<outputs.size() && isSimulating; j++) {
              String name = outputs.getNameAt(j);
              int n = pNodesToStore.size();
              for (int s=0; s<n; s++) {
                SuperNode pNode = (SuperNode) pNodesToStore.elementAt(s);
                FStochNode fNode = pNode.findOutputNode(name);
                // A supernode without an output of this name shows "*".
                if (fNode != null)
                  pNode.setIconValue(fNode.getFormattedValue());
                else
                  pNode.setIconValue("*"); // No output node with the given name
              }
	      if (numParamValues > 1)
		labelCounter.setText(name +", \ufffd" + p);
	      else
		labelCounter.setText(name);

	      // Without a sleep time, wait until proceed is set elsewhere
	      if (sleepTime <= 0) {
		proceed = false;
		while (!proceed)
		  sleep(100);
	      }
              else
		sleep(sleepTime);
            }
          }
        }
      } catch (StochNodeException nodeExc) {
	StochNode errNode = nodeExc.getSource();
	JOptionPane.showMessageDialog(null,
				      "Node formula failed in node " + errNode.getName(),
				      "Simulation error",
				      JOptionPane.ERROR_MESSAGE,
				      null);
      } catch (StochEdgeException edgeExc) {
        StochEdge errEdge = edgeExc.getSource();
	JOptionPane.showMessageDialog(null,
				      "Edge formula failed in edge " + errEdge.getName(),
				      "Simulation error",
				      JOptionPane.ERROR_MESSAGE,
				      null);
      } catch (Exception exc) {
       	JOptionPane.showMessageDialog(null,
				      "Unknown error! " + exc,
				      "Simulation error",
				      JOptionPane.ERROR_MESSAGE,
				      null);
      }
      // Icon values are cleared and the status reset after the loop, whether it ended normally or
      // by an error.
      deleteIconValues();
      disposeSimThreads();
      // The stepper may have switched stochastic values off, so they are switched back on for
      // later runs.
      RandFormula.SET_USE_STOCH_VALUE(true);
    }

    /** Removes all icon values from the stored supernodes. */
    public void deleteIconValues() {
      int numPStores = pNodesToStore.size();
      for (int s=0; s<numPStores; s++) {
        SuperNode pNode = (SuperNode) pNodesToStore.elementAt(s);
        pNode.setIconValue(null);
      }
    }
  }
}
