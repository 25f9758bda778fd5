package no.lorlalor.xls.poi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import no.lorlalor.xls.SheetProxy;
import no.lorlalor.xls.WorkbookProxy;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Implements WorkbookProxy methods using the POI library.
 */
public class POIWorkbookProxy implements WorkbookProxy
{
   /** All methods are forwarded to this POI Workbook object. */
   private Workbook workbook;

   /** The file used to create the workbook. */
   private File file;


   /**
    * Default constructor.
    * The application must call the createWorkbook method
    * in order to actually use this object.
    */
   public POIWorkbookProxy() {
      file = null; workbook = null;
   }


   /**
    * Constructs a workbook for the given file, either new for writing
    * or read from the file.
    */
   public POIWorkbookProxy(File file, boolean writable) throws Exception
   {
      this.file = file;
      String path = file.getPath();
      if (writable) {
         // If we are creating a spreadsheet from scratch and the filename ends with
         // an "x", we use an XSSFWorkbook constructor, otherwise an HSSFWorkbook,
         // assuming that the Excel format will be determined by the standard file extension.
         if (path.endsWith("x") || path.endsWith("X"))
            workbook = new XSSFWorkbook();
         else
            workbook = new HSSFWorkbook();
      } else {
         workbook = WorkbookFactory.create(new FileInputStream(path));
      }
   }


   /**
    * Creates a workbook for the given file, either new for writing
    * or read from the file.
    */
   public void createWorkbook(File file, boolean writable) throws Exception
   {
      this.file = file;
      if (writable) {
         // A spreadsheet created from scratch is an XSSFWorkbook if the filename ends with an "x".
         String path = file.getPath();
         if (path.endsWith("x") || path.endsWith("X"))
            workbook = new XSSFWorkbook();
         else
            workbook = new HSSFWorkbook();
      } else {
         // The input stream is never closed here.
         workbook = WorkbookFactory.create(new FileInputStream(file.getPath()));
      }
   }


   /**
    * This should cause a sheet with the given name be created and inserted in workbook.
    * If the index is less than the last sheet position, the new sheet is moved there.
    */
   public void createSheet(String sheetName, int index)
   {
      // createSheet appends at the end; the sheet is moved only when a lower index is asked for,
      // so an index at or past the end leaves it last.
      workbook.createSheet(sheetName);
      int n = workbook.getNumberOfSheets();
      if (index < n-1) workbook.setSheetOrder(sheetName, index);
   }


   /**
    * Returns number of sheets in workbook.
    */
   public int getNumberOfSheets()
   {
      if (workbook != null) return workbook.getNumberOfSheets();
      return 0;
   }


   /**
    * Returns a java array of SheetProxy objects for the workbook.
    */
   public SheetProxy[] getSheetProxies()
   {
      int n = getNumberOfSheets();
      // An empty or uncreated workbook gives null, not an empty array.
      if (n == 0) return null;
      SheetProxy[] sp = new SheetProxy[n];
      for (int i=0; i<n; i++) {
         sp[i] = getSheetProxy(i);
      }
      return sp;
   }


   /**
    * Returns the SheetProxy object at the specified index.
    */
   public SheetProxy getSheetProxy(int index)
   {
      return new POISheetProxy(workbook.getSheetAt(index));
   }


   /**
    * Returns the SheetProxy object with the specified name.
    */
   public SheetProxy getSheetProxy(String sheetName)
   {
      return new POISheetProxy(workbook.getSheet(sheetName));
   }


   /**
    * Determine whether the sheet is hidden
    */
   public boolean isSheetHidden(int index)
   {
      return workbook.isSheetHidden(index);
   }


   /**
    * Determine whether the sheet is hidden
    */
   public boolean isSheetHidden(String sheetName)
   {
      int index = workbook.getSheetIndex(sheetName);
      // An unknown name yields index -1, which is passed on to POI unchanged.
      return workbook.isSheetHidden(index);
   }


   /**
    * Sets whether the sheet at the index is hidden.
    */
   public void setSheetHidden(int index, boolean flag)
   {
      workbook.setSheetHidden(index, flag);
   }


   /**
    * Sets whether the sheet with the given name is hidden.
    */
   public void setSheetHidden(String sheetName, boolean flag)
   {
      int index = workbook.getSheetIndex(sheetName);
      workbook.setSheetHidden(index, flag);
   }


   /**
    * Closes the workbook; nothing needs to be done for POI.
    */
   public void close()
   {
      return;
   }


   /**
    * Writes the workbook to a file.
    */
   public void write()
   {
      try {
         // write needs a file set by createWorkbook or the constructor; any I/O error is rethrown
         // unchecked and the stream is left open if writing fails.
         FileOutputStream fileOut = new FileOutputStream(file.getPath());
         workbook.write(fileOut);
         fileOut.close();
      } catch(Exception e) {
         throw new RuntimeException(e);
      }
   }
}
