/*
 * Keeps an ordered list of uncertainty factors and tells registered listeners about each addition,
 * removal and per-property change. addUncertaintyFactor inserts by ID, so the list stays in
 * ascending ID order, and the max-ID and free-ID lookups rely on that order.
 * initAllUncertaintyFactors installs a value array in UncertaintyFactorFormula's static state,
 * sized so every ID is a valid index. generateAllUncertaintyFactors asks each factor to produce
 * its value. Both first push the signal flag into the same static state.
 */
package no.lorlalor.stochutils.correlation;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.distrib.UncertaintyFactorFormula;

public class UncertaintyFactorSet implements Serializable {

    private static final long serialVersionUID = 4198041852372513300L;

    /**
     * Ascending ID order holds only while entries arrive through addUncertaintyFactor or
     * copyUncertaintyFactorSet.
     */
    private Vector<UncertaintyFactor> uncertaintyFactors;
    /**
     * Passed to UncertaintyFactorFormula at the start of both init and generate, so a change takes
     * effect on the next of those calls.
     */
    private boolean signalArrayIndexErrorFlag = false;

    /**
     * Transient, so listeners are not serialized and this is null after deserialization. The fire
     * methods cope with null because the listener count then reads as zero.
     */
    protected transient Vector<UncertaintyFactorSetListener> listenerList = null;

    public UncertaintyFactorSet() {
        uncertaintyFactors = new Vector<UncertaintyFactor>();
    }

    public UncertaintyFactorSet(boolean errFlag) {
        uncertaintyFactors = new Vector<UncertaintyFactor>();
        signalArrayIndexErrorFlag = errFlag;
    }

    /**
     * The copy appends each factor's copy in the same order, so it keeps the sorted order and
     * fires no events. Listeners are not carried over, and the default constructor leaves the new
     * set's flag false.
     */
    public UncertaintyFactorSet copyUncertaintyFactorSet() {
        UncertaintyFactorSet us = new UncertaintyFactorSet();
        int n = getUncertaintyFactorCount();
        for (int i = 0; i < n; i++) {
            UncertaintyFactor uf = getUncertaintyFactorAt(i);
            us.appendUncertaintyFactor(uf.copyUncertaintyFactor());
        }
        return us;
    }

    /**
     * Returns the lowest unused ID, assuming sorted, distinct, non-negative IDs: a factor at
     * position i whose ID exceeds i marks a gap at i. For example, IDs 0,1,3 give 2, IDs 0,1,2
     * give 3, and an empty set gives -1+1 = 0.
     */
    public int getUniqueUncertaintyFactorID() {
        int n = getUncertaintyFactorCount();
        for (int i = 0; i < n; i++) {
            if (getUncertaintyFactorAt(i).getID() > i) {
                return i;
            }
        }

        return getMaxUncertaintyFactorID() + 1;
    }

    /**
     * The last factor holds the largest ID because of the ascending order. Returning -1 when the
     * set is empty makes callers that add 1 get 0.
     */
    public int getMaxUncertaintyFactorID() {
        if (getUncertaintyFactorCount() > 0) {
            return getLastUncertaintyFactor().getID();
        }
        return -1;
    }

    /**
     * Adds at the end with no ordering check and no event; only the copy method uses it.
     */
    private void appendUncertaintyFactor(UncertaintyFactor uf) {
        uncertaintyFactors.addElement(uf);
    }

    /**
     * Scans to the first factor with a strictly larger ID and inserts before it. An equal ID
     * therefore goes after existing ones and is not rejected. For example, IDs 0,2,5 plus ID 3
     * give index 2. A null factor throws IllegalArgumentException before any change.
     */
    public int addUncertaintyFactor(UncertaintyFactor uf) {
        if (uf == null) throw new IllegalArgumentException();
        int n = getUncertaintyFactorCount();
        boolean foundIndex = false;
        int index = 0;
        while ((index < n) && (!foundIndex)) {
            if (getUncertaintyFactorAt(index).getID() > uf.getID()) {
                foundIndex = true;
            } else {
                index++;
            }
        }

        uncertaintyFactors.insertElementAt(uf, index);

        fireUncertaintyFactorAdded(this, index, index);

        return index;
    }

    /**
     * indexOf matches with equals and removes only the first match. When nothing matches, it
     * returns -1 and fires no event.
     */
    public int removeUncertaintyFactor(UncertaintyFactor uf) {
        int index = uncertaintyFactors.indexOf(uf);
        if (index >= 0) {
            uncertaintyFactors.removeElementAt(index);
            fireUncertaintyFactorRemoved(this, index, index);
        }
        return index;
    }

    /**
     * An out-of-range index leaves the list unchanged, fires nothing and returns false.
     */
    public boolean removeUncertaintyFactorAt(int index) {
        if ((index >= 0) && (index < uncertaintyFactors.size())) {
            uncertaintyFactors.removeElementAt(index);
            fireUncertaintyFactorRemoved(this, index, index);
            return true;
        }
        return false;
    }

