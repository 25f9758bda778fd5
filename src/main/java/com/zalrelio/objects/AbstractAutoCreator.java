/*
 * Base for creators that add nodes and edges to a folder of a graph model. Each creator keeps an
 * on/off flag in settings under its creator ID, and it can also keep a folder level there under
 * the ID plus "_level". initialize and deinitialize add and remove those entries. createObjects
 * hands control to the subclass's level-based work only while the flag is on. Subclasses use the
 * protected helpers to name and build nodes and edges and to decide by model ID which existing
 * nodes are theirs.
 */
package com.zalrelio.objects;

import com.zalrelio.text.StringMatcher;

import java.awt.Point;

import no.lorlalor.collections.Settings;
import no.lorlalor.graphs.EdgeModel;
import no.lorlalor.graphs.FolderModel;
import no.lorlalor.graphs.GraphEdge;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.NodeModel;

public abstract class
    AbstractAutoCreator
    implements AutoCreator {

  /**
   * This is the folder level that the seven-argument constructor stores.
   */
  public final static int MAX_FOLDERLEVEL = 1000000;

  private String creatorName;
  private String creatorID;
  private String modelID;
  private StringMatcher modelIDMatcher;
  /**
   * setNamePrefix must run before createEgoNode; until then the prefix is null and string
   * concatenation makes node names begin with "null".
   */
  protected String namePrefix = null;
  private String nameSuffix;
  private String iconKey;
  private int shape;
  private int folderLevel;


  public AbstractAutoCreator(String creatorName,
                             String creatorID,
                             String modelID,
                             StringMatcher modelIDMatcher,
                             String nameSuffix,
                             String iconKey,
                             int shape,
                             int folderLevel) {
    this.creatorName = creatorName;
    this.creatorID = creatorID;
    this.modelID = modelID;
    this.modelIDMatcher = modelIDMatcher;
    this.nameSuffix = nameSuffix;
    this.iconKey = iconKey;
    this.shape = shape;
    this.folderLevel = folderLevel;
  }


  public AbstractAutoCreator(String creatorName,
                             String creatorID,
                             String modelID,
                             StringMatcher modelIDMatcher,
                             String nameSuffix,
                             String iconKey,
                             int shape) {
    this.creatorName = creatorName;
    this.creatorID = creatorID;
    this.modelID = modelID;
    this.modelIDMatcher = modelIDMatcher;
    this.nameSuffix = nameSuffix;
    this.iconKey = iconKey;
    this.shape = shape;
    this.folderLevel = MAX_FOLDERLEVEL;
  }


  public void initialize(Settings settings) {
    IOSettings.INIT(settings,
                    creatorID,
                    false,
                    1);
    // The level entry is kept only when canSetFolderLevel returns true.
    if(canSetFolderLevel()) {
      IOSettings.INIT(settings,
                      creatorID + "_level",
                      folderLevel,
                      1);
    }
  }


  public void deinitialize(Settings settings) {
    IOSettings.DEINIT(settings,
                      creatorID,
                      false,
                      1);
    if(canSetFolderLevel()) {
      IOSettings.DEINIT(settings,
                        creatorID + "_level",
                        folderLevel,
                        1);
    }
  }


  public String getCreatorName() {
    return creatorName;
  }


  public String getCreatorID() {
    return creatorID;
  }


  public String getModelID() {
    return modelID;
  }


  public StringMatcher getModelIDMatcher() {
    return modelIDMatcher;
  }


  public String getNameSuffix() {
    return nameSuffix;
  }


  public String getIconKey() {
    return iconKey;
  }


  public int getShape() {
    return shape;
  }


  public boolean getPropagate() {
    return false;
  }


  public boolean getCreatorFlag() {
    return IOSettings.GET_IO_SETTING(creatorID,
                                     false,
                                     1);
  }


  public void setCreatorFlag(boolean creatorFlag) {
    IOSettings.SET_IO_SETTING(creatorID,
                              creatorFlag,
                              1);
  }


  /**
   * When the level cannot be set, the value fixed at construction is returned, for example
   * MAX_FOLDERLEVEL from the seven-argument constructor.
   */
  public int getFolderLevel() {
    if(canSetFolderLevel()) {
      return IOSettings.GET_IO_SETTING(creatorID + "_level",
                                       folderLevel,
                                       1);
    } else {
      return folderLevel;
    }
  }


  /**
   * A subclass that overrides this to return true makes getFolderLevel and setFolderLevel use the
   * stored setting; here it is always false, so setFolderLevel has no effect.
   */
  public boolean canSetFolderLevel() {
    return false;
  }


  public void setFolderLevel(int folderLevel) {
    if(canSetFolderLevel()) {
      IOSettings.SET_IO_SETTING(creatorID + "_level",
                                folderLevel,
                                1);

    }
  }


  public void createObjects(FolderModel folder) {
    if(getCreatorFlag()) {
      // Work always starts at level 0, for which setNamePrefix chooses the prefix "total".
      createObjects(folder, 0);
    }
  }


  protected abstract void createObjects(FolderModel folder, int level);


  protected NodeModel createEgoNode(GraphModel graph,
                                    java.awt.Point pos,
                                    boolean storeFlag) {
    // The name is the prefix followed by the suffix, so the prefix "total" and the suffix "_in"
    // give "total_in".
    SuperNode node = new SuperNode(namePrefix + nameSuffix,
                                   shape,
                                   0,
                                   iconKey,
                                   pos,
                                   modelID);
    node.setGraph(graph);
    node.setStoreFlag(storeFlag);
    return node;
  }


  protected NodeModel createAliasNode(NodeModel ego,
                                      GraphModel graph,
                                      java.awt.Point pos,
                                      boolean storeFlag) {
    // The alias is built from an existing ego node instead of from this creator's fields, but it
    // is attached to the graph and flagged for storing just like an ego node.
    SuperNode node = new SuperNode(ego, pos);
    node.setGraph(graph);
    node.setStoreFlag(storeFlag);
    return node;
  }


  protected EdgeModel createEdge(GraphModel graph,
                                 NodeModel inputNode,
                                 NodeModel outputNode) {
    GraphEdge edge = new GraphEdge(graph, inputNode, outputNode);
    edge.setShape(5);
    return edge;
  }


  /**
   * For an alias node, "_alias" is added to the model ID before matching, so a matcher can accept
   * original nodes and alias nodes separately; a node that is not a SuperNode never matches.
   */
  protected boolean modelIDMatches(NodeModel node) {
    if(node instanceof SuperNode) {
      String id = ((SuperNode)node).getModelID();
      if(node.isAlias()) {
        id = id + "_alias";
      }
      return modelIDMatches(id);
    } else {
      return false;
    }
  }


  private boolean modelIDMatches(String id) {
    // With no matcher, every ID matches.
    if(modelIDMatcher == null) {
      return true;
    } else {
      return modelIDMatcher.matches(id);
    }
  }


  protected void setNamePrefix(FolderModel folder,
                               int folderLevel) {
    // At level 0 or below the prefix is "total"; at a deeper level it is the folder's name, so a
    // folder named "sales" at level 2 gives "sales".
    if(folderLevel > 0) {
      namePrefix = new String(folder.getName());
    } else {
      namePrefix = "total";
    }
  }

}
