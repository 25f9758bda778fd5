/*
 * Renders graph edges that may share endpoints with other edges: one straight edge, one edge bent
 * sideways, or a pair of edges bent to opposite sides, each with an optional marker at its middle
 * and a text label. printEdge and printEdgeShape first call calcDrawingParameters, which stores
 * the edge vector, its length, a unit normal and two name tokens in instance fields. The helpers
 * that offset points sideways then read those fields, so they are only valid right after that call
 * for the same endpoints. The mode argument chooses one or two curves and whether the second of a
 * pair runs the other way. The static ARC_TYPE, shared by all instances, chooses between
 * half-ellipse and circular-arc curves, and the helpers that draw save the Graphics color first
 * and restore it at the end.
 */
package no.lorlalor.graphs.rendering;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.util.StringTokenizer;

public class MultiEdgeRenderer extends BasicEdgeRenderer {

    /**
     * Number of points in the polyline of a general elliptic edge; it must equal the length of
     * COSINUS and SINUS, because the loop in drawGeneralEllipticEdge indexes both from 0 to
     * NUM_POINTS-1.
     */
    private static final int NUM_POINTS = 19;

    /**
     * Smallest displacement used for the two edges of a pair (modes 2 and 3), so the curves drawn
     * at +dpl and -dpl each lie at least 12 pixels from the straight line at their middle; mode 1
     * uses the displacement as given.
     */
    private static final int MIN_DISPLACEMENT = 12;

    /**
     * Values for SET_ARC_TYPE: elliptic curves use drawArc for exactly horizontal or vertical
     * edges and a 19-point polyline otherwise, while circular curves always go through
     * drawGeneralCircularEdge.
     */
    public static final int ELLIPTIC_ARCS = 0;

    public static final int CIRCULAR_ARCS = 1;

    /**
     * Static, so the choice applies to every instance at once; drawDisplacedEdge reads it on each
     * call.
     */
    private static int ARC_TYPE = ELLIPTIC_ARCS;

    public static void SET_ARC_TYPE(int arcType) {
        // Any value other than ELLIPTIC_ARCS, for example 7, is stored as CIRCULAR_ARCS, so
        // ARC_TYPE only ever holds one of the two constants.
        ARC_TYPE = (arcType == ELLIPTIC_ARCS) ? ELLIPTIC_ARCS : CIRCULAR_ARCS;
    }

    public static int GET_ARC_TYPE() {
        return ARC_TYPE;
    }

    // Given to 9 decimal places

    private static final double[] COSINUS = {
        1.000000000,
        0.984807753,
        0.939692621,
        0.866025404,
        0.766044443,
        0.642787610,
        0.500000000,
        0.342020143,
        0.173648178,
        0.000000000,
        -0.173648178,
        -0.342020143,
        -0.500000000,
        -0.642787610,
        -0.766044443,
        -0.866025404,
        -0.939692621,
        -0.984807753,
        -1.000000000
    };
    
    /**
     * Together with COSINUS these sample a half turn in ten-degree steps: index 0 is angle 0 (cos
     * 1, sin 0), index 9 a quarter turn (cos 0, sin 1) and index 18 a half turn (cos -1, sin 0).
     * The sines are never negative, so every point of an elliptic polyline lies on the side of the
     * edge chosen by the sign of dpl.
     */
    private static final double[] SINUS = {
        0.000000000,
        0.173648178,
        0.342020143,
        0.500000000,
        0.642787610,
        0.766044443,
        0.866025404,
        0.939692621,
        0.984807753,
        1.000000000,
        0.984807753,
        0.939692621,
        0.866025404,
        0.766044443,
        0.642787610,
        0.500000000,
        0.342020143,
        0.173648178,
        0.000000000
    };

    /**
     * Point buffers for drawGeneralEllipticEdge, overwritten on every call instead of being
     * allocated for each edge.
     */
    private int[] xPoints = new int[NUM_POINTS];

    private int[] yPoints = new int[NUM_POINTS];

    /**
     * dx and dy hold outPos minus inPos for the edge last passed to calcDrawingParameters; they
     * are only updated when mode is above 0.
     */
    private int dx;

    private int dy;

    /**
     * Length of that edge vector; with dx 30 and dy 40 it is 50.
     */
    private double L;

    /**
     * norm_x and norm_y form the unit normal (dy, -dx)/L. As y grows downwards, it points to the
     * left of the direction from inPos to outPos on screen: for inPos (0,0) and outPos (100,0) it
     * is (0,-1), so a positive dpl moves points upwards.
     */
    private double norm_x;

    private double norm_y;

    /**
     * nameStr1 and nameStr2 are the first and second whitespace-separated tokens of custName, or
     * empty strings when there are fewer; modes 2 and 3 label the +dpl and -dpl edges with them.
     */
    private String nameStr1;

    private String nameStr2;
   
