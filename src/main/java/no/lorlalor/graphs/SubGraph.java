package no.lorlalor.graphs;

import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import no.lorlalor.collections.EmptyEnumeration;
import no.lorlalor.graphs.exceptions.AliasException;
import no.lorlalor.graphs.exceptions.CircularFoldersException;
import no.lorlalor.graphs.exceptions.DetachmentException;
import no.lorlalor.graphs.tasks.GraphDataTask;
import no.lorlalor.graphs.tasks.GraphTask;
import no.lorlalor.graphs.tasks.GraphTaskAdapter;

/**
 * This class is used by the Composite pattern. Any object that work on
 * graphs can use a SubGraph just like a single IconOwner. It has two other
 * tasks.
 * <ul>
 * <li> Keep all the information necessary to establish as copy of the
 * subgraph as an independent graph, which is used by cut and paste</li>
 * <li> Detach all external edges, so that a deleted subgraph will not KILL
 * the connected edges.</li>
 * </ul>
 */

public class SubGraph implements Serializable, Deleteable
{

    private static final long serialVersionUID = -4911879310796996385L;
    /**
     * The graphs that are members of this subgraph.
     */
    private Vector itsIconOwners;

    /**
     * The edges that have both nodes in this subgraph.
     */
    private Vector itsInternalEdges;

    /**
     * The edges that have only one node in this subgraph.
     */
    private Vector itsExternalEdges;

    /**
     * Aliases that are in the the subgraph but have egos outside.
     */
    private Vector itsOrphanAliases;

    /**
     * Remember the position of the disconnected orphan aliases.
     */
    private int[] orphanAliasPos;

    /**
     * Remember the position of detached external edges.
     */
    private Point[] externalEdgePos;

    /**
     * Is the subgraph deleted or not.
     */
    private boolean deleted = false;

    /**
     * Create a subgraph with only one IconOwner.
     */
    public SubGraph(IconOwner iconOwner)
    {
        itsIconOwners = new Vector();
        itsIconOwners.addElement(iconOwner);
        createEdgeLists();
    }

    /**
     * Create a SubGraph from a vector of graph members.
     */
    public SubGraph(Vector iconOwners)
    {
        // The caller's vector is used directly, not copied, so any later change to that vector
        // changes this subgraph.
        itsIconOwners = iconOwners;
        createEdgeLists();
    }

    /**
     * Create a subgraph from a set of graphs.
     */
    public SubGraph(Object[] iconOwners)
    {
        int n = iconOwners.length;
        itsIconOwners = new Vector(n);
        for (int i = 0; i < n; i++)
        {
            itsIconOwners.addElement(iconOwners[i]);
        }
        createEdgeLists();
    }

    /**
     * Create a subgraph from the entire graph. All edges of the graph are
     * internal, so the subgraph is able to generate an entire copy of the
     * graph.
     */
    public SubGraph(GraphModel graph)
    {
        // No edge lists are computed here. Every edge of the graph counts as internal and the
        // external list stays empty.
        int n = graph.getNodeCount();
        int f = graph.getFolderCount();
        int e = graph.getEdgeCount();
        itsIconOwners = new Vector(n + f);
        itsInternalEdges = new Vector();
        itsExternalEdges = new Vector();
        int i;
        for (i = 0; i < n; i++)
        {
            itsIconOwners.addElement(graph.getNodeAt(i));
        }
        for (i = 0; i < f; i++)
        {
            itsIconOwners.addElement(graph.getFolderAt(i));
        }
        for (i = 0; i < e; i++)
        {
            itsInternalEdges.addElement(graph.getEdgeAt(i));
        }
    }

    /*
     * Ask all the nodes for their edges. If the edge shows for the second time,
     * it is internal, otherwise external.
     */
    private void createEdgeLists()
    {
        // Each edge is reported by both of its end nodes when both are members. On the first
        // sighting it is taken as external, and on the second it moves to the internal list. An
        // edge whose two ends are the same node is reported twice by that node and so counts as
        // internal.
        GraphMarker marker = new GraphMarker();
        int n = itsIconOwners.size();
        itsInternalEdges = new Vector();
        itsExternalEdges = new Vector();
        for (int i = 0; i < n; i++)
        {
            IconOwner iconOwner = (IconOwner) itsIconOwners.elementAt(i);
            Enumeration edges = getEdgesFromIconOwner(iconOwner);
            while (edges.hasMoreElements())
            {
                EdgeModel edge = (EdgeModel) edges.nextElement();
                if (!marker.objectIsMarked(edge))
                {
                    marker.markObject(edge);
                    itsExternalEdges.addElement(edge);
                }
                else
                {
                    itsExternalEdges.removeElement(edge);
                    itsInternalEdges.addElement(edge);
                }
            }
        }
    }

