package com.zalrelio.objects;

import java.awt.Dimension;
import java.util.Vector;

import no.lorlalor.collections.Settings;
import no.lorlalor.graphs.FolderModel;

/**
 * An <code>AutoCreatorList</code> keeps a list of <code>AutoCreator</code>s
 * and forwards calls to them.
 */


public class AutoCreatorList {

   /**
    * The list of <code>AutoCreator</code>s.
    */
   private Vector autoCreators;


   // ************************  CONSTRUCTOR and SETTERS  ************************


   /**
    * Creates an <code>AutoCreatorList</code>.
    */
   public AutoCreatorList() {
      this.autoCreators = new Vector();
   }

   /**
    * Creates an <code>AutoCreatorList</code> with the given initial capacity.
    *
    * @param size	the initial capacity of the list
    */
   public AutoCreatorList(int size) {
      this.autoCreators = new Vector(size);
   }

   /**
    * Initializes the <code>AutoCreator</code> list.
    */
   public void initialize(Settings s) {
      // Creators are initialized in list order, which is the order they were added.
      int n = this.autoCreatorCount();
      for (int i = 0; i < n; ++i) {
         AutoCreator creator = this.getAutoCreatorAt(i);
         creator.initialize(s);
      }
   }

   /**
    * Deinitializes the <code>AutoCreator</code> list.
    */
   public void deinitialize(Settings s) {
      int n = this.autoCreatorCount();
      for (int i = 0; i < n; ++i) {
         AutoCreator creator = this.getAutoCreatorAt(i);
         creator.deinitialize(s);
      }
   }


   // **************************  LIST METHODS  **************************


   /**
    * Adds an <code>AutoCreator</code> at the end of the list.
    *
    * @param autoCreator	the <code>AutoCreator</code> to add.
    */
   public void addAutoCreator(AutoCreator autoCreator) {
      this.autoCreators.addElement(autoCreator);
   }

   /**
    * Retrieves the number of <code>AutoCreator</code>s in the list.
    *
    * @return	the number of <code>AutoCreator</code>s in the list.
    */
   public int autoCreatorCount() {
      return this.autoCreators.size();
   }

   /**
    * Tests if this list has no <code>AutoCreator</code>s.
    *
    * @return	true if the list has no <code>AutoCreator</code>s; false otherwise.
    */
   public boolean isEmpty() {
      return this.autoCreators.isEmpty();
   }

   /**
    * Returns the layout (columns and rows) of the
    * <code>AutoCreator</code> list. The height is at most 6 rows.
    *
    * @return	the number of columns and rows of the <code>autoCreator</code> list.
    */
   public Dimension getDimension() {
      // Initialize to the number of AutoCreators
      int n = this.autoCreatorCount();
      // Each creator needs one row, plus one extra row if its folder level can be set.
      int numRows = n;
      for (int i = 0; i < n; ++i) {
         AutoCreator creator = this.getAutoCreatorAt(i);
         // If can set folder level, considers an additional row
         if (creator.canSetFolderLevel()) {
            ++numRows;
         }
      } // end of i-loop
      // Columns hold at most 6 rows each, and the column count is rounded up. For example, 8 rows
      // give 1 + 7/6 = 2 columns, 12 rows give 2 columns, and 13 rows give 3 columns.
      if (numRows == 0) {
         // Trivial case with no rows
         // Dimension has width = 0 and height = 0
         return new Dimension(0,0);
      } else if (numRows <= 6) {
         // At most 6 rows
         // Dimension has width = 1 and height = numRows
         return new Dimension(1, numRows);
      } else {
         // More than 6 rows
         // Rounds upwards to the nearest integer
         return new Dimension(1 + (numRows - 1) / 6, 6);
      }
   }

   /**
    * Retrieves the <code>AutoCreator</code> at the specified index.
    *
    * @param index	the index of the <code>AutoCreator</code>.
    * @return	the <code>AutoCreator</code> at the specified index.
    */
   public AutoCreator getAutoCreatorAt(int index) {
      // The cast holds because addAutoCreator is the only way elements enter the list. An index
      // outside 0..count-1 makes elementAt throw ArrayIndexOutOfBoundsException.
      return (AutoCreator) this.autoCreators.elementAt(index);
   }

   /**
    * Retrieves the <code>AutoCreator</code> with the specified <code>creatorID</code>.
    *
    * @param creatorID	the <code>creatorID</code> of the <code>AutoCreator</code>.
    * @return	the <code>AutoCreator</code> with the specified <code>creatorID</code>,
    * or <code>null</code> if there is none.
    */
   public AutoCreator getAutoCreatorByID(String creatorID) {
      int n = this.autoCreatorCount();
      for (int i = 0; i < n; ++i) {
         // If several creators share an ID, the first one in list order wins. A null argument
         // never matches.
         if (this.getAutoCreatorAt(i).getCreatorID().equals(creatorID)) {
            return this.getAutoCreatorAt(i);
         }
      } // end of i-loop
      return null;
   }

   /**
    * Returns the <code>creatorName</code> of the <code>AutoCreator</code>
    * at the specified index.
    *
    * @param index	the index of the <code>AutoCreator</code>.
    * @return	the <code>creatorName</code> of the <code>AutoCreator</code>
    * at the specified index.
    */
   public String getCreatorNameAt(int index) {
      return this.getAutoCreatorAt(index).getCreatorName();
   }

