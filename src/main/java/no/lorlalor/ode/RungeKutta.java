/*
 * Advances a DiffEq's state by one fourth-order Runge-Kutta step: derivatives are evaluated at the
 * start, twice at the midpoint and at the end, and their weighted mean goes into the state through
 * updateValue before time advances.
 */
package no.lorlalor.ode;

/**
 * Fourth order Runge-Kutta equation solver.
 *
 * @see AbstractDiffEqSolver
 */

public class RungeKutta extends AbstractDiffEqSolver{

    DiffEq ode;
    double[] inp;
    double[] k1,k2,k3,k4;

    public RungeKutta(DiffEq ode) {
	this.ode = ode;
    }

    public void step ( double stepSize) {
 	double[] vars = ode.getVars();
	int n = vars.length;
	// The scratch arrays are reallocated only when the state size changes, so they are reused
	// between steps.
	if ( inp==null || inp.length!=n ) {
	    inp = new double[n];
	    k1 = new double[n];
	    k2 = new double[n];
	    k3 = new double[n];
	    k4 = new double[n];
	}

	ode.evaluate ( vars, time, k1);

 	for (int i=0;i<n; i++) {
 	    inp[i] = vars[i] + k1[i]*stepSize/2.0;
 	}
	
	ode.evaluate ( inp, (time + stepSize/2.0), k2);

 	for (int i=0;i<n; i++) {
 	    inp[i]  = vars[i] + k2[i]*stepSize/2.0;
 	}

	ode.evaluate ( inp, (time + stepSize/2.0), k3);

 	for (int i=0;i<n; i++) {
 	    inp[i]  = vars[i] + k3[i]*stepSize;
 	}

	ode.evaluate ( inp, (time + stepSize), k4);


 	// The weights are 1, 2, 2 and 1 over 6; with every k equal to 3 and a step of 0.1, each
 	// variable changes by 0.3.
 	for (int i=0;i<n; i++) {
	    ode.updateValue( i,
			     stepSize *
			     (k1[i] + 2.0*k2[i] + 2.0*k3[i] + k4[i])
			     /6.0);
 	}

	advanceTime( stepSize );
    }
}
