package no.lorlalor.stochutils.statistics.inputstat;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * INPUTPEAR returns the Pearson correlation between two sets of data points. Use the Pearson correlation to analyze the degree of (linear) relationship between two data sets. The Pearson correlation is scaled so that it is always a number between -1 and +1. A large positive value indicates a strong positive relationship between the data sets, while a large negative value indicates a strong negative relationship. If the Pearson correlation is close to zero, there is little (linear) dependence between the two data sets.
 * @see no.lorlalor.stochutils.Formula
 * @see no.lorlalor.stochutils.InpFormula
 **/
public class INPUTPEARFormula extends InpFormula{
    private static final long serialVersionUID = 3234001546343175881L;

/**
 * Constructs an instance of INPUTPEARFormula.
 **/
    public INPUTPEARFormula(){
        super(0);
    }

/**
 * Creates a new <code>INPUTPEARFormula</code> instance.
 * @return a blank instance of the same type.
 **/
    public Formula createInstance(){
        return new INPUTPEARFormula();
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
        // The first half of the range is the first data set and the second half the second; an odd
        // leftover input is ignored.
        int pairs = (j_last - j_first + 1)/2;
        // At least two pairs are needed for either set to have any spread.
        if(pairs < 2){
            throw new FormulaException("INPUTPEAR not defined");
        }
        double sumx = 0.0;
        double sumy = 0.0;
        double sumxy = 0.0;
        double sumxx = 0.0;
        double sumyy = 0.0;
        for(int i=j_first;i<j_first+pairs;i++){
            double x = getInputValueAt(i,inputObjects);
            double y = getInputValueAt(pairs + i,inputObjects);
            sumx += x;
            sumy += y;
            sumxy += (x*y);
            sumxx += (x*x);
            sumyy += (y*y);
        }
        // Covariance and deviation sums are all scaled by pairs, so the factor cancels in the
        // ratio.
        double v = pairs*sumxy - sumx*sumy;
        double v1 = Math.sqrt(pairs*sumxx - sumx*sumx);
        double v2 = Math.sqrt(pairs*sumyy - sumy*sumy);
        // A set with all values equal has zero spread and no defined correlation.
        if(v1 == 0.0 || v2 == 0.0){
            throw new FormulaException("INPUTPEAR not defined");
        }
        // Rounding in the raw-sum formulas can push the result slightly past -1 or +1.
        return v/(v1*v2);
    }

/**
 * Returns the name of this formula.
 * @return the name of this formula.
 **/
    public String getFormulaName(){
        return "INPUTPEAR";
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
        return "Returns the Pearson correlation between two sets of data points. Use the Pearson correlation to analyze the degree of (linear) relationship between two data sets. The Pearson correlation is scaled so that it is always a number between -1 and +1. A large positive value indicates a strong positive relationship between the data sets, while a large negative value indicates a strong negative relationship. If the Pearson correlation is close to zero, there is little (linear) dependence between the two data sets. The first half of the inputs are assumed to belong to the first data set, while the remaining inputs are assumed to belong to the second data set. If the number of inputs is odd, the last input is ignored, so you should always use an even number of inputs. This function is similar to the INPUTPEAR function except that the data points are entered as formula arguments instead of as formula inputs."; 
    }

/**
 * Returns the number of formulas related to this formula.
 * @return the number of formulas related to this formula.
 **/
    public int getNumRelatedFormulas(){
        return 5;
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
                s = "INPUTCORR";
                break;
            case 1:
                s = "INPUTCOV";
                break;
            case 2:
                s = "INPUTICPT";
                break;
            case 3:
                s = "INPUTRSQ";
                break;
            case 4:
                s = "INPUTSLOPE";
                break;
        }
        return s;
    }

/**
 * Returns the maximum number of formula parameters this instance may contain.
 * @return the maximum number of formula parameters this instance may contain.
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
