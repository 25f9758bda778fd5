/*
 * Parses a Zalrelio model document once, keeps the resulting graph, variable set and settings, and
 * then produces fresh copies of that graph on demand. Every loadModel overload wraps its input in
 * a Reader and ends in the Reader version. That version parses the document, walks the top graph
 * with a NodeModelFinder and fills five parallel per-node collections indexed alike. A load must
 * finish before createModel or any accessor is used. createModel copies the stored graph, fills
 * interface formulas from the owner's table, and copies flagged variables into the caller's set,
 * binding matching output-index nodes to the new variable IDs.
 */
package com.zalrelio.objects;

import com.zalrelio.objects.xml.XMLZalrelioDoc;
import com.zalrelio.objects.xml.XMLZalrelioEdge;
import com.zalrelio.objects.xml.XMLZalrelioFolder;
import com.zalrelio.objects.xml.XMLZalrelioGraph;
import com.zalrelio.objects.xml.XMLZalrelioNode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Vector;

import no.lorlalor.collections.Settings;
import no.lorlalor.collections.xml.XMLSetting;
import no.lorlalor.collections.xml.XMLSettings;
import no.lorlalor.graphs.FolderModel;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.SubGraph;
import no.lorlalor.graphs.tasks.NodeModelFinder;
import no.lorlalor.namesets.NameSet;
import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.control.Variable;
import no.lorlalor.stochutils.control.VariableSet;
import no.lorlalor.stochutils.xml.XMLFormula;
import no.lorlalor.stochutils.xml.XMLVariable;
import no.lorlalor.stochutils.xml.XMLVariableList;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.XMLParser;
import no.lorlalor.xml.objects.XMLPoint;
import no.lorlalor.xml.objects.XMLString;

/**
 * This utility class loads a Zalrelio model from a stream or file, and can
 * produce as many new model objects as required through
 * <code>createModel</code>.
 *
 */

public class XMLBuilder extends AbstractModelBuilder {

	/**
	 * Template graph that createModel copies on each call; null until a loadModel call succeeds.
	 */
	private SubGraph model = null;
	/**
	 * Variables from the document, or an empty set when it has none; createModel copies the ones
	 * flagged for copy to module into the caller's set.
	 */
	private VariableSet varSet;
	/**
	 * Document settings, or an empty Settings when the document has none; read through
	 * getProperty.
	 */
	private Settings properties;
	
	/**
	 * nodeKeys, nodeKeyTypes, labels, tooltips and formulas are parallel: entry i of each
	 * describes the i-th node found by the search in loadModel, and each load rebuilds all five.
	 */
	private Vector nodeKeys = null;
	private int[] nodeKeyTypes = null;
	private Vector labels = null;
	private Vector tooltips = null;
	private Vector formulas = null;
	
	public void loadModel(byte[] xmlData) 
		throws Exception {
		
		loadModel(xmlData, null);
	}

	public void loadModel(byte[] xmlData, ModelTableFormat modelTableFormat) 
		throws Exception {
		
		// InputStreamReader is given no charset here, so the bytes are decoded with the platform
		// default charset.
		ByteArrayInputStream xmlStream = new ByteArrayInputStream(xmlData);
		InputStreamReader xmlReader = new InputStreamReader(xmlStream);
		loadModel(xmlReader, modelTableFormat);
	}
	
	public void loadModel(InputStream xmlStream) 
		throws Exception {
		
		loadModel(xmlStream, (ModelTableFormat) null);
	}
	
	public void loadModel(InputStream xmlStream, ModelTableFormat modelTableFormat) 
		throws Exception {
		
		InputStreamReader xmlReader = new InputStreamReader(xmlStream);
		loadModel(xmlReader, modelTableFormat);
	}
	
	public void loadModel(File xmlFile) 
		throws Exception {

		loadModel(xmlFile, (ModelTableFormat) null);
	}
	
	public void loadModel(File xmlFile, ModelTableFormat modelTableFormat) 
		throws Exception {

		// FileReader likewise decodes the file with the platform default charset.
		FileReader xmlReader = new FileReader(xmlFile);
		loadModel(xmlReader, modelTableFormat);
	}
	
