import java.io.PrintWriter;

import no.lorlalor.collections.xml.XMLSettings;
import no.lorlalor.graphs.FolderModel;
import no.lorlalor.graphs.xml.XMLFolder;
import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.objects.XMLPoint;
import no.lorlalor.xml.objects.XMLString;

public class XMLZalrelioFolder extends XMLFolder {

  public static void xmlPrint(PrintWriter w, FolderModel f) {
     w.print("<folder");
     XMLUtils.printAttr(w, "ID", f.getID());
     if (f.isAlias())
       XMLUtils.printAttr(w, "egoID", f.getEgo().getID());
     XMLUtils.printAttr(w, "colorID", f.getColorID(), 0);
     w.println(">");
     XMLString.xmlPrint(w, "name", f.getName());
     XMLString.xmlPrint(w, "iconKey", f.getIconKey(),
                        "FolderIcon");
     XMLString.xmlPrint(w, "tagKey", f.getTagKey());
     XMLPoint.xmlPrint(w, f.getPos());
     if (!f.isAlias()) {
       XMLSettings.xmlPrint(w, f.getProperties());
       XMLZalrelioGraph.xmlPrint(w, f.getChildGraph());
     }
     w.println("</folder>");
  }

} // class XMLZalrelioFolder
