package no.lorlalor.stochutils.statistics.inputstat;

import java.util.Vector;

import no.lorlalor.collections.CollectionException;
import no.lorlalor.collections.DoubleArray;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * INPUTPERC returns the percentile value corresponding to a given fraction of a set of data points. The percentile value is a number such that the given fraction of the data points have values below the percentile value. Thus, if e.g., the fraction is 0.25, then 25 percent of the data points are below the percentile value.
 * @see no.lorlalor.stochutils.Formula
 * @see no.lorlalor.stochutils.InpFormula
 **/
public class INPUTPERCFormula extends InpFormula{
    private static final long serialVersionUID = -92743476889460648L;

/**
 * Constructs an instance of INPUTPERCFormula.
 **/
    public INPUTPERCFormula(){
        // One required parameter, the fraction; the two indices have defaults.
        super(1);
    }

/**
 * Creates a new <code>INPUTPERCFormula</code> instance.
 * @return a blank instance of the same type.
 **/
    public Formula createInstance(){
        return new INPUTPERCFormula();
    }

/**
 * Returns the value of this formula, given that the formula inputs are as specified in the <code>inputObjects</code> vector.
 * @param inputObjects a vector of <code>Object</code> instances.
 * @return the value of this formula, given the specified formula inputs.
 **/
    public double getFormulaValue(Vector inputObjects){
        int N = inputObjects.size();
        // The fraction is argument 0, so the index arguments are read from positions 1 and 2.
        int j_first = (int)Math.floor(getSubValueAt(1,inputObjects)) - INDEX_BASE;
        int j_last = (int)Math.floor(getSubValueAt(2,inputObjects)) - INDEX_BASE;
        j_first = j_first < 0 ? 0 : j_first;
        j_first = j_first > N-1 ? N-1 : j_first;
        j_last = j_last < j_first ? j_first : j_last;
        j_last = j_last > N-1 ? N-1 : j_last;
        int n = j_last - j_first + 1;
        // Checks the input count rather than n, since clamping leaves n at least 1 whenever N is
        // at least 1.
        if(N < 1){
            throw new FormulaException("INPUTPERC not defined");
        }
        double x = getSubValueAt(0,inputObjects);
        // Fractions outside 0..1 have no percentile.
        if( x < 0.0 || x > 1.0){
            throw new FormulaException("INPUTPERC not defined");
        }
        // The ends are found by a linear scan instead of sorting: the minimum for 0 and the
        // maximum for 1.
        if(x == 0.0){
            double min = Double.POSITIVE_INFINITY;
            for(int i=0;i<n;i++){
                double y = getInputValueAt(j_first + i,inputObjects);
                if(y < min){
                    min = y;
                }
            }
            return min;
        }else if(x == 1.0){
            double max = Double.NEGATIVE_INFINITY;
            for(int i=0;i<n;i++){
                double y = getInputValueAt(j_first + i,inputObjects);
                if(y > max){
                    max = y;
                }
            }
            return max;
        }else{
            // Rank is measured from 0 across n-1 gaps; for n=5 and fraction 0.3 the rank is 1.2,
            // between sorted positions 1 and 2.
            double rank = x*(n-1);
            int lowerIndex = (int)Math.floor(rank);
            int upperIndex = (int)Math.ceil(rank);
            DoubleArray d = new DoubleArray(n);
            for(int i=0;i<n;i++){
                double y = getInputValueAt(j_first+i,inputObjects);
                d.setAt(y,i);
            }
            try{
                d.sortAscending();
            }catch(CollectionException e){
                throw new FormulaException("INPUTPERC failed due to an internal error");
            }
            // When the rank is a whole number it names a sorted value exactly and no interpolation
            // is needed.
            if(lowerIndex == upperIndex){
                return d.getAt(lowerIndex);
            }else{
                // Linear interpolation; with sorted values 10 and 20 at positions 1 and 2 and rank
                // 1.2, the result is 12.
                return d.getAt(lowerIndex) + (rank -lowerIndex)*(d.getAt(upperIndex)-d.getAt(lowerIndex));
            }
        }
    }

/**
 * Returns the name of this formula.
 * @return the name of this formula.
 **/
    public String getFormulaName(){
        return "INPUTPERC";
    }

/**
 * Returns a text string describing the arguments of this formula.
 * @return a text string describing the arguments of this formula.
 **/
    public String getFormulaArgs(){
        return "fraction; [first_index]; [last_index]";
    }

/**
 * Returns the number of arguments of this formula.
 * @return the number of arguments of this formula.
 **/
    public int getNumArgs(){
        return 3;
    }

/**
 * Returns the requested argument of this formula as a text string.
 * @param i the index of the argument to be retrieved.
 * @return the requested argument as a text string.
 **/
    public String getArgAt(int i){
        String s = "";
        switch(i){
            case 0:
                s = "fraction";
                break;
            case 1:
                s = "first_index";
                break;
            case 2:
                s = "last_index";
                break;
        }
        return s;
    }

/**
 * Returns the requested argument description of this formula as a text string.
 * @param i the index of the argument whose description is to be retrieved.
 * @return the requested argument description as a text string.
 **/
    public String getArgInfoAt(int i){
        String s = "";
        switch(i){
            case 0:
                s = "is the fraction of observations less than or equal to the percentile value you want to determine.";
                break;
            case 1:
                s = getFirstIndexInfo();
                break;
            case 2:
                s = getLastIndexInfo();
                break;
        }
        return s;
    }

/**
 * Returns the number of required formula parameters.
 * @return the number of required formula parameters.
 **/
    public int getNumRequiredParams(){
        return 1;
    }
/**
 * Returns a text string describing this formula.
 * @return a text string describing this formula.
 **/
    public String getFormulaInfo(){
        return "Returns the percentile value corresponding to a given fraction of a set of data points. The percentile value is a number such that the given fraction of the data points have values below the percentile value. Thus, if e.g., the fraction is 0.25, then 25 percent of the data points are below the percentile value. This function is similar to the PERCENTILE function except that the data points are entered as formula inputs instead of as formula arguments."; 
    }

/**
 * Returns the number of formulas related to this formula.
 * @return the number of formulas related to this formula.
 **/
    public int getNumRelatedFormulas(){
        return 4;
    }

/**
 * Returns the name of a formula related to this formula.
 * @param i the index of the requested formula.
 * @return the name of the requested formula.
 **/
    public String getRelatedFormulaAt(int i){
        String s = "";
        switch(i){
            case 0:
                s = "INPUTLARGE";
                break;
            case 1:
                s = "INPUTMEDIAN";
                break;
            case 2:
                s = "INPUTQUART";
                break;
            case 3:
                s = "INPUTSMALL";
                break;
        }
        return s;
    }

/**
 * Returns the maximum number of parameters this formula can take.
 * @return the maximum number of parameters this formula can take.
 **/
    public int getMaxNumParams(){
        return 3;
    }

/**
 * Returns the default value at an index.
 * @param i index.
 * @return default value.
 **/
    public double getDefaultSubValueAt(int i){
        // The fraction has no default and must be given; only the indices fall back to the full
        // input range.
        switch(i){
            case 1:
                return INDEX_BASE;
            case 2:
                return INDEX_MAX;
            default:
                throw new MissingDefaultException();
        }
    }

}
