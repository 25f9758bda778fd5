/*
 * Walks a folder tree recursively. In each leaf graph that holds ego nodes whose model ID matches,
 * it places one new node and connects it to each of those nodes. Leaves under the same folder at
 * the configured folder level share one node: the first leaf gets a newly created ego node, which
 * is kept in currNode, and later leaves get aliases of it. currNode and namePrefix are cleared
 * while the walk is above that level.
 */
package com.zalrelio.objects;

import com.zalrelio.text.StringMatcher;

import java.awt.Point;
import java.util.Vector;

import no.lorlalor.graphs.FolderModel;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.GraphPosFinder;
import no.lorlalor.graphs.NodeModel;

/** 
 * Automatically creates an input node based on a specific model
 */
public class InputNodeCreator extends AbstractAutoCreator {

  /**
   * Node created for the current folder group; later leaves in the group use it as the alias
   * source until it is cleared.
   */
  private NodeModel currNode = null;

  public InputNodeCreator(String creatorName, String creatorID, 
          String modelID, StringMatcher modelIDMatcher, String nameSuffix, 
                  String iconKey, int shape, int folderLevel) {
    super(creatorName, creatorID, modelID, 
            modelIDMatcher, nameSuffix, iconKey, shape, folderLevel);
  }

  /**
   * Same as the constructor above, with folder level 0.
   */
  public InputNodeCreator(String creatorName, String creatorID, 
          String modelID, StringMatcher modelIDMatcher, String nameSuffix, 
                  String iconKey, int shape) {
    super(creatorName, creatorID, modelID, 
            modelIDMatcher, nameSuffix, iconKey, shape, 0);
  }

  @Override
  public String getCreatorClass() {
    return "InputNodeCreator";
  }

  @Override
  public boolean canSetFolderLevel() {
    return true;
  }

  @Override
  protected void createObjects(FolderModel folder, int currLevel) {
    GraphModel graph = folder.getChildGraph();
    int fCnt = graph.getFolderCount();
    if (fCnt > 0) {
      for (int i = 0; i < fCnt; i++) {
        // Cleared for each child while above the folder level, so each folder at that level starts
        // with its own node and name prefix.
        if (currLevel < getFolderLevel()) {
          currNode = null;
          namePrefix = null;
        } else if (currLevel == getFolderLevel())
          setNamePrefix(folder, currLevel);
        createObjects(graph.getFolderAt(i), currLevel+1);
      }
    } else {
      if (namePrefix == null)
        setNamePrefix(folder, currLevel);
      int nCnt = graph.getNodeCount();
      Vector outNodes = new Vector(nCnt);
      // Starts at the vertical pixel size, so the smallest matched y replaces it.
      int minYPos = GraphPosFinder.getVPixels();
      for (int i = 0; i < nCnt; i++) {
        NodeModel existingNode = graph.getNodeAt(i);
        if (existingNode.isEgo() && modelIDMatches(existingNode)) {
          outNodes.addElement(existingNode);
          int yPos = existingNode.getPos().y;
          minYPos = (minYPos < yPos ? minYPos : yPos);
        }
      }
      if (outNodes.size() > 0) {
        // If the topmost matched node is above the y of grid position (0, 2), the matched nodes
        // are repositioned by the difference, e.g. a min y of 40 and a grid y of 100 give an
        // offset of 60.
        int yPos = GraphPosFinder.getGridPosAt(0, 2).y;
        if (minYPos < yPos)
          GraphPosFinder.reposition(outNodes, 0, yPos - minYPos);
        Point pos = GraphPosFinder.getNextFreePos(graph);
        NodeModel node;
        if (currNode == null) {
          node = createEgoNode(graph, pos, false);
          currNode = node;
        } else
          node = createAliasNode(currNode, graph, pos, false);
        for (int i = 0; i < outNodes.size(); i++) {
          NodeModel outNode = (NodeModel)outNodes.elementAt(i);
          createEdge(graph, node, outNode);
        }
      }
    }
  }

}
