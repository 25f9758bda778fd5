package no.lorlalor.stochutils.correlation;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import no.lorlalor.stochutils.distrib.CorrelationFormula;

/** This class holds the set of correlation matrices that a correlated model may use
 *  during a simulation.
 * 
 *  This class also supports an implementation of generation of samples from a Gaussian
 *  multivariate distribution, for all active correlation matrices.
 * 
 */
public class CorrMatrixSet implements Serializable {
    
    // See documentation of Serializable for use of "serialVersionUID"
    private static final long serialVersionUID = -1485305439617701515L;

    /**
     * Kept sorted by ascending ID by addCorrMatrix; the ID lookups below depend on that order.
     */
    private Vector corrMatrices;

    // passed on to CorrelationFormula: if set to true, an error is signalled when an
    // uninitialized (or non-existing) signal value is accessed
    private boolean signalArrayIndexErrorFlag = false;

    // Support notifications of changes
    protected transient Vector<CorrMatrixSetListener> listenerList = null;


    // constructors
    public CorrMatrixSet() {
        corrMatrices = new Vector<CorrMatrix>();
    }

    public CorrMatrixSet(boolean errFlag) {
        corrMatrices = new Vector<CorrMatrix>();
        // Forwarded to CorrelationFormula each time values are initialised or generated.
        this.signalArrayIndexErrorFlag = errFlag; // used by calculations
    }

    // copy
    public CorrMatrixSet copyCorrelationSet() { 
        CorrMatrixSet cs = new CorrMatrixSet();
        int n = this.getCorrMatrixCount();
        for (int i = 0; i<n; i++) {
           CorrMatrix cm = this.getCorrMatrixAt(i);
           // Each copy keeps its own ID, and appendCorrMatrix skips sorting and events, so the
           // order and IDs of the source set carry over unchanged.
           cs.appendCorrMatrix(cm.copyCorrMatrix()); 
        }
        return cs;
    }

    /**
     * Returns the smallest unused ID. Because the list is sorted and the IDs are distinct, the
     * first position i whose ID exceeds i marks a gap. Example: IDs 0,1,3 give 2.
     */
    public int getUniqueCorrMatrixID() {
        // cycle through corr.matrix set to find a ID which is not already used
        // -- the set may not have all ID's in sequence, so we have to solve this
        //    by simple searching (O is a small number)
        int n = this.getCorrMatrixCount();
        for (int i = 0; i<n; i++) {
            if (this.getCorrMatrixAt(i).getID() > i) {
                return i;
            }
        }
        // didn't find an unused ID ==> return max ID + 1
        return this.getMaxCorrMatrixID() + 1;
    }

    // for assuring unique ID's, query who the max value is -- relies on the
    // set being sorted by ID
    public int getMaxCorrMatrixID() {
        // With the list sorted, the last element holds the largest ID; an empty set gives -1, so
        // the next ID becomes 0.
        if (this.getCorrMatrixCount() > 0) {
            return this.getLastCorrMatrix().getID();
        } else {
            return -1;
        }
    }

    // --------------------------------------------------------------------------
    // Methods for manipulating Correlation Matrix's
    // -- note "addCorrMatrix" keeps the set sorted and notifies listeners, while
    //    "appendCorrMatrix" is for use when copying
    // --------------------------------------------------------------------------


    private void appendCorrMatrix(CorrMatrix cm) {
        this.corrMatrices.addElement(cm);
    }

    /**
     * Inserts after every element with an ID no greater than the new one, which keeps the list
     * sorted; equal IDs are not rejected. Example: inserting ID 2 into 0,1,3 gives index 2.
     */
    public int addCorrMatrix(CorrMatrix cm) {

        // a null corr.matrix is not allowed
        if (cm != null) {
            // do search for index (make it sorted)
            int n = this.getCorrMatrixCount();

            boolean foundIndex = false;
            int index = 0;
            while ((index < n) && (!foundIndex)){
                if (this.getCorrMatrixAt(index).getID() > cm.getID()) {
                    foundIndex = true;
                } else {
                    index++;
                }
            }
            this.corrMatrices.insertElementAt(cm, index);
            this.fireCorrMatrixAdded(this, index, index);
            return index;

        } else {
            // A null matrix is rejected with an unchecked exception.
            throw new IllegalArgumentException();
        }
    }