    /**
     * Draws curves first, then markers, then labels, so markers cover the lines beneath them. Mode
     * 0 draws one straight edge, mode 1 one edge bent by the signed displacement, mode 2 two edges
     * bent to opposite sides, and mode 3 the same pair with the second marker and label given
     * swapped endpoints so that its arrow points back to inPos; any other mode draws nothing.
     */
    public void printEdge(Graphics g, Component c, boolean selectStatus, boolean hiliteStatus,
                          int shape, int mode, int displacement, int variationID,
                          Object value, String custName,
                          Point inPos, Point outPos)  {

        // Has to run before any helper, because it fills dx, dy, L, norm_x, norm_y and the name
        // tokens they read; for mode 0 it changes nothing, and the helpers get dpl 0, so the
        // normal terms are multiplied by zero.
        calcDrawingParameters(custName, inPos, outPos, mode);

        // Pairs drop the sign and get at least MIN_DISPLACEMENT, because they use both +dpl and
        // -dpl: a displacement of -5 gives dpl 12, one of 20 gives 20. Mode 1 keeps the value and
        // its sign, so 0 there draws a straight line.
        int dpl = (mode <= 1) ? displacement
                              : Math.max(MIN_DISPLACEMENT, Math.abs(displacement)); 
        switch (mode) {
          case 0:
              drawSimpleEdge(g, variationID, inPos, outPos);
              doPrintEdgeShape(g, selectStatus, hiliteStatus, shape, variationID, inPos, outPos, 0);
              doPrintEdgeName(g, value, custName, inPos, outPos, 0);
          break;

          case 1:
              drawDisplacedEdge(g, variationID, inPos, outPos, dpl);
              doPrintEdgeShape(g, selectStatus, hiliteStatus, shape, variationID, inPos, outPos, dpl);
              doPrintEdgeName(g, value, custName, inPos, outPos, dpl);
          break;

          case 2:
              drawDisplacedEdge(g, variationID, inPos, outPos, dpl);
              drawDisplacedEdge(g, variationID, inPos, outPos, -dpl);
              doPrintEdgeShape(g, selectStatus, hiliteStatus, shape, variationID, inPos, outPos, dpl);
              doPrintEdgeShape(g, selectStatus, hiliteStatus, shape, variationID, inPos, outPos, -dpl);
              // The labels here come from the tokens of custName, one per edge, instead of
              // custName itself; a non-null value still replaces both inside doPrintEdgeName.
              doPrintEdgeName(g, value, nameStr1, inPos, outPos, dpl);
              doPrintEdgeName(g, value, nameStr2, inPos, outPos, -dpl);
          break;

          case 3:
              drawDisplacedEdge(g, variationID, inPos, outPos, dpl);
              drawDisplacedEdge(g, variationID, inPos, outPos, -dpl);
              doPrintEdgeShape(g, selectStatus, hiliteStatus, shape, variationID, inPos, outPos, dpl);
              // Swapping the endpoints reverses the arrow shapes while the midpoint stays the
              // same; norm_x and norm_y still come from inPos to outPos, so -dpl places the marker
              // on the curve drawn with -dpl above.
              doPrintEdgeShape(g, selectStatus, hiliteStatus, shape, variationID, outPos, inPos, -dpl);
              doPrintEdgeName(g, value, nameStr1, inPos, outPos, dpl);
              doPrintEdgeName(g, value, nameStr2, outPos, inPos, -dpl);
          break;
        }
    }  


    /**
     * Draws only the markers printEdge would draw for the same arguments, with the same
     * displacement rule and the same endpoint swap for the second edge in mode 3; lines and labels
     * are not drawn.
     */
    public void printEdgeShape(Graphics g, Component c, boolean selectStatus, boolean hiliteStatus,
                          int shape, int mode, int displacement, int variationID,
                          Object value, String custName,
                          Point inPos, Point outPos)  {

        calcDrawingParameters(custName, inPos, outPos, mode);

        int dpl = (mode <= 1) ? displacement
                              : Math.max(MIN_DISPLACEMENT, Math.abs(displacement)); 
        switch (mode) {
          case 0:
              doPrintEdgeShape(g, selectStatus, hiliteStatus, shape, variationID, inPos, outPos, 0);
          break;

          case 1:
              doPrintEdgeShape(g, selectStatus, hiliteStatus, shape, variationID, inPos, outPos, dpl);
          break;

          case 2:
              doPrintEdgeShape(g, selectStatus, hiliteStatus, shape, variationID, inPos, outPos, dpl);
              doPrintEdgeShape(g, selectStatus, hiliteStatus, shape, variationID, inPos, outPos, -dpl);
          break;

          case 3:
              doPrintEdgeShape(g, selectStatus, hiliteStatus, shape, variationID, inPos, outPos, dpl);
              doPrintEdgeShape(g, selectStatus, hiliteStatus, shape, variationID, outPos, inPos, -dpl);
          break;
        }
    }  

