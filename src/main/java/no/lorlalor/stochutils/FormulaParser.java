/*
 * Turns a formula string such as Sum(a;b) into a tree of Formula objects. Each name goes to the
 * registered FormulaMakers in turn, and any bracket raises the nesting level while a stack holds
 * the formula collecting arguments. Scan position, level and stack live in fields, so one parse on
 * an instance must finish before another starts; parseFormula resets them first.
 */
package no.lorlalor.stochutils;

import java.io.Serializable;
import java.util.Stack;
import java.util.Vector;

import no.lorlalor.stochutils.exceptions.EmptyParamException;
import no.lorlalor.stochutils.exceptions.FormulaParsingException;
import no.lorlalor.stochutils.exceptions.NullParamException;

public class FormulaParser implements Serializable {
  
  private static final long serialVersionUID = -1523501074375002003L;
  
  private static FormulaParser fParser = null;
  
  public static final int CONSTANT_MAKER        = 1;
  public static final int DEFAULT_MAKER         = 2;
  public static final int STANDARD_MAKER        = 4;
  
  /**
   * Bit flags choosing the shared parser's makers; SET_MAKERS only matters before the first
   * getFormulaParser call, since that parser is built once.
   */
  private static int MAKERS = CONSTANT_MAKER | DEFAULT_MAKER;
  
  public static void SET_MAKERS(int new_makers) {
    MAKERS = new_makers ; 
  }
  
  /**
   * Builds the shared parser once, with makers in the order constant, default, standard, which is
   * also the lookup order in createFormula.
   */
  public static FormulaParser getFormulaParser() {
    if (fParser == null) { 
      fParser = new FormulaParser(3);
      if ((MAKERS & CONSTANT_MAKER) != 0)
        fParser.addFormulaMaker(ConstantMaker.getFormulaMaker()); // singleton instance
      if ((MAKERS & DEFAULT_MAKER) != 0)
        fParser.addFormulaMaker(DefaultFormulaMaker.getFormulaMaker());
      if ((MAKERS & STANDARD_MAKER) != 0)
        fParser.addFormulaMaker(StandardFormulaMaker.getFormulaMaker());
    }
    return fParser;
  }
  
  public static Formula strToFormula(String formula_string){
    return getFormulaParser().parseFormula(formula_string);
  }
  
  public static Formula strToFormula(String formula_string, boolean tolerateUnknowns){
    return getFormulaParser().parseFormula(formula_string, tolerateUnknowns);
  }
  
  private Vector itsFormulaMakers;
  private Stack itsStack;
  private int currentLevel;
  private int strStart, strEnd;
  
  public FormulaParser() {
    itsFormulaMakers = new Vector();
    itsStack = new Stack();
  }
  
  public FormulaParser(int numFormulaMakers) {
    itsFormulaMakers = new Vector(numFormulaMakers);
    itsStack = new Stack();
  }
  
  public void addFormulaMaker(FormulaMaker fm){
    itsFormulaMakers.addElement(fm);
  }
  
  public boolean removeFormulaMaker(FormulaMaker fm){
    return itsFormulaMakers.removeElement(fm);
  }
  
  public int getFormulaMakerCount(){
    return itsFormulaMakers.size();
  }
  
  public FormulaMaker getFormulaMakerAt(int n){
    return (FormulaMaker)itsFormulaMakers.elementAt(n);
  }
  
  public Formula parseFormula(String str){
    return parseFormula(str, false);
  }
  
  /**
   * An empty string gives null; otherwise the finished root is the only formula left on the stack.
   */
  public Formula parseFormula(String str, boolean tolerateUnknowns){
    if(str.length()>0){
      resetParser();
      parseString(str, tolerateUnknowns);
      return getCurrentFormula();
    }else{
      return null;
    }
  }
  
