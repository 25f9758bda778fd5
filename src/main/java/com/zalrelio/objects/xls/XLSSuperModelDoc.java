/*
 * Exports a graph model's folder tree to a spreadsheet workbook, one sheet per model ID plus
 * hidden sheets for aliases and edges. xlsPrint drives three depth-first passes over the top
 * folder's child graph. The first pass renames folders so that no two share a path. The second
 * creates sheets and headers, registering each in sheetIndices. The third writes one block of rows
 * per node or edge, advancing a per-sheet row offset. Sheets must all exist before
 * initSheetRowOffsets sizes the offset array, and the workbook is written only after the last
 * pass.
 */
package com.zalrelio.objects.xls;

import com.zalrelio.objects.AbstractModelBuilder;
import com.zalrelio.objects.IOSettings;
import com.zalrelio.objects.SuperNode;
import com.zalrelio.objects.SuperObjectHelper;

import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import no.lorlalor.graphs.EdgeModel;
import no.lorlalor.graphs.FolderModel;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.NodeModel;
import no.lorlalor.graphs.tasks.GraphTaskAdapter;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.xls.CellRange;
import no.lorlalor.xls.SheetProxy;
import no.lorlalor.xls.WorkbookProxy;
import no.lorlalor.xls.XLSFactory;

/**
 * Keeps its sheet map, sheet counter and row offsets for the lifetime of the instance. Nothing
 * resets them, so a second xlsPrint call starts from whatever the first call left.
 */
public class XLSSuperModelDoc {
    
    private WorkbookProxy workbookProxy;
    private FolderModel topFolder;
    
    private SuperObjectHelper superObjectHelper;
    /**
     * Also holds the fixed keys "Aliases" and "Edges", so those names share one namespace with
     * real model IDs.
     */
    private Hashtable sheetIndices;         // key: modelID, value: Integer(index)
    /**
     * Doubles as the index the next created sheet receives, because sheets are only ever appended
     * at this position.
     */
    private int sheetCount;                 // incremented when sheet was created (total sheet count)
    /**
     * Indexed by sheet index, not by model ID, and stays null until initSheetRowOffsets runs.
     */
    private int[] rowOffset;                 // first row is 0
    
    // Cell ranges
    private CellRange nameRange;
    private CellRange pathRange;
    private CellRange posRange;
    private CellRange refRange;
    private CellRange modelIDRange;
    
    /**
     * Read once in the constructor, so changing IOSettings afterwards does not affect this export.
     */
    private boolean includeAliases;
    private boolean includeEdges;
    
    // Set by AbstractModelBuilder
    private int firstDataRow;
    private int firstDataCol;

    public XLSSuperModelDoc(File xlsFile, FolderModel fm, SuperObjectHelper superObjectHelper) throws IOException {
        // Nothing reaches disk here; the workbook is only written at the end of xlsPrint.
        workbookProxy = XLSFactory.createWorkbookProxy(xlsFile, true);
        topFolder = fm;
        
        this.superObjectHelper = superObjectHelper;
        sheetIndices = new Hashtable(10);
        sheetCount = 0;
        
        // Get cell ranges from AbstractModelBuilder
        AbstractModelBuilder.setExportRanges();
        // These getters return the ranges prepared by the setExportRanges call just above, so that
        // call has to come first.
        nameRange = AbstractModelBuilder.getNameRange();
        pathRange = AbstractModelBuilder.getPathRange();
        posRange = AbstractModelBuilder.getPosRange();
        refRange = AbstractModelBuilder.getRefRange();
        modelIDRange = AbstractModelBuilder.getModelIDRange();

        // Every export step dereferences all five ranges, so a missing one fails here at
        // construction rather than partway through writing.
        if((nameRange == null) || (pathRange == null) || (posRange == null) || (refRange == null) || (modelIDRange == null))
            throw new NullPointerException("Undefined cell range(s) in document");
        
        includeAliases = IOSettings.getIncludeAliases(2);
        includeEdges = IOSettings.getIncludeEdges(2);
        
        // Node key cells are placed at these coordinates plus the current row offset, while the
        // name, path, position, reference and model ID cells are positioned by their own ranges.
        firstDataRow = AbstractModelBuilder.getFirstTableRow();
        firstDataCol = AbstractModelBuilder.getFirstTableCol();
    }
   
