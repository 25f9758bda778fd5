/*
 * Tests for the simulation core's support classes, each standing alone with its own objects. It
 * checks a triweight kernel density and a production profile against the CUMPRFL and PRFL formulas
 * and a Runge-Kutta integration. It also covers two rate constraints, an XML write-and-read of
 * production equations, matrix products and sums, name sets chosen by pattern and formula key
 * sorting. The static helpers `density`, `readPetroXML` and `names` hold the arithmetic and setup
 * that the tests share.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalrelio.stochutils.profiles.CUMPRFLFormula;
import com.zalrelio.stochutils.profiles.PRFLFormula;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Collections;

import no.lorlalor.kernels.Kernel;
import no.lorlalor.kernels.KernelFactory;
import no.lorlalor.matrix.BasicMatrix;
import no.lorlalor.matrix.MUtils;
import no.lorlalor.matrix.Matrix;
import no.lorlalor.matrix.SquareMatrix;
import no.lorlalor.namesets.NameItemSet;
import no.lorlalor.namesets.NameSet;
import no.lorlalor.namesets.SeriesNameItem;
import no.lorlalor.namesets.SingleNameItem;
import no.lorlalor.namesets.VectorNameSet;
import no.lorlalor.ode.RungeKutta;
import no.lorlalor.petro.AVectorMultiPeriodConstraint;
import no.lorlalor.petro.Capacity;
import no.lorlalor.petro.MultiProdDiffEq;
import no.lorlalor.petro.MultiphasePriorityConstraint;
import no.lorlalor.petro.ProdDiffEq;
import no.lorlalor.petro.Profile;
import no.lorlalor.petro.QuotaConstraint;
import no.lorlalor.petro.Reservoir;
import no.lorlalor.petro.xml.XMLCapacity;
import no.lorlalor.petro.xml.XMLConstraint;
import no.lorlalor.petro.xml.XMLEpoch;
import no.lorlalor.petro.xml.XMLMultiProdDiffEq;
import no.lorlalor.petro.xml.XMLProdDiffEq;
import no.lorlalor.petro.xml.XMLProfile;
import no.lorlalor.petro.xml.XMLRegularity;
import no.lorlalor.petro.xml.XMLReservoir;
import no.lorlalor.petro.xml.XMLSegment;
import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.DefaultFormulaMaker;
import no.lorlalor.stochutils.FormulaMaker;
import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.stochutils.calendar.UtilCalendar;
import no.lorlalor.xml.XMLParser;
import no.lorlalor.xml.objects.XMLString;

import org.junit.jupiter.api.Test;

/** The support classes of the simulation core: kernels, matrices, name sets, sorted keys, production profiles. */
class SimulationSupportTest {

  @Test
  void triweightDensityIntegratesToOne() {
    Kernel k = KernelFactory.GET_KERNEL(KernelFactory.TRIWEIGHT_KERNEL);
    // The bandwidth is 0.2 times the sample standard deviation: mean 16.5/5 = 3.3, squared
    // deviations 5.29 + 1.69 + 0.64 + 0.49 + 13.69 = 21.8, and sqrt(21.8/4) ≈ 2.33 gives s ≈
    // 0.467.
    double[] y = { 1, 2, 2.5, 4, 7 };
    double mean = 16.5 / 5, ss = 0;
    for (double v : y) ss += (v - mean) * (v - mean);
    double s = 0.2 * Math.sqrt(ss / 4);
    // The range reaches one bandwidth beyond the smallest and largest sample, which is where the
    // triweight support ends; the checks just outside lo and hi expect exactly zero.
    double lo = 1 - s, hi = 7 + s, sum = 0;
    int cells = 4000;
    // Midpoint rule over 4000 equal cells, each evaluated at its centre and weighted by its width,
    // so the sum approximates the integral of the estimate.
    for (int i = 0; i < cells; i++) sum += density(k, y, s, lo + (i + 0.5) * (hi - lo) / cells) * (hi - lo) / cells;
    assertEquals(1.0, sum, 1e-3);
    assertEquals(0.0, density(k, y, s, lo - 1e-6));
    assertEquals(0.0, density(k, y, s, hi + 1e-6));
    // At zero distance getValue returns the unscaled triweight peak 35/32; the division by n·s
    // happens in density.
    assertEquals(35.0 / 32, k.getValue(3, 3, s), 1e-12);
  }

  /**
   * Standard kernel estimate f(x) = Σ K(x, v, s) / (n·s), summing one kernel per sample.
   */
  static double density(Kernel k, double[] y, double s, double x) {
    double f = 0;
    for (double v : y) f += k.getValue(x, v, s);
    return f / (y.length * s);
  }

