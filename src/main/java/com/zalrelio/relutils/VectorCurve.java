/*
 * Read access to a multi-component curve: per component k, a hidden flag and values by time,
 * index, ends or percentage time.
 */
package com.zalrelio.relutils;

public  interface VectorCurve extends RootCurve{
	 boolean isHidden(int k);
	 double getCurveValue(int k,double time);
	 double getCurveValue(int k,int index);
	 double getFirstCurveValue(int k);
	 double getLastCurveValue(int k);
	 double getPercCurveValue(int k,double percTime);	
}
