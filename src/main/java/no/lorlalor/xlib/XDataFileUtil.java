package no.lorlalor.xlib;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;

// This class is used to Save and read the XMMFiles
// which is a serialized container for two objects
// An ArrayList of XDataNodes
// A String with whatever text
public class XDataFileUtil{
	// Static private fields as keys to Hashtable
	private final static String XDATA_NODES_KEY = "XDATA_NODES";
	/**
	 * These key strings are stored in every saved file. Changing either one stops older files from
	 * loading their value.
	 */
	private final static String RESULT_INFO_KEY = "RESULT_INFO_KEY";
	// Fields
	private ArrayList<XDataNode> xDataNodes = null;
	/**
	 * This default is kept until readXMMFile or a setter replaces it.
	 */
	private String resultInfo = "No info";

	private File file = null;

	public XDataFileUtil(File file) {	
		this.file = file;
	}

	public XDataFileUtil(File file, ArrayList<XDataNode> xDataNodes) {
		this.file = file;
		this.xDataNodes = xDataNodes;
	}

	public XDataFileUtil(File file, ArrayList<XDataNode> xDataNodes, String resultInfo) {
		this.file = file;
		this.xDataNodes = xDataNodes;
		this.resultInfo = resultInfo;
	}
	
	public void setXDataNodes(ArrayList<XDataNode> xDataNodes) {
		this.xDataNodes = xDataNodes;
	}

	public ArrayList<XDataNode> getXDataNodes() {
		return xDataNodes;
	}

	public void setResultInfo(String resultInfo) {
		this.resultInfo = resultInfo;
	}

	public String getResultInfo() {
		return resultInfo;
	}

	/**
	 * Reads back the single Hashtable written by saveXMMFile, so both key strings must match. A
	 * key absent from the file sets its field to null.
	 */
	@SuppressWarnings("unchecked")
	public void readXMMFile()throws Exception {
		// read XMMFile from file
		ObjectInputStream objIn = new ObjectInputStream(new FileInputStream(file));
		// Read the object
		Object obj = objIn.readObject(); // There are no ArrayLists at this level
		objIn.close();
		Hashtable<String,Object> fileData = (Hashtable<String,Object>)obj;
		xDataNodes = (ArrayList<XDataNode>)fileData.get(XDATA_NODES_KEY);
		resultInfo = (String)fileData.get(RESULT_INFO_KEY);
	}

	/**
	 * Hashtable rejects null values, so xDataNodes and resultInfo must both be non-null before
	 * saving.
	 */
	public void saveXMMFile() throws Exception{
		// Save the XMMFile to file
		Hashtable<String,Object> fileData = new Hashtable<String,Object>(2);
		// Add the ArrayList of XDataNodes and the String to the Hashtable
		fileData.put(XDATA_NODES_KEY, xDataNodes);
		fileData.put(RESULT_INFO_KEY, resultInfo);
		// Serialize the Hashtable and write to file
		ObjectOutputStream objOut = new ObjectOutputStream(new FileOutputStream(file));
		objOut.writeObject(fileData);
		objOut.close();
	}

	/**
	 * Only fills the fields in memory. Nothing is written until saveXMMFile is called.
	 */
	public void createXMMFile() throws Exception{
		// For experiments create default XDataNodes
		xDataNodes = new ArrayList<XDataNode>();
		resultInfo = "Default XDataNodes used for testing";
		xDataNodes.add(new XDataNode("x1"));
		xDataNodes.add(new XDataNode("x2"));
		xDataNodes.add(new XDataNode("x3"));
	}
}
