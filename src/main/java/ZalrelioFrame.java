import com.zalrelio.toolbox.ButtonbarActionEvent;
import com.zalrelio.toolbox.ButtonbarActionHandler;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.JXFrame;
import com.zalrelio.toolbox.Supervisor;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;
import no.lorlalor.collections.Settings;
import no.lorlalor.graphs.FolderModel;
import no.lorlalor.graphs.GraphFolder;
import no.lorlalor.graphs.GraphInfo;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.GraphPosFinder;
import no.lorlalor.graphs.jgraph.JGraph;
import no.lorlalor.graphs.rendering.EdgeRenderer;
import no.lorlalor.graphs.rendering.IconRenderer;
import no.lorlalor.graphs.rendering.JGraphCanvas;
import no.lorlalor.html.HTMLWriter;
import no.lorlalor.stochutils.ConstantMaker;
import no.lorlalor.stochutils.DefaultFormulaMaker;
import no.lorlalor.stochutils.FormulaMaker;
import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.stochutils.control.VariableSet;
import no.lorlalor.stochutils.correlation.CorrMatrixSet;
import no.lorlalor.stochutils.correlation.UncertaintyFactorSet;
import no.lorlalor.stochutils.params.ParamSetOptionEvent;
import no.lorlalor.stochutils.params.ParamUGManager;
import no.lorlalor.stochutils.params.ParameterEvent;
import no.lorlalor.stochutils.params.ParameterSet;
import no.lorlalor.stochutils.params.ParameterSetEvent;
import no.lorlalor.stochutils.params.ParameterSetListener;
import no.lorlalor.stochutils.scenario.casedef.CaseGroup;
import no.lorlalor.versutils.VersionInfo;
import no.lorlalor.xls.WorkbookFile;

/**
 * The main document window of Zalrelio: one risk model (graph of RiskNodes and RiskEdges with
 * its cases, parameters, variables, user functions, correlation matrices and uncertainty
 * factors). Laid out as com.zalrelio.riskframes.RiskFrame, on the default-package model.
 */
public class ZalrelioFrame extends JXFrame implements ButtonbarActionHandler, Supervisor
{
	// Misc. constants
	private static final int UNDO_LIMIT						= 10;

	/**
	 * Simulation count of new frames, kept in the settings as "ZalrelioFrame.numSims".
	 */
	private static       int DEFAULT_NUM_SIMS				= 1000;
	public static void initialize(Settings s)
	{
		DEFAULT_NUM_SIMS	= s.getProperty("ZalrelioFrame.numSims", 1000);
	}
	public static void deinitialize(Settings s)
	{
		s.setProperty("ZalrelioFrame.numSims", DEFAULT_NUM_SIMS);
	}

	// DEFAULT VALUES
	private static Font frameFont								= new Font("SansSerif",Font.PLAIN,11);

	/**
	 * Codes for getDataFromSupervisor, as the default-package table frames ask for them.
	 */
	public static final int FORMULA_PARSER					= 2;
	public static final int TOP_GRAPH						= 4;

	// Formula parser and the model's user functions
	private FormulaParser fParser;
	private FormulaMaker fMaker;

	private File itsFile;
	private String itsName;
	private boolean dirtyFlag;	// tells whether file has been modified since last save

	// Undo support
	private UndoManager undoManager;
	private UndoableEditSupport undoSupport;

	private FolderModel topFolder;	// top folder
	private GraphModel topGraph;		// top graph
	private GraphModel currentGraph;	// current graph being created/edited/viewed

	private JGraphCanvas graphCanvas;	// window for graph
	private JScrollPane scrollPane;		// pane to scroll graph

	// Layout panels
	private JPanel statusPanel					= new JPanel();
	private JPanel westSubPanel					= new JPanel();
	private JPanel eastSubPanel					= new JPanel();

	// Status bar control
	private JLabel labelSimulations				= new JLabel();
	private JTextField textFieldSimulations		= new JTextField();
	private JLabel labelParams					= new JLabel();
	private JLabel labelParamVals				= new JLabel();
	private JLabel labelCount					= new JLabel();
	private JLabel labelCounter					= new JLabel();