    /**
     * Rounds halves upwards rather than away from zero: 2.5 gives 3, -2.5 gives -2 and -22.5 gives
     * -22.
     */
    private int round(double x) {
      return (int)Math.floor(x+0.5);
    }

    /**
     * Stores the geometry of the edge from inPos to outPos in the shared fields. With inPos (0,0)
     * and outPos (30,40): dx 30, dy 40, L 50, normal (40,-30) and unit normal (0.8,-0.6). custName
     * must not be null when mode is above 0, since its length is read.
     */
    private void calcDrawingParameters(String custName, Point inPos, Point outPos, int mode) {

        if (mode > 0) {
          dx = outPos.x - inPos.x;
          dy = outPos.y - inPos.y;

          L = Math.sqrt(dx*dx + dy*dy);

          int normalX = dy;
          int normalY = -dx;

          norm_x = (1.0 * normalX) / L;
          norm_y = (1.0 * normalY) / L;

          // Reset on every call, so tokens from an earlier edge never carry over when custName is
          // empty or holds only one token.
          nameStr1 = "";
          nameStr2 = "";

          if (custName.length() > 0) {
             // The first two tokens name the two edges of a pair
             StringTokenizer st = new StringTokenizer(custName);
             if (st.hasMoreTokens()) nameStr1 = st.nextToken();
             if (st.hasMoreTokens()) nameStr2 = st.nextToken();
          }
        }
    }

    
    // Draws an undisplaced edge between the two endpoints {@code inPos}
    // and {@code outPos}.
    //
    // Colors are selected according to variationID < 3.

    private void drawSimpleEdge(Graphics g, int variationID, Point inPos, Point outPos) {
      // Edges with variationID below 3 are black and the rest light gray; every curve helper
      // repeats the same rule.
      Color tmpColor = g.getColor();
      if (variationID < 3)
        g.setColor(Color.black);
      else 
        g.setColor(Color.lightGray);

      g.drawLine(inPos.x, inPos.y, outPos.x, outPos.y);

      // Restore color
      g.setColor(tmpColor);
    }

    /**
     * dpl 0 always gives a straight line, whatever ARC_TYPE is. Elliptic arcs use drawArc when the
     * edge is exactly horizontal or vertical and a polyline otherwise, while circular arcs use one
     * routine for every direction. Horizontal is tested first, so coincident endpoints take the
     * horizontal branch.
     */
    private void drawDisplacedEdge(Graphics g, int variationID, Point inPos, Point outPos, int dpl) {

      if (dpl == 0)
        drawSimpleEdge(g, variationID, inPos, outPos);
      else if (ARC_TYPE == ELLIPTIC_ARCS) {
        if (inPos.y == outPos.y)
          drawHorizontalEllipticEdge(g, variationID, inPos, outPos, dpl);
        else if (inPos.x == outPos.x)
          drawVerticalEllipticEdge(g, variationID, inPos, outPos, dpl);
        else
          drawGeneralEllipticEdge(g, variationID, inPos, outPos, dpl);
      }
      else
        drawGeneralCircularEdge(g, variationID, inPos, outPos, dpl);
    }

    // Draws a displaced edge in a horizontal plane (inPos.y == outPos.y)
    // using Java's drawArc() method.

    private void drawHorizontalEllipticEdge(Graphics g, int variationID, Point inPos, Point outPos, int dpl) {

      Color tmpColor = g.getColor();
      // The bounding box spans the edge horizontally and reaches d above and below it, so the half
      // that is drawn lies d pixels from the line at its middle.
      int d = Math.abs(dpl);

      int x         = Math.min(inPos.x, outPos.x);
      int y         = inPos.y - d;
      int width     = Math.abs(outPos.x - inPos.x);
      int height    = 2*d;
      // drawArc measures degrees counterclockwise from three o'clock, so start 0 with a 180-degree
      // sweep draws the upper half and start 180 the lower half. For inPos (0,0), outPos (100,0),
      // dpl 20: (0-100)*20 is negative, so start 0 gives the upper half, matching the normal
      // (0,-1) the markers use; dpl -20 gives the lower half.
      int startAngle   = ((inPos.x - outPos.x)*dpl > 0) ? 180 : 0;
      int arcAngle     = 180;

      if (variationID < 3)
        g.setColor(Color.black);
      else 
        g.setColor(Color.lightGray);
      g.drawArc(x, y, width, height, startAngle, arcAngle);

      // Restore color
      g.setColor(tmpColor);
    }

    // Draws a displaced edge in a vertical plane (inPos.x == outPos.x)
    // using Java's drawArc() method.