    /*
     * Only nodes can have edges.
     */
    private Enumeration getEdgesFromIconOwner(IconOwner iconOwner)
    {
        // Folders contribute no edges, so edges are only ever found through node members.
        if (iconOwner instanceof NodeModel)
        {
            return ((NodeModel) iconOwner).getEdges();
        }
        else
        {
            return new EmptyEnumeration();
        }
    }

    /**
     * Acquire the desired information.
     */

    public Vector getIconOwners()
    {
        return itsIconOwners;
    }

    public IconOwner getIconOwnerAt(int index)
    {
        return (IconOwner) itsIconOwners.elementAt(index);
    }

    public Vector getInternalEdges()
    {
        return itsInternalEdges;
    }

    public Vector getExternalEdges()
    {
        return itsExternalEdges;
    }

    public Vector getOrphanAliases()
    {
        return itsOrphanAliases;
    }

    /**
     * Find all the orphan aliases in the subgraph by searching all the nodes
     * and all the trees inside folders. Start by marking all the nodes. When
     * this is done check all the egos that can be a node or a folder.
     */

    public Vector findOrphanAliases()
    {
        GraphMarker marker = new GraphMarker();
        ExternalFinder task = new ExternalFinder(marker);

        int n = itsIconOwners.size();
        int i;
        for (i = 0; i < n; i++)
        { // find all nodes
            IconOwner iconOwner = (IconOwner) itsIconOwners.elementAt(i);
            // The first pass marks every member and everything inside folders. The second pass can
            // then tell, by looking at the marks, whether an ego or an alias lies inside the
            // subgraph.
            iconOwner.treeDepthFirstSearch(5, marker);
        }

        // ExternalFinder writes orphan aliases directly into this field, so the field must be
        // reset before the second pass.
        itsOrphanAliases = new Vector();

        for (i = 0; i < n; i++)
        { // check where all egos are
            IconOwner iconOwner = (IconOwner) itsIconOwners.elementAt(i);
            iconOwner.treeDepthFirstSearch(5, task);
        }

        return itsOrphanAliases;
    }

    /**
     * Search for all the external aliases to the subgraph by searching all the
     * nodes and all the trees inside folders. Start by marking all the nodes.
     * When this is done check all the egos that can be a node or a folder.
     */

    public Vector findExternalAliases()
    {
        GraphMarker marker = new GraphMarker();
        ExternalFinder task = new ExternalFinder(marker);

        int n = itsIconOwners.size();
        int i;
        for (i = 0; i < n; i++)
        { // find all nodes
            IconOwner iconOwner = (IconOwner) itsIconOwners.elementAt(i);
            iconOwner.treeDepthFirstSearch(5, marker);
        }

        // This also rebuilds itsOrphanAliases as a side effect, just like findOrphanAliases does.
        itsOrphanAliases = new Vector();

        for (i = 0; i < n; i++)
        { // check where all egos are
            IconOwner iconOwner = (IconOwner) itsIconOwners.elementAt(i);
            iconOwner.treeDepthFirstSearch(5, task);
        }

        return task.getExternalAliases();
    }

    /**
     * Add an icon owner to the SubGraph.
     */

    public void addIconOwner(IconOwner iconOwner)
    {
        itsIconOwners.addElement(iconOwner);
        createEdgeLists();
    }

    /**
     * Add some iconowners to the SubGraph.
     */

    public void addIconOwners(Vector iconOwners)
    {
        for (int i = 0; i < iconOwners.size(); i++)
        {
            itsIconOwners.addElement(iconOwners.elementAt(i));
        }
        // The edge lists are only recomputed when something was actually added. An empty input
        // leaves the lists unchanged.
        if (iconOwners.size() > 0)
        {
            createEdgeLists();
        }
    }

    /**
     * Add some iconowners to the SubGraph.
     */

    public void addIconOwners(Object[] iconOwners)
    {
        for (int i = 0; i < iconOwners.length; i++)
        {
            itsIconOwners.addElement(iconOwners[i]);
        }
        if (iconOwners.length > 0)
        {
            createEdgeLists();
        }
    }

