/*
 * Wraps one result object of any of several kinds in a graph node and lets it act as a reliability
 * component. The constructors that take data classify it once into dataType, and may copy its name
 * and format patterns into the node. Later methods switch on dataType or use instanceof to pick a
 * reading. Nodes built from an IconOwner carry no data of their own; most reads cast ego to
 * DataNode, and several writes forward to it when isAlias() holds. Monte Carlo state compares a
 * reliability figure against a random draw.
 */
package com.zalrelio.relutils;

import com.zalrelio.text.FormatUtils;

import java.awt.Point;
import java.text.NumberFormat;

import no.lorlalor.graphs.GraphNode;
import no.lorlalor.graphs.IconOwner;
import no.lorlalor.simutils.SimEventQueue;

public class DataNode extends GraphNode implements AvailComponent, RelComponent {

	private static final long serialVersionUID = 222904864837552545L;
	
	// Type constants
	public final static int UNKNOWN_DATA_TYPE   = -1;
	public final static int NULL_DATA_TYPE      =  0;
	public final static int DOUBLE              =  1;
	public final static int REL_POINT_ESTIMATE  =  2;
	public final static int CONV_CURVE          =  3;
	public final static int REL_CURVE           =  4;
	public final static int TIME_CURVE          =  5;
	public final static int REL_SET_COLLECTION  =  6;
	public final static int TIME_CURVE_2D		=  7;
	public final static int VECTOR_TIME_CURVE   =  8;
	public final static int SCATTER_PLOT        =  9;

	// Attributes
	private Object data = null;
	/**
	 * Set only by initializeDataTypeAndName, which runs in the constructors that take data.
	 */
	private int dataType = UNKNOWN_DATA_TYPE;
	private String xFormatPattern = null;
	private String yFormatPattern = null;

    /**
     * Transient fields are left out of Java serialization; randValue holds the last random draw
     * and state the last result of updateState.
     */
    private transient int index;
	private transient double randValue = 0.0;
	private transient boolean state = true;

	// Creation
	public DataNode(Object pData) {
		// Starts with a placeholder name, which initializeDataTypeAndName replaces with the data
		// object's own name for named types; null and Double data keep it.
		super("New Node", 1 , 0, "DataIcon", new Point());
		this.data = pData;
		initializeDataTypeAndName();
	}

	public DataNode(String pName, Object pData) {
		super(pName, 1 , 0, "DataIcon", new Point());
		this.data = pData;
		initializeDataTypeAndName();
	}

	public DataNode(String pName, Point pPoint, Object pData) {
		super(pName, 1, 0, "DataIcon", pPoint);
		this.data = pData;
		initializeDataTypeAndName();
	}

	// Shallow Instantiation
	public DataNode(String itsName, int shape, int colorID, String iconKey, Point itsPos, Object pData) {
		super(itsName, shape, colorID, iconKey, itsPos);
		this.data = pData;
		initializeDataTypeAndName();
	}

	// Alias Instantiation
	public DataNode(IconOwner boss) {
		// Alias constructors leave data null and dataType UNKNOWN_DATA_TYPE on this node, so
		// readers must go through ego.
		super(boss);
	}

	public DataNode(IconOwner boss, Point itsPos) {
		super(boss,itsPos);
	}

	public void resetCurveSize() {
		// The checks test each interface in turn, so an object implementing several gets only the
		// first matching call; Double, RelPointEstimate and RelSetCollection data are left alone.
		if (data instanceof Curve) {
			((Curve) data).resetCurveSize();
		} else if (data instanceof Curve2d) {
			((Curve2d) data).resetCurveSize();
		} else if (data instanceof VectorCurve) {
			((VectorCurve) data).resetCurveSize();
		} else if (data instanceof ScatterPlot) {
			((ScatterPlot) data).resetCurveSize();
		}
	}

	@Override
	public void setName(String name) {
		super.setName(name);
		// An alias renames only itself; a node holding data also renames the data object so both
		// show the same name.
		if (isAlias()) return;

		switch(dataType) {
		case REL_POINT_ESTIMATE:
			((RelPointEstimate)data).setName(name);
			break;
        // These three types share the Curve cast, so each data object must implement Curve or the
        // cast throws ClassCastException.
        case TIME_CURVE:
		case CONV_CURVE:
		case REL_CURVE:
			((Curve)data).setName(name);
			break;
		case REL_SET_COLLECTION:
			((RelSetCollection)data).setName(name);
			break;
		case TIME_CURVE_2D:
			((Curve2d)data).setName(name);
			break;
		case VECTOR_TIME_CURVE:
			((VectorCurve)data).setName(name);
			break;
		case SCATTER_PLOT:
			((ScatterPlot)data).setName(name);
			break;
		default:
			break;
		}
	}

