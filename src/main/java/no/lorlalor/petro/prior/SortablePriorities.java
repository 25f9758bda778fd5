/*
 * Holds an array of Priority objects, one per process, sorted through PriorityCriterion. It also
 * keeps a per-level count that the group queries rebuild lazily. Any call that may change a level
 * sets dirty. groupCountAt, lastGroupIndexAt, isLastIndexInGroup and getNumGroups rebuild the
 * counts first when dirty is set. Appetite setters leave the counts as they are, because the
 * groups depend only on p.
 */
package no.lorlalor.petro.prior;

import java.util.Enumeration;

import no.lorlalor.collections.SortableCollection;

//
// Priorities
// Modeller prioriteringen til en prosess med
// henhold til en annen prosess
//
// Felles klasse for seperable og non-seperable prior. model
//
// Vektorisert implementasjon av prioriteringer

public final class SortablePriorities extends SortableCollection 
{
	
	private Priority priorities[] = null;
	/**
	 * Starts true so the first group query builds the counts.
	 */
	private boolean dirty = true;
	private int[] groupCount = null;
	private int[] lastGroupIndex = null;
	private int numGroups = 0;
		
	/**
	 * At least one array must be given. A missing array defaults every entry to 1. Each Priority
	 * gets m = mm-1, so levels are clamped to the range 0 to max(mm-1,1).
	 */
	public SortablePriorities(double a[],int p[]) {
				
		super(new PriorityCriterion());
								
		if (a == null && p == null)
			throw
			new IllegalArgumentException("Both priority arrays are null");
	
		if (a != null && p != null && a.length != p.length)
			throw 
			new IllegalArgumentException("Array lengths do not match");
		
		int mm;
		
		if (a != null)
			mm = a.length;
		else
			mm = p.length;
		
		priorities = new Priority[mm];
		
		for (int i = 0;i < mm; i++) {			
			double aa = (a != null) ? a[i] : 1;
			int pp = (p != null) ? p[i] : 1;			
			priorities[i] = new Priority(mm-1,aa,pp);			
	  	}			
	
		// Priority levels run up to max(mm-1,1), so one extra slot is needed
		groupCount = new int[mm + 1];
		lastGroupIndex = new int[mm + 1];
			

	}
	

	public void setPriorities(double a[],int p[])
	{				
		setA(a);
		setP(p);		
	}	
	

	/**
	 * A null array resets every appetite to 1. An array of the wrong length is ignored with no
	 * error.
	 */
	public void setA(double a[])
	{			
		int n = size();
		
		if (a == null) {			
			for (int i = 0;i < n; i++) {			  
			  priorities[i].setA(1);
			}			
		}	
		else if (a.length == n) {			
			for (int i = 0;i < n; i++) {			  
			  priorities[i].setA(a[i]);
			}			
		}		
		else
			return;
	}
	
	
	public double[] getA()
	{
		int n = size();		
		double a[] = new double[n];
		
		for (int i = 0;i < n; i++) {			  
		  a[i] = priorities[i].getA();
		}		
	 				
		return a;		
	}
	
		
	/**
	 * A null array sets every level to 1. An array of the wrong length changes nothing and leaves
	 * dirty as it was.
	 */
	public void setP(int p[])
	{			
		int n = size();
	
		if (p == null) {			
			for (int i = 0;i < n; i++) {			  
			  priorities[i].setP(1);
			}		
			dirty = true;
		}			
		else if (p.length == n) {			
			for (int i = 0;i < n; i++) {			  
			  priorities[i].setP(p[i]);
			}		
			dirty = true;
		}		
		else
			return;
	}
	
	
	public int[] getP()
	{
		int n = size();		
		int p[] = new int[n];
		
		for (int i = 0;i < n; i++) {			  
		  p[i] = priorities[i].getP();
		}	 				
		
		return p;
	}	
	
	
	public void setPriorityAt(Priority priority,int i)
	{
		priorities[i].setPriority(priority);	
		dirty = true;
	}	
	
	
	public Priority getPriorityAt(int i)
	{		
		return priorities[i];  		
	}	
	
	
	public void setAt(Object object,int i)
	{
		if (object instanceof Priority) {
			priorities[i].setPriority((Priority) object);	
			dirty = true;
		}
	}	
	
	
	public Object getAt(int i)
	{
		return priorities[i];  
	}
	
	
	public void setAt(double a,int p,int i)
	{
		priorities[i].setPriority(a,p);	
		dirty = true;
	}	
	
	
	/**
	 * dirty is not set here, because appetite does not affect the level groups.
	 */
	public void setA_At(double a,int i)
	{
		priorities[i].setA(a);	  
	}
	
	
	public double getA_At(int i)
	{
		return priorities[i].getA();	  
	}		
	
	
	public void setP_At(int p,int i)
	{
		priorities[i].setP(p);
		dirty = true;
	}

	
	public int getP_At(int i)
	{
		return priorities[i].getP();
	}

	
	public int size()
	{		
	  	return priorities.length;
	}
	

	/**
	 * The enumeration reads the live array, so changes made during iteration show through.
	 */
	public Enumeration elements()
	{
		return 
				new Enumeration()
		{
		  private int curr = 0;		  
		  
		  public Object nextElement() 
		  {                                                  
			 Object o = priorities[curr]; 
			 curr++;		                                           
			 return o; 
		  }  
		
		  public boolean hasMoreElements()
		  {
				if (curr < priorities.length)
				    return true;
				 else		   
					return false;             
				}
	   	};		
	}
	

	
	/**
	 * Rebuilds the counts from scratch. Levels with no members keep lastGroupIndex -1. For p =
	 * {1,0,1}, groupCount[0] is 1, groupCount[1] is 2, lastGroupIndex[1] is 2 and numGroups is 2.
	 */
	private void updateGroupCount()
	{
		if (dirty) {
		
			int n = size();
		
			for (int i = 0; i < groupCount.length; i++) {
				groupCount[i] = 0;
				lastGroupIndex[i] = -1;				
			}
		
			for (int i = 0; i < n; i++) {
				int p = getP_At(i);
				groupCount[p]++;
				lastGroupIndex[p] = i;
			} 		
		
			numGroups = 0;
		
			for (int i = 0; i < groupCount.length; i++) {
				if (groupCount[i] > 0)
					numGroups++;
			} 		
		
			dirty = false;
		}			
	}
		
	
	public int groupCountAt(int p) 
	{	  
		updateGroupCount();
		return groupCount[p];
	} 
	
	
	public int lastGroupIndexAt(int p) 
	{	  
		updateGroupCount();
		return lastGroupIndex[p];	
	} 	
	
	
	public boolean isLastIndexInGroup(int i) 
	{	
		updateGroupCount();
		
		int p = getP_At(i);
	
		if (i == lastGroupIndex[p])
			return true;
		else
		 	return false;
	}
	 	
	 
	public int getNumGroups()
	{
		updateGroupCount();
		return numGroups; 
	}	
		
}
