import com.zalrelio.toolbox.JPrintableFrame;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.JXFrame;
import java.awt.event.ActionEvent;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import no.lorlalor.graphs.GraphPosFinder;
import no.lorlalor.graphs.rendering.JGraphCanvas;

public class ZalrelioApp extends JXApplication {

	JMenuItem menuLayoutToggleDynSelection;
	JMenuItem menuLayoutToggleGrid;

	JMenuItem menuModelNodeTable;
	JMenuItem menuModelEdgeTable;

	JMenuItem menuFindNodes;
	JMenuItem menuFindEdges;
	JMenuItem menuFindPreds;
	JMenuItem menuFindSuccs;
	JMenuItem menuFindOrphans;
	JMenuItem menuFindExternals;

	JMenuItem menuTransformCenter;
	JMenuItem menuTransformStandardize;
	JMenuItem menuTransformCustStandardize;
	JMenuItem menuTransformForwardCumMean;
	JMenuItem menuTransformBackwardCumMean;
	JMenuItem menuTransformCustomUnivariate;
	JMenuItem menuTransformCustomMultivariate;
	JMenuItem menuTransformFilterUnivariate;
	JMenuItem menuTransformFilterMultivariate;
	JMenuItem menuTransformDeleteMissing;
	JMenuItem menuTransformMerge;
	JMenuItem menuTransformMovingsample;
	JMenuItem menuTransformDownsample;
	JMenuItem menuTransformUpsample;
	JMenuItem menuTransformDatesample;
	JMenuItem menuTransformSortAscending;
	JMenuItem menuTransformSortDescending;
	JMenuItem menuTransformUseScript;
	JMenuItem menuModelCaseTable;
	JMenuItem menuModelAddCase;
	JMenuItem menuModelRemoveCase;
	JMenuItem menuModelParamTable;
	JMenuItem menuModelAddParam;
	JMenuItem menuModelRemoveParam;
	JMenuItem menuModelFindParInNodes;
	JMenuItem menuModelFindParInEdges;
	JMenuItem menuModelParamOptions;
	JMenuItem menuModelUncertGroups;
	JMenuItem menuModelAddUncertGroup;
	JMenuItem menuModelRemoveUncertGroup;

	JMenuItem menuCorrSetLinear;
	JMenuItem menuCorrSetLog;
	JMenuItem menuCorrSetRank;
	JMenuItem menuCorrAdjustBivariateCorr;
	JMenuItem menuCorrCreateStar;
	JMenuItem menuCorrCreateChain;
	JMenuItem menuCorrCreateMatrix;
	JMenuItem menuCorrCreateMetric;

	JMenuItem menuCorrCorrMatrixTable;
	JMenuItem menuCorrAddCorrMatrix;
	JMenuItem menuCorrRemoveCorrMatrix;
	JMenuItem menuCorrEditCorrMatrix;
	JMenuItem menuCorrUncertaintyFactorTable;
	JMenuItem menuCorrAddUncertaintyFactor;
	JMenuItem menuCorrRemoveUncertaintyFactor;

	JMenuItem menuUserUserVariables;
	JMenuItem menuUserAddVariable;
	JMenuItem menuUserRemoveVariable;
	JMenuItem menuUserFindVarInNodes;
	JMenuItem menuUserFindVarInEdges;
	JMenuItem menuUserToggleOutOfBoundsErrors;
	JMenuItem menuUserUserFunctions;
	JMenuItem menuUserAddFormula;
	JMenuItem menuUserRemoveFormula;
	JMenuItem menuUserFindFormulaInNodes;
	JMenuItem menuUserFindFormulaInEdges;
	JMenuItem menuUserLinkExcelWorkbook;
	JMenuItem menuUserUnlinkExcelWorkbook;
	JMenuItem menuUserShowLinkedWorkbook;
	JMenuItem menuUserCreateLinkedNodes;
	JMenuItem menuUserCreateLinkedFunction;

//------------------------------------------------------------------------------
//      menu handling
//------------------------------------------------------------------------------
    public void menuLayoutToggleDynSelectionActionPerformed(ActionEvent e){
	// Flips the global setting first, then reads it back. The label therefore names the action the
	// next click will take: when dynamic selection is on, it offers to turn it off.
	JGraphCanvas.TOGGLE_DYNAMIC_SELECTION();
	if(JGraphCanvas.GET_DYNAMIC_SELECTION()){
	    menuLayoutToggleDynSelection.setText("Turn Dynamic Selection Off");
	}else{
	    menuLayoutToggleDynSelection.setText("Turn Dynamic Selection On");
	}
    }

