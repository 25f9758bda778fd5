package no.lorlalor.stochutils.correlation;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/** This class implements transferable for the DataFlavor uncertaintyFactorFlavor.
 * 
 */
public class UncertaintyFactorSelection implements Transferable, ClipboardOwner {

	// class variables

	private static DataFlavor uncertaintyFactorFlavor = null;

	/**
	 * Null if the static flavor has not been created yet; it is filled in lazily by
	 * getTransferDataFlavors.
	 */
	private DataFlavor[] supportedFlavors = { UncertaintyFactorSelection.uncertaintyFactorFlavor };

	private UncertaintyFactor uf;

	/**
	 * Creates the shared flavor on first use. If the class lookup fails, the trace is printed and
	 * null is returned.
	 */
	public static DataFlavor getUncertaintyFactorFlavor() {
		try {
			if (uncertaintyFactorFlavor == null) {
				// set up the flavor here ... meant to be used later on
				uncertaintyFactorFlavor = new DataFlavor(
					Class.forName("no.lorlalor.stochutils.correlation.UncertaintyFactor"), "UncertaintyFactor");
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return uncertaintyFactorFlavor;
	}

	// constructor
	public UncertaintyFactorSelection(UncertaintyFactor uf) {
		// The factor is held by reference and handed out on transfer without a copy.
		this.uf = uf;
	}

	// no set method -- uf is final after being set at construction

	public UncertaintyFactor getUncertaintyFactor() {
		return uf;
	}

	// implementation of Transferable
	// -- (we currently support only one: uncertaintyFactorFlavor)

	// -- support the one specific MIME type that we have defined for transferring
	//    uncertainty factors

	// Returns an array of DataFlavor objects indicating the flavors the data
	// can be provided in. (return a single flavor) getTransferDataFlavors()
	public synchronized DataFlavor[] getTransferDataFlavors() {
		try {
			if (uncertaintyFactorFlavor == null) {
				// set up the flavor here ... meant to be used later on
				uncertaintyFactorFlavor = new DataFlavor(
					Class.forName("no.lorlalor.stochutils.correlation.UncertaintyFactor"), "UncertaintyFactor");
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// the array may have been built before the flavor was set up
		if (supportedFlavors[0] == null) {
			supportedFlavors[0] = uncertaintyFactorFlavor;
		}

		return supportedFlavors;
	}

	// Returns whether the requested flavor is supported by this Transferable.
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		// Only the single shared UncertaintyFactor flavor is accepted.
		return flavor.equals(getUncertaintyFactorFlavor());
	}

	// Returns an object which represents the data to be transferred. The class of the
	// object returned is defined by the representation class of the flavor.
	public synchronized Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (flavor.equals(getUncertaintyFactorFlavor())) {
			// The live factor is returned, so changes made by the receiver reach the source.
			return this.uf;
		} else {
			throw new UnsupportedFlavorException(flavor);
		}
	}

	// (ClipboardOwner interface)
	public void lostOwnership(Clipboard c, Transferable t) {
		// we do nothing
	}

}
