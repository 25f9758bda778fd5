/*
 * Maps icon positions onto a rectangular grid whose cell k sits at pixel hMin + k*hGrid
 * horizontally and vMin + k*vGrid vertically, and searches a GraphModel's nodes and folders for
 * free cells, rows and columns. All settings are static and shared by every caller, so changing
 * the spacing or margins changes every later snap and search. Pixel to slot conversion rounds with
 * (coord + half - margin) / spacing, and slot to pixel is margin + slot * spacing. The reposition
 * methods write snapped positions back through IconOwner.setPos, while the search methods only
 * read positions and return points or slot indices.
 */
package no.lorlalor.graphs;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.BitSet;
import java.util.Vector;

import no.lorlalor.collections.Settings;
import no.lorlalor.graphs.exceptions.GraphPosException;

public class GraphPosFinder {
    // Grid variables
    private static boolean GRID_FLAG = true;
    /**
     * hGrid and vGrid are the pixel spacing between cells; hGrid2 and vGrid2 hold half of each and
     * drive rounding to the nearest cell, so the spacing should only be changed through setHGrid
     * and setVGrid to keep the halves in step.
     */
    private static int hGrid = 60, hGrid2 = 30, vGrid = 60, vGrid2 = 30;
    /**
     * Pixel margin before cell 0; cell 0 of each axis sits exactly at hMin or vMin.
     */
    private static int hMin = 40, vMin = 30;
    /**
     * Size of the working area scanned by the free-slot, free-row, free-column and bad-position
     * searches.
     */
    private static int hSlots = 16, vSlots = 32;
    /**
     * Outer bounds for getGridPosAt and getRelativeGridPosAt and for the pixel extents from
     * getHPixels, getVPixels and getPixels.
     */
    private static int maxHSlot = 64, maxVSlot = 32;

    // Constants
    public static final int ILL_SLOT = -100;

    public static void TOGGLE_GRID_FLAG() { GRID_FLAG = !GRID_FLAG; }
    public static void SET_GRID_FLAG(boolean flag) { GRID_FLAG = flag; }
    public static boolean GET_GRID_FLAG() { return GRID_FLAG; }
    /**
     * Reads GRID_FLAG from the settings; deinitialize stores it under the same key, so a save and
     * a later load keep the flag.
     */
    public static void initialize(Settings s) {
	GRID_FLAG = s.getProperty("no.lorlalor.graphs.GraphPosFinder.gridFlag", true);
    }
    public static void deinitialize(Settings s) {
	s.setProperty("no.lorlalor.graphs.GraphPosFinder.gridFlag", GRID_FLAG);
    }
    /**
     * Keeps hGrid2 at half the spacing, truncated, so odd spacings round down; a spacing of zero
     * makes every later slot computation throw ArithmeticException from the integer division.
     */
    public static void setHGrid(int hGrid) {
	GraphPosFinder.hGrid = hGrid;
	GraphPosFinder.hGrid2 = hGrid / 2;
    }
    public static int getHGrid() { return hGrid; }
    public static void setVGrid(int vGrid) {
	GraphPosFinder.vGrid = vGrid;
	GraphPosFinder.vGrid2 = vGrid / 2;
    }
    public static int getVGrid() { return vGrid; }
    public static void setHMin(int hMin) { GraphPosFinder.hMin = hMin; }
    public static int getHMin() { return hMin; }
    public static void setVMin(int vMin) { GraphPosFinder.vMin = vMin; }
    public static int getVMin() { return vMin; }
    public static void setHSlots(int hSlots) { GraphPosFinder.hSlots = hSlots; }
    public static int getHSlots() { return hSlots; }
    public static void setVSlots(int vSlots) { GraphPosFinder.vSlots = vSlots; }
    public static int getVSlots() { return vSlots; }
    /**
     * Cell count of the working area, 16*32 = 512 with the defaults.
     */
    public static int getSlots() { return hSlots*vSlots; }
    public static int getMaxHSlot() { return maxHSlot; }
    public static int getMaxVSlot() { return maxVSlot; }
    public static int getMaxSlots() { return maxHSlot*maxVSlot; }
    /**
     * Width from a left margin through the last cell plus a right margin of the same size; with
     * defaults 2*40 + 63*60 = 3860, and getVPixels gives 2*30 + 31*60 = 1920.
     */
    public static int getHPixels() { return 2*hMin + (maxHSlot-1) * hGrid; }
    public static int getHPixels(int hSlots) { return 2*hMin + (hSlots-1) * hGrid; }
    public static int getVPixels() { return 2*vMin + (maxVSlot-1) * vGrid; }
    public static int getVPixels(int vSlots) { return 2*vMin + (vSlots-1) * vGrid; }
    public static Dimension getPixels() {
	return new Dimension(2*hMin+(maxHSlot-1)*hGrid, 2*vMin+(maxVSlot-1)*vGrid);
    }

