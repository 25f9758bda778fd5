package no.lorlalor.stochutils.params;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.StringTokenizer;

import no.lorlalor.loc.LUtil;
import no.lorlalor.stochutils.NUtil;

/**
 * A specific parameter used in a
 * {@link no.lorlalor.stochutils.params.ParameterBundle ParameterBundle},
 * {@link no.lorlalor.stochutils.params.ParameterCollectionTableModel
 * ParameterCollectionTableModel} or
 * {@link no.lorlalor.stochutils.params.ParameterMatrixTableModel
 * ParameterMatrixTableModel}.<br /><br />
 *
 * Each parameter has an id for identification within a parameter group.
 * Each parameter contains a default (single) value, and optionally a list
 * of multiple values. When multiple values are used, {@link #getNumValues
 * getNumValues} returns the number of values and {@link #getValueAt
 * getValueAt} returns the value at a given index; otherwise the default
 * value is used.<br /><br />
 *
 * This class provides methods to retrieve the values,
 * as well as methods for setting and retrieving other common parameters used
 * by the classes in this package.<br /><br />
 *
 * This class does not provide GUI components for input or output.
 *
 */
public class Parameter implements Serializable {
    
    /** A version number for the class. */
    private static final long serialVersionUID = 8738325967128537687L;
    
    /**
     * Name shown by getParamStringAt; may be null after setName(null), since only the constructors
     * replace null by "Par_" + id.
     */
    private String parName;
    private int parID;
    
    /**
     * Kept unlocalized and localized only on output; the stored text and defaultValue change
     * together or not at all.
     */
    private String defaultValStr;
    private double defaultValue;
    
    /**
     * Unlocalized source text of multiValues; "" with a null array when no values are set.
     */
    private String multiValStr;
    private double[] multiValues;
    /**
     * Only a switch: the array is kept while false, so turning it back on restores the old list.
     */
    private boolean useMultiValues;
    
    /** Parameter information. */
    private String info;
    
