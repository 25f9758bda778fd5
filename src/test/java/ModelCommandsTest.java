import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.zalrelio.toolbox.JPrintableFrame;
import com.zalrelio.toolbox.JXApplication;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import no.lorlalor.stochutils.scenario.casedef.CaseGroupModel;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The model window's commands (jobs 12, 17, 18, 20, 21, 22, 23): the menus send their numbers
 * through JXApplication.doCommand to the front window, as ZalrelioApp's menus do. Each case works
 * in a new model window of one running program.
 */
class ModelCommandsTest {

  static ZalrelioApp app;

  @BeforeAll
  static void start() throws Exception {
    app = AppDriver.start(Files.createTempDirectory("home"));
  }

  /** File > New: a new front model window. */
  static ZalrelioFrame newModel() {
    AppDriver.onEdt(() -> app.createNewDocumentFrame());
    return AppDriver.front();
  }

  /** A private field of a frame, as the model state is read. */
  static Object field(Object o, String name) throws Exception {
    Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(o);
  }

  @Test
  void caseTable() throws Exception {
    ZalrelioFrame frame = newModel();
    AppDriver.onEdt(() -> {
      app.doCommand(201);                                              // Model > Case Table
      JPrintableFrame table = JXApplication.FIND_PRINTABLE_FRAME(frame, ZalrelioApp.CASETABLE_FRAME);
      assertSame(table, app.getCurrentFrame());
      frame.selectJXFrame();
      app.doCommand(201);                                              // again: the same frame in front
      assertSame(table, app.getCurrentFrame());
      CaseGroupModel cases = (CaseGroupModel) field(table, "caseGroup");
      app.doCommand(202);                                              // Model > Add Case, in the table
      assertEquals(2, cases.getCaseCount());
      frame.selectJXFrame();
      app.doUndo();                                                    // Edit > Undo in the model window
      assertEquals(1, cases.getCaseCount());
    });
  }
}
