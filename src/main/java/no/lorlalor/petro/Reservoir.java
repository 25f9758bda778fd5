package no.lorlalor.petro;

import java.util.Vector;

/**
 * One field of a MultiProdDiffEq: a main profile with its capacity and regularity, plus
 * associated phases, each given as a production ratio to the main phase and its own capacity.
 */
public class Reservoir {
    private Profile profile;
    private Capacity mainCapacity;
    private Regularity mainRegularity;
    /**
     * These are parallel lists: index j of both is the same associated phase, and
     * addAssociatedProduction keeps their lengths equal.
     */
    private Vector associatedRatios = new Vector();
    private Vector associatedCapacities = new Vector();

    /**
     * Null capacity and regularity are replaced by the class DEFAULT, as in ProdDiffEq.addField.
     */
    public Reservoir(Profile p, Capacity c, Regularity r) {
        profile = p;
        mainCapacity = (c != null) ? c : Capacity.DEFAULT;
        mainRegularity = (r != null) ? r : Regularity.DEFAULT;
    }

    public Profile getMainProfile() {
        return profile;
    }

    public Capacity getMainCapacity() {
        return mainCapacity;
    }

    public Regularity getMainRegularity() {
        return mainRegularity;
    }

    public void addAssociatedProduction(ProductionRatio pr, Capacity c) {
        associatedRatios.addElement(pr);
        associatedCapacities.addElement((c != null) ? c : Capacity.DEFAULT);
    }

    public int associatedPhaseCount() {
        return associatedRatios.size();
    }

    public ProductionRatio getAssociatedRatioAt(int j) {
        return (ProductionRatio) associatedRatios.elementAt(j);
    }

    public Capacity getAssociatedCapacityAt(int j) {
        return (Capacity) associatedCapacities.elementAt(j);
    }

    public double getAssociatedRatioAt(int j, double fractionProduced) {
        return getAssociatedRatioAt(j).calculateProductionRatio(fractionProduced);
    }

    public void randomizeReservoir() {
        profile.randomizeSegments();
        mainCapacity.randomizeEpochs();
        mainRegularity.randomizeRegularity();
        int m = associatedPhaseCount();
        for (int j = 0; j < m; j++) {
            getAssociatedRatioAt(j).randomizeRatio();
            getAssociatedCapacityAt(j).randomizeEpochs();
        }
    }

    /**
     * Rate of the main phase at cumulative production x, capped by the main capacity and by each
     * associated capacity divided by its ratio. The ratios at x are stored in the given array,
     * if any, and its remaining entries are set to 0.
     */
    public double calculateChange(double x, double t, double[] ratios) {
        double p = profile.calculateChange(x, t);
        double c = mainCapacity.calculateCapacity(t);
        // The fraction of total volume produced: x = 30 of 120 gives f = 0.25.
        double f = x / profile.getTotalVolumeValue();
        int m = associatedPhaseCount();
        for (int j = 0; j < m; j++) {
            double r = getAssociatedRatioAt(j, f);
            // A non-null array needs at least associatedPhaseCount entries.
            if (ratios != null) {
                ratios[j] = r;
            }
            // A ratio of 0 or less sets no cap and avoids dividing by zero.
            if (r > 0) {
                // A phase capacity of 100 at ratio 0.5 caps the main rate at 200.
                c = Math.min(c, getAssociatedCapacityAt(j).calculateCapacity(t) / r);
            }
        }
        // Entries past the phase count are zeroed so an array sized for more phases holds no
        // values from earlier calls.
        for (int j = m; ratios != null && j < ratios.length; j++) {
            ratios[j] = 0;
        }
        return Math.min(p, c);
    }

    public double calculateRegularity(double t) {
        return mainRegularity.calculateRegularity(t);
    }
}
