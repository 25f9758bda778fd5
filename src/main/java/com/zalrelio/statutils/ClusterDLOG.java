/*
 * Shows a modal dialog for cluster-analysis settings and keeps those settings in static fields
 * that outlive any one dialog. showClusterDLOG clears the OK flag, then builds and displays a
 * fresh dialog whose fields are prefilled from the static values. The dialog's listeners write
 * back into those statics: OK parses the three number fields, the checkbox and the combo box
 * update their values at once, and Cancel only clears the OK flag. The static getters then report
 * whatever the most recent dialog left behind.
 */
package com.zalrelio.statutils;

import com.zalrelio.toolbox.JXDialog;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * configuration dialog for cluster analysis
 */
public class ClusterDLOG extends JXDialog {
	
    /**
     * These values match the positions in actionStrs, since the combo box index is stored directly
     * as ACTION.
     */
    public static final int CALCULATE_CENTROIDS_ONLY = 0;
	public static final int CREATE_MEMBERSHIP_NODE = 1;
	public static final int SPLIT_DATA_INTO_CLUSTERS = 2;

    /**
     * displays the dialog meant to configure cluster analysis
     */
    public static void showClusterDLOG() {
        // Cleared before display, so a dialog closed any way other than a successful OK reports
        // false.
        OK_BUTTON_CLICKED = false;
        ClusterDLOG clusterDLOG = new ClusterDLOG();
        clusterDLOG.displayDialog();
    }

    /**
     * Static, so every ClusterDLOG instance reads and writes the same settings, and values carry
     * over to the next time the dialog opens.
     */
    private static boolean OK_BUTTON_CLICKED = false;
    private static int CLUSTER_COUNT = 5;
    private static int ITERATIONS = 5;
    private static boolean DELETE_SMALL_CLUSTERS = false;
    private static int MIN_MEMBER_COUNT = 5;
    private static int ACTION = CALCULATE_CENTROIDS_ONLY;

    /**
     * @return true if the ok button was clicked
     */
    public static boolean okButtonClicked() {
        return OK_BUTTON_CLICKED;
    }

    /**
     * @return the defined number of clusters
     */
    public static int getClusterCount() {
        return CLUSTER_COUNT;
    }

    /**
     * set the number of iterations to be used in the clustering
     * @param iterations is the number of iterations that will be used
     */
    public static void setIterations(int iterations) {
        // Changes the value that the iterations field will show the next time the dialog is built.
        ITERATIONS = iterations;
    }

    /**
     * @return the amount of iterations to be used in the clustering
     */
    public static int getIterations() {
        return ITERATIONS;
    }

    /**
     * @return true if "small" clusters should be eliminated
     */
    public static boolean getDeleteSmallClusters() {
        return DELETE_SMALL_CLUSTERS;
    }

    /**
     * @return the minimal number of members a cluster needs to be kept
     */
    public static int getMinMemberCount() {
        return MIN_MEMBER_COUNT;
    }
    
    /**
     * @return what to do with the clusters after they have been created
     * (CALCULATE_CENTROIDS_ONLY, CREATE_MEMBERSHIP_NODE or SPLIT_DATA_INTO_CLUSTERS)
     */
    public static int getAction() {
    	return ACTION;
    }

    /**
     * The order must stay aligned with the three action constants, because ACTION holds the combo
     * box index itself.
     */
    private static String[] actionStrs = {"Calculate centroids only", "Create membership node",
    		"Split data into clusters"};
    
    private JButton jButtonOK = new JButton();
    private JButton jButtonCancel = new JButton();
    private JLabel jLabelClusterCount = new JLabel();
    private JTextField jEditClusterCount = new JTextField();
    private JLabel jLabelIterations = new JLabel();
    private JTextField jEditIterations = new JTextField();
    
    private JCheckBox jCheckBoxDeleteSmallClusters = new JCheckBox();
    private JLabel jLabelMinMemberCount = new JLabel();
    private JTextField jEditMinMemberCount = new JTextField();
    private JComboBox jComboBoxAction = new JComboBox(actionStrs);
    
    /**
     * creates the dialog with title "Cluster settings"; pressing OK
     * stores the entered values where the static getters "see" them
     */
    public ClusterDLOG() {
        super("Cluster settings",
                true);
    }

