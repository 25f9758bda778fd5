package no.lorlalor.petro;

import no.lorlalor.collections.CollectionException;
import no.lorlalor.collections.DoubleArray;
import no.lorlalor.ode.AbstractModifier;
import no.lorlalor.ode.Modifier;

/**
 *
 * AVectorSimultaneousConstraint.java
 *
 * This Modifier imposes a process capacity and
 * capacities on the associated phases on the
 * production at the same time.
 *
 * When both the process capacity and the first
 * associated capacity are exceeded, the choke
 * factor of each well is
 *
 *       A[i] = a[i]*c + b[i]*d
 *
 * where c and d solve the 2x2 system built from
 * the process capacity and the first associated
 * capacity.
 *
 */


public class AVectorSimultaneousConstraint extends AbstractModifier {

    private double processCapacity;
    private double criticalCapacity;
    private double[] associatedCapacities = null;
    private DoubleArray a;
    private DoubleArray b;
    private int[] indx, indxb;



    public AVectorSimultaneousConstraint(Modifier preModifier,
                                         double processCapacity,
                                         double criticalCapacity,
                                         double[] associatedCapacities,
                                         double[] a,
                                         double[] b) {
        super(preModifier);
        this.processCapacity = processCapacity;
        this.criticalCapacity = criticalCapacity;
        this.associatedCapacities = associatedCapacities;
        this.a = new DoubleArray(a);
        this.b = new DoubleArray(b);
        constructIndexTable();
    }

    /**
     * Index tables over a and b give the visiting order for the choking loops. A
     * CollectionException is only printed, which leaves indx or indxb as they were before, null on
     * first build.
     */
    private void constructIndexTable() {
        try {indx = a.getIndexTable();}
        catch(CollectionException ce) {System.out.println("CollectionException");}
        try {indxb = b.getIndexTable();}
        catch(CollectionException ce) {System.out.println("CollectionException");}
    }


    /**
     * Only a is replaced. b and indxb keep their earlier values.
     */
    public void setA(double[] a) {
        this.a = new DoubleArray(a);
        constructIndexTable();
    }


    public double[] getA() {
        return a.getNumbers();
    }


    public double getAt(int i) {
        return a.getAt(i);
    }


    public double getbAt(int i) {
        return b.getAt(i);
    }


    public int size() {
        return a.size();
    }


    public double getProcessCapacity() {
        return processCapacity;
    }


    public double getCriticalCapacity() {
        return criticalCapacity;
    }


    public int associatedPhaseCount() {
    if(associatedCapacities != null)
        return associatedCapacities.length;
    else
        return 0;
    }



    public double[] getAssociatedCapacity() {
        return associatedCapacities;
    }


    /**
     * A missing capacity array reads as an unbounded capacity.
     */
    public double getAssociatedCapacityAt(int i) {
        if (associatedCapacities != null)
            return associatedCapacities[i];
        else
            return Double.MAX_VALUE;
    }


