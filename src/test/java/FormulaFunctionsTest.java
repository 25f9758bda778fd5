import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import no.lorlalor.stochutils.DefaultStochasticObject;
import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.stochutils.MinimalStochasticObject;
import no.lorlalor.stochutils.calendar.UtilCalendar;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The financial and profile spreadsheet functions, parsed and evaluated as a node does. */
class FormulaFunctionsTest {

  /** Starts the program, whose initFormulaMaker registers the formulas. */
  @BeforeAll
  static void register(@TempDir Path home) {
    // The program is started only for its side effect; the returned app is not kept.
    AppDriver.start(home);
  }

  /** The value of a node with this formula over inputs holding the given values. */
  static double calc(String formula, double... inputs) {
    DefaultStochasticObject node = new DefaultStochasticObject();
    for (double v : inputs)
      node.addInput(new MinimalStochasticObject(v));
    node.setFormula(FormulaParser.strToFormula(formula));
    node.calcObjectValue();
    return node.getObjectValue();
  }

  static void same(double expected, double actual) {
    // The tolerance is relative with a floor: for 30000 it is 3e-5, and for values under 1 it is
    // 1e-9.
    assertEquals(expected, actual, 1e-9 * Math.max(1.0, Math.abs(expected)));
  }

  @Test
  void financialFunctions() {
    // Check: -100 + 60/1.13066 + 60/1.13066^2 = -100 + 53.07 + 46.93, which is about 0.
    assertEquals(0.13066, calc("IRR(;;-100;60;60)"), 1e-3);
    assertEquals(0.13066, calc("INPUTIRR()", -100, 60, 60), 1e-3);
    // With 1;3 the result equals the whole-input case, because the three inputs are all there is.
    assertEquals(0.13066, calc("INPUTIRR(;;1;3)", -100, 60, 60), 1e-3);
    assertEquals(-0.02124, calc("IRR(;;-70000;12000;15000;18000;21000)"), 1e-3);
    assertEquals(0.08663, calc("IRR(;;-70000;12000;15000;18000;21000;26000)"), 1e-3);
    assertEquals(-0.44351, calc("IRR(-0.1;;-70000;12000;15000)"), 1e-3);
    // -100 + 110/1.1 = 0, so the rate is exactly 0.1.
    assertEquals(0.1, calc("IRR(;;-100;110)"), 1e-3);

    assertEquals(0.126094, calc("MIRR(0.1;0.12;-120000;39000;30000;21000;37000;46000)"), 1e-6);
    assertEquals(-0.048045, calc("MIRR(0.1;0.12;-120000;39000;30000;21000)"), 1e-6);
    assertEquals(0.134759, calc("MIRR(0.1;0.14;-120000;39000;30000;21000;37000;46000)"), 1e-6);
    double[] flows = { -120000, 39000, 30000, 21000, 37000, 46000 };
    assertEquals(0.126094, calc("INPUTMIRR(0.1;0.12)", flows), 1e-6);
    // Same as the explicit MIRR over the first four flows above.
    assertEquals(-0.048045, calc("INPUTMIRR(0.1;0.12;1;4)", flows), 1e-6);

    // First-period interest is rate times principal: 0.1 * 8000 = 800, paid out and so negative.
    assertEquals(-800, calc("IPMT(0.1;1;3;8000)"), 1e-3);
    assertEquals(-292.447, calc("IPMT(0.1;3;3;8000)"), 1e-3);
    // The payment that saves 1000 in 2 periods is 100/0.21 = 476.19; the interest on it in period
    // 2 is 47.619.
    assertEquals(47.619, calc("IPMT(0.1;2;2;0;1000)"), 1e-3);
    // Payments at the start of each period: 47.619 / 1.1 = 43.290.
    assertEquals(43.290, calc("IPMT(0.1;2;2;0;1000;1)"), 1e-3);
    for (int type = 0; type <= 1; type++) {
      double pmt = calc("PMT(0.05;10;1000;-200;" + type + ")"), sum = 0;
      for (int per = 1; per <= 10; per++) {
        String args = "(0.05;" + per + ";10;1000;-200;" + type + ")";
        double ppmt = calc("PPMT" + args);
        // In every period the principal part plus the interest part is the whole payment.
        same(pmt, ppmt + calc("IPMT" + args));
        sum += ppmt;
      }
      // With end-of-period payments the principal parts add up to -(1000 - 200) = -800.
      if (type == 0)
        same(-800, sum);
    }

    // Every flow is discounted, the first by one period: -100/1.1 + 60/1.21 + 60/1.331 = 3.7566.
    assertEquals(3.7566, calc("INPUTNPV(0.1)", -100, 60, 60), 1e-4);
    same(calc("NPV(0.1;;-100;60;60)"), calc("INPUTNPV(0.1)", -100, 60, 60));
    // With 0 the first flow is not discounted: -100 + 60/1.1 + 60/1.21 = 4.1322.
    assertEquals(4.1322, calc("INPUTNPV(0.1;0)", -100, 60, 60), 1e-4);
    // Only inputs 2 and 3 count: 60/1.1 + 60/1.21 = 104.132.
    assertEquals(104.132, calc("INPUTNPV(0.1;1;2;3)", -100, 60, 60), 1e-3);

    // 1.5 / 10 of 2400 is 360 a year, and 0.875 of that is 315.
    same(315, calc("VDB(2400;300;10;0;0.875;1.5)"));                  // part of a period, factor 1.5
    // The doubled rate of 0.4 leaves 216 after three periods; split over the last two, that is 108
    // each.
    same(108, calc("VDB(1000;0;5;4;5)"));                             // after the switch to straight line
  }

