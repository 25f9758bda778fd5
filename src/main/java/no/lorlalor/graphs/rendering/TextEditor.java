package no.lorlalor.graphs.rendering;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/* 
 *  A Class for editing a label.
 */


public class TextEditor implements ClipboardOwner {
  private static final Color BACK_COLOR = new Color(255, 255, 255);   //white
  private static final Color SELECT_COLOR = new Color(200, 200, 255); //light blue
  private static final Color TEXT_COLOR = new Color(0, 0, 0);         //black

  private TextEditorOwner owner;            // The owner of this text editor
 
  private Font teFont;                      // The font used in TE.
  private boolean activeFlag;               // Is edit mode on?
  
  private String leftString;                //Selected stuff is between this and rightString
  private String selString;
  private String rightString;
  
  /**
   * Text state is kept as three parts, left + selected + right; the cursor sits at the end of
   * leftString when selString is empty.
   */
  private Point itsPos;                     // The center of the text editor. Not the same as the center of the text!
  private int currWidth;                    // Current width of complete text
  private int currHeight;                   // Current height of complete text
  /**
   * Both are x pixel positions; selStart may be greater than selStop after a leftward drag.
   */
  private int selStart;                     // Start of selection
  private int selStop;                      // Stop of selection
  
/* 
 *  Constructs an editor for title.
 */
  
  public TextEditor(TextEditorOwner teOwner) {
    owner = teOwner;
    
    teFont = new Font("SansSerif",Font.PLAIN,11);
    activeFlag = false;
    
    // Listeners are registered once here and check activeFlag themselves, so an inactive editor
    // ignores all input.
    owner.addMouseListener(new MouseHandler());
    owner.addMouseMotionListener(new MouseMotionHandler());
    owner.addKeyListener(new KeyHandler());
    
    leftString = "";
    selString = "";
    rightString = "";
    itsPos = null;
    currWidth = 0;
    currHeight = 0;
    selStart = 0;
    selStop = 0;
  }
  
/* 
 *  Paint this text editor.
 */
  
  public void paintText(Graphics g) {
    if (!activeFlag) return;
    FontMetrics fm = g.getFontMetrics(teFont);
    int newWidth = fm.stringWidth(leftString + selString + rightString);
    currHeight = fm.getHeight();
    // Text is drawn centred on itsPos.x; itsPos.y is the baseline, so the box extends above it by
    // the font height.
    int posX = itsPos.x - newWidth/2;
    int posY = itsPos.y - currHeight + 3;

    //First clear the past stuff
    g.setColor(BACK_COLOR);
    // The erase uses the width from the previous paint, not newWidth, so that text which just got
    // shorter leaves no trailing pixels behind.
    g.fillRect(itsPos.x - currWidth/2 - 2, posY + 1, currWidth + 4, currHeight + 1);
    
    currWidth = newWidth;
    if (selStart < selStop) {
      // Mark selection
      g.setColor(SELECT_COLOR);
      // selStart and selStop are absolute x pixel positions in the owner's coordinates, not
      // character indexes.
      g.fillRect(selStart, posY + 3, selStop - selStart, currHeight - 3);
    } else if (selStart > selStop) {
      // Mark selection
      g.setColor(SELECT_COLOR);
      g.fillRect(selStop, posY + 3, selStart - selStop, currHeight - 3);
    }
    g.setFont(teFont);
    g.setColor(TEXT_COLOR);
    g.drawString(leftString + selString + rightString, posX, itsPos.y);    
    if (selStart == selStop) {  // A line marking the cursor when nothing is selected
      // The cursor is drawn one pixel left of its boundary so it does not overlap the first glyph
      // after it.
      g.drawLine(selStart - 1, posY + 3, selStart - 1, posY + currHeight + 1);
    }
    g.drawRect(itsPos.x - currWidth/2 - 2, posY + 1, currWidth + 3, currHeight + 0);
  }
     
  
/* 
 *  Repaint this text editor.
 */
  
  public void repaint() {
    // The repaint area is 6 px wider on each side than the frame drawn in paintText, so the frame
    // edges and the cursor line are also redrawn.
    owner.repaintTextEditor(40, itsPos.x - currWidth/2 - 8, itsPos.y - currHeight + 3, currWidth + 16, currHeight + 3);
  } 
  
/* 
 *  Set position of this text editor in the graph coordinates.
 */
  
  public void setPos(Point pos) {
      itsPos = pos;
  }
   
/* 
 *  Set position of this text editor in the graph coordinates.
 */
  
  public void setPos(int newX, int newY) {
      itsPos = new Point(newX, newY);
  }
  
/* 
 *  Get position of this text editor.
 */
  
  public Point getPos() {
    return itsPos;
  }

  
/* 
 *  Get current rectangle of this text editor.
 */
  
