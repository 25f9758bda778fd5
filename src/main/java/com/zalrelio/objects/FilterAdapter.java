/*
 * Lets a pluggable evaluator decide whether a filter formula passes.
 */
package com.zalrelio.objects;

import no.lorlalor.stochutils.Formula;

public interface FilterAdapter {

	boolean evaluateFilter(Formula filter);
}
