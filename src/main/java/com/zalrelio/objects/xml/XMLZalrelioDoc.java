package com.zalrelio.objects.xml;

import com.zalrelio.objects.DStochNode;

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
import no.lorlalor.stochutils.params.ParamUGManager;
import no.lorlalor.stochutils.params.ParameterSet;
import no.lorlalor.stochutils.scenario.casedef.CaseGroup;
import no.lorlalor.stochutils.xml.XMLCaseGroup;
import no.lorlalor.stochutils.xml.XMLFormulaList;
import no.lorlalor.stochutils.xml.XMLGroupList;
import no.lorlalor.stochutils.xml.XMLParamList;
import no.lorlalor.stochutils.xml.XMLVariableList;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.NoChildAllowed;

public class XMLZalrelioDoc extends XMLGraphDoc {

	protected FormulaParser fParser = new FormulaParser();
	
	protected XMLCaseGroup    xmlCaseGroup;
	protected XMLParamList 	  xmlParamList;
	protected XMLVariableList xmlVariableList;
	protected XMLGroupList    xmlGroupList;
	protected XMLFormulaList  xmlFormulaList;
	protected XMLSettings 	  xmlSettings;
				
	public static FormulaParser getFormulaParser() {
		return ((XMLZalrelioDoc)currentXMLDoc).fParser;
	}

	public static void xmlPrint(PrintWriter w, Settings s, FolderModel f){
		w.println("<document>");
		XMLSettings.xmlPrint(w, s);
		XMLZalrelioFolder.xmlPrint(w, f);
		w.println("</document>");
	}

	public static void xmlPrint(PrintWriter w, ParameterSet ps, Settings s, FolderModel f){
		w.println("<document>");
		XMLParamList.xmlPrint(w, ps);
		XMLSettings.xmlPrint(w, s);
		XMLZalrelioFolder.xmlPrint(w, f);
		w.println("</document>");
	}

	public static void xmlPrint(PrintWriter w, VariableSet vs, Settings s, FolderModel f){
		w.println("<document>");
		XMLVariableList.xmlPrint(w, vs);
		XMLSettings.xmlPrint(w, s);
		XMLZalrelioFolder.xmlPrint(w, f);
		w.println("</document>");
	}

	public static void xmlPrint(PrintWriter w, ParameterSet ps, VariableSet vs, Settings s, FolderModel f){
		w.println("<document>");
		XMLParamList.xmlPrint(w, ps);
		XMLVariableList.xmlPrint(w, vs);
		XMLSettings.xmlPrint(w, s);
		XMLZalrelioFolder.xmlPrint(w, f);
		w.println("</document>");
	}

	public static void xmlPrint(PrintWriter w, ParameterSet ps, ParamUGManager pug, Settings s, FolderModel f){
		w.println("<document>");
		XMLParamList.xmlPrint(w, ps);
		XMLGroupList.xmlPrint(w, pug);
		XMLSettings.xmlPrint(w, s);
		XMLZalrelioFolder.xmlPrint(w, f);
		w.println("</document>");
	}
	
	public static void xmlPrint(PrintWriter w, ParameterSet ps, ParamUGManager pug, FormulaMaker fm, Settings s, FolderModel f){
		w.println("<document>");
		XMLParamList.xmlPrint(w, ps);
		XMLGroupList.xmlPrint(w, pug);
		XMLFormulaList.xmlPrint(w, fm);
		XMLSettings.xmlPrint(w, s);
		XMLZalrelioFolder.xmlPrint(w, f);
		w.println("</document>");
	}
	
	public static void xmlPrint(PrintWriter w, ParameterSet ps, VariableSet vs, ParamUGManager pug, Settings s, FolderModel f){
		w.println("<document>");
		XMLParamList.xmlPrint(w, ps);
		XMLVariableList.xmlPrint(w, vs);
		XMLGroupList.xmlPrint(w, pug);
		XMLSettings.xmlPrint(w, s);
		XMLZalrelioFolder.xmlPrint(w, f);
		w.println("</document>");
	}
	
