/*
 * Dialog for editing a Settings collection of string keys and values. The constructor copies the
 * caller's settings into a working copy and a key list. The user picks a key from the list or
 * types one, and Set stores or deletes that key's value in the working copy. The JList reads the
 * key Vector through an inner list model, so each change to that Vector is followed by an interval
 * event. OK publishes the working copy in a static field and Cancel leaves that field alone; both
 * record the closing button in a second static field, which callers read through the static
 * getters.
 */
package com.zalrelio.toolbox;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import no.lorlalor.collections.Settings;

public class SettingsDLOG extends JXDialog
{
    /**
     * Builds a dialog for the given settings and shows it; getButton and getUserSettings then
     * report the outcome.
     */
    public static void showSettingsDLOG(String title, Settings userSettings)
    {
        SettingsDLOG settingsDlog = new SettingsDLOG(title, userSettings);
        settingsDlog.displayDialog();
    }

    /**
     * Same as the two-argument form, with the title "Edit Properties".
     */
    public static void showSettingsDLOG(Settings userSettings)
    {
        SettingsDLOG settingsDlog = new SettingsDLOG("Edit Properties", userSettings);
        settingsDlog.displayDialog();
    }
    
    /**
     * Only OK sets this, to the edited working copy. After Cancel it is still null, or still holds
     * an earlier dialog's result. Being static, it is shared by all instances.
     */
    private static Settings userSettings = null;
    /**
     * The constructor does not reset this static, so it holds the button of whichever dialog last
     * closed through OK or Cancel. It starts at 0, the value of CANCEL_BUTTON.
     */
    private static int button = 0;

    public static Settings getUserSettings()
    {
        return userSettings;
    }

    public static int getButton()
    {
        return button;
    }

    public static final int OK_BUTTON = 1;
    public static final int CANCEL_BUTTON = 0;

    private JLabel      jLabelProperties = new JLabel();
    private JScrollPane jScrollPaneKeys = new JScrollPane();
    private JList       jListKeys = new JList();
    private JLabel      jLabelValue = new JLabel();
    private JScrollPane jScrollPaneValue = new JScrollPane();
    private JXTextArea  jTextAreaValue = new JXTextArea();
    private JButton     jButtonSet = new JButton();
    private JTextField  jTextFieldKey = new JTextField();
    private JButton     jButtonCancel = new JButton();
    private JButton     jButtonOK = new JButton();
    private JButton     jButtonRevert = new JButton();
    
    /**
     * Keys in the order the list shows them. Each entry is a key of newSettings; the constructor,
     * Set and Revert keep the two in step.
     */
    private Vector      keys;
    /**
     * The caller's settings, read but never changed, so Revert can rebuild from them; may be null.
     */
    private Settings    oldSettings;
    /**
     * Working copy that Set edits and OK hands out.
     */
    private Settings    newSettings;
    private KeyListModel keyModel;
    
    /**
     * The parameter shadows the static userSettings field, so this.oldSettings receives the
     * argument, not the static. With null settings the dialog starts with an empty list and an
     * empty working copy.
     */
    public SettingsDLOG(String title, Settings userSettings)
    {
        super(title, true);

        this.oldSettings = userSettings;
        newSettings = new Settings();

        if (this.oldSettings != null)
        {
            keys = new Vector(oldSettings.size());
            Enumeration k = oldSettings.keys();

            while (k.hasMoreElements())
            {
                String key = (String)k.nextElement();
                String value = oldSettings.getProperty(key);
                
                // The list order follows the Enumeration returned by keys(); the keys are not
                // sorted.
                keys.addElement(key);
                newSettings.setProperty(key, value);
            }
            
        }
        else
        {
            keys = new Vector();    
        }
        
        // The model reads keys directly, so the keys already loaded need no add event.
        keyModel = new KeyListModel();
    }

