import com.zalrelio.help.JXHelpFrame;
import com.zalrelio.toolbox.JPrintableFrame;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.JXFrame;
import java.io.File;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import no.lorlalor.graphs.rendering.IconRenderer;

public class ZalrelioApp extends JXApplication {
    /**
     * This must be assigned before addImagesToIconRenderer runs, or the first load call fails on
     * null.
     */
    IconRenderer iconRenderer;

    // FILE MENU: File commands
    JMenuItem menuFileClose;
    JMenuItem menuFileSave;
    JMenuItem menuFileSaveAs;
    JMenuItem menuFileMerge;
    JMenuItem menuFilePrint;
    JMenuItem menuFileProperties;

    // FILE MENU: Export commands
    JMenuItem menuExportXML;
    JMenuItem menuExportWordXML;
    JMenuItem menuExportTXT;
    JMenuItem menuExportTeX;
    JMenuItem menuExportHTM;
    JMenuItem menuExportXLS;
    JMenuItem menuExportXLSX;
    JMenuItem menuExportPDF;
    JMenuItem menuExportEPS;
    JMenuItem menuExportSVG;
    JMenuItem menuExportGIF;
    JMenuItem menuExportJPG;
    JMenuItem menuExportPNG;
    JMenuItem menuExportWMF;

    // EDIT MENU: Edit commands
    JMenu     menuEditSort;
    JMenuItem menuEditUndo;
    JMenuItem menuEditRedo;
    JMenuItem menuEditCut;
    JMenuItem menuEditCopy;
    JMenuItem menuEditPaste;
    JMenuItem menuEditDelete;
    JMenuItem menuEditDuplicate;

    // EDIT MENU: Table commands
    JMenuItem menuEditCopyTable;
    JMenuItem menuEditFillDown;
    JMenuItem menuEditFillUp;
    JMenuItem menuEditFillPattern;
    JMenuItem menuEditFillWorkbookColumn;

    // EDIT MENU: Select and sort commands
    JMenuItem menuSortByName;
    JMenuItem menuSortByLocation;
    JMenuItem menuEditSelectAllNodes;
    JMenuItem menuEditSelectAllFolders;
    JMenuItem menuEditSelectAllEdges;
    JMenuItem menuEditSelectAll;

    // LAYOUT MENU
    JMenuItem menuLayoutAlignLeft;
    JMenuItem menuLayoutAlignRight;
    JMenuItem menuLayoutAlignTop;
    JMenuItem menuLayoutAlignBottom;
    JMenuItem menuLayoutAlignToGrid;
    JMenuItem menuLayoutDistrHorizontally;
    JMenuItem menuLayoutDistrVertically;
    JMenuItem menuLayoutShrinkGraph;
    JMenuItem menuLayoutGrowGraph;
    JMenuItem menuLayoutCleanUp;

//============================================================================
// Renderer Images

    // CURRENT_OS: 3 selects the Mac images, 2 the Windows 7 folder icon

