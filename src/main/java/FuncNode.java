import java.awt.Point;

import no.lorlalor.collections.Settings;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.IconOwner;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.StochasticObject;
import no.lorlalor.stochutils.basicmath.XFormula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingValueException;

/**
 * This class represents a function node in a risk diagram
 * 
 */
public class FuncNode extends RiskNode
{
   /**
    * Fields itsFormula and itsX are read through ego in getX, getFormula, getFormulaString and
    * updateIconKey, so an alias node reports the values stored on the node it was created from.
    */
   private static final long     serialVersionUID   = 2144268664282891476L;
   public static final String ITS_FORMULA        = "Formula";
   public static final String ITS_X1             = "X1";
   public static final String ITS_X2             = "X2";
   public static final String ITS_X3             = "X3";
   public static final String ITS_X4             = "X4";
   public static final String ITS_X5             = "X5";
   public static final String ITS_X6             = "X6";
   private Formula            itsFormula;
   /**
    * Holds six parameters; getX and setX take 1-based indices 1..6 and map them to slots 0..5. May
    * be null; getX then returns 0.0 and setX allocates it.
    */
   private double[]           itsX;

   /**
    * Empty constructor.
    */
   public FuncNode()
   {
      itsFormula = null;
      itsTagKey = null;
      // Six slots, one for each of the ITS_X1..ITS_X6 parameters.
      itsX = new double[ 6 ];
   }

   /**
    * Constructor that specifies only the name.
    * @param name
    */
   public FuncNode( String name )
   {
      super( name );
      itsFormula = null;
      itsTagKey = null;
      itsX = new double[ 6 ];
   }

   /**
    * Constructor that specifies the name and the node position.
    * @param name
    * @param pos
    */
   public FuncNode( String name, Point pos )
   {
      // Unlike the two constructors above, this one leaves itsTagKey as set by the superclass.
      super( name, pos );
      itsFormula = null;
      itsX = new double[ 6 ];
   }

   /**
    * Constructor that specifies the name, the icon key and the node
    * position.
    * @param name
    * @param iconKey
    * @param pos
    */
   public FuncNode( String name, String iconKey, Point pos )
   {
      super( name, iconKey, pos );
      itsFormula = null;
      itsX = new double[ 6 ];
   }

   /**
    * Constructor that specifies a name, the node shape and color, the icon
    * key, and the node position.
    * @param name
    * @param shape
    * @param colorID
    * @param iconKey
    * @param pos
    */
   public FuncNode( String name, int shape, int colorID, String iconKey,
      Point pos )
   {
      super( name, shape, colorID, iconKey, pos );
      itsFormula = null;
      itsX = new double[ 6 ];
   }

   /**
    * Complete constructior with all possible settings.
    * @param name
    *           The node name
    * @param shape
    *           The node shape
    * @param colorID
    *           The node color
    * @param inputSize
    *           The number of input edges to create
    * @param outputSize
    *           The number of output edges to create
    * @param iconKey
    *           The node icon keyword
    * @param tagKey
    *           The risk modifier tag (may be null)
    * @param pos
    *           The node position
    * @param settings
    *           The collection of settings from the current risk model
    * @param graph
    *           The graph model that will contain this node
    * @param formatPattern
    *           The number format pattern
    * @param uncertGroup
    *           The uncertainty calibration group
    * @param info
    *           The node user information/comment
    * @param formula
    *           The calculation formula for this node
    */
   public FuncNode( String name, int shape, int colorID, int inputSize,
      int outputSize, String iconKey, String tagKey, Point pos,
      Settings settings, GraphModel graph, String unit,
      String formatPattern, boolean storeFlag, String uncertGroup, String info,
      Formula formula )
   {
      super( name, shape, colorID, inputSize, outputSize, iconKey, tagKey, pos,
         settings, graph, unit, formatPattern, storeFlag, uncertGroup, info );
      itsFormula = formula;
      itsX = new double[ 6 ];
   }

   /**
    * Initializing constructior with all necessary parameters.
    * @param name
    *           The node name
    * @param shape
    *           The node shape
    * @param colorID
    *           The node color
    * @param inputSize
    *           The number of input edges to create
    * @param outputSize
    *           The number of output edges to create
    * @param iconKey
    *           The node icon keyword
    * @param tagKey
    *           The risk modifier tag (may be null)
    * @param pos
    *           The node position
    * @param settings
    *           The collection of settings from the current risk model
    * @param graph
    *           The graph model that will contain this node
    * @param formatPattern
    *           The number format pattern
    * @param uncertGroup
    *           The uncertainty calibration group
    * @param info
    *           The node user information/comment
    * @param formula
    *           The calculation formula for this node
    * @param x
    *           The distribution parameter values (may be null)
    */
   public FuncNode( String name, int shape, int colorID, int inputSize,
      int outputSize, String iconKey, String tagKey, Point pos,
      Settings settings, GraphModel graph, String unit,
      String formatPattern, boolean storeFlag, String uncertGroup, String info,
      Formula formula, double[] x )
   {
      super( name, shape, colorID, inputSize, outputSize, iconKey, tagKey, pos,
         settings, graph, unit, formatPattern, storeFlag, uncertGroup, info );
      itsFormula = formula;
      // The given array is stored without a length check; getX and setX index it up to slot 5, so
      // a shorter array fails there, and null is accepted.
      itsX = x;
   }

