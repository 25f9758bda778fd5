/*
 * Graph edge whose value in a Monte Carlo run either passes through the input node's value (no
 * formula) or comes from evaluating its Formula over itsInputs, a one-slot vector holding the
 * input node that moveEdge keeps current. calcObjectValue stores the result in itsValue, or the
 * marker -9999.9999 on a MissingValueException; getObjectValue turns that marker back into a
 * MissingValueException and getFormattedValue shows it as "*". Uncertainty-group and formula
 * changes fire property change events only when listeners are registered. prepareDetermCalc or
 * prepareStochCalc set the static RandFormula flag before a calculation, and restoreSeed sets the
 * generator back to the seed last stored by saveSeed.
 */
package com.zalrelio.objects;

import java.text.NumberFormat;
import java.util.Vector;

import no.lorlalor.graphs.GraphEdge;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.NodeModel;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RGen;
import no.lorlalor.stochutils.StochasticObject;
import no.lorlalor.stochutils.UncertGroupManager;
import no.lorlalor.stochutils.distrib.RandFormula;
import no.lorlalor.stochutils.exceptions.MissingValueException;

public class StochEdge extends GraphEdge implements StochasticObject
{
  private static final long serialVersionUID = -3074858844360233381L;

// Edge types:
  public static final int EMPTYEDGE = 0;
  /**
   * These codes are what edgeTypeIs tests for; updateVariationID only ever passes EMPTYEDGE or
   * DETERMINISTIC to setVariationID, so STOCHASTIC is never used as a variation ID.
   */
  public static final int DETERMINISTIC = 1;
  public static final int STOCHASTIC = 2;

// Keys used when firing property change events:
  public static final String ITS_UNCERT_GROUP = "itsUncertGroup";
  public static final String ITS_FORMULA = "itsFormula";
  public static final String USE_AS_FILTER = "useAsFilter";

// Attributes:
  private String itsUncertGroup; // The uncertainty group the formula belongs to
  private Formula itsFormula; // The formula that defines this edge
  /**
   * Always holds exactly one element, the input node at index 0, which setInput overwrites in
   * place.
   */
  private Vector itsInputs; // The formula's inputs (used in Monte Carlo sim)

// Attributes used in Monte Carlo simulation:
  private double itsValue; // The value of the edge
  /**
   * Stays 1 until saveSeed stores a seed drawn from RGen.
   */
  private long itsSeed; // The seed value used to randomize the calculation

//////////////////// Constructors ////////////////////

  public StochEdge( GraphModel graph,
                    NodeModel inputNode, NodeModel outputNode )
  {
    super( graph, inputNode, outputNode );
    itsUncertGroup = null;
    itsFormula = null;
    // The formula sees the source node as its only input; setInput depends on this slot existing.
    itsInputs = new Vector(1);
    itsInputs.addElement( inputNode );
    itsValue = 0.0;
    itsSeed = 1L;
  }

  /**
   * Group and formula are stored directly, so no property change event fires and the variation ID
   * is the one passed in, not one derived by updateVariationID.
   */
  public StochEdge( GraphModel graph,
                    NodeModel inputNode, NodeModel outputNode,
                    int inputIndex, int outputIndex,
                    int shape, int mode, int displacement, int variationID,
                    String uncertGroup, Formula formula )
  {
    super( graph, inputNode, outputNode, inputIndex, outputIndex,
                shape, mode, displacement, variationID );
    itsUncertGroup = uncertGroup;
    itsFormula = formula;
    itsInputs = new Vector(1);
    itsInputs.addElement( inputNode );
    itsValue = 0.0;
    itsSeed = 1L;
  }

