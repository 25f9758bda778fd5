package com.zalrelio.objects;

import java.util.Properties;
import java.util.Vector;

/**
 * Holds ModelKeyItems in insertion order, each item's index defining its button command as cmdBase
 * + index, so removing or reordering items would shift every command after it.
 */
public class ModelKeyItemSet {

	/** The default Button Command Base. */
	public static final int DEFAULT_CMD_BASE = 10000;
	
	/**
	 * Raw Vector of ModelKeyItem; every accessor casts on read, so adding any other type would
	 * fail only when that element is read.
	 */
	private Vector items;
	/**
	 * First button command of this set; with the default of 10000, item 0 maps to 10000 and item 3
	 * to 10003.
	 */
	private int cmdBase;
	
	/** Creates a new ModelKeyItemSet. */
	public ModelKeyItemSet() {
		// Default Vector capacity with the default command base.
		items = new Vector();
		cmdBase = DEFAULT_CMD_BASE;
	}	
	
	/**
	 * Creates a new ModelKeyItemSet with the specified capacity, using the
	 * default Button Command Base.
	 * 
	 * @param capacity the capacity of the new ModelKeyItemSet.
	 */
	public ModelKeyItemSet(int capacity) {
		// A negative capacity makes the Vector constructor throw IllegalArgumentException.
		items = new Vector(capacity);
		cmdBase = DEFAULT_CMD_BASE;
	}

	/**
	 * Creates a new ModelKeyItemSet with the specified capacity, using the
	 * specified Button Command Base.
	 * 
	 * @param capacity the capacity of the new ModelKeyItemSet.
	 * @param cmdBase the Button Command Base for the new ModelKeyItemSet.
	 */
	public ModelKeyItemSet(int capacity, int cmdBase) {
		items = new Vector(capacity);
		// No check is made that this range stays clear of other sets' commands; two sets with
		// overlapping ranges would both claim the same commands in containsCmd.
		this.cmdBase = cmdBase;
	}
		
	/**
	 * Adds a new ModelKeyItem to this ModelKeyItemSet.
	 * 
	 * @param modelID the ModelID of the new ModelKeyItem.
	 * @param modelName the Model name of the new ModelKeyItem.
	 * @param iconKey the IconKey of the new ModelKeyItem.
	 * @param iconName the IconKey name of the new ModelKeyItem.
	 * @param buttonKey the ButtonKey of the new ModelKeyItem.
	 * @param buttonTip the ButtonKey tip of the new ModelKeyItem.
	 */
	public void addItem(String modelID, String modelName, 
						String iconKey, String iconName,
						String buttonKey, String buttonTip) {
		// Builds the item and appends it, so its button command becomes cmdBase plus the previous
		// itemCount().
		addItem(new ModelKeyItem(modelID, modelName, iconKey, iconName, 
								 buttonKey, buttonTip));
	}

	/**
	 * Adds the specified ModelKeyItem to this ModelKeyItemSet.
	 * 
	 * @param item the ModelKeyItem to add.
	 */
	public void addItem(ModelKeyItem item) {
		// Duplicates and nulls are not rejected; a null element only fails later when an accessor
		// casts and dereferences it.
		items.addElement(item);		
	}
	
	/**
	 * Returns true if this ModelKeyItemSet contains no items, otherwise false.
	 * 
	 * @return true if this ModelKeyItemSet contains no items, otherwise false.
	 */
	public boolean isEmpty() {
		return items.isEmpty();
	}
	
	/**
	 * Returns the number of items in this ModelKeyItemSet,
	 * 
	 * @return the number of items in this ModelKeyItemSet.
	 */
	public int itemCount() {
		return items.size();
	}
	
	/**
	 * Returns the number of existing Models in this ModelKeyItemSet.
	 * 
	 * @return the number of existing Models in this ModelKeyItemSet.
	 */
	public int existingCount() {
		// Walks every item on each call, so callers pay a full pass each time they ask.
		int count = 0;
		int n = itemCount();
		for (int i = 0; i < n; i++) {
			if (modelExistsAt(i)) {
				count++;
			}
		}	
		return count;		
	}
	
	/**
	 * Returns the ModelKeyItem at the specified index in this ModelKeyItemSet.
	 * 
	 * @param index the index in the ModelKeyItemSet from which to 
	 * 		get the ModelKeyItem.
	 * @return the ModelKeyItem at the specified index in this ModelKeyItemSet.
	 */
	public ModelKeyItem getItemAt(int index) {
		// Throws ArrayIndexOutOfBoundsException for index < 0 or index >= itemCount(), as do all
		// the index-based accessors below.
		return (ModelKeyItem) items.elementAt(index);
	}
	
