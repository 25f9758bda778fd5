import com.zalrelio.toolbox.JXDialog;
import com.zalrelio.toolbox.JXTextArea;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This class handles the user dialog used to add/edit node user information. The
 * purpose of this class is to display the text info in a similar way as the
 * formula and node names.
 */
public class InfoDLOG extends JXDialog
{
   /**
    * Utility method to display this dialog
    * 
    * @param titleStr
    * @param infoStr
    */
   static public void showInfoDLOG( String titleStr, String infoStr )
   {
      // displayDialog is called right after construction; the result is read afterwards from the
      // static getUserInfo and getButton.
      InfoDLOG infoDlog = new InfoDLOG( titleStr, infoStr );
      infoDlog.displayDialog();
   }

   /**
    * Static, so only one result is kept and each use of the dialog overwrites it. It stays null
    * until OK is pressed the first time and keeps the old text after a Cancel.
    */
   private static String userInfo = null;

   /**
    * After the dialog has been closed the current user information is accessible
    * from this method.
    * 
    * @return The current user information string
    */
   public static String getUserInfo()
   {
      return userInfo;
   }

   /**
    * The button that closed the dialog, [CANCEL_BUTTON | OK_BUTTON]
    */
   private static int button = 0;

   /**
    * @return The selected button, [CANCEL_BUTTON | OK_BUTTON]
    */
   public static int getButton()
   {
      return button;
   }

   /******************************************************************************
    * Instance
    ******************************************************************************/

   public static final int CANCEL_BUTTON = 0;
   public static final int OK_BUTTON = 1;

   /**
    * Null layout: the buttons are placed by explicit location and size, and the panel's preferred
    * size sets the right-hand column width.
    */
   private JPanel         jButtonPanel    = new JPanel( null );
   private JButton        jButtonOK       = new JButton();
   private JButton        jButtonCancel   = new JButton();
   private JScrollPane    jScrollPane1    = new JScrollPane();
   private JXTextArea jTextAreaInfo   = new JXTextArea();
   private String         infoStr;

   /**
    * The constructor. The given info string is shown in the text area.
    */
   public InfoDLOG( String titleStr, String infoStr )
   {
      super( titleStr, true );
      this.infoStr = infoStr;
   }

   /**
    * Custom create method to initialize the dialog components.
    */
   @Override
	public void initComponents()
   {
      jTextAreaInfo.setLineWrap( true );
      jTextAreaInfo.setWrapStyleWord( true );
      jTextAreaInfo.setVisible( true );
      jTextAreaInfo.setText( infoStr );
      jTextAreaInfo.setToolTipText( "Enter info into this field" );
      jScrollPane1.setVisible( true );
      jScrollPane1.getViewport().add( jTextAreaInfo );
      jButtonOK.setText( "OK" );
      jButtonOK.setLocation( new Point( 10, 50 ) );
      jButtonOK.setVisible( true );
      jButtonOK.setSize( BUTTON_DIM );
      jButtonCancel.setText( "Cancel" );
      jButtonCancel.setLocation( new Point( 10, 100 ) );
      jButtonCancel.setVisible( true );
      jButtonCancel.setSize( BUTTON_DIM );
      jButtonPanel.add( jButtonOK );
      jButtonPanel.add( jButtonCancel );
      jButtonPanel.setVisible( true );
      jButtonPanel.setPreferredSize( new Dimension( 110, 380 ) );
      // Size and location are set before the components are added to the content pane.
      setSizeAndLoc( 500, 400, 4, true );
      getContentPane().setLayout( new BorderLayout( 0, 0 ) );
      getContentPane().add( jScrollPane1, BorderLayout.CENTER );
      getContentPane().add( jButtonPanel, BorderLayout.EAST );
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
      // The superclass initialization runs last, after the components and listeners are added.
      super.initComponents();
   }

   /**
    * As a javax.swing.JDialog subclass this dialog will disappear when an "X" box
    * is clicked. Here that event is treated as a Cancel button click.
    * @param e
    */
   @Override
	protected void thisWindowClosing( WindowEvent e )
   {
      // Closing with the window box records Cancel, so getButton never keeps a stale OK from an
      // earlier dialog.
      button = CANCEL_BUTTON;
      super.thisWindowClosing( e );
   }

   /**
    * Here we store the current text area value in the static variable userInfo,
    * from where it can be retrieved.
    * 
    * @param e
    *           The action event
    */
   public void jButtonOKActionPerformed( ActionEvent e )
   {
      // The text is stored before the button code, so a caller that sees OK_BUTTON also gets the
      // matching text.
      userInfo = jTextAreaInfo.getText();
      button = OK_BUTTON;
      setVisible( false );
      dispose();
   }

   /**
    * Here the static variable button is set to CANCEL_BUTTON, to indicate that the
    * cancel button was pressed.
    * 
    * @param e
    *           The action event
    */
   public void jButtonCancelActionPerformed( ActionEvent e )
   {
      button = CANCEL_BUTTON;
      setVisible( false );
      dispose();
   }
}
