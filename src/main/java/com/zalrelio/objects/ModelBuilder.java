/*
 * Declares what a model builder provides: creating a model folder for an owner from a name set,
 * optionally with a variable set, checking a model, building an interface table, a table format
 * with label and tooltip, and indexed access to formulas, cell ranges, node keys with their type
 * codes, labels and tooltips.
 */
package com.zalrelio.objects;

import java.util.Hashtable;

import no.lorlalor.graphs.FolderModel;
import no.lorlalor.namesets.NameSet;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.control.VariableSet;
import no.lorlalor.xls.CellRange;

/** 
 * Creates node interfaces and enter data in a node
 */
public interface ModelBuilder {

  /**
   * Node key type codes, numbered 0 to 8 with no gaps; EMPTY_TYPE is 0.
   */
  public static final int EMPTY_TYPE      = 0;
  public static final int BOOLEAN_TYPE    = 1;
  public static final int CONSTANT_TYPE   = 2;
  public static final int PARAMCONST_TYPE = 3;
  public static final int DATE_TYPE       = 4;
  public static final int SIMPLEDIST_TYPE = 5;
  public static final int GENERAL_TYPE    = 6;
  public static final int DIST_TYPE       = 7;
  public static final int LOWMIDHIGH_TYPE = 8;

  FolderModel createModel(ModelOwner owner, NameSet nameSet, VariableSet varSet);

  FolderModel createModel(ModelOwner owner, NameSet nameSet);

  void checkModel(ModelOwner owner);

  Hashtable createModelInterface();
  
  ModelTableFormat getModelTableFormat();

  void setModelTableFormat(ModelTableFormat mFormat);

  Formula getFormulaAt(int i);
  String getTableLabel();
  String getTableTooltip();

  CellRange getCellRangeAt(int i);

  CellRange getTotalRange();

  int nodeKeyCount();

  String getNodeKeyAt(int i);

  int getNodeKeyTypeAt(int i);

  String getLabelAt(int i);

  String getTooltipAt(int i);

}
