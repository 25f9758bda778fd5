package no.lorlalor.stochutils;

import no.lorlalor.stochutils.exceptions.RUtilException;

public class RUtil {
    /* Constants */
    public static final double E = 2.718281828459045; /* e */
    public static final double PI = 3.141592653589793;
    public static final double TWO_PI = 6.283185307179586;
    public static final double PI_4 = 0.7853981633974483;
    public static final double SQRTPI = 1.772453850905516; /* sqrt(pi) */
    public static final double SQRT2PI = 2.5066282746310002; /* sqrt(2*pi) */
    public static final double LN10 = 2.302585092994046; /* ln(10) */
    public static final double LN2 = 0.6931471805599453;
    public static final double EULER = 0.5772156649015329; // Euler constant

    public static final double NGAUSS_90 = 0.39015254964691;

    /**
     * Gaussian Random Variates Returns a gaussian random variate, with mean
     * zero and sigma = 1 (i.e. mu = 0, sigma = 1)
     */
    public static double ran_gaussian() {
        // Polar rejection method: a point is drawn in the square until it lies strictly inside the
        // unit circle, about 78.5% (PI_4) of draws. r2 == 0 is rejected because log(0) and the
        // division by r2 would give NaN or infinity.
        double x, y, r2;

        do {
            /* choose x,y in uniform square (-1,-1) to (+1,+1) */
            x = -1 + 2 * RGen.random();
            y = -1 + 2 * RGen.random();

            /* see if it is in the unit circle */
            r2 = x * x + y * y;
        } while (r2 > 1.0 || r2 == 0);
        /* Box-Muller transform */
        return y * Math.sqrt(-2 * Math.log(r2) / r2);
    }

    /**
     * The absolute gaussian distribution is a gaussian distribution reflected
     * about x = 0, i.e. the absolute value of a gaussian variate.
     */
    public static double ran_abs_gaussian() {
        double x, y, r2;

        // Same polar rejection as ran_gaussian; taking the absolute value of y folds the variate
        // onto x >= 0.
        do {
            /* choose x,y in uniform square (-1,-1) to (+1,+1) */
            x = -1 + 2 * RGen.random();
            y = -1 + 2 * RGen.random();

            /* see if it is in the unit circle */
            r2 = x * x + y * y;
        } while (r2 > 1.0 || r2 == 0);
        /* Box-Muller transform */
        return Math.abs(y) * Math.sqrt(-2 * Math.log(r2) / r2);
    }

    /**
     * The Gaussian PDF function p(u) = 1/(sqrt(2 pi) sigma) exp(-u^2 /(2
     * sigma^2)).
     * 
     * ran_gaussian_pdf(u) is for mu = 0 and sigma = 1,
     * ran_gaussian_pdf(u, sigma) for mu = 0 and a general standard deviation
     * sigma, and ran_gaussian_pdf(u, mu, sigma) for general mu and sigma.
     */
    public static double ran_gaussian_pdf(double u) {
        return Math.exp(-u * u / 2) / SQRT2PI;
    }

    public static double ran_gaussian_pdf(double u, double sigma) {
        double ru = u / Math.abs(sigma);

        return Math.exp(-ru * ru / 2) / (SQRT2PI * Math.abs(sigma));
    }

    public static double ran_gaussian_pdf(double u, double mu, double sigma) {
        double ru = (u - mu) / Math.abs(sigma);

        return Math.exp(-ru * ru / 2) / (SQRT2PI * Math.abs(sigma));
    }

    /**
     * Gaussian CDF for mu = 0 and sigma = 1, computed with a polynomial
     * approximation.
     */
    public static double ran_gaussian_cdf(double ru) {
        // Abramowitz–Stegun style polynomial in t = 1/(1 + 0.33267|ru|) times the pdf gives the
        // upper tail; symmetry gives the other side. Example: ru = 0 gives t = 1, tail =
        // 0.3989*1.2537 ≈ 0.5, so the cdf ≈ 0.5.
        double t;

        if (ru >= 0) {
            t = 1 / (1 + 0.33267 * ru);
            return 1 - ran_gaussian_pdf(ru)
                    * (0.4361836 * t - 0.1201676 * t * t + 0.937298 * t * t
                            * t);
        } else {
            t = 1 / (1 - 0.33267 * ru);
            return ran_gaussian_pdf(ru)
                    * (0.4361836 * t - 0.1201676 * t * t + 0.937298 * t * t
                            * t);
        }
    }

