/*
 * Orders two Priority objects by level p, and breaks ties by comparing appetite a. Any other type
 * throws IllegalArgumentException.
 */
package no.lorlalor.petro.prior;

import no.lorlalor.collections.SortCriterion;


public class PriorityCriterion implements SortCriterion {
  
  	public int compare(Object o1,Object o2) { 

  		if (!(o1 instanceof Priority) || !(o2 instanceof Priority))
  			throw
  			new IllegalArgumentException("Attempt to compare objects of unknown classes");
  		
	   	Priority pr1 = (Priority) o1;
        Priority pr2 = (Priority) o2;
        
        if (pr1.getP() != pr2.getP())
   		  	return pr1.getP() - pr2.getP();
   	
   		if (pr1.getA() > pr2.getA())
   			return 1;   	
   		else if (pr1.getA() < pr2.getA())
   			return -1; 
   		else 
   			return 0;
   		
  	}	
  	
}