    public void initComponents() {
        jButtonOK.setText("OK");
        jButtonOK.setLocation(new Point(300, 10));
        jButtonOK.setVisible(true);
        jButtonOK.setSize(new Dimension(80, 30));

        jButtonCancel.setText("Cancel");
        jButtonCancel.setLocation(new Point(300, 60));
        jButtonCancel.setVisible(true);
        jButtonCancel.setSize(new Dimension(80, 30));

        jLabelClusterCount.setText("# clusters:");
        jLabelClusterCount.setLocation(new Point(12, 15));
        jLabelClusterCount.setVisible(true);
        jLabelClusterCount.setSize(new Dimension(80, 20));

        jEditClusterCount.setText("" + CLUSTER_COUNT);
        jEditClusterCount.setLocation(new Point(92, 15));
        jEditClusterCount.setVisible(true);
        jEditClusterCount.setToolTipText("Enter the number of clusters here");
        jEditClusterCount.setSize(new Dimension(40, 20));

        jLabelIterations.setText("# iterations:");
        jLabelIterations.setLocation(new Point(12, 50));
        jLabelIterations.setVisible(true);
        jLabelIterations.setSize(new Dimension(80, 20));

        jEditIterations.setText("" + ITERATIONS);
        jEditIterations.setLocation(new Point(92, 50));
        jEditIterations.setVisible(true);
        jEditIterations.setToolTipText("Enter the number of iterations here");
        jEditIterations.setSize(new Dimension(40, 20));

        jCheckBoxDeleteSmallClusters.setText("Delete small clusters");
        jCheckBoxDeleteSmallClusters.setLocation(new Point(8, 85));
        jCheckBoxDeleteSmallClusters.setVisible(true);
        jCheckBoxDeleteSmallClusters.setToolTipText(
                "Check this if you want to eliminate small clusters");
        jCheckBoxDeleteSmallClusters.setSize(new Dimension(190, 20));
        // Starting the checkbox equal to DELETE_SMALL_CLUSTERS keeps the toggle in the checkbox
        // listener in step with the box.
        jCheckBoxDeleteSmallClusters.setSelected(DELETE_SMALL_CLUSTERS);

        jLabelMinMemberCount.setText("Min. member count:");
        jLabelMinMemberCount.setLocation(new Point(12, 120));
        jLabelMinMemberCount.setVisible(true);
        jLabelMinMemberCount.setSize(new Dimension(140, 20));
        // The minimum-count label and field are enabled only while small-cluster deletion is on.
        jLabelMinMemberCount.setEnabled(DELETE_SMALL_CLUSTERS);

        jEditMinMemberCount.setText("" + MIN_MEMBER_COUNT);
        jEditMinMemberCount.setLocation(new Point(152, 120));
        jEditMinMemberCount.setVisible(true);
        jEditMinMemberCount.setToolTipText("Enter the minimal number of cluster members here.");
        jEditMinMemberCount.setSize(new Dimension(40, 20));
        jEditMinMemberCount.setEnabled(DELETE_SMALL_CLUSTERS);

        jComboBoxAction.setSelectedIndex(ACTION);
        jComboBoxAction.setLocation(new Point(8, 160));
        jComboBoxAction.setVisible(true);
        jComboBoxAction.setToolTipText("Choose what to do with the clusters");
        jComboBoxAction.setSize(new Dimension(230, 22));
        
        setSizeAndLoc(400, 235, 4, false);
        // With no layout manager, the positions and sizes set above decide where each component
        // appears.
        getContentPane().setLayout(null);
        getContentPane().add(jButtonOK);
        getContentPane().add(jButtonCancel);
        getContentPane().add(jLabelClusterCount);
        getContentPane().add(jEditClusterCount);
        getContentPane().add(jLabelIterations);
        getContentPane().add(jEditIterations);
        getContentPane().add(jCheckBoxDeleteSmallClusters);
        getContentPane().add(jLabelMinMemberCount);
        getContentPane().add(jEditMinMemberCount);
        getContentPane().add(jComboBoxAction);

        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Set before parsing, so it stays true even if parsing fails and the dialog
                // remains open; a later Cancel clears it again.
                OK_BUTTON_CLICKED = true;
                try {
                    // Integer.valueOf throws NumberFormatException on text such as "" or "5.0".
                    // Values are assigned one by one, so with cluster count "7" and iterations
                    // "x", CLUSTER_COUNT becomes 7 while the other two keep their old values, and
                    // the dialog stays open. No range check is made, so 0 or negative numbers are
                    // accepted.
                    Integer tempInt = Integer.valueOf(jEditClusterCount.getText());
                    CLUSTER_COUNT = tempInt.intValue();
                    tempInt = Integer.valueOf(jEditIterations.getText());
                    ITERATIONS = tempInt.intValue();
                    tempInt = Integer.valueOf(jEditMinMemberCount.getText());
                    MIN_MEMBER_COUNT = tempInt.intValue();
                    setVisible(false);
                    dispose();
                } catch (Exception e1) {
                }
            }
        }
        ); // jButtonOK action

        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Values already written by the checkbox and combo box listeners are not restored
                // here.
                OK_BUTTON_CLICKED = false;
                setVisible(false);
                dispose();
            }
        }
        ); // jButtonCancel action

        jCheckBoxDeleteSmallClusters.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Flips the stored flag instead of reading the checkbox, which stays correct only
                // while both started equal.
                DELETE_SMALL_CLUSTERS = !DELETE_SMALL_CLUSTERS;
                jLabelMinMemberCount.setEnabled(DELETE_SMALL_CLUSTERS);
                jLabelMinMemberCount.repaint();
                jEditMinMemberCount.setEnabled(DELETE_SMALL_CLUSTERS);
            }
        }
        ); // jCheckBoxDeleteSmallClusters action
        
        jComboBoxAction.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Stored at once rather than on OK, so the choice persists even after Cancel.
                ACTION = jComboBoxAction.getSelectedIndex();
            }
        }
        ); // jComboBoxAction's action

        // Called after every component and listener has been set up.
        super.initComponents();     
    } // initComponents()
} // ClusterDLOG