    /**
     * Connect a graph to all the parts. Check that the folder structures are
     * legal.
     */

    public void setGraph(GraphModel graph)
    {
        FolderModel parentFolder = graph.getParentFolder();
        int n = itsIconOwners.size();
        int r = itsInternalEdges.size();
        int s = itsExternalEdges.size();

        // The graph is only attached once no external edges remain. Otherwise an edge would point
        // into another graph.
        if (s > 0)
        {
            throw new DetachmentException(
                    "External edges must be detached manually");
        }
        // If the target graph lives inside a folder, none of the members may be that folder or one
        // of its ancestors. Otherwise a folder would end up containing itself.
        if (parentFolder != null)
        {
            GraphMarker parentMarker = new GraphMarker();
            parentFolder.markParentFolders(parentMarker);
            for (int i = 0; i < n; i++)
            {
                IconOwner iconOwner = (IconOwner) itsIconOwners.elementAt(i);
                if (parentMarker.objectIsMarked(iconOwner))
                {
                    throw new CircularFoldersException(
                            "Illegal circular folder structure");
                }
            }
        }

        // All right. Connect all the graphs to the selected graph.

        int i;
        for (i = 0; i < n; i++)
        {
            IconOwner iconOwner = (IconOwner) itsIconOwners.elementAt(i);
            iconOwner.setGraph(graph);
        }
        for (i = 0; i < r; i++)
        {
            EdgeModel edge = (EdgeModel) itsInternalEdges.elementAt(i);
            edge.setGraph(graph);
        }
    }

    /**
     * Delete the subgraph. External aliases are added to the subgraph, orphan
     * aliases and external edges are disconnected and their positions kept
     * for a later undelete.
     *
     * @see no.lorlalor.graphs.Deleteable#deleteObject()
     */
    @Override
    public void deleteObject()
    {
        GraphMarker marker = new GraphMarker();
        ExternalFinder task = new ExternalFinder(marker);
        // Deleting twice is ignored. Without this check a second call would disconnect things that
        // are already disconnected and overwrite the saved positions.
        if (deleted)
        {
            return;
        }

        int n = itsIconOwners.size();
        int i;
        for (i = 0; i < n; i++)
        { // find all nodes
            IconOwner iconOwner = (IconOwner) itsIconOwners.elementAt(i);
            iconOwner.treeDepthFirstSearch(5, marker);
        }

        itsOrphanAliases = new Vector();

        for (i = 0; i < n; i++)
        { // check where all egos are
            IconOwner iconOwner = (IconOwner) itsIconOwners.elementAt(i);
            iconOwner.treeDepthFirstSearch(5, task);
        }

        // External aliases are added as members, so they are deleted and undeleted along with
        // their egos. addIconOwners also rebuilds the edge lists, which is why n, r and s are read
        // again below.
        addIconOwners(task.getExternalAliases());

        n = itsIconOwners.size();
        int r = itsInternalEdges.size();
        int s = itsExternalEdges.size();

        // Need to know where orphan aliases and external edges are.
        int y = itsOrphanAliases.size();
        // orphanAliasPos[i] belongs to itsOrphanAliases[i], and externalEdgePos[i] to
        // itsExternalEdges[i]. undeleteObject depends on this index pairing.
        orphanAliasPos = new int[y];
        for (i = 0; i < y; i++)
        {
            IconOwner iconOwner = (IconOwner) itsOrphanAliases.elementAt(i);
            orphanAliasPos[i] = iconOwner.disconnectAlias();
        }

        // Disconnect external edges so that they won't die accidentally.

        externalEdgePos = new Point[s];
        // External edges are detached from their nodes before the nodes are deleted, so deleting a
        // node does not kill an edge whose other end lies outside. The edges are then deleted as
        // well and reconnected on undelete.
        for (i = 0; i < s; i++)
        {
            EdgeModel edge = (EdgeModel) itsExternalEdges.elementAt(i);
            externalEdgePos[i] = edge.disconnectFromNodes();
        }

        // Delete everything else.

        for (i = 0; i < n; i++)
        {
            IconOwner iconOwner = (IconOwner) itsIconOwners.elementAt(i);
            iconOwner.deleteIconOwner();
        }

        for (i = 0; i < r; i++)
        {
            EdgeModel edge = (EdgeModel) itsInternalEdges.elementAt(i);
            edge.deleteEdge();
        }

        for (i = 0; i < s; i++)
        {
            EdgeModel edge = (EdgeModel) itsExternalEdges.elementAt(i);
            edge.deleteEdge();
        }

        deleted = true;
    }

