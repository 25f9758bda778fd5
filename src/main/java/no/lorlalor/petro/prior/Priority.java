/*
 * Holds one appetite value a and one priority level p. The level is clamped to the range 0 to m.
 */
package no.lorlalor.petro.prior;

//
// Priority <code>and</code> appetite 
// (<code>a</code>) information for a production field or a reservoir
//


public final class Priority 
{

	private double a;
	private int p;
	private int m;
	
	
	/**
	 * m must be set before setP is called, because setP clamps against it; a value of 0 or less
	 * becomes 1.
	 */
	public Priority(int m,double a,int p) {
		
	  	if (m > 0)
	  		this.m = m;
	  	else
	  		this.m = 1;
	  	
	  	setA(a);	  
	  	setP(p);  	  	
	  		  	
	}

		
	// Accessors
	
	public void setPriority(Priority pp) {		
		setA(pp.getA());
		setP(pp.getP());  				
	}
	
	public void setPriority(double a,int p){
		
		setA(a);
		setP(p);
		
	}
	
	public void setA(double a){
		
		this.a = a;
		
	}
	
	public double getA() {
		return a; 
	}
	 
	/**
	 * For example, with m = 3, a p of -2 is stored as 0 and a p of 7 is stored as 3.
	 */
	public void setP(int p) {
		 
		if (p < 0)
			this.p = 0;
		else if (p > m) 
			this.p = m;
		else 
			this.p = p;
	}
	 
	public int getP() {
		 return p; 
	 }
	 
	 
}