    @Override
    public void addImagesToButtonRenderer() throws Exception {

        buttonRenderer.loadButtonImage("NewDoc",      getRsrcImage("rsrc/tools/NewDoc.gif"));

        // The Open, Import and New Folder buttons each have a Mac variant. All other systems share
        // one image.
        if (CURRENT_OS == 3)
            buttonRenderer.loadButtonImage("OpenDoc", getRsrcImage("rsrc/tools/OpenMacDoc.gif"));
        else buttonRenderer.loadButtonImage("OpenDoc", getRsrcImage("rsrc/tools/OpenDoc.gif"));

        if (CURRENT_OS == 3)
            buttonRenderer.loadButtonImage("ImportXMMDoc", getRsrcImage("rsrc/tools/ImportXMMMacDoc.gif"));
        else buttonRenderer.loadButtonImage("ImportXMMDoc", getRsrcImage("rsrc/tools/ImportXMMDoc.gif"));

        buttonRenderer.loadButtonImage("SaveDoc",   getRsrcImage("rsrc/tools/SaveDoc.gif"));
        buttonRenderer.loadButtonImage("PrintDoc",  getRsrcImage("rsrc/tools/PrintDoc.gif"));
        buttonRenderer.loadButtonImage("Find",      getRsrcImage("rsrc/tools/Find.gif"));

        buttonRenderer.loadButtonImage("NewIndp",   getRsrcImage("rsrc/tools/NewIndp.gif"));
        buttonRenderer.loadButtonImage("NewPlus",   getRsrcImage("rsrc/tools/NewPlus.gif"));
        buttonRenderer.loadButtonImage("NewProd",   getRsrcImage("rsrc/tools/NewProd.gif"));
        buttonRenderer.loadButtonImage("NewMax",    getRsrcImage("rsrc/tools/NewMax.gif"));
        buttonRenderer.loadButtonImage("NewMin",    getRsrcImage("rsrc/tools/NewMin.gif"));
        buttonRenderer.loadButtonImage("NewMinus",  getRsrcImage("rsrc/tools/NewMinus.gif"));
        buttonRenderer.loadButtonImage("NewInv",    getRsrcImage("rsrc/tools/NewInv.gif"));
        buttonRenderer.loadButtonImage("NewDiff",   getRsrcImage("rsrc/tools/NewDiff.gif"));
        buttonRenderer.loadButtonImage("NewQuot",   getRsrcImage("rsrc/tools/NewQuot.gif"));
        buttonRenderer.loadButtonImage("NewAlias",  getRsrcImage("rsrc/tools/NewAlias.gif"));

        if (CURRENT_OS == 3)
            buttonRenderer.loadButtonImage("NewFolder", getRsrcImage("rsrc/tools/NewMacFolder.gif"));
        else buttonRenderer.loadButtonImage("NewFolder", getRsrcImage("rsrc/tools/NewFolder.gif"));

        buttonRenderer.loadButtonImage("Filter",    getRsrcImage("rsrc/tools/Filter.gif"));
        buttonRenderer.loadButtonImage("Transform", getRsrcImage("rsrc/tools/Transform.gif"));
        buttonRenderer.loadButtonImage("MoveOther", getRsrcImage("rsrc/tools/MoveOther.gif"));
        buttonRenderer.loadButtonImage("MoveTop",   getRsrcImage("rsrc/tools/MoveTop.gif"));
        buttonRenderer.loadButtonImage("MoveUp",    getRsrcImage("rsrc/tools/MoveUp.gif"));
        buttonRenderer.loadButtonImage("Trash",     getRsrcImage("rsrc/tools/Trash.gif"));
        buttonRenderer.loadButtonImage("Index",     getRsrcImage("rsrc/tools/Index.gif"));

        buttonRenderer.loadButtonImage("RunSave",   getRsrcImage("rsrc/tools/RunSave.gif"));
        buttonRenderer.loadButtonImage("Run",       getRsrcImage("rsrc/tools/Run.gif"));
        buttonRenderer.loadButtonImage("Step",      getRsrcImage("rsrc/tools/Step.gif"));
        buttonRenderer.loadButtonImage("Steps",     getRsrcImage("rsrc/tools/Steps.gif"));
        buttonRenderer.loadButtonImage("Pause",     getRsrcImage("rsrc/tools/Pause.gif"));
        buttonRenderer.loadButtonImage("Stop",      getRsrcImage("rsrc/tools/Stop.gif"));

        // Only the Mac look gets a custom button background. Other systems keep whatever
        // background the renderer already has.
        if (CURRENT_OS == 3)
            buttonRenderer.loadButtonBkgnd(getRsrcImage("rsrc/icons/MacButton.gif"));
    }

