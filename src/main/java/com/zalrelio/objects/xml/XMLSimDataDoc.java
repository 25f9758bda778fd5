/*
 * Creates a new folder with an empty name, places each given icon owner at a free position in the
 * folder's child graph, and writes the folder as an XML document with a settings header describing
 * a freshly created, never-saved file. The constructor opens the output file and keeps the owner
 * list. printSimData then builds the settings, lays out and indexes the owners, prints the XML
 * declaration and an encoding comment, and passes the writer, settings and folder to
 * XMLZalrelioDoc.xmlPrint. The writer is closed at the end, so one instance writes its file only
 * once.
 */
package com.zalrelio.objects.xml;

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

/**
 * Writes a set of icon owners to a file as a Zalrelio XML document,
 * placed in a new folder.
 */
public class XMLSimDataDoc {

    private PrintWriter printWriter;
    private Vector theIconOwners;

    public XMLSimDataDoc(File file, Vector theIconOwners) throws IOException {
        this.theIconOwners = theIconOwners;
        // Opening the FileOutputStream here creates or truncates the file when the object is
        // built, before any content is printed.
        this.printWriter = new PrintWriter(new FileOutputStream(file));
    }

    public void printSimData() throws IOException {
        String appName = JXApplication.GET_APP_NAME();
        // The settings describe a new document: it has been saved zero times, its last save is
        // "never", and the current OS user is both creator and saver. The version and build keys
        // are prefixed with the application name, so an application named "X" gets "X_version" and
        // "X_build".
        Settings settings = new Settings();
        settings.setProperty("created_by", System.getProperty("user.name"));
        settings.setProperty("created", VersionInfo.getTodayString());
        settings.setProperty("times_saved", "0");
        settings.setProperty("last_saved", "never");
        settings.setProperty("saved_by", System.getProperty("user.name"));
        settings.setProperty(appName + "_version", JXApplication.getAppLongVersionString());
        settings.setProperty(appName + "_build", JXApplication.getAppBuildString());

        FolderModel folder = new GraphFolder("", 0, "FolderIcon", new Point(),
                new JGraph());
        GraphModel g = folder.getChildGraph();

        // place each icon owner at a free position in the folder's graph
        int n = theIconOwners.size();
        // One free position is requested for each owner, and p[i] is read for every i below n, so
        // the array must hold at least n points; owners receive positions in list order.
        Point p[] = GraphPosFinder.getNextFreePos(g, n);
        for ( int i = 0; i < n; i++) {
            IconOwner io = (IconOwner)theIconOwners.elementAt(i);
            io.setPos(p[i]);
            io.setGraph(g);
        }
        // Indexing runs only after every owner has been given its position and the folder's graph.
        folder.indexIconOwners("");


        XMLUtils.printXMLDeclaration(printWriter, "UTF-8");
        XMLUtils.printXMLComment(printWriter, "XML encoding by " + appName + " " + JXApplication.getAppShortVersionString() + " build " + JXApplication.getAppBuildString());

        XMLZalrelioDoc.xmlPrint(printWriter, settings, folder);
        this.printWriter.close();
    }
}
