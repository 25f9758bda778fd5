/*
 * Returns one value for a data node: when stochastic values are switched on, a sample picked with
 * the node's group random value, otherwise the node's base value.
 */
package no.lorlalor.script;

import no.lorlalor.stochutils.RGen;
import no.lorlalor.stochutils.distrib.RandFormula;
import no.lorlalor.xlib.XDataNode;
import no.lorlalor.xlib.XDataNodeScript;

public class DefaultDataNodeScript implements XDataNodeScript 
{
	public DefaultDataNodeScript() {
	}

	
	public double doScript(XDataNode tdn) 
	{
		double x;
		
		if (RandFormula.GET_USE_STOCH_VALUE())
		{
			// Pick a sample from the data set using the group random value
			int ds  = tdn.getDataSize();
			// Scales the group random value by the sample count and floors it, e.g. 10 samples and
			// 0.73 give index floor(7.3) = 7.
			int ind = (int) Math.floor(((double) ds) * RGen.grouprandom(tdn.getSimulationID()));
			x = tdn.getNumberAt(ind);
		}
		else
		{
			x = tdn.getBaseX();
		}
		
		return x;
	}

}
