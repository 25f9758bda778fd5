/*
 * Supplies a builder whose models are a single empty top folder, with one shared instance created
 * on the first GET_MODELBUILDER call and reused afterwards.
 */
package com.zalrelio.objects;

import java.awt.Point;

import no.lorlalor.graphs.FolderModel;
import no.lorlalor.graphs.GraphFolder;
import no.lorlalor.graphs.jgraph.JGraph;
import no.lorlalor.namesets.NameSet;

/**
 *  Builds a Default MODEL.
 */

public class DefaultModelBuilder
   extends AbstractModelBuilder 
{
private static ModelBuilder 
   DEFAULT_MODELBUILDER = null;


public DefaultModelBuilder()
{
  super();
}

public static ModelBuilder GET_MODELBUILDER()
{
  if ( DEFAULT_MODELBUILDER == null )
  {
  	DEFAULT_MODELBUILDER = new DefaultModelBuilder();
  }
  return DEFAULT_MODELBUILDER;
}

public FolderModel createModel(ModelOwner owner, NameSet outputs)
{
  // The owner and the output names are not used.
  return new GraphFolder("", 0, "FolderIcon", 
                       new Point(), new JGraph());
}

}