	/**
	 * Returns the ModelID for the item at the specified index in this 
	 * ModelKeyItemSet.
	 * 
	 * @param index the index of the item from which to get the ModelID.
	 * @return the ModelID for the item at the specified index.
	 */
	public String getModelIDAt(int index) {
        // Original ModelID; getNewModelIDAt returns the separately held new ID, and the two are
        // not kept equal here.
        return ((ModelKeyItem)items.elementAt(index)).getModelID();
    }
	
	/**
	 * Returns the new ModelID for the item at the specified index in this
	 * ModelKeyItemSet
	 * 
	 * @param index the index of the item from which to get the new ModelID.
	 * @return the new ModelID for the item at the specified index.
	 */
	public String getNewModelIDAt(int index) {
	    // The new-value accessors feed the Properties builders at the end of this class.
	    return ((ModelKeyItem)items.elementAt(index)).getNewModelID();
	}
	
	/**
	 * Returns the ModelName for the item at the specified index in this 
	 * ModelKeyItemSet.
	 * 
	 * @param index the index of the item from which to get the ModelName.
	 * @return the ModelName for the item at the specified index.
	 */
	public String getModelNameAt(int index) {
        return ((ModelKeyItem)items.elementAt(index)).getModelName();
    }
	
	/**
	 * Returns the new ModelName for the item at the specified index in this
	 * ModelKeyItemSet
	 * 
	 * @param index the index of the item from which to get the new ModelName.
	 * @return the new ModelName for the item at the specified index.
	 */
	public String getNewModelNameAt(int index) {
	    return ((ModelKeyItem)items.elementAt(index)).getNewModelName();
	}
	
	/**
	 * Returns the IconKey for the item at the specified index in this 
	 * ModelKeyItemSet.
	 * 
	 * @param index the index of the item from which to get the IconKey.
	 * @return the IconKey for the item at the specified index.
	 */
	public String getIconKeyAt(int index) {
        return ((ModelKeyItem)items.elementAt(index)).getIconKey();
    }
	
	/**
	 * Returns the new IconKey for the item at the specified index in this
	 * ModelKeyItemSet
	 * 
	 * @param index the index of the item from which to get the new IconKey.
	 * @return the new IconKey for the item at the specified index.
	 */
	public String getNewIconKeyAt(int index) {
	    return ((ModelKeyItem)items.elementAt(index)).getNewIconKey();
	}
	
	/**
	 * Returns the IconKey name for the item at the specified index in this 
	 * ModelKeyItemSet.
	 * 
	 * @param index the index of the item from which to get the IconKey name.
	 * @return the IconKey name for the item at the specified index.
	 */
	public String getIconNameAt(int index) {
        return ((ModelKeyItem)items.elementAt(index)).getIconName();
    }
	
	/**
	 * Returns the new IconKey name for the item at the specified index in 
	 * this ModelKeyItemSet
	 * 
	 * @param index the index of the item from which to get the 
	 * 		new IconKey name.
	 * @return the new IconKey name for the item at the specified index.
	 */
	public String getNewIconNameAt(int index) {
	    return ((ModelKeyItem)items.elementAt(index)).getNewIconName();
	}
	
	/**
	 * Returns the ButtonKey for the item at the specified index in this 
	 * ModelKeyItemSet.
	 * 
	 * @param index the index of the item from which to get the ButtonKey.
	 * @return the ButtonKey for the item at the specified index.
	 */
	public String getButtonKeyAt(int index) {
        return ((ModelKeyItem)items.elementAt(index)).getButtonKey();
    }
	
	/**
	 * Returns the new ButtonKey for the item at the specified index in this
	 * ModelKeyItemSet
	 * 
	 * @param index the index of the item from which to get the new ButtonKey.
	 * @return the new ButtonKey for the item at the specified index.
	 */
	public String getNewButtonKeyAt(int index) {
	    return ((ModelKeyItem)items.elementAt(index)).getNewButtonKey();
	}
	
	/**
	 * Returns the ButtonKey tip for the item at the specified index in this 
	 * ModelKeyItemSet.
	 * 
	 * @param index the index of the item from which to get the ButtonKey tip.
	 * @return the ButtonKey tip for the item at the specified index.
	 */
	public String getButtonTipAt(int index) {
        return ((ModelKeyItem)items.elementAt(index)).getButtonTip();
    }
	
