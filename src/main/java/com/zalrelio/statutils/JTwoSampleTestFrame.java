package com.zalrelio.statutils;

import com.zalrelio.toolbox.Supervisor;

import java.text.NumberFormat;

import javax.swing.JFrame;

import no.lorlalor.stochutils.RUtil;

/**
 * Handles a simple and crude test to see if for example
 * the means for two sets of randomvariables are equal.
 * The test performed is a simple resampling permutation test.
 *
 **/
public class JTwoSampleTestFrame extends JStatTextFrame {

    public static final int TWOSAMPLE_MEAN     = 1;
    public static final int TWOSAMPLE_VAR      = 2;

    private static int DEFAULT_RESAMPLE_SIZE = 10000;
    /**
     * Changes the shared default, although it is an instance method. It affects only frames
     * constructed afterwards, because resampleSize copies the default at construction.
     */
    public void SET_DEFAULT_RESAMPLE_SIZE(int rss) {
        DEFAULT_RESAMPLE_SIZE = rss;
    }

    /**
     * Constructors without a resampleSize argument keep this copied default and use the mean as
     * the test statistic.
     */
    private int resampleSize   = DEFAULT_RESAMPLE_SIZE;
    private int testStatistic  = TWOSAMPLE_MEAN;
                                                  

    /*******************************
     ********** CONSTRUCTORS *******
     *******************************/

    /**
     * Constructs a new empty frame with specified title and reference to
     * owner-components external frame.
     * @param title          The title of the frame.
     * @param externalFrame  The owner-components frame.
     **/
    public JTwoSampleTestFrame(String title, JFrame externalFrame) { 
        super(title, externalFrame);
    }

    /**
     * Constructs a new empty frame with specified title, reference to
     * owner-components external frame, number of resamplings
     * and the test statistic to use.
     * @param title          The title of the frame.
     * @param externalFrame  The owner-components frame.
     * @param resampleSize   The number of samples to use for obtaining a P-value.
     * @param testStatistic  One of the TWOSAMPLE_* variables above.
     **/
    public JTwoSampleTestFrame(String title, JFrame externalFrame, int resampleSize, int testStatistic) { 
        super(title, externalFrame);
        this.resampleSize  = resampleSize;
        this.testStatistic = testStatistic;
    }

    /**
     * Constructs a new empty frame with specified title and reference to owner-components
     * external frame and the frame type id, using the mean as test statistic.
     * @param title          The title of the frame.
     * @param externalFrame  The owner-components frame.
     * @param frameTypeID    The current popup menu to use.
     **/
    public JTwoSampleTestFrame(String title, JFrame externalFrame, int frameTypeID) {
        super(title, externalFrame, frameTypeID);
    }

    /**
     * Constructs a new empty frame with specified title, reference to
     * owner-components external frame, number of resamplings,
     * the test statistic to use and the frame type id.
     * @param title          The title of the frame.
     * @param externalFrame  The owner-components frame.
     * @param resampleSize   The number of samples to use for obtaining a P-value.
     * @param testStatistic  One of the TWOSAMPLE_* variables above.
     * @param frameTypeID    The current popup menu to use.
     **/
    public JTwoSampleTestFrame(String title, JFrame externalFrame, int frameTypeID, int resampleSize, int testStatistic) { 
        super(title, externalFrame, frameTypeID);
        this.resampleSize  = resampleSize;
        this.testStatistic = testStatistic;
    }

    /**
     * Constructs a new empty frame with specified title, reference to 
     * supervisor-component and the frame type id.
     * @param title          The title of the frame.
     * @param externalFrame  The owner-components frame.
     * @param supervisor     The supervisor that handles the frame.
     * @param frameTypeID    The current popup menu to use.
     **/
    public JTwoSampleTestFrame(String title, JFrame externalFrame, Supervisor supervisor, int frameTypeID) {
        super(title, externalFrame, supervisor, frameTypeID);
    }

    /**
     * Constructs a new empty frame with specified title, reference to
     * supervisor-component, number of resamplings,
     * the test statistic to use and the frame type id.
     * @param title          The title of the frame.
     * @param externalFrame  The owner-components frame.
     * @param supervisor     The supervisor that handles the frame.
     * @param frameTypeID    The current popup menu to use.
     * @param resampleSize   The number of samples to use for obtaining a P-value.
     * @param testStatistic  One of the TWOSAMPLE_* variables above.
     **/
    public JTwoSampleTestFrame(String title, JFrame externalFrame, Supervisor supervisor, int frameTypeID, int resampleSize, int testStatistic) {
        super(title, externalFrame, supervisor, frameTypeID);
        this.resampleSize  = resampleSize;
        this.testStatistic = testStatistic;
    }

    /*******************************
     ******** STATISTICS ***********
     *******************************/    

