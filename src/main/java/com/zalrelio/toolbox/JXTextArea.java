/*
 * Text area that catches and drops any exception thrown while Swing handles a mouse-motion event
 * such as a drag, so the exception does not reach the event-dispatch code; every constructor
 * passes straight through.
 */
package com.zalrelio.toolbox;

import java.awt.event.MouseEvent;

import javax.swing.JTextArea;
import javax.swing.text.Document;

public class JXTextArea extends JTextArea {
    public JXTextArea()
    {
        super();
    }
    public JXTextArea(String text)
    {
        super(text);
    }
    public JXTextArea(Document doc)
    {
        super(doc);
    }
    public JXTextArea(int rows, int columns)
    {
        super(rows, columns);
    }
    public JXTextArea(String text, int rows, int columns)
    {
        super(text, rows, columns);
    }
    public JXTextArea(Document doc, String text, int rows, int columns)
    {
        super(doc, text, rows, columns);
    }
    protected void processMouseMotionEvent(MouseEvent e)
    {
        try {
            super.processMouseMotionEvent(e);
        } catch (Exception pvEx) {}
    }
}
