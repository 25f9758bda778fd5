/*
 * Runs both plot classes' static setup; JLineplot's registers its UI class with UIManager and
 * tracks look-and-feel changes.
 */
package com.zalrelio.stochutils;

//########################################################################/
//
//	Stochutils initializes the formula plot classes
//
//########################################################################/

public class Stochutils {

    // INITIALIZATION

    public static void initialize() {
        JFormulaPlot.initialize();
        JLineplot.initialize();
    }

}
