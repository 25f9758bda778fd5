/*
 * Holds the definition of one user variable: name, numeric ID, matrix size, initial value, three
 * flags and free text. The initial value is kept twice, as a parsed double and as an unlocalized
 * string. setInitValStr changes both only when the string parses, and getInitValStr localizes the
 * string again on the way out. The row and column getters never return less than 1, whatever value
 * was stored.
 */
package no.lorlalor.stochutils.control;

import java.io.Serializable;

import no.lorlalor.loc.LUtil;

public class Variable implements Serializable {
  private static final long serialVersionUID = 6518679153130504587L;

  private String varName;
  private int varID;
  private int rows;
  private int columns;
  private String initValStr;
  private double initVal;
  private boolean locked;
  private boolean initEachRun;
  private boolean copyToModule;
  private String info;

  public Variable(int varID) {
    // The generated name is "Var_" followed by the ID, so ID 7 gives "Var_7".
    this.varName = new StringBuilder("Var_").append(varID).toString();
    this.varID = varID;
    this.rows = 1;
    this.columns = 1;
    this.initValStr = "0.0";
    this.initVal = 0;
    this.locked = false;
    this.initEachRun = false;
    this.copyToModule = false;
    this.info = "";
  }

  public Variable(int varID, int rows, int columns) {
    this.varName = new StringBuilder("Var_").append(varID).toString();
    this.varID = varID;
    this.rows = rows;
    this.columns = columns;
    this.initValStr = "0.0";
    this.initVal = 0;
    this.locked = false;
    this.initEachRun = false;
    this.copyToModule = false;
    this.info = "";
  }

  public Variable(String varName, int varID, int rows, int columns, 
                  String initValStr, boolean locked, boolean initEachRun,
                  boolean copyToModule, String info) {
    // A null name falls back to the generated "Var_<ID>" form and a null info to the empty string,
    // so the new object starts with a non-null name and info.
    if (varName != null) this.varName = varName;
    else this.varName = new StringBuilder("Var_").append(varID).toString();
    this.varID = varID;
    this.rows = rows;
    this.columns = columns;
    // A string that cannot be parsed is dropped by setInitValStr, so the fields keep the defaults
    // set here, "0.0" and 0.
    this.initValStr = "0.0";
    this.initVal = 0;
    if (initValStr != null) setInitValStr(initValStr);
    this.locked = locked;
    this.initEachRun = initEachRun;
    this.copyToModule = copyToModule;
    if (info != null) this.info = info;
    else this.info = "";
  }

  public Variable copyVariable() {
    return copyVariable(varID);
  }

  /**
   * Builds the copy through the full constructor, so the initial value string is parsed again and
   * the copy gets new String objects; only the ID can differ from this variable.
   */
  public Variable copyVariable(int newID) {
    String vn = new String(varName);
    String ivs = new String(initValStr);
    String i = new String(info);
    return new Variable(vn, newID, rows, columns, ivs, locked, initEachRun, copyToModule, i);
  }

  public void setName(String name) {
    varName = name;
  }

  public String getName() {
    return varName;
  }

  public int getID() {
    return varID;
  }

  public void setRows(int rows) {
    this.rows = rows;
  }

  public int getRows() {
    // A stored count of zero or below reads as 1, so after setRows(-3) this returns 1 while the
    // field still holds -3.
    return (rows>0)?rows:1;
  }

  public void setColumns(int columns) {
    this.columns = columns;
  }

  public int getColumns() {
    return (columns>0)?columns:1;
  }

  /**
   * Parsing runs first, so a string that throws leaves both initVal and initValStr as they were,
   * and the caller gets no error.
   */
  public void setInitValStr(String initValStr) {
    // If the new value is a valid double, change the local init
    // value field
    try {
      this.initVal = LUtil.parseDouble(initValStr);
      this.initValStr = LUtil.unlocalize(initValStr);
    } catch (Exception e) {  }
  }

  public String getInitValStr() {
    // The string is stored unlocalized and is converted back with LUtil.localize on every read.
    return LUtil.localize(initValStr);
  }

  public double getInitValue() {
    return initVal;
  }

  public void setLocked(boolean locked) {
    this.locked = locked;
  }

  public boolean getLocked() {
    return locked;
  }

  public void setInitEachRun(boolean initEachRun) {
    this.initEachRun = initEachRun;
  }

  public boolean getInitEachRun() {
    return initEachRun;
  }

  public void setCopyToModule(boolean copyToModule) {
    this.copyToModule = copyToModule;
  }

  public boolean getCopyToModule() {
    return copyToModule;
  }

  public void setInfo(String info) {
    if (info != null) this.info = info;
    else this.info = "";
  }

  public String getInfo() {
    return info;
  }

}
