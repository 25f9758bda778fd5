package no.lorlalor.stochutils;

/**
 * A StochasticObject that only holds a fixed value.
 *
 */
public class MinimalStochasticObject implements StochasticObject{

  /**
   * Fixed value with no formula, seed or stored samples, so preparation, calculation and seed
   * calls do nothing.
   */
  private double value;
  
  public MinimalStochasticObject () {
    value=0; 
  } 

  public MinimalStochasticObject (double d) {
    value=d; 
  } 
  
  
  public Formula getCalcFormula () {
    return null;
  }

  public void prepareDetermCalc (UncertGroupManager ugm) {}
  public void prepareStochCalc (UncertGroupManager ugm) {}

  public void calcObjectValue () {
  }
  public boolean hasMissingValue () {
    return false;
  }
  
  public void setObjectValue (double val) {
    value = val;
  }
  
    /**
     * gets the StochasticObject's value
     */
    public double getObjectValue () {
      return value;
    }
    
    
    /**
     * No per sample values are stored, so every index yields 0.
     */
    public double getX (int i) {
      return 0;
    }
    
    public boolean storesObjectValues () {
      return false;
    }
    
    /**
     * Saves the random number seed to enable later restoring its internal
     * state.
     */
    public void saveSeed () {}
    public void restoreSeed() {}
    
    
}
