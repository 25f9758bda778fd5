/*
 * Supplies CellRanges for a table: by offset, whole table, and a total computed with a
 * ModelPreformat.
 */
package com.zalrelio.objects;

import no.lorlalor.xls.CellRange;

public interface ModelTableFormat {
        
    public CellRange getCellRangeAt(int offset);
    
    public CellRange getTableRange(); 
    
    public CellRange getTotalRange(ModelPreformat preformat); 
}
