/*
 * Abstract base for graph nodes that take part in stochastic calculation, built on NumberNode. The
 * uncertainty group and the simulated value are read through ego, so an alias reports the group
 * and value of its ego node. Setting the group on an alias forwards to the ego, and the ego's
 * change event is repeated on each alias. The formula, weight and icon methods here are defaults
 * for subclasses, and missing values use the same -9999.9999 marker as StochEdge.
 */
package com.zalrelio.objects;

import java.awt.Point;
import java.text.NumberFormat;

import no.lorlalor.collections.Settings;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.IconOwner;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RGen;
import no.lorlalor.stochutils.StochasticObject;
import no.lorlalor.stochutils.UncertGroupManager;
import no.lorlalor.stochutils.distrib.RandFormula;
import no.lorlalor.stochutils.exceptions.MissingValueException;

public abstract class StochNode extends NumberNode
                             implements StochasticObject
{
  private static final long serialVersionUID = 1733143161742362055L;

// Keys used when firing property change events:
  public static final String ITS_UNCERT_GROUP = "itsUncertGroup";

// Attributes:
  protected String itsUncertGroup; // The uncertainty group the formula belongs to

// Attributes used in Monte Carlo simulation:
  protected transient double itsValue = 0.0; // The value of the node
  /**
   * Neither simulation field is serialized; their initializers apply only on construction.
   */
  protected transient long itsSeed = 1L; // The seed value used to randomize the calculation

// Node types:
  public static final int EMPTYNODE = 0;
  /**
   * nodeTypeIs tests for these codes; the base version answers false for all of them.
   */
  public static final int DETERMINISTIC = 1;
  public static final int STOCHASTIC = 2;
  public static final int DATANODE = 3;

//////////////////// Shape ////////////////////

  public static int getValidSingleShape( int shapeID )
  {
    // Folds any positive id into 1..8: 9 gives (8 % 8) + 1 = 1, 10 gives 2; zero or negative gives
    // 1.
    if( shapeID > 0 )
      return (shapeID - 1) % 8 + 1;
    return 1;
  }

  public static int getValidDoubleShape( int shapeID )
  {
    // Same folding shifted into 1001..1008: 10 gives (9 % 8) + 1001 = 1002; zero or negative gives
    // 1001.
    if( shapeID > 0 )
      return (shapeID - 1) % 8 + 1001;
    return 1001;
  }

  public static int getValidColorID( int colorID )
  {
    // Positive ids wrap into 0..8: 5 stays 5, 9 gives 0; zero or negative gives 0.
    if( colorID > 0 )
      return colorID % 9;
    return 0;
  }

//////////////////// Constructors ////////////////////

  public StochNode()
  {
    super();
    // Every constructor except the full one starts without a group.
    itsUncertGroup = null;
  }

  public StochNode( String name )
  {
    super( name );
    itsUncertGroup = null;
  }

  public StochNode( String name, Point pos )
  {
    super( name, pos );
    itsUncertGroup = null;
  }

  public StochNode( String name, String iconKey, Point pos )
  {
    super( name, iconKey, pos );
    itsUncertGroup = null;
  }

  public StochNode( String name, int shape, int colorID, String iconKey, Point pos )
  {
    super( name, shape, colorID, iconKey, pos );
    itsUncertGroup = null;
  }

  public StochNode( String name, int shape, int colorID,
                    int inputSize, int outputSize,
                    String iconKey, String tagKey,
                    Point pos, Settings settings, GraphModel graph,
                    String unit, String formatPattern, boolean storeFlag, String uncertGroup, String info )
  {
    super( name, shape, colorID, inputSize, outputSize,
           iconKey, tagKey, pos, settings,
           graph, unit, formatPattern, storeFlag, info );
    itsUncertGroup = uncertGroup;
  }

  public StochNode( IconOwner ego )
  {
    super( ego );
    itsUncertGroup = null;
  }

  public StochNode( IconOwner ego, Point pos )
  {
    super( ego, pos );
    itsUncertGroup = null;
  }

  public StochNode( IconOwner ego, int inputSize, int outputSize,
                    Point pos, GraphModel graph, boolean storeFlag )
  {
    super( ego, inputSize, outputSize, pos, graph, storeFlag );
    itsUncertGroup = null;
  }

//////////////////// ULS ////////////////////

  public String getUncertGroupString()
  {
    String uncertGroupStr = getUncertGroup();
    if( uncertGroupStr != null )
	  return uncertGroupStr;
    return "";
  }

  private String getUncertGroup()
  {
    // Reads the ego's field, so an alias never uses its own group; ego must be a StochNode.
    return((StochNode)ego).itsUncertGroup;
  }

  public void setUncertGroupString( String uncertGroupStr )
  {
    // Null and "" both clear the group, as in StochEdge.
    if( uncertGroupStr == null )
      setUncertGroup( null );
    else if( uncertGroupStr.length() > 0 )
      setUncertGroup( uncertGroupStr );
    else setUncertGroup( null );
  }

  private void setUncertGroup( String newUncertGroup )
  {
	// An alias forwards to its ego, so only the ego's field is ever written.
	if( isAlias() )
	  ((StochNode)ego).setUncertGroup( newUncertGroup );
	else
	{
	  String oldUncertGroup = itsUncertGroup;
	  itsUncertGroup = newUncertGroup;
	  // Fires only on a real change; the null checks guard the equals call.
	  if( newUncertGroup == null && oldUncertGroup == null )
		return;
	  if( newUncertGroup == null && oldUncertGroup != null ||
		  newUncertGroup != null && oldUncertGroup == null )
	    fireUncertGroupChange( oldUncertGroup, newUncertGroup );
	  else if( !newUncertGroup.equals( oldUncertGroup ) )
		fireUncertGroupChange( oldUncertGroup, newUncertGroup );
	}
  }

  public void fireUncertGroupChange( String oldUncertGroup, String newUncertGroup )
  {
	if( hasPropertyListeners() )
	  firePropertyChange( ITS_UNCERT_GROUP, oldUncertGroup, newUncertGroup );
	// The ego repeats the event on each alias, so listeners registered on an alias are told too.
	if( isEgo() )
	{
	  int aliasCount = getAliasCount();
	  for( int i = 0; i < aliasCount; i++ )
		((StochNode)getAliasAt(i)).fireUncertGroupChange( oldUncertGroup, newUncertGroup );
	}
  }

  public boolean uncertGroupContainsString( String subStr )
  {
	// An alias never matches, even though getUncertGroupString reports its ego's group.
	if( isAlias() )
	  return false;
	if( itsUncertGroup == null )
	  return false;
	if( itsUncertGroup.indexOf( subStr ) != -1 )
      return true;
    return false;
  }

//////////////////// Formula ////////////////////

  public double getX( int i )
  {
    return 0.0;
  }

  public void setX( int i, double newX )
  {
	// Does nothing here; subclasses may override
  }

  public Formula getFormula()
  {
    return null;
  }

  public String getFormulaString()
  {
    return "";
  }

  public void setFormula( Formula newFormula )
  {
	// Does nothing here; subclasses may override
  }

  public boolean formulaContainsString( String subStr )
  {
    return false;
  }

  public boolean nodeTypeIs( int nodeType )
  {
	return false;
  }

  public void setWeight( double newWeight )
  {
	// Does nothing here; subclasses may override
  }

  public double getWeight()
  {
    // The base weight is fixed at 1.0 because setWeight ignores its argument here.
    return 1.0;
  }

//////////////////// Icon ////////////////////

  protected void updateIconKey()
  {
	// Does nothing here; subclasses may override
  }

//////////////////// StochasticObject ////////////////////

  public boolean DFSearchAllowed()
  {
	// Clears this node's own field, while hasMissingValue and getObjectValue read the ego's field.
	itsValue = 0.0;
    return true;
  }

  public Formula getCalcFormula()
  {
	return null;
  }

  public boolean hasMissingValue()
  {
    // Reads the ego's value, so an alias reports its ego's state.
    if(((StochNode)ego).itsValue == -9999.9999)
      return true;
    return false;
  }

  protected boolean isMissingValue( double d )
  {
	// Lets subclasses test any number against the same missing-value marker.
	if( d == -9999.9999 ) // Marker for a missing value
	  return true;
	return false;
  }

  public double getObjectValue()
  {
    if( hasMissingValue() )
      throw new MissingValueException();
    return ((StochNode)ego).itsValue;
  }

  public String getFormattedValue()
  {
	if( hasMissingValue() )
      return "*";
    // Uses this node's own NumberFormat.
    NumberFormat nf = getFormat();
    double val = getObjectValue();
    return nf.format( val );
  }

  public boolean storesObjectValues()
  {
    // Unlike StochEdge, a node reports its store flag.
    return itsStoreFlag;
  }

  public void prepareDetermCalc( UncertGroupManager ugm )
  {
    RandFormula.SET_USE_STOCH_VALUE( false );
  }

  public void prepareStochCalc( UncertGroupManager ugm )
  {
    // The group comes from the ego, so an alias follows its ego's setting.
    RandFormula.SET_USE_STOCH_VALUE( ugm.useStochasticValue( getUncertGroup() ) );
  }

  public void saveSeed()
  {
    itsSeed = RGen.NEXT_RANDOM_SEED();
  }

  public void restoreSeed()
  {
	RGen.SET_RANDOM_SEED( itsSeed );
  }

////////////////////
}
