package no.lorlalor.xls;

import java.io.File;

/**
 * A WorkbookFile object provides access to a file with its properties and
 * gives access to the corresponding Excel workbook.
 */
public class WorkbookFile {
   
   /**
    * Instance variables
    */
   private File file;
   private WorkbookProxy cachedWorkbookProxy = null;
   
   /**
    * Constructor: Construct and initialize a file object
    */
   public WorkbookFile(String path) {
      this.file = new File(path);
   }
   
   /**
    * Constructor: Construct and initialize a file object
    */
   public WorkbookFile(File file) {
      this.file = file;
   }
   
   /**
    * Constructor 2: Construct and initialize a file object. If loadAtOnce
    * is set to be true, the workbook object is loaded (kept in main memory)
    * right away.
    */
   public WorkbookFile(String path, boolean loadAtOnce) throws Exception {
      this.file = new File(path);
      if (loadAtOnce) {
         // Loading eagerly surfaces a file or parse failure during construction instead of on
         // first access.
         loadWorkbookProxy();
      }
   }
   
   /**
    * Constructor 2: Construct and initialize a file object. If loadAtOnce
    * is set to be true, the workbook object is loaded (kept in main memory)
    * right away.
    */
   public WorkbookFile(File file, boolean loadAtOnce) throws Exception {
      this.file = file;
      if (loadAtOnce) {
         loadWorkbookProxy();
      }
   }
   
   /**
    * Get methods
    */
   public String getPath() {
      return file.getPath();
   }
   
   public File getFile() {
      return file;
   }
   
   public String getName() {
      return file.getName();
   }
   
   public long getLength() {
      return file.length();
   }
   
   public boolean fileExists() {
      return file.exists();
   }
   
   public boolean cachedWorkbookProxyExists() {
      if (cachedWorkbookProxy != null) {
         return true;
      }
      else {
         return false;
      }
   }
   
   public WorkbookProxy getCachedWorkbookProxy() {
      return cachedWorkbookProxy;
   }
   
   public WorkbookProxy getWorkbookProxy() throws Exception {
      /**
       * If the workbook has not been cached, the cachedWorkbookProxy instance
       * variable is set to a workbookProxy object corresponding to the file
       * that is associated with this WorkbookFile object.
       */
      if (cachedWorkbookProxy == null) {
         // The load happens on first access only. After unloadWorkbook(), the next call reads the
         // file again.
         loadWorkbookProxy();
      }
      return cachedWorkbookProxy;
   }
   
   public void loadWorkbookProxy() throws Exception {
      // Replaces any cached proxy without calling close() on the old one.
      this.cachedWorkbookProxy = XLSFactory.createWorkbookProxy(file);
   }
   
   public void unloadWorkbook() {
      // Only drops the reference. close() is not called here.
      this.cachedWorkbookProxy = null;
   }
}
