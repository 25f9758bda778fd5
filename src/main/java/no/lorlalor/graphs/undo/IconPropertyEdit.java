package no.lorlalor.graphs.undo;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import no.lorlalor.graphs.IconOwner;

/**
 * Undoable edit for an icon property change in a graph object.<br>
 */
public class IconPropertyEdit extends AbstractUndoableEdit {

// Inner Classes ==============================================================

// Constants ==================================================================

// Attributes =================================================================

	private static final long serialVersionUID=-2215148755065801586L;
	
	/**
	 * The owner holding the one property this edit changes.
	 */
	private IconOwner iconOwner;		//the icon owner
	
	/**
	 * Only this key is touched; other properties of the owner keep whatever values they have.
	 */
	private String key;					//the property key

	private String oldProperty;			//the old property
	private String newProperty;			//the new property
	
// Static Methods =============================================================

// Constructors ===============================================================

	/**
	 * Create a new IconPropertyEdit
	 * @param iconOwner the icon owner
	 * @param key the property key
	 * @param oldProperty the old property
	 * @param newProperty the new property
	 */
	public IconPropertyEdit(IconOwner iconOwner,String key,
				String oldProperty,String newProperty) {
		
		this.iconOwner=iconOwner;
		this.key=key;
		this.oldProperty=oldProperty;
		this.newProperty=newProperty;
	}

// Properties =================================================================

// Accessing ==================================================================

// Public Methods =============================================================
	
	/**
	 * undo the edit
	 */
	public void undo() throws CannotUndoException {
		// The base class enforces the done or undone order before the old value for the key is
		// written.
		super.undo();
		iconOwner.setProperty(key,oldProperty);
	}
	
	/**
	 * redo the edit
	 */
	public void redo() throws CannotRedoException {
		// Redo writes the new value for the same key once the base class confirms the edit was
		// undone.
		super.redo();
		iconOwner.setProperty(key,newProperty);		
	}	

	/**
	 * get the presentation name for this edit
	 * @return the presentation name
	 */
	public String getPresentationName() {
		// The key is put in the label; a null key would read as "change null property".
		return "change "+key+" property";
	}

// Private Methods ============================================================

}
