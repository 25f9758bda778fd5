/*
 * Builds a Swing dialog with fixed component positions that edits the file-format settings
 * IOSettings keeps for one direction, import or export. For imports given an AutoCreatorList, it
 * also edits each auto creator's on/off flag and folder level. A static show method chooses the
 * grid size and calls displayDialog, and initComponents builds the basic controls, then the
 * auto-generate controls, then the buttons, before applying the stored file type. The constructors
 * copy every setting into fields, the control listeners edit only those fields, and nothing
 * reaches IOSettings or the creator list until OK runs updateBasicSettings and
 * updateAutoGenerateSettings. The outcome goes into a static field that all instances share, read
 * through getButton.
 */
package com.zalrelio.riskframes;

import com.zalrelio.objects.AutoCreatorList;
import com.zalrelio.objects.IOSettings;
import com.zalrelio.objects.ModelKeyItemSet;
import com.zalrelio.toolbox.JXDialog;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Manages a gui dialog with settings for importing a new model set into
 * the profile library or exporting a library to a file. The settings include the format,
 * including the properties included, of the import/export file and the automatic tasks that
 * the program should perform on the file data when importing or exporting.
 */

public class IOSettingsDLOG extends JXDialog {

    /**
     * Values kept in the shared button state: OK means the settings were written back, and Cancel,
     * also set when the window is closed, means they were not.
     */
    public static final int OK_BUTTON = 1;
    public static final int CANCEL_BUTTON = 0;
    /**
     * Creates a new import dialog and takes settings from the programs preferences.
     * Upon exiting the dialog the current settings will be saved to the programs
     * preferences.
     */

    public static void showImportDLOG(ModelKeyItemSet modelKeyItemSet) {
        // ioType 1 selects the import settings in IOSettings, and 11 rows by one column hold the
        // basic controls on rows 0 to 10. No creator list is passed, so no auto-generate section
        // is built.
        IOSettingsDLOG importDlog = new IOSettingsDLOG("Import format", modelKeyItemSet, 1, 11, 1);
        importDlog.displayDialog();
    }

    /**
     * Creates a new import dialog and takes settings from the programs preferences.
     * Upon exiting the dialog the current settings will be saved to the programs
     * preferences. This dlog allow the user to set auto generate settings as well.
     */

    public static void showImportDLOG(ModelKeyItemSet modelKeyItemSet, AutoCreatorList autoCreatorList) {
        // The default grid covers the basic section alone, and the creator list's Dimension widens
        // and lengthens it.
        int rows = 11;
        int cols = 1;
        if (autoCreatorList != null) {
            Dimension dimension = autoCreatorList.getDimension();
            // Addition binds before the comparison, so rows becomes the larger of 11 and 4 plus
            // the list's height, since the auto-generate section starts at row 4. For example, a
            // height of 9 gives 13 rows, while a height of 5 gives 9, so 11 is kept.
            rows = 4 + dimension.height > rows ? 4 + dimension.height : rows;
            // Each unit of width adds one 320-pixel column to the right of the basic column.
            cols += dimension.width;
        }

        // A null list still reaches this constructor, and the auto-generate section is then left
        // out.
        IOSettingsDLOG importDlog = new IOSettingsDLOG("Import format", modelKeyItemSet, autoCreatorList, 1, rows, cols);
        importDlog.displayDialog();
    }

    /**
     * Creates a new export dialog and takes settings from the programs preferences.
     * Upon exiting the dialog the current settings will be saved to the programs
     * preferences. <br>
     */

    public static void showExportDLOG(ModelKeyItemSet modelKeyItemSet) {
        // ioType 2 reads and writes the export settings; on export the default-name and
        // default-model controls are built but hidden.
        IOSettingsDLOG exportDlog = new IOSettingsDLOG("Export format", modelKeyItemSet, 2, 11, 1);
        exportDlog.displayDialog();
    }

    // button state after dialog closes.
    private static int BUTTON = 0;

    /**
     * The value is static, so whichever dialog closed last decides it, and it keeps that value
     * until the next dialog sets it.
     */
    public static int getButton() {
        return BUTTON;
    }

    public static void setButton(int button) {
        BUTTON = button;
    }