	// Simulation status
	private int numSims							= DEFAULT_NUM_SIMS;

	// Model data
	private ParameterSet paramSet;					// set of all model parameters
	private ParamUGManager pugManager;				// manager of parameter uncertainty
	private VariableSet variableSet;				// user variables
	private CaseGroup caseGroup;					// cases
	private CorrMatrixSet corrMatrixSet;			// correlation matrices
	private UncertaintyFactorSet uncertaintyFactorSet;	// uncertainty factors
	private WorkbookFile workbookFile;				// linked workbook, null if none

	// Properties
	private Settings properties;			// Properties for the document
	private VersionInfo versionInfo			= null;

	// Renderers
	private EdgeRenderer edgeRenderer;
	private IconRenderer iconRenderer;


	//
	// Constructors
	//

	public ZalrelioFrame(String title, EdgeRenderer edgeRenderer, IconRenderer iconRenderer)
	{
		this(title, edgeRenderer, iconRenderer, null);
	}

	/**
	 * Builds an empty model as the 3-argument constructor does; doRead and the imports replace
	 * the state they read.
	 */
	public ZalrelioFrame(String title, EdgeRenderer edgeRenderer, IconRenderer iconRenderer, File file)
	{
		super(title,true,true,true,true);

		this.edgeRenderer = edgeRenderer;
		this.iconRenderer = iconRenderer;

		// Default window properties
		this.itsFile = file;
		this.itsName = title;

		// Set up window
		markAsClean();
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		// Create top folder
		topFolder = new GraphFolder("",0,"FolderIcon",new Point(),new JGraph());
		topGraph = topFolder.getChildGraph();
		currentGraph = topGraph;

		// Create graph canvas on top graph, in a scroll pane
		graphCanvas = new JGraphCanvas(topGraph,edgeRenderer,iconRenderer);
		scrollPane = new JScrollPane(graphCanvas);

		// Empty model data
		paramSet = new ParameterSet();
		pugManager = new ParamUGManager();
		variableSet = new VariableSet();
		caseGroup = new CaseGroup();
		corrMatrixSet = new CorrMatrixSet();
		uncertaintyFactorSet = new UncertaintyFactorSet();
		fMaker = new DefaultFormulaMaker();
		properties = new Settings();

		// Formula parser: constants, the shared default formulas, then the model's user functions
		fParser = new FormulaParser();
		fParser.addFormulaMaker(ConstantMaker.getFormulaMaker());
		fParser.addFormulaMaker(DefaultFormulaMaker.getFormulaMaker());
		fParser.addFormulaMaker(fMaker);
	}


	//
	// Undo/redo methods
	//

	public void initUndo()
	{
		undoManager = new UndoManager();
		undoManager.setLimit(UNDO_LIMIT);
		undoSupport = new UndoableEditSupport(this);
		addUndoableEditListener(undoManager);
	}

	public void addUndoableEditListener(javax.swing.event.UndoableEditListener l)
	{
		undoSupport.addUndoableEditListener(l);
	}

	public void removeUndoableEditListener(javax.swing.event.UndoableEditListener l)
	{
		undoSupport.removeUndoableEditListener(l);
	}

	public String getUndoPresentationName(){ return undoManager.getUndoPresentationName(); }

	public String getRedoPresentationName(){ return undoManager.getRedoPresentationName(); }

	public boolean canUndo() {
		return undoManager.canUndo();
	}

	public boolean canRedo() {
		return undoManager.canRedo();
	}

	public boolean doUndo() {
		try {
			undoManager.undo();
			markAsDirty();
			return true;
		} catch(CannotUndoException uExc) {
			JOptionPane.showMessageDialog(null, "Nothing to undo", "Error", JOptionPane.ERROR_MESSAGE, null);
		} catch(Exception exc) {
			JOptionPane.showMessageDialog(null, JXApplication.getMessage(exc), "Unknown error", JOptionPane.ERROR_MESSAGE, null);
		}
		return false;
	}

