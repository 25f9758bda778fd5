package com.zalrelio.objects;

import java.awt.Point;
import java.util.Hashtable;

import no.lorlalor.graphs.FolderModel;
import no.lorlalor.graphs.GraphFolder;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.GraphPosFinder;
import no.lorlalor.graphs.jgraph.JGraph;
import no.lorlalor.namesets.IntegerRangeSet;
import no.lorlalor.namesets.NameSet;
import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.xls.CellRange;

/**
 * A model builder creating a chain of yearly normal variables, where
 * consecutive years are correlated by a given correlation factor.
 *
 * @see AbstractModelBuilder
 */
public class CorrModelBuilder
extends AbstractModelBuilder {

	private static final int NUMPARAMS	= 1;
	private static final int NUMSTEPS	= 50;

	private static final double YEARCORR	= 0.9;

	private static final int I_YEARCORR		= 0;

	/**
	 * The correlation between two consecutive years.
	 */
	private double yearcorr = YEARCORR;
	/**
	 * Formula for the correlation between years.
	 */
	private Formula f_yearcorr = new CONST(YEARCORR);

	/**
	 * Create a model according to the number of years in the output years.
	 *
	 * @param owner	the model-owning object which uses the model.
	 * @param output	name set specifying the output years.
	 * 
	 * @return 			model based on the years and the year correlation factor.
	 * @see FolderModel
	 * @see ModelOwner
	 */
	@Override
	public FolderModel createModel(ModelOwner owner, NameSet output) {

		// This must run first so that f_yearcorr holds the owner's formula before the chain
		// formulas are built from it.
		this.checkModel(owner);
				
		IntegerRangeSet outYears = this.getIntegerRangeSet(output, START_YEAR, START_YEAR);
		// The step count is the number of years from START_YEAR to the last output year, bounded
		// to 1..NUMSTEPS. For example, a last year of START_YEAR + 9 gives 10 steps.
		int numSteps = trim(outYears.getLastInteger() - START_YEAR + 1, 1, NUMSTEPS);

		FormulaParser fParser = FormulaParser.getFormulaParser();
		JGraph prog = new JGraph();
		FolderModel topFolder = new GraphFolder("", 0, "FolderIcon", new Point(), prog);
		GraphModel topGraph = topFolder.getChildGraph();

		FStochNode firstNode = null;
		FStochNode lastNode = null;

		// Node i sits at grid column i. Only node 0 is an independent normal variable; every later
		// node is correlated with its predecessor.
		for(int i=0; i<numSteps; i++) {

			String name = this.getNodeName("B", i);
			
			Point nNode = GraphPosFinder.getGridPosAt(i, 0);

			// First branch element has no correlation
			if(i == 0) {

				FStochNode node = new FStochNode(name, 10, 0, "IndpIcon", nNode);

				Formula formula = fParser.parseFormula( "NORMAL()" );
				node.setFormula(formula);
				node.setGraph(topGraph);

				firstNode = node;
				lastNode = node;
			} else {

				FStochNode node = new FStochNode(name, 10, 0, "PlusIcon", nNode);

				// The chain formula combines the input sum from the predecessor with a fresh
				// normal variable, weighted by f_yearcorr.
				Formula formula = fParser.parseFormula( this.chainCorrStr(f_yearcorr, "INPUTSUM()", "NORMAL()") );
				node.setFormula(formula);
				node.setGraph(topGraph);

				// This edge from the previous node is what feeds INPUTSUM() in this node.
				new StochEdge( topGraph, lastNode, node );

				lastNode = node;
			}
		}

		// Outputs
		Point nNode = GraphPosFinder.getGridPosAt( 0, 2 );
		// The output node reads only from the last node in the chain.
		FStochNode node = new FStochNode( "CORR", 1010, 0, "PlusIcon", nNode);
		node.setGraph( topGraph );
		Formula formula = fParser.parseFormula("INPUTSUM()");
		node.setFormula(formula);

		new StochEdge( topGraph, lastNode, node );

		return topFolder;
	}

	/**
	 * Reads the year correlation formula and, if it is constant, checks
	 * that the correlation is within the accepted limits.
	 *
	 * @param owner	the model-owning object which uses the model.
	 */
	@Override
	public void checkModel(ModelOwner owner) {

		Hashtable formulas = owner.getFormulaTable();
		Formula f = (Formula) formulas.get( this.getNodeKeyAt(I_YEARCORR) );
		// If the owner gives no formula for this key, the default of 0.9 is used.
		f_yearcorr = this.formulaCopy(f, YEARCORR);

		// Only a constant formula can be range-checked here; any other formula is accepted
		// unchecked.
		if( f_yearcorr.isConst() ) {
			yearcorr = this.formulaValue(f_yearcorr, YEARCORR);
			this.checkCorrelation(owner, yearcorr, this.getLabelAt(I_YEARCORR) );
		}
	}

	/**
	 * Return the number of node keys.
	 */
	@Override
	public int nodeKeyCount() {
		// This must equal the number of indices handled in the switch statements below, which is
		// index 0 only.
		return NUMPARAMS;
	}

	/**
	 * Retrieve the node key at <tt>index</tt>.
	 */
	@Override
	public String getNodeKeyAt(int index) {
		switch(index) {
		case I_YEARCORR:			return "YEARCORR";
		default:		return null;
		}
	}

	/**
	 * Return the node key type of <tt>index</tt>.
	 */
	@Override
	public int getNodeKeyTypeAt(int index) {

		switch(index) {
		case I_YEARCORR:			return 3;
		default:		return 0;
		}
	}

	/**
	 * Returns the internal cell range at the given index <code>index</code>
	 * or <code>null</code>.
	 *
	 * @param index index to retrieve internal table cell range at.
	 * @return the internal cell range retrieved at <code>index</code>.
	 */
	@Override
	protected CellRange getInternalCellRangeAt(int index) {

		switch(index) {
		case I_YEARCORR:
			return DefaultModelTableFormat.GET_PARAM_RANGE_AT(index);
		default:
			return null;
		}
	}

	/**
	 * Retrieve the label text at <tt>index</tt>.
	 */
	@Override
	public String getLabelAt(int index) {
		
		switch(index) {
		case I_YEARCORR :
			return "Correlation btw. years";
		default:
			return null;
		}
	}
	
	/**
	 * Retrieve the Tooltip text at <tt>index</tt>.
	 */
	@Override
	public String getTooltipAt(int index) {
		switch(index) {
		case I_YEARCORR:			return
				"The correlation between two consecutive years (btw. 0 and 1)";
		default:		return null;
		}
	}

	/**
	 * Return the default Formula at <tt>index</tt>.
	 */
	@Override
	public Formula getFormulaAt(int index) {

		FormulaParser fParser = FormulaParser.getFormulaParser(); // The formula parser
		switch(index) {
		// This default must stay consistent with YEARCORR, which is used when no formula is
		// supplied.
		case I_YEARCORR:			return fParser.parseFormula( "0.9" );
		default:		return null;
		}
	}

} // End CorrModelBuilder