    /**
     * Returns the removed index, or -1 if the matrix was not found; listeners are notified only
     * when something is removed.
     */
    public int removeCorrMatrix(CorrMatrix cm) {
        int index = this.corrMatrices.indexOf(cm);
        if (index >= 0) { // test whether index is valid (by default == -1)
            this.corrMatrices.removeElementAt(index); 
            fireCorrMatrixRemoved(this, index, index);
        }
        return index;
    }

    public boolean removeCorrMatrixAt(int index) {
        if ((index >= 0) && (index < this.corrMatrices.size())) {
            this.corrMatrices.removeElementAt(index);
            fireCorrMatrixRemoved(this, index, index);
            return true;
        } else {
            return false;
        }
    }

    public int getCorrMatrixCount() {
        return this.corrMatrices.size();
    }

    public CorrMatrix getCorrMatrixAt(int index) {
        return (CorrMatrix)this.corrMatrices.elementAt(index);
    }

    public CorrMatrix getFirstCorrMatrix() {
        return (CorrMatrix)this.corrMatrices.firstElement();
    }

    public CorrMatrix getLastCorrMatrix() {
        return (CorrMatrix)this.corrMatrices.lastElement();
    }

    public int getCorrMatrixIndex(CorrMatrix cm) {
        return this.corrMatrices.indexOf(cm);
    }

    /**
     * The internal vector itself is returned; changing it skips the sorting and listener
     * notifications.
     */
    public Vector getCorrMatrixList() {
        return this.corrMatrices;
    }

    public Enumeration getCorrMatrices() {
        return this.corrMatrices.elements();
    }


    /**
     * Must be called before generateAllGaussianValues. The outer array is indexed by ID, sized max
     * ID + 1, and left null for inactive or missing IDs.
     */
    public void initAllGaussianValues() {
       CorrelationFormula.SET_SIGNAL_ARRAY_INDEX_ERROR_FLAG(this.signalArrayIndexErrorFlag);

       // use max ID instead
       int n = this.getCorrMatrixCount();
       if (n!=0) {
           // Despite the name, this is the largest ID, not a count.
           int numCorrMatrices = this.getMaxCorrMatrixID();

           // note that 'gVals' may be sparse (if user deletes some id)
           double[][] gVals = new double[numCorrMatrices+1][];

           for (int i = 0; i<n; i++) {
              CorrMatrix cm = this.getCorrMatrixAt(i);
              if (cm.isActive()) {
                  int rows = cm.getRows();
                  gVals[cm.getID()] = new double[rows];
                  cm.initGaussianValues();
              }
           }
           CorrelationFormula.SET_GAUSSIAN_VALS(gVals);
       } else {
           // An empty set clears the shared array.
           CorrelationFormula.SET_GAUSSIAN_VALS(null);
       }
    }


    /**
     * Only active matrices write values; each relies on an earlier initAllGaussianValues call.
     */
    public void generateAllGaussianValues() {
        CorrelationFormula.SET_SIGNAL_ARRAY_INDEX_ERROR_FLAG(this.signalArrayIndexErrorFlag);

        int n = this.getCorrMatrixCount();

        // iterate over all correlation matrices and generate
        // -- will store the result of generation directly into the
        //    double[][] gVals array in the CorrelationFormula class

        for (int i = 0; i<n; i++) {
            CorrMatrix cm = this.getCorrMatrixAt(i);
            if (cm.isActive()) {
                cm.generateGaussianValues();
            }
        }
    }


    // Set&Get SignalArrayIndexErrorFlag

    public void setSignalArrayIndexErrorFlag(boolean flag) {
        this.signalArrayIndexErrorFlag = flag;
    }

    public void toggleSignalArrayIndexErrorFlag() {
        this.signalArrayIndexErrorFlag = !this.signalArrayIndexErrorFlag;
    }

