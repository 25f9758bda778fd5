package com.zalrelio.toolbox;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

/**
 * Implements simple default actions on the private and system clipboards.
 *
 * @see java.awt.datatransfer.Clipboard
 */
public class ClipUtil {

   /**
    *   Representation of a private clipboard with local scope.
    *   The clipboard is lazy instantiated.
    */

   private static Clipboard CB = null;

   /**
    *   Standard clipboard owner, supports stateless clipboard behavior.
    */

   private static ClipboardOwner CO = null;

   /**
    *   Retrieves the applicationwide or local private clipboard
    *   instance, instantiating if required.
    *
    *   @see java.awt.datatransfer.Clipboard
    */

   public static Clipboard getPrivateClipboard() {
      // Lazy creation without synchronisation: two threads calling first at the same time may
      // create separate clipboards and one set of contents is lost.
      if( CB == null ) CB = new Clipboard( "Private clipboard" );
      return( CB );
   }

   /**
    *   Retrieves the system clipboard.
    *   @see java.awt.datatransfer.Clipboard
    */

   public static Clipboard getSystemClipboard() {
      return( Toolkit.getDefaultToolkit().getSystemClipboard() );
   }

   /**
    *   Retrieves a default stateless ClipboardOwner, instantiating if required.
    */

   private static ClipboardOwner getDefaultClipboardOwner() {
      // The owner ignores loss of ownership, so nothing reacts when another owner replaces the
      // contents.
      if( CO == null ) CO = new ClipboardOwner() {
         public void lostOwnership( Clipboard clipboard, Transferable contents ) {
         }
      };
      return( CO );
   }

   /**
    *   Enters the specified contents into the private clipboard, using the standard
    *   "do nothing on loss of ownership" clipboard owner.
    *
    *   @see java.awt.datatransfer.Clipboard
    */

   public static void setPrivateContents( Transferable contents ){
      getPrivateClipboard().setContents( contents, getDefaultClipboardOwner() );
   }

   /**
    *   Enters the specified contents into the private clipboard, using the specified
    *   clipboard owner.
    *
    *   @see java.awt.datatransfer.Clipboard
    */

   public static void setPrivateContents( Transferable contents, ClipboardOwner co ) {
      getPrivateClipboard().setContents( contents, co );
   }

   /**
    *   @see java.awt.datatransfer.Clipboard
    */

   public static Transferable getPrivateContents() {
      // Clipboard.getContents ignores its requestor argument, so the owner passed here has no
      // effect on the result.
      return( getPrivateClipboard().getContents( getDefaultClipboardOwner() ) );

   }

   public static Transferable getPrivateContents( ClipboardOwner co ) {
      return( getPrivateClipboard().getContents( co ) );

   }

   /**
    *   Enters the specified contents into the system clipboard, using the standard
    *   clipboard owner.
    *   @see java.awt.datatransfer.Clipboard
    */

   public static void setSystemContents( Transferable contents ) {
      // The system clipboard may be unavailable; getSystemClipboard throws HeadlessException in a
      // headless environment.
      getSystemClipboard().setContents( contents, getDefaultClipboardOwner() );
   }

   /**
    *   Enters the specified contents into the system clipboard, using the specified
    *   clipboard owner.
    *
    *   @see java.awt.datatransfer.Clipboard
    */

   public static void setSystemContents( Transferable contents, ClipboardOwner co ) {
      getSystemClipboard().setContents( contents, co );
   }

   /**
    *   @see java.awt.datatransfer.Clipboard
    */

   public static Transferable getSystemContents() {
      return( getSystemClipboard().getContents( getDefaultClipboardOwner() ) );
   }

   public static Transferable getSystemContents( ClipboardOwner co ) {
      return( getSystemClipboard().getContents( co ) );
   }


}
