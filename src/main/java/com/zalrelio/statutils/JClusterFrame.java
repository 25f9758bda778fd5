package com.zalrelio.statutils;

import com.zalrelio.toolbox.Supervisor;

import java.util.Vector;

import javax.swing.JFrame;

import no.lorlalor.collections.CollectionException;
import no.lorlalor.collections.SortCriterion;
import no.lorlalor.collections.SortableArray;
import no.lorlalor.stochutils.RGen;

/**
 * The <tt>JClusterFrame</tt> class is a text window for presenting the
 * results of a K-mean or an agglomerative clustering of the data sets of
 * one or several statistics owners.
 */
public class JClusterFrame extends JStatTextFrame
{
	/**
	 * Clustering method code for K-mean clustering.
	 */
	public static final int KMEANS_METHOD = 1;
	
	/**
	 * Clustering method code for agglomerative clustering.
	 */
	public static final int AGGLOMERATIVE_METHOD = 2;
	
	private int method = KMEANS_METHOD;
	/**
	 * Largest data size among the added owners; every clustering array is sized by it, so shorter
	 * owners are still read up to this row.
	 */
	private int rowCount = 0;
	private int clusterCount = 5;
	private int iterations = 5;
	private boolean deleteSmallClusters = false;
	private int minMemberCount = 5;
	/**
	 * These three stay null until doStatistics runs a known method, so getCentroidString fails
	 * with a NullPointerException before that.
	 */
	private int[] clusterIDs = null;
	private int[] members = null;
	private double[][] centroids = null;
	
	/**
	 * Creates a statistics frame for displaying textual statistics output.
	 * @param title the name of the frame title.
	 */
	public JClusterFrame(String title, JFrame externalFrame, int method)
	{
		super(title, externalFrame);
		this.method = method;
	}
	
	/**
	 * Creates a statistics frame for displaying textual statistics output
	 * of a certain type.
	 * @param title the name of the frame title.
	 * @param frameTypeID the frame type ID code.
	 */
	public JClusterFrame(String title, JFrame externalFrame,
		int frameTypeID, int method)
	{
		super(title, externalFrame, frameTypeID);
		this.method = method;
	}
	
	/**
	 * Creates a statistics frame for displaying textual statistics output
	 * of a certain type.
	 * @param title the name of the frame title.
	 * @param supervisor the supervisor owning this frame.
	 * @param frameTypeID the frame type ID code.
	 */
	public JClusterFrame(String title, JFrame externalFrame, Supervisor supervisor,
		int frameTypeID, int method)
	{
		super(title, externalFrame, supervisor, frameTypeID);
		this.method = method;
	}
	
	/**
	 * Owners must all be added before doStatistics, since rowCount only grows here and the result
	 * arrays are sized from it.
	 */
	public void addStatOwner(StatisticsOwner statOwner)
	{
		super.addStatOwner(statOwner);
		int rc = statOwner.getDataSize();
		
		// we use the largest data size (many statistics owners ..)
		rowCount = (rowCount < rc) ? rc : rowCount;
	}
	
	/**
	 * Sets the number of clusters.
	 */
	public void setClusterCount(int clusterCount)
	{
		this.clusterCount = clusterCount;
	}
	
	/**
	 * Gets the number of clusters.
	 * @return the number of clusters.
	 */
	public int getClusterCount()
	{
		return clusterCount;
	}
	
	/**
	 * Sets the number of iterations for K-mean clustering.
	 */
	public void setIterations(int iterations)
	{
		this.iterations = iterations;
	}
	
	/**
	 * Gets the number of iterations defined.
	 * @return the number of iterations defined.
	 */
	public int getIterations()
	{
		return iterations;
	}
	
	/**
	 * Sets the "delete small clusters" variable (for agglomerative
	 * clustering only).
	 */
	public void setDeleteSmallClusters(boolean deleteSmallClusters)
	{
		this.deleteSmallClusters = deleteSmallClusters;
	}
	
	/**
	 * Gets the "delete small clusters" variable (for agglomerative
	 * clustering only).
	 * @return "true" if clusters with less members then "minMemberCount"
	 *         value shall be deleted, otherwise "false".
	 */
	public boolean getDeleteSmallClusters()
	{
		return deleteSmallClusters;
	}
	
	/**
	 * Sets the minimum cluster member count value (for agglomerative
	 * clustering with "delete small clusters" set).
	 */
	public void setMinMemberCount(int minMemberCount)
	{
		this.minMemberCount = minMemberCount;
	}
	
	/**
	 * Gets the minimum cluster member count value (for agglomerative
	 * clustering with "delete small clusters" set).
	 * @return the minimum cluster member count value.
	 */
	public int getMinMemberCount()
	{
		return minMemberCount;
	}
	