    public boolean getSignalArrayIndexErrorFlag() {
        return this.signalArrayIndexErrorFlag;
    }


    // --------------------------------------------------------------------------
    // Methods which access via CorrMatrix object (more object oriented
    //    and simplifies implementation)
    //
    // -- remember to send out events for all these, so that listeners get updated
    // --------------------------------------------------------------------------

    public void setCorrMatrixNameAt(String newName, int corrMatrixIndex) {
        CorrMatrix cm = this.getCorrMatrixAt(corrMatrixIndex);
        String oldName = cm.getName();
        cm.setName(newName);
        // The event goes out after the change, carrying the list index and both values.
        fireCorrMatrixChanged(this, corrMatrixIndex, CorrMatrixEvent.CORRMATRIX_NAME_CHANGE, oldName, newName);
    }

    public String getCorrMatrixNameAt(int corrMatrixIndex) {
        return this.getCorrMatrixAt(corrMatrixIndex).getName();
    }

    public int getCorrMatrixIDAt(int corrMatrixIndex) {
        return this.getCorrMatrixAt(corrMatrixIndex).getID(); 
    }

    public void setCorrMatrixRowsAt(int newRows, int corrMatrixIndex) {
        CorrMatrix cm = this.getCorrMatrixAt(corrMatrixIndex);
        int oldRows = cm.getRows();
        cm.setRows(newRows);
        // Resizing resets the diagonal and discards the cached Cholesky factor.
        fireCorrMatrixChanged(this, corrMatrixIndex, CorrMatrixEvent.CORRMATRIX_ROW_CHANGE, oldRows, newRows);
    }

    public int getCorrMatrixRowsAt(int corrMatrixIndex) {
        return this.getCorrMatrixAt(corrMatrixIndex).getRows();
    }

    public void setCorrMatrixActiveAt(boolean newActive, int corrMatrixIndex) {
        CorrMatrix cm = this.getCorrMatrixAt(corrMatrixIndex);
        boolean oldActive = cm.isActive();
        cm.setActive(newActive);
        fireCorrMatrixChanged(this, corrMatrixIndex, CorrMatrixEvent.CORRMATRIX_ACTIVE_CHANGE, oldActive, newActive);
    }

    public boolean getCorrMatrixActiveAt(int corrMatrixIndex) {
        return this.getCorrMatrixAt(corrMatrixIndex).isActive();
    }

    public void setCorrMatrixInfoAt(String newInfo, int corrMatrixIndex) {
        CorrMatrix cm = this.getCorrMatrixAt(corrMatrixIndex);
        String oldInfo = cm.getInfo();
        cm.setInfo(newInfo);
        fireCorrMatrixChanged(this, corrMatrixIndex, CorrMatrixEvent.CORRMATRIX_INFO_CHANGE, oldInfo, newInfo);
    }

    public String getCorrMatrixInfoAt(int corrMatrixIndex) {
        return this.getCorrMatrixAt(corrMatrixIndex).getInfo();
    }

    // --------------------------------------------------------------------------
    // Support for listeners
    // --------------------------------------------------------------------------

    /** Adds <code>CorrMatrixSetListener</code>
     * 
     *  @param l CorrMatrixSetListener to add.
     */
    public void addCorrMatrixSetListener(CorrMatrixSetListener l) {
        // The listener list is created lazily and is transient, so after deserialization it is
        // null until a listener is added.
        if (listenerList==null) {
            listenerList = new Vector<CorrMatrixSetListener>();
        }
        listenerList.addElement(l);
    }

    /** Removes <code>CorrMatrixSetListener</code>
     * 
     *  @param l CorrMatrixSetListener to remove.
     */
    public void removeCorrMatrixSetListener(CorrMatrixSetListener l) {
        if (listenerList != null){
            listenerList.removeElement(l);
        }
    }