  @Test
  void productionProfileMatchesCumprflInBothForms() {
    // Both profile formulas are registered before FormulaParser parses the CUMPRFL and PRFL
    // strings below.
    FormulaMaker fMaker = DefaultFormulaMaker.getFormulaMaker(450);
    fMaker.addFormula(new CUMPRFLFormula());
    fMaker.addFormula(new PRFLFormula());
    // Each b is the third value of the first segment, run with positive, zero and negative values.
    for (double b : new double[] { 1, 0.5, 0, -1, -0.5 }) {
      Profile p = new Profile(new CONST(1000), new CONST(100), new CONST(10), 0.0, 2);
      p.addSegment(0.6, 0.5, b);
      p.addSegment(0.4, 0.2, 0.0);
      p.randomizeSegments();
      // The same profile is evaluated in two ways: directly through Q and q, and as a differential
      // equation integrated step by step.
      MultiProdDiffEq eq = new MultiProdDiffEq(new Reservoir(p, null, null));
      RungeKutta rk = new RungeKutta(eq);
      // Integration starts at time 10, the same start that the formula arguments give in
      // milliseconds.
      eq.initVars();
      rk.initTime(10);
      for (double t : new double[] { 15, 25, 50, 210 }) {
        while (rk.getTime() < t - 1e-9) rk.step(0.01);
        // The arguments restate the profile in the formula's terms: the time and the start are in
        // milliseconds (864000000 is 10 × 86,400,000), 600 and 400 are the 0.6 and 0.4 shares of
        // 1000, 50 is half of 100, and b passes through unchanged.
        String args = "(" + t * UtilCalendar.MSEC_PR_DAY + "; 864000000; 100; 600; 50; " + b + "; 400; 10; 0)";
        double cum = FormulaParser.strToFormula("CUMPRFL" + args).getFormulaValue();
        // Cumulative values from the profile and from the ODE state both have to lie within 0.1%
        // of CUMPRFL, while the rate has to match PRFL to 1e-9.
        assertEquals(cum, p.Q(t), 1e-3 * cum, "Q, b=" + b + ", t=" + t);
        assertEquals(cum, eq.getValue(0), 1e-3 * cum, "ODE, b=" + b + ", t=" + t);
        assertEquals(FormulaParser.strToFormula("PRFL" + args).getFormulaValue(), p.q(t), 1e-9, "q, b=" + b + ", t=" + t);
      }
    }
    // A rising rate in a decline phase is rejected, as PRFL rejects it.
    Profile p = new Profile(new CONST(1000), new CONST(100), new CONST(10), 0.0, 1);
    assertThrows(IllegalArgumentException.class, () -> p.addSegment(1.0, 1.5, 0.5));
  }

  @Test
  void associatedPhaseCapUsesEachReservoirsOwnRatio() {
    // Two reservoirs, one associated phase; the second has ratio 0 and keeps its rate.
    MultiphasePriorityConstraint mc = new MultiphasePriorityConstraint(null, 100, 10, null, 0, null);
    // Only the first row has a nonzero ratio, so only its rate changes, from 40 to 20; the row
    // with ratio 0 keeps 30.
    double[] change = { 40, 30 };
    mc.modify(new double[2], 0, new double[][] { { 0.5 }, { 0 } }, change);
    assertArrayEquals(new double[] { 20, 30 }, change, 1e-12);
    change = new double[] { 40, 30 };
    // Without ratios there is no associated phase to cap, and both rates stay as they were.
    mc.modify(new double[2], 0, null, change);
    assertArrayEquals(new double[] { 40, 30 }, change, 1e-12);
  }

  @Test
  void multiPeriodAVectorWithOneVectorAppliesItAtAllTimes() {
    AVectorMultiPeriodConstraint c = new AVectorMultiPeriodConstraint(10, new double[] { 1, 2 });
    // Equal inputs modified at time 0 and at time 5 have to come out equal, because the single
    // vector applies at every time.
    double[] early = { 4, 8 }, late = { 4, 8 };
    c.modify(new double[2], 0, early);
    c.modify(new double[2], 5, late);
    assertArrayEquals(early, late, 1e-12);
  }

  @Test
  void productionEquationsReadBackFromXML() throws Exception {
    Profile p = new Profile(new CONST(1000), new CONST(100), new CONST(10), 0.0, 1);
    p.addSegment(1.0, 0.5, 0.0);
    // The capacity carries one epoch and a minimum of 20, and the quota post-modifier has an
    // update interval of 50; both values are checked after the XML has been read back.
    Capacity c = new Capacity(1);
    c.addEpoch(500, 100);
    c.setMinCapacity(20);
    QuotaConstraint post = new QuotaConstraint(null, 50);
    ProdDiffEq eq = new ProdDiffEq(null, post, 1);
    eq.addField(p, c, null);
    MultiProdDiffEq meq = new MultiProdDiffEq(null, post, 1);
    meq.addReservoir(new Reservoir(p, c, null));
    StringWriter s = new StringWriter(), ms = new StringWriter();
    XMLProdDiffEq.xmlPrint(new PrintWriter(s, true), eq);
    XMLMultiProdDiffEq.xmlPrint(new PrintWriter(ms, true), meq);
    // The single-field and multi-reservoir equations are written and read separately. Each has to
    // come back with no pre-modifier, a quota interval of 50 and a minimum capacity of 20.
    ProdDiffEq eq2 = (ProdDiffEq) readPetroXML(s.toString());
    assertNull(eq2.getPreModifier());
    assertEquals(50, ((QuotaConstraint) eq2.getPostModifier()).getUpdateInterval());
    assertEquals(20, eq2.getCapacityAt(0).getMinCapacity());
    MultiProdDiffEq meq2 = (MultiProdDiffEq) readPetroXML(ms.toString());
    assertNull(meq2.getPreModifier());
    assertEquals(50, ((QuotaConstraint) meq2.getPostModifier()).getUpdateInterval());
    assertEquals(20, meq2.getReservoirAt(0).getMainCapacity().getMinCapacity());
  }

