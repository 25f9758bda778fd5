package no.lorlalor.stochutils.datatransfer;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import no.lorlalor.stochutils.Formula;

public class FormulaSelection
    implements Transferable, ClipboardOwner {

    /**
     * Shared lazily built flavor; stays null if the Formula class cannot be loaded.
     */
    private static DataFlavor formulaFlavor;

    /**
     * Built when each instance is created, so it holds the flavor as it was then; setting the
     * static later does not update this array.
     */
    private DataFlavor[] supportedFlavors = {
        getFormulaFlavor()
    };

    private Formula formula;

    /**
     * Not synchronized, so two threads may each create a flavor; equal flavors make this harmless
     * for comparisons.
     */
    public static DataFlavor getFormulaFlavor() {

	if (formulaFlavor == null) {
	    try {
		// The representation class makes the clipboard hand back the Formula object itself.
		formulaFlavor
		    = new DataFlavor(Class.forName("no.lorlalor.stochutils.Formula"),
				     "Formula");
	    } catch (ClassNotFoundException e) {
		e.printStackTrace();
	    }
	}

	return formulaFlavor;

    }

    public FormulaSelection(Formula formula) {

	this.formula
	    = formula;

    }

    public Formula getFormula() {

	return formula;

    }

	/*********************************************************/
	/** The methods in the Transferable interface.           */
	/*********************************************************/

    // Returns an array of DataFlavor objects indicating the flavors
    // the data can be provided in.
    public synchronized DataFlavor[] getTransferDataFlavors() {

	if (formulaFlavor == null) {
	    try {
		formulaFlavor
		    = new DataFlavor(Class.forName("no.lorlalor.stochutils.Formula"),
				     "Formula");
	    } catch (ClassNotFoundException e) {
		e.printStackTrace();
	    }
	}

	return supportedFlavors;

    }

    // Returns whether or not the specified data flavor is supported
    // for this object.
    public boolean isDataFlavorSupported(DataFlavor flavor) {

	// Throws NullPointerException when the flavor is null.
	return flavor.equals(getFormulaFlavor());

    }

    // Returns an object which represents the data to be transferred.
    // The class of the object returned is defined by the
    // representation class of the flavor.
    public synchronized Object getTransferData(DataFlavor flavor)
	throws UnsupportedFlavorException {

	if (flavor.equals(getFormulaFlavor())) {
	    // Returns the held reference, so the receiver shares the same Formula object.
	    return formula;
	} else {
	    throw new UnsupportedFlavorException(flavor);
	}

    }


	/*********************************************************/
	/** The methods in the ClipboardOwner interface.         */
	/*********************************************************/

    // Notifies this object that it is no longer the owner of the
    // contents of the clipboard.
    public void lostOwnership(Clipboard c, Transferable t) {
    }

}  // END OF CLASS    FormulaSelection