	public static void xmlPrint(PrintWriter w, ParameterSet ps, VariableSet vs, ParamUGManager pug, FormulaMaker fm, Settings s, FolderModel f){
		w.println("<document>");
		XMLParamList.xmlPrint(w, ps);
		XMLVariableList.xmlPrint(w, vs);
		XMLGroupList.xmlPrint(w, pug);
		XMLFormulaList.xmlPrint(w, fm);
		XMLSettings.xmlPrint(w, s);
		XMLZalrelioFolder.xmlPrint(w, f);
		w.println("</document>");
	}
	
	public static void xmlPrint(PrintWriter w, CaseGroup cg, 
								ParameterSet ps, VariableSet vs, ParamUGManager pug, FormulaMaker fm, 
								Settings s, FolderModel f)
	{
		w.println("<document>");
		XMLCaseGroup.xmlPrint(w, cg);
		XMLParamList.xmlPrint(w, ps);
		XMLVariableList.xmlPrint(w, vs);
		XMLGroupList.xmlPrint(w, pug);
		XMLFormulaList.xmlPrint(w, fm);
		XMLSettings.xmlPrint(w, s);
		XMLZalrelioFolder.xmlPrint(w, f);
		w.println("</document>");
	}
	

	public XMLZalrelioDoc() {
		super();
		fParser.addFormulaMaker(ConstantMaker.getFormulaMaker());
		fParser.addFormulaMaker(DefaultFormulaMaker.getFormulaMaker());
		DStochNode.CREATE_GLOBAL_SIMULATION_ID();
	}
	
	public void addChild(XMLElement child) throws IllegalChild, NoChildAllowed {
		if (child instanceof XMLCaseGroup) {
			xmlCaseGroup = (XMLCaseGroup)child;
		} else
		if (child instanceof XMLParamList) {
			xmlParamList = (XMLParamList)child;
		} else
		if (child instanceof XMLVariableList) {
			xmlVariableList = (XMLVariableList)child;
		} else
		if (child instanceof XMLGroupList) {
			xmlGroupList = (XMLGroupList)child;
		} else
		if (child instanceof XMLFormulaList) {
			xmlFormulaList = (XMLFormulaList)child;
		} else
		if (child instanceof XMLSettings) {
			xmlSettings = (XMLSettings)child;
		} else {	
			super.addChild(child);
		}
	}

	public void createAll() {
		if (xmlCaseGroup != null) {
			xmlCaseGroup.createCaseDefs();
		}
		if (xmlParamList != null) {
			xmlParamList.createParams();
		}
		if (xmlVariableList != null) {
			xmlVariableList.createVariables();
		}
		if (xmlGroupList != null) {
			xmlGroupList.createUncertGroups();
		}
		if (xmlFormulaList != null) {
			xmlFormulaList.createFormulaMaker(null);
			FormulaMaker fMaker = (FormulaMaker)xmlFormulaList.getObject();
			if (fMaker != null) {
				fParser.addFormulaMaker(fMaker);
			}
		}
		if (xmlSettings != null) {
			xmlSettings.createSettings();
		}
		if (xmlFolder != null) {
			xmlFolder.createTopFolder();
		}
	}
	
	public CaseGroup getCaseGroup() {
		if (xmlCaseGroup != null) {
			return (CaseGroup)xmlCaseGroup.getObject();
		} else {
			return null;
		}
	}
	
	public ParameterSet getParameterSet() {
		if (xmlParamList != null) {
			return (ParameterSet)xmlParamList.getObject();
		} else {
			return null;
		}
	}

	public VariableSet getVariableSet() {
		if (xmlVariableList != null) {
			return (VariableSet)xmlVariableList.getObject();
		} else {
			return null;
		}
	}
	
	public ParamUGManager getParamUGManager() {
		if (xmlGroupList != null) {
			return (ParamUGManager)xmlGroupList.getObject();
		} else {
			return null;
		}
	}
	
	public FormulaMaker getFormulaMaker() {
		if (xmlFormulaList != null) {
			return (FormulaMaker)xmlFormulaList.getObject();
		} else {
			return null;
		}
	}
	
	public Settings getSettings() {
		if (xmlSettings != null) {
			return (Settings)xmlSettings.getObject();
		} else {
			return null;
		}
	}
	
}
