/*
 * Keeps an ordered Vector of Parameter objects and turns one integer run index into one chosen
 * value per parameter. Under joint variation the index is read as a mixed-radix number over every
 * parameter's value count, which gives the full grid. Under marginal variation, index 0 is the
 * baseline of all first values, and each higher index moves exactly one parameter off its first
 * value. getNumParameterValues gives the count of valid indices. initParameterValues and
 * updateParameterArray write into PARFormula arrays indexed by parameter ID, not by list position.
 * Each mutating setter reports its change to the registered ParameterSetListeners in registration
 * order.
 */
package no.lorlalor.stochutils.params;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class ParameterSet implements Serializable {
   private static final long serialVersionUID = -2975398172644436961L;
    //
    // constants
    //

    public static final int MAX_NUM_PARAMVALUES = 2048;

    // variation type constants
    public static final int JOINT_VARIATION = 0;
    /**
     * JOINT_VARIATION crosses all value lists. MARGINAL_VARIATION changes one parameter at a time
     * from the first-value baseline.
     */
    public static final int MARGINAL_VARIATION = 1;

    //
    // variables
    //

    private Vector parameters;
    /**
     * Only JOINT_VARIATION is tested explicitly, so any other stored value takes the marginal
     * branches.
     */
    private int variationType = JOINT_VARIATION;

    // listeners
    protected transient Vector listenerList = null;

    //
    // member functions
    //

    public ParameterSet() {
	super();
	parameters = new Vector();
    }
    
    /**
     * The type is stored without checking that it is one of the two constants.
     */
    public ParameterSet(int variationType) {
	super();
	parameters = new Vector();
	this.variationType = variationType;
    }

    /**
     * Each parameter is copied with copyParameter and appended in the existing order without
     * firing events; listeners are not carried over.
     */
    public ParameterSet copyParameterSet() {
	ParameterSet ps = new ParameterSet(variationType);
	int n = getParameterCount();
	for (int i=0; i<n; i++) {
	    Parameter p = getParameterAt(i);
	    ps.appendParameter(p.copyParameter());
	}
	return (ps);
    }

    /**
     * The option event uses type code 0 and fires even when the new value equals the old one.
     */
    public void setVariationType(int newVariationType) {
	final int oldVariationType = variationType;
	variationType = newVariationType;
	fireParameterSetOptionChanged(this, 0,
                                      oldVariationType, newVariationType);
    }

    public int getVariationType() {
	return variationType;
    }
    
    /**
     * Assumes IDs are distinct, non-negative and ascending, and returns the first gap. For IDs
     * 0,1,3 it sees ID 3 > 2 at i=2 and returns 2. For IDs 0,1,2 it returns 2+1=3, and for an
     * empty set it returns -1+1=0.
     */
    public int getUniqueParamID() {
	int n = getParameterCount();
	for (int i=0; i<n; i++) {
	    if (getParameterAt(i).getID() > i) {
		return (i);
	    }
	}
	return (getMaxParamID() + 1);
    }

    /**
     * The last element holds the largest ID only while the list stays sorted. Returns -1 when the
     * set is empty.
     */
    public int getMaxParamID() {
	if (getParameterCount() > 0) {
	    return (getLastParameter().getID()); 
	} else {
	    return (-1);
	}
    }

    /**
     * Counts the valid run indices. Joint multiplies value counts: 3 and 4 give 12. Marginal adds
     * each parameter's extra values to the baseline: 1+2+3=6. The total is checked after each
     * parameter, so the ParameterException comes as soon as it passes 2048. An empty set yields 1.
     */
    public int getNumParameterValues() {
	int m = 1;
	int n = getParameterCount();
        if (variationType == JOINT_VARIATION) {
	    for (int i=0; i<n; i++) {
		m *= getParameterAt(i).getNumValues();
                if (m > MAX_NUM_PARAMVALUES) {
                    throw new ParameterException("Too many parameter values");
                }
	    }
        } else { // MARGINAL_VARIATION
	    for (int i=0; i<n; i++) {
		m += getParameterAt(i).getNumValues() - 1;
                if (m > MAX_NUM_PARAMVALUES) {
                    throw new ParameterException("Too many parameter values");
                }
	    }
	}
	return (m);
    }

    /**
     * Runs the same count as getNumParameterValues but returns "Too many" instead of throwing.
     */
    public String getNumParamValStr() {
	int m = 1;
	int n = getParameterCount();
        if (variationType == JOINT_VARIATION) {
	    for (int i=0; i<n; i++) {
		m *= getParameterAt(i).getNumValues();
                if (m > MAX_NUM_PARAMVALUES) {
                    return ("Too many");
                }
	    }
        } else { // MARGINAL_VARIATION
	    for (int i=0; i<n; i++) {
		m += getParameterAt(i).getNumValues() - 1;
                if (m > MAX_NUM_PARAMVALUES) {
                    return ("Too many");
                }
	    }
	}
	return (m + "");
    }

    /**
     * Both arrays are sized by the highest ID plus one, so IDs no parameter uses stay 0.0 and
     * false. An empty set passes null values and does not call SET_MULTI_VALS.
     */
    public void initParameterValues() {
	int n = getParameterCount();
	if (n == 0) {
	    PARFormula.SET_PARAM_VALS(null);
	    return;
	}
	double[] pVals = new double[getMaxParamID()+1];
        boolean[] mVals = new boolean[getMaxParamID()+1];
	for (int i=0; i<n; i++) {
	    Parameter p = (Parameter)getParameterAt(i);
	    pVals[p.getID()] = p.getValueAt(0);
            mVals[p.getID()] = p.getUseMultiValues();
	}
	PARFormula.SET_PARAM_VALS(pVals);
        PARFormula.SET_MULTI_VALS(mVals);
    }

    /**
     * Joint: the first parameter is the least significant digit. With counts 3 and 4, index 7
     * gives value 7%3=1, then index 7/3=2 gives value 2. Parameters with a single value are
     * skipped and keep whatever initParameterValues set. Marginal: with counts 3 and 4, index 4
     * keeps value 0 for the first parameter, reduces to 4-2=2 and picks value 2 for the second.
     * Resetting index to 0 after a hit gives every later parameter its first value.
     */
    public void updateParameterArray(int index) {
	int n = getParameterCount();
	if (n == 0) return;
        
        if (variationType == JOINT_VARIATION) {
            for (int i=0; i<n; i++) {
                Parameter p = (Parameter)getParameterAt(i);
                int m = p.getNumValues();
                if ( m > 1) {
                    PARFormula.SET_PARAM_VAL_AT(p.getValueAt(index % m), p.getID());
                    index = index/m;
                }
            }
        } else { // MARGINAL_VARIATION
            for (int i=0; i<n; i++) {
                Parameter p = (Parameter)getParameterAt(i);
                int m = p.getNumValues();
                if (index >= 0 && index < m) {
                    PARFormula.SET_PARAM_VAL_AT(p.getValueAt(index), p.getID());
                    index = 0;
                } else {
                    PARFormula.SET_PARAM_VAL_AT(p.getValueAt(0), p.getID());
                    index -= (m-1);
                }
            }
        }
    }

    /**
     * Decodes the index as updateParameterArray does and joins the parameter strings. Joint mode
     * leaves out single-valued parameters, while marginal mode includes every parameter.
     */
    public String parameterArrayToString(int index) {
	int n = getParameterCount();
	if (n == 0) return ("");
	StringBuffer buf = new StringBuffer();
        if (variationType == JOINT_VARIATION) {
	    for (int i=0; i<n; i++) {
		Parameter p = (Parameter)getParameterAt(i);
		int m = p.getNumValues();
		if (m > 1) {
		    buf.append(p.getParamStringAt(index % m));
		    index = index/m;
		}
	    }
        } else { // MARGINAL_VARIATION
	    for (int i=0; i<n; i++) {
		Parameter p = (Parameter)getParameterAt(i);
                int m = p.getNumValues();
                if (index >= 0 && index < m) {
                    buf.append(p.getParamStringAt(index));
                    index = 0;
                } else {
                    buf.append(p.getParamStringAt(0));
                    index -= (m-1);
                }
	    }
	}
	return (buf.toString());
    }

    /**
     * The result is indexed by list position, not ID. In joint mode, single-valued parameters
     * still take part, since index%1 is 0 and index/1 leaves the index unchanged. Returns null
     * when the set is empty.
     */
    public double[] parameterArrayToValues(int index) {
	int n = getParameterCount();
	if (n == 0) return (null);
	double[] values = new double[n];
        if (variationType == JOINT_VARIATION) {
	    for (int i=0; i<n; i++) {
		Parameter p = (Parameter)getParameterAt(i);
		int m = p.getNumValues();
		values[i] = p.getValueAt(index % m);
		index = index/m;
	    }
        } else { // MARGINAL_VARIATION
	    for (int i=0; i<n; i++) {
		Parameter p = (Parameter)getParameterAt(i);
                int m = p.getNumValues();
                if (index >= 0 && index < m) {
                    values[i] = p.getValueAt(index);
                    index = 0;
                } else {
                    values[i] = p.getValueAt(0);
                    index -= (m-1);
                }
	    }
	}
	return (values);
    }

    /**
     * Adds at the end with no ordering check and no event; copyParameterSet relies on the source
     * list already being in order.
     */
    private void appendParameter(Parameter p) {
        parameters.addElement(p);
    }

    /**
     * Inserts before the first parameter whose ID is larger, so an equal ID goes after the
     * existing ones and ascending order holds. Inserting ID 2 into IDs 0,1,3 returns position 2. A
     * null parameter throws IllegalArgumentException before anything changes.
     */
    public int addParameter(Parameter p) {
	if (p == null) {
	    // throw exception
	    throw new IllegalArgumentException();
	}
	int n = getParameterCount();
	boolean foundIndex = false;
	int index = 0;
	while (index < n && !foundIndex) {
	    if (getParameterAt(index).getID() > p.getID()) {
		foundIndex = true;
	    } else {
		index++;
	    }
	}
	parameters.insertElementAt(p, index);
	fireParameterAdded(this, index, index);
	return (index);
    }

    /**
     * Vector.indexOf matches by equals. Returns the old position, or -1 with no event when the
     * parameter is absent.
     */
    public int removeParameter(Parameter p) {
	int index = parameters.indexOf(p);
	if (index >= 0) {
	    parameters.removeElementAt(index);
	    fireParameterRemoved(this, index, index);
	}
	return (index);
    }

    /**
     * Out-of-range indices return false with no event instead of throwing.
     */
    public boolean removeParameterAt(int index) {
	if (index >= 0 && index < parameters.size()) {
	    parameters.removeElementAt(index);
	    fireParameterRemoved(this, index, index);
	    return (true);
	} else {
	    return (false);
	}
    }

    public int getParameterCount() {
	return (parameters.size());
    }

    public Parameter getParameterAt(int index) {
	return ((Parameter)parameters.elementAt(index));
    }

    public Parameter getFirstParameter() {
	return ((Parameter)parameters.firstElement());
    }

    public Parameter getLastParameter() {
	return ((Parameter)parameters.lastElement());
    }

    public int getParameterIndex(Parameter p) {
	return (parameters.indexOf(p));
    }

    /**
     * Returns the live Vector, so changes made through it bypass ID ordering and events.
     */
    public Vector getParameterList() {
	return (parameters);
    }

    public Enumeration getParameters() {
	return (parameters.elements()); 
    }

    /**
     * Event type code 0 means name. The sibling setters use 1 for the default value string, 2 for
     * the multi-value string, 3 for the use-multi flag and 4 for info.
     */
    public void setParamNameAt(String newName, int paramIndex) {
	Parameter p = getParameterAt(paramIndex);
	String oldName = p.getName();
	p.setName(newName);
	fireParameterChanged(this, paramIndex, 0,
                             oldName, newName);
    }
    
    public String getParamNameAt(int paramIndex) {
	return (getParameterAt(paramIndex).getName());
    }

    public int getParamIDAt(int paramIndex) {
	return (getParameterAt(paramIndex).getID());
    }

    public void setParamDefaultValStrAt(String newDefaultValStr, int paramIndex) {
	Parameter p = getParameterAt(paramIndex);
	String oldDefaultValStr = p.getDefaultValStr();
	p.setDefaultValStr(newDefaultValStr);
	fireParameterChanged(this, paramIndex, 1,
                             oldDefaultValStr,
                             newDefaultValStr);
    }

    public String getParamDefaultValStrAt(int paramIndex) {
	return (getParameterAt(paramIndex).getDefaultValStr());
    }

    public void setParamMultiValStrAt(String newMultiValStr, int paramIndex) {
	Parameter p = getParameterAt(paramIndex);
	String oldMultiValStr = p.getMultiValStr();
	p.setMultiValStr(newMultiValStr);
	fireParameterChanged(this, paramIndex, 2,
                             oldMultiValStr,
                             newMultiValStr);
    }

    public String getParamMultiValStrAt(int paramIndex) {
	return (getParameterAt(paramIndex).getMultiValStr());
    }

    public int getParamNumValuesAt(int paramIndex) {
	return (getParameterAt(paramIndex).getNumValues());
    }

    public double getParamValueAt(int index, int paramIndex) {
	return (getParameterAt(paramIndex).getValueAt(index));
    }

    public void setParamUseMultiValuesAt(boolean newUseMultiValues, int paramIndex) {
	Parameter p = getParameterAt(paramIndex);
	boolean oldUseMultiValues = p.getUseMultiValues();
	p.setUseMultiValues(newUseMultiValues);
	fireParameterChanged(this, paramIndex, 3,
                             oldUseMultiValues,
                             newUseMultiValues);
    }

    public boolean getParamUseMultiValuesAt(int paramIndex) {
	return (getParameterAt(paramIndex).getUseMultiValues());
    }

    public void setParamInfoAt(String newInfo, int paramIndex) {
	Parameter p = getParameterAt(paramIndex);
	String oldInfo = p.getInfo();
	p.setInfo(newInfo);
	fireParameterChanged(this, paramIndex, 4,
                             oldInfo,
                             newInfo);
    }

    public String getParamInfoAt(int paramIndex) {
	return (getParameterAt(paramIndex).getInfo());
    }

    /**
     * The list is created on first registration. Duplicates are not checked, so a listener added
     * twice is notified twice.
     */
    public void addParameterSetListener(ParameterSetListener l) {
        if (listenerList == null) {
            listenerList = new Vector();
        }
        listenerList.addElement(l);
    }

    /**
     * Vector.removeElement removes only the first occurrence.
     */
    public void removeParameterSetListener(ParameterSetListener l) {
        if (listenerList != null) {
            listenerList.removeElement(l);
        }
    }

    public boolean hasParameterSetListeners() {
        if (listenerList != null) {
            if (listenerList.size() > 0) {
                return (true);
            } else {
                return (false);
            }
        } else {
            return (false);
        }
    }

    private int getParameterSetListenerCount() {
        if (listenerList != null) {
            return (listenerList.size());
        } else {
            return (0);
        }
    }

    /**
     * The event is built only when a listener exists. The same instance goes to every listener in
     * registration order, using a count read before the loop.
     */
    protected void fireParameterAdded(Object source, int index0, int index1) {
	ParameterSetEvent e = null;
	ParameterSetListener l = null;
	int n = getParameterSetListenerCount();
	for (int i=0; i<n; i++) {
	    if (e == null) {
		e = new ParameterSetEvent(this, index0, index1);
	    }
	    l = (ParameterSetListener)listenerList.elementAt(i);
	    l.parameterAdded(e);
	}
    }

    protected void fireParameterRemoved(Object source, int index0, int index1) {
	ParameterSetEvent e = null;
	ParameterSetListener l = null;
	int n = getParameterSetListenerCount();
	for (int i=0; i<n; i++) {
	    if (e == null) {
		e = new ParameterSetEvent(this, index0, index1);
	    }
	    l = (ParameterSetListener)listenerList.elementAt(i);
	    l.parameterRemoved(e);
	}
    }

    /**
     * The int, double and boolean overloads box their values and delegate to the Object version.
     */
    protected void fireParameterSetOptionChanged(Object source, int type,
                                                 int oldValue, int newValue) {
        fireParameterSetOptionChanged(source, type,
                                      new Integer(oldValue), new Integer(newValue));
    }

    protected void fireParameterSetOptionChanged(Object source, int type,
                                                 double oldValue, double newValue) {
        fireParameterSetOptionChanged(source, type,
                                      new Double(oldValue), new Double(newValue));
    }

    protected void fireParameterSetOptionChanged(Object source, int type,
                                                 boolean oldValue, boolean newValue) {
        fireParameterSetOptionChanged(source, type,
                                      new Boolean(oldValue), new Boolean(newValue));
    }

    protected void fireParameterSetOptionChanged(Object source, int type,
                                                 Object oldValue, Object newValue) {
	ParamSetOptionEvent e = null;
	ParameterSetListener l = null;
	int n = getParameterSetListenerCount();
	for (int i=0; i<n; i++) {
	    if (e == null) {
		e = new ParamSetOptionEvent(this, type, oldValue, newValue);
	    }
	    l = (ParameterSetListener)listenerList.elementAt(i);
	    l.parameterSetOptionChanged(e);
	}
    }

    protected void fireParameterChanged(Object source, int index, int type,
                                        int oldValue, int newValue) {
        fireParameterChanged(source, index, type,
                             new Integer(oldValue), new Integer(newValue));
    }

    protected void fireParameterChanged(Object source, int index, int type,
                                        double oldValue, double newValue) {
        fireParameterChanged(source, index, type,
                             new Double(oldValue), new Double(newValue));
    }

    protected void fireParameterChanged(Object source, int index, int type,
                                        boolean oldValue, boolean newValue) {
        fireParameterChanged(source, index, type,
                             new Boolean(oldValue), new Boolean(newValue));
    }

    protected void fireParameterChanged(Object source, int index, int type,
                                        Object oldValue, Object newValue) {
	ParameterEvent e = null;
	ParameterSetListener l = null;
	int n = getParameterSetListenerCount();
	for (int i=0; i<n; i++) {
	    if (e == null) {
		e = new ParameterEvent(this, index, type,
                                       oldValue, newValue);
	    }
	    l = (ParameterSetListener)listenerList.elementAt(i);
	    l.parameterChanged(e);
	}
    }
}