    public void menuLayoutToggleGridActionPerformed(ActionEvent e){
	// Same pattern as the dynamic selection toggle: flip the grid flag, then label the item with
	// the opposite of the new state.
	GraphPosFinder.TOGGLE_GRID_FLAG();
	if(GraphPosFinder.GET_GRID_FLAG()){
	    menuLayoutToggleGrid.setText("Turn Grid Off");
	}else{
	    menuLayoutToggleGrid.setText("Turn Grid On");
	}
    }

    /**
     * Sets enabled states just before the Model menu opens, from the frame currently on top. There
     * are three cases: a ZalrelioFrame, another JPrintableFrame, or no frame. A frame that is
     * neither type matches no branch, so every item keeps whatever state it had before, which is
     * usually all enabled after menuModelDeselected. Any new item in this menu must be set in all
     * three branches and in menuModelDeselected.
     */
    public void menuModelSelected(MenuEvent e) {
	JXFrame topFrame = getCurrentFrame();
	if(topFrame!= null){
	    // ZalrelioFrame is tested before JPrintableFrame. If a ZalrelioFrame is also a
	    // JPrintableFrame, the selection-count rules below win over canCommand.
	    if (topFrame instanceof ZalrelioFrame) {
		ZalrelioFrame rf = (ZalrelioFrame) topFrame;
		// ic counts selected icons and ec counts selected edges. With ic == 0, every node-based
		// item is disabled. Items that combine several nodes need ic > 1, so selecting exactly one
		// node disables them while single-node transforms stay enabled.
		int ic = rf.getIconSelectionCount();
		int ec = rf.getEdgeSelectionCount();
		menuModelNodeTable.setEnabled(ic>0);
		menuModelEdgeTable.setEnabled(ec>0);

		menuFindNodes.setEnabled(true);
		menuFindEdges.setEnabled(true);
		menuFindPreds.setEnabled(ic>0);
		menuFindSuccs.setEnabled(ic>0);
		menuFindOrphans.setEnabled(ic>0);
		menuFindExternals.setEnabled(ic>0);

		menuTransformCenter.setEnabled(ic>0);
		menuTransformStandardize.setEnabled(ic>0);
                menuTransformCustStandardize.setEnabled(ic>0);
		menuTransformForwardCumMean.setEnabled(ic>0);
		menuTransformBackwardCumMean.setEnabled(ic>0);
		menuTransformCustomUnivariate.setEnabled(ic>0);
		// Multivariate transforms, merge and date sampling need at least two selected nodes. With
		// ic = 1, these are off and the univariate ones below are on.
		menuTransformCustomMultivariate.setEnabled(ic>1);
		menuTransformFilterUnivariate.setEnabled(ic>0);
		menuTransformFilterMultivariate.setEnabled(ic>1);
		menuTransformDeleteMissing.setEnabled(ic>0);
		menuTransformMerge.setEnabled(ic>1);
                menuTransformMovingsample.setEnabled(ic>0);
                menuTransformDownsample.setEnabled(ic>0);
                menuTransformUpsample.setEnabled(ic>0);
                menuTransformDatesample.setEnabled(ic>1);
		menuTransformSortAscending.setEnabled(ic>0);
		menuTransformSortDescending.setEnabled(ic>0);
                menuTransformUseScript.setEnabled(ic>0);

		menuModelCaseTable.setEnabled(true);
		// In a ZalrelioFrame, the add/remove/find items for cases, parameters and uncertainty groups
		// are always off. Only the table views and the options item can be opened from here.
		menuModelAddCase.setEnabled(false);
		menuModelRemoveCase.setEnabled(false);

		menuModelParamTable.setEnabled(true);
		menuModelAddParam.setEnabled(false);
		menuModelRemoveParam.setEnabled(false);
		menuModelRemoveParam.setEnabled(false);
		menuModelFindParInNodes.setEnabled(false);
		menuModelFindParInEdges.setEnabled(false);
		menuModelParamOptions.setEnabled(true);

		menuModelUncertGroups.setEnabled(true);
		menuModelAddUncertGroup.setEnabled(false);
		menuModelRemoveUncertGroup.setEnabled(false);
	    }else if (topFrame instanceof JPrintableFrame) {
		JPrintableFrame pf = (JPrintableFrame) topFrame;
		// Node and edge tables and all transforms need a graph selection, so they are always off
		// outside a ZalrelioFrame.
		menuModelNodeTable.setEnabled(false);
		menuModelEdgeTable.setEnabled(false);

		menuFindNodes.setEnabled(pf.canCommand(101));
		menuFindEdges.setEnabled(pf.canCommand(102));
		menuFindPreds.setEnabled(pf.canCommand(111));
		menuFindSuccs.setEnabled(pf.canCommand(112));
		menuFindOrphans.setEnabled(pf.canCommand(121));
		menuFindExternals.setEnabled(pf.canCommand(122));

		menuTransformCenter.setEnabled(false);
		menuTransformStandardize.setEnabled(false);
                menuTransformCustStandardize.setEnabled(false);
		menuTransformForwardCumMean.setEnabled(false);
		menuTransformBackwardCumMean.setEnabled(false);
		menuTransformCustomUnivariate.setEnabled(false);
		menuTransformCustomMultivariate.setEnabled(false);
		menuTransformFilterUnivariate.setEnabled(false);
		menuTransformFilterMultivariate.setEnabled(false);
		menuTransformDeleteMissing.setEnabled(false);
		menuTransformMerge.setEnabled(false);
                menuTransformMovingsample.setEnabled(false);
                menuTransformDownsample.setEnabled(false);
                menuTransformUpsample.setEnabled(false);
                menuTransformDatesample.setEnabled(false);
		menuTransformSortAscending.setEnabled(false);
		menuTransformSortDescending.setEnabled(false);
                menuTransformUseScript.setEnabled(false);

		menuModelCaseTable.setEnabled(pf.canCommand(201));
		menuModelAddCase.setEnabled(pf.canCommand(202));
		menuModelRemoveCase.setEnabled(pf.canCommand(203));

		menuModelParamTable.setEnabled(pf.canCommand(301));
		menuModelAddParam.setEnabled(pf.canCommand(302));
		menuModelRemoveParam.setEnabled(pf.canCommand(303));
		menuModelFindParInNodes.setEnabled(pf.canCommand(304));
		menuModelFindParInEdges.setEnabled(pf.canCommand(305));
		menuModelParamOptions.setEnabled(pf.canCommand(306));

		menuModelUncertGroups.setEnabled(pf.canCommand(401));
		menuModelAddUncertGroup.setEnabled(pf.canCommand(402));
		menuModelRemoveUncertGroup.setEnabled(pf.canCommand(403));
	    }
	}else{
	    menuModelNodeTable.setEnabled(false);
	    menuModelEdgeTable.setEnabled(false);

	    menuFindNodes.setEnabled(false);
	    menuFindEdges.setEnabled(false);
	    menuFindPreds.setEnabled(false);
	    menuFindSuccs.setEnabled(false);
	    menuFindOrphans.setEnabled(false);
	    menuFindExternals.setEnabled(false);

	    menuTransformCenter.setEnabled(false);
	    menuTransformStandardize.setEnabled(false);
	    menuTransformCustStandardize.setEnabled(false);
	    menuTransformForwardCumMean.setEnabled(false);
	    menuTransformBackwardCumMean.setEnabled(false);
	    menuTransformCustomUnivariate.setEnabled(false);
	    menuTransformCustomMultivariate.setEnabled(false);
	    menuTransformFilterUnivariate.setEnabled(false);
	    menuTransformFilterMultivariate.setEnabled(false);
	    menuTransformDeleteMissing.setEnabled(false);
	    menuTransformMerge.setEnabled(false);
	    menuTransformMovingsample.setEnabled(false);
	    menuTransformDownsample.setEnabled(false);
	    menuTransformUpsample.setEnabled(false);
	    menuTransformDatesample.setEnabled(false);
	    menuTransformSortAscending.setEnabled(false);
	    menuTransformSortDescending.setEnabled(false);
	    menuTransformUseScript.setEnabled(false);

	    menuModelCaseTable.setEnabled(false);
	    menuModelAddCase.setEnabled(false);
	    menuModelRemoveCase.setEnabled(false);

	    menuModelParamTable.setEnabled(false);
	    menuModelAddParam.setEnabled(false);
	    menuModelRemoveParam.setEnabled(false);
	    menuModelFindParInNodes.setEnabled(false);
	    menuModelFindParInEdges.setEnabled(false);
	    menuModelParamOptions.setEnabled(false);

	    menuModelUncertGroups.setEnabled(false);
	    menuModelAddUncertGroup.setEnabled(false);
	    menuModelRemoveUncertGroup.setEnabled(false);

	}
	}

