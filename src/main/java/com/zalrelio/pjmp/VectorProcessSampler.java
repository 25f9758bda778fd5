/*
 * Produces per-component samples of a vector process for a sampler base class that supplies the
 * sample time. sample(k) chooses between the component's value at that time and its average since
 * the previous sample of the same component. The interval mode keeps, for each component, the last
 * cumulative state and sample time. prepareToSim resets these to zero, so it must run before each
 * simulation for the averages to start at time 0.
 */
package com.zalrelio.pjmp;

import com.zalrelio.relutils.VectorTimeCurve;
import com.zalrelio.simutils.AbstractVectorSampler;

import no.lorlalor.simutils.SimEventQueue;

public class VectorProcessSampler extends AbstractVectorSampler {
  /**
   * Mode for the component value at the sample time.
   */
  public static final int INSTANT_SAMPLE=1;
  /**
   * Mode for the average since the previous sample.
   */
  public static final int INTERVAL_SAMPLE=2;
  
  private VectorProcess vectorProcess;
  private int sampleType;
  /**
   * Cumulative state of each component at its last interval sample, indexed like the process.
   */
  private double[] lastCumulState;
  /**
   * Time of each component's last interval sample; 0 means none since the reset.
   */
  private double[] lastSampleTimes;
  
  public VectorProcessSampler(VectorProcess vp, int sampleType) {
    super();
    vectorProcess=vp;
    this.sampleType=sampleType;
    lastCumulState=new double[vp.dimension()];
    lastSampleTimes=new double[vp.dimension()];
  }
  
  public VectorProcessSampler(VectorTimeCurve curve, VectorProcess vp, int sampleType) {
    super(curve);
    vectorProcess=vp;
    this.sampleType=sampleType;
    lastCumulState=new double[vp.dimension()];
    lastSampleTimes=new double[vp.dimension()];
    // The curve and the process must have the same number of components, or construction fails.
    if (vp.dimension()!=curve.dimension()) throw new RuntimeException("Curve and process dimensions do not match");
  }
  
  public VectorProcessSampler(String name, double simTime, int sampleCount, VectorProcess vp, int sampleType) {
    super(name, vp.dimension(), simTime, sampleCount);
    vectorProcess=vp;
    this.sampleType=sampleType;
    lastCumulState=new double[vp.dimension()];
    lastSampleTimes=new double[vp.dimension()];
  }
  
  @Override
public void setCurve(VectorTimeCurve curve) {
    super.setCurve(curve);
    // The superclass installs the curve before this check, so a dimension mismatch throws after
    // the curve has already been replaced.
    if (vectorProcess.dimension()!=curve.dimension()) throw new RuntimeException("Curve and process dimensions do not match");
  }
  
@Override
public void prepareToSim(SimEventQueue eventQueue) {
    super.prepareToSim(eventQueue);
    // With both arrays at zero, the first interval sample averages over the span from time 0.
    for(int k=0;k<dimension();k++) { lastCumulState[k]=0; lastSampleTimes[k]=0; }
  }
  
  @Override
  public double sample(int k) {
    double currSample, currSampleTime;
    currSampleTime=getSampleTime();
    switch(sampleType) {
    case INSTANT_SAMPLE:
      currSample=instantSample(k,currSampleTime);
      break;
    case INTERVAL_SAMPLE:
      currSample=intervalSample(k,currSampleTime);
      break;
    // Any other sampleType yields 0 for every sample.
    default:
      currSample=0;
    }
    return currSample;
  }
  
  private double instantSample(int k, double currSampleTime) {
    double currSample=vectorProcess.getState(k, currSampleTime);
    return currSample;
  }
  
  // Average of component k over the interval since the previous sample
  private double intervalSample(int k, double currSampleTime) {
    double currCumulState, currSample;
    // A sample time at or before the previous one gives 0 and leaves the stored values untouched,
    // which also avoids dividing by zero.
    if (currSampleTime<=lastSampleTimes[k]) currSample=0;
    else {
      currCumulState=vectorProcess.getCumulState(k, currSampleTime);
      // Example: a cumulative state of 4 at time 1 and 10 at time 4 gives (10-4)/(4-3+2)... that
      // is, 6/3 = 2.
      currSample=(currCumulState-lastCumulState[k])/(currSampleTime - lastSampleTimes[k]);
      lastCumulState[k]=currCumulState;
      // Each component keeps its own previous sample time, so components sampled at the
      // same time each average over their own interval.
      lastSampleTimes[k]=currSampleTime;
    }
    return currSample;
  }
}
