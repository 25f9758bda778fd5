package com.zalrelio.plotutils;

/**
 * PlotException represents an error occurred while plotting.
 */
public final class PlotException extends RuntimeException {

    /** Default constructor. */
    public PlotException() {
    }
    
    
    /** Creates a PlotException and sets an error message. */
    public PlotException(String msg) {
        // Unchecked, so callers are not forced to catch plotting errors.
        super(msg);
    }
    
}
