/*
 * Interface for an object that answers availability queries and performs editing, export and
 * output actions. Each canX query reports whether action X is currently possible, and the matching
 * doX carries it out and returns a boolean. The interface also covers undo and redo names, posting
 * an UndoableEdit, text, TeX, HTML and spreadsheet export, printing, and writing image or vector
 * formats to a File. Actions without a method of their own go through int-coded commands.
 */
package com.zalrelio.toolbox;

import java.io.File;
import java.io.PrintWriter;

import javax.swing.undo.UndoableEdit;

import no.lorlalor.html.HTMLWriter;

public interface Supervisor
{
    public String getTitle();
    public void markAsDirty();

    public String getUndoPresentationName();
    public String getRedoPresentationName();

    public boolean canUndo();
    public boolean canRedo();
    public boolean canCut();
    public boolean canCopy();
    public boolean canPaste();
    public boolean canDelete();

    public boolean canDuplicate();
    public boolean canCopyTable();
    public boolean canFillDown();
    public boolean canFillUp();
    public boolean canFillPattern();

    public boolean canExportText();
    public boolean canExportTeX();
    public boolean canExportHtml();
    public boolean canExportXls();
    public boolean canExportXlsx();

    public boolean canPrint();
    public boolean canPDF();
    public boolean canEPS();
    public boolean canSVG();
    public boolean canGIF();
    public boolean canJPG();
    public boolean canPNG();
    public boolean canWMF();
     
    /**
     * Generic counterpart of the named can methods, keyed by an int command code.
     */
    public boolean canCommand(int command);
    
    public boolean doUndo();
    public boolean doRedo();
    public void postEdit(UndoableEdit anEdit);

    public boolean doCut();
    public boolean doCopy();
    public boolean doPaste();
    public boolean doDelete();
    
    public boolean doDuplicate();
    public boolean doCopyTable();
    public boolean doFillDown();
    public boolean doFillUp();
    public boolean doFillPattern();
    public boolean doFillWorkbookColumn(boolean horizontal);

    public boolean doExportText(PrintWriter out);
    public boolean doExportTeX(PrintWriter out);
    public boolean doExportHtml(HTMLWriter out);
    /**
     * The two spreadsheet exports may throw Exception, while the other exports report only through
     * their boolean result.
     */
    public boolean doExportXls(File outFile) throws Exception;
    public boolean doExportXlsx(File outFile) throws Exception;

    public boolean doPrint();
    public boolean doPDF(File outFile);
    public boolean doEPS(File outFile);
    public boolean doSVG(File outFile);
    public boolean doGIF(File outFile);
    public boolean doJPG(File outFile);
    public boolean doPNG(File outFile);
    public boolean doWMF(File outFile);

    public boolean doCommand(int command);
    /**
     * Same as doCommand(int), and also passes the object that issued the command.
     */
    public boolean doCommand(Object source, int command);

    /**
     * Returns a plain Object chosen by an int type code, so the caller must cast it.
     */
    public Object getDataFromSupervisor(int requestedType);
}
