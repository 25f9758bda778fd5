/*
 * Auto-creator that walks a folder's graph and its subfolders, down to the configured folder
 * level. In each graph it gathers the nodes whose ModelID matches and places one new ego node at a
 * free position found from their largest y coordinate. It then draws an edge from every match into
 * that node. Below the top level, and only when the propagate flag set at construction is true, it
 * also puts an alias of the new node in the parent folder's graph. Subfolders are handled before
 * their own folder.
 */
package com.zalrelio.objects;

import com.zalrelio.text.StringMatcher;

import java.awt.Point;
import java.util.Vector;

import no.lorlalor.graphs.FolderModel;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.GraphPosFinder;
import no.lorlalor.graphs.NodeModel;

public class OutputNodeCreator extends AbstractAutoCreator {
    
    /**
     * When true, output nodes created at depth greater than 0 also get an alias in the parent
     * folder's graph.
     */
    private boolean propagate;
    
    public OutputNodeCreator(String creatorName, String creatorID,
            String modelID, StringMatcher modelIDMatcher, String nameSuffix,
            String iconKey, int shape, int folderLevel, boolean propagate) {
        
        super(creatorName, creatorID, modelID, modelIDMatcher, nameSuffix,
                iconKey, shape, folderLevel);
        this.propagate = propagate;
    }

    public OutputNodeCreator(String creatorName, String creatorID,
            String modelID, StringMatcher modelIDMatcher, String nameSuffix,
            String iconKey, int shape, boolean propagate) {
        
        super(creatorName, creatorID, modelID, modelIDMatcher, nameSuffix,
                iconKey, shape);
        this.propagate = propagate;
    }

    public String getCreatorClass() {
        return "OutputNodeCreator";
    }
    
    public boolean getPropagate() {
        return propagate;
    }

    /**
     * currLevel counts folder depth; children are visited only while it is below getFolderLevel().
     * For example, with level 1 a call at depth 0 visits depth-1 folders, which recurse no
     * further.
     */
    protected void createObjects(FolderModel folder, int currLevel) {

        // Add all objects from sub folders if not at max level
        GraphModel graph = folder.getChildGraph();
        int fCnt = graph.getFolderCount();
        if (fCnt > 0 && currLevel < getFolderLevel()) {
            for (int i = 0; i < fCnt; i++) {
                createObjects(graph.getFolderAt(i), currLevel + 1);
            }
        }
        
        // Make sure that the folder model has a valid model prefix
        setNamePrefix(folder, currLevel);

        // Collect all objects for this level
        int nCnt = graph.getNodeCount();
        Vector inNodes = new Vector(nCnt);
        // Starts at 0, so the search row never begins above y 0, even if every match sits higher.
        int maxYPos = 0;
        for (int i = 0; i < nCnt; i++) {
            NodeModel existingNode = graph.getNodeAt(i);
            if (modelIDMatches(existingNode)) {
                inNodes.addElement(existingNode);
                int yPos = existingNode.getPos().y;
                maxYPos = maxYPos > yPos ? maxYPos : yPos;
            }
        }
        
        // Nothing is created in a graph with no matching node.
        if (inNodes.size() > 0) {
            // Find appropriate position for new output node
            Point pos = GraphPosFinder.getNextFreePos(graph, 0,
                    maxYPos + 2 * GraphPosFinder.getVGrid());
            
            // Create the ego Node        
            NodeModel node = createEgoNode(graph, pos, true);

            // Create links from IN-objects to the new OUT_node
            for (int i = 0; i < inNodes.size(); i++) {
                NodeModel inNode = (NodeModel) inNodes.elementAt(i);
                createEdge(graph, inNode, node);
            }

            // Create alias node in parent folder if not top level
            if (currLevel > 0 && propagate) {
                GraphModel parentGraph = folder.getGraph();
                int parentNCnt = parentGraph.getNodeCount();
                // The alias position comes from the parent graph's current node count, not from
                // the child node's position.
                Point parentPos = GraphPosFinder.getGridPosAt(parentNCnt, 1);
                createAliasNode(node, parentGraph, parentPos, false);
            }
        }
    }
}
