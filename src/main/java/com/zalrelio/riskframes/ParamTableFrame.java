/*
 * Shows a ParameterSet as an editable six-column Swing table inside a JTableFrame, and turns
 * clipboard, delete, duplicate and menu commands into changes to that set. A change updates
 * paramSet, posts an undoable edit and marks the frame dirty, then tells the table model which
 * rows or cell changed, so table rows stay aligned with the set's indices. Cut, copy and paste
 * exchange Parameter objects through the toolbox's private clipboard, wrapped in
 * ParameterSelection. The inner edit classes replay creations, deletions and cell changes on the
 * same paramSet. Commands this frame does not handle are passed to the supervisor when one is set.
 */
package com.zalrelio.riskframes;

import com.zalrelio.toolbox.ClipUtil;
import com.zalrelio.toolbox.JTableFrame;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.Supervisor;

import java.awt.datatransfer.Transferable;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import no.lorlalor.stochutils.params.Parameter;
import no.lorlalor.stochutils.params.ParameterSelection;
import no.lorlalor.stochutils.params.ParameterSet;

public class ParamTableFrame extends JTableFrame
{
	private static final long serialVersionUID = -5291560015945036172L;
	
	public static final int PARAMTABLE_FRAME = 3000;
	/**
	 * Command IDs in the 3000 block; canCommand and doCommand act on some of them here and hand
	 * every other ID to the supervisor.
	 */
	public static final int PARAM_TABLE_COMMAND = 3001;
	public static final int ADD_PARAM_COMMAND = 3002;
	public static final int REMOVE_PARAM_COMMAND = 3003;
	public static final int FIND_PARAM_IN_NODES_COMMAND = 3004;
	public static final int FIND_PARAM_IN_EDGES_COMMAND = 3005;
	public static final int PARAM_OPTIONS_COMMAND = 3006;
	
	/**
	 * Column indices of the table model; getColumnName, getColumnClass, getValueAt, setValueAt and
	 * ParamEdit all switch on these, and they run from 0 to COLUMN_COUNT - 1.
	 */
	private static final int NAME_COLUMN = 0;
	private static final int ID_COLUMN = 1;
	private static final int DEFAULT_COLUMN = 2;
	private static final int MULTI_COLUMN = 3;
	private static final int USE_MULTI_COLUMN = 4;
	private static final int INFO_COLUMN = 5;
	
	private static final int COLUMN_COUNT = 6;
	
	
	/**
	 * The set shown by the table: row i is the parameter at index i of this set, so each change to
	 * the set must be followed by the matching row or cell notification.
	 */
	private ParameterSet paramSet;

	
	/**
	 * Each constructor forwards the window settings to JTableFrame and only stores the set; the
	 * table model reads paramSet on each call rather than keeping its own data.
	 */
	public ParamTableFrame (String title, JFrame externalFrame, ParameterSet paramSet)
	{
		super(title, externalFrame);
		
		this.paramSet = paramSet;
	}
	
	public ParamTableFrame (String title, JFrame externalFrame, int frameTypeID, ParameterSet paramSet)
	{
		super(title, externalFrame, frameTypeID);
		
		this.paramSet = paramSet;
	}
	
	public ParamTableFrame (String title, JFrame externalFrame, Supervisor supervisor, int frameTypeID, ParameterSet paramSet)
	{
		super(title, externalFrame, supervisor, frameTypeID);
		
		this.paramSet = paramSet;
	}
	
	
	@Override
	public TableModel createTableModel()
	{
		// The returned model is the one that tableRowsInserted, tableRowsDeleted and
		// tableCellUpdated later cast tableModel back to.
		return new ParamTableModel();
	}
	
