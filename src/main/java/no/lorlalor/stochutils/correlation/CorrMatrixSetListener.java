package no.lorlalor.stochutils.correlation;

/** The corr.matrix listener
 * 
 */
public interface CorrMatrixSetListener {

    /** Called whenever a CorrMatrix has been added to the CorrMatrixSet
     *  
     *  @param e CorrMatrixSetEvent.
     */
    public void corrMatrixAdded(CorrMatrixSetEvent e);

    /** Called whenever a CorrMatrix has been removed from the CorrMatrixSet
     *  
     *  @param e CorrMatrixSetEvent.
     */  
    public void corrMatrixRemoved(CorrMatrixSetEvent e);

    /** Called whenever a CorrMatrix has been changed in the CorrMatrixSet
     *  
     *  @param e CorrMatrixEvent.
     */
    public void corrMatrixChanged(CorrMatrixEvent e);
}
