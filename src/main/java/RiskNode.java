import com.zalrelio.text.FormatUtils;

import java.awt.Point;
import java.text.NumberFormat;

import no.lorlalor.collections.Settings;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.GraphNode;
import no.lorlalor.graphs.IconOwner;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RGen;
import no.lorlalor.stochutils.StochasticObject;
import no.lorlalor.stochutils.UncertGroupManager;
import no.lorlalor.stochutils.distrib.RandFormula;
import no.lorlalor.stochutils.exceptions.MissingValueException;

/**
 * Abstract base for graph nodes that carry a unit, format pattern, uncertainty group, info text
 * and store flag. Alias nodes keep no copies of these; getters and setters always go through the
 * ego, so the ego's fields are the only ones that count.
 */
public abstract class RiskNode extends GraphNode implements StochasticObject {
	private static final long serialVersionUID = -5062459014763922703L;
	/**
	 * These names are the property keys passed to firePropertyChange, and they match the names
	 * registered in RiskNodeMap, so listeners can map them to property IDs.
	 */
	public static final String ITS_UNIT = "Unit"; // used for event propagation
	public static final String ITS_FORMAT_PATTERN = "Pattern"; // used for event propagation
	public static final String ITS_STORE_FLAG = "Store"; // used for event propagation
	public static final String ITS_UNCERT_GROUP = "Unc.group"; // used for event propagation
	public static final String ITS_INFO = "Info"; // used for event propagation
 
	/**
	  * Non aliases (configuration)
	  */
    protected String itsUnit = null;
    protected String itsFormatPattern;
    protected String itsUncertGroup = null;
 
	/**
	  * Non aliases (results)
	  */
    protected transient double itsValue = 0.0;
    /**
     * Transient, so neither value nor seed survives serialization; both start fresh after loading.
     */
    protected transient long itsSeed = 1L;
    protected boolean itsStoreFlag = true;
    protected String itsInfo = null;
 
	public static final int EMPTYNODE = 0;
	public static final int DETERMINISTIC = 1;
	public static final int STOCHASTIC = 2;
 
	public static final int DATANODE = 3;
 
	/**
	  * Add the regular shape offset to get the shape this RiskNode should have
	  */
	public static int getValidSingleShape(int shapeID) {
		if (shapeID>0) {
			// Wraps any positive ID into the range 1..8, e.g. 9 gives 1 and 10 gives 2.
			return ((shapeID-1) % 8)+1;
		} else {
			return 1; // Default single shape ID (zero is invalid)
		}
	}
	/**
	  * Add the double shape offset to get the shape this RiskNode should have
	  */
	public static int getValidDoubleShape(int shapeID) {
		if (shapeID>0) {
			// Same wrap as the single shape, shifted to 1001..1008, e.g. 9 gives 1001.
			return ((shapeID-1) % 8)+1001;
		} else {
			return 1001; // Default double shape ID (zero is invalid)
		}
	}
	/**
	  * Translates between colorIDs of different kinds of nodes. Notice that an invalid ID (zero or below) is 'zero'
	  */
	public static int getValidColorID(int colorID) {
		if (colorID>0) {
			// Result ranges 0..8, so a positive multiple of 9 also maps to 0, the same as an
			// invalid ID.
			return colorID%9;
		} else {
			return 0;
		}
	}
 
    public RiskNode() {
    	super();
        itsFormatPattern = FormatUtils.getDefaultPattern();
    }
    public RiskNode(String name) {
        super(name);
        itsFormatPattern = FormatUtils.getDefaultPattern();
    }
    public RiskNode(String name, java.awt.Point pos) {
        super(name,pos);
        itsFormatPattern = FormatUtils.getDefaultPattern();
    }
    public RiskNode(String name, String iconKey, java.awt.Point pos) {
        super(name,iconKey,pos);
        itsFormatPattern = FormatUtils.getDefaultPattern();
    }
    /**
      * Creates a new RiskNode of given shape and color, initialized with given
      * name, iconKey and initial position.
      */
    public RiskNode(String name, int shape, int colorID, String iconKey, java.awt.Point pos) {
        super(name,shape,colorID,iconKey,pos);
        itsFormatPattern = FormatUtils.getDefaultPattern();
    }
	/**
	  * Constructor that passes on all low level settings.
	  * The variation ID is 0 when results are stored, 1 otherwise.
	  */
    public RiskNode(String name, int shape, int colorID, int inputSize, int outputSize, String iconKey, String tagKey,
                                 java.awt.Point pos,Settings settings, GraphModel graph,
                                 String unit, String formatPattern, boolean storeFlag, String uncertGroup, String info) {
        // Variation ID follows the store flag: 0 when results are stored, 1 otherwise.
        // setStoreFlag keeps the same mapping.
        super(name, shape, colorID, storeFlag?0:1, inputSize, outputSize,
                                                                              iconKey, tagKey, pos, settings, graph);
                itsUnit = unit;
                if (formatPattern==null) {
                    itsFormatPattern = FormatUtils.getDefaultPattern();
                } else { // may be an empty string
                    itsFormatPattern = formatPattern;
                }
                itsStoreFlag = storeFlag;
                itsUncertGroup = uncertGroup;
                itsInfo = info;
        }

