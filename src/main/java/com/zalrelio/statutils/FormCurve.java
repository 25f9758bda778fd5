package com.zalrelio.statutils;

import no.lorlalor.collections.DoubleArray;

public class FormCurve
{
	// For the standardization
	public static final int NO_STANDARDIZATION = 0;
	public static final int UNIVARIATE_STANDARDIZATION = 1;
	public static final int BIVARIATE_STANDARDIZATION = 2;

	// For the methods of evaluating and interpreting a form curve
	public static final int SEGMENT_METHOD = 0;	// Interpolating the critical projections
							// linearly between neighbouring tangents
	public static final int DIFFERENTIAL_METHOD = 1;// Fitting a center and interpolating the
							// remaining distances between tangents
	public static final int FOURIER_METHOD = 2;	// Approximating the critical projections
							// by a Fourier series


	// Basic Data
	private StatisticsOwner sox;
	private StatisticsOwner soy;

	private double meanX;
	private double meanY;
	private double stdevX;
	private double stdevY;
	private double rho;	// The correlation of the two variables
	private double sqrtOneMinusRho2; // sqrt (1 - rho * rho)

	// Parameters for the method
	private double perc;	// fraction of data below the critical projection
	private int tangents;	// number of tangents
	private int points;	// number of coordinate points on the curve
	private int standardization = BIVARIATE_STANDARDIZATION; // Standardization of the two variables

	// Data for the method
	private int method;	// SEGMENT_METHOD, DIFFERENTIAL_METHOD or FOURIER_METHOD
	private int terms;	// the number of terms in the Fourier series evaluation
	private boolean remainder; // whether a remainder is included
	private double critValues[]; // critical projections, one for each tangent
	private double sc; // The center of the curve in x (differential method)
	private double tc; // The center of the curve in y (differential method)
	private double dValues[]; // D-values of the Differential Method
	private double cosCoeffs[]; // the cosine coefficients of the Fourier method
	private double sinCoeffs[]; // the sine coefficients of the Fourier method

	// Resulting curve
	private double xCurve[];	// coordinates for the form curve
	private double yCurve[];	// coordinates for the form curve


	public FormCurve(StatisticsOwner sox, StatisticsOwner soy, double perc, int tangents, int points, int method, int std, int terms, boolean remainder)
	{
		this.sox = sox;
		this.soy = soy;
		meanX = sox.getMean();
		meanY = soy.getMean();
		stdevX = sox.getStandardDeviation();
		stdevY = soy.getStandardDeviation();
		rho = SUtils.correlation(sox, soy);
		sqrtOneMinusRho2 = Math.sqrt(1.0 - rho * rho);
		this.perc = perc;
		this.tangents = tangents;
		this.points = points;
		this.method = method;
		standardization = std;
		this.terms = terms;
		this.remainder = remainder;
	}


	/**
	 * -1 marks "not yet computed"; the value is cached on first use as the smaller of the two data
	 * sizes.
	 */
	private int dataSize = -1; // Number of data used for this curve
	public int getDataSize()
	{
		if (dataSize == -1)
		{
			int dataSizeX = sox.getDataSize();
			int dataSizeY = soy.getDataSize();
			dataSize = dataSizeX < dataSizeY ? dataSizeX : dataSizeY;
		}
		return dataSize;
	}

	public int getNumTangents()
	{
		return tangents;
	}

	public int getNumPoints()
	{
		return points;
	}

	public int getMethod()
	{
		return method;
	}

	public String getMethodStr()
	{
		switch (method)
		{
		case SEGMENT_METHOD:	return "Segment";
		case DIFFERENTIAL_METHOD:	return "Differential";
		case FOURIER_METHOD:	return "Fourier";
		default:		return "Unknown";
		}
	}

	public int getTerms()
	{
		return terms;
	}

	public boolean includeRemainder()
	{
		return remainder;
	}

	public double getPerc()
	{
		return perc;
	}

	public double getSC()
	{
		return sc;
	}

	public double getTC()
	{
		return tc;
	}

