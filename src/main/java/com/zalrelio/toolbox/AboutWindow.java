/*
 * Shows a borderless about window with a splash image, or fallback text, then up to three
 * developer lines on the left and version details plus free JVM memory on the right. The
 * constructor stores its inputs, sizes the window from the icon and runs garbage collection, so
 * the memory figure read later in initComponents reflects a collected heap. displayDialog calls
 * initComponents and then shows the window. A ctrl-click, middle click or other non-left click
 * reveals a hidden text field, and a plain left click saves its text into a static message shared
 * by all instances and closes the window.
 */
package com.zalrelio.toolbox;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JWindow;

import no.lorlalor.versutils.VersionInfo;

public class AboutWindow extends JWindow {
    /**
     * Point size used for every label font in the window.
     */
    public final static int FSIZE = 11;

    // The user message entered in a dialog.
    private static String USER_MESSAGE = null;

    // Returns the message entered in a dialog by the user, or "" if the
    // user has not entered a message.
    public static String GET_USER_MESSAGE() {
        // Stays null until a plain left click closes a window; after that it holds the hidden
        // field's text, possibly empty.
        if (USER_MESSAGE != null) {
            return USER_MESSAGE;
        } else {
            return "";
        }
    }

    private JLabel jLabelSplash = new JLabel();
    private JLabel jLabelDev = new JLabel();
    private JLabel jLabelDev1 = new JLabel();
    private JLabel jLabelDev2 = new JLabel();
    private JLabel jLabelDev3 = new JLabel();
    private JLabel jLabelVersion = new JLabel();
    private JLabel jLabelBuild = new JLabel();
    private JLabel jLabelDate = new JLabel();
    private JLabel jLabelExpDate = new JLabel();
    private JLabel jLabelVersNum = new JLabel();
    private JLabel jLabelBuildNum = new JLabel();
    private JLabel jLabelDateText = new JLabel();
    private JLabel jLabelExpDateText = new JLabel();
    private JLabel jLabelMemoryText = new JLabel();
    private JLabel jLabelFreeMemText = new JLabel();
    /**
     * Stays invisible until a revealing click; a plain left click saves its contents.
     */
    private JTextField jTextFieldHidden = new JTextField();

    // Splash screen
    private ImageIcon splashIcon = null;
    /**
     * The 300x200 defaults apply only when the icon passed in is null; otherwise the icon's
     * dimensions replace them.
     */
    private int splashW = 300;
    private int splashH = 200;

    private VersionInfo versInfo;
    /**
     * A null developer name means that line is neither laid out nor added to the window.
     */
    private String dev1 = null;
    private String dev2 = null;
    private String dev3 = null;

    public AboutWindow(String filename, Frame parent, VersionInfo versInfo,
                       String dev1, String dev2, String dev3) {
        // new ImageIcon never yields null, so only a direct null to the ImageIcon constructor
        // keeps the default size.
        this(new ImageIcon(filename), parent, versInfo, dev1, dev2, dev3);
    }

    public AboutWindow(Image img, Frame parent, VersionInfo versInfo,
                       String dev1, String dev2, String dev3) {
        this(new ImageIcon(img), parent, versInfo, dev1, dev2, dev3);
    }

    public AboutWindow(ImageIcon imgIcon, Frame parent,
                       VersionInfo versInfo, String dev1, String dev2,
                       String dev3) {
        // The parent frame becomes the owner of this window.
        super(parent);

        splashIcon = imgIcon;
        if (splashIcon != null) {
            splashW = splashIcon.getIconWidth();
            splashH = splashIcon.getIconHeight();
        }
        this.versInfo = versInfo;
        this.dev1 = dev1;
        this.dev2 = dev2;
        this.dev3 = dev3;

        // Perform garbage collection in order to measure the free memory.
        Runtime.getRuntime().gc();
    }

