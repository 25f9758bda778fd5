/*
 * Extends Process with indexed components: jump, set, or read the state or cumulative state of
 * component i.
 */
package com.zalrelio.pjmp;

public interface VectorProcess extends Process {
  public int dimension();
  public void jump(int i, double size, double time);
  public void setState(int i, double value, double time);
  public double getState(int i, double time);
  public double getCumulState(int i, double time);
}
