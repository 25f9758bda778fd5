package com.zalrelio.riskframes;

import com.zalrelio.dialogs.PropertiesChangeEvent;
import com.zalrelio.objects.DStochNode;
import com.zalrelio.objects.SuperNode;
import com.zalrelio.objects.SuperObjectHelper;
import com.zalrelio.objects.txt.TXTSuperModelParser;
import com.zalrelio.objects.xls.XLSSuperModelParser;
import com.zalrelio.objects.xml.XMLZalrelioDoc;
import com.zalrelio.objects.xml.XMLZalrelioEdge;
import com.zalrelio.objects.xml.XMLZalrelioFolder;
import com.zalrelio.objects.xml.XMLZalrelioGraph;
import com.zalrelio.objects.xml.XMLZalrelioNode;
import com.zalrelio.text.StringConverter;
import com.zalrelio.toolbox.ButtonbarActionEvent;
import com.zalrelio.toolbox.ButtonbarActionHandler;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.JXFrame;
import com.zalrelio.toolbox.Supervisor;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import no.lorlalor.collections.Settings;
import no.lorlalor.collections.xml.XMLNumbers;
import no.lorlalor.collections.xml.XMLSetting;
import no.lorlalor.collections.xml.XMLSettings;
import no.lorlalor.graphs.EdgeModel;
import no.lorlalor.graphs.FolderModel;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.rendering.EdgeRenderer;
import no.lorlalor.graphs.rendering.IconRenderer;
import no.lorlalor.graphs.rendering.JGraphCanvas;
import no.lorlalor.stochutils.CustomFormulaMaker;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.FormulaMaker;
import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.stochutils.params.ParamUGManager;
import no.lorlalor.stochutils.params.ParameterSet;
import no.lorlalor.stochutils.xml.XMLFormula;
import no.lorlalor.stochutils.xml.XMLFormulaList;
import no.lorlalor.stochutils.xml.XMLFormulaTable;
import no.lorlalor.stochutils.xml.XMLGroupList;
import no.lorlalor.stochutils.xml.XMLParamList;
import no.lorlalor.stochutils.xml.XMLParameter;
import no.lorlalor.stochutils.xml.XMLUncertGroup;
import no.lorlalor.versutils.VersionInfo;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.XMLParser;
import no.lorlalor.xml.objects.XMLPoint;
import no.lorlalor.xml.objects.XMLString;

public class RiskFrame extends JXFrame implements ButtonbarActionHandler, Supervisor {

  private FormulaParser fParser;
  private File itsFile;
  private String itsName;
  private boolean dirtyFlag;

  private FolderModel topFolder;
  private GraphModel topGraph;
  private GraphModel currentGraph;
  private JGraphCanvas graphCanvas;
  private JScrollPane scrollPane;
  
  private ParameterSet paramSet;
  private ParamUGManager pugManager;
  private FormulaMaker fMaker;
  private Settings properties;

  private VersionInfo versionInfo = null;
  private String created_by;
  private String created;
  private int times_saved = 0;

  private EdgeRenderer edgeRenderer;
  private IconRenderer iconRenderer; 
  
  //-----------------------------
  
  private class SuperNodeEdit extends AbstractUndoableEdit {
    
    private PropertiesChangeEvent changeEvent;
    
    public SuperNodeEdit(PropertiesChangeEvent changeEvent) {
      this.changeEvent = changeEvent;
    }
    
    public void undo() throws CannotUndoException {
      super.undo();
      SuperNode node = (SuperNode) changeEvent.getPropertyOwner();
      
      int n = changeEvent.getChangeCount();
      for (int i = 0; i < n; i++) {
               
        Formula f = (Formula) changeEvent.getOldValueAt(i);
        String key = changeEvent.getPropertyNameAt(i);
        node.setFormula(f, key);
        
      }
      
      graphCanvas.blinkIconOwner(node);
            
    }

    public void redo() throws CannotRedoException {
      super.redo();
      SuperNode node = (SuperNode) changeEvent.getPropertyOwner();
      
      int n = changeEvent.getChangeCount();
      for (int i = 0; i < n; i++) {
               
        Formula f = (Formula) changeEvent.getNewValueAt(i);
        String key = changeEvent.getPropertyNameAt(i);
        node.setFormula(f, key);

      }
      
      graphCanvas.blinkIconOwner(node);
      
    }
   
    public String getPresentationName() {
      return "edit node";
    }

  }

  //-----------------------------
  
  private class DStochNodeEdit extends AbstractUndoableEdit {
    
    private PropertiesChangeEvent changeEvent;
    
