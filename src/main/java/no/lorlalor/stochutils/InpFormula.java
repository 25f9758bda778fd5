package no.lorlalor.stochutils;

/**
 * InpFormula is the super class of all Formula classes that require reading the inpValues given
 * to the super UncertFormula. Typically these are formulas that implement functions of several 
 * input values, like for instance Sum or Mean.<p>
 *
 * As an abstract class this class does not specify any calculation methods.  
 *
 * @see Formula
 * @see StandardFormula
 * @see DefaultFormula
 * @see UncertFormula
 */
public abstract class InpFormula extends Formula {
    
    /**
     * Index settings are static, so changing them affects every input formula and their info
     * texts.
     */
    private static final long serialVersionUID = -1266088029855721070L;
    
    /** INDEX_BASE is the first integer in numbering of input values, typically 1 or 0 */
    
    public static void SET_INDEX_BASE (int n) {
        INDEX_BASE = n ;
    }
    
    /**
     * Index of the first input value, 1 by default; info strings quote this value as meaning no
     * lower limit.
     */
    protected static int INDEX_BASE = 1 ;
    
    /** INDEX_MAX is the maximum number of input values to be used. Just for simplified user input for some functions.
     *  Inputs exceeding the number of inputs actually provided are just ignored.
     */
    
    public static void SET_INDEX_MAX (int n) {
        INDEX_MAX = n ;
    }
    
    /**
     * Upper index used when no limit is given; inputs beyond those actually provided are ignored.
     */
    protected static int INDEX_MAX = 100000 ;
    
    /** Constructor: */
    
    public InpFormula () {
        super();
    }
    
    /** Constructor: */
    
    public InpFormula (int nSubFormulas) {
        super(nSubFormulas);
    }   
    
    /* GUI-related methods: */
    
    /** Returns true, since this formula reads input values. */
    
    public boolean isInpFormula () {
        return true;
    }
    
    /** The following methods provide frequently used parts of info strings. */
    
    protected  String getFirstIndexInfo () {
        return "is the lower index limit on the set of input values to be included" +
                " in the function. " + INDEX_BASE + " or blank means no lower index limit." ;
    }
    
    protected  String getIndexInfo () {
        return "is the index of the input value used in the function. " +
                INDEX_BASE + " or blank means that the first input value is used." ;
    }
    
    /**
     * Returns a part of an information string on usage of the LastIndex parameter.
     */
    
    protected  String getLastIndexInfo () {
        return "is the upper index limit on the set of input values to be included" +
                " in the function. " + INDEX_MAX + " or blank means no upper index limit." ;
    }
    
}
