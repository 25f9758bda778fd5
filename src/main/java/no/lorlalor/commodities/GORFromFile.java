/*
 * Loads fixed-width records from a file into the caller's FieldInfo table, one column per record,
 * with rows for type, accumulated fraction, GOR and WC. calculateGOR takes each profile of diffEq
 * and turns Q[i] into a fraction of that profile's total volume. FindCommodities looks that
 * fraction up in the records of reservoir i, and the results go into the caller's GORValues array
 * for getGORValue. initializeGOR has to run before calculateGOR, because the lookup reads
 * FieldInfo.
 */
package no.lorlalor.commodities;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import no.lorlalor.petro.ProdDiffEq;

public class GORFromFile implements GOR{

	private ProdDiffEq diffEq;	//Model
	private String fileName;
	private int NumRec;
	private double [] Q;
	private double [][] FieldInfo;
	private double [] GORValues;
	private double ThisVolume;
	
	@Override
	public void initializeGOR(){
		
		String record = null;
		double AccPct = 0.0;
		double GOR = 0.0;
		double WC = 0.0;
		double FieldType = 0.0;
		int idx = 0;
		
		try
		{		  
			FileReader fr = new FileReader(fileName);
			BufferedReader br = new BufferedReader(fr);
			record = new String();
			while ((record = br.readLine()) != null)
			{ 
				// The layout is column 0 for type, 1–7 for accumulated fraction, 8–13 for GOR and
				// 14–20 for WC; a line shorter than 21 characters throws
				// StringIndexOutOfBoundsException, which the IOException handler does not catch.
				String FieldTypeS = record.substring(0,1);
				try  
				{
					  FieldType = Double.valueOf(FieldTypeS.trim()).doubleValue();
				}  
				catch (NumberFormatException nfe)    
				{
					  // The variables live outside the loop, so a bad field keeps the previous
					  // record's value, or 0.0 on the first record.
					  System.out.println("NumberFormatException: " + nfe.getMessage());  
				}
				
				String AccPctS = record.substring(1,8);
				try  
				{
					  AccPct = Double.valueOf(AccPctS.trim()).doubleValue();
				}  
				catch (NumberFormatException nfe)    
				{
					  System.out.println("NumberFormatException: " + nfe.getMessage());  
				}
				
				
				String GORS = record.substring(8,14);
				try  
				{
					  GOR = Double.valueOf(GORS.trim()).doubleValue();
				}  
				catch (NumberFormatException nfe)    
				{
					  System.out.println("NumberFormatException: " + nfe.getMessage());  
				}
				
				
				String WCS = record.substring(14,21);
				try  
				{
					  WC = Double.valueOf(WCS.trim()).doubleValue();
				}  
				catch (NumberFormatException nfe)    
				{
					  System.out.println("NumberFormatException: " + nfe.getMessage());  
				}
				
				// FieldInfo needs at least 4 rows and one column per line in the file.
				FieldInfo[0][idx] = FieldType;
				FieldInfo[1][idx] = AccPct;
				FieldInfo[2][idx] = GOR;
				FieldInfo[3][idx] = WC;
				idx++;
			}
			br.close();  
		}
		catch (IOException e)
		{
			System.out.println("Can't open this file.");
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
		
	}
	
	public double FindCommodities(double Qtpct, int ReservoirNumber)
	{
		int startidx = 0;
		int realidx = 0;
		boolean start = false;
		for(int i = 0; i < NumRec; i++)
		{
			// File types are 1-based and reservoir numbers 0-based, so type 1 matches reservoir 0;
			// startidx ends as the count of records before the first match.
			if(ReservoirNumber == (int)FieldInfo[0][i]-1)
			{
				start = true;
			}
			if(start == false)
			{
				startidx++;
			}
		}
		
		// Clamps the fraction to the range 0..1.
		if(Qtpct < 0)
		{
			Qtpct = 0;
		}
		if(Qtpct > 1)
		{
			Qtpct = 1;
		}
		
		// firstidx is the lower bound for the chosen record; the scan below expects a record at or
		// after it whose accumulated fraction is at least Qtpct.
		int firstidx = startidx;
		// advance to the first record whose accumulated fraction reaches Qtpct
		for(; Qtpct > FieldInfo[1][startidx]; startidx++)
		{
		}
		
		
		// Below 1 the GOR of the record before the one reaching Qtpct is used, never below the
		// reservoir's first record.
		if(Qtpct == 1)
		{
			realidx = startidx;
		}
		else
		{
			// Example with fractions 0.2, 0.5, 1.0: Qtpct 0.3 stops at 0.5 and returns the GOR of
			// the 0.2 record, while Qtpct 0.1 stops at the first record and stays there.
			realidx = Math.max((startidx - 1), firstidx);
		}
		
		return FieldInfo[2][realidx];
	}
	
	public GORFromFile(
			ProdDiffEq diffEq, String fileName, int NumRec, double [] Q, double [][] FieldInfo, double[] GORValues
			){
		this.diffEq = diffEq;
		this.fileName = fileName;
		this.NumRec = NumRec;
		this.Q = Q;
		this.FieldInfo = FieldInfo;
		this.GORValues = GORValues;
	}

	@Override
	public void calculateGOR(double [] Q) {
		// Profile index i doubles as the reservoir number, and Q and GORValues need at least n
		// entries.
		int n = diffEq.size();
		double ThisFraction = 0.0;
		
		for (int i = 0; i < n; i++) {
			
			ThisVolume = diffEq.getProfileAt(i).getTotalVolumeValue();
			// Example: Q[i]=30 with total volume 100 gives 0.3.
			ThisFraction = Q[i] / ThisVolume;
			GORValues[i] = FindCommodities(ThisFraction, i);
			
		}
		
		
	}

	@Override
	public double getGORValue(int i) {
		// Returns 0.0 when no result array was supplied.
		if (GORValues != null) {
			return GORValues[i];
		}
		return 0.0;
	}

}