   /**
    * For internal use only
    * 
    * @param ego
    */
   public FuncNode( IconOwner ego )
   {
      // Alias constructors leave itsX and itsFormula null, because reads go through ego and setX
      // and setFormula forward to ego.
      super( ego );
      itsFormula = null;
      itsX = null;
   }

   /**
    * For internal use only
    */
   public FuncNode( IconOwner ego, Point pos )
   {
      super( ego, pos );
      itsFormula = null;
      itsX = null;
   }

   /**
    * Increase the iconOwner constructor with node stored flag
    * @param ego
    * @param pos
    * @param graph
    * @param storeFlag
    */
   public FuncNode( IconOwner ego, int inputSize, int outputSize, Point pos,
      GraphModel graph, boolean storeFlag )
   {
      super( ego, inputSize, outputSize, pos, graph, storeFlag );
      itsFormula = null;
      itsX = null;
   }

   /**
    * Sets up a linking alias that is offset from the original position
    * @see IconOwner#createAlias()
    */
   @Override
	public IconOwner createAlias()
   {
      // Offset the alias 30 pixels right and down so it does not cover the source node, for
      // example (100, 40) gives (130, 70).
      Point aliasPos = new Point( itsPos.x + 30, itsPos.y + 30 );
      return new FuncNode( ego, aliasPos );
   }

   /**
    * @see IconOwner#getX(int)
    */
   @Override
	public double getX( int i )
   {
      // An index outside 1..6 and a null array both give 0.0 instead of throwing, so callers
      // cannot tell an unset value from a stored zero.
      if ( ( (FuncNode) ego ).itsX == null )
         return 0.0;
      else if ( i < 1 || i > 6 )
         return 0.0;
      else
         return ( (FuncNode) ego ).itsX[ i - 1 ];
   }

   /**
    * Sets the value of a specified parameter. If the X-parameter is changed the
    * change is reported to registered property change listeners.
    * 
    * @param i
    *           The parameter number
    * @param newX
    *           The new distribution parameter value
    */
   @Override
	public void setX( int i, double newX )
   {
      // An alias forwards the change to its source node, so both nodes see one set of values.
      if ( isAlias() )
      {
         ( (FuncNode) ego ).setX( i, newX );
      }
      else
      {
         // itsX is null for nodes built by the IconOwner constructors; allocate it on the first
         // write.
         if ( itsX == null )
            itsX = new double[ 6 ];
         // Out-of-range indices are ignored silently and fire no event.
         if ( i < 1 || i > 6 )
            return;
         double oldX = itsX[ i - 1 ];
         itsX[ i - 1 ] = newX;
         // The event name is the parameter key for index i, matching ITS_X1..ITS_X6, so listeners
         // are told which parameter changed.
         if ( hasPropertyListeners() )
            firePropertyChange( "X" + i, oldX, newX );
      }
   }

   /**
    * @see RiskNode#getFormula()
    */
   @Override
	public Formula getFormula()
   {
      return ( (FuncNode) ego).itsFormula;
   }


   /**
    * @see RiskNode#getFormulaString()
    */
   @Override
	public String getFormulaString()
   {
      Formula f = ( (FuncNode) ego).itsFormula;
      if ( f != null )
         return f.toString();
      else
         return "";
   }

   /**
    * @see RiskNode#setFormula(Formula)
    */
   @Override
	public void setFormula( Formula newFormula )
   {
      if ( isAlias() )
      {
         ( (FuncNode) ego ).setFormula( newFormula );
      }
      else
      {
         Formula oldFormula = itsFormula;
         itsFormula = newFormula;
         // The icon and shape depend on the formula, so refresh them before listeners are
         // notified.
         updateIconKey();
         if ( hasPropertyListeners() )
            firePropertyChange( ITS_FORMULA, oldFormula, newFormula );
      }
   }

   /**
    * Checks whether the formula text contains the given substring
    */
   @Override
	public boolean formulaContainsString( String subStr )
   {
      // An alias always reports false, so each formula is matched once, on its source node.
      if ( isAlias() )
         return false;

      if ( itsFormula == null )
         return false;
      String fStr = itsFormula.toString();
      if ( fStr.indexOf( subStr ) != -1 )
         return true;
      else
         return false;
   }

