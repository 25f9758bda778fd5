package no.lorlalor.stochutils.params;

/**
 * An exception thrown when some illegal operation on parameters is taking place.
 */
public final class ParameterException extends RuntimeException {
    
    /** A version number for the class. */
    private static final long serialVersionUID = 5575699636012371240L;

    /**
     * Constructor with no detail message
     */
    public ParameterException(){}
    
    /**
     * Constructor with detail message
     * 
     * @param message The exception message
     */
    public ParameterException(String message){
        // Unchecked, so callers need not declare it.
        super(message);
    }
}
