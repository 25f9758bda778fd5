package no.lorlalor.stochutils.statistics.inputstat;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * INPUTKURT returns the kurtosis of a data set. Kurtosis characterizes the relative thickness of the tails of a distribution compared to the normal distribution. Positive kurtosis means that the distribution has heavy tails, while a negative kurtosis means that the distribution has light tails.
 * @see no.lorlalor.stochutils.Formula
 * @see no.lorlalor.stochutils.InpFormula
 **/
public class INPUTKURTFormula extends InpFormula{
    private static final long serialVersionUID = 5890878496299907202L;

/**
 * Constructs an instance of INPUTKURTFormula.
 **/
    public INPUTKURTFormula(){
        super(0);
    }

/**
 * Creates a new <code>INPUTKURTFormula</code> instance.
 * @return a blank instance of the same type.
 **/
    public Formula createInstance(){
        return new INPUTKURTFormula();
    }

/**
 * Returns the value of this formula, given that the formula inputs are as specified in the <code>inputObjects</code> vector.
 * @param inputObjects a vector of <code>Object</code> instances.
 * @return the value of this formula, given the specified formula inputs.
 **/
    public double getFormulaValue(Vector inputObjects){
        int N = inputObjects.size();
        // Indices are floored and shifted by the base, then clamped into the input range, so
        // out-of-range arguments never fail here.
        int j_first = (int)Math.floor(getSubValueAt(0,inputObjects)) - INDEX_BASE;
        int j_last = (int)Math.floor(getSubValueAt(1,inputObjects)) - INDEX_BASE;
        j_first = j_first < 0 ? 0 : j_first;
        j_first = j_first > N-1 ? N-1 : j_first;
        j_last = j_last < j_first ? j_first : j_last;
        j_last = j_last > N-1 ? N-1 : j_last;
        int n = j_last - j_first + 1;
        // The sample kurtosis divides by n-1, n-2 and n-3, so at least four inputs are needed.
        if(n < 4){
            throw new FormulaException("INPUTKURT not defined");
        }
        double sumx1 = 0.0;
        double sumx2 = 0.0;
        double sumx3 = 0.0;
        double sumx4 = 0.0;
        for(int i=0;i<n;i++){
            double x = getInputValueAt(j_first+i,inputObjects);
            sumx1 += x;
            sumx2 += (x*x);
            sumx3 += (x*x*x);
            sumx4 += (x*x*x*x);
        }
        double mean = sumx1/n;
        // Sample variance with the n-1 divisor, from raw power sums in one pass.
        double var = (n*sumx2 - sumx1*sumx1)/(n*(n-1.0));
        // Expands the sum of (x - mean) to the fourth power using only the raw sums, so the inputs
        // are read only once.
        double mom4 = sumx4 - 4.0*mean*sumx3 + 6.0*mean*mean*sumx2 - 3.0*n*mean*mean*mean*mean;
        // Bias-corrected excess kurtosis; the subtracted term makes a normal sample come out near
        // zero. If all inputs are equal, var is zero and the result is not finite.
        return mom4*n*(n+1.0)/(var*var*(n-1.0)*(n-2.0)*(n-3.0)) - 3.0*(n-1.0)*(n-1.0)/((n-2.0)*(n-3.0));
    }

/**
 * Returns the name of this formula.
 * @return the name of this formula.
 **/
    public String getFormulaName(){
        return "INPUTKURT";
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
        return "Returns the kurtosis of a data set. Kurtosis characterizes the relative thickness of the tails of a distribution compared to the normal distribution. Positive kurtosis means that the distribution has heavy tails, while a negative kurtosis means that the distribution has light tails. This function is similar to the KURT function except that the data points are entered as formula inputs instead of as formula arguments.";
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
                s = "INPUTAVRG";
                break;
            case 1:
                s = "INPUTSKEW";
                break;
            case 2:
                s = "INPUTSTDEV";
                break;
            case 3:
                s = "INPUTVAR";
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