    /** Same as ran_gaussian_cdf(u), but for the survival function */
    public static double ran_gaussian_sdf(double ru) {
        // Mirror image of ran_gaussian_cdf: the branch that subtracts from 1 is swapped, so
        // cdf(ru) + sdf(ru) = 1 to the accuracy of the approximation.
        double t;

        if (ru >= 0) {
            t = 1 / (1 + 0.33267 * ru);
            return ran_gaussian_pdf(ru)
                    * (0.4361836 * t - 0.1201676 * t * t + 0.937298 * t * t
                            * t);
        } else {
            t = 1 / (1 - 0.33267 * ru);
            return 1 - ran_gaussian_pdf(ru)
                    * (0.4361836 * t - 0.1201676 * t * t + 0.937298 * t * t
                            * t);
        }
    }

    /** Gaussian CDF function for mu = 0 and variable sigma */
    public static double ran_gaussian_cdf(double u, double sigma) {
        return ran_gaussian_cdf(u / Math.abs(sigma));
    }

    /** Same as ran_gaussian_cdf(u,sigma), but for the surival function */
    public static double ran_gaussian_sdf(double u, double sigma) {
        return ran_gaussian_sdf(u / Math.abs(sigma));
    }

    /** Gaussian CDF function for arbitrary mu and sigma */
    public static double ran_gaussian_cdf(double u, double mu, double sigma) {
        return ran_gaussian_cdf((u - mu) / Math.abs(sigma));
    }

    /** Same as ran_gaussian_cdf(u,mu,sigma), but for the survival function */
    public static double ran_gaussian_sdf(double u, double mu, double sigma) {
        return ran_gaussian_sdf((u - mu) / Math.abs(sigma));
    }

    /**
     * ran_gaussian_invcdf(u) calculates the inverse CDF (ICDF) for a gaussian
     * with mean zero and sigma = 1, i.e. returns x such that it solves
     * 
     * u = ran_gaussian_cdf(x) ... for u
     * 
     * u must be a quantile ∈ [0,1].
     */
    public static double ran_gaussian_invcdf(double u) {
        // Rational approximation in t = sqrt(-2 ln p), where p is the smaller tail. u = 0 or u = 1
        // makes t infinite, and u outside [0,1] gives NaN through the log of a negative square
        // root argument. Example: u = 0.1 gives t ≈ 2.146 and a result of about -1.28.
        double t;
        if (u < 0.5) {
            t = Math.sqrt(Math.log(1 / (u * u)));
            return -t + (2.515517 + 0.802853 * t + 0.010328 * t * t)
                    / (1 + 1.432788 * t + 0.189269 * t * t + 0.001308 * t * t
                            * t);
        } else if (u == 0.5) {
            return 0.0;
        } else {
            t = Math.sqrt(Math.log(1 / ((1 - u) * (1 - u))));
            return t - (2.515517 + 0.802853 * t + 0.010328 * t * t)
                    / (1 + 1.432788 * t + 0.189269 * t * t + 0.001308 * t * t
                            * t);
        }
    }

    /*
     * The same as ran_gaussian_invcdf(u), but for the inverse survival
     * function.
     */
    public static double ran_gaussian_invsdf(double u) {
        // Uses the same formula as ran_gaussian_invcdf with the signs flipped, so invsdf(u) =
        // -invcdf(u) = invcdf(1-u).
        double t;
        if (u < 0.5) {
            t = Math.sqrt(Math.log(1 / (u * u)));
            return t - (2.515517 + 0.802853 * t + 0.010328 * t * t)
                    / (1 + 1.432788 * t + 0.189269 * t * t + 0.001308 * t * t
                            * t);
        } else if (u == 0.5) {
            return 0.0;
        } else {
            t = Math.sqrt(Math.log(1 / ((1 - u) * (1 - u))));
            return -t + (2.515517 + 0.802853 * t + 0.010328 * t * t)
                    / (1 + 1.432788 * t + 0.189269 * t * t + 0.001308 * t * t
                            * t);
        }
    }

