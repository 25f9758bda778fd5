/*
 * Builds an internal frame that shows the shared help set, with a table of contents on the left
 * and the page viewer in the centre. The constructor only configures the frame, so initComponents
 * must be called before the frame shows any content.
 */
package com.zalrelio.help;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;

import javax.help.HelpSet;
import javax.help.JHelpContentViewer;
import javax.help.JHelpNavigator;
import javax.swing.JInternalFrame;

public class JInternalHelpFrame
       extends JInternalFrame {

  // ============================================================
  // cached data
  // ============================================================

  private JHelpNavigator nav;
  private JHelpContentViewer viewer;
  /**
   * This is read once, when the frame is created, so JHelpManager.createHelpSet must have loaded a
   * help set before then.
   */
  private HelpSet hs = JHelpManager.getHelpSet();

  // ============================================================


  public JInternalHelpFrame(String title) {
    super(title, true, true, true, true);
    setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
  }


  public void initComponents() {

    // component initialization
    viewer = new JHelpContentViewer(hs);
    viewer.setPreferredSize(new Dimension(520, 520));
    viewer.setVisible(true);

    // The help set needs a navigator view named "TOC"; that view is built on the viewer's model,
    // so choosing an entry shows its page in the viewer.
    nav = (JHelpNavigator)hs.getNavigatorView("TOC").createNavigator(viewer.getModel());
    nav.setPreferredSize(new Dimension(200, 520));
    nav.setVisible(true);

    setLocation(new Point(5, 5));
    // The width is the 200 of the navigator plus the 520 of the viewer.
    setSize(new Dimension(720, 520));
    setPreferredSize(new Dimension(720, 520));
    setMinimumSize(new Dimension(400, 400));

    getContentPane().setLayout(new BorderLayout(0, 0));
    getContentPane().add(nav, "West");
    getContentPane().add(viewer, "Center");

  }

}