    /**
     * Lays out and adds all labels, centres the window and registers the click listener;
     * displayDialog calls it before showing.
     */
    public void initComponents() {
        jLabelSplash.setLocation(new Point(0, 0));
        jLabelSplash.setVisible(true);
        jLabelSplash.setSize(new Dimension(splashW, splashH));
        if (splashIcon != null) {
            jLabelSplash.setIcon(splashIcon);
        } else {
            jLabelSplash.setText("Java Application");
        }

        // The heading appears only if at least one developer name is given.
        if ((dev1 != null) || (dev2 != null) || (dev3 != null)) {
            jLabelDev.setText("Developed by:");
            jLabelDev.setLocation(new Point(10, splashH + 5));
            jLabelDev.setVisible(true);
            jLabelDev.setFont(new Font("SansSerif", Font.PLAIN, FSIZE));
            // Left-column labels are splashW/2-20 wide: 130 pixels for a 300-pixel splash.
            jLabelDev.setSize(new Dimension(splashW / 2 - 20, 15));
        }

        // Each developer has a fixed row, so with dev1 null and dev2 set, dev2 still sits at
        // splashH+35 and the first row stays empty.
        if (dev1 != null) {
            jLabelDev1.setText("- " + dev1);
            jLabelDev1.setLocation(new Point(10, splashH + 20));
            jLabelDev1.setVisible(true);
            jLabelDev1.setFont(new Font("SansSerif", Font.PLAIN, FSIZE));
            jLabelDev1.setSize(new Dimension(splashW / 2 - 20, 15));
        }

        if (dev2 != null) {
            jLabelDev2.setText("- " + dev2);
            jLabelDev2.setLocation(new Point(10, splashH + 35));
            jLabelDev2.setVisible(true);
            jLabelDev2.setFont(new Font("SansSerif", Font.PLAIN, FSIZE));
            jLabelDev2.setSize(new Dimension(splashW / 2 - 20, 15));
        }

        if (dev3 != null) {
            jLabelDev3.setText("- " + dev3);
            jLabelDev3.setLocation(new Point(10, splashH + 50));
            jLabelDev3.setVisible(true);
            jLabelDev3.setFont(new Font("SansSerif", Font.PLAIN, FSIZE));
            jLabelDev3.setSize(new Dimension(splashW / 2 - 20, 15));
        }


        jLabelVersion.setText("Version:");
        // Right-column captions start at splashW/2+10 and values at splashW/2+100, which is 160
        // and 250 for a 300-pixel splash.
        jLabelVersion.setLocation(new Point(splashW / 2 + 10, splashH + 5));
        jLabelVersion.setVisible(true);
        jLabelVersion.setFont(new Font("SansSerif", Font.PLAIN, FSIZE));
        jLabelVersion.setSize(new Dimension(80, 15));

        jLabelBuild.setText("Build:");
        jLabelBuild.setLocation(new Point(splashW / 2 + 10, splashH + 20));
        jLabelBuild.setVisible(true);
        jLabelBuild.setFont(new Font("SansSerif", Font.PLAIN, FSIZE));
        jLabelBuild.setSize(new Dimension(80, 15));

        jLabelDate.setText("Date:");
        jLabelDate.setLocation(new Point(splashW / 2 + 10, splashH + 35));
        jLabelDate.setVisible(true);
        jLabelDate.setFont(new Font("SansSerif", Font.PLAIN, FSIZE));
        jLabelDate.setSize(new Dimension(80, 15));

        jLabelExpDate.setText("Expires:");
        jLabelExpDate.setLocation(new Point(splashW / 2 + 10, splashH + 50));
        jLabelExpDate.setVisible(true);
        jLabelExpDate.setFont(new Font("SansSerif", Font.PLAIN, FSIZE));
        jLabelExpDate.setSize(new Dimension(80, 15));

        // This fifth row at splashH+65 is why the window height adds 85 rather than 70.
        jLabelMemoryText.setText("Free memory:");
        jLabelMemoryText.setLocation(new Point(splashW / 2 + 10, splashH + 65));
        jLabelMemoryText.setVisible(true);
        jLabelMemoryText.setFont(new Font("SansSerif", Font.PLAIN, FSIZE));
        jLabelMemoryText.setSize(new Dimension(80, 15));

        // versInfo must be non-null; the postfix is appended with no separator.
        jLabelVersNum.setText(versInfo.getShortVersionString() +
                versInfo.getPostfix());
        jLabelVersNum.setLocation(new Point(splashW / 2 + 100, splashH + 5));
        jLabelVersNum.setVisible(true);
        jLabelVersNum.setFont(new Font("SansSerif", Font.PLAIN, FSIZE));
        jLabelVersNum.setSize(new Dimension(110, 15));

        jLabelBuildNum.setText(versInfo.getBuildString());
        jLabelBuildNum.setLocation(new Point(splashW / 2 + 100, splashH + 20));
        jLabelBuildNum.setVisible(true);
        jLabelBuildNum.setFont(new Font("SansSerif", Font.PLAIN, FSIZE));
        jLabelBuildNum.setSize(new Dimension(110, 15));

        jLabelDateText.setText(versInfo.getDateString());
        jLabelDateText.setLocation(new Point(splashW / 2 + 100, splashH + 35));
        jLabelDateText.setVisible(true);
        jLabelDateText.setFont(new Font("SansSerif", Font.PLAIN, FSIZE));
        jLabelDateText.setSize(new Dimension(110, 15));

        jLabelExpDateText.setText(versInfo.getExpDateString());
        jLabelExpDateText.setLocation(new Point(splashW / 2 + 100, splashH + 50));
        jLabelExpDateText.setVisible(true);
        jLabelExpDateText.setFont(new Font("SansSerif", Font.PLAIN, FSIZE));
        jLabelExpDateText.setSize(new Dimension(110, 15));

        // Shows the raw byte count with no unit or grouping, read now rather than in the
        // constructor where the collection ran.
        jLabelFreeMemText.setText("" + Runtime.getRuntime().freeMemory());
        jLabelFreeMemText.setLocation(new Point(splashW / 2 + 100, splashH + 65));
        jLabelFreeMemText.setVisible(true);
        jLabelFreeMemText.setFont(new Font("SansSerif", Font.PLAIN, FSIZE));
        jLabelFreeMemText.setSize(new Dimension(110, 15));

        jTextFieldHidden.setText("");
        jTextFieldHidden.setLocation(new Point(1, 1));
        jTextFieldHidden.setVisible(false);
        jTextFieldHidden.setSize(new Dimension(120, 20));

        // When an application frame exists, the window is centred on that frame; otherwise it is
        // centred on the screen.
        JFrame parentFrame = JXApplication.GET_APP();

        if (parentFrame != null) {
            Dimension parentSize = parentFrame.getSize();
            Point parentLoc = parentFrame.getLocation();
            // Centring uses only splashH: a frame at (100,50) sized 800x600 with a 300x200 splash
            // gives x=350 and y=250.
            setLocation(parentLoc.x + (parentSize.width - splashW) / 2,
                    parentLoc.y + (parentSize.height - splashH) / 2);
        } else {
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // On a 1920x1080 screen with a 300x200 splash this gives x=810 and y=385; the extra 55
            // lifts the window above centre.
            setLocation((screenSize.width / 2 - splashW / 2),
                    (screenSize.height / 2 - (splashH / 2 + 55)));
        }
        getContentPane().setLayout(null);
        getContentPane().setBackground(new Color(205, 217, 238));
        // The extra 85 pixels cover five label rows, the last ending at splashH+80.
        setSize(new Dimension(splashW, splashH + 85));
        getContentPane().add(jLabelSplash);
        // Developer labels are added under the same null checks used for their layout, so unset
        // ones never enter the window.
        if ((dev1 != null) || (dev2 != null) || (dev3 != null)) {
            getContentPane().add(jLabelDev);
        }
        if (dev1 != null) {
            getContentPane().add(jLabelDev1);
        }
        if (dev2 != null) {
            getContentPane().add(jLabelDev2);
        }
        if (dev3 != null) {
            getContentPane().add(jLabelDev3);
        }
        getContentPane().add(jLabelVersion);
        getContentPane().add(jLabelBuild);
        getContentPane().add(jLabelDate);
        getContentPane().add(jLabelExpDate);
        getContentPane().add(jLabelVersNum);
        getContentPane().add(jLabelBuildNum);
        getContentPane().add(jLabelDateText);
        getContentPane().add(jLabelExpDateText);
        getContentPane().add(jLabelMemoryText);
        getContentPane().add(jLabelFreeMemText);
        getContentPane().add(jTextFieldHidden);

        // A plain left click stores the hidden field's text and closes the
        // window; any other click reveals the hidden field.
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
                // Control is checked first, so a ctrl+left click reveals the field instead of
                // closing the window.
                if (me.isControlDown()) {
                    jTextFieldHidden.setText("");
                    jTextFieldHidden.setVisible(true);
                    jTextFieldHidden.repaint();
                    jTextFieldHidden.requestFocus();
                }
                else if ((me.getModifiers() & InputEvent.BUTTON2_MASK) != 0) {
                    jTextFieldHidden.setText("");
                    jTextFieldHidden.setVisible(true);
                    jTextFieldHidden.repaint();
                    jTextFieldHidden.requestFocus();
                }
                else if ((me.getModifiers() & InputEvent.BUTTON1_MASK) == 0) {
                    jTextFieldHidden.setText("");
                    jTextFieldHidden.setVisible(true);
                    jTextFieldHidden.repaint();
                    jTextFieldHidden.requestFocus();
                }
                else {
                    // Reached only for a left click without control; the text is saved before
                    // dispose so it can still be read afterwards.
                    USER_MESSAGE = jTextFieldHidden.getText();
                    setVisible(false);
                    dispose();
                }
            }
        });

    }

    /**
     * Returns right after showing, so the user message is set only later, by a plain left click.
     */
    public void displayDialog() {
        initComponents();
        setVisible(true);
    }
}
