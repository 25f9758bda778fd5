package com.zalrelio.riskframes;
import com.zalrelio.toolbox.AboutWindow;
import com.zalrelio.toolbox.FileSelector;
import com.zalrelio.toolbox.JPrintableFrame;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.JXFrame;
import com.zalrelio.toolbox.RecentFileList;
import com.zalrelio.toolbox.Supervisor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectStreamClass;
import java.io.PrintWriter;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.event.MenuEvent;
import no.lorlalor.graphs.GraphPosFinder;
import no.lorlalor.graphs.rendering.JGraphCanvas;

public abstract class RiskApp extends JXApplication {

    // DEBUG
	public static boolean LOG_ERRORS = false;
	// DEBUG ENDS

	protected JMenuItem menuFileClose;
	protected JMenuItem menuFileSave;
	protected JMenuItem menuFileSaveAs;
	protected JMenuItem menuFileMerge;
	protected JMenuItem menuFilePrint;
	protected JMenuItem menuFileProperties;

	protected JMenuItem menuExportXML;
	protected JMenuItem menuExportXLS;
	protected JMenuItem menuExportXLSX;
	protected JMenuItem menuExportSMM;
	protected JMenuItem menuExportTXT;
	protected JMenuItem menuExportHTM;
	protected JMenuItem menuExportPDF;
	protected JMenuItem menuExportEPS;

	protected JMenuItem menuExportGIF;
	protected JMenuItem menuExportJPG;
	protected JMenuItem menuExportPNG;
	protected JMenuItem menuExportWMF;

	protected JMenuItem menuEditUndo;
	protected JMenuItem menuEditRedo;
	protected JMenuItem menuEditCut;
	protected JMenuItem menuEditCopy;
	protected JMenuItem menuEditPaste;
	protected JMenuItem menuEditDelete;
	protected JMenuItem menuEditDuplicate;
	protected JMenuItem menuEditSelectAllNodes;
	protected JMenuItem menuEditSelectAllFolders;
	protected JMenuItem menuEditSelectAllEdges;
	protected JMenuItem menuEditSelectAll;


	protected JMenuItem menuLayoutToggleDynSelection;
	protected JMenuItem menuLayoutToggleGrid;
	protected JMenuItem menuLayoutAlignLeft;
	protected JMenuItem menuLayoutAlignRight;
	protected JMenuItem menuLayoutAlignTop;
	protected JMenuItem menuLayoutAlignBottom;
	protected JMenuItem menuLayoutAlignToGrid;
	protected JMenuItem menuLayoutDistrHorizontally;
	protected JMenuItem menuLayoutDistrVertically;
	protected JMenuItem menuLayoutShrinkGraph;
	protected JMenuItem menuLayoutGrowGraph;
	protected JMenuItem menuLayoutCleanUp;

	protected JMenuItem menuModelParamTable;
	protected JMenuItem menuModelAddParam;
	protected JMenuItem menuModelRemoveParam;
	protected JMenuItem menuModelParamOptions;
	protected JMenuItem menuModelUncertGroups;
	protected JMenuItem menuModelAddUncertGroup;
	protected JMenuItem menuModelRemoveUncertGroup;


	protected JMenuItem menuStatisticsSCurve;
	protected JMenuItem menuStatisticsHistogram;
	protected JMenuItem menuStatisticsSpikeplot;
	protected JMenuItem menuStatisticsDensityPlot;

	protected JMenuItem menuConvergenceMean;
	protected JMenuItem menuConvergenceStdev;
	protected JMenuItem menuConvergenceFract;
	protected JMenuItem menuStatisticsScatterPlot;
	protected JMenuItem menuStatisticsRegression;

	protected JMenuItem menuChartsLineChart;
	protected JMenuItem menuChartsHBarChart;
	protected JMenuItem menuChartsVBarChart;

	protected JMenuItem menuTablesSummary;
	protected JMenuItem menuTablesRawData;
	protected JMenuItem menuTablesCov;
	protected JMenuItem menuTablesCorr;