	/**
	 * The first matching branch wins, so the chain's order decides the type when an object matches
	 * more than one; ConvCurve is tested before RelCurve and TimeCurve. Patterns are copied once,
	 * so later changes to the data object's patterns do not reach the node.
	 */
	private void initializeDataTypeAndName() {
		if (data==null) {
			dataType = NULL_DATA_TYPE;
		} else if (data instanceof Double) {
			dataType = DOUBLE;
		} else if (data instanceof RelPointEstimate) {
			dataType = REL_POINT_ESTIMATE;
			itsName = new String(((RelPointEstimate)data).getName());
		} else if (data instanceof ConvCurve) {
			dataType = CONV_CURVE;
			itsName = new String((((Curve)data)).getName());
			xFormatPattern = new String( ((Curve)data).getXFormatPattern() );
			yFormatPattern = new String( ((Curve)data).getYFormatPattern() );
		} else if (data instanceof RelCurve) {
			dataType = REL_CURVE;
			itsName = new String((((Curve)data)).getName());
			xFormatPattern = new String( ((Curve)data).getXFormatPattern() );
			yFormatPattern = new String( ((Curve)data).getYFormatPattern() );
		} else if (data instanceof TimeCurve) {
			dataType = TIME_CURVE;
			itsName = new String((((Curve)data)).getName());
			xFormatPattern = new String( ((Curve)data).getXFormatPattern() );
			yFormatPattern = new String( ((Curve)data).getYFormatPattern() );
		} else if (data instanceof TimeCurve2d) {
			dataType = TIME_CURVE_2D;
			itsName = new String(((Curve2d)data).getName());
			xFormatPattern = new String( ((Curve2d)data).getXFormatPattern() );
			yFormatPattern = new String( ((Curve2d)data).getYFormatPattern() );
		} else if (data instanceof VectorTimeCurve) {
			dataType = VECTOR_TIME_CURVE;
			itsName = new String(((VectorCurve)data).getName());
			xFormatPattern = new String( ((VectorCurve)data).getXFormatPattern() );
			yFormatPattern = new String( ((VectorCurve)data).getYFormatPattern() );
		} else if (data instanceof ScatterPlot) {
			dataType = SCATTER_PLOT;
			itsName = new String(((ScatterPlot)data).getName());
			xFormatPattern = new String( ((ScatterPlot)data).getXFormatPattern() );
			yFormatPattern = new String( ((ScatterPlot)data).getYFormatPattern() );
		} else if (data instanceof RelSetCollection) {
			dataType = REL_SET_COLLECTION;
			itsName = new String(((RelSetCollection)data).getName());
		} else {
			dataType = UNKNOWN_DATA_TYPE;
		}
	}

	public NumberFormat getXFormat() {
		// Reads the pattern stored on ego, so an alias shows the owner's format; a null pattern
		// falls back to the default from FormatUtils.
		String pattern = ((DataNode)ego).xFormatPattern;

		if (pattern!=null) return FormatUtils.getValidFormat(pattern);
		else return FormatUtils.getDefaultFormat();
	}

	public String getXFormatPattern() {
		String pattern = ((DataNode)ego).xFormatPattern;

		if (pattern!=null) return pattern;
		else return FormatUtils.getDefaultPattern();
	}

	public void setXFormatPattern(String newPattern) {
		// Aliases send the write to ego. Null is stored as given and makes the getters fall back
		// to the default, and the data object's own pattern is not updated.
		if (isAlias()) ((DataNode)ego).setXFormatPattern(newPattern);
		else this.xFormatPattern = newPattern;
	}

	public NumberFormat getYFormat() {
		String pattern = ((DataNode)ego).yFormatPattern;

		if (pattern!=null) return FormatUtils.getValidFormat(pattern);
		else return FormatUtils.getDefaultFormat();
	}

	public String getYFormatPattern() {
		String pattern = ((DataNode)ego).yFormatPattern;

		if (pattern!=null) return pattern;
		else return FormatUtils.getDefaultPattern();
	}

	public void setYFormatPattern(String newPattern) {
		if (isAlias()) ((DataNode)ego).setYFormatPattern(newPattern);
		else this.yFormatPattern = newPattern;
	}

	@Override
	public void setIndex(int pIndex) {
		this.index = pIndex;
	}

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public void deleteMark() {
		this.setMark(null);
	}

