/*
 * Reads and writes the grouplist element, which holds the uncertainty groups of a ParamUGManager.
 * xmlPrint walks the manager's group keys and has XMLUncertGroup print each group between
 * grouplist tags. When a file is read, addChild keeps each uncertgroup child in the order it came.
 * createUncertGroups, called once parsing is done, then builds a new manager in obj and has each
 * kept child add its group to it.
 */
package no.lorlalor.stochutils.xml;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

import no.lorlalor.collections.CollectionException;
import no.lorlalor.stochutils.params.ParamUGManager;
import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.NoChildAllowed;

/**
 * This class implements functionality to set up the
 * parameter uncertainty groups from a XML description.
 */
public class XMLGroupList extends XMLBaseElement {

    /**
     * Writes the groups in key order; null or empty managers write nothing.
     */
    public static void xmlPrint(PrintWriter w, ParamUGManager pug) {
        if (pug == null) return;
        if (pug.getUncertGroupCount() == 0) return;

        Enumeration keys;
        try {
            // Sorted keys give a stable order in the file; if sorting throws, the unsorted keys
            // are used so that the groups are still written.
            keys = pug.sortedUncertGroupKeys();
        } catch (CollectionException ex) {
            keys = pug.uncertGroupKeys();
        }

        w.println("<grouplist>");
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            XMLUncertGroup.xmlPrint(w, key, pug.getUncertGroup(key));
        }
        w.println("</grouplist>");
    }

    protected Vector xmlUncertGroups = new Vector();

    public XMLGroupList() {
        super("grouplist");
    }

    public void addChild(XMLElement child) throws IllegalChild, NoChildAllowed {
        if (child instanceof XMLUncertGroup) {
            xmlUncertGroups.addElement(child);
        } else {
            super.addChild(child);
        }
    }

    public void createUncertGroups() {
        // A new manager is made on each call, so calling again rebuilds obj from the kept children
        // instead of adding to the old manager.
        obj = new ParamUGManager();

        for (int i = 0, n = xmlUncertGroups.size(); i < n; i++) {
            XMLUncertGroup xmlUncertGroup = (XMLUncertGroup) xmlUncertGroups.elementAt(i);
            xmlUncertGroup.createUncertGroup((ParamUGManager) obj);
        }
    }
}
