package no.lorlalor.stochutils;

import java.util.Enumeration;

import no.lorlalor.collections.CollectionException;

/**
 * A FormulaMaker instance stores formula classes that should be available to the user.
 * Each formula class corresponds to a function.
 * A formula class is referred to by use of a key (name string).
 */
public interface FormulaMaker {
  
  /**
   * Returns a separate FormulaMaker instance with the same formulas.
   */
  public FormulaMaker copyFormulaMaker();
  
  public int getFormulaCount();
  
  public Enumeration<String> formulaKeys(); // NB! returns unsorted keys
  
  public Enumeration<String> sortedFormulaKeys() throws CollectionException;
  
  public Enumeration<Formula> formulaElements();
  
  /**
   * Builds a formula for the given key, or null when the key is unknown; the parser relies on null
   * to try the next maker.
   */
  public Formula makeFormula(String name);
  
  public Formula getFormula(String name);
  
  public void addFormula(Formula form);
  
  public void addFormula(String key, Formula form);
  
  public Formula removeFormula(String key);
  
  public String getUnusedKey();
  
  public String getUnusedKey(Object k);
  
}