    /**
     * The order of steps matters: folder names must be unique before paths are printed, and every
     * sheet must exist before the row offset array is sized.
     */
    public void xlsPrint() {
        // First iterate through the top FolderModel and make all paths unique
        // Force index folders first
        topFolder.indexIconOwners("");
        // The same child graph is traversed by all three passes.
        GraphModel g = topFolder.getChildGraph();
        // Renames folders in place, so the path strings written later already carry the "_n"
        // suffixes.
        g.treeDepthFirstSearch(4, new MakeUniquePathsTask());  // GraphModelTask inner class
		
        // Create one sheet per model ID
        g.treeDepthFirstSearch(5, new CreateModelIDSheetTask());   // GraphModelTask inner class
		
        // Create hidden sheet for aliases
        if(includeAliases && getSheetIndex("Aliases") < 0) {
            // An "Aliases" sheet may already have been created by CreateModelIDSheetTask for a
            // non-ego node. In that case it is hidden only if hideExportObject says so, while one
            // created here is always hidden.
            workbookProxy.createSheet("Aliases", sheetCount);
            workbookProxy.setSheetHidden(sheetCount, true);
            sheetIndices.put("Aliases", new Integer(sheetCount));
            sheetCount++;
        }
		
        // Create hidden sheet for edges
        if(includeEdges) {
            // Unlike Aliases, there is no existence check here, so a model ID literally named
            // "Edges" would collide in sheetIndices.
            workbookProxy.createSheet("Edges", sheetCount);
            workbookProxy.setSheetHidden(sheetCount, true);
            sheetIndices.put("Edges", new Integer(sheetCount));
            sheetCount++;
        }
		
        // Init row offsets
        initSheetRowOffsets();
		
        // Print object data
        g.treeDepthFirstSearch(7, new PrintObjectDataTask());   // GraphModelTask inner class
		
        // Select the first visible sheet
        for(int i=0; i<sheetCount; i++) {
            // If every sheet is hidden, the loop finds nothing and no sheet is selected.
            if(!workbookProxy.isSheetHidden(i)) {
                workbookProxy.getSheetProxy(i).setSelected();
                break;
            }
        }
		
        // Any I/O failure surfaces from this call, after all cell contents are already in memory.
        workbookProxy.write();

    }
    
    /**
     * Returns -1 for an unknown key, which xlsPrint uses to test whether the Aliases sheet exists.
     */
    private int getSheetIndex(String modelID) {
        Integer i = (Integer)sheetIndices.get(modelID);
        if(i != null)
            return i.intValue();
        else
            return -1;
    }
    
    private void initSheetRowOffsets() {
        // Sized to the sheet count at this moment, with every entry starting at zero. A sheet
        // created after this call would have no slot, and its offset lookup would go out of
        // bounds.
        rowOffset = new int[sheetCount];
    }
    
    /**
     * Unknown model IDs yield 0 instead of failing. Print tasks look up the offset before checking
     * that the sheet exists.
     */
    private int getSheetRowOffset(String modelID) {
        Integer i = (Integer)sheetIndices.get(modelID);
        if(i != null)
            return rowOffset[i.intValue()];
        else
            return 0;
    }
    
    private void incrSheetRowOffset(String modelID, int increment) {
        // Does nothing for an unknown model ID, so rows for skipped models are never counted.
        Integer i = (Integer)sheetIndices.get(modelID);
        if(i != null)
            rowOffset[i.intValue()] += increment;
    }
    
    private SheetProxy getSheetProxy(String modelID) {
        // A null result means the model was skipped or never given a sheet, and callers use that
        // to skip printing.
        Integer i = (Integer)sheetIndices.get(modelID);
        if(i != null)
            return workbookProxy.getSheetProxy(i.intValue());
        else
            return null;
    }

/* ---------------------------------------------------------------------------
 * GraphTasks that operate on the graph model
 * ---------------------------------------------------------------------------
 */

    private class MakeUniquePathsTask extends GraphTaskAdapter {
        /**
         * Maps each already-seen path string, including any suffix, to the folder that claimed it.
         */
        private Hashtable folders;
        MakeUniquePathsTask() {
            super();
            folders = new Hashtable();
        }
        
        public void doGraphTask(FolderModel f) {
            String name = f.getName();
            String path = f.getPathName();
            String postfix = "";
            
            int n = 1;
            // Tries suffixes "_1", "_2", and so on until one is free. For example, if "Top/A" and
            // "Top/A_1" are taken, the loop ends with postfix "_2". The attempts are capped, and
            // at the cap the last suffix is used whether free or not.
            while((folders.get(path + postfix) != null) && (n < 1000000)) {
                postfix = "_" + n;
                n++;
            }
			// The suffix is appended to the folder's name, while the lookup above used the full
			// path, so only same-path siblings are renamed.
			f.setName(name + postfix);
			// Registering the suffixed path makes later folders with the same path pick the next
			// free suffix.
			folders.put(path + postfix, f);
        }
        
    }
    
