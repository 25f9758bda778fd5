import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalrelio.toolbox.JXApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import no.lorlalor.versutils.VersionInfo;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Window > Check for updates... against the stand-in update server stubs/update-server, started
 * on a free loopback port over the files the program publishes: no server, an equal version, one
 * holding a class it does not read, and a newer one whose setup file is downloaded, then missing.
 */
class CheckForUpdatesTest {

  @Test
  void checksAgainstTheStandInServer(@TempDir Path home) throws Exception {
    ZalrelioApp app = AppDriver.start(home);
    int port;
    try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      port = s.getLocalPort();
    }
    String base = "http://127.0.0.1:" + port + "/", setup = JXApplication.UNIX_SETUP_NAME;
    JXApplication.VERS_URL1 = JXApplication.VERS_URL2 = base + JXApplication.VERS_NAME;
    JXApplication.URLS_URL1 = JXApplication.URLS_URL2 = base + JXApplication.URLS_NAME;
    JXApplication.UNIX_SETUP_URL1 = JXApplication.UNIX_SETUP_URL2 = base + setup;

    assertEquals("Update check failed", check("Error", "OK"));

    Path served = Files.createDirectories(home.resolve("served"));
    Files.copy(Path.of("stubs/update", setup), served.resolve(setup));
    VersionInfo v = JXApplication.GET_VERSION_INFO();
    publish(app, served, v);
    Process server = new ProcessBuilder("sh", "stubs/update-server", "" + port, served.toString())
        .redirectError(ProcessBuilder.Redirect.DISCARD).start();
    try {
      // it prints its first line once it listens
      new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
      assertEquals("The current version of Zalrelio is up to date", check("Result", "OK"));

      // the check reads no class beyond what a VersionInfo is made of, here a Timestamp as its date
      publish(app, served, new VersionInfo(0, 0, v.getMainVersionID(), v.getSubVersionID1(),
          v.getSubVersionID2(), v.getStage(), v.getBuildNumber(), "", new Timestamp(0),
          v.getExpDate(), v.getName(), v.getInfo()));
      assertEquals("Update check failed", check("Error", "OK"));

      publish(app, served, new VersionInfo(0, 0, v.getMainVersionID(), v.getSubVersionID1(),
          v.getSubVersionID2(), v.getStage(), v.getBuildNumber() + 1, "", v.getDate(),
          v.getExpDate(), v.getName(), v.getInfo()));
      String offer = check("Update check", "Yes");
      assertTrue(offer.startsWith("A newer version is available (1.0"), offer);
      Path got = home.resolve("got.txt");
      AppDriver.answer("Choose a location for the update", d -> {
        JFileChooser chooser = AppDriver.find(d, JFileChooser.class, c -> true);
        chooser.setSelectedFile(got.toFile());
        chooser.approveSelection();
      });
      byte[] expected = Files.readAllBytes(served.resolve(setup));
      AppDriver.waitFor("the download", () -> {
        try {
          return Files.exists(got) && Files.size(got) == expected.length;
        } catch (Exception e) {
          return false;
        }
      });
      assertArrayEquals(expected, Files.readAllBytes(got));

      // a download that fails is reported, and the file it was to replace is kept
      Files.delete(served.resolve(setup));
      check("Update check", "Yes");
      AppDriver.answer("Choose a location for the update", d -> {
        JFileChooser chooser = AppDriver.find(d, JFileChooser.class, c -> true);
        chooser.setSelectedFile(got.toFile());
        chooser.approveSelection();
      });
      AppDriver.answer("Save document as:", d -> AppDriver.press(d, "Yes"));
      AppDriver.answer("Error", d -> AppDriver.press(d, "OK"));
      assertArrayEquals(expected, Files.readAllBytes(got));
    } finally {
      server.destroy();
    }
  }

  /** Writes the .vers and .urls files as Debug > Save version info... does. */
  private static void publish(ZalrelioApp app, Path dir, VersionInfo v) throws Exception {
    try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(dir.resolve(JXApplication.VERS_NAME)))) {
      out.writeObject(v);
    }
    try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(dir.resolve(JXApplication.URLS_NAME)))) {
      out.writeObject(app.createURLInfo());
    }
  }

  /** Window > Check for updates..., Check now; answers the dialog that follows with the button and returns its message. */
  private static String check(String title, String button) {
    AppDriver.later(() -> JXApplication.GET_APP().doCheckForUpdates(false, 0));
    AppDriver.answer("Auto check options", d -> AppDriver.press(d, "Check now"));
    AtomicReference<String> message = new AtomicReference<>();
    AppDriver.answer(title, d -> {
      message.set(String.valueOf(AppDriver.find(d, JOptionPane.class, p -> true).getMessage()));
      AppDriver.press(d, button);
    });
    return message.get();
  }
}
