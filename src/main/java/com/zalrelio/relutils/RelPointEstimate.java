package com.zalrelio.relutils;

import java.io.Serializable;

/**
 * <p>Title: RelPointEstimate.java</p>
 * <p>Description: This class represents a point estimate of the 
 * reliability or importance measure for some system design</p>
 * <p> </p>
 */

public class RelPointEstimate implements Serializable {

  private static final long serialVersionUID = -7770471077158685295L;
  
  private String name;

  /**
   * Holds the importance value too when isImportance is set.
   */
  private double reliability;

  // If theta coeff.either describe the relationship between P{S=i} and the prob. of success
  // the same theta coeff.generate the reliability curve by multiplying it with pi^k*qi^{n-k}:
  // sum_{i=0,1,...,n} theta_i*bico(n,i)*pi^k*qi^{n-k}

  private double[] theta = null;

  // Pr(S=i), where S is the number of working components (or sets)

  private double[] prS = null;

  private boolean isImportance = false;

  /**
   *
   * @param name String
   * @param rel double
   * @param isImportance boolean
   */
  public RelPointEstimate(String name, double rel , boolean isImportance) {
    this.name = new String(name);
    this.reliability = rel;
    // This constructor leaves prS null as well, so toString prints only the estimate.
    theta = null;
    this.isImportance = isImportance;
  }

  /**
   *
   * @param name String
   * @param rel double
   * @param theta double[]
   * @param prS double[]
   * @param isImportance boolean
   */
  public RelPointEstimate(String name, double rel, double[] theta, double prS[], boolean isImportance) {
    this.name = new String(name);
    this.reliability = rel;
    this.theta = theta;
    this.prS = prS;
    this.isImportance = isImportance;
  }

  /**
   *
   * @param name String
   */
  public void setName(String name) {
    this.name = new String(name);
  }
  
  public String getName() {
  	return name;
  }
  

  /**
   *
   * @return double
   */
  public double getReliability() {
    return reliability;
  }

  /**
   *
   * @return boolean
   */
  public boolean isReliabilityEstimate() {
    return !isImportance;
  }

  /**
   *
   * @return boolean
   */
  public boolean isImportanceEstimate() {
    return isImportance;
  }

  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append(name+"\n");
    if(isReliabilityEstimate()) {
      buf.append("Estimated reliability:\t"+getReliability()+"\n");
    }
    else {
      buf.append("Estimated importance:\t"+getReliability()+"\n");
    }
    if(theta!=null) {
      int nn = theta.length-1;
      buf.append("\n");
      for(int i=0;i<=nn;i++) {
        buf.append("theta["+i+"]\t"+theta[i]+"\n");
      }
    }
    // The entry at index i is printed as Pr(S = i), the probability that i components or sets
    // work.
    if(prS!=null) {
      int nn = prS.length-1;
      buf.append("\n");
      for(int i=0;i<=nn;i++) {
        buf.append("Pr(S = "+ i +")\t"+prS[i]+"\n");
      }
    }
    return buf.toString();
  }

} // end of RelPointEstimate class
