import com.zalrelio.duallists.DualList;
import com.zalrelio.duallists.DualListEvent;
import com.zalrelio.duallists.DualListListener;
import com.zalrelio.toolbox.JXDialog;
import com.zalrelio.toolbox.JXTextArea;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import no.lorlalor.graphs.NodeModel;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.FormulaMaker;
import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.stochutils.exceptions.FormulaParsingException;

/**
 * A dialog that returns a univariate transformation or a filter formula.
 */
public class UnivariateTransDLOG extends JXDialog
{	
	private static final long serialVersionUID=4142911830071302986L;
	
	/**
	 * Button constant
	 */
	public final static int CANCEL_BUTTON = 0;
	/**
	 * Button constant
	 */
	public final static int OK_BUTTON = 1;
	
	/**
	 * Function category constant
	 */
	public final static int NUM_CATEGORIES = 12;
	/**
	 * Function category constant
	 */
	public final static int NODE_INPUT = 0;
	/**
	 * Function category constant
	 */
	public final static int BASIC_MATH = 1;
	/**
	 * Function category constant
	 */
	public final static int MATH_TRIG = 2;
	/**
	 * Function category constant
	 */
	public final static int LOGICAL = 3;
	/**
	 * Function category constant
	 */
	public final static int DISTRIBUTION = 4;
	/**
	 * Function category constant
	 */
	public final static int DISTR_FUNC = 5;
	/**
	 * Function category constant
	 */
	public final static int G2_FUNC = 6;
	/**
	 * Function category constant
	 */
	public final static int STATISTICS = 7;
	/**
	 * Function category constant
	 */
	public final static int FINANCIAL = 8;
	/**
	 * Function category constant
	 */
	public final static int CALENDAR = 9;
	/**
	 * Function category constant
	 */
	public final static int PROFILE = 10;
	/**
	 * Function category constant
	 */
	public final static int USER_FUNCTIONS = 11;
	/**
	 * Filter behaviour constant
	 */
	public final static int DELETE_FILTERED_VALUES = 1;
	/**
	 * Filter behaviour constant
	 */
	public final static int MARK_FILTERED_VALUES_AS_MISSING = 2;
	
	/*----------------------------------------------------------------------*
	 *                   UI Components
	 *----------------------------------------------------------------------*/
	private JScrollPane jScrollPaneCategories = new JScrollPane();
	private JList        jListCategories      = new JList();
	private JScrollPane jScrollPaneFunctions  = new JScrollPane();
	private JList        jListFunctions       = new JList();
	private JButton      jButtonInsert        = new JButton();
	private JCheckBox    jCheckBoxPasteArgs   = new JCheckBox();
	private JLabel       jLabelFormNameAndArgs= new JLabel();
	private JLabel       jLabelCategories     = new JLabel();
	private JLabel       jLabelFunctions      = new JLabel();
	private JScrollPane   jScrollPaneFormula  = new JScrollPane();
	private JXTextArea    jTextAreaFormula     = new JXTextArea();
	private JLabel       jLabelMessage        = new JLabel();
	private JButton      jButtonQ             = new JButton();
	private JRadioButton jRadioButtonDeleteFiltered=new JRadioButton();
	private JCheckBox    jCheckBoxDeleteMissing = new JCheckBox();
	private JCheckBox    jCheckBoxDeleteErrors  = new JCheckBox();
	private JRadioButton jRadioButtonMarkFiltered= new JRadioButton();
	private JLabel       jLabelPrefix         = new JLabel();
	private JLabel       jLabelSuffix         = new JLabel();
	private JTextField   jTextFieldPrefix     = new JTextField();
	private JTextField   jTextFieldSuffix     = new JTextField();
	private JButton      jButtonOK            = new JButton();
	private JButton      jButtonCancel        = new JButton();
	private JButton      jButtonRevert        = new JButton();
	private DualList     funcList;
	
	
	/*----------------------------------------------------------------------*
	 *                   Model Components
	 *----------------------------------------------------------------------*/
	private NodeModel     node;
	private FormulaParser formulaParser;
	private FormulaMaker  fMaker;


	private boolean isFilterDlog;
	
	
	
