import com.zalrelio.toolbox.JXDialog;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import no.lorlalor.collections.Settings;

/**
 * The dialog to be used for specifying sampling types for movining node values
 * in MOVING simulation mode
 */
public class MovingsampleDLOG extends JXDialog
{
   private static final long serialVersionUID = 6485011280361394115L;
   /** Dialog closed with Cancel button */
   public static final int CANCEL_BUTTON = 0;
   /** Dialog closed with OK button */
   public static final int OK_BUTTON = 1;

   /**
    * Creates and displays the dialog
    */
   static public void showMovingsampleDLOG()
   {
      buttonSelected = CANCEL_BUTTON;
      MovingsampleDLOG movingsampleDLOG = new MovingsampleDLOG();
      movingsampleDLOG.displayDialog();
   }

   /**
    * The available sample type list
    * 
    * @see #sampleType
    */
   private static String[] typeStrs = { "Sum", "Average", "Maximum", "Minimum" };
   /**
    * The tool tip for each available sample type
    * 
    * @see #sampleType
    */
   private static String[] typeTip = {
      "For each sample period the sum of the sample values is used",
      "For each sample period the average sample value is used",
      "For each sample period the maximum sample value is used",
      "For each sample period the minimum sample value is used" };
   /**
    * Index for the Sum sample type
    */
   public static final int SUM = 0;
   /**
    * Index for the Average sample type
    */
   public static final int AVERAGE = 1;
   /**
    * Index for the Maximum sample type
    */
   public static final int MAXIMUM = 2;
   /**
    * Index for the Minimum sample type
    */
   public static final int MINIMUM = 3;
   /**
    * The current sample type, one of [SUM | AVERAGE | MAXIMUM | MINIMUM].
    */
   private static int sampleType = SUM;
   /**
    * The current sample period.
    */
   private static int samplePeriod = 1;
   /**
    * The user selection, one of [CANCEL_BUTTON | OK_BUTTON].
    */
   private static int buttonSelected = CANCEL_BUTTON;

   /**
    * @return The currently selected sample type, one of [SUM | AVERAGE | MAXIMUM |
    *         MINIMUM].
    */
   public static int getSampleType()
   {
      return sampleType;
   }

   /**
    * @return The currently selected sample period.
    */
   public static int getSamplePeriod()
   {
      return samplePeriod;
   }

   /**
    * @return The user selection, one of [CANCEL_BUTTON | OK_BUTTON].
    */
   public static int getButtonSelected()
   {
      return buttonSelected;
   }

   /**
    * @param s
    *           The collection of current settings
    */
   public static void initialize( Settings s )
   {
      // When no value is saved, the type defaults to AVERAGE, even though the static field starts
      // at SUM.
      sampleType = s.getProperty( "MovingsampleDLOG.sampleType", AVERAGE );
      samplePeriod = s.getProperty( "MovingsampleDLOG.samplePeriod", 1 );
   }

   /**
    * @param s
    *           The collection of current settings
    */
   public static void deinitialize( Settings s )
   {
      s.setProperty( "MovingsampleDLOG.sampleType", sampleType );
      s.setProperty( "MovingsampleDLOG.samplePeriod", samplePeriod );
   }

   /** The Sample Type label */
   private JLabel    jLabelSampleType    = new JLabel();
   /** The Sample Period label */
   private JLabel    jLabelSamplePeriod  = new JLabel();
   /** The Sample Type selection combo box */
   private JComboBox<?>  jComboBoxSampleType = new JComboBox<>( typeStrs );
   /** The Sample Period entry field */
   private JTextField jTextFieldSamplePeriod = new JTextField();
   /** The OK button */
   private JButton jButtonOK = new JButton();
   /** The Cancel button */
   private JButton jButtonCancel = new JButton();
   /** The new sample type */
   private int newSampleType = sampleType;
   /** The new sample period */
   private int newSamplePeriod = samplePeriod;

   /**
    * The constructor.
    */
   public MovingsampleDLOG()
   {
      super( "Moving sample options", true );
   }