    /**
     * Loads run in order, and any exception from getRsrcImage propagates. A single missing
     * resource therefore leaves every later icon and tag unloaded.
     */
    public void addImagesToIconRenderer() throws Exception {
        iconRenderer.loadIconImage("CustIcon",   getRsrcImage("rsrc/icons/CustIcon.gif"));
        iconRenderer.loadIconImage("DiffIcon",   getRsrcImage("rsrc/icons/DiffIcon.gif"));
        iconRenderer.loadIconImage("IndpIcon",   getRsrcImage("rsrc/icons/IndpIcon.gif"));
        iconRenderer.loadIconImage("InvIcon",    getRsrcImage("rsrc/icons/InvIcon.gif"));
        iconRenderer.loadIconImage("MaxIcon",    getRsrcImage("rsrc/icons/MaxIcon.gif"));
        iconRenderer.loadIconImage("MinIcon",    getRsrcImage("rsrc/icons/MinIcon.gif"));
        iconRenderer.loadIconImage("MinusIcon",  getRsrcImage("rsrc/icons/MinusIcon.gif"));
        iconRenderer.loadIconImage("PlusIcon",   getRsrcImage("rsrc/icons/PlusIcon.gif"));
        iconRenderer.loadIconImage("ProdIcon",   getRsrcImage("rsrc/icons/ProdIcon.gif"));
        iconRenderer.loadIconImage("QuotIcon",   getRsrcImage("rsrc/icons/QuotIcon.gif"));
        iconRenderer.loadIconImage("UserIcon",   getRsrcImage("rsrc/icons/UserIcon.gif"));
        iconRenderer.loadIconImage("DataIcon",   getRsrcImage("rsrc/icons/DataIcon.gif"));

        // Any CURRENT_OS value other than 3 or 2 falls through to the Unix folder icon. The folder
        // icon is loaded through the colorized path, unlike the plain icons above.
        if (CURRENT_OS == 3)
            iconRenderer.loadColorizedIconImage("FolderIcon", getRsrcImage("rsrc/icons/MacFolderIcon.gif"));
        else if (CURRENT_OS == 2)
            iconRenderer.loadColorizedIconImage("FolderIcon", getRsrcImage("rsrc/icons/Win7FolderIcon.png"));
        else iconRenderer.loadColorizedIconImage("FolderIcon", getRsrcImage("rsrc/icons/UnixFolderIcon.gif"));

        iconRenderer.loadTagImage("NoteTag",    getRsrcImage("rsrc/icons/Note.gif"));
        // Alias and Ego tags use dedicated loaders and take no key, unlike the Note tag registered
        // by name.
        iconRenderer.loadAliasTag(              getRsrcImage("rsrc/icons/Alias.gif"));
        iconRenderer.loadEgoTag(                getRsrcImage("rsrc/icons/Ego.gif"));
    }

//============================================================================
// Frame Access

    // Get the current top-level Zalrelio frame. If there is no top or top is not
    // a Zalrelio frame, return null:

    public ZalrelioFrame getCurrentZalrelioFrame() {
        // Only the current frame is checked. Another ZalrelioFrame lower in the stack is not
        // returned.
        final JXFrame topFrame = getCurrentFrame();

        if (topFrame == null)
            return null;
        if (topFrame instanceof ZalrelioFrame)
            return (ZalrelioFrame) topFrame;
        else return null;
    }

    // Get the first Zalrelio frame having a particular file:

    public ZalrelioFrame getZalrelioFrame(File f) {
        // The count is read once before the loop, so the loop assumes the set of frames does not
        // change while it runs.
        final int n = getFrameCount();
        for (int i = 0; i < n; i++) {
            final JXFrame frame = getFrameAt(i);
            if (frame instanceof ZalrelioFrame) {
                final ZalrelioFrame rf = (ZalrelioFrame) frame;
                final File f0 = rf.getFile();
                // Frames without a file are skipped, and the first match in frame index order
                // wins. f must not be null: once a frame has a file, f.equals would throw.
                if (f0 != null && f.equals(f0))
                    return rf;
            }
        }
        return null;
    }

    // Find help frame, if any:

    public JXFrame findHelpFrame() {
        // Only layer 0 of the desktop pane is searched. A help frame in any other layer is not
        // found and null is returned.
        final JXFrame[] iFrames = desktopPane.getAllJXFramesInLayer(0);
        for (int i = 0; i < iFrames.length; i++)
            if (iFrames[i] instanceof JXHelpFrame)
                return iFrames[i];
        return null;
    }

//============================================================================
// Dynamic Menu Updates

//============================================================================
// FILE MENU

