package com.zalrelio.passutils;

/**
 * This exception is thrown with the {@link validate(String, boolean)} method
 * of the {@link CodeValidator} interface if the given code is already expired.
 *
 */
public class CodeIsExpiredException extends RuntimeException
{
    /**
     * Unchecked, so callers of validate need not declare it.
     */
    public CodeIsExpiredException() {}
    public CodeIsExpiredException (String s) { super (s); }
}
