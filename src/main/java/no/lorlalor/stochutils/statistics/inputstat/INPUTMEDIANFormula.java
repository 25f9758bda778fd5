package no.lorlalor.stochutils.statistics.inputstat;

import java.util.Vector;

import no.lorlalor.collections.CollectionException;
import no.lorlalor.collections.DoubleArray;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * INPUTMEDIAN returns the median of a set of data points. The median is the number in the middle of a set of numbers; that is, half of the numbers are greater than the median and half have values that are less.
 * @see no.lorlalor.stochutils.Formula
 * @see no.lorlalor.stochutils.InpFormula
 **/
public class INPUTMEDIANFormula extends InpFormula{
    private static final long serialVersionUID = -5393816153499965195L;

/**
 * Constructs an instance of INPUTMEDIANFormula.
 **/
    public INPUTMEDIANFormula(){
        super(0);
    }

/**
 * Creates a new <code>INPUTMEDIANFormula</code> instance.
 * @return a blank instance of the same type.
 **/
    public Formula createInstance(){
        return new INPUTMEDIANFormula();
    }

/**
 * Returns the value of this formula, given that the formula inputs are as specified in the <code>inputObjects</code> vector.
 * @param inputObjects a vector of <code>Object</code> instances.
 * @return the value of this formula, given the specified formula inputs.
 **/
    public double getFormulaValue(Vector inputObjects){
        int N = inputObjects.size();
        int j_first = (int)Math.floor(getSubValueAt(0,inputObjects)) - INDEX_BASE;
        int j_last = (int)Math.floor(getSubValueAt(1,inputObjects)) - INDEX_BASE;
        j_first = j_first < 0 ? 0 : j_first;
        j_first = j_first > N-1 ? N-1 : j_first;
        j_last = j_last < j_first ? j_first : j_last;
        j_last = j_last > N-1 ? N-1 : j_last;
        // After clamping n is at least 1 whenever there are inputs.
        int n = j_last - j_first + 1;
        if(n < 1){
            throw new FormulaException("INPUTMEDIAN not defined");
        }
        // One or two values are handled directly to skip building and sorting an array.
        if(n == 1){
            return getInputValueAt(j_first,inputObjects);
        }else if(n == 2){
            return 0.5*(getInputValueAt(j_first,inputObjects)+getInputValueAt(j_last,inputObjects));
        }else{
            // For odd n both ranks are equal and pick the middle value; for n=4 they are 2 and 3
            // and the two middle values are averaged.
            int lowerRank = (int)Math.floor(0.5*(n+1));
            int upperRank = (int)Math.ceil(0.5*(n+1));
            DoubleArray d = new DoubleArray(n);
            for(int i=0;i<n;i++){
                double x = getInputValueAt(j_first + i,inputObjects);
                d.setAt(x,i);
            }
            try{
                d.sortAscending();
            }catch(CollectionException e){
                throw new FormulaException("INPUTMEDIAN failed due to an internal error");
            }
            // Ranks count from 1, so one is subtracted to index the sorted array.
            return 0.5*(d.getAt(lowerRank-1)+d.getAt(upperRank-1));
        }
    }

/**
 * Returns the name of this formula.
 * @return the name of this formula.
 **/
    public String getFormulaName(){
        return "INPUTMEDIAN";
    }

/**
 * Returns a text string describing the arguments of this formula.
 * @return a text string describing the arguments of this formula.
 **/
    public String getFormulaArgs(){
        return "[first_index]; [last_index]";
    }

/**
 * Returns the number of arguments of this formula.
 * @return the number of arguments of this formula.
 **/
    public int getNumArgs(){
        return 2;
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
                s = "first_index";
                break;
            case 1:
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
                s = getFirstIndexInfo();
                break;
            case 1:
                s = getLastIndexInfo();
                break;
        }
        return s;
    }

/**
 * Returns a text string describing this formula.
 * @return a text string describing this formula.
 **/
    public String getFormulaInfo(){
        return "Returns the median of a set of data points. The median is the number in the middle of a set of numbers; that is, half of the numbers are greater than the median and half have values that are less. This function is similar to the MEDIAN function except that the data points are entered as formula inputs instead of as formula arguments."; 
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
        return 2;
    }

/**
 * Returns the default value at an index.
 * @param i index.
 * @return default value.
 **/
    public double getDefaultSubValueAt(int i){
        switch(i){
            case 0:
                return INDEX_BASE;
            case 1:
                return INDEX_MAX;
            default:
                throw new MissingDefaultException();
        }
    }

}
