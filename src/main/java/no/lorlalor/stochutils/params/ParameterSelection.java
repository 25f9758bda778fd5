package no.lorlalor.stochutils.params;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * This class represent data from a particular Parameter.
 *
 */
public class ParameterSelection implements Transferable, ClipboardOwner {

    /** Parameter flavor. */
    private static DataFlavor parameterFlavor;

    /**
     * Filled when the instance is created, which holds null if the flavor was not yet made;
     * getTransferDataFlavors fixes slot 0.
     */
    private DataFlavor[] supportedFlavors =
            {parameterFlavor};

    /**
     * Retrieves the Parameter DataFlavor.
     *
     * @return  The Parameter DataFlavor.
     */
    public static DataFlavor getParameterFlavor() {
        // Lazily created; this static method is not synchronized, so two threads may each build a
        // flavor.
        if (parameterFlavor == null) {
            try {
                parameterFlavor =
                        new DataFlavor(Class.forName(
                                "no.lorlalor.stochutils.params.Parameter"), "Parameter");
            } catch (ClassNotFoundException e) {
                // On failure the flavor stays null and later equals calls may throw.
                e.printStackTrace();
            }
        }
        return parameterFlavor;
    } // end of getParameterFlavor()


    private Parameter p;

    /**
     * Creates a selection of a parameter.
     *
     * @param    p        The parameter to be transferred.
     */
    public ParameterSelection(Parameter p) {
        this.p = p;
    } // end of constructor ParameterSelection(Parameter p)


    /**
     * Returns parameter.
     *
     * @return    The parameter.
     */
    public Parameter getParameter() {
        return p;
    } // end of getParameter()


    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized DataFlavor[] getTransferDataFlavors() {
        if (parameterFlavor == null) {
            try {
                parameterFlavor =
                        new DataFlavor(Class.forName(
                                "no.lorlalor.stochutils.params.Parameter"), "Parameter");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        // the array may have been filled before the flavor was created
        supportedFlavors[0] = parameterFlavor;
        return supportedFlavors;
    } // end of getTransferDataFlavors()


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return flavor.equals(getParameterFlavor());
    } // isDataFlavorSupported(DataFlavor flavor)


    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized Object getTransferData(DataFlavor flavor)
            throws UnsupportedFlavorException {
        if (flavor.equals(getParameterFlavor())) {
            // The parameter itself is returned, not a copy, so a paste shares it with its source.
            return p;
        } else {
            throw new UnsupportedFlavorException(flavor);
        }
    } // end of getTransferData(DataFlavor flavor)


    /**
     * {@inheritDoc}
     */
    @Override
    public void lostOwnership(Clipboard c,
            Transferable t) {
    } // end of lostOwnership(Clipboard c, Transferable t)

} // end of class ParameterSelection
