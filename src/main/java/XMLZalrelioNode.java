/*
 * Reads and writes the XML node element for three kinds of graph node: plain, function and data.
 * The static xmlPrint writes a NodeModel. For an alias it writes only the ID, egoID, edge counts,
 * class, store flag and position. The instance methods collect a node element while it is parsed:
 * addAttrib and addChild fill the protected fields, and close rejects a non-alias data node that
 * has no numbers. createEgo or createAlias then builds a FuncNode, DataNode or GraphNode, chosen
 * by the class attribute. Each trailing default passed to printAttr matches the initial value of
 * the field that reads it back.
 */
import java.awt.Point;
import java.io.PrintWriter;

import no.lorlalor.collections.DoubleArray;
import no.lorlalor.collections.Settings;
import no.lorlalor.collections.xml.XMLNumbers;
import no.lorlalor.collections.xml.XMLSettings;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.GraphNode;
import no.lorlalor.graphs.NodeModel;
import no.lorlalor.graphs.xml.XMLGraphDoc;
import no.lorlalor.graphs.xml.XMLNode;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.xml.XMLFormula;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.DuplicateElementID;
import no.lorlalor.xml.exceptions.IllegalAttrib;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.IncompleteElement;
import no.lorlalor.xml.exceptions.NoAttribAllowed;
import no.lorlalor.xml.exceptions.NoChildAllowed;
import no.lorlalor.xml.objects.XMLPoint;
import no.lorlalor.xml.objects.XMLString;

//-----------------------------------------------------------------------------

public class XMLZalrelioNode extends XMLNode
{
	// XML attributes

	protected int nodeClass = GRAPH_NODE ;
	protected boolean storeResults = true ;
	/**
	 * Stays null when the attribute is absent or is not a valid long.
	 */
	protected Long simulID = null ;
	protected double base = 0.0 ;
	protected double weight = 1.0 ;
	/**
	 * Attributes x1 to x6 fill x[0] to x[5], while the writer reads them through the one-based
	 * getX(1) to getX(6).
	 */
	protected double[] x = new double[6] ;
	protected boolean regenerateValue = false ;
	protected int missingValues = 0 ;

	// XML children

	protected XMLString unit = null ;
	/**
	 * Each child field stays null when its element is absent, and createEgo then passes null on.
	 */
	protected XMLString formatPattern = null ;
	protected XMLString info = null ;
	protected XMLFormula formula = null ;
	protected XMLNumbers numbers = null ;
	protected XMLString group = null ;
	protected XMLString scriptClass = null ;

	// Node classes

	public static final int GRAPH_NODE = 0 ;
	/**
	 * These numbers are written as the class attribute and select the constructor in createEgo and
	 * createAlias.
	 */
	public static final int FUNC_NODE = 1 ;
	public static final int DATA_NODE = 2 ;

	//-------------------------------------------------------------------------