   /**
    * @see RiskNode#nodeTypeIs(int)
    */
   @Override
	public boolean nodeTypeIs( int nodeType )
   {
      // Type codes: 0 means no formula, 1 a formula with no stochastic part, 2 a formula with
      // stochastic parts. An alias matches none of them.
      if ( isAlias() )
         return false;

      if ( itsFormula == null )
      {
         if ( nodeType == 0 )
            return true;
         else
            return false;
      }
      else
      {
         int stochCnt = itsFormula.getStochasticFormulaCount();
         if ( stochCnt == 0 )
         {
            if ( nodeType == 1 )
               return true;
            else
               return false;
         }
         else
         {
            if ( nodeType == 2 )
               return true;
            else
               return false;
         }
      }
   }

   /**
    * @see RiskNode#updateIconKey()
    */
   @Override
	public void updateIconKey()
   {
      // Reads the source node's formula, so an alias gets the same icon as its source.
      Formula f = ( (FuncNode) ego ).itsFormula;
      String icnKey;
      if ( f != null )
      {
         int stochCnt = f.getStochasticFormulaCount();
         int inputCnt = f.getInpFormulaCount();
         int custCnt = f.getCustomFormulaCount();
         // Custom formulas take precedence; next, a formula with no input formulas is shown as
         // independent, and one input formula is shown by its name.
         if ( custCnt != 0 )
            icnKey = "UserIcon";
         else if ( inputCnt == 0 )
            icnKey = "IndpIcon";
         else if ( inputCnt == 1 )
         {
            Formula inpF = f.getFirstInpFormula();
            if ( inpF.getFormulaName().equals( "INPUTSUM" ) )
               icnKey = "PlusIcon";
            else if ( inpF.getFormulaName().equals( "INPUTPROD" ) )
               icnKey = "ProdIcon";
            else if ( inpF.getFormulaName().equals( "INPUTMAX" ) )
               icnKey = "MaxIcon";
            else if ( inpF.getFormulaName().equals( "INPUTMIN" ) )
               icnKey = "MinIcon";
            else if ( inpF.getFormulaName().equals( "INPUTMINUS" ) )
               icnKey = "MinusIcon";
            else if ( inpF.getFormulaName().equals( "INPUTDIFF" ) )
               icnKey = "DiffIcon";
            else if ( inpF.getFormulaName().equals( "INPUTINV" ) )
               icnKey = "InvIcon";
            else if ( inpF.getFormulaName().equals( "INPUTQUOT" ) )
               icnKey = "QuotIcon";
            else
               icnKey = "CustIcon";
         }
         else
            icnKey = "CustIcon";
         setIconKey( icnKey );
         // The double shape marks a formula with no stochastic part; a node with no formula is
         // also shown with it.
         setDoubleShape( stochCnt == 0 );
      }
      else
      {
         // A new, unspecified Function node
         setIconKey( "PlusIcon" );
         setDoubleShape( true );
      }
   }

   /**
    * @see RiskNode#getCalcFormula()
    */
   @Override
	public Formula getCalcFormula()
   {
      return itsFormula;
   }

   /**
    * @see RiskNode#calcObjectValue()
    */
   @Override
	public void calcObjectValue()
   {
      try
      {
         double aValue;
         // The node is registered with XFormula for the duration of the evaluation; the finally
         // block always clears it, including when an exception is thrown.
         XFormula.SET_SO( this );
         if ( itsFormula == null )
         {
            // A new, uninitialized node acts as a sum node
            int aNum = getInputEdgeCount();
            itsValue = 0.0;
            for ( int i = 0; i < aNum; i++ )
            {
               aValue = ( (StochasticObject) getInputEdgeAt( i ) ).getObjectValue();
               itsValue += aValue;
            }
         }
         else
         {
            itsValue = itsFormula.getFormulaValue( itsInputEdges );
         }
      }
      catch ( MissingValueException mve )
      {
         // A missing input value always produces the marker -9999.9999 rather than an error.
         itsValue = -9999.9999;
      }
      catch ( FormulaException fe )
      {
         // Formula errors either stop the run or yield the same marker, depending on the
         // simulation option.
         if ( SimulationOptionDLOG.stopOnErrors() )
         {
            String message = fe.getMessage();
            if ( message == null )
               message = "Unknown error!";
            throw new RiskNodeException( this, message );
         }
         else
            itsValue = -9999.9999;
      }
      catch ( Exception e )
      {
         // Any other failure is always reported as a RiskNodeException; a null message becomes
         // "Unknown error!".
         String message = e.getMessage();
         if ( message == null )
            message = "Unknown error!";
         throw new RiskNodeException( this, message );
      }
      finally
      {
         XFormula.RESET_SO();
      }
   }
}
