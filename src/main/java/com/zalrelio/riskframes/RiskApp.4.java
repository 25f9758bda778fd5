package com.zalrelio.riskframes;
import com.zalrelio.text.FormatUtils;
import com.zalrelio.toolbox.JXApplication;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import no.lorlalor.graphs.GraphPosFinder;
import no.lorlalor.graphs.rendering.AWTEdge;
import no.lorlalor.graphs.rendering.JGraphCanvas;
import no.lorlalor.loc.LUtil;

public abstract class RiskApp extends JXApplication {

  // menus
  protected JMenu menuEdit = new JMenu("Edit"),
		menuEditRegion = new JMenu("Region");
  protected JMenuItem menuEditUndo,
		menuEditRedo,
		menuEditCut,
		menuEditCopy,
		menuEditPaste,
		menuEditDelete,
		menuEditDuplicate,
		menuEditCopyTable;
  protected JCheckBoxMenuItem menuRegionNorway, menuRegionEngland;
  protected JMenuItem menuEditSelectAllNodes,
		menuEditSelectAllFolders,
		menuEditSelectAllEdges,
		menuEditSelectAll;
  protected JMenu menuLayout;
  protected JMenuItem menuLayoutToggleDynSelection,
		menuLayoutToggleGrid,
		menuLayoutAlignLeft,
		menuLayoutAlignRight,
		menuLayoutAlignTop,
		menuLayoutAlignBottom,
		menuLayoutAlignToGrid,
		menuLayoutDistrHorizontally,
		menuLayoutDistrVertically,
		menuLayoutShrinkGraph,
		menuLayoutGrowGraph,
		menuLayoutCleanUp;
  protected JCheckBoxMenuItem menuLayoutShowAllEdges,
		menuLayoutShowVisibleEdges,
		menuLayoutHideAllEdges;
  protected JMenu menuModel;
  protected JMenuItem menuModelParamTable,
		menuModelAddParam,
		menuModelRemoveParam,
		menuModelParamOptions,
		menuModelUncertGroups,
		menuModelAddUncertGroup,
		menuModelRemoveUncertGroup;