	public boolean doRedo() {
		try {
			undoManager.redo();
			markAsDirty();
			return true;
		} catch(CannotRedoException rExc) {
			JOptionPane.showMessageDialog(null, "Nothing to redo", "Error", JOptionPane.ERROR_MESSAGE, null);
		} catch(Exception exc) {
			JOptionPane.showMessageDialog(null, JXApplication.getMessage(exc), "Unknown error", JOptionPane.ERROR_MESSAGE, null);
		}
		return false;
	}

	public void postEdit(UndoableEdit e) {
		undoSupport.postEdit(e);
	}


	//
	// Document and window name methods
	//

	/**
	 * Returns the name of the document. Returns "Untitled" if null.
	 */
	public String getZalrelioFrameName()
	{
		if (itsName != null)
			return itsName;
		else
			return "Untitled";
	}

	/**
	 * Creates and sets a title depending on the current graph.
	 * The title is itsName<pathName>, where <pathName> e.g. might look like "Folder 1/Folder 2".
	 */
	public void updateTitle()
	{
		if (currentGraph == topGraph)
		{
			setTitle(itsName);
		}
		else
		{
			String title = itsName + currentGraph.getPathName();
			setTitle(title);
		}

		repaint();
	}


	//
	// Info about current version of model
	//
	public VersionInfo getVersionInfo()
	{
		// If no specific info exists, return the application version
		if (versionInfo != null)
			return versionInfo;
		else
			return JXApplication.GET_VERSION_INFO();
	}

	public void updateVersionInfo()
	{
		// Connect model info to app info
		versionInfo = JXApplication.GET_VERSION_INFO();
	}


	//
	// Return graph info
	//
	public GraphInfo getGraphInfo()
	{
		return new GraphInfo(topGraph);
	}

	public void initMenus(JMenu menuWindow) {
		super.initMenus(menuWindow);
	}

	public void initComponents()
	{
		super.initComponents();

		scrollPane.setVisible(true);
		scrollPane.getHorizontalScrollBar().setUnitIncrement(GraphPosFinder.getHGrid());
		scrollPane.getVerticalScrollBar().setUnitIncrement(GraphPosFinder.getVGrid());

		graphCanvas.setLocation(new Point(0,0));
		graphCanvas.setSize(GraphPosFinder.getPixels());
		graphCanvas.setPreferredSize(GraphPosFinder.getPixels());
		graphCanvas.setVisible(true);

		labelSimulations.setText("  # Simulations: ");
		labelSimulations.setFont(frameFont);
		labelSimulations.setHorizontalAlignment(SwingConstants.RIGHT);
		labelSimulations.setVisible(true);
		textFieldSimulations.setText(""+numSims);
		textFieldSimulations.setFont(frameFont);
		textFieldSimulations.setVisible(true);

		labelParams.setText("  # Param val.: ");
		labelParams.setFont(frameFont);
		labelParams.setHorizontalAlignment(SwingConstants.RIGHT);
		labelParams.setVisible(true);
		labelParamVals.setText(paramSet.getNumParamValStr());
		labelParamVals.setFont(frameFont);
		labelParamVals.setVisible(true);
		labelCount.setText("Runs: ");
		labelCount.setFont(frameFont);
		labelCount.setHorizontalAlignment(SwingConstants.RIGHT);
		labelCount.setVisible(true);
		labelCounter.setText("Ready");
		labelCounter.setFont(frameFont);
		labelCounter.setVisible(true);

		// set up the layout
		westSubPanel.setLayout(new GridLayout(1,2,5,0));
		westSubPanel.add(labelSimulations);
		westSubPanel.add(textFieldSimulations);
		westSubPanel.setVisible(true);
		eastSubPanel.setLayout(new GridLayout(1,4,5,0));
		eastSubPanel.add(labelParams);
		eastSubPanel.add(labelParamVals);
		eastSubPanel.add(labelCount);
		eastSubPanel.add(labelCounter);
		eastSubPanel.setVisible(true);

		// put it all together
		statusPanel.setLayout(new BorderLayout(0,0));
		statusPanel.add(westSubPanel,BorderLayout.WEST);
		statusPanel.add(eastSubPanel,BorderLayout.EAST);
		statusPanel.setVisible(true);
		getContentPane().setLayout(new BorderLayout(0,0));
		setLocation(new Point(0,0));
		Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
		setSize(new Dimension(screenSize.width-8,screenSize.height-104));
		setPreferredSize(new Dimension(screenSize.width-8,screenSize.height-104));
		setMinimumSize(new Dimension(320,260));
		getContentPane().add(scrollPane,BorderLayout.CENTER);
		getContentPane().add(statusPanel,BorderLayout.SOUTH);

		// add parameter listener
		paramSet.addParameterSetListener(new ParameterSetListener()
		{
			public void parameterAdded(ParameterSetEvent e)
			{
				labelParamVals.setText(paramSet.getNumParamValStr());
				labelParamVals.repaint();
			}
			public void parameterRemoved(ParameterSetEvent e)
			{
				labelParamVals.setText(paramSet.getNumParamValStr());
				labelParamVals.repaint();
			}
			public void parameterSetOptionChanged(ParamSetOptionEvent e)
			{
				labelParamVals.setText(paramSet.getNumParamValStr());
				labelParamVals.repaint();
			}
			public void parameterChanged(ParameterEvent e)
			{
				labelParamVals.setText(paramSet.getNumParamValStr());
				labelParamVals.repaint();
			}
		});
	}

