package no.lorlalor.graphs.undo;

import java.awt.Point;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import no.lorlalor.graphs.IconOwner;

/**
 * undoable edit for a collection of icon owner moves in a graph object.
 */
public class MoveIconOwnersEdit extends AbstractUndoableEdit {

// Inner Classes ==============================================================

// Constants ==================================================================

// Attributes =================================================================
	
	private static final long serialVersionUID = 3789328107710492154L;
	
	/**
	 * Kept as Object[] and cast on use; every entry must be an IconOwner or undo and redo throw
	 * ClassCastException.
	 */
	private Object[] iconOwners;		//the moved iconOwners
	
	/**
	 * The three arrays are parallel: entry i of each position array belongs to owner i, so both
	 * need at least as many entries as iconOwners.
	 */
	private Point[] oldPos;				//the old positions
	private Point[] newPos;				//the new positions

	
// Static Methods =============================================================

// Constructors ===============================================================
    
	/**
	 * Create a new MoveIconOwnersEdit
	 * @param iconOwners the moved iconOwners
	 * @param oldPos the old positions
	 * @param newPos the new positions
	 */
	public MoveIconOwnersEdit(Object[] iconOwners,Point[] oldPos,Point[] newPos) {
		this.iconOwners=iconOwners;
		this.oldPos=oldPos;
		this.newPos=newPos;
	}

// Properties =================================================================

// Accessing ==================================================================

// Public Methods =============================================================
    
	/* (non-Javadoc)
	 * @see javax.swing.undo.AbstractUndoableEdit#undo()
	 */
	@Override
	public void undo() throws CannotUndoException {
		// The base class order check runs before any owner moves, so a rejected undo moves
		// nothing.
		super.undo();
		// Owners are restored one by one; an exception part way leaves the earlier owners moved
		// back and the rest not.
		for(int i=0; i<iconOwners.length; i++) {
			IconOwner f=(IconOwner)iconOwners[i];
			f.setPos(oldPos[i].x,oldPos[i].y);
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.undo.AbstractUndoableEdit#redo()
	 */
	@Override
	public void redo() throws CannotRedoException {
		// The base class order check runs before any owner moves back to its new position.
		super.redo();
		// Loops over the same indices as undo, using newPos in place of oldPos.
		for(int i=0; i<iconOwners.length; i++) {
			IconOwner f=(IconOwner)iconOwners[i];
			f.setPos(newPos[i].x,newPos[i].y);
		}		
	}

	/* (non-Javadoc)
	 * @see javax.swing.undo.AbstractUndoableEdit#getPresentationName()
	 */
	@Override
	public String getPresentationName() {
		// The same label as SetGraphEdit, since both are shown to the user as a move.
		return "move graph object(s)";
	}
	
// Private Methods ============================================================

}