	/*----------------------------------------------------------------------*
	 *                   Static Model Components
	 *----------------------------------------------------------------------*/
	private static Formula currentFormula = null;
	/**
	 * Only OK and Cancel set this. Until one of them runs, it still holds the result of the
	 * previous dialog.
	 */
	private static int buttonSelected = CANCEL_BUTTON;
	/**
	 * This, deleteMissing, deleteErrors and pasteArgs are written as soon as their controls are
	 * clicked. Cancel does not roll them back, so they persist into the next dialog.
	 */
	private static int filterMode     = DELETE_FILTERED_VALUES;
	/**
	 * This stays true only while filterMode is DELETE_FILTERED_VALUES, because choosing
	 * MARK_FILTERED_VALUES_AS_MISSING resets it (and deleteErrors) to false.
	 */
	private static boolean deleteMissing = false;
	private static boolean deleteErrors  = false;
	/**
	 * Prefix and suffix are saved only on OK. Text typed before Cancel is dropped.
	 */
	private static String prefix = "";
	private static String suffix = "";
	/**
	 * This is an index into the category list. It is restored on the next open so the same
	 * category is shown again.
	 */
	private static int recentCategory  = NODE_INPUT;
	private static boolean pasteArgs = true;
       
    
    /*----------------------------------------------------------------------*
     *                   Static Methods
     *----------------------------------------------------------------------*/
    /**
     * Method that shows the transformation tool and provides the ability to
     * select the possible affects when inserting functions or to enter a 
     * formula directly. 
     * @param node  The Y - node to which a function or formula is
     *              to be applied.
     * @param formulaParser  The FormulaParser to be used in parsing a formula.
     * @param fMaker  The FormulaMaker used to access user defined functions.
     */
    public static void showUnivariateTransDLOG(NodeModel node,
       FormulaParser formulaParser, FormulaMaker fMaker)
    {
       UnivariateTransDLOG univariateTransDLOG = 
          new UnivariateTransDLOG("Edit transformation", 
                                node, formulaParser, fMaker, false);  
          
       univariateTransDLOG.displayDialog();
    }
    
    
    /**
     * Method that shows the filter tool and provides the ability to select 
     * the possible affects when inserting functions/filter or to enter a 
     * formula directly. 
     * @param node  The Y - node to which a function or filter is to be
     *              applied.
     * @param formulaParser  The FormulaParser to be used in parsing a formula.
     * @param fMaker  The FormulaMaker used to access user defined functions.
     */
    public static void showUnivariateFilterDLOG(NodeModel node,
       FormulaParser formulaParser, FormulaMaker fMaker)
    {
       UnivariateTransDLOG univariateTransDLOG = 
          new UnivariateTransDLOG("Edit filter", node, formulaParser, fMaker, 
                             true);
                             
       univariateTransDLOG.displayDialog();                      
    }
    
   
    /**
     * A method that accesses the currently selected formula.
     * @return The currently selected Formula in a dialog. If null 
                is returned no selection was made, or the cancel
                button was selected.
     */
    public static Formula getCurrentFormula()
    {
       return currentFormula;
    }
    
    /**
     * A method that indicates which button was selected.
     * @return CANCEL_BUTTON or OK_BUTTON
     */
    public static int getButtonSelected()
    {
        return buttonSelected;
    }
    
    /**
     * A method that returns the current filter behaviour.
     * @return DELETE_FILTERED_VALUES or MARK_FILTERED_VALUES_AS_MISSING
     */
    public static int getFilterMode()
    {
         return filterMode;
    }
    