    @Override
    public void modify(double[] x,
               double t, Object addParams, double[] change) {
        super.modify(x, t, addParams, change);
        // addParams holds the associated ratios:
        // the first index is the well, the second the associated phase.
        int n = size();
        // Sum over all changes
        double sumChange = 0.0;
        double sumAChange = 0.0;
        double sumBChange = 0.0;
        double sumAssocChange = 0.0;
        double sumAssocAChange = 0.0;
        double sumAssocBChange = 0.0;
        double K_gas = 0.0;
        // Get associatedChange
        double[][] associatedRatios = (double[][]) addParams;
        // Only phases present both in the ratio table and in the configured capacities are
        // imposed, so m is the smaller count. associatedRatios must have at least one row even
        // when n is zero.
        int m = Math.min(associatedRatios[0].length, associatedPhaseCount());


        int detAzero = 0;                                // 1 if the system became singular while iterating
        // Sum up changes
        for (int i = 0; i<n; i++) {
            sumChange += change[i];
            sumAChange += getAt(i)*change[i];
            sumBChange += getbAt(i)*change[i];
        }
        // Only the first associated phase enters the 2x2 system below, so these sums cover that
        // phase alone.
        for (int j = 0; j<Math.min(m, 1); j++) {
            sumAssocChange = 0.0;
            for (int i = 0; i<n; i++) {
                sumAssocChange += change[i]*associatedRatios[i][j];
                sumAssocAChange += getAt(i)*change[i]*associatedRatios[i][j];
                sumAssocBChange += getbAt(i)*change[i]*associatedRatios[i][j];
            }
        }
        // Check if change violates both production constraints
        if (m > 0 && sumChange > processCapacity&&sumAssocChange > associatedCapacities[0]) {
            // Choke factor for each well
            double[] A = new double[n];
            // Saturation active (J)? 1 = active, 0 = not active.
            double[] J = new double[n];
            // Number of saturations (J)
            int SumJ = 0;
            // Capacities left for the choked wells
            double processCapMarkedOil = 0.0;
            double processCapMarkedGas = 0.0;
            // Production from wells that are not choked
            double UnChokedProductionOil = 0.0;
            double UnChokedProductionGas = 0.0;
            int iter = 0;
            // Initialize production system of equations [A](c, d) = (constr)
            double A_11 = sumAChange;
            double A_12 = sumBChange;
            double A_21 = sumAssocAChange;
            double A_22 = sumAssocBChange;
            // This is the determinant of the 2x2 system [A_11 A_12; A_21 A_22](c, d) =
            // (processCapacity, K_gas). It is solved below by Cramer's rule.
            double detA = A_11 * A_22 - A_12 * A_21;
            // Assure detA != 0
            if (detA != 0.0){
                // Gas constraint is the first associated capacity
                K_gas = associatedCapacities[0];
                // Calculate c and d
                double dFunction = 0.0;
                double cFunction = 0.0;
                // Worked example: with A_11=2, A_12=1, A_21=1, A_22=3, capacity 10 and K_gas 9,
                // detA=5, c=(30-9)/5=4.2 and d=(-10+18)/5=1.6.
                cFunction = ( A_22 * processCapacity - A_12 * K_gas) / detA;
                dFunction = (-A_21 * processCapacity + A_11 * K_gas) / detA;
                // Initialize
                A_11 = 0.0;
                A_12 = 0.0;
                A_21 = 0.0;
                A_22 = 0.0;
                // Calculate A, J(to check for J = 1) and SumJ
                for (int i = 0; i < n; i++){

                    A[i] = getAt(i) * cFunction + getbAt(i) * dFunction;
                    System.out.print("A[" + i + "] = " + A[i] + "\t");
                    // A factor above 1 would raise production, so it is clamped and the well is
                    // counted as saturated (J).
                    if (A[i] > 1.0){
                        A[i] =  1.0; // Max A[i] possible
                        J[i] = 1.0; // set J
                        SumJ = SumJ + 1;
                    }

                    // Clamped wells and wells that land exactly on 1 both count as unchoked. Their
                    // production is taken off the capacities left for the rest.
                    if (A[i] == 1.0){
                        UnChokedProductionOil = UnChokedProductionOil + change[i];
                        UnChokedProductionGas = UnChokedProductionGas + change[i] * associatedRatios[i][0];
                    }

                    else{
                        // redefine sums over the choked wells
                        A_11 = A_11 + getAt(i) * change[i];
                        A_21 = A_21 + getAt(i) * change[i] * associatedRatios[i][0];
                        A_12 = A_12 + getbAt(i) * change[i];
                        A_22 = A_22 + getbAt(i) * change[i] * associatedRatios[i][0];

                    }
                }
                System.out.print("Available oil prod before = " + UnChokedProductionOil + "\t");
                System.out.println("Available gas prod before = " + UnChokedProductionGas + "\t");
                // Each round re-solves the system for the wells still choked, against the capacity
                // they have left. It stops when no factor exceeds 1, when the system turns
                // singular, or after the iteration cap.
                while (SumJ > 0) {
                    // recal constraints
                    processCapMarkedOil = processCapacity  - UnChokedProductionOil;
                    processCapMarkedGas = K_gas - UnChokedProductionGas;
                    // redefine detA
                    detA = A_11 * A_22 - A_12 * A_21;
                    if (detA==0.0){

                        detAzero = 1;
                        break;
                    }
                    else{
                        // The iteration cap keeps the loop finite when the saturated set keeps
                        // flipping. The last A values are then kept as they are.
                        if (iter>30) {
                            break;
                            } else {
                            // Calculate new c and d
                            cFunction = (A_22 * processCapMarkedOil - A_12 * processCapMarkedGas) / detA;
                            dFunction = (-A_21 * processCapMarkedOil + A_11 * processCapMarkedGas) / detA;
                            // reset
                            A_11 = 0.0;
                            A_12 = 0.0;
                            A_21 = 0.0;
                            A_22 = 0.0;
                            UnChokedProductionOil = 0.0;
                            UnChokedProductionGas = 0.0;
                            // SumJ counts the clamps of this round only. J keeps its earlier
                            // marks.
                            SumJ = 0;
                            // Calculate new A(i), J and SumJ
                            for (int i = 0; i < n; i++){
                                A[i] = getAt(i) * cFunction + getbAt(i) * dFunction;
                                if (A[i] > 1.0){
                                    A[i] = 1.0; // Max A[i] possible
                                    J[i] = 1.0;
                                     SumJ = SumJ + 1;
                                }
                                if (A[i] == 1.0){
                                    UnChokedProductionOil = UnChokedProductionOil + change[i];
                                    UnChokedProductionGas = UnChokedProductionGas + change[i] * associatedRatios[i][0];
                                }else{
                                    A_11 = A_11 + getAt(i) * change[i];
                                    A_21 = A_21 + getAt(i) * change[i] * associatedRatios[i][0];
                                    A_12 = A_12 + getbAt(i) * change[i];
                                    A_22 = A_22 + getbAt(i) * change[i] * associatedRatios[i][0];
                                }


                                }

                            System.out.print("SumJ = " + SumJ + "\t");
                            System.out.println("iter = " + iter + "\t");
                            iter = iter + 1;
                        }
                    }
                }
           System.out.print("t = " + t + "\t");
           for (int i = 0; i < n; i++){
                System.out.print("A[" + i + "] = " + A[i] + "\t");
           }
           System.out.print("detAzero = " + detAzero + "\t");
           System.out.println();
           if (detAzero == 0) {
            // Apply the choke factors from the 2x2 system
            for (int i = 0; i < n; i++) change[i] *= A[i];
            // Impose the associated capacities one phase at a time
            for (int j = 0; j<m; j++) {
                sumAssocChange = 0.0;
                sumAssocAChange = 0.0;
                for (int i = 0; i<n; i++) {
                    sumAssocChange += change[i]*associatedRatios[i][j];
                    sumAssocAChange += getAt(i)*change[i]*associatedRatios[i][j];
                }
                if (sumAssocChange > associatedCapacities[j]) {
                    // Dynamic capacity change
                    double tempCap = associatedCapacities[j];
                    // cc is the scale that would bring the weighted total to the capacity. Each
                    // well gets the factor a[i]*cc.
                    double cc = tempCap/sumAssocAChange;
                    // indx is walked from the end, so wells are visited in the reverse order of
                    // the index table built from a. A well whose factor would exceed 1 keeps its
                    // full output, which is taken off tempCap, and cc is recomputed for the rest.
                    for (int i = n-1; i>=0; i--) {
                        int ii = indx[i];
                        // A well that would get a factor above 1 keeps its full change
                        double aa = getAt(ii)*cc;
                        if (aa>1.0) {
                            tempCap = tempCap-change[ii]*associatedRatios[ii][j];
                            sumAssocAChange = sumAssocAChange-getAt(ii)*change[ii]*associatedRatios[ii][j];
                            // The guard keeps cc unchanged when no weighted production is left to
                            // divide by.
                            if (sumAssocAChange>0.0) {
                                cc = tempCap/sumAssocAChange;
                            }
                        } else {
                            change[ii] *= aa;
                        }
                    }
                }
            }

            // A non-positive critical capacity disables the shut-in rule.
            if (criticalCapacity>0.0) {
        sumChange = 0.0;
            for (int i = 0; i<n; i++) {
            sumChange += change[i];
            }
            // Check if total change is below critical capacity
            if (sumChange<criticalCapacity) {
            // Stop all sales
            for (int i = 0; i<n; i++) change[i] = 0.0;
            }
            }
           }
        }

        // Singular system: choke on each capacity separately
        if (detA == 0.0 || detAzero == 1)
        {
            sumChange = 0.0;
            sumAChange = 0.0;
            sumBChange = 0.0;
            sumAssocChange = 0.0;
            sumAssocAChange = 0.0;
            sumAssocBChange = 0.0;
            K_gas = 0.0;
            // Sum up changes
            for (int i = 0; i<n; i++) {
                sumChange += change[i];
                sumAChange += getAt(i)*change[i];
                sumBChange += getbAt(i)*change[i];
            }
            for (int j = 0; j<m; j++) {
                sumAssocChange = 0.0;
                for (int i = 0; i<n; i++) {
                    sumAssocChange += change[i]*associatedRatios[i][j];
                    sumAssocAChange += getAt(i)*change[i]*associatedRatios[i][j];
                    sumAssocBChange += getbAt(i)*change[i]*associatedRatios[i][j];
                }
            }
            // Check if change violates production constraints
            if (sumChange > processCapacity) {
                // Dynamic capacity change
                double tempCap = processCapacity;
                double cc = tempCap/sumAChange;
                for (int i = n-1; i>=0; i--) {
                    int ii = indx[i];
                    // A well that would get a factor above 1 keeps its full change
                    double aa = getAt(ii) * cc;
                    if (aa>1.0) {
                        tempCap = tempCap-change[ii];
                        sumAChange = sumAChange-getAt(ii)*change[ii];
                        if (sumAChange>0.0) {
                            cc = tempCap/sumAChange;
                        }
                    } else {
                        change[ii] *= aa;
                    }
                }
            }
                for (int j = 0; j<m; j++) {
                    sumAssocChange = 0.0;
                        sumAssocAChange = 0.0;
                    for (int i = 0; i<n; i++) {
                        sumAssocChange += change[i]*associatedRatios[i][j];
                        sumAssocAChange += getAt(i)*change[i]*associatedRatios[i][j];
                    }
                    if (sumAssocChange > associatedCapacities[j]) {
                        // Dynamic capacity change
                        double tempCap = associatedCapacities[j];
                        double cc = tempCap/sumAssocAChange;
                        for (int i = n-1; i>=0; i--) {
                            int ii = indx[i];
                            // A well that would get a factor above 1 keeps its full change
                            double aa = getAt(ii)*cc;
                            if (aa>1.0) {
                                tempCap = tempCap-change[ii]*associatedRatios[ii][j];
                                sumAssocAChange = sumAssocAChange-getAt(ii)*change[ii]*associatedRatios[ii][j];
                                if (sumAssocAChange>0.0) {
                                    cc = tempCap/sumAssocAChange;
                                }
                            } else {
                                change[ii] *= aa;
                            }
                        }
                    }
                }
            if (criticalCapacity>0.0) {
            sumChange = 0.0;
            for (int i = 0; i<n; i++) {
            sumChange += change[i];
            }
            // Check if total change is below critical capacity
            if (sumChange<criticalCapacity) {
            // Stop all sales
            for (int i = 0; i<n; i++) change[i] = 0.0;
            }
            }
        }
        }
        // At most one of the capacities is exceeded: choke on each separately
        else {
            if (sumChange > processCapacity) {
                // Dynamic capacity change
                double tempCap = processCapacity;
                double cc = tempCap/sumAChange;
                for (int i = n-1; i>=0; i--) {
                    int ii = indx[i];
                    // A well that would get a factor above 1 keeps its full change
                    double aa = getAt(ii) * cc;
                    if (aa>1.0) {
                        tempCap = tempCap-change[ii];
                        sumAChange = sumAChange-getAt(ii)*change[ii];
                        if (sumAChange>0.0) {
                            cc = tempCap/sumAChange;
                        }
                    } else {
                        change[ii] *= aa;
                    }
                }
            }
            for (int j = 0; j<m; j++) {
                sumAssocChange = 0.0;
                sumAssocAChange = 0.0;
                for (int i = 0; i<n; i++) {
                    sumAssocChange += change[i]*associatedRatios[i][j];
                    sumAssocAChange += getAt(i)*change[i]*associatedRatios[i][j];
                }
                if (sumAssocChange > associatedCapacities[j]) {
                    // Dynamic capacity change
                    double tempCap = associatedCapacities[j];
                    double cc = tempCap/sumAssocAChange;
                    for (int i = n-1; i>=0; i--) {
                        int ii = indx[i];
                        // A well that would get a factor above 1 keeps its full change
                        double aa = getAt(ii)*cc;
                        if (aa>1.0) {
                            tempCap = tempCap-change[ii]*associatedRatios[ii][j];
                            sumAssocAChange = sumAssocAChange-getAt(ii)*change[ii]*associatedRatios[ii][j];
                            if (sumAssocAChange>0.0) {
                                cc = tempCap/sumAssocAChange;
                            }
                        } else {
                            change[ii] *= aa;
                        }
                    }
                }
            }
            if (criticalCapacity>0.0) {
            sumChange = 0.0;
            for (int i = 0; i<n; i++) {
            sumChange += change[i];
            }
            // Check if total change is below critical capacity
            if (sumChange<criticalCapacity) {
            // Stop all sales
            for (int i = 0; i<n; i++) change[i] = 0.0;
            }
            }
        }
    }
}
