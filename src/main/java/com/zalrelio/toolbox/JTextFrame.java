/*
 * Shows a block of text in a scrolling, word-wrapping text area inside a printable frame and
 * exposes it to the frame's edit and export commands. setText replaces the content, initComponents
 * builds the layout before running the parent setup, copy puts the whole text on the system
 * clipboard, and text export writes it to a writer the caller supplies. The printing hooks produce
 * no output.
 */
package com.zalrelio.toolbox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.datatransfer.StringSelection;
import java.awt.print.Printable;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

public abstract class JTextFrame extends JPrintableFrame {
    private static Font BODY_FONT	= new Font("SansSerif", Font.PLAIN, 11);

    protected Vector pageRanges = null;

    private JScrollPane jScrollPane = new JScrollPane();
    private JXTextArea jTextArea = new JXTextArea();

    public JTextFrame(String title, JFrame externalFrame) {
        super(title, externalFrame);
    }
    public JTextFrame(String title, JFrame externalFrame, int frameTypeID) {
        super(title, externalFrame, frameTypeID);
    }
    public JTextFrame(String title, JFrame externalFrame, Supervisor supervisor, int frameTypeID) {
        super(title, externalFrame, supervisor, frameTypeID);
    }
    public void setText(String text) {
        jTextArea.setText(text);
    }

    /**
     * Builds the view. The text area wraps at word boundaries, starts with a placeholder string
     * and has its caret at position 0. It sits in the scroll pane's viewport, which fills the
     * centre of a 600x470 frame that can shrink to 320x260. The parent setup runs last, after the
     * content pane has been filled.
     */
    public void initComponents() {
        jTextArea.setLineWrap(true);
        jTextArea.setWrapStyleWord(true);
        jTextArea.setVisible(true);
        jTextArea.setFont(BODY_FONT);
        jTextArea.setText("...");
        jTextArea.select(0,0);
        jScrollPane.setVisible(true);
        jScrollPane.getViewport().add(jTextArea);

        setLocation(new Point(15, 15));
        setSize(new Dimension(600, 470));
        setPreferredSize(new Dimension(600, 470));
        setMinimumSize(new Dimension(320, 260));
        getContentPane().setLayout(new BorderLayout(0,0));
        getContentPane().add(jScrollPane, BorderLayout.CENTER);
        super.initComponents();
    }
    /**
     * Only copy and plain-text export are offered; the other flags report false, and the matching
     * do-methods return false to say nothing was done.
     */
    public boolean canCut() {return false;}
    public boolean canCopy() {return true;}
    public boolean canPaste() {return false;}
    public boolean canExportText() {return true;}
    public boolean canExportHtml() {return false;}
    public boolean canExportXls() {return false;}
    public boolean canExportXlsx() {return false;}
    public boolean doUndo() {return false;}
    public boolean doRedo() {return false;}
    public boolean doCut() {return false;}
    /**
     * Copies the entire text, not just the current selection.
     */
    public boolean doCopy() {
        ClipUtil.setSystemContents(new StringSelection(new String(jTextArea.getText())));
        return true;
    }
    public boolean doPaste() {
        return false;
    }
    /**
     * Closes the writer after printing the text, so the caller must not write to it afterwards.
     */
    public boolean doExportText(PrintWriter w) {
        w.print(jTextArea.getText());
        w.close();
        return true;
    }
    /**
     * The scroll pane's visible size, not the size of the full text; it is 0x0 until the frame has
     * been laid out.
     */
    protected Dimension getContentSize() {
        return jScrollPane.getSize();
    }
    @Override
    protected void printContents(Graphics g) {}

    @Override
    protected void doPrintPrepare() {
        super.doPrintPrepare();
    }
    /**
     * Reports that no page exists for any index, so a print job from this frame has no pages.
     */
    @Override
    protected int doPrintPage(Graphics g, int pageWidth, int pageHeight,
                              int pageIndex) {
        return Printable.NO_SUCH_PAGE;
    }
    protected void calculatePageRanges(Graphics g, int pageWidth, int pageHeight) {
    }
}