  /**
   * Same as the previous constructor, with the hidden flag also passed to GraphEdge.
   */
  public StochEdge( GraphModel graph,
                    NodeModel inputNode, NodeModel outputNode,
                    int inputIndex, int outputIndex,
                    int shape, int mode,
                    int displacement, int variationID, boolean hidden,
                    String uncertGroup, Formula formula )
  {
    super( graph, inputNode, outputNode, inputIndex, outputIndex,
                shape, mode, displacement, variationID, hidden );
    itsUncertGroup = uncertGroup;
    itsFormula = formula;
    itsInputs = new Vector(1);
    itsInputs.addElement( inputNode );
    itsValue = 0.0;
    itsSeed = 1L;
  }

//////////////////// Shape ////////////////////


  public int getShape()
  {
    // Returns a fixed shape id whatever shape the constructor received.
    return 5;
  }

//////////////////// Moving edge ////////////////////

  public void moveEdge( NodeModel newInputNode, NodeModel newOutputNode )
  {
    // The check runs before super.moveEdge, while inputNode still holds the old node, so the
    // formula's input slot is replaced only when the input node really changes.
    if( inputNode != newInputNode )
      setInput( newInputNode );
    super.moveEdge( newInputNode, newOutputNode );
  }

  private void setInput( NodeModel inputNode )
  {
    // Index 0 always exists because every constructor adds the input node.
    itsInputs.setElementAt( inputNode, 0 );
  }

//////////////////// ULS ////////////////////

  public String getUncertGroupString()
  {
    // A null group is reported as the empty string.
    String uncertGroupStr = getUncertGroup();
    if( uncertGroupStr != null )
      return uncertGroupStr;
    return "";
  }

  private String getUncertGroup()
  {
    return itsUncertGroup;
  }

  public void setUncertGroupString( String uncertGroupStr )
  {
    // Null and "" both clear the group, so the field never holds an empty string: "" becomes null,
    // "A" stays "A".
    if( uncertGroupStr == null )
      setUncertGroup( null );
    else if( uncertGroupStr.length() > 0 )
      setUncertGroup( uncertGroupStr );
    else setUncertGroup( null );
  }

  private void setUncertGroup( String newUncertGroup )
  {
    // An event fires only on a real change: null to null fires nothing, null to "A" fires, "A" to
    // "A" fires nothing. The two null checks come first so equals is only called when both values
    // are non-null.
    String oldUncertGroup = itsUncertGroup;
    itsUncertGroup = newUncertGroup;
    if( newUncertGroup == null && oldUncertGroup == null )
      return;
    if( newUncertGroup == null && oldUncertGroup != null ||
        newUncertGroup != null && oldUncertGroup == null )
      fireUncertGroupChange( oldUncertGroup, newUncertGroup );
    else if( !newUncertGroup.equals( oldUncertGroup ) )
      fireUncertGroupChange( oldUncertGroup, newUncertGroup );
  }

  public void fireUncertGroupChange( String oldUncertGroup, String newUncertGroup )
  {
    if( hasPropertyListeners() )
      firePropertyChange( ITS_UNCERT_GROUP, oldUncertGroup, newUncertGroup );
  }

//////////////////// Formula ////////////////////

  public void setFormula( Formula newFormula )
  {
    // No equality check is made, so setting the same formula again still fires an event. The
    // variation ID is updated before the event so listeners see the new ID.
    Formula oldFormula = itsFormula;
    itsFormula = newFormula;
    updateVariationID();
    if( hasPropertyListeners() )
      firePropertyChange( ITS_FORMULA, oldFormula, newFormula );
  }

  public Formula getFormula()
  {
    return itsFormula;
  }

  public boolean formulaContainsString( String subStr )
  {
    // Matches against the formula's toString text; a null formula never matches.
    if( itsFormula == null )
      return false;
    String fStr = itsFormula.toString();
    if( fStr.indexOf( subStr ) != -1 )
      return true;
    return false;
  }

  public boolean uncertGroupContainsString( String subStr )
  {
    if( itsUncertGroup == null )
      return false;
    if( itsUncertGroup.indexOf( subStr ) != -1 )
      return true;
    return false;
  }

