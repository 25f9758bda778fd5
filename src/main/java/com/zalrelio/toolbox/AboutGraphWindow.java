/*
 * Shows a borderless window with a splash image, or fallback text, above two columns of labels:
 * graph counts from GraphInfo on the left and version details from VersionInfo on the right. The
 * constructors only store their inputs and take the window size from the icon. initComponents
 * builds the absolute layout, centres the window and registers the click handler; displayDialog
 * calls it and then shows the window. A left click copies the hidden text field into a static
 * message shared by all instances and closes the window, while other clicks reveal that field for
 * typing.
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

import no.lorlalor.graphs.GraphInfo;
import no.lorlalor.versutils.VersionInfo;

public class AboutGraphWindow extends JWindow {
    /**
     * Point size used for every caption and value label font.
     */
    public final static int FSIZE = 11;

    // The user message entered in a dialog.
    private static String USER_MESSAGE = null;

    // Returns the message entered in a dialog by the user, or "" if the
    // user has not entered a message.
    public static String GET_USER_MESSAGE() {
        // Stays null until a left click closes a window; after that it holds the hidden field's
        // text, which may itself be empty.
        if (USER_MESSAGE != null) {
            return USER_MESSAGE;
        } else {
            return "";
        }
    }

    private JLabel jLabelSplash = new JLabel();
    private JLabel jLabelName = new JLabel();
    private JLabel jLabelNodes = new JLabel();
    private JLabel jLabelFolders = new JLabel();
    private JLabel jLabelEdges = new JLabel();
    private JLabel jLabelNodesNum = new JLabel();
    private JLabel jLabelFoldersNum = new JLabel();
    private JLabel jLabelEdgesNum = new JLabel();
    private JLabel jLabelVersion = new JLabel();
    private JLabel jLabelBuild = new JLabel();
    private JLabel jLabelDate = new JLabel();
    private JLabel jLabelExpDate = new JLabel();
    private JLabel jLabelVersNum = new JLabel();
    private JLabel jLabelBuildNum = new JLabel();
    private JLabel jLabelDateText = new JLabel();
    private JLabel jLabelExpDateText = new JLabel();
    /**
     * Stays invisible until a non-left click; its text is what a left click saves as the user
     * message.
     */
    private JTextField jTextFieldHidden = new JTextField();

    // Splash screen
    private ImageIcon splashIcon = null;
    /**
     * The 300x200 defaults apply only when the icon passed to the constructor is null; otherwise
     * the icon's own dimensions replace them.
     */
    private int splashW = 300;
    private int splashH = 200;

    private VersionInfo versInfo;
    private GraphInfo graphInfo;
    private String name;

    public AboutGraphWindow(String filename, Frame parent, VersionInfo versInfo,
                            GraphInfo graphInfo, String name) {
        // new ImageIcon never yields null, so the size fallback is reached only through the
        // ImageIcon constructor called with null.
        this(new ImageIcon(filename), parent, versInfo, graphInfo, name);
    }

    public AboutGraphWindow(Image img, Frame parent, VersionInfo versInfo,
                            GraphInfo graphInfo, String name) {
        this(new ImageIcon(img), parent, versInfo, graphInfo, name);
    }

    public AboutGraphWindow(ImageIcon imgIcon, Frame parent,
                            VersionInfo versInfo, GraphInfo graphInfo,
                            String name) {
        // The parent frame becomes the owner of this window.
        super(parent);

        splashIcon = imgIcon;
        // With an icon, every later offset is derived from its width and height, so the layout
        // scales with the image.
        if (splashIcon != null) {
            splashW = splashIcon.getIconWidth();
            splashH = splashIcon.getIconHeight();
        }
        this.versInfo = versInfo;

        this.graphInfo = graphInfo;
        this.name = name;
    }

    /**
     * Lays out all labels at fixed pixel positions, reads the counts and version strings, and adds
     * the click listener; nothing is visible until setVisible.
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

        jLabelName.setText(name);
        // Rows sit 15 pixels apart below the splash at splashH+5, +20, +35 and +50; captions start
        // at x=10 and values at x=60.
        jLabelName.setLocation(new Point(10, splashH + 5));
        jLabelName.setVisible(true);
        jLabelName.setFont(new Font("SansSerif", Font.PLAIN, FSIZE));
        jLabelName.setSize(new Dimension(180, 15));

        jLabelNodes.setText("#Nodes:");
        jLabelNodes.setLocation(new Point(10, splashH + 20));
        jLabelNodes.setVisible(true);
        jLabelNodes.setFont(new Font("SansSerif", Font.PLAIN, FSIZE));
        jLabelNodes.setSize(new Dimension(50, 15));

        jLabelFolders.setText("#Folders:");
        jLabelFolders.setLocation(new Point(10, splashH + 35));
        jLabelFolders.setVisible(true);
        jLabelFolders.setFont(new Font("SansSerif", Font.PLAIN, FSIZE));
        jLabelFolders.setSize(new Dimension(50, 15));

        jLabelEdges.setText("#Edges:");
        jLabelEdges.setLocation(new Point(10, splashH + 50));
        jLabelEdges.setVisible(true);
        jLabelEdges.setFont(new Font("SansSerif", Font.PLAIN, FSIZE));
        jLabelEdges.setSize(new Dimension(50, 15));


        // graphInfo is dereferenced without a check here, so it must be non-null by the time
        // initComponents runs.
        jLabelNodesNum.setText(graphInfo.getNodeCountString());
        jLabelNodesNum.setLocation(new Point(60, splashH + 20));
        jLabelNodesNum.setVisible(true);
        jLabelNodesNum.setFont(new Font("SansSerif", Font.PLAIN, FSIZE));
        jLabelNodesNum.setSize(new Dimension(130, 15));

        jLabelFoldersNum.setText(graphInfo.getFolderCountString());
        jLabelFoldersNum.setLocation(new Point(60, splashH + 35));
        jLabelFoldersNum.setVisible(true);
        jLabelFoldersNum.setFont(new Font("SansSerif", Font.PLAIN, FSIZE));
        jLabelFoldersNum.setSize(new Dimension(130, 15));

        jLabelEdgesNum.setText(graphInfo.getEdgeCountString());
        jLabelEdgesNum.setLocation(new Point(60, splashH + 50));
        jLabelEdgesNum.setVisible(true);
        jLabelEdgesNum.setFont(new Font("SansSerif", Font.PLAIN, FSIZE));
        jLabelEdgesNum.setSize(new Dimension(130, 15));

        jLabelVersion.setText("Version:");
        // The right column starts halfway across: for a 300-pixel splash, captions sit at x=170
        // and values at x=230.
        jLabelVersion.setLocation(new Point(splashW / 2 + 20, splashH + 5));
        jLabelVersion.setVisible(true);
        jLabelVersion.setFont(new Font("SansSerif", Font.PLAIN, FSIZE));
        jLabelVersion.setSize(new Dimension(50, 15));

        jLabelBuild.setText("Build:");
        jLabelBuild.setLocation(new Point(splashW / 2 + 20, splashH + 20));
        jLabelBuild.setVisible(true);
        jLabelBuild.setFont(new Font("SansSerif", Font.PLAIN, FSIZE));
        jLabelBuild.setSize(new Dimension(50, 15));

        jLabelDate.setText("Date:");
        jLabelDate.setLocation(new Point(splashW / 2 + 20, splashH + 35));
        jLabelDate.setVisible(true);
        jLabelDate.setFont(new Font("SansSerif", Font.PLAIN, FSIZE));
        jLabelDate.setSize(new Dimension(50, 15));

        jLabelExpDate.setText("Expires:");
        jLabelExpDate.setLocation(new Point(splashW / 2 + 20, splashH + 50));
        jLabelExpDate.setVisible(true);
        jLabelExpDate.setFont(new Font("SansSerif", Font.PLAIN, FSIZE));
        jLabelExpDate.setSize(new Dimension(50, 15));

        // The postfix is appended with no separator between it and the short version string.
        jLabelVersNum.setText(versInfo.getShortVersionString() +
                versInfo.getPostfix());
        jLabelVersNum.setLocation(new Point(splashW / 2 + 80, splashH + 5));
        jLabelVersNum.setVisible(true);
        jLabelVersNum.setFont(new Font("SansSerif", Font.PLAIN, FSIZE));
        jLabelVersNum.setSize(new Dimension(130, 15));

        jLabelBuildNum.setText(versInfo.getBuildString());
        jLabelBuildNum.setLocation(new Point(splashW / 2 + 80, splashH + 20));
        jLabelBuildNum.setVisible(true);
        jLabelBuildNum.setFont(new Font("SansSerif", Font.PLAIN, FSIZE));
        jLabelBuildNum.setSize(new Dimension(130, 15));

        jLabelDateText.setText(versInfo.getDateString());
        jLabelDateText.setLocation(new Point(splashW / 2 + 80, splashH + 35));
        jLabelDateText.setVisible(true);
        jLabelDateText.setFont(new Font("SansSerif", Font.PLAIN, FSIZE));
        jLabelDateText.setSize(new Dimension(130, 15));

        jLabelExpDateText.setText(versInfo.getExpDateString());
        jLabelExpDateText.setLocation(new Point(splashW / 2 + 80, splashH + 50));
        jLabelExpDateText.setVisible(true);
        jLabelExpDateText.setFont(new Font("SansSerif", Font.PLAIN, FSIZE));
        jLabelExpDateText.setSize(new Dimension(130, 15));

        // Starts empty and hidden at (1,1) over the splash area; the click handler shows it.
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
            // Centring uses only splashH, not the full window height: a frame at (100,50) sized
            // 800x600 with a 300x200 splash gives x=100+250=350 and y=50+200=250.
            setLocation(parentLoc.x + (parentSize.width - splashW) / 2,
                    parentLoc.y + (parentSize.height - splashH) / 2);
        } else {
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // On a 1920x1080 screen with a 300x200 splash this gives x=960-150=810 and
            // y=540-(100+55)=385, so the extra 55 lifts the window above true centre.
            setLocation((screenSize.width / 2 - splashW / 2),
                    (screenSize.height / 2 - (splashH / 2 + 55)));
        }
        // A null layout makes the setLocation and setSize calls above the final positions.
        getContentPane().setLayout(null);
        getContentPane().setBackground(new Color(205, 217, 238));
        // The extra 70 pixels hold the four label rows, whose last row ends at splashH+65.
        setSize(new Dimension(splashW, splashH + 70));
        getContentPane().add(jLabelSplash);
        getContentPane().add(jLabelName);
        getContentPane().add(jLabelNodes);
        getContentPane().add(jLabelFolders);
        getContentPane().add(jLabelEdges);
        getContentPane().add(jLabelNodesNum);
        getContentPane().add(jLabelFoldersNum);
        getContentPane().add(jLabelEdgesNum);
        getContentPane().add(jLabelVersion);
        getContentPane().add(jLabelBuild);
        getContentPane().add(jLabelDate);
        getContentPane().add(jLabelExpDate);
        getContentPane().add(jLabelVersNum);
        getContentPane().add(jLabelBuildNum);
        getContentPane().add(jLabelDateText);
        getContentPane().add(jLabelExpDateText);
        getContentPane().add(jTextFieldHidden);

        // A left click stores the hidden field's text and closes the window;
        // any other click reveals the hidden field.
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
                // BUTTON1_MASK in the modifiers marks a left-button click; any other button falls
                // through to the else branch.
                if (((me.getModifiers() & InputEvent.BUTTON1_MASK) != 0)) {
                    // The text is saved before dispose so GET_USER_MESSAGE can still return it
                    // after the window is gone.
                    USER_MESSAGE = jTextFieldHidden.getText();
                    setVisible(false);
                    dispose();
                } else {
                    // Clears any earlier text each time the field is revealed, then gives it focus
                    // so typing goes straight in.
                    jTextFieldHidden.setText("");
                    jTextFieldHidden.setVisible(true);
                    jTextFieldHidden.requestFocus();
                }
            }
        });

    }

    /**
     * Returns right after showing the window, so the user message is set only later, when the user
     * left-clicks.
     */
    public void displayDialog() {
        initComponents();
        setVisible(true);
        requestFocus();
    }

}