  static Object readPetroXML(String xml) throws Exception {
    // Each element name is mapped to the class that rebuilds it. Elements not registered here fall
    // to XMLString, and the returned object is the one built for the root element.
    XMLParser parser = new XMLParser();
    parser.addElement("proddiffeq", XMLProdDiffEq.class);
    parser.addElement("multiproddiffeq", XMLMultiProdDiffEq.class);
    parser.addElement("reservoir", XMLReservoir.class);
    parser.addElement("profile", XMLProfile.class);
    parser.addElement("segment", XMLSegment.class);
    parser.addElement("capacity", XMLCapacity.class);
    parser.addElement("epoch", XMLEpoch.class);
    parser.addElement("regularity", XMLRegularity.class);
    parser.addElement("constraint", XMLConstraint.class);
    parser.setAutoGenerateElement(XMLString.class);
    return parser.process(new StringReader(xml)).getObject();
  }

  @Test
  void momentMatrixAlgebra() {
    BasicMatrix m = new BasicMatrix(new double[][] { { 2, 1 }, { 4, 2 }, { 10, 0 } });
    // m is 3×2. In mᵀm, column 0 squared is 4 + 16 + 100 = 120, column 0 times column 1 is 2 + 8 +
    // 0 = 10, and column 1 squared is 1 + 4 + 0 = 5.
    Matrix mtm = MUtils.product(m.transpose(), m);
    assertTrue(mtm instanceof SquareMatrix);
    assertEquals(120, mtm.getAt(0, 0));
    assertEquals(10, mtm.getAt(0, 1));
    assertEquals(10, mtm.getAt(1, 0));
    assertEquals(5, mtm.getAt(1, 1));
    // The product in the other order is 3×3, and summing m with itself keeps the 3×2 shape and
    // doubles each entry.
    Matrix mmt = MUtils.product(m, m.transpose());
    assertEquals(3, mmt.rowSize());
    assertEquals(3, mmt.columnSize());
    Matrix sum = MUtils.sum(m, m);
    assertTrue(sum instanceof BasicMatrix);
    assertEquals(3, sum.rowSize());
    assertEquals(2, sum.columnSize());
    for (int i = 0; i < 3; i++)
      for (int j = 0; j < 2; j++) assertEquals(2 * m.getAt(i, j), sum.getAt(i, j));
    assertFalse(m.isSquare());
  }

  @Test
  void namesChosenByPattern() throws Exception {
    NameItemSet set = new NameItemSet();
    set.addNameItem(new SingleNameItem("Wells", "wells"));
    set.addNameItem(new SeriesNameItem("Temperature", "temp"));
    // The pattern's series notation expands to temp3 through temp6. The sorted set lists wells
    // first, following the order the items were added, and getSortedPattern folds the series back
    // into "temp3; ... ; temp6".
    set.checkByPattern("temp3; ... ; temp6; wells");
    assertEquals("[wells, temp3, temp4, temp5, temp6]", names(set.getSortedNameSet()));
    assertEquals("wells; temp3; ... ; temp6", set.getSortedPattern());
    // A vector name set spans every index from -1 to 2, giving four names.
    assertEquals("[x-1, x0, x1, x2]", names(new VectorNameSet("x-1", "x2")));
  }

  static String names(NameSet ns) {
    StringBuilder sb = new StringBuilder("[");
    // Names are joined in the same form as List.toString so that they compare with one string.
    for (int i = 0; i < ns.size(); i++) sb.append(i > 0 ? ", " : "").append(ns.getNameAt(i));
    return sb.append("]").toString();
  }

  @Test
  void formulaKeysSortedIgnoringCase() throws Exception {
    DefaultFormulaMaker maker = new DefaultFormulaMaker();
    // The keys differ only by case and order. The expected list puts "Alpha" before "alpha",
    // though "alpha" was added first, and puts "GAMMA" last.
    for (String key : new String[] { "beta", "alpha", "Alpha", "GAMMA" }) maker.addFormula(key, new CONST(1));
    assertEquals("[Alpha, alpha, beta, GAMMA]", Collections.list(maker.sortedFormulaKeys()).toString());
  }
}