	public double getNthC(int n)
	{
		double angle = 2.0 * Math.PI * n / (1.0 * points);
		return getC(angle);
	}

	// Centerline distance C(angle) of the curve.
	public double getC(double angle)
	{
		switch (method)
		{
		case SEGMENT_METHOD:		return getC0(angle);
		case DIFFERENTIAL_METHOD:	return getC1(angle);
		case FOURIER_METHOD:		return getC2(angle);
		default: return 0.0;
		}
	}

	private double getC0(double angle)
	{
		// nL and nU are the tangent indices that bracket the angle. For example, with tangents 8
		// and angle pi/3 the ratio is 1.333, so nL = 1 and nU = 2. When the angle falls exactly on
		// a tangent they are equal and no interpolation is needed.
		int nL = (int)Math.floor(angle * tangents / (2.0 * Math.PI));
		int nU = (int)Math.ceil(angle * tangents / (2.0 * Math.PI));

		if (nL == nU)
			return critValues[(tangents + nL) % tangents];

		double angL = 2.0 * Math.PI * nL / (1.0 * tangents);
		double angU = 2.0 * Math.PI * nU / (1.0 * tangents);

		return ((angle - angL) * critValues[(tangents + nU) % tangents] + (angU - angle) * critValues[(tangents + nL) % tangents])
			/ (angU - angL);
	}

	private double getC1(double angle)
	{
		int nL = (int)Math.floor(angle * tangents / (2.0 * Math.PI));
		int nU = (int)Math.ceil(angle * tangents / (2.0 * Math.PI));
	
		if (nL == nU)
			return dValues[(tangents + nL) % tangents];

		double angL = 2.0 * Math.PI * nL / (1.0 * tangents);
		double angU = 2.0 * Math.PI * nU / (1.0 * tangents);
		double dL = dValues[(tangents + nL) % tangents];
		double dU = dValues[(tangents + nU) % tangents];

		return ((angle - angL) * dU + (angU - angle) * dL) / (angU - angL);
	}

	private double getC2(double angle)
	{
		// The constant term is halved because calcFormCurve normalizes every coefficient,
		// including the n = 0 term, by 2/tangents.
		double result = cosCoeffs[0] * 0.5;
		for (int i = 1; i < terms; i++)
			result += cosCoeffs[i] * Math.cos(i * angle) + sinCoeffs[i] * Math.sin(i * angle);
		return result;
	}


	public double getNthDC(int n)
	{
		double angle = 2.0 * Math.PI * n / (1.0 * points);
		return getDC(angle);
	}

	public double getDC(double angle)
	{
		switch (method)
		{
		case SEGMENT_METHOD:		return getDC0(angle);
		case DIFFERENTIAL_METHOD:	return getDC1(angle);
		case FOURIER_METHOD:		return getDC2(angle);
		default: return 0.0;
		}
	}

	private double getDC0(double angle)
	{
		// The segment method does not use a derivative, so this always yields zero.
		return 0.0;
	}

	private double getDC1(double angle)
	{
		double delta = 2.0 * Math.PI / (1.0 * tangents);	

		int nL = (int)Math.floor(angle * tangents / (2.0 * Math.PI));
		int nU = (int)Math.ceil(angle * tangents / (2.0 * Math.PI));

		if (nL == nU)
			return (dValues[(tangents + nL + 1) % tangents] - dValues[(tangents + nL - 1) % tangents]) / (2.0 * delta);

		double angL = 2.0 * Math.PI * nL / (1.0 * tangents);
		double angU = 2.0 * Math.PI * nU / (1.0 * tangents);
		double ddL = (dValues[(tangents + nL + 1) % tangents] - dValues[(tangents + nL - 1) % tangents]) / (2.0 * delta);
		double ddU = (dValues[(tangents + nU + 1) % tangents] - dValues[(tangents + nU - 1) % tangents]) / (2.0 * delta);

		return ((angle - angL) * ddU + (angU - angle) * ddL) / (angU - angL);
	}

