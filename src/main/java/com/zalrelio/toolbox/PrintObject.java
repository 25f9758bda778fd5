/*
 * Callbacks a print driver calls to prepare, render pages and finish; PAGE_EXISTS and NO_SUCH_PAGE
 * have the same values as java.awt.print.Printable's.
 */
package com.zalrelio.toolbox;

import java.awt.Graphics;

public interface PrintObject
{
  static final int PAGE_EXISTS = 0;
  static final int NO_SUCH_PAGE = 1;

  void printPrepare();

  int printPage(Graphics g, int pageWidth, int pageHeight, int pageIndex);

  void printFinished();
}