	/**
	 * Five columns get fixed widths and the info column gets the rest of a 1190-pixel budget: 1190
	 * - 550 = 640 pixels, next to 120 + 40 + 60 + 140 + 60 = 420 for the others.
	 */
	protected void setPreferredColumnWidths()
	{
		TableColumnModel cm = jTable.getColumnModel();
		
		int tableWidth = 1190;
		
		cm.getColumn(NAME_COLUMN).setPreferredWidth(120);
		cm.getColumn(ID_COLUMN).setPreferredWidth(40);
		cm.getColumn(DEFAULT_COLUMN).setPreferredWidth(60);
		cm.getColumn(MULTI_COLUMN).setPreferredWidth(140);
		cm.getColumn(USE_MULTI_COLUMN).setPreferredWidth(60);
		cm.getColumn(INFO_COLUMN).setPreferredWidth(tableWidth-550);
	}
	
	/**
	 * The superclass is asked first; otherwise the action needs a selected row, since
	 * getSelectedRow returns -1 when none is selected. canCopy, canDelete and canDuplicate follow
	 * the same rule.
	 */
	public boolean canCut()
	{
		if (super.canCut())
			return true;
		
		int selRow = jTable.getSelectedRow();
		
		if (selRow >= 0)
			return true;
		
		return false;
	}
	
	public boolean canCopy()
	{
		if (super.canCopy())
			return true;
		
		int selRow = jTable.getSelectedRow();
		
		if (selRow >= 0)
			return true;
		
		return false;
	}
	
	/**
	 * Beyond the superclass, paste is offered only when the private clipboard holds data
	 * supporting the parameter flavor that doCut and doCopy put there.
	 */
	public boolean canPaste()
	{
		if (super.canPaste())
			return true;
		
		Transferable data = ClipUtil.getPrivateContents();
		
		if (data != null)
			return data.isDataFlavorSupported ( ParameterSelection.getParameterFlavor() );
		
		return false;
	}
	
	public boolean canDelete()
	{
		if (super.canDelete())
			return true;
		
		int selRow = jTable.getSelectedRow();
		
		if (selRow >= 0)
			return true;
		
		return false;
	}

	public boolean canDuplicate()
	{
		if (super.canDuplicate())
			return true;
		
		int selRow = jTable.getSelectedRow();
		
		if (selRow >= 0)
			return true;
		
		return false;
	}
	
	/**
	 * Cut is a delete followed by a copy: the parameter is fetched before removal so both the undo
	 * edit and the clipboard still have it.
	 */
	public boolean doCut()
	{
		if(super.doCut())
			return true;
		
		int selRow = jTable.getSelectedRow();
		
		if (selRow < 0)
			return false;
		
		// get the selected parameter
		Parameter param = paramSet.getParameterAt(selRow);

		// The undo edit, dirty flag and row notification happen only when the set reports a
		// successful removal.
		if (paramSet.removeParameterAt(selRow))
		{
			postEdit(new DeleteParamEdit(param));
			markAsDirty();
			tableRowsDeleted(selRow, selRow);
			
			// By this point the removal and its undo edit are already recorded, so an exception
			// from copying shows an error dialog and returns false while the parameter stays
			// removed.
			try
			{
				// copy the parameter and set it to the private clipboard
				Parameter copy = param.copyParameter();
				
				// put the parameter selection on the clipboard
				ClipUtil.setPrivateContents(new ParameterSelection(copy));
				
				return true;
			}
			catch(Exception ex)
			{
				JOptionPane.showMessageDialog( JXApplication.GET_APP(),
										   JXApplication.getMessage(ex),
										   "Error",
										   JOptionPane.ERROR_MESSAGE,
										   null );
				return false;
			}
		}
		
		return false;
	}
	
