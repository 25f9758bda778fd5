import java.io.PrintWriter;

import no.lorlalor.collections.Settings;
import no.lorlalor.collections.xml.XMLSettings;
import no.lorlalor.graphs.FolderModel;
import no.lorlalor.graphs.xml.XMLGraphDoc;
import no.lorlalor.stochutils.ConstantMaker;
import no.lorlalor.stochutils.DefaultFormulaMaker;
import no.lorlalor.stochutils.FormulaMaker;
import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.stochutils.control.VariableSet;
import no.lorlalor.stochutils.correlation.CorrMatrixSet;
import no.lorlalor.stochutils.correlation.UncertaintyFactorSet;
import no.lorlalor.stochutils.params.ParamUGManager;
import no.lorlalor.stochutils.params.ParameterSet;
import no.lorlalor.stochutils.scenario.casedef.CaseGroup;
import no.lorlalor.stochutils.xml.XMLCaseGroup;
import no.lorlalor.stochutils.xml.XMLCorrMatrixList;
import no.lorlalor.stochutils.xml.XMLFormulaList;
import no.lorlalor.stochutils.xml.XMLGroupList;
import no.lorlalor.stochutils.xml.XMLParamList;
import no.lorlalor.stochutils.xml.XMLUncertaintyFactorList;
import no.lorlalor.stochutils.xml.XMLVariableList;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.NoChildAllowed;
import no.lorlalor.xml.objects.XMLString;

public class XMLZalrelioDoc extends XMLGraphDoc {

    protected FormulaParser fParser = new FormulaParser();
    protected XMLCaseGroup xmlCaseGroup;
    protected XMLParamList xmlParamList;
    protected XMLVariableList xmlVariableList;
    protected XMLGroupList xmlGroupList;
    protected XMLFormulaList xmlFormulaList;
    protected XMLCorrMatrixList xmlCorrMatrixList;
    protected XMLUncertaintyFactorList xmlUncertaintyFactorList;
    protected XMLString xmlWorkbookPath;
    protected XMLSettings xmlSettings;

    public static FormulaParser getFormulaParser() {
        return ((XMLZalrelioDoc)currentXMLDoc).fParser;
    }

    public static void xmlPrint(PrintWriter w, FolderModel f) {
        w.println("<document>");
        XMLZalrelioFolder.xmlPrint(w, f);
        w.println("</document>");
    }

    public static void xmlPrint(PrintWriter w, Settings s, FolderModel f) {
        w.println("<document>");
        XMLSettings.xmlPrint(w, s);
        XMLZalrelioFolder.xmlPrint(w, f);
        w.println("</document>");
    }

    public static void xmlPrint(PrintWriter w, CaseGroup cg, ParameterSet ps,
          VariableSet vs, ParamUGManager pug, FormulaMaker fm,
          CorrMatrixSet cs, UncertaintyFactorSet us,
          String wbkPath, Settings s, FolderModel f) {
        w.println("<document>");
        XMLCaseGroup.xmlPrint(w, cg);
        XMLParamList.xmlPrint(w, ps);
        XMLVariableList.xmlPrint(w, vs);
        XMLGroupList.xmlPrint(w, pug);
        XMLFormulaList.xmlPrint(w, fm);
        XMLCorrMatrixList.xmlPrint(w, cs);
        XMLUncertaintyFactorList.xmlPrint(w, us);
        XMLString.xmlPrint(w, "workbookpath", wbkPath);
        XMLSettings.xmlPrint(w, s);
        XMLZalrelioFolder.xmlPrint(w, f);
        w.println("</document>");
    }

    public XMLZalrelioDoc() {
        fParser.addFormulaMaker(ConstantMaker.getFormulaMaker());
        fParser.addFormulaMaker(DefaultFormulaMaker.getFormulaMaker());
        DataNode.CREATE_GLOBAL_SIMULATION_ID();
    }

    public void addChild(XMLElement child)
          throws IllegalChild, NoChildAllowed {
        if (child instanceof XMLString) {
            String elementName = child.getElementName();
            if (elementName.equals("workbookpath"))
                xmlWorkbookPath = (XMLString)child;
            else
                super.addChild(child);
        }
        else if (child instanceof XMLCaseGroup)
            xmlCaseGroup = (XMLCaseGroup)child;
        else if (child instanceof XMLParamList)
            xmlParamList = (XMLParamList)child;
        else if (child instanceof XMLVariableList)
            xmlVariableList = (XMLVariableList)child;
        else if (child instanceof XMLGroupList)
            xmlGroupList = (XMLGroupList)child;
        else if (child instanceof XMLFormulaList)
            xmlFormulaList = (XMLFormulaList)child;
        else if (child instanceof XMLCorrMatrixList)
            xmlCorrMatrixList = (XMLCorrMatrixList)child;
        else if (child instanceof XMLUncertaintyFactorList)
            xmlUncertaintyFactorList = (XMLUncertaintyFactorList)child;
        else if (child instanceof XMLSettings)
            xmlSettings = (XMLSettings)child;
        else
            super.addChild(child);
    }

    public void createAll() {
        if (xmlCaseGroup != null) xmlCaseGroup.createCaseDefs();
        if (xmlParamList != null) xmlParamList.createParams();
        if (xmlVariableList != null) xmlVariableList.createVariables();
        if (xmlGroupList != null) xmlGroupList.createUncertGroups();
        if (xmlFormulaList != null) {
            xmlFormulaList.createFormulaMaker(null);
            FormulaMaker fMaker = (FormulaMaker)xmlFormulaList.getObject();
            if (fMaker != null)
                fParser.addFormulaMaker(fMaker);
        }
        if (xmlCorrMatrixList != null) xmlCorrMatrixList.createCorrMatrices();
        if (xmlUncertaintyFactorList != null) xmlUncertaintyFactorList.createUncertaintyFactors(fParser);
        if (xmlSettings != null) xmlSettings.createSettings();
        if (xmlFolder != null) xmlFolder.createTopFolder();
    }

    public CaseGroup getCaseGroup() {
        if (xmlCaseGroup != null) 
            return (CaseGroup)xmlCaseGroup.getObject();
        else
            return null;
    }

    public ParameterSet getParameterSet() {
        if (xmlParamList != null) 
            return (ParameterSet)xmlParamList.getObject();
        else
            return null;
    }

    public VariableSet getVariableSet() {
        if (xmlVariableList != null) 
            return (VariableSet)xmlVariableList.getObject();
        else
            return null;
    }

    public ParamUGManager getParamUGManager() {
        if (xmlGroupList != null) 
            return (ParamUGManager)xmlGroupList.getObject();
        else
            return null;
    }

    public FormulaMaker getFormulaMaker() {
        if (xmlFormulaList != null) 
            return (FormulaMaker)xmlFormulaList.getObject();
        else
            return null;
    }

    public CorrMatrixSet getCorrMatrixSet() {
        if (xmlCorrMatrixList != null) 
            return (CorrMatrixSet)xmlCorrMatrixList.getObject();
        else
            return null;
    }

    public UncertaintyFactorSet getUncertaintyFactorSet() {
        if (xmlUncertaintyFactorList != null) 
            return (UncertaintyFactorSet)xmlUncertaintyFactorList.getObject();
        else
            return null;
    }

    public String getWorkbookPath() {
        if (xmlWorkbookPath != null)
            return ((String)xmlWorkbookPath.getObject());
        else
            return null;
    }

    public Settings getSettings() {
        if (xmlSettings != null)
            return (Settings)xmlSettings.getObject();
        else
            return null;
    }

} // class XMLZalrelioDoc
