package no.lorlalor.graphs.undo;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.SubGraph;

/**
 * undoable edit for a set graph in a graph object.
 */
public class SetGraphEdit extends AbstractUndoableEdit {

// Inner Classes ==============================================================

// Constants ==================================================================

// Attributes =================================================================
	
	private static final long serialVersionUID = -824796881378262209L;
	
	/** the moved object */
	private SubGraph movedObject;
	
	/** the old graph */
	private GraphModel oldGraph;
	/** the new graph */
	private GraphModel newGraph;
	
// Static Methods =============================================================

// Constructors ===============================================================
    
	/**
	 * Create a new SetGraphEdit
	 * @param movedObject the moved object
	 * @param oldGraph the old graph
	 * @param newGraph the new graph
	 */
	public SetGraphEdit(SubGraph movedObject,GraphModel oldGraph,GraphModel newGraph) {
		// A null movedObject is accepted; undo and redo then only advance the edit state.
		this.movedObject=movedObject;
		this.oldGraph=oldGraph;
		this.newGraph=newGraph;
	}

// Properties =================================================================

// Accessing ==================================================================

// Public Methods =============================================================
    
	/* (non-Javadoc)
	 * @see javax.swing.undo.AbstractUndoableEdit#undo()
	 */
	@Override
	public void undo() throws CannotUndoException {
		// The base class moves the edit to the undone state before the graph is switched.
		super.undo();
		// With no object the edit still counts as undone, so the undo stack stays in step.
		if (movedObject!=null)
			movedObject.setGraph(oldGraph);
	}

	/* (non-Javadoc)
	 * @see javax.swing.undo.AbstractUndoableEdit#redo()
	 */
	@Override
	public void redo() throws CannotRedoException {
		// The base class moves the edit to the done state before the new graph is set.
		super.redo();
		// Null is skipped here as in undo, so the edit can still be redone with no effect.
		if (movedObject!=null)
			movedObject.setGraph(newGraph);	
	}

	/* (non-Javadoc)
	 * @see javax.swing.undo.AbstractUndoableEdit#getPresentationName()
	 */
	@Override
	public String getPresentationName() {
		// Shares the move label with MoveIconOwnersEdit, since moving into another graph reads to
		// the user as a move.
		return "move graph object(s)";
	}
	
// Private Methods ============================================================

}
