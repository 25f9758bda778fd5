import com.zalrelio.toolbox.JXApplication;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Extends JXApplication and adds the Model menu with its Find and Transform submenus. Every menu
 * item is kept as a field so other code in this class, such as the menu listeners, can reach the
 * same instances after setup.
 */
public class ZalrelioApp extends JXApplication {
    
    // "Model" menu
    JMenu menuModel;
    // "Model | Find" menu
    JMenu menuFind;
    // "Model | Transform" menu
    JMenu menuTransform;
    // "Model" menu items
    JMenuItem menuModelNodeTableEntries, menuModelNodeTable;
    JMenuItem menuModelEdgeTableEntries, menuModelEdgeTable;
    JMenuItem menuModelNodeTitleKey;
    // Find submenu items
    JMenuItem menuFindNodes, menuFindEdges;
    JMenuItem menuFindPreds, menuFindSuccs;
    JMenuItem menuFindOrphans, menuFindExternals;
    // Transform submenu items
    JMenuItem menuTransformCenter, menuTransformStandardize;
    JMenuItem menuTransformCustStandardize;
    JMenuItem menuTransformForwardCumMean, menuTransformBackwardCumMean;
    JMenuItem menuTransformCustomUnivariate, menuTransformCustomMultivariate;
    JMenuItem menuTransformFilterUnivariate, menuTransformFilterMultivariate;
    JMenuItem menuTransformDeleteMissing, menuTransformMerge;
    JMenuItem menuTransformMovingsample, menuTransformDownsample, menuTransformUpsample, menuTransformDatesample;
    JMenuItem menuTransformSortAscending, menuTransformSortDescending;
    JMenuItem menuTransformUseScript;
    // "Model" menu items, cont.
    JMenuItem menuModelSimulationOptions;
    JMenuItem menuModelCaseTable;
    JMenuItem menuModelAddCase, menuModelRemoveCase;
    JMenuItem menuModelParamTable;
    JMenuItem menuModelAddParam, menuModelRemoveParam;
    JMenuItem menuModelFindParInNodes, menuModelFindParInEdges;
    JMenuItem menuModelParamOptions;
    JMenuItem menuModelUncertGroups;
    JMenuItem menuModelAddUncertGroup, menuModelRemoveUncertGroup;
    
    
    // -- set up the "Model" menu and add it to the menu bar
    public void setupModelMenu(JMenuBar menuBar) {
        
        // -- "Model" menu
        menuModel = new JMenu("Model");
        
        menuModelNodeTableEntries = new JMenuItem("Set Node Table Entries...");
        menuModel.add(menuModelNodeTableEntries);
        menuModelNodeTable = new JMenuItem("Node Table");
        menuModel.add(menuModelNodeTable);
        menuModelEdgeTableEntries = new JMenuItem("Set Edge Table Entries...");
        menuModel.add(menuModelEdgeTableEntries);
        menuModelEdgeTable = new JMenuItem("Edge Table");
        menuModel.add(menuModelEdgeTable);

        menuModelNodeTitleKey = new JMenuItem("Set Node Titles and Tooltips...");
        menuModel.add(menuModelNodeTitleKey);
        
        menuModel.addSeparator();
        
        // Add the Find submenu
        menuFind = new JMenu("Find");
        menuModel.add(menuFind);
        
        menuFindNodes = new JMenuItem("Nodes...");
        // Find Nodes and Find Edges share the F key and differ only by Shift. Any new accelerator
        // on F in another menu has to avoid both combinations.
        menuFindNodes.setAccelerator( getAccelKeyStroke(KeyEvent.VK_F));
        menuFind.add(menuFindNodes);
        menuFindEdges = new JMenuItem("Edges...");
        menuFindEdges.setAccelerator( getAccelKeyStroke(KeyEvent.VK_F, Event.SHIFT_MASK));
        menuFind.add(menuFindEdges);
        menuFind.addSeparator();
        menuFindPreds = new JMenuItem("Predecessors...");
        menuFind.add(menuFindPreds);
        menuFindSuccs = new JMenuItem("Successors...");
        menuFind.add(menuFindSuccs);
        menuFind.addSeparator();
        menuFindOrphans = new JMenuItem("Orphan Aliases...");
        menuFind.add(menuFindOrphans);
        menuFindExternals = new JMenuItem("External Aliases...");
        menuFind.add(menuFindExternals);
        
        // Add the Transform submenu
        menuTransform = new JMenu("Transform");
        menuModel.add(menuTransform);

        menuTransformCenter = new JMenuItem("Center");
        menuTransform.add(menuTransformCenter);
        menuTransformStandardize = new JMenuItem("Standardize");
        menuTransform.add(menuTransformStandardize);
        menuTransformCustStandardize = new JMenuItem("Custom standardize...");
        menuTransform.add(menuTransformCustStandardize);
        menuTransform.addSeparator();
        menuTransformForwardCumMean = new JMenuItem("Forward cumul. mean");
        menuTransform.add(menuTransformForwardCumMean);
        menuTransformBackwardCumMean = new JMenuItem("Backward cumul. mean");
        menuTransform.add(menuTransformBackwardCumMean);
        menuTransform.addSeparator();
        menuTransformCustomUnivariate = new JMenuItem("Custom univariate...");
        menuTransform.add(menuTransformCustomUnivariate);
        menuTransformCustomMultivariate = new JMenuItem("Custom multivariate...");
        menuTransform.add(menuTransformCustomMultivariate);
        menuTransform.addSeparator();
        menuTransformFilterUnivariate = new JMenuItem("Filter univariate...");
        menuTransform.add(menuTransformFilterUnivariate);
        menuTransformFilterMultivariate = new JMenuItem("Filter multivariate...");
        menuTransform.add(menuTransformFilterMultivariate);
        menuTransform.addSeparator();
        menuTransformDeleteMissing = new JMenuItem("Delete missing values");
        menuTransform.add(menuTransformDeleteMissing);
        menuTransformMerge = new JMenuItem("Merge");
        menuTransform.add(menuTransformMerge);
        menuTransformMovingsample = new JMenuItem("Moving sample...");
        menuTransform.add(menuTransformMovingsample);
        menuTransformDownsample = new JMenuItem("Downsample...");
        menuTransform.add(menuTransformDownsample);
        menuTransformUpsample = new JMenuItem("Upsample...");
        menuTransform.add(menuTransformUpsample);
        menuTransformDatesample = new JMenuItem("Date sample...");
        menuTransform.add(menuTransformDatesample);
        menuTransform.addSeparator();
        menuTransformSortAscending = new JMenuItem("Sort ascending");
        menuTransform.add(menuTransformSortAscending);
        menuTransformSortDescending = new JMenuItem("Sort descending");
        menuTransform.add(menuTransformSortDescending);
        menuTransform.addSeparator();
        menuTransformUseScript = new JMenuItem("Use script...");
        menuTransform.add(menuTransformUseScript);
        
        // more of the Model menu
        menuModelSimulationOptions = new JMenuItem("Simulation Options...");
        menuModel.add(menuModelSimulationOptions);
        menuModel.addSeparator();
        
        menuModelCaseTable = new JMenuItem("Case Table");
        // Case Table and Parameter Table use the Alt mask rather than a plain accelerator. C and P
        // with the plain accelerator are left free for other menus.
        menuModelCaseTable.setAccelerator(getAccelKeyStroke(KeyEvent.VK_C, Event.ALT_MASK));
        menuModel.add(menuModelCaseTable);
        menuModelAddCase = new JMenuItem("Add Case");
        menuModel.add(menuModelAddCase);
        menuModelRemoveCase = new JMenuItem("Remove Case");
        menuModel.add(menuModelRemoveCase);
        menuModel.addSeparator();
        
        menuModelParamTable = new JMenuItem("Parameter Table");
        menuModelParamTable.setAccelerator(getAccelKeyStroke(KeyEvent.VK_P, Event.ALT_MASK));
        menuModel.add(menuModelParamTable);
        menuModelAddParam = new JMenuItem("Add Parameter");
        menuModel.add(menuModelAddParam);
        menuModelRemoveParam = new JMenuItem("Remove Parameter");
        menuModel.add(menuModelRemoveParam);
        menuModelFindParInNodes = new JMenuItem("Find Parameter in Nodes...");
        menuModel.add(menuModelFindParInNodes);
        menuModelFindParInEdges = new JMenuItem("Find Parameter in Edges...");
        menuModel.add(menuModelFindParInEdges);
        menuModelParamOptions = new JMenuItem("Set parameter options...");
        menuModel.add(menuModelParamOptions);
        menuModel.addSeparator();
        
        menuModelUncertGroups = new JMenuItem("Uncertainty Groups...");
        menuModel.add(menuModelUncertGroups);
        menuModelAddUncertGroup = new JMenuItem("Add Unc. Group");
        menuModel.add(menuModelAddUncertGroup);
        menuModelRemoveUncertGroup = new JMenuItem("Remove Unc. Group");
        menuModel.add(menuModelRemoveUncertGroup);
        
        // The menu joins the bar before any listener is attached. Nothing here depends on that
        // order, since listeners only fire on user action, which comes after setup has finished.
        menuBar.add(menuModel);
        
        // attach listeners to menu items
        menuModel.addMenuListener( new MenuListener() {
            public void menuSelected(MenuEvent e) {
                menuModelSelected(e);
            }
            public void menuDeselected(MenuEvent e) {
                menuModelDeselected(e);
            }
            public void menuCanceled(MenuEvent e) {}
        });
        
        menuModelNodeTableEntries.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Setting node table entries is a static call and does not look up a current
                // frame. It therefore runs even when no ZalrelioFrame is open.
                RiskNodeTableFrame.SELECT_NODE_TABLE_ENTRIES();
            }
        });
        menuModelNodeTable.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The node table acts on the current ZalrelioFrame. When no such frame exists the
                // click does nothing, with no message to the user.
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if (topFrame != null)
                    topFrame.menuModelNodeTableActionPerformed(e);
            }
        });
        menuModelEdgeTableEntries.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                RiskEdgeTableFrame.SELECT_EDGE_TABLE_ENTRIES();
            }
        });
        menuModelEdgeTable.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if (topFrame != null)
                    topFrame.menuModelEdgeTableActionPerformed(e);
            }
        });
        menuModelNodeTitleKey.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The dialog is shown first and the frame is repainted afterward, so new titles
                // and tooltips appear at once. Reversing the order would paint the old titles. The
                // repaint is skipped when no current frame exists.
                AWTIconTitleKeyDLOG.showAWTIconTitleKeyDLOG();
                ZalrelioFrame cFrame = getCurrentZalrelioFrame();
                if (cFrame != null)
                    cFrame.repaint();
            }
        });
        
        // Find commands
        menuFindNodes.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The Find items dispatch through doCommand with numeric codes grouped by tens.
                // These are 101 and 102 for nodes and edges, 111 and 112 for predecessors and
                // successors, and 121 and 122 for orphan and external aliases. The meaning of each
                // code lives in doCommand, so a renumbering here must match it there.
                doCommand(101);
            }
        });
        menuFindEdges.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doCommand(102);
            }
        });
        menuFindPreds.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doCommand(111);
            }
        });
        menuFindSuccs.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doCommand(112);
            }
        });
        menuFindOrphans.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doCommand(121);
            }
        });
        menuFindExternals.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doCommand(122);
            }
        });
        
        // Every Transform item follows the same rule: fetch the current frame and call its
        // doTransform method only if that frame is not null. With no frame the command is silently
        // ignored.
        menuTransformCenter.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if (topFrame != null)
                    topFrame.doTransformCenter();
            }
        });
        menuTransformStandardize.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if (topFrame != null)
                    topFrame.doTransformStandardize();
            }
        });
        menuTransformCustStandardize.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if (topFrame != null)
                    topFrame.doTransformCustStandardize();
            }
        });
        menuTransformForwardCumMean.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if (topFrame != null)
                    topFrame.doTransformForwardCumMean();
            }
        });
        menuTransformBackwardCumMean.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if (topFrame != null)
                    topFrame.doTransformBackwardCumMean();
            }
        });
        menuTransformCustomUnivariate.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if (topFrame != null)
                    topFrame.doTransformCustomUnivariate();
            }
        });
        menuTransformCustomMultivariate.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if (topFrame != null)
                    topFrame.doTransformCustomMultivariate();
            }
        });
        menuTransformFilterUnivariate.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if (topFrame != null)
                    topFrame.doTransformFilterUnivariate();
            }
        });
        menuTransformFilterMultivariate.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if (topFrame != null)
                    topFrame.doTransformFilterMultivariate();
            }
        });
        menuTransformDeleteMissing.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if (topFrame != null)
                    topFrame.doTransformDeleteMissing();
            }
        });
        menuTransformMerge.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if (topFrame != null)
                    topFrame.doTransformMerge();
            }
        });
        menuTransformMovingsample.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if (topFrame != null)
                    topFrame.doTransformMovingsample();
            }
        });
        menuTransformDownsample.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if (topFrame != null)
                    topFrame.doTransformDownsample();
            }
        });
        menuTransformUpsample.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if (topFrame != null)
                    topFrame.doTransformUpsample();
            }
        });
        menuTransformDatesample.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if (topFrame != null)
                    topFrame.doTransformDatesample();
            }
        });
        menuTransformSortAscending.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if (topFrame != null)
                    topFrame.doTransformSortAscending();
            }
        });
        menuTransformSortDescending.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if (topFrame != null)
                    topFrame.doTransformSortDescending();
            }
        });
        menuTransformUseScript.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if (topFrame != null)
                    topFrame.doTransformUseScript();
            }
        });
        
        menuModelSimulationOptions.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Simulation options open through a static dialog call that does not depend on any
                // frame being open.
                SimulationOptionDLOG.showSimulationOptionDLOG();
            } } );
        
        // Case commands
        menuModelCaseTable.addActionListener( new ActionListener() {

        public void actionPerformed(ActionEvent e) {
	    // Case commands use the 200 range: 201 for the table, 202 for add and 203 for remove.
	    // Parameter commands use 301 to 306 and uncertainty groups use 401 to 403, following the
	    // same pattern of one hundred per group.
	    doCommand(201);
        }
        });
        
        menuModelAddCase.addActionListener( new ActionListener() {

        public void actionPerformed(ActionEvent e) {
	    doCommand(202);
        }
        });
        
        menuModelRemoveCase.addActionListener( new ActionListener() {

        public void actionPerformed(ActionEvent e) {
	    doCommand(203);
        }
        });
        
        
        
        // Parameter commands
        menuModelParamTable.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
	        doCommand(301);
            }
        });
        
        menuModelAddParam.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
	        doCommand(302);
            }
        });
        
        menuModelRemoveParam.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
	        doCommand(303);
            }
        });
        
        menuModelFindParInNodes.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
	        doCommand(304);
            }
        });
        
        menuModelFindParInEdges.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
	        doCommand(305);
            }
        });
        
        menuModelParamOptions.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
	        doCommand(306);
            }
        });
        
        // Uncertainty group commands
        menuModelUncertGroups.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
	        doCommand(401);
            }
        });
        
        menuModelAddUncertGroup.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
	        doCommand(402);
            }
        });
        
        menuModelRemoveUncertGroup.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
	        doCommand(403);
            }
        });
        
    } // end of setupModelMenu
    
} // end of ZalrelioApp