    public void menuFileSelected(MenuEvent e) {

        final JXFrame topFrame = getCurrentFrame();

        // A top frame that is neither a ZalrelioFrame nor a JPrintableFrame matches no branch here.
        // The File items then keep whatever state they had, which is all enabled after
        // menuFileDeselected.
        if (topFrame != null) {
            if (topFrame instanceof ZalrelioFrame) {
                final ZalrelioFrame rf = (ZalrelioFrame) topFrame;

                menuFileClose.setEnabled(true);
                // Save requires unsaved changes and also application-level saving to be enabled.
                // Save As and XML export depend only on the application-level setting.
                menuFileSave.setEnabled(rf.isDirty() && appIsSaveEnabled());
                menuFileSaveAs.setEnabled(appIsSaveEnabled());
                menuFileMerge.setEnabled(true);
                menuFilePrint.setEnabled(true);
                menuFileProperties.setEnabled(true);
                menuExportXML.setEnabled(appIsSaveEnabled());
                menuExportWordXML.setEnabled(true);
                // A graph frame offers none of the text, TeX, HTML or spreadsheet exports. Only
                // the image and document formats are enabled.
                menuExportTXT.setEnabled(false);
                menuExportTeX.setEnabled(false);
                menuExportHTM.setEnabled(false);
                menuExportXLS.setEnabled(false);
                menuExportXLSX.setEnabled(false);
                menuExportPDF.setEnabled(true);
                menuExportEPS.setEnabled(true);
                menuExportSVG.setEnabled(true);
                menuExportGIF.setEnabled(true);
                menuExportJPG.setEnabled(true);
                menuExportPNG.setEnabled(true);
                menuExportWMF.setEnabled(true);
            }
            else if (topFrame instanceof JPrintableFrame) {
                final JPrintableFrame sf = (JPrintableFrame) topFrame;

                menuFileClose.setEnabled(true);
                menuFileSave.setEnabled(false);
                menuFileSaveAs.setEnabled(false);
                menuFileMerge.setEnabled(false);
                menuFilePrint.setEnabled(true);
                menuFileProperties.setEnabled(false);
                menuExportXML.setEnabled(false);
                menuExportWordXML.setEnabled(false);
                menuExportTXT.setEnabled(sf.canExportText());
                menuExportTeX.setEnabled(sf.canExportTeX());
                menuExportHTM.setEnabled(sf.canExportHtml());
                menuExportXLS.setEnabled(sf.canExportXls());
                menuExportXLSX.setEnabled(sf.canExportXlsx());
                menuExportPDF.setEnabled(true);
                menuExportEPS.setEnabled(true);
                menuExportSVG.setEnabled(true);
                menuExportGIF.setEnabled(true);
                menuExportJPG.setEnabled(true);
                menuExportPNG.setEnabled(true);
                menuExportWMF.setEnabled(true);
            }
        }
        else { // topFrame == null
            menuFileClose.setEnabled(false);
            menuFileSave.setEnabled(false);
            menuFileSaveAs.setEnabled(false);
            menuFileMerge.setEnabled(false);
            menuFilePrint.setEnabled(false);
            menuFileProperties.setEnabled(false);
            menuExportXML.setEnabled(false);
            menuExportWordXML.setEnabled(false);
            menuExportTXT.setEnabled(false);
            menuExportTeX.setEnabled(false);
            menuExportHTM.setEnabled(false);
            menuExportXLS.setEnabled(false);
            menuExportXLSX.setEnabled(false);
            menuExportPDF.setEnabled(false);
            menuExportEPS.setEnabled(false);
            menuExportSVG.setEnabled(false);
            menuExportGIF.setEnabled(false);
            menuExportJPG.setEnabled(false);
            menuExportPNG.setEnabled(false);
            menuExportWMF.setEnabled(false);
        }
    }

    /**
     * Closing the menu enables every File item again, so the states set in menuFileSelected hold
     * only while the menu is open. Code that runs a command in any other way cannot rely on these
     * flags to tell whether the command applies to the top frame.
     */
    public void menuFileDeselected(MenuEvent e) {
        menuFileClose.setEnabled(true);
        menuFileSave.setEnabled(true);
        menuFileSaveAs.setEnabled(true);
        menuFileMerge.setEnabled(true);
        menuFilePrint.setEnabled(true);
        menuFileProperties.setEnabled(true);
        menuExportXML.setEnabled(true);
        menuExportWordXML.setEnabled(true);
        menuExportTXT.setEnabled(true);
        menuExportTeX.setEnabled(true);
        menuExportHTM.setEnabled(true);
        menuExportXLS.setEnabled(true);
        menuExportXLSX.setEnabled(true);
        menuExportPDF.setEnabled(true);
        menuExportEPS.setEnabled(true);
        menuExportSVG.setEnabled(true);
        menuExportGIF.setEnabled(true);
        menuExportJPG.setEnabled(true);
        menuExportPNG.setEnabled(true);
        menuExportWMF.setEnabled(true);
        repaint();
    }

//============================================================================
// EDIT MENU

