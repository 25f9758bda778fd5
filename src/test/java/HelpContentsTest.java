import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalrelio.help.JHelpManager;
import com.zalrelio.help.JXHelpFrame;

import java.io.File;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Help > Contents: the help set is found from the working directory and its frame builds. */
class HelpContentsTest {

  @Test
  void helpSetOpensInTheHelpFrame() throws Exception {
    // as ZalrelioApp.readAppProperties, determineBaseURL and initHelpManager do
    ResourceBundle bundle = ResourceBundle.getBundle("rsrc.prop.zalrelio");
    // Backslashes become slashes and a leading slash is added, so a drive path still forms a valid
    // file URL.
    String path = new File("").getAbsolutePath().replace(File.separatorChar, '/');
    if (!path.startsWith("/")) path = "/" + path;
    // The trailing slash makes the help paths resolve inside the working directory rather than
    // beside it.
    URL baseURL = new URL("file", "", path + "/");
    JHelpManager.createHelpSet(baseURL, bundle.getString("HELP_PATH"),
        bundle.getString("INTERNAL_PATH"), bundle.getString("HELP_SET"));

    assertTrue(JHelpManager.hasHelpSet());
    // The help set's home ID must map to a page.
    assertNotNull(JHelpManager.getHelpSet().getCombinedMap().getURLFromID(JHelpManager.getHelpSet().getHomeID()));
    SwingUtilities.invokeAndWait(() -> new JXHelpFrame("Zalrelio Help").initComponents());
  }
}
