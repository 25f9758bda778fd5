package no.lorlalor.numutils;

/**
 * Exception thrown by the numerical utilities.
 */
public final class NumutilException extends RuntimeException {
   /**
    * Keep this value fixed so that serialized instances stay compatible.
    */
   private static final long serialVersionUID = -3343134636866117467L;
   
   /**
    * Constructs a NumutilException with no detail message.
    */
   public NumutilException() { 
      super();
   }

   /**
    * Constructs a NumutilException with the specified detail message.
    * @param s the detail message.
    */
   public NumutilException(String s) { 
      super(s);
   }
  
}