	// Public methods
	@Override
	public boolean isMarked() {
		// Marked means any non-null mark, as set through setMark; deleteMark clears it.
		if (getMark() != null) return true;
		else return false;
	}

	protected int getDataType() {
		return ((DataNode)ego).dataType;
	}

	public boolean containsDouble() {
		// The contains checks compare ego's dataType, so for an alias they report the owner's type
		// even though the alias's own data is null.
		if (((DataNode)ego).dataType == DOUBLE) {
			return true;
		} else {
			return false;
		}
	}

	public boolean containsRelPointEstimate() {
		if (((DataNode)ego).dataType == REL_POINT_ESTIMATE) {
			return true;
		} else {
			return false;
		}
	}

	public boolean containsConvCurve() {
		if (((DataNode)ego).dataType == CONV_CURVE) {
			return true;
		} else {
			return false;
		}
	}

	public boolean containsRelCurve() {
		if (((DataNode)ego).dataType == REL_CURVE) {
			return true;
		} else {
			return false;
		}
	}

	public boolean containsTimeCurve() {
		if (((DataNode)ego).dataType == TIME_CURVE) {
			return true;
		} else {
			return false;
		}
	}

	public boolean containsTimeCurve2d() {
		if (((DataNode)ego).dataType == TIME_CURVE_2D) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean containsVectorTimeCurve() {
		if (((DataNode)ego).dataType == VECTOR_TIME_CURVE) {
			return true;
		} else {
			return false;
		}
	}

	public boolean containsScatterPlot() {
		if (((DataNode)ego).dataType == SCATTER_PLOT) {
			return true;			
		} else {
			return false;
		}
	}
	
	public boolean containsRelSetCollection() {
		if (((DataNode)ego).dataType == REL_SET_COLLECTION) {
			return true;
		} else {
			return false;
		}
	}

	public Object getData() {
		return ((DataNode)ego).data;
	}

	public String getDataString() {

		// Forwarded for aliases; otherwise the instanceof order below decides which toString runs,
		// and the Curve branch catches ConvCurve before the later checks.
		if (isAlias()) return ((DataNode)ego).getDataString();

		if (data==null) {
			return "No results to display";
		} else if (data instanceof Double) {
			return ((Double) data).toString();
		} else	if (data instanceof RelPointEstimate) {
				return ((RelPointEstimate) data).toString();
		} else if (data instanceof Curve) {
				return ((Curve) data).toString();
		} else if (data instanceof Curve2d) {
				return ((Curve2d) data).toString();
		} else if (data instanceof VectorCurve) {
			    return ((VectorCurve) data).toString();
		} else if (data instanceof ScatterPlot) {
			    return ((ScatterPlot) data).toString();
		} else if (data instanceof RelSetCollection) {
				return ((RelSetCollection) data).toString();
		} else {
			return "Unknown data type";
		}
	}
	
	public void updateIcon() {

		// Unlike most methods this reads the node's own data, so on an alias, whose data is null,
		// it sets DataIcon. Double and RelPointEstimate share one icon, and RelSetCollection falls
		// through to DataIcon.
		setDoubleShape(false);
		
		if (data==null) {
			setIconKey("DataIcon");
		} else if (data instanceof Double) {
			setIconKey("RelEstIcon");
		} else if (data instanceof RelPointEstimate) {
			 setIconKey("RelEstIcon");
        } else if (data instanceof ConvCurve) {
			 setIconKey("ConvCurveIcon");
        } else if (data instanceof RelCurve) {  
			 setIconKey("RelCurveIcon");
        } else if (data instanceof TimeCurve) { 
			 setIconKey("TimeCurveIcon");
        } else if (data instanceof TimeCurve2d) { 
			 setIconKey("TimeCurve2dIcon");
        } else if (data instanceof VectorTimeCurve) { 
			 setIconKey("VectorTimeCurveIcon");
		} else if (data instanceof ScatterPlot) {
   			 setIconKey("ScatterIcon");
        } else {
			setIconKey("DataIcon");
		}
	}

  //Alias support
	@Override
	public IconOwner createAlias() {
		// The alias points at ego and sits 30 units right of and below this node's position.
		Point aliasPos = new Point(itsPos.x+30, itsPos.y+30);
		return new DataNode(ego,aliasPos);
	}

	// State depending interface methods
	@Override	
	public int getStateType() {
		return 0;
	}
	
    @Override	
	public double getReliability() {

		if (isAlias()) return ((DataNode)ego).getReliability();

		// Each kind is reduced to one figure. Curves give their value at 100%, which for ConvCurve
		// is the last stored value, RelCurve is asked at 0.5, and scatter plots and other types
		// give a fixed 0.5.
		switch(dataType) {
		case DOUBLE:
			return (double)((Double)data);
		case REL_POINT_ESTIMATE:
			return ((RelPointEstimate)data).getReliability();
		case CONV_CURVE:
			return ((Curve)data).getPercCurveValue(100.0);
        case REL_CURVE:
            return ((RelCurve)data).getReliability(0.5);
		case TIME_CURVE:
			return ((Curve)data).getPercCurveValue(100.0);
		case TIME_CURVE_2D:
			return ((Curve2d)data).getPercCurveValue(0, 100.0);	
		case VECTOR_TIME_CURVE:
			return ((VectorCurve)data).getPercCurveValue(0, 100.0);
		case SCATTER_PLOT:
			return 0.5;
		default:
			return 0.5;
		}
	}

	/**
	 * Return Reliability. (Possibly based on a custom mission time)
	 *
	 * @param p  mission-time
	 * @return  Reliability. (Possibly based on a custom p)
	 */
    public double getReliability(double p) {

        // An alias forwards p to ego.
        if (isAlias()) return ((DataNode)ego).getReliability(p);

        switch(dataType) {
		case DOUBLE:
			return (double)((Double)data);
        case REL_POINT_ESTIMATE:
			return ((RelPointEstimate)data).getReliability();
        case CONV_CURVE:
			return ((Curve)data).getPercCurveValue(100.0);
        case REL_CURVE:
			return ((RelCurve)data).getReliability(p);
		case TIME_CURVE:
			return ((Curve)data).getPercCurveValue(100.0);
		case TIME_CURVE_2D:
			return ((Curve2d)data).getPercCurveValue(0, 100.0);		
		case VECTOR_TIME_CURVE:
			return ((VectorCurve)data).getPercCurveValue(0, 100.0);
		case SCATTER_PLOT:
			// Without a stored figure the argument itself is returned, so p = 0.9 gives 0.9.
			return p;
		default:
			return p;				
		}
	}

	/**
	 * Return Reliability for a custom "Vectorindex".
	 * (possibly based on some custom configuration)
	 *
	 * @param 	dimension   vector index
	 * @return	Reliability for the given dimension.
	 */
    public double getReliability(int dimension) {

        // As above, an alias forwards dimension to ego.
        if (isAlias()) return ((DataNode)ego).getReliability(dimension);

        // Overload resolution picks this method for int arguments, so getReliability(1) lands here
        // and getReliability(1.0) in the double version; only RelCurve uses dimension.
        switch(dataType) {
		case DOUBLE:
			return (double)((Double)data);
        case REL_POINT_ESTIMATE:
			return ((RelPointEstimate)data).getReliability();
        case CONV_CURVE:
			return ((Curve)data).getPercCurveValue(100.0);
        case REL_CURVE:
			return ((RelCurve)data).getReliability(dimension);
		case TIME_CURVE:
			return ((Curve)data).getPercCurveValue(100.0);
		case TIME_CURVE_2D:
			return ((Curve2d)data).getPercCurveValue(0, 100.0);	
		case VECTOR_TIME_CURVE:
			return ((VectorCurve)data).getPercCurveValue(0, 100.0);
		case SCATTER_PLOT:
			return 0.5;
		default:
			return 0.5;
	}
	}

	// RB interface methods
	@Override
	public boolean getCalcImportance() {return false;}
	/**
	 * Criticality updates are ignored, and the node reports a critical time of 0 and a
	 * non-critical time of 1.
	 */
	@Override
	public void updateCriticality(double pTime) {}
    @Override
    public void updateCriticality(double pTime, boolean state) {}
    @Override
	public double getCriticalTime() {return 0;}
	@Override
	public double getNonCriticalTime() {return 1;}

	// Monte Carlo methods
	@Override
	public void setFailureEventCode(int pCode) {}
	/**
	 * doesFail and doesBeRepaired return false and prepareSeed and prepareToSim do nothing, so
	 * this node adds no failure or repair events to the queue.
	 */
	@Override
	public void setRepairEventCode(int pCode) {}
	@Override
	public void setState(boolean s) {
		// Aliases send the write to ego; otherwise the field is set directly, and the next
		// updateState overwrites it.
		if (isAlias()) ((DataNode)ego).setState(s); else this.state = s;
	}
	@Override
	public boolean getState() {return true;}
	@Override
	public boolean doesFail() {return false;}
	@Override
	public boolean doesBeRepaired() {return false;}
	@Override
	public void updateState() {
		// The 0.5 argument matters only for RelCurve, scatter plots and unknown types.
		this.updateState(0.5);
	}

	// State depending interface methods
    @Override
    public void updateState(double p) {
		
		// An alias asks ego to recompute with ego's random draw and copies the result, so alias
		// and owner agree for the same p.
		if (isAlias()) { state = ((DataNode)ego).getUpdateState(p); return; }

		switch(dataType) {
        case DOUBLE:
			// Success when the figure exceeds randValue: reliability 0.9 against a draw of 0.95
			// gives false, and against 0.3 gives true. Before randomize runs, randValue is 0.0, so
			// any positive figure gives true.
			state = (double)((Double)data) > this.randValue;
			break;
        case REL_POINT_ESTIMATE:
			state = ((RelPointEstimate)data).getReliability() > this.randValue;
			break;
		case CONV_CURVE:
			state = ((Curve)data).getPercCurveValue(100.0) > this.randValue;
			break;
        case REL_CURVE:
			state = ((RelCurve)data).getReliability(p) > this.randValue;
			break;
		case TIME_CURVE:
			state = ((Curve)data).getPercCurveValue(100.0) > this.randValue;
			break;
		case TIME_CURVE_2D:
			state = ((Curve2d)data).getPercCurveValue(0, 100.0) > this.randValue;
			break;
		case VECTOR_TIME_CURVE:
			state = ((VectorCurve)data).getPercCurveValue(0, 100.0) > this.randValue;
			break;
		case SCATTER_PLOT:
			state = p > this.randValue;
			break;
		default:
			state = p > this.randValue;
			break;    
		}

	}

	@Override
	public boolean getUpdateState() {
		// Recomputes before returning, so each call reflects the current randValue.
		this.updateState();
		return state;
	}

	@Override
	public boolean getUpdateState(double p) {
		this.updateState(p);
		return state;
	}

	@Override
	public boolean DFSearchAllowed() {return true;}
	@Override
	public void randomize() {
		// Only ego draws a new number; aliases keep their own randValue, which their updateState
		// does not use.
		if (isEgo()) this.randValue = Math.random();
	}
	@Override
	public void prepareSeed(int pNumberIterations) {}
	@Override
	public void prepareToSim(SimEventQueue pEventQueue) {}

	// Special get methods	
	public Double getDouble() {
		if (isAlias()) return ((DataNode)ego).getDouble();

		// Typed getters test dataType rather than instanceof and return null on a mismatch, so
		// callers must check for null.
		if (dataType == DOUBLE) {
			return (Double) data;
		} else {
			return null;
		}
	}

	public RelPointEstimate getRelPointEstimate() {
		if (isAlias()) return ((DataNode)ego).getRelPointEstimate();

		if (dataType == REL_POINT_ESTIMATE) {
			return (RelPointEstimate) data;
		} else {
			return null;
	}
	}

	public ConvCurve getConvCurve() {
		if (isAlias()) return ((DataNode)ego).getConvCurve();

		if (dataType == CONV_CURVE) {
			return (ConvCurve) data;
		} else {
			return null;
		}
	}

	public RelCurve getRelCurve() {
		if (isAlias()) return ((DataNode)ego).getRelCurve();
		
		if (dataType == REL_CURVE) {
			return (RelCurve) data;
		} else {
			return null;
		}
	}

	public TimeCurve getTimeCurve() {
		if (isAlias()) return ((DataNode)ego).getTimeCurve();

		if (dataType == TIME_CURVE) {
			return (TimeCurve) data;
		} else {
			return null;
		}
	}
	
	public TimeCurve2d getTimeCurve2d() {
		if (isAlias()) return ((DataNode)ego).getTimeCurve2d();

		if (dataType == TIME_CURVE_2D) {
			return (TimeCurve2d) data;
		} else {
			return null;
		}
	}

	public VectorTimeCurve getVectorTimeCurve() {
		if (isAlias()) return ((DataNode)ego).getVectorTimeCurve();

		if (dataType == VECTOR_TIME_CURVE) {
			return (VectorTimeCurve) data;
		} else {
			return null;
		}
	}
	
	public ScatterPlot getScatterPlot() {
		if (isAlias()) return ((DataNode)ego).getScatterPlot();

		if (dataType == SCATTER_PLOT) {
			return (ScatterPlot) data;
		} else {
			return null;
		}
	}
	

	public RelSetCollection getRelSetCollection() {
		if (isAlias()) return ((DataNode)ego).getRelSetCollection();

		if (dataType == REL_SET_COLLECTION) {
			return (RelSetCollection) data;
		} else {
			return null;
		}
	}
}
