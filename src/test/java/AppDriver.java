import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.fail;

import com.zalrelio.toolbox.JXApplication;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Drives the program as a user does, for the tests: starts it through ZalrelioApp.main in a fresh
 * home folder, runs menu actions on the event thread and answers modal dialogs from a second
 * thread. JXApplication keeps the running application in statics, so each test class that starts
 * it runs in a JVM of its own (surefire's reuseForks=false).
 */
final class AppDriver {

  interface Action { void run() throws Exception; }

  private AppDriver() {}

  /** Starts the program, unregistered, with its settings in home. */
  static ZalrelioApp start(Path home) {
    // Set before main so the program reads and writes its settings under home.
    System.setProperty("user.home", home.toString());
    // A hang during startup fails the test after 60 seconds instead of blocking the build.
    assertTimeoutPreemptively(Duration.ofSeconds(60), () -> ZalrelioApp.main(new String[0]));
    return (ZalrelioApp) JXApplication.GET_APP();
  }

  /** The front model window. */
  static ZalrelioFrame front() {
    return onEdt(() -> (ZalrelioFrame) JXApplication.GET_APP().getCurrentFrame());
  }

  static <T> T onEdt(Callable<T> c) {
    AtomicReference<T> result = new AtomicReference<>();
    AtomicReference<Throwable> error = new AtomicReference<>();
    try {
      SwingUtilities.invokeAndWait(() -> {
        // Everything is caught inside the event thread, so failures reach the test thread as
        // AssertionError rather than the event thread's handler.
        try { result.set(c.call()); } catch (Throwable t) { error.set(t); }
      });
    } catch (Exception e) {
      // Called on the event thread itself, invokeAndWait throws an Error, so this is only for the
      // test thread.
      throw new AssertionError(e);
    }
    if (error.get() != null) throw new AssertionError(error.get());
    return result.get();
  }

  static void onEdt(Action a) {
    onEdt(() -> { a.run(); return null; });
  }

  /** Runs an action that opens a modal dialog: later on the event thread, so the test goes on. */
  static void later(Action a) {
    SwingUtilities.invokeLater(() -> {
      // invokeAndWait would block until the modal dialog closed, with nobody left to answer it.
      // Exceptions here go to the event thread's handler, not the test.
      try { a.run(); } catch (Exception e) { throw new RuntimeException(e); }
    });
  }

  /** Waits until the condition holds, checked on the event thread. */
  static void waitFor(String what, BooleanSupplier condition) {
    // 60 seconds, polled every 50 ms, is about 1200 checks.
    long end = System.currentTimeMillis() + 60000;
    while (!onEdt(condition::getAsBoolean)) {
      if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
      sleep(50);
    }
  }

  /** Waits for a shown modal dialog whose title starts with the given text, and answers it on the event thread. */
  static void answer(String title, Consumer<JDialog> answer) {
    AtomicReference<JDialog> found = new AtomicReference<>();
    waitFor("dialog " + title, () -> {
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing() && String.valueOf(((JDialog) w).getTitle()).startsWith(title))
          found.set((JDialog) w);
      return found.get() != null;
    });
    // found was set on the event thread, and AtomicReference makes the value visible here.
    onEdt(() -> answer.accept(found.get()));
  }

  /** Presses the button with the given text in the dialog. */
  static void press(Container c, String text) {
    // The text must match exactly. The first match in tree order is pressed.
    AbstractButton b = find(c, AbstractButton.class, x -> text.equals(x.getText()));
    if (b == null) fail("no button " + text);
    b.doClick();
  }

  /** The first component of the type in the tree of c that meets the test, or null. */
  static <T> T find(Container c, Class<T> type, Predicate<T> test) {
    for (Component k : c.getComponents()) {
      // Depth-first search. c itself is not tested.
      if (type.isInstance(k) && test.test(type.cast(k))) return type.cast(k);
      if (k instanceof Container) {
        T t = find((Container) k, type, test);
        if (t != null) return t;
      }
    }
    return null;
  }

  static void sleep(long ms) {
    // An interruption fails the test.
    try { Thread.sleep(ms); } catch (InterruptedException e) { throw new AssertionError(e); }
  }
}
