package com.zalrelio.riskframes;
import com.zalrelio.toolbox.FileSelector;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.JXFrame;
import com.zalrelio.toolbox.RecentFileList;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public abstract class RiskApp extends JXApplication {
    public static boolean XLSX_SUPPORT = false;

    protected JMenu menuFile;
    protected JMenu menuOpenRecent;
    protected JMenu menuImport;
    protected JMenu menuExport;
    protected JMenuItem menuFileNew, menuFileOpen, menuFileClose, menuFileSave, menuFileSaveAs,
            menuImportTXT, menuImportXML, menuImportXLS, menuImportXLSX, menuFileMerge,
            menuFilePageSetup, menuFilePrint, menuFileProperties,
            menuExportXML, menuExportXLS, menuExportXLSX,
            menuExportSMM, menuExportTXT, menuExportHTM, menuExportPDF, menuExportEPS,
            menuExportSVG, menuExportGIF, menuExportJPG, menuExportPNG, menuExportWMF,
            menuFileExit;
    
    public void setupFileMenu() {
        menuFileNew = new JMenuItem("New");
        menuFileNew.setAccelerator(getAccelKeyStroke(KeyEvent.VK_N));
        menuFile.add(menuFileNew);
        
        menuFileOpen = new JMenuItem("Open...");
        menuFileOpen.setAccelerator(getAccelKeyStroke(KeyEvent.VK_O));
        menuFile.add(menuFileOpen);
        
        menuFile.add(menuOpenRecent);
        
        for (int i = 0; i < RecentFileList.FILE_COUNT(); ++i) {
            File recentFile = RecentFileList.GET_FILE_AT(i);
            JMenuItem menuRecentFileItem = new JMenuItem(recentFile.getName());
            menuRecentFileItem.setActionCommand(recentFile.getPath());
            menuOpenRecent.add(menuRecentFileItem);
            
            menuRecentFileItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    JMenuItem menuItem = (JMenuItem) e.getSource();
                    String path = menuItem.getActionCommand();
                    File file = new File(path);
                    RecentFileList.APPEND_PRIMARY_FILE(file);
                    String extension = FileSelector.getExtension(file);
                    if (extension.equals(DOC_EXT)) {
                        readDOCModel(file);
                    } else if (extension.equals("txt")) {
                        readTXTModel(file);
                    } else if (extension.equals("xls")) {
                        readXLSModel(file);
                    } else if (extension.equals("xlsx")) {
                        readXLSXModel(file);
                    } else if (extension.equals("xml")) {
                        readXMLModel(file);
                    } else {
                        RecentFileList.REMOVE_PRIMARY_FILE(file);
                    }
                }
            });
        }
        
        menuFileClose = new JMenuItem("Close");
        menuFileClose.setAccelerator(getAccelKeyStroke(KeyEvent.VK_W));
        menuFile.add(menuFileClose);
        menuFile.addSeparator();
        
        menuFileSave = new JMenuItem("Save");
        menuFileSave.setAccelerator(getAccelKeyStroke(KeyEvent.VK_S));
        menuFile.add(menuFileSave);
        
        menuFileSaveAs = new JMenuItem("Save As...");
        menuFileSaveAs.setAccelerator(getAccelKeyStroke(KeyEvent.VK_S, KeyEvent.SHIFT_MASK));
        menuFile.add(menuFileSaveAs);
        
        menuFile.addSeparator();
        menuFile.add(menuImport);
        
        menuImportTXT = new JMenuItem("TXT-file...");
        menuImport.add(menuImportTXT);

        menuImportXML = new JMenuItem("XML-file...");
        menuImport.add(menuImportXML);
        
        menuImportXLS = new JMenuItem("XLS-file...");
        menuImport.add(menuImportXLS);
        
        menuImportXLSX = new JMenuItem("XLSX-file...");
        if (XLSX_SUPPORT) {
            menuImport.add(menuImportXLSX);
        }
        
        menuFile.add(menuExport);
        
        menuExportXML = new JMenuItem("As XML-file...");
        menuExport.add(menuExportXML);

        menuExportXLS = new JMenuItem("As XLS-file...");
        menuExport.add(menuExportXLS);

        menuExportXLSX = new JMenuItem("As XLSX-file...");
        menuExport.add(menuExportXLSX);    
        
        menuExportSMM = new JMenuItem("As Zalrelio-file...");
        menuExport.add(menuExportSMM);
        
        menuExportTXT = new JMenuItem("As TXT-file...");
        menuExport.add(menuExportTXT);
        
        menuExportHTM = new JMenuItem("As HTML-file...");
        menuExport.add(menuExportHTM);
        
        menuExportPDF = new JMenuItem("As PDF-file...");
        menuExport.add(menuExportPDF);
        
        menuExportEPS = new JMenuItem("As EPS-file...");
        menuExport.add(menuExportEPS);
        
        menuExportSVG = new JMenuItem("As SVG-file...");
        menuExport.add(menuExportSVG);
        
        menuExportGIF = new JMenuItem("As GIF-file...");
        menuExport.add(menuExportGIF);
        
        menuExportJPG = new JMenuItem("As JPG-file...");
        menuExport.add(menuExportJPG);
        
        menuExportPNG = new JMenuItem("As PNG-file...");
        menuExport.add(menuExportPNG);
        
        menuExportWMF = new JMenuItem("As WMF-file...");
        menuExport.add(menuExportWMF);
        
        menuFileMerge = new JMenuItem("Merge...");
        menuFile.add(menuFileMerge);
        
        menuFile.addSeparator();

        menuFilePageSetup = new JMenuItem("Page Setup...");
        menuFile.add(menuFilePageSetup);
        
        menuFilePrint = new JMenuItem("Print...");
        menuFilePrint.setAccelerator(getAccelKeyStroke(KeyEvent.VK_P));
        menuFile.add(menuFilePrint);
        
        menuFileProperties = new JMenuItem("Properties...");
        menuFile.add(menuFileProperties);
        
        menuFileExit = new JMenuItem("Exit");
        if (CURRENT_OS != 3) {
            menuFile.addSeparator();

            menuFileExit.setAccelerator(getAccelKeyStroke(KeyEvent.VK_Q));
            menuFile.add(menuFileExit);
        }
        
        menuFile.addMenuListener(new MenuListener() {
            @Override
            public void menuSelected(MenuEvent e) {
                menuFileSelected(e);
            }
            
            @Override
            public void menuDeselected(MenuEvent e) {
                menuFileDeselected(e);
            }
            
            @Override
            public void menuCanceled(MenuEvent e) {
            }
        });
        
        menuFileNew.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                createNewDocumentFrame();
            }
        });

        menuFileOpen.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                File f = CHOOSE_INPUT_FILE(1000);
                if (f != null)
                    doHandleOpenFile(f);
            }
        });
        
        menuFileClose.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JXFrame topFrame = getCurrentFrame();
                if (topFrame != null) {
                    topFrame.closeJXFrame();
                }
            }
        });
        
        menuFileSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!appIsSaveEnabled()) {
                    JOptionPane.showMessageDialog(GET_APP(), "Saving is disabled in this version", "Sorry!", JOptionPane.ERROR_MESSAGE, null);
                } else {
                    RiskFrame topFrame = getCurrentRiskFrame();
                    if (topFrame != null)
                        topFrame.doSaveOrSaveAs();
                }
            }
        });
        
        menuFileSaveAs.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!appIsSaveEnabled()) {
                    JOptionPane.showMessageDialog(GET_APP(), "Saving is disabled in this version", "Sorry!", JOptionPane.ERROR_MESSAGE, null);
                } else {
                    RiskFrame topFrame = getCurrentRiskFrame();
                    if (topFrame != null)
                        topFrame.doSaveAs();
                }
            }
        });
        
        menuImportTXT.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                File f = CHOOSE_INPUT_FILE(1010);
                if (f != null)
                    doHandleOpenFile(f);
            }
        });
        
        menuImportXML.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                File f = CHOOSE_INPUT_FILE(1013);
                if (f != null)
                    doHandleOpenFile(f);
            }
        });
        
        menuImportXLS.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                File f = CHOOSE_INPUT_FILE(1012);
                if (f != null)
                    doHandleOpenFile(f);
            }
        });
        
        menuImportXLSX.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                File f = CHOOSE_INPUT_FILE(1022);
                if (f != null)
                    doHandleOpenFile(f);
            }
        });
        
        menuFileMerge.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                RiskFrame topFrame = getCurrentRiskFrame();
                if (topFrame == null) {
                    JOptionPane.showMessageDialog(null, "No document to merge anything into", "Error", JOptionPane.ERROR_MESSAGE, null);
                    return;
                }
                File f = CHOOSE_INPUT_FILE(1000);
                if (f == null) {
                    return;
                }
                String extension = FileSelector.getExtension(f);
                if (extension.equals(GET_FILE_EXT(1000))) {
                    readMergeModel(f, topFrame);
                } else {
                    JOptionPane.showMessageDialog(null, "The chosen file cannot be merged", "Error", JOptionPane.ERROR_MESSAGE, null);
                }
            }
        });
        
        menuFilePageSetup.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doPageSetup();
            }
        });
        
        menuFilePrint.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doPrint();
            }
        });
        
        menuFileProperties.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JInternalFrame topFrame = getCurrentFrame();
                if ((topFrame != null) && (topFrame instanceof RiskFrame)) {
                    ((RiskFrame) topFrame).doProperties();
                }
            }
        });

        menuExportXML.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!appIsSaveEnabled()) {
                    JOptionPane.showMessageDialog(GET_APP(), "XML-export is disabled in this version", "Sorry!", JOptionPane.ERROR_MESSAGE, null);
                } else {
                    RiskFrame topFrame = getCurrentRiskFrame();
                    if (topFrame != null)
                        topFrame.doXMLExportAs();
                }
            }
        });
        
        menuExportTXT.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doExportText();
            }
        });
        
        menuExportHTM.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doExportHtml();
            }
        });
        
        menuExportXLS.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doExportXls();
            }
        });

        menuExportXLSX.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doExportXlsx();
            }
        });
        
        menuExportSMM.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                RiskFrame topFrame = getCurrentRiskFrame();
                if (topFrame != null)
                    topFrame.doZalrelioExportAs();
            }
        });
        
        menuExportPDF.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doPDF();
            }
        });
        
        menuExportEPS.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doEPS();
            }
        });
        
        menuExportSVG.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doSVG();
            }
        });
        
        menuExportGIF.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doGIF();
            }
        });
        
        menuExportJPG.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doJPG();
            }
        });
        
        menuExportPNG.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doPNG();
            }
        });
        
        menuExportWMF.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doWMF();
            }
        });
        
        menuFileExit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doHandleQuit();
            }
        });
    }

    protected JMenu menuEdit = new JMenu("Edit");
    protected JMenu menuEditRegion = new JMenu("Region");
    protected JMenuItem menuEditUndo, menuEditRedo, menuEditCut, menuEditCopy, menuEditPaste, menuEditDelete, menuEditDuplicate, menuEditCopyTable;
    protected JCheckBoxMenuItem menuRegionNorway, menuRegionEngland;
    protected JMenuItem menuEditSelectAllNodes, menuEditSelectAllFolders, menuEditSelectAllEdges, menuEditSelectAll;
    
    protected JMenu menuLayout;
    protected JMenuItem menuLayoutToggleDynSelection, menuLayoutToggleGrid,
            menuLayoutAlignLeft, menuLayoutAlignRight, menuLayoutAlignTop, menuLayoutAlignBottom, menuLayoutAlignToGrid,
            menuLayoutDistrHorizontally, menuLayoutDistrVertically,
            menuLayoutShrinkGraph, menuLayoutGrowGraph, menuLayoutCleanUp;
    
    protected JCheckBoxMenuItem menuLayoutShowAllEdges, menuLayoutShowVisibleEdges, menuLayoutHideAllEdges;
    
    protected JMenu menuModel;
    protected JMenuItem menuModelParamTable, menuModelAddParam, menuModelRemoveParam, menuModelParamOptions;
    protected JMenuItem menuModelUncertGroups, menuModelAddUncertGroup, menuModelRemoveUncertGroup;
    protected JMenu menuStatistics, menuConvergence, menuCharts, menuTables;
    protected JMenuItem menuStatisticsSCurve, menuStatisticsHistogram, menuStatisticsSpikeplot, menuStatisticsDensityPlot;
    protected JMenuItem menuConvergenceMean, menuConvergenceStdev, menuConvergenceFract, menuStatisticsScatterPlot,
            menuStatisticsRegression, menuStatisticsChartStats,
            menuChartsLineChart, menuChartsHBarChart, menuChartsVBarChart, menuStatisticsSummaryStats,
            menuTablesSummary, menuTablesRawData, menuTablesCov, menuTablesCorr;
    
    protected JMenu menuWindow;
    protected JMenuItem menuWindowAboutApp, menuWindowCheckForUpdates;
    
    protected JMenu menuDebug;
    protected JMenuItem menuDebugClassInfo, menuDebugSaveVersionInfo, menuDebugOpenVersionInfo;
    protected JMenu menuHelp;
}