	private double getDC2(double angle)
	{
		double result = 0.0;
		for (int i = 1; i < terms; i++)
			result += -i * cosCoeffs[i] * Math.sin(i * angle) + i * sinCoeffs[i] * Math.cos(i * angle);
		return result;
	}

	// Returns a standardized x-value at index j.
	private double getSDataAt(int j)
	{
		if (standardization == NO_STANDARDIZATION)
			return sox.getDataAt(j);
		else
			return (sox.getDataAt(j) - meanX) / stdevX;
	}

	// Returns a standardized t-value at index j.
	private double getTDataAt(int j)
	{
		if (standardization == NO_STANDARDIZATION)
			return soy.getDataAt(j);
		else if (standardization == UNIVARIATE_STANDARDIZATION)
			return (soy.getDataAt(j) - meanY) / stdevY;
		else
			return (((soy.getDataAt(j) - meanY) / stdevY)
				 - (rho * (sox.getDataAt(j) - meanX) / stdevX))
				 / sqrtOneMinusRho2;
	}

	// Returns x-value at index n = 0, 1, 2, ..., points-1 on the resulting curve (by inverting the standardization)
	public double getXCurveAt(int n)
	{
		if (standardization == NO_STANDARDIZATION)
			return xCurve[(points + n) % points];
		else
			return stdevX * xCurve[(points + n) % points] + meanX;
	}

	// Returns y-value at index n = 0, 1, 2, ..., points-1 on the resulting curve (by inverting the standardization)
	public double getYCurveAt(int n)
	{
		if (standardization == NO_STANDARDIZATION)
			return yCurve[(points + n) % points];
		else if (standardization == UNIVARIATE_STANDARDIZATION)
			return stdevY * yCurve[(points + n) % points] + meanY;
		else
			// Inverting the bivariate standardization
			return stdevY * (rho * xCurve[(points + n) % points] + sqrtOneMinusRho2 * yCurve[(points + n) % points]) + meanY;
	}


	/**
	 * Must run before calcFormCurve, which reads critValues for every method; the constructor does
	 * not call it.
	 */
	public void calcProjections() throws Exception
	{
		int dataSize = getDataSize();

		// Index of the critical projection in the sorted list. For example, dataSize 200 and perc
		// 0.9 give floor(180.5) = 180. perc must keep this index below dataSize.
		int critIndex = (int)Math.floor(dataSize * perc + 0.5);

		// One buffer is reused for every tangent; every slot is overwritten before each sort.
		DoubleArray projections = new DoubleArray(dataSize);
		critValues = new double[tangents];
		for (int i = 0; i < tangents; i++)
		{
			double angle = 2.0 * Math.PI * i / (1.0 * tangents);

			for (int j = 0; j < dataSize; j++)
			{
				// Projecting data onto the unit vector.
				double proj = getSDataAt(j) * Math.cos(angle) + getTDataAt(j) * Math.sin(angle);
				projections.setAt(proj, j);
			}
				
			projections.sortAscending();
			critValues[i] = projections.getAt(critIndex);
		}
	}

	/**
	 * Projections are recomputed only when perc, tangents or standardization change, since points,
	 * method, terms and remainder do not affect critValues. calcFormCurve still has to be called
	 * afterwards.
	 */
	public void setFormCurve(double perc, int tangents, int points, int method, int std, int terms, boolean remainder) throws Exception
	{
		boolean recalcProjections = (this.perc != perc || this.tangents != tangents || standardization != std);

		this.perc = perc;
		this.tangents = tangents;
		this.points = points;
		this.method = method;
		standardization = std;
		this.terms = terms;
		this.remainder = remainder;

		if (recalcProjections)
			calcProjections();
	}

