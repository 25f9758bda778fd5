/*
 * Holds a stored series of sample values for a stochastic node and keeps running sums, a minimum
 * and a maximum as values are stored. Mean, variance, percentiles and histograms are derived from
 * these. Storage is filled by allocateStorage followed by storeValue or safeStoreValue, while the
 * full constructor takes a ready array and computes everything at once. Most readers go through
 * ego, so an alias from createAlias reports the data of the node it points to. Static fields
 * shared by all nodes hold a simulation ID and an optional data index.
 */
package com.zalrelio.objects;

import com.zalrelio.statutils.StatisticsOwner;

import java.awt.Point;
import java.text.NumberFormat;

import no.lorlalor.collections.CollectionException;
import no.lorlalor.collections.DoubleArray;
import no.lorlalor.collections.Settings;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.IconOwner;
import no.lorlalor.stochutils.RGen;
import no.lorlalor.stochutils.distrib.RandFormula;

/** The DStochNode Class
 *  is a class to hold probabilistic values.
 *  <p>
 *  The name "DStochNode" indicates it is a
 *  a stochastic node based on a Data collection. 
 */

public class DStochNode
   extends StochNode
   implements StatisticsOwner
{
	private static final long serialVersionUID = 3133522253786291869L;
	//Property Fields
   public static final String ITS_WEIGHT = "itsWeight";

   //static global fields
   private static long GLOBAL_SIMULATION_ID;
   private static int BLOCK_SIZE = 1000;
   /**
    * While this is -1, getObjectValue uses the superclass value; a non-negative index makes every
    * node return its stored value at that index.
    */
   private static int CURRENT_DATA_INDEX = -1;

   //internal fields (primary)
   private Long simulationID = null;
   /**
    * Only the first dataSize entries are filled; the array can be longer after allocateStorage or
    * safeStoreValue.
    */
   private DoubleArray itsData = null;
   private int dataSize = 0;
   private int numberStatus = 0; //0=undetermined, 1=integer, 2=float

   //internal fields (secondary)
   private double baseX = 0;
   private double sumX = 0;
   private double sumX2 = 0;
   private double maxX = Double.NEGATIVE_INFINITY;
   private double minX = Double.POSITIVE_INFINITY;
   /**
    * Index j holds the j-th percentile of the 101 entries; null means not yet computed, and
    * getPercentiles then computes it on demand.
    */
   private double[] percentiles = null;

   private double weight = 1;
   private int missingValues = 0;

public static void CREATE_GLOBAL_SIMULATION_ID()
{
  GLOBAL_SIMULATION_ID = System.currentTimeMillis();
}

public static void SET_GLOBAL_SIMULATION_ID(long simID)
{
  GLOBAL_SIMULATION_ID = simID;
}

public static long GET_GLOBAL_SIMULATION_ID()
{
  return GLOBAL_SIMULATION_ID;
}

public static void SET_CURRENT_DATA_INDEX(int index)
{
  CURRENT_DATA_INDEX = index;
}

public static void RESET_CURRENT_DATA_INDEX()
{
  CURRENT_DATA_INDEX = -1;
}

public DStochNode()
{}

public DStochNode(String name)
{
  super(name);
}

public DStochNode(String name, Point pos)
{
  super(name, pos);
}

public DStochNode(String name, String iconKey, Point pos)
{
  super(name, iconKey, pos);
}

public DStochNode(String name, int shape, int colorID, 
                  String iconKey, Point pos)
{
  super(name, shape, colorID, iconKey, pos);
}

public DStochNode(String name, int shape, int colorID,
                  int inputSize, int outputSize,
                  String iconKey, String tagKey, Point pos,
                  Settings settings, GraphModel graph,
                  String unit, String formatPattern, 
                  boolean storeFlag, String uncertGroup, String info,
                  Long simulationID, DoubleArray data, 
                  double baseX, double weight, int missingValues)
{
   super(name, shape, colorID, inputSize, outputSize,
         iconKey, tagKey, pos, settings, graph,
         unit, formatPattern, storeFlag, uncertGroup, info);

   // A given simulation ID wins; without one, the node takes the current global ID.
   if ( simulationID != null )
   { setSimulationID( simulationID.longValue() ); }
   else { useGlobalSimulationID(); }
   this.itsData = data;
   // The whole array counts as filled, so data must hold exactly the samples and must not be null.
   this.dataSize = itsData.size();
   this.baseX = baseX;
   this.weight = weight;
   this.missingValues = missingValues;
   // calcStatistics must run before calcPercentiles, which reads the minX and maxX it sets.
   determineNumberStatus();
   calcStatistics();
   calcPercentiles();
}

public DStochNode(IconOwner ego)
{
   super(ego);
}

public DStochNode(IconOwner ego, Point pos)
{
   super(ego, pos);
}

public DStochNode(IconOwner ego, int inputSize, int outputSize,
                  Point pos, GraphModel graph, boolean storeFlag)
{
   super(ego, inputSize, outputSize, pos, graph, storeFlag);
}

public long getSimulationID()
{
   // Returns -9999 when no ID was ever set.
   Long simID = ((DStochNode) ego).simulationID;
   if ( simID != null )
   { return simID.longValue(); }
   else { return -9999; }
}

public void setSimulationID(long simID)
{
  ((DStochNode) ego).simulationID = new Long(simID);
}

public void useGlobalSimulationID()
{
  ((DStochNode) ego).simulationID = new Long(GET_GLOBAL_SIMULATION_ID());
}

public void setGlobalSimulationID()
{
  Long simID = ((DStochNode) ego).simulationID;
  if ( simID != null )
  {
    SET_GLOBAL_SIMULATION_ID(simID.longValue());
  }
}

public IconOwner createAlias()
{
   // The alias sits 30 pixels right of and below this node and shares its ego.
   Point aliasPos = new Point(itsPos.x + 30, itsPos.y + 30);
   return new DStochNode(ego, aliasPos);
}

public void allocateStorage(int capacity)
{
  // The capacity is fixed here: storeValue throws once it is used up, while safeStoreValue grows
  // the array.
  itsData = new DoubleArray(capacity);
  dataSize = 0;
  missingValues = 0;
  numberStatus = 0;
  sumX = 0;
  sumX2 = 0;
  maxX = Double.NEGATIVE_INFINITY;
  minX = Double.POSITIVE_INFINITY;
  percentiles = null;
}

public void storeValue(double value)
{
  // Sums and extremes are updated per value, so the statistics stay current without a rescan;
  // missing values are only counted.
  if ( dataSize < itsData.size() )
  {
    itsData.setAt(value,dataSize++);
    if ( isMissingValue(value) )
    { missingValues++; }
    else
    {
      sumX += value;
      sumX2 += (value*value);
      maxX = (value>maxX)? value : maxX;
      minX = (value<minX)? value : minX;
    }
  }
  else
  {
    throw new ArrayIndexOutOfBoundsException(dataSize);
  }
}

public void safeStoreValue(double value)
{
  if ( dataSize >= itsData.size() )
  {
    // Grows by BLOCK_SIZE entries at a time, so a full 1000-entry array becomes 2000 entries.
    itsData.resize(dataSize + BLOCK_SIZE);
  }
  itsData.setAt(value,dataSize++);
  if ( isMissingValue(value) )
  { missingValues++; }
  else
  {
    sumX += value;
    sumX2 += (value*value);
    maxX = (value>maxX)? value : maxX;
    minX = (value<minX)? value : minX;
  }
}

public boolean hasValidValueAt(int i)
{
  // Here a value counts as missing only when it equals -9999.9999 exactly.
  if (getDataAt(i) != -9999.9999)
  { return true; }
  else { return false; }
}

public boolean hasMissingValueAt(int i)
{
  if (getDataAt(i) == -9999.9999)
  { return true; }
  else { return false; }
}

public boolean isInteger()
{
  determineNumberStatus();
  if ( numberStatus == 1 )
  { return true; }
  else
  { return false; }
}

public boolean isFloat()
{
  determineNumberStatus();
  if ( numberStatus == 2 )
  { return true; }
  else
  { return false; }
}

public void determineNumberStatus()
{
  // The result is cached until allocateStorage clears it. Data 2.0, missing, 3.5 stops at 3.5 with
  // status 2. Data that are all whole or missing, or no data at all, give status 1.
  if ( numberStatus == 0 ) /*not determined*/
  {
    double d = 0;
    for (int i = 0; i < getDataSize() && numberStatus == 0; i++)
    {
      d = getDataAt(i);
      //A numberStatus this low indicates
      //that the only values encountered so far
      //are either valid integers or missing values.
      if ( !isMissingValue(d) )
      {
        /* We're only checking if additional
         * digits exist beyond the decimal point.
         * Is this enough to indicate a 
         * "floating point" type number?
         */
        if ( Math.floor(d)!=d ) { numberStatus = 2; }
      }
    }
    if ( numberStatus == 0 )
    { numberStatus = 1; }
  }
}

public void trimStorage()
{
  if ( dataSize < itsData.size() )
  {
    itsData.resize(dataSize);
  }
}

public double getObjectValue()
{
  if ( CURRENT_DATA_INDEX < 0 )
  { return super.getObjectValue(); }
  else
  { return ((DStochNode) ego).itsData.getAt(CURRENT_DATA_INDEX); }
}

public void setBase(double value)
{
  baseX = value;
}

public int getDataSize()
{
  return ((DStochNode) ego).dataSize;
}

public int getValidDataSize()
{
  return ((DStochNode) ego).dataSize - ((DStochNode) ego).missingValues;
}

public int getMissingValueCount()
{
  return ((DStochNode) ego).missingValues;
}

public double getDataAt(int index)
{
  return ((DStochNode) ego).itsData.getAt(index);
}

public String getFormattedDataAt(int index)
{
  if ( index < getDataSize() )
  {
    NumberFormat nf = getFormat();
    double x = getDataAt(index);
    if ( isMissingValue(x) )
    { return "*"; }
    else { return nf.format(x).toString(); }
  }
  else { return "*"; }
}

public DoubleArray getData()
{
   return ((DStochNode) ego).itsData;
}

public double getBase()
{
   return ((DStochNode) ego).baseX;
}

protected double getSumX()
{
  return ((DStochNode) ego).sumX;
}

protected double getSumX2()
{
  return ((DStochNode) ego).sumX2;
}

public double getMean()
{
  int ds = getValidDataSize();
  double sx = getSumX();
  if ( ds > 0 )
  { return sx/ds; }
  else { return 0.0; }
}

public double getVariance()
{
  int ds = getValidDataSize();
  double sx = getSumX();
  double sx2 = getSumX2();
  // Sample variance from the running sums, with n-1 as divisor: values 1, 2, 3 give sx=6, sx2=14
  // and (14-36/3)/2=1. The result is 0 for fewer than two values, or when rounding would make it
  // zero or negative.
  if ( ds > 1 && ds*sx2 > sx*sx )
  { return ((sx2 - sx*sx/ds)/(ds-1)); }
  else { return 0.0; }
}

public double getStandardDeviation()
{
  double v = getVariance();
  if ( v > 0 ) { return Math.sqrt(v); }
  else { return 0.0; }
}

public double getMaximum()
{
  int ds = getValidDataSize();
  // With no valid values, maxX and minX still hold their infinite starting values, so 0 is
  // returned instead.
  if ( ds > 0 ) { return ((DStochNode) ego).maxX; }
  else { return 0.0; }
}

public double getMinimum()
{
  int ds = getValidDataSize();
  if ( ds > 0 ) { return ((DStochNode) ego).minX; }
  else { return 0.0; }
}

protected double[] getPercentiles()
{
  // Percentiles are computed lazily on the node ego points to, so aliases share that result.
  if ( ((DStochNode) ego).percentiles == null )
  { ((DStochNode) ego).calcPercentiles(); }
  return ((DStochNode) ego).percentiles;
}

public double getFractile(int index)
{
  double[] perc = getPercentiles();
  if ( perc != null )
  {
    // Takes every fifth percentile, so index runs from 0 to 20; index 10 gives the median,
    // percentiles[50].
    return perc[5*index];
  }
  else { return 0.0; }
}

public double getPercentile(int index)
{
  double[] perc = getPercentiles();
  if ( perc != null )
  {
    return perc[index];
  }
  else { return 0.0; }
}

public void setWeight(double newWeight)
{
  // An alias forwards the change to its ego; a weight of zero or less becomes 1.
  if ( isAlias() )
  { ((DStochNode) ego).setWeight(newWeight); }
  else
  {
    double oldWeight = weight;
    newWeight = (newWeight <= 0)? 1 : newWeight;
    weight = newWeight;
    if ( hasPropertyListeners() )
    {
      firePropertyChange(ITS_WEIGHT, oldWeight, newWeight);
    }
  }
}

public double getWeight()
{
  double w = ((DStochNode) ego).weight;
  if ( w > 0 ) { return w; }
  else { return 1.0; }
}

public int[] getHistogram(double minVal, double maxVal, int cells)
{
  int[] histogram = new int[cells];
  int index;
  double x;
  double step;
  int ds = getDataSize();
  // Splits [minVal, maxVal) into equal cells and drops values outside it, including maxVal itself.
  // For 0 to 10 in 5 cells the step is 0.5, so 3 lands in cell 1 and 10 is dropped. If maxVal is
  // not above minVal, the step is 0 and every valid value goes to cell 0.
  if (maxVal > minVal)
  { step = (1.0*cells)/(maxVal - minVal); }
  else { step = 0.0; }
  for (int i = 0; i < ds; i++)
  {
    x = getDataAt(i);
    if ( !isMissingValue(x) )
    {
      index = (int) Math.floor( (x - minVal)*step );
      if ( index >= 0 && index < cells ) { histogram[index]++; }
    }
  }
  return histogram;
}

public int[] getCenteredHistogram(double minVal, double maxVal, int cells)
{
  int[] histogram = new int[cells];
  int index;
  double x;
  double step;
  int ds = getDataSize();
  // Uses cells-1 intervals and shifts minVal down half a cell, so minVal and maxVal fall at the
  // centres of the first and last cells. For 0 to 10 in 11 cells the step is 1 and minVal becomes
  // -0.5, so 0 goes to cell 0 and 10 to cell 10.
  if (maxVal > minVal)
  { step = (cells - 1.0)/(maxVal - minVal); }
  else { step = 0.0; }
  minVal -= 1.0/(2.0*step);
  for (int i = 0; i < ds; i++)
  {
    x = getDataAt(i);
    if ( !isMissingValue(x) )
    {
      index = (int) Math.floor( (x - minVal)*step );
      if ( index >= 0 && index < cells ) { histogram[index]++; }
    }
  }
  return histogram;
}

public int[] getLeftHistogram(double minVal, double maxVal, int cells)
{
  int[] histogram = new int[cells];
  int index;
  double x;
  double step;
  int ds = getDataSize();
  if (maxVal > minVal)
  { step = (1.0*cells)/(maxVal - minVal); }
  else { step = 0.0; }
  for (int i = 0; i < ds; i++)
  {
    x = getDataAt(i);
    if ( !isMissingValue(x) )
    {
      // Rounds to the nearest cell boundary. Anything rounding to 0 or below, including values
      // under minVal, is counted in cell 0, while values rounding to cells or beyond are dropped.
      // For 0 to 10 in 5 cells, 10 gives index 5 and is dropped, and -4 goes to cell 0.
      index = (int) Math.floor( 0.5 + (x - minVal)*step );
      if ( index <= 0 ) { histogram[0]++; }
      else if ( index < cells ) { histogram[index]++; }
    }
  }
  return histogram;
}

public int[] getRightHistogram(double minVal, double maxVal, int cells)
{
  int[] histogram = new int[cells];
  int index;
  double x;
  double step;
  int ds = getDataSize();
  if (maxVal > minVal)
  { step = (1.0*cells)/(maxVal - minVal); }
  else { step = 0.0; }
  for (int i = 0; i < ds; i++)
  {
    x = getDataAt(i);
    if ( !isMissingValue(x) )
    {
      // Mirror of getLeftHistogram: indexes of cells or more go to the last cell and negative ones
      // are dropped, so for 0 to 10 in 5 cells, 10 goes to cell 4 and -4 is dropped.
      index = (int) Math.floor( 0.5 + (x - minVal)*step );
      if ( index >= cells ) { histogram[cells-1]++; }
      else if ( index >= 0 ) { histogram[index]++; }
    }
  }
  return histogram;
}

public int[] getIndexTable()
{
  DoubleArray data = getData();
  try
  { return data.getIndexTable(); }
  catch (CollectionException ce)
  { return new int[data.size()]; }
}

public int[] getRankTable()
{
  DoubleArray data = getData();
  try
  { return data.getRankTable(); }
  catch (CollectionException ce)
  { return new int[data.size()]; }
}

public void calcStatistics()
{
  double x;
  sumX = 0;
  sumX2 = 0;
  maxX = Double.NEGATIVE_INFINITY;
  minX = Double.POSITIVE_INFINITY;
  // Rescans this node's own stored values, skipping missing ones, and replaces the running totals.
  for (int i = 0; i < dataSize; i++)
  {
    x = itsData.getAt(i);
    if ( !isMissingValue(x) )
    {
		sumX += x;
		sumX2 += (x*x);
		maxX = (x>maxX)? x : maxX;
		minX = (x<minX)? x : minX;
    }
  }
}

public void calcPercentiles()
{
  if ( isAlias() ) { return; }
  percentiles = new double[101];
  percentiles[0] = minX;
  percentiles[100] = maxX;

  // Covers a single repeated value, and also no valid values at all, where minX and maxX remain
  // infinite.
  if ( maxX <= minX )
  {
    for (int j = 1; j < 100; j++)
    {
      percentiles[j] = minX;
    }
    return;
  }

  // Uses a 401-cell histogram between minX and maxX; a value equal to maxX gives index 401 and is
  // clamped into cell 400.
  double step = 401.0/(maxX - minX);

  //find histogram to determine percentile groups
  int[] histogram = new int[401];
  double x;
  int index;
  for (int i = 0; i < dataSize; i++)
  {
    x = itsData.getAt(i);
    if ( !isMissingValue(x) )
    {
		index = (int) Math.floor((x - minX) * step);
		index = (index > 400)? 400 : index;
		histogram[index]++;
    }
  }
  int validDataSize = dataSize-missingValues;
  int cumSum = histogram[0];
  double h;
  for (int j = 1; j < 100; j++)
  {
	h = (1.0 * j * validDataSize)/100.0;
    // Each entry temporarily holds a cell index: 0 if the first cell already reaches j percent of
    // the valid count, -1 while not yet reached, and later the first cell whose cumulative count
    // reaches it.
    percentiles[j] = (cumSum >= h)? 0 : -1;
  }
  for (int k = 1; k <= 400; k++)
  {
    cumSum += histogram[k];
    for (int j = 1; j < 100; j++)
    {
      h = (1.0 * j * validDataSize)/100.0;
      if ( percentiles[j] == -1 && cumSum >= h )
      { percentiles[j] = k; }
    }
  }
  for (int j = 1; j < 100; j++)
  {
    // if reached in the first cell, then set to minX
    if ( percentiles[j] == 0.0 )
    { percentiles[j] = minX; }
    // if never reached, then set to maxX
    else if ( percentiles[j] == -1.0 )
    { percentiles[j] = maxX; }
    // if at end range, then set to maxX
    else if ( percentiles[j] == 400.0 )
    { percentiles[j] = maxX; }
    // otherwise set to a value within range
    else
    {
      // Converts cell k to the value at its centre: with minX 0 and maxX 401 the step is 1, so
      // cell 7 becomes 7.5.
      percentiles[j] = minX + (percentiles[j] + 0.5)/step;
    }
  }

}

public boolean nodeTypeIs(int nodeType)
{
	// Aliases never match; the node itself matches only type 3.
	if ( isAlias() ) return false;

	if ( nodeType == 3 )
	{
		return true;
	}
	else return false;
}

public void calcObjectValue()
{
  if ( RandFormula.GET_USE_STOCH_VALUE() )
  {
    // Picks one stored value by scaling the group random number for this node's simulation ID by
    // dataSize and flooring it to an index.
    int index = (int) Math.floor( dataSize*RGen.grouprandom(getSimulationID()) );
    itsValue = itsData.getAt(index);
  }
  else { itsValue = baseX; }
}

} //End DStochNode Class
