/*
 * Matches ego nodes against optional criteria: class, name, a list of shapes and a list of colour
 * IDs. A null criterion is skipped and every non-null one must hold. In single mode the first
 * match is stored and ObjectFoundException is thrown to end the traversal; with findAll each match
 * is appended to a Vector instead.
 */
package no.lorlalor.graphs.tasks;

import java.util.Vector;

import no.lorlalor.graphs.NodeModel;
import no.lorlalor.graphs.exceptions.ObjectFoundException;

public class NodeModelFinder extends GraphTaskAdapter {
    private boolean findAll = false;
    private Class classToFind = null;
    private String nameToFind = null;
    private int[] shapesToFind = null;
    private int[] colorIDsToFind = null;
    private NodeModel foundNode = null;
    private Vector foundNodes = null;

    public NodeModelFinder(
            Class classToFind,
            String nameToFind,
            int[] shapesToFind,
            int[] colorIDsToFind,
            boolean findAll) {
        this.classToFind = classToFind;
        this.nameToFind = nameToFind;
        this.shapesToFind = shapesToFind;
        this.colorIDsToFind = colorIDsToFind;
        this.findAll = findAll;

        // foundNodes is created only in findAll mode, so getFoundNodes returns null otherwise,
        // while getFoundNode stays null in findAll mode.
        if (findAll) foundNodes = new Vector();
    }

    @Override
    public void doGraphTask(NodeModel node) {
        if (!node.isEgo()) return;

        boolean includeObj = true;
        if (classToFind != null) includeObj = includeObj && classToFind.isInstance(node);

        if (nameToFind != null) {
            String nodeName = node.getName();
            includeObj = includeObj && nodeName.equals(nameToFind);
        }

        // An empty array is not null, so it is still checked and matches no node; shapes {2, 5}
        // accept a node whose main shape is 5.
        if (shapesToFind != null) {
            int nodeShape = node.getMainShape();
            includeObj = includeObj && isShapeToFind(nodeShape);
        }

        if (colorIDsToFind != null) {
            int nodeColorID = node.getColorID();
            includeObj = includeObj && isColorIDToFind(nodeColorID);
        }

        if (!includeObj) return;

        if (!findAll) {
            foundNode = node;
            // The node is stored before throwing, so the caller can read it with getFoundNode
            // after catching the exception.
            throw new ObjectFoundException();
        } else foundNodes.addElement(node);
    }

    private boolean isShapeToFind(int shape) {
        int n = shapesToFind.length;
        for (int i = 0; i < n; i++) if (shape == shapesToFind[i]) return true;
        return false;
    }

    private boolean isColorIDToFind(int colorID) {
        int n = colorIDsToFind.length;
        for (int i = 0; i < n; i++) if (colorID == colorIDsToFind[i]) return true;
        return false;
    }

    public NodeModel getFoundNode() {
        return foundNode;
    }

    public Vector getFoundNodes() {
        return foundNodes;
    }
}