    /**
     * A method that returns true if delete missing and DELETE
     * mode has been selected.
     * @return true or false
     */
    public static boolean getDeleteMissing() 
    {   
        return deleteMissing;
    }
    
    
    /**
     * A method that returns true if delete errors and DELETE
     * mode has been selected.
     * @return true or false
     */
    public static boolean getDeleteErrors() 
    {   
        return deleteErrors;
    }
    
    
    /**
     * A method that returns the prefix used when creating a function
     * node in a dialog. 
     * @return The prefix used in a dialog.
     */
    public static String getPrefix() 
    {
          return prefix;
    }
    
    
    /**
     * A method that returns the suffix used when creating a function
     * node in a dialog. 
     * @return The suffix used in a dialog.
     */
    public static String getSuffix() 
    {
         return suffix;
    }
       
      
    /*----------------------------------------------------------------------*
     *                   Constructors
     *----------------------------------------------------------------------*/    
    /**
     * Creates a new UnivariateTransDLOG
     * @param title The dialog title
     * @param node  The Y - node to which a function or filter is to be
     *              applied.
     * @param formulaParser  The FormulaParser to be used in parsing a formula.
     * @param fMaker  The FormulaMaker used to access user defined functions.
     * @param isFilterDlog true - filter dialog, false - transformation dialog.
     */
    public UnivariateTransDLOG(String title, NodeModel node, 
       FormulaParser formulaParser, FormulaMaker fMaker, boolean isFilterDlog)
    {
       // The dialog is modal.
       super(title, true);                    //true = modal
       this.node            = node;
       this.formulaParser   = formulaParser;
       this.fMaker          = fMaker;
       this.isFilterDlog    = isFilterDlog;               
    }
    
    
    /**
     * This method initializes the dialog's components.
     */
     public void initComponents()
     {
    	  //---------------- Function Categories pane----------------------
        initDualList();
        jScrollPaneCategories.setLocation(new Point(20, 30));
        jScrollPaneCategories.setVisible(true);
        jScrollPaneCategories.setSize(new Dimension(220,157));
        jScrollPaneCategories.getViewport().add(jListCategories);

        jListCategories.setVisible(true);
        jListCategories.setToolTipText(
           "Choose a category from this list");
    	  
    	  //--------------- Functions pane--------------------------------
    	  jScrollPaneFunctions.setLocation(new Point(260, 30));
        jScrollPaneFunctions.setVisible(true);
        jScrollPaneFunctions.setSize(new Dimension(220, 157));
        jScrollPaneFunctions.getViewport().add(jListFunctions);
        
        jListFunctions.setVisible(true);
        jListFunctions.setToolTipText(
            "Choose a function from this list");
    	  
    	  //--------------------- Insert button--------------------------
    	  jButtonInsert.setText("Insert");
        jButtonInsert.setLocation(new Point(500, 30));
        jButtonInsert.setVisible(true);
        jButtonInsert.setToolTipText(
           "Insert chosen function into formula");
        jButtonInsert.setSize(BUTTON_DIM);
    	            
    	  //-------------- "Insert args" checkbox------------------
    	  jCheckBoxPasteArgs.setText("Insert args.");
        jCheckBoxPasteArgs.setLocation(new Point(500, 120));
        jCheckBoxPasteArgs.setVisible(true);
        jCheckBoxPasteArgs.setToolTipText(
           "Insert function arguments into formula");
        jCheckBoxPasteArgs.setSize(new Dimension(110, 20));
        
        // The checkbox starts from the static flag, and its listener toggles that flag instead of
        // reading the box. The two stay in step only because they begin equal here.
        jCheckBoxPasteArgs.setSelected(pasteArgs);
    	  
    	  //-------------Function name and args.----------------------------
        jLabelFormNameAndArgs.setText("");
        jLabelFormNameAndArgs.setLocation(new Point(20, 200));
        jLabelFormNameAndArgs.setVisible(true);
        jLabelFormNameAndArgs.setSize(new Dimension(600, 20));
        jLabelFormNameAndArgs.setFont(new Font("SansSerif",
            Font.PLAIN, 11));
    	  
    	  //----------------- '?' button----------------------------------
    	  jButtonQ.setText("?");
        jButtonQ.setLocation(new Point(600, 200));
        jButtonQ.setVisible(true);
        jButtonQ.setToolTipText(
           "More information about selected function");
        jButtonQ.setSize(new Dimension(20, 20));
        jButtonQ.setEnabled(false);
    	  
    	  //--------------- Labels for listboxes-----------------------------
    	  jLabelCategories.setText("Function categories:");
        jLabelCategories.setLocation(new Point(20, 10));
        jLabelCategories.setVisible(true);
        jLabelCategories.setSize(new Dimension(220, 20));
        
        jLabelFunctions.setText("Functions:");
        jLabelFunctions.setLocation(new Point(260, 10));
        jLabelFunctions.setVisible(true);
        jLabelFunctions.setSize(new Dimension(220, 20));
    	                
    	  //----------------------Formula pane------------------------------
    	  jScrollPaneFormula.setLocation(new Point(20, 225));
        jScrollPaneFormula.setVisible(true);
        jScrollPaneFormula.setSize(new Dimension(600, 55));
        jScrollPaneFormula.getViewport().add(jTextAreaFormula);
        
        jTextAreaFormula.setLineWrap(true);
        jTextAreaFormula.setVisible(true);
        
        if( isFilterDlog )
           jTextAreaFormula.setToolTipText(
             "When the formula returns ZERO, the value is " +
             "filtered out in the result node.");
        else
           jTextAreaFormula.setToolTipText(
               "Enter transformation formula into this field.");
        
        // The text area opens with the last accepted formula. It is empty if none was ever
        // accepted.
        if( currentFormula!= null ) 
           jTextAreaFormula.setText(currentFormula+"");
    	  else
           jTextAreaFormula.setText("");
    	    	  
    	  //----------------------Message pane-----------------------------
    	  jLabelMessage.setText("");
        jLabelMessage.setLocation(new Point(20, 280));
        jLabelMessage.setVisible(true);
        jLabelMessage.setSize(new Dimension(540, 20));
    	                
    	  //--------------Delete filtered values button--------------------
    	  jRadioButtonDeleteFiltered.setText("Delete filtered values");
        jRadioButtonDeleteFiltered.setLocation(new Point(20, 315));
        // The filter-mode controls exist in both dialogs but are shown only in the filter dialog.
        jRadioButtonDeleteFiltered.setVisible(isFilterDlog);
        jRadioButtonDeleteFiltered.setToolTipText(
           "All filtered values will be deleted from the result node");
        jRadioButtonDeleteFiltered.setSize(new Dimension(200, 20));
                
        jRadioButtonDeleteFiltered.setSelected
            (filterMode==DELETE_FILTERED_VALUES);
            
        //------------------
        jCheckBoxDeleteMissing.setText("Delete missing values as well");
        jCheckBoxDeleteMissing.setLocation(new Point(30, 335));
        jCheckBoxDeleteMissing.setVisible(isFilterDlog);
        // The extra delete options apply only in delete mode, so they are greyed out in mark mode.
        jCheckBoxDeleteMissing.setEnabled(
           filterMode==DELETE_FILTERED_VALUES);
        if(deleteMissing)      
          jCheckBoxDeleteMissing.setToolTipText(
             "If the filter finds a missing value, the value "+
             "will be deleted from the result node");
        else
          jCheckBoxDeleteMissing.setToolTipText(
             "If the filter finds a missing value, the value " +
             "will be marked by '*' in the result node");
        jCheckBoxDeleteMissing.setSize(new Dimension(210, 20));
        
        jCheckBoxDeleteMissing.setSelected(deleteMissing);
        
        //------------------
        jCheckBoxDeleteErrors.setText("Delete errors as well");
        jCheckBoxDeleteErrors.setLocation(new Point(30, 355));
        jCheckBoxDeleteErrors.setVisible(isFilterDlog);
        jCheckBoxDeleteErrors.setEnabled(
           filterMode==DELETE_FILTERED_VALUES);
        if(deleteErrors)
          jCheckBoxDeleteErrors.setToolTipText(
             "If the filter produces an error, the value "+
             "will be deleted from the result node");
        else
          jCheckBoxDeleteErrors.setToolTipText(
             "If the filter produces an error, the value " +
             "will be marked by '*' in the result node");
        jCheckBoxDeleteErrors.setSize(new Dimension(210, 20));
        
        jCheckBoxDeleteErrors.setSelected(deleteErrors);
    	                
    	  //-----Mark filtered values as missing button--------------------
    	  jRadioButtonMarkFiltered.setText("Mark filtered values as missing");
        jRadioButtonMarkFiltered.setLocation(new Point(20, 382));
        jRadioButtonMarkFiltered.setVisible(isFilterDlog);
        jRadioButtonMarkFiltered.setToolTipText(
           "All filtered values will be marked by '*' in the result node");
        jRadioButtonMarkFiltered.setSize(new Dimension(200, 20));
                
        jRadioButtonMarkFiltered.setSelected(
           filterMode==MARK_FILTERED_VALUES_AS_MISSING);
    	                    	                
    	  //---------Prefix text field---------------------------------
    	  jLabelPrefix.setText("Prefix:");
        jLabelPrefix.setHorizontalAlignment
            (SwingConstants.RIGHT);
        jLabelPrefix.setLocation(new Point(200, 315));
        jLabelPrefix.setVisible(true);
        jLabelPrefix.setSize(new Dimension(75, 20));
        
        jTextFieldPrefix.setLocation(new Point(280, 315));
        jTextFieldPrefix.setVisible(true);
        jTextFieldPrefix.setToolTipText(
           "Enter node name prefix here");
        jTextFieldPrefix.setSize(new Dimension(124, 20));
        
        jTextFieldPrefix.setText(prefix);
    	  
    	  //---------Suffix text field----------------------------------
    	  jLabelSuffix.setText("Suffix:");
        jLabelSuffix.setHorizontalAlignment
            (SwingConstants.RIGHT);
        jLabelSuffix.setLocation(new Point(415, 315));
        jLabelSuffix.setVisible(true);
        jLabelSuffix.setSize(new Dimension(75, 20));
        
        jTextFieldSuffix.setLocation(new Point(495, 315));
        jTextFieldSuffix.setVisible(true);
        jTextFieldSuffix.setToolTipText(
           "Enter node name suffix here");
        jTextFieldSuffix.setSize(new Dimension(124, 20));
        
        jTextFieldSuffix.setText(suffix);
    	                                            
    	  //--------OK button------------------------------------------
    	  jButtonOK.setText("OK");
        jButtonOK.setLocation(new Point(530, 370));
        jButtonOK.setVisible(true);
        jButtonOK.setToolTipText("Accept all changes");
        jButtonOK.setSize(BUTTON_DIM);
    	        
    	  //-------Cancel button---------------------------------------
    	  jButtonCancel.setText("Cancel");
        jButtonCancel.setLocation(new Point(405, 370));
        jButtonCancel.setVisible(true);
        jButtonCancel.setToolTipText(
           "Cancel all changes");
        jButtonCancel.setSize(BUTTON_DIM);
    	    
    	  //---------Revert button-------------------------------------
    	  jButtonRevert.setText("Revert");
        jButtonRevert.setLocation(new Point(280, 370));
        jButtonRevert.setVisible(true);
        jButtonRevert.setToolTipText(
           "Revert to previous settings");
        jButtonRevert.setSize(BUTTON_DIM);    	
    	    	
    	  //-------------- Main Dialog Settings------------------
        setSizeAndLoc(650,450,4, false);
        // With a null layout, every component relies on the absolute location and size set above.
        getContentPane().setLayout(null);
        
        getContentPane().add(jScrollPaneCategories);
        getContentPane().add(jScrollPaneFunctions);
        getContentPane().add(jLabelCategories);
        getContentPane().add(jLabelFunctions);
        getContentPane().add(jButtonInsert);
        getContentPane().add(jCheckBoxPasteArgs);
        getContentPane().add(jLabelFormNameAndArgs);
        getContentPane().add(jButtonQ);
        getContentPane().add(jScrollPaneFormula);
        getContentPane().add(jLabelMessage);
        getContentPane().add(jRadioButtonDeleteFiltered);
        getContentPane().add(jCheckBoxDeleteMissing);
        getContentPane().add(jCheckBoxDeleteErrors);
        getContentPane().add(jRadioButtonMarkFiltered);
        getContentPane().add(jLabelPrefix);
        getContentPane().add(jTextFieldPrefix);
        getContentPane().add(jLabelSuffix);
        getContentPane().add(jTextFieldSuffix);
        getContentPane().add(jButtonOK);
        getContentPane().add(jButtonCancel);
        getContentPane().add(jButtonRevert);
                                
    	    	
        jButtonQ.addActionListener(new java.awt.event.ActionListener() 
        {	  
          public void actionPerformed(ActionEvent e) 
          {
          	jButtonQActionPerformed(e);
          }
        });
        
        jButtonInsert.addActionListener(new java.awt.event.ActionListener() 
        {	  
          public void actionPerformed(ActionEvent e) 
          {
          	jButtonInsertActionPerformed(e);
          }
        });
        
        // The two radio buttons are not in a ButtonGroup, so these listeners keep them exclusive
        // by hand. Clicking the already selected button would untick it, so the else branch ticks
        // it again.
        jRadioButtonDeleteFiltered.addActionListener(
          new java.awt.event.ActionListener() 
          {	  
            public void actionPerformed(ActionEvent e) 
            {
               if(filterMode != DELETE_FILTERED_VALUES)
               {
                  jRadioButtonMarkFiltered.setSelected(false);
                  jRadioButtonDeleteFiltered.setSelected(true);
                  
                  jCheckBoxDeleteMissing.setEnabled(true);
                  jCheckBoxDeleteErrors.setEnabled(true);
                  
                  filterMode = DELETE_FILTERED_VALUES;
               }
               else    //filterMode == DELETE_FILTERED_VALUES
               {
                  jRadioButtonDeleteFiltered.setSelected(true);
               }
            }
          }
        );
        
        jCheckBoxDeleteMissing.addActionListener(
           new java.awt.event.ActionListener() 
           {	  
             public void actionPerformed(ActionEvent e) 
             {
                // This toggles the static flag rather than reading isSelected(). That works only
                // while the flag and the box begin equal and change together.
                deleteMissing = !deleteMissing;
                
                if(deleteMissing)
                   jCheckBoxDeleteMissing.setToolTipText(
                     "If the filter finds a missing value, the value "+
                     "will be deleted from the result node");    
                else
                   jCheckBoxDeleteMissing.setToolTipText(
                     "If the filter contains missing values, the value "+
                     "will be marked by '*' in the result node");    
             }
           }
        );
        
        jCheckBoxDeleteErrors.addActionListener(
           new java.awt.event.ActionListener() 
           {	  
             public void actionPerformed(ActionEvent e) 
             {
                deleteErrors = !deleteErrors;
                
                if(deleteErrors)
                   jCheckBoxDeleteErrors.setToolTipText(
                     "If the filter produces an error, the value "+
                     "will be deleted from the result node");    
                else
                   jCheckBoxDeleteErrors.setToolTipText(
                     "If the filter produces an error, the value "+
                     "will be marked by '*' in the result node");    
             }
           }
        );
        
        
        jRadioButtonMarkFiltered.addActionListener(
           new java.awt.event.ActionListener() 
           {	  
              public void actionPerformed(ActionEvent e) 
              {
                if(filterMode != MARK_FILTERED_VALUES_AS_MISSING)
                {
                   jRadioButtonDeleteFiltered.setSelected(false);
                   jRadioButtonMarkFiltered.setSelected(true);
                   
                   // Mark mode turns off both delete options, in the flags and in the boxes, so
                   // the getters report false for them in this mode.
                   deleteMissing = false;
                   jCheckBoxDeleteMissing.setSelected(false);
                   jCheckBoxDeleteMissing.setEnabled(false);
                   jCheckBoxDeleteMissing.setToolTipText(
                      "If the filter finds a missing value, the value "+
                      "will be marked by '*' in the result node");
                   
                   deleteErrors = false;
                   jCheckBoxDeleteErrors.setSelected(false);
                   jCheckBoxDeleteErrors.setEnabled(false);
                   jCheckBoxDeleteErrors.setToolTipText(
                      "If the filter produces an error, the value "+
                      "will be marked by '*' in the result node");
                   
                   filterMode = MARK_FILTERED_VALUES_AS_MISSING;
                }
                else   //filterMode == MARK_FILTERED_VALUES_AS_MISSING
                {
                   jRadioButtonMarkFiltered.setSelected(true);
                }
              }
           }
        );
        
        jButtonOK.addActionListener(new java.awt.event.ActionListener() 
        {	  
          public void actionPerformed(ActionEvent e) 
          {
          	jButtonOKActionPerformed(e);
          }
        });
        
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() 
        {	  
          public void actionPerformed(ActionEvent e) 
          {
          	jButtonCancelActionPerformed(e);
          }
        });
        