	public boolean doCopy()
	{
		if(super.doCopy())
			return true;

		int selRow = jTable.getSelectedRow();
		if (selRow < 0)
			return false;
		
		// get the selected parameter
		Parameter param = paramSet.getParameterAt(selRow);
		
		// The clipboard receives the result of copyParameter() wrapped in a ParameterSelection;
		// any exception is reported in an error dialog and the method returns false.
		try
		{
			// copy the parameter and set it to the private clipboard
			Parameter copy = param.copyParameter();
			
			// put the parameter selection on the clipboard
			ClipUtil.setPrivateContents(new ParameterSelection(copy));

			return true;
		}
		catch(Exception ex)
		{
			JOptionPane.showMessageDialog( JXApplication.GET_APP(),
									JXApplication.getMessage(ex),
									"Error",
									JOptionPane.ERROR_MESSAGE,
									null );
			return false;
		}
	}
	
	/**
	 * Each paste passes a fresh ID from getUniqueParamID to copyParameter, so pasting the same
	 * clipboard contents twice adds two parameters under different IDs.
	 */
	public boolean doPaste()
	{
		if(super.doPaste())
			return true;

		Transferable data = ClipUtil.getPrivateContents();
		if (data == null)
			return false;
		
		// A flavor the data cannot supply or a non-Parameter result throws here and lands in the
		// catch block; a null result simply ends the paste.
		try
		{
			// get the parameter from the clipboard data
			Parameter param = (Parameter) data.getTransferData(ParameterSelection.getParameterFlavor());
			if (param == null)
				return false;
			
			// Prepare the parameter
			int id = paramSet.getUniqueParamID();
			Parameter copy = param.copyParameter(id);
			
			// Add the parameter to the set
			int index = paramSet.addParameter(copy);
			
			// notify event change
			postEdit(new CreateParamEdit(copy));
			markAsDirty();
			
			// notify the table
			tableRowsInserted(index, index);
			
			return true;
		}
		catch (Exception ex)
		{
			JOptionPane.showMessageDialog( JXApplication.GET_APP(),
										   JXApplication.getMessage(ex),
										   "Error",
										   JOptionPane.ERROR_MESSAGE,
										   null );
			return false;
		}
	}
	