	public void menuFileDeselected(MenuEvent e) {
		menuFileClose.setEnabled(true);
		menuFileSave.setEnabled(true);
		menuFileSaveAs.setEnabled(true);
		menuFileMerge.setEnabled(true);
		menuFilePrint.setEnabled(true);
		menuFileProperties.setEnabled(true);
		menuExportXML.setEnabled(true);
		menuExportSMM.setEnabled(true);
		menuExportTXT.setEnabled(true);
		menuExportHTM.setEnabled(true);
                menuExportXLS.setEnabled(true);
		menuExportXLSX.setEnabled(true);
		menuExportPDF.setEnabled(true);
		menuExportGIF.setEnabled(true);
		menuExportJPG.setEnabled(true);
		menuExportPNG.setEnabled(true);
		menuExportEPS.setEnabled(true);
		menuExportWMF.setEnabled(true);
		repaint();
	}

	public void menuEditSelected(MenuEvent e) {
		JInternalFrame topFrame = getCurrentFrame();
		if (topFrame != null) {
			if (topFrame instanceof Supervisor) {
				Supervisor s = (Supervisor) topFrame;
				boolean canSelect = topFrame instanceof RiskFrame;
				menuEditUndo.setText(s.getUndoPresentationName());
				menuEditRedo.setText(s.getRedoPresentationName());
				menuEditUndo.setEnabled(s.canUndo());
				menuEditRedo.setEnabled(s.canRedo());
				menuEditCut.setEnabled(s.canCut());
				menuEditCopy.setEnabled(s.canCopy());
				menuEditPaste.setEnabled(s.canPaste());
				menuEditDelete.setEnabled(s.canDelete());
				menuEditDuplicate.setEnabled(s.canDuplicate());
				menuEditSelectAllNodes.setEnabled(canSelect);
				menuEditSelectAllFolders.setEnabled(canSelect);
				menuEditSelectAllEdges.setEnabled(canSelect);
				menuEditSelectAll.setEnabled(canSelect);
			}
		} else {
			menuEditUndo.setEnabled(false);
			menuEditRedo.setEnabled(false);
			menuEditCut.setEnabled(false);
			menuEditCopy.setEnabled(false);
			menuEditPaste.setEnabled(false);
			menuEditDelete.setEnabled(false);
			menuEditDuplicate.setEnabled(false);
			menuEditSelectAllNodes.setEnabled(false);
			menuEditSelectAllFolders.setEnabled(false);
			menuEditSelectAllEdges.setEnabled(false);

			menuEditSelectAll.setEnabled(false);
		}
	}

	public void menuEditDeselected(MenuEvent e) {
		menuEditUndo.setEnabled(true);
		menuEditRedo.setEnabled(true);
		menuEditCut.setEnabled(true);
		menuEditCopy.setEnabled(true);
		menuEditPaste.setEnabled(true);
		menuEditDelete.setEnabled(true);
		menuEditDuplicate.setEnabled(true);
		menuEditSelectAllNodes.setEnabled(true);
		menuEditSelectAllFolders.setEnabled(true);
		menuEditSelectAllEdges.setEnabled(true);
		menuEditSelectAll.setEnabled(true);
		repaint();
	}