    public void menuEditSelected(MenuEvent e) {
        final JXFrame topFrame = getCurrentFrame();

        // As in the File menu, a top frame of neither type leaves the Edit items unchanged.
        if (topFrame != null) {
            if (topFrame instanceof ZalrelioFrame) {
                final ZalrelioFrame rf = (ZalrelioFrame) topFrame;

                // The labels are set even when the action is disabled, so the menu always shows
                // the frame's own undo and redo names.
                menuEditUndo.setText(rf.getUndoPresentationName());
                menuEditRedo.setText(rf.getRedoPresentationName());
                menuEditUndo.setEnabled(rf.canUndo());
                menuEditRedo.setEnabled(rf.canRedo());
                menuEditCut.setEnabled(rf.canCut());
                menuEditCopy.setEnabled(rf.canCopy());
                menuEditPaste.setEnabled(rf.canPaste());
                menuEditDelete.setEnabled(rf.canDelete());
                menuEditDuplicate.setEnabled(rf.canDuplicate());
                // Table fill and copy commands exist only for printable frames. Sort and
                // select-all exist only for graph frames, and the printable branch below disables
                // them in the same way.
                menuEditCopyTable.setEnabled(false);
                menuEditFillDown.setEnabled(false);
                menuEditFillUp.setEnabled(false);
                menuEditFillPattern.setEnabled(false);
                menuEditFillWorkbookColumn.setEnabled(false);
                menuEditSort.setEnabled(true);
                menuSortByName.setEnabled(true);
                menuSortByLocation.setEnabled(true);
                menuEditSelectAllNodes.setEnabled(true);
                menuEditSelectAllFolders.setEnabled(true);
                menuEditSelectAllEdges.setEnabled(true);
                menuEditSelectAll.setEnabled(true);
            }
            else if (topFrame instanceof JPrintableFrame) {
                final JPrintableFrame pf = (JPrintableFrame) topFrame;

                menuEditUndo.setText(pf.getUndoPresentationName());
                menuEditRedo.setText(pf.getRedoPresentationName());
                menuEditUndo.setEnabled(pf.canUndo());
                menuEditRedo.setEnabled(pf.canRedo());
                menuEditCut.setEnabled(pf.canCut());
                menuEditCopy.setEnabled(pf.canCopy());
                menuEditPaste.setEnabled(pf.canPaste());
                menuEditDelete.setEnabled(pf.canDelete());
                menuEditDuplicate.setEnabled(pf.canDuplicate());
                menuEditCopyTable.setEnabled(pf.canCopyTable());
                menuEditFillDown.setEnabled(pf.canFillDown());
                menuEditFillUp.setEnabled(pf.canFillUp());
                menuEditFillPattern.setEnabled(pf.canFillPattern());
                menuEditFillWorkbookColumn.setEnabled(pf.canFillWorkbookColumn());
                menuEditSort.setEnabled(false);
                menuSortByName.setEnabled(false);
                menuSortByLocation.setEnabled(false);
                menuEditSelectAllNodes.setEnabled(false);
                menuEditSelectAllFolders.setEnabled(false);
                menuEditSelectAllEdges.setEnabled(false);
                menuEditSelectAll.setEnabled(false);
            }
        }
        else { // topFrame == null
            menuEditUndo.setEnabled(false);
            menuEditRedo.setEnabled(false);
            menuEditCut.setEnabled(false);
            menuEditCopy.setEnabled(false);
            menuEditPaste.setEnabled(false);
            menuEditDelete.setEnabled(false);
            menuEditDuplicate.setEnabled(false);
            menuEditCopyTable.setEnabled(false);
            menuEditFillDown.setEnabled(false);
            menuEditFillUp.setEnabled(false);
            menuEditFillPattern.setEnabled(false);
            menuEditFillWorkbookColumn.setEnabled(false);
            menuEditSort.setEnabled(false);
            menuSortByName.setEnabled(false);
            menuSortByLocation.setEnabled(false);
            menuEditSelectAllNodes.setEnabled(false);
            menuEditSelectAllFolders.setEnabled(false);
            menuEditSelectAllEdges.setEnabled(false);
            menuEditSelectAll.setEnabled(false);
        }
    }

