/*
 * Saves analysis results to files and loads them back. SAVE_RXF_RESULT uses RESULT_TO_DATANODES to
 * wrap the result in DataNodes, then serializes a Hashtable that holds the node vector and the
 * info string. READ_RXF_RESULT deserializes such a file and accepts only classes from a fixed set
 * of packages. It puts the two parts into static fields, and GET_DATA_NODES and GET_RESULT_INFO
 * each hand out their part once and then clear it. SAVE_TXT_RESULT writes a plain-text version
 * made from each object's toString.
 */
package com.zalrelio.relutils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <p>Title: FileUtil.java</p>
 * <p>Description: File Utility class</p>
 * <p> </p>
 *
 */

public class FileUtil {

	public static final String DATA_NODES_KEY = "DATA_NODES";
	public static final String RESULT_INFO_KEY = "RESULT_INFO_KEY";
		
	/**
	 * Holds the nodes from the last read until GET_DATA_NODES takes them; null means none are
	 * waiting.
	 */
	private static Vector<DataNode> DATA_NODES = null;
	private static String RESULT_INFO = null;

	public static Vector<DataNode> GET_DATA_NODES() throws IOException {
		if(DATA_NODES == null) throw new IOException("No data nodes in file");
		Vector<DataNode> dataNodes = DATA_NODES;
		// Cleared so that a second call with no new read in between throws instead of returning
		// the same nodes again.
		DATA_NODES = null;
		int n = dataNodes.size();
		for(int i=0; i<n; i++) {
			DataNode dn_i = dataNodes.elementAt(i);
			dn_i.resetCurveSize();
		}
		return dataNodes;
	}

	public static String GET_RESULT_INFO() throws IOException {
		if(RESULT_INFO == null) throw new IOException("No result info in file");
		String resultInfo = RESULT_INFO;
		RESULT_INFO = null;
		return resultInfo;
	}

	public static void READ_RXF_RESULT(File f) throws Exception {
	    Object obj = null;
	    
		// resolveClass runs for every class named in the stream; any class that IS_RXF_CLASS
		// rejects stops the read with InvalidClassException before the class is loaded.
		ObjectInputStream objIn = new ObjectInputStream(new FileInputStream(f)) {
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				if(!IS_RXF_CLASS(desc.getName())) {
					throw new InvalidClassException(desc.getName(), "Unexpected class in result file");
				}
				return super.resolveClass(desc);
			}
		};
	    obj = objIn.readObject();
		objIn.close();
		
		// A null top-level object returns without touching any values still waiting; a
		// non-Hashtable object is ignored the same way.
		if(obj==null) return;
		