  @Test
  void profileFunctions() {
    long day = UtilCalendar.MSEC_PR_DAY, t = (long) calc("DATE(2020;7;1)"), d = 30 * day;
    long x = t + 45 * day, L = t + 10 * day, U = t + 100 * day;
    // Once with one well and once with two; each F-function reads the well starts from its inputs
    // and must equal the sum of the single-well results.
    for (double[] wells : new double[][] { { t }, { t, t + 20 * day } }) {
      double exp = 0, lin = 0, prfl = 0, iexp = 0;
      for (double w : wells) {
        // The casts to long put timestamps into the formula text as plain digits, not as a
        // double's exponent form.
        exp += calc("EXPPRFL(" + x + ";" + (long) w + ";100;0.01)");
        lin += calc("LINPRFL(" + x + ";" + (long) w + ";" + d + ";10;20)");
        prfl += calc("PROFILE(" + x + ";" + (long) w + ";" + d + ";100;0.01)");
        iexp += calc("IEXPPRFL(" + L + ";" + U + ";" + (long) w + ";100;0.01)");
      }
      same(exp, calc("FEXPPRFL(" + x + ";100;0.01)", wells));
      same(lin, calc("FLINPRFL(" + x + ";" + d + ";10;20)", wells));
      same(prfl, calc("FPROFILE(" + x + ";" + d + ";100;0.01)", wells));
      same(iexp, calc("IFEXPPRFL(" + L + ";" + U + ";100;0.01)", wells));
      same(calc("MFEXPPRFL(2021;3;100;0.01)", wells), calc("IFEXPPRFL(DATE(2021;3;1);DATE(2021;4;1);100;0.01)", wells));
    }
    same(calc("YEXPPRFL(2021;" + t + ";100;0.01)"), calc("IEXPPRFL(DATE(2021;1;1);DATE(2022;1;1);" + t + ";100;0.01)"));
    same(calc("IFLINPRFL(" + L + ";" + U + ";" + d + ")", t), calc("ILINPRFL(" + L + ";" + U + ";" + t + ";" + d + ")"));
    same(100, calc("PARETOPRFL(" + (t + d) + ";" + t + ";" + d + ";100;0.01;1)"));
    same(t + 2 * d, calc("STEPEND(" + t + ";" + d + ";5;5;0)"));
    // The first well's tail falls to 50 while the second is at plateau, up to its plateau end
    same(t + (1000 + Math.log(2) / 0.001) * day, calc("PLATEND(" + 1000 * day + ";100;0.001;150)", t, t + 900 * day));

    // Locale.ROOT keeps a dot as the decimal separator whatever the default locale is; 15 decimals
    // keep the rate exact enough for same().
    String decline = String.format(java.util.Locale.ROOT, "%.15f", -Math.log(0.9) / 30);
    double sum = 0;
    // At each period start the discrete rate is 100 * 0.9^k, which equals the continuous decline
    // at -ln(0.9)/30 per day.
    for (int k = 0; k < 4; k++) {
      long s = t + k * d;
      double rate = calc("DISCDECLINE(" + s + ";" + t + ";" + d + ";100;0.1)");
      same(calc("EXPPRFL(" + s + ";" + t + ";100;" + decline + ")"), rate);
      if (k > 0)
        sum += rate * 30;
    }
    // From the start the remaining total is 100 * 30 * (1 + 0.9 + 0.81 + ...) = 3000 / 0.1 =
    // 30000.
    same(30000, calc("DISCREMAIN(" + t + ";" + t + ";" + d + ";100;0.1)"));
    // The difference between the remaining totals at periods 1 and 4 is the volume of periods 1 to
    // 3.
    same(sum, calc("DISCREMAIN(" + (t + d) + ";" + t + ";" + d + ";100;0.1)")
        - calc("DISCREMAIN(" + (t + 4 * d) + ";" + t + ";" + d + ";100;0.1)"));
  }
}