    /**
     * Undelete the subgraph in reverse order.
     *
     * @see no.lorlalor.graphs.Deleteable#undeleteObject()
     */
    @Override
    public void undeleteObject()
    {

        // Undeleting something that is not deleted is ignored. The saved position arrays only
        // exist after deleteObject has run.
        if (!deleted)
        {
            return;
        }

        int n = itsIconOwners.size();
        int r = itsInternalEdges.size();
        int s = itsExternalEdges.size();
        int y = itsOrphanAliases.size();

        int i;
        // Undelete runs the delete steps backwards: edges, then members, then reattaching external
        // edges and orphan aliases to their saved positions.
        for (i = s - 1; i >= 0; i--)
        {
            EdgeModel edge = (EdgeModel) itsExternalEdges.elementAt(i);
            edge.undeleteEdge();
        }

        for (i = r - 1; i >= 0; i--)
        {
            EdgeModel edge = (EdgeModel) itsInternalEdges.elementAt(i);
            edge.undeleteEdge();
        }

        for (i = n - 1; i >= 0; i--)
        {
            IconOwner iconOwner = (IconOwner) itsIconOwners.elementAt(i);
            iconOwner.undeleteIconOwner();
        }

        for (i = s - 1; i >= 0; i--)
        {
            EdgeModel edge = (EdgeModel) itsExternalEdges.elementAt(i);
            edge.reconnectToNodes(externalEdgePos[i]);
        }

        for (i = y - 1; i >= 0; i--)
        {
            IconOwner iconOwner = (IconOwner) itsOrphanAliases.elementAt(i);
            iconOwner.reconnectAlias(orphanAliasPos[i]);
        }
        deleted = false;
    }

    /**
     * @see no.lorlalor.graphs.Deleteable#isDeleted()
     */
    @Override
    public boolean isDeleted()
    {
        return deleted;
    }

    /**
     * Copy the subgraph into other subgraph. This has to be an independent
     * object, so it will work as a recipe for a new graph with the fields and
     * lists in a consistent state.
     * 
     * This one uses serialisation.
     */

