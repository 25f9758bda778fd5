package com.zalrelio.statutils;

import com.zalrelio.toolbox.Supervisor;

import java.text.NumberFormat;

import javax.swing.JFrame;

import no.lorlalor.stochutils.RGen;

/**
 * A JStatFrame for doing subsample analysis.
 * 
 * This class is used as a concrete extension of JStatTextFrame
 * for doing subsample tests of various test statistics (mean, variance, etc.). 
 */
public class JSubSampleTestFrame extends JStatTextFrame {

  public static final int SUBSAMPLE_MEAN = 1;
  public static final int SUBSAMPLE_VAR = 2;

  private static int DEFAULT_RESAMPLE_SIZE = 10000;

  /**
   * Changing the default affects only frames constructed afterwards, because resampleSize copies
   * the value at field initialisation.
   */
  public void SET_DEFAULT_RESAMPLE_SIZE(int rss) {
    DEFAULT_RESAMPLE_SIZE = rss;
  }

  /**
   * A resampleSize of zero makes every p-value 0/0, which is NaN in double arithmetic.
   */
  private int resampleSize = DEFAULT_RESAMPLE_SIZE;
  private int testStatistic = SUBSAMPLE_MEAN;
  
  /**
   *  Creates a subsample test frame from external frame. A subsample test
   *  frame will perform subsample tests of the SUBSAMPLE_MEAN of
   *  the datanodes in the given data panel.
   *
   * @param title           the title of the frame
   * @param externalFrame   the shell frame for proper colorset enforcement
   */
  public JSubSampleTestFrame(String title, JFrame externalFrame) {
    // Frames built without a statistic argument test the mean with the default resample size.
    super(title, externalFrame);
  }
  
  /**
   *  Creates a subsample test frame from external frame. A subsample test
   *  frame will perform subsample tests of the given test statistic of
   *  the datanodes in the given data panel.
   *
   * @param title           the title of the frame
   * @param externalFrame   the shell frame for proper colorset enforcement
   * @param resampleSize    the size of monte carlo simulation
   * @param testStatistic   the test statistic
   */
  public JSubSampleTestFrame(String title, JFrame externalFrame,
                             int resampleSize, int testStatistic) {
     super(title, externalFrame);
     this.resampleSize = resampleSize;
     this.testStatistic = testStatistic;
  }

  /**
   *  Creates a subsample test frame from external frame. A subsample test
   *  frame will perform subsample tests of the SUBSAMPLE_MEAN of
   *  the datanodes in the given data panel.
   *
   * @param title           the title of the frame
   * @param externalFrame   the shell frame for proper colorset enforcement
   * @param frameTypeID     the type of the frame
   */
  public JSubSampleTestFrame(String title, JFrame externalFrame, int frameTypeID) {
    super(title, externalFrame, frameTypeID);
  }
  
  /**
   *  Creates a subsample test frame from external frame. A subsample test
   *  frame will perform subsample tests of the given test statistic of
   *  the datanodes in the given data panel.
   *
   * @param title           the title of the frame
   * @param externalFrame   the shell frame for proper colorset enforcement
   * @param frameTypeID     the type of the frame
   * @param resampleSize    the size of monte carlo simulation
   * @param testStatistic   the test statistic
   */
  public JSubSampleTestFrame(String title, JFrame externalFrame, int frameTypeID,
                             int resampleSize, int testStatistic) {
     super(title, externalFrame, frameTypeID);
     this.resampleSize = resampleSize;
     this.testStatistic = testStatistic;
  }

  /**
   *  Creates a subsample test frame from external frame. A subsample test
   *  frame will perform subsample tests of the SUBSAMPLE_MEAN of
   *  the datanodes in the given data panel.
   *
   * @param title           the title of the frame
   * @param externalFrame   the shell frame for proper colorset enforcement
   * @param supervisor      the supervisor controlling this frame
   * @param frameTypeID     the type of the frame
   */
  public JSubSampleTestFrame(String title, JFrame externalFrame,
                             Supervisor supervisor, int frameTypeID) {
    super(title, externalFrame, supervisor, frameTypeID);
  }
  
