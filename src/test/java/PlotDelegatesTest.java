/*
 * Paints a histogram and an S-curve of seeded normal data into an off-screen image and counts
 * non-white pixels, checks that a histogram of an alias of fractional data offers no integer x
 * axis, and measures a packed button bar. Statutils and JButtonbar are initialized in each case
 * that uses them.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalrelio.statutils.JHistogram;
import com.zalrelio.statutils.JSCurve;
import com.zalrelio.statutils.JStatisticsPlot;
import com.zalrelio.statutils.Statutils;
import com.zalrelio.toolbox.BasicButtonRenderer;
import com.zalrelio.toolbox.JButtonbar;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Random;

import javax.swing.JFrame;

import no.lorlalor.collections.Settings;

import org.junit.jupiter.api.Test;

/** The Swing UI delegates paint the statistics plots and give the toolbar its height. */
class PlotDelegatesTest {

  @Test
  void histogramAndSCurvePaintThroughTheirDelegates() {
    Statutils.initialize(new Settings());
    DataNode node = new DataNode("X");
    // 300 values go into storage allocated for 16 through safeStoreValue; trimStorage and
    // calcPercentiles run before the node is plotted.
    node.allocateStorage(16);
    Random r = new Random(1);
    for (int i = 0; i < 300; i++)
      node.safeStoreValue(10 + 3 * r.nextGaussian());
    node.trimStorage();
    node.calcPercentiles();

    for (JStatisticsPlot plot : new JStatisticsPlot[] { new JHistogram("Histogram"), new JSCurve("S-curve") }) {
      plot.addStatOwner(node);
      plot.setXFormat(node.getFormat());
      plot.setAdjustedXScale(node.getMinimum(), node.getMaximum());
      plot.setSize(560, 420);
      BufferedImage img = new BufferedImage(560, 420, BufferedImage.TYPE_INT_RGB);
      Graphics2D g = img.createGraphics();
      g.setColor(Color.white);
      g.fillRect(0, 0, 560, 420);
      plot.paint(g);
      g.dispose();
      int drawn = 0;
      for (int x = 0; x < 560; x++)
        for (int y = 0; y < 420; y++)
          if ((img.getRGB(x, y) & 0xffffff) != 0xffffff)
            drawn++;
      assertTrue(drawn > 0, plot.getClass().getSimpleName() + " painted nothing");
    }
  }

  @Test
  void histogramOfAnAliasOfFractionalDataHasNoIntegerAxis() {
    Statutils.initialize(new Settings());
    DataNode node = new DataNode("X");
    node.allocateStorage(4);
    for (double v : new double[] { 0.5, 1.25, 2.5, 3.75 })
      node.storeValue(v);
    // The plot gets the alias, not the node; with values such as 0.5 and 1.25 an integer x axis
    // must not be offered.
    DataNode alias = (DataNode) node.createAlias();
    JHistogram plot = new JHistogram("Histogram");                     // as createCombinedHistogramPlot
    plot.addStatOwner(alias);
    plot.setAdjustedXScale(alias.getMinimum(), alias.getMaximum());
    assertFalse(plot.canXAxisIntMode());
  }

  @Test
  void buttonbarIsThirtyPixelsHigh() {
    JButtonbar.initialize();
    JFrame frame = new JFrame();
    JButtonbar bar = new JButtonbar(new BasicButtonRenderer());
    bar.addToContainer(frame.getContentPane());
    frame.pack();
    assertEquals(30, bar.getHeight());
    frame.dispose();
  }
}