    public SubGraph copySubGraph(boolean allowOrphanAliases) throws Exception
    {
        GraphModel graph = null;
        SubGraph sg = null;
        GraphMarker marker = new GraphMarker();
        ExternalFinder task = new ExternalFinder(marker);

        int n = itsIconOwners.size();
        int r = itsInternalEdges.size();
        int s = itsExternalEdges.size();

        // A deleted subgraph gives null instead of a copy. The counts above are still read first.
        if (deleted)
        {
            return null;
        }

        // First find the orphan and external aliases.
        int i;
        for (i = 0; i < n; i++)
        { // find all nodes
            IconOwner iconOwner = (IconOwner) itsIconOwners.elementAt(i);
            iconOwner.treeDepthFirstSearch(5, marker);
        }

        itsOrphanAliases = new Vector();

        for (i = 0; i < n; i++)
        { // check where all egos are
            IconOwner iconOwner = (IconOwner) itsIconOwners.elementAt(i);
            iconOwner.treeDepthFirstSearch(5, task);
        }

        int y = itsOrphanAliases.size();

        // With allowOrphanAliases false, any alias whose ego lies outside the subgraph stops the
        // copy. Nothing has been disconnected yet at that point.
        if ((y > 0) && !allowOrphanAliases)
        {
            throw new AliasException("Attempt to copy alias without original");
        }

        // The egos are kept here because disconnectEgo cuts the link, and it has to be restored in
        // both the original and the copy afterwards.
        Object[] tmpExternalEgos = new Object[y];

        for (i = 0; i < y; i++)
        {
            IconOwner iconOwner = (IconOwner) itsOrphanAliases.elementAt(i);
            tmpExternalEgos[i] = iconOwner.getEgo();
            iconOwner.disconnectEgo();
        }

        Point[] tmpExternalEdgePos = new Point[s];
        for (i = 0; i < s; i++)
        {
            EdgeModel edge = (EdgeModel) itsExternalEdges.elementAt(i);
            tmpExternalEdgePos[i] = edge.disconnectFromNodes();
        }

        int x = task.getExternalAliasCount();

        // Remember the alias position and disconnect from it.
        int[] externalAliasPos = new int[x];
        for (i = 0; i < x; i++)
        {
            IconOwner iconOwner = task.getExternalAliasAt(i);
            externalAliasPos[i] = iconOwner.disconnectAlias();
        }

        for (i = 0; i < n; i++)
        { // disconnect all nodes
            IconOwner iconOwner = (IconOwner) itsIconOwners.elementAt(i);
            // Only the graph returned for the last member is kept. This assumes every member
            // belongs to the same graph, and that graph is used to reconnect them all.
            graph = iconOwner.disconnectFromGraph();
        }

        for (i = 0; i < r; i++)
        { // disconnect all edges
            EdgeModel edge = (EdgeModel) itsInternalEdges.elementAt(i);
            edge.disconnectFromGraph();
        }

        // External edges are swapped out for an empty list while serialising, so the copy never
        // holds edges that lead outside the subgraph. The original list is put back right after
        // reading.
        Vector tempVector = itsExternalEdges;
        itsExternalEdges = new Vector();

        ByteArrayOutputStream outStream = new ByteArrayOutputStream(100);
        ObjectOutputStream objOut = new ObjectOutputStream(outStream);
        objOut.writeObject(this);
        objOut.close();

        ByteArrayInputStream inStream = new ByteArrayInputStream(outStream
                .toByteArray());
        ObjectInputStream objIn = new ObjectInputStream(inStream);
        // The copy is made by serialising this subgraph to memory and reading it back, so it
        // shares no objects with the original. Nodes, edges and aliases were disconnected above so
        // that the graph and anything outside the subgraph are not pulled into the stream.
        Object obj = objIn.readObject(); // create clone by reading from memory
        objIn.close();
        sg = (SubGraph) obj; // cast Object to SubGraph

        itsExternalEdges = tempVector;

        // Reconnection runs in the reverse order of disconnection: internal edges, nodes, external
        // aliases, external edges, then orphan egos.
        for (i = r - 1; i >= 0; i--)
        { // reconnect edges in original
            EdgeModel edge = (EdgeModel) itsInternalEdges.elementAt(i);
            edge.reconnectToGraph(graph);
        }

        for (i = n - 1; i >= 0; i--)
        { // reconnect nodes in original
            IconOwner iconOwner = (IconOwner) itsIconOwners.elementAt(i);
            iconOwner.reconnectToGraph(graph);
        }

        for (i = x - 1; i >= 0; i--)
        { // reconnect aliases in original
            IconOwner iconOwner = task.getExternalAliasAt(i);
            iconOwner.reconnectAlias(externalAliasPos[i]);
        }

        for (i = s - 1; i >= 0; i--)
        { // reconnect edges to nodes in original
            EdgeModel edge = (EdgeModel) itsExternalEdges.elementAt(i);
            edge.reconnectToNodes(tmpExternalEdgePos[i]);
        }

        for (i = 0; i < y; i++)
        {
            IconOwner iconOwner = (IconOwner) itsOrphanAliases.elementAt(i);
            iconOwner.reconnectEgo((IconOwner) tmpExternalEgos[i]);
        }

        // Orphan aliases in the copy are tied back to their egos outside the subgraph, and each
        // ego records the new alias. The index i matches between the two lists because the copy
        // keeps the order of itsOrphanAliases.
        for (i = 0; i < y; i++)
        {
            IconOwner iconOwner = (IconOwner) sg.getOrphanAliases()
                    .elementAt(i);
            iconOwner.reconnectEgo((IconOwner) tmpExternalEgos[i]);
            ((IconOwner) tmpExternalEgos[i]).addAlias(iconOwner);
        }
        return sg;
    }

    /**
     * Move the nodes in a subgraph.
     */

    public void moveSubGraph(int deltaX, int deltaY)
    {
        int n = itsIconOwners.size();
        for (int i = 0; i < n; i++)
        {
            IconOwner iconOwner = (IconOwner) itsIconOwners.elementAt(i);
            iconOwner.movePos(deltaX, deltaY);
        }
    }

    // This task is for finding external and orphan aliases.

    private class ExternalFinder extends GraphTaskAdapter
    {

        private Vector itsExternalAliases;
        private GraphMarker marker;