	/**
	 * Returns the new ButtonKey tip for the item at the specified index in 
	 * this ModelKeyItemSet
	 * 
	 * @param index the index of the item from which to get the new ButtonKey tip.
	 * @return the new ButtonKey tip for the item at the specified index.
	 */
	public String getNewButtonTipAt(int index) {
	    return ((ModelKeyItem)items.elementAt(index)).getNewButtonTip();
	}
	
	/**
	 * Returns the existence flag for the Model at the specified index in this 
	 * ModelKeyItemSet.
	 * 
	 * @param index the index of the Model from which to get the existence flag.
	 * @return the existence flag for the Model at the specified index.
	 */
	public boolean modelExistsAt(int index) {
        // Per-item existence flag; it decides membership in all the getExisting* arrays and in
        // existingCount.
        return ((ModelKeyItem)items.elementAt(index)).modelExists();
    }
	
	/**
	 * Sets the existence flag of the Model at the specified index in this 
	 * ModelKeyItemSet to the specified existence flag.
	 * 
	 * @param modelFlag the new existence flag of the Model.
	 * @param index the index of the Model for which to set the existence flag.
	 */
	public void setModelExistsAt(boolean modelFlag, int index) {
        ((ModelKeyItem)items.elementAt(index)).setModelExists(modelFlag);
    }
	
	/**
	 * Returns the Button Command Base of this ModelKeyItemSet.
	 * 
	 * @return the Button Command Base of this ModelKeyItemSet.
	 */
	public int getCmdBase() {
		// Unchanging after construction; it is the offset used by every ByButtonCmd lookup.
		return cmdBase;
	}
	
	/**
	 * Returns true if this ModelKeyItemSet contains a ModelKeyItem with the 
	 * specified Button Command, otherwise false.
	 * 
	 * @param cmd the Button Command to check for.
	 * @return true if this ModelKeyItemSet contains a ModelKeyItem with the
	 * 		specified Button Command, otherwise false.
	 */
	public boolean containsCmd(int cmd) {
		// Half-open range [cmdBase, cmdBase + size): with base 10000 and 3 items, 10000 to 10002
		// match and 10003 does not; an empty set matches nothing. The sum can overflow for a base
		// near Integer.MAX_VALUE.
		if (cmdBase <= cmd && cmd < (cmdBase + items.size()))
			return true;
		else
			return false;
	}
	
	/**
	 * Returns the Button Command for the item at the specified index in this 
	 * ModelKeyItemSet.
	 * 
	 * @param index the index of the item from which to get the Button Command.
	 * @return the Button Command for the item at the specified index.
	 */
	public int getButtonCmdAt(int index) {
		// Inverse of the buttonCmd - cmdBase subtraction used by the ByButtonCmd methods; the
		// index is not checked here, so a command is returned even for an index past the end.
		return index + cmdBase;
	}
	
	/**
	 * Returns the ModelID of the item with the specified Button Command in this 
	 * ModelKeyItemSet. 
	 * 
	 * @param buttonCmd the Button Command of the item from which
	 * 		to get the ModelID.
	 * @return the ModelID of the item with the specified Button Command.
	 */
	public String getModelIDByButtonCmd(int buttonCmd) {
        // Command 10002 with base 10000 reads index 2; commands outside containsCmd throw
        // ArrayIndexOutOfBoundsException, so callers should check containsCmd first.
        return getModelIDAt(buttonCmd - cmdBase);
    }
	
	/**
	 * Returns the Model name of the item with the specified Button Command in 
	 * this ModelKeyItemSet. 
	 * 
	 * @param buttonCmd the Button Command of the item from which
	 * 		to get the Model name.
	 * @return the Model name of the item with the specified Button Command.
	 */
	public String getModelNameByButtonCmd(int buttonCmd) {
        return getModelNameAt(buttonCmd - cmdBase);
    }
	
	/**
	 * Returns the IconKey of the item with the specified Button Command in this 
	 * ModelKeyItemSet. 
	 * 
	 * @param buttonCmd the Button Command of the item from which
	 * 		to get the IconKey.
	 * @return the IconKey of the item with the specified Button Command.
	 */
	public String getIconKeyByButtonCmd(int buttonCmd) {
        return getIconKeyAt(buttonCmd - cmdBase);
    }
	
