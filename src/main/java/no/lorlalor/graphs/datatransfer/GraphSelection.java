/*
 * Wraps a SubGraph so it can be put on an AWT clipboard or passed through drag-and-drop under one
 * custom flavor. The flavor is built lazily into a static field shared by every instance, and each
 * flavor check compares against it. getTransferData hands back the same SubGraph reference the
 * selection was built with, and does not serialize it.
 */
package no.lorlalor.graphs.datatransfer;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import no.lorlalor.graphs.SubGraph;

public class GraphSelection implements Transferable, ClipboardOwner {

	/**
	 * Stays null if SubGraph cannot be loaded. Flavor comparisons then never match, and every
	 * transfer request is rejected.
	 */
	private static DataFlavor graphFlavor;

	public static DataFlavor getGraphFlavor() {
		if(graphFlavor == null)
			try {
				graphFlavor = new DataFlavor(
					Class.forName("no.lorlalor.graphs.SubGraph"),
					"SubGraph"
				);
			} catch(ClassNotFoundException e) {
				e.printStackTrace();
			}

		return graphFlavor;
	}

	/**
	 * Filled per instance by getGraphFlavor, so building any selection also initializes the shared
	 * static flavor.
	 */
	private DataFlavor[] supportedFlavors = new DataFlavor[] {
		getGraphFlavor()
	};

	private SubGraph subGraph;

	public GraphSelection(SubGraph subGraph) {
		this.subGraph = subGraph;
	}

	public SubGraph getSubGraph() {
		return subGraph;
	}

	public synchronized DataFlavor[] getTransferDataFlavors() {
		if(graphFlavor == null)
			try {
				graphFlavor = new DataFlavor(
					Class.forName("no.lorlalor.graphs.SubGraph"),
					"SubGraph"
				);
			} catch(ClassNotFoundException e) {
				e.printStackTrace();
			}

		return supportedFlavors;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return flavor.equals(getGraphFlavor());
	}

	public synchronized Object getTransferData(DataFlavor flavor)
	throws UnsupportedFlavorException {
		// Any flavor not equal to the graph flavor raises UnsupportedFlavorException instead of
		// returning null.
		if(!flavor.equals(getGraphFlavor()))
			throw new UnsupportedFlavorException(flavor);

		return subGraph;
	}

	/**
	 * Losing clipboard ownership is ignored, and the selection keeps its SubGraph reference.
	 */
	public void lostOwnership(Clipboard c, Transferable t) {
	}

}