    /**
     * Re-enables every Model item once the menu closes. The states set in menuModelSelected
     * therefore only hold while the menu is open. Keep this list in step with menuModelSelected;
     * an item left out here stays disabled after the menu closes.
     */
    public void menuModelDeselected(MenuEvent e) {
	    menuModelNodeTable.setEnabled(true);
	    menuModelEdgeTable.setEnabled(true);

	    menuFindNodes.setEnabled(true);
	    menuFindEdges.setEnabled(true);
	    menuFindPreds.setEnabled(true);
	    menuFindSuccs.setEnabled(true);
	    menuFindOrphans.setEnabled(true);
	    menuFindExternals.setEnabled(true);

	    menuTransformCenter.setEnabled(true);
	    menuTransformStandardize.setEnabled(true);
            menuTransformCustStandardize.setEnabled(true);
	    menuTransformForwardCumMean.setEnabled(true);
	    menuTransformBackwardCumMean.setEnabled(true);
	    menuTransformCustomUnivariate.setEnabled(true);
	    menuTransformCustomMultivariate.setEnabled(true);
	    menuTransformFilterUnivariate.setEnabled(true);
	    menuTransformFilterMultivariate.setEnabled(true);
	    menuTransformDeleteMissing.setEnabled(true);
	    menuTransformMerge.setEnabled(true);
            menuTransformMovingsample.setEnabled(true);
            menuTransformDownsample.setEnabled(true);
            menuTransformUpsample.setEnabled(true);
            menuTransformDatesample.setEnabled(true);
	    menuTransformSortAscending.setEnabled(true);
	    menuTransformSortDescending.setEnabled(true);
            menuTransformUseScript.setEnabled(true);

	    menuModelCaseTable.setEnabled(true);
	    menuModelAddCase.setEnabled(true);
	    menuModelRemoveCase.setEnabled(true);

	    menuModelParamTable.setEnabled(true);
	    menuModelAddParam.setEnabled(true);
	    menuModelRemoveParam.setEnabled(true);
	    menuModelFindParInNodes.setEnabled(true);
	    menuModelFindParInEdges.setEnabled(true);
	    menuModelParamOptions.setEnabled(true);

	    menuModelUncertGroups.setEnabled(true);
	    menuModelAddUncertGroup.setEnabled(true);
	    menuModelRemoveUncertGroup.setEnabled(true);

	    // Repaints once all items are re-enabled, so the new states are drawn.
	    repaint();
	}