    /**
     * Places every component at fixed pixel bounds, adds them to the content pane, then attaches
     * listeners. super.initComponents() is called last, after all of this.
     */
    public void initComponents()
    {
        //
        // Properties label
        //
        
        jLabelProperties.setSize(new Dimension(90, 20));
        jLabelProperties.setLocation(new Point(20, 10));
        jLabelProperties.setVisible(true);
        jLabelProperties.setText("Properties:");

        //
        // Key list
        //
        
        jScrollPaneKeys.setSize(new Dimension(200, 213));
        jScrollPaneKeys.setLocation(new Point(20, 70));
        jScrollPaneKeys.setVisible(true);
        jScrollPaneKeys.getViewport().add(jListKeys);

        jListKeys.setVisible(true);
        jListKeys.setModel(keyModel);
        jListKeys.setToolTipText("Select an existing property from this list");

        //
        // Value label
        //
        
        jLabelValue.setSize(new Dimension(110, 20));
        jLabelValue.setLocation(new Point(230, 10));
        jLabelValue.setVisible(true);
        jLabelValue.setText("Value:");

        //
        // Value editor
        //
        
        jScrollPaneValue.setSize(new Dimension(330, 243));
        jScrollPaneValue.setLocation(new Point(230, 40));
        jScrollPaneValue.setVisible(true);
        jScrollPaneValue.getViewport().add(jTextAreaValue);

        jTextAreaValue.setLineWrap(true);
        jTextAreaValue.setVisible(true);
        jTextAreaValue.setToolTipText("Enter property value into this field");
        
        //
        // Key/value set button
        //
        
        jButtonSet.setSize(new Dimension(60, 20));
        jButtonSet.setLocation(new Point(20, 40));
        jButtonSet.setVisible(true);
        jButtonSet.setText("Set");
        jButtonSet.setToolTipText("Set the chosen property to the contents of the value field");

        //
        // Key text editor
        //
        
        jTextFieldKey.setSize(new Dimension(130, 20));
        jTextFieldKey.setLocation(new Point(90, 40));        
        jTextFieldKey.setVisible(true);
        jTextFieldKey.setToolTipText("Enter the property name into this field");

        //
        // OK button
        //
        
        jButtonOK.setText("OK");
        jButtonOK.setLocation(new Point(460, 350));
        jButtonOK.setVisible(true);
        jButtonOK.setToolTipText("Close the dialog box and accept all changes");
        jButtonOK.setSize(new Dimension(100, 30));

        //
        // Cancel button
        //
        
        jButtonCancel.setText("Cancel");
        jButtonCancel.setLocation(new Point(330, 350));
        jButtonCancel.setVisible(true);
        jButtonCancel.setToolTipText("Close the dialog box and discard all changes");
        jButtonCancel.setSize(new Dimension(100, 30));

        //
        // Revert button
        //
        
        jButtonRevert.setText("Revert");
        jButtonRevert.setLocation(new Point(200, 350));
        jButtonRevert.setVisible(true);
        jButtonRevert.setToolTipText("Revert to previous settings");
        jButtonRevert.setSize(new Dimension(100, 30));

        //
        // Allocate the dialog box
        //
        
        setSizeAndLoc(590, 420, 4, false);
        // With a null layout the sizes and locations set above are used unchanged.
        getContentPane().setLayout(null);
        getContentPane().add(jLabelProperties);        
        getContentPane().add(jScrollPaneKeys);
        getContentPane().add(jLabelValue);                
        getContentPane().add(jScrollPaneValue);
        getContentPane().add(jButtonSet);
        getContentPane().add(jTextFieldKey);
        getContentPane().add(jButtonCancel);
        getContentPane().add(jButtonOK);
        getContentPane().add(jButtonRevert);

        //
        // Attach listeners
        //
        
        jListKeys.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {jListKeysValueChanged(e); }
        });

        jButtonSet.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {jButtonSetActionPerformed(e); }
        });

        jButtonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {jButtonCancelActionPerformed(e); }
        });        

        jButtonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {jButtonOKActionPerformed(e); }
        });

        jButtonRevert.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {jButtonRevertActionPerformed(e); }
        });

        super.initComponents();
    }

    /**
     * Non-empty value text adds or overwrites the key, and empty text deletes it. Example: "port"
     * is absent and the value is "80". addKey appends "port" at index n and fires an add for n..n,
     * then the property is set. Clearing the value and pressing Set again removes the row and the
     * property.
     */
    public void jButtonSetActionPerformed(ActionEvent e)
    {
        String key = this.jTextFieldKey.getText();
        String value = this.jTextAreaValue.getText();

        if (value.length() > 0)
        {
            // The containsKey check keeps duplicate rows out of the list when an existing key is
            // overwritten.
            if (!newSettings.containsKey(key)) addKey(key);
            newSettings.setProperty(key, value);           
        }
        else
        {
            if (newSettings.containsKey(key)) removeKey(key);
            newSettings.remove(key);
        }
    }

    /**
     * The event is fired after the Vector grows, so the JList's getSize already counts the new
     * row.
     */
    private void addKey(String key)
    {
        keys.addElement(key);
        int i = this.keys.size()-1;
        keyModel.keysAdded(i, i);
    }

    /**
     * Linear search that stops at the first match, since keys holds no duplicates. An unknown key
     * changes nothing.
     */
    private void removeKey(String key)
    {
        int n = keys.size();
        
        for (int i=0; i<n; i++)
        {
            String k = (String)keys.elementAt(i);
            if (k.equals(key))
            {
                keys.removeElementAt(i);
                keyModel.keysRemoved(i, i);
                return;
            }
        }
    }
    
    /**
     * Copies the selected key and its current working value into the key field and the value area.
     */
    public void jListKeysValueChanged(ListSelectionEvent e)
    {
        int index = jListKeys.getSelectedIndex();
        
        if (index < 0)  return;                     // Nothing selected
        // Skips any selection index that is not a valid position in keys.
        if (index >= keys.size()) return;
        
        String key = (String)keys.elementAt(index);
        jTextFieldKey.setText(key);
        
        // Falls back to "" when the key is missing from the working copy.
        String value = newSettings.getProperty(key, "");
        jTextAreaValue.setText(value);
    }

    /**
     * Discards every edit by rebuilding both the working copy and the key list from oldSettings.
     */
    public void jButtonRevertActionPerformed(ActionEvent e)
    {
        newSettings = new Settings();
        // The removal is announced while keys still holds the old Vector, because the model
        // reports whatever Vector is current.
        if (keys.size() > 0) keyModel.keysRemoved(0, keys.size()-1);

        if (this.oldSettings != null)
        {
            keys = new Vector(oldSettings.size());
            Enumeration k = oldSettings.keys();

            while (k.hasMoreElements())
            {
                String key = (String)k.nextElement();
                String value = oldSettings.getProperty(key);

                keys.addElement(key);
                newSettings.setProperty(key, value);
            }
            
            if (keys.size() > 0) keyModel.keysAdded(0, keys.size()-1);
        }
        else
        {
            // With no original settings the list stays empty, and the removal above already
            // cleared it.
            keys = new Vector();
        }
    }
    
    public void jButtonCancelActionPerformed(ActionEvent e)
    {
        // userSettings is left untouched, so the caller sees none of the edits.
        button = CANCEL_BUTTON;
        setVisible(false);
        dispose();
    }

    public void jButtonOKActionPerformed(ActionEvent e)
    {
        // Hands out the working copy object itself; Revert assigns a new object and does not
        // change one already handed out.
        userSettings = newSettings;
        button = OK_BUTTON;
        setVisible(false);
        dispose();
    }
    
    /**
     * Reads the outer keys field on every call, so it follows the new Vector after Revert swaps it
     * in. Whoever changes keys must fire keysAdded or keysRemoved afterwards.
     */
    private class KeyListModel extends AbstractListModel
    {
        public int getSize() {return keys.size(); }
        public Object getElementAt(int index) { return keys.elementAt(index); }

        public void keysAdded(int index0, int index1)
        {
            fireIntervalAdded(this, index0, index1);
        }
        
        public void keysRemoved(int index0, int index1)
        {
            fireIntervalRemoved(this, index0, index1);
        }
    }
}