        public ExternalFinder(GraphMarker marker)
        {
            this.marker = marker;
            itsExternalAliases = new Vector();
        }

        public Vector getExternalAliases()
        {
            return itsExternalAliases;
        }

        public int getExternalAliasCount()
        {
            return itsExternalAliases.size();
        }

        public IconOwner getExternalAliasAt(int index)
        {
            return (IconOwner) itsExternalAliases.elementAt(index);
        }

        /*
         * If this one is an ego, its unmarked aliases are external aliases.
         * Otherwise, if its ego is unmarked, it is an orphan alias.
         */

        @Override
        public void doGraphTask(NodeModel node)
        {
            // An ego adds each alias that is not marked to the external list. A non-ego is an
            // orphan when its ego is not marked. Both checks depend on the marking pass running
            // first.
            if (node.isEgo())
            { // The node is main.
                int a = node.getAliasCount(); // Check the aliases.
                for (int i = 0; i < a; i++)
                {
                    IconOwner alias = node.getAliasAt(i);
                    if (!(marker.objectIsMarked(alias)))
                    {
                        itsExternalAliases.addElement(alias); // Not found. Add
                        // to external list.
                    }
                }
                return;
            }

            // The node is not an ego.

            IconOwner ego = node.getEgo();
            if (!(marker.objectIsMarked(ego)))
            {
                // This writes to the outer SubGraph's itsOrphanAliases, which the caller must
                // reset before the search.
                itsOrphanAliases.addElement(node); // Not found. Add to alias
                // list.
            }
        }

        /*
         * If this one is an ego, its unmarked aliases are external aliases.
         * Otherwise, if its ego is unmarked, it is an orphan alias.
         */

        @Override
        public void doGraphTask(FolderModel folder)
        {
            if (folder.isEgo())
            { // The folder is main.
                int a = folder.getAliasCount(); // Check the aliases.
                for (int i = 0; i < a; i++)
                {
                    IconOwner alias = folder.getAliasAt(i);
                    if (!(marker.objectIsMarked(alias)))
                    {
                        itsExternalAliases.addElement(alias); // Not found. Add
                        // to external list.
                    }
                }
                return;
            }

            // The folder is not an ego.

            IconOwner ego = folder.getEgo();
            if (!(marker.objectIsMarked(ego)))
            {
                itsOrphanAliases.addElement(folder);// Not found. Add to alias
                // list.
            }
        }
    }

    // Depth first searches over the members of the subgraph.

    public void treeDepthFirstSearch(int objMask)
    {
        // Mask 5 means bits 1 and 4 together. Bit 1 selects nodes, bit 4 selects folders, and bit
        // 2 selects internal edges. For example, a mask of 3 visits nodes and edges but skips
        // folders.
        if ((objMask & 5) != 0)
        { // Icon owners
            int n = itsIconOwners.size();
            for (int i = 0; i < n; i++)
            {
                IconOwner io = (IconOwner) itsIconOwners.elementAt(i);
                if (io instanceof NodeModel)
                {
                    if ((objMask & 1) != 0)
                    {
                        io.treeDepthFirstSearch(objMask);
                    }
                }
                else if (io instanceof FolderModel)
                {
                    if ((objMask & 4) != 0)
                    {
                        io.treeDepthFirstSearch(objMask);
                    }
                }
            }
        }
        if ((objMask & 2) != 0)
        { // Edges
            int r = itsInternalEdges.size();
            for (int j = 0; j < r; j++)
            { // Internal edges
                EdgeModel e = (EdgeModel) itsInternalEdges.elementAt(j);
                e.treeDepthFirstSearch(objMask);
            }
        }
    }

    public void treeDepthFirstSearch(int objMask, GraphTask task)
    {
        if ((objMask & 5) != 0)
        { // Icon owners
            int n = itsIconOwners.size();
            for (int i = 0; i < n; i++)
            {
                IconOwner io = (IconOwner) itsIconOwners.elementAt(i);
                if (io instanceof NodeModel)
                {
                    if ((objMask & 1) != 0)
                    {
                        io.treeDepthFirstSearch(objMask, task);
                    }
                }
                else if (io instanceof FolderModel)
                {
                    if ((objMask & 4) != 0)
                    {
                        io.treeDepthFirstSearch(objMask, task);
                    }
                }
            }
        }
        // Only internal edges are visited. External edges are never searched.
        if ((objMask & 2) != 0)
        { // Edges
            int r = itsInternalEdges.size();
            for (int j = 0; j < r; j++)
            {
                EdgeModel e = (EdgeModel) itsInternalEdges.elementAt(j);
                e.treeDepthFirstSearch(objMask, task);
            }
        }
    }

