package com.zalrelio.objects;

import java.awt.Point;

import no.lorlalor.graphs.FolderModel;
import no.lorlalor.graphs.GraphFolder;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.GraphPosFinder;
import no.lorlalor.graphs.jgraph.JGraph;
import no.lorlalor.namesets.NameSet;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.FormulaParser;

public class PlusModelBuilder extends AbstractModelBuilder {
	public PlusModelBuilder(){

	}
	/**
	 * Builds one folder per output name, capped at the first 60 names; names ending in "date" get
	 * no folder, though their grid column index is still used up.
	 */
	public FolderModel createModel(ModelOwner owner, NameSet outputs){
		checkModel(owner); // continue checking...but nothing for PlusNodes
		FStochNode node = null;
		FStochNode alias = null;
		FolderModel folder = null;
		FormulaParser fParser = FormulaParser.getFormulaParser();
		
		// BUILD THE REST OF THE SYSTEM
		FolderModel topFolder = new GraphFolder("",0, "FolderIcon",new Point(), new JGraph());
		GraphModel topGraph=topFolder.getChildGraph();
		GraphModel currentGraph = topGraph;
		// One folder per output (at most 60, date outputs skipped), each holding a plus node
		// that is aliased into the top graph
		
		int s = outputs.size(); if(s>60) s=60;
		for(int i=0; i<s; i++){
			String name = outputs.getNameAt(i);
			if(!name.endsWith("date")){
				// 1st level: linking nodes
				Point p = GraphPosFinder.getGridPosAt(i,0);
				folder = new GraphFolder(name,0, "FolderIcon", p, new JGraph());
				folder.setGraph(currentGraph);
				// Descends into the new folder so the plus node lands inside it; line 54 climbs
				// back out before the alias is placed.
				currentGraph=folder.getChildGraph();
						
				// the plus node
				p = GraphPosFinder.getGridPosAt(3,3);
				node = new FStochNode(name,
						1011,
						0,
						"PlusIcon",p);
				node.setGraph(currentGraph);
				// INPUTSUM() sums whatever edges feed the node, so the plus node stays a plain
				// accumulator of its inputs.
				Formula formula = fParser.parseFormula("INPUTSUM()");
				node.setFormula(formula);
				node.setProperty("inputHPos", 3);
				node.setProperty("inputVPos", 1);
				currentGraph=currentGraph.getParentGraph();
						
				// the output node
				p = GraphPosFinder.getGridPosAt(i,1);
				// The alias sits in the top graph at column i, row 1, directly below its folder at
				// row 0.
				alias = new FStochNode(node,p);
				alias.setGraph(currentGraph);
						
			}
		}
		return topFolder;
	}
	
}