		if(obj instanceof Hashtable) {
			Hashtable<?,?> fileData = (Hashtable<?,?>)obj;

			// If the key is missing, tmpObj is null and the size call below throws
			// NullPointerException.
			Vector<?> tmpObj = (Vector<?>)fileData.get(DATA_NODES_KEY);

			DATA_NODES = new Vector<DataNode>(tmpObj.size());

			for(int i=0; i<tmpObj.size(); i++) {
				// Elements that are not DataNodes are dropped, so the list can be shorter than the
				// one stored.
				if(tmpObj.elementAt(i) instanceof DataNode) {
					DATA_NODES.add((DataNode)tmpObj.elementAt(i));
				}
			}

			// Null if the key is absent, and GET_RESULT_INFO will then throw.
			RESULT_INFO = (String)fileData.get(RESULT_INFO_KEY);
		}
	}

	/**
	 * Strips array brackets and the L...; wrapper, then tests the package. For example,
	 * "[[Ljava.lang.String;" becomes "java.lang.String" with package java.lang, so it is accepted;
	 * "[I" is accepted as a primitive array. A name with no dot is rejected, and java.util
	 * subpackages are rejected because only an exact match is allowed there.
	 */
	private static boolean IS_RXF_CLASS(String name) {
		String n = name;
		boolean isArray = false;
		while(n.startsWith("[")) {
			n = n.substring(1);
			isArray = true;
		}
		if(isArray) {
			if(n.length()==1) return true; // array of primitives
			if(n.startsWith("L") && n.endsWith(";")) n = n.substring(1, n.length()-1);
		}
		int dot = n.lastIndexOf('.');
		if(dot<0) return false;
		String pkg = n.substring(0, dot);
		return pkg.equals("java.lang") || pkg.equals("java.util")
				|| pkg.equals("java.awt") || pkg.startsWith("java.awt.")
				|| pkg.equals("javax.swing")
				|| pkg.equals("com.zalrelio") || pkg.startsWith("com.zalrelio.")
				|| pkg.equals("no.lorlalor") || pkg.startsWith("no.lorlalor.");
	}

	public static void SAVE_RXF_RESULT(Object result, String resultInfo, String resultPath) throws Exception {

		Vector<DataNode> dataNodes = RESULT_TO_DATANODES(result);

		// An unsupported or null result gives null, so no file is created.
		if(dataNodes==null) return;

		Hashtable<String,Object> fileData = new Hashtable<String,Object>(2);

		fileData.put(DATA_NODES_KEY,dataNodes);

		// Hashtable rejects null values, so a null resultInfo throws NullPointerException here.
		fileData.put(RESULT_INFO_KEY,resultInfo);

		ObjectOutputStream objOut = new ObjectOutputStream(new FileOutputStream(resultPath));
		objOut.writeObject(fileData);
		objOut.close();
	}

	public static void SAVE_TXT_RESULT(Object result, String resultInfo, String resultPath, boolean appendDataToFile) throws Exception {
		if(result==null) return;
		// When appendDataToFile is true, text goes after the existing content; otherwise the file
		// is truncated.
		PrintWriter pw = new PrintWriter(new FileOutputStream(resultPath,appendDataToFile));
		pw.println();
		pw.println(resultInfo);
		pw.println();
		if(result instanceof RelPointEstimate) {
			RelPointEstimate rpe = (RelPointEstimate)result;
			pw.println(rpe.toString());
		}
		else if(result instanceof Curve) {
			Curve c = (Curve)result;
			pw.println(c.toString());
		}
		else if(result instanceof Curve2d) {
			Curve2d c = (Curve2d)result;
			pw.println(c.toString());
		}
		else if(result instanceof VectorCurve) {
			VectorCurve c = (VectorCurve)result;
			pw.println(c.toString());
		}
		else if(result instanceof ScatterPlot) {
			ScatterPlot sp = (ScatterPlot) result;
			pw.println(sp.toString());
		}
		else if(result instanceof RelSetCollection) {
			RelSetCollection rsc = (RelSetCollection) result;
			pw.println(rsc.toString());
		}
		else if(result instanceof Vector) {
			Vector<?> v = (Vector<?>)result;
			int n = v.size();
			for(int i=0;i<n; i++) {
				Object result_i = v.elementAt(i);
				if(result_i instanceof Double) {
					Double d_i = (Double) result_i;
					pw.println("Reliability estimate #"+(i+1)+": "+d_i);					
				}
				else if(result_i instanceof RelPointEstimate) {
					pw.println("Reliability estimate #"+(i+1));
					pw.println();
					RelPointEstimate rpe_i = (RelPointEstimate)result_i;
					pw.println(rpe_i.toString());
				}
				else if(result_i instanceof Curve) {
					pw.println("Time series curve #"+(i+1));
					pw.println();
					Curve c_i = (Curve)result_i;
					pw.println(c_i.toString());
				}
				else if(result_i instanceof Curve2d) {
					pw.println("Time series curve #"+(i+1));
					pw.println();
					Curve2d c_i = (Curve2d)result_i;
					pw.println(c_i.toString());
				}
				else if(result_i instanceof VectorCurve) {
					pw.println("Time series curve #"+(i+1));
					pw.println();
					VectorCurve c_i = (VectorCurve)result_i;
					pw.println(c_i.toString());
				}
				else if(result_i instanceof ScatterPlot) {
					pw.println("Scatter plot #"+(i+1));
					pw.println();
					ScatterPlot sp_i = (ScatterPlot) result_i;
					pw.println(sp_i.toString());
				}
			}
		}
		pw.close();
	}

	/**
	 * Each supported single object becomes one node named "System"; a Vector gets one node per
	 * element, whatever its type; any other input returns null.
	 */
	public static Vector<DataNode> RESULT_TO_DATANODES(Object result) {
		Vector<DataNode> dataNodes = null;
		if(result instanceof RelPointEstimate) {
			dataNodes = new Vector<DataNode>(1);
			DataNode dataNode = new DataNode("System",result);
			dataNode.updateIcon();
			dataNodes.addElement(dataNode);
		}
		else if(result instanceof Curve) {
			dataNodes = new Vector<DataNode>(1);
			DataNode dataNode = new DataNode("System",result);
			dataNode.updateIcon();
			dataNodes.addElement(dataNode);
		}
		else if(result instanceof Curve2d) {
			dataNodes = new Vector<DataNode>(1);
			DataNode dataNode = new DataNode("System",result);
			dataNode.updateIcon();
			dataNodes.addElement(dataNode);
		}
		else if(result instanceof VectorCurve) {
			dataNodes = new Vector<DataNode>(1);
			DataNode dataNode = new DataNode("System",result);
			dataNode.updateIcon();
			dataNodes.addElement(dataNode);
		}
		else if(result instanceof ScatterPlot) {
			dataNodes = new Vector<DataNode>(1);
			DataNode dataNode = new DataNode("System",result);
			dataNode.updateIcon();
			dataNodes.addElement(dataNode);
		}
		else if(result instanceof RelSetCollection) {
			dataNodes = new Vector<DataNode>(1);
			DataNode dataNode = new DataNode("System",result);
			dataNode.updateIcon();
			dataNodes.addElement(dataNode);
		}
		else if(result instanceof Vector) {
			Vector<?> v = (Vector<?>)result;
			int n = v.size();
			dataNodes = new Vector<DataNode>(n);
			for(int i=0; i<n; i++) {
				// Node names count from 0, while the text export numbers items from 1.
				DataNode dataNode = new DataNode("Curve "+i,v.elementAt(i));
				dataNode.updateIcon();
				dataNodes.addElement(dataNode);
			}
		}
		return dataNodes;
	}
	
}
