/*
 * Holds a named group of RelSets in a Hashtable keyed by each set's toString, so sets that print
 * the same names count as one entry. Lookups and removals recompute the key from the set's current
 * contents. minimize keeps only the minimal sets by dropping every set that strictly contains
 * another set of the collection.
 */
package com.zalrelio.relutils;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class RelSetCollection implements Serializable
{
   private static final long serialVersionUID = -5022124048220075138L;
   
   /**
    * Builds an empty collection with no capacity hint, optionally holding one empty RelSet, whose
    * key is Ø.
    */
   public static RelSetCollection GET_TRIVIAL_COLLECTION(String name, boolean includeEmptyRelSet) 
   {
	   RelSetCollection rsc = new RelSetCollection(name,0);
	   if( includeEmptyRelSet ) rsc.addSet(new RelSet(0));
	   return rsc; 
   }
	
   private String                   name;
   private Hashtable<String, RelSet> relSets;
   
   public RelSetCollection(String name) 
   { 
      this.name = new String(name);
      relSets = new Hashtable<String, RelSet>(500);
   }
   
   public RelSetCollection(String name, int initialCapacity) 
   { 
      this.name = new String(name);
      relSets = new Hashtable<String, RelSet>(initialCapacity);
   }

   public void setName(String name) 
   { this.name = new String(name); }
   
   public String getName()
   { return name; }
   
   /**
    * The first set with a given key is kept; later sets that print the same are ignored.
    */
   public void addSet(RelSet rs) 
   {
      String key = rs.toString();
      if( !relSets.containsKey(key) )
        relSets.put(key, rs);
   }
   
   public void removeSet(RelSet rs) 
   {
      String key = rs.toString();
      relSets.remove(key);
   }
   
   public boolean contains(RelSet rs) 
   {
      String key = rs.toString();
      return relSets.containsKey(key);
   }

   public int size() 
   { return relSets.size(); }

   public boolean isEmpty() 
   { 
      if( relSets.size() == 0) return true;
      return false;
   }

	/**
	 * Compares every ordered pair and records each set that strictly contains some other set;
	 * removal waits until both enumerations finish so the table is not changed while it is read. A
	 * set may be recorded more than once, and removing it again does nothing. Example: {a}, {a,b},
	 * {a,b,c} leaves only {a}.
	 */
	public void minimize() 
	{
    int n = size();
    if( n == 1 ) return;
		RelSet rs, rs1;
		Enumeration<RelSet> e1, e2;
		Vector<RelSet> nonMinimals = new Vector<RelSet>(n/2);
		e1 = relSets.elements();
		while( e1.hasMoreElements() )
		{
			rs = e1.nextElement();
			e2 = relSets.elements();
			while( e2.hasMoreElements() )
			{
				rs1 = e2.nextElement();
				if( rs.containsStrictly(rs1) )
				  nonMinimals.addElement(rs); 
			}
		}
		int m = nonMinimals.size();
    for( int i = 0; i < m; i++ )
    {
    	rs = nonMinimals.elementAt(i);
    	removeSet(rs);
    }
	}

	public String toString() 
  {
		// An empty collection prints as "*"; otherwise a header line with the name and count comes
		// first, then one set per line in Hashtable order.
		if( isEmpty() ) return "*";
		int n = size();
		StringBuffer buf = new StringBuffer(40*n);
		buf.append(name + " - Number of sets: " + n + "\n");
		Enumeration<RelSet> e = relSets.elements();
		Object o;
		while( e.hasMoreElements() )
		{
			o = e.nextElement();
			buf.append(o.toString() + "\n");
		}
		return buf.toString();
	}
   
}