    /**
     * Runs the two-sample test selected by the test statistic
     * and shows the result in the frame.
     **/
    public void doStatistics() {
        // Any other testStatistic value leaves the frame text unchanged.
        switch (testStatistic) {
        case TWOSAMPLE_MEAN: 
            doMeanStatistics();
            break;
        case TWOSAMPLE_VAR:
            doVarStatistics();
            break;
        default:
          // Do nothing
        }            
    }


    // generate a series of resamplings of the input to generate
    // a test distribution and a P-value for the significance of
    // the difference between the means of two residents.
    private void doMeanStatistics() {

        int soCount = getStatOwnerCount();
        if(soCount!=2) {
            setText("Two-sample tests require exactly two datanodes");
            return;
        } 

        // check the StatisticsOwners size etc.    
        StatisticsOwner so1 = getStatOwnerAt(0);
        StatisticsOwner so2 = getStatOwnerAt(1);
        
        int so1DataSize = so1.getDataSize();
        int so2DataSize = so2.getDataSize();
        int so1ValidDataSize = so1.getValidDataSize();
        int so2ValidDataSize = so2.getValidDataSize();
        // Permutation requires complete data, so any invalid entry stops the test instead of being
        // skipped.
        if(so1ValidDataSize<so1DataSize) {
            setText(so1.getName()+" contains missing data. Remove these and retry.");
            return;
        } 
        
        if(so2ValidDataSize<so2DataSize) {
            setText(so2.getName()+" contains missing data. Remove these and retry.");
            return;
        }
        // At least two values per sample are required; the variance test divides by size-1.
        if(so1DataSize<2) {
            setText(so1.getName()+" does not contain enough valid data.");
            return;
        } 
        if(so2DataSize<2) {
            setText(so2.getName()+" does not contain enough valid data.");
            return;
        }
        
        // ok, now create the index vector and run a simple resampling permutation test for the
        // hypotheses that these two samples really has the same mean or not.
        // H: SM1 = SM2; SM1 =  mean(resident 1)
        //               SM2 =  mean(resident 2)
        // Test statistic is difference in mean.
        int[] perm = new int[so1DataSize+so2DataSize]; 
        for(int i=0; i<so1DataSize+so2DataSize; i++) perm[i]=i;
        
        double mean1 = so1.getMean();
        double mean2 = so2.getMean();
        
        // Thresholds are plus and minus the observed absolute difference. Tails are counted
        // separately, so the one-sided and two-sided P-values come from one run.
        double upper = 0.0 + Math.abs(mean1-mean2);
        double lower = 0.0 - Math.abs(mean1-mean2);
        int upperCount = 0; 
        int lowerCount = 0;
        for(int i=0; i<resampleSize; i++) {
            // generate permutation
            double sumX1  = 0;
            double sumX2  = 0;
            // After shuffling, the first so1DataSize slots form the resampled group 1 and the rest
            // form group 2, so group sizes stay as observed.
            RUtil.randperm(perm);

            // obtain sample mean of each sample for current permutation
            for(int s=0; s<so1DataSize+so2DataSize; s++) {
                double x;
                if(perm[s]<so1DataSize) {
                    x = so1.getDataAt(perm[s]);
                } else {
                    x = so2.getDataAt(perm[s]-so1DataSize);
                }
                if(s<so1DataSize) {
                    sumX1  += x;
                } else {
                    sumX2  += x;
                }                
            }
            
            double m1 = sumX1 / so1DataSize;
            double m2 = sumX2 / so2DataSize;
            
            
            // store number of results at a larger difference than the found one
            if(m1 - m2 >=upper) upperCount++;
            if(m1 - m2 <=lower) lowerCount++;            
        }
        
        // P-values are fractions of resamples at least as extreme as observed. Example: 250 of
        // 10000 gives 0.025.
        double pValUpper = 1.0 * upperCount / resampleSize;
        double pValLower = 1.0 * lowerCount / resampleSize;
        double pValTotal = 1.0 * (upperCount+lowerCount) / resampleSize;
        
        // now collect the resulting values and write them into the main window
        NumberFormat so1Format = so1.getFormat();
        NumberFormat so2Format = so2.getFormat();
        StringBuffer buf = new StringBuffer();
        buf.append("TEST RESULTS:\n");
        buf.append("-------------\n");
        buf.append(so1.getName()+" sample mean (SM1) = "+so1Format.format(mean1)+"\n");
        buf.append(so2.getName()+" sample mean (SM2) = "+so2Format.format(mean2)+"\n");

        buf.append("\n\n");
        buf.append("One-sided test:\n");
        buf.append("---------------\n");
        // The one-sided alternative follows the sign of the observed difference, and its P-value
        // is the tail on that side.
        if(mean1>=mean2) {
            buf.append("H: SM1 = SM2 versus SM1 > SM2\n");
            buf.append("P-value = "+pValUpper+"\n");
        } else {
            buf.append("H: SM1 = SM2 versus SM1 < SM2\n");
            buf.append("P-value = "+pValLower+"\n");
        }
        buf.append("\n\n");
        buf.append("Two-sided test:\n");
        buf.append("---------------\n");
        buf.append("H: SM1 = SM2 versus SM1 \ufffd SM2\n");
        buf.append("P-value = "+pValTotal+"\n");
        
        setText(buf.toString());        
    }

