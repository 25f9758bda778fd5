/*
 * Looks up the current scenario case in a list of (case number, value) sub-formula pairs and
 * returns the value of the first matching pair. If no pair matches, it falls back to a trailing
 * odd argument, or else to 0.0. getFormulaValue walks the sub-formulas two at a time, comparing
 * CURRENT_CASE with each truncated case number, and evaluates only the value it selects. The rest
 * of the class supplies the name, a seven-entry argument template and help text.
 */
package no.lorlalor.stochutils.scenario;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

/**
 General CASE expression.
 
 */
public class CASEFormula extends ScenarioFormula 
{
	private static final long serialVersionUID = 7085354027507291783L;

	
	// **************************************************************
	// ************************* CONSTRUCTORS ***********************
	// **************************************************************
	
	public CASEFormula()
	{
		super(3);
	}
	
	
	// **************************************************************
	// ****************** DEFINE FORMULA METHODS ********************
	// **************************************************************
	
	public Formula createInstance()
	{
		return new CASEFormula();
	}
	
	public double getFormulaValue(Vector inputObjects)
	{
		// aNum is the number of sub-formulas supplied, so the pairs occupy indices 0 and 1, 2 and
		// 3, and so on.
		int aNum = subFormulaCount();
		
		int n = 1;
		boolean foundCase = false;
		double val = 0.0;
		// n points at the value of the pair under test; the loop stops at the first match, so with
		// duplicate case numbers the earliest pair wins.
		while(n < aNum && !foundCase)
		{
			int c = (int) getSubValueAt(n - 1, inputObjects);
		
			if(CURRENT_CASE == c)
			{
				val = getSubValueAt(n, inputObjects);
				foundCase = true;
			}
			n += 2;	
		}
		
		// n equals aNum only when no pair matched and an odd trailing argument exists. With 5
		// arguments n runs 1, 3, 5, so index 4 is the else value; with 4 arguments n ends at 5 and
		// the result stays 0.0.
		if(!foundCase && n == aNum)
		{
			val = getSubValueAt(aNum - 1, inputObjects);
		}
			
		return val;
	}
	
	public String getFormulaName()
	{
		return "CASE";
	}
	
	public String getFormulaArgs()
	{
		return "case_1; val_1; case_2; val_2; ... ; case_n; val_n; [val_else]";
	}

	public int getNumArgs()
	{
		// 7 counts the entries of the template from getArgAt; getFormulaValue itself handles any
		// number of sub-formulas.
		return 7;
	}
	
	public int getNumRequiredParams()
	{
		// A single pair is the minimum.
		return 2;
	}
	
	public String getArgAt(int paramIndex)
	{
		String arg = "";
		
		// Indices 4 and 5 stand for the last pair wherever it falls; other indices give the empty
		// string.
		switch(paramIndex)
		{
			case 0:
				arg = "case_1";
				break;
			case 1:
				arg = "val_1";
				break;
			case 2:
				arg = "case_2";
				break;
			case 3:
				arg = "val_2";
				break;
			case 4:
				arg = "case_n";
				break;
			case 5:
				arg = "val_n";
				break;
			case 6:
				arg = "val_else";
				break;
		}
		
		return arg;
	}
	
	public String getArgInfoAt(int paramIndex)
	{
		String info = "";

		switch(paramIndex)
		{
			case 0:
				info = "is the first case number.";
				break;
			case 1:
				info = "is the result value if the current case is case_1.";
				break;
			case 2:
				info = "is the second case number.";
				break;
			case 3:
				info = "is the result value if the current case is case_2.";
				break;
			case 4:
				info = "is the last case number.";
				break;
			case 5:
				info = "is the result value if the current case is case_n.";
				break;
			case 6:
				info = "is the result value if the current case is none of the above. " +
						"Default = 0.0.";
				break;
		}
		
		return info;
	}
	
	public String getFormulaInfo()
	{
		return "The function compares the current case number with case_1, case_2, ..., case_n. " +
				"If the current case number equals say case_j, then the function returns the " +
				"corresponding value, i.e., val_j. If the current case number is different " +
				"from all the specified case numbers, the result is val_else " +
				"(or zero if no such value is supplied.)";
	}

	public int getNumRelatedFormulas()
	{
		return 5;
	}
	
	public String getRelatedFormulaAt(int index)
	{
		String formulaName = "";
		
		switch(index)
		{
			case 0: 
				formulaName = "CASEGE"; break;
			case 1: 			
				formulaName = "CASEGT"; break;
			case 2: 			
				formulaName = "CASELE"; break;
			case 3: 			
				formulaName = "CASELT"; break;
			case 4: 			
				formulaName = "CASENE"; break;
		} 
		
		// Indices outside 0 to 4 give the empty string.
		return formulaName;
	}

}
