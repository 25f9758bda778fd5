/*
 * Computes the future value of an annuity from five sub-values: rate, nper, pmt, pv and type, read
 * in that order through getSubValueAt. getDefaultSubValueAt supplies zero for pv and type, and
 * gives no default for the first three. The remaining methods return the name, argument labels,
 * help texts and related formula names for this formula.
 */
package no.lorlalor.stochutils.financial;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class FVFormula extends Formula
{
  private static final long serialVersionUID = 1828784963931623430L;
  
  public FVFormula()
  {
    super(5);
  }
  
  public Formula createInstance()
  {
    return new FVFormula();
  }
  
  public double getFormulaValue(Vector v)
  {
    double rate = getSubValueAt(0, v);
    // nper and type are floored, so 2.7 periods count as 2 and a type of 0.5 becomes 0.
    double nper = Math.floor(getSubValueAt(1, v));
    double pmt = getSubValueAt(2, v);
    double pv = getSubValueAt(3, v);
    double type = Math.floor(getSubValueAt(4, v));
    // The check runs after flooring, so only 0 or 1 survive: 1.9 floors to 1 and is accepted,
    // while -0.1 floors to -1 and is rejected.
    if (type < 0.0D || type > 1.0D)
      throw new FormulaException("FV not defined");
    // The closed form below divides by rate, so zero interest is handled here as the negated sum
    // of pv and nper equal payments.
    if (rate == 0.0D)
      return -pv - pmt * nper;
    // Example: rate 0.1, nper 2, pmt -100, pv 0 and type 0 give tmp 1.21 and a result of
    // 100*0.21/0.1 = 210. With type 1 the payment term grows by the factor 1.1, giving 231.
    double tmp = Math.pow(1.0D + rate, nper);
    return -pv * tmp - pmt * (1.0D + rate * type) * (tmp - 1.0D) / rate;
  }
  
  public String getFormulaName()
  {
    return "FV";
  }
  
  public String getFormulaArgs()
  {
    return "rate; nper; pmt; [pv]; [type]";
  }
  
  public int getNumArgs()
  {
    return 5;
  }
  
  public String getArgAt(int i)
  {
    switch (i)
    {
      case 0:
        return "rate";

      case 1:
        return "nper";

      case 2:
        return "pmt";

      case 3:
        return "pv";

      case 4:
        return "type";
    }
    return "";
  }
  
  public String getArgInfoAt(int i)
  {
    switch (i)
    {
      case 0:
        return "is the interest per period.";

      case 1:
        return "is the total number of payments in an annuity.";

      case 2:
        return "is the payment mad each period and cannot change over the life of the annuity. Typically, pmt includes principal and interest but no other fees or taxes.";

      case 3:
        return "is the present value - the total amount that a series of future payments is worth now.";

      case 4:
        return "is the number 0 or 1 and indicates when the payments are due. 0 means that payments are due at the end of the period, while 1 means that payments are due at the beginning of the period.";
    }
    return "";
  }
  
  public String getFormulaInfo()
  {
    return "Returns the future value of an investment based on periodic, constant payment and a constant interest rate.";
  }
  
  public int getNumRelatedFormulas()
  {
    return 6;
  }
  
  public String getRelatedFormulaAt(int i)
  {
    switch (i)
    {
      case 0:
        return "IPMT";

      case 1:
        return "NPER";

      case 2:
        return "PMT";

      case 3:
        return "PPMT";

      case 4:
        return "PV";

      case 5:
        return "RATE";
    }
    return "";
  }
  
  /**
   * Only pv and type have defaults, which matches three required and five maximum parameters.
   */
  public double getDefaultSubValueAt(int i)
  {
    if (i == 3)
      return 0.0D;
    if (i == 4)
      return 0.0D;
    else
      throw new MissingDefaultException();
  }
  
  public int getNumRequiredParams()
  {
    return 3;
  }
  
  public int getMaxNumParams()
  {
    return 5;
  }
}