    private class CreateModelIDSheetTask extends GraphTaskAdapter {
        /**
         * Creates at most one sheet per model ID on the first node that needs it. Non-ego nodes
         * all share the "Aliases" sheet.
         */
        public void doGraphTask(NodeModel n) {
            if(n instanceof SuperNode) {
                SuperNode sn = (SuperNode)n;
                String modelID = sn.isEgo() ? sn.getModelID() : "Aliases";		// Aliases if not ego
                // Skipped models never get a sheet, so later print passes find no sheet and write
                // nothing for them.
                if(superObjectHelper.skipExportObject(modelID)) return;
                if(getSheetProxy(modelID) != null) return;			// Already created
				
                // The model ID is used as the sheet name and recorded at the current count before
                // the count is advanced below.
                workbookProxy.createSheet(modelID, sheetCount);
                sheetIndices.put(modelID, new Integer(sheetCount));
                SheetProxy sheetProxy = workbookProxy.getSheetProxy(sheetCount);
				
                if(superObjectHelper.hideExportObject(modelID)) {
                    workbookProxy.setSheetHidden(sheetCount, true);
                }
				
                // Incremented before the header work so that an early return for column format
                // still leaves the count correct.
                sheetCount++;
				
                // Add headers only if rowFormat!!
                if(AbstractModelBuilder.isColumnFormat()) return;
                // Row offset -1 relative to each range puts the header one row above the first
                // data row.
                int rowOff = -1;		// -1 to use title
                // Each header is written only when its range has the single-cell (or, for path,
                // one- or two-cell) shape the print pass expects.
                if (nameRange.getNumCells() == 1) {
                    nameRange.setNthCellContent(0, sheetProxy, rowOff, 0, "Name");
                    nameRange.setNthCellFormat(0, sheetProxy, rowOff, 0, 10, true, false);
                    nameRange.setNthCellColumnWidth(0, sheetProxy, 14);
                }
                if (pathRange.getNumCells() == 1) {
                    pathRange.setNthCellContent(0, sheetProxy, rowOff, 0, "Path");
                    pathRange.setNthCellFormat(0, sheetProxy, rowOff, 0, 10, true, false);
                    pathRange.setNthCellColumnWidth(0, sheetProxy, 28);
                } else if (pathRange.getNumCells() == 2) {
                    pathRange.setNthCellContent(0, sheetProxy, rowOff, 0, "Folder");
                    pathRange.setNthCellContent(1, sheetProxy, rowOff, 0, "Subfolder");
                    pathRange.setNthCellFormat(0, sheetProxy, rowOff, 0, 10, true, false);
                    pathRange.setNthCellFormat(1, sheetProxy, rowOff, 0, 10, true, false);
                    pathRange.setNthCellColumnWidth(0, sheetProxy, 14);
                    pathRange.setNthCellColumnWidth(1, sheetProxy, 14);
                }
                if(posRange.getNumCells() == 1) {
                    posRange.setNthCellContent(0, sheetProxy, rowOff, 0, "Position");
                    posRange.setNthCellFormat(0, sheetProxy, rowOff, 0, 10, true, false);
                    posRange.setNthCellColumnWidth(0, sheetProxy, 12);
                }
                if (refRange.getNumCells() == 1) {
                    refRange.setNthCellContent(0, sheetProxy, rowOff, 0, "Reference");
                    refRange.setNthCellFormat(0, sheetProxy, rowOff, 0, 10, true, false);
                    refRange.setNthCellColumnWidth(0, sheetProxy, 12);
                }
                if (modelIDRange.getNumCells() == 1) {
                    modelIDRange.setNthCellContent(0, sheetProxy, rowOff, 0, "Model ID");
                    modelIDRange.setNthCellFormat(0, sheetProxy, rowOff, 0, 10, true, false);
                    modelIDRange.setNthCellColumnWidth(0, sheetProxy, 14);
                }
				
                // Node key information
                // Labels and column width only if not column format
                if(sn.isEgo()) {        // Real object
                    // Only ego nodes carry node keys. For an alias, the header row holds just the
                    // fixed columns above.
                    int n2 = sn.nodeKeyCount();
                    for(int i=0; i<n2; i++) {        // Number of Formula object(s)
                        String label = sn.getLabelAt(i);
                        CellRange cr = sn.getCellRangeAt(i);
                        cr.setNthCellContent(0, sheetProxy, firstDataRow + rowOff, firstDataCol, label);
                        cr.setNthCellFormat(0, sheetProxy, firstDataRow + rowOff, firstDataCol, 10, true, false);
                        if(cr.getNumCells() == 1) {
                            // The width is at least 12. For example, a 19-character label gets
                            // width 19, and a 5-character one gets 12.
                            int colWidth = (label.length() > 12) ? label.length() : 12;
                            cr.setNthCellColumnWidth(0, sheetProxy, firstDataCol, colWidth);
                        }
                    }
                }
            }
        }
    }
    