    /** Gaussian ICDF for a variable sigma */
    public static double ran_gaussian_invcdf(double u, double sigma) {
        // Unlike the cdf overloads, sigma is not passed through abs here, so a negative sigma
        // mirrors the result.
        return sigma * ran_gaussian_invcdf(u);
    }

    /**
     * Gaussian ISDF for a variable sigma
     */
    public static double ran_gaussian_invsdf(double u, double sigma) {
        return sigma * ran_gaussian_invsdf(u);
    }

    /** Gaussian ICDF for arbitrary mu and sigma */
    public static double ran_gaussian_invcdf(double u, double mu, double sigma) {
        return mu + sigma * ran_gaussian_invcdf(u);
    }

    /**
     * Gaussian ISDF for arbitrary mu and sigma
     */
    public static double ran_gaussian_invsdf(double u, double mu, double sigma) {
        return mu + sigma * ran_gaussian_invsdf(u);
    }

    /**
     * PDF for the ln(N(mu, sigma)), mean = 0, sigma = 1
     */
    public static double ran_log_gaussian_pdf(double x) {
        // x <= 0 lies outside the support, so the density is 0 there. This also keeps Math.log
        // away from zero and negative arguments.
        if (x > 0) {
            double u = Math.log(x);

            return Math.exp(-u * u / 2) / (x * SQRT2PI);
        } else
            return 0.0;
    }

    /**
     * PDF for the ln(N(mu, sigma)), mean = 0, variable sigma
     */
    public static double ran_log_gaussian_pdf(double x, double sigma) {
        if (x > 0) {
            double u = Math.log(x) / Math.abs(sigma);

            return Math.exp(-u * u / 2) / (x * SQRT2PI * Math.abs(sigma));
        } else
            return 0.0;
    }

    /**
     * PDF for the ln(N(mu, sigma)), variable mu and sigma
     */
    public static double ran_log_gaussian_pdf(double x, double mu, double sigma) {
        if (x > 0) {
            double u = (Math.log(x) - mu) / Math.abs(sigma);

            return Math.exp(-u * u / 2) / (x * SQRT2PI * Math.abs(sigma));
        } else
            return 0.0;
    }

    /**
     * CDF for the ln(N(mu, sigma)), mean = 0, sigma = 1
     */
    public static double ran_log_gaussian_cdf(double x) {
        if (x > 0)
            return ran_gaussian_cdf(Math.log(x));
        else
            return 0.0;
    }

    /**
     * SDF for the ln(N(mu, sigma)), mean = 0, sigma = 1
     */
    public static double ran_log_gaussian_sdf(double x) {
        if (x > 0)
            return ran_gaussian_sdf(Math.log(x));
        else
            return 1.0;
    }

    /**
     * CDF for the ln(N(mu, sigma)), mean = 0, variable sigma
     */
    public static double ran_log_gaussian_cdf(double x, double sigma) {
        if (x > 0)
            return ran_gaussian_cdf(Math.log(x) / Math.abs(sigma));
        else
            return 0.0;
    }

    /**
     * SDF for the ln(N(mu, sigma)), mean = 0, variable sigma
     */
    public static double ran_log_gaussian_sdf(double x, double sigma) {
        if (x > 0)
            return ran_gaussian_sdf(Math.log(x) / Math.abs(sigma));
        else
            return 1.0;
    }

    /**
     * CDF for the ln(N(mu, sigma)), variable mu and sigma
     */
    public static double ran_log_gaussian_cdf(double x, double mu, double sigma) {
        if (x > 0)
            return ran_gaussian_cdf((Math.log(x) - mu) / Math.abs(sigma));
        else
            return 0.0;
    }

    /**
     * SDF for the ln(N(mu, sigma)), variable mu and sigma
     */
    public static double ran_log_gaussian_sdf(double x, double mu, double sigma) {
        if (x > 0)
            return ran_gaussian_sdf((Math.log(x) - mu) / Math.abs(sigma));
        else
            return 1.0;
    }

