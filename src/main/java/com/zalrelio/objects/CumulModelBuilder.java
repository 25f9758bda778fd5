/*
 * Builds a chain of folders, one per output name, each holding a node that sums its inputs. From
 * the second kept name on, that node also takes an alias of the previous node as an input, so the
 * sums accumulate. At most the first 60 names are used, and names ending in "date" are skipped.
 */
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

/**
 *  Builds a "CUMUL" model for the StochCalc program.
 */

public class CumulModelBuilder
   extends AbstractModelBuilder 
{

public CumulModelBuilder()
{
  super();
}

public FolderModel createModel(ModelOwner owner, NameSet outputs)
{
  checkModel(owner);
  FormulaParser fParser
     = FormulaParser.getFormulaParser();
  FolderModel topFolder 
     = new GraphFolder("", 0, "FolderIcon", 
                       new Point(), new JGraph());
  GraphModel topGraph = topFolder.getChildGraph();
  GraphModel currentGraph = topGraph;
  FolderModel folder = null;
  FStochNode node = null;
  FStochNode aliasA = null;
  FStochNode aliasB = null;
  int count = outputs.size();
  if ( count > 60 ) { count = 60; }
  String name = null;
  Point p = null;
  Formula formula = null;

  //Now we scan the variables producing FStochNodes
  for( int i=0; i < count; i++ )
  {
      name = outputs.getNameAt(i);
      // A skipped name still uses up its index, so it leaves a gap in the grid positions, and
      // aliasA carries over to the next kept name.
      if ( !name.endsWith("date") )
      {
          p = GraphPosFinder.getGridPosAt(i, 0);
          folder = new GraphFolder(name, 0, "FolderIcon", 
                                   p, new JGraph());
          folder.setGraph(currentGraph);
          currentGraph = folder.getChildGraph();
          p = GraphPosFinder.getGridPosAt(3, 3);
     	  node = new FStochNode(name, 1011, 0,
                            "PlusIcon", p);
          node.setGraph(currentGraph);
          formula = fParser.parseFormula("INPUTSUM()");
          node.setFormula(formula);
          node.setProperty("inputHPos", 3);
          node.setProperty("inputVPos", 1);
          // aliasA was made in the previous kept folder; it is moved into this folder's graph and
          // wired to this node as an input.
          if ( aliasA != null )
          {
              aliasA.setGraph(currentGraph);
              new StochEdge(currentGraph, aliasA, node);
          }
          if ( i < count-1 )
          {
              p = GraphPosFinder.getGridPosAt(4, 5);
              aliasA = new FStochNode(node, p);
          }
          // Steps back out of the folder so the next folder is placed beside it rather than inside
          // it; aliasB then shows this node there, at column i of row 1.
          currentGraph = currentGraph.getParentGraph();
          p = GraphPosFinder.getGridPosAt(i, 1);
          aliasB = new FStochNode(node, p);
          aliasB.setGraph(currentGraph);
      }
  }
  
  return topFolder;

}

}