    private class PrintObjectDataTask extends GraphTaskAdapter {
        /**
         * Writes one record per SuperNode onto its model's sheet at that sheet's current row
         * offset. It then advances the offset by the height of the node's block.
         */
        public void doGraphTask(NodeModel n) {
            if(n instanceof SuperNode) {
                SuperNode sn = (SuperNode)n;
                
                Vector pathVector = n.getPathVector();
                int pathSize = pathVector.size();
                Point pos = sn.getPos();
                String ID = sn.getID();
                // For an alias, this is the ID of the real object it points to. For an ego node,
                // it is presumably its own ID, so the reference cell pairs node and target.
                String egoID = sn.getEgo().getID();
                String modelID = sn.isEgo() ? sn.getModelID() : "Aliases";		// Aliases if not ego
                SheetProxy sheetProxy = getSheetProxy(modelID);
                int rowOff = getSheetRowOffset(modelID);
                // In column format, labels go one column left of their values, hence the -1 column
                // offset.
                int colOff = -1;        // Column format
                
                // The sheet is checked only after the offset lookup, which tolerates unknown IDs
                // by returning 0.
                if(sheetProxy == null) return;      // No sheet was created for this model ID
                
                // Name, path, pos, ref and ModelID given per root
                if (nameRange.getNumCells() == 1) {
                    if(AbstractModelBuilder.isColumnFormat()) {
                        nameRange.setNthCellContent(0, sheetProxy, rowOff, colOff, "Name");
                        nameRange.setNthCellFormat(0, sheetProxy, rowOff, colOff, 10, true, false);
                        nameRange.setNthCellColumnWidth(0, sheetProxy, colOff, 40);
                    }
                    // The value always goes in column offset 0, with the label (column format) in
                    // the cell to its left.
                    nameRange.setNthCellContent(0, sheetProxy, rowOff, 0, new String(sn.getName()));
                }
                
                if (pathRange.getNumCells() == 1) {
                    if(AbstractModelBuilder.isColumnFormat()) {
                        pathRange.setNthCellContent(0, sheetProxy, rowOff, colOff, "Path");
                        pathRange.setNthCellFormat(0, sheetProxy, rowOff, colOff, 10, true, false);
                    }
                    // The first and last entries of pathVector are skipped. For [top, A, B, node],
                    // size 4 gives "A/B". A size of 2 or less means the node sits directly in the
                    // top folder and gets an empty path.
                    if(pathSize <= 2)		// pathVector at least contains top folder & this folder
                        pathRange.setNthCellContent(0, sheetProxy, rowOff, 0, "");
                    else {
                        String path = getSubPathFromVector(pathVector, 1, pathSize-1);
                        pathRange.setNthCellContent(0, sheetProxy, rowOff, 0, path);
                    }
                } else if (pathRange.getNumCells() == 2) {
                    if(AbstractModelBuilder.isColumnFormat()) {
                        pathRange.setNthCellContent(0, sheetProxy, rowOff, colOff, "Folder");
                        pathRange.setNthCellContent(1, sheetProxy, rowOff, colOff, "Subfolder");
                        pathRange.setNthCellFormat(0, sheetProxy, rowOff, colOff, 10, true, false);
                        pathRange.setNthCellFormat(1, sheetProxy, rowOff, colOff, 10, true, false);
                    }
                    // The two-cell layout splits off the first folder level. For [top, A, B, C,
                    // node], Folder is "A" and Subfolder is "B/C", while [top, A, node] gives "A"
                    // and an empty Subfolder.
                    if(pathVector.size() <= 2) {		// pathVector at least contains top folder & this folder
                        pathRange.setNthCellContent(0, sheetProxy, rowOff, 0, "");
                        pathRange.setNthCellContent(1, sheetProxy, rowOff, 0, "");
                    } else if(pathVector.size() == 3) {
                        String path = getSubPathFromVector(pathVector, 1, 2);
                        pathRange.setNthCellContent(0, sheetProxy, rowOff, 0, path);
                        pathRange.setNthCellContent(1, sheetProxy, rowOff, 0, "");
                    } else {
                        String path = getSubPathFromVector(pathVector, 1, 2);
                        pathRange.setNthCellContent(0, sheetProxy, rowOff, 0, path);
                        String subPath = getSubPathFromVector(pathVector, 2, pathSize-1);
                        pathRange.setNthCellContent(1, sheetProxy, rowOff, 0, subPath);
                    }
                }
                
                if (posRange.getNumCells() == 1) {
                    if(AbstractModelBuilder.isColumnFormat()) {
                        posRange.setNthCellContent(0, sheetProxy, rowOff, colOff, "Position");
                        posRange.setNthCellFormat(0, sheetProxy, rowOff, colOff, 10, true, false);
                    }
                    // Position is written as a single text cell such as "120, 45", not as two
                    // numbers.
                    posRange.setNthCellContent(0, sheetProxy, rowOff, 0, pos.x + ", " + pos.y);
                }
                
                if (refRange.getNumCells() == 1) {
                    if(AbstractModelBuilder.isColumnFormat()) {
                        refRange.setNthCellContent(0, sheetProxy, rowOff, colOff, "Reference");
                        refRange.setNthCellFormat(0, sheetProxy, rowOff, colOff, 10, true, false);
                    }
                    // Stored as "ID; egoID" in one text cell.
                    refRange.setNthCellContent(0, sheetProxy, rowOff, 0, ID + "; " + egoID);
                }
                
                if (modelIDRange.getNumCells() == 1) {
                    if(AbstractModelBuilder.isColumnFormat()) {
                        modelIDRange.setNthCellContent(0, sheetProxy, rowOff, colOff, "Model ID");
                        modelIDRange.setNthCellFormat(0, sheetProxy, rowOff, colOff, 10, true, false);
                    }
                    modelIDRange.setNthCellContent(0, sheetProxy, rowOff, 0, new String(modelID));
                }
                
                // Node key information
                if(sn.isEgo()) {        // Real object
                    int n2 = sn.nodeKeyCount();
                    for(int i=0; i<n2; i++) {        // Number of Formula object(s)
                        String key = sn.getNodeKeyAt(i);
                        String label = sn.getLabelAt(i);
                        int keyType = sn.getNodeKeyTypeAt(i);
                        CellRange cr = sn.getCellRangeAt(i);
                        // The formula is looked up by key, so each key index maps to one formula,
                        // label, type and cell range.
                        Formula f = sn.getFormula(key);
                        
                        if (AbstractModelBuilder.isColumnFormat()) {
                            if(keyType == 8) {        // Low/mid/high label goes in the row above
                                cr.setNthCellContent(0, sheetProxy, firstDataRow + rowOff - 1, firstDataCol, label);
                                cr.setNthCellFormat(0, sheetProxy, firstDataRow + rowOff - 1, firstDataCol, 10, true, false);
                            } else {
                                cr.setNthCellContent(0, sheetProxy, firstDataRow + rowOff, firstDataCol + colOff, label);
                                cr.setNthCellFormat(0, sheetProxy, firstDataRow + rowOff, firstDataCol + colOff, 10, true, false);
                            }
                        }
                        // printFormula is called in both formats, and the labels above are only
                        // added in column format.
                        printFormula(keyType, sheetProxy, cr, rowOff, f);
                    }
                }
                
                // Increase row offset for modelID, depends on type
                CellRange cr;
                // An ego's block height comes from its own total range. Aliases all use the shared
                // preformat range.
                if(sn.isEgo())
                    cr = sn.getTotalRange();
                else
                    cr = AbstractModelBuilder.getPreformatRange();
                
                // For example, a total range of 3 rows in column format advances the offset by 4,
                // leaving one spare row between blocks. In row format it advances by exactly 3.
                int rowIncr = cr.getNumRows() + (AbstractModelBuilder.isColumnFormat() ? 1 : 0);
                incrSheetRowOffset(modelID, rowIncr);
            }
        }
        