	public void menuLayoutSelected(MenuEvent e) {
		JInternalFrame topFrame = getCurrentFrame();
		if (topFrame != null) {
			if (topFrame instanceof RiskFrame) {
				RiskFrame odf = (RiskFrame) topFrame;
				int sc = odf.getIconSelectionCount();
				menuLayoutAlignLeft.setEnabled(sc > 1);
				menuLayoutAlignRight.setEnabled(sc > 1);
				menuLayoutAlignTop.setEnabled(sc > 1);
				menuLayoutAlignBottom.setEnabled(sc > 1);
				menuLayoutAlignToGrid.setEnabled(sc > 0);
				menuLayoutDistrHorizontally.setEnabled(sc > 2);
				menuLayoutDistrVertically.setEnabled(sc > 2);
				menuLayoutShrinkGraph.setEnabled(sc > 1);
				menuLayoutGrowGraph.setEnabled(sc > 1);
				menuLayoutCleanUp.setEnabled(true);
			} else {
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
		} else {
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

	public void menuLayoutToggleDynSelectionActionPerformed(ActionEvent e) {
		JGraphCanvas.TOGGLE_DYNAMIC_SELECTION();
		if (JGraphCanvas.GET_DYNAMIC_SELECTION())	menuLayoutToggleDynSelection.setText("Turn Dynamic Selection Off");
		else					menuLayoutToggleDynSelection.setText("Turn Dynamic Selection On");
	}

	public void menuLayoutToggleGridActionPerformed(ActionEvent e) {
		GraphPosFinder.TOGGLE_GRID_FLAG();
		if (GraphPosFinder.GET_GRID_FLAG())	menuLayoutToggleGrid.setText("Turn Grid Off");
		else					menuLayoutToggleGrid.setText("Turn Grid On");
	}

	public void menuModelSelected(MenuEvent e) {
		JXFrame topFrame = getCurrentFrame();
		if (topFrame != null) {
			if (topFrame instanceof RiskFrame) {
				menuModelParamTable.setEnabled(true);
				menuModelAddParam.setEnabled(false);
				menuModelRemoveParam.setEnabled(false);
				menuModelRemoveParam.setEnabled(false);
				menuModelParamOptions.setEnabled(true);
				menuModelUncertGroups.setEnabled(true);
				menuModelAddUncertGroup.setEnabled(false);
				menuModelRemoveUncertGroup.setEnabled(false);
			} else if (topFrame instanceof JPrintableFrame) {
				JPrintableFrame pf = (JPrintableFrame) topFrame;
				menuModelParamTable.setEnabled(pf.canCommand(3001));
				menuModelAddParam.setEnabled(pf.canCommand(3002));
				menuModelRemoveParam.setEnabled(pf.canCommand(3003));
				menuModelParamOptions.setEnabled(pf.canCommand(3006));
				menuModelUncertGroups.setEnabled(pf.canCommand(4001));
				menuModelAddUncertGroup.setEnabled(pf.canCommand(4002));
				menuModelRemoveUncertGroup.setEnabled(pf.canCommand(4003));
			}
		} else {
			menuModelParamTable.setEnabled(false);
			menuModelAddParam.setEnabled(false);
			menuModelRemoveParam.setEnabled(false);
			menuModelParamOptions.setEnabled(false);
			menuModelUncertGroups.setEnabled(false);
			menuModelAddUncertGroup.setEnabled(false);
			menuModelRemoveUncertGroup.setEnabled(false);
		}
	}

	public void menuModelDeselected(MenuEvent e) {
		menuModelParamTable.setEnabled(true);
		menuModelAddParam.setEnabled(true);
		menuModelRemoveParam.setEnabled(true);
		menuModelParamOptions.setEnabled(true);
		menuModelUncertGroups.setEnabled(true);
		menuModelAddUncertGroup.setEnabled(true);
		menuModelRemoveUncertGroup.setEnabled(true);
		repaint();
	}

	public void menuStatisticsSelected(MenuEvent e) {
		JInternalFrame topFrame = getCurrentFrame();
		if (topFrame != null) {
			if (topFrame instanceof RiskFrame) {
				RiskFrame rf = (RiskFrame) topFrame;
				int sc = rf.getIconSelectionCount();
				menuStatisticsSCurve.setEnabled(sc > 0);
				menuStatisticsHistogram.setEnabled(sc > 0);
				menuStatisticsSpikeplot.setEnabled(sc > 0);
				menuStatisticsDensityPlot.setEnabled(sc > 0);
				menuStatisticsScatterPlot.setEnabled(sc == 2);
				menuStatisticsRegression.setEnabled(sc == 2);
			} else if (topFrame instanceof JPrintableFrame) {
				menuStatisticsSCurve.setEnabled(false);
				menuStatisticsHistogram.setEnabled(false);
				menuStatisticsSpikeplot.setEnabled(false);
				menuStatisticsDensityPlot.setEnabled(false);
				menuStatisticsScatterPlot.setEnabled(false);
				menuStatisticsRegression.setEnabled(false);
			}
		} else {
			menuStatisticsSCurve.setEnabled(false);
			menuStatisticsHistogram.setEnabled(false);
			menuStatisticsSpikeplot.setEnabled(false);
			menuStatisticsDensityPlot.setEnabled(false);
			menuStatisticsScatterPlot.setEnabled(false);
			menuStatisticsRegression.setEnabled(false);
		}
	}

	public void menuStatisticsDeselected(MenuEvent e) {
		menuStatisticsSCurve.setEnabled(true);
		menuStatisticsHistogram.setEnabled(true);
		menuStatisticsSpikeplot.setEnabled(true);
		menuStatisticsDensityPlot.setEnabled(true);
		menuStatisticsScatterPlot.setEnabled(true);
		menuStatisticsRegression.setEnabled(true);
		repaint();
	}

	public void menuConvergenceSelected(MenuEvent e) {
		JInternalFrame topFrame = getCurrentFrame();
		if (topFrame != null) {
			if (topFrame instanceof RiskFrame) {
				RiskFrame rf = (RiskFrame) topFrame;
				int sc = rf.getIconSelectionCount();
				menuConvergenceMean.setEnabled(sc > 0);
				menuConvergenceStdev.setEnabled(sc > 0);
				menuConvergenceFract.setEnabled(sc > 0);
			} else if (topFrame instanceof JPrintableFrame) {
				menuConvergenceMean.setEnabled(false);
				menuConvergenceStdev.setEnabled(false);
				menuConvergenceFract.setEnabled(false);
			}
		} else {
			menuConvergenceMean.setEnabled(false);
			menuConvergenceStdev.setEnabled(false);
			menuConvergenceFract.setEnabled(false);
		}
	}

	public void menuConvergenceDeselected(MenuEvent e) {
		menuConvergenceMean.setEnabled(true);
		menuConvergenceStdev.setEnabled(true);
		menuConvergenceFract.setEnabled(true);
	}

	public void menuChartsSelected(MenuEvent e) {
		JInternalFrame topFrame = getCurrentFrame();
		if (topFrame != null) {
			if (topFrame instanceof RiskFrame) {
				RiskFrame rf = (RiskFrame) topFrame;
				int sc = rf.getIconSelectionCount();
				menuChartsLineChart.setEnabled(sc > 1);
				menuChartsHBarChart.setEnabled(sc > 0);
				menuChartsVBarChart.setEnabled(sc > 0);
			} else if (topFrame instanceof JPrintableFrame) {
				menuChartsLineChart.setEnabled(false);
				menuChartsHBarChart.setEnabled(false);
				menuChartsVBarChart.setEnabled(false);
			}
		} else {
			menuChartsLineChart.setEnabled(false);
			menuChartsHBarChart.setEnabled(false);
			menuChartsVBarChart.setEnabled(false);
		}
	}

	public void menuChartsDeselected(MenuEvent e) {
		menuChartsLineChart.setEnabled(true);
		menuChartsHBarChart.setEnabled(true);
		menuChartsVBarChart.setEnabled(true);
	}

	public void menuTablesSelected(MenuEvent e) {
		JInternalFrame topFrame = getCurrentFrame();
		if (topFrame != null) {
			if (topFrame instanceof RiskFrame) {
				RiskFrame rf = (RiskFrame) topFrame;
				int sc = rf.getIconSelectionCount();
				menuTablesSummary.setEnabled(sc > 0);
				menuTablesRawData.setEnabled(sc > 0);
				menuTablesCov.setEnabled(sc > 1);
				menuTablesCorr.setEnabled(sc > 1);
			} else if (topFrame instanceof JPrintableFrame) {
				menuTablesSummary.setEnabled(false);
				menuTablesRawData.setEnabled(false);
				menuTablesCov.setEnabled(false);
				menuTablesCorr.setEnabled(false);
			}
		} else {
			menuTablesSummary.setEnabled(false);
			menuTablesRawData.setEnabled(false);
			menuTablesCov.setEnabled(false);
			menuTablesCorr.setEnabled(false);
		}
	}

	public void menuTablesDeselected(MenuEvent e) {
		menuTablesSummary.setEnabled(true);
		menuTablesRawData.setEnabled(true);
		menuTablesCov.setEnabled(true);
		menuTablesCorr.setEnabled(true);
	}

	public void menuWindowSelected(MenuEvent e) {
		JInternalFrame topFrame = getCurrentFrame();
		if (topFrame != null) {
			if (topFrame instanceof RiskFrame) {
				RiskFrame frame = (RiskFrame) topFrame;
			}
		}
	}

	public void menuWindowDeselected(MenuEvent e) {
		repaint();
	}


	@Override
	public void doHandleOpenFile(File f) {
		String extension = FileSelector.getExtension(f);
		if (extension.equals(DOC_EXT))	readDOCModel(f);
		else
		if (extension.equals("txt"))	readTXTModel(f);
		else
		if (extension.equals("xls"))	readXLSModel(f);
		else
		if (extension.equals("xlsx"))	readXLSXModel(f);
		else
		if (extension.equals("xml"))	readXMLModel(f);
		else
			JOptionPane.showMessageDialog(GET_APP(), "Unknown file type", "Error", JOptionPane.ERROR_MESSAGE, null);
	}

	public void updateUserCategory() {
		String userMessage = AboutWindow.GET_USER_MESSAGE();
		if (userMessage.equals("0"))		USER_CATEGORY = 0;
		else
		if (userMessage.equals("terramar"))	USER_CATEGORY = 100;
		else
		if (userMessage.equals("client"))	USER_CATEGORY = 200;
		else
		if (userMessage.equals("uio"))		USER_CATEGORY = 300;
		else
		if (userMessage.equals("hrc"))		USER_CATEGORY = 400;
		else
		if (userMessage.equals("debug"))	USER_CATEGORY = 500;
		else
		if (userMessage.equals("log"))		LOG_ERRORS = true;
		else
		if (userMessage.equals("unlog"))	LOG_ERRORS = false;
	}

	public void doClassInfo() {
		PrintWriter suidWriter;
		try {
			File javaFile = FileSelector.chooseOutputFile(this, "java", null, "Java source file", "Save class info as", RecentFileList.GET_LAST_SECONDARY_FILE("java"));
			if (javaFile == null)	return;
			suidWriter = new PrintWriter(new FileOutputStream(javaFile));
		} catch (IOException ex) {
			lprintStackTrace(ex);
			JOptionPane.showMessageDialog(null, getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
			return;
		}

		printSUID(suidWriter, "com.zalrelio.objects.NumberNode");
		printSUID(suidWriter, "com.zalrelio.objects.SuperNode");
		printSUID(suidWriter, "com.zalrelio.objects.StochNode");
		printSUID(suidWriter, "com.zalrelio.objects.FStochNode");
		printSUID(suidWriter, "com.zalrelio.objects.DStochNode");
		printSUID(suidWriter, "com.zalrelio.objects.StochEdge");
		suidWriter.println("");

		suidWriter.close();
	}

	private void printSUID(PrintWriter suidWriter, String className) {
		if (className != null) {
			try {
				ObjectStreamClass osc = ObjectStreamClass.lookup(Class.forName (className));
				long suid = osc.getSerialVersionUID();
				suidWriter.print(className + ": ");
				suidWriter.println("private static final long serialVersionUID = " + suid + "L;");
			}
			catch (Exception ex) {
				suidWriter.println(className + ": SUID = ???");
			}
		}
	}

}