    /**
     * Snaps in place without offset, and only while the grid flag is on; with the flag off the
     * position is left untouched.
     */
    public static void reposition(IconOwner iconOwner) {
	if(GRID_FLAG)
	    reposition(iconOwner, 0, 0);
    }
    /**
     * The offset is always applied, but snapping to the nearest cell happens only while the grid
     * flag is on.
     */
    public static void reposition(IconOwner iconOwner, int deltaX, int deltaY) {
	Point pos = iconOwner.getPos();
	
	// Apply the offset
	int newX = pos.x + deltaX;
	int newY = pos.y + deltaY;

	// Reposition to valid position
	if(GRID_FLAG) {
	    // Rounds to the nearest cell with halves going up; with defaults x = 95 gives
	    // (95+30-40)/60 = 1 and so 100, x = 69 gives 0 and so 40, and x = 70 gives 1 and so 100.
	    newX = ((newX + hGrid2 - hMin) / hGrid) * hGrid + hMin;
	    newY = ((newY + vGrid2 - vMin) / vGrid) * vGrid + vMin;
	}
	iconOwner.setPos(newX, newY);
    }
    /**
     * Each element must be an IconOwner or the cast throws ClassCastException; nothing is done
     * while the grid flag is off.
     */
    public static void reposition(Vector iconOwners) {
	if(GRID_FLAG) {
	    int n = iconOwners.size();
	    for(int i = 0; i < n; i++)
		reposition((IconOwner)iconOwners.elementAt(i), 0, 0);
	}
    }
    /**
     * Unlike the no-offset form, this runs with the grid flag off too, shifting every icon by the
     * same offset.
     */
    public static void reposition(Vector iconOwners, int deltaX, int deltaY) {
	int n = iconOwners.size();
	for(int i = 0; i < n; i++)
	    reposition((IconOwner)iconOwners.elementAt(i), deltaX, deltaY);
    }
    public static void reposition(Object[] iconOwners) {
	if(GRID_FLAG) {
	    int n = iconOwners.length;
	    for(int i = 0; i < n; i++)
		reposition((IconOwner)iconOwners[i], 0, 0);
	}
    }
    public static void reposition(Object[] iconOwners, int deltaX, int deltaY) {
	int n = iconOwners.length;
	for(int i = 0; i < n; i++)
	    reposition((IconOwner)iconOwners[i], deltaX, deltaY);
    }
    /**
     * Moves by whole cells (the hSlots and vSlots parameters here are cell counts, not the static
     * fields) and then snaps; from (100, 90) with hSlots = 2 the new x is 220, already on the grid
     * with defaults.
     */
    public static void reposByGridPos(IconOwner iconOwner, int hSlots, int vSlots) {
	Point pos = iconOwner.getPos();
	
	// Move by the given number of grid slots
	int newX = pos.x + hSlots*hGrid;
	int newY = pos.y + vSlots*vGrid;
	
	// Reposition to valid position
	if(GRID_FLAG) {
	    newX = ((newX + hGrid2 - hMin) / hGrid) * hGrid + hMin;
	    newY = ((newY + vGrid2 - vMin) / vGrid) * vGrid + vMin;
	}
	iconOwner.setPos(newX, newY);
    }
    public static void reposByGridPos(Vector iconOwners, int hSlots, int vSlots) {
	int n = iconOwners.size();
	for(int i = 0; i < n; i++)
	    reposByGridPos((IconOwner)iconOwners.elementAt(i), hSlots, vSlots);
    }
    public static void reposByGridPos(Object[] iconOwners, int hSlots, int vSlots) {
	int n = iconOwners.length;
	for(int i = 0; i < n; i++)
	    reposByGridPos((IconOwner)iconOwners[i], hSlots, vSlots);
    }
    /**
     * Bounds are checked against maxHSlot and maxVSlot rather than the working-area hSlots and
     * vSlots; an out-of-range slot throws GraphPosException.
     */
    public static Point getGridPosAt(int hSlot, int vSlot) {
	if(hSlot >= 0 && hSlot < maxHSlot && vSlot >= 0 && vSlot < maxVSlot)
	    return new Point(hMin + hSlot * hGrid, vMin + vSlot * vGrid);
	else
	    throw new GraphPosException("Illegal grid position");
    }
    /**
     * Reads p as a slot pair, x as column and y as row, not as pixels.
     */
    public static Point getGridPosAt(Point p) {
	return getGridPosAt(p.x, p.y);
    }
    /**
     * Inverse of getGridPosAt using the same rounding as reposition; there is no range check, so
     * results can be negative or beyond the grid.
     */
    public static Point getGridSlotAt(int x, int y) {
	int hSlot = (x + hGrid2 - hMin) / hGrid;
	int vSlot = (y + vGrid2 - vMin) / vGrid;

	return new Point(hSlot, vSlot);
    }
    public static Point getGridSlotAt(Point p) {
	int hSlot = (p.x + hGrid2 - hMin) / hGrid;
	int vSlot = (p.y + vGrid2 - vMin) / vGrid;

	return new Point(hSlot, vSlot);
    }
    public static int getHGridSlotAt(int x) {
	return (x + hGrid2 - hMin) / hGrid;
    }
    public static int getVGridSlotAt(int y) {
	return (y + vGrid2 - vMin) / vGrid;
    }
    /**
     * Snaps p to its nearest cell, then steps by the given cell counts; with defaults p = (95, 85)
     * and dHSlot = 1, dVSlot = 0 gives column 2 and row 1, so (160, 90).
     */
    public static Point getRelativeGridPosAt(Point p, int dHSlot, int dVSlot) {
	int hSlot = (p.x + hGrid2 - hMin) / hGrid + dHSlot;
	int vSlot = (p.y + vGrid2 - vMin) / vGrid + dVSlot;

	if(hSlot >= 0 && hSlot < maxHSlot && vSlot >= 0 && vSlot < maxVSlot)
	    return new Point(hMin + hSlot * hGrid, vMin + vSlot * vGrid);
	else
	    throw new GraphPosException("Illegal grid position");
    }
    /**
     * Builds an occupancy bitmap of the working area, index row*hSlots + column, from the cells of
     * all nodes and folders, then scans it row by row, left to right, returning the pixel position
     * of the first clear cell.
     */
    public static Point getNextFreePos(GraphModel graph) {
	int n = graph.getNodeCount();
	int f = graph.getFolderCount();
	Point pos;
	BitSet slots;

	slots = new BitSet(hSlots*vSlots);

	// Mark all occupied slots
	for(int i = 0; i < n; i++) {
	    pos = graph.getNodeAt(i).getPos();
	    // Only positions whose shifted coordinate is positive are marked, and cells at or past
	    // hSlots or vSlots are dropped, so icons outside the working area never block a cell.
	    if(pos.x + hGrid2 - hMin > 0 && pos.y + vGrid2 - vMin > 0) {
		int hSlot = (pos.x + hGrid2 - hMin) / hGrid;
		int vSlot = (pos.y + vGrid2 - vMin) / vGrid;
		if(hSlot < hSlots && vSlot < vSlots)
		    slots.set(vSlot*hSlots + hSlot);
	    }   

	}

	for(int i = 0; i < f; i++) {
	    pos = graph.getFolderAt(i).getPos();
	    if(pos.x + hGrid2 - hMin > 0 && pos.y + vGrid2 - vMin > 0) {
		int hSlot = (pos.x + hGrid2 - hMin) / hGrid;
		int vSlot = (pos.y + vGrid2 - vMin) / vGrid;
		if(hSlot < hSlots && vSlot < vSlots)
		    slots.set(vSlot*hSlots + hSlot);
	    }
	}

	// Find the first available slot
	for(int j = 0; j < hSlots*vSlots; j++) {
	    if(!slots.get(j)) {
		// With hSlots = 16, index 17 maps to row 1, column 1, which is pixel (100, 90) with
		// defaults.
		int vSlot = j / hSlots;
		int hSlot = j % hSlots;
		return new Point(hMin + hSlot * hGrid, vMin + vSlot * vGrid);
	    }
	}
	// Reached only when every cell of the working area is taken.
	throw new GraphPosException("No available grid slot found");
    }
    /**
     * The rectangle runs from (minX, minY) to the far edges of the full getHPixels by getVPixels
     * area.
     */
    public static Point getNextFreePos(GraphModel graph, int minX, int minY) {
	return getNextFreePos(graph, new Rectangle(minX, minY, getHPixels() - minX, getVPixels() - minY));
    }
    /**
     * Same scan as the working-area search, but over a sub-grid whose origin is the first cell at
     * or after the rectangle's top-left corner and whose size comes from the rectangle, not from
     * hSlots and vSlots.
     */
    public static Point getNextFreePos(GraphModel graph, Rectangle rect) {
	int n = graph.getNodeCount();
	int f = graph.getFolderCount();
	Point pos;
	BitSet slots;

	// Rounds rect.x up to the next cell; with defaults rect.x = 100 stays 100 and rect.x = 101
	// becomes 160.
	int hhMin = (rect.x - hMin + hGrid - 1) / hGrid * hGrid + hMin;
	int vvMin = (rect.y - vMin + vGrid - 1) / vGrid * vGrid + vMin;
	// Counts cells from hhMin to the right edge inclusive; rect.x = 100 with width 300 gives
	// (400-100)/60 + 1 = 6 columns, at 100 through 400.
	int hhSlots =  (rect.x + rect.width - hhMin) / hGrid + 1;
	int vvSlots = (rect.y + rect.height - vvMin) / vGrid + 1;

	slots = new BitSet(hhSlots*vvSlots);

	// Mark all occupied slots
	for(int i = 0; i < n; i++) {
	    pos = graph.getNodeAt(i).getPos();
	    // Slot indices here are relative to hhMin and vvMin, so the bitmap index row*hhSlots +
	    // column refers to this sub-grid only.
	    if(pos.x + hGrid2 - hhMin > 0 && pos.y + vGrid2 - vvMin > 0) {
		int hSlot = (pos.x + hGrid2 - hhMin) / hGrid;
		int vSlot = (pos.y + vGrid2 - vvMin) / vGrid;
		if(hSlot < hhSlots && vSlot < vvSlots)
		    slots.set(vSlot*hhSlots + hSlot);
	    }   
	}
	for(int i = 0; i < f; i++) {
	    pos = graph.getFolderAt(i).getPos();
	    if(pos.x + hGrid2 - hhMin > 0 && pos.y + vGrid2 - vvMin > 0) {
		int hSlot = (pos.x + hGrid2 - hhMin) / hGrid;
		int vSlot = (pos.y + vGrid2 - vvMin) / vGrid;
		if(hSlot < hhSlots && vSlot < vvSlots)
		    slots.set(vSlot*hhSlots + hSlot);
	    }
	}

	// Find the first available slot
	for(int j = 0; j < hhSlots*vvSlots; j++) {
	    if(!slots.get(j)) {
		int vSlot = j / hhSlots;
		int hSlot = j % hhSlots;
		return new Point(hhMin + hSlot * hGrid, vvMin + vSlot * vGrid);
	    }
	}
	throw new GraphPosException("No available grid slot found");
    }
    /**
     * Returns numPos positions in the same row-major scan order, or null when numPos is below 1;
     * throws if the working area has fewer free cells than asked for.
     */
    public static Point[] getNextFreePos(GraphModel graph, int numPos) {
	int n = graph.getNodeCount();
	int f = graph.getFolderCount();
	Point pos;
	BitSet slots;

	if(numPos < 1)
	    return null;

	slots = new BitSet(hSlots*vSlots);

	// Mark all occupied slots
	for(int i = 0; i < n; i++) {
	    pos = graph.getNodeAt(i).getPos();
	    if(pos.x + hGrid2 - hMin > 0 && pos.y + vGrid2 - vMin > 0) {
		int hSlot = (pos.x + hGrid2 - hMin) / hGrid;
		int vSlot = (pos.y + vGrid2 - vMin) / vGrid;
		if(hSlot < hSlots && vSlot < vSlots)
		    slots.set(vSlot*hSlots + hSlot);
	    }   
	}

	for(int i = 0; i < f; i++) {
	    pos = graph.getFolderAt(i).getPos();
	    if(pos.x + hGrid2 - hMin > 0 && pos.y + vGrid2 - vMin > 0) {
		int hSlot = (pos.x + hGrid2 - hMin) / hGrid;
		int vSlot = (pos.y + vGrid2 - vMin) / vGrid;
		if(hSlot < hSlots && vSlot < vSlots)
		    slots.set(vSlot*hSlots + hSlot);
	    }
	}

	// Find the first available slots
	Point[] freePos = new Point[numPos];

	// i counts filled entries and j walks the bitmap; returning as soon as i reaches numPos keeps
	// writes inside freePos.
	for(int i = 0, j = 0; j < hSlots*vSlots; j++) {
	    if(!slots.get(j)) {
		int vSlot = j / hSlots;
		int hSlot = j % hSlots;
		freePos[i++] = new Point(hMin + hSlot * hGrid, 
					 vMin + vSlot * vGrid);
		if(i == numPos)
		    return freePos;
	    }
	}
	throw new GraphPosException("Not enough available grid slots found");
    }
    public static Point[] getNextFreePos(GraphModel graph, int numPos, int minX, int minY) {
	return getNextFreePos(graph, numPos, new Rectangle(minX, minY, getHPixels() - minX, getVPixels() - minY));
    }
    /**
     * Combines the rectangle sub-grid of the single-position search with the multi-position fill;
     * null for numPos below 1.
     */
    public static Point[] getNextFreePos(GraphModel graph, int numPos, Rectangle rect) {
	int n = graph.getNodeCount();
	int f = graph.getFolderCount();
	Point pos;
	BitSet slots;

	if(numPos < 1)
	    return null;

	// This rounds rect.x minus hMin up to a multiple of hGrid and then adds hMin, as the
	// single-position rectangle search does, so both overloads start on the same column for
	// the same rect.
	int hhMin = hMin + (rect.x - hMin + hGrid - 1) / hGrid * hGrid;
	int vvMin = vMin + (rect.y - vMin + vGrid - 1) / vGrid * vGrid;
	int hhSlots =  (rect.x + rect.width - hhMin) / hGrid + 1;
	int vvSlots = (rect.y + rect.height - vvMin) / vGrid + 1;

	slots = new BitSet(hhSlots*vvSlots);

	// Mark all occupied slots
	for(int i = 0; i < n; i++) {
	    pos = graph.getNodeAt(i).getPos();
	    if(pos.x + hGrid2 - hhMin > 0 && pos.y + vGrid2 - vvMin > 0) {
		int hSlot = (pos.x + hGrid2 - hhMin) / hGrid;
		int vSlot = (pos.y + vGrid2 - vvMin) / vGrid;
		if(hSlot < hhSlots && vSlot < vvSlots)
		    slots.set(vSlot*hhSlots + hSlot);
	    }   
	}
	for(int i = 0; i < f; i++) {
	    pos = graph.getFolderAt(i).getPos();
	    if(pos.x + hGrid2 - hhMin > 0 && pos.y + vGrid2 - vvMin > 0) {
		int hSlot = (pos.x + hGrid2 - hhMin) / hGrid;
		int vSlot = (pos.y + vGrid2 - vvMin) / vGrid;
		if(hSlot < hhSlots && vSlot < vvSlots)
		    slots.set(vSlot*hhSlots + hSlot);
	    }
	}

	// Find the first available slots
	Point[] freePos = new Point[numPos];

	// Positions are built from hhMin and vvMin because j indexes the rectangle's sub-grid.
	for(int i = 0, j = 0; j < hhSlots*vvSlots; j++) {
	    if(!slots.get(j)) {
		int vSlot = j / hhSlots;
		int hSlot = j % hhSlots;
		freePos[i++] = new Point(hhMin + hSlot * hGrid, 
					 vvMin + vSlot * vGrid);
		if(i == numPos)
		    return freePos;
	    }
	}
	throw new GraphPosException("Not enough available grid slots found");
    }
    /**
     * Returns a row index, not a pixel; a row counts as used if any node or folder rounds into it,
     * whatever its column.
     */
    public static int getNextFreeRow(GraphModel graph) {
	int n = graph.getNodeCount();
	int f = graph.getFolderCount();
	Point pos;
	BitSet rows;

	rows = new BitSet(vSlots);

	// Mark all occupied rows
	for(int i = 0; i < n; i++) {
	    pos = graph.getNodeAt(i).getPos();
	    int vSlot = (pos.y + vGrid2 - vMin) / vGrid;    
	    if(vSlot > -1 && vSlot < vSlots)
		rows.set(vSlot);
	}
	for(int i = 0; i < f; i++) {
	    pos = graph.getFolderAt(i).getPos();
	    int vSlot = (pos.y + vGrid2 - vMin) / vGrid;    
	    if(vSlot > -1 && vSlot < vSlots)
		rows.set(vSlot);
	}

	// Find the first available row
	for(int j = 0; j < vSlots; j++) {
	    if(!rows.get(j))
		return j;
	}
	// Thrown when every one of the vSlots rows holds at least one icon.
	throw new GraphPosException("No free row found");
    }
    /**
     * Column counterpart of getNextFreeRow, returning a column index within hSlots.
     */
    public static int getNextFreeColumn(GraphModel graph) {
	int n = graph.getNodeCount();
	int f = graph.getFolderCount();
	Point pos;
	BitSet cols;

	cols = new BitSet(hSlots);

	// Mark all occupied columns
	for(int i = 0; i < n; i++) {
	    pos = graph.getNodeAt(i).getPos();
	    int hSlot = (pos.x + hGrid2 - hMin) / hGrid;    
	    if(hSlot > -1 && hSlot < hSlots)
		cols.set(hSlot);
	}
	for(int i = 0; i < f; i++) {
	    pos = graph.getFolderAt(i).getPos();
	    int hSlot = (pos.x + hGrid2 - hMin) / hGrid;    
	    if(hSlot > -1 && hSlot < hSlots)
		cols.set(hSlot);
	}
	for(int j = 0; j < hSlots; j++)
	    if(!cols.get(j))
		return j;
	throw new GraphPosException("No free column found");
    }
    /**
     * Highest row any icon rounds into, with no upper clamp; it starts at 0, so an empty graph or
     * one with only negative rows gives 0. The local maxVSlot hides the static field and leaves it
     * unchanged.
     */
    public static int getMaxUsedRow(GraphModel graph) {
	int n = graph.getNodeCount();
	int f = graph.getFolderCount();
	int maxVSlot = 0;

	// Find the highest used row 
	for(int i = 0; i < n; i++) {
	    Point pos = graph.getNodeAt(i).getPos();
	    int vSlot = (pos.y + vGrid2 - vMin) / vGrid;
	    maxVSlot = (vSlot > maxVSlot ? vSlot : maxVSlot);
	}
	for(int i = 0; i < f; i++) {
	    Point pos = graph.getFolderAt(i).getPos();
	    int vSlot = (pos.y + vGrid2 - vMin) / vGrid;
	    maxVSlot = (vSlot > maxVSlot ? vSlot : maxVSlot);
	}
	return maxVSlot;
    }
    /**
     * Column counterpart of getMaxUsedRow, with the same start at 0 and the same shadowing of the
     * static maxHSlot.
     */
    public static int getMaxUsedColumn(GraphModel graph) {
	int n = graph.getNodeCount();
	int f = graph.getFolderCount();
	int maxHSlot = 0;

	// Find the highest used column
	for(int i = 0; i < n; i++) {
	    Point pos = graph.getNodeAt(i).getPos();
	    int hSlot = (pos.x + hGrid2 - hMin) / hGrid;
	    maxHSlot = (hSlot > maxHSlot ? hSlot : maxHSlot);
	}
	for(int i = 0; i < f; i++) {
	    Point pos = graph.getFolderAt(i).getPos();
	    int hSlot = (pos.x + hGrid2 - hMin) / hGrid;
	    maxHSlot = (hSlot > maxHSlot ? hSlot : maxHSlot);
	}
	return maxHSlot;
    }
    /**
     * Lowest row any icon rounds into; it starts at vSlots, so an empty graph returns vSlots, and
     * rows below 0 are returned as they are.
     */
    public static int getMinUsedRow(GraphModel graph) {
	int n = graph.getNodeCount();
	int f = graph.getFolderCount();
	int minVSlot = vSlots;

	// Find the lowest used row 
	for(int i = 0; i < n; i++) {
	    Point pos = graph.getNodeAt(i).getPos();
	    int vSlot = (pos.y + vGrid2 - vMin) / vGrid;
	    minVSlot = (vSlot < minVSlot ? vSlot : minVSlot);
	}
	for(int i = 0; i < f; i++) {
	    Point pos = graph.getFolderAt(i).getPos();
	    int vSlot = (pos.y + vGrid2 - vMin) / vGrid;
	    minVSlot = (vSlot < minVSlot ? vSlot : minVSlot);
	}
	return minVSlot;
    }
    /**
     * Column counterpart of getMinUsedRow; an empty graph returns hSlots.
     */
    public static int getMinUsedColumn(GraphModel graph) {
	int n = graph.getNodeCount();
	int f = graph.getFolderCount();
	int minHSlot = hSlots;

	// Find the lowest used column
	for(int i = 0; i < n; i++) {
	    Point pos = graph.getNodeAt(i).getPos();
	    int hSlot = (pos.x + hGrid2 - hMin) / hGrid;
	    minHSlot = (hSlot < minHSlot ? hSlot : minHSlot);
	}
	for(int i = 0; i < f; i++) {
	    Point pos = graph.getFolderAt(i).getPos();
	    int hSlot = (pos.x + hGrid2 - hMin) / hGrid;
	    minHSlot = (hSlot < minHSlot ? hSlot : minHSlot);
	}
	return minHSlot;
    }
    /**
     * Finds icons sharing a working-area cell with an earlier icon: nodes are checked before
     * folders, the first icon in each cell keeps it and every later one is collected. Icons
     * outside the working area are ignored.
     */
    public static Object[] getBadPositionedIcons(GraphModel graph) {
	int n = graph.getNodeCount();
	int f = graph.getFolderCount();
	Point pos;
	Vector badPositionedIcons;
	BitSet slots;

	slots = new BitSet(hSlots*vSlots);
	badPositionedIcons = new Vector();
	
	// Mark occupied slots
	for(int i = 0; i < n; i++) {
	    pos = graph.getNodeAt(i).getPos();
	    int hSlot = (pos.x + hGrid2 - hMin) / hGrid;
	    int vSlot = (pos.y + vGrid2 - vMin) / vGrid;
	    if(hSlot > -1 && hSlot < hSlots && vSlot > -1 && vSlot < vSlots) {
		if(slots.get(vSlot*hSlots + hSlot))
		    badPositionedIcons.addElement(graph.getNodeAt(i));
		else
		    slots.set(vSlot*hSlots + hSlot);
	    }   
	}

	for(int i = 0; i < f; i++) {
	    pos = graph.getFolderAt(i).getPos();
	    int hSlot = (pos.x + hGrid2 - hMin) / hGrid;
	    int vSlot = (pos.y + vGrid2 - vMin) / vGrid;
	    if(hSlot > -1 && hSlot < hSlots && vSlot > -1 && vSlot < vSlots) {
		if(slots.get(vSlot*hSlots + hSlot))
		    badPositionedIcons.addElement(graph.getFolderAt(i));
		else
		    slots.set(vSlot*hSlots + hSlot);
	    }   
	}

	int aNum = badPositionedIcons.size();
	// Null rather than an empty array when no cell is shared.
	if(aNum == 0)
	    return null;
	
	Object[] iconOwners = new Object[badPositionedIcons.size()];

	for(int i = 0; i < aNum; i++)
	    iconOwners[i] = badPositionedIcons.elementAt(i);

	return iconOwners;
    }
}
