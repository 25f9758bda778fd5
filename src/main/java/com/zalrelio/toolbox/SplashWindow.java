package com.zalrelio.toolbox;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Undecorated splash window, centred on the screen. The constructor returns at once; the window
 * is shown on the event thread and closes itself after the given time or on a mouse click.
 */
public class SplashWindow extends JWindow {

	private static final long serialVersionUID = 1L;

	/**
	 * @param image splash image; one without a size gives a blank 300 x 200 window
	 * @param owner owner frame, or null
	 * @param waitMillis time in ms until the window closes
	 */
	public SplashWindow(Image image, Frame owner, int waitMillis) {
		super(owner);
		// Building and showing the window run later on the event thread. The constructor can
		// therefore be called from any thread and returns before the window appears.
		SwingUtilities.invokeLater(() -> {
			ImageIcon icon = new ImageIcon(image);
			// An icon whose image has not loaded reports a size of -1, hence the 300 x 200
			// fallback.
			int w = icon.getIconWidth() > 0 ? icon.getIconWidth() : 300;
			int h = icon.getIconHeight() > 0 ? icon.getIconHeight() : 200;
			getContentPane().add(new JLabel(icon));
			setSize(new Dimension(w, h));
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			setLocation((screenSize.width - w) / 2, (screenSize.height - h) / 2);
			addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					close();
				}
			});
			// A non-repeating Swing timer fires close once on the event thread.
			Timer timer = new Timer(waitMillis, e -> close());
			timer.setRepeats(false);
			timer.start();
			setVisible(true);
		});
	}

	private void close() {
		setVisible(false);
		// dispose releases the native window resources, which hiding alone keeps.
		dispose();
	}
}