	public static void xmlPrint(PrintWriter p, NodeModel o) 
	{
		p.print("<node") ;
		XMLUtils.printAttr(p, "ID", o.getID()) ;
		// An alias records the ID of the node it mirrors, and createAlias looks that node up by
		// this ID.
		if(o.isAlias())
			XMLUtils.printAttr(p, "egoID", o.getEgo().getID()) ;
		XMLUtils.printAttr(p, "inputSize", o.getInputEdgeCount(), 0) ;
		XMLUtils.printAttr(p, "outputSize", o.getOutputEdgeCount(), 0) ;

		// FuncNode is tested before DataNode, and both are cast to RiskNode for the getters they
		// share. A plain node writes no class attribute, so it reads back as GRAPH_NODE.
		if(o instanceof FuncNode)
		{
			XMLUtils.printAttr(p, "class", FUNC_NODE) ;
			// The store flag is written for aliases too, because the alias constructors take it.
			XMLUtils.printAttr(
				p,
				"storeResults",
				((RiskNode) o).getStoreFlag(),
				true) ;
			// The trailing 0.0 matches the initial zero of each x slot.
			XMLUtils.printAttr(p, "x1", ((RiskNode) o).getX(1), 0.0) ;
			XMLUtils.printAttr(p, "x2", ((RiskNode) o).getX(2), 0.0) ;
			XMLUtils.printAttr(p, "x3", ((RiskNode) o).getX(3), 0.0) ;
			XMLUtils.printAttr(p, "x4", ((RiskNode) o).getX(4), 0.0) ;
			XMLUtils.printAttr(p, "x5", ((RiskNode) o).getX(5), 0.0) ;
			XMLUtils.printAttr(p, "x6", ((RiskNode) o).getX(6), 0.0) ;
		}
		else if(o instanceof DataNode)
		{
			XMLUtils.printAttr(p, "class", DATA_NODE) ;
			XMLUtils.printAttr(
				p,
				"storeResults",
				((RiskNode) o).getStoreFlag(),
				true) ;
		}

		// Shape, colour and data-node attributes belong to the original node only, so an alias
		// skips them.
		if(! o.isAlias())
		{
			XMLUtils.printAttr(p, "shape", o.getShape(), 1) ;
			XMLUtils.printAttr(p, "colorID", o.getColorID(), 0) ;

			if(o instanceof DataNode)
			{
				// simulID has no default here, so every non-alias data node writes it.
				XMLUtils.printAttr(
					p,
					"simulID",
					((DataNode) o).getSimulationID()) ;
				XMLUtils.printAttr(
					p,
					"base",
					((DataNode) o).getBase(),
					0.0) ;
				XMLUtils.printAttr(
					p,
					"weight",
					((DataNode) o).getWeight(),
					1.0) ;
				XMLUtils.printAttr(
					p,
					"regenerateValue",
					((DataNode) o).getRegenerateValue(),
					false) ;
				XMLUtils.printAttr(
					p,
					"missingValues",
					((DataNode) o).getMissingValueCount(),
					0) ;
			}
		}

		p.println(">") ;

		// Position is written for aliases as well, since each alias has its own place in its
		// graph.
		XMLPoint.xmlPrint(p, o.getPos()) ;

		if(! o.isAlias())
		{
			XMLString.xmlPrint(p, "name", o.getName()) ;
			// "IndpIcon" is the same fallback that createEgo uses when iconKey is missing.
			XMLString.xmlPrint(p, "iconKey", o.getIconKey(), "IndpIcon") ;
			XMLString.xmlPrint(p, "tagKey", o.getTagKey()) ;
			XMLSettings.xmlPrint(p, o.getProperties()) ;

			if(o instanceof FuncNode)
			{
				XMLString.xmlPrint(p, "unit", ((RiskNode) o).getUnitString()) ;
				XMLString.xmlPrint(
					p,
					"formatPattern",
					((RiskNode) o).getFormatPattern()) ;
				XMLString.xmlPrint(
					p,
					"info",
					((RiskNode) o).getInfoString()) ;
				XMLString.xmlPrint(
					p,
					"group",
					((RiskNode) o).getUncertGroupString()) ;
				// A formula is written only for function nodes.
				XMLFormula.xmlPrint(p, ((FuncNode) o).getFormula()) ;
			}
			else if(o instanceof DataNode)
			{
				XMLString.xmlPrint(p, "unit", ((RiskNode) o).getUnitString()) ;
				XMLString.xmlPrint(
					p,
					"formatPattern",
					((RiskNode) o).getFormatPattern()) ;
				XMLString.xmlPrint(
					p,
					"info",
					((RiskNode) o).getInfoString()) ;
				XMLString.xmlPrint(
					p,
					"group",
					((RiskNode) o).getUncertGroupString()) ;
				XMLString.xmlPrint(
					p,
					"scriptClass",
					((DataNode) o).getScriptClassString()) ;
				// These numbers are what close demands for a data node that has no egoID.
				XMLNumbers.xmlPrint(p, ((DataNode) o).getData()) ;
			}
		}

		p.println("</node>") ;
	}

	//-------------------------------------------------------------------------