  public Rectangle getCurrRect() {
      return new Rectangle(itsPos.x - currWidth/2 - 2, itsPos.y - currHeight + 1, currWidth + 4, currHeight + 3);
  }
  
/* 
 *  Check if point is inside of this text editor.
 */
  
  public boolean containsPoint(Point p) {
    Rectangle bounds = getCurrRect();
    return bounds.contains(p);
  }
  
/* 
 *  Set the text to appear in this editor.
 */
  
  public void setText(String text) {
    // itsPos must be set before this is called, and the owner must return a non-null Graphics.
    Graphics g = owner.getGraphics();
    FontMetrics fm = g.getFontMetrics(teFont);
    currWidth = fm.stringWidth(text);
    leftString = "";
    selString = text;
    rightString = "";
    // The whole text starts out selected, so the first typed character replaces it.
    selStart = itsPos.x - currWidth/2;
    selStop = itsPos.x + currWidth/2;
  }
  
/* 
 *  Get the text to appear in this editor.
 */
  
  public String getText() {
    return leftString + selString + rightString;
  }
  
/* 
 *  Activate this text editor.
 */
  
  public void activateTE() {
    if (!activeFlag) {
      // preProcessTextEdit runs before activeFlag is set, and postProcessTextEdit runs after it is
      // cleared, so the owner never sees the editor half active.
      owner.preProcessTextEdit();
      activeFlag = true;
    }
  }
  
/* 
 *  Deactivate this text editor.
 */
  
  public void deactivateTE() {
    if (activeFlag) {
      activeFlag = false;
      owner.postProcessTextEdit();
    }  
  }
  
/* 
 *  Is this text editor active?
 */
  
  public boolean isActive() {
    return activeFlag;
  }
    
/* 
 *  Set the font of the title.
 */
  
  public void setTitleFont(Font f) {
    teFont = f;
  }
  
/* 
 *  Get the font of the title.
 */
  
  public Font getTitleFont() {
    return teFont;
  }
  

/* 
 *  Update the selection from the current text.
 */

 private void adjustSelectionToText() {
    Graphics g = owner.getGraphics();
    FontMetrics fm = g.getFontMetrics(teFont);
    int leftWidth = fm.stringWidth(leftString);
    int selWidth = fm.stringWidth(selString);
    int rightWidth = fm.stringWidth(rightString);
    // Worked number: with text centred at x=100, left part 20 px, selection 30 px, right part 10
    // px, the whole text spans 40..100, so selStart is 100 - 60/2 + 20 = 90 and selStop is 120.
    selStart = itsPos.x - (leftWidth + selWidth + rightWidth)/2 + leftWidth;
    selStop = selStart + selWidth;
 }
 
/* 
 *  Update the text from the current selection.
 */

  private void adjustTextToSelection() {
    int i, j;
    char ch;
    String text = getText();
    Graphics g = owner.getGraphics();
    FontMetrics fm = g.getFontMetrics(teFont);
    // Pixel positions are snapped to character boundaries by walking the text from its left edge
    // and adding each character's width until the boundary passes the mouse position; a position
    // inside a character moves to that character's right edge.
    int tempX = itsPos.x - currWidth/2;
    if (selStart == selStop) { // No selection, only a cursor
       i = 0;                  // Start of current part
       j = 0;                  // End of current part
       while ((j < text.length()) && (tempX < selStart)) {
         ch = text.charAt(j);
         tempX += fm.charWidth(ch);
         j++;
       }
       selStart = tempX;
       selStop = tempX;
       if (j > i) leftString = text.substring(i, j);
       else leftString = "";
       selString = "";
       if (j < text.length()) rightString = text.substring(j, text.length());
       else rightString = "";
    } else if (selStart < selStop) {
      i = 0;                         // Start of current part
      j = 0;                         // End of current part
      // The first walk finds the left boundary; the second continues from the same index and x so
      // the selected part starts exactly where the left part ends.
      while ((j < text.length()) && (tempX < selStart)) {
        ch = text.charAt(j);
        tempX += fm.charWidth(ch);
        j++;
      }
     selStart = tempX;
     if (j > i) leftString = text.substring(i, j);
     else leftString = "";
     i = j;
     while ((j < text.length()) && (tempX < selStop)) {
        ch = text.charAt(j);
        tempX += fm.charWidth(ch);
        j++;
      }
      selStop = tempX;
      if (j > i) selString = text.substring(i, j);
      else selString = "";
      if (j < text.length()) rightString = text.substring(j, text.length());
      else rightString = "";
    } else { // selStart > selStop
      i = 0;                         // Start of current part
      j = 0;                         // End of current part
      while ((j < text.length()) && (tempX < selStop)) {
        ch = text.charAt(j);
        tempX += fm.charWidth(ch);
        j++;
      }
     selStop = tempX;
     if (j > i) leftString = text.substring(i, j);
     else leftString = "";
     i = j;   
      while ((j < text.length()) && (tempX < selStart)) {
        ch = text.charAt(j);
        tempX += fm.charWidth(ch);
        j++;
      }
     selStart = tempX;
     if (j > i) selString = text.substring(i, j);
     else selString = "";
     if (j < text.length()) rightString = text.substring(j, text.length());
     else rightString = "";
    }
    repaint();
  }
  
/* 
 *  Control-key has been hit
 */ 