        /**
         * Edge records mirror node records on the "Edges" sheet. The reference cell holds the
         * input and output node IDs, and the position is left blank.
         */
        public void doGraphTask(EdgeModel e) {
            Vector pathVector = e.getPathVector();
            int pathSize = pathVector.size();
            String inputID = e.getInputNode().getID();
            String outputID = e.getOutputNode().getID();
            String modelID = "Edges";
            SheetProxy sheetProxy = getSheetProxy(modelID);
            // The "Edges" key is present only if includeEdges was set, so otherwise the offset is
            // 0 and the sheet check below returns early.
            int rowOff = getSheetRowOffset(modelID);
            int colOff = -1;        // Column format

            if(sheetProxy == null) return;      // No sheet was created for edges
            
            // Name, path, pos, ref and ModelID given per root
            if (nameRange.getNumCells() == 1) {
                    // Edge labels are written without the header formatting that node labels
                    // receive.
                    if(AbstractModelBuilder.isColumnFormat())
                        nameRange.setNthCellContent(0, sheetProxy, rowOff, colOff, "Name");
                    nameRange.setNthCellContent(0, sheetProxy, rowOff, 0, new String(e.getName()));
            }
            
            if (pathRange.getNumCells() == 1) {
                if(AbstractModelBuilder.isColumnFormat())
                    pathRange.setNthCellContent(0, sheetProxy, rowOff, colOff, "Path");
                if(pathSize <= 2)		// pathVector at least contains root folder & this folder
                    pathRange.setNthCellContent(0, sheetProxy, rowOff, 0, "");
                else {
                    String path = getSubPathFromVector(pathVector, 1, pathSize-1);
                    pathRange.setNthCellContent(0, sheetProxy, rowOff, 0, path);
                }
            } else if (pathRange.getNumCells() == 2) {
                if(AbstractModelBuilder.isColumnFormat()) {
                    pathRange.setNthCellContent(0, sheetProxy, rowOff, colOff, "Folder");
                    pathRange.setNthCellContent(1, sheetProxy, rowOff, colOff, "Subfolder");
                }
                if(pathVector.size() <= 2) {		// pathVector at least contains root folder & this folder
                    pathRange.setNthCellContent(0, sheetProxy, rowOff, 0, "");
                    pathRange.setNthCellContent(1, sheetProxy, rowOff, 0, "");
                } else if(pathVector.size() == 3) {
                    String path = getSubPathFromVector(pathVector, 1, 2);
                    pathRange.setNthCellContent(0, sheetProxy, rowOff, 0, path);
                    pathRange.setNthCellContent(1, sheetProxy, rowOff, 0, "");
                } else {
                    String path = getSubPathFromVector(pathVector, 1, 2);
                    pathRange.setNthCellContent(0, sheetProxy, rowOff, 0, path);
                    String subPath = getSubPathFromVector(pathVector, 2, pathSize-1);
                    pathRange.setNthCellContent(1, sheetProxy, rowOff, 0, subPath);
                }
            }

            if (posRange.getNumCells() == 1) {
                if(AbstractModelBuilder.isColumnFormat())
                    posRange.setNthCellContent(0, sheetProxy, rowOff, colOff, "Position");
                // Edges have no position, so the cell is cleared with an empty string so the
                // column stays aligned.
                posRange.setNthCellContent(0, sheetProxy, rowOff, 0, "");
            }

            if (refRange.getNumCells() == 1) {
                if(AbstractModelBuilder.isColumnFormat())
                    refRange.setNthCellContent(0, sheetProxy, rowOff, colOff, "Reference");
                // Uses the same "a; b" form as the node reference, with input first and output
                // second.
                refRange.setNthCellContent(0, sheetProxy, rowOff, 0, inputID + "; " + outputID);
            }

            if (modelIDRange.getNumCells() == 1) {
                if(AbstractModelBuilder.isColumnFormat())
                    modelIDRange.setNthCellContent(0, sheetProxy, rowOff, colOff, "Model ID");
                modelIDRange.setNthCellContent(0, sheetProxy, rowOff, 0, new String(modelID));
            }
            
            // Increase row offset for modelID, depends on type
            CellRange cr = AbstractModelBuilder.getPreformatRange();
            // Every edge block uses the preformat range height, plus one row in column format.
            int rowIncr = cr.getNumRows() + (AbstractModelBuilder.isColumnFormat() ? 1 : 0);
            incrSheetRowOffset(modelID, rowIncr);
        }
    }
    
/* ---------------------------------------------------------------------------
 * Helper methods for cell contents
 * ---------------------------------------------------------------------------
 */