	/**
	 * Returns the IconKey name of the item with the specified Button Command 
	 * in this ModelKeyItemSet. 
	 * 
	 * @param buttonCmd the Button Command of the item from which
	 * 		to get the IconKey name.
	 * @return the IconKey name of the item with the specified Button Command.
	 */
	public String getIconNameByButtonCmd(int buttonCmd) {
        return getIconNameAt(buttonCmd - cmdBase);
    }
	
	/**
	 * Returns the ButtonKey of the item with the specified Button Command in 
	 * this ModelKeyItemSet. 
	 * 
	 * @param buttonCmd the Button Command of the item from which
	 * 		to get the ButtonKey.
	 * @return the ButtonKey of the item with the specified Button Command.
	 */
	public String getButtonKeyByButtonCmd(int buttonCmd) {
        return getButtonKeyAt(buttonCmd - cmdBase);
    }
	
	/**
	 * Returns the ButtonKey tip of the item with the specified Button Command 
	 * in this ModelKeyItemSet. 
	 * 
	 * @param buttonCmd the Button Command of the item from which
	 * 		to get the ButtonKey tip.
	 * @return the ButtonKey tip of the item with the specified Button Command.
	 */
	public String getButtonTipByButtonCmd(int buttonCmd) {
        return getButtonTipAt(buttonCmd - cmdBase);
    }
	
	/**
	 * Returns the existence flag of the Model with the specified Button Command 
	 * in this ModelKeyItemSet.
	 * 
	 * @param buttonCmd the Button Command of the item from which
	 * 		to get the existence flag.
	 * @return the existence flag of the Model with the specified Button Command.
	 */
	public boolean modelExistsByButtonCmd(int buttonCmd) {
        return modelExistsAt(buttonCmd - cmdBase);
    }
	

	/** 
	 * Returns an Array containing the ModelIDs for this ModelKeyItemSet.
	 * 
	 * @return an Array containing the ModelIDs of this ModelKeyItemSet.
	 * @see ModelKeyItemSet#getNewModelIDs()
	 * @see ModelKeyItemSet#getExistingModelIDs()
	 * @see ModelKeyItemSet#getModelIDAt(int)
	 * @see ModelKeyItemSet#getNewModelIDAt(int)
	 * @see ModelKeyItemSet#getModelIDByButtonCmd(int)
	 */
	public String[] getModelIDs() {
		// Result has one slot per item in set order, so slot i corresponds to button command
		// cmdBase + i.
		int n = itemCount();
		String[] modelIDs = new String[n];
		for (int i = 0; i < n; i++) {
			modelIDs[i] = getModelIDAt(i);
		}
		return modelIDs;
	}
	
	/** 
	 * Returns an Array containing the ModelIDs for the existing Models in this 
	 * ModelKeyItemSet.
	 * 
	 * @return an Array containing the ModelIDs of the existing Models in this 
	 * 		ModelKeyItemSet.
	 * @see ModelKeyItemSet#getModelIDs()
	 * @see ModelKeyItemSet#getNewModelIDs()
	 * @see ModelKeyItemSet#getModelIDAt(int)
	 * @see ModelKeyItemSet#getNewModelIDAt(int)
	 * @see ModelKeyItemSet#getModelIDByButtonCmd(int)
	 */
	public String[] getExistingModelIDs() {
		// j is the next free slot in the compacted result; items whose model does not exist are
		// skipped, so slots no longer line up with button commands.
		int j = 0;
		// The array is sized by a prior counting pass; the j < m guard keeps a flag that changes
		// between the two passes from writing past the end.
		int m = existingCount();
		int n = itemCount();
		// If a flag is cleared between the count and the fill, trailing slots stay null.
		String[] modelIDs = new String[m];
		for (int i = 0; i < n; i++) {
			if (modelExistsAt(i) && j < m) {
				modelIDs[j] = getModelIDAt(i);
				j++;
			}
		}
		return modelIDs;
	}
	
	/** 
	 * Returns an Array containing the new ModelIDs for this ModelKeyItemSet.
	 * 
	 * @return an Array containing the new ModelIDs of this ModelKeyItemSet.
	 * @see ModelKeyItemSet#getModelIDs()
	 * @see ModelKeyItemSet#getExistingModelIDs()
	 * @see ModelKeyItemSet#getNewModelIDAt(int)
	 */	
	public String[] getNewModelIDs() {
		// One slot per item, taken from the new IDs rather than the original ones.
		int n = itemCount();
		String[] modelIDs = new String[n];
		for (int i = 0; i < n; i++) {
			modelIDs[i] = getNewModelIDAt(i);
		}
		return modelIDs;
	}
	