  public void doControlKey(int keyCode) {
      switch(keyCode){
        case KeyEvent.VK_N:	//Make the text ready for next node
          doNext();
          break;
        case KeyEvent.VK_P:	//Make the text ready for previous node
          doPrev();
          break;
        case KeyEvent.VK_X:	//Cut
          doCut();
          break;  
        case KeyEvent.VK_C:	//Copy
          doCopy();
          break;  
        case KeyEvent.VK_V:	//Paste
          doPaste();
          break;         
     }
  }
  
/* 
 *  Normal (visible) key has been hit
 */ 
  
  public void doNormalKey(char keyChar) {
      // Keyboard input inserted
      leftString = leftString + keyChar;
      // Typing discards any selection, so the new character replaces the selected text.
      selString = "";
      adjustSelectionToText();
      repaint();
  }
  
/* 
 *  Back-space has been hit
 */ 
  
  public void doBackSpace() {
    int leftL = leftString.length();
    int selL = selString.length();
      if (selL == 0) {
        if (leftL > 0) { // Delete one char to the left
          leftString = leftString.substring(0, leftL - 1);
        } 
      } else { // Delete selection
        selString = "";				
      }
      adjustSelectionToText();
      repaint();
  }
  
/* 
 *  Next-key has been hit
 */ 
  
  public void doNext() {
    // activeFlag is cleared directly without calling postProcessTextEdit, so the owner is only
    // told through activateNextTextEditor.
    activeFlag = false;
    owner.activateNextTextEditor();
  }
  
/* 
 *  Prev-key has been hit
 */ 
  
  public void doPrev() {
    activeFlag = false;
    owner.activatePrevTextEditor();
  }   
  
/* 
 *  Left-key has been hit
 */ 
  
  public void doLeftKey(boolean isShiftKeyPressed) {
    int leftL = leftString.length();
    int selL = selString.length();
      if (isShiftKeyPressed) {
        if (leftL > 0) { //move left border
          selString = leftString.charAt(leftL - 1) + selString;
          leftString = leftString.substring(0, leftL - 1);
        } 
      } else {
        //Collapse the selection and move the cursor left
        if (selL == 0) {
          if (leftL > 0) { //move one char left
            rightString = leftString.charAt(leftL - 1) + rightString;
            leftString = leftString.substring(0, leftL - 1);
          }
        } else { // Collapse selection to its left end
          rightString = selString + rightString;
          selString = "";
        }					
      }
      adjustSelectionToText();
      repaint();
  }
  
/* 
 *  Right-key has been hit
 */ 
  
  public void doRightKey(boolean isShiftKeyPressed) {
    int selL = selString.length();
    int rightL = rightString.length();
      if (isShiftKeyPressed) {
        //Move right border right
        if (rightL > 0) {        
          selString = selString + rightString.charAt(0);
          rightString = rightString.substring(1, rightL);
        }
      } else {
        //Collapse the selection and move the cursor right
        if (selL == 0) { //No selection. Move one char right.
          if (rightL > 0) {
            leftString = leftString + rightString.charAt(0);
            rightString = rightString.substring(1, rightL);
          }
        } else { // Collapse selection to its right end
          leftString = leftString + selString;
          selString = "";
        }					
      }
      adjustSelectionToText();
      repaint();
  }

/* 
 *  Up-key has been hit
 */ 
  
  public void doUpKey(boolean isShiftKeyPressed) {
      if (isShiftKeyPressed) {
        //Select all to the left
        selString = leftString + selString;
        leftString = "";
      } else {
        //Move all to the right
        rightString = leftString + selString + rightString;
        leftString = "";
        selString = "";
      }	
      adjustSelectionToText();
      repaint();
  }
  
/* 
 *  Down-key has been hit
 */ 
  
  public void doDownKey(boolean isShiftKeyPressed) {
      if (isShiftKeyPressed) {
        //Select to the right 
        selString = selString + rightString;
        rightString = "";
      } else {
        //Move all to the left
        leftString = leftString + selString + rightString;
        selString = "";
        rightString = "";
      }
      adjustSelectionToText();
      repaint();
  }

/* 
 *   Cut key shortcut
 */