    // Runs a simple test to determine whether the residents have the same variance.
    private void doVarStatistics() {
        int soCount = getStatOwnerCount();
        if(soCount!=2) {
            setText("Two-sample tests require exactly two datanodes");
            return;
        } 

        // check the StatisticsOwners size etc.    
        StatisticsOwner so1 = getStatOwnerAt(0);
        StatisticsOwner so2 = getStatOwnerAt(1);
        
        int so1DataSize = so1.getDataSize();
        int so2DataSize = so2.getDataSize();
        int so1ValidDataSize = so1.getValidDataSize();
        int so2ValidDataSize = so2.getValidDataSize();
        if(so1ValidDataSize<so1DataSize) {
            setText(so1.getName()+" contains missing data. Remove these and retry.");
            return;
        } 
        
        if(so2ValidDataSize<so2DataSize) {
            setText(so2.getName()+" contains missing data. Remove these and retry.");
            return;
        }
        if(so1DataSize<2) {
            setText(so1.getName()+" does not contain enough valid data.");
            return;
        } 
        if(so2DataSize<2) {
            setText(so2.getName()+" does not contain enough valid data.");
            return;
        }
        
        // ok, now create the index vector and run a simple resampling permutation test for the
        // hypotheses that these two samples really has the same variance or not.
        // Test statistic is difference in variance.
        int[] perm = new int[so1DataSize+so2DataSize]; 
        for(int i=0; i<so1DataSize+so2DataSize; i++) perm[i]=i;
        
        double variance1 = so1.getVariance();
        double variance2 = so2.getVariance();
        
        double upper = 0.0 + Math.abs(variance1-variance2);
        double lower = 0.0 - Math.abs(variance1-variance2);
        int upperCount = 0; 
        int lowerCount = 0;
        for(int i=0; i<resampleSize; i++) {
            // generate permutation
            double sumX1  = 0;
            double sumXX1 = 0;
            double sumX2  = 0;
            double sumXX2 = 0;
            // Each resample reorders perm in place, and the next resample starts from that order.
            RUtil.randperm(perm);

            // obtain variance of each sample for current permutation
            for(int s=0; s<so1DataSize+so2DataSize; s++) {
              double x;
              if(perm[s]<so1DataSize) {
                    x = so1.getDataAt(perm[s]);
                } else {
                    x = so2.getDataAt(perm[s]-so1DataSize);
                }
              if(s<so1DataSize) {
                    sumX1  += x;
                    sumXX1 += x*x;
                } else {
                    sumX2  += x;
                    sumXX2 += x*x;
                }                
              
            }
            
            // Unbiased sample variance from running sums. Example: values 1,2,3 give sumX=6 and
            // sumXX=14, so (14-36/3)/2=1.
            double v1 = (sumXX1 - sumX1*sumX1/so1DataSize) / (so1DataSize-1);
            double v2 = (sumXX2 - sumX2*sumX2/so2DataSize) / (so2DataSize-1);
            
            // store number of results at a larger difference than the found one
            if(v1 - v2>=upper) upperCount++;
            if(v1 - v2<=lower) lowerCount++;    
        }
        
        double pValUpper = 1.0 * upperCount / resampleSize;
        double pValLower = 1.0 * lowerCount / resampleSize;
        double pValTotal = 1.0 * (upperCount+lowerCount) / resampleSize;
        
        // now collect the resulting values and write them into the main window
        NumberFormat so1Format = so1.getFormat();
        NumberFormat so2Format = so2.getFormat();
        StringBuffer buf = new StringBuffer();
        buf.append("TEST RESULTS:\n");
        buf.append("-------------\n");
        buf.append(so1.getName()+" sample variance (SV1) = "+so1Format.format(variance1)+"\n");
        buf.append(so2.getName()+" sample variance (SV2) = "+so2Format.format(variance2)+"\n");

        buf.append("\n\n");
        buf.append("One-sided test:\n");
        buf.append("---------------\n");
        // The alternative's direction follows which observed variance is larger.
        if(variance1>=variance2) {
            buf.append("H: SV1 = SV2 versus SV1 > SV2\n");
            buf.append("P-value = "+pValUpper+"\n");
        } else {
            buf.append("H: SV1 = SV2 versus SV1 < SV2\n");
            buf.append("P-value = "+pValLower+"\n");
        }
        buf.append("\n\n");
        buf.append("Two-sided test:\n");
        buf.append("---------------\n");
        buf.append("H: SV1 = SV2 versus SV1 \ufffd SV2\n");
        buf.append("P-value = "+pValTotal+"\n");
        
        setText(buf.toString());        
    }

}