	/** 
	 * Returns an Array containing the Model names for this ModelKeyItemSet.
	 * 
	 * @return an Array containing the Model names of this ModelKeyItemSet.
	 * @see ModelKeyItemSet#getNewModelNames()
	 * @see ModelKeyItemSet#getExistingModelNames()
	 * @see ModelKeyItemSet#getModelNameAt(int)
	 * @see ModelKeyItemSet#getNewModelNameAt(int)
	 * @see ModelKeyItemSet#getModelNameByButtonCmd(int)
	 */
	public String[] getModelNames() {
		int n = itemCount();
		String[] modelNames = new String[n];
		for (int i = 0; i < n; i++) {
			modelNames[i] = getModelNameAt(i);
		}
		return modelNames;
	}
	
	/** 
	 * Returns an Array containing the Model names for the existing Models in 
	 * this ModelKeyItemSet.
	 * 
	 * @return an Array containing the Model names for the existing Models in this 
	 * 		ModelKeyItemSet.
	 * @see ModelKeyItemSet#getModelNames()
	 * @see ModelKeyItemSet#getNewModelNames()
	 * @see ModelKeyItemSet#getModelNameAt(int)
	 * @see ModelKeyItemSet#getNewModelNameAt(int)
	 * @see ModelKeyItemSet#getModelNameByButtonCmd(int)
	 */
	public String[] getExistingModelNames() {
		int j = 0;
		// Same count-then-fill scheme as getExistingModelIDs; slots are not aligned with button
		// commands.
		int m = existingCount();
		int n = itemCount();
		String[] modelNames = new String[m];
		for (int i = 0; i < n; i++) {
			if (modelExistsAt(i) && j < m) {
				modelNames[j] = getModelNameAt(i);
				j++;
			}
		}
		return modelNames;
	}
	
	/** 
	 * Returns an Array containing the new Model names for this ModelKeyItemSet.
	 * 
	 * @return an Array containing the new Model names of this ModelKeyItemSet.
	 * @see ModelKeyItemSet#getModelNames()
	 * @see ModelKeyItemSet#getExistingModelNames()
	 * @see ModelKeyItemSet#getNewModelNameAt(int)
	 */	
	public String[] getNewModelNames() {
		int n = itemCount();
		String[] modelNames = new String[n];
		for (int i = 0; i < n; i++) {
			modelNames[i] = getNewModelNameAt(i);
		}
		return modelNames;
	}
	
	/** 
	 * Returns an Array containing the IconKeys for this ModelKeyItemSet.
	 * 
	 * @return an Array containing the IconKeys of this ModelKeyItemSet.
	 * @see ModelKeyItemSet#getNewIconKeys()
	 * @see ModelKeyItemSet#getExistingIconKeys()
	 * @see ModelKeyItemSet#getIconKeyAt(int)
	 * @see ModelKeyItemSet#getNewIconKeyAt(int)
	 * @see ModelKeyItemSet#getIconKeyByButtonCmd(int)
	 */
	public String[] getIconKeys() {
		int n = itemCount();
		String[] iconKeys = new String[n];
		for (int i = 0; i < n; i++) {
			iconKeys[i] = getIconKeyAt(i);
		}
		return iconKeys;
	}
	
	/** 
	 * Returns an Array containing the IconKeys for the existing Models in this 
	 * ModelKeyItemSet.
	 * 
	 * @return an Array containing the IconKeys for the existing Models in this 
	 * 		ModelKeyItemSet.
	 * @see ModelKeyItemSet#getIconKeys()
	 * @see ModelKeyItemSet#getNewIconKeys()
	 * @see ModelKeyItemSet#getIconKeyAt(int)
	 * @see ModelKeyItemSet#getNewIconKeyAt(int)
	 * @see ModelKeyItemSet#getIconKeyByButtonCmd(int)
	 */
	public String[] getExistingIconKeys() {
		int j = 0;
		// Same count-then-fill scheme; trailing entries can be null if flags change mid-call.
		int m = existingCount();
		int n = itemCount();
		String[] iconKeys = new String[m];
		for (int i = 0; i < n; i++) {
			if (modelExistsAt(i) && j < m) {
				iconKeys[j] = getIconKeyAt(i);
				j++;
			}
		}
		return iconKeys;
	}
	
