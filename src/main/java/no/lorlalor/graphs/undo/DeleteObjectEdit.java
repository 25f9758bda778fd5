package no.lorlalor.graphs.undo;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import no.lorlalor.graphs.Deleteable;

/**
 * undoable edit for an object deletion in a graph object.
 */
public class DeleteObjectEdit extends AbstractUndoableEdit {

// Inner Classes ==============================================================

// Constants ==================================================================

// Attributes =================================================================
	
	private static final long serialVersionUID = -3639731426998474742L;
	
	/** the deleted object */
	private Deleteable deletedObject;
	
// Static Methods =============================================================

// Constructors ===============================================================
    
	/**
	 * Create a new DeleteObjectEdit
	 * @param deletedObject the deleted object
	 */
	public DeleteObjectEdit(Deleteable deletedObject) {
		this.deletedObject=deletedObject;
	}

// Properties =================================================================

// Accessing ==================================================================

// Public Methods =============================================================
    
	/* (non-Javadoc)
	 * @see javax.swing.undo.AbstractUndoableEdit#undo()
	 */
	@Override
	public void undo() throws CannotUndoException {
		// The base class check runs first so an edit that is not done fails before the object is
		// restored.
		super.undo();
		// Undoing a deletion needs the object to still be deleted; if it is already live the edit
		// refuses to restore it again.
		if (!deletedObject.isDeleted())
			throw new CannotUndoException();
		deletedObject.undeleteObject();
	}

	/* (non-Javadoc)
	 * @see javax.swing.undo.AbstractUndoableEdit#redo()
	 */
	@Override
	public void redo() throws CannotRedoException {
		// super.redo() rejects a redo unless this edit was undone first.
		super.redo();
		// Redo deletes again, so the object must be live; deleting an already deleted object would
		// leave the stack out of step.
		if (deletedObject.isDeleted())
			throw new CannotRedoException();
		deletedObject.deleteObject();		
	}

	/* (non-Javadoc)
	 * @see javax.swing.undo.AbstractUndoableEdit#getPresentationName()
	 */
	@Override
	public String getPresentationName() {
		// Worded in the plural because the deleted object may stand for several graph objects.
		return "delete graph object(s)";
	}
// Private Methods ============================================================

}