	/**
	 * Gets the cluster ID (<tt>int</tt> value) for all records. The cluster ID
	 * index corresponds to the row position in all statistics owner data sets.
	 * The unit of the original data is lost for these outputs.
	 * @return the cluster IDs, or "null" if clustering was not performed.
	 * @see #getClusterCount
	 * @see #getMembers
	 * @see #getCentroids
	 */
	public int[] getClusterIDs()
	{
		return clusterIDs;
	}
	
	/**
	 * Gets a member count (<tt>int</tt> values) for each cluster. The index
	 * corresponds to the cluster ID.
	 * @return the number of members for each cluster, or "null" if clustering
	 *         was not performed.
	 * @see #getClusterCount
	 * @see #getClusterIDs
	 */
	public int[] getMembers()
	{
		return members;
	}
	
	/**
	 * Gets the centroids (<tt>double</tt> values) for each cluster. The first
	 * index corresponds to the cluster ID, and the second corresponds to the
	 * column order (like in statistics owner/column order).
	 * @return the centroids (use same unit as original data), or "null" if
	 *         clustering was not performed.
	 * @see #getClusterCount
	 * @see #getClusterIDs
	 */
	public double[][] getCentroids()
	{
		return centroids;
	}
	
	/**
	 * Gets the centroid string description.
	 * @return the centroid string describing all clusters.
	 */
	public String getCentroidString()
	{
		StringBuffer buf = new StringBuffer();
		int soCount = getStatOwnerCount();
		// Prints one value per statistics owner for each cluster, so centroids and members must
		// hold at least clusterCount rows.
		for (int k=0; k < clusterCount; k++)
		{
			if (k > 0) buf.append("\n");
			buf.append("centroid["+k+"] = (");
			for (int s=0; s < soCount; s++)
			{
				if (s > 0) buf.append(", ");
				buf.append(""+centroids[k][s]);
			}
			buf.append("), ["+members[k]+" members]");
		}
		return buf.toString();
	}
	
	/**
	 * Performs the statistics calculations and sets the output text.
	 */
	public void doStatistics()
	{
		// A method code other than the two constants does nothing and leaves the previous results
		// unchanged.
		switch (method)
		{
			case KMEANS_METHOD:
				doKMean();
				break;
				
			case AGGLOMERATIVE_METHOD:
				doAgglomerative();
				break;
		}
	}
	
	/**
	 * K-mean clustering with centroids seeded from random rows, run for iterations+1 assignment
	 * passes with no convergence test.
	 */
	private void doKMean()
	{
		clusterIDs = new int[rowCount];
		StringBuffer buf = new StringBuffer();
		int soCount = getStatOwnerCount();
		centroids = new double[clusterCount][soCount];
		members = new int[clusterCount];
		
		// initialize the first centroids
		int r;
		for (int k=0; k < clusterCount; k++)
		{
			// The random row index lies in 0..rowCount-1 provided RGen.random() returns values in
			// [0,1); two clusters may be seeded from the same row.
			r = (int)Math.floor(rowCount*RGen.random());
			for (int s=0; s < soCount; s++)
			{
				centroids[k][s] = getStatOwnerAt(s).getDataAt(r);
			}
		}
		
		// K-mean hill-climbing
		for (int n=0; n <= iterations; n++)
		{
			// reset number of members
			for (int k=0; k < clusterCount; k++)
			{
				members[k] = 0;
			}
			
			// assign records to clusters
			for (r=0; r < rowCount; r++)
			{
				double minDist = Double.MAX_VALUE;
				int clID = -1;
				
				for (int k=0; k < clusterCount; k++)
				{
					double dist = 0;
					for (int s=0; s < soCount; s++)
					{					// distance to centroid
						StatisticsOwner statOwner = getStatOwnerAt(s);
						double d = statOwner.getDataAt(r) - centroids[k][s];
						double v = statOwner.getVariance();
						// Each squared difference is divided by the owner's variance, so owners on
						// different scales weigh equally; an owner with zero variance adds
						// nothing.
						if (v > 0)
						{
							dist += (d*d)/v;
						}
					}
					
					if (dist < minDist)
					{
						// we have a new smallest distance ...
						minDist = dist;
						clID = k;
					}
				}
				
				clusterIDs[r] = clID;
				// With clusterCount of zero clID stays -1 and this indexing throws.
				members[clID]++;
			}
			
			buf.append("Iteration #"+n+"\n"+getCentroidString()+"\n\n");
			setText(buf.toString());
			
			// update centroids
			if (n < iterations)					// not the last iteration
			{
				for (int k=0; k < clusterCount; k++)
				{
					for (int s=0; s < soCount; s++)
					{
						centroids[k][s] = 0;
					}
				}
				
				// Summing value/members[k] gives the mean directly: rows 2, 4 and 9 in one cluster
				// give 2/3+4/3+9/3 = 5. A cluster without members is never indexed here, so its
				// centroid stays at zero.
				for (r=0; r < rowCount; r++)
				{
					int k = clusterIDs[r];
					for (int s=0; s < soCount; s++)
					{
						centroids[k][s] += getStatOwnerAt(s).getDataAt(r)
							/members[k];
					}
				}
			}
		}
	}
	