	/** 
	 * Returns an Array containing the new IconKeys for this ModelKeyItemSet.
	 * 
	 * @return an Array containing the new IconKeys of this ModelKeyItemSet.
	 * @see ModelKeyItemSet#getIconKeys()
	 * @see ModelKeyItemSet#getExistingIconKeys()
	 * @see ModelKeyItemSet#getNewIconKeyAt(int)
	 */	
	public String[] getNewIconKeys() {
		int n = itemCount();
		String[] iconKeys = new String[n];
		for (int i = 0; i < n; i++) {
			iconKeys[i] = getNewIconKeyAt(i);
		}
		return iconKeys;	
	}
	
	/** 
	 * Returns an Array containing the IconKey names for this ModelKeyItemSet.
	 * 
	 * @return an Array containing the IconKey names of this ModelKeyItemSet.
	 * @see ModelKeyItemSet#getNewIconNames()
	 * @see ModelKeyItemSet#getExistingIconNames()
	 * @see ModelKeyItemSet#getIconNameAt(int)
	 * @see ModelKeyItemSet#getNewIconNameAt(int)
	 * @see ModelKeyItemSet#getIconNameByButtonCmd(int)
	 */
	public String[] getIconNames() {
		int n = itemCount();
		String[] iconNames = new String[n];
		for (int i = 0; i < n; i++) {
			iconNames[i] = getIconNameAt(i);
		}
		return iconNames;
	}
	
	/** 
	 * Returns an Array containing the IconKey names for the existing Models in 
	 * this ModelKeyItemSet.
	 * 
	 * @return an Array containing the IconKey names for the existing Models in 
	 * 		this ModelKeyItemSet.
	 * @see ModelKeyItemSet#getIconNames()
	 * @see ModelKeyItemSet#getNewIconNames()
	 * @see ModelKeyItemSet#getIconNameAt(int)
	 * @see ModelKeyItemSet#getNewIconNameAt(int)
	 * @see ModelKeyItemSet#getIconNameByButtonCmd(int)
	 */
	public String[] getExistingIconNames() {
		int j = 0;
		// Same count-then-fill scheme as the other getExisting* methods.
		int m = existingCount();
		int n = itemCount();
		String[] iconNames = new String[m];
		for (int i = 0; i < n; i++) {
			if (modelExistsAt(i) && j < m) {
				iconNames[j] = getIconNameAt(i);
				j++;
			}
		}
		return iconNames;
	}
	
	/** 
	 * Returns an Array containing the new IconKey names for this 
	 * ModelKeyItemSet.
	 * 
	 * @return an Array containing the new IconKey names of this 
	 * 		ModelKeyItemSet.
	 * @see ModelKeyItemSet#getIconNames()
	 * @see ModelKeyItemSet#getExistingIconNames()
	 * @see ModelKeyItemSet#getNewIconNameAt(int)
	 */	
	public String[] getNewIconNames() {
		int n = itemCount();
		String[] iconNames = new String[n];
		for (int i = 0; i < n; i++) {
			iconNames[i] = getNewIconNameAt(i);
		}
		return iconNames;	
	}
	
	/** 
	 * Returns an Array containing the ButtonKeys for this ModelKeyItemSet.
	 * 
	 * @return an Array containing the ButtonKeys of this ModelKeyItemSet.
	 * @see ModelKeyItemSet#getNewButtonKeys()
	 * @see ModelKeyItemSet#getExistingButtonKeys()
	 * @see ModelKeyItemSet#getButtonKeyAt(int)
	 * @see ModelKeyItemSet#getNewButtonKeyAt(int)
	 * @see ModelKeyItemSet#getButtonKeyByButtonCmd(int)
	 */
	public String[] getButtonKeys() {
		int n = itemCount();
		String[] buttonKeys = new String[n];
		for (int i = 0; i < n; i++) {
			buttonKeys[i] = getButtonKeyAt(i);
		}
		return buttonKeys;
	}
	
	/** 
	 * Returns an Array containing the ButtonKeys for the existing Models in 
	 * this ModelKeyItemSet.
	 * 
	 * @return an Array containing the ButtonKeys for the existing Models in 
	 * 		this ModelKeyItemSet.
	 * @see ModelKeyItemSet#getButtonKeys()
	 * @see ModelKeyItemSet#getNewButtonKeys()
	 * @see ModelKeyItemSet#getButtonKeyAt(int)
	 * @see ModelKeyItemSet#getNewButtonKeyAt(int)
	 * @see ModelKeyItemSet#getButtonKeyByButtonCmd(int)
	 */
	public String[] getExistingButtonKeys() {
		int j = 0;
		// Same count-then-fill scheme as the other getExisting* methods.
		int m = existingCount();
		int n = itemCount();
		String[] buttonKeys = new String[m];
		for (int i = 0; i < n; i++) {
			if (modelExistsAt(i) && j < m) {
				buttonKeys[j] = getButtonKeyAt(i);
				j++;
			}
		}
		return buttonKeys;
	}
	
