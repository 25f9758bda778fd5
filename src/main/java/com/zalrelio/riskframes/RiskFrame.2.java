package com.zalrelio.riskframes;
import com.zalrelio.toolbox.ButtonbarActionHandler;
import com.zalrelio.toolbox.JXFrame;
import com.zalrelio.toolbox.Supervisor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import no.lorlalor.graphs.rendering.IconRenderer;

/**
 * Main frame that owns the context menus for the graph canvas, plain icons, ego icons, alias icons
 * and edges.
 */
public class RiskFrame
	extends JXFrame
	implements ButtonbarActionHandler, Supervisor {

	// Graph Canvas Menu
	private JPopupMenu graphCanvasMenu;
	private JMenuItem graphCanvasMenuGoUp;
	private JMenuItem graphCanvasMenuGoTop;
	private JMenuItem graphCanvasMenuGoOther;
	private JMenuItem graphCanvasMenuNextFolder;
	private JMenuItem graphCanvasMenuPrevFolder;

	// Icon Menu
	private JPopupMenu iconMenu;
	private JMenuItem iconMenuMoveUp;
	private JMenuItem iconMenuMoveTop;
	private JMenuItem iconMenuMoveOther;
	private JMenuItem iconMenuStore;
	private JMenuItem iconMenuUnstore;
	private JMenu iconMenuShape;
	/**
	 * One item per shape; index i holds shape number i+1.
	 */
	private JMenuItem[] iconMenuItemShape = new JMenuItem[18];
	private JMenu iconMenuColor;
	/**
	 * One item per color; index i holds color number i.
	 */
	private JMenuItem[] iconMenuItemColor = new JMenuItem[9];

	// Ego Icon Menu
	private JPopupMenu egoIconMenu;
	private JMenuItem egoIconMenuFirstAlias;
	private JMenuItem egoIconMenuLastAlias;
	private JMenuItem egoIconMenuMoveUp;
	private JMenuItem egoIconMenuMoveTop;
	private JMenuItem egoIconMenuMoveOther;
	private JMenuItem egoIconMenuStore;
	private JMenuItem egoIconMenuUnstore;
	private JMenuItem egoIconMenuGetInfo;
	private JMenuItem egoIconMenuProperties;
	private JMenu egoIconMenuShape;
	private JMenuItem[] egoIconMenuItemShape = new JMenuItem[18];
	private JMenu egoIconMenuColor;
	private JMenuItem[] egoIconMenuItemColor = new JMenuItem[9];

	// Alias Icon Menu
	private JPopupMenu aliasIconMenu;
	private JMenuItem aliasIconMenuOriginal;
	private JMenuItem aliasIconMenuNextAlias;
	private JMenuItem aliasIconMenuPrevAlias;
	private JMenuItem aliasIconMenuMoveUp;
	private JMenuItem aliasIconMenuMoveTop;
	private JMenuItem aliasIconMenuMoveOther;
	private JMenuItem aliasIconMenuStore;
	private JMenuItem aliasIconMenuUnstore;
	private JMenuItem aliasIconMenuGetInfo;
	private JMenuItem aliasIconMenuProperties;
	private JMenu aliasIconMenuShape;
	private JMenuItem[] aliasIconMenuItemShape = new JMenuItem[18];
	private JMenu aliasIconMenuColor;
	private JMenuItem[] aliasIconMenuItemColor = new JMenuItem[9];

	// Edge Menu
	private JPopupMenu edgeMenu;
	private JMenuItem edgeMenuShowHide;

	/**
	 * Supplies the label and icon for each shape and color entry; it is not created here.
	 */
	private IconRenderer iconRenderer;

	// Builds the popup menus for the graph canvas, icons, ego icons, alias
	// icons and edges, and wires each menu item to its handler.
	public void initMenus(JMenu menuWindow) {
		// Both counters are shared by all shape and color loops; each loop resets its counter to
		// 0, so reuse is harmless.
		int shapeNo,colorNo;

		// The inherited menus are built first so the window menu passed in is ready before these
		// popups are added.
		super.initMenus(menuWindow);

		// Graph Canvas Menu
		graphCanvasMenu = new JPopupMenu("graphCanvasMenu");
			graphCanvasMenuGoUp = new JMenuItem("Go up");
			graphCanvasMenu.add(graphCanvasMenuGoUp);
			graphCanvasMenuGoTop = new JMenuItem("Go to top");
			graphCanvasMenu.add(graphCanvasMenuGoTop);
			graphCanvasMenuGoOther = new JMenuItem("Go to other...");
			graphCanvasMenu.add(graphCanvasMenuGoOther);
			graphCanvasMenu.addSeparator();
			graphCanvasMenuNextFolder = new JMenuItem("Next folder");
			graphCanvasMenu.add(graphCanvasMenuNextFolder);
			graphCanvasMenuPrevFolder = new JMenuItem("Previous folder");
			graphCanvasMenu.add(graphCanvasMenuPrevFolder);

			graphCanvasMenuGoUp.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					graphCanvasMenuGoUpActionPerformed(e);
				}});
			
			graphCanvasMenuGoTop.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					graphCanvasMenuGoTopActionPerformed(e);
				}});

			graphCanvasMenuGoOther.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					graphCanvasMenuGoOtherActionPerformed(e);
				}});

			graphCanvasMenuNextFolder.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					graphCanvasMenuNextFolderActionPerformed(e);
				}});

			graphCanvasMenuPrevFolder.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					graphCanvasMenuPrevFolderActionPerformed(e);
				}});

		// Icon Menu
		iconMenu = new JPopupMenu("iconMenu");
			iconMenuMoveUp = new JMenuItem("Move up");
			iconMenu.add(iconMenuMoveUp);
			iconMenuMoveTop = new JMenuItem("Move to top");
			iconMenu.add(iconMenuMoveTop);
			iconMenuMoveOther = new JMenuItem("Move to other...");
			iconMenu.add(iconMenuMoveOther);
			iconMenu.addSeparator();
			iconMenuStore = new JMenuItem("Store results");
			iconMenu.add(iconMenuStore);
			iconMenuUnstore = new JMenuItem("Don't store results");
			iconMenu.add(iconMenuUnstore);
			iconMenu.addSeparator();
			iconMenuShape = new JMenu("Set shape");
			// The bound 18 must match the length of iconMenuItemShape and the number of shapes the
			// renderer can describe; raising one without the others overflows the array.
			for (shapeNo=0; shapeNo < 18; shapeNo++) {
				String menuStr;
				Icon menuIcon;

				// iconRenderer must already be set before initMenus runs; this method never
				// assigns it, and the first loop dereferences it.
				menuStr  = iconRenderer.getShapeMenuString(shapeNo+1);
				menuIcon = iconRenderer.getShapeMenuIcon(shapeNo+1);

				iconMenuItemShape[shapeNo] = new JMenuItem(menuStr);
				// A shape with no menu icon still gets a text-only item, so the icon is optional
				// but the string is always used.
				if (menuIcon != null) {
					iconMenuItemShape[shapeNo].setIcon(menuIcon);
				}
				// The renderer numbers shapes from 1, so the handler receives 1..18 while the
				// array slot is 0..17; a final copy is needed because the anonymous listener
				// cannot capture the changing loop variable.
				final int shapeNo2 = shapeNo + 1;
				iconMenuItemShape[shapeNo].addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						iconMenuShapeActionPerformed(shapeNo2);
					}});
		
				iconMenuShape.add(iconMenuItemShape[shapeNo]);
			}
			iconMenu.add(iconMenuShape);
			iconMenuColor = new JMenu("Set color");
			// The bound 9 must match the length of iconMenuItemColor; the renderer is asked for
			// colors 0 through 8 only.
			for (colorNo=0; colorNo < 9; colorNo++) {
				String menuStr;
				Icon menuIcon;

				menuStr  = iconRenderer.getColorMenuString(colorNo);
				menuIcon = iconRenderer.getColorMenuIcon(colorNo);

				iconMenuItemColor[colorNo] = new JMenuItem(menuStr);
				if (menuIcon != null) {
					iconMenuItemColor[colorNo].setIcon(menuIcon);
				}
				// Colors are numbered from 0, unlike shapes, so the same index is used for the
				// array slot, the renderer lookup and the handler argument.
				final int colorNo2 = colorNo;
				iconMenuItemColor[colorNo].addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						iconMenuColorActionPerformed(colorNo2);
					}});
		
				iconMenuColor.add(iconMenuItemColor[colorNo]);
			}
			iconMenu.add(iconMenuColor);

			iconMenuMoveUp.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					iconMenuMoveUpActionPerformed(e);
				}});
			
			iconMenuMoveTop.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					iconMenuMoveTopActionPerformed(e);
				}});
			
			iconMenuMoveOther.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					iconMenuMoveOtherActionPerformed(e);
				}});
			
			iconMenuStore.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					iconMenuStoreActionPerformed(e);
				}});
			
			iconMenuUnstore.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					iconMenuUnstoreActionPerformed(e);
				}});

		// Ego Icon Menu
		egoIconMenu = new JPopupMenu("egoIconMenu");
			egoIconMenuFirstAlias = new JMenuItem("First Alias");
			egoIconMenu.add(egoIconMenuFirstAlias);
			egoIconMenuLastAlias = new JMenuItem("Last Alias");
			egoIconMenu.add(egoIconMenuLastAlias);
			egoIconMenu.addSeparator();
	
			egoIconMenuMoveUp = new JMenuItem("Move up");
			egoIconMenu.add(egoIconMenuMoveUp);
			egoIconMenuMoveTop = new JMenuItem("Move to top");
			egoIconMenu.add(egoIconMenuMoveTop);
			egoIconMenuMoveOther = new JMenuItem("Move to other...");
			egoIconMenu.add(egoIconMenuMoveOther);
			egoIconMenu.addSeparator();
			egoIconMenuStore = new JMenuItem("Store results");
			egoIconMenu.add(egoIconMenuStore);
			egoIconMenuUnstore = new JMenuItem("Don't store results");
			egoIconMenu.add(egoIconMenuUnstore);
			egoIconMenu.addSeparator();
			egoIconMenuGetInfo = new JMenuItem("Get info...");
			egoIconMenu.add(egoIconMenuGetInfo);
			egoIconMenuProperties = new JMenuItem("Properties...");
			egoIconMenu.add(egoIconMenuProperties);
			egoIconMenu.addSeparator();
			egoIconMenuShape = new JMenu("Set shape");
			for (shapeNo=0; shapeNo < 18; shapeNo++) {
				String menuStr;
				Icon menuIcon;

				menuStr  = iconRenderer.getShapeMenuString(shapeNo+1);
				menuIcon = iconRenderer.getShapeMenuIcon(shapeNo+1);

				egoIconMenuItemShape[shapeNo] = new JMenuItem(menuStr);
				if (menuIcon != null) {
					egoIconMenuItemShape[shapeNo].setIcon(menuIcon);
				}
				final int shapeNo2 = shapeNo + 1;
				// Ego icons share the plain icon's shape handler, so a shape chosen here takes the
				// same path as one from the icon menu.
				egoIconMenuItemShape[shapeNo].addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						iconMenuShapeActionPerformed(shapeNo2);
					}});
		
				egoIconMenuShape.add(egoIconMenuItemShape[shapeNo]);
			}
			egoIconMenu.add(egoIconMenuShape);
			egoIconMenuColor = new JMenu("Set color");
			for (colorNo=0; colorNo < 9; colorNo++) {
				String menuStr;
				Icon menuIcon;

				menuStr  = iconRenderer.getColorMenuString(colorNo);
				menuIcon = iconRenderer.getColorMenuIcon(colorNo);

				egoIconMenuItemColor[colorNo] = new JMenuItem(menuStr);
				if (menuIcon != null) {
					egoIconMenuItemColor[colorNo].setIcon(menuIcon);
				}
				final int colorNo2 = colorNo;
				// Ego icons also share the plain icon's color handler.
				egoIconMenuItemColor[colorNo].addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						iconMenuColorActionPerformed(colorNo2);
					}});
		
				egoIconMenuColor.add(egoIconMenuItemColor[colorNo]);
			}
			egoIconMenu.add(egoIconMenuColor);

			// First and last alias exist only on the ego icon menu; the alias menu offers next and
			// previous instead.
			egoIconMenuFirstAlias.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					egoIconMenuFirstAliasActionPerformed(e);
				}});
		
			egoIconMenuLastAlias.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					egoIconMenuLastAliasActionPerformed(e);
				}});
		
			egoIconMenuMoveUp.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					iconMenuMoveUpActionPerformed(e);
				}});
			
			egoIconMenuMoveTop.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					iconMenuMoveTopActionPerformed(e);
				}});
			
			egoIconMenuMoveOther.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					iconMenuMoveOtherActionPerformed(e);
				}});
			
			egoIconMenuStore.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					iconMenuStoreActionPerformed(e);
				}});
			
			egoIconMenuUnstore.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					iconMenuUnstoreActionPerformed(e);
				}});
				
			// Get info and properties are offered for ego and alias icons but not for plain icons,
			// yet both menus share one handler each.
			egoIconMenuGetInfo.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					iconMenuGetInfoActionPerformed(e);
				}});
				
			egoIconMenuProperties.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					iconMenuPropertiesActionPerformed(e);
				}});

		// Alias Icon Menu
		aliasIconMenu = new JPopupMenu("aliasIconMenu");
			aliasIconMenuOriginal = new JMenuItem("Show Original");
			aliasIconMenu.add(aliasIconMenuOriginal);
			aliasIconMenuNextAlias = new JMenuItem("Next Alias");
			aliasIconMenu.add(aliasIconMenuNextAlias);
			aliasIconMenuPrevAlias = new JMenuItem("Previous Alias");
			aliasIconMenu.add(aliasIconMenuPrevAlias);
			aliasIconMenu.addSeparator();
	
			aliasIconMenuMoveUp = new JMenuItem("Move up");
			aliasIconMenu.add(aliasIconMenuMoveUp);
			aliasIconMenuMoveTop = new JMenuItem("Move to top");
			aliasIconMenu.add(aliasIconMenuMoveTop);
			aliasIconMenuMoveOther = new JMenuItem("Move to other...");
			aliasIconMenu.add(aliasIconMenuMoveOther);
			aliasIconMenu.addSeparator();
			aliasIconMenuStore = new JMenuItem("Store results");
			aliasIconMenu.add(aliasIconMenuStore);
			aliasIconMenuUnstore = new JMenuItem("Don't store results");
			aliasIconMenu.add(aliasIconMenuUnstore);
			aliasIconMenu.addSeparator();
			aliasIconMenuGetInfo = new JMenuItem("Get info...");
			aliasIconMenu.add(aliasIconMenuGetInfo);
			aliasIconMenuProperties = new JMenuItem("Properties...");
			aliasIconMenu.add(aliasIconMenuProperties);
			aliasIconMenu.addSeparator();
			aliasIconMenuShape = new JMenu("Set shape");
			for (shapeNo=0; shapeNo < 18; shapeNo++) {
				String menuStr;
				Icon menuIcon;

				menuStr  = iconRenderer.getShapeMenuString(shapeNo+1);
				menuIcon = iconRenderer.getShapeMenuIcon(shapeNo+1);

				aliasIconMenuItemShape[shapeNo] = new JMenuItem(menuStr);
				if (menuIcon != null) {
					aliasIconMenuItemShape[shapeNo].setIcon(menuIcon);
				}
				final int shapeNo2 = shapeNo + 1;
				// Alias icons use the same shape handler as the other icon menus, with the same
				// 1-based shape numbers.
				aliasIconMenuItemShape[shapeNo].addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						iconMenuShapeActionPerformed(shapeNo2);
					}});
		
				aliasIconMenuShape.add(aliasIconMenuItemShape[shapeNo]);
			}
			aliasIconMenu.add(aliasIconMenuShape);
			aliasIconMenuColor = new JMenu("Set color");
			for (colorNo=0; colorNo < 9; colorNo++) {
				String menuStr;
				Icon menuIcon;

				menuStr  = iconRenderer.getColorMenuString(colorNo);
				menuIcon = iconRenderer.getColorMenuIcon(colorNo);

				aliasIconMenuItemColor[colorNo] = new JMenuItem(menuStr);
				if (menuIcon != null) {
					aliasIconMenuItemColor[colorNo].setIcon(menuIcon);
				}
				final int colorNo2 = colorNo;
				// Alias icons use the same 0-based color handler as the other icon menus.
				aliasIconMenuItemColor[colorNo].addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						iconMenuColorActionPerformed(colorNo2);
					}});
		
				aliasIconMenuColor.add(aliasIconMenuItemColor[colorNo]);
			}
			aliasIconMenu.add(aliasIconMenuColor);

			// Show original, next alias and previous alias appear only on the alias menu and have
			// their own handlers.
			aliasIconMenuOriginal.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					aliasIconMenuOriginalActionPerformed(e);
				}});
		
			aliasIconMenuNextAlias.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					aliasIconMenuNextAliasActionPerformed(e);
				}});
		
			aliasIconMenuPrevAlias.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					aliasIconMenuPrevAliasActionPerformed(e);
				}});
		
			aliasIconMenuMoveUp.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					iconMenuMoveUpActionPerformed(e);
				}});
			
			aliasIconMenuMoveTop.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					iconMenuMoveTopActionPerformed(e);
				}});
			
			aliasIconMenuMoveOther.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					iconMenuMoveOtherActionPerformed(e);
				}});
			
			aliasIconMenuStore.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					iconMenuStoreActionPerformed(e);
				}});
			
			aliasIconMenuUnstore.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					iconMenuUnstoreActionPerformed(e);
				}});
				
			aliasIconMenuGetInfo.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					iconMenuGetInfoActionPerformed(e);
				}});
				
			aliasIconMenuProperties.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					iconMenuPropertiesActionPerformed(e);
				}});

		// Edge Menu
		edgeMenu = new JPopupMenu("edgeMenu");
			edgeMenuShowHide = new JMenuItem("Show/hide edges");
			edgeMenu.add(edgeMenuShowHide);

			// The edge menu holds one toggle; its handler decides whether edges are shown or
			// hidden.
			edgeMenuShowHide.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					edgeMenuShowHideActionPerformed(e);
				}});
	}

}
