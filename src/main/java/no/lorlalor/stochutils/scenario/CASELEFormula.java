/*
 * Returns one of two sub-formula values depending on whether the scenario's current case number is
 * at most a threshold. getFormulaValue truncates the threshold to int, compares CURRENT_CASE from
 * ScenarioFormula against it and evaluates only the chosen argument. val_else defaults to 0.0. The
 * remaining methods give the name, argument names, help text and related formula names.
 */
package no.lorlalor.stochutils.scenario;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 <code>CASELEFormula</code> returns <i>val_if_case</i> if the current case
 number is less than or equal to <i>high_case_num</i>.
 Otherwise <i>val_else</i> is returned.
 
 @see Formula
 
 */
public class CASELEFormula extends ScenarioFormula
{
	private static final long serialVersionUID = 7808513571197896555L;

	// **************************************************************
	// ************************* CONSTRUCTORS ***********************
	// **************************************************************
	
	public CASELEFormula()
	{
		// 3 matches getNumArgs and getMaxNumParams.
		super(3);
	}
	
	
	// **************************************************************
	// ****************** DEFINE FORMULA METHODS ********************
	// **************************************************************
	
	public Formula createInstance()
	{
		return new CASELEFormula();
	}
	
	public double getFormulaValue(Vector inputObjects)
	{
		// Truncation toward zero makes 3.9 act as 3 and -1.5 act as -1.
		int c = (int) getSubValueAt(0, inputObjects);
		
		// Inclusive: with high_case_num 3, cases 3 and below take val_if_case and case 4 takes
		// val_else.
		if(CURRENT_CASE <= c)
			return getSubValueAt(1, inputObjects);
		else
			return getSubValueAt(2, inputObjects);
	}
	
	public String getFormulaName()
	{
		return "CASELE";
	}
	
	public String getFormulaArgs()
	{
		return "high_case_num; val_if_case; [val_else]";
	}

	public int getNumArgs()
	{
		return 3;
	}
	
	public int getNumRequiredParams()
	{
		// Only val_else is optional.
		return 2;
	}
	
	public int getMaxNumParams()
	{
		return 3;
	}	
	
	public String getArgAt(int paramIndex)
	{
		String arg = "";
		
		switch(paramIndex)
		{
			case 0:
				arg = "high_case_num";
				break;
			case 1:
				arg = "val_if_case";
				break;
			case 2:
				arg = "val_else";
				break;
		}
		
		// Indices outside 0 to 2 give the empty string.
		return arg;
	}
	
	public String getArgInfoAt(int paramIndex)
	{
		String info = "";

		switch(paramIndex)
		{
			case 0:
				info = "is the upper bound to which the current case is compared.";
				break;
			case 1:
				info = "is the result value if the current case satisfies the condition.";
				break;
			case 2:
				info = "is the result value if the current case does not satisfy the condition.";
				break;
		}
		
		return info;
	}
	
	public String getFormulaInfo()
	{
		return "If the current case is less than or equal to high_case_num, the result " +
				"is val_if_case. Otherwise the result is val_else. CASELE stands for " +
				"'case is less than or equal to'.";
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
				formulaName = "CASE"; break;
			case 1: 			
				formulaName = "CASEGE"; break;
			case 2: 			
				formulaName = "CASEGT"; break;
			case 3: 			
				formulaName = "CASELT"; break;
			case 4: 			
				formulaName = "CASENE"; break;
		} 
		
		// Indices outside 0 to 4 give the empty string.
		return formulaName;
	}
	
	public double getDefaultSubValueAt(int index)
	{
		switch(index)	
		{
			case 2: 
				return 0.0;
		} 
		
		// Only val_else (index 2) defaults, to 0.0; any other index throws
		// MissingDefaultException.
		throw new MissingDefaultException();
	}

}
