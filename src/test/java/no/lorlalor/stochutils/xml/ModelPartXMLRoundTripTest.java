/*
 * Checks that parts of a model survive being written to XML and parsed back: parameters,
 * uncertainty groups, variables, correlation matrices, uncertainty factors, custom formulas, fill
 * patterns and settings. Most tests build objects, turn them into text through write and a static
 * xmlPrint, then parse that text with read, a type's own load method or a parser set up in the
 * test. After parsing, the element's create method is called before getObject, and the rebuilt
 * values are compared field by field. Names and infos carry &, <, > and non-ASCII letters, so
 * escaping on write and unescaping on read are both exercised.
 */
package no.lorlalor.stochutils.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.function.Consumer;

import com.zalrelio.text.DecimalItem;
import com.zalrelio.text.FixedStringItem;
import com.zalrelio.text.StringPattern;
import com.zalrelio.text.xml.XMLDecimalItem;
import com.zalrelio.text.xml.XMLFixedStringItem;
import com.zalrelio.text.xml.XMLIntegerItem;
import com.zalrelio.text.xml.XMLStringPattern;

import no.lorlalor.collections.Settings;
import no.lorlalor.collections.xml.XMLSetting;
import no.lorlalor.collections.xml.XMLSettings;
import no.lorlalor.matrix.SymmetricMatrix;
import no.lorlalor.stochutils.ConstantMaker;
import no.lorlalor.stochutils.CustomFormulaMaker;
import no.lorlalor.stochutils.DefaultFormulaMaker;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.FormulaMaker;
import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.stochutils.basicmath.PRODUCTFormula;
import no.lorlalor.stochutils.control.Variable;
import no.lorlalor.stochutils.control.VariableSet;
import no.lorlalor.stochutils.correlation.CorrMatrix;
import no.lorlalor.stochutils.correlation.CorrMatrixSet;
import no.lorlalor.stochutils.correlation.UncertaintyFactor;
import no.lorlalor.stochutils.correlation.UncertaintyFactorSet;
import no.lorlalor.stochutils.params.ParamUGManager;
import no.lorlalor.stochutils.params.ParamUncertGroup;
import no.lorlalor.stochutils.params.Parameter;
import no.lorlalor.stochutils.params.ParameterSet;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.XMLParser;
import no.lorlalor.xml.exceptions.IncompleteElement;
import no.lorlalor.xml.exceptions.NoSuchElement;
import no.lorlalor.xml.exceptions.SyntaxError;
import no.lorlalor.xml.objects.XMLString;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The model parts of an XML model file, written by the project's writers and read back by XMLParser. */
class ModelPartXMLRoundTripTest {

  /** Registers PRODUCT, as ZalrelioApp does at start. */
  @BeforeAll
  static void register() {
    // This runs once before any test, so PRODUCT is known when later tests parse PRODUCT(2; 3) and
    // PRODUCT(2; ø&c).
    DefaultFormulaMaker.getFormulaMaker().addFormula(new PRODUCTFormula());
  }

  /**
   * Runs the given writer against a PrintWriter over a StringWriter and returns everything it
   * printed as one string.
   */
  private static String write(Consumer<PrintWriter> writer) {
    StringWriter s = new StringWriter();
    PrintWriter w = new PrintWriter(s);
    writer.accept(w);
    // Pushes anything the PrintWriter still holds into the StringWriter before its text is taken;
    // the writer is never closed.
    w.flush();
    return s.toString();
  }

  /** Reads with the tags of the model file reader (ZalrelioFrame.doXMLImport) that live here. */
  private static XMLElement read(String xml) throws Exception {
    XMLParser parser = new XMLParser();
    parser.addElement("parameterlist", XMLParamList.class);
    parser.addElement("parameter", XMLParameter.class);
    parser.addElement("grouplist", XMLGroupList.class);
    parser.addElement("uncertgroup", XMLUncertGroup.class);
    parser.addElement("formulalist", XMLFormulaList.class);
    parser.addElement("formula", XMLFormula.class);
    parser.addElement("formulatable", XMLFormulaTable.class);
    // Tags not registered above become XMLString elements here. The parser in the last test lacks
    // this call and rejects an unknown tag with NoSuchElement.
    parser.setAutoGenerateElement(XMLString.class);
    // Returns the root element, which each caller casts to the list type it wrote.
    return parser.process(new StringReader(xml));
  }