	/** 
	 * Returns an Array containing the new ButtonKeys for this 
	 * ModelKeyItemSet.
	 * 
	 * @return an Array containing the new ButtonKeys of this 
	 * 		ModelKeyItemSet.
	 * @see ModelKeyItemSet#getButtonKeys()
	 * @see ModelKeyItemSet#getExistingButtonKeys()
	 * @see ModelKeyItemSet#getNewButtonKeyAt(int)
	 */	
	public String[] getNewButtonKeys() {
		int n = itemCount();
		String[] buttonKeys = new String[n];
		for (int i = 0; i < n; i++) {
			buttonKeys[i] = getNewButtonKeyAt(i);
		}
		return buttonKeys;	
	}
	
	
	/** 
	 * Returns an Array containing the ButtonKey tips for this 
	 * ModelKeyItemSet.
	 * 
	 * @return an Array containing the ButtonKey tips of this 
	 * 		ModelKeyItemSet.
	 * @see ModelKeyItemSet#getNewButtonTips()
	 * @see ModelKeyItemSet#getExistingButtonTips()
	 * @see ModelKeyItemSet#getButtonTipAt(int)
	 * @see ModelKeyItemSet#getNewButtonTipAt(int)
	 * @see ModelKeyItemSet#getButtonTipByButtonCmd(int)
	 */
	public String[] getButtonTips() {
		int n = itemCount();
		String[] buttonTips = new String[n];
		for (int i = 0; i < n; i++) {
			buttonTips[i] = getButtonTipAt(i);
		}
		return buttonTips;
	}
	
	/** 
	 * Returns an Array containing the ButtonKey tips for the existing Models in 
	 * this ModelKeyItemSet.
	 * 
	 * @return an Array containing the ButtonKey tips for the existing Models in 
	 * 		this ModelKeyItemSet.
	 * @see ModelKeyItemSet#getButtonTips()
	 * @see ModelKeyItemSet#getNewButtonTips()
	 * @see ModelKeyItemSet#getButtonTipAt(int)
	 * @see ModelKeyItemSet#getNewButtonTipAt(int)
	 * @see ModelKeyItemSet#getButtonTipByButtonCmd(int)
	 */
	public String[] getExistingButtonTips() {
		int j = 0;
		// Same count-then-fill scheme as the other getExisting* methods.
		int m = existingCount();
		int n = itemCount();
		String[] buttonTips = new String[m];
		for (int i = 0; i < n; i++) {
			if (modelExistsAt(i) && j < m) {
				buttonTips[j] = getButtonTipAt(i);
				j++;
			}
		}
		return buttonTips;
	}
	
	/** 
	 * Returns an Array containing the new ButtonKey tips for this 
	 * ModelKeyItemSet.
	 * 
	 * @return an Array containing the new ButtonKey tips of this 
	 * 		ModelKeyItemSet.
	 * @see ModelKeyItemSet#getButtonTips()
	 * @see ModelKeyItemSet#getExistingButtonTips()
	 * @see ModelKeyItemSet#getNewButtonTipAt(int)
	 */	
	public String[] getNewButtonTips() {
		int n = itemCount();
		String[] buttonTips = new String[n];
		for (int i = 0; i < n; i++) {
			buttonTips[i] = getNewButtonTipAt(i);
		}
		return buttonTips;	
	}
	
	/** 
	 * Returns a Properties object containing the new Model names by the new 
	 * ModelIDs for this ModelKeyItemSet.
	 * 
	 * @return a Properties object containing the new Model names by the new ModelIDs
	 * 		of this ModelKeyItemSet.
	 * @see ModelKeyItemSet#getIconKeysByModelIDs()
	 * @see ModelKeyItemSet#getIconNamesByModelIDs()
	 * @see ModelKeyItemSet#getButtonKeysByModelIDs()
	 * @see ModelKeyItemSet#getButtonTipsByModelIDs()
	 */	
	public Properties getModelNamesByModelIDs() {
		// Keys are the new ModelIDs; when two items share a new ID, the later item overwrites the
		// earlier. Properties rejects null keys or values with a NullPointerException.
		int n = itemCount();
		Properties modelNames = new Properties();
		for (int i = 0; i < n; i++) {
		    // Covers all items, existing or not; the existence flag is not consulted.
		    String modelID = getNewModelIDAt(i);
		    String modelName = getNewModelNameAt(i);
			modelNames.setProperty(modelID, modelName);
		}
		return modelNames;
	}
	