  public void doCut() {
    // An empty selection leaves the clipboard unchanged.
    if (selString.length() > 0) {
      Clipboard systemClip = Toolkit.getDefaultToolkit().getSystemClipboard();
      StringSelection sSel = new StringSelection(selString);
      systemClip.setContents(sSel, this);
      selString = "";
    }
    adjustSelectionToText();
    repaint();
  }

/* 
 *   Copy key shortcut
 */

  public void doCopy() {
    if (selString.length() > 0) {
      Clipboard systemClip = Toolkit.getDefaultToolkit().getSystemClipboard();
      StringSelection sSel = new StringSelection(selString);
      systemClip.setContents(sSel, this);
    }
    adjustSelectionToText();
    repaint();
  }

/* 
 *   Paste key shortcut
 */

  public void doPaste() {
    Clipboard systemClip = Toolkit.getDefaultToolkit().getSystemClipboard();
    Transferable contents = systemClip.getContents(this);
    // Clipboard content that cannot be read as a string throws and is ignored, leaving the text as
    // it was.
    if (contents == null) return;
    try {
      String s = (String) contents.getTransferData(DataFlavor.stringFlavor);
      if (s == null) return;
      // A non-empty selection is replaced and stays selected; with no selection, the pasted text
      // goes in at the cursor.
      if (selString.length() > 0) {
        selString = s;
      } else {	
        leftString = leftString + s;
      }
    } catch(Exception e) {
    }
    adjustSelectionToText();
    repaint();
  }
   
/* 
 *   ClipboardOwner-function
 */

  public void lostOwnership(Clipboard clipboard, Transferable contents) {
  }
  

/* 
 *  Inner class MouseHandler places the cursor on press and updates the
 *  text parts from the selection on release.
 */
    
  private class MouseHandler extends MouseAdapter {
    public void mousePressed(MouseEvent me)  {
      if (!activeFlag) return;
      Point p = me.getPoint();
      // The press is clamped to the text's edges, so a click outside the text puts the cursor at
      // its nearest end.
      if (p.x <= itsPos.x - currWidth/2) {
        selStart = itsPos.x -currWidth/2;
      } else if (p.x >= itsPos.x + currWidth/2) {
        selStart = itsPos.x + currWidth/2;
      } else {
        selStart = p.x;
      }
      selStop = selStart;
    }
    
    public void mouseReleased(MouseEvent me)  {
      if (!activeFlag) return;
      // The three text parts are only recomputed on release; during a drag, only selStop moves and
      // the highlight is repainted.
      adjustTextToSelection();
    }
  }

/******************************************************************************** 
 *  Inner class MouseMotionHandler, extends the selection while dragging.
 ********************************************************************************/
 
  private class MouseMotionHandler extends MouseMotionAdapter {
    public void mouseDragged(MouseEvent me) {
      if (!activeFlag) return;
      Point p = me.getPoint();
      if (p.x <= itsPos.x - currWidth/2) {
        selStop = itsPos.x -currWidth/2;
      } else if (p.x >= itsPos.x + currWidth/2) {
        selStop = itsPos.x + currWidth/2;
      } else {
        selStop = p.x;
      }     
      repaint();
    }
  } 
  
/* 
 *  Inner class KeyHandler handles keys that is typed to the graph
 *  while edit mode is on.
 */
  
  private class KeyHandler extends KeyAdapter {
    
/* Keyed typed */
    
    public void keyTyped(KeyEvent ke) {
      if (!activeFlag) return;
      char keyChar = ke.getKeyChar();
      // Backspace and Delete both delete to the left, or delete the selection.
      if (keyChar == 0x08) { // Backspace
        doBackSpace();
      } else if (keyChar == 0x7f) { // Delete
        doBackSpace();
      } else if ((keyChar >= 0x20) && (keyChar <= 0xff)) { // ASCII control char out, but Latin characters
        doNormalKey(keyChar);
      } else if (!ke.isControlDown()) { //Return or similar ends editing
        deactivateTE();
      }
      owner.consumeKeyEvent(ke);
    }
    
/* Keys pressed */
    
    public void keyPressed(KeyEvent ke) {
      if (!activeFlag) return;
      int keyCode = ke.getKeyCode();
      // With Control held, arrow keys are not handled here; only the letters in doControlKey do
      // anything.
      if (ke.isControlDown()) {	
        doControlKey(keyCode);
      } else if (keyCode == KeyEvent.VK_LEFT) {
        doLeftKey(ke.isShiftDown());      
      } else if (keyCode == KeyEvent.VK_RIGHT) {
        doRightKey(ke.isShiftDown());      
      } else if (keyCode == KeyEvent.VK_UP) {
        doUpKey(ke.isShiftDown());      
      } else if (keyCode == KeyEvent.VK_DOWN) {
        doDownKey(ke.isShiftDown());      
      } 
      owner.consumeKeyEvent(ke);
    }
  }

}