    private void drawVerticalEllipticEdge(Graphics g, int variationID, Point inPos, Point outPos, int dpl) {

      Color tmpColor = g.getColor();
      int d = Math.abs(dpl);

      // Mirror of the horizontal case: the box is 2d wide around the edge and as tall as the edge.
      int x         = inPos.x - d;
      int y         = Math.min(inPos.y, outPos.y);
      int width     = 2*d;
      int height    = Math.abs(outPos.y - inPos.y);
      // Start 90 with a 180-degree sweep draws the left half, start 270 the right half. For inPos
      // (0,0), outPos (0,100), dpl 20: (0-100)*20 is negative, so start 270 gives the right half,
      // matching the normal (1,0).
      int startAngle   = ((inPos.y - outPos.y)*dpl > 0) ? 90 : 270;
      int arcAngle     = 180;

      if (variationID < 3)
        g.setColor(Color.black);
      else 
        g.setColor(Color.lightGray);
      g.drawArc(x, y, width, height, startAngle, arcAngle);

      // Restore color
      g.setColor(tmpColor);
    }

    // Draws a displaced edge for a generic case.

    private void drawGeneralEllipticEdge(Graphics g, int variationID, Point inPos, Point outPos, int dpl) {

      Color tmpColor = g.getColor();

      // xc and yc are the midpoint of the edge.
      double xc = 0.5*(inPos.x + outPos.x);
      double yc = 0.5*(inPos.y + outPos.y);

      for (int i=0; i<NUM_POINTS; i++) {
        // Point i is the midpoint, minus half the edge vector times the cosine, plus dpl along the
        // unit normal times the sine: i 0 lands on inPos, i 18 on outPos, and i 9 on the midpoint
        // moved dpl along the normal, where the markers sit. dx, dy and the normal must belong to
        // this edge, so calcDrawingParameters has to have run with these endpoints.
        xPoints[i] = round( xc - 0.5*dx*COSINUS[i] + dpl*norm_x*SINUS[i] + 0.5 );
        yPoints[i] = round( yc - 0.5*dy*COSINUS[i] + dpl*norm_y*SINUS[i] + 0.5 );
      }

      if (variationID < 3)
        g.setColor(Color.black);
      else 
        g.setColor(Color.lightGray);
      // drawPolyline joins the 19 points with straight segments and does not close the shape.
      g.drawPolyline(xPoints, yPoints, NUM_POINTS);

      // Restore color
      g.setColor(tmpColor);
    }

    // Draws a displaced edge as a circular arc through both endpoints,
    // bulging dpl pixels out from the straight line.

    private void drawGeneralCircularEdge(Graphics g, int variationID, Point inPos, Point outPos, int dpl) {

      Color tmpColor = g.getColor();

      // s is half the chord, the distance from the midpoint to either endpoint.
      double s = 0.5 * L;

      // r is the radius of the circle through both endpoints whose arc lies |dpl| from the chord
      // at its middle: r = (dpl^2 + s^2)/(2|dpl|). For a 100-pixel edge and dpl 20, s is 50 and r
      // = 2900/40 = 72.5. dpl is never 0 here, because drawDisplacedEdge sends that case to
      // drawSimpleEdge.
      double r = 0.5 * (dpl*dpl + s*s)/Math.abs(dpl);

      // h is the distance from the circle center to the chord midpoint, on the side away from the
      // bulge: 72.5 - 20 = 52.5 in the example.
      double h = r - Math.abs(dpl);

      double center_x;
      double center_y;
      double start_x;
      double start_y;

      // For positive dpl the center is the midpoint moved h against the normal, and the start
      // vector runs from the center to outPos. For negative dpl the center moves h along the
      // normal, and the start vector runs to inPos. In both cases the counterclockwise sweep below
      // goes from that endpoint over the bulge to the other one.
      if (dpl > 0) {
        center_x = outPos.x - 0.5*dx - h*norm_x;
        center_y = outPos.y - 0.5*dy - h*norm_y;
        
        start_x  = h*norm_x + 0.5*dx;
        start_y  = h*norm_y + 0.5*dy;
      }
      else {
        center_x = inPos.x + 0.5*dx + h*norm_x;
        center_y = inPos.y + 0.5*dy + h*norm_y;
        
        start_x  = -h*norm_x - 0.5*dx;
        start_y  = -h*norm_y - 0.5*dy;
      }

      // drawArc takes the bounding square of the whole circle, so x and y are its top-left corner:
      // with center (50, 52.5) and r 72.5 this gives x -22, y -20 and diameter 145.
      int x      = round(center_x - r);
      int y      = round(center_y - r);

      int diameter = round(2.0*r);

      // alpha is the central angle spanned by the chord, and beta the direction of the start
      // vector. Screen y grows downwards while drawArc angles grow counterclockwise on screen,
      // hence the minus sign on startAngle. Example: start vector (50, -52.5) gives beta about
      // -46.4 degrees and startAngle 46, and alpha = 2*asin(50/72.5) is about 87.2, so arcAngle is
      // 87. The arc runs from 46 to 133 degrees, from outPos over the top point (50, -20) to
      // inPos.
      double alpha = 2.0 * Math.asin(s/r);
      double beta = Math.atan2(start_y, start_x);

      int arcAngle      = round( 180.0 * alpha / Math.PI );
      int startAngle    = - round( 180.0 * beta / Math.PI );

      if (variationID < 3)
        g.setColor(Color.black);
      else 
        g.setColor(Color.lightGray);
      g.drawArc(x, y, diameter, diameter, startAngle, arcAngle);

      // Restore color
      g.setColor(tmpColor);
    }