   /**
    * Returns the <code>creatorName</code> of the <code>AutoCreator</code>
    * with the specified <code>creatorID</code>.
    *
    * @param creatorID	the <code>creatorID</code> of the <code>AutoCreator</code>.
    * @return	the <code>creatorName</code> of the <code>AutoCreator</code>
    * with the specified <code>creatorID</code>.
    */
   public String getCreatorNameByID(String creatorID) {
      // All ...ByID methods require the ID to be present. For an unknown ID, getAutoCreatorByID
      // returns null and this call throws NullPointerException.
      return this.getAutoCreatorByID(creatorID).getCreatorName();
   }

   /**
    * Returns the <code>creatorID</code> of the <code>AutoCreator</code>
    * at the specified index.
    *
    * @param index	the index of the <code>AutoCreator</code>.
    * @return	the <code>creatorID</code> of the <code>AutoCreator</code>
    * at the specified index.
    */
   public String getCreatorIDAt(int index) {
      return this.getAutoCreatorAt(index).getCreatorID();
   }

   /**
    * Returns the <code>creatorFlag</code> of the <code>AutoCreator</code>
    * at the specified index.
    *
    * @param index	the index of the <code>AutoCreator</code>.
    * @return	the <code>creatorFlag</code> of the <code>AutoCreator</code>
    * at the specified index.
    */
   public boolean getCreatorFlagAt(int index) {
      return this.getAutoCreatorAt(index).getCreatorFlag();
   }

   /**
    * Returns the <code>creatorFlag</code> of the <code>AutoCreator</code>
    * with the specified <code>creatorID</code>.
    *
    * @param creatorID	the <code>creatorID</code> of the <code>AutoCreator</code>.
    * @return	the <code>creatorFlag</code> of the <code>AutoCreator</code>
    * with the specified <code>creatorID</code>.
    */
   public boolean getCreatorFlagByID(String creatorID) {
      return this.getAutoCreatorByID(creatorID).getCreatorFlag();
   }

   /**
    * Sets the <code>creatorFlag</code> of the <code>AutoCreator</code>
    * at the specified index.
    *
    * @param index	the index of the <code>AutoCreator</code>.
    * @param creatorFlag	the new value of the <code>creatorFlag</code> of
    * the <code>AutoCreator</code> at the specified index.
    */
   public void setCreatorFlagAt(int index, boolean creatorFlag) {
      this.getAutoCreatorAt(index).setCreatorFlag(creatorFlag);
   }

   /**
    * Sets the <code>creatorFlag</code> of the <code>AutoCreator</code>
    * with the specified <code>creatorID</code>.
    *
    * @param creatorID	the <code>creatorID</code> of the <code>AutoCreator</code>.
    * @param creatorFlag	the new value of the <code>creatorFlag</code> of
    * the <code>AutoCreator</code> with the specified <code>creatorID</code>.
    */
   public void setCreatorFlagByID(String creatorID, boolean creatorFlag) {
      this.getAutoCreatorByID(creatorID).setCreatorFlag(creatorFlag);
   }

   /**
    * Retrieves the current <code>folderLevel</code> of the <code>AutoCreator</code>
    * at the specified index.
    */
   public int getFolderLevelAt(int index) {
      return this.getAutoCreatorAt(index).getFolderLevel();
   }

   /**
    * Retrieves the current <code>folderLevel</code> of the <code>AutoCreator</code>
    * with the specified <code>creatorID</code>.
    */
   public int getFolderLevelByID(String creatorID) {
      return this.getAutoCreatorByID(creatorID).getFolderLevel();
   }

   /**
    * Returns <code>true</code> if the <code>folderLevel</code> of the
    * <code>AutoCreator</code> at the specified index can be set and
    * <code>false</code> otherwise.
    */
   public boolean canSetFolderLevelAt(int index) {
      return this.getAutoCreatorAt(index).canSetFolderLevel();
   }

   /**
    * Returns <code>true</code> if the <code>folderLevel</code> of the
    * <code>AutoCreator</code> with the specified <code>creatorID</code>
    * can be set and <code>false</code> otherwise.
    */
   public boolean canSetFolderLevelByID(String creatorID) {
      return this.getAutoCreatorByID(creatorID).canSetFolderLevel();
   }

   /**
    * Sets the <code>folderLevel</code> of the <code>AutoCreator</code>
    * at the specified index.
    */
   public void setFolderLevelAt(int index, int folderLevel) {
      this.getAutoCreatorAt(index).setFolderLevel(folderLevel);
   }

   /**
    * Sets the <code>folderLevel</code> of the <code>AutoCreator</code>
    * with the specified <code>creatorID</code>.
    */
   public void setFolderLevelByID(String creatorID, int folderLevel) {
      this.getAutoCreatorByID(creatorID).setFolderLevel(folderLevel);
   }

   /**
    * Tests whether any <code>AutoCreator</code> in the list has the given
    * <code>modelID</code>.
    *
    * @param modelID	the model ID to look for.
    * @return	<code>true</code> if an <code>AutoCreator</code> has the
    * <code>modelID</code> and <code>false</code> otherwise.
    */
   public boolean containsModelID(String modelID) {
      int n = this.autoCreatorCount();
      for (int i = 0; i < n; ++i) {
         AutoCreator creator = this.getAutoCreatorAt(i);
         // The search stops at the first creator whose model ID equals the argument.
         if (creator.getModelID().equals(modelID)) {
            return true;
         }
      }
      return false;
   }


   // ************************  ACTION METHODS  ************************


   /**
    * Steps through the creators and lets each of them add its objects
    * to the given folder.
    *
    * @param folder	folder to which nodes and objects will be added.
    */
   public void createObjects(FolderModel folder) {
      int n = this.autoCreatorCount();
      for (int i = 0; i < n; ++i) {
         AutoCreator creator = this.getAutoCreatorAt(i);
         // Creators add their objects to the same folder, one after another in list order.
         creator.createObjects(folder);
      }
   }

} // end of AutoCreatorList