    public void treeDepthFirstSearch(int objMask, GraphDataTask task,
            Object data)
    {
        if ((objMask & 5) != 0)
        { // Icon owners
            int n = itsIconOwners.size();
            for (int i = 0; i < n; i++)
            {
                IconOwner io = (IconOwner) itsIconOwners.elementAt(i);
                if (io instanceof NodeModel)
                {
                    if ((objMask & 1) != 0)
                    {
                        io.treeDepthFirstSearch(objMask, task, data);
                    }
                }
                else if (io instanceof FolderModel)
                {
                    if ((objMask & 4) != 0)
                    {
                        io.treeDepthFirstSearch(objMask, task, data);
                    }
                }
            }
        }
        if ((objMask & 2) != 0)
        { // Edges
            int r = itsInternalEdges.size();
            for (int j = 0; j < r; j++)
            {
                EdgeModel e = (EdgeModel) itsInternalEdges.elementAt(j);
                e.treeDepthFirstSearch(objMask, task, data);
            }
        }
    }

    public void treeDepthFirstSearch(int objMask, GraphMarker marker)
    {
        if ((objMask & 5) != 0)
        { // Icon owners
            int n = itsIconOwners.size();
            for (int i = 0; i < n; i++)
            {
                IconOwner io = (IconOwner) itsIconOwners.elementAt(i);
                if (io instanceof NodeModel)
                {
                    if ((objMask & 1) != 0)
                    {
                        io.treeDepthFirstSearch(objMask, marker);
                    }
                }
                else if (io instanceof FolderModel)
                {
                    if ((objMask & 4) != 0)
                    {
                        io.treeDepthFirstSearch(objMask, marker);
                    }
                }
            }
        }
        if ((objMask & 2) != 0)
        { // Edges
            int r = itsInternalEdges.size();
            for (int j = 0; j < r; j++)
            {
                EdgeModel e = (EdgeModel) itsInternalEdges.elementAt(j);
                e.treeDepthFirstSearch(objMask, marker);
            }
        }
    }

    public void treeDepthFirstSearch(int objMask, GraphMarker marker,
            GraphTask task)
    {
        if ((objMask & 5) != 0)
        { // Icon owners
            int n = itsIconOwners.size();
            for (int i = 0; i < n; i++)
            {
                IconOwner io = (IconOwner) itsIconOwners.elementAt(i);
                if (io instanceof NodeModel)
                {
                    if ((objMask & 1) != 0)
                    {
                        io.treeDepthFirstSearch(objMask, marker, task);
                    }
                }
                else if (io instanceof FolderModel)
                {
                    if ((objMask & 4) != 0)
                    {
                        io.treeDepthFirstSearch(objMask, marker, task);
                    }
                }
            }
        }
        if ((objMask & 2) != 0)
        { // Edges
            int r = itsInternalEdges.size();
            for (int j = 0; j < r; j++)
            {
                EdgeModel e = (EdgeModel) itsInternalEdges.elementAt(j);
                e.treeDepthFirstSearch(objMask, marker, task);
            }
        }
    }

    public void treeDepthFirstSearch(int objMask, GraphMarker marker,
            GraphDataTask task, Object data)
    {
        if ((objMask & 5) != 0)
        { // Icon owners
            int n = itsIconOwners.size();
            for (int i = 0; i < n; i++)
            {
                IconOwner io = (IconOwner) itsIconOwners.elementAt(i);
                if (io instanceof NodeModel)
                {
                    if ((objMask & 1) != 0)
                    {
                        io.treeDepthFirstSearch(objMask, marker, task, data);
                    }
                }
                else if (io instanceof FolderModel)
                {
                    if ((objMask & 4) != 0)
                    {
                        io.treeDepthFirstSearch(objMask, marker, task, data);
                    }
                }
            }
        }
        if ((objMask & 2) != 0)
        { // Edges
            int r = itsInternalEdges.size();
            for (int j = 0; j < r; j++)
            {
                EdgeModel e = (EdgeModel) itsInternalEdges.elementAt(j);
                e.treeDepthFirstSearch(objMask, marker, task, data);
            }
        }
    }
}
