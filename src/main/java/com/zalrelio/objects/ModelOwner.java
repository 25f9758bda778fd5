/*
 * Interface giving a model owner's name and its formula table.
 */
package com.zalrelio.objects;

import java.util.Hashtable;

public interface ModelOwner {

	public String getName();
	public Hashtable getFormulaTable();
	
}
