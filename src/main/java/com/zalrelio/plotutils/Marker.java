/*
 * Provides a fixed set of point-marker shapes for plots, each drawn centred on a pixel with a
 * half-width taken from the shared SIZE. The shapes are private inner subclasses that override
 * drawMarker. initialize must run before use, because it fills the public static fields, which are
 * null until then. Every marker reads SIZE at draw time, so setMarkerSize changes all of them at
 * once. Polygon shapes share the static X and Y buffers, and the blank shapes paint a white
 * interior before outlining in the caller's colour.
 */
package com.zalrelio.plotutils;

import java.awt.Color;
import java.awt.Graphics;

public class Marker {
    
    /**
     * These fields are null until initialize or createMarkers runs; each such call replaces all
     * fifteen with new instances.
     */
    public static Marker filledSquare;
    public static Marker filledCircle;
    public static Marker filledUpTriangle;
    public static Marker filledDiamond;
    public static Marker filledDownTriangle;
    public static Marker blankSquare;
    public static Marker blankCircle;
    public static Marker blankUpTriangle;
    public static Marker blankDiamond;
    public static Marker blankDownTriangle;
    public static Marker cross;
    public static Marker pluss;
    public static Marker star;
    public static Marker doubleHRect;
    public static Marker doubleVRect;
    
    // Marker size in pixels
    private static int SIZE = 5;
    // Shared polygon vertex buffers used while drawing markers.
    private static int [] X = new int[4], Y = new int[4];

    
    /** Renders the marker at the given point on the java.awt.Graphics object */
    public void drawMarker(int x, int y, Graphics g) {}

    
    /**
     * Protected, so only subclasses and this package can create instances; the base drawMarker
     * draws nothing.
     */
    protected Marker() {}

    
    /** Creates all the Markers */
    public static void initialize() {
        // The shapes are non-static inner classes and need an enclosing Marker instance; this
        // throwaway object supplies it when createMarkers runs.
        Marker dummy = new Marker();
        dummy.createMarkers();
    }

    
    public void createMarkers() {
    
        filledSquare = new FilledSquare();
        filledCircle = new FilledCircle();
        filledUpTriangle = new FilledUpTriangle();
        filledDiamond = new FilledDiamond();
        filledDownTriangle = new FilledDownTriangle();
        blankSquare = new BlankSquare();
        blankCircle = new BlankCircle();
        blankUpTriangle = new BlankUpTriangle();
        blankDiamond = new BlankDiamond();
        blankDownTriangle = new BlankDownTriangle();
        cross = new Cross();
        pluss = new Pluss();
        star = new Star();
        doubleHRect = new DoubleHRect();
        doubleVRect = new DoubleVRect();
    }

    
    /**
     * Takes effect on the next draw of every marker, with no range check; with SIZE 5 a filled
     * square is ten pixels across.
     */
    public static void setMarkerSize(int markerSize) { SIZE = markerSize; }
    public static int getMarkerSize() { return SIZE; }

    
    public void eraseMarkerRect(int x, int y, Graphics g) {
        Color currColor = g.getColor();
        g.setColor(Color.white);
        // Clears a square one pixel wider on each side than the basic marker box: with SIZE 5 it
        // fills a 12 by 12 area starting at x-6, y-6. The current colour is saved and restored so
        // callers keep drawing in their own colour.
        g.fillRect(x-SIZE-1, y-SIZE-1, 2*SIZE+2, 2*SIZE+2);
        g.setColor(currColor);
    }
    

    // ======================= Marker subclass definitions.

    
    private class FilledSquare extends Marker {

        public void drawMarker(int x, int y, Graphics g) {
            // Fills from x-SIZE up to but not including x+SIZE, a 2*SIZE square centred on the
            // point.
            g.fillRect(x-SIZE, y-SIZE, 2*SIZE, 2*SIZE);
        }
    }
    
    
    private class FilledCircle extends Marker {

        public void drawMarker(int x, int y, Graphics g) {
            g.fillOval(x-SIZE, y-SIZE, 2*SIZE, 2*SIZE);
        }
    }
    
    
    private class FilledUpTriangle extends Marker {

        public void drawMarker(int x, int y, Graphics g) {
            // Vertices reach one pixel past SIZE, so with SIZE 5 the triangle spans x-6 to x+6 and
            // y-6 to y+6, with the apex on top.
            X[0] = x-SIZE-1;  X[1] = x;  X[2] = x+SIZE+1;
            Y[0] = y+SIZE+1;  Y[1] = y-SIZE-1;  Y[2] = y+SIZE+1;
            g.fillPolygon(X, Y, 3);
        }
    }
    
    
    private class FilledDiamond extends Marker {

        public void drawMarker(int x, int y, Graphics g) {
            // The vertical points sit at SIZE+2 and the horizontal ones at SIZE+1, making the
            // diamond one pixel taller than wide on each side.
            X[0] = x-SIZE-1;  X[1] = x;  X[2] = x+SIZE+1;  X[3] = x;
            Y[0] = y;  Y[1] = y-SIZE-2;  Y[2] = y;  Y[3] = y+SIZE+2;
            g.fillPolygon(X, Y, 4);
        }
    }
    

    private class FilledDownTriangle extends Marker {

