/*
 * Uppercases the input in the default locale, then passes the result to the base class conversion.
 */
package com.zalrelio.text;

public class UppercaseConverter extends AbstractStringConverter
{

  protected StringConverter nextConverter = null;
  
  public UppercaseConverter() {}
  
  public UppercaseConverter(StringConverter nextConverter) 
  {
    super(nextConverter);
  }

  public String convertString(String s) 
  {
    return super.convertString(s.toUpperCase());
  }

}