    /**
     * Index i of this array is the folder level stored for a creator, so only levels 0 to 3 can be
     * shown or chosen in a folder-level combo box.
     */
    private static String[] folderLevelStrs = {"Top level", "Folder level", "Subfolder level", "Sub-subfolder level"};

    protected JLabel jLabelFileFormat;
    protected JRadioButton jRadioButtonComplete;
    protected JRadioButton jRadioButtonInputOnly;

    protected JLabel jLabelProperties;
    protected JCheckBox jCheckBoxIncludeName;
    protected JLabel jLabelDefaultName;
    protected JTextField jTextFieldDefaultName;
    protected JCheckBox jCheckBoxIncludePath;
    protected JCheckBox jCheckBoxIncludeSubpath;
    protected JCheckBox jCheckBoxIncludePos;
    protected JCheckBox jCheckBoxIncludeModelID;
    protected JLabel jLabelDefaultModelID;
    protected JComboBox jComboBoxDefaultModelID;

    protected JLabel jLabelAutoCreateOptions;
    /**
     * These three arrays are parallel and indexed like the creator list; the label and combo
     * entries stay null for creators whose folder level cannot be set.
     */
    protected JCheckBox[] jCheckBoxAutoCreator;
    protected JLabel[] jLabelFolderLevel;
    protected JComboBox[] jComboBoxFolderLevel;

    protected JButton jButtonOK;
    protected JButton jButtonCancel;

    /**
     * 1 for import and 2 for export, passed as the key to every IOSettings getter and setter.
     */
    protected int ioType;
    /**
     * Word spliced into labels and tool tips.
     */
    protected String io;
    /**
     * Grid size in rows and 320-pixel columns, used to place the buttons and size the window.
     */
    protected int numRows;
    protected int numCols;
    /**
     * Parallel arrays from the model key set: the combo box shows the names, while the stored
     * setting is the ID at the same index.
     */
    protected String[] modelIDs;
    protected String[] modelNames;

    // local data initialised from program pref.
    protected int fileType;
    /**
     * Working copies edited by the listeners. The checkbox listeners toggle them instead of
     * reading the box, so each must start equal to its box's selection.
     */
    protected boolean includeName;
    protected String defaultName;
    protected boolean includePath;
    protected boolean includeSubpath;
    protected boolean includePos;
    protected boolean includeModelID;
    protected String defaultModelID;
    /**
     * Index into modelIDs and modelNames, kept in step with the combo box selection.
     */
    protected int defaultModelIndex;

    /**
     * Working copies of each creator's flag and folder level, left null when there is no list or
     * it has no creators.
     */
    protected boolean[] creatorFlags = null;
    protected int[] folderLevels = null;

    // handle to the autocreator list
    protected AutoCreatorList autoCreatorList = null;

    //	set the size of the import format window
    protected static final int COL_WIDTH = 320;
    /**
     * Row pitch in pixels of the grid used by getLoc and by the button and window sizing.
     */
    protected static final int ROW_HEIGHT = 30;

    /**
     * Loads every stored setting for the chosen direction into fields but builds no components,
     * which come later from initComponents. With this constructor the auto-generate arrays stay
     * null.
     */
    public IOSettingsDLOG(String title, ModelKeyItemSet modelKeyItemSet, int ioType, int numRows, int numCols) {
        super(title, true);
        modelIDs = modelKeyItemSet.getExistingModelIDs();
        modelNames = modelKeyItemSet.getExistingModelNames();

        // init data
        this.ioType = ioType;
        // Any ioType other than 1 is worded as export.
        io = ioType == 1 ? "import" : "export";
        this.numRows = numRows;
        this.numCols = numCols;

        fileType = IOSettings.getFileType(ioType);
        includeName = IOSettings.getIncludeName(ioType);
        defaultName = IOSettings.getDefaultName(ioType);
        includePath = IOSettings.getIncludePath(ioType);
        includeSubpath = IOSettings.getIncludeSubpath(ioType);
        includePos = IOSettings.getIncludePos(ioType);
        includeModelID = IOSettings.getIncludeModelID(ioType);

        defaultModelID = IOSettings.getDefaultModelID(ioType);
        // Turns the stored ID into a combo index; an ID that is not found maps to index 0.
        defaultModelIndex = modelIDtoModelIndex(defaultModelID);
    }

