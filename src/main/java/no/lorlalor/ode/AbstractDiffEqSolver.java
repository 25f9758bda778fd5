package no.lorlalor.ode;

/**
 * Abstract first order ODE solver. 
 */
public abstract class AbstractDiffEqSolver implements Solver {
    /**
     * The present time.
     */ 
    protected double time = 0;

    /**
     * Reset the time to 0.
     */
    public void initTime() {
	time = 0;
    }

    /**
     * Reset the time.
     */
    public void initTime(double time) {
	this.time = time;
    }

    /**
     * Return the present time.
     */
    public double getTime() {
	return time;
    }

    /**
     * Advance the total time count.
     */
    protected void advanceTime(double stepSize) {
	// Both solvers call this after their state update, so every evaluation within a step uses the
	// start time.
	time += stepSize;
    }



}