    // Draws (or prints) the edge shape for an edge displaced by dpl.

    private void doPrintEdgeShape(Graphics g, boolean selectStatus, boolean hiliteStatus, int shape,
                            int variationID, Point inPos, Point outPos, int dpl) {

        // Shape codes 1 to 8 select circle, square, rounded square, diamond, triangle, small
        // triangle, v and small v; any other code, including 0, draws no marker.
        switch (shape) {
          case 1:
              drawCircleShape(g, selectStatus, hiliteStatus, variationID, inPos, outPos, dpl);
              break;
          case 2:
              drawSquareShape(g, selectStatus, hiliteStatus, variationID, inPos, outPos, dpl);
              break;
          case 3:
              drawRSquareShape(g, selectStatus, hiliteStatus, variationID, inPos, outPos, dpl);
              break;
          case 4:
              drawDiamondShape(g, selectStatus, hiliteStatus, variationID, inPos, outPos, dpl);
              break;
          case 5:
              drawTriangleShape(g, selectStatus, hiliteStatus, variationID, inPos, outPos, dpl);
              break;
          case 6:
              drawTinyTriangleShape(g, selectStatus, hiliteStatus, variationID, inPos, outPos, dpl);
              break;
          case 7:
              drawVShape(g, selectStatus, hiliteStatus, variationID, inPos, outPos, dpl);
              break;
          case 8:
              drawTinyVShape(g, selectStatus, hiliteStatus, variationID, inPos, outPos, dpl);
              break;
        }
    }

    private void drawCircleShape(Graphics g, boolean selectStatus, boolean hiliteStatus,
                            int variationID, Point inPos, Point outPos, int dpl) {

      Color tmpColor = g.getColor();

      // The center is the edge midpoint moved dpl along the unit normal, which is the middle point
      // of the displaced curve drawn for the same dpl.
      int px = (int)Math.floor( 0.5*inPos.x + 0.5*outPos.x + dpl*norm_x + 0.5 );
      int py = (int)Math.floor( 0.5*inPos.y + 0.5*outPos.y + dpl*norm_y + 0.5 );

      // Selected or highlighted edges are filled with getDarkColor and the others with getColor,
      // both chosen by variationID; the outline is then drawn in black on top.
      if (selectStatus || hiliteStatus)
        g.setColor(getDarkColor(variationID));
      else
        g.setColor(getColor(variationID));
      g.fillOval(px-5,py-5, 10,10);
      g.setColor(Color.black);
      g.drawOval(px-5,py-5, 10,10);

      // Restore color
      g.setColor(tmpColor);
    }

    private void drawSquareShape(Graphics g, boolean selectStatus, boolean hiliteStatus,
                            int variationID, Point inPos, Point outPos, int dpl) {

      Color tmpColor = g.getColor();

      // Same center as the circle; the square spans px-5 to px+5 on both axes.
      int px = (int)Math.floor( 0.5*inPos.x + 0.5*outPos.x + dpl*norm_x + 0.5 );
      int py = (int)Math.floor( 0.5*inPos.y + 0.5*outPos.y + dpl*norm_y + 0.5 );

      if (selectStatus || hiliteStatus)
        g.setColor(getDarkColor(variationID));
      else
        g.setColor(getColor(variationID));
      g.fillRect(px-5,py-5, 10,10);
      g.setColor(Color.black);
      g.drawRect(px-5,py-5, 10,10);

      // Restore color
      g.setColor(tmpColor);
    }

    private void drawRSquareShape(Graphics g, boolean selectStatus, boolean hiliteStatus,
                            int variationID, Point inPos, Point outPos, int dpl) {

      Color tmpColor = g.getColor();

      int px = (int)Math.floor( 0.5*inPos.x + 0.5*outPos.x + dpl*norm_x + 0.5 );
      int py = (int)Math.floor( 0.5*inPos.y + 0.5*outPos.y + dpl*norm_y + 0.5 );

      if (selectStatus || hiliteStatus)
        g.setColor(getDarkColor(variationID));
      else
        g.setColor(getColor(variationID));
      // The rounded corners use arcs 3 pixels wide and 3 high.
      g.fillRoundRect(px-5,py-5, 10,10, 3,3);
      g.setColor(Color.black);
      g.drawRoundRect(px-5,py-5, 10,10, 3,3);

      // Restore color
      g.setColor(tmpColor);
    }