	/**
	 * Single-linkage style merging: every row pair becomes an edge, edges are sorted by scaled
	 * distance, and the shortest edges joining distinct clusters are merged until clusterCount
	 * clusters remain. K-mean passes then refine the result unless iterations is negative.
	 */
	private void doAgglomerative()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("Initializing clusters...\n\n");
		setText(buf.toString());
		
		Node[] nodes = new Node[rowCount];
		int r;
		for (r=0; r < rowCount; r++)
		{
			nodes[r] = new Node(r);
		}
		
		int e=0;
		// One edge per unordered row pair, so memory and sort time grow with rowCount squared;
		// 1000 rows give 499500 edges.
		int edgeCount = (rowCount*(rowCount-1))/2;
		Edge[] edges = new Edge[edgeCount];
		int r1,r2;
		for (r1=0; r1 < rowCount-1; r1++)
		{
			for (r2=r1+1; r2 < rowCount; r2++)
			{
				edges[e] = new Edge(nodes[r1], nodes[r2]);
				e++;
			}
		}
		
		buf.append("Sorting distances...\n\n");
		setText(buf.toString());
		SortableArray sa = new SortableArray(edges, new EdgeCriterion());
		// A failed sort is ignored, and merging then runs on the edges in their unsorted order.
		try { sa.sortAscending(); } catch (CollectionException ex) {}
		
		buf.append("Merging clusters...\n\n");
		setText(buf.toString());
		e=0;
		int numClusters = rowCount;
		// Each merge removes one cluster; the loop also ends when the edges run out, which happens
		// when rowCount is below clusterCount.
		while ((numClusters > clusterCount) && (e < edgeCount))
		{
			Node node1 = edges[e].getNode1();
			Node node2 = edges[e].getNode2();
			// Initial IDs equal the row numbers and a merged cluster keeps the ID of cluster1, so
			// different IDs here mean different clusters.
			if (node1.getClusterID() != node2.getClusterID())
			{
				Cluster cluster1 = node1.getCluster();
				Cluster cluster2 = node2.getCluster();
				cluster1.addCluster(cluster2);
				numClusters--;
			}
			e++;
		}
		// clusterCount is overwritten with the count actually reached, and a later run starts from
		// this value.
		clusterCount = numClusters;
		
		buf.append("Updating cluster IDs...\n\n");
		setText(buf.toString());
		Vector<Cluster> clusters = new Vector<Cluster>(clusterCount);
		for (r=0; r < rowCount; r++)
		{
			Node node = nodes[r];
			Cluster cluster = node.getCluster();
			// contains uses equals, which Cluster does not override, so this compares identity and
			// collects each surviving cluster once.
			if (clusters.contains(cluster) == false)
			{
				clusters.add(cluster);
			}
		}
		
		if (deleteSmallClusters)
		{
			int c = 0;
			// When an element is removed the index is not advanced, because the next cluster
			// shifts into position c.
			while (c < clusterCount)
			{
				Cluster cluster = clusters.elementAt(c);
				if (cluster.size() < minMemberCount)
				{
					// Rows of a deleted cluster keep ID -1, and the centroid loop below skips
					// them.
					cluster.setID(-1);
					clusters.remove(c);
					clusterCount--;
				}
				else
				{
					c++;
				}
			}
		}
		
		members = new int[clusterCount];
		int c;
		for (c=0; c < clusterCount; c++)
		{
			Cluster cluster = clusters.elementAt(c);
			// Renumbers the surviving clusters to 0..clusterCount-1 so their IDs can index members
			// and centroids.
			cluster.setID(c);
			members[c] = cluster.size();
		}
		
		clusterIDs = new int[rowCount];
		for (r=0; r < rowCount; r++)
		{
			clusterIDs[r] = nodes[r].getClusterID();
		}
		
		int soCount = getStatOwnerCount();
		centroids = new double[clusterCount][soCount];
		for (r=0; r < rowCount; r++)
		{
			int k = clusterIDs[r];
			if ((k > -1) && (k < clusterCount))
			for (int s=0; s < soCount; s++)
			{
				centroids[k][s] += getStatOwnerAt(s).getDataAt(r)/members[k];
			}
		}
		
		// A negative iteration count stops at the agglomerative centroids and skips the K-mean
		// refinement.
		if (iterations < 0)
		{
			buf.append("Initial centroids\n"+getCentroidString()+"\n\n");
			setText(buf.toString());
			return;
		}
		