	/**
	 * Brings the frame to front and gives the graph canvas the focus.
	 */
	public void moveToFront()
	{
		super.moveToFront();
		graphCanvas.requestFocus();
	}

	/**
	 * Handle request for closing this window.
	 */
	public boolean allowClose()
	{
		// An unmodified model closes with no prompt; only a modified one reaches the save dialog.
		if(isClean())
		{
			return true;
		}

		int userChoice=JOptionPane.showConfirmDialog(JXApplication.GET_APP(),
				"Save changes before closing\n"+itsName+"?");
		switch(userChoice)
		{
			case 0:
				return doSaveOrSaveAs();
			case 1:
				return true;
		}

		// Cancel, or closing the dialog, keeps the window open.
		return false;
	}

	//---------------Editing methods------

	public void handleButtonbarAction(ButtonbarActionEvent e) {}

	public int getIconSelectionCount() { return 0; }

	public int getEdgeSelectionCount() { return 0; }

	public boolean canCut() { return false; }

	public boolean canCopy() { return false; }

	public boolean canPaste() { return false; }

	public boolean canDelete() { return false; }

	public boolean canDuplicate() { return false; }

	public boolean doCut() { return false; }

	public boolean doCopy() { return false; }

	public boolean doPaste() { return false; }

	public boolean doDelete() { return false; }

	public boolean doDuplicate() { return false; }

	public void insertIconOwners(Vector<?> iconOwners) {}

	public void menuEditSelectAllActionPerformed(ActionEvent e) {}

	public void menuEditSelectAllNodesActionPerformed(ActionEvent e) {}

	public void menuEditSelectAllFoldersActionPerformed(ActionEvent e) {}

	public void menuEditSelectAllEdgesActionPerformed(ActionEvent e) {}

	public void menuLayoutAlignLeftActionPerformed(ActionEvent e) {}

	public void menuLayoutAlignRightActionPerformed(ActionEvent e) {}

	public void menuLayoutAlignTopActionPerformed(ActionEvent e) {}

	public void menuLayoutAlignBottomActionPerformed(ActionEvent e) {}

	public void menuLayoutAlignToGridActionPerformed(ActionEvent e) {}

	public void menuLayoutDistrHorizontallyActionPerformed(ActionEvent e) {}

	public void menuLayoutDistrVerticallyActionPerformed(ActionEvent e) {}

	public void menuLayoutShrinkGraphActionPerformed(ActionEvent e) {}

	public void menuLayoutGrowGraphActionPerformed(ActionEvent e) {}

	public void menuLayoutCleanUpActionPerformed(ActionEvent e) {}

