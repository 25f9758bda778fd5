/*
 * Keeps a set of RelComponent objects twice: a BitSet keyed by each component's index gives fast
 * membership tests, and a TreeSet ordered by a shared comparator gives size, iteration order and
 * printing. Every method that adds or removes a component updates both structures, so they stay in
 * step. Subset tests walk the other set's components and probe this set's bits. toString lists
 * component names in comparator order, and RelSetCollection uses that string as its key.
 */
package com.zalrelio.relutils;

import java.io.Serializable;
import java.util.BitSet;
import java.util.Iterator;
import java.util.TreeSet;

public class RelSet implements Serializable 
{
	 private static final long serialVersionUID = -3111823450745108135L;

  private static RelCompComparator COMPARATOR = new RelCompComparator();

  /**
   * Bit i is set while a component with index i is in the set; every contains method reads only
   * these bits.
   */
  private BitSet       bitSet;
  private TreeSet<RelComponent> relComps;
  
  /**
   * capacity is only an initial size hint for the BitSet, which grows for larger indices; a
   * negative value makes BitSet throw NegativeArraySizeException.
   */
  public RelSet(int capacity) 
  {
     bitSet = new BitSet(capacity);
     relComps = new TreeSet<RelComponent>(COMPARATOR); 
  }

  public void addComponent(RelComponent rc) 
  {
     bitSet.set(rc.getIndex());
     relComps.add(rc);
     
  }
  
  public void removeComponent(RelComponent rc) 
  {
     bitSet.clear(rc.getIndex());
     relComps.remove(rc);
  }
  
  public Iterator<RelComponent> iterator()
  {
     return relComps.iterator();
  }
  
  public int size() 
  { return relComps.size(); }
  
  public boolean isEmpty() 
  { return relComps.isEmpty(); }
  
  /**
   * A negative index makes BitSet.get throw IndexOutOfBoundsException.
   */
  public boolean contains(int index)
  { return bitSet.get(index); }
  
  public boolean contains(RelComponent rc) 
  { return bitSet.get(rc.getIndex()); }
  
  /**
   * Subset test: returns false early when rs has more components, and true for an empty rs; e.g.
   * {a,b} contains {a} but {a} does not contain {a,b}.
   */
  public boolean contains(RelSet rs) 
  {
     int s = rs.size();
     if( size() < s ) return false;
     Iterator<RelComponent> iter = rs.iterator();
     RelComponent rc;
     while( iter.hasNext() ) 
     {
        rc = iter.next();
        if( !contains(rc) ) return false;
     }
     return true;
  }
  
  /**
   * Same as contains(RelSet) except the size must be strictly larger, so a set of equal size,
   * itself included, is never strictly contained: {a,b,c} strictly contains {a,c}, but {a,b} does
   * not strictly contain {a,b}.
   */
  public boolean containsStrictly(RelSet rs) 
  {
     int s = rs.size();
     if( size() <= s ) return false;
     Iterator<RelComponent> iter = rs.iterator();
     RelComponent rc;
     while( iter.hasNext() ) 
     {
        rc = iter.next();
        if( !contains(rc) ) return false;
     }
     return true;
  }
  
  /**
   * Drops each component whose isMarked() is false; removal goes through the iterator because
   * removing from relComps directly while iterating would throw ConcurrentModificationException.
   */
  public void removeUnmarkedComps() 
  {
     Iterator<RelComponent> iter = iterator();
     while( iter.hasNext() )
     {
        RelComponent rc = iter.next();
        if( !rc.isMarked() )
        {
           bitSet.clear(rc.getIndex());
           iter.remove();
        }
     }
  }
  
  public void removeUnmarkedComps(boolean state) 
  {
     Iterator<RelComponent> iter = iterator();
     while( iter.hasNext() )
     {
        RelComponent rc = iter.next();
        if( !rc.isMarked() )
        {   
           // The removed component gets the given state before it leaves the set.
           rc.setState(state);
           bitSet.clear(rc.getIndex());
           iter.remove();
        }
     }
  }

  public String toString() 
  {
     // An empty set prints as the single sign Ø instead of braces.
     if( isEmpty() ) return "\u00D8";
     int n = size();
     StringBuffer buf = new StringBuffer(4*n);
     buf.append("{");
     Iterator<RelComponent> iter = iterator();
     RelComponent rc;
     // The first flag puts separators only between names, e.g. names a and b give "{a, b}".
     boolean first = true;
     while( iter.hasNext() )
     {
        rc = iter.next();
        if( first ) 
        {
           buf.append(rc.getName());
           first = false;
        }   
        else    	
    		buf.append(", " + rc.getName());
       }
     buf.append("}");
     return buf.toString();
  }

  
  /**
   * Hashes only the bit set, so sets holding the same indices hash alike whatever component
   * objects they hold.
   */
  public int hashCode() 
  { return bitSet.hashCode(); }

}