	/** 
	 * Returns a Properties object containing the new IconKeys by the new 
	 * ModelIDs for this ModelKeyItemSet.
	 * 
	 * @return a Properties object containing the new IconKeys by the new ModelIDs
	 * 		of this ModelKeyItemSet.
	 * @see ModelKeyItemSet#getModelNamesByModelIDs()
	 * @see ModelKeyItemSet#getIconNamesByModelIDs()
	 * @see ModelKeyItemSet#getButtonKeysByModelIDs()
	 * @see ModelKeyItemSet#getButtonTipsByModelIDs()
	 */	
	public Properties getIconKeysByModelIDs() {
		// Same keying and overwrite rule as getModelNamesByModelIDs; a null value throws.
		int n = itemCount();
		Properties iconKeys = new Properties();
		for (int i = 0; i < n; i++) {
		    String modelID = getNewModelIDAt(i);
		    String iconKey = getNewIconKeyAt(i);
			iconKeys.setProperty(modelID, iconKey);
		}
		return iconKeys;
	}
	
	/** 
	 * Returns a Properties object containing the new IconKey names by the new 
	 * ModelIDs for this ModelKeyItemSet.
	 * 
	 * @return a Properties object containing the new IconKeys names by the new ModelIDs
	 * 		of this ModelKeyItemSet.
	 * @see ModelKeyItemSet#getModelNamesByModelIDs()
	 * @see ModelKeyItemSet#getIconKeysByModelIDs()
	 * @see ModelKeyItemSet#getButtonKeysByModelIDs()
	 * @see ModelKeyItemSet#getButtonTipsByModelIDs()
	 */	
	public Properties getIconNamesByModelIDs() {
		// Same keying and overwrite rule as getModelNamesByModelIDs; a null value throws.
		int n = itemCount();
		Properties iconNames = new Properties();
		for (int i = 0; i < n; i++) {
		    String modelID = getNewModelIDAt(i);
		    String iconName = getNewIconNameAt(i);
			iconNames.setProperty(modelID, iconName);
		}
		return iconNames;
	}
	
	/** 
	 * Returns a Properties object containing the new ButtonKeys by the new 
	 * ModelIDs for this ModelKeyItemSet.
	 * 
	 * @return a Properties object containing the new ButtonKeys by the new ModelIDs
	 * 		of this ModelKeyItemSet.
	 * @see ModelKeyItemSet#getModelNamesByModelIDs()
	 * @see ModelKeyItemSet#getIconKeysByModelIDs()
	 * @see ModelKeyItemSet#getIconNamesByModelIDs()
	 * @see ModelKeyItemSet#getButtonTipsByModelIDs()
	 */	
	public Properties getButtonKeysByModelIDs() {
		// Same keying and overwrite rule as getModelNamesByModelIDs; a null value throws.
		int n = itemCount();
		Properties buttonKeys = new Properties();
		for (int i = 0; i < n; i++) {
		    String modelID = getNewModelIDAt(i);
		    String buttonKey = getNewButtonKeyAt(i);
			buttonKeys.setProperty(modelID, buttonKey);
		}
		return buttonKeys;
	}
	
	/** 
	 * Returns a Properties object containing the new ButtonKey tips by the new 
	 * ModelIDs for this ModelKeyItemSet.
	 * 
	 * @return a Properties object containing the new ButtonKey tips by the new ModelIDs
	 * 		of this ModelKeyItemSet.
	 * @see ModelKeyItemSet#getModelNamesByModelIDs()
	 * @see ModelKeyItemSet#getIconKeysByModelIDs()
	 * @see ModelKeyItemSet#getIconNamesByModelIDs()
	 * @see ModelKeyItemSet#getButtonKeysByModelIDs()
	 */	
	public Properties getButtonTipsByModelIDs() {
		// Same keying and overwrite rule as getModelNamesByModelIDs; a null value throws.
		int n = itemCount();
		Properties buttonTips = new Properties();
		for (int i = 0; i < n; i++) {
		    String modelID = getNewModelIDAt(i);
		    String buttonTip = getNewButtonTipAt(i);
			buttonTips.setProperty(modelID, buttonTip);
		}
		return buttonTips;
	}
}
