package no.lorlalor.stochutils.scenario.casedef;

import java.util.EventObject;

/**
 * Class to hold parameters of a CaseGroup event describing case definitions added or removed.
 * index0 and index1 are the first and last position of the range, as in
 * javax.swing.event.ListDataEvent.
 */

public class CaseGroupEvent extends EventObject
{
    private static final long serialVersionUID = -2847361944830711255L;

    private int index0;
    private int index1;

    public CaseGroupEvent(Object source, int index0, int index1) {
        // The indices are stored as given; nothing checks that index0 <= index1 or that either is
        // non-negative.
        super(source);
        this.index0 = index0;
        this.index1 = index1;
    }

    public int getIndex0() {
        return index0;
    }

    public int getIndex1() {
        return index1;
    }
}
