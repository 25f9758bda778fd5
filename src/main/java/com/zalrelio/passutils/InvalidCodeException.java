package com.zalrelio.passutils;

/**
 * This exception is thrown with the {@link validate(String, boolean)} method
 * of the {@link CodeValidator} interface if the given code is not valid for
 * use in a protected applications. Each subclass of {@link CodeValidator}
 * offers an implementation that describes what valid means.
 *
 */
public class InvalidCodeException extends RuntimeException
{
    /**
     * Unchecked, so the validate methods need not declare it in their signatures.
     */
    public InvalidCodeException() {}
    public InvalidCodeException (String s) { super (s); }
}
