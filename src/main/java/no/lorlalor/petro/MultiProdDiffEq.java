/*
 * Holds a list of reservoirs and computes each one's production rate of change in a fixed
 * sequence: the reservoir's own change, then the optional pre-modifier, then the reservoir's
 * regularity, then the optional post-modifier. Around each modifier it records, per reservoir, the
 * ratio of the rate after to the rate before, so callers can later query how much each modifier
 * cut production. initVars allocates the factor arrays and the associated-ratio matrix, so it must
 * run before evaluate whenever modifiers or associated phases are present.
 */
package no.lorlalor.petro;

import java.util.Vector;

import no.lorlalor.ode.AbstractDiffEq;
import no.lorlalor.ode.Modifier;

public class MultiProdDiffEq extends AbstractDiffEq {
    private Vector reservoirs;
    private Modifier preModifier = null;
    private Modifier postModifier = null;
    private double[] preModifierFacts = null;
    private double[] postModifierFacts = null;
	private double[][] associatedRatios = null;
	/**
	 * -1 marks the count as not yet computed; once computed it is cached, and addReservoir does
	 * not reset it.
	 */
	private int associatedPhases = -1;

    public MultiProdDiffEq(Modifier preModifier, Modifier postModifier, int s) {
        reservoirs = new Vector(s);
        this.preModifier = preModifier;
        this.postModifier = postModifier;
    }

    public MultiProdDiffEq(Reservoir r) {
        reservoirs = new Vector(1);
        addReservoir(r);
    }

    public void setPreModifier(Modifier preModifier) {
        this.preModifier = preModifier;
    }

    public Modifier getPreModifier() {
        return preModifier;
    }

    public void setPostModifier(Modifier postModifier) {
        this.postModifier = postModifier;
    }

    public Modifier getPostModifier() {
        return postModifier;
    }

    public void addReservoir(Reservoir r) {
        reservoirs.addElement(r);
    }

    @Override
    public int size() {
        return reservoirs.size();
    }

    public Reservoir getReservoirAt(int i) {
        return (Reservoir) reservoirs.elementAt(i);
    }

    public int associatedPhaseCount() {
    	if (associatedPhases == -1) {
    		countAssociatedPhases();
    	}
		return associatedPhases;
	}

	private void countAssociatedPhases() {
    	associatedPhases = 0;
		int n = this.size();
		for (int i=0;i<n;i++) {
			// The count is the largest phase count of any reservoir; with no reservoirs it is 0.
			associatedPhases = Math.max(associatedPhases,getReservoirAt(i).associatedPhaseCount());
		}
	}

    public void randomizeDiffEq() {
        int n = this.size();
        for (int i=0;i<n;i++) {
            getReservoirAt(i).randomizeReservoir();
        }
    }

    @Override
    public void initVars() {
        super.initVars();
        int n = this.size();
        int pc = associatedPhaseCount();

        if (preModifier != null) {
            if ((preModifierFacts == null) || (preModifierFacts.length != n)) {
                preModifierFacts = new double[n];
            }
        } else {
            preModifierFacts = null;
        }

        if (postModifier != null) {
            if ((postModifierFacts == null) || (postModifierFacts.length != n)) {
                postModifierFacts = new double[n];
            }
        } else {
            postModifierFacts = null;
        }
        if (pc>0) {
        	// Arrays are reallocated only when their shape no longer matches, so repeated calls
        	// reuse them.
        	if ((associatedRatios == null) || (associatedRatios.length!=n) || (associatedRatios[0].length!=pc)) {
        		associatedRatios = new double[n][pc];
			}
		} else {
        	associatedRatios = null;
		}
    }

    /**
     * Returns the factor of reservoir 0 only.
     */
    public double getPreModifierFact() {
        if (preModifier != null) {
            return preModifierFacts[0];
        } else {
            return 1.0;
        }
    }

    public double getPreModifierFact(int i) {
        if (preModifier != null) {
            return preModifierFacts[i];
        } else {
            return 1.0;
        }
    }

    public double getPostModifierFact() {
        if (postModifier != null) {
            return postModifierFacts[0];
        } else {
            return 1.0;
        }
    }

    public double getPostModifierFact(int i) {
        if (postModifier != null) {
            return postModifierFacts[i];
        } else {
            return 1.0;
        }
    }

    /**
     * With no associated phases there is no matrix, and every ratio reads as 0.
     */
    public double getAssociatedRatio(int i, int j) {
    	if (associatedRatios != null) {
    		return associatedRatios[i][j];
		} else {
    		return 0.0;
		}
	}

    @Override
    public void evaluate(double[] x, double t, double[] change) {
        int n = this.size();

        // Calculate natural increase of production rate
        for (int i=0;i<n;i++) {
            // calculateChange receives the row associatedRatios[i], which the modifiers then read;
            // without associated phases there is no row.
            change[i] = getReservoirAt(i).calculateChange(x[i],t,associatedRatios != null ? associatedRatios[i] : null);
        }

        // Apply preModifier, if any
        if (preModifier != null) {
            for (int i=0;i<n;i++) {preModifierFacts[i] = change[i];}
           	// The modifier receives the whole n-by-phases ratio matrix as its Object argument, or
           	// null when there are no associated phases.
           	preModifier.modify(x,t,associatedRatios,change);
            for (int i=0;i<n;i++) {
                // Example: a rate of 4 cut to 3 gives a factor of 0.75; a rate that was already 0
                // gets factor 1.0 to avoid dividing by zero.
                if (preModifierFacts[i] != 0.0) {
                    preModifierFacts[i] = change[i] / preModifierFacts[i];
                } else {
                    preModifierFacts[i] = 1.0;
                }
            }
        }

        // Apply regularity factors
        for (int i=0;i<n;i++) {
            // Regularity is applied between the two modifiers, so pre-modifier factors exclude it
            // while the post-modifier works on regularity-scaled rates.
            double r = getReservoirAt(i).calculateRegularity(t);
            change[i] = change[i] * r;
        }

        // Apply postModifier, if any
        if (postModifier != null) {
            for (int i=0;i<n;i++) {postModifierFacts[i] = change[i];}
            postModifier.modify(x,t,associatedRatios,change);
            for (int i=0;i<n;i++) {
                if (postModifierFacts[i] != 0.0) {
                    postModifierFacts[i] = change[i] / postModifierFacts[i];
                } else {
                    postModifierFacts[i] = 1.0;
                }
            }
        }
    }
}
