/*
 * Holds a series of numeric samples for a risk-model node, keeps running sums, minimum and maximum
 * as values are stored, and derives mean, variance, percentiles and histograms from them. Values
 * -9999.9999 mark missing samples; they are counted but left out of every statistic. Alias nodes
 * own no data: nearly every getter and setter reads or writes the ego node, so all aliases see one
 * series. Static state shared by all instances selects either a fixed stored index or a random
 * draw when the node's value is requested, and supplies a default simulation id. Storage must be
 * allocated before values are stored.
 */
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
import no.lorlalor.stochutils.exceptions.MissingValueException;
import no.lorlalor.xlib.XDataNode;
import no.lorlalor.xlib.XDataNodeScript;

/**
 * <code>DataNode</code> is a <code>RiskNode</code> that stores a series
 * of data values and keeps running statistics about them.
 */
public class DataNode extends RiskNode 
  implements StatisticsOwner
{

  private static final long serialVersionUID = -4338174633199397238L;

  public static final String ITS_WEIGHT
      = "Weight";
  public static final String ITS_REGENERATE_VALUE
      = "regenerateValue";
  public static final String ITS_SCRIPT_CLASS
      = "scriptClass";

/**
 * Shared by every DataNode; nodes built without their own id copy this value when they are
 * constructed.
 */
private static long GLOBAL_SIMULATION_ID;
/**
 * Growth step for safeStoreValue: a full array of 1000 grows to 2000.
 */
private static int BLOCK_SIZE = 1000;
/**
 * When zero or more, getObjectValue returns the sample at this index from every node instead of a
 * base or random value; -1 switches this off.
 */
private static int CURRENT_DATA_INDEX = -1;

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

  /**
   * Null until set; getSimulationID then reports -9999L.
   */
  private Long simulationID = null;
  /**
   * Capacity may exceed dataSize; only the first dataSize slots hold stored values.
   */
  private DoubleArray itsData = null;
  private int dataSize = 0;
  // 0 = undetermined, 1 = all integer values, 2 = contains non-integer values
  private int numberStatus = 0;


  /**
   * Value returned when no random draw is used.
   */
  private double baseX = 0.0;
  /**
   * Running sum and sum of squares over non-missing values only, feeding the mean and variance.
   */
  private double sumX = 0.0;
  private double sumX2 = 0.0;
  /**
   * Start at the opposite infinities so the first valid value replaces both.
   */
  private double maxX = Double.NEGATIVE_INFINITY;
  private double minX = Double.POSITIVE_INFINITY;
  /**
   * Cache of 101 entries, index 0 being the minimum and 100 the maximum; null means not yet
   * computed.
   */
  private double[] percentiles = null;

  private double weight = 1.0;
  private boolean regenerateValue = false;

  private int missingValues = 0;

  private String scriptClass = null;

  public DataNode()
  {
    super();
  }


  public DataNode(String name)
  {
    super(name);
  }

  public DataNode(String name, Point pos)
  {
    super(name, pos);
  }


  public DataNode (String name, String iconKey, Point pos)
  {
    super(name, iconKey, pos);
  }

 public DataNode
 (
     String name,
     int shape,
     int colorID,
     String iconKey,
     Point pos
 )
 {
     super(name,shape,colorID, iconKey, pos);
 }



  public DataNode
  (
    String name,
    int shape,
    int colorID,
    int inputSize,
    int outputSize,
    String iconKey,
    String tagKey,
    Point pos,
    Settings settings,
    GraphModel graph,
    String unit,
    String formatPattern,
    boolean storeFlag,
    String uncertGroup,
    String info,
    Long simulationID,
    DoubleArray data,
  	double baseX,
    double weight,
    boolean regenerateValue,
    int missingValues,
    String scriptClass
  )
  {
    // Rebuilds a node from saved fields; the whole length of data counts as stored, so data must
    // not be null.
    super
    (
      name,
      shape,
      colorID,
      inputSize,
      outputSize,
      iconKey,
      tagKey,
      pos,
      settings,
      graph,
      unit,
      formatPattern,
      storeFlag,
      uncertGroup,
      info
    );
    // Without a saved id the node takes the current global id.
    if (simulationID != null)
    	setSimulationID(simulationID.longValue());
    else
    	useGlobalSimulationID();
    this.itsData = data;
    this.dataSize = itsData.size();
    this.baseX = baseX;
    this.weight = weight;
    this.regenerateValue = regenerateValue;
    this.missingValues = missingValues;
    this.scriptClass = scriptClass;

    // Derived state is recomputed, and calcPercentiles must follow calcStatistics because it bins
    // between minX and maxX.
    determineNumberStatus();
    calcStatistics();
    calcPercentiles();
  }


  public DataNode(IconOwner ego)
  {
    super(ego);
  }

  public DataNode
  (
    IconOwner ego,
    Point pos
  )
  {
    super(ego,pos);
  }


  public DataNode(IconOwner ego, int inputSize, int outputSize, Point pos, GraphModel graph, boolean storeFlag)
  {
  	super(ego, inputSize, outputSize, pos, graph, storeFlag);
  }

  public DataNode(XDataNode xDataNode)
  {
    super(xDataNode.getName(), 1, 0 /* colorID */, "DataIcon", new Point());
    this.itsFormatPattern = xDataNode.getFormatPattern();
    this.itsInfo = xDataNode.getInfo();
    // missingValues is set before calcPercentiles, which needs the valid count dataSize minus
    // missingValues.
    this.simulationID = xDataNode.getSimulationID();
    this.itsData = new DoubleArray(xDataNode.getNumbers());
    this.dataSize = xDataNode.getDataSize();
    this.baseX = xDataNode.getBaseX();
    this.missingValues  = xDataNode.getMissingValues();
    // A note tag is shown only when the node carries info text.
    if (itsInfo != null)
      this.setTagKey("NoteTag");
    else
      this.setTagKey(null);
    determineNumberStatus();
    calcStatistics();
    calcPercentiles();
  }

  public XDataNode getXDataNode()
  {
    // Packs the node's values as read through the ego, so an alias exports the ego's series.
    XDataNode xdn = new XDataNode(getName(), getFormatPattern(), getInfoString(), getSimulationID(), getNumbers(), getBase(), getMissingValueCount());
    return xdn;
  }

  public XDataNodeScript getXDataNodeScript()
  {
    XDataNodeScript xs = null;
    if (this.scriptClass != null)
    {
      try
      {
        // Instantiates the named class by reflection; any failure, such as an unknown class or a
        // wrong type, yields null so callers fall back to the plain value.
        xs = (XDataNodeScript) Class.forName(this.scriptClass).newInstance();
      }
      catch (Exception ex)
      {
        xs = null;
      }
    }
    return xs;
  }

  public long getSimulationID()
  {
    // Read from the ego so aliases report the same id.
    Long simID = ((DataNode)ego).simulationID;
    if (simID != null)
    	return simID.longValue();
    else
    	return -9999L;
  }

  public void setSimulationID(long simID)
  {
    ((DataNode)ego).simulationID = new Long(simID);
  }

  public void useGlobalSimulationID()
  {
    ((DataNode)ego).simulationID = new Long(GET_GLOBAL_SIMULATION_ID());
  }

  public void setGlobalSimulationID()
  {
    // Pushes this node's id into the shared global; nothing happens when the node has none.
    Long simID = ((DataNode)ego).simulationID;
    if (simID != null)
    	SET_GLOBAL_SIMULATION_ID(simID.longValue());
  }

  public IconOwner createAlias()
  {
    // The alias is drawn 30 pixels right and down of this node and shares the ego's data.
    Point aliasPos = new Point(itsPos.x+30, itsPos.y+30);
    return new DataNode(ego, aliasPos);
  }

  public void allocateStorage(int capacity)
  {
    // Must run before storeValue or safeStoreValue; it clears every running statistic and the
    // percentile cache, but leaves base, weight and simulation id alone.
    this.itsData = new DoubleArray(capacity);
    dataSize = 0;
    missingValues = 0;
    numberStatus = 0;
    sumX = 0.0;
    sumX2 = 0.0;
    maxX = Double.NEGATIVE_INFINITY;
    minX = Double.POSITIVE_INFINITY;
    percentiles = null;
  }

  public void storeValue(double d)
  {
    // Does not grow the array: storing past capacity throws with the index that was asked for.
    if (dataSize < itsData.size())
    {
      itsData.setAt(d, dataSize);
      dataSize++;
      // A missing value fills a slot and raises the missing count but stays out of the sums and
      // extremes.
      if (isMissingValue(d))
        missingValues += 1;
      else
      {
        sumX += d;
        sumX2 += d * d;
        maxX = d > maxX ? d : maxX;
        minX = d < minX ? d : minX;
      }
    }
    else
      throw new ArrayIndexOutOfBoundsException(dataSize);
  }


  // -9999.9999 marks a missing value
  public void storeMissing()
  {
    storeValue(-9999.9999);
  }

  public void safeStoreValue(double d)
  {
    // Unlike storeValue, grows the array by BLOCK_SIZE instead of throwing when full.
    if (dataSize >= itsData.size())
      itsData.resize(dataSize + BLOCK_SIZE);
    itsData.setAt(d, dataSize);
    dataSize++;
    if (isMissingValue(d))
      missingValues += 1;
    else
    {
      sumX += d;
      sumX2 += d * d;
      maxX = d > maxX ? d : maxX;
      minX = d < minX ? d : minX;
    }
  }

  public void safeStoreMissing()
  {
    safeStoreValue(-9999.9999);
  }

  public boolean hasValidValueAt(int i)
  {
    // Compares with the literal marker rather than isMissingValue, and reads through the ego.
    if (getDataAt(i) != -9999.9999)
      return true;
    else
      return false;
  }

  public boolean hasMissingValueAt(int i)
  {
    if (getDataAt(i) == -9999.9999)
      return true;
    else
      return false;
  }

  public boolean isInteger()
  {
    // The classification is cached; after the first call it is not rescanned until allocateStorage
    // resets numberStatus to 0.
    determineNumberStatus();
    if (numberStatus == 1)
      return true;
    else
      return false;
  }

  public boolean isFloat()
  {
    determineNumberStatus();
    if (numberStatus == 2)
      return true;
    else
      return false;
  }

  public void determineNumberStatus()
  {
    if (numberStatus == 0)
    {
      // Stops at the first non-integer value; missing values are skipped, so an empty or
      // all-missing series counts as integer.
      for (int i = 0; (i < getDataSize()) && (numberStatus == 0); i++)
      {
        double d = getDataAt(i);
        if (!isMissingValue(d) && Math.floor(d) != d)
            numberStatus = 2;
      }
      if (numberStatus == 0)
        numberStatus = 1;
    }
  }

  public void trimStorage()
  {
    // Shrinks capacity to the stored count, for example 1000 slots holding 640 values become 640.
    if (dataSize < itsData.size())
      itsData.resize(dataSize);
  }

  public double getObjectValue()
  {
	// An alias always answers with its ego's value.
	if (isAlias())
	  return ((DataNode)ego).getObjectValue();

	// No fixed index: a node that is not marked for regeneration falls back to the inherited
	// value.
	if (CURRENT_DATA_INDEX < 0)
    {
      if (!regenerateValue)
        return super.getObjectValue();

      if (RandFormula.GET_USE_STOCH_VALUE())
      {
        // Picks a uniform random stored index; random() below 1 keeps index under dataSize.
        // A missing value at that index throws, and an empty series gives index 0.
        int index = (int) Math.floor(dataSize * RGen.random());
        if (hasMissingValueAt(index))
          throw new MissingValueException();
        return itsData.getAt(index);
      }
      else
        return baseX;
    }
    else
    {
      // A fixed index applies regardless of regenerateValue; a missing sample there throws.
      if (hasMissingValueAt(CURRENT_DATA_INDEX))
        throw new MissingValueException();
      else
        return itsData.getAt(CURRENT_DATA_INDEX);
    }
  }

  public void setBase(double d)
  {
    ((DataNode)ego).baseX = d;
  }


  public int getDataSize()
  {
    return ((DataNode)ego).dataSize;
  }

  public int getValidDataSize()
  {
    // Valid count, for example 10 stored with 2 missing gives 8.
    return ((DataNode)ego).dataSize - ((DataNode)ego).missingValues;
  }

  public int getMissingValueCount()
  {
    return ((DataNode)ego).missingValues;
  }

  public double getDataAt(int i)
  {
    return ((DataNode)ego).itsData.getAt(i);
  }


  public String getFormattedDataAt(int i)
  {
	// Indexes past the stored count and missing samples both print as an asterisk.
	if (i < getDataSize())
    {
      NumberFormat nf = getFormat();
      double x = getDataAt(i);
      if (isMissingValue(x))
        return "*";
      else  
        return nf.format(x).toString();
    }  
	else  
	  return "*";
  }

  public DoubleArray getData()
  {
    return ((DataNode)ego).itsData;
  }

  public double[] getNumbers()
  {
    return ((DataNode)ego).itsData.getNumbers();
  }


  public double getBase()
  {
    return ((DataNode)ego).baseX;
  }

  protected double getSumX()
  {
    return ((DataNode)ego).sumX;
  }

  protected double getSumX2()
  {
    return ((DataNode)ego).sumX2;
  }

  /**
   * Mean over valid values only; 0.0 when none exist.
   */
  public double getMean()
  {
    int ds = getValidDataSize();
    double sx = getSumX();
    if (ds > 0)
      return 1.0 *sx/(1.0*ds);
    else
      return 0.0;
  }

  /**
   * Sample variance with divisor ds-1; values 1, 2, 3 give sx=6, sx2=14, so (14-36/3)/2 = 1.
   */
  public double getVariance()
  {
    int ds = getValidDataSize();
    double sx = getSumX();
    double sx2 = getSumX2();
    // Fewer than two values, or rounding that makes ds*sx2 not exceed sx*sx, give 0.0 instead of a
    // zero or negative result.
    if (ds > 1 && ds*sx2 > sx*sx)
      return (sx2 - (sx*sx)/ds)/(1.0*(ds-1));
    else
      return 0.0;
  }

  public double getStandardDeviation()
  {
    double v = getVariance();
    if (v > 0.0)
      return Math.sqrt(v);
    else
      return 0.0;
  }

  public double getMaximum()
  {
    int ds = getValidDataSize();
    // With no valid values the infinities are hidden and 0.0 is returned.
    if (ds > 0)
      return ((DataNode)ego).maxX;
    else
      return 0.0;
  }

  public double getMinimum()
  {
    int ds = getValidDataSize();
    if (ds > 0)
      return ((DataNode)ego).minX;
    else
      return 0.0;
  }

  protected double[] getPercentiles()
  {
    // Percentiles are computed lazily on the ego and cached there.
    if (((DataNode)ego).percentiles == null)
      ((DataNode)ego).calcPercentiles();
    return ((DataNode)ego).percentiles;
  }

  public double getFractile(int n)
  {
    // Fractiles step by five percent: n=10 reads perc[50], the median; n runs from 0 to 20.
    double[] perc = getPercentiles();
    if (perc != null)
      return perc[5*n];
    else
      return 0.0;
  }

  public double getPercentile(int n)
  {
    double[] perc = getPercentiles();
    if (perc != null)
      return perc[n];
    else
      return 0.0;
  }

  public void setWeight(double newWeight)
  {
    if (isAlias())
      ((DataNode)ego).setWeight(newWeight);
    else
    {
      double oldWeight = weight;
      // Zero or negative weights are stored as 1.0, and the event carries that replaced value.
      newWeight = newWeight <= 0.0 ? 1.0 : newWeight;
      weight = newWeight;
      if (hasPropertyListeners())
        firePropertyChange(ITS_WEIGHT, oldWeight, newWeight);
    }
  }

  public double getWeight()
  {
    double w = ((DataNode)ego).weight;
    if (w > 0.0)
      return w;
    else
      return 1.0;
  }

  public void setRegenerateValue(boolean newRegenerateValue)
  {
    if (isAlias())
      ((DataNode)ego).setRegenerateValue(newRegenerateValue);
    else
    {
      boolean oldRegenerateValue = regenerateValue;
      regenerateValue = newRegenerateValue;
      if (hasPropertyListeners())
        firePropertyChange(ITS_REGENERATE_VALUE, oldRegenerateValue, newRegenerateValue);
    }
  }

  public boolean getRegenerateValue()
  {
    return ((DataNode)ego).regenerateValue;
  }

  public String getScriptClassString()
  {
    String scriptClassStr = getScriptClass();
    if (scriptClassStr != null)
      return scriptClassStr;
    else
      return "";
  }

  private String getScriptClass()
  {
    return ((DataNode)ego).scriptClass;
  }

  public void setScriptClassString(String scriptClassStr)
  {
    // Null and empty strings both clear the script class.
    if (scriptClassStr == null)
      setScriptClass(null);
      else
    if(scriptClassStr.length()>0)
      setScriptClass(scriptClassStr);
    else
      setScriptClass(null);
  }

  private void setScriptClass(String newScriptClass)
  {
    if (isAlias())
      ((DataNode)ego).setScriptClass(newScriptClass);
    else
    {
      String oldScriptClass = scriptClass;
      scriptClass = newScriptClass;
      // Clearing an already empty class fires no event.
      if (newScriptClass == null && oldScriptClass == null)
        return;
      fireScriptClassChange(oldScriptClass, newScriptClass);
    }
  }

  protected void fireScriptClassChange(String oldScriptClass, String newScriptClass)
  {
    if (hasPropertyListeners())
      firePropertyChange(ITS_SCRIPT_CLASS, oldScriptClass, newScriptClass);
    // An ego also notifies each alias so their listeners see the change.
    if (isEgo())
    {
      int aliasCount = getAliasCount();
      for (int i = 0; i < aliasCount; i++)
        ((DataNode)getAliasAt(i)).fireScriptClassChange(oldScriptClass, newScriptClass);
    }
  }

  public int[] getHistogram(double minVal, double maxVal, int cells)
  {
    int[] histogram = new int[cells];
    int ds = getDataSize();
    double step;
    // A degenerate range gives step 0, which puts every valid value in cell 0.
    if (maxVal > minVal)
      step = (1.0*cells)/(maxVal - minVal);
    else
      step = 0.0;
    for (int i = 0; i < ds; i++)
    {
      double x = getDataAt(i);
      if (!isMissingValue(x))
      {
        // Values below minVal or at and above maxVal fall outside the cells and are not counted.
        int index = (int) Math.floor((x - minVal)*step);
        if (index >= 0 && index < cells)
          histogram[index]++;
      }
    }
    return histogram;
  }

  public int[] getIntHistogram(double minVal, double maxVal)
  {
    // Widens to half-integers so each cell is one unit centred on an integer: 2.3 to 7.8 gives 1.5
    // to 8.5 and seven cells for 2 through 8.
    double min = Math.floor(minVal)-0.5;
    double max = Math.ceil(maxVal)+0.5;
    return getHistogram(min,max,(int)(max-min));
  }

  public int[] getCenteredHistogram(double minVal, double maxVal, int cells)
  {
    int[] histogram = new int[cells];
    int ds = getDataSize();
    double step;
    // cells-1 intervals span the range and minVal moves back half a cell, so cell centres sit on
    // minVal and maxVal; 0 to 10 with 11 cells puts 3.0 at floor(3.5)=3.
    if (maxVal > minVal)
      step = (cells-1.0)/(maxVal - minVal);
    else
      step = 0.0;
    minVal -= 1.0/(2.0*step);
    for (int i = 0; i < ds; i++)
    {
      double x = getDataAt(i);
      if (!isMissingValue(x))
      {
        int index = (int) Math.floor((x - minVal)*step);
        if (index >= 0 && index < cells)
          histogram[index]++;
      }
    }
    return histogram;
  }

  public int[] getLeftHistogram(double minVal, double maxVal, int cells)
  {
    int[] histogram = new int[cells];
    int ds = getDataSize();
    double step;
    if (maxVal > minVal)
      step = (1.0*cells)/(maxVal - minVal);
    else
      step = 0.0;
    for (int i = 0; i < ds; i++)
    {
      double x = getDataAt(i);
      if (!isMissingValue(x))
      {
        // Rounds to the nearest cell; anything below the first cell is folded into cell 0, while
        // values past the last cell are dropped.
        int index = (int) Math.floor(0.5+(x - minVal)*step);
        if (index <= 0)
          histogram[0]++;
        else
          if (index < cells)
            histogram[index]++;
      }
    }
    return histogram;
  }

  public int[] getRightHistogram(double minVal, double maxVal, int cells)
  {
    int[] histogram = new int[cells];
    int ds = getDataSize();
    double step;
    if (maxVal > minVal)
      step = (1.0*cells)/(maxVal - minVal);
    else
      step = 0.0;
    for (int i = 0; i < ds; i++)
    {
      double x = getDataAt(i);
      if (!isMissingValue(x))
      {
        // Mirror of getLeftHistogram: overflow is folded into the last cell and values below cell
        // 0 are dropped.
        int index = (int) Math.floor(0.5+(x - minVal)*step);
        if (index >= cells)
          histogram[cells-1]++;
        else
          if (index >= 0)
            histogram[index]++;
      }
    }
    return histogram;
  }

  public int[] getIndexTable()
  {
    DoubleArray d = getData();
    try
      { return d.getIndexTable(); }
    catch (CollectionException ce)
    {
      // On failure returns zeros with the array's full length, which can exceed the stored count.
      return new int[d.size()];
    }
  }

  public int[] getRankTable()
  {
    DoubleArray d = getData();
    try
      { return d.getRankTable(); }
    catch (CollectionException ce)
    {
      return new int[d.size()];
    }
  }

  public void calcStatistics()
  {
    // Full rescan that replaces the running sums kept by the store methods.
    this.sumX = 0.0;
    this.sumX2 = 0.0;
    this.maxX = Double.NEGATIVE_INFINITY;
    this.minX = Double.POSITIVE_INFINITY;
    for(int i = 0; i < dataSize; i++)
    {
      double d = itsData.getAt(i);
      if (!isMissingValue(d))
      {
        sumX += d;
        sumX2 += d * d;
        maxX = d > maxX ? d : maxX;
        minX = d < minX ? d : minX;
      }
    }
  }

  /**
   * Number of histogram cells used by calcPercentiles; more cells give finer percentiles.
   */
  private static int HSIZE = 10000;

  // Approximates the percentiles from a histogram of HSIZE+1 cells between minX and maxX
  public void calcPercentiles()
  {
    // Aliases keep no cache; getPercentiles asks the ego.
    if (isAlias())
      return;

    this.percentiles = new double[101];
    percentiles[0] = minX;
    percentiles[100] = maxX;
    if (maxX <= minX)
      for (int j = 1; j < 100; j++)
        percentiles[j] = minX;
    else
    {
      // Bins values between minX and maxX; with minX=0 and maxX=10, step is 1000.1, so 5.0 lands
      // in cell 5000 and 10.0 computes cell 10001, clamped to 10000.
      double step = (1.0+HSIZE)/(maxX-minX);
      int[] histogram = new int[1+HSIZE];
      for(int i = 0; i < dataSize; i++)
      {
        double x = itsData.getAt(i);
        if (!isMissingValue(x))
        {
          int index = (int) Math.floor((x - minX)*step);
          index = index > HSIZE ? HSIZE : index;
          histogram[index]++;
        }
      }
      // Percentile j is the first cell where the cumulative count reaches j percent of the valid
      // values.
      int validDataSize = dataSize-missingValues;
      int cumSum = histogram[0];
      for (int j = 1; j < 100; j++)
      {
        double h = (1.0*j*validDataSize)/100.0;
        // Markers: 0 means already reached in cell 0, -1 means not yet reached.
        percentiles[j] = cumSum >= h ? 0 : -1;
      }

      for (int k = 1; k <= HSIZE; k++)
      {
        cumSum += histogram[k];
        for (int j = 1; j < 100; j++)
        {
          double h = (1.0*j*validDataSize)/100.0;
          if (percentiles[j] == -1.0 && cumSum >= h)
            percentiles[j] = k;
        }
      }
      for (int j = 1; j < 100; j++)
      {
        // Cells map back to their centres, cell 5000 above giving 5000.5/1000.1, about 5.0; cell 0
        // and the last cell map to minX and maxX.
        if (percentiles[j] == 0.0)
          percentiles[j] = minX;
        else
          if (percentiles[j] == -1.0)
            percentiles[j] = maxX;
          else
            if (percentiles[j] == HSIZE)
              percentiles[j] = maxX;
            else
              percentiles[j] = minX+(percentiles[j]+0.5)/step;
      }
    }
  }

  public boolean nodeTypeIs(int nodeType)
  {
    if (isAlias())
      return false;

    // Type code 3 marks an ego data node; aliases never match.
    if (nodeType == 3)
      return true;
    else
      return false;
  }


  /**
   * Transient caches built on first use by calcObjectValue and kept until the node is deserialised
   * or rebuilt.
   */
  private transient XDataNodeScript xDataNodeScript = null;
  private transient XDataNode xDataNode = null;

  public void calcObjectValue()
  {
    // Regenerating nodes draw their value in getObjectValue, so nothing is precomputed here.
    if (regenerateValue)
      return;

    if (this.scriptClass != null)
    {
      if (xDataNodeScript == null)
        xDataNodeScript = getXDataNodeScript();
      if (xDataNode == null)
        xDataNode = getXDataNode();
      // A script class that cannot be loaded leaves the random or base value below in force.
      if (xDataNodeScript != null)
      {
        this.itsValue = xDataNodeScript.doScript(xDataNode);
        return;
      }
    }

    if (RandFormula.GET_USE_STOCH_VALUE())
    {
      // The draw uses RGen.grouprandom with the ego's simulation id.
      int index = (int) Math.floor(dataSize * RGen.grouprandom(((DataNode)ego).simulationID));
      this.itsValue = itsData.getAt(index);
    }
    else
      this.itsValue = baseX;
  }



}
