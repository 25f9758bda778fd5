import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Start and quit, File > New and File > Close, through ZalrelioApp.main, unregistered, in a fresh
 * home folder. JXApplication keeps the running application in statics, so it starts once here.
 */
class ZalrelioStartTest {

  @Test
  void startsNewClosesAndWritesSettings(@TempDir Path home) throws Exception {
    ZalrelioApp app = AppDriver.start(home);

    // Frames are read and changed on the event dispatch thread. A failed assertion there comes
    // back wrapped in InvocationTargetException, so it still fails the test.
    SwingUtilities.invokeAndWait(() -> {
      assertEquals(List.of("Untitled-1"), modelTitles(app));
      app.createNewDocumentFrame();                       // File > New, button 1001
      assertEquals(2, modelTitles(app).size());
      assertTrue(app.closeAllFrames());                   // File > Close on every window
      assertEquals(0, app.getFrameCount());
      app.saveSettings();                                 // what Exit does before System.exit
    });
    assertTrue(Files.readString(home.resolve("Zalrelio.cfg")).contains("ZalrelioFrame.numSims"));
  }

  /**
   * Only ZalrelioFrame windows are counted, so other frames the application has open don't change
   * the list.
   */
  private static List<String> modelTitles(ZalrelioApp app) {
    List<String> titles = new ArrayList<>();
    for (int i = 0; i < app.getFrameCount(); i++)
      if (app.getFrameAt(i) instanceof ZalrelioFrame) titles.add(app.getFrameAt(i).getTitle());
    return titles;
  }
}
