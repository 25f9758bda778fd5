/*
 * Checked exception, with or without a message.
 */
package com.zalrelio.relutils;

public final class RelutilsException extends Exception 
{
    private static final long serialVersionUID = 1769408355502120773L;

    public RelutilsException() 
    { super(); }
    public RelutilsException(String s) 
    { super(s); }
}