        public void drawMarker(int x, int y, Graphics g) {
            // Same extents as the up triangle, with the two top vertices at y-SIZE-1 and the apex
            // at the bottom.
            X[0] = x-SIZE-1;  X[1] = x+SIZE+1;  X[2] = x;
            Y[0] = y-SIZE-1;  Y[1] = y-SIZE-1;  Y[2] = y+SIZE+1;
            g.fillPolygon(X, Y, 3);
        }
    }
    
    
    private class BlankSquare extends Marker {

        public void drawMarker(int x, int y, Graphics g) {
            // Fills white first so lines underneath do not show through, then draws the outline in
            // the saved colour.
            Color currColor = g.getColor();
            g.setColor(Color.white);
            g.fillRect(x-SIZE, y-SIZE, 2*SIZE, 2*SIZE);
            g.setColor(currColor);
            g.drawRect(x-SIZE, y-SIZE, 2*SIZE, 2*SIZE);
        }
    }
    
    
    private class BlankCircle extends Marker {

        public void drawMarker(int x, int y, Graphics g) {
            Color currColor = g.getColor();
            g.setColor(Color.white);
            g.fillOval(x-SIZE, y-SIZE, 2*SIZE, 2*SIZE);
            g.setColor(currColor);
            g.drawOval(x-SIZE, y-SIZE, 2*SIZE, 2*SIZE);
        }
    }
    
    
    private class BlankUpTriangle extends Marker {

        public void drawMarker(int x, int y, Graphics g) {
            // Writes the shared buffers before both polygon calls, since another polygon marker
            // may have left different vertices in them.
            X[0] = x-SIZE-1;  X[1] = x;  X[2] = x+SIZE+1;
            Y[0] = y+SIZE+1;  Y[1] = y-SIZE-1;  Y[2] = y+SIZE+1;
            Color currColor = g.getColor();
            g.setColor(Color.white);
            g.fillPolygon(X, Y, 3);
            g.setColor(currColor);
            g.drawPolygon(X, Y, 3);
        }
    }
    
    
    private class BlankDiamond extends Marker {

        public void drawMarker(int x, int y, Graphics g) {
            X[0] = x-SIZE-1;  X[1] = x;  X[2] = x+SIZE+1;  X[3] = x;
            Y[0] = y;  Y[1] = y-SIZE-2;  Y[2] = y;  Y[3] = y+SIZE+2;
            Color currColor = g.getColor();
            g.setColor(Color.white);
            g.fillPolygon(X, Y, 4);
            g.setColor(currColor);
            g.drawPolygon(X, Y, 4);
        }
    }
    

    private class BlankDownTriangle extends Marker {

        public void drawMarker(int x, int y, Graphics g) {
            X[0] = x-SIZE-1;  X[1] = x+SIZE+1;  X[2] = x;
            Y[0] = y-SIZE-1;  Y[1] = y-SIZE-1;  Y[2] = y+SIZE+1;
            Color currColor = g.getColor();
            g.setColor(Color.white);
            g.fillPolygon(X, Y, 3);
            g.setColor(currColor);
            g.drawPolygon(X, Y, 3);
        }
    }
    
    
    private class Cross extends Marker {

        public void drawMarker(int x, int y, Graphics g) {
            // Erasing the box first keeps the open shape readable over plotted lines.
            eraseMarkerRect(x, y, g);
            g.drawLine(x-SIZE, y-SIZE, x+SIZE, y+SIZE);
            g.drawLine(x+SIZE, y-SIZE, x-SIZE, y+SIZE);
        }
    }
    

    private class Pluss extends Marker {

        public void drawMarker(int x, int y, Graphics g) {
            eraseMarkerRect(x, y, g);
            g.drawLine(x, y-SIZE, x, y+SIZE);
            g.drawLine(x-SIZE, y, x+SIZE, y);
        }
    }
    
    
    private class Star extends Marker {

        public void drawMarker(int x, int y, Graphics g) {
            eraseMarkerRect(x, y, g);
            // The diagonals are pulled in one pixel at each end so the star stays inside the same
            // box as the horizontal and vertical strokes.
            g.drawLine(x-SIZE+1, y-SIZE+1, x+SIZE-1, y+SIZE-1);
            g.drawLine(x+SIZE-1, y-SIZE+1, x-SIZE+1, y+SIZE-1);
            g.drawLine(x, y-SIZE, x, y+SIZE);
            g.drawLine(x-SIZE, y, x+SIZE, y);
        }
    }
    
    
    private class DoubleHRect extends Marker {

        public void drawMarker(int x, int y, Graphics g) {
            Color currColor = g.getColor();
            g.setColor(Color.white);
            g.fillRect(x-SIZE, y-SIZE, 2*SIZE, 2*SIZE);
            g.setColor(currColor);
            g.drawRect(x-SIZE, y-SIZE, 2*SIZE, 2*SIZE);
            // A blank square with one horizontal line through the centre; DoubleVRect draws a
            // vertical line instead.
            g.drawLine(x-SIZE, y, x+SIZE, y);
        }
    }
    
    
    private class DoubleVRect extends Marker {

        public void drawMarker(int x, int y, Graphics g) {
            Color currColor = g.getColor();
            g.setColor(Color.white);
            g.fillRect(x-SIZE, y-SIZE, 2*SIZE, 2*SIZE);
            g.setColor(currColor);
            g.drawRect(x-SIZE, y-SIZE, 2*SIZE, 2*SIZE);
            g.drawLine(x, y-SIZE, x, y+SIZE);
        }
    }

    
}
