package no.lorlalor.xls;

import java.io.File;

/**
 * An object of this class represents a generic Excel workbook file and
 * provides access to generic sheet objects corresponding to the
 * Excel worksheets.
 */
public interface WorkbookProxy {
   
   /**
    * The overwrite flag decides whether an existing file may be replaced.
    */
   public void createWorkbook(File file, boolean overwrite) throws Exception;
   
   public int getNumberOfSheets();
   
   public SheetProxy getSheetProxy(int index);
   
   public SheetProxy getSheetProxy(String name);
   
   public SheetProxy[] getSheetProxies();
   
   public boolean isSheetHidden(int index);
   
   public boolean isSheetHidden(String name);
   
   public void setSheetHidden(int index, boolean hidden);
   
   public void setSheetHidden(String name, boolean hidden);
   
   public void createSheet(String name, int index);
   
   public void close();
   
   /**
    * The close() and write() methods declare no checked exceptions, unlike createWorkbook().
    */
   public void write();
}
