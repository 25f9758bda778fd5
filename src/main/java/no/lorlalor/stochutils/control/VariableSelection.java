/*
 * Wraps a single Variable so it can be put on an AWT clipboard or otherwise transferred. It offers
 * one flavor, built lazily from the Variable class and shared by all instances. For that flavor,
 * getTransferData returns the wrapped object itself; for any other flavor it throws
 * UnsupportedFlavorException.
 */
package no.lorlalor.stochutils.control;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

public class VariableSelection implements Transferable, ClipboardOwner {
  private static DataFlavor variableFlavor;

  /**
   * Captured when each instance is created, so the array holds whatever the shared flavor was at
   * that moment.
   */
  private DataFlavor[] supportedFlavors = { getVariableFlavor() };

  private Variable v;

  public static DataFlavor getVariableFlavor() {
    if (variableFlavor==null) {
      try {
        variableFlavor = new DataFlavor(Class.forName("no.lorlalor.stochutils.control.Variable"), "Variable");
      } catch (ClassNotFoundException e) {
        e.printStackTrace();
      }
    }
    return variableFlavor;
  }

  public VariableSelection(Variable v) {
    this.v = v;
  }

  public Variable getVariable() {
    return v;
  }

  public synchronized DataFlavor[] getTransferDataFlavors() {
    if (variableFlavor==null) {
      try {
        variableFlavor = new DataFlavor(Class.forName("no.lorlalor.stochutils.control.Variable"), "Variable");
      } catch (ClassNotFoundException e) {
        e.printStackTrace();
      }
    }
    return supportedFlavors;
  }

  public boolean isDataFlavorSupported(DataFlavor flavor) {
    return flavor.equals(getVariableFlavor());
  }

  public synchronized Object getTransferData(DataFlavor flavor)
      throws UnsupportedFlavorException {
    if (flavor.equals(getVariableFlavor())) return v;
    throw new UnsupportedFlavorException(flavor);
  }

  /**
   * Losing clipboard ownership needs no cleanup, so nothing happens here.
   */
  public void lostOwnership(Clipboard c, Transferable t) {
  }

}
