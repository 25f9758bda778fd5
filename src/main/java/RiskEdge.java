/*
 * Models a graph edge that may carry a formula and an uncertainty group, and computes a value from
 * its single input node during deterministic or stochastic calculation runs. A run calls
 * prepareDetermCalc or prepareStochCalc to set the static RandFormula flag, then calcObjectValue
 * evaluates the formula over itsInputs. getObjectValue returns that result, or, when there is no
 * formula, passes the input node's own value through. A result of -9999.9999 marks a missing
 * value, which hasMissingValue, getObjectValue and getFormattedValue each check. Changing the
 * group or the formula fires a property change event, but only when listeners exist.
 */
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
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingValueException;

public class RiskEdge
	extends
		GraphEdge
	implements
		StochasticObject
{
	private static final long serialVersionUID = 5563296725800721590L;

	/**
	 * Properties 
	 */
	public static final int EMPTYEDGE 		= 0;
	/**
	 * edgeTypeIs compares against these codes, and updateVariationID writes EMPTYEDGE or
	 * DETERMINISTIC as the variation ID.
	 */
	public static final int DETERMINISTIC 	= 1;
	public static final int STOCHASTIC		= 2;

	/**
	 * These names label the property change events and are also the external names RiskEdgeMap
	 * uses for the group and formula properties.
	 */
	public static final String ITS_UNCERT_GROUP = "Unc.group";
	public static final String ITS_FORMULA 		= "Formula";

    /**
     * Null means no group; setUncertGroupString stores an empty string as null too.
     */
    private String	 	itsUncertGroup;
    /**
     * Null makes the edge empty, and getObjectValue then passes the input node's value through.
     */
    private Formula  	itsFormula;

	/**
	 * Temporary variables
	 */
	private Vector 		itsInputs; // always have one input node
	/**
	 * This is the last computed value; -9999.9999 marks it missing, and DFSearchAllowed resets it
	 * to 0.0.
	 */
	private double 		itsValue;
	/**
	 * This holds the seed taken by saveSeed for restoreSeed to hand back to RGen.
	 */
	private long		itsSeed;


    public RiskEdge(GraphModel graph, NodeModel inputNode, NodeModel outputNode) {
    	super(graph, inputNode, outputNode);
	    itsUncertGroup = null;
	    itsFormula     = null;
	    // Element 0 is the input node, and this vector is what the formula is evaluated over;
	    // setInput replaces that element when the edge moves.
	    itsInputs = new Vector(1); // always have one input node
	    itsInputs.addElement(inputNode);
		itsValue = 0.0;
		itsSeed = 1;
    }

    public RiskEdge(
    	GraphModel   graph,
        NodeModel    inputNode,
        NodeModel    outputNode,
    	int          inputIndex,
        int          outputIndex,
    	int          shape,
        int          mode,
        int          displacement,
        int          variationID,
        String		 uncertGroup,
        Formula      formula)
    {
    	super(graph,inputNode,outputNode,inputIndex,outputIndex,shape,mode,displacement,variationID);
	    itsUncertGroup = uncertGroup;
	    itsFormula     = formula;
	    itsInputs = new Vector(1); // always have one input node
	    itsInputs.addElement(inputNode);
		itsValue = 0.0;
		itsSeed = 1;
    }

    public RiskEdge(
    	GraphModel   graph,
        NodeModel    inputNode,
        NodeModel    outputNode,
    	int          inputIndex,
        int          outputIndex,
    	int          shape,
        int          mode,
        int          displacement,
        int          variationID,
        boolean		 hidden,
        String		 uncertGroup,
        Formula      formula)
    {
    	super(graph,inputNode,outputNode,inputIndex,outputIndex,shape,mode,displacement,variationID,hidden);
	    itsUncertGroup = uncertGroup;
	    itsFormula     = formula;
	    itsInputs = new Vector(1); // always have one input node
	    itsInputs.addElement(inputNode);
		itsValue = 0.0;
		itsSeed = 1;
    }

    public int getShape() {
       // This returns 5 whatever shape was given to the constructor.
       return 5;
    }

    // Sets a new input (and a new output). Updates inputs as needed.
    public void moveEdge(NodeModel newInput, NodeModel newOutput)
    {
    	// Check if the input node is different and update inputs
    	if (inputNode != newInput) setInput(newInput);

    	// Let the superclass move the edge
    	super.moveEdge(newInput, newOutput);
    }

    private void setInput(NodeModel newInput) {
    	// moveEdge calls this before super.moveEdge, while inputNode still holds the old node, so
    	// the comparison there can detect a change.
    	itsInputs.setElementAt(newInput,0);
    }

	// -------------------- get and set methods ---------------------------

    public String getUncertGroupString() {

        String uncertGroup = getUncertGroup();

        if (uncertGroup != null) {
            return uncertGroup;
        }
        // A null group is shown as an empty string.
        return "";
    }

    private String getUncertGroup() {

        return itsUncertGroup;
    }

    public void setUncertGroupString(String newUncertGroup) {

        // Null and "" both become null, so switching between them never fires an event.
        if (newUncertGroup == null) {
            setUncertGroup(null);
        } else if (newUncertGroup.length() > 0) {
            setUncertGroup(newUncertGroup);
        } else {
            setUncertGroup(null);
        }
    }

    private void setUncertGroup(String newUncertGroup) {

        // The field is assigned before the checks, so it changes even when no event fires.
        String oldUncertGroup = itsUncertGroup;
        itsUncertGroup = newUncertGroup;

        // No change
        if (newUncertGroup == null && oldUncertGroup == null) {
            return;
        }

        // An event fires when exactly one side is null, or when both are non-null and unequal; for
        // example "A" to "A" fires nothing, while null to "A" fires.
        if ((newUncertGroup == null && oldUncertGroup != null) ||
            (newUncertGroup != null && oldUncertGroup == null)) {

            fireUncertGroupChange(oldUncertGroup, newUncertGroup);
        } else if (!newUncertGroup.equals(oldUncertGroup)){

            fireUncertGroupChange(oldUncertGroup, newUncertGroup);
        }
    }

    /**
     *   Creates a propertyChangeEvent for ITS_UNCERT_GROUP
     */
    public void fireUncertGroupChange(String oldUncertGroup, String newUncertGroup) {
        // No event is built when no one is listening.
        if (hasPropertyListeners()) {
            firePropertyChange(ITS_UNCERT_GROUP, oldUncertGroup, newUncertGroup);
        }
    }

	public void setFormula(Formula newFormula) {
	    Formula oldFormula = itsFormula;
	    itsFormula = newFormula;
		// The variation ID is updated before listeners hear of the new formula.
		updateVariationID();

	    if (hasPropertyListeners()) {
	        firePropertyChange(ITS_FORMULA, oldFormula, newFormula);
	    }
	}

	public Formula getFormula() {
	    return itsFormula;
	}

    public boolean formulaContainsString(String subStr) {

        if (itsFormula == null) return false;

        // This matches a substring of the formula's printed form, so for example "x" matches any
        // formula text containing an x.
        String fStr = itsFormula.toString();
        if (fStr.indexOf(subStr) != -1) return true;
		else return false;
    }

    /**
     *	Is used for searching.
     */
    public boolean uncertGroupContainsString(String subStr) {

        if (itsUncertGroup == null) return false;

        if (itsUncertGroup.indexOf(subStr) != -1) return true;
        else return false;
    }

    public boolean edgeTypeIs(int edgeType) {
		
    	if (itsFormula == null) {
			if (edgeType == EMPTYEDGE) {
				return true;
			} else {
				return false;
			}
    	} else {
    		// A formula with no stochastic sub-formulas counts as DETERMINISTIC; one or more
    		// counts as STOCHASTIC; a null formula counts as EMPTYEDGE.
    		int stochCnt = itsFormula.getStochasticFormulaCount();
    		
    		if (stochCnt == 0) {
    			if (edgeType == DETERMINISTIC) {
	            	return true;
    			} else {
	            	return false;
    			}
    		} else { // stochastic
    			if (edgeType == STOCHASTIC) {
	            	return true;
    			} else {
	            	return false;
    			}
    		}
    	}
    }
    
    protected void updateVariationID() {
		if (itsFormula == null) {
			setVariationID(EMPTYEDGE);
		} else {
			setVariationID(DETERMINISTIC);	
		}    	
    }
    
	public String getFormulaString() {
		// Concatenation uses the formula's toString.
		if (itsFormula != null) return "" + itsFormula;
		else return "";
	}


	// ----------------------- Computing methods ----------------------------
	
	public boolean DFSearchAllowed() {
	    
		// Clearing the value here removes any missing-value marker left by a previous run; the
		// search is always allowed.
		itsValue = 0.0;
	    
	    return true;
	}

    // ===================== Inherited from StochasticObject ============================
    
    public Formula getCalcFormula() {
    	
    	return itsFormula;
    }
   
    /**
     * Sets the static RandFormula flag to false, which affects every formula evaluated after this
     * call.
     */
    public void prepareDetermCalc(UncertGroupManager ugm) {
    	
    	// No Uncertainties here
		RandFormula.SET_USE_STOCH_VALUE(false);
    }
    
    public void prepareStochCalc(UncertGroupManager ugm) {
		// Asks the manager whether this edge's group, possibly null, should use stochastic values,
		// and stores the answer in the same static flag.
		RandFormula.SET_USE_STOCH_VALUE(ugm.useStochasticValue(getUncertGroup()));
    }
    
    public void calcObjectValue() {

        try {
            if (itsFormula != null) {
                // With a null formula, itsValue keeps its previous contents.
                itsValue = itsFormula.getFormulaValue(itsInputs);
            }
        } catch (MissingValueException mve) {
            // Missing input values are recorded as the missing marker rather than rethrown.
            itsValue = -9999.9999;
        } catch (FormulaException fe) {
         	// The simulation options decide whether a formula error aborts the run with a
         	// RiskEdgeException or just marks the value missing.
         	if (SimulationOptionDLOG.stopOnErrors()) {
		        String message = fe.getMessage();
		
	        	if (message == null) {
	        		message = "Unknown error!";
	        	}
	        	throw new RiskEdgeException(this, message);
        	} else {
        		itsValue = -9999.9999;
        	}
        } catch (Exception e) {
	        // Any other exception is always rethrown, with "Unknown error!" when it has no
	        // message.
	        String message = e.getMessage();
	
	        if (message == null) {
	        	message = "Unknown error!";
	        } 
	        throw new RiskEdgeException(this, message);
        }
	}
    
    /**
     * Uses exact equality with the marker, so a formula that really evaluates to -9999.9999 also
     * reads as missing.
     */
    public boolean hasMissingValue() {
        // -9999.9999 marks a missing value
        if (itsValue == -9999.9999) {
    		return true;
    	} else {
    		return false;
    	}	
    }
    
    public double getObjectValue() {
	   	if (hasMissingValue()) {

            // The check runs before the formula test, so a pass-through edge also throws if
            // itsValue holds the marker.
            throw new MissingValueException();
	    }
    	if (itsFormula == null) {
    	    // The input node must implement StochasticObject for this cast to succeed.
    	    return ((StochasticObject)inputNode).getObjectValue();
    	} else {
    	    return itsValue;
    	}
    }
    
    /**
     * An edge has no X-value; always returns 0.0.
     */
    public double getX(int i) {
    	return 0.0;
    }

	public String getFormattedValue(){
	    
		if(hasMissingValue()){
		    
	        // Missing values are shown as "*" instead of a number.
	        return "*";
		}
		RiskNode inputNode = (RiskNode)getInputNode();
	    // The number format is borrowed from the input node, which must be a RiskNode.
	    NumberFormat nf = inputNode.getFormat();
	    double val   = getObjectValue();
	    
	    return nf.format(val);
	}
	
	public boolean storesObjectValues() {
	    
		return false;
	}

	// ---------------------------------------------------------------------

	/**
	 *	Save and restore the seed that is used for the last calculation
	 */
	public void saveSeed() {
		// Records the next seed RGen will use, so restoreSeed can reseed RGen and a calculation
		// can be repeated from the same starting point.
		itsSeed = RGen.NEXT_RANDOM_SEED();
	}
	public void restoreSeed() {
      	RGen.SET_RANDOM_SEED(itsSeed);
	}
}
