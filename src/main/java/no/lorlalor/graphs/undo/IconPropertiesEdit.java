package no.lorlalor.graphs.undo;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import no.lorlalor.collections.Settings;
import no.lorlalor.graphs.IconOwner;

/**
 * Undoable edit for an icon properties change in a graph object.<br>
 */
public class IconPropertiesEdit extends AbstractUndoableEdit {

// Inner Classes ==============================================================

// Constants ==================================================================

// Attributes =================================================================

	private static final long serialVersionUID=-3957178708672460220L;
	
	/**
	 * The owner whose whole settings object is replaced on undo and redo.
	 */
	private IconOwner iconOwner;		//the icon owner
	
	/**
	 * Both settings objects are held as given and applied whole, so a change made to either one
	 * afterwards alters what undo or redo applies.
	 */
	private Settings oldSettings;		//the old properties
	private Settings newSettings;		//the new properties
	
// Static Methods =============================================================

// Constructors ===============================================================

	/**
	 * Create a new IconPropertiesEdit
	 * @param iconOwner the icon owner
	 * @param oldSettings the old settings
	 * @param newSettings the new settings
	 */
	public IconPropertiesEdit(IconOwner iconOwner,Settings oldSettings,Settings newSettings) {
		this.iconOwner=iconOwner;
		this.oldSettings=oldSettings;
		this.newSettings=newSettings;
	}

// Properties =================================================================

// Accessing ==================================================================

// Public Methods =============================================================
	
	/**
	 * undo the edit
	 */
	public void undo() throws CannotUndoException {
		// The order check in super.undo() runs before the old settings are restored.
		super.undo();
		iconOwner.setProperties(oldSettings);
	}
	
	/**
	 * redo the edit
	 */
	public void redo() throws CannotRedoException {
		// The redo order check runs before the new settings are applied again.
		super.redo();
		iconOwner.setProperties(newSettings);		
	}	

	/**
	 * get the presentation name for this edit
	 * @return the presentation name
	 */
	public String getPresentationName() {
		// Fixed label, unlike the single property edit, which names its key.
		return "change icon properties";
	}
	
// Private Methods ============================================================

}
