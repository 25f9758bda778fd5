import com.zalrelio.toolbox.JXApplication;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class ZalrelioApp extends JXApplication
{
    JMenu menuCorr;
        JMenu menuCorrSet;
            JMenuItem menuCorrSetLinear;
            JMenuItem menuCorrSetLog;
            JMenuItem menuCorrSetRank;
        JMenuItem menuCorrAdjustBivariateCorr;
        JMenu menuCorrCreate;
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
    /**
     * Builds the Correlation menu, adds it to the bar, then wires listeners. The Set and Create
     * submenus route straight to the current frame, while the matrix and uncertainty factor items
     * route through numbered doCommand codes.
     */
    public void setupCorrMenu(JMenuBar menuBar)
	{
        menuCorr = new JMenu("Correlation");
            menuCorrSet = new JMenu("Set Correlation");
            menuCorr.add(menuCorrSet);
                menuCorrSetLinear = new JMenuItem("Linear Correlation...");
                menuCorrSet.add(menuCorrSetLinear);
                menuCorrSetLog = new JMenuItem("Log. Correlation...");
                menuCorrSet.add(menuCorrSetLog);
                menuCorrSetRank = new JMenuItem("Rank Correlation...");
                menuCorrSet.add(menuCorrSetRank);
            menuCorrAdjustBivariateCorr = new JMenuItem("Adjust bivariate correlation");
            menuCorr.add(menuCorrAdjustBivariateCorr);
            menuCorrCreate = new JMenu("Create Correlation");
            menuCorr.add(menuCorrCreate);
                menuCorrCreateStar = new JMenuItem("Star Model...");
                menuCorrCreate.add(menuCorrCreateStar);
                menuCorrCreateChain = new JMenuItem("Chain Model...");
                menuCorrCreate.add(menuCorrCreateChain);
                menuCorrCreateMatrix = new JMenuItem("Full Matrix Model...");
                menuCorrCreate.add(menuCorrCreateMatrix);
                menuCorrCreateMetric = new JMenuItem("Metric Model...");
                menuCorrCreate.add(menuCorrCreateMetric);
        // Separators split the menu into three groups: setting or creating correlations,
        // correlation matrices, and uncertainty factors.
        menuCorr.addSeparator();
        menuCorrCorrMatrixTable = new JMenuItem("Correlation Matrices");
        menuCorr.add(menuCorrCorrMatrixTable);
        menuCorrAddCorrMatrix = new JMenuItem("Add Correlation Matrix...");
        menuCorr.add(menuCorrAddCorrMatrix);
        menuCorrRemoveCorrMatrix = new JMenuItem("Remove Correlation Matrix");
        menuCorr.add(menuCorrRemoveCorrMatrix);
        menuCorrEditCorrMatrix = new JMenuItem("Edit Correlation Matrix...");
        menuCorr.add(menuCorrEditCorrMatrix);
        menuCorr.addSeparator();
        menuCorrUncertaintyFactorTable = new JMenuItem("Uncertainty Factors");
        menuCorr.add(menuCorrUncertaintyFactorTable);
        menuCorrAddUncertaintyFactor = new JMenuItem("Add Uncertainty Factor");
        menuCorr.add(menuCorrAddUncertaintyFactor);
        menuCorrRemoveUncertaintyFactor = new JMenuItem("Remove Uncertainty Factor");
        menuCorr.add(menuCorrRemoveUncertaintyFactor);
        // The menu is added to the bar before its listeners are attached; this is fine because
        // nothing can be clicked until setup returns on the event thread.
        menuBar.add(menuCorr);

        // Selection and deselection are forwarded to menuCorrSelected and menuCorrDeselected so
        // item state can be refreshed each time the menu opens; cancellation is deliberately a
        // no-op.
        menuCorr.addMenuListener
        (
			new MenuListener()
			{
                @Override
				public void menuSelected (MenuEvent e)
				{
					menuCorrSelected(e);
				}
                @Override
				public void menuDeselected(MenuEvent e)
				{
					menuCorrDeselected(e);
				}
                @Override
				public void menuCanceled  (MenuEvent e) {}
			}
		);

        menuCorrSetLinear.addActionListener
        (
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // Frame-level correlation commands act on the current ZalrelioFrame; with no
                    // frame open the click is ignored rather than dispatched, unlike the numbered
                    // commands further down which go through doCommand without this check.
                    ZalrelioFrame frame = getCurrentZalrelioFrame();
                    if (frame == null)
                        return;
                    frame.doSetLinearCorr();
                }
            }
        );
        menuCorrSetLog.addActionListener
        (
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    ZalrelioFrame frame = getCurrentZalrelioFrame();
                    if (frame == null)
                        return;
                    frame.doSetLogCorr();
                }
            }
        );
        menuCorrSetRank.addActionListener
        (
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    ZalrelioFrame frame = getCurrentZalrelioFrame();
                    if (frame == null)
                        return;
                    frame.doSetRankCorr();
                }
            }
        );
        menuCorrAdjustBivariateCorr.addActionListener
        (
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    ZalrelioFrame frame = getCurrentZalrelioFrame();
                    if (frame == null)
                        return;
                    frame.doAdjustBivariateCorr();
                }
            }
        );
        menuCorrCreateStar.addActionListener
        (
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    ZalrelioFrame frame = getCurrentZalrelioFrame();
                    if (frame == null)
                        return;
                    frame.doCreateStarCorr();
                }
            }
        );
        menuCorrCreateChain.addActionListener
        (
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    ZalrelioFrame frame = getCurrentZalrelioFrame();
                    if (frame == null)
                        return;
                    frame.doCreateChainCorr();
                }
            }
        );
        menuCorrCreateMatrix.addActionListener
        (
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    ZalrelioFrame frame = getCurrentZalrelioFrame();
                    if (frame == null)
                        return;
                    frame.doCreateMatrixCorr();
                }
            }
        );
        menuCorrCreateMetric.addActionListener
        (
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    ZalrelioFrame frame = getCurrentZalrelioFrame();
                    if (frame == null)
                        return;
                    frame.doCreateMetricCorr();
                }
            }
        );
        // Correlation matrix commands (80x) and uncertainty factor commands (81x)
        menuCorrCorrMatrixTable.addActionListener
        (
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // The 80x codes cover correlation matrices in menu order: 801 table, 802 add,
                    // 803 remove, 804 edit. A new matrix command should take the next free 80x
                    // code so the ranges stay distinct.
                    doCommand(801);
                }
            }
        );
        menuCorrAddCorrMatrix.addActionListener
        (
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    doCommand(802);
                }
            }
        );
        menuCorrRemoveCorrMatrix.addActionListener
        (
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    doCommand(803);
                }
            }
        );
        menuCorrEditCorrMatrix.addActionListener
        (
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    doCommand(804);
                }
            }
        );
        menuCorrUncertaintyFactorTable.addActionListener
        (
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // The 81x codes cover uncertainty factors: 811 table, 812 add, 813 remove.
                    doCommand(811);
                }
            }
        );
        menuCorrAddUncertaintyFactor.addActionListener
        (
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    doCommand(812);
                }
            }
        );
        menuCorrRemoveUncertaintyFactor.addActionListener
        (
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    doCommand(813);
                }
            }
        );
	}

    JMenu menuUser;
        JMenuItem menuUserUserVariables;
        JMenuItem menuUserAddVariable;
        JMenuItem menuUserRemoveVariable;
        JMenuItem menuUserVariableTableEntries;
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
    /**
     * Builds the User menu with groups for variables, functions, linked workbooks and linked
     * creation, adds it to the bar, then attaches the menu and item listeners.
     */
    public void setupUserMenu(JMenuBar menuBar)
	{
        menuUser = new JMenu("User");
        menuUserUserVariables = new JMenuItem("User Variables");
        // Alt+V opens User Variables; Alt+L below is taken by Create Linked Function and plain L
        // by Create Linked Node(s), so new accelerators must avoid these combinations.
        menuUserUserVariables.setAccelerator(getAccelKeyStroke(KeyEvent.VK_V, KeyEvent.ALT_MASK));
        menuUser.add(menuUserUserVariables);
        menuUserAddVariable = new JMenuItem("Add Variable");
        menuUser.add(menuUserAddVariable);
        menuUserRemoveVariable = new JMenuItem("Remove Variable");
        menuUser.add(menuUserRemoveVariable);
        // The item is always created so its action listener can be attached below, but it only
        // joins the menu when USER_CATEGORY is at least 100; below that it exists with a listener
        // yet can never be chosen.
        menuUserVariableTableEntries = new JMenuItem("Set Variable Table Entries...");
        // Only offered to user categories of 100 and above
        if (USER_CATEGORY >= 100)
        {
            menuUser.add(menuUserVariableTableEntries);
        }
        menuUserFindVarInNodes = new JMenuItem("Find Variable in Nodes...");
        menuUser.add(menuUserFindVarInNodes);
        menuUserFindVarInEdges = new JMenuItem("Find Variable in Edges...");
        menuUser.add(menuUserFindVarInEdges);
        menuUserToggleOutOfBoundsErrors = new JMenuItem("Signal out-of-bounds errors");
        menuUser.add(menuUserToggleOutOfBoundsErrors);
        menuUser.addSeparator();
        menuUserUserFunctions = new JMenuItem("User Functions");
        menuUser.add(menuUserUserFunctions);
        menuUserAddFormula = new JMenuItem("Add User Function");
        menuUser.add(menuUserAddFormula);
        menuUserRemoveFormula = new JMenuItem("Remove User Function");
        menuUser.add(menuUserRemoveFormula);
        menuUserFindFormulaInNodes = new JMenuItem("Find Function in Nodes...");
        menuUser.add(menuUserFindFormulaInNodes);
        menuUserFindFormulaInEdges = new JMenuItem("Find Function in Edges...");
        menuUser.add(menuUserFindFormulaInEdges);
        menuUser.addSeparator();
        menuUserLinkExcelWorkbook = new JMenuItem("Link Excel Workbook...");
        menuUser.add(menuUserLinkExcelWorkbook);
        menuUserUnlinkExcelWorkbook = new JMenuItem("Unlink Excel Workbook...");
        menuUser.add(menuUserUnlinkExcelWorkbook);
        menuUserShowLinkedWorkbook = new JMenuItem("Show Linked Workbook...");
        menuUser.add(menuUserShowLinkedWorkbook);
        menuUser.addSeparator();
        menuUserCreateLinkedNodes = new JMenuItem("Create Linked Node(s)");
        // getAccelKeyStroke with one argument adds only the platform default modifier, which keeps
        // this shortcut distinct from the Alt variant on Create Linked Function.
        menuUserCreateLinkedNodes.setAccelerator(getAccelKeyStroke(KeyEvent.VK_L));
        menuUser.add(menuUserCreateLinkedNodes);
        menuUserCreateLinkedFunction = new JMenuItem("Create Linked Function");
        menuUserCreateLinkedFunction.setAccelerator(getAccelKeyStroke(KeyEvent.VK_L, KeyEvent.ALT_MASK));
        menuUser.add(menuUserCreateLinkedFunction);
        menuBar.add(menuUser);

        // Same forwarding pattern as the Correlation menu: opening and closing go to
        // menuUserSelected and menuUserDeselected, and cancellation does nothing.
        menuUser.addMenuListener
        (
			new MenuListener()
			{
                @Override
				public void menuSelected (MenuEvent e)
				{
					menuUserSelected(e);
				}
                @Override
				public void menuDeselected(MenuEvent e)
				{
					menuUserDeselected(e);
				}
                @Override
				public void menuCanceled  (MenuEvent e) {}
			}
		);
		// Command codes: 50x user variables, 60x user functions, 70x linked workbook, 751/761 linked creation
		menuUserUserVariables.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// User variable codes run 501 to 506 in menu order, with the table-entries
					// item skipped because it does not use a code.
					doCommand(501);
				}
			}
		);
		menuUserAddVariable.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					doCommand(502);
				}
			}
		);
       	menuUserRemoveVariable.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					doCommand(503);
				}
			}
		);
		menuUserVariableTableEntries.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// This item bypasses doCommand and calls VariableTableFrame directly, so it
					// has no numbered command code and does not depend on the current frame here.
					VariableTableFrame.SELECT_VARIABLE_TABLE_ENTRIES();
				}
			}
		);
		menuUserFindVarInNodes.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					doCommand(504);
				}
			}
		);
       	menuUserFindVarInEdges.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					doCommand(505);
				}
			}
		);
       	menuUserToggleOutOfBoundsErrors.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					doCommand(506);
				}
			}
		);
        menuUserUserFunctions.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// User function codes run 601 to 605 in menu order.
					doCommand(601);
				}
			}
		);
		menuUserAddFormula.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					doCommand(602);
				}
			}
		);
		menuUserRemoveFormula.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					doCommand(603);
				}
			}
		);
       	menuUserFindFormulaInNodes.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					doCommand(604);
				}
			}
		);
		menuUserFindFormulaInEdges.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					doCommand(605);
				}
			}
		);
		menuUserLinkExcelWorkbook.addActionListener
        (
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // Linked workbook codes are 701 link, 702 unlink and 703 show.
                    doCommand(701);
                }
            }
        );        
		menuUserUnlinkExcelWorkbook.addActionListener
        (
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    doCommand(702);
                }
            }
        );   
		menuUserShowLinkedWorkbook.addActionListener
        (
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    doCommand(703);
                }
            }
        );   
       	menuUserCreateLinkedNodes.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// Linked creation uses 751 for nodes and 761 for a function, kept apart from
					// the 70x workbook codes.
					doCommand(751);
				}
			}
		);
       	menuUserCreateLinkedFunction.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					doCommand(761);
				}
			}
		);



    }
}