    /**
     * Loads the same settings as the other constructor, plus a snapshot of each creator's flag and
     * folder level. Edits go to the snapshot, so Cancel leaves the list untouched.
     */
    public IOSettingsDLOG(String title, ModelKeyItemSet modelKeyItemSet, AutoCreatorList autoCreatorList, int ioType, int numRows, int numCols) {
        super(title, true);
        modelIDs = modelKeyItemSet.getExistingModelIDs();
        modelNames = modelKeyItemSet.getExistingModelNames();

        // init data
        this.ioType = ioType;
        io = ioType == 1 ? "import" : "export";
        this.numRows = numRows;
        this.numCols = numCols;

        fileType = IOSettings.getFileType(ioType);
        includeName = IOSettings.getIncludeName(ioType);
        defaultName = IOSettings.getDefaultName(ioType);
        includePath = IOSettings.getIncludePath(ioType);
        includeSubpath = IOSettings.getIncludeSubpath(ioType);
        includePos = IOSettings.getIncludePos(ioType);
        includeModelID = IOSettings.getIncludeModelID(ioType);

        defaultModelID = IOSettings.getDefaultModelID(ioType);
        defaultModelIndex = modelIDtoModelIndex(defaultModelID);

        this.autoCreatorList = autoCreatorList;
        if (autoCreatorList != null) {
            // With no creators the arrays stay null; the init, update, enable and disable paths
            // check the list before touching them.
            int n = autoCreatorList.autoCreatorCount();
            if (n > 0) {
                creatorFlags = new boolean[n];
                folderLevels = new int[n];

                // The snapshot is indexed like the list, so writing back by index relies on the
                // list keeping the same count and order while the dialog is open.
                for (int i = 0; i < n; i++) {
                    creatorFlags[i] = autoCreatorList.getCreatorFlagAt(i);
                    folderLevels[i] = autoCreatorList.getFolderLevelAt(i);
                }
            } else {
                return;
            }
        }
    }

