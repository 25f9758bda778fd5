/*
 * Chooses between two sub-formula values depending on whether the scenario's current case number
 * lies in an inclusive range. getFormulaValue reads the two bounds, truncates them to int and
 * compares CURRENT_CASE, inherited from ScenarioFormula, against both. It then evaluates only the
 * chosen value argument. The other methods describe the arguments and give val_else a default of
 * 0.0.
 */
package no.lorlalor.stochutils.scenario;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 CASE expression testing whether the current case lies between two case numbers.

 */
public class CASEBTWFormula extends ScenarioFormula 
{
	private static final long serialVersionUID = 5155855806740677479L;

	
	// **************************************************************
	// ************************* CONSTRUCTORS ***********************
	// **************************************************************
	
	public CASEBTWFormula()
	{
		// 4 matches getNumArgs and getMaxNumParams.
		super(4);
	}
	
	
	// **************************************************************
	// ****************** DEFINE FORMULA METHODS ********************
	// **************************************************************
	
	/** Returns a new instance of this class.
	*/
	public Formula createInstance()
	{
		return new CASEBTWFormula();
	}
	
	public double getFormulaValue(Vector inputObjects)
	{
		// The casts truncate toward zero, so a bound of 2.9 acts as 2 and -1.5 as -1.
		int c1 = (int) getSubValueAt(0, inputObjects);
		int c2 = (int) getSubValueAt(1, inputObjects);
		
		// Both ends are inclusive: with bounds 3 and 5, cases 3, 4 and 5 give val_if_case. If the
		// low bound exceeds the high one, no case matches and val_else is returned.
		if(CURRENT_CASE >= c1 && CURRENT_CASE <= c2)
			return getSubValueAt(2, inputObjects);
		else
			return getSubValueAt(3, inputObjects);
	}
	
	public String getFormulaName()
	{
		return "CASEBTW";
	}
	
	public String getFormulaArgs()
	{
		return "low_case_num; high_case_num; val_if_case; [val_else]";
	}

	public int getNumArgs()
	{
		return 4;
	}
	
	public int getNumRequiredParams()
	{
		// Three required arguments leave only val_else optional.
		return 3;
	}
	
	public int getMaxNumParams()
	{
		return 4;
	}	
	
	/**
	 * Indices outside 0 to 3 give the empty string.
	 */
	public String getArgAt(int paramIndex)
	{
		String arg = "";
		
		switch(paramIndex)
		{
			case 0:
				arg = "low_case_num";
				break;
			case 1:
				arg = "high_case_num";
				break;
			case 2:
				arg = "val_if_case";
				break;
			case 3:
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
				info = "is the lower bound to which the current case is compared.";
				break;
			case 1:
				info = "is the upper bound to which the current case is compared.";
				break;
			case 2:
				info = "is the result value if the current case satisfies the condition.";
				break;
			case 3:
				info = "is the result value if the current case does not satisfy the condition.";
				break;
		}
		
		return info;
	}
	
	public String getFormulaInfo()
	{
		return "If the current case is greater than or equal to low_case_num, and " +
				"less than or equal to high_case_num, the result is val_if_case. " +
				"Otherwise the result is val_else. CASEBTW stands for " +
				"'case is between'.";
	}

	public int getNumRelatedFormulas()
	{
		return 3;
	}
	
	public String getRelatedFormulaAt(int index)
	{
		String formulaName = "";
		
		switch(index)
		{
			case 0: 
				formulaName = "CASENBTW"; break;
			case 1: 			
				formulaName = "CASENSBTW"; break;
			case 2: 			
				formulaName = "CASESBTW"; break;
		} 
		
		// Indices outside 0 to 2 give the empty string.
		return formulaName;
	}
	
	public double getDefaultSubValueAt(int index)
	{
		switch(index)	
		{
			case 3: 
				return 0.0;
		} 
		
		// Only val_else (index 3) has a default, 0.0; every other index throws
		// MissingDefaultException.
		throw new MissingDefaultException();
	}

}
