package no.lorlalor.ode;

/**
 * First order ODE solver based on the Euler rule.
 *
 * @see AbstractDiffEqSolver
 * @see RungeKutta
 */

public class Euler extends AbstractDiffEqSolver{

    DiffEq ode;
    double[] k1;

    /**
     * The simple Euler rule: <p>
     * <tt>
     * x_1 = x_0 + h*f(x_0,t_0)
     * </tt>
     */

    public Euler(DiffEq ode) {
	this.ode = ode;
    }

    /**
     * @param stepSize The time interval to calculate new state for.
     */ 
    public void step( double stepSize) {
 	double[] vars = ode.getVars();
	int n = vars.length;
	// The buffer is reallocated only when the state size changes, so repeated steps allocate
	// nothing.
	if ( k1==null || k1.length!=n ) {
	    k1 = new double[n];
	}

	// All derivatives are computed before any update, since vars is the live state that
	// updateValue changes in place.
	ode.evaluate ( vars, time, k1);
	
 	for (int i=0;i<n; i++) {
	    ode.updateValue( i, stepSize * k1[i] );
 	}

	advanceTime( stepSize );
    }

}