  /**
   *  Creates a subsample test frame from external frame. A subsample test
   *  frame will perform subsample tests of the given test statistic of
   *  the datanodes in the given data panel.
   *
   * @param title           the title of the frame
   * @param externalFrame   the shell frame for proper colorset enforcement
   * @param supervisor      the supervisor controlling this frame
   * @param frameTypeID     the type of the frame
   * @param resampleSize    the size of monte carlo simulation
   * @param testStatistic   the test statistic
   */
  public JSubSampleTestFrame(String title, JFrame externalFrame,
                             Supervisor supervisor, int frameTypeID,
                             int resampleSize, int testStatistic) {
     super(title, externalFrame, supervisor, frameTypeID);
     this.resampleSize = resampleSize;
     this.testStatistic = testStatistic;
  }

  public void doStatistics() {
    // Any testStatistic other than SUBSAMPLE_MEAN or SUBSAMPLE_VAR leaves the frame text
    // unchanged.
    switch (testStatistic) {
      case SUBSAMPLE_MEAN: doMeanStatistics(); break;
      case SUBSAMPLE_VAR: doVarStatistics(); break;
    }
  }

  private void  doMeanStatistics() {
    int soCount = getStatOwnerCount();
    // The first datanode is taken as the full sample and the second as the subsample, so their
    // order decides the test.
    if (soCount != 2) {
       setText("Subsample tests require exactly two datanodes");
       return;
    }
    StatisticsOwner mainSO = getStatOwnerAt(0);
    StatisticsOwner subSO  = getStatOwnerAt(1);
    int mainDataSize = mainSO.getDataSize();
    int mainValidDataSize = mainSO.getValidDataSize();
    int subValidDataSize  = subSO.getValidDataSize();
    // Check whether enough data to run tests
    if (mainValidDataSize < 10) {
       setText("Main datanode does not contain enough valid data");
       return;
    }
    // Two valid subsample values is the lowest size allowed; the variance test divides by
    // subValidDataSize-1, which this keeps above zero.
    if (subValidDataSize < 2) {
       setText("Subsample datanode does not contain enough valid data");
       return;
    }
    // Calculate mean statistics
    double mainMean = mainSO.getMean();
    double subMean  = subSO.getMean();
    // Random sampling distribution coordinates
    double upper = mainMean + Math.abs(mainMean - subMean);
    double lower = mainMean - Math.abs(mainMean - subMean);
    // Reset side counters
    int upperCount = 0;
    int lowerCount = 0;
    // Compute sampling mean distribution
    for (int i = 0; i < resampleSize; i++) {
      // Resampling the whole population
      double sumX = 0;
      // Sample subMean
      for (int j = 0; j < subValidDataSize; ) {
        // Draws an index uniformly from 0 to mainDataSize-1 over all slots, valid or not; with 100
        // slots and a draw of 0.537 this gives k = 53. Draws that land on an invalid slot are
        // retried, so the loop can spin long when valid data is sparse.
        int k = (int)Math.floor(mainDataSize*RGen.random());
        if (mainSO.hasValidValueAt(k)) {
           sumX += mainSO.getDataAt(k);
           j++;
        }
      }
      // Check the target criterion, update counters
      if (sumX >= (upper * subValidDataSize))
         upperCount++;
      // Comparing the sum against lower times the size avoids a division per resample; both checks
      // are independent, so when subMean equals mainMean a single resample can count on both
      // sides.
      if (sumX <= (lower * subValidDataSize))
         lowerCount++;
    }
    // Calculate p-values of the test
    double pValUpper = (1.0*upperCount)/resampleSize;
    double pValLower = (1.0*lowerCount)/resampleSize;
    // The two-sided p-value adds both tail counts; when the means coincide it can exceed the
    // one-sided values and even reach 2.0.
    double pValTotal = (1.0*(upperCount+lowerCount))/resampleSize;
    // Compose results into data pannel
    NumberFormat mainFormat = mainSO.getFormat();
    NumberFormat subFormat  = subSO.getFormat();
    StringBuffer buf = new StringBuffer();
    buf.append("TEST RESULTS:\n");
    buf.append("-------------\n");
    buf.append("Full sample mean (FSM) = " + mainFormat.format(mainMean) + "\n");
    buf.append("Subsample mean (SSM)   = " + subFormat.format(subMean) + "\n");
    buf.append("\n\n");
    buf.append("One-sided test:\n");
    buf.append("---------------\n");
    // The one-sided alternative follows the observed direction, so only the tail on the side of
    // the subsample mean is reported.
    if (mainMean <= subMean) {
       buf.append("H: SSM = FSM versus SSM > FSM\n");
       buf.append("P-value = " + pValUpper + "\n");
    } else {
       buf.append("H: SSM = FSM versus SSM < FSM\n");
       buf.append("P-value = " + pValLower + "\n");
    }
    buf.append("\n\n");
    buf.append("Two-sided test:\n");
    buf.append("---------------\n");
    buf.append("H: SSM = FSM versus SSM \ufffd FSM\n");
    buf.append("P-value = " + pValTotal + "\n");
    setText(buf.toString());
  }