  @Test
  void parametersAndGroupsReadBack() throws Exception {
    // The variation type is checked after reading, so the writer must carry it, not just the
    // parameters.
    ParameterSet ps = new ParameterSet(ParameterSet.MARGINAL_VARIATION);
    // Name and info hold ø, & and angle brackets, and the multi-value string is null.
    ps.addParameter(new Parameter("Rate ø", 1, "0.5", null, false, "kr & øre <x>"));
    // Info is null here while multi-values are set and in use, so null and non-null fields are
    // both compared.
    ps.addParameter(new Parameter("Count", 2, "3", "1;2;4", true, null));
    XMLParamList xpl = (XMLParamList) read(write(w -> XMLParamList.xmlPrint(w, ps)));
    // Called before getObject, which then yields the rebuilt ParameterSet.
    xpl.createParams();
    ParameterSet rps = (ParameterSet) xpl.getObject();
    assertEquals(ParameterSet.MARGINAL_VARIATION, rps.getVariationType());
    assertEquals(2, rps.getParameterCount());
    // Parameters are paired by index, so reading must keep the order they were added in.
    for (int i = 0; i < 2; i++) {
      Parameter p = ps.getParameterAt(i), r = rps.getParameterAt(i);
      assertEquals(p.getID(), r.getID());
      assertEquals(p.getName(), r.getName());
      assertEquals(p.getInfo(), r.getInfo());
      assertEquals(p.getDefaultValStr(), r.getDefaultValStr());
      assertEquals(p.getMultiValStr(), r.getMultiValStr());
      assertEquals(p.getUseMultiValues(), r.getUseMultiValues());
    }

    ParamUGManager pug = new ParamUGManager();
    // The key and the info both contain &. The values false, true and 7 come back as default
    // value, link flag and parameter ID.
    pug.addUncertGroup("g&1", new ParamUncertGroup(false, true, 7, "før & etter"));
    XMLGroupList xgl = (XMLGroupList) read(write(w -> XMLGroupList.xmlPrint(w, pug)));
    xgl.createUncertGroups();
    ParamUncertGroup g = ((ParamUGManager) xgl.getObject()).getUncertGroup("g&1");
    assertEquals(false, g.getDefaultValue());
    assertEquals(true, g.getLinkToParam());
    assertEquals(7, g.getParamID());
    assertEquals("før & etter", g.getInfo());
  }

  /** A character beyond U+FFFF is one character reference, which the reader takes. */
  @Test
  void charactersBeyondTheBasicPlaneReadBack() throws Exception {
    ParameterSet ps = new ParameterSet(ParameterSet.MARGINAL_VARIATION);
    ps.addParameter(new Parameter("Rate \uD835\uDF0E", 1, "0.5", null, false, "\uD83D\uDE00"));
    XMLParamList xpl = (XMLParamList) read(write(w -> XMLParamList.xmlPrint(w, ps)));
    xpl.createParams();
    Parameter r = ((ParameterSet) xpl.getObject()).getParameterAt(0);
    assertEquals("Rate \uD835\uDF0E", r.getName());
    assertEquals("\uD83D\uDE00", r.getInfo());
  }

  @Test
  void variablesMatricesAndFactorsReadBack() throws Exception {
    VariableSet vs = new VariableSet(true);
    vs.addVariable(new Variable("v&ø", 3, 1, 1, "2.5", true, false, true, "<i>"));
    // Variables are parsed by loadVariableSet straight from a Reader rather than through read.
    Variable v = XMLVariableList.loadVariableSet(new StringReader(write(w -> XMLVariableList.xmlPrint(w, vs))))
        .getVariableAt(0);
    assertEquals("v&ø", v.getName());
    assertEquals("<i>", v.getInfo());
    assertEquals(vs.getVariableAt(0).getInitValStr(), v.getInitValStr());
    assertEquals(3, v.getID());

    CorrMatrixSet cs = new CorrMatrixSet();
    // After reading, the off-diagonal entry at (1, 0) must still be 0.3 and the diagonal entry at
    // (1, 1) must still be 1.0.
    cs.addCorrMatrix(new CorrMatrix("c&ø", 1, true, "a<b", new SymmetricMatrix(new double[][] { { 1, 0.3 }, { 0.3, 1 } })));
    CorrMatrix cm = XMLCorrMatrixList.loadCorrMatrixSet(new StringReader(write(w -> XMLCorrMatrixList.xmlPrint(w, cs))))
        .getCorrMatrixAt(0);
    assertEquals("c&ø", cm.getName());
    assertEquals("a<b", cm.getInfo());
    assertNotNull(cm.getMatrix());
    assertEquals(0.3, cm.getMatrix().getAt(1, 0));
    assertEquals(1.0, cm.getMatrix().getAt(1, 1));

    UncertaintyFactorSet us = new UncertaintyFactorSet();
    // Uses the shared parser, which knows PRODUCT because of the registration in register.
    Formula f = FormulaParser.getFormulaParser().parseFormula("PRODUCT(2; 3)");
    us.addUncertaintyFactor(new UncertaintyFactor("u&ø", 2, true, f, 0.5, "øy"));
    UncertaintyFactor uf = XMLUncertaintyFactorList.loadUncertaintyFactorSet(
        new StringReader(write(w -> XMLUncertaintyFactorList.xmlPrint(w, us)))).getUncertaintyFactorAt(0);
    assertEquals("u&ø", uf.getName());
    assertEquals("øy", uf.getInfo());
    assertEquals(2, uf.getID());
    assertTrue(uf.isActive());
    assertEquals(0.5, uf.getInactiveValue());
    // The read formula is a new object, so it is compared by its text form.
    assertEquals(f.toString(), uf.getFormula().toString());
  }