  public void setupEditMenu() {
    // edit menu:
    // --------------------------------------------------------------------
    menuEditUndo = new JMenuItem("Undo");
    menuEditUndo.setAccelerator(getAccelKeyStroke(KeyEvent.VK_Z));
    menuEdit.add(menuEditUndo);
    menuEditRedo = new JMenuItem("Redo");
    menuEditRedo.setAccelerator(getAccelKeyStroke(KeyEvent.VK_Y));
    menuEdit.add(menuEditRedo);
    menuEdit.addSeparator();
    menuEditCut = new JMenuItem("Cut");
    menuEditCut.setAccelerator(getAccelKeyStroke(KeyEvent.VK_X));
    menuEdit.add(menuEditCut);
    menuEditCopy = new JMenuItem("Copy");
    menuEditCopy.setAccelerator(getAccelKeyStroke(KeyEvent.VK_C));
    menuEdit.add(menuEditCopy);
    menuEditPaste = new JMenuItem("Paste");
    menuEditPaste.setAccelerator(getAccelKeyStroke(KeyEvent.VK_V));
    menuEdit.add(menuEditPaste);
    menuEditDelete = new JMenuItem("Delete");
    if(CURRENT_OS == 3) {
      menuEditDelete.setAccelerator(getAccelKeyStroke(KeyEvent.VK_DELETE));
    } else {
      menuEditDelete.setAccelerator(
		KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
    }
    menuEdit.add(menuEditDelete);
    menuEditDuplicate = new JMenuItem("Duplicate");
    menuEditDuplicate.setAccelerator(getAccelKeyStroke(KeyEvent.VK_D));
    menuEdit.add(menuEditDuplicate);
    menuEditCopyTable = new JMenuItem("Copy Table");
    menuEditCopyTable.setAccelerator(getAccelKeyStroke(KeyEvent.VK_C,
	KeyEvent.SHIFT_MASK));
    menuEdit.add(menuEditCopyTable);
    menuEdit.addSeparator();

    menuEdit.add(menuEditRegion);
    menuRegionNorway = new JCheckBoxMenuItem("Norway");
    menuEditRegion.add(menuRegionNorway);
    menuRegionEngland = new JCheckBoxMenuItem("England");
    menuEditRegion.add(menuRegionEngland);
    if(LUtil.getCurrentLanguage().equals("en")) {
      menuRegionNorway.setState(false);
      menuRegionEngland.setState(true);
    } else {
      menuRegionNorway.setState(true);
      menuRegionEngland.setState(false);
    }
    menuEdit.addSeparator();

    menuEditSelectAllNodes = new JMenuItem("Select All Nodes");
    menuEditSelectAllNodes.setAccelerator(getAccelKeyStroke(
	KeyEvent.VK_A, KeyEvent.SHIFT_MASK));
    menuEdit.add(menuEditSelectAllNodes);
    menuEditSelectAllFolders = new JMenuItem("Select All Folders");
    menuEdit.add(menuEditSelectAllFolders);
    menuEditSelectAllEdges = new JMenuItem("Select All Edges");
    menuEditSelectAllEdges.setAccelerator(getAccelKeyStroke(
	KeyEvent.VK_A, KeyEvent.ALT_MASK));
    menuEdit.add(menuEditSelectAllEdges);
    menuEditSelectAll = new JMenuItem("Select All");
    menuEditSelectAll.setAccelerator(getAccelKeyStroke(KeyEvent.VK_A));
    menuEdit.add(menuEditSelectAll);

    // edit listeners:
    menuEdit.addMenuListener(new MenuListener() {
      public void menuSelected(MenuEvent e) { menuEditSelected(e); }
      public void menuDeselected(MenuEvent e) { menuEditDeselected(e); }
      public void menuCanceled(MenuEvent e) {}
    });
    menuEditUndo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { doUndo(); }
    });
    menuEditRedo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { doRedo(); }
    });
    menuEditCut.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { doCut(); }
    });
    menuEditCopy.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { doCopy(); }
    });
    menuEditPaste.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { doPaste(); }
    });
    menuEditDelete.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { doDelete(); }
    });
    menuEditDuplicate.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { doDuplicate(); }
    });
    menuEditCopyTable.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { doCopyTable(); }
    });
    menuRegionNorway.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        LUtil.initialize("no", "NO");
        FormatUtils.initialize();
        menuRegionNorway.setState(true);
        menuRegionEngland.setState(false);
      }
    });
    menuRegionEngland.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        LUtil.initialize("en", "EN");
        FormatUtils.initialize();
        menuRegionNorway.setState(false);
        menuRegionEngland.setState(true);
      }
    });
    menuEditSelectAllNodes.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	RiskFrame topFrame = getCurrentRiskFrame();
	if(topFrame != null)
	  topFrame.menuEditSelectAllNodesActionPerformed(e);
      }
    });
    menuEditSelectAllFolders.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	RiskFrame topFrame = getCurrentRiskFrame();
	if(topFrame != null)
	  topFrame.menuEditSelectAllFoldersActionPerformed(e);
      }
    });
    menuEditSelectAllEdges.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	RiskFrame topFrame = getCurrentRiskFrame();
	if(topFrame != null)
	  topFrame.menuEditSelectAllEdgesActionPerformed(e);
      }
    });
    menuEditSelectAll.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	RiskFrame topFrame = getCurrentRiskFrame();
	if(topFrame != null)
	  topFrame.menuEditSelectAllActionPerformed(e);
      }
    });
  }

  public void setupLayoutMenu() {
    // layout menu:
    if(JGraphCanvas.GET_DYNAMIC_SELECTION()) {
      menuLayoutToggleDynSelection =
		new JMenuItem("Turn Dynamic Selection Off");
    } else {
      menuLayoutToggleDynSelection =
		new JMenuItem("Turn Dynamic Selection On");
    }
    menuLayout.add(menuLayoutToggleDynSelection);
    if(GraphPosFinder.GET_GRID_FLAG()) {
      menuLayoutToggleGrid = new JMenuItem("Turn Grid Off");
    } else {
      menuLayoutToggleGrid = new JMenuItem("Turn Grid On");
    }
    menuLayoutToggleGrid.setAccelerator(getAccelKeyStroke(KeyEvent.VK_G,
	KeyEvent.ALT_MASK));
    menuLayout.add(menuLayoutToggleGrid);
    menuLayout.addSeparator();
    menuLayoutAlignLeft = new JMenuItem("Align Left");
    menuLayout.add(menuLayoutAlignLeft);
    menuLayoutAlignRight = new JMenuItem("Align Right");
    menuLayout.add(menuLayoutAlignRight);
    menuLayoutAlignTop = new JMenuItem("Align Top");
    menuLayout.add(menuLayoutAlignTop);
    menuLayoutAlignBottom = new JMenuItem("Align Bottom");
    menuLayout.add(menuLayoutAlignBottom);
    menuLayoutAlignToGrid = new JMenuItem("Align To Grid");
    menuLayout.add(menuLayoutAlignToGrid);
    menuLayout.addSeparator();
    menuLayoutDistrHorizontally = new JMenuItem("Distr. Horizontally");
    menuLayout.add(menuLayoutDistrHorizontally);
    menuLayoutDistrVertically = new JMenuItem("Distr. Vertically");
    menuLayout.add(menuLayoutDistrVertically);
    menuLayoutShrinkGraph = new JMenuItem("Shrink Graph");
    menuLayout.add(menuLayoutShrinkGraph);
    menuLayoutGrowGraph = new JMenuItem("Grow Graph");
    menuLayout.add(menuLayoutGrowGraph);
    menuLayoutCleanUp = new JMenuItem("Clean Up");
    menuLayout.add(menuLayoutCleanUp);
    menuLayout.addSeparator();
    menuLayoutShowAllEdges = new JCheckBoxMenuItem("Show all edges");
    menuLayout.add(menuLayoutShowAllEdges);
    menuLayoutShowVisibleEdges =
    		new JCheckBoxMenuItem("Show visible edges");
    menuLayout.add(menuLayoutShowVisibleEdges);
    menuLayoutHideAllEdges = new JCheckBoxMenuItem("Hide all edges");
    menuLayout.add(menuLayoutHideAllEdges);

    // 1: show all edges, 0: show visible edges, -1: hide all edges
    int showHideMode = AWTEdge.GET_SHOW_HIDE_MODE();
    switch(showHideMode) {
      case 1:
	menuLayoutShowAllEdges.setState(true);
	menuLayoutShowVisibleEdges.setState(false);
	menuLayoutHideAllEdges.setState(false);
	break;
      case 0:
	menuLayoutShowAllEdges.setState(false);
	menuLayoutShowVisibleEdges.setState(true);
	menuLayoutHideAllEdges.setState(false);
	break;
      case -1:
	menuLayoutShowAllEdges.setState(false);
	menuLayoutShowVisibleEdges.setState(false);
	menuLayoutHideAllEdges.setState(true);
	break;
    }

    // layout listeners:
    menuLayout.addMenuListener(new MenuListener() {
      public void menuSelected(MenuEvent e) { menuLayoutSelected(e); }
      public void menuDeselected(MenuEvent e) { menuLayoutDeselected(e); }
      public void menuCanceled(MenuEvent e) {}
    });
    menuLayoutToggleDynSelection.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	menuLayoutToggleDynSelectionActionPerformed(e);
      }
    });
    menuLayoutToggleGrid.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	menuLayoutToggleGridActionPerformed(e);
      }
    });
    menuLayoutAlignLeft.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	RiskFrame topFrame = getCurrentRiskFrame();
	if(topFrame != null)
	  topFrame.menuLayoutAlignLeftActionPerformed(e);
      }
    });
    menuLayoutAlignRight.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	RiskFrame topFrame = getCurrentRiskFrame();
	if(topFrame != null)
	  topFrame.menuLayoutAlignRightActionPerformed(e);
      }
    });
    menuLayoutAlignTop.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	RiskFrame topFrame = getCurrentRiskFrame();
	if(topFrame != null)
	  topFrame.menuLayoutAlignTopActionPerformed(e);
      }
    });
    menuLayoutAlignBottom.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	RiskFrame topFrame = getCurrentRiskFrame();
	if(topFrame != null)
	  topFrame.menuLayoutAlignBottomActionPerformed(e);
      }
    });
    menuLayoutAlignToGrid.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	RiskFrame topFrame = getCurrentRiskFrame();
	if(topFrame != null)
	  topFrame.menuLayoutAlignToGridActionPerformed(e);
      }
    });
    menuLayoutDistrHorizontally.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	RiskFrame topFrame = getCurrentRiskFrame();
	if(topFrame != null)
	  topFrame.menuLayoutDistrHorizontallyActionPerformed(e);
      }
    });
    menuLayoutDistrVertically.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	RiskFrame topFrame = getCurrentRiskFrame();
	if(topFrame != null)
	  topFrame.menuLayoutDistrVerticallyActionPerformed(e);
      }
    });
    menuLayoutShrinkGraph.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	RiskFrame topFrame = getCurrentRiskFrame();
	if(topFrame != null)
	  topFrame.menuLayoutShrinkGraphActionPerformed(e);
      }
    });
    menuLayoutGrowGraph.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	RiskFrame topFrame = getCurrentRiskFrame();
	if(topFrame != null)
	  topFrame.menuLayoutGrowGraphActionPerformed(e);
      }
    });
    menuLayoutCleanUp.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	RiskFrame topFrame = getCurrentRiskFrame();
	if(topFrame != null)
	  topFrame.menuLayoutCleanUpActionPerformed(e);
      }
    });
    menuLayoutShowAllEdges.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	AWTEdge.DO_SHOW_ALL_EDGES();
	RiskFrame topFrame = getCurrentRiskFrame();
	if(topFrame != null)
	  topFrame.repaint();
	menuLayoutShowAllEdges.setState(true);
	menuLayoutShowVisibleEdges.setState(false);
	menuLayoutHideAllEdges.setState(false);
      }
    });
    menuLayoutShowVisibleEdges.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	AWTEdge.DO_SHOW_VISIBLE_EDGES();
	RiskFrame topFrame = getCurrentRiskFrame();
	if(topFrame != null)
	  topFrame.repaint();
	menuLayoutShowAllEdges.setState(false);
	menuLayoutShowVisibleEdges.setState(true);
	menuLayoutHideAllEdges.setState(false);
      }
    });
    menuLayoutHideAllEdges.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	AWTEdge.DO_HIDE_ALL_EDGES();
	RiskFrame topFrame = getCurrentRiskFrame();
	if(topFrame != null)
	  topFrame.repaint();
	menuLayoutShowAllEdges.setState(false);
	menuLayoutShowVisibleEdges.setState(false);
	menuLayoutHideAllEdges.setState(true);
      }
    });
  }

  public void setupModelMenu() {
    // model menu:
    menuModelParamTable = new JMenuItem("Parameter Table");
    menuModelParamTable.setAccelerator(getAccelKeyStroke(KeyEvent.VK_P,
				KeyEvent.ALT_MASK));
    menuModel.add(menuModelParamTable);
    menuModelAddParam = new JMenuItem("Add Parameter");
    menuModel.add(menuModelAddParam);
    menuModelRemoveParam = new JMenuItem("Remove Parameter");
    menuModel.add(menuModelRemoveParam);
    menuModelParamOptions = new JMenuItem("Set parameter options...");
    menuModel.add(menuModelParamOptions);
    menuModel.addSeparator();
    menuModelUncertGroups = new JMenuItem("Uncertainty Groups...");
    menuModel.add(menuModelUncertGroups);
    menuModelAddUncertGroup = new JMenuItem("Add Unc. Group");
    menuModel.add(menuModelAddUncertGroup);
    menuModelRemoveUncertGroup = new JMenuItem("Remove Unc. Group");
    menuModel.add(menuModelRemoveUncertGroup);

    // model listeners:
    menuModel.addMenuListener(new MenuListener() {
      public void menuSelected(MenuEvent e) { menuModelSelected(e); }
      public void menuDeselected(MenuEvent e) { menuModelDeselected(e); }
      public void menuCanceled(MenuEvent e) {}
    });
    menuModelParamTable.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	doCommand(3001);
      }
    });
    menuModelAddParam.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	doCommand(3002);
      }
    });
    menuModelRemoveParam.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	doCommand(3003);
      }
    });
    menuModelParamOptions.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	doCommand(3006);
      }
    });
    menuModelUncertGroups.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	doCommand(4001);
      }
    });
    menuModelAddUncertGroup.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	doCommand(4002);
      }
    });
    menuModelRemoveUncertGroup.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	doCommand(4003);
      }
    });
  }
}
