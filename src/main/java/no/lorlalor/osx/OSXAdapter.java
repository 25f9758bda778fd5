package no.lorlalor.osx;

import java.awt.Desktop;
import java.io.File;
import java.lang.reflect.Method;

/**
 * Hands the application's quit, about and open-file events of the desktop to methods of a
 * target object. Each setter does nothing where the desktop does not support the event.
 */
public class OSXAdapter {

    /**
     * The method returns a boolean; true lets the quit go on, anything else cancels it.
     */
    public static void setQuitHandler(Object target, Method m) {
        if (isSupported(Desktop.Action.APP_QUIT_HANDLER)) {
            Desktop.getDesktop().setQuitHandler((e, response) -> {
                try {
                    // Only a Boolean.TRUE result quits; false, null or any other value cancels.
                    if (Boolean.TRUE.equals(m.invoke(target))) {
                        response.performQuit();
                    } else {
                        response.cancelQuit();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A failing handler cancels, so the quit response is always answered.
                    response.cancelQuit();
                }
            });
        }
    }

    public static void setAboutHandler(Object target, Method m) {
        if (isSupported(Desktop.Action.APP_ABOUT)) {
            Desktop.getDesktop().setAboutHandler(e -> {
                try {
                    m.invoke(target);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
        }
    }

    /**
     * The method takes the path of a file to open; it is called once per file.
     */
    public static void setFileHandler(Object target, Method m) {
        if (isSupported(Desktop.Action.APP_OPEN_FILE)) {
            Desktop.getDesktop().setOpenFileHandler(e -> {
                // Files are passed one by one; a failure on one is printed and the rest still go
                // through.
                for (File f : e.getFiles()) {
                    try {
                        m.invoke(target, f.getAbsolutePath());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    private static boolean isSupported(Desktop.Action action) {
        // isDesktopSupported comes first because getDesktop throws where there is no desktop.
        return Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(action);
    }
}