  /** "totalø" is written before "ø&c", which it refers to. */
  @Test
  void customFormulasReferringForwardResolve() throws Exception {
    // A separate parser holds constant, default and custom makers, so the name ø&c resolves when
    // totalø is parsed.
    CustomFormulaMaker cfm = new CustomFormulaMaker();
    FormulaParser p = new FormulaParser();
    p.addFormulaMaker(ConstantMaker.getFormulaMaker());
    p.addFormulaMaker(DefaultFormulaMaker.getFormulaMaker());
    p.addFormulaMaker(cfm);
    cfm.addFormula("ø&c", p.parseFormula("5"));
    cfm.addFormula("totalø", p.parseFormula("PRODUCT(2; ø&c)"));
    String xml = write(w -> XMLFormulaList.xmlPrint(w, cfm));
    // The escaped name &amp;c appears after total, so the reader meets a reference before its
    // target. The xml argument shows the text if this fails.
    assertTrue(xml.indexOf("total") < xml.indexOf("&amp;c"), xml);

    XMLFormulaList xfl = (XMLFormulaList) read(xml);
    xfl.createFormulaMaker(null);
    FormulaMaker r = (FormulaMaker) xfl.getObject();
    assertEquals(2, r.getFormulaCount());
    assertEquals(cfm.getFormula("ø&c").toString(), r.getFormula("ø&c").toString());
    Formula total = r.getFormula("totalø");
    assertEquals(cfm.getFormula("totalø").toString(), total.toString());
    // Zero unknown formulas means ø&c was resolved after reading; the value is 2 × 5 = 10.0.
    assertEquals(0, total.getUnknownFormulaCount());
    assertEquals(10.0, total.getFormulaValue());

    // Here the formula text is only a newline, which is trimmed to nothing, so no formula is
    // stored under "e".
    xfl = (XMLFormulaList) read("<formulalist><formula ID=\"e\">\n</formula></formulalist>");
    xfl.createFormulaMaker(null);
    assertNull(((FormulaMaker) xfl.getObject()).getFormula("e"));
  }

  /** A fill pattern with a decimal item is written and read back with the tags of StringPatternDLOG. */
  @Test
  void stringPatternKeepsItsDecimalItem() throws Exception {
    StringPattern sp = new StringPattern();
    sp.addPattern(new FixedStringItem("PEF"));
    sp.addPattern(new DecimalItem(2.5, 0.5, "0.00"));
    XMLParser parser = new XMLParser();
    parser.addElement("stringpattern", XMLStringPattern.class);
    parser.addElement("fixed", XMLFixedStringItem.class);
    // The int tag is registered even though the pattern has no integer item, so this parser has
    // the same tags as the dialog.
    parser.addElement("int", XMLIntegerItem.class);
    parser.addElement("dec", XMLDecimalItem.class);
    XMLStringPattern xsp = (XMLStringPattern) parser.process(new StringReader(write(w -> XMLStringPattern.xmlPrint(w, sp))));
    xsp.createStringPattern();
    StringPattern r = (StringPattern) xsp.getObject();
    // The two items are the fixed string and the decimal item.
    assertEquals(2, r.size());
    // Both patterns must give the same result for index 3, which depends on the decimal item's
    // settings surviving the round trip.
    assertEquals(sp.getNthPattern(3), r.getNthPattern(3));
  }

  /** Text reaches an element once, trimmed, even when blank; an element without text gets none. */
  @Test
  void parserHandsOnTextAndRejectsWhatItCannotRead() throws Exception {
    XMLParser parser = new XMLParser();
    parser.addElement("settings", XMLSettings.class);
    parser.addElement("setting", XMLSetting.class);
    // Setting a has text padded with newlines and spaces plus an escaped &, while setting b has
    // only newlines.
    XMLSettings xs = (XMLSettings) parser.process(new StringReader(
        "<settings><setting key=\"a\">\n  x &amp; y\n</setting><setting key=\"b\">\n\n</setting></settings>"));
    xs.createSettings();
    // The text arrives trimmed and unescaped.
    assertEquals("x & y", ((Settings) xs.getObject()).getProperty("a"));
    // Blank text still reaches the element and gives an empty string, not null.
    assertEquals("", ((Settings) xs.getObject()).getProperty("b"));
    // A self-closing setting has no text at all, and the parser reports it as IncompleteElement.
    assertThrows(IncompleteElement.class, () -> parser.process(new StringReader("<setting key=\"a\"/>")));
    assertThrows(NoSuchElement.class, () -> parser.process(new StringReader("<settings><x/></settings>")));
    // A bare < inside text cannot be read and raises SyntaxError.
    assertThrows(SyntaxError.class, () -> parser.process(new StringReader("<setting key=\"a\">1 < 2</setting>")));
  }
}