    /**
     * Linear search of modelIDs for an exact, case-sensitive String.equals match; with IDs {A, B,
     * C}, B returns 1. An ID not in the list falls back to 0, the first existing model.
     */
    private int modelIDtoModelIndex(String modelID) {
        for (int i = 0; i < modelIDs.length; i++) {
            if (modelID.equals(modelIDs[i])) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Gets the location in the dialog for an object at the specified row and column
     * position.
     */

    protected Point getLoc(int pos, int row, int col) {
        // pos picks the x offset within a column: 0 gives 10 for headings, 1 gives 20 for options,
        // 2 gives 35 for indented labels, 3 gives 140 for the field beside such a label, and any
        // other value acts like 1. For example, getLoc(3, 10, 0) gives (140, 310) and getLoc(1, 4,
        // 1) gives (340, 130).
        switch (pos) {
            case 0:
                return new Point(10 + col * COL_WIDTH, 10 + row * ROW_HEIGHT);
            case 1:
                return new Point(20 + col * COL_WIDTH, 10 + row * ROW_HEIGHT);
            case 2:
                return new Point(20 + 15 + col * COL_WIDTH, 10 + row * ROW_HEIGHT);
            case 3:
                return new Point(20 + 120 + col * COL_WIDTH, 10 + row * ROW_HEIGHT);
            default:
                return new Point(20 + col * COL_WIDTH, 10 + row * ROW_HEIGHT);
        }
    }

    /**
     * Writes the working copies to IOSettings for this dialog's direction; only the OK button
     * calls it.
     */
    public void updateBasicSettings() {
        // The text field has no listener, so its contents are read only here, when OK is pressed.
        defaultName = jTextFieldDefaultName.getText();

        IOSettings.setFileType(fileType, ioType);
        IOSettings.setIncludeName(includeName, ioType);
        IOSettings.setDefaultName(defaultName, ioType);
        IOSettings.setIncludePath(includePath, ioType);
        IOSettings.setIncludeSubpath(includeSubpath, ioType);
        IOSettings.setIncludePos(includePos, ioType);
        IOSettings.setIncludeModelID(includeModelID, ioType);
        // When IDs are not in the file, the chosen combo index is mapped to its ID; for example,
        // index 2 with IDs {A, B, C} stores C.
        if (!includeModelID) {
            IOSettings.setDefaultModelID(modelIDs[defaultModelIndex], ioType);
        } else {
            // If includeModelID is true then the model id has to be included in the file
            // and the defaultModelID setting will not be used. However, in order to avoid
            // error it will be set to the first model existing.
            IOSettings.setDefaultModelID(modelIDs[0], ioType);
        }
    }

    /**
     * Copies the working flags and folder levels back into the creator list by index, and writes
     * nothing without a list or with an empty one. Only OK calls it, so Cancel leaves the list
     * unchanged.
     */
    public void updateAutoGenerateSettings() {
        if (autoCreatorList == null) {
            return;
        }
        if (autoCreatorList.isEmpty()) {
            return;
        }

        int n = autoCreatorList.autoCreatorCount();
        for (int i = 0; i < n; i++) {
            autoCreatorList.setCreatorFlagAt(i, creatorFlags[i]);
            autoCreatorList.setFolderLevelAt(i, folderLevels[i]);
        }
    }

    /*
     * Creates GUI components.
     */

    public void initBasicSettings() {
        //* * * * File format section * * * *//

        // Label "File type:"
        jLabelFileFormat = new JLabel();
        // Several listeners below refer to components created further down this method; this works
        // because they run only on user action, after the whole method has finished.
        jLabelFileFormat.setText("File type:");
        jLabelFileFormat.setLocation(getLoc(0, 0, 0));
        jLabelFileFormat.setSize(new Dimension(180, 20));
        jLabelFileFormat.setVisible(true);
        getContentPane().add(jLabelFileFormat);

        // Radio button "Complete model"
        jRadioButtonComplete = new JRadioButton();
        jRadioButtonComplete.setText("Complete model");
        jRadioButtonComplete.setLocation(getLoc(1, 1, 0));
        jRadioButtonComplete.setVisible(true);
        jRadioButtonComplete.setSize(new Dimension(180, 20));
        jRadioButtonComplete.setToolTipText("Select this option if you want to " + io + " a complete model");
        getContentPane().add(jRadioButtonComplete);
        // Choosing Complete model sets fileType 1 and clears the other button. The two buttons are
        // not grouped here, so the listeners keep exactly one selected, and clicking an already
        // selected button selects it again instead of letting it turn off.
        jRadioButtonComplete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // These settings are relevant for the input data only option and hence
                // they are unavailable if the complete model is selected
                if (fileType != 1) {
                    jRadioButtonInputOnly.setSelected(false);
                    fileType = 1;
                    jRadioButtonComplete.setSelected(true);
                    // Disabling also clears every creator flag, so a complete-model choice keeps
                    // no auto-generate task when OK is pressed.
                    disableAutoGenerateSettings();
                } else {
                    jRadioButtonComplete.setSelected(true);
                }
            }
        });