    private void drawDiamondShape(Graphics g, boolean selectStatus, boolean hiliteStatus,
                            int variationID, Point inPos, Point outPos, int dpl) {

      Color tmpColor = g.getColor();

      int px = (int)Math.floor( 0.5*inPos.x + 0.5*outPos.x + dpl*norm_x + 0.5 );
      int py = (int)Math.floor( 0.5*inPos.y + 0.5*outPos.y + dpl*norm_y + 0.5 );

      int[] tipX = new int[4];
      int[] tipY = new int[4];

      // The corners lie 6 pixels from the center along the axes, so the diamond is 12 pixels
      // across.
      tipX[0] = px;          // upper
      tipX[1] = px+6;        // right
      tipX[2] = px;          // lower
      tipX[3] = px-6;        // left

      tipY[0] = py-6;        // upper
      tipY[1] = py;          // right
      tipY[2] = py+6;        // lower
      tipY[3] = py;          // left

      if (selectStatus || hiliteStatus)
        g.setColor(getDarkColor(variationID));
      else
        g.setColor(getColor(variationID));
      g.fillPolygon(tipX, tipY, 4);
      g.setColor(Color.black);
      g.drawPolygon(tipX, tipY, 4);

      // Restore color
      g.setColor(tmpColor);
    }

    // The triangle tip is placed at 0.2*inPos + 0.8*outPos when the nodes
    // of the edge are close to each other, otherwise just past the middle
    // of the edge towards outPos.

    private void drawTriangleShape(Graphics g, boolean selectStatus, boolean hiliteStatus,
                            int variationID, Point inPos, Point outPos, int dpl) {

      Color tmpColor = g.getColor();

      // deltaX and deltaY point from outPos back to inPos; the base of the triangle is set back
      // along this vector.
      int deltaX = (int)Math.floor( (inPos.x - outPos.x) + 0.5 );
      int deltaY = (int)Math.floor( (inPos.y - outPos.y) + 0.5 );

      double dxd = deltaX;
      double dyd = deltaY;
      double dist = Math.sqrt( dxd*dxd + dyd*dyd );
      // konst scales the delta vector to 14.25 pixels, the distance from the tip to the base.
      double konst  = 14.25/dist;

      int[] tipX = new int[3];
      int[] tipY = new int[3];

      if (dist < 20.0) {  // Assume triangle size 6
        tipX[0] = (int)Math.floor( 0.2*inPos.x +  0.8*outPos.x + dpl*norm_x + 0.5 );
        tipY[0] = (int)Math.floor( 0.2*inPos.y +  0.8*outPos.y + dpl*norm_y + 0.5 );
      }
      else {
        // w*inPos + (1-w)*outPos lies w*dist from outPos, which is 6 pixels past the middle
        // towards outPos: for dist 100, w is 0.44 and the tip sits 56 pixels from inPos.
        double w = 0.5 - 6.0/dist;
        tipX[0] = (int)Math.floor( w*inPos.x + (1.0-w)*outPos.x + dpl*norm_x + 0.5 );
        tipY[0] = (int)Math.floor( w*inPos.y + (1.0-w)*outPos.y + dpl*norm_y + 0.5 );
      }

      // The two base corners step 14.25 pixels back along the edge and about 0.3287*14.25, roughly
      // 4.7 pixels, to either side, so the tip points at outPos. For inPos (0,0), outPos (100,0),
      // dpl 0 the tip is (56,0) and the corners are (42,5) and (42,-5).
      tipX[1] = tipX[0] + (int)Math.floor( konst*(deltaX + deltaY*0.3287) + 0.5 );
      tipY[1] = tipY[0] + (int)Math.floor( konst*(deltaY - deltaX*0.3287) + 0.5 );

      tipX[2] = tipX[0] + (int)Math.floor( konst*(deltaX - deltaY*0.3287) + 0.5 );
      tipY[2] = tipY[0] + (int)Math.floor( konst*(deltaY + deltaX*0.3287) + 0.5 );

      if (selectStatus || hiliteStatus)
        g.setColor(getDarkColor(variationID));
      else
        g.setColor(getColor(variationID));
      g.fillPolygon(tipX, tipY, 3);
      g.setColor(Color.black);
      g.drawPolygon(tipX, tipY, 3);

      // Restore color
      g.setColor(tmpColor);
    }

    // Smaller variant of the triangle shape, always filled black.

