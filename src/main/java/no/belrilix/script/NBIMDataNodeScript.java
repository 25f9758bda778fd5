/*
 * Sorts each number of a data node at random into a risk-factor group or an incident group, and
 * writes each value and then both group sizes to control variables.
 */
package no.belrilix.script;

import no.lorlalor.stochutils.RGen;
import no.lorlalor.stochutils.control.ControlFormula;
import no.lorlalor.stochutils.params.PARFormula;
import no.lorlalor.xlib.XDataNode;
import no.lorlalor.xlib.XDataNodeScript;

public class NBIMDataNodeScript implements XDataNodeScript {

	public static final int RHO_PARAM = 0;
	public static final int NUM_INCIDENTS = 0;
	public static final int NUM_RISKFACTORS = 1;
	public static final int CONS_INCIDENTS = 2;
	public static final int CONS_RISKFACTORS = 3;
	
	@Override
	public double doScript(XDataNode tdn) {

		double rho = PARFormula.GET_PARAM_VAL_AT(RHO_PARAM);
		double x, p, u;
		int numI = 0, numR = 0, size = tdn.getDataSize();
		for (int i = 0; i < size; i++) {
			x = tdn.getNumberAt(i);
			// The chance of the risk-factor branch grows with rho and x: rho 0.5 and x 2 give p =
			// 1 - e^-1, about 0.632.
			p = 1.0 - Math.exp(-rho * x);
			u = RGen.random();
			if (u <= p) {
				numR++;
				// The count is raised before the call, so the first value in each group is written
				// with position 1.
				ControlFormula.SET_VARIABLE_VAL_AT(x, CONS_RISKFACTORS, numR);
			} else {
				numI++;
				ControlFormula.SET_VARIABLE_VAL_AT(x, CONS_INCIDENTS, numI);
			}
		}
		ControlFormula.SET_VARIABLE_VAL_AT(numR, NUM_RISKFACTORS);
		ControlFormula.SET_VARIABLE_VAL_AT(numI, NUM_INCIDENTS);

		return 1.0;
	}

}