    public RiskNode(IconOwner ego) {
    	super(ego);
    	// Nodes built from an ego leave the pattern null because all reads go through the ego;
    	// getFormatPattern falls back to the default when it meets null.
    	itsFormatPattern=null;
    }

    public RiskNode(IconOwner ego, java.awt.Point pos) {
        super(ego,pos);
        itsFormatPattern=null;
    }

    public RiskNode(IconOwner ego, int inputSize, int outputSize,
                        Point pos,GraphModel graph,boolean storeFlag) {
        super(ego, storeFlag
        	?	0
        	:	1,
                inputSize, outputSize,
                                pos, graph);
        itsFormatPattern=null;
        itsStoreFlag = storeFlag;
    }

	/**
	  * Gets string for this RiskNode, or the empty string if unit is null
	  */
    public String getUnitString() {
    	String unitStr = getUnit();
    	if (unitStr!=null) {
            return unitStr;
        } else {
            return "";
        }
    }
    private String getUnit() {
    	// Fails with a ClassCastException if the ego is not a RiskNode.
    	return ((RiskNode)ego).itsUnit;
    }
    /**
      * Note that we don't create an undo function for this one.
      */
    public void setUnitString(String unitStr) {
    	// Null and empty strings are both stored as null, so "no unit" has one representation.
    	if (unitStr==null) {
    		setUnit(null);
    	} else {
    		if (unitStr.length()>0) {
    			setUnit(unitStr);
    		} else {
    			setUnit(null);
    		}
    	}
    }
    private void setUnit(String newUnit) {
    	// Aliases forward to their ego, so the value is only ever stored on the ego.
    	if (isAlias()) {
    		((RiskNode)ego).setUnit(newUnit);
    	} else {
    		// notice that we don't decend here -- only the ego comes in now
	    	String oldUnit = itsUnit;
	        itsUnit = newUnit;
    		// Fires only when the value really changes; null-to-null and equal strings are silent.
    		if (newUnit==null&&oldUnit==null) {
    		} else if (newUnit==null&&oldUnit!=null||newUnit!=null&&oldUnit==null) {
	    		fireUnitChange(oldUnit, newUnit);
	    	} else if (!newUnit.equals(oldUnit)) {
    			fireUnitChange(oldUnit,newUnit);
    		}
    	}
    }
    public void fireUnitChange(String oldUnit, String newUnit) {
    	if (hasPropertyListeners()) {
    		firePropertyChange(ITS_UNIT, oldUnit, newUnit);
		}
		// The ego passes the event on to each alias, so listeners on any alias see it. Aliases do
		// not pass it on further.
		if (isEgo()) {
			int aliasCount = getAliasCount();
			for (int i=0; i<aliasCount; i++) {
				((RiskNode)getAliasAt(i)).fireUnitChange(oldUnit, newUnit);
			}
		}
    }

	/**
	  * Gets string for this RiskNode, or the empty string if uncertGroup is null
	  */
    public String getUncertGroupString() {
    	String uncertGroupStr = getUncertGroup();
    	if (uncertGroupStr!=null) {
            return uncertGroupStr;
        } else {
            return "";
        }
    }
    private String getUncertGroup() {
    	return ((RiskNode)ego).itsUncertGroup;
    }
    /**
      * Note that we don't create an undo function for this one.
      */
    public void setUncertGroupString(String uncertGroupStr) {
    	// Same null/empty rule as the unit: both become null.
    	if (uncertGroupStr==null) {
    		setUncertGroup(null);
    	} else {
    		if (uncertGroupStr.length()>0) {
    			setUncertGroup(uncertGroupStr);
    		} else {
    			setUncertGroup(null);
    		}
    	}
    }
    private void setUncertGroup(String newUncertGroup) {
    	if (isAlias()) {
    		((RiskNode)ego).setUncertGroup(newUncertGroup);
    	} else {
    		// notice that we don't decend here -- only the ego comes in now
	    	String oldUncertGroup = itsUncertGroup;
	        itsUncertGroup = newUncertGroup;
    		// Same change detection as setUnit.
    		if (newUncertGroup==null&&oldUncertGroup==null) {
    		} else if (newUncertGroup==null&&oldUncertGroup!=null||newUncertGroup!=null&&oldUncertGroup==null) {
	    		fireUncertGroupChange(oldUncertGroup, newUncertGroup);
	    	} else if (!newUncertGroup.equals(oldUncertGroup)) {
    			fireUncertGroupChange(oldUncertGroup,newUncertGroup);
    		}
    	}
    }
    public void fireUncertGroupChange(String oldUncertGroup, String newUncertGroup) {
    	if (hasPropertyListeners()) {
    		firePropertyChange(ITS_UNCERT_GROUP, oldUncertGroup, newUncertGroup);
		}
		if (isEgo()) {
			int aliasCount = getAliasCount();
			for (int i=0; i<aliasCount; i++) {
				((RiskNode)getAliasAt(i)).fireUncertGroupChange(oldUncertGroup, newUncertGroup);
			}
		}
    }

