package no.lorlalor.graphs.undo;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import no.lorlalor.graphs.IconOwner;

/**
 * Undoable edit for an icon name change in a graph object.<br>
 */
public class IconNameEdit extends AbstractUndoableEdit {

// Inner Classes ==============================================================

// Constants ==================================================================

// Attributes =================================================================

	private static final long serialVersionUID=1763316957594022481L;
	
	/**
	 * The owner whose name is swapped between the two stored values.
	 */
	private IconOwner iconOwner;		//the icon owner
	
	/**
	 * Both names are kept so undo and redo can each be repeated without reading the owner's
	 * current name.
	 */
	private String oldName;				//the old name
	private String newName;				//the new name
	
// Static Methods =============================================================

// Constructors ===============================================================

	/**
	 * Create a new IconNameEdit
	 * @param iconOwner the icon owner
	 * @param oldName the old name
	 * @param newName the new name
	 */
	public IconNameEdit(IconOwner iconOwner,String oldName,String newName) {
		this.iconOwner=iconOwner;
		this.oldName=oldName;
		this.newName=newName;
	}

// Properties =================================================================

// Accessing ==================================================================

// Public Methods =============================================================
	
	/**
	 * undo the edit
	 */
	public void undo() throws CannotUndoException {
		// The base class rejects an undo that is out of order; only after that is the old name
		// written back.
		super.undo();
		iconOwner.setName(oldName);
	}
	
	/**
	 * redo the edit
	 */
	public void redo() throws CannotRedoException {
		// The base class rejects a redo unless the edit was undone, so the new name is only
		// reapplied in sequence.
		super.redo();

		iconOwner.setName(newName);		
	}	

	/**
	 * get the presentation name for this edit
	 * @return the presentation name
	 */
	public String getPresentationName() {
		// This label is used by the undo manager for menu text such as undo or redo entries.
		return "change icon name";
	}

// Private Methods ============================================================

}
