/*
 * Static numeric helpers: log-gamma and the factorial, binomial, permutation and beta functions
 * built on it, plus BigDecimal arithmetic and comparison wrappers. Factorials and log-factorials
 * are cached in static arrays filled on demand.
 */
package no.lorlalor.stochutils;

import java.math.BigDecimal;

import no.lorlalor.stochutils.exceptions.NUtilException;

public class NUtil {
    
    public final static BigDecimal HALF = new BigDecimal(0.5);
    public final static BigDecimal ONE  = new BigDecimal(1);
    public final static BigDecimal TEN  = new BigDecimal(10);
    
    /**
     * Cache of ln(n!) for n up to 100; 0.0 marks an unfilled slot, which cannot clash because
     * ln(n!) > 0 for n >= 2.
     */
    private static double[] FACTLN = new double[101];
    private static double[] FACTRL = new double[33];
    /**
     * Highest index filled in FACTRL, or -1 before the first call.
     */
    private static int NTOP = -1;
    
    /**
     * Returns ln Γ(xx) for xx > 0 from a fixed-coefficient series; working in logs keeps large
     * factorials from overflowing.
     */
    public static double gammln(double xx) {
        int j;
        double x,y,tmp,ser;
        double[] cof = {76.18009172947146, -86.50532032941678, 24.01409824083091,
            -1.231739572450155, 0.001208650973866179, -5.395239384953e-06};
        if(xx<=0){throw new NUtilException("Gamma function not defined"); }
        y=x=xx;
        tmp=x+5.5;
        tmp-=(x+0.5)*Math.log(tmp);
        ser=1.000000000190015;
        for (j=0;j<=5;j++) ser+=cof[j]/++y;
        return -tmp+Math.log(2.5066282746310007*ser/x);
    }

    /**
     * Exact products are cached up to 32!; larger n go through exp(gammln(n+1)). A first factrl(5)
     * fills slots 0 to 5 with 1, 1, 2, 6, 24, 120.
     */
    public static double factrl(int n) {
        if(n<0){throw new NUtilException("Factorial not defined"); }
        if(n>32) return Math.exp(gammln(n+1.0));
        if(NTOP==-1){
            NTOP++;
            FACTRL[0]=1.0;
        }
        while(NTOP<n) {
            NTOP++;
            FACTRL[NTOP]=FACTRL[NTOP-1]*NTOP;
        }
        return FACTRL[n];
    }

    public static double bico(int n, int k) {
        if(k<0 || n<k){throw new NUtilException("Bico function not defined"); }
        if(k==0 || k==n) return 1.0;
        if(k==1 || k==n-1) return n;
        // The log difference only gives a near-integer, so adding 0.5 and flooring rounds it:
        // bico(5,2) is exp(ln 120 - ln 2 - ln 6) = 10.
        return Math.floor(0.5+Math.exp(factln(n)-factln(k)-factln(n-k)));
    }

    public static double permut(int n, int k) {
        if(k<0 || n<k){throw new NUtilException("Permut function not defined"); }
        // Same rounding; permut(5,2) = 120/6 = 20.
        return Math.floor(0.5+Math.exp(factln(n)-factln(n-k)));
    }

    public static double factln(int n) {
        if(n<=1) return 0.0;
        if(n<=100) {
            if(FACTLN[n]==0.0) FACTLN[n]=gammln(n+1.0);
            return FACTLN[n];
        } else return gammln(n+1.0);
    }

    public static double beta(double a, double b) {
        if(a<=0.0 || b<=0.0){throw new NUtilException("Beta function not defined"); }
        return Math.exp(gammln(a)+gammln(b)-gammln(a+b));
    }

    public static double sqr(double x) {return x*x;}
    public static double cube(double x) {return x*x*x;}

    // test whether a double is an integer;
    public static boolean isint(double x) {
        double r = Math.abs(x);
        if(r==Math.floor(r)) return true;
        else return false;
    }

    /**
     * Shifts the decimal point of 1, so 3 gives 1000 and -2 gives 0.01.
     */
    public static BigDecimal powerOfTen(int exp) {return ONE.movePointRight(exp);}

    public static BigDecimal sum(BigDecimal x, BigDecimal y) {return x.add(y);}
    public static BigDecimal difference(BigDecimal x, BigDecimal y) {return x.subtract(y);}
    public static BigDecimal product(BigDecimal x, BigDecimal y) {return x.multiply(y);}
    /**
     * The quotient keeps x's scale, rounding halves up, so 2/3 at scale 0 gives 1 and 1/3 gives 0.
     */
    public static BigDecimal fraction(BigDecimal x, BigDecimal y) {return x.divide(y,BigDecimal.ROUND_HALF_UP);}

    public static boolean GT(BigDecimal x, BigDecimal y) {if(x.compareTo(y)>0)return true; else return false;}
    public static boolean LT(BigDecimal x, BigDecimal y) {if(x.compareTo(y)<0)return true; else return false;}

    public static int roundToInt(BigDecimal x) { // rounds off to the nearest integer
        // Adds one half and rounds down, so 2.5 gives 3 but -2.5 gives -2.
        return x.add(HALF).setScale(0, BigDecimal.ROUND_FLOOR).intValue();
    }
    
    public static boolean GE(BigDecimal x, BigDecimal y) {if(x.compareTo(y)>=0)return true; else return false;}
    public static boolean LE(BigDecimal x, BigDecimal y) {if(x.compareTo(y)<=0)return true; else return false;}
    public static boolean EQ(BigDecimal x, BigDecimal y) {if(x.compareTo(y)==0)return true; else return false;}
    
  }