  /**
   * Reads one name and, if it opened a bracket, recurses until the close brings the level back to
   * this call's level. Trace for Sum(a;b): Sum sets level 1 and is pushed, a and b are added to
   * it, the close drops to level 0, and Sum is popped, checked and pushed as root.
   */
  public void parseString(String str, boolean tolerateUnknowns){
    
    String nextStr;
    Formula nextFr;
    int parentLevel = currentLevel;
    try{
      nextStr = nextSubString(str);
      nextFr = createFormula(nextStr, tolerateUnknowns);
    }catch(NullParamException e){
      return;
    }catch(EmptyParamException e){
      // An empty argument, as in F(;x), becomes an EMPTY placeholder so argument positions are
      // kept.
      nextFr = new EMPTY();
    }
    if(currentLevel>parentLevel){
      pushFormula(nextFr);
      while(currentLevel>parentLevel)
        parseString(str, tolerateUnknowns);
      popFormula();
    }
    
    nextFr.checkNumParams();
    
    if(parentLevel>0){
      getCurrentFormula().addSubFormula(nextFr);
    }else{
      pushFormula(nextFr);
    }
  }
    
  /**
   * Advances strEnd past the next name and its delimiter, drops whitespace and a '=' at the very
   * start of the string, and adjusts currentLevel. Reading no name throws, so (a) fails on '('
   * after the level was raised.
   */
  public String nextSubString(String str){
    int strLength = str.length();
    char c = ' '; 
    int bufLength = 0;
    StringBuffer buf = new StringBuffer();

    strStart = strEnd;
    while(strEnd<strLength){
      c = str.charAt(strEnd++);
      if(c=='(' || c=='[' || c=='{'){
        currentLevel++;
        break;
      }else if(c==')' || c==']' || c=='}'){
        currentLevel--;
        scanPastSeparator(str);
        break;
      }else if(c==';'){
        break;
      }else if(Character.isWhitespace(c) || (c=='=' && strEnd == 1)){ // test for 'equal' character
        // throw the character away
      }else{
        buf.append(c);
        bufLength++;
      }
    }
    if(bufLength==0){
      if(c==')' || c==']' || c=='}'){
        throw new NullParamException();
      }else if(c==';'){
        throw new EmptyParamException();
      }else if (strEnd >= strLength) {
        throw new FormulaParsingException("Unexpected end of formula");
      }else{
        throw new FormulaParsingException("Illegal character in formula: "+c);
      }
    }
    return buf.toString();
  }
  
  // Skips a ';' directly following a closing bracket, so that parsing
  // continues with the next argument.
  public void scanPastSeparator(String str){
    if(strEnd<str.length() && str.charAt(strEnd)==';'){
      strEnd++;
    }
  }
  
  public int getStrStart(){return strStart;}
  public int getStrEnd(){return strEnd;}
  public Formula createFormula(String nextStr){
    return createFormula(nextStr, false);
  }
  
  /**
   * The first maker returning non-null wins, so an earlier maker shadows later ones; an unknown
   * name becomes UnknownFormula only when tolerated.
   */
  public Formula createFormula(String nextStr, boolean tolerateUnknowns){
    for(int makerNum=0; makerNum<itsFormulaMakers.size(); makerNum++){
      FormulaMaker fm = getFormulaMakerAt(makerNum);
      Formula nextFr = fm.makeFormula(nextStr);
      if(nextFr!=null)
        return nextFr;
    }
    if (tolerateUnknowns)
      return new UnknownFormula(nextStr);
    else 
      throw new FormulaParsingException("Unknown function in formula: "+nextStr);
  }
  
  private void pushFormula(Formula formula){
    itsStack.push(formula);
  }
  
  private Formula popFormula(){
    return (Formula)itsStack.pop();
  }
  
  private Formula getCurrentFormula(){
    return (Formula) (itsStack.peek());
  }
  
  private void resetParser(){
    itsStack.removeAllElements();
    currentLevel = 0;
    strEnd = strStart = 0;
  }
  
  public final static String ILLEGAL_CHARS = " =();";
  
}
