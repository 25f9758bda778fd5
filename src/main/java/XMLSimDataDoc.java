/*
 * Writes a set of icon owners out as a fresh XML document. The constructor opens the target file,
 * truncating it. printSimData then builds settings for a new, never-saved document and places
 * every owner in the child graph of a throwaway folder. It indexes that folder, prints the XML
 * declaration and a comment, and hands the settings and folder to XMLZalrelioDoc.xmlPrint.
 * printSimData closes the writer at its end, so it is meant to run once per instance.
 */
import com.zalrelio.toolbox.JXApplication;

import java.awt.Point;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import no.lorlalor.collections.Settings;
import no.lorlalor.graphs.FolderModel;
import no.lorlalor.graphs.GraphFolder;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.GraphPosFinder;
import no.lorlalor.graphs.IconOwner;
import no.lorlalor.graphs.jgraph.JGraph;
import no.lorlalor.versutils.VersionInfo;
import no.lorlalor.xml.XMLUtils;

//-----------------------------------------------------------------------------

public class XMLSimDataDoc
{
	private PrintWriter printWriter ;
	/**
	 * Every element must be an IconOwner; printSimData casts each one and would throw
	 * ClassCastException on anything else.
	 */
	private Vector iconOwners ;

	//-------------------------------------------------------------------------

	public XMLSimDataDoc(File xmlFile, Vector theOwners)
		throws IOException
	{
		// Only the reference is kept, so changes to this vector before printSimData are what get
		// written.
		iconOwners = theOwners ;

		// Open file, replacing any previous contents

		printWriter = new PrintWriter(new FileOutputStream(xmlFile)) ;
	}

	//-------------------------------------------------------------------------

	public void printSimData()
		throws IOException
	{
		// Set up new settings in XML document

		String appName = JXApplication.GET_APP_NAME() ;
		// The values mark a brand-new document: zero saves, "never" as last save, and the current
		// OS user as both creator and saver.
		Settings docSettings = new Settings() ;
		docSettings.setProperty("created_by", System.getProperty("user.name")) ;
		docSettings.setProperty("created", VersionInfo.getTodayString()) ;
		docSettings.setProperty("times_saved", "0") ;
		docSettings.setProperty("last_saved", "never") ;
		docSettings.setProperty("saved_by", System.getProperty("user.name")) ;
		docSettings.setProperty(appName + "_version",
			JXApplication.getAppLongVersionString()) ;
		docSettings.setProperty(appName + "_build",
			JXApplication.getAppBuildString()) ;

		// Construct dummy folder and dummy main graph

		FolderModel dummyFolder = new GraphFolder("",
			0, "FolderIcon", new Point(), new JGraph()) ;
		GraphModel dummyGraph = dummyFolder.getChildGraph() ;

		// Position icon owners

		int vectorSize = iconOwners.size() ;
		// One free position is requested per owner, and the array is read in step with the vector
		// index.
		Point[] pos = GraphPosFinder.getNextFreePos(dummyGraph, vectorSize) ;
		for(int i = 0 ; i < vectorSize ; i++)
		{
			IconOwner theOwner = (IconOwner) iconOwners.elementAt(i) ;
			theOwner.setPos(pos[i]) ;
			// Attaching each owner to the dummy graph is what lets the folder's indexing and
			// printing below see it.
			theOwner.setGraph(dummyGraph) ;
		}

		// Create child selectors in dummy folder

		dummyFolder.indexIconOwners("") ;

		// Print XML

		XMLUtils.printXMLDeclaration(printWriter, "UTF-8") ;
		XMLUtils.printXMLComment(printWriter, "XML encoding by " + appName + " " +
			JXApplication.getAppShortVersionString() + " build " +
			JXApplication.getAppBuildString()) ;
		// The owners reach the output only through the dummy folder's child graph.
		XMLZalrelioDoc.xmlPrint(printWriter, docSettings, dummyFolder) ;

		// Close the file

		printWriter.close() ;
	}

	//-------------------------------------------------------------------------
}

//-----------------------------------------------------------------------------
