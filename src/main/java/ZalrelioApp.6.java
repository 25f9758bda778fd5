import com.zalrelio.text.FormatUtils;
import com.zalrelio.toolbox.JXApplication;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import no.lorlalor.graphs.GraphPosFinder;
import no.lorlalor.graphs.rendering.AWTEdge;
import no.lorlalor.graphs.rendering.JGraphCanvas;
import no.lorlalor.loc.LUtil;

public class ZalrelioApp extends JXApplication {

    /**
     * Holds -99 until a zone is chosen; -99 is the same value the time zone dialog handler passes
     * to SET_TIME_ZONE when the user asks for the default, so it stands for "no explicit zone".
     */
    private static int TIME_ZONE = -99;
    
    // EDIT MENU
    JMenu menuEdit;
    JMenu menuEditSort;
    JMenu menuEditRegion;
    
    JMenuItem  menuEditUndo;
    
    JMenuItem  menuEditRedo;
    
    JMenuItem  menuEditCut;
    JMenuItem  menuEditCopy;
    JMenuItem  menuEditPaste;
    JMenuItem  menuEditDelete;
    JMenuItem  menuEditDuplicate;
    JMenuItem  menuEditCopyTable;
    JMenuItem  menuEditFillDown;
    JMenuItem  menuEditFillUp;
    JMenuItem  menuEditFillPattern;
    JMenuItem  menuEditFillWorkbookColumn;
    
    JMenuItem  menuSortByName;
    JMenuItem  menuSortByLocation;
    
    JCheckBoxMenuItem menuRegionNorway;
    JCheckBoxMenuItem menuRegionEngland;
   
    JMenuItem menuEditSetTimeZone;
    
    JMenuItem  menuEditSelectAllNodes;
    JMenuItem  menuEditSelectAllFolders;
    JMenuItem  menuEditSelectAllEdges;
    JMenuItem  menuEditSelectAll;
    
    // LAYOUT MENU
    JMenu menuLayout;
    
