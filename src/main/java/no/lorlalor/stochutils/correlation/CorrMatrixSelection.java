package no.lorlalor.stochutils.correlation;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/** This class implements transferable for the DataFlavor corrMatrixFlavor.
 * 
 */
public class CorrMatrixSelection implements Transferable, ClipboardOwner {

	// class variables
	private static DataFlavor corrMatrixFlavor = null;
	/**
	 * Filled in at construction from the static field, so it is null if the flavor has not been
	 * created yet; getTransferDataFlavors fills it lazily.
	 */
	private DataFlavor[] supportedFlavors = { CorrMatrixSelection.corrMatrixFlavor };
	private CorrMatrix cm;

	/**
	 * Creates the shared flavor on first use. If the class lookup fails, the stack trace is
	 * printed and null is returned.
	 */
	public static DataFlavor getCorrMatrixFlavor() {
		try {
			if (corrMatrixFlavor == null) {
				// set up the flavor here ... meant to be used later on
				corrMatrixFlavor = new DataFlavor(
					Class.forName("no.lorlalor.stochutils.correlation.CorrMatrix"), "CorrMatrix");
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return corrMatrixFlavor;
	}

	// constructors
	public CorrMatrixSelection(CorrMatrix cm) {
		// The same object is handed out on transfer; no copy is made.
		this.cm = cm;
	}

	// no set method -- cm is final after being set at construction time

	public CorrMatrix getCorrMatrix() {
		return cm;
	}

	// implementation of Transferable
	// -- (we currently support only one: corrMatrixFlavor)

	// -- support the one specific MIME type that we have defined for transferring
	//    correlation matrices

	// Returns an array of DataFlavor objects indicating the flavors the data
	// can be provided in. (return a single flavor) getTransferDataFlavors()
	public synchronized DataFlavor[] getTransferDataFlavors() {
		try {
			if (corrMatrixFlavor == null) {
				// set up the flavor here ... meant to be used later on
				corrMatrixFlavor = new DataFlavor(
					Class.forName("no.lorlalor.stochutils.correlation.CorrMatrix"), "CorrMatrix");
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// the array may have been built before the flavor was set up
		if (supportedFlavors[0] == null) {
			supportedFlavors[0] = corrMatrixFlavor;
		}

		return supportedFlavors;
	}

	// Returns whether the requested flavor is supported by this Transferable.
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		// Comparing against the shared flavor makes one CorrMatrix flavor instance identify every
		// selection.
		return flavor.equals(getCorrMatrixFlavor());
	}

	// Returns an object which represents the data to be transferred. The class of the
	// object returned is defined by the representation class of the flavor.
	public synchronized Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (flavor.equals(getCorrMatrixFlavor())) {
			// The live matrix is returned, so the receiver shares state with the source.
			return this.cm;
		} else {
			throw new UnsupportedFlavorException(flavor);
		}
	}

	// (ClipboardOwner interface)
	public void lostOwnership(Clipboard c, Transferable t) {
		// we do nothing
	}

}
