package no.lorlalor.stochutils.statistics.inputstat;

import java.util.Vector;

import no.lorlalor.collections.CollectionException;
import no.lorlalor.collections.DoubleArray;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * INPUTLARGE returns the k-th largest value in a data set.
 * @see no.lorlalor.stochutils.Formula
 * @see no.lorlalor.stochutils.InpFormula
 **/
public class INPUTLARGEFormula extends InpFormula{
    private static final long serialVersionUID = -506308138568601637L;

/**
 * Constructs an instance of INPUTLARGEFormula.
 **/
    public INPUTLARGEFormula(){
        // One required parameter, the rank k; the two indices have defaults.
        super(1);
    }

/**
 * Creates a new <code>INPUTLARGEFormula</code> instance.
 * @return a blank instance of the same type.
 **/
    public Formula createInstance(){
        return new INPUTLARGEFormula();
    }

/**
 * Returns the value of this formula, given that the formula inputs are as specified in the <code>inputObjects</code> vector.
 * @param inputObjects a vector of <code>Object</code> instances.
 * @return the value of this formula, given the specified formula inputs.
 **/
    public double getFormulaValue(Vector inputObjects){
        int N = inputObjects.size();
        // k is floored but not shifted by the index base, since it is a rank counted from 1, not a
        // position.
        int k = (int)Math.floor(getSubValueAt(0,inputObjects));
        int j_first = (int)Math.floor(getSubValueAt(1,inputObjects)) - INDEX_BASE;
        int j_last = (int)Math.floor(getSubValueAt(2,inputObjects)) - INDEX_BASE;
        j_first = j_first < 0 ? 0 : j_first;
        j_first = j_first > N-1 ? N-1 : j_first;
        j_last = j_last < j_first ? j_first : j_last;
        j_last = j_last > N-1 ? N-1 : j_last;
        int n = j_last - j_first + 1;
        // Sized to the clamped range, so it holds exactly n values.
        DoubleArray d = new DoubleArray(j_last - j_first + 1);
        // A rank outside 1..n has no matching value and is rejected.
        if(k >= 1 && k <= n){
            for(int i=0;i<n;i++){
                double x = getInputValueAt(j_first + i,inputObjects);
                d.setAt(x,i);
            }
            try{
                d.sortAscending();
            }catch(CollectionException e){
                throw new FormulaException("INPUTLARGE failed due to an internal error");
            }
            // After an ascending sort the k-th largest is at n-k; with 5 values, k=1 gives the top
            // element at position 4.
            return d.getAt(n - k);
        }else{
            throw new FormulaException("INPUTLARGE not defined");
        }
    }

/**
 * Returns the name of this formula.
 * @return the name of this formula.
 **/
    public String getFormulaName(){
        return "INPUTLARGE";
    }

/**
 * Returns a text string describing the arguments of this formula.
 * @return a text string describing the arguments of this formula.
 **/
    public String getFormulaArgs(){
        return "k; [first_index]; [last_index]";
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
                s = "k";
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
                s = "is the backward rank of the value you want to find.";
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
        return "Returns the k-th largest value in a data set. This function is similar to the LARGE function except that the data points are entered as formula inputs instead of as formula arguments."; 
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
                s = "INPUTMEDIAN";
                break;
            case 1:
                s = "INPUTPERC";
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
        // The rank k has no default and must be given; only the indices fall back to the full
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