    private void drawTinyTriangleShape(Graphics g, boolean selectStatus, boolean hiliteStatus,
                            int variationID, Point inPos, Point outPos, int dpl) {

      Color tmpColor = g.getColor();

      int deltaX = (int)Math.floor( (inPos.x - outPos.x) + 0.5 );
      int deltaY = (int)Math.floor( (inPos.y - outPos.y) + 0.5 );

      double dxd = deltaX;
      double dyd = deltaY;
      double dist = Math.sqrt( dxd*dxd + dyd*dyd );
      // 9.5 pixels from tip to base instead of 14.25, so the base corners lie about 3.1 pixels to
      // either side; selectStatus, hiliteStatus and variationID are not read.
      double konst  = 9.5/dist;

      int[] tipX = new int[3];
      int[] tipY = new int[3];

      if (dist < 20.0) {  // Assume triangle size 6
        tipX[0] = (int)Math.floor( 0.2*inPos.x +  0.8*outPos.x + dpl*norm_x + 0.5 );
        tipY[0] = (int)Math.floor( 0.2*inPos.y +  0.8*outPos.y + dpl*norm_y + 0.5 );
      }
      else {
        double w = 0.5 - 6.0/dist;
        tipX[0] = (int)Math.floor( w*inPos.x + (1.0-w)*outPos.x + dpl*norm_x + 0.5 );
        tipY[0] = (int)Math.floor( w*inPos.y + (1.0-w)*outPos.y + dpl*norm_y + 0.5 );
      }

      tipX[1] = tipX[0] + (int)Math.floor( konst*(deltaX + deltaY*0.3287) + 0.5 );
      tipY[1] = tipY[0] + (int)Math.floor( konst*(deltaY - deltaX*0.3287) + 0.5 );

      tipX[2] = tipX[0] + (int)Math.floor( konst*(deltaX - deltaY*0.3287) + 0.5 );
      tipY[2] = tipY[0] + (int)Math.floor( konst*(deltaY + deltaX*0.3287) + 0.5 );

      g.setColor(Color.black);
      g.fillPolygon(tipX, tipY, 3);
      g.drawPolygon(tipX, tipY, 3);

      // Restore color
      g.setColor(tmpColor);
    }

    // Same geometry as drawTriangleShape, drawn as an open "v".

    private void drawVShape(Graphics g, boolean selectStatus, boolean hiliteStatus,
                            int variationID, Point inPos, Point outPos, int dpl) {

      Color tmpColor = g.getColor();

      int deltaX = (int)Math.floor( (inPos.x - outPos.x) + 0.5 );
      int deltaY = (int)Math.floor( (inPos.y - outPos.y) + 0.5 );

      double dxd = deltaX;
      double dyd = deltaY;
      double dist = Math.sqrt( dxd*dxd + dyd*dyd );
      double konst  = 14.25/dist;

      int[] tipX = new int[3];
      int[] tipY = new int[3];

      if (dist < 20.0) {  // Assume triangle size 6
        tipX[0] = (int)Math.floor( 0.2*inPos.x +  0.8*outPos.x + dpl*norm_x + 0.5 );
        tipY[0] = (int)Math.floor( 0.2*inPos.y +  0.8*outPos.y + dpl*norm_y + 0.5 );
      }
      else {
        double w = 0.5 - 6.0/dist;
        tipX[0] = (int)Math.floor( w*inPos.x + (1.0-w)*outPos.x + dpl*norm_x + 0.5 );
        tipY[0] = (int)Math.floor( w*inPos.y + (1.0-w)*outPos.y + dpl*norm_y + 0.5 );
      }

      tipX[1] = tipX[0] + (int)Math.floor( konst*(deltaX + deltaY*0.3287) + 0.5 );
      tipY[1] = tipY[0] + (int)Math.floor( konst*(deltaY - deltaX*0.3287) + 0.5 );

      tipX[2] = tipX[0] + (int)Math.floor( konst*(deltaX - deltaY*0.3287) + 0.5 );
      tipY[2] = tipY[0] + (int)Math.floor( konst*(deltaY + deltaX*0.3287) + 0.5 );

      // Black whatever the selection, highlight or variation; the three points are computed
      // exactly as in drawTriangleShape.
      g.setColor(Color.black);
      // Only the two sides meeting at point 0 are drawn; the side
      // between points 1 and 2 is left out, giving a "v".
      g.drawLine(tipX[1], tipY[1], tipX[0], tipY[0]);
      g.drawLine(tipX[2], tipY[2], tipX[0], tipY[0]);

      // Restore color
      g.setColor(tmpColor);
    }

    // Same geometry as drawTinyTriangleShape, drawn as an open "v".