	/**
	  * This is the distribution x value
	  */
    @Override
    public double getX(int i) {
    	// No distribution x values here; subclasses that have them override this.
    	return 0;
    }
    public void setX(int i, double newX) {

    }
	/**
	  * Returns null; nodes without a formula have none to give.
	  */
    public Formula getFormula() {
        return null;
    }
    public String getFormulaString() {
        return "";
    }
    public void setFormula(Formula newFormula) {

    }
	/**
	  * Always false, since this RiskNode has no formula.
	  */
    public boolean formulaContainsString(String subStr) {
    	return false;
    }
    public boolean unitContainsString(String subStr) {
    	// Only the ego answers true, so a search over all nodes finds each shared unit once.
    	if (isAlias()) {
    		return false;
    	} else {
	    	if (itsUnit==null) {
	    		return false;
	    	} else {
	    		// Throws a NullPointerException when subStr is null.
	    		if (itsUnit.indexOf(subStr)!=-1) {
					return true;
				} else {
	    			return false;
				}
	    	}
    	}
    }
    public boolean uncertGroupContainsString(String subStr) {
    	if (isAlias()) {
    		return false;
    	} else {
	    	if (itsUncertGroup==null) {
	    		return false;
	    	} else {
	    		if (itsUncertGroup.indexOf(subStr)!=-1) {
					return true;
				} else {
	    			return false;
				}
	    	}
    	}
    }
    public boolean infoContainsString(String subStr) {
    	if (isAlias()) {
    		return false;
    	} else {
	    	if (itsInfo==null) {
	    		return false;
	    	} else {
	    		if (itsInfo.indexOf(subStr)!=-1) {
					return true;
				} else {
	    			return false;
				}
	    	}
    	}
    }

    public boolean nodeTypeIs(int nodeType) {
	return false;
    }

    public void setWeight(double newWeight) {

    }
    public double getWeight() {
    	return 1.0;
    }

    public NumberFormat getFormat() {
    	return FormatUtils.getValidFormat(((RiskNode)ego).itsFormatPattern);
    }
    public String getFormatPattern() {
    	String fp = ((RiskNode)ego).itsFormatPattern;
		if (fp!=null) {
            return fp;
        } else {
        	return FormatUtils.getDefaultPattern();
        }
    }
    public void setFormatPattern(String newPattern) {
    	if (isAlias()) {
			((RiskNode)ego).setFormatPattern(newPattern);
		} else {
		    if (newPattern==null) {
		    	throw new IllegalArgumentException("Format pattern can't be null");
			}
			// getFormatPattern reads the ego, which here is this node; it gives the default
			// pattern when none is set.
			String oldPattern = getFormatPattern();
			// invalid patterns are ignored, but the change is still announced
			if (FormatUtils.isValidPattern(newPattern)) {
				itsFormatPattern = newPattern;
			}
			if (hasPropertyListeners()) {
				// Listeners get the requested pattern even when it was rejected, so newValue may
				// differ from the stored value.
				firePropertyChange(ITS_FORMAT_PATTERN, oldPattern, newPattern);
			}
    	}
    }

    public Boolean getStoreResults() {
    	return new Boolean(itsStoreFlag);
    }
    public boolean getStoreFlag() {
    	return itsStoreFlag;
    }
    public void setStoreResults(Boolean storeFlag) {
    	setStoreFlag(storeFlag);
    }
    /**
     * Unlike the other setters, this one has no alias forwarding, so each node keeps its own flag.
     */
    public void setStoreFlag(boolean newStoreFlag) {
		boolean oldStoreFlag = itsStoreFlag;
      	itsStoreFlag = newStoreFlag;
      	if (hasPropertyListeners()) {
			firePropertyChange(ITS_STORE_FLAG, oldStoreFlag, newStoreFlag);
		}
		if (newStoreFlag) {
			// Must keep the same variation mapping as the full constructor: 0 means stored, 1
			// means not stored.
			setVariationID(0);
		} else {
			setVariationID(1);
		}
    }