    public int getUncertaintyFactorCount() {
        return uncertaintyFactors.size();
    }

    /**
     * Vector.elementAt throws ArrayIndexOutOfBoundsException for a bad index, and every ...At
     * accessor below inherits that.
     */
    public UncertaintyFactor getUncertaintyFactorAt(int index) {
        return uncertaintyFactors.elementAt(index);
    }

    /**
     * Returns the lowest-ID factor; firstElement throws NoSuchElementException when the set is
     * empty.
     */
    public UncertaintyFactor getUncertaintyFactor() {
        return uncertaintyFactors.firstElement();
    }

    /**
     * Throws NoSuchElementException when empty, which is why getMaxUncertaintyFactorID checks the
     * count first.
     */
    public UncertaintyFactor getLastUncertaintyFactor() {
        return uncertaintyFactors.lastElement();
    }

    public int getUncertaintyFactorIndex(UncertaintyFactor uf) {
        return uncertaintyFactors.indexOf(uf);
    }

    /**
     * Returns the live backing vector, so changes made through it bypass the ID ordering and fire
     * no events.
     */
    public Vector<UncertaintyFactor> getUncertaintyFactorList() {
        return uncertaintyFactors;
    }

    public Enumeration<UncertaintyFactor> getUncertaintyFactors() {
        return uncertaintyFactors.elements();
    }

    /**
     * The flag goes in before the array so both are in place together.
     */
    public void initAllUncertaintyFactors() {
        UncertaintyFactorFormula.SET_SIGNAL_ARRAY_INDEX_ERROR_FLAG(signalArrayIndexErrorFlag);
        int n = getUncertaintyFactorCount();
        if (n == 0) {
            // List of uncertainty factors is empty.
            UncertaintyFactorFormula.SET_UNCERTAINTY_VALS(null);
            return;
        }

        // Array length is max ID + 1, so each ID indexes it directly. For example, IDs 0,3,7 give
        // length 8.
        int numUncertaintyFactors = getMaxUncertaintyFactorID();
        double[] gVals = new double[numUncertaintyFactors + 1];

        UncertaintyFactorFormula.SET_UNCERTAINTY_VALS(gVals);
    }

    /**
     * Factors generate in list order, which is ascending ID.
     */
    public void generateAllUncertaintyFactors() {
        UncertaintyFactorFormula.SET_SIGNAL_ARRAY_INDEX_ERROR_FLAG(signalArrayIndexErrorFlag);
        int n = getUncertaintyFactorCount();
        for (int i = 0; i < n; i++) {
            UncertaintyFactor uf = getUncertaintyFactorAt(i);
            uf.generateUncertaintyValue();
        }
    }

    public void setSignalArrayIndexErrorFlag(boolean flag) {
        signalArrayIndexErrorFlag = flag;
    }

    public void toggleSignalArrayIndexErrorFlag() {
        signalArrayIndexErrorFlag = !signalArrayIndexErrorFlag;
    }

    public boolean getSignalArrayIndexErrorFlag() {
        return signalArrayIndexErrorFlag;
    }

    /**
     * Each setter below reads the old value before writing the new one and then fires a change
     * event. A bad index throws before anything changes or fires.
     */
    public void setUncertaintyFactorNameAt(String newName, int uncertaintyFactorIndex) {
        UncertaintyFactor uf = getUncertaintyFactorAt(uncertaintyFactorIndex);
        String oldName = uf.getName();
        uf.setName(newName);
        // The number passed to listeners names which property changed: 0 for the name, 1 for
        // active, 2 for formula, 3 for inactive value, 4 for info.
        fireUncertaintyFactorChanged(this, uncertaintyFactorIndex, 0,
                                     oldName, newName);
    }

    public String getUncertaintyFactorNameAt(int uncertaintyFactorIndex) {
        return getUncertaintyFactorAt(uncertaintyFactorIndex).getName();
    }

    public int getUncertaintyFactorIDAt(int uncertaintyFactorIndex) {
        return getUncertaintyFactorAt(uncertaintyFactorIndex).getID();
    }

    public void setUncertaintyFactorFormulaAt(Formula newFormula, int uncertaintyFactorIndex) {
        UncertaintyFactor uf = getUncertaintyFactorAt(uncertaintyFactorIndex);
        Formula oldFormula = uf.getFormula();
        uf.setFormula(newFormula);
        fireUncertaintyFactorChanged(this, uncertaintyFactorIndex, 2,
                                     oldFormula, newFormula);
    }

    public Formula getUncertaintyFactorFormulaAt(int uncertaintyFactorIndex) {
        return getUncertaintyFactorAt(uncertaintyFactorIndex).getFormula();
    }