    /**
     * Inverse lognormal CDF for ln(N(mu, sigma)), mean = 0, sigma = 1
     */
    public static double ran_log_gaussian_invcdf(double u) {
        return Math.exp(ran_gaussian_invcdf(u));
    }

    /**
     * Inverse lognormal SDF for ln(N(mu, sigma)), mean = 0, sigma = 1
     */
    public static double ran_log_gaussian_invsdf(double u) {
        return Math.exp(ran_gaussian_invsdf(u));
    }

    /**
     * Inverse lognormal CDF for ln N(mu, sigma), mean = 0, variable sigma
     */
    public static double ran_log_gaussian_invcdf(double u, double sigma) {
        return Math.exp(sigma * ran_gaussian_invcdf(u));
    }

    /**
     * Inverse lognormal SDF for ln N(mu, sigma), mean = 0, variable sigma
     */
    public static double ran_log_gaussian_invsdf(double u, double sigma) {
        return Math.exp(sigma * ran_gaussian_invsdf(u));
    }

    /**
     * Inverse lognormal CDF for ln N(mu, sigma), variable mu and sigma
     */
    public static double ran_log_gaussian_invcdf(double u, double mu, double sigma) {
        // Example: mu = 0, sigma = 1, u = 0.5 returns exp(0) = 1, the median.
        return Math.exp(sigma * ran_gaussian_invcdf(u) + mu);
    }

    /**
     * Inverse lognormal SDF for ln N(mu, sigma), variable mu and sigma
     */
    public static double ran_log_gaussian_invsdf(double u, double mu, double sigma) {
        return Math.exp(sigma * ran_gaussian_invsdf(u) + mu);
    }

    /**
     * Exponential Random Variates
     * 
     * The exponential distribution has the form p(x) dx = exp(-x/mu) dx/mu for
     * x = 0 to infinity.
     * 
     * Given a uniform random variate u ∈ (0, 1) an exponential random variate x
     * is obtained from the transformation
     * 
     * x = -mu log(u)
     * 
     * The transformation is computered by the following function from mu, the
     * mean of the random number distribution.
     */
    public static double ran_exponential(double mu) {
        // randompos is used instead of random so that log(u) stays finite; a u of 0 would give
        // infinity.
        double u = RGen.randompos();

        return -mu * Math.log(u);
    }

    /**
     * The PDF of the exponential distribution is
     * 
     * p(x) dx = exp(-x/mu) dx/mu
     * 
     * and is computed by the following function.
     */
    public static double ran_exponential_pdf(double x, double mu) {
        // mu must be positive; mu = 0 divides by zero.
        if (x < 0)
            return 0;
        else
            return Math.exp(-x / mu) / mu;
    }

    /**
     * Gamma Distribution
     * 
     * The Gamma distribution of order a>0 is defined by:
     * 
     * p(x) dx = {1 / (Gamma(a) b^a)} x^(a-1) e^(-x/b) dx
     * 
     * for x>0. If X and Y are independent gamma-distributed random variables of
     * order a and b, then the sum X+Y has gamma distribution of order a+b.
     * 
     * The gamma distribution with an integer order a, is known as the Erlang
     * distribution.
     */
    public static double ran_gamma(double a, double b) {
        long na;
        if (a <= 0 || b <= 0)
            throw new RUtilException("Gamma-distribution not defined");
        // The order is split into an integer part and a fractional part. This works because gamma
        // variates of orders na and a-na add to one of order a. Example: a = 2.5 gives int(2) +
        // frac(0.5), scaled by b.
        na = (long) Math.floor(a);
        if (a == na)
            return b * ran_gamma_int(na);
        else if (na == 0)
            return b * ran_gamma_frac(a);
        else
            return b * (ran_gamma_int(na) + ran_gamma_frac(a - na));
    }

    /**
     * Returns a gamma variate with an integer order a>0.
     */
    public static double ran_gamma_int(long a) {
        // Below 12 the sum of a exponentials is used, computed as -log of the product of uniforms
        // so only one log is needed. A larger a would let the product underflow, so those orders
        // go to rejection sampling. a = 0 returns -log(1) = 0.
        if (a < 12) {
            double prod = 1;
            for (int i = 0; i < a; i++)
                prod *= RGen.randompos();
            return -Math.log(prod);
        } else
            return ran_gamma_large(a);
    }