	public void addChild(XMLElement child)
		throws IllegalChild, NoChildAllowed
	{
		// String children are told apart by element name. Names not handled here go to
		// XMLNode.addChild.
		if(child instanceof XMLString)
		{
			String tagName = child.getElementName() ;

			if(tagName.equals("unit"))
				unit = (XMLString) child ;
			else if(tagName.equals("formatPattern"))
				formatPattern = (XMLString) child ;
			else if(tagName.equals("info"))
				info = (XMLString) child ;
			else if(tagName.equals("group"))
				group = (XMLString) child ;
			else if(tagName.equals("scriptClass"))
				scriptClass = (XMLString) child ;
			else
				super.addChild(child) ;
		}
		else if(child instanceof XMLFormula)
			formula = (XMLFormula) child ;
		else if(child instanceof XMLNumbers)
			numbers = (XMLNumbers) child ;
		else
			super.addChild(child) ;
	}

	//-------------------------------------------------------------------------

	public void addAttrib(String key, String val)
		throws IllegalAttrib, NoAttribAllowed
	{
		// A value that fails to parse is ignored and the field keeps its default. For example,
		// class="abc" leaves GRAPH_NODE and yields a plain GraphNode. storeResults is true only
		// for a case-insensitive "true"; any other text gives false.
		if(key.equals("class"))
		{
			try
				{ nodeClass = Integer.parseInt(val) ; }
			catch(NumberFormatException e)
				{ }
		}
		else if(key.equals("storeResults"))
			storeResults = val.toLowerCase().equals("true") ;
		else if(key.equals("simulID"))
		{
			try
				{ simulID = Long. valueOf(val) ; }
			catch(NumberFormatException e)
				{ }
		}
		else if(key.equals("base"))
		{
			try
				{ base = Double. valueOf(val) ; }
			catch(NumberFormatException e)
				{ }
		}
		else if(key.equals("weight"))
		{
			try
				{ weight = Double. valueOf(val) ; }
			catch(NumberFormatException e)
				{ }
		}
		else if(key.equals("regenerateValue"))
		{
			// As with storeResults, any value other than a case-insensitive "true" gives false.
			try
				{ regenerateValue = val.toLowerCase().equals("true") ; }
			catch(NumberFormatException e)
				{ }
		}
		else if(key.equals("x1"))
		{
			// x1 is stored at index 0, shifting every later x attribute down by one.
			try
				{ x[0] = Double. valueOf(val) ; }
			catch(NumberFormatException e)
				{ }
		}
		else if(key.equals("x2"))
		{
			try
				{ x[1] = Double. valueOf(val) ; }
			catch(NumberFormatException e)
				{ }
		}
		else if(key.equals("x3"))
		{
			try
				{ x[2] = Double. valueOf(val) ; }
			catch(NumberFormatException e)
				{ }
		}
		else if(key.equals("x4"))
		{
			try
				{ x[3] = Double. valueOf(val) ; }
			catch(NumberFormatException e)
				{ }
		}
		else if(key.equals("x5"))
		{
			try
				{ x[4] = Double. valueOf(val) ; }
			catch(NumberFormatException e)
				{ }
		}
		else if(key.equals("x6"))
		{
			try
				{ x[5] = Double. valueOf(val) ; }
			catch(NumberFormatException e)
				{ }
		}
		else if(key.equals("missingValues"))
		{
			// An out-of-range value such as "3000000000" fails parseInt and leaves the count at 0.
			try
				{ missingValues = Integer.parseInt(val) ; }
			catch(NumberFormatException e)
				{ }
		}
		else
			super.addAttrib(key, val) ;
	}

	//-------------------------------------------------------------------------

	public void close()
		throws IncompleteElement, DuplicateElementID
	{
		// Sanity check

		if(nodeClass == DATA_NODE && numbers == null && egoID == null) 
			throw new IncompleteElement("Missing simulation data in " +
				elementName) ;

		// Finish
		
		super.close() ;
	}

	//-------------------------------------------------------------------------

