package no.lorlalor.mcmc;

/**
 * condition(double rand) give new random variable satisfying the function requirements to
 * define this condition.
 */
public class ConditionalDensity implements Density {
    
    private Density d1;

    private Density d2;

    private Condition c;

    /**
     * c maps x into d2's variable; its derivative gives the change-of-variable factor.
     */
    public ConditionalDensity(Density d1, Density d2, Condition c) {
        this.d1 = d1;
        this.d2 = d2;
        this.c = c;
    }

    public double density(double x) {
        // The absolute value keeps the result non-negative when c is decreasing.
        return d1.density(x)*d2.density(c.condition(x))*Math.abs(c.derivative(x));
    }
    
}
