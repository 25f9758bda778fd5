package no.lorlalor.ode;

/**
 * Abstract Modifier class.<br>
 *
 * Abstract superclass for all modifiers.<br>
 *
 * Modifiers are handled by the the solvers <tt>step</tt> method, but
 * concrete modifiers manipulate the new state vector in some way.
 *
 * A modifier references the Modifier modified (could be an AbstractModifier). Given the
 * references-to structure, the structur of the nesting hierarchi is
 * maintained. I.e. modifiers can be a mixture of elementary
 * modifiers (AbstractModifier) and compound modifiers (any object
 * which implements the Modifier interface).
 *
 * This makes it easy to define m1+m2, which by nesting can be
 * interpreted as first m1 from invoked, then m2.
 *
 * @see AbstractModifier
 *
 */

public abstract class AbstractModifier implements Modifier {
    /**
     * A null pre-modifier means nothing runs before this one. Nesting builds chains, with the
     * innermost modifier applied first.
     */
    private Modifier preModifier = null;

    /**
     * Constructor with empty (null) pre-modifier.
     */
    public AbstractModifier() {
	preModifier = null;
    }

    /**
     * Constructor with specified pre-modifier.
     */
    public AbstractModifier(Modifier preModifier) {
	this.preModifier = preModifier;
    }

    /**
     * Return referenced pre-modifier (invoked before this modifier).
     */
    public Modifier getPreModifier() {
	return preModifier;
    }
	

    /**
     * Apply the pre-modifier.
     */
    public void modify( double[] x, double t, double[] change) {
	// A subclass that calls this before its own work gets the m1-then-m2 order. With no
	// pre-modifier, the call does nothing.
	if ( preModifier!=null ) {
	    preModifier.modify(x,t,change);
	}
    }
	

    /**
     * Apply the pre-modifier.
     */
    public void modify( double[] x, double t, Object data, double[] change) {
	if ( preModifier!=null ) {
	    preModifier.modify(x,t,data,change);
	}
    }
	

    /**
     * Update the state of the modifier.
     */
    public void adapt( double[] x) {}
}