        jButtonRevert.addActionListener(new java.awt.event.ActionListener() 
        {	  
          public void actionPerformed(ActionEvent e) 
          {
          	jButtonRevertActionPerformed(e);
          }
        });
        
        addKeyListener(new KeyAdapter()
        {
          public void keyPressed(KeyEvent e)
          {
             // Ctrl+O, Ctrl+Q, Ctrl+R and Ctrl+H map to OK, Cancel, Revert and help.
             if(e.isControlDown())
                doControlKey(e.getKeyCode());
          }
        });
        
        jCheckBoxPasteArgs.addActionListener(new ActionListener()
        {
           public void actionPerformed(ActionEvent e)
           {
              pasteArgs = !pasteArgs;
           }
        });
          
        // The function list for the remembered category is selected before the models are
        // attached, so the dialog opens showing that category's functions.
        funcList.setCurrentYList(recentCategory);
        jListCategories.setModel(funcList.getXListModel());
        jListCategories.setSelectedIndex(recentCategory);
          
        jListFunctions.setModel(funcList.getYListModel());
           
        jListCategories.addListSelectionListener(
             new javax.swing.event.ListSelectionListener()
             {
                 public void valueChanged(
                    javax.swing.event.ListSelectionEvent e) 
                 {
                    listCategoryChanged(e);
                 }
             });
          
