package no.lorlalor.graphs.rendering;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;

/*
* A Edge Renderer for drawing edges in a graph viewer.
* <p>This class implements the EdgeRenderer interface</p>
* Colour tables.
* <OL>
* <LI>desaturated blue - desaturated green - desaturated red - light gray
* <LI>intensed blue - intensed green - intensed red - gray
* </OL>
*
* @see EdgeRenderer
*/
public class BasicEdgeRenderer implements EdgeRenderer
  {
  protected Font titleFont;
  protected Color colorTable[];

  protected static final int NUM_COLORS = 4;

  protected static final double ARROW_L = 15.0;
  protected static final double ARROW_K = 0.95;  // brukes ikke!
  protected static final double ARROW_R = 0.3287;

  protected static final double ARROW_TL = 10.0;
  protected static final double ARROW_TK = 0.95;
  protected static final double ARROW_TR = 0.3287;

  protected static final double COS_30 = 0.8660254037844386;


//***********************************************************************  konstruktor

  /**
  * Construct the EdgeRenderer.
  * Initialises a Font for the attributes and the colour tables.
  */
  public BasicEdgeRenderer()
    {
    titleFont = new Font("SansSerif", Font.PLAIN, 11);
    initColorTable();
    }


//******************************************************************************

  /**
  * Get a String describing a shape type.
  *
  * @return java.lang.String - text for shape menu
  * @param shapeType int - shape type
  */
  public String getShapeMenuString(int shapeType)
    {
    switch (shapeType)
      {
      case 0: return "None";
      case 1: return "Circle";
      case 2: return "Square";
      case 3: return "Round square";
      case 4: return "Diamond";
      case 5: return "Triangle";
      case 6: return "Tiny triangle";
      case 7: return "V-shape";
      case 8: return "Tiny V-shape";
      default: return "";
      }
    }


//******************************************************************* antiAliasOn
  /**
  * Enable anti-aliased paint
  *
  * @param g Graphics - The current graphics for painting.
  */
  public void antiAliasOn(Graphics g)
    {
    if (g instanceof Graphics2D)
      {
      ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      }
    }


//****************************************************************** antiAliasOff
  /**
  * Disable anti-aliased paint
  *
  * @param g Graphics - The current graphics for painting.
  */
  public void antiAliasOff(Graphics g)
    {
    if (g instanceof Graphics2D)
      {
      ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
      }
    }


//********************************************************************************

  private void initColorTable()
    {
    // The table holds NUM_COLORS light colours followed by NUM_COLORS dark ones, so a dark colour
    // sits exactly NUM_COLORS after its light partner.
    colorTable = new Color[2 * NUM_COLORS];
    colorTable[0] = new Color(128, 128, 255);
    colorTable[1] = new Color(128, 255, 128);
    colorTable[2] = new Color(255, 128, 128);
    colorTable[3] = Color.lightGray;

    colorTable[NUM_COLORS + 0] = new Color(64, 64, 128);
    colorTable[NUM_COLORS + 1] = new Color(64, 128, 64);
    colorTable[NUM_COLORS + 2] = new Color(128, 64, 64);
    colorTable[NUM_COLORS + 3] = Color.gray;
    }


//*************************************************************************  getColor

  /**
  * Select a colour for an edge group.
  * Uses only the lower two bits of the edge variationID.
  * Picks colour from colorTable.
  *
  * @param edgeColorID int - a variationID for selecting color
  * @return java.awt.Color
  */
  public Color getColor(int edgeColorID)
    {
    // The remainder of a negative id is negative in Java, so a negative edgeColorID throws
    // ArrayIndexOutOfBoundsException here. For ids 0 to 7, id 6 gives 6 % 4 = 2, the light red.
    int i = edgeColorID % NUM_COLORS;
    return (colorTable[i]);
    }


//****************************************************************** getDarkColor

  /**
  * Select an intensed colour for a selected edge group.
  * Uses only the lower two bits of the edge variationID.
  * Picks colour from colorTable.
  *
  * @param edgeColorID int - a variationID for selecting color
  * @return java.awt.Color
  */
  public Color getDarkColor(int edgeColorID)
    {
    // Adding NUM_COLORS moves into the dark half of the table; id 5 gives 5 % 4 + 4 = 5, the dark
    // green.
    int i = edgeColorID % NUM_COLORS;
    return (colorTable[i + NUM_COLORS]);
    }


//***************************************************************** paintEdge

  /**
  * Draw an edge to a Graphics context
  *
  * @param g Graphics - The current graphics for painting.
  * @param c Component - reference to a component which is the current drawing area.
  * @param selectStatus - a flag indicating if the Edge is selected
  * @param hiliteStatus - a flag indicating if the Edge is higlighted
  * @param shapeType - Edge shape type for current edge group
  * @param edgeType - edge type for an incoming edge
  * @param edgeColorID - an identification number for selecting color
  * @param attributeKey - value of the pointer/label (when used)
  * @param attributeLabel - text corresponding to the edge group (when used)
  * @param inPos - position for the incoming edge end point.
  * @param outPos - position for the outgoing edge end point.
  *
  * @see java.awt.Graphics
  * @see EdgeRenderer
  */
  public void paintEdge(Graphics g, Component c,
                        boolean selectStatus, boolean hiliteStatus,
                        int shapeType,
                        int edgeType, int progDirection, int edgeColorID,
                        Object attributeKey, String attributeLabel,
                        Point inPos, Point outPos)
    {
    // Anti-aliasing is switched on only for the printEdge call and then forced off, so the hint is
    // left off afterwards whatever it was before.
    antiAliasOn(g);
    printEdge(g, c, selectStatus, hiliteStatus, shapeType,
              edgeType, progDirection, edgeColorID,
              attributeKey, attributeLabel,
              inPos, outPos);
    antiAliasOff(g);
    }


//***************************************************************** printEdge

  /**
  * Draw an edge to a Graphics context
  *
  * @param g Graphics - The current graphics for painting.
  * @param c Component - reference to a component which is the current drawing area.
  * @param selectStatus - a flag indicating if the Edge is selected
  * @param hiliteStatus - a flag indicating if the Edge is higlighted
  * @param shapeType - Edge shape type for current edge group
  * @param edgeType - edge type for an incoming edge
  * @param edgeColorID - an identification number for selecting color
  * @param attributeKey - value of the pointer/label (when used)
  * @param attributeLabel - text corresponding to the edge group (when used)
  * @param inPos - position for the incoming edge end point.
  * @param outPos - position for the outgoing edge end point.
  *
  * @see java.awt.Graphics
  */
  public void printEdge(Graphics g, Component c,
                        boolean selectStatus, boolean hiliteStatus,
                        int shapeType,
                        int edgeType, int progDirection, int edgeColorID,
                        Object attributeKey, String attributeLabel,
                        Point inPos, Point outPos)
    {
    String s = null;
    int i;

    // The caller's colour is saved here and restored at the end; the font set for the label is not
    // restored.
    Color tmpColor = g.getColor();

// Strek mellom to punkter tegnes alltid
    if (edgeColorID < 3)
      g.setColor(Color.black);
    else
      g.setColor(Color.lightGray);
    g.drawLine(inPos.x, inPos.y, outPos.x, outPos.y);

// ellips, rektangel, diamant eller pil tegnes på kanten
    switch (shapeType)
      {
      case 1 : drawCircleShape(g, selectStatus, hiliteStatus, edgeColorID, inPos, outPos); break;
      case 2 : drawSquareShape(g, selectStatus, hiliteStatus, edgeColorID, inPos, outPos); break;
      case 3 : drawRSquareShape(g, selectStatus, hiliteStatus, edgeColorID, inPos, outPos); break;
      case 4 : drawDiamondShape(g, selectStatus, hiliteStatus, edgeColorID, inPos, outPos); break;
      case 5 : drawTriangleShape(g, selectStatus, hiliteStatus, edgeColorID, inPos, outPos); break;
      case 6 : drawTinyTriangleShape(g, selectStatus, hiliteStatus, edgeColorID, inPos, outPos); break;
      case 7 : drawVShape(g, selectStatus, hiliteStatus, edgeColorID, inPos, outPos); break;
      case 8 : drawTinyVShape(g, selectStatus, hiliteStatus, edgeColorID, inPos, outPos); break;
      default : break;
      }

// ------------------------------------------------------ Bruker eventuell key eller label
    s = null;
    // A key takes priority over a label and is drawn in magenta. With a null key, attributeLabel
    // must not be null, or length() throws; an empty label draws no text.
    if (attributeKey != null)
      {
      s = attributeKey.toString();
      g.setColor(Color.magenta);
      }
    else if (attributeLabel.length() > 0)
      {
      s = attributeLabel;
      g.setColor(Color.black);
      }

    // The text is centred horizontally on dx, and its baseline is half of 28, which is 14 pixels,
    // below the midpoint of the line.
    if (s != null)
      {
      FontMetrics fm = g.getFontMetrics(titleFont);
      i = fm.stringWidth(s);
      int dx = 0;
      int dy = 0;
// Merkelappen plasseres ved midten av streken, forskjøvet etter retningen
      if (inPos.y == outPos.y)  // Horisontal streg
        {
        dx = (inPos.x + outPos.x + 16) / 2;
        dy = (inPos.y + outPos.y + 28) / 2;
        }
      else if (inPos.x == outPos.x) /// Vertikal streg
        {
        dx = (inPos.x + outPos.x + 16) / 2;
        dy = (inPos.y + outPos.y + 28) / 2;
        }
      else if ((inPos.x < outPos.x) && (inPos.y < outPos.y))
        {
        dx = (inPos.x + outPos.x - 16) / 2;
        dy = (inPos.y + outPos.y + 28) / 2;
        }
      else if ((inPos.x < outPos.x) && (inPos.y > outPos.y))
        {
        dx = (inPos.x + outPos.x + 16) / 2;
        dy = (inPos.y + outPos.y + 28) / 2;
        }
      else if ((inPos.x > outPos.x) && (inPos.y < outPos.y))
        {
        dx = (inPos.x + outPos.x + 16) / 2;
        dy = (inPos.y + outPos.y + 28) / 2;
        }
      else if ((inPos.x > outPos.x) && (inPos.y > outPos.y))
        {
        dx = (inPos.x + outPos.x - 16) / 2;
        dy = (inPos.y + outPos.y + 28) / 2;
        }
      g.setFont(titleFont);
      g.drawString(s, dx - i / 2, dy);
      }

    g.setColor(tmpColor);
    } // --------------------------------------------------------- printEdge


//**************************************************************** paintEdgeShape

  /**
  * Draw an edge marker to a Graphics context
  *
  * @param g Graphics - The current graphics for painting.
  * @param c Component - reference to a component which is the current drawing area.
  * @param selectStatus - a flag indicating if the Edge is selected
  * @param hiliteStatus - a flag indicating if the Edge is higlighted
  * @param shapeType - Edge shape type for current edge group
  * @param edgeType - edge type for an incoming edge
  * @param edgeColorID - an identification number for selecting color
  * @param attributeKey - value of the pointer/label (when used)
  * @param attributeLabel - text corresponding to the edge group (when used)
  * @param inPos - position for the incoming edge end point.
  * @param outPos - position for the outgoing edge end point.
  *
  * @see java.awt.Graphics
  * @see EdgeRenderer
  */
  public void paintEdgeShape(Graphics g, Component c,
                             boolean selectStatus, boolean hiliteStatus,
                             int shapeType,
                             int edgeType, int progDirection, int edgeColorID,
                             Object attributeKey, String attributeLabel,
                             Point inPos, Point outPos)
    {
    antiAliasOn(g);
    // The key is passed as null, and printEdgeShape draws neither the line nor any text, only the
    // marker.
    printEdgeShape(g, c, selectStatus, hiliteStatus, shapeType,
                   edgeType, progDirection, edgeColorID, null, attributeLabel,
                   inPos, outPos);
    antiAliasOff(g);
    }


//***************************************************************** printEdgeShape

  /**
  * Draw an edge marker to a Graphics context
  *
  * @param g Graphics - The current graphics for painting.
  * @param c Component - reference to a component which is the current drawing area.
  * @param selectStatus - a flag indicating if the Edge is selected
  * @param hiliteStatus - a flag indicating if the Edge is higlighted
  * @param shapeType - Edge shape type for current edge group
  * @param edgeType - edge type for an incoming edge
  * @param edgeColorID - an identification number for selecting color
  * @param attributeKey - value of the pointer/label (when used)
  * @param attributeLabel - text corresponding to the edge group (when used)
  * @param inPos - position for the incoming edge end point.
  * @param outPos - position for the outgoing edge end point.
  *
  * @see java.awt.Graphics
  * @see EdgeRenderer
  */
  public void printEdgeShape(Graphics g, Component c,
                             boolean selectStatus, boolean hiliteStatus,
                             int shapeType,
                             int edgeType, int progDirection, int edgeColorID,
                             Object attributeKey, String attributeLabel,
                             Point inPos, Point outPos)
    {
    // Only the marker from the switch is drawn; the colour is restored afterwards because each
    // draw method leaves it changed.
    Color tmpColor = g.getColor();

    switch (shapeType)
      {
      case 1 : drawCircleShape(g, selectStatus, hiliteStatus, edgeColorID, inPos, outPos); break;
      case 2 : drawSquareShape(g, selectStatus, hiliteStatus, edgeColorID, inPos, outPos); break;
      case 3 : drawRSquareShape(g, selectStatus, hiliteStatus, edgeColorID, inPos, outPos); break;
      case 4 : drawDiamondShape(g, selectStatus, hiliteStatus, edgeColorID, inPos, outPos); break;
      case 5 : drawTriangleShape(g, selectStatus, hiliteStatus, edgeColorID, inPos, outPos); break;
      case 6 : drawTinyTriangleShape(g, selectStatus, hiliteStatus, edgeColorID, inPos, outPos); break;
      case 7 : drawVShape(g, selectStatus, hiliteStatus, edgeColorID, inPos, outPos); break;
      case 8 : drawTinyVShape(g, selectStatus, hiliteStatus, edgeColorID, inPos, outPos); break;

      default : break;
      }
    g.setColor(tmpColor);

    }

//---------------------------------------------------------------

  private void drawCircleShape(Graphics g, boolean selectStatus, boolean hiliteStatus, int edgeColorID,
                                Point inPos, Point outPos)
    {
    if (!selectStatus && !hiliteStatus)
      g.setColor(getColor(edgeColorID));
    else
      g.setColor(getDarkColor(edgeColorID));
    // Adding 0.5 and flooring rounds the midpoint half-up; for example, x values 3 and 6 give
    // floor(5.0), which is 5.
    int px = (int)Math.floor(0.5 * inPos.x + 0.5 * outPos.x + 0.5);
    int py = (int)Math.floor(0.5 * inPos.y + 0.5 * outPos.y + 0.5);
    // The 10 by 10 marker is centred on the midpoint, from px-5 to px+5.
    g.fillOval(px - 5, py - 5, 10, 10);
    g.setColor(Color.black);
    g.drawOval(px - 5, py - 5, 10, 10);
    }

//---------------------------------------------------------------

  private void drawSquareShape(Graphics g, boolean selectStatus, boolean hiliteStatus, int edgeColorID,
                               Point inPos, Point outPos)
    {
    if (!selectStatus && !hiliteStatus)
      g.setColor(getColor(edgeColorID));
    else
      g.setColor(getDarkColor(edgeColorID));
    int px = (int)Math.floor(0.5 * inPos.x + 0.5 * outPos.x + 0.5);
    int py = (int)Math.floor(0.5 * inPos.y + 0.5 * outPos.y + 0.5);
    g.fillRect(px - 5, py - 5, 10, 10);
    g.setColor(Color.black);
    g.drawRect(px - 5, py - 5, 10, 10);
    }

//---------------------------------------------------------------

  private void drawRSquareShape(Graphics g, boolean selectStatus, boolean hiliteStatus, int edgeColorID,
                               Point inPos, Point outPos)
    {
    if (!selectStatus && !hiliteStatus)
      g.setColor(getColor(edgeColorID));
    else
      g.setColor(getDarkColor(edgeColorID));
    int px = (int)Math.floor(0.5 * inPos.x + 0.5 * outPos.x + 0.5);
    int py = (int)Math.floor(0.5 * inPos.y + 0.5 * outPos.y + 0.5);
    g.fillRoundRect(px - 5, py - 5, 10, 10, 3, 3);
    g.setColor(Color.black);
    g.drawRoundRect(px - 5, py - 5, 10, 10, 3, 3);
    }

//---------------------------------------------------------------

  private void drawDiamondShape(Graphics g, boolean selectStatus, boolean hiliteStatus, int edgeColorID, Point inPos, Point outPos)
    {
    if (!selectStatus && !hiliteStatus)
      g.setColor(getColor(edgeColorID));
    else
      g.setColor(getDarkColor(edgeColorID));

    int px = (int)Math.floor(0.5 * inPos.x + 0.5 * outPos.x + 0.5);
    int py = (int)Math.floor(0.5 * inPos.y + 0.5 * outPos.y + 0.5);

    int dx[] = new int[4];
    int dy[] = new int[4];

    // The vertices run top, right, bottom, left, each 6 pixels from the midpoint.
    dx[0] = px;
    dx[1] = px + 6;
    dx[2] = px;
    dx[3] = px - 6;

    dy[0] = py - 6;
    dy[1] = py;
    dy[2] = py + 6;
    dy[3] = py;

    g.fillPolygon(dx, dy, 4);
    g.setColor(Color.black);
    g.drawPolygon(dx, dy, 4);
    }

//---------------------------------------------------------------

/**
 * Draw a filled triangle marker near the middle of the edge.
 */
  private void drawTriangleShape(Graphics g, boolean selectStatus, boolean hiliteStatus, int edgeColorID, Point inPos, Point outPos)
    {
    if (!selectStatus && !hiliteStatus)
      g.setColor(getColor(edgeColorID));
    else
      g.setColor(getDarkColor(edgeColorID));

    // The vector (a, b) points from outPos back towards inPos, so the triangle opens towards inPos
    // and its tip at ax2[0] points towards outPos.
    int a = inPos.x - outPos.x;
    int b = inPos.y - outPos.y;

    double ax = (double)a;
    double bx = (double)b;

    // When inPos equals outPos, dist is 0 and konst becomes infinite; the rest of the method then
    // works with NaN or infinite values.
    double dist = Math.sqrt(ax * ax + bx * bx);

    // konst scales (a, b) so that its length is 14.25 pixels, and ARROW_TR sets the spread to each
    // side. Each side point is therefore about 14.25 times the square root of (1 + 0.3287
    // squared), which is about 15 pixels, from the tip.
    double konst = 14.250000 / dist;  // Skalering av vektoren

    int ax2[] = new int[3];
    int ay2[] = new int[3];

    // On short edges below 20 pixels, the tip sits 80% of the way towards outPos.
    if (dist < 20)
      {
      ax2[0] = (int)Math.floor(0.2 * inPos.x + 0.8 * outPos.x + 0.5);
      ay2[0] = (int)Math.floor(0.2 * inPos.y + 0.8 * outPos.y + 0.5);
      }
    else
      {
      // On longer edges, the tip lies 6 pixels past the midpoint towards outPos. For dist 100, w =
      // 0.44, so the tip is at 56% of the way, and the triangle reaches back across the midpoint.
      double w = 0.5 - 6.0 / dist;
      ax2[0] = (int)Math.floor(w * inPos.x + (1 - w) * outPos.x + 0.5);
      ay2[0] = (int)Math.floor(w * inPos.y + (1 - w) * outPos.y + 0.5);
      }

    // The two side points are (a, b) turned by plus and minus the angle whose tangent is ARROW_TR,
    // then scaled by konst.
    ax2[1] = ax2[0] + (int)Math.floor(konst * (a + b * ARROW_TR) + 0.5);
    ay2[1] = ay2[0] + (int)Math.floor(konst * (b - a * ARROW_TR) + 0.5);

    ax2[2] = ax2[0] + (int)Math.floor(konst * (a - b * ARROW_TR) + 0.5);
    ay2[2] = ay2[0] + (int)Math.floor(konst * (b + a * ARROW_TR) + 0.5);

    g.fillPolygon(ax2, ay2, 3);
    g.setColor(Color.black);
    g.drawPolygon(ax2, ay2, 3);
    }


//---------------------------------------------------------------


  private void drawTinyTriangleShape(Graphics g, boolean selectStatus, boolean hiliteStatus, int edgeColorID,
                                     Point inPos, Point outPos)
    {

    // Same geometry as drawTriangleShape with a shorter 9.5-pixel side. This method sets no colour
    // of its own, so it fills with whatever colour is current when it is called.
    int a = inPos.x - outPos.x;
    int b = inPos.y - outPos.y;

    double ax = (double)a;
    double bx = (double)b;

    double dist = Math.sqrt(ax * ax + bx * bx);

    double konst = 9.5 / dist;  // Skalering av vektoren

    int ax2[] = new int[3];
    int ay2[] = new int[3];

    if (dist < 20)
      {
      ax2[0] = (int)Math.floor(0.2 * inPos.x + 0.8 * outPos.x + 0.5);
      ay2[0] = (int)Math.floor(0.2 * inPos.y + 0.8 * outPos.y + 0.5);
      }
    else
      {
      double w = 0.5 - 6.0 / dist;
      ax2[0] = (int)Math.floor(w * inPos.x + (1 - w) * outPos.x + 0.5);
      ay2[0] = (int)Math.floor(w * inPos.y + (1 - w) * outPos.y + 0.5);
      }

    ax2[1] = ax2[0] + (int)Math.floor(konst * (a + b * ARROW_TR) + 0.5);
    ay2[1] = ay2[0] + (int)Math.floor(konst * (b - a * ARROW_TR) + 0.5);

    ax2[2] = ax2[0] + (int)Math.floor(konst * (a - b * ARROW_TR) + 0.5);
    ay2[2] = ay2[0] + (int)Math.floor(konst * (b + a * ARROW_TR) + 0.5);

    g.fillPolygon(ax2, ay2, 3);

    g.drawPolygon(ax2, ay2, 3);
    }


//---------------------------------------------------------------


  private void drawVShape(Graphics g, boolean selectStatus, boolean hiliteStatus, int edgeColorID,
                            Point inPos, Point outPos)
    {

    // Same geometry as drawTriangleShape, but only the two sides meeting at the tip are drawn, in
    // the current colour. The select and hilite flags and the colour id are ignored.
    int a = inPos.x - outPos.x;
    int b = inPos.y - outPos.y;

    double ax = (double)a;
    double bx = (double)b;

    double dist = Math.sqrt(ax * ax + bx * bx);

    double konst = 14.250000 / dist;  // Skalering av vektoren

    int ax2[] = new int[3];
    int ay2[] = new int[3];

    if (dist < 20)
      {
      ax2[0] = (int)Math.floor(0.2 * inPos.x + 0.8 * outPos.x + 0.5);
      ay2[0] = (int)Math.floor(0.2 * inPos.y + 0.8 * outPos.y + 0.5);
      }
    else
      {
      double w = 0.5 - 6.0 / dist;
      ax2[0] = (int)Math.floor(w * inPos.x + (1 - w) * outPos.x + 0.5);
      ay2[0] = (int)Math.floor(w * inPos.y + (1 - w) * outPos.y + 0.5);
      }


    ax2[1] = ax2[0] + (int)Math.floor(konst * (a + b * ARROW_TR) + 0.5);
    ay2[1] = ay2[0] + (int)Math.floor(konst * (b - a * ARROW_TR) + 0.5);

    ax2[2] = ax2[0] + (int)Math.floor(konst * (a - b * ARROW_TR) + 0.5);
    ay2[2] = ay2[0] + (int)Math.floor(konst * (b + a * ARROW_TR) + 0.5);

    g.drawLine(ax2[1], ay2[1], ax2[0], ay2[0]);
    g.drawLine(ax2[2], ay2[2], ax2[0], ay2[0]);
    }


//---------------------------------------------------------------


  private void drawTinyVShape(Graphics g, boolean selectStatus, boolean hiliteStatus, int edgeColorID,
                               Point inPos, Point outPos)
    {

    // The small V uses the 9.5-pixel scale of the small triangle; it has the same zero-length
    // behaviour when inPos equals outPos.
    int a = inPos.x - outPos.x;
    int b = inPos.y - outPos.y;

    double ax = (double)a;
    double bx = (double)b;

    double dist = Math.sqrt(ax * ax + bx * bx);

    double konst = 9.5 / dist;  // Skalering av vektoren

    int ax2[] = new int[3];
    int ay2[] = new int[3];

    if (dist < 20)
      {
      ax2[0] = (int)Math.floor(0.2 * inPos.x + 0.8 * outPos.x + 0.5);
      ay2[0] = (int)Math.floor(0.2 * inPos.y + 0.8 * outPos.y + 0.5);
      }
    else
      {
      double w = 0.5 - 6.0 / dist;
      ax2[0] = (int)Math.floor(w * inPos.x + (1 - w) * outPos.x + 0.5);
      ay2[0] = (int)Math.floor(w * inPos.y + (1 - w) * outPos.y + 0.5);
      }

    ax2[1] = ax2[0] + (int)Math.floor(konst * (a + b * ARROW_TR) + 0.5);
    ay2[1] = ay2[0] + (int)Math.floor(konst * (b - a * ARROW_TR) + 0.5);

    ax2[2] = ax2[0] + (int)Math.floor(konst * (a - b * ARROW_TR) + 0.5);
    ay2[2] = ay2[0] + (int)Math.floor(konst * (b + a * ARROW_TR) + 0.5);

    g.drawLine(ax2[1], ay2[1], ax2[0], ay2[0]);
    g.drawLine(ax2[2], ay2[2], ax2[0], ay2[0]);
    }

  } // --------------------------------------------------------- End: class BasicEdgeRenderer