	/**
	 * Same steps as doRemoveParam, but returns whether a row was actually removed.
	 */
	public boolean doDelete()
	{
		if(super.doDelete())
			return true;
		
		int selRow = jTable.getSelectedRow();
		
		if (selRow < 0)
			return false;

		// get the selected parameter
		Parameter param = paramSet.getParameterAt(selRow);
		
		if (paramSet.removeParameterAt(selRow))
		{
			postEdit(new DeleteParamEdit(param));
			markAsDirty();
			tableRowsDeleted(selRow, selRow);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Works like doPaste with the selected row as the source: a fresh unique ID, added to the set
	 * and recorded as a creation so undo removes only the duplicate.
	 */
	public boolean doDuplicate()
	{
		if(super.doDuplicate())
			return true;
		
		int selRow = jTable.getSelectedRow();
		
		if (selRow < 0)
			return false;
		
		// get the selected parameter
		Parameter param = paramSet.getParameterAt(selRow);
		
		try
		{
			// copy the parameter
			int id = paramSet.getUniqueParamID();
			Parameter copy = param.copyParameter(id);
			
			// Add the parameter to the set
			int index = paramSet.addParameter(copy);
			
			// notify event change
			postEdit(new CreateParamEdit(copy));
			markAsDirty();
			
			// notify the table
			tableRowsInserted(index, index);
			
			return true;
		}
		catch (Exception ex)
		{
			JOptionPane.showMessageDialog( JXApplication.GET_APP(),
										   JXApplication.getMessage(ex),
										   "Error",
										   JOptionPane.ERROR_MESSAGE,
										   null );
			return false;
		}
	}
	
	/**
	 * PARAM_TABLE_COMMAND is always disabled while this frame answers, adding is always enabled
	 * and removing needs a selected row; any other ID is answered by the supervisor, or false
	 * without one.
	 */
	public boolean canCommand(int commandID)
	{
		int index = jTable.getSelectedRow();

		switch (commandID)
		{
			case PARAM_TABLE_COMMAND:
				return false;
				
			case ADD_PARAM_COMMAND:
				return true;
				
			case REMOVE_PARAM_COMMAND:
				if (index < 0)
					return false;
				return true;
		}
		
		if (supervisor != null)
			return supervisor.canCommand(commandID);
		
		return false;
	}
	
	/**
	 * Add and remove report true even when remove finds no selection and does nothing; other IDs
	 * go to the supervisor.
	 */
	public boolean doCommand(int commandID)
	{
		switch (commandID)
		{
			case ADD_PARAM_COMMAND:
				doAddParam();
				return true;
				
			case REMOVE_PARAM_COMMAND:
				doRemoveParam();
				return true;
		}
		
		if (supervisor != null)
			return supervisor.doCommand(commandID);
		
		return false;
	}
	
	
	
	/**
	 * These three forward to the model's notifier methods; the cast holds because createTableModel
	 * returns a ParamTableModel. The edit classes call them too, so undo and redo refresh the
	 * view.
	 */
	public void tableRowsInserted (int firstRow, int lastRow)
	{
		((ParamTableModel)tableModel).tableRowsInserted(firstRow, lastRow);
	}

	public void tableRowsDeleted (int firstRow, int lastRow)
	{
		((ParamTableModel)tableModel).tableRowsDeleted(firstRow, lastRow);
	}

	public void tableCellUpdated (int rowIndex, int columnIndex)
	{
		((ParamTableModel)tableModel).tableCellUpdated(rowIndex, columnIndex);
	}

	
	/**
	 * Creates a blank parameter under an ID from getUniqueParamID and records it as a creation, so
	 * undo removes it again.
	 */
	public void doAddParam()
	{
		// create the new parameter
		Parameter param = new Parameter(paramSet.getUniqueParamID());
		
		// add the parameter to the set
		int index = paramSet.addParameter(param);
		
		// notify changes
		postEdit(new CreateParamEdit(param));
		markAsDirty();
		
		// update table
		tableRowsInserted(index, index);
	}
	
	/**
	 * The Parameter object is read before removal because DeleteParamEdit must hold it to put it
	 * back on undo.
	 */
	public void doRemoveParam()
	{
		// get the selected index
		int index = jTable.getSelectedRow();
		
		if (index < 0)
			return;
		
		// get the selected parameter
		Parameter param = paramSet.getParameterAt(index);
		
		if (paramSet.removeParameterAt(index))
		{
			// notify changes
			postEdit(new DeleteParamEdit(param));
			markAsDirty();
			
			// update table
			tableRowsDeleted(index, index);
		}
	}
	

	
	/**
	 * Holds no data of its own: row count and cell values come from paramSet on each call, and
	 * setValueAt writes straight back to it while posting one ParamEdit per change.
	 */
	private class ParamTableModel extends AbstractTableModel
	{
		private static final long serialVersionUID = -5118104353304459120L;

		
		public ParamTableModel()
		{
			
		}
		
        public int getRowCount()
        {
        	return paramSet.getParameterCount();
        }
        
        public int getColumnCount()
        {
        	return COLUMN_COUNT;
        }
        
        public String getColumnName (int columnIndex)
        {
            switch (columnIndex)
            {
                case NAME_COLUMN:
                    return "Name";
                    
                case ID_COLUMN:
                    return "ID";
                    
                case DEFAULT_COLUMN:
                    return "Def. value";
                    
                case MULTI_COLUMN:
                    return "Values";
                    
                case USE_MULTI_COLUMN:
                    return "Multivalued";
                    
                case INFO_COLUMN:
                    return "Info";

                default:
                    return "";
            }
        }
        
        /**
         * USE_MULTI_COLUMN is the only Boolean column, which lets JTable show it as a check box
         * and is why setValueAt casts its value to Boolean.
         */
        public Class<?> getColumnClass (int columnIndex)
        {
            switch (columnIndex)
            {
                case NAME_COLUMN:
                    return String.class;
                    
                case ID_COLUMN:
                    return String.class;
                    
                case DEFAULT_COLUMN:
                    return String.class;
                    
                case MULTI_COLUMN:
                    return String.class;
                    
                case USE_MULTI_COLUMN:
                    return Boolean.class;
                    
                case INFO_COLUMN:
                    return String.class;

                default:
                    return String.class;
            }
        }
        
        /**
         * Only the ID column is read-only; IDs come from getUniqueParamID when parameters are
         * created or copied.
         */
        public boolean isCellEditable (int rowIndex, int columnIndex)
        {
        	if (columnIndex == ID_COLUMN)
        		return false;
        	
        	return true;
        }
        
        public Object getValueAt (int rowIndex, int columnIndex)
        {
        	// Out-of-range rows give an empty string instead of reaching paramSet; with 5
        	// parameters, row 5 fails 5 >= 5 and returns "".
        	if (rowIndex < 0 || rowIndex >= getRowCount())
        		return "";
        	
            switch (columnIndex)
            {
                case NAME_COLUMN:
                    return paramSet.getParamNameAt(rowIndex);

                case ID_COLUMN:
                	// The numeric ID becomes text by string concatenation, matching the String
                	// class declared for this column.
                	return "" + paramSet.getParamIDAt(rowIndex);
                    
                case DEFAULT_COLUMN:
                    return paramSet.getParamDefaultValStrAt(rowIndex);
                    
                case MULTI_COLUMN:
                	return paramSet.getParamMultiValStrAt(rowIndex);
                    
                case USE_MULTI_COLUMN:
                	return new Boolean(paramSet.getParamUseMultiValuesAt(rowIndex));
                    
                case INFO_COLUMN:
                	return paramSet.getParamInfoAt(rowIndex);
                
                default:
                	return null;
            }
        }
        
        
		public void setValueAt(Object aValue, int rowIndex, int columnIndex)
        {
        	// Same bounds check as getValueAt; writes to rows outside the set are dropped without
        	// an edit or notification.
        	if (rowIndex < 0 || rowIndex >= getRowCount())
        		return;
        	
        	// Row 0's ID cell returns before the switch; for other rows the ID column matches no
        	// case, so only the update notification fires.
        	if (rowIndex == 0 && columnIndex == ID_COLUMN)
        		return;
        	
            switch (columnIndex)
            {
                case NAME_COLUMN:
                    {
                    	// The old value is read before setParamNameAt overwrites it, since the
                    	// ParamEdit keeps both values for undo and redo.
                    	String oldName = paramSet.getParamNameAt(rowIndex);
                        String newName = aValue.toString();
                    	
                        postEdit(new ParamEdit(rowIndex, columnIndex, oldName, newName));
                        markAsDirty();

                    	paramSet.setParamNameAt(newName, rowIndex);
                    }
                    break;
                    
                case DEFAULT_COLUMN:
                    {
                    	String oldDefStr = paramSet.getParamDefaultValStrAt(rowIndex);
                        String newDefStr = aValue.toString();
                    	
                        postEdit(new ParamEdit(rowIndex, columnIndex, oldDefStr, newDefStr));
                        markAsDirty();

                    	paramSet.setParamDefaultValStrAt(newDefStr, rowIndex);
                    }
                    break;
                    
                case MULTI_COLUMN:
                    {
                    	String oldMultiStr = paramSet.getParamMultiValStrAt(rowIndex);
                        String newMultiStr = aValue.toString();
                    	
                        postEdit(new ParamEdit(rowIndex, columnIndex, oldMultiStr, newMultiStr));
                        markAsDirty();

                    	paramSet.setParamMultiValStrAt(newMultiStr, rowIndex);
                    }
                    break;
                    
                case USE_MULTI_COLUMN:
                    {
                    	Boolean oldUseMulti = new Boolean(paramSet.getParamUseMultiValuesAt(rowIndex));
                        // The cast relies on the column class being Boolean; a value of another
                        // type throws ClassCastException here before any edit is posted.
                        Boolean newUseMulti = (Boolean) aValue;
                    	
                        postEdit(new ParamEdit(rowIndex, columnIndex, oldUseMulti, newUseMulti));
                        markAsDirty();

                    	paramSet.setParamUseMultiValuesAt(newUseMulti, rowIndex);
                    }
                    break;
                    
                case INFO_COLUMN:
                    {
                    	String oldInfo = paramSet.getParamInfoAt(rowIndex);
                        String newInfo = aValue.toString();
                    	
                        postEdit(new ParamEdit(rowIndex, columnIndex, oldInfo, newInfo));
                        markAsDirty();

                    	paramSet.setParamInfoAt(newInfo, rowIndex);
                    }
                    break;
            }
        	
        	// notify the update
        	fireTableCellUpdated(rowIndex, columnIndex);
        }
        
        /**
         * Fires the row event to the JTable and then repaints the enclosing frame.
         */
        public void tableRowsInserted(int firstRow, int lastRow)
		{
			fireTableRowsInserted(firstRow, lastRow);
			
			// repaint the frame
			repaint();
		}

		public void tableRowsDeleted(int firstRow, int lastRow)
		{
			fireTableRowsDeleted(firstRow, lastRow);

			// repaint the frame
			repaint();
		}
		
		public void tableCellUpdated(int rowIndex, int columnIndex)
		{
			fireTableCellUpdated(rowIndex, columnIndex);
		}
    }
	
	/**
	 * Undo removes the stored Parameter and redo adds the same object back; both notify the table
	 * at the index the set reports, which may differ between runs.
	 */
	private class CreateParamEdit extends AbstractUndoableEdit
	{
		private static final long serialVersionUID = -7344052874196682294L;
		
		private Parameter createdParam;
		
		public CreateParamEdit(Parameter createdParam)
		{
			this.createdParam = createdParam;
		}
		
		public void undo() throws CannotUndoException
		{
			// super.undo() runs first so AbstractUndoableEdit checks and updates its undo state,
			// throwing CannotUndoException before paramSet is touched.
			super.undo();
			
			int index = paramSet.removeParameter(createdParam);
			tableRowsDeleted(index, index);
		}

		public void redo() throws CannotRedoException
		{
			super.redo();

			int index = paramSet.addParameter(createdParam);
			tableRowsInserted(index, index);
		}

        public String getPresentationName()
        {
			return "create parameter";
        }
	}
	
	/**
	 * Mirror of CreateParamEdit: undo adds the deleted object back at whatever index addParameter
	 * chooses, and redo removes it again.
	 */
	private class DeleteParamEdit extends AbstractUndoableEdit
	{
		private static final long serialVersionUID = 1122649364303711009L;
		
		private Parameter deletedParam;
		
		public DeleteParamEdit(Parameter deletedParam)
		{
			this.deletedParam = deletedParam;
		}
		
		public void undo() throws CannotUndoException
		{
			// As in CreateParamEdit, the superclass state check comes before any change to the
			// set.
			super.undo();
			
			int index = paramSet.addParameter(deletedParam);
			tableRowsInserted(index, index);
		}

		public void redo() throws CannotRedoException
		{
			super.redo();

			int index = paramSet.removeParameter(deletedParam);
			tableRowsDeleted(index, index);
		}

        public String getPresentationName()
        {
			return "delete parameter";
        }
	}
	
	
	/**
	 * Records one cell change as old and new values for one column; undo and redo write the chosen
	 * value back through the same paramSet setter that setValueAt used.
	 */
	private class ParamEdit extends AbstractUndoableEdit
	{
		private static final long serialVersionUID = -3284528571004829337L;
		
		/**
		 * Edits keep the edited Parameter and look up its current row at undo and redo, so rows
		 * inserted or removed above this one in between do not matter.
		 */
		private int rowIndex;
		private int columnIndex;
		private Parameter param;
		
		/**
		 * Linear search by reference, so it finds this exact object even when another parameter
		 * has equal contents; returns -1 when the parameter is no longer in the set.
		 */
		private int currentRowOf(Parameter p)
		{
			for (int i = 0; i < paramSet.getParameterCount(); i++)
				if (paramSet.getParameterAt(i) == p)
					return i;
			return -1;
		}
		
		private Object oldValue;
		private Object newValue;
		
		/**
		 * The Parameter is taken from the set here, so rowIndex must still name the edited
		 * parameter when the edit is built; setValueAt builds it before storing the new value.
		 */
		public ParamEdit(int rowIndex, int columnIndex, Object oldValue, Object newValue)
		{
			this.rowIndex = rowIndex;
			this.columnIndex = columnIndex;
			this.param = paramSet.getParameterAt(rowIndex);
			
			this.oldValue = oldValue;
			this.newValue = newValue;
		}
		
		public void undo() throws CannotUndoException
		{
			super.undo();
			
            // For example, an edit made on row 3 finds its parameter at row 2 after the parameter
            // at row 1 has been deleted.
            rowIndex = currentRowOf(param);
            
            switch (columnIndex)
            {
            	case NAME_COLUMN:
            		paramSet.setParamNameAt((String)oldValue, rowIndex);
            		break;
            		
            	case DEFAULT_COLUMN:
            		paramSet.setParamDefaultValStrAt((String)oldValue, rowIndex);
            		break;
            		
            	case MULTI_COLUMN:
            		paramSet.setParamMultiValStrAt((String)oldValue, rowIndex);
            		break;
            		
            	case USE_MULTI_COLUMN:
            		// The Boolean is the oldUseMulti value that setValueAt boxed from the set
            		// before the change.
            		Boolean oldUseMulti = (Boolean)oldValue;
            		paramSet.setParamUseMultiValuesAt(oldUseMulti, rowIndex);
            		break;
                    
            	case INFO_COLUMN:
                	paramSet.setParamInfoAt((String)oldValue, rowIndex);
                    break;
            }
			
        	// notify the update
        	tableCellUpdated(rowIndex, columnIndex);
		}

		public void redo() throws CannotRedoException
		{
			super.redo();

            // Looked up again because rows may have moved since the last undo.
            rowIndex = currentRowOf(param);
            
            switch (columnIndex)
            {
            	case NAME_COLUMN:
            		paramSet.setParamNameAt((String)newValue, rowIndex);
            		break;
            		
            	case DEFAULT_COLUMN:
            		paramSet.setParamDefaultValStrAt((String)newValue, rowIndex);
            		break;
            		
            	case MULTI_COLUMN:
            		paramSet.setParamMultiValStrAt((String)newValue, rowIndex);
            		break;
            		
            	case USE_MULTI_COLUMN:
            		// The Boolean is the value the JTable passed to setValueAt.
            		Boolean newUseMulti = (Boolean)newValue;
            		paramSet.setParamUseMultiValuesAt(newUseMulti, rowIndex);
            		break;
                    
            	case INFO_COLUMN:
                	paramSet.setParamInfoAt((String)newValue, rowIndex);
                    break;
            }
			
        	// notify the update
        	tableCellUpdated(rowIndex, columnIndex);
		}

        /**
         * Names the action after the column; the ID column, which setValueAt never records as an
         * edit, gives an empty name.
         */
        public String getPresentationName()
        {
        	String presentationName = "";
        	
            switch (columnIndex)
            {
            	case NAME_COLUMN:
            		presentationName = "edit parameter name";
            		break;
            		
            	case DEFAULT_COLUMN:
            		presentationName = "edit default value";
            		break;
            		
            	case MULTI_COLUMN:
            		presentationName = "edit parameter values";
            		break;
            		
            	case USE_MULTI_COLUMN:
            		presentationName = "edit multivalue setting";
            		break;
                    
            	case INFO_COLUMN:
            		presentationName = "edit parameter info";
                    break;
            }

			return presentationName;
        }
	}
}