    /**
     * Sets Corr items before the menu opens, using the same three cases as menuModelSelected. A
     * frame of any other type leaves states untouched.
     */
    public void menuCorrSelected(MenuEvent e) {
	JXFrame topFrame = getCurrentFrame();
	if(topFrame!= null){
	    if (topFrame instanceof ZalrelioFrame) {
		ZalrelioFrame rf = (ZalrelioFrame) topFrame;
		int ic = rf.getIconSelectionCount();

		// Setting a correlation type needs at least two selected nodes.
		menuCorrSetLinear.setEnabled(ic>1);
		menuCorrSetLog.setEnabled(ic>1);
		menuCorrSetRank.setEnabled(ic>1);
                // Bivariate adjustment needs exactly two selected nodes. With three selected, it
                // is disabled even though the set-type items are enabled.
                menuCorrAdjustBivariateCorr.setEnabled(ic==2);
                // Creating star, chain, matrix or metric structures does not depend on the
                // selection count in a ZalrelioFrame.
                menuCorrCreateStar.setEnabled(true);
                menuCorrCreateChain.setEnabled(true);
                menuCorrCreateMatrix.setEnabled(true);
                menuCorrCreateMetric.setEnabled(true);
		menuCorrCorrMatrixTable.setEnabled(true);
		menuCorrAddCorrMatrix.setEnabled(false);
		menuCorrRemoveCorrMatrix.setEnabled(false);
		menuCorrEditCorrMatrix.setEnabled(false);
                
                menuCorrUncertaintyFactorTable.setEnabled(true);
                menuCorrAddUncertaintyFactor.setEnabled(false);
                menuCorrRemoveUncertaintyFactor.setEnabled(false);

	    }else if (topFrame instanceof JPrintableFrame) {
		JPrintableFrame pf = (JPrintableFrame) topFrame;

		menuCorrSetLinear.setEnabled(false);
		menuCorrSetLog.setEnabled(false);
		menuCorrSetRank.setEnabled(false);
                menuCorrAdjustBivariateCorr.setEnabled(false);
                menuCorrCreateStar.setEnabled(false);
                menuCorrCreateChain.setEnabled(false);
                menuCorrCreateMatrix.setEnabled(false);
                menuCorrCreateMetric.setEnabled(false);

		// Correlation matrix and uncertainty factor items use the 8xx codes. The table views are
		// always off outside a ZalrelioFrame, while add/remove/edit follow canCommand.
		menuCorrCorrMatrixTable.setEnabled(false);
		menuCorrAddCorrMatrix.setEnabled(pf.canCommand(802));
		menuCorrRemoveCorrMatrix.setEnabled(pf.canCommand(803));
		menuCorrEditCorrMatrix.setEnabled(pf.canCommand(804));
                
                menuCorrUncertaintyFactorTable.setEnabled(false);
                menuCorrAddUncertaintyFactor.setEnabled(pf.canCommand(812));
                menuCorrRemoveUncertaintyFactor.setEnabled(pf.canCommand(813));

	    }
	}else{
	    menuCorrSetLinear.setEnabled(false);
	    menuCorrSetLog.setEnabled(false);
	    menuCorrSetRank.setEnabled(false);
            menuCorrAdjustBivariateCorr.setEnabled(false);
            menuCorrCreateStar.setEnabled(false);
            menuCorrCreateChain.setEnabled(false);
            menuCorrCreateMatrix.setEnabled(false);
            menuCorrCreateMetric.setEnabled(false);

	    menuCorrCorrMatrixTable.setEnabled(false);
	    menuCorrAddCorrMatrix.setEnabled(false);
	    menuCorrRemoveCorrMatrix.setEnabled(false);
	    menuCorrEditCorrMatrix.setEnabled(false);
            
            menuCorrUncertaintyFactorTable.setEnabled(false);
            menuCorrAddUncertaintyFactor.setEnabled(false);
            menuCorrRemoveUncertaintyFactor.setEnabled(false);
	}
	}