    private String getSubPathFromVector(Vector pathVector, int firstIndex, int lastIndex) {
        StringBuffer sb = new StringBuffer();
        Object o;
        boolean first = true;
        // The range is half-open: entries from firstIndex up to lastIndex - 1. Entries that are
        // not FolderModels are skipped and get no separator, and an empty range yields "".
        for(int i=firstIndex; i<lastIndex; i++) {
            o = pathVector.elementAt(i);
            if(o instanceof FolderModel) {
                if(first)
                    sb.append(((FolderModel)o).getName());
                else
                    sb.append("/" + ((FolderModel)o).getName());
                // Cleared only after a folder is appended, so a leading non-folder entry does not
                // produce a leading "/".
                first = false;
            }
        }
        return sb.toString();
    }
    
/* ---------------------------------------------------------------------------
 * Print formula specific content
 * ---------------------------------------------------------------------------
 */

    // keyType: 1 boolean, 2 constant, 3 parameter/constant, 4 date,
    // 5 simple distribution, 6 general, 7 distribution, 8 low/mid/high
    private void printFormula(int keyType, SheetProxy sheetProxy, CellRange cellRange, int rowOff, Formula formula) {
        // A key type outside 1 to 8 matches no case and writes nothing, though its label and the
        // row increment still apply.
        switch(keyType) {
            case 1:
                printBooleanFormula(sheetProxy, cellRange, rowOff, formula);
                break;
            case 2:
                printConstantFormula(sheetProxy, cellRange, rowOff, formula);
                break;
            case 3:
                printParamConstFormula(sheetProxy, cellRange, rowOff, formula);
                break;
            case 4:
                printDateFormula(sheetProxy, cellRange, rowOff, formula);
                break;
            case 5:
                printSimpleDistFormula(sheetProxy, cellRange, rowOff, formula);
                break;
            case 6:
                printGeneralFormula(sheetProxy, cellRange, rowOff, formula);
                break;
            case 7:
                printDistFormula(sheetProxy, cellRange, rowOff, formula);
                break;
            case 8:
                printLowMidHighFormula(sheetProxy, cellRange, rowOff, formula);
                break;
        }
    }
    