		// K-mean hill-climbing
		for (int n=0; n <= iterations; n++)
		{
			// reset number of members
			for (int k=0; k < clusterCount; k++)
			{
				members[k] = 0;
			}
			
			// assign records to clusters
			for (r=0; r < rowCount; r++)
			{
				double minDist = Double.MAX_VALUE;
				int clID = -1;
				
				for (int k=0; k < clusterCount; k++)
				{
					double dist = 0;
					for (int s=0; s < soCount; s++)
					{					// distance to centroid
						StatisticsOwner statOwner = getStatOwnerAt(s);
						double d = statOwner.getDataAt(r) - centroids[k][s];
						double v = statOwner.getVariance();
						if (v > 0)
						{
							dist += (d*d)/v;
						}
					}
					
					if (dist < minDist)
					{
						// we have a new smallest distance ...
						minDist = dist;
						clID = k;
					}
				}
				
				clusterIDs[r] = clID;
				members[clID]++;
			}
			
			buf.append("Iteration #"+n+"\n"+getCentroidString()+"\n\n");
			setText(buf.toString());
			
			// update centroids
			if (n < iterations)					// not the last iteration
			{
				for (int k=0; k < clusterCount; k++)
				{
					for (int s=0; s < soCount; s++)
					{
						centroids[k][s] = 0;
					}
				}
				
				for (r=0; r < rowCount; r++)
				{
					int k = clusterIDs[r];
					for (int s=0; s < soCount; s++)
					{
						centroids[k][s] += getStatOwnerAt(s).getDataAt(r)
							/members[k];
					}
				}
			}
		}
	}
	
	private class Node
	{
		private int rowNum;
		private Cluster cluster;
		
		public Node(int rowNum)
		{
			this.rowNum = rowNum;
			// Each row starts alone in a cluster whose ID is its row number.
			cluster = new Cluster(rowNum, this);
		}
		
		public int getRowNum()
		{
			return rowNum;
		}
		
		public Cluster getCluster()
		{
			return cluster;
		}
		
		public void setCluster(Cluster cluster)
		{
			this.cluster = cluster;
		}
		
		public int getClusterID()
		{
			return cluster.getID();
		}
	}
	
	private class Cluster
	{
		private int id = 0;
		private Vector<Node> nodes = null;
		
		public Cluster(int id, Node n)
		{
			nodes = new Vector<Node>();
			this.id = id;
			nodes.add(n);
		}
		
		public int size()
		{
			return nodes.size();
		}
		
		public Node getNodeAt(int i)
		{
			return nodes.elementAt(i);
		}
		
		public void addNode(Node n)
		{
			// The node is re-pointed to this cluster; the donor cluster keeps its node list and is
			// simply no longer referenced by any node.
			n.setCluster(this);
			nodes.add(n);
		}
		
		public void addCluster(Cluster c)
		{
			int num = c.size();
			for (int i=0; i < num; i++)
			{
				addNode(c.getNodeAt(i));
			}
		}
		
		public int getID()
		{
			return id;
		}
		
		public void setID(int id)
		{
			this.id = id;
		}
	}
	
	private class Edge
	{
		private Node node1;
		private Node node2;
		private double length;
		
		public Edge(Node node1, Node node2)
		{
			this.node1 = node1;
			this.node2 = node2;
			calculateLength();
		}
		
		/**
		 * Uses the same variance-scaled squared distance as the K-mean step, so edge order matches
		 * the later assignment metric.
		 */
		private void calculateLength()
		{
			int soCount = getStatOwnerCount();
			int r1 = node1.getRowNum();
			int r2 = node2.getRowNum();
			length = 0;
			for (int s=0; s < soCount; s++)
			{
				StatisticsOwner statOwner = getStatOwnerAt(s);
				double d = statOwner.getDataAt(r1) - statOwner.getDataAt(r2);
				double v = statOwner.getVariance();
				if (v > 0)
				{
					length += (d*d)/v;
				}
			}
		}
		
		public Node getNode1()
		{
			return node1;
		}
		
		public Node getNode2()
		{
			return node2;
		}
		
		public double getLength()
		{
			return length;
		}
	}
	
	private class EdgeCriterion implements SortCriterion
	{
		/**
		 * Orders edges by ascending length; equal lengths compare as 0 and their relative order is
		 * left to the sort.
		 */
		public int compare(Object o1,Object o2)
		{
			double l1 = ((Edge)o1).getLength();
			double l2 = ((Edge)o2).getLength();
			if (l1 > l2)
			{
				return 1;
			}
			else if (l2 > l1)
			{
				return -1;
			}
			else
			{
				return 0;
			}
		}
	}
}