        jListFunctions.addListSelectionListener(
             new javax.swing.event.ListSelectionListener()
             {
                 public void valueChanged(
                     javax.swing.event.ListSelectionEvent e) 
                 {
                    listFunctionChanged(e);
                 }
             });
          
        funcList.addDualListListener(new DualListListener()
        {
           public void listModelChanged(DualListEvent e)
           {
              funcListModelChanged(e);
           }
        });
    	                                               
        //---- Super Class initComponents() called last--------
        super.initComponents();
     } 
     
     
     /**
      * Method that initializes the DualList. The DualList contains two list,
      * one containing the different categories of functions, while the other
      * contains the functions belonging to the selected category.
      */
     public void initDualList()
     {
        // This is sized for NUM_CATEGORIES. The categories are added in order, and their positions
        // must match the category constants used in the switch statements below.
        funcList = new DualList(NUM_CATEGORIES);
        FunctionDLOGHelper.addNodeNameToList(funcList, node);
        // formula category ids known to FunctionDLOGHelper
        FunctionDLOGHelper.addCategoryToList(funcList, 101);
        FunctionDLOGHelper.addCategoryToList(funcList, 102);
        FunctionDLOGHelper.addCategoryToList(funcList, 103);
        FunctionDLOGHelper.addCategoryToList(funcList, 105);
        FunctionDLOGHelper.addCategoryToList(funcList, 106);
        FunctionDLOGHelper.addCategoryToList(funcList, 107);
        FunctionDLOGHelper.addCategoryToList(funcList, 108);
        FunctionDLOGHelper.addCategoryToList(funcList, 110);
        FunctionDLOGHelper.addCategoryToList(funcList, 111);
        FunctionDLOGHelper.addCategoryToList(funcList, 112);
        // User functions are added last and occupy the USER_FUNCTIONS position.
        FunctionDLOGHelper.addUserFunctionsToList(funcList, fMaker);
     }
     
     
     /*----------------------------------------------------------------------*
      *                   Event Handling Methods
      *----------------------------------------------------------------------*/
     /**
      * Method that handles control keys.
      * @param keyCode The key that has been pressed.
      */
     public void doControlKey(int keyCode)
     {
        switch(keyCode)
        {
           // The handlers are called with a null event, so none of them may read their
           // ActionEvent.
           case KeyEvent.VK_O: jButtonOKActionPerformed(null);
                               break;
           case KeyEvent.VK_Q: jButtonCancelActionPerformed(null);
                               break;
           case KeyEvent.VK_R: jButtonRevertActionPerformed(null);
                               break;
           case KeyEvent.VK_H: jButtonQActionPerformed(null);
                               break;
        }
     }
     
     
     /**
      * This method listens for changes in the function category list. 
      * When a new category is selected, the function list is updated
      * accordingly.
      * @param e The ListSelectionEvent.
      */
     void listCategoryChanged(javax.swing.event.ListSelectionEvent e)
     {
        // This is -1 when the selection is cleared.
        recentCategory = jListCategories.getSelectedIndex();
        funcList.setCurrentYList(recentCategory); 
     }
     
     /**
      * This method listens for changes in the function list. When a new
      * function is selected, the name and arguments are displayed
      * in the provided JLabel.
      * @param e The ListSelectionEvent.
      */
     void listFunctionChanged(javax.swing.event.ListSelectionEvent e)
     {
        int catIndex = jListCategories.getSelectedIndex();
        
        switch(catIndex)
        {
           case NODE_INPUT:
                            // The index is -1 when nothing is selected. After the increment, 0
                            // means no selection and any selected entry gives at least 1. For
                            // example, the first entry, index 0, becomes 1.
                            int funcIndex = jListFunctions.getSelectedIndex();
                            funcIndex++;
                            
                            if(funcIndex > 0)
                            {
                               jLabelFormNameAndArgs.setText("INPUT()");
                               jButtonQ.setEnabled(true);
                            }
                            else
                            {
                               jLabelFormNameAndArgs.setText("");
                               jButtonQ.setEnabled(false);
                            }
                            break;
            case BASIC_MATH:
            case MATH_TRIG:
            case LOGICAL:   
            case DISTRIBUTION:
            case DISTR_FUNC:
            case G2_FUNC:
            case STATISTICS:
            case FINANCIAL:
            case CALENDAR:
            case PROFILE:
                 String fStr = (String)jListFunctions.getSelectedValue();
                 if( fStr != null ) 
                 {
                    try
                    {
                       // If the entry cannot be turned into a Formula, the catch below clears the
                       // label and disables help instead of letting the exception escape the
                       // listener.
                       Formula f = formulaParser.createFormula(fStr);
                       jLabelFormNameAndArgs.setText(f.getFormulaNameAndArgs());
                       jButtonQ.setEnabled(true);
                    }
                    catch(Exception ex)
                    {
                       jLabelFormNameAndArgs.setText("");
                       jButtonQ.setEnabled(false);
                    } 
                 }
                 else
                 {
                       jLabelFormNameAndArgs.setText("");
                       jButtonQ.setEnabled(false);
                 }
                 break;
            case USER_FUNCTIONS:
                 String uStr = (String)jListFunctions.getSelectedValue();
                 if( uStr != null ) 
                 {
                    jLabelFormNameAndArgs.setText(uStr+"()");
                 }
                 else
                 {
                    jLabelFormNameAndArgs.setText("");
                 }
                 // Help is never offered for user functions.
                 jButtonQ.setEnabled(false);
                 break;
        }
     } 
     
      
     /**
      * This method listens for changes in the dual list model. When 
      * the model changes,  the function list (jListFunctions) is
      * updated accordingly in the dialogue.
      * @param e The DualListEvent.
      */
     void funcListModelChanged(DualListEvent e)
     {        
        // The function list is reattached to the model each time the dual list switches to another
        // category.
        jListFunctions.setModel(funcList.getYListModel());
        jListFunctions.revalidate();
        jListFunctions.repaint();
     }
     
        
     /**
      * This method listens for a button defined to handle functions
      * of category NODE_INPUT, and to return information about other
      * functions if defined. If no function is selected, no 
      * information can be returned about the selected function.
      */
     public void jButtonQActionPerformed(ActionEvent e) 
     {
        int catIndex = jListCategories.getSelectedIndex();
        
        switch(catIndex)
        {
           case NODE_INPUT:
                            int nodeIndex = jListFunctions.getSelectedIndex();
                                                        
                            // Help for node input depends only on the node's type. Nothing happens
                            // if the node is neither a FuncNode nor a DataNode.
                            if(nodeIndex >= 0)
                            {
                               if(node instanceof FuncNode)
                                  FormulaHelpDLOG.showFormulaHelpDLOG(
                                     (FuncNode)node, this);
                               else if(node instanceof DataNode)
                                  FormulaHelpDLOG.showFormulaHelpDLOG(
                                     (DataNode)node, this);
                            }
                            break;
            case BASIC_MATH:
            case MATH_TRIG:
            case LOGICAL:   
            case DISTRIBUTION:
            case DISTR_FUNC:
            case G2_FUNC:
            case STATISTICS:
            case FINANCIAL:
            case CALENDAR:
            case PROFILE:
                 String fStr = (String)jListFunctions.getSelectedValue();
                 if( fStr != null ) 
                 {
                    Formula f = formulaParser.createFormula(fStr);
                        
                    if( f != null ) 
                       FormulaHelpDLOG.showFormulaHelpDLOG(f, this);
                 }
                 break;
        }
     }
     
     
     /**
      * This method listens for an "insert function" event. When a new 
      * function is inserted, the dialogue's text area is updated with
      * the function name and arguments, if the "pasteArgs" variable has
      * been set to "true".
      * @param e The ActionEvent.
      */
     public void jButtonInsertActionPerformed(ActionEvent e) 
     {
        int catIndex = jListCategories.getSelectedIndex();
        
        switch(catIndex)
        {
           case NODE_INPUT:
                            int funcIndex = jListFunctions.getSelectedIndex();
                            funcIndex++;
                            
                            if(funcIndex > 0)
                            {   
                               // replaceSelection overwrites the selected text, or inserts at the
                               // caret when nothing is selected.
                               jTextAreaFormula.replaceSelection("INPUT()");
                            }
                            break;
            case BASIC_MATH:
            case MATH_TRIG:
            case LOGICAL:   
            case DISTRIBUTION:
            case DISTR_FUNC:
            case G2_FUNC:
            case STATISTICS:
            case FINANCIAL:
            case CALENDAR:
            case PROFILE:
                 String fStr = (String)jListFunctions.getSelectedValue();
                 if( fStr == null ) return;
                 
                 Formula f = formulaParser.createFormula(fStr);
                        
                 if( f == null ) return;
                 
                 String insertStr;
                    
                 // With pasteArgs off, only the name followed by empty brackets is inserted, for
                 // example "SUM()" instead of the full argument list.
                 if(pasteArgs)
                    insertStr = f.getFormulaNameAndArgs();
                 else
                    insertStr = f.getFormulaName()+"()";
                 
                 jTextAreaFormula.replaceSelection(insertStr);
                 break;
                 
           // User functions are always inserted with empty brackets, whatever the pasteArgs
           // setting.
           case USER_FUNCTIONS:
                 String uStr = (String)jListFunctions.getSelectedValue();
                 if( uStr != null ) 
                 {
                    jTextAreaFormula.replaceSelection(uStr+"()");
                 }  
        }
     }
     
    
     /**
      * This method listens for an "OK" event. When the dialogue is about
      * to be closed, the current function or formula is returned, if the
      * formula parser is able to parse either the formula or function.
      * @param e The ActionEvent.
      */
     public void jButtonOKActionPerformed(ActionEvent e) 
     {
        try
        {
           String fStr = jTextAreaFormula.getText();
           // The text is parsed first. If parsing throws, none of the static results change and
           // the dialog stays open with the error shown.
           Formula newFormula = formulaParser.parseFormula(fStr);
        
           currentFormula     = newFormula;
           prefix             = jTextFieldPrefix.getText();
           suffix             = jTextFieldSuffix.getText();
  
           buttonSelected     = OK_BUTTON;
           setVisible(false);
           dispose(); 
        }
        catch(FormulaParsingException formulaExc)
        {
           jLabelMessage.setText("Error:  "+formulaExc.getMessage());
           int strStart = formulaParser.getStrStart();
           int strEnd   = formulaParser.getStrEnd();
           
           // JTextComponent.select treats its end as exclusive, so with a start of 4 and an end of
           // 7 the characters at 4 and 5 are highlighted.
           jTextAreaFormula.select(strStart, strEnd-1);
           jTextAreaFormula.requestFocus(); 
        }
        catch(Exception otherExc)
        {
           jLabelMessage.setText("Error:  "+otherExc.getMessage());
        }
     }
     
     
     /**
      * This method listens for a "cancel" event and closes the
      * dialogue.
      * @param e The ActionEvent.
      */
     public void jButtonCancelActionPerformed(ActionEvent e) 
     {
        // Cancel records only the button. The formula, prefix and suffix keep their previous
        // values.
        buttonSelected  = CANCEL_BUTTON;
        setVisible(false);
        dispose(); 
     }
     
     
     /**
      * This method listens for a "revert" event and changes the
      * formula in the dialogue's text area. The "revert" function
      * only has an effect if the current formula is different from
      * the original formula. If a new formula has been entered the
      * revert function replaces this formula with the original
      * formula.
      */
     public void jButtonRevertActionPerformed(ActionEvent e) 
     {
        // This restores the last formula accepted with OK, not the text the dialog opened with,
        // since currentFormula changes only on OK.
        if(currentFormula!=null) 
           jTextAreaFormula.setText(currentFormula+"");
        else
           jTextAreaFormula.setText("");
     }
     
     
}