    private void printBooleanFormula(SheetProxy sheetProxy, CellRange cellRange, int rowOff, Formula f) {
        // Any nonzero value counts as true, and the result is stored as the text "TRUE" or
        // "FALSE", not as a spreadsheet boolean.
        if(f.getFormulaValue(null) != 0.0)
            cellRange.setNthCellContent(0, sheetProxy, firstDataRow + rowOff, firstDataCol, "TRUE");
        else
            cellRange.setNthCellContent(0, sheetProxy, firstDataRow + rowOff, firstDataCol, "FALSE");
    }
    
    
    private void printConstantFormula(SheetProxy sheetProxy, CellRange cellRange, int rowOff, Formula f) {
        // Evaluated with a null argument, so the constant is written as a numeric cell value.
        double c = f.getFormulaValue(null);
        cellRange.setNthCellValue(0, sheetProxy, firstDataRow + rowOff, firstDataCol, c);
    }
    
    private void printParamConstFormula(SheetProxy sheetProxy, CellRange cellRange, int rowOff, Formula f) {
        // A single-cell range has no room for the "Parameter" marker, so even a parameter is
        // written as its evaluated value there.
        if(f.isConst() || (cellRange.getNumCells() == 1)) {
            double c = f.getFormulaValue(null);
            cellRange.setNthCellValue(0, sheetProxy, firstDataRow + rowOff, firstDataCol, c);
        } else {       // Parameter
            // The parameter ID goes in the first cell and the literal marker in the second, which
            // is how a parameter is told apart from a constant.
            int p = getParamFromFormula(f);
            cellRange.setNthCellValue(0, sheetProxy, firstDataRow + rowOff, firstDataCol, p);
            cellRange.setNthCellContent(1, sheetProxy, firstDataRow + rowOff, firstDataCol, "Parameter");
        }
    }
    
    private void printDateFormula(SheetProxy sheetProxy, CellRange cellRange, int rowOff, Formula f) {
        // Year, month and day go into cells 0, 1 and 2 as separate numbers, each falling back to a
        // default when its sub-formula is not constant.
        int y = getYearFromFormula(f);
        int m = getMonthFromFormula(f);
        int d = getDayFromFormula(f);
        cellRange.setNthCellValue(0, sheetProxy, firstDataRow + rowOff, firstDataCol, y);
        cellRange.setNthCellValue(1, sheetProxy, firstDataRow + rowOff, firstDataCol, m);
        cellRange.setNthCellValue(2, sheetProxy, firstDataRow + rowOff, firstDataCol, d);
    }
    