	/**
	  * Gets string for this RiskNode, or the empty string if info is null
	  */
    public String getInfoString() {
    	String infoStr = getInfo();
    	if (infoStr!=null) {
            return infoStr;
        } else {
            return "";
        }
    }
    private String getInfo() {
    	return ((RiskNode)ego).itsInfo;
    }
    /**
      * Note that we don't create an undo function for this one.
      */
    public void setInfoString(String infoStr) {
    	if (infoStr==null) {
    		setInfo(null);
    	} else {
    		if (infoStr.length()>0) {
    			setInfo(infoStr);
    		} else {
    			setInfo(null);
    		}
    	}
    }
    private void setInfo(String newInfo) {
    	if (isAlias()) {
    		((RiskNode)ego).setInfo(newInfo);
    	} else {
    		// notice that we don't decend here -- only the ego comes in now
	    	String oldInfo = itsInfo;
	        itsInfo = newInfo;
    		if (newInfo==null&&oldInfo==null) {
    		} else if (newInfo==null&&oldInfo!=null||newInfo!=null&&oldInfo==null) {
	    		// Setting or clearing info also switches the note tag. A change between two
	    		// non-null texts keeps the tag as it is.
	    		fireInfoChange(oldInfo, newInfo);
                if (newInfo!=null) {
                    setTagKey("NoteTag");
                } else {
                    setTagKey(null);
                }
	    	} else if (!newInfo.equals(oldInfo)) {
    			fireInfoChange(oldInfo,newInfo);
    		}
    	}
    }
    protected void fireInfoChange(String oldInfo, String newInfo) {
    	if (hasPropertyListeners()) {
    		firePropertyChange(ITS_INFO, oldInfo, newInfo);
		}
		if (isEgo()) {
			int aliasCount = getAliasCount();
			for (int i=0; i<aliasCount; i++) {
				((RiskNode)getAliasAt(i)).fireInfoChange(oldInfo, newInfo);
			}
		}
    }

    //--- GraphNode interaction ---------------------------------------------

	/**
	  * Returns the shape, or the default shape when none is set.
	  */
    @Override
    public int getShape() {
    	int shape = super.getShape();

	    // Zero or negative shapes read as shape 1.
	    return shape>0
	    	?	shape
	    	:	1; // the default ID (zero is invalid)
    }

    protected void updateIconKey() {

    }

    @Override
    public boolean DFSearchAllowed() {
    	// Clears the value on each depth-first visit, so a node never keeps a stale result between
    	// runs.
    	itsValue = 0;
    		return true;
    }

    @Override
    public Formula getCalcFormula() {
    return null;
    }

	// -9999.9999 marks a missing value
	protected boolean isMissingValue(double d) {
		// Exact equality with the sentinel; any computed value that is off by rounding does not
		// count as missing.
		if (d==-9999.9999) {
			return true;
		} else {
			return false;
		}
	}
    @Override
    public boolean hasMissingValue() {
	    	// Checks the ego's value, so all aliases share the missing state.
	    	if (((RiskNode)ego).itsValue==-9999.9999) {
		    return true;
	        } else {
	    	    return false;
	        }
    }
    @Override
    public double getObjectValue() {
        if (hasMissingValue()) {
            throw new MissingValueException();
        } else {
	        return ((RiskNode)ego).itsValue;
        }
    }
    public String getFormattedValue() {
    	if (hasMissingValue()) {
    		// Missing values show as "*" instead of a number, so getObjectValue's exception never
    		// reaches the display.
    		return "*";
    	} else {
	    	NumberFormat nf = getFormat();
	        double val;
	        try {
	            val = getObjectValue();
	        } catch (MissingValueException e) {
	            return "*";	// a regenerating data node drew a missing value
	        }
	        return nf.format(val);
	    }
    }
	@Override
	public boolean storesObjectValues() {
		return itsStoreFlag;
	}

   	@Override
   	public void prepareDetermCalc(UncertGroupManager ugm) {
   			// Deterministic calculation never uses stochastic values
  		RandFormula.SET_USE_STOCH_VALUE(false);
  	}
   	@Override
   	public void prepareStochCalc(UncertGroupManager ugm) {
   			// The uncertainty group is read from the ego. Whether stochastic values are used is a
   			// static switch in RandFormula, so it must be set right before each node is
   			// calculated.
   			RandFormula.SET_USE_STOCH_VALUE(ugm.useStochasticValue(getUncertGroup()));
	 }
    @Override
    public void saveSeed() {
    	// Keeps the seed taken now so that restoreSeed can replay the same random sequence for
    	// this node.
    	itsSeed = RGen.NEXT_RANDOM_SEED();
    }

    @Override
    public void restoreSeed() {
    	RGen.SET_RANDOM_SEED(itsSeed);
    }
}
