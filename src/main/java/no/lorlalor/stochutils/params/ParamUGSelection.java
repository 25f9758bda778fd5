/*
 * Wraps one ParamUncertGroup as clipboard content under a single custom DataFlavor whose
 * representation class is ParamUncertGroup. The flavor is created lazily in a static field shared
 * by all selections. A transfer hands back the wrapped group object itself rather than a copy.
 */
package no.lorlalor.stochutils.params;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Used to let the user copy a parameter uncertainty
 * group between different parameter sets via copy
 * and paste.
 * 
 */

public class ParamUGSelection implements Transferable,ClipboardOwner
{
   private static DataFlavor paramUGFlavor;
   
   public static DataFlavor getParamUGFlavor()
   {
      // If the class lookup fails, the field stays null and creation is retried on the next call.
      if (paramUGFlavor == null) {
         // Initialize paramUGFlavor
         try {
            paramUGFlavor = new DataFlavor(Class.forName("no.lorlalor.stochutils.params.ParamUncertGroup"), "ParamUncertGroup");
         } 
         catch (ClassNotFoundException e) {
            e.printStackTrace();
         }
      }
      return paramUGFlavor;
   }

   /**
    * Filled when the instance is created, building the flavor first if it does not exist yet.
    */
   private DataFlavor[] supportedFlavors = {
      getParamUGFlavor()
   };

   private ParamUncertGroup pug;

   public ParamUGSelection(ParamUncertGroup pug)
   {
      this.pug = pug;
   }

   public ParamUncertGroup getParamUncertGroup()
   {
      return pug;
   }

   public synchronized DataFlavor[] getTransferDataFlavors()
   {
      if (paramUGFlavor == null) {
         // Initialize paramUGFlavor
         try {
            paramUGFlavor = new DataFlavor(Class.forName("no.lorlalor.stochutils.params.ParamUncertGroup"), "ParamUncertGroup");
         } 
         catch (ClassNotFoundException e) {
            e.printStackTrace();
         }
      }
      return supportedFlavors;
   }

   public boolean isDataFlavorSupported(DataFlavor flavor)
   {
      // Only flavors equal to the shared flavor are accepted, so getTransferData either returns
      // the group or throws UnsupportedFlavorException.
      return flavor.equals(getParamUGFlavor());
   }

   public synchronized Object getTransferData(DataFlavor flavor)
      throws UnsupportedFlavorException
   {
      if (flavor.equals(getParamUGFlavor()))
         return pug;
      else
         throw new UnsupportedFlavorException(flavor);
   }

   /**
    * Nothing is released when another owner takes the clipboard; the group stays referenced by
    * this selection.
    */
   public void lostOwnership(Clipboard c, Transferable t) 
   {
   }
}