	public void menuSortByNameActionPerformed(ActionEvent e) {}

	public void menuSortByLocationActionPerformed(ActionEvent e) {}

	public void menuModelNodeTableActionPerformed(ActionEvent e) {}

	public void menuModelEdgeTableActionPerformed(ActionEvent e) {}

	public void doProperties() {}

	public void doAboutModel() {}

	//---------------Import/export methods------

	public void doRead() throws Exception {
		throw new IOException("Reading model files is not available yet");
	}

	public void doXMLImport(File xmlFile) throws Exception {
		throw new IOException("XML import is not available yet");
	}

	public void doXMMImport(File xmmFile) throws Exception {
		throw new IOException("XMM import is not available yet");
	}

	public void doTXTImport(File txtFile) throws Exception {
		throw new IOException("TXT import is not available yet");
	}

	public void doMerge(File mergeFile) throws Exception {
		throw new IOException("Merging models is not available yet");
	}

	public boolean doSaveOrSaveAs() { return false; }

	public boolean doSaveAs() { return false; }

	public void doXMLExportAs() {}

	public void doWordXMLExportAs() {}

	//------------Save routines---------

	/**
	 * Returns  TRUE  if this file has been modified
	 */
	public boolean isDirty() {
		return dirtyFlag;
	}

	/**
	 * Returns  TRUE  if this file is clean, i.e. has not
	 * been modified.
	 */
	public boolean isClean() {
		return !dirtyFlag;
	}

	/**
	 * This method signifies that the file has been modified,
	 * so it should be saved.
	 */
	public void markAsDirty() {
		dirtyFlag = true;
		// 3 identifies Mac OS
		if (JXApplication.CURRENT_OS == 3) {
			putClientProperty("windowModified", Boolean.TRUE);
		}
	}

	/**
	 * This method signifies that the file has been saved,
	 * so it is not longer dirty.
	 */
	public void markAsClean() {
		dirtyFlag = false;
		// 3 identifies Mac OS
		if (JXApplication.CURRENT_OS == 3) {
			putClientProperty("windowModified", Boolean.FALSE);
		}
	}

	/**
	 * Returns the associated file (or null if none)
	 */
	public File getFile() {
		return itsFile;
	}

	/* Scroll values */
	public int getHScrollValue() {
		return scrollPane.getHorizontalScrollBar().getValue();
	}

	public int getVScrollValue() {
		return scrollPane.getVerticalScrollBar().getValue();
	}

	//---------------Command methods------

	public boolean canCommand(int commandID) { return false; }

	public boolean doCommand(int commandID) { return false; }

	public boolean doCommand(Object data, int commandID) { return false; }

	public boolean getSignalArrayIndexErrorFlag() {
		return variableSet.getSignalArrayIndexErrorFlag();
	}

	public WorkbookFile getWorkbookFile() {
		return workbookFile;
	}

	//****************************************************************
	// Supervisor member functions
	//****************************************************************
	public Object getDataFromSupervisor(int requestedType) {
		switch (requestedType) {
			case FORMULA_PARSER : { return fParser; }
			case TOP_GRAPH : { return topGraph; }
			default : { return null; }
		}
	}

	//---------------Simulation methods------

	public void doSCurve(int modifiers) {}

	public void doInvSCurve(int modifiers) {}

	public void doWSCurve(int modifiers) {}

	public void doHazard(int modifiers) {}

	public void doHistogram(int modifiers) {}

	public void doSpikeplot(int modifiers) {}

	public void doDensity(int modifiers) {}

	public void doTimeseries(int modifiers) {}

	public void doConvergenceMean(int modifiers) {}

	public void doConvergenceStdev(int modifiers) {}

	public void doConvergenceFract(int modifiers) {}

	public void doConvergenceInvFract(int modifiers) {}

	public void doConvergenceMinMax(int modifiers) {}

	public void doScatterPlot(int modifiers) {}

	public void doFormPlot(int modifiers) {}

	public void doTimeseries2d(int modifiers) {}

	public void doRegression(int modifiers) {}