    public DStochNodeEdit(PropertiesChangeEvent changeEvent) {
      this.changeEvent = changeEvent;
    }
    
    public void undo() throws CannotUndoException {
      super.undo();
      DStochNode node = (DStochNode) changeEvent.getPropertyOwner();
      
      Double oldWeight = (Double) changeEvent.getOldValueAt(0);
      String oldPattern = (String) changeEvent.getOldValueAt(1);
      Integer oldMainShape = (Integer) changeEvent.getOldValueAt(2);
      Integer oldColorID = (Integer) changeEvent.getOldValueAt(3);
      Boolean oldStore = (Boolean) changeEvent.getOldValueAt(4);
      
      node.setWeight(oldWeight);
      node.setFormatPattern(oldPattern);
      node.setMainShape(oldMainShape);
      node.setColorID(oldColorID);
      node.setStoreFlag(oldStore);
      
      graphCanvas.blinkIconOwner(node);
      
    }

    public void redo() throws CannotRedoException {
      super.redo();
      DStochNode node = (DStochNode) changeEvent.getPropertyOwner();
      
      Double newWeight = (Double) changeEvent.getNewValueAt(0);
      String newPattern = (String) changeEvent.getNewValueAt(1);
      Integer newMainShape = (Integer) changeEvent.getNewValueAt(2);
      Integer newColorID = (Integer) changeEvent.getNewValueAt(3);
      Boolean newStore = (Boolean) changeEvent.getNewValueAt(4);
      
      node.setWeight(newWeight);
      node.setFormatPattern(newPattern);
      node.setMainShape(newMainShape);
      node.setColorID(newColorID);
      node.setStoreFlag(newStore);
      
      graphCanvas.blinkIconOwner(node);
      
    }
   
    public String getPresentationName() {
      return "edit node";
    }

  }

  //-----------------------------
  
  private class PropertiesEdit extends AbstractUndoableEdit {
    
    private Settings oldProperties;
    private Settings newProperties;
    
    public PropertiesEdit(Settings oldProperties, Settings newProperties) {
      this.oldProperties = oldProperties;
      this.newProperties = newProperties;
    }
    
    public void undo() throws CannotUndoException {
      super.undo();
      setProperties(oldProperties);
    }

    public void redo() throws CannotRedoException {
      super.redo();
      setProperties(newProperties);
    }
   
    public String getPresentationName() {
      return "edit document properties";
    }

  }

  //-----------------------------

  private class MultiFlipVisibleEdit extends AbstractUndoableEdit {
    
    private Object[] edgeModels; 
    
    public MultiFlipVisibleEdit(Object[] edgeModels) {
      this.edgeModels = edgeModels;
    }
    
    public void undo() throws CannotUndoException {
      super.undo();
      if (edgeModels == null) return;
      
      for (int i = 0 ; i < edgeModels.length; i++)
        ((EdgeModel)edgeModels[i]).flipHidden();
      graphCanvas.blinkEdgeOwners(edgeModels);

    }

    public void redo() throws CannotUndoException {
      super.redo();
      if (edgeModels == null) return;
      for (int i = 0; i < edgeModels.length; i++)
        ((EdgeModel) edgeModels[i]).flipHidden();
      graphCanvas.blinkEdgeOwners(edgeModels);

    }
   
    public String getPresentationName() {
      return "show/hide edges";
    }

  }

  //-----------------------------

  private class EdgeIndexer extends Thread {
    
    private Vector edgesToIndex;
    private int sleepTime;
    
    public EdgeIndexer(Vector edgesToIndex, int sleepTime) {
      this.edgesToIndex = edgesToIndex;
      this.sleepTime = sleepTime;
    }
    