        // Radio button "Input data only"
        jRadioButtonInputOnly = new JRadioButton();
        jRadioButtonInputOnly.setText("Input data only");
        jRadioButtonInputOnly.setLocation(getLoc(1, 2, 0));
        jRadioButtonInputOnly.setVisible(true);
        jRadioButtonInputOnly.setSize(new Dimension(180, 20));
        jRadioButtonInputOnly.setToolTipText("Select this option if you want to " + io + " input data only");
        getContentPane().add(jRadioButtonInputOnly);
        jRadioButtonInputOnly.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // These settings are relevant for the input data only option and hence
                // they are available if this option is selected.
                if (fileType != 2) {
                    jRadioButtonComplete.setSelected(false);
                    fileType = 2;
                    jRadioButtonInputOnly.setSelected(true);
                    // Enabling the controls again does not restore flags that an earlier switch to
                    // Complete model cleared.
                    enableAutoGenerateSettings();
                } else {
                    jRadioButtonInputOnly.setSelected(true);
                }
            }
        });

        //* * * * Properties section * * * *//

        // Label "Properties included in import/export file:"
        jLabelProperties = new JLabel();
        jLabelProperties.setText("Properties included in " + io + " file:");
        jLabelProperties.setLocation(getLoc(0, 3, 0));
        jLabelProperties.setSize(new Dimension(200, 20));
        jLabelProperties.setVisible(true);
        getContentPane().add(jLabelProperties);

        // CheckBox "Name"
        jCheckBoxIncludeName = new JCheckBox();
        jCheckBoxIncludeName.setText("Name");
        // The initial selection comes from the stored flag, which the listener below then toggles
        // on each click.
        jCheckBoxIncludeName.setSelected(includeName);
        jCheckBoxIncludeName.setLocation(getLoc(1, 4, 0));
        jCheckBoxIncludeName.setSize(new Dimension(200, 20));
        jCheckBoxIncludeName.setToolTipText("Check this if the " + io + " file contains names for each profile");
        jCheckBoxIncludeName.setEnabled(true);
        jCheckBoxIncludeName.setVisible(true);
        getContentPane().add(jCheckBoxIncludeName);
        jCheckBoxIncludeName.addActionListener(new ActionListener() {
                                                   public void actionPerformed(ActionEvent e) {
                                                       includeName = !includeName;
                                                       // The default name matters only when names are
                                                       // absent from the file, so its label and field are
                                                       // enabled exactly when includeName is false.
                                                       jLabelDefaultName.setEnabled(!includeName);
                                                       jLabelDefaultName.repaint();
                                                       jTextFieldDefaultName.setEnabled(!includeName);
                                                   }
                                               }
        );

        // Label "Default name:"
        jLabelDefaultName = new JLabel();
        jLabelDefaultName.setText("Default name:");
        jLabelDefaultName.setLocation(getLoc(2, 5, 0));
        jLabelDefaultName.setSize(new Dimension(100, 20));
        jLabelDefaultName.setEnabled(!includeName);
        // The default name and default model controls are shown only for imports; on export they
        // stay hidden.
        jLabelDefaultName.setVisible(ioType == 1);
        getContentPane().add(jLabelDefaultName);

        // TextField for default name
        jTextFieldDefaultName = new JTextField();
        jTextFieldDefaultName.setText(defaultName);
        jTextFieldDefaultName.setLocation(getLoc(3, 5, 0));
        jTextFieldDefaultName.setSize(new Dimension(160, 20));
        jTextFieldDefaultName.setEnabled(!includeName);
        jTextFieldDefaultName.setToolTipText("Enter a default name if this is not included in import file");
        jTextFieldDefaultName.setVisible(ioType == 1);
        getContentPane().add(jTextFieldDefaultName);

        // CheckBox "Folder name"
        jCheckBoxIncludePath = new JCheckBox();
        jCheckBoxIncludePath.setText("Folder name");
        jCheckBoxIncludePath.setSelected(includePath);
        jCheckBoxIncludePath.setLocation(getLoc(1, 6, 0));
        jCheckBoxIncludePath.setSize(new Dimension(200, 20));
        jCheckBoxIncludePath.setToolTipText("Check this if the " + io + " file contains folder names");
        jCheckBoxIncludePath.setVisible(true);
        getContentPane().add(jCheckBoxIncludePath);
        jCheckBoxIncludePath.addActionListener(new ActionListener() {
                                                   public void actionPerformed(ActionEvent e) {
                                                       includePath = !includePath;
                                                       // Subfolder names depend on folder names: unchecking
                                                       // Folder name clears and disables Subfolder name, so
                                                       // includeSubpath cannot stay true while includePath
                                                       // is false. Checking it only enables the box again
                                                       // and leaves it unchecked.
                                                       if (includePath) {
                                                           jCheckBoxIncludeSubpath.setEnabled(includePath);
                                                       } else {
                                                           includeSubpath = false;
                                                           jCheckBoxIncludeSubpath.setSelected(includeSubpath);
                                                           jCheckBoxIncludeSubpath.setEnabled(includePath);
                                                       }
                                                   }
                                               }
        );

        // CheckBox "Subfolder name"
        jCheckBoxIncludeSubpath = new JCheckBox();
        jCheckBoxIncludeSubpath.setText("Subfolder name");
        jCheckBoxIncludeSubpath.setSelected(includeSubpath);
        jCheckBoxIncludeSubpath.setLocation(getLoc(1, 7, 0));
        jCheckBoxIncludeSubpath.setSize(new Dimension(200, 20));
        jCheckBoxIncludeSubpath.setToolTipText("Check this if the " + io + " file contains subfolder names");
        jCheckBoxIncludeSubpath.setVisible(true);
        getContentPane().add(jCheckBoxIncludeSubpath);
        jCheckBoxIncludeSubpath.addActionListener(new ActionListener() {
                                                      public void actionPerformed(ActionEvent e) {
                                                          includeSubpath = !includeSubpath;
                                                      }
                                                  }
        );

        // CheckBox "Node positions"
        jCheckBoxIncludePos = new JCheckBox();
        jCheckBoxIncludePos.setText("Node positions");
        jCheckBoxIncludePos.setSelected(includePos);
        jCheckBoxIncludePos.setLocation(getLoc(1, 8, 0));
        jCheckBoxIncludePos.setSize(new Dimension(200, 20));
        jCheckBoxIncludePos.setToolTipText("Check this if the " + io + " file contains node positions");
        jCheckBoxIncludePos.setVisible(true);
        getContentPane().add(jCheckBoxIncludePos);
        jCheckBoxIncludePos.addActionListener(new ActionListener() {
                                                  public void actionPerformed(ActionEvent e) {
                                                      includePos = !includePos;
                                                  }
                                              }
        );

        // CheckBox "Model IDs"
        jCheckBoxIncludeModelID = new JCheckBox();
        jCheckBoxIncludeModelID.setText("Model IDs");
        jCheckBoxIncludeModelID.setSelected(includeModelID);
        jCheckBoxIncludeModelID.setLocation(getLoc(1, 9, 0));
        jCheckBoxIncludeModelID.setSize(new Dimension(200, 20));
        jCheckBoxIncludeModelID.setToolTipText("Check this if the " + io + " file contains model IDs");
        jCheckBoxIncludeModelID.setVisible(true);
        getContentPane().add(jCheckBoxIncludeModelID);
        jCheckBoxIncludeModelID.addActionListener(new ActionListener() {
                                                      public void actionPerformed(ActionEvent e) {
                                                          includeModelID = !includeModelID;
                                                          // As with the name, the default model is used only
                                                          // when IDs are missing from the file, so its
                                                          // controls follow !includeModelID.
                                                          jLabelDefaultModelID.setEnabled(!includeModelID);
                                                          jLabelDefaultModelID.repaint();
                                                          jComboBoxDefaultModelID.setEnabled(!includeModelID);
                                                      }
                                                  }
        );

        // Label "Default model ID:"
        jLabelDefaultModelID = new JLabel();
        jLabelDefaultModelID.setText("Default model ID:");
        jLabelDefaultModelID.setLocation(getLoc(2, 10, 0));
        jLabelDefaultModelID.setSize(new Dimension(100, 20));
        jLabelDefaultModelID.setEnabled(!includeModelID);
        jLabelDefaultModelID.setVisible(ioType == 1);
        getContentPane().add(jLabelDefaultModelID);

        // ComboBox with the existing model names
        jComboBoxDefaultModelID = new JComboBox(modelNames);
        // This is set before the listener is attached, so the initial selection does not pass
        // through it; defaultModelIndex already holds the same value.
        jComboBoxDefaultModelID.setSelectedIndex(defaultModelIndex);
        jComboBoxDefaultModelID.setLocation(getLoc(3, 10, 0));
        jComboBoxDefaultModelID.setSize(new Dimension(160, 20));
        jComboBoxDefaultModelID.setEnabled(!includeModelID);
        jComboBoxDefaultModelID.setToolTipText("Select a default model ID if this is not included in import file");
        jComboBoxDefaultModelID.setVisible(ioType == 1);
        getContentPane().add(jComboBoxDefaultModelID);

        jComboBoxDefaultModelID.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Only the index is kept here; updateBasicSettings looks up the ID.
                defaultModelIndex = jComboBoxDefaultModelID.getSelectedIndex();
            }
        });
    }

    /**
     * Builds one checkbox per creator from column 1 onward, starting at row 4. Creators that allow
     * it also get a folder-level label and combo on the next row. Does nothing without a list or
     * with an empty one, which leaves the component arrays null.
     */
    public void initAutoGenerateSettings() {
        if (autoCreatorList == null) {
            return;
        }
        if (autoCreatorList.isEmpty()) {
            return;
        }

        // Label "Auto generate options ..."
        jLabelAutoCreateOptions = new JLabel();
        jLabelAutoCreateOptions.setText("Auto generate options:");
        jLabelAutoCreateOptions.setLocation(getLoc(0, 3, 1));
        jLabelAutoCreateOptions.setSize(new Dimension(200, 20));
        jLabelAutoCreateOptions.setVisible(true);
        getContentPane().add(jLabelAutoCreateOptions);

        int n = autoCreatorList.autoCreatorCount();
        jCheckBoxAutoCreator = new JCheckBox[n];
        jLabelFolderLevel = new JLabel[n];
        jComboBoxFolderLevel = new JComboBox[n];

        // Layout cursor: each creator takes one row, or two with a folder level, and after passing
        // row 10 the cursor wraps to row 4 of the next column. Four creators that each take two
        // rows fill rows 4–5, 6–7, 8–9 and 10–11 of column 1, then the cursor moves to row 4 of
        // column 2.
        int row = 4;
        int col = 1;
        for (int i = 0; i < n; i++) {
            String creatorName = autoCreatorList.getCreatorNameAt(i);
            jCheckBoxAutoCreator[i] = new JCheckBox();
            jCheckBoxAutoCreator[i].setText(creatorName);
            jCheckBoxAutoCreator[i].setSelected(creatorFlags[i]);
            jCheckBoxAutoCreator[i].setLocation(getLoc(1, row, col));
            jCheckBoxAutoCreator[i].setSize(new Dimension(200, 20));
            jCheckBoxAutoCreator[i].setVisible(true);
            getContentPane().add(jCheckBoxAutoCreator[i]);

            // Copy of the loop index for the listeners to capture, since an anonymous class can
            // only use a final local.
            final int ii = i;
            jCheckBoxAutoCreator[i].addActionListener(new ActionListener() {
                                                          public void actionPerformed(ActionEvent e) {
                                                              // Toggles instead of reading the box, which relies
                                                              // on the box starting at creatorFlags[i] and on
                                                              // disableAutoGenerateSettings clearing both
                                                              // together.
                                                              creatorFlags[ii] = !creatorFlags[ii];
                                                          }
                                                      }
            );
            row++;

            if (autoCreatorList.canSetFolderLevelAt(i)) {
                jLabelFolderLevel[i] = new JLabel();
                jLabelFolderLevel[i].setText("Folder level:");
                jLabelFolderLevel[i].setLocation(getLoc(2, row, col));
                jLabelFolderLevel[i].setSize(new Dimension(100, 20));
                jLabelFolderLevel[i].setVisible(true);
                getContentPane().add(jLabelFolderLevel[i]);

                // The choice index is the folder level itself, 0 to 3 as in folderLevelStrs.
                jComboBoxFolderLevel[i] = new JComboBox(folderLevelStrs);
                jComboBoxFolderLevel[i].setLocation(getLoc(3, row, col));
                jComboBoxFolderLevel[i].setSize(new Dimension(160, 20));
                jComboBoxFolderLevel[i].setVisible(true);
                // Set before the listener is attached, so the initial value does not trigger it.
                jComboBoxFolderLevel[i].setSelectedIndex(folderLevels[i]);
                getContentPane().add(jComboBoxFolderLevel[i]);
                jComboBoxFolderLevel[i].addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        folderLevels[ii] = jComboBoxFolderLevel[ii].getSelectedIndex();
                    }
                });
                row++;
            }

            // The wrap is checked once per creator, so a two-row creator started on row 10 ends on
            // row 11 before the cursor moves on.
            if (row > 10) {
                row = 4;
                col++;
            }
        }
    }

    /**
     * Enables every auto-generate control built by initAutoGenerateSettings. Folder-level controls
     * are checked with canSetFolderLevelAt because they exist only where it returns true. Must run
     * after initAutoGenerateSettings, or the arrays it walks are null.
     */
    public void enableAutoGenerateSettings() {
        if (autoCreatorList == null) {
            return;
        }
        if (autoCreatorList.isEmpty()) {
            return;
        }

        jLabelAutoCreateOptions.setEnabled(true);
        jLabelAutoCreateOptions.repaint();

        int n = autoCreatorList.autoCreatorCount();
        for (int i = 0; i < n; i++) {
            jCheckBoxAutoCreator[i].setEnabled(true);

            if (autoCreatorList.canSetFolderLevelAt(i)) {
                jLabelFolderLevel[i].setEnabled(true);
                jLabelFolderLevel[i].repaint();
                jComboBoxFolderLevel[i].setEnabled(true);
            }
        }
    }

    /**
     * Greys out the auto-generate controls and clears each flag together with its checkbox. This
     * keeps toggling in step, and OK writes all creators as off while Complete model is chosen.
     * Folder levels keep their values.
     */
    public void disableAutoGenerateSettings() {
        if (autoCreatorList == null) {
            return;
        }
        if (autoCreatorList.isEmpty()) {
            return;
        }

        jLabelAutoCreateOptions.setEnabled(false);
        jLabelAutoCreateOptions.repaint();

        int n = autoCreatorList.autoCreatorCount();
        for (int i = 0; i < n; i++) {
            jCheckBoxAutoCreator[i].setEnabled(false);
            jCheckBoxAutoCreator[i].setSelected(false);
            creatorFlags[i] = false;

            if (autoCreatorList.canSetFolderLevelAt(i)) {
                jLabelFolderLevel[i].setEnabled(false);
                jLabelFolderLevel[i].repaint();
                jComboBoxFolderLevel[i].setEnabled(false);
            }
        }
    }

    /**
     * Places OK and Cancel below the last grid row, applies the stored file type to the radio
     * buttons and sizes the window. It runs last in initComponents because the radio buttons and
     * auto-generate controls it touches must already exist.
     */
    public void initSizeAndButtons() {
        // Centre of the dialog width: for one column, (20 + 320) / 2 = 170, which puts OK at x 70
        // and Cancel at x 190, both at y 20 + 11 × 30 = 350 when there are 11 rows.
        int midPoint = (20 + (numCols) * COL_WIDTH) / 2;

        // OK button
        jButtonOK = new JButton();
        jButtonOK.setText("OK");
        jButtonOK.setLocation(new Point(midPoint - 100, 20 + (numRows) * ROW_HEIGHT));
        jButtonOK.setVisible(true);
        jButtonOK.setSize(new Dimension(80, 25));
        getContentPane().add(jButtonOK);
        jButtonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The result is recorded and both groups of settings saved before the dialog
                // closes.
                setButton(OK_BUTTON);
                updateBasicSettings();
                updateAutoGenerateSettings();
                closeDialog();
            }
        });

        // Cancel button
        jButtonCancel = new JButton();
        jButtonCancel.setText("Cancel");
        jButtonCancel.setLocation(new Point(midPoint + 20, 20 + (numRows) * ROW_HEIGHT));
        jButtonCancel.setVisible(true);
        jButtonCancel.setSize(new Dimension(80, 25));
        getContentPane().add(jButtonCancel);
        jButtonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Cancel writes nothing, so IOSettings and the creator list keep their earlier
                // values.
                setButton(CANCEL_BUTTON);
                closeDialog();
            }
        });

        // Radio state is set here rather than in initBasicSettings so enable or disable can reach
        // the auto-generate controls. With fileType 1, the working creator flags are cleared as
        // soon as the dialog is built.
        if (fileType == 1) {
            jRadioButtonComplete.setSelected(true);
            jRadioButtonInputOnly.setSelected(false);
            disableAutoGenerateSettings();
        } else {
            jRadioButtonComplete.setSelected(false);
            jRadioButtonInputOnly.setSelected(true);
            enableAutoGenerateSettings();
        }

        // The window adds margins to the grid: one column and 11 rows give 340 by 420 pixels.
        setSizeAndLoc(20 + (numCols) * COL_WIDTH, 90 + (numRows) * ROW_HEIGHT, 4, false);
    }

    /**
     * With a null layout, the fixed location and size set on each component are the only layout.
     * The build order is basic settings, then auto-generate settings, then buttons and radio
     * state, which depend on the first two.
     */
    public void initComponents() {
        getContentPane().setLayout(null);

        initBasicSettings();
        initAutoGenerateSettings();
        initSizeAndButtons();

        super.initComponents();
    }

    /**
     * Closing the window counts as Cancel, so nothing is saved.
     */
    protected void thisWindowClosing(WindowEvent e) {
        setButton(CANCEL_BUTTON);
        super.thisWindowClosing(e);
    }

}