	public void calcFormCurve()
	{
		if (method == SEGMENT_METHOD)
		{
			double[][] matrix = new double[2][2];
			sc = 0.0;
			tc = 0.0;

			xCurve = new double[points];
			yCurve = new double[points];
			for (int i = 0; i < points; i++)
			{
				// Angle 1 is the previous point's direction; for i = 0 it is negative, which getC0
				// wraps to the last tangent.
				double angle1 = 2.0 * Math.PI * (i - 1) / (1.0 * points);
				double angle2 = 2.0 * Math.PI * i / (1.0 * points);

				matrix[0][0] = Math.cos(angle1);
				matrix[0][1] = Math.sin(angle1);
				matrix[1][0] = Math.cos(angle2);
				matrix[1][1] = Math.sin(angle2);

				// Equals sin(angle2 - angle1) = sin(2*pi/points), which is non-zero only for
				// points > 2.
				double determ = matrix[0][0] * matrix[1][1] - matrix[0][1] * matrix[1][0];

				// Intersection of the two neighbouring tangent lines
				xCurve[i] = (matrix[1][1] * getC(angle1) - matrix[0][1] * getC(angle2)) / determ;
				yCurve[i] = (-matrix[1][0] * getC(angle1) + matrix[0][0] * getC(angle2)) / determ;
			}
		}

		if (method == DIFFERENTIAL_METHOD)
		{
			// Least-squares fit of the curve center
			double sumCos2 = 0.0;
			double sumSin2 = 0.0;
			double sumCCos = 0.0;
			double sumCSin = 0.0;

			for (int i = 0; i < tangents; i++)
			{
				double angle = 2.0 * Math.PI * i / (1.0 * tangents);
				sumCos2 += Math.cos(angle) * Math.cos(angle);
				sumSin2 += Math.sin(angle) * Math.sin(angle);
				sumCCos += critValues[i] * Math.cos(angle);
				sumCSin += critValues[i] * Math.sin(angle);
			}
			// For equally spaced angles, sumCos2 and sumSin2 both equal tangents/2 when tangents
			// >= 3; with fewer tangents sumSin2 is zero.
			sc = sumCCos / sumCos2;
			tc = sumCSin / sumSin2;
			
			dValues = new double[tangents];
			for (int i = 0; i < tangents; i++)
			{
				double angle = 2.0 * Math.PI * i / (1.0 * tangents);
				// The distance that remains after the fitted center's contribution to each
				// projection is removed.
				dValues[i] = critValues[i] - sc * Math.cos(angle) - tc * Math.sin(angle);
			}

			xCurve = new double[points];
			yCurve = new double[points];
			for (int i = 0; i < points; i++)
			{
				double angle = 2.0 * Math.PI * i / (1.0 * points);

				// Coordinates of points on the curve.
				xCurve[i] = sc + getC(angle) * Math.cos(angle) - getDC(angle) * Math.sin(angle);
				yCurve[i] = tc + getDC(angle) * Math.cos(angle) + getC(angle) * Math.sin(angle);
			}
		}

		if (method == FOURIER_METHOD)
		{
			cosCoeffs = new double[terms];
			sinCoeffs = new double[terms];
			// Discrete Fourier sums over the equally spaced tangent directions. Coefficients are
			// accumulated here and scaled by 2/tangents below.
			for (int i = 0; i < tangents; i++)
				for (int n = 0; n < terms; n ++)
				{
					double angle = 2.0 * Math.PI * i / (1.0 * tangents);
					cosCoeffs[n] += critValues[i] * Math.cos(n * angle);
					sinCoeffs[n] += critValues[i] * Math.sin(n * angle);
				}

			// Normalizing the coefficients
			for (int n = 0; n < terms; n++)
			{
				cosCoeffs[n] = 2.0 * cosCoeffs[n] / tangents;
				sinCoeffs[n] = 2.0 * sinCoeffs[n] / tangents;
			}

			// The Fourier series carries the center in its first-order terms, so no separate
			// center is applied.
			sc = 0.0;
			tc = 0.0;

			xCurve = new double[points];
			yCurve = new double[points];
			for (int i = 0; i < points; i++)
			{
				double angle = 2.0 * Math.PI * i / (1.0 * points);

				// Coordinates of points on the curve.
				xCurve[i] = getC(angle) * Math.cos(angle) - getDC(angle) * Math.sin(angle);
				yCurve[i] = getDC(angle) * Math.cos(angle) + getC(angle) * Math.sin(angle);
			}
		}
	}
}