	public void doColorScatter(int modifiers) {}

	public void doLineChart(int modifiers) {}

	public void doHBarChart(int modifiers) {}

	public void doVBarChart(int modifiers) {}

	public void doSummary() {}

	public void doRawData() {}

	public void doSortAscData() {}

	public void doSortDescData() {}

	public void doIndex() {}

	public void doRank() {}

	public void doCov() {}

	public void doCorr() {}

	public void doLogCorr() {}

	public void doRankCorr() {}

	public boolean canPrint() { return false; }

	public boolean canPDF() { return false; }

	public boolean canEPS() { return false; }

	public boolean canSVG() { return false; }

	public boolean canGIF() { return false; }

	public boolean canJPG() { return false; }

	public boolean canPNG() { return false; }

	public boolean canWMF() { return false; }

	public boolean doPrint() { return false; }

	public boolean doPDF(File pdfFile) { return false; }

	public boolean doEPS(File epsFile) { return false; }

	public boolean doSVG(File svgFile) { return false; }

	public boolean doGIF(File gifFile) { return false; }

	public boolean doJPG(File jpgFile) { return false; }

	public boolean doPNG(File pngFile) { return false; }

	public boolean doWMF(File wmfFile) { return false; }

	//---------------Analysis methods------

	public void doSubSampleMeanTest(int modifiers) {}

	public void doSubSampleVarTest(int modifiers) {}

	public void doTwoSampleMeanTest(int modifiers) {}

	public void doTwoSampleVarTest(int modifiers) {}

	public void doClusterAnalysis(int modifiers, int method) {}

	public void doDiscriminant(int modifiers, boolean homoscedastic) {}

	public void doLogisticRegression(int modifiers) {}

	public void doPLSRegression(int modifiers) {}

	public void doSequenceCount() {}

	public void doLineplot() {}

	//---------------Transform methods------

	public void doTransformCenter() {}

	public void doTransformStandardize() {}

	public void doTransformCustStandardize() {}

	public void doTransformForwardCumMean() {}

	public void doTransformBackwardCumMean() {}

	public void doTransformCustomUnivariate() {}

	public void doTransformCustomMultivariate() {}

	public void doTransformFilterUnivariate() {}

	public void doTransformFilterMultivariate() {}

	public void doTransformDeleteMissing() {}

	public void doTransformMerge() {}

	public void doTransformMovingsample() {}

	public void doTransformDownsample() {}

	public void doTransformUpsample() {}

	public void doTransformDatesample() {}

	public void doTransformSortAscending() {}

	public void doTransformSortDescending() {}

	public void doTransformUseScript() {}

	public void doSetLinearCorr() {}

	public void doSetLogCorr() {}

	public void doSetRankCorr() {}

	public void doAdjustBivariateCorr() {}

	public void doCreateStarCorr() {}

	public void doCreateChainCorr() {}

	public void doCreateMatrixCorr() {}

	public void doCreateMetricCorr() {}

	//****************************************************************
	// A model window has no table and none of the text exports
	//****************************************************************
	public boolean canCopyTable() { return false; }

	public boolean canFillDown() { return false; }

	public boolean canFillUp() { return false; }

	public boolean canFillPattern() { return false; }

	public boolean canExportText() { return false; }

	public boolean canExportTeX() { return false; }

	public boolean canExportHtml() { return false; }

	public boolean canExportXls() { return false; }

	public boolean canExportXlsx() { return false; }

	public boolean doCopyTable() { return false; }

	public boolean doFillDown() { return false; }

	public boolean doFillUp() { return false; }

	public boolean doFillPattern() { return false; }

	public boolean doFillWorkbookColumn(boolean horizontal) { return false; }

	public boolean doExportText(PrintWriter w) { return false; }

	public boolean doExportTeX(PrintWriter w) { return false; }

	public boolean doExportHtml(HTMLWriter w) { return false; }

	public boolean doExportXls(File xlsFile) throws Exception { return false; }

	public boolean doExportXlsx(File xlsxFile) throws Exception { return false; }
}
