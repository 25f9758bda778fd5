package no.lorlalor.xls;

import java.io.File;

/**
 * Simple factory which uses the POI library by default.
 * This may be changed with the SET_USE_POI or SET_USE_JXL methods.
 */
public class XLSFactory
{
   /**
    * Set to use the POI library.
    */
   public static final int USE_POI = 1;

   /**
    * Set to use the JXL library.
    */
   public static final int USE_JXL = 2;

   /** 
    * Default library.  Initial value is USE_POI.
    */
   public static int LIBRARY = USE_POI;


   /**
    * Use the POI library by default.
    */
   public static void SET_USE_POI() {
      LIBRARY = USE_POI;
   }


   /**
    * Use the JXL library by default.
    */
   public static void SET_USE_JXL() {
      LIBRARY = USE_JXL;
   }


   /**
    * Can be used to cause the workbook file to be read.
    */
   public static WorkbookProxy createWorkbookProxy(File f)
   {
      try {
         WorkbookProxy wbp;
         if (LIBRARY == USE_POI) {
            // The proxy class is loaded by name, so only the library actually selected has to be
            // on the classpath. Any value of LIBRARY other than USE_POI selects JXL.
            wbp = (WorkbookProxy) Class.forName("no.lorlalor.xls.poi.POIWorkbookProxy").newInstance();
            wbp.createWorkbook(f, false);
         } else {
            wbp = (WorkbookProxy) Class.forName("no.lorlalor.xls.jxl.JXLWorkbookProxy").newInstance();
            wbp.createWorkbook(f, false);
         }
         return wbp;
      } catch(Exception ex) {
         ex.printStackTrace();
      }
      return null;
   }


   /**
    * Can be used for reading or writing workbook file.
    */
   public static WorkbookProxy createWorkbookProxy(File f, boolean writable)
   {
      try {
         WorkbookProxy wbp;
         if (LIBRARY == USE_POI) {
            // The writable flag is passed through; with POI a writable proxy starts an empty
            // workbook instead of reading the file.
            wbp = (WorkbookProxy) Class.forName("no.lorlalor.xls.poi.POIWorkbookProxy").newInstance();
            wbp.createWorkbook(f, writable);
         } else {
            wbp = (WorkbookProxy) Class.forName("no.lorlalor.xls.jxl.JXLWorkbookProxy").newInstance();
            wbp.createWorkbook(f, writable);
         }
         return wbp;
      } catch(Exception ex) {
         ex.printStackTrace();
      }
      return null;
   }
}
