package no.lorlalor.stochutils.scenario.casedef;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Transferable holding a CaseDef.
 * For use in Drag & Drop context.
 */

public class CaseDefSelection implements Transferable, ClipboardOwner
{
    /**
     * Created lazily and shared by all instances; stays null if the class lookup fails.
     */
    private static DataFlavor caseDefFlavor;
    /**
     * Filled when each instance is built, so a failed flavor lookup leaves a null entry here.
     */
    private DataFlavor[] supportedFlavors =
                    { getCaseDefFlavor() };

    /**
     * Method to return the DataFlavor for a CaseDef type.
     */
    public static DataFlavor getCaseDefFlavor() {
        if ( caseDefFlavor == null ) {
            // create a new data flavor
            try {
                caseDefFlavor = new DataFlavor( Class.forName( "no.lorlalor.stochutils.scenario.casedef.CaseDef" ), "CaseDef" );
            }
            catch ( ClassNotFoundException e ) {
                e.printStackTrace();
            }
        }
        return caseDefFlavor;
    }

    private CaseDef cd;

    public CaseDefSelection(CaseDef cd) {
        this.cd = cd;
    }

    public CaseDef getCaseDef() {
        return cd;
    }

    @Override
    public synchronized DataFlavor[] getTransferDataFlavors() {
        // create a new data flavor
        if ( caseDefFlavor == null ) {
            try {
                caseDefFlavor = new DataFlavor( Class.forName( "no.lorlalor.stochutils.scenario.casedef.CaseDef" ), "CaseDef" );
            }
            catch ( ClassNotFoundException e ) {
                e.printStackTrace();
            }
        }
        return supportedFlavors;
    }

    /**
     * Tells whether the given DataFlavor is supported.
     */
    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // Throws NullPointerException if flavor is null.
        return flavor.equals( getCaseDefFlavor() );
    }

    /**
     * Method which actually gets the data to be transferred
     */
    @Override
    public synchronized Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if ( flavor.equals( getCaseDefFlavor() ) ) {
            // Returns the held CaseDef itself, not a copy, so the receiver shares it with the
            // sender.
            return cd;
        }
        else {
            throw new UnsupportedFlavorException( flavor );
        }
    }

    /**
     * This method does nothing and simply satisfies the
     * implementation requirements of the ClipboardOwner interface.
     */
    @Override
    public void lostOwnership(Clipboard c, Transferable t) {
    }

}
