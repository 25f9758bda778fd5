package no.lorlalor.stochutils.statistics.inputstat;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * INPUTICPT returns the intercept of the linear regression line through a set of data points. The intercept is the point at which the regression line intersects the y-axis.
 * @see no.lorlalor.stochutils.Formula
 * @see no.lorlalor.stochutils.InpFormula
 **/
public class INPUTICPTFormula extends InpFormula{
    private static final long serialVersionUID = -3626619865080555617L;

/**
 * Constructs an instance of INPUTICPTFormula.
 **/
    public INPUTICPTFormula(){
        // The superclass argument matches the number of required parameters here: both index
        // arguments have defaults, so none is required.
        super(0);
    }

/**
 * Creates a new <code>INPUTICPTFormula</code> instance.
 * @return a blank instance of the same type.
 **/
    public Formula createInstance(){
        return new INPUTICPTFormula();
    }

/**
 * Returns the value of this formula, given that the formula inputs are as specified in the <code>inputObjects</code> vector.
 * @param inputObjects a vector of <code>Object</code> instances.
 * @return the value of this formula, given the specified formula inputs.
 **/
    public double getFormulaValue(Vector inputObjects){
        int N = inputObjects.size();
        // Indices arrive in the user's base and are floored, so 2.7 with a base of 1 becomes
        // position 1.
        int j_first = (int)Math.floor(getSubValueAt(0,inputObjects)) - INDEX_BASE;
        int j_last = (int)Math.floor(getSubValueAt(1,inputObjects)) - INDEX_BASE;
        // Both ends are clamped into the input range, and a last index below the first collapses
        // the range to one input.
        j_first = j_first < 0 ? 0 : j_first;
        j_first = j_first > N-1 ? N-1 : j_first;
        j_last = j_last < j_first ? j_first : j_last;
        j_last = j_last > N-1 ? N-1 : j_last;
        // The range splits into y-values then x-values of equal length; with 7 inputs there are 3
        // pairs and the seventh is ignored.
        int pairs = (j_last - j_first + 1)/2;
        // Fewer than two pairs cannot fix a line, so this is rejected before any summing.
        if(pairs < 2){
            throw new FormulaException("INPUTICPT not defined");
        }
        double sumx = 0.0;
        double sumy = 0.0;
        double sumxy = 0.0;
        double sumxx = 0.0;
        for(int i=j_first;i<j_first+pairs;i++){
            double y = getInputValueAt(i,inputObjects);
            // The x-value for a pair sits a fixed distance of pairs after its y-value within the
            // range.
            double x = getInputValueAt(pairs + i,inputObjects);
            sumx += x;
            sumy += y;
            sumxy += (x*y);
            sumxx += (x*x);
        }
        // This is pairs times the sum of squared deviations of x, so it is zero when all x-values
        // are equal and the slope would divide by zero.
        double v = pairs*sumxx - sumx*sumx;
        if(v <= 0.0){
            throw new FormulaException("INPUTICPT not defined");
        }
        // Intercept is mean(y) minus slope times mean(x); for points (1,2),(2,4) the slope is 2
        // and the intercept is 0.
        return sumy/pairs - (sumx/pairs)*(pairs*sumxy - sumx*sumy)/v;
    }

/**
 * Returns the name of this formula.
 * @return the name of this formula.
 **/
    public String getFormulaName(){
        return "INPUTICPT";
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
        return "Returns the intercept of the linear regression line through a set of data points. The intercept is the point at which the regression line intersects the y-axis. The first half of the inputs are assumed to be y-values, while the remaining inputs are assumed to be x-values. If the number of inputs is odd, the last input is ignored, so you should always use an even number of inputs. This function is similar to the INTERCEPT function except that the data points are entered as formula inputs instead of as formula arguments.";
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
                s = "INPUTPEAR";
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
        // Only the two index arguments have defaults, spanning every input from the base to the
        // maximum index.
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