    /**
     * Re-enables every Corr item when the menu closes. This list must cover the same items as
     * menuCorrSelected.
     */
    public void menuCorrDeselected(MenuEvent e) {
	    menuCorrSetLinear.setEnabled(true);
	    menuCorrSetLog.setEnabled(true);
	    menuCorrSetRank.setEnabled(true);
            menuCorrAdjustBivariateCorr.setEnabled(true);
            menuCorrCreateStar.setEnabled(true);
            menuCorrCreateChain.setEnabled(true);
            menuCorrCreateMatrix.setEnabled(true);
            menuCorrCreateMetric.setEnabled(true);

	    menuCorrCorrMatrixTable.setEnabled(true);
	    menuCorrAddCorrMatrix.setEnabled(true);
	    menuCorrRemoveCorrMatrix.setEnabled(true);
	    menuCorrEditCorrMatrix.setEnabled(true);
            
            menuCorrUncertaintyFactorTable.setEnabled(true);
            menuCorrAddUncertaintyFactor.setEnabled(true);
            menuCorrRemoveUncertaintyFactor.setEnabled(true);

	    repaint();
	}

    /**
     * Sets User items before the menu opens. A ZalrelioFrame enables variable and function tables
     * and linking a workbook, but not the add/remove/find items. Other printable frames use the
     * 5xx, 6xx and 7xx codes.
     */
    public void menuUserSelected(MenuEvent e) {
	JXFrame topFrame = getCurrentFrame();
	if(topFrame!= null){
	    if (topFrame instanceof ZalrelioFrame) {
		ZalrelioFrame rf = (ZalrelioFrame) topFrame;
		menuUserUserVariables.setEnabled(true);
		menuUserAddVariable.setEnabled(false);
		menuUserRemoveVariable.setEnabled(false);
		menuUserFindVarInNodes.setEnabled(false);
		menuUserFindVarInEdges.setEnabled(false);
                menuUserToggleOutOfBoundsErrors.setEnabled(true);
                // The label names the action the toggle will take, so it shows the opposite of the
                // current flag. When errors are signalled, it offers to ignore them.
                if (rf.getSignalArrayIndexErrorFlag())
                    menuUserToggleOutOfBoundsErrors.setText("Ignore out-of-bounds errors");
                else
                    menuUserToggleOutOfBoundsErrors.setText("Signal out-of-bounds errors");
                
		menuUserUserFunctions.setEnabled(true);
		menuUserAddFormula.setEnabled(false);
		menuUserRemoveFormula.setEnabled(false);
		menuUserFindFormulaInNodes.setEnabled(false);
		menuUserFindFormulaInEdges.setEnabled(false);

		menuUserLinkExcelWorkbook.setEnabled(true);
		// Unlinking and showing a workbook use canCommand even in a ZalrelioFrame, with the same
		// codes 702 and 703 as for other frames. These items depend on whether a workbook is
		// linked rather than on the selection.
		menuUserUnlinkExcelWorkbook.setEnabled(rf.canCommand(702));
		menuUserShowLinkedWorkbook.setEnabled(rf.canCommand(703));
		menuUserCreateLinkedNodes.setEnabled(false);
		menuUserCreateLinkedFunction.setEnabled(false);
	    }else if (topFrame instanceof JPrintableFrame) {
		JPrintableFrame pf = (JPrintableFrame) topFrame;
		menuUserUserVariables.setEnabled(pf.canCommand(501));
		menuUserAddVariable.setEnabled(pf.canCommand(502));
		menuUserRemoveVariable.setEnabled(pf.canCommand(503));
		menuUserFindVarInNodes.setEnabled(pf.canCommand(504));
		menuUserFindVarInEdges.setEnabled(pf.canCommand(505));
                // The out-of-bounds toggle reads a ZalrelioFrame flag, so it is off for any other
                // frame.
                menuUserToggleOutOfBoundsErrors.setEnabled(false);
                
		menuUserUserFunctions.setEnabled(pf.canCommand(601));
		menuUserAddFormula.setEnabled(pf.canCommand(602));
		menuUserRemoveFormula.setEnabled(pf.canCommand(603));
		menuUserFindFormulaInNodes.setEnabled(pf.canCommand(604));
		menuUserFindFormulaInEdges.setEnabled(pf.canCommand(605));

		menuUserLinkExcelWorkbook.setEnabled(pf.canCommand(701));
		menuUserUnlinkExcelWorkbook.setEnabled(pf.canCommand(702));
		menuUserShowLinkedWorkbook.setEnabled(pf.canCommand(703));
		menuUserCreateLinkedNodes.setEnabled(pf.canCommand(751));
		menuUserCreateLinkedFunction.setEnabled(pf.canCommand(761));
	    }
	}else{
	    menuUserUserVariables.setEnabled(false);
	    menuUserAddVariable.setEnabled(false);
	    menuUserRemoveVariable.setEnabled(false);
	    menuUserFindVarInNodes.setEnabled(false);
	    menuUserFindVarInEdges.setEnabled(false);
            menuUserToggleOutOfBoundsErrors.setEnabled(false);
            
	    menuUserUserFunctions.setEnabled(false);
	    menuUserAddFormula.setEnabled(false);
	    menuUserRemoveFormula.setEnabled(false);
	    menuUserFindFormulaInNodes.setEnabled(false);
	    menuUserFindFormulaInEdges.setEnabled(false);

	    menuUserLinkExcelWorkbook.setEnabled(false);
	    menuUserUnlinkExcelWorkbook.setEnabled(false);
	    menuUserShowLinkedWorkbook.setEnabled(false);
	    menuUserCreateLinkedNodes.setEnabled(false);
	    menuUserCreateLinkedFunction.setEnabled(false);
	}
    }
}