  /**
   * Classifies the edge: null formula gives EMPTYEDGE, a formula with zero stochastic sub-formulas
   * gives DETERMINISTIC, any other count gives STOCHASTIC. A formula with a count of 2 therefore
   * answers true only for STOCHASTIC.
   */
  public boolean edgeTypeIs( int edgeType )
  {
    if( itsFormula == null )
    {
      if( edgeType == EMPTYEDGE )
        return true;
      return false;
    }
    int stochCnt = itsFormula.getStochasticFormulaCount();
    if( stochCnt == 0 )
    {
      if( edgeType == DETERMINISTIC )
        return true;
      return false;
    }
    if( edgeType == STOCHASTIC )
      return true;
    return false;
  }

  protected void updateVariationID()
  {
    // Looks only at whether a formula is set; unlike edgeTypeIs it does not consult
    // getStochasticFormulaCount.
    if( itsFormula == null )
      setVariationID( EMPTYEDGE );
    else
      setVariationID( DETERMINISTIC );
  }

  public String getFormulaString()
  {
    // String concatenation uses the formula's toString.
    if( itsFormula != null )
      return itsFormula + "";
    else return "";
  }

//////////////////// StochasticObject ////////////////////

  public boolean DFSearchAllowed()
  {
    // Each visit by the search clears the previous value, including a missing-value marker, and
    // the edge always allows the search to continue.
    itsValue = 0.0;
    return true;
  }

  public Formula getCalcFormula()
  {
    return itsFormula;
  }

  public void prepareDetermCalc( UncertGroupManager ugm )
  {
    // The flag is static, so it applies to every RandFormula evaluated until it is set again.
    RandFormula.SET_USE_STOCH_VALUE( false );
  }

  public void prepareStochCalc( UncertGroupManager ugm )
  {
    // The manager decides from this edge's group, which is null when none is set.
    RandFormula.SET_USE_STOCH_VALUE( ugm.useStochasticValue( itsUncertGroup ) );
  }

  public void calcObjectValue()
  {
    try
    {
      // Without a formula the edge copies its input node's value. A MissingValueException from
      // that node is caught below, so missing values pass down the graph. An input node that is
      // not a StochasticObject raises a ClassCastException, which the generic catch wraps.
      if( itsFormula == null )
        itsValue = ((StochasticObject)inputNode).getObjectValue();
      else itsValue = itsFormula.getFormulaValue( itsInputs );
    }
    catch( MissingValueException exc )
    {
	  // The exact literal checked by hasMissingValue.
	  itsValue = -9999.9999; // Marks a missing value
    }
    catch( Exception exc )
    {
      // Any other failure is rethrown as a StochEdgeException naming this edge, with "Unknown
      // error!" when the original has no message.
      String message = exc.getMessage();
      if( message == null )
        message = "Unknown error!";
      throw new StochEdgeException( this, message );
    }
  }

  public boolean hasMissingValue()
  {
	// Exact equality works because the marker is always assigned from this same literal.
	if( itsValue == -9999.9999 )
      return true;
    return false;
  }

  public double getObjectValue()
  {
    // Turns the stored marker back into the exception that calcObjectValue caught.
    if( hasMissingValue() )
      throw new MissingValueException();
    return itsValue;
  }

  public double getX( int i )
  {
    return 0.0;
  }

  public String getFormattedValue()
  {
    if( hasMissingValue() )
      return "*";
    // Formats with the input node's NumberFormat, so the input node must be a StochNode.
    StochNode inputNode = (StochNode)getInputNode();
    NumberFormat nf = inputNode.getFormat();
    double val = getObjectValue();
    return nf.format( val );
  }

  public boolean storesObjectValues()
  {
    // Edges never keep values across simulation runs.
    return false;
  }

  public void saveSeed()
  {
    // restoreSeed sets the generator back to this stored seed.
    itsSeed = RGen.NEXT_RANDOM_SEED();
  }

  public void restoreSeed()
  {
    RGen.SET_RANDOM_SEED( itsSeed );
  }

////////////////////
}