  private void doVarStatistics() {
    int soCount = getStatOwnerCount();
    if (soCount != 2) {
       setText("Subsample tests require exactly two datanodes");
       return;
    }
    StatisticsOwner mainSO = getStatOwnerAt(0);
    StatisticsOwner subSO  = getStatOwnerAt(1);
    int mainDataSize = mainSO.getDataSize();
    int mainValidDataSize = mainSO.getValidDataSize();
    int subValidDataSize  = subSO.getValidDataSize();
    // Check whether enough data to run tests
    if (mainValidDataSize < 10) {
       setText("Main datanode does not contain enough valid data");
       return;
    }
    if (subValidDataSize < 2) {
       setText("Subsample datanode does not contain enough valid data");
       return;
    }
    // Calculate variance statistics
    double mainVar = mainSO.getVariance();
    double subVar  = subSO.getVariance();
    // Random sampling distribution coordinates
    double upper = mainVar + Math.abs(mainVar - subVar);
    double lower = mainVar - Math.abs(mainVar - subVar);
    // Reset side counters
    int upperCount = 0;
    int lowerCount = 0;
    // Compute sampling variance distribution
    for (int i = 0; i < resampleSize; i++) {
      // Resampling the whole population
      double sumX = 0;
      double sumX2 = 0;
      // Sample subSample
      for (int j = 0; j < subValidDataSize; ) {
        int k = (int)Math.floor(mainDataSize*RGen.random());
        if (mainSO.hasValidValueAt(k)) {
           double x = mainSO.getDataAt(k);
           sumX += x;
           sumX2 += x*x;
           j++;
        }
      }
      // Compute sample variance
      double variance = (sumX2 - sumX*sumX/subValidDataSize)/(subValidDataSize-1);
      // Check the target criterion, update counters
      if (variance >= upper)
         upperCount++;
      // Both tails are checked independently, so equal variances let one resample count on both
      // sides.
      if (variance <= lower)
         lowerCount++;
    }
    // Calculate p-values of the test
    double pValUpper = (1.0*upperCount)/resampleSize;
    double pValLower = (1.0*lowerCount)/resampleSize;
    double pValTotal = (1.0*(upperCount+lowerCount))/resampleSize;
    // Compose results into data pannel
    NumberFormat mainFormat = mainSO.getFormat();
    NumberFormat subFormat  = subSO.getFormat();
    StringBuffer buf = new StringBuffer();
    buf.append("TEST RESULTS:\n");
    buf.append("-------------\n");
    buf.append("Full sample variance (FSV) = " + mainFormat.format(mainVar) + "\n");
    buf.append("Subsample variance (SSV)   = " + subFormat.format(subVar) + "\n");
    buf.append("\n\n");
    buf.append("One-sided test:\n");
    buf.append("---------------\n");
    if (mainVar <= subVar) {
       buf.append("H: SSV = FSV versus SSV > FSV\n");
       buf.append("P-value = " + pValUpper + "\n");
    } else {
       buf.append("H: SSV = FSV versus SSV < FSV\n");
       buf.append("P-value = " + pValLower + "\n");
    }
    buf.append("\n\n");
    buf.append("Two-sided test:\n");
    buf.append("---------------\n");
    buf.append("H: SSV = FSV versus SSV \ufffd FSV\n");
    buf.append("P-value = " + pValTotal + "\n");
    setText(buf.toString());
  }
}