	protected void createEgo()
	{
		// A missing name becomes the empty string, while a missing tag, unit, format, info, group
		// or script class stays null.
		String nodeName ;
		if(name != null)
		    nodeName = (String) name.getObject() ;
		else
		    nodeName = "" ;

		String iconName ;
		if(iconKey != null)
			iconName = (String) iconKey.getObject() ;
		else
			iconName = "IndpIcon" ;

		String tagName ;
		if(tagKey != null)
			tagName = (String) tagKey.getObject() ;
		else
			tagName = null ;

		Point position ;
		// With no position child, the node is placed at (0, 0).
		if(pos != null)
			position = (Point) pos.getObject() ;
		else
			position = new Point(0, 0) ;

		Settings properties ;
		if(settings != null)
		{
			// The settings object is built first so that getObject returns a Settings rather than
			// nothing.
			settings.createSettings() ;
			properties = (Settings) settings.getObject() ;
		}
		else
			properties = null ;

		String unitString ;
		if(unit != null)
			unitString = (String) unit.getObject() ;
		else
			unitString = null ;

		String formatString ;
		if(formatPattern != null)
			formatString = (String) formatPattern.getObject() ;
		else
			formatString = null ;

		String infoString ;
		if(info != null)
			infoString = (String) info.getObject() ;
		else
			infoString = null ;

		String groupString ;
		if(group != null)
			groupString = (String) group.getObject() ;
		else
			groupString = null ;

		String scriptString ;
		if(scriptClass != null)
			scriptString = (String) scriptClass.getObject() ;
		else
			scriptString = null ;

		Formula theFormula ;
		if(formula != null)
		{
			// The formula is compiled with the document's shared parser before getObject; reading
			// it first would not yield a Formula.
			formula.createFormula(XMLZalrelioDoc.getFormulaParser()) ;
			theFormula = (Formula) formula.getObject() ;
		}
		else
			theFormula = null ;

		DoubleArray theData ;
		if(numbers != null)
			theData = (DoubleArray) numbers.getObject() ;
		else
			theData = null ;

		// The enclosing element's object is taken as the graph that owns this node.
		GraphModel parentGraph = (GraphModel) getParentObject() ;

		// Any class value other than 1 or 2 falls to default. For example, class="5" builds a
		// plain GraphNode.
		switch(nodeClass)
		{
			case FUNC_NODE:
				obj = new FuncNode(
					nodeName,
					shape,
					colorID,
					inputSize,
					outputSize,
					iconName,
					tagName,
					position,
					properties,
					parentGraph,
					unitString,
					formatString,
					storeResults,
					groupString,
					infoString,
					theFormula,
					x) ;
				break ;
			case DATA_NODE:
				obj = new DataNode(
					nodeName,
					shape,
					colorID,
					inputSize,
					outputSize,
					iconName,
					tagName,
					position,
					properties,
					parentGraph,
					unitString,
					formatString,
					storeResults,
					groupString,
					infoString,
					simulID,
					theData,
					base,
					weight,
					regenerateValue,
					missingValues,
					scriptString) ;
				break ;
			default:
				// The store flag becomes an int for GraphNode: true gives 0 and false gives 1.
				obj = new GraphNode(
					nodeName,
					shape,
					colorID,
					(storeResults ? 0 : 1),
					inputSize,
					outputSize,
					iconName,
					tagName,
					position,
					properties,
					parentGraph) ;
				break ;
		}
	}

	//-------------------------------------------------------------------------

	protected void createAlias()
	{
		Point position ;
		if(pos != null)
			position = (Point) pos.getObject() ;
		else
			position = new Point(0, 0) ;

		// The mirrored node is fetched by egoID from XMLGraphDoc. Its name, icon, settings and
		// data are not read here; only position, edge counts, graph and store flag are passed.
		NodeModel egoNode = (NodeModel)
			XMLGraphDoc.getObject(egoID) ;
		GraphModel parentGraph = (GraphModel) getParentObject() ;

		switch(nodeClass)
		{
			case FUNC_NODE:
				obj = new FuncNode(
					egoNode,
					inputSize,
					outputSize,
					position,
					parentGraph,
					storeResults) ;
				break ;
			case DATA_NODE:
				obj = new DataNode(
					egoNode,
					inputSize,
					outputSize,
					position,
					parentGraph,
					storeResults) ;
				break ;
			default:
				// The same mapping as in createEgo applies: storeResults true gives 0 and false
				// gives 1.
				obj = new GraphNode(
					egoNode,
					(storeResults ? 0 : 1),
					inputSize,
					outputSize,
					position,
					parentGraph) ;
				break ;
		}
	}

	//-------------------------------------------------------------------------
}

//-----------------------------------------------------------------------------
