/*
 * Triangular weights for a smoother, peaking at 1 + width at offset 0 and dropping one per step.
 */
package com.zalrelio.relutils;

public class TriangularSmoother extends AbstractSmoother{

	public TriangularSmoother(int width) {		
		super(width);		
	}

	protected double getWeight(int index)
	{
		return (1.0 + width - Math.abs(index));
	}
	
	protected double getWeightSum()
	{
		// Equals the weights summed over offsets -width..width, e.g. 1+2+3+2+1 = 9 for width 2.
		return (1.0 + width)*(1.0 + width);
	}
	
}