    /**
     * As with the File menu, every Edit item is enabled again when the menu closes. The enabled
     * states are recomputed from the top frame each time the menu opens.
     */
    public void menuEditDeselected(MenuEvent e) {
        menuEditUndo.setEnabled(true);
        menuEditRedo.setEnabled(true);
        menuEditCut.setEnabled(true);
        menuEditCopy.setEnabled(true);
        menuEditPaste.setEnabled(true);
        menuEditDelete.setEnabled(true);
        menuEditDuplicate.setEnabled(true);
        menuEditCopyTable.setEnabled(true);
        menuEditFillDown.setEnabled(true);
        menuEditFillUp.setEnabled(true);
        menuEditFillPattern.setEnabled(true);
        menuEditFillWorkbookColumn.setEnabled(true);
        menuEditSort.setEnabled(true);
        menuSortByName.setEnabled(true);
        menuSortByLocation.setEnabled(true);
        menuEditSelectAllNodes.setEnabled(true);
        menuEditSelectAllFolders.setEnabled(true);
        menuEditSelectAllEdges.setEnabled(true);
        menuEditSelectAll.setEnabled(true);
        repaint();
    }

//============================================================================
// LAYOUT MENU

    public void menuLayoutSelected(MenuEvent e) {

        final JXFrame topFrame = getCurrentFrame();

        if (topFrame != null) {
            if (topFrame instanceof ZalrelioFrame) {
                final ZalrelioFrame rf = (ZalrelioFrame) topFrame;
                // All Layout items are driven by this one selection count, taken once each time
                // the menu opens.
                final int sc = rf.getIconSelectionCount();

                // Aligning needs at least two selected icons, aligning to the grid only one, and
                // distributing at least three. With two icons selected, the four align items and
                // shrink/grow are enabled but both distribute items stay disabled.
                menuLayoutAlignLeft.setEnabled(sc > 1);
                menuLayoutAlignRight.setEnabled(sc > 1);
                menuLayoutAlignTop.setEnabled(sc > 1);
                menuLayoutAlignBottom.setEnabled(sc > 1);
                menuLayoutAlignToGrid.setEnabled(sc > 0);
                menuLayoutDistrHorizontally.setEnabled(sc > 2);
                menuLayoutDistrVertically.setEnabled(sc > 2);
                menuLayoutShrinkGraph.setEnabled(sc > 1);
                menuLayoutGrowGraph.setEnabled(sc > 1);
                // Clean Up stays available with nothing selected.
                menuLayoutCleanUp.setEnabled(true);
            }
            else { // topFrame not a Zalrelio frame
                menuLayoutAlignLeft.setEnabled(false);
                menuLayoutAlignRight.setEnabled(false);
                menuLayoutAlignTop.setEnabled(false);
                menuLayoutAlignBottom.setEnabled(false);
                menuLayoutAlignToGrid.setEnabled(false);
                menuLayoutDistrHorizontally.setEnabled(false);
                menuLayoutDistrVertically.setEnabled(false);
                menuLayoutShrinkGraph.setEnabled(false);
                menuLayoutGrowGraph.setEnabled(false);
                menuLayoutCleanUp.setEnabled(false);
            }
        }
        else { // topFrame == null
            menuLayoutAlignLeft.setEnabled(false);
            menuLayoutAlignRight.setEnabled(false);
            menuLayoutAlignTop.setEnabled(false);
            menuLayoutAlignBottom.setEnabled(false);
            menuLayoutAlignToGrid.setEnabled(false);
            menuLayoutDistrHorizontally.setEnabled(false);
            menuLayoutDistrVertically.setEnabled(false);
            menuLayoutShrinkGraph.setEnabled(false);
            menuLayoutGrowGraph.setEnabled(false);
            menuLayoutCleanUp.setEnabled(false);
        }
    }

    /**
     * Every Layout item is enabled again on close. The selection-count rules apply only while the
     * menu is open.
     */
    public void menuLayoutDeselected(MenuEvent e) {
        menuLayoutAlignLeft.setEnabled(true);
        menuLayoutAlignRight.setEnabled(true);
        menuLayoutAlignTop.setEnabled(true);
        menuLayoutAlignBottom.setEnabled(true);
        menuLayoutAlignToGrid.setEnabled(true);
        menuLayoutDistrHorizontally.setEnabled(true);
        menuLayoutDistrVertically.setEnabled(true);
        menuLayoutShrinkGraph.setEnabled(true);
        menuLayoutGrowGraph.setEnabled(true);
        menuLayoutCleanUp.setEnabled(true);
        repaint();
    }
}
