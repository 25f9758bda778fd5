/*
 * Connects a PrintObject to the java.awt.print job. run shows the page setup dialog or the print
 * dialog, and the job then calls print once per page. print moves the origin to the imageable area
 * and passes that area's size to printPage. The job and page format are static, so all runners
 * share them, and a format chosen in the page dialog is handed to setPrintable by runners created
 * afterwards.
 */
package com.zalrelio.toolbox;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

public class PrintRunner extends Thread implements Printable
{
  private static PrinterJob printJob = PrinterJob.getPrinterJob();
  private static PageFormat pageFormat = printJob.defaultPage();

  private PrintObject printObject;

  public PrintRunner(Frame parent, String title)
  {
    printJob.setPrintable(this, pageFormat);
    printObject = null;
  }

  public void setPrintObject(PrintObject printObject)
  {
    this.printObject = printObject;
  }

  // Without a print object only the page setup dialog is shown.
  public void run()
  {
    if (printObject == null)
    {
      pageFormat = printJob.pageDialog(pageFormat);
      // The PageFormat returned by validatePage is not kept; pageFormat keeps the dialog's result.
      printJob.validatePage(pageFormat);
      return;
    }

    boolean ok = printJob.printDialog();
    if (ok)
    {
      printObject.printPrepare();

      try
      {
        // printFinished runs even if print throws, because the exception is caught and dropped.
        printJob.print();
      }
      catch (Exception PrintException)
      {
      }

      printObject.printFinished();
    }
  }

  public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException
  {
    g.translate((int) pf.getImageableX(), (int) pf.getImageableY());
    // The printPage result goes straight back to the job, so it must use Printable's codes, which
    // PrintObject's constants match.
    return (printObject.printPage(g, (int) pf.getImageableWidth(), (int) pf.getImageableHeight(), pageIndex));
  }
}