    JMenuItem menuLayoutToggleDynSelection;
    JMenuItem menuLayoutToggleGrid;
    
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
    
    
    // Show/Hide Edges
    JCheckBoxMenuItem menuLayoutShowAllEdges;
    JCheckBoxMenuItem menuLayoutShowVisibleEdges;
    JCheckBoxMenuItem menuLayoutHideAllEdges;
    
    
    /**
     * Builds the Edit menu, adds it to the given bar and wires its listeners. The items are
     * created and added before listeners are attached, and the handlers read the fields, so this
     * must run before any of them can fire.
     */
    public void setupEditMenu(JMenuBar menuBar){
        menuEdit = new JMenu("Edit");
        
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
        // On CURRENT_OS 3 Delete needs the platform accelerator modifier; every other value binds
        // the bare Delete key with no modifier.
        if(CURRENT_OS == 3)menuEditDelete.setAccelerator(getAccelKeyStroke(KeyEvent.VK_DELETE));
        else menuEditDelete.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        menuEdit.add(menuEditDelete);
        
        menuEditDuplicate = new JMenuItem("Duplicate");
        menuEditDuplicate.setAccelerator(getAccelKeyStroke(KeyEvent.VK_D));
        menuEdit.add(menuEditDuplicate);
        
        menuEdit.addSeparator();
        
        menuEditCopyTable = new JMenuItem("Copy Table");
        // Shift plus the accelerator on C keeps Copy Table apart from plain Copy, which uses the
        // same key.
        menuEditCopyTable.setAccelerator(getAccelKeyStroke(KeyEvent.VK_C, KeyEvent.SHIFT_MASK));
        menuEdit.add(menuEditCopyTable);
        
        menuEditFillDown = new JMenuItem("Fill Down");
        menuEditFillDown.setAccelerator(getAccelKeyStroke(KeyEvent.VK_D, KeyEvent.ALT_MASK));
        menuEdit.add(menuEditFillDown);
        
        menuEditFillUp = new JMenuItem("Fill Up");
        menuEditFillUp.setAccelerator(getAccelKeyStroke(KeyEvent.VK_U, KeyEvent.ALT_MASK));
        menuEdit.add(menuEditFillUp);
        
        menuEditFillPattern = new JMenuItem("Fill Pattern...");
        menuEdit.add(menuEditFillPattern);
        
        menuEditFillWorkbookColumn = new JMenuItem("Fill Workbook Column...");
        menuEdit.add(menuEditFillWorkbookColumn);
        
        menuEdit.addSeparator();
        
        menuEditSort = new JMenu("Sort");
        menuEdit.add(menuEditSort);
        
        menuSortByName = new JMenuItem("By Name");
        menuEditSort.add(menuSortByName);
            
        menuSortByLocation = new JMenuItem("By Location");
        menuEditSort.add(menuSortByLocation);
        
        menuEditRegion = new JMenu("Region");
        menuEdit.add(menuEditRegion);
        
        menuRegionNorway = new JCheckBoxMenuItem("Norway");
        menuEditRegion.add(menuRegionNorway);
        
        menuRegionEngland = new JCheckBoxMenuItem("England");
        menuEditRegion.add(menuRegionEngland);
            
        // The region check marks follow the current LUtil language once at setup: only "en" ticks
        // England, and any other language, not just Norwegian, ticks Norway.
        if(LUtil.getCurrentLanguage().equals("en")){
            menuRegionNorway.setState(false);
            menuRegionEngland.setState(true);
        }
        else{
            menuRegionNorway.setState(true);
            menuRegionEngland.setState(false);
        }
            
        menuEditSetTimeZone = new JMenuItem("Set Time Zone...");
        menuEdit.add(menuEditSetTimeZone);
        
        menuEdit.addSeparator();
        
        menuEditSelectAllNodes = new JMenuItem("Select All Nodes");
        // The three select-all commands share A and differ only by modifier: Shift for nodes, Alt
        // for edges, none for everything.
        menuEditSelectAllNodes.setAccelerator(getAccelKeyStroke(KeyEvent.VK_A, KeyEvent.SHIFT_MASK));
        menuEdit.add(menuEditSelectAllNodes);
        
        menuEditSelectAllFolders = new JMenuItem("Select All Folders");
        menuEdit.add(menuEditSelectAllFolders);
        
        menuEditSelectAllEdges = new JMenuItem("Select All Edges");
        menuEditSelectAllEdges.setAccelerator(getAccelKeyStroke(KeyEvent.VK_A, KeyEvent.ALT_MASK));
        menuEdit.add(menuEditSelectAllEdges);
        
        menuEditSelectAll = new JMenuItem("Select All");
        menuEditSelectAll.setAccelerator(getAccelKeyStroke(KeyEvent.VK_A));
        menuEdit.add(menuEditSelectAll);
        
        menuBar.add(menuEdit);
        
        // Enabling or relabelling items is left to menuEditSelected and menuEditDeselected, which
        // run each time the menu opens or closes; cancel is ignored.
        menuEdit.addMenuListener(new MenuListener(){
            public void menuSelected(MenuEvent e){menuEditSelected(e);}
            public void menuDeselected(MenuEvent e){menuEditDeselected(e);}
            public void menuCanceled(MenuEvent e){}
        });
        
        menuEditUndo.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){doUndo();}
        });
        menuEditRedo.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){doRedo();}
        });
        menuEditCut.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){doCut();}
        });
        menuEditCopy.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){doCopy();}
        });
        menuEditPaste.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){doPaste();}
        });
        menuEditDelete.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){doDelete();}
        });
        menuEditDuplicate.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){doDuplicate();}
        });
        menuEditCopyTable.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){doCopyTable();}
        });
        menuEditFillDown.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){doFillDown();}
        });
        menuEditFillUp.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){doFillUp();}
        });
        menuEditFillPattern.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){doFillPattern();}
        });
        menuEditFillWorkbookColumn.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                int modifiers = e.getModifiers();
                // Holding Shift while choosing the item passes true, which gives the same menu
                // item a second mode without a separate entry.
                doFillWorkbookColumn((modifiers & ActionEvent.SHIFT_MASK) != 0);
            }
        });
        menuSortByName.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                // Commands that act on a document are forwarded to the current frame; with no
                // frame open the click does nothing.
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if(topFrame != null)topFrame.menuSortByNameActionPerformed(e);
            }
        });
        menuSortByLocation.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if(topFrame != null)topFrame.menuSortByLocationActionPerformed(e);
            }
        });
        menuRegionNorway.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                // The locale is changed before FormatUtils is re-initialized, since the formatters
                // are rebuilt from whatever locale LUtil holds at that moment.
                LUtil.initialize("no", "NO");
                FormatUtils.initialize();
                // Both check marks are set by hand because the two items are not in a ButtonGroup;
                // without this, clicking a ticked item would untick it and both could end up on or
                // off.
                menuRegionNorway.setState(true);
                menuRegionEngland.setState(false);
            }
        });
        menuRegionEngland.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                LUtil.initialize("en", "EN");
                FormatUtils.initialize();
                // Same manual pairing as the Norway handler, so exactly one region stays ticked.
                menuRegionNorway.setState(false);
                menuRegionEngland.setState(true);
            }
        });
        menuEditSetTimeZone.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                // The dialog is seeded with the current TIME_ZONE, which may be the -99 "default"
                // marker rather than a real offset.
                int tz = TIME_ZONE;
                TimeZoneDLOG.showTimeZoneDLOG(tz);
                // Only a result of 1 from the dialog applies a change; any other button leaves the
                // time zone untouched.
                if(TimeZoneDLOG.getButtonSelected() == 1){
                    tz =  TimeZoneDLOG.getTimeZone();
                    // When the default box is ticked the chosen offset is ignored and -99 is
                    // stored instead, so the two settings never mix.
                    boolean ud = TimeZoneDLOG.getUseDefault();
                    if(ud)SET_TIME_ZONE(-99);
                    else SET_TIME_ZONE(tz);
                }
            }
        });
        menuEditSelectAllNodes.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if(topFrame != null)topFrame.menuEditSelectAllNodesActionPerformed(e);
            }
        });
        menuEditSelectAllFolders.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if(topFrame != null)topFrame.menuEditSelectAllFoldersActionPerformed(e);
            }
        });
        menuEditSelectAllEdges.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if(topFrame != null)topFrame.menuEditSelectAllEdgesActionPerformed(e);
            }
        });
        menuEditSelectAll.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if(topFrame != null)topFrame.menuEditSelectAllActionPerformed(e);
            }
        });
    }
    
    
    
    /**
     * Builds the Layout menu from the current global dynamic-selection, grid and edge-visibility
     * settings, adds it to the bar and wires its handlers.
     */
    public void setupLayoutMenu(JMenuBar menuBar){
        menuLayout = new JMenu("Layout");
        
        // The label shows the action a click will take, so it is the opposite of the current
        // state; menuLayoutToggleDynSelectionActionPerformed is expected to update the text after
        // toggling.
        if(JGraphCanvas.GET_DYNAMIC_SELECTION())
        {
            menuLayoutToggleDynSelection = new JMenuItem("Turn Dynamic Selection Off");
        }
        else
        {
            menuLayoutToggleDynSelection = new JMenuItem("Turn Dynamic Selection On");
        }
        menuLayout.add(menuLayoutToggleDynSelection);
        
        // Same inverted labelling for the grid, read from GraphPosFinder when the menu is built.
        if(GraphPosFinder.GET_GRID_FLAG())
        {
             menuLayoutToggleGrid = new JMenuItem("Turn Grid Off");
        }
        else
        {
            menuLayoutToggleGrid = new JMenuItem("Turn Grid On");
        }
        menuLayoutToggleGrid.setAccelerator(getAccelKeyStroke(KeyEvent.VK_G, KeyEvent.ALT_MASK));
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
        
        // These three check items act as one radio set kept by hand in their handlers, not by a
        // ButtonGroup.
        menuLayoutShowAllEdges = new JCheckBoxMenuItem("Show all edges");
        menuLayout.add(menuLayoutShowAllEdges);
        
        menuLayoutShowVisibleEdges = new JCheckBoxMenuItem("Show visible edges");
        menuLayout.add(menuLayoutShowVisibleEdges);
        
        menuLayoutHideAllEdges = new JCheckBoxMenuItem("Hide all edges");
        menuLayout.add(menuLayoutHideAllEdges);
        
        // Show/hide mode 1 means all edges, 0 visible edges, -1 hidden. Any other value matches no
        // case and leaves all three items unticked.
        int showHideMode = AWTEdge.GET_SHOW_HIDE_MODE();
        switch(showHideMode)
        {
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
        
        menuBar.add(menuLayout);
        
        // The layout menu likewise refreshes its items through menuLayoutSelected and
        // menuLayoutDeselected when it opens or closes.
        menuLayout.addMenuListener(new MenuListener(){
            public void menuSelected(MenuEvent e){menuLayoutSelected(e);}
            public void menuDeselected(MenuEvent e){menuLayoutDeselected(e);}
            public void menuCanceled(MenuEvent e){}
        });
        
        // The two toggles call the application's own handlers rather than a frame's, because they
        // change global canvas settings and not one document.
        menuLayoutToggleDynSelection.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                menuLayoutToggleDynSelectionActionPerformed(e);
            }
        });
        
        menuLayoutToggleGrid.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                menuLayoutToggleGridActionPerformed(e);
            }
        });
        
        menuLayoutAlignLeft.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if(topFrame != null)topFrame.menuLayoutAlignLeftActionPerformed(e);
            }
        });
        menuLayoutAlignRight.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if(topFrame != null)topFrame.menuLayoutAlignRightActionPerformed(e);
            }
        });
        menuLayoutAlignTop.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if(topFrame != null)topFrame.menuLayoutAlignTopActionPerformed(e);
            }
        });
        menuLayoutAlignBottom.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if(topFrame != null)topFrame.menuLayoutAlignBottomActionPerformed(e);
            }
        });
        menuLayoutAlignToGrid.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if(topFrame != null)topFrame.menuLayoutAlignToGridActionPerformed(e);
            }
        });
        menuLayoutDistrHorizontally.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if(topFrame != null)topFrame.menuLayoutDistrHorizontallyActionPerformed(e);
            }
        });
        menuLayoutDistrVertically.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if(topFrame != null)topFrame.menuLayoutDistrVerticallyActionPerformed(e);
            }
        });
        menuLayoutShrinkGraph.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if(topFrame != null)topFrame.menuLayoutShrinkGraphActionPerformed(e);
            }
        });
        menuLayoutGrowGraph.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if(topFrame != null)topFrame.menuLayoutGrowGraphActionPerformed(e);
            }
        });
        menuLayoutCleanUp.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if(topFrame != null)topFrame.menuLayoutCleanUpActionPerformed(e);
            }
        });
        menuLayoutShowAllEdges.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                // The global edge mode changes first, then the current frame repaints so the
                // canvas shows it. With no frame open only the mode and the ticks change.
                AWTEdge.DO_SHOW_ALL_EDGES();
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if(topFrame != null)topFrame.repaint();
                // Resetting all three ticks is needed because clicking an already ticked item
                // would otherwise clear it.
                menuLayoutShowAllEdges.setState(true);
                menuLayoutShowVisibleEdges.setState(false);
                menuLayoutHideAllEdges.setState(false);
            }
        });
        menuLayoutShowVisibleEdges.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                AWTEdge.DO_SHOW_VISIBLE_EDGES();
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if(topFrame != null)topFrame.repaint();
                menuLayoutShowAllEdges.setState(false);
                menuLayoutShowVisibleEdges.setState(true);
                menuLayoutHideAllEdges.setState(false);
            }
        });
        menuLayoutHideAllEdges.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                AWTEdge.DO_HIDE_ALL_EDGES();
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if(topFrame != null)topFrame.repaint();
                menuLayoutShowAllEdges.setState(false);
                menuLayoutShowVisibleEdges.setState(false);
                menuLayoutHideAllEdges.setState(true);
            }
        });
    }
    
}