	/**
	 * Closes the reader once parsing ends, so the caller hands over ownership of it and must not
	 * reuse it.
	 */
	public void loadModel(Reader xmlReader, ModelTableFormat modelTableFormat) 
		throws Exception {
	
		// Each registered tag maps to the XML class that builds it; tags not registered here
		// become XMLString elements through setAutoGenerateElement.
		XMLParser parser = new XMLParser();
		parser.addElement("document", XMLZalrelioDoc.class);
		parser.addElement("node", XMLZalrelioNode.class);
		parser.addElement("folder", XMLZalrelioFolder.class);
		parser.addElement("edge", XMLZalrelioEdge.class);
		parser.addElement("graph", XMLZalrelioGraph.class);
		parser.addElement("name", XMLString.class);
		parser.addElement("iconKey", XMLString.class);
		parser.addElement("tagKey", XMLString.class);
		parser.addElement("point", XMLPoint.class);
		parser.addElement("settings", XMLSettings.class);
		parser.addElement("setting", XMLSetting.class);
		parser.addElement("unit", XMLString.class);
		parser.addElement("formatPattern", XMLString.class);
		parser.addElement("group", XMLString.class);
		parser.addElement("info", XMLString.class);
		parser.addElement("formula", XMLFormula.class);
		parser.addElement("variable", XMLVariable.class);
		parser.addElement("variablelist", XMLVariableList.class);
		parser.setAutoGenerateElement(XMLString.class);
	
		XMLElement root = parser.process(xmlReader);
		xmlReader.close();

		// Only a document root is accepted; any other root throws IllegalArgumentException before
		// any field is assigned, so the previous load's state stays.
		if(root instanceof XMLZalrelioDoc) {
			XMLZalrelioDoc doc = (XMLZalrelioDoc) root; 
			doc.createAll();
			model = new SubGraph(doc.getTopFolder());
			varSet = doc.getVariableSet();
			if(varSet == null) {
				varSet = new VariableSet();
			}
			properties = doc.getSettings();
			if(properties == null) {
				properties = new Settings();
			}
			doc.dispose();
		} else {
			throw new IllegalArgumentException("Unknown object found in profile");
		}
		
		// The cast expects the first icon owner of the new subgraph to be a FolderModel; its child
		// graph holds the nodes searched below.
		FolderModel topFolder = (FolderModel) model.getIconOwnerAt(0);

		GraphModel topGraph = topFolder.getChildGraph();
		
		// Collects FStochNode instances with interface shapes; createModel later searches its copy
		// with the same finder arguments.
		NodeModelFinder task = 
			new NodeModelFinder(
				FStochNode.class, 
				null, 
				SuperNode.INTERFACE_SHAPES,
				null,
				true);
		topGraph.treeDepthFirstSearch(
			5, 
			task);
		Vector foundNodes = task.getFoundNodes();
		
		int n = foundNodes.size();
		
		nodeKeys = new Vector(n);
		nodeKeyTypes = new int[n];
		labels = new Vector(n);
		tooltips = new Vector(n);
		formulas = new Vector(n);
		
		// Defaults chain per node: a missing label falls back to the node name and a missing
		// tooltip to the label. For example, a node named rate with only label Rate gets tooltip
		// Rate, and a missing type becomes EMPTY.
		for(int i = 0; i < n; i++) {
			FStochNode node = (FStochNode) foundNodes.elementAt(i);
			String nodeKey = node.getName();
			String nodeKeyStr = node.getProperty("type", "EMPTY");
			String label = node.getProperty("label", nodeKey);
			String tooltip = node.getProperty("tooltip", label);
			Formula formula = node.getFormula();
			
			nodeKeys.addElement(nodeKey);
			nodeKeyTypes[i] = parseKeyType(nodeKeyStr, formula);
			labels.addElement(label);
			tooltips.addElement(tooltip);
			formulas.addElement(formula);
		}
		
		// A supplied format wins; otherwise a DefaultModelTableFormat is built from the count n
		// and the key types gathered above.
		if(modelTableFormat != null) {
			setModelTableFormat(modelTableFormat);
		} else {
			setModelTableFormat(
				new DefaultModelTableFormat(
					n,
					nodeKeyTypes));
		}
	}
	
	// Uses the explicit type property if given, otherwise derives the key type from the formula
	private int parseKeyType(String keyStr, Formula f) {
		// A nonzero result from strToNodeKeyType is used as is; only a 0 result falls through to
		// the formula checks. These run in order and the first match wins, so a boolean constant
		// gives 1 before the general constant test could give 2. A formula named DATE that is not
		// constant or a parameter formula gives 4, and no match gives 0.
		int keyType = strToNodeKeyType(keyStr);
		if(keyType != 0) {
			return keyType;
		} else {
			if(f.isBooleanConst()) {
				return 1;
			} else if(f.isConst()) {
				return 2;
			} else if(f.isParFormula()) {
				return 3;
			} else if(f.getFormulaName().equals("DATE")) {
				return 4;
			} else if(f.isStochasticFormula()) {
				return 5;
			} else {
				return 0;
			}
		}
	}
	