    public void setUncertaintyFactorInactiveValueAt(double newInactiveValue, int uncertaintyFactorIndex) {
        UncertaintyFactor uf = getUncertaintyFactorAt(uncertaintyFactorIndex);
        double oldInactiveValue = uf.getInactiveValue();
        uf.setInactiveValue(newInactiveValue);
        fireUncertaintyFactorChanged(this, uncertaintyFactorIndex, 3,
                                     oldInactiveValue, newInactiveValue);
    }

    public double getUncertaintyFactorInactiveValueAt(int uncertaintyFactorIndex) {
        return getUncertaintyFactorAt(uncertaintyFactorIndex).getInactiveValue();
    }

    public void setUncertaintyFactorActiveAt(boolean newActive, int uncertaintyFactorIndex) {
        UncertaintyFactor uf = getUncertaintyFactorAt(uncertaintyFactorIndex);
        boolean oldActive = uf.isActive();
        uf.setActive(newActive);
        fireUncertaintyFactorChanged(this, uncertaintyFactorIndex, 1,
                                     oldActive, newActive);
    }

    public boolean getUncertaintyFactorActiveAt(int uncertaintyFactorIndex) {
        return getUncertaintyFactorAt(uncertaintyFactorIndex).isActive();
    }

    public void setUncertaintyFactorInfoAt(String newInfo, int uncertaintyFactorIndex) {
        UncertaintyFactor uf = getUncertaintyFactorAt(uncertaintyFactorIndex);
        String oldInfo = uf.getInfo();
        uf.setInfo(newInfo);
        fireUncertaintyFactorChanged(this, uncertaintyFactorIndex, 4,
                                     oldInfo, newInfo);
    }

    public String getUncertaintyFactorInfoAt(int uncertaintyFactorIndex) {
        return getUncertaintyFactorAt(uncertaintyFactorIndex).getInfo();
    }

    /**
     * The vector is created on first use, and duplicates are not checked, so a listener added
     * twice is notified twice.
     */
    public void addUncertaintyFactorSetListener(UncertaintyFactorSetListener l) {
        if (listenerList == null) listenerList = new Vector<UncertaintyFactorSetListener>();
        listenerList.addElement(l);
    }

    /**
     * removeElement drops only the first occurrence.
     */
    public void removeUncertaintyFactorSetListener(UncertaintyFactorSetListener l) {
        if (listenerList != null) listenerList.removeElement(l);
    }

    public boolean hasUncertaintyFactorSetListeners() {
        if (listenerList != null) {
            if (listenerList.size() > 0) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    private int getUncertaintyFactorSetListenerCount() {
        if (listenerList != null) {
            return listenerList.size();
        } else {
            return 0;
        }
    }

    /**
     * The count is read once before the loop, and one event object is built lazily and shared by
     * all listeners.
     */
    protected void fireUncertaintyFactorAdded(Object source,
                                              int index0, int index1) {
        UncertaintyFactorSetEvent e = null;
        int n = getUncertaintyFactorSetListenerCount();
        for (int i = 0; i < n; i++) {
            // Lazily create the event:
            if (e == null)
                e = new UncertaintyFactorSetEvent(this, index0, index1);
            listenerList.elementAt(i).uncertaintyFactorAdded(e);
        }
    }
  
    protected void fireUncertaintyFactorRemoved(Object source,
                                                int index0, int index1) {
        UncertaintyFactorSetEvent e = null;
        int n = getUncertaintyFactorSetListenerCount();
        for (int i = 0; i < n; i++) {
            // Lazily create the event:
            if (e == null)
                e = new UncertaintyFactorSetEvent(this, index0, index1);
            listenerList.elementAt(i).uncertaintyFactorRemoved(e);
        }
    }
  
    /**
     * Boxes the primitive values and delegates to the Object overload, so all change events take
     * one path.
     */
    protected void fireUncertaintyFactorChanged(Object source, int index, int type,
                                                int oldValue, int newValue) {
        this.fireUncertaintyFactorChanged(source, index, type, new Integer(oldValue), new Integer(newValue));
    }
  
    protected void fireUncertaintyFactorChanged(Object source, int index, int type,
                                                double oldValue, double newValue) {
        this.fireUncertaintyFactorChanged(source, index, type, new Double(oldValue), new Double(newValue));
    }
  
    protected void fireUncertaintyFactorChanged(Object source, int index, int type,
                                                boolean oldValue, boolean newValue) {
        this.fireUncertaintyFactorChanged(source, index, type, new Boolean(oldValue), new Boolean(newValue));
    }

    /**
     * The event carries index, type code and old and new values; nothing is built when there are
     * no listeners.
     */
    protected void fireUncertaintyFactorChanged(Object source, int index, int type,
                                                Object oldValue, Object newValue) {
        UncertaintyFactorEvent e = null;
        int n = getUncertaintyFactorSetListenerCount();
        for (int i = 0; i < n; i++) {
            // Lazily create the event:
            if (e == null)
                e = new UncertaintyFactorEvent(this, index, type, oldValue, newValue);
            listenerList.elementAt(i).uncertaintyFactorChanged(e);
        }
    }
}
