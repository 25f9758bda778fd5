/*
 * Carries one change to a case definition: the source, an index, a type code from the five
 * constants below, and the old and new values as plain Objects that a listener must cast according
 * to that type.
 */
package no.lorlalor.stochutils.scenario.casedef;

import java.util.EventObject;

/**
 * Class to hold parameters of a CaseDef event describing a change to a case definition.
 */

public class CaseDefEvent extends EventObject
{
    private static final long serialVersionUID = 9018978183950110861L;

    public static final int CASE_NAME_CHANGE = 0;
    public static final int CASE_ID_CHANGE = 1;
    public static final int CASE_ACTIVE_CHANGE = 2;
    public static final int CASE_WEIGHT_CHANGE = 3;
    public static final int CASE_INFO_CHANGE = 4;

    /**
     * Stored as given; the constructor does no range check on index or type.
     */
    private int index;
    private int type;
    private Object oldValue = null;
    private Object newValue = null;

    public CaseDefEvent(Object source, int index, int type, Object oldValue, Object newValue) {
        super(source);
        this.index = index;
        this.type = type;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public int getIndex() {
        return index;
    }

    public int getType() {
        return type;
    }

    public Object getOldValue() {
        return oldValue;
    }

    public Object getNewValue() {
        return newValue;
    }

}