   /**
    * Constructs a parameter with an id and a default name. The rest of the
    * variables are initialized with default values.
    *
    * @param parID  Parameter id.
    */
    public Parameter(int parID) {
        // Fields match the six-argument constructor given all nulls, so both paths start from the
        // same state.
        this.parName = "Par_" + parID;
        this.parID = parID;
        
        this.defaultValStr = "0.0";
        this.defaultValue = 0.0;
        this.multiValStr = "";
        this.multiValues = null;
        this.useMultiValues = false;
        this.info = "";
    } // end of constructor Parameter(int parID)
    
    
   /**
    * Constructs a parameter from the values of each of the fields in this
    * class. If <b>parName</b> is <b>null</b>, the parameter is given the
    * name "Par_[parID]". If <b>defValStr</b> is <b>null</b>, the default value
    * is set to 0.0. If <b>multiValStr</b> is <b>null</b>, the multi-value
    * array is set to <b>null</b> and the multi-value string to empty. If 
    * <b>info</b> is <b>null</b>. the information is set to the empty string 
    * ("").<br /><br />
    * 
    * The format of the multi-value string is described in
    * {@link #setMultiValStr setMultiValStr}.<br /><br />
    *
    * @param    parName         Parameter name.
    * @param    parID           Parameter id.
    * @param    defValStr       Default value string.
    * @param    multiValStr     Multi-value string/values.
    * @param    useMultiValues  True if multi-values should be used.
    * @param    info            Parameter information.
    */
    public Parameter(String parName, int parID,
                     String defValStr, String multiValStr,
                     boolean useMultiValues,
                     String info) {
        
        if (parName != null)
            this.parName = parName;
        else
            this.parName = "Par_" + parID;
        this.parID = parID;
        
        // An unparsable string leaves both default fields at 0.0 and "0.0".
        this.defaultValStr = "0.0";
        this.defaultValue = 0.0;
        if (defValStr != null)
            setDefaultValStr(defValStr);
        // Likewise an unparsable list leaves multiValStr "" with a null array.
        this.multiValStr = "";
        this.multiValues = null;
        if (multiValStr != null)
            setMultiValStr(multiValStr);
        this.useMultiValues = useMultiValues;
        
        if (info != null)
            this.info = info;
        else
            this.info = "";
    } // end of constructor Parameter(String parName, int parID,
      //                             String defValStr, String multiValStr,
      //                             boolean useMultiValues,
      //                             String info)
    
    
   /**
    * Returns a copy with this parameter (parameter id is copied as well).
    *
    * @return  A copy of this parameter, equal to this parameter, 
    *          not identical.
    */
    public Parameter copyParameter() {
        return copyParameter(parID);
    } // end of copyParameter()
    
    
   /**
    * Returns a copy with this parameter, but with a new parameter id.
    * 
    * @param   newID  A new id for the copied parameter.
    *
    * @return  A copy of this parameter, but with a new id.
    */
    public Parameter copyParameter(int newID) {
        // Copies strings but rebuilds multiValues by reparsing the stored text, so the copy gets a
        // fresh array.
        String pn = new String(this.parName);
        String dv = new String(this.defaultValStr);
        String mv = new String(this.multiValStr);
        boolean umv = this.useMultiValues;
        String i = new String(this.info);
        return new Parameter(pn, newID, dv, mv, umv, i);
    } // end of copyParameter(int newID)
    
    
   /**
    * Sets the name of the parameter.
    *
    * @param   name  The new name of the parameter.
    */
    public void setName(String name) {
        this.parName = name;
    } // end of setName(String name)
    
    
   /**
    * Returns the name of the parameter.
    *
    * @return  Parameter name.
    */
    public String getName() {
        return this.parName;
    } // end of getName()
    
    
   /**
    * Returns the parameter id of this parameter.
    *
    * @return  Parameter id.
    */
    public int getID() {
        return this.parID;
    } // end of getID()
    
    
   /**
    * Sets the default value of this parameter <b>defaultValStr</b>.
    * If it is a valid value/parsable double, the 
    * default numeric value <b>defaultValue</b> is also set. 
    *
    * @param   defaultValStr  The default (single) value.
    */
    public void setDefaultValStr(String defaultValStr) {
        // The number is parsed first, so a parse failure leaves both fields as they were; errors
        // are swallowed.
        try {
            this.defaultValue = LUtil.parseDouble(defaultValStr); 
            this.defaultValStr = LUtil.unlocalize(defaultValStr);
        } catch(Exception e) {}
    } // end of setDefaultValStr(String defaultValStr)
    
    
   /**
    * Returns the default value from this parameter.<br /><br />
    *
    * @return  The default (single) value of this parameter.
    */
    public String getDefaultValStr() {
        return LUtil.localize(this.defaultValStr);
    } // end of getDefaultValStr()
    
    
    /**
     * Sets the multi values of this parameter from the string argument, using
     * double arithmetic for shorthand lists. If the string argument can be
     * parsed as double values, the array <b>multiValues</b> is discarded, and
     * replaced by the new set of values. If parsing fails, the previous values
     * are kept.<br /><br />
     *
     * A multi-value string can be a semicolon separated list like 
     * "-1;0;0.3;0.4;9.1" (empty items are skipped), or a shorthand list.
     * A shorthand list with three items, like "1;...;3" or "1;*;3", steps from
     * the first to the last value by one unit in the last decimal of the most
     * precise of them, here giving "1;2;3". A shorthand list with four items,
     * like "0;0.5;*;2", steps from the first to the last value with a step
     * close to the difference between the first two values.<br /><br />
     * 
     * @param   multiValStr The new set of multiple values in a string.
     */
    public void setMultiValStr0(String multiValStr) {
        // Empty tokens between separators are dropped, so "1;;3" counts as two items, not a
        // shorthand list.
        StringTokenizer tokenizer = new StringTokenizer(multiValStr, ";");
        int numTokens = tokenizer.countTokens();
        
        // If no tokens are defined, the multi-value array is set to null,
        // and the multi-value string is empty.
        if (numTokens == 0) {
            this.multiValues   = null;
            this.multiValStr = "";
            return;
        }
        
        // Shorthand list, like "1;*;3" (which is really "1;2;3")...
        if (numTokens == 3) {
            String s0 = tokenizer.nextToken().trim();
            String s1 = tokenizer.nextToken().trim();
            String s2 = tokenizer.nextToken().trim();
            
            // the three numbers interpreted as a shorthand list
            if (s1.equals("...") || s1.equals("*")) {
                try {
                    // `From' and `to' value
                    double d0 = LUtil.parseDouble(s0);
                    double d2 = LUtil.parseDouble(s2);
                    // Equal bounds give no list
                    if (d0 == d2) return;
                    
                    // Step is one unit of the finest decimal: "0.5;*;1.25" has dec 2, step 0.01, N
                    // = 76.
                    int dec   = Math.max(LUtil.decimals(s0),
                                         LUtil.decimals(s2));
                    double delta = (d0 < d2) ? Math.pow(10.0, -1.0 * dec) : 
                        -Math.pow(10.0, -1.0 * dec);
                    
                    // Adding 0.5 before floor rounds away floating error in the quotient; +1
                    // counts both end points.
                    int N = (int)Math.floor(1.0 * (d2 - d0) / delta + 0.5) + 1;
                    double[] temp = new double[N];
                    temp[0] = d0;
                    // Values come from d0 + i*delta, not repeated adding, so error does not
                    // accumulate; the last is set to d2 exactly.
                    for (int i = 1; i < N-1; i++)
                        temp[i] = d0 + 1.0 * i * delta;
                    temp[N-1] = d2;
                    
                    this.multiValues = temp;
                    this.multiValStr = LUtil.unlocalize(multiValStr);
                    
                } catch (Exception e) {}
                
            // the three numbers is not a shorthand list
            } else {
                double[] temp = new double[3];
                try {
                    temp[0] = LUtil.parseDouble(s0);
                    temp[1] = LUtil.parseDouble(s1);
                    temp[2] = LUtil.parseDouble(s2);
                    this.multiValues = temp;
                    this.multiValStr = LUtil.unlocalize(multiValStr);
                } catch (Exception e) {}
                return;
            }
            
        } else if (numTokens == 4) {
            String s0 = tokenizer.nextToken().trim();
            String s1 = tokenizer.nextToken().trim();
            String s2 = tokenizer.nextToken().trim();
            String s3 = tokenizer.nextToken().trim();
            // the four numbers interpreted as a shorthand list
            if (s2.equals("...") || s2.equals("*")) {
                try {
                    // `From', `First fraction step' and `to' value
                    double d0 = LUtil.parseDouble(s0);
                    double d1 = LUtil.parseDouble(s1);
                    double d3 = LUtil.parseDouble(s3);
                    // Rejects a step pointing away from the end value, which would give a negative
                    // or zero count.
                    if (d1 <= d0 && d3 > d0) return;
                    if (d1 >= d0 && d3 < d0) return;
                    
                    // Count rounds (d3-d0)/(d1-d0): "0;0.3;*;1" gives 3.33, so N = 4, and delta is
                    // recomputed as 1/3 to land on d3.
                    int N = (int)Math.floor(1.0 * (d3 - d0) /
                    (d1 - d0) + 0.5) + 1;
                    double delta = (d3 - d0) / (1.0 * N - 1.0);
                    double[] temp = new double[N];
                    temp[0] = d0;
                    for (int i = 1; i < N-1; i++)
                        temp[i] = d0 + 1.0 * i * delta;
                    temp[N-1] = d3;
                    
                    this.multiValues = temp;
                    this.multiValStr = LUtil.unlocalize(multiValStr);
                    
                } catch (Exception e) {}
                
            // the four numbers is not a shorthand list
            } else {
                double[] temp = new double[4];
                try {
                    temp[0] = LUtil.parseDouble(s0);
                    temp[1] = LUtil.parseDouble(s1);
                    temp[2] = LUtil.parseDouble(s2);
                    temp[3] = LUtil.parseDouble(s3);
                    this.multiValues = temp;
                    this.multiValStr = LUtil.unlocalize(multiValStr);
                } catch (Exception e) {}
                return;
            }
        } else {
            try {
                double[] temp = new double[numTokens];
                int i = 0;
                while(tokenizer.hasMoreTokens())
                    temp[i++] = LUtil.parseDouble(tokenizer.nextToken());
                this.multiValues = temp;
                this.multiValStr = LUtil.unlocalize(multiValStr);
            } catch (Exception e) {}
        }
    } // end of setMultiValStr0(String multiValStr)

    
   /**
    * Sets the multi values of this parameter from the string argument. If the
    * string argument can be parsed as double values, the array 
    * <b>multiValues</b> is discarded, and replaced by the new set of 
    * values. If parsing fails, the previous values are kept.<br /><br />
    *
    * A multi-value string can be a semicolon separated list like 
    * "-1;0;0.3;0.4;9.1" (empty items are skipped), or a shorthand list.
    * A shorthand list with three items, like "1;...;3" or "1;*;3", steps from
    * the first to the last value by one unit in the last decimal of the most
    * precise of them, here giving "1;2;3". A shorthand list with four items,
    * like "0;0.5;*;2", steps from the first to the last value with a step
    * close to the difference between the first two values. Shorthand lists
    * are computed with decimal arithmetic.<br /><br />
    * 
    * @param   multiValStr The new set of multiple values in a string.
    */
    public void setMultiValStr(String multiValStr) {
        // Same rules as setMultiValStr0, but shorthand steps use BigDecimal so decimal steps like
        // 0.1 do not drift.
        StringTokenizer tokenizer = new StringTokenizer(multiValStr, ";");
        int numTokens = tokenizer.countTokens();
        
        // If no tokens are defined, the multi-value array is set to null,
        // and the multi-value string is empty.
        if (numTokens == 0) {
            this.multiValues   = null;
            this.multiValStr = "";
            return;
        }
        
        // Shorthand list, like "1;*;3" (which is really "1;2;3")...
        if (numTokens == 3) {
            String s0 = tokenizer.nextToken().trim();
            String s1 = tokenizer.nextToken().trim();
            String s2 = tokenizer.nextToken().trim();
            
            // the three numbers interpreted as a shorthand list
            if (s1.equals("...") || s1.equals("*")) {
                try {
                    // `From' and `to' value
                    BigDecimal d0 = LUtil.localStrToBigDecimal(s0);
                    BigDecimal d2 = LUtil.localStrToBigDecimal(s2);
                    // Equal bounds give no list
                    if (NUtil.EQ(d0, d2)) return;
                    // Scale of the input text sets the step: "1.0;*;2" has scale 1, step 0.1,
                    // giving 11 items.
                    int dec   = Math.max(d0.scale(), d2.scale());
                    // step of one unit in the last decimal, towards the end value
                    BigDecimal delta;
                    if (NUtil.LT(d0, d2))
                        delta = NUtil.powerOfTen(-dec); 
                    else
                        delta = NUtil.powerOfTen(-dec).negate();
                    
                    // Use the result in computing the number of items N
                    BigDecimal N = NUtil.fraction(NUtil.difference(d2, d0),delta);
                    // The quotient is rounded to the nearest int; +1 counts both ends.
                    int n = NUtil.roundToInt(N)+1;
                    
                    // Create and add to the array
                    double[] temp = new double[n];
                    temp[0] = d0.doubleValue();
                    // Repeated exact decimal adds are safe here; the last item is still forced to
                    // d2.
                    for (int i = 1; i < n-1; i++) {
                        // add delta
                        d0 = d0.add(delta);
                        temp[i] = d0.doubleValue();
                    }
                    temp[n-1] = d2.doubleValue();
                    
                    this.multiValues = temp;
                    this.multiValStr = LUtil.unlocalize(multiValStr);
                } catch (Exception e) {}
                
            // the three numbers is not a shorthand list
            } else {
                double[] temp = new double[3];
                try {
                    temp[0] = LUtil.parseDouble(s0);
                    temp[1] = LUtil.parseDouble(s1);
                    temp[2] = LUtil.parseDouble(s2);
                    this.multiValues = temp;
                    this.multiValStr = LUtil.unlocalize(multiValStr);
                } catch (Exception e) {}
                return;
            }
            
        } else if (numTokens == 4) {
            String s0 = tokenizer.nextToken().trim();
            String s1 = tokenizer.nextToken().trim();
            String s2 = tokenizer.nextToken().trim();
            String s3 = tokenizer.nextToken().trim();
            // the four numbers interpreted as a shorthand list
            if (s2.equals("...") || s2.equals("*")) {
                try {
                    // `From' value
                    BigDecimal d0 = LUtil.localStrToBigDecimal(s0);
                    // Two extra decimals for stability
                    int dec = d0.scale()+2;
                    // `First fraction step'
                    BigDecimal d1 = LUtil.localStrToBigDecimal(s1);
                    dec = d1.scale()>dec ? d1.scale() : dec;
                    // `To' value
                    BigDecimal d3 = LUtil.localStrToBigDecimal(s3);
                    dec = d3.scale()>dec ? d3.scale() : dec;
                    
                    // If d1 equals d0 with d3 equal to d0 neither check fires, and the step
                    // quotient divides by zero; the catch then keeps the old values.
                    if (NUtil.LE(d1, d0) && NUtil.GT(d3, d0)) return;
                    if (NUtil.GE(d1, d0) && NUtil.LT(d3, d0)) return;
                    
                    // increase precision, if needed
                    if (d0.scale() < dec)
                        d0 = d0.setScale(dec, BigDecimal.ROUND_HALF_UP);
                    if (d1.scale() < dec)
                        d1 = d1.setScale(dec, BigDecimal.ROUND_HALF_UP);
                    if (d3.scale() < dec)
                        d3 = d3.setScale(dec, BigDecimal.ROUND_HALF_UP);
                    
                    // Number of items in the list (N is a fraction here to 
                    // handle rounding errors)
                    BigDecimal N = NUtil.fraction(NUtil.difference(d3, d0), 
                            NUtil.difference(d1, d0));
                    int n = NUtil.roundToInt(N)+1;
                    // delta between each item
                    BigDecimal delta = NUtil.fraction(NUtil.difference(d3, d0),
                            BigDecimal.valueOf(Math.max(n - 1, 1)));
                    
                    // Create and add to the array
                    double[] temp = new double[n];
                    temp[0] = d0.doubleValue();
                    for (int i = 1; i < n-1; i++) {
                        d0 = d0.add(delta);
                        temp[i] = d0.doubleValue();
                    }
                    // Last value is the exact end bound whatever the accumulated sum reached.
                    temp[n-1] = d3.doubleValue();
                    
                    this.multiValues = temp;
                    this.multiValStr = LUtil.unlocalize(multiValStr);
                } catch (Exception e) {}
                
            // the four numbers is not a shorthand list
            } else {
                double[] temp = new double[4];
                try {
                    temp[0] = LUtil.parseDouble(s0);
                    temp[1] = LUtil.parseDouble(s1);
                    temp[2] = LUtil.parseDouble(s2);
                    temp[3] = LUtil.parseDouble(s3);
                    this.multiValues = temp;
                    this.multiValStr = LUtil.unlocalize(multiValStr);
                } catch (Exception e) {}
                return;
            }
        } else {
            try {
                double[] temp = new double[numTokens];
                int i = 0;
                while(tokenizer.hasMoreTokens())
                    temp[i++] = LUtil.parseDouble(tokenizer.nextToken());
                this.multiValues = temp;
                this.multiValStr = LUtil.unlocalize(multiValStr);
            } catch (Exception e) {}
        }
    } // end of setMultiValStr(String multiValStr)
    
    
   /**
    * Returns the semicolon separated string consisting
    * of multiple values of this parameter.<br /><br />
    *
    * @return  A string of multi values separated by
    * semicolons (a multi-value array where the values are
    * printed between the semicolons).
    */
    public String getMultiValStr() {
        return LUtil.localize(this.multiValStr);
    } // end of getMultiValStr()
    
    
    /**
     * Returns the number of values of this parameter. This number is given by the
     * length of the array <b>multiValues</b>, unless this array is <b>null</b>,
     * or unless the variable <b>useMultiValues</b> is set to <b>false</b>, in which
     * case 1 is returned. This is in order to get the Parameter working as
     * expected when using only the default value.
     *
     * @return The number of values of this parameter.
     */
    public int getNumValues() {
        // Reports 1 whenever the default is in use, so loops over indices still run once.
        return ((this.multiValues == null) || !this.useMultiValues) ? 1 : this.multiValues.length;
    } // end of getNumValues()
    
    
    /**
     * Returns the value at a given index  of this parameter. If <b>multiValues</b>
     * is <b>null</b>, if multiple values are not used, or if the index is out of
     * range, the default value is returned.<br /><br />
     *
     * @param   index   Array index to use
     *
     * @return  The value at a given index  of this parameter.
     */
    public double getValueAt(int index) {
        if ((this.multiValues == null) || !this.useMultiValues) 
            return this.defaultValue;
         // Out-of-range indices fall back to the default instead of throwing.
         if (index < 0 || index >= multiValues.length) 
            return this.defaultValue;
        else 
            return  multiValues[index];
    } // end of getValueAt(int index)
    
    
    /**
     * Returns a string consisting of the name of the parameter, followed by the
     * chosen value, like this: <i>parName = 1.01</i>. Before and after this string,
     * there are brackets, followed by a space. This string could be used to
     * identify a certain experimental setup in a simulation. For instance, a
     * typical string produced may look like this: [num = 2.01] .<br /><br />
     *
     * The value is the one returned by {@link #getValueAt getValueAt}.<br /><br />
     *
     * @param   index   Array index to use
     * @return  A string to help identifying the simulated experiment.
     */
    public String getParamStringAt(int index) {
        // The value is the raw double text, not localized like the string getters.
        return "[" + this.parName + " = " + this.getValueAt(index) + "] ";
    } // end of getParamStringAt(int index)
    
    
   /**
    * Sets whether an array value or the default value is to be used.
    *
    * @param   useMultiValues  True if multi-values should be used.
    */
    public void setUseMultiValues(boolean useMultiValues) {
        this.useMultiValues = useMultiValues;
    } // end of setUseMultiValues(boolean useMultiValues)
    
    
   /**
    * Returns whether array values or the default value is used.
    *
    * @return  True if multi values are used.
    */
    public boolean getUseMultiValues() {
        return this.useMultiValues;
    } // end of getUseMultiValues()
    
    
    /**
     * Sets the information about a certain parameter.
     *
     * @param   info    Parameter information.
     */
    public void setInfo(String info) {
        // Null is stored as "" so getInfo never returns null.
        if (info != null)
            this.info = info;
        else
            this.info = "";
    } // end of setInfo(String info)
    
    
   /**
    * Returns the information of this parameter.
    *
    * @return  Information of this parameter.
    */
    public String getInfo() {
        return this.info;
    } // end of getInfo()
    
} // end of class Parameter