    private void drawTinyVShape(Graphics g, boolean selectStatus, boolean hiliteStatus,
                            int variationID, Point inPos, Point outPos, int dpl) {

      Color tmpColor = g.getColor();

      int deltaX = (int)Math.floor( (inPos.x - outPos.x) + 0.5 );
      int deltaY = (int)Math.floor( (inPos.y - outPos.y) + 0.5 );

      double dxd = deltaX;
      double dyd = deltaY;
      double dist = Math.sqrt( dxd*dxd + dyd*dyd );
      // Same 9.5-pixel scale as drawTinyTriangleShape.
      double konst  = 9.5/dist;

      int[] tipX = new int[3];
      int[] tipY = new int[3];

      if (dist < 20.0) {  // Assume triangle size 6
        tipX[0] = (int)Math.floor( 0.2*inPos.x +  0.8*outPos.x + dpl*norm_x + 0.5 );
        tipY[0] = (int)Math.floor( 0.2*inPos.y +  0.8*outPos.y + dpl*norm_y + 0.5 );
      }
      else {
        double w = 0.5 - 6.0/dist;
        tipX[0] = (int)Math.floor( w*inPos.x + (1.0-w)*outPos.x + dpl*norm_x + 0.5 );
        tipY[0] = (int)Math.floor( w*inPos.y + (1.0-w)*outPos.y + dpl*norm_y + 0.5 );
      }

      tipX[1] = tipX[0] + (int)Math.floor( konst*(deltaX + deltaY*0.3287) + 0.5 );
      tipY[1] = tipY[0] + (int)Math.floor( konst*(deltaY - deltaX*0.3287) + 0.5 );

      tipX[2] = tipX[0] + (int)Math.floor( konst*(deltaX - deltaY*0.3287) + 0.5 );
      tipY[2] = tipY[0] + (int)Math.floor( konst*(deltaY + deltaX*0.3287) + 0.5 );


      g.setColor(Color.black);
      // Only the two sides meeting at point 0 are drawn; the side
      // between points 1 and 2 is left out, giving a "v".
      g.drawLine(tipX[1], tipY[1], tipX[0], tipY[0]);
      g.drawLine(tipX[2], tipY[2], tipX[0], tipY[0]);

      // Restore color
      g.setColor(tmpColor);
    }

    // Draws the edge value (if nonnull), otherwise the given name,
    // at displacement dpl.

    private void doPrintEdgeName(Graphics g, Object value, String custName,
                            Point inPos, Point outPos, int dpl) {

        // custName must not be null when value is null, since its length is read; with a null
        // value and an empty name, nothing is drawn.
        Color tmpColor = g.getColor();

        String nameStr = null;
        if (value != null) {
          nameStr = value.toString();
          g.setColor(Color.magenta);
        }
        else if (custName.length() > 0) {
          nameStr = custName;
          g.setColor(Color.black);
        }

        if (nameStr != null) {
          // The width is measured in titleFont, the font the string is drawn in, so the centring
          // below matches the drawn text.
          FontMetrics fm = g.getFontMetrics(titleFont);
          int strWidth = fm.stringWidth(nameStr);

          int valueX = 0;
          int valueY = 0;

          // The label point is the midpoint moved 8 pixels right, or 8 left when inPos and outPos
          // differ in the same sense on both axes, and 14 pixels down, then moved dpl along the
          // normal. The string is centred on that x, with its baseline on that y. For inPos (0,0),
          // outPos (100,0), dpl 0: valueX 58 and valueY 14.
          if (inPos.y == outPos.y) {               // Horizontal plane
            valueX = (int)Math.floor( 0.5*(inPos.x + outPos.x + 16) + dpl*norm_x + 0.5 );
            valueY = (int)Math.floor( 0.5*(inPos.y + outPos.y + 28) + dpl*norm_y + 0.5 );
          }
          else if (inPos.x == outPos.x) {          // Vertical plane
            valueX = (int)Math.floor( 0.5*(inPos.x + outPos.x + 16) + dpl*norm_x + 0.5 );
            valueY = (int)Math.floor( 0.5*(inPos.y + outPos.y + 28) + dpl*norm_y + 0.5 );
          }
          else if (inPos.x < outPos.x && inPos.y < outPos.y) {     // inPos north-west of outPos
            valueX = (int)Math.floor( 0.5*(inPos.x + outPos.x - 16) + dpl*norm_x + 0.5 );
            valueY = (int)Math.floor( 0.5*(inPos.y + outPos.y + 28) + dpl*norm_y + 0.5 );
          }
          else if (inPos.x < outPos.x && inPos.y > outPos.y) {     // inPos south-west of outPos
            valueX = (int)Math.floor( 0.5*(inPos.x + outPos.x + 16) + dpl*norm_x + 0.5 );
            valueY = (int)Math.floor( 0.5*(inPos.y + outPos.y + 28) + dpl*norm_y + 0.5 );
          }
          else if (inPos.x > outPos.x && inPos.y < outPos.y) {     // inPos north-east of outPos
            valueX = (int)Math.floor( 0.5*(inPos.x + outPos.x + 16) + dpl*norm_x + 0.5 );
            valueY = (int)Math.floor( 0.5*(inPos.y + outPos.y + 28) + dpl*norm_y + 0.5 );
          }
          else if (inPos.x > outPos.x && inPos.y > outPos.y) {     // inPos south-east of outPos
            valueX = (int)Math.floor( 0.5*(inPos.x + outPos.x - 16) + dpl*norm_x + 0.5 );
            valueY = (int)Math.floor( 0.5*(inPos.y + outPos.y + 28) + dpl*norm_y + 0.5 );
          }

          // Only the color is restored afterwards; the font set here stays on g.
          g.setFont(titleFont);
          g.drawString(nameStr, valueX - strWidth/2, valueY);
        }
        // Restore color
        g.setColor(tmpColor);
    }
}
