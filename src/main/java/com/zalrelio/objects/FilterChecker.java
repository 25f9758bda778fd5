/*
 * Holds one globally installed FilterAdapter in a static field; every filter passes whenever no
 * adapter is installed.
 */
package com.zalrelio.objects;

import no.lorlalor.stochutils.Formula;

public class FilterChecker {
	private static FilterAdapter ADAPTER = null;

	public static void installAdapter(FilterAdapter anAdapter) {
		ADAPTER = anAdapter;
	}
	
	public static void uninstallAdapter() {
		ADAPTER = null;
	}
	
	public static boolean evaluateFilter(Formula F) {
		if (ADAPTER != null) return ADAPTER.evaluateFilter(F);
		else return true;
	}
}
