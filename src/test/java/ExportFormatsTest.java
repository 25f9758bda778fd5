import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalrelio.statutils.JRawDataTableFrame;
import com.zalrelio.statutils.JSCurve;
import com.zalrelio.statutils.JStatPlotFrame;
import com.zalrelio.statutils.Statutils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Random;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.InflaterInputStream;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import no.lorlalor.collections.Settings;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** File > Export of a plot frame writes each graphics format through the frame's own runners. */
class ExportFormatsTest {

  /**
   * The shape of the frame's doPDF, doSVG and similar methods: it writes to the given file and
   * returns false when the export does not start.
   */
  interface Export { boolean run(File f); }

  @TempDir Path dir;

  @Test
  void plotFrameExportsEveryFormat() throws Exception {
    Statutils.initialize(new Settings());
    DataNode node = new DataNode("X");
    node.allocateStorage(200);
    // A fixed seed makes the plotted data the same on every run.
    Random r = new Random(1);
    for (int i = 0; i < 200; i++)
      node.storeValue(10 + 3 * r.nextGaussian());
    node.calcPercentiles();

    // One-element arrays carry the frame and the plot out of the lambda, which can capture only
    // effectively final locals.
    JStatPlotFrame[] frame = new JStatPlotFrame[1];
    JSCurve[] plot = new JSCurve[1];
    SwingUtilities.invokeAndWait(() -> {
      JFrame app = new JFrame("Zalrelio");
      JDesktopPane desktop = new JDesktopPane();
      app.setContentPane(desktop);
      app.setSize(900, 700);
      app.setVisible(true);
      JSCurve sCurve = plot[0] = new JSCurve("S-curve", node);
      sCurve.setXFormat(node.getFormat());
      sCurve.setAdjustedXScale(node.getMinimum(), node.getMaximum());
      frame[0] = new JStatPlotFrame("S-curve: X", app, Statutils.SCURVE_FRAME, sCurve);
      frame[0].initComponents();
      frame[0].initMenus(null);
      desktop.add(frame[0]);
      // The frame is shown so that the plot is laid out; the MediaBox check compares against its
      // width and height.
      frame[0].setVisible(true);
    });
    JStatPlotFrame f = frame[0];

    check(f::doPDF, "pdf", b -> starts(b, "%PDF".getBytes()) && new String(b).contains("%%EOF"));
    // The page is the plot's size in points and the drawing is in points too (VectorGraphics2D
    // works in millimetres), so the drawing fills the page.
    byte[] pdf = Files.readAllBytes(dir.resolve("plot.pdf"));
    Matcher box = Pattern.compile("/MediaBox \\[0 0 (\\S+) (\\S+)\\]").matcher(new String(pdf));
    assertTrue(box.find(), "pdf file has no MediaBox");
    assertEquals(plot[0].getWidth(), Double.parseDouble(box.group(1)), 1e-6);
    assertEquals(plot[0].getHeight(), Double.parseDouble(box.group(2)), 1e-6);
    // ISO-8859-1 maps each byte to one char, so the index is also a byte offset; +7 skips
    // "stream\n" to the first compressed byte.
    int at = new String(pdf, StandardCharsets.ISO_8859_1).indexOf("stream\n") + 7;
    String content = new String(new InflaterInputStream(new ByteArrayInputStream(pdf, at, pdf.length - at)).readAllBytes());
    // The first content stream must carry this scale; it is what makes the millimetre drawing fill
    // a page sized in points.
    assertTrue(content.contains("0.352777777777778 0 0 0.352777777777778 0 0 cm"), "drawing not scaled to points");
    // Only the first 1024 bytes are searched, which is enough to reach the opening tag.
    check(f::doSVG, "svg", b -> new String(b, 0, Math.min(b.length, 1024)).contains("<svg"));
    check(f::doEPS, "eps", b -> starts(b, "%!PS".getBytes()));
    check(f::doGIF, "gif", b -> starts(b, "GIF8".getBytes()));
    check(f::doPNG, "png", b -> starts(b, new byte[] { (byte) 0x89, 'P', 'N', 'G' }));
    check(f::doWMF, "wmf", b -> starts(b, new byte[] { (byte) 0xD7, (byte) 0xCD, (byte) 0xC6, (byte) 0x9A }));
  }

  @Test
  void tableFrameExportsXlsAsBiffXlsxAsOoxmlAndTeXWithEveryRow() throws Exception {
    DataNode node = new DataNode("X");
    node.allocateStorage(3);
    for (int i = 0; i < 3; i++)
      node.storeValue(i);
    JRawDataTableFrame[] frame = new JRawDataTableFrame[1];
    SwingUtilities.invokeAndWait(() -> {
      frame[0] = new JRawDataTableFrame("Raw data", new JFrame("Zalrelio"), Statutils.RAWDATATABLE_FRAME);
      frame[0].addStatOwner(node);
      frame[0].initComponents();
    });
    File xls = dir.resolve("table.xls").toFile(), xlsx = dir.resolve("table.xlsx").toFile();
    assertTrue(frame[0].doExportXls(xls) && frame[0].doExportXlsx(xlsx));
    assertTrue(starts(Files.readAllBytes(xls.toPath()), new byte[] { (byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0 }), "xls file is no OLE2 (BIFF) workbook");
    assertTrue(starts(Files.readAllBytes(xlsx.toPath()), "PK".getBytes()), "xlsx file is no OOXML workbook");
    StringWriter tex = new StringWriter();
    assertTrue(frame[0].doExportTeX(new PrintWriter(tex)));
    // The header row: the N column and the node's name.
    assertTrue(tex.toString().contains("\tN & X \\\\"), tex.toString());
    // With limit -1 no trailing part is dropped, so the count is exact: 4 separators for the
    // header plus 3 value rows.
    assertEquals(4, tex.toString().split(" & ", -1).length - 1, tex.toString());
  }

  private static boolean starts(byte[] b, byte[] sig) {
    // The length is checked first, because copyOf pads a short file with zeros that could match a
    // signature.
    return b.length >= sig.length && Arrays.equals(Arrays.copyOf(b, sig.length), sig);
  }

  // Retries the export while another job of the frame runs, then waits for the file's signature.
  private void check(Export export, String ext, Predicate<byte[]> signature) throws Exception {
    File file = dir.resolve("plot." + ext).toFile();
    // A single 30-second deadline covers both the retries and the wait for the file.
    long end = System.currentTimeMillis() + 30000;
    while (!export.run(file) && System.currentTimeMillis() < end)
      Thread.sleep(50);
    boolean ok = false;
    // The file can appear or be completed after run returns, so it is polled until its bytes
    // match.
    while (!ok && System.currentTimeMillis() < end) {
      ok = file.exists() && signature.test(Files.readAllBytes(file.toPath()));
      if (!ok) Thread.sleep(100);
    }
    assertTrue(ok, ext + " file has no " + ext.toUpperCase() + " signature");
  }
}