    private void printSimpleDistFormula(SheetProxy sheetProxy, CellRange cellRange, int rowOff, Formula f) {
        // The three sub-formulas are read in order into cells 0 to 2, and the distribution's
        // display name goes in cell 3. A formula with fewer than three sub-formulas is not handled
        // here.
        double p10 = f.getSubFormulaAt(0).getFormulaValue(null);
        double p50= f.getSubFormulaAt(1).getFormulaValue(null);
        double p90 = f.getSubFormulaAt(2).getFormulaValue(null);
        String dst = getDistNameFromFormula(f);
        cellRange.setNthCellValue(0, sheetProxy, firstDataRow + rowOff, firstDataCol, p10);
        cellRange.setNthCellValue(1, sheetProxy, firstDataRow + rowOff, firstDataCol, p50);
        cellRange.setNthCellValue(2, sheetProxy, firstDataRow + rowOff, firstDataCol, p90);
        cellRange.setNthCellContent(3, sheetProxy, firstDataRow + rowOff, firstDataCol, dst);
    }
    
    private void printGeneralFormula(SheetProxy sheetProxy, CellRange cellRange, int rowOff, Formula f) {
        // Uses the formula's string form, so the cell shows whatever Formula.toString produces.
        cellRange.setNthCellContent(0, sheetProxy, firstDataRow + rowOff, firstDataCol, "" + f);
    }
    
    private void printDistFormula(SheetProxy sheetProxy, CellRange cellRange, int rowOff, Formula f) {
        // Only the display name is exported, not any of the distribution's arguments.
        String dst = getDistNameFromFormula(f);
        cellRange.setNthCellContent(0, sheetProxy, firstDataRow + rowOff, firstDataCol, dst);
    }
    
    private void printLowMidHighFormula(SheetProxy sheetProxy, CellRange cellRange, int rowOff, Formula f) {
        // Same three values as printSimpleDistFormula, but without a name cell, so the range needs
        // only three cells.
        double p10 = f.getSubFormulaAt(0).getFormulaValue(null);
        double p50= f.getSubFormulaAt(1).getFormulaValue(null);
        double p90 = f.getSubFormulaAt(2).getFormulaValue(null);
        cellRange.setNthCellValue(0, sheetProxy, firstDataRow + rowOff, firstDataCol, p10);
        cellRange.setNthCellValue(1, sheetProxy, firstDataRow + rowOff, firstDataCol, p50);
        cellRange.setNthCellValue(2, sheetProxy, firstDataRow + rowOff, firstDataCol, p90);
    }
    
    /* ---------------------------------------------------------------------------
     * Helper methods for extracting data from Formula objects
     * ---------------------------------------------------------------------------
     */
    
    private int getParamFromFormula(Formula par) {
        int paramID = 0;
        Formula f = par.getSubFormulaAt(0);
        // A missing or non-constant first sub-formula gives 0. Floor rounds toward negative
        // infinity, so 3.7 becomes 3 and -0.5 becomes -1.
        if(f != null && f.isConst())
            paramID = (int)Math.floor(f.getFormulaValue(null));
        return paramID;
    }
    
    private int getYearFromFormula(Formula date) {
        // Used when the year sub-formula is missing or not constant, in which case the year is not
        // read from the model at all.
        int year = 2002;
        Formula f = date.getSubFormulaAt(0);
        if(f != null && f.isConst())
            year = (int)Math.floor(f.getFormulaValue(null));
        return year;
    }
    
    private int getMonthFromFormula(Formula date) {
        int month = 1;
        Formula f = date.getSubFormulaAt(1);
        if(f != null && f.isConst()) {
            month = (int)Math.floor(f.getFormulaValue(null));
            // Clamped to 1 to 12 after flooring, so 0 becomes 1 and 13.9 becomes 12.
            if(month < 1)
                month = 1;
            if(month > 12)
                month = 12;
        }
        return month;
    }
    
    private int getDayFromFormula(Formula date) {
        int day = 1;
        Formula f = date.getSubFormulaAt(2);
        if(f != null && f.isConst()) {
            // Clamped to 1 to 31 regardless of month, so a day of 31 is kept even for a 30-day
            // month.
            day = (int)Math.floor(f.getFormulaValue(null));
            if(day < 1)
                day = 1;
            if(day > 31)
                day = 31;
        }
        return day;
    }
    
    private String getDistNameFromFormula(Formula dist) {
        // Matching is exact and case-sensitive, and any name not listed falls through to
        // "Lognormal".
        String fName = dist.getFormulaName();
        if(fName.equals("NORMAL2"))
            return "Normal";
        else if(fName.equals("LOGNORMAL3"))
            return "Lognormal";
        else if(fName.equals("LOGNORMAL5"))
            return "Refl.lognormal";
        else if(fName.equals("TRIANG4"))
            return "Triangular";
        else if(fName.equals("UNIFORM2"))
            return "Uniform";
        else   // Default
            return "Lognormal";
    }
    
}
