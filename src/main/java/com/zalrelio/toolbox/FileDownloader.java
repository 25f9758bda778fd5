package com.zalrelio.toolbox;

import java.awt.Frame;
import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class FileDownloader {

    /**
     * The default name's extension becomes the required extension, so a chosen name without it
     * gets it appended.
     */
    private static File chooseDownloadFile(Frame parent, String dlogTitle, String path, String name) {
        File defaultFile = new File(path, name);
        String extension = FileSelector.getExtension(defaultFile);
        return FileSelector.chooseOutputFile(parent, extension, null, null, dlogTitle, defaultFile);
    }

    private static URLConnection getURLConnection(URL primaryUrl, URL fallbackUrl) throws Exception {
        try {
            URLConnection con = primaryUrl.openConnection();
            con.connect();
            return con;
        } catch (Exception firstEx) {
            // The fallback is tried only when opening the primary connection throws; a null
            // fallback rethrows the first error.
            if (fallbackUrl == null) {
                throw firstEx;
            } else {
                try {
                    URLConnection con = fallbackUrl.openConnection();
                    return con;
                } catch (Exception secondEx) {
                    throw secondEx;
                }
            }
        }
    }

    public static void downloadFile(Frame parent, URL url, String dlogTitle, String path,
            String name) throws Exception {
        downloadFile(parent, url, null, dlogTitle, path, name);
    }

    /**
     * Returns quietly when the user cancels the file chooser; the copy itself runs on a background
     * thread, so this method returns before the download ends; a failed copy is reported in a
     * message dialog.
     */
    public static void downloadFile(Frame parent, URL primaryUrl, URL fallbackUrl, String dlogTitle, String path, String name)
            throws Exception {
        File file = chooseDownloadFile(parent, dlogTitle, path, name);
        if (file == null) {
            return;
        }
        URLConnection con = getURLConnection(primaryUrl, fallbackUrl);
        if (con == null) {
            return;
        }
        final File theFile = file;
        final URLConnection theCon = con;
        // getContentLength is -1 when the length is unknown; then the copy loop runs until the
        // end of the stream.
        final int numBytes = con.getContentLength();

        ProgressManager.createMonitor((JFrame) parent, ("Downloading..."), ("0 Kb read"), 0, numBytes);

        Runnable loader = new Runnable() {

            @Override
            public void run() {
                FileOutputStream fileOutStr = null;
                try {
                    BufferedInputStream bufIn = new BufferedInputStream(theCon.getInputStream());
                    fileOutStr = new FileOutputStream(theFile);

                    int b = 0;
                    boolean ok = true;
                    // Copies at most numBytes bytes (or up to end of stream when the length is
                    // unknown), one read per byte through the buffered stream.
                    for (int i = 0; (numBytes < 0 || i < numBytes) && ok; i++) {
                        if (ProgressManager.isCanceled()) {
                            ok = false;
                            break;
                        }
                        if ((b = bufIn.read()) == -1) {
                            if (numBytes >= 0) {
                                throw new EOFException(); // ended before its length; reported below
                            }
                            break;
                        }
                        fileOutStr.write(b);
                        // Updates progress on byte 0 and every 25000 bytes; at i = 50000 the note
                        // reads "50 Kb read".
                        if (i % 25000 == 0) {
                            ProgressManager.setProgress(i);
                            ProgressManager.setNote((i / 1000) + " Kb read");
                        }
                    }
                    ProgressManager.closeMonitor();
                    fileOutStr.close();
                    // a canceled download leaves no partial file behind (an incomplete one is
                    // removed in the catch below)
                    if (!ok) {
                        theFile.delete();
                    }
                } catch (Exception e) {
                    // Any I/O failure closes the monitor, removes the file if it was begun (a file
                    // not yet opened is left as it was) and is reported; the streams are not
                    // closed on this path.
                    ProgressManager.closeMonitor();
                    if (fileOutStr != null) {
                        theFile.delete();
                    }
                    JOptionPane.showMessageDialog(parent, JXApplication.getMessage(e), "Error", JOptionPane.ERROR_MESSAGE, null);
                }
            }
        };
        Thread loadThread = new Thread(loader);
        loadThread.start();
    }
}