    public void run() {
      int numEdges = edgesToIndex.size();
      for (int i = 0; i < numEdges; i++) {
        EdgeModel edge = (EdgeModel) edgesToIndex.elementAt(i);
        edge.setEdgeValue(""+edge.getIndex(1));
      }

      try {
        sleep(sleepTime);
      } catch (Exception e) {}

      for (int i = 0; i < numEdges; i++) {
        EdgeModel edge = (EdgeModel) edgesToIndex.elementAt(i);
        edge.setEdgeValue(null);
      }
    }
  }

  
  //---------------Import/export methods------
  private static ObjectInputStream openDocumentStream(File file) throws IOException {
    ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
    in.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
        "java.**;javax.**;com.riscue.**;no.uio.**;!*"));
    return in;
  }

  public void doRead() throws Exception {
    
    Object obj = null;
    ObjectInputStream objIn = openDocumentStream(itsFile);
    obj = objIn.readObject();
    objIn.close();
    if (obj == null)
      throw new IOException("No valid object found in file");
    if (obj instanceof Hashtable) {
      Hashtable fileData = (Hashtable) obj;
      
      topFolder = (FolderModel)fileData.get("TOP_FOLDER");
      if (topFolder == null)
        throw new IOException("No folders or graphs in file");
      
      versionInfo = (VersionInfo) fileData.get("APP_INFO");
      
      paramSet = (ParameterSet) fileData.get("PARAM_SET");
      if (paramSet == null) paramSet = copyDefaultParameters();
      
      pugManager = (ParamUGManager) fileData.get("PUG_MANAGER");
      if (pugManager == null) pugManager = copyDefaultUncertGroups();

      fMaker = (CustomFormulaMaker) fileData.get("CUST_FMAKER");
      if (fMaker == null) fMaker = copyDefaultFormulaMaker();
      fParser.addFormulaMaker(fMaker);
      
      properties = (Settings) fileData.get("PROPERTIES");
      if (properties == null) {
        properties = new Settings();
        created_by = System.getProperty("user.name");
        created = VersionInfo.getTodayString();
        times_saved = -1;
        updateDocumentSettings();
      } else {
        created_by = properties.getProperty("created_by", System.getProperty("user.name"));
        created = properties.getProperty("created", VersionInfo.getTodayString()); 
        times_saved = properties.getProperty("times_saved", 0);
      }
            
      topGraph = topFolder.getChildGraph();
      currentGraph = topGraph;
            
      graphCanvas = new JGraphCanvas(topGraph, edgeRenderer, iconRenderer);
      scrollPane = new JScrollPane(graphCanvas);

      return;
    } else throw new IOException("Unknown object found in file");
    
  }

  //-----------------------------

  public void doXMLImport(File f) throws Exception {
    
    FileReader fr = new FileReader(f);
    XMLParser parser = new XMLParser();
    parser.addElement("document",     XMLZalrelioDoc.class);
    parser.addElement("node",         XMLZalrelioNode.class);
    parser.addElement("folder",       XMLZalrelioFolder.class);
    parser.addElement("edge",         XMLZalrelioEdge.class);
    parser.addElement("graph",        XMLZalrelioGraph.class);
    parser.addElement("point",        XMLPoint.class);
    parser.addElement("settings",     XMLSettings.class);
    parser.addElement("setting",      XMLSetting.class);
    parser.addElement("parameterlist",XMLParamList.class);
    parser.addElement("parameter",    XMLParameter.class);
    parser.addElement("grouplist",    XMLGroupList.class);
    parser.addElement("uncertgroup",  XMLUncertGroup.class);
    parser.addElement("formulalist",  XMLFormulaList.class);
    parser.addElement("formula",      XMLFormula.class);
    parser.addElement("formulatable", XMLFormulaTable.class);
    parser.addElement("numbers",      XMLNumbers.class);
    parser.setAutoGenerateElement(XMLString.class);
    XMLElement root = parser.process(fr);
    fr.close();

    if (root instanceof XMLZalrelioDoc){
      XMLZalrelioDoc doc = (XMLZalrelioDoc)root;
      doc.createAll();
      
      paramSet = doc.getParameterSet();
      if (paramSet == null) paramSet = copyDefaultParameters();
      pugManager = doc.getParamUGManager();
      if (pugManager == null) pugManager = copyDefaultUncertGroups();
      fMaker = doc.getFormulaMaker();
      if (fMaker == null) fMaker = copyDefaultFormulaMaker();
      fParser.addFormulaMaker(fMaker);
      
      properties = doc.getSettings();
      if (properties == null) {
        properties = new Settings();
        created_by = System.getProperty("user.name");
        created = VersionInfo.getTodayString();
        times_saved = -1;
        updateDocumentSettings();
      } else {
        created_by = properties.getProperty("created_by", System.getProperty("user.name"));
        created = properties.getProperty("created", VersionInfo.getTodayString()); 
        times_saved = properties.getProperty("times_saved", 0);
      }
      
      topFolder = doc.getTopFolder();
      if (topFolder == null) throw new IOException("No folders or graphs in file");

      doc.dispose();
      topGraph = topFolder.getChildGraph();
      if (topGraph == null) throw new IOException("No graphs in file");
      currentGraph = topGraph;      
      graphCanvas = new JGraphCanvas(topGraph, edgeRenderer, iconRenderer);
      scrollPane = new JScrollPane(graphCanvas);
      return;
    } else throw new IOException("Unknown object found in file");
    
  }

  //-----------------------------
  
  public void doXLSImport(File f, SuperObjectHelper helper, StringConverter converter) throws Exception {

    XLSSuperModelParser parser = new XLSSuperModelParser(helper,converter);
    parser.process(f);
    
    topFolder = parser.getTopFolder();
    if (topFolder == null) throw new IOException("No valid objects in file");

    paramSet = copyDefaultParameters();
    pugManager = copyDefaultUncertGroups();
    fMaker = copyDefaultFormulaMaker();
    fParser.addFormulaMaker(fMaker);
    
    properties = new Settings();
    created_by = System.getProperty("user.name");
    created = VersionInfo.getTodayString();
    times_saved = -1;
    updateDocumentSettings();
    
    topGraph = topFolder.getChildGraph();
    if (topGraph == null) throw new IOException("No graphs in file");
    currentGraph = topGraph;      
    graphCanvas = new JGraphCanvas(topGraph, edgeRenderer, iconRenderer);
    scrollPane = new JScrollPane(graphCanvas);
    return;
      
  }

  //-----------------------------
 
  public void doXLSXImport(File f, SuperObjectHelper helper, StringConverter converter) throws Exception {

    XLSSuperModelParser parser = new XLSSuperModelParser(helper,converter);
    parser.process(f);
    
    topFolder = parser.getTopFolder();
    if (topFolder == null) throw new IOException("No valid objects in file");

    paramSet = copyDefaultParameters();
    pugManager = copyDefaultUncertGroups();
    fMaker = copyDefaultFormulaMaker();
    fParser.addFormulaMaker(fMaker);
    
    properties = new Settings();
    created_by = System.getProperty("user.name");
    created = VersionInfo.getTodayString();
    times_saved = -1;
    updateDocumentSettings();
    
    topGraph = topFolder.getChildGraph();
    if (topGraph == null) throw new IOException("No graphs in file");
    currentGraph = topGraph;      
    graphCanvas = new JGraphCanvas(topGraph, edgeRenderer, iconRenderer);
    scrollPane = new JScrollPane(graphCanvas);
    return;
      
  }

  //-----------------------------
 
  public void doTXTImport(File f, SuperObjectHelper helper, StringConverter converter) throws Exception {

    TXTSuperModelParser parser = new TXTSuperModelParser(helper, converter);
    parser.process(f);
    
    topFolder = parser.getTopFolder();
    if (topFolder == null) throw new IOException("No valid objects in file");

    paramSet = copyDefaultParameters();
    pugManager = copyDefaultUncertGroups();
    fMaker = copyDefaultFormulaMaker();
    fParser.addFormulaMaker(fMaker);
    
    properties = new Settings();
    created_by = System.getProperty("user.name");
    created = VersionInfo.getTodayString();
    times_saved = -1;
    updateDocumentSettings();
    
    topGraph = topFolder.getChildGraph();
    if (topGraph == null) throw new IOException("No graphs in file");
    currentGraph = topGraph;      
    graphCanvas = new JGraphCanvas(topGraph, edgeRenderer, iconRenderer);
    scrollPane = new JScrollPane(graphCanvas);
    return;
      
  }

  
  //-----------------------------
  public void doMerge(File mergeFile) throws Exception {
    
    Object obj = null;
    ObjectInputStream objIn = openDocumentStream(mergeFile);
    obj = objIn.readObject();
    objIn.close();
    if (obj == null)
      throw new IOException("No valid object found in file");
    if (obj instanceof Hashtable) {
      Hashtable fileData = (Hashtable) obj;
      
      FolderModel mergeFolder = (FolderModel)fileData.get("TOP_FOLDER");
      if (mergeFolder == null)
        throw new IOException("No folders or graphs in file");
      
      Point p = getFreeVisibleIconPos();
      String name = mergeFile.getName();
      mergeFolder.setGraph(currentGraph);
      mergeFolder.setName(name.substring(0,name.length()-4));
      mergeFolder.setPos(p);

      return;
    } else throw new IOException("Unknown object found in file");
    
  }
  
  //------------Save routines---------
  
  /**
   * Returns  TRUE  if this file has been modified
   */
  public boolean isDirty() {
    return dirtyFlag;
  }

  /**
   * Returns  TRUE  if this file is clean, i.e. has not
   * been modified.
   */
  public boolean isClean() {
    return !dirtyFlag;
  }
  
  /**
   * This method signifies that the file has been modified,
   * so it should be saved.
   */
  public void markAsDirty() {
    dirtyFlag = true;
    // 3 identifies Mac OS
    if (JXApplication.CURRENT_OS == 3) {
      putClientProperty("windowModified", Boolean.TRUE);
    }

  }
  
  /**
   * This method signifies that the file has been saved,
   * so it is not longer dirty.
   */
  public void markAsClean() {
    dirtyFlag = false;
    // 3 identifies Mac OS
    if (JXApplication.CURRENT_OS == 3) {
      putClientProperty("windowModified", Boolean.FALSE);
    }

  }
  
  //-----------------------------
  
  /**
   * Returns the associated file (or null if none)
   */
  public File getFile() {
    return itsFile;
  }
  
  //-----------------------------

  public void doSaveOrSaveAs(ButtonbarActionEvent e) {
    //Was shift pressed?
    if ((e.getModifiers() & ActionEvent.SHIFT_MASK) != 0) doXMLExportAs();
    //If no, do regular RiscFrame save
    else if (itsFile == null) doSaveAs();
    else doSave();   
  }
  
  //-----------------------------
 
  public boolean doSaveOrSaveAs() {
    if (itsFile == null) return doSaveAs();
    else return doSave();
  }

  //-----------------------------
  
  /**
   * Saves the current graph etc. to the associated file.
   * Unlike doSaveAs(), no file is asked for here, so no dialogs are
   * presented to the user unless writing fails.
   *
   * @return  TRUE if successful
   */
  public boolean doSave() {
    
    updateDocumentSettings(); //Do before creating Hashtable
    Hashtable fileData = new Hashtable(1);
    fileData.put("TOP_FOLDER", topFolder);
    fileData.put("APP_INFO", JXApplication.GET_VERSION_INFO());
    if (paramSet != null) fileData.put("PARAM_SET", paramSet);
    if (pugManager != null) fileData.put("PUG_MANAGER", pugManager);
    if (fMaker != null) fileData.put("CUST_FMAKER", fMaker);
    if (properties != null) fileData.put("PROPERTIES", properties);

    try {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      ObjectOutputStream objOut = new ObjectOutputStream(new FileOutputStream(itsFile));
      objOut.writeObject(fileData);
      objOut.close();
      setCursor(Cursor.getDefaultCursor());
    } catch (IOException ex) {
      setCursor(Cursor.getDefaultCursor());
      JXApplication.lprintStackTrace(ex);
      JOptionPane.showMessageDialog (null, JXApplication.getMessage(ex), "I/O error!", JOptionPane.ERROR_MESSAGE, null);
      return false;
    }
    updateVersionInfo();
    markAsClean();
    return true;
  }
  
  //-----------------------------

  /**
   * Saves the current graph etc. to a new file chosen with a fileSaveDialog.
   * If no file has been chosen, nothing is done.
   * This method returns true if the save was successful 
   * (i.e. the user did not cancel).
   */
  public boolean doSaveAs() {

    File docFile = null;
    try {
      //Show save dialog
      docFile = JXApplication.CHOOSE_OUTPUT_FILE(1000);
      if (docFile == null) return false;

    } catch (Exception ex) {
      JXApplication.lprintStackTrace(ex);
      JOptionPane.showMessageDialog (null, JXApplication.getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
      return false;
    }

    itsFile = docFile;
    itsName = itsFile.getName();
    menuWindowItem.setText(itsName);
    updateTitle();
    return doSave();
  }

  //-----------------------------
  
  /**
   * Pops up a "choose export file" dialog, and does the export to XML.
   */
  public void doXMLExportAs() {

    File xmlFile = null;
    try {
      xmlFile = JXApplication.CHOOSE_OUTPUT_FILE(1013);
      if (xmlFile == null) return;
    } catch (Exception ex) {
      setCursor(Cursor.getDefaultCursor());
      JXApplication.lprintStackTrace(ex);
      JOptionPane.showMessageDialog (null, JXApplication.getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
    }
    doXMLExport(xmlFile);
  }

  //-----------------------------
  
  /**
   * Pops up a "choose export file" dialog, and does the export to ZALRELIO XML.
   */
  public void doZalrelioExportAs() {

    File xmlFile = null;
    try {
      xmlFile = JXApplication.CHOOSE_OUTPUT_FILE(1013);
      if (xmlFile == null) return;
    } catch (Exception ex) {
      setCursor(Cursor.getDefaultCursor());
      JXApplication.lprintStackTrace(ex);
      JOptionPane.showMessageDialog (null, JXApplication.getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
    }
    doExportZalrelio(xmlFile);
  }
}