    /** Controls if CorrMatrixSet has any listeners.
     *               
     *  @return boolean value if CorrMatrixSet contains any listeners. 
     */                  
    public boolean hasCorrMatrixSetListeners(){
        if (listenerList != null) {
            if (listenerList.size()>0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /** Returns number of registered <code>CorrMatrixSetListener</code>s.
     *                
     *  @return Number of registered <code>CorrMatrixSetListener</code>s.
     */

    private int getCorrMatrixSetListenerCount() {
        if (listenerList != null){
            return listenerList.size();
        } else {
            return 0;
        }

    }

    /**
     * Notifies all registered <code>CorrMatrixSetListener</code>s that a CorrMatrix has been added.
     *
     * @param source Object where event occured.
     * @param index0 CorrMatrix added.
     * @param index1 CorrMatrix added.
     */
    protected void fireCorrMatrixAdded(Object source, int index0, int index1) {

        // The event is built only if at least one listener exists and is shared by all of them.
        CorrMatrixSetEvent e = null;
        int n = getCorrMatrixSetListenerCount();
        for (int i = 0; i<n; i++) {
            if (e == null) {
                e = new CorrMatrixSetEvent(this, index0, index1);
            }
            listenerList.elementAt(i).corrMatrixAdded(e);
        }
    }

    /**
     * Notifies all registered <code>CorrMatrixSetListener</code>s that a CorrMatrix has been removed.
     *
     * @param source Object where event occured.
     * @param index0 CorrMatrix removed.
     * @param index1 CorrMatrix removed.
     */
    protected void fireCorrMatrixRemoved(Object source, int index0, int index1) {
        CorrMatrixSetEvent e = null;
        int n = getCorrMatrixSetListenerCount();
        for (int i = 0; i<n; i++) {
            if (e == null) {
                e = new CorrMatrixSetEvent(this, index0, index1);
            }
            listenerList.elementAt(i).corrMatrixRemoved(e);
        }
    }

    /**
     * Notifies all registered <code>CorrMatrixSetListener</code>s that a CorrMatrix has been changed.
     *
     * @param source Object where event occured.
     * @param index Index of changed row.
     * @param type Type of change (Column that has changed).
     * @param oldValue Value prior to change.
     * @param newValue Value after to change.
     */
    protected void fireCorrMatrixChanged(Object source, int index, int type, int oldValue, int newValue) {
        // The wrapper overloads box primitive values so that a single Object-based path builds the
        // event.
        fireCorrMatrixChanged(source, index, type, new Integer(oldValue), new Integer(newValue));
    }
    /**
     * Notifies all registered <code>CorrMatrixSetListener</code>s that a CorrMatrix has been changed.
     *
     * @param source Object where event occured.
     * @param index Index of changed row.
     * @param type Type of change (Column that has changed).
     * @param oldValue Value prior to change.
     * @param newValue Value after to change.
     */
    protected void fireCorrMatrixChanged(Object source, int index, int type, double oldValue, double newValue) {
        fireCorrMatrixChanged(source, index, type, new Double(oldValue), new Double(newValue));
    }

    /**
     * Notifies all registered <code>CorrMatrixSetListener</code>s that a CorrMatrix has been changed.
     *
     * @param source Object where event occured.
     * @param index Index of changed row.
     * @param type Type of change (Column that has changed).
     * @param oldValue Value prior to change.
     * @param newValue Value after to change.
     */
    protected void fireCorrMatrixChanged(Object source, int index, int type, boolean oldValue, boolean newValue) {
        fireCorrMatrixChanged(source, index, type, new Boolean(oldValue), new Boolean(newValue));
    }

    /**
     * Notifies all registered <code>CorrMatrixSetListener</code>s that a CorrMatrix has been changed.
     *
     * @param source Object where event occured.
     * @param index Index of changed row.
     * @param type Type of change (Column that has changed).
     * @param oldValue Value prior to change.
     * @param newValue Value after to change.
     */

    protected void fireCorrMatrixChanged(Object source, int index, int type, Object oldValue, Object newValue) {
        CorrMatrixEvent e = null;
        int n = getCorrMatrixSetListenerCount();
        for (int i = 0; i<n; i++) {
            if (e == null) {
                e = new CorrMatrixEvent(this, index, type, oldValue, newValue);
            }
            listenerList.elementAt(i).corrMatrixChanged(e);
        }
    }

} // CorrMatrixSet
