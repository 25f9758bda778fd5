package com.zalrelio.objects;

import com.zalrelio.text.StringMatcher;

import no.lorlalor.collections.Settings;
import no.lorlalor.graphs.FolderModel;

/**
 * A <code>AutoCreator</code> is an object specifying whether and which
 * automatically created objects should be created in aggregation trees
 * depending on separate check buttons in the toolbar.
 */

public interface AutoCreator {

   /**
    * Initializes the <code>AutoCreator</code> by reading settings from
    * <code>s</code>.
    */
   public void initialize(Settings s);

   /**
    * Deinitializes the <code>AutoCreator</code> by saving settings to
    * <code>s</code>.
    */
   public void deinitialize(Settings s);

   /**
    * Returns the <code>creatorClass</code> of the creator.
    */
   public String getCreatorClass();

   /**
    * Returns the <code>creatorName</code> of the creator. Used in the inscription
    * of the check button on the toolbar.
    */
   public String getCreatorName();

   /**
    * Returns the <code>creatorID</code> of the creator.
    */
   public String getCreatorID();

   /**
    * Returns the <code>modelID</code> of the created objects for the check
    * button on the toolbar.
    *
    * @return	the <code>modelID</code> of the created objects.
    */
   public String getModelID();

   /**
    * Returns a matcher for the <code>modelID</code> of the created objects
    * for the check button on the toolbar.
    * <br>NOTE: May return <code>null</code>.
    *
    * @return	a matcher for the <code>modelID</code> of the created objects.
    */
   public StringMatcher getModelIDMatcher();

   /**
    * Returns the <code>nameSuffix</code> of the created objects for the
    * check button on the toolbar.
    *
    * @return	the <code>nameSuffix</code> of the created objects.
    */
   public String getNameSuffix();

   /**
    * Specifies the <code>iconKey</code> of the check button on the toolbar.
    *
    * @return	the <code>iconKey</code> of the check button on the toolbar.
    */
   public String getIconKey();
   
   /**
    * Returns the <code>shape</code> of the automatically created model objects.
    */
   public int getShape();

   /**
    * Returns the <code>propagate</code> flag of
    * the automatically created model objects.
    */
   public boolean getPropagate();

   /**
    * Retrieves the current status of the check box for whether automatically
    * created objects should be created or not.
    */
   public boolean getCreatorFlag();

   /**
    * Sets the status of the check box for whether automatically created objects
    * should be created or not.
    */
   public void setCreatorFlag(boolean creatorFlag);

   /**
    * Retrieves the current <code>folderLevel</code> of the creator.
    */
   public int getFolderLevel();

   /**
    * Returns <code>true</code> if the <code>folderLevel</code> of the creator
    * can be set and <code>false</code> otherwise.
    */
   public boolean canSetFolderLevel();

   /**
    * Sets the <code>folderLevel</code> of the aggregation tree in which the
    * creator should add objects.
    */
   public void setFolderLevel(int folderLevel);

   /**
    * This method should implement the adding of objects onto a folder.
    */
   public void createObjects(FolderModel parent);

} // end of AutoCreator