   /**
    * Custom create method to initialize the dialog
    */
   @Override
	public void initComponents()
   {
      jLabelSampleType.setText( "Downsample value:" );
      jLabelSampleType.setLocation( new Point( 10, 20 ) );
      jLabelSampleType.setSize( new Dimension( 130, 20 ) );
      jLabelSampleType.setVisible( true );
      jLabelSamplePeriod.setText( "Sample period:" );
      jLabelSamplePeriod.setLocation( new Point( 10, 55 ) );
      jLabelSamplePeriod.setSize( new Dimension( 130, 20 ) );
      jLabelSamplePeriod.setVisible( true );
      // Must be a valid index 0..3, otherwise setSelectedIndex and typeTip fail.
      jComboBoxSampleType.setSelectedIndex( newSampleType );
      jComboBoxSampleType.setLocation( new Point( 145, 20 ) );
      jComboBoxSampleType.setToolTipText( typeTip[ newSampleType ] );
      jComboBoxSampleType.setSize( new Dimension( 140, 20 ) );
      jComboBoxSampleType.setVisible( true );
      // Filled from the committed static period, not from newSamplePeriod.
      jTextFieldSamplePeriod.setText( "" + samplePeriod );
      jTextFieldSamplePeriod.setLocation( new Point( 145, 55 ) );
      jTextFieldSamplePeriod.setSize( new Dimension( 50, 20 ) );
      jTextFieldSamplePeriod.setToolTipText( "The number of samples in each sample period" );
      jTextFieldSamplePeriod.setVisible( true );
      jButtonOK.setText( "OK" );
      jButtonOK.setLocation( new Point( 320, 20 ) );
      jButtonOK.setVisible( true );
      jButtonOK.setSize( BUTTON_DIM );
      jButtonCancel.setText( "Cancel" );
      jButtonCancel.setLocation( new Point( 320, 80 ) );
      jButtonCancel.setVisible( true );
      jButtonCancel.setSize( BUTTON_DIM );
      setSizeAndLoc( 450, 160, 4, false );
      getContentPane().setLayout( null );
      getContentPane().add( jLabelSampleType );
      getContentPane().add( jLabelSamplePeriod );
      getContentPane().add( jComboBoxSampleType );
      getContentPane().add( jTextFieldSamplePeriod );
      getContentPane().add( jButtonOK );
      getContentPane().add( jButtonCancel );

      jButtonOK.addActionListener( new ActionListener()
      {
         @Override
		public void actionPerformed( ActionEvent e )
         {
            jButtonOKActionPerformed( e );
         }
      } );

      jButtonCancel.addActionListener( new ActionListener()
      {
         @Override
		public void actionPerformed( ActionEvent e )
         {
            jButtonCancelActionPerformed( e );
         }
      } );

      jComboBoxSampleType.addActionListener( new ActionListener()
      {
         @Override
		public void actionPerformed( ActionEvent e )
         {
            newSampleType = jComboBoxSampleType.getSelectedIndex();
            jComboBoxSampleType.setToolTipText( typeTip[ newSampleType ] );
         }
      } );

      super.initComponents();
   }

   /**
    * @return The selected sample type index, [SUM | AVERAGE | MAXIMUM | MINIMUM]
    */
   private int getNewSampleType()
   {
      return newSampleType;
   }

   /**
    * @return The selected sample period, always > 0
    */
   private int getNewSamplePeriod()
   {
      // Text that does not parse falls back to the committed period; numbers below 1 are raised to
      // 1, so the result is always at least 1.
      try
      {
         newSamplePeriod = Integer.parseInt( jTextFieldSamplePeriod.getText() );
         if ( newSamplePeriod < 1 )
            newSamplePeriod = 1;
      }
      catch ( Exception e )
      {
         // parse error, use current value
         newSamplePeriod = samplePeriod;
      }
      return newSamplePeriod;
   }

   /**
    * @param e
    *           The action event
    */
   private void jButtonOKActionPerformed( ActionEvent e )
   {
      // Commits both values together; Cancel leaves the static settings unchanged.
      sampleType = getNewSampleType();
      samplePeriod = getNewSamplePeriod();
      buttonSelected = OK_BUTTON;
      setVisible( false );
      dispose();
   }

   /**
    * @param e
    *           The action event
    */
   private void jButtonCancelActionPerformed( ActionEvent e )
   {
      buttonSelected = CANCEL_BUTTON;
      setVisible( false );
      dispose();
   }

}
