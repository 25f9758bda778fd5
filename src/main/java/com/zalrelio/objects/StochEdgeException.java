/*
 * Unchecked exception that carries the StochEdge whose calculation failed, readable through
 * getSource.
 */
package com.zalrelio.objects;

public final class StochEdgeException extends RuntimeException
{

  private StochEdge source;

  public StochEdgeException( StochEdge source )
  {
    this.source = source;
  }
  
  public StochEdgeException( StochEdge source, String s )
  {
    super( s );
    this.source = source;
  }
  
  public StochEdge getSource()
  {
    return source;
  }
  
}
