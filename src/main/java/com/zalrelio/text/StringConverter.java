package com.zalrelio.text;

/**
 * The StringConverter is an interface that defines a string conversion method.
 * 
 */

public interface StringConverter {

	public String convertString(String s);
}
