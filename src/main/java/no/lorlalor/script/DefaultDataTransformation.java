/*
 * Merges several data nodes into one node named "Sum". Its base value is the sum of all base
 * values, and each sample is the sum of the inputs at that index, leaving out numbers a node
 * reports as invalid.
 */
package no.lorlalor.script;

import java.util.ArrayList;

import no.lorlalor.xlib.XDataNode;
import no.lorlalor.xlib.XDataTransformation;

public class DefaultDataTransformation implements XDataTransformation
{
	public DefaultDataTransformation() {
	}

	
	public ArrayList<XDataNode> transform(ArrayList<XDataNode> xDataNodes)
	{
		XDataNode tdn;
		int s  = xDataNodes.size();
		// The output length comes from the first node alone, so the list must not be empty, and
		// the other nodes are read at the same indices.
		int ds = xDataNodes.get(0).getDataSize();
		double bx = 0;
		double x[];
		
		// Create base X
		for (int i = 0; i < s; i++)
		{
			tdn = (XDataNode) xDataNodes.get(i);
			bx += tdn.getBaseX();
		}
		
		x = new double[ds];
		
		// Fill data array
		for (int i = 0; i < ds; i++)
		{
			x[i] = 0.0;
			for (int j = 0; j < s; j++)
			{
				tdn = (XDataNode) xDataNodes.get(j);
				// An invalid entry adds nothing, e.g. inputs 2.0 and invalid give 2.0 at that
				// index.
				if (tdn.isValidNumber(i))
				{
					x[i] += tdn.getNumberAt(i);
				}
			}
		}
		
		// Create new data package
		ArrayList<XDataNode> resultList = new ArrayList<XDataNode>(1);
		XDataNode resultNode = new XDataNode("Sum", 
			XDataNode.GET_DEFAULT_FORMAT_PATTERN(), XDataNode.CREATE_SIMULATION_ID(), 
			x, bx, 0);
		resultList.add(resultNode);
		
		return resultList;
	}
}