	/**
	 * Constructs a new <code>FolderModel</code>-instance with all the 
	 * nodes, including interface nodes.
	 */
	@Override
	public FolderModel createModel(
		ModelOwner owner,
		NameSet outputs,
		VariableSet variableSet) {

		// The owner's table supplies interface formulas by node name; when it is null, the
		// interface nodes keep the formulas copied from the template.
		Hashtable formulas = owner.getFormulaTable();
	
		try {
			// Make a copy of the model
			SubGraph newModel = model.copySubGraph(false);
			// Get the top graph of the new model
			FolderModel topFolder = (FolderModel) newModel.getIconOwnerAt(0);
			GraphModel topGraph = topFolder.getChildGraph();
			
			if(formulas != null) {
				
				// Configure the interface nodes using the <code>formulas</code> table 
				NodeModelFinder interfaceTask = 
					new NodeModelFinder(
						FStochNode.class, 
						null, 
						SuperNode.INTERFACE_SHAPES,
						null,
						true);
				topGraph.treeDepthFirstSearch(
					5, 
					interfaceTask);
				Vector interfaceNodes = interfaceTask.getFoundNodes();
				int n = interfaceNodes.size();
				for(int i = 0; i < n; i++) {
					FStochNode interfaceNode = (FStochNode) interfaceNodes.elementAt(i);
					String key = interfaceNode.getName();
					// Each interface node gets its own copy of the formula filed under its name.
					// If a name is absent from the table, the call throws, and createModel returns
					// null.
					Formula f = (Formula) formulas.get(key);
					interfaceNode.setFormula(f.copyFormula());
				}
			}
			
			// Variables are copied only when the caller passes a variable set; either way the
			// copied top folder is returned.
			if(variableSet != null) {
								
				// Find the output index nodes
				NodeModelFinder outputIndexTask = 
					new NodeModelFinder(
						FStochNode.class, 
						null, 
						SuperNode.OUTPUTINDEX_SHAPES,
						null,
						true);
				topGraph.treeDepthFirstSearch(
					5, 
					outputIndexTask);
				Vector outputIndexNodes = outputIndexTask.getFoundNodes();
				int o = outputIndexNodes.size();

				// Set the local variables
				int varCnt = varSet.getVariableCount();
				// Only variables with getCopyToModule set are copied. Each copy takes a fresh ID
				// from the target set and has its eighth constructor argument fixed to true. Name,
				// size, initial value string, lock, init-each-run flag and info come from the
				// template variable.
				for(int j = 0; j < varCnt; j++) {
					Variable v = varSet.getVariableAt(j);
					if(v.getCopyToModule()) {
						String varName = new String(v.getName());
						int varID = variableSet.getUniqueVariableID();
						int rows = v.getRows();
						int columns = v.getColumns();
						String initValStr = new String(v.getInitValStr());
						boolean locked = v.getLocked();
						boolean initEachRun = v.getInitEachRun();
						String info = v.getInfo();
						
						Variable vCopy = 
							new Variable(
								varName, 
								varID, 
								rows, 
								columns, 
								initValStr, 
								locked, 
								initEachRun, 
								true, 
								info);
						
						variableSet.addVariable(vCopy);
						
						// Every output-index node named like the variable gets a CONST holding the
						// new ID, so several nodes can bind to one variable. For example, variable
						// x given ID 7 sets CONST(7) on each output-index node named x.
						for(int k = 0; k < o; k++) {
							FStochNode outputIndexNode = (FStochNode) outputIndexNodes.elementAt(k);
							String name = outputIndexNode.getName();
							if(name.equals(varName)) {
								outputIndexNode.setFormula(new CONST(varID));
							}
						}
					}
				}
				
				return topFolder;
				
			} else {
				return topFolder;
			}
			
		} catch(Exception ex) {
		
			// Any exception while copying or configuring yields null instead of propagating.
			return null;
		}
	}
		
	/**
	 * Index accessors read the parallel collections filled by loadModel; valid indices run from 0
	 * to nodeKeyCount minus one, and a load must come first because the collections start null.
	 */
	@Override
	public int nodeKeyCount() {
		return nodeKeys.size();
	}
	
	@Override
	public String getNodeKeyAt(int index) {
		return (String) nodeKeys.elementAt(index);
	}
	
	@Override
	public int getNodeKeyTypeAt(int index) {
		// Holds values from parseKeyType: 1 to 5 from the formula checks, 0 for no match, or any
		// nonzero value strToNodeKeyType returned.
		return nodeKeyTypes[index];
	}
	
	@Override
	public String getLabelAt(int index) {
		return (String) labels.elementAt(index);
	}
		
	@Override
	public String getTooltipAt(int index) {
		return (String) tooltips.elementAt(index);
	}
		
	@Override
	public Formula getFormulaAt(int index) {
		return (Formula) formulas.elementAt(index);
	}
	
	/**
	 * Delegates to the settings loaded by loadModel, so a load must come first.
	 */
	public String getProperty(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}
}