    /**
     * Returns a gamma variate with a fractional order a>0.
     */
    public static double ran_gamma_frac(double a) {
        double p, q, x, u, v;

        // Rejection mixture for 0 < a < 1. With probability p = e/(a+e), x = u^(1/a) on (0,1] and
        // is accepted with exp(-x); otherwise x = 1 - ln u on (1,∞) and is accepted with x^(a-1).
        p = E / (a + E);
        do {
            u = RGen.randompos();
            if (RGen.random() < p) {
                x = Math.exp((1 / a) * Math.log(u));
                q = Math.exp(-x);
            } else {
                x = 1 - Math.log(u);
                q = Math.exp((a - 1) * Math.log(x));
            }
            v = RGen.random();
        } while (v >= q);
        return x;
    }

    /**
     * Returns a gamma variate with large order a>0, by rejection sampling
     * with a Cauchy-like proposal.
     */
    public static double ran_gamma_large(double a) {
        double x, v, y;
        double sqa;

        // Requires a > 1, so that sqa is real and the log of x/(a-1) is defined. ran_gamma_int
        // only calls this with a >= 12.
        sqa = Math.sqrt(2 * a - 1);
        do {
            do {
                // tan(PI*U) is a standard Cauchy variate. Candidates mapped to x <= 0 are outside
                // the gamma support and are redrawn.
                y = Math.tan(PI * RGen.random());

                // Reject non-positive candidates
                x = sqa * y + a - 1;
                if (x <= 0)
                    continue;
                else
                    break;
            } while (true);

            v = RGen.random();

            // Accept/reject test
            if (v > (1 + y * y) * Math.exp((a - 1) * Math.log(x / (a - 1)) - sqa
                    * y))
                continue;
            else
                break;
        } while (true);
        return x;
    }

    /**
     * Gamma distribution PDF
     */
    public static double ran_gamma_pdf(double x, double a, double b) {
        // This first test also covers x == 0, so the x == 0 branch below is never reached and the
        // density at 0 is always 0.
        if (x <= 0)
            return 0;
        else if (x == 0) {
            if (a == 1)
                return 1 / b;
            else
                return 0;
        } else if (a == 1) {
            return Math.exp(-x / b) / b;
        } else {
            // Computed in log space with gammln so that Gamma(a) and x^(a-1) do not overflow for
            // large a or x.
            return (Math.exp((a - 1) * Math.log(x / b) - x / b - NUtil.gammln(a)))
                    / b;
        }
    }

    /**
     * The Poisson distribution is an integer distribution of the form: p(n) =
     * (mu^n / n!) e^(-mu) for n = 0, 1, 2, ...
     * 
     * For mu <= 10 the variate is generated by multiplying uniform variates
     * until the product falls below e^(-mu). For mu > 10 the mean is reduced
     * using gamma variates, with a binomial variate used when a gamma variate
     * exceeds the remaining mean.
     */
    public static int ran_poisson(double mu) {
        double emu;
        double prod = 1.0;
        int k = 0;
        int m;
        double X;

        // The mean is reduced in steps. A gamma variate of order m is the time of the m-th event.
        // If it passes mu, the count is binomial(m-1, mu/X) among the earlier events; otherwise m
        // events are counted and X is taken off mu. Example: mu = 20 gives m = 17 on the first
        // step.
        if (mu > 10) {
            while (mu > 10) {
                m = (int) Math.floor(mu * 0.875);
                X = ran_gamma_int(m);
                if (X >= mu)
                    return k + ran_binomial(m - 1, 1.0 * mu / X);
                else {
                    k += m;
                    mu -= X;
                }
            }
        }
        // Multiplicative method for mu <= 10: count the uniforms until their product drops to
        // e^-mu or below, then subtract one. Cost grows linearly in mu, which is why large means
        // are reduced first.
        emu = Math.exp(-mu);
        do {
            prod *= RGen.random();
            k++;
        } while (prod > emu);
        return k - 1;
    }

