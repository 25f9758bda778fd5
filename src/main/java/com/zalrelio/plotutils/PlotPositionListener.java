/*
 * Callback that receives the x and y positions already formatted as strings.
 */
package com.zalrelio.plotutils;

public interface PlotPositionListener {
    public void plotPositionChanged(String strXPos, String strYPos);
}
