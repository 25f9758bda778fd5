/*
 * Callback interface; implementers receive each PlotActionEvent through plotActionPerformed.
 */
package com.zalrelio.plotutils;

public interface PlotActionListener {

    public void plotActionPerformed(PlotActionEvent evt);
    
}
