/*
 * Unchecked exception that carries the StochNode it concerns, readable through getSource.
 */
package com.zalrelio.objects;

public final class StochNodeException extends RuntimeException
{

  private StochNode source;

  public StochNodeException( StochNode source )
  {
	this.source = source;
  }
  
  public StochNodeException( StochNode source, String s )
  {
	super( s );
	this.source = source;
  }
  
  public StochNode getSource()
  {
	return source;
  }
  
}