    /**
     * Poisson distribution probability p(k) = (mu^k / k!) e^(-mu)
     */
    public static double ran_poisson_pdf(int k, double mu) {
        double p, lf;

        // Log space avoids overflow of mu^k and k!. mu = 0 gives log 0 = -infinity, which yields p
        // = 0 for k > 0 and NaN for k = 0.
        lf = NUtil.factln(k);
        p = Math.exp(Math.log(mu) * k - lf - mu);
        return p;
    }

    /**
     * Beta Distribution
     * 
     * with a>0, b>0, using the gamma generators
     */
    public static double ran_beta(double a, double b) {
        if (!(a <= 0 || b <= 0)) {
            double x1 = ran_gamma(a, 1);
            double x2 = ran_gamma(b, 1);

            return x1 / (x1 + x2);
        } else
            throw new RUtilException("Beta-distribution not defined");
    }

    /**
     * Beta-distribution PDF
     */
    public static double ran_beta_pdf(double x, double a, double b) {
        if (a <= 0 || b <= 0)
            throw new RUtilException("Beta-distribution not defined");
        else if (x <= 0 || x >= 1)
            return 0;
        else
            return Math.pow(x, a - 1) * Math.pow(1 - x, b - 1)
                    / NUtil.beta(a, b);
    }

    /**
     * Generates a binomial random variate from a binomial distribution with
     * probability p for n trials.
     * 
     * The binomial distributoin has the form:
     * 
     * Bin(i; p, n) = p^i (1 - p)^(n -i) * [n! / (i!(n-i)!)].
     */
    public static int ran_binomial(int n, double p) {
        int k = 0;
        int a, b, i;
        double x, u;
        // For n > 10, the median order statistic of n uniforms is drawn as a Beta(a, b) variate.
        // This splits the trials into those below x (each success with p/x) and those above x
        // (each with (p-x)/(1-x)). Only one side continues; when x < p, a successes are added.
        while (n > 10) {
            a = 1 + n / 2;
            b = 1 + n - a;
            x = ran_beta(a, b);
            if (x >= p) {
                n = a - 1;
                p = p / x;
            } else {
                k += a;
                n = b - 1;
                p = (p - x) / (1 - x);
            }
        }
        // The remaining n <= 10 trials are simulated directly.
        for (i = 0; i < n; i++) {
            u = RGen.random();
            if (u < p)
                k++;
        }
        return k;
    }

    /**
     * Laplace Distribution
     * 
     * The laplace distribution has the form:
     * 
     * p(x) dx = (1/(2a)) * exp(-|x| / a)dx
     * 
     * for -inf <x<inf.
     */
    public static double ran_laplace(double a) {
        double u;
        // u = 0 is redrawn because log(0) is infinite. The sign of u picks the side, and |u| on
        // (0,1] gives an exponential magnitude.
        do
            u = 2 * RGen.random() - 1;
        while (u == 0);
        if (u < 0)
            return a * Math.log(-u);
        else
            return -a * Math.log(u);
    }

    /**
     * Laplace Distribution PDF
     */
    public static double ran_laplace_pdf(double x, double a) {
        return 1 / (2 * a) * Math.exp(-Math.abs(x) / a);
    }

    /** Generates a random integer between min and max (included) */
    public static int randint(int min, int max) {
        // 1 - randompos is used for the uniform factor. Example: min 1, max 6 spans 6.0 units and
        // the floor maps them to 1..6. max = min always yields min.
        return (int) Math.floor(min + (1 - RGen.randompos()) * (max - min + 1.0));
    }

    /**
     * Fisher–Yates shuffle done in place. Arrays of length 0 or 1 are left unchanged.
     */
    public static void randperm(int[] perm) {
        int i, ii, jj, max = perm.length - 1;
        for (i = 0; i < max; i++) {
            ii = randint(i, max);
            jj = perm[ii];
            perm[ii] = perm[i];
            perm[i] = jj;
        }

    }

    public static void randperm(double[] permvals) {
        int i, ii, max = permvals.length - 1;
        double tmp;
        for (i = 0; i < max; i++) {
            ii = randint(i, max);
            tmp = permvals[ii];
            permvals[ii] = permvals[i];
            permvals[i] = tmp;
        }

    }
}
