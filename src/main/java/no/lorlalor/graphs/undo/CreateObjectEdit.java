package no.lorlalor.graphs.undo;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import no.lorlalor.graphs.Deleteable;

/**
 * undoable edit for an object creation in a graph object.
 */
public class CreateObjectEdit extends AbstractUndoableEdit {

// Inner Classes ==============================================================

// Constants ==================================================================

// Attributes =================================================================

	private static final long serialVersionUID = -6910480548430029104L;
	
	/** the created object */
	private Deleteable createdObject;
	
// Static Methods =============================================================

// Constructors ===============================================================
    
	/**
	 * Create a new CreateObjectEdit
	 * @param createdObject the created object
	 */
	public CreateObjectEdit(Deleteable createdObject) {
		this.createdObject=createdObject;
	}
	
// Properties =================================================================

// Accessing ==================================================================

// Public Methods =============================================================
	
	/* (non-Javadoc)
	 * @see javax.swing.undo.AbstractUndoableEdit#undo()
	 */
	@Override
	public void undo() throws CannotUndoException {
		// super.undo() runs first so the base class rejects an undo when this edit is not in its
		// done state, before the object is touched.
		super.undo();
		// The object must still be live; if something else already deleted it, undoing the
		// creation would delete it twice, so the edit refuses.
		if (createdObject.isDeleted())
			throw new CannotUndoException();
		createdObject.deleteObject();
	}

	/* (non-Javadoc)
	 * @see javax.swing.undo.AbstractUndoableEdit#redo()
	 */
	@Override
	public void redo() throws CannotRedoException {
		// super.redo() checks the edit was undone before anything here runs.
		super.redo();
		// Redo is only valid while the object stays deleted from the undo; a live object means the
		// state no longer matches this edit.
		if (!createdObject.isDeleted())
			throw new CannotRedoException();
		createdObject.undeleteObject();	
	}

	/* (non-Javadoc)
	 * @see javax.swing.undo.AbstractUndoableEdit#getPresentationName()
	 */
	@Override
	public String getPresentationName() {
		// Worded in the plural because the created object may stand for several graph objects.
		return "create graph object(s)";
	}
	
// Private Methods ============================================================

}
