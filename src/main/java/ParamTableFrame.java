/*
 * Shows a ParameterSet as six-column JTable rows and lets the user edit it in place, with undo.
 * Cell edits go through ParamTableModel.setValueAt, which posts a ParamEdit before changing the
 * set. Add, remove, cut, paste and duplicate change paramSet first, then post a CreateParamEdit or
 * DeleteParamEdit, mark the frame dirty and fire row events so the view matches the set. Copy, cut
 * and paste use the private clipboard in ParameterSelection's flavor. Commands 304 and 305 walk
 * the graph from the supervisor with NodeFinder or EdgeFinder and open a result frame listing each
 * RiskNode or RiskEdge whose formula contains "PAR(id)".
 */
import com.zalrelio.toolbox.ClipUtil;
import com.zalrelio.toolbox.JTableFrame;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.Supervisor;

import java.awt.datatransfer.Transferable;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import no.lorlalor.graphs.EdgeModel;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.NodeModel;
import no.lorlalor.graphs.tasks.GraphTaskAdapter;
import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.stochutils.params.Parameter;
import no.lorlalor.stochutils.params.ParameterSelection;
import no.lorlalor.stochutils.params.ParameterSet;

/**
 * This class displays table information of parameters.
 */
public class ParamTableFrame extends JTableFrame 
 {
	private static final long serialVersionUID = -3458891673086207726L;
	
	/**
	 * Column indices shared by ParamTableModel, setPreferredColumnWidths and ParamEdit; changing
	 * one changes what every switch on it reads or writes.
	 */
	private static final int NAME_COLUMN = 0;
	private static final int ID_COLUMN = 1;
	private static final int DEFAULT_COLUMN = 2;
	private static final int MULTI_COLUMN = 3;
	private static final int USE_MULTI_COLUMN = 4;
	private static final int INFO_COLUMN = 5;
	/**
	 * Must equal the number of column constants above, since getColumnCount returns it as the
	 * table width.
	 */
	private static final int COLUMN_COUNT = 6;

	//------------------------------
	// Class/instance members
    
	// Param set
    private ParameterSet paramSet;
        	
    
    //------------------------------
	// Constructors    

    
    public ParamTableFrame(String title, JFrame externalFrame, ParameterSet paramSet)
     {
    	// ParamTableModel reads paramSet on each call rather than holding its own reference, so
    	// the model works once this field is assigned.
    	super(title, externalFrame);
    	this.paramSet = paramSet;
     }

    public ParamTableFrame(String title, JFrame externalFrame, int frameTypeID, ParameterSet paramSet)
     {
    	super(title, externalFrame, frameTypeID);
    	this.paramSet = paramSet;
     }
    
    public ParamTableFrame(String title, JFrame externalFrame, Supervisor supervisor, int frameTypeID, ParameterSet paramSet)
     {
    	super(title, externalFrame, supervisor, frameTypeID);
    	this.paramSet = paramSet;
     }
   
    
    //------------------------------
    // Methods

    @Override
    public TableModel createTableModel()
     {
    	// The model holds no rows of its own and forwards each query to paramSet of this frame.
    	return new ParamTableModel();
     }

    @SuppressWarnings("unused")
	@Override
    protected void setPreferredColumnWidths()
	 {
		// INFO_COLUMN gets the rest of a 1190-pixel width: 1190 - 550 = 640 pixels.
		TableColumnModel cm = jTable.getColumnModel();
		int tableWidth = 1190;
		cm.getColumn(NAME_COLUMN).setPreferredWidth(120);
		cm.getColumn(ID_COLUMN).setPreferredWidth(40);
		cm.getColumn(DEFAULT_COLUMN).setPreferredWidth(60);
		cm.getColumn(MULTI_COLUMN).setPreferredWidth(140);
		cm.getColumn(USE_MULTI_COLUMN).setPreferredWidth(60);
		cm.getColumn(INFO_COLUMN).setPreferredWidth(tableWidth - 550);
	 }

	@Override
    public boolean canCut()
	 {
		// When the base frame can cut, its answer wins; otherwise a cut needs a selected row, as
		// getSelectedRow returns -1 when none is selected.
		if (super.canCut()) return true;
		
		int selRow = jTable.getSelectedRow();
		if (selRow >= 0) return true;
		
		return false;
	 }
	
	@Override
    public boolean canCopy()
	 {
		if (super.canCopy()) return true;
		
		int selRow = jTable.getSelectedRow();
		if (selRow >= 0) return true;
		
		return false;
	 }

	@Override
    public boolean canPaste()
	 {
		if (super.canPaste()) return true;
		
		// Paste is offered only when the private clipboard holds data in the parameter flavor,
		// which is what doPaste reads.
		Transferable data = ClipUtil.getPrivateContents();
		if(data != null)
		 {
			return data.isDataFlavorSupported( ParameterSelection.getParameterFlavor() );
		 }
		return false;
	 }

	@Override
    public boolean canDelete()
	 {
		if (super.canDelete()) return true;
		
		int selRow = jTable.getSelectedRow();
		if (selRow >= 0) return true;
		
		return false;
	 }
	
	@Override
	public boolean canDuplicate() 
	 {
		if (super.canDuplicate()) return true;
		
		int selRow = jTable.getSelectedRow();
		if (selRow >= 0) return true;
		
		return false;
	 }


	@Override
    public boolean doCut()
	 {
		// The row is removed from the set before anything reaches the clipboard, so the
		// DeleteParamEdit and the deletion event are posted even if the copy step fails below.
		if (super.doCut()) return true;
		
		int selRow = jTable.getSelectedRow();
		if(selRow < 0) return false;
		
		// The object is read before removal because removeParameterAt returns only a boolean, and
		// the DeleteParamEdit needs the object to put back on undo.
		Parameter p = paramSet.getParameterAt(selRow);
		if (paramSet.removeParameterAt(selRow))
		 {
            postEdit( new DeleteParamEdit(p) );
            markAsDirty();
			tableRowsDeleted(selRow, selRow);

			try
			 {
				// The clipboard gets the result of copyParameter rather than the removed object,
				// which undo of this cut re-inserts.
				Parameter p2 = (Parameter)p.copyParameter();
				ClipUtil.setPrivateContents(new ParameterSelection(p2));
				return true;
			 }
	        catch (Exception ex)
	         {
	  			JOptionPane.showMessageDialog(	JXApplication.GET_APP(),
							JXApplication.getMessage(ex),
							"Error",
							JOptionPane.ERROR_MESSAGE,
							null
						);
				return false;
	         }
		 }
		return false;
	 }
	
	@Override
    public boolean doCopy()
	 {
		if (super.doCopy()) return true;
		
		int selRow = jTable.getSelectedRow();
		if(selRow < 0) return false;
		
		// Copy changes neither the set nor the undo history, so it posts no edit and does not mark
		// the frame dirty.
		Parameter p = paramSet.getParameterAt(selRow);
 		try
 		 {
    		Parameter p2 = (Parameter)p.copyParameter();
            ClipUtil.setPrivateContents(new ParameterSelection(p2));
            return true;
 		 }
  	    catch (Exception ex)
          {
 			JOptionPane.showMessageDialog(	JXApplication.GET_APP(),
											JXApplication.getMessage(ex),
											"Error",
											JOptionPane.ERROR_MESSAGE,
											null
										);
          }
		return false;
	 }
	
	@Override
    public boolean doPaste()
	 {
		if (super.doPaste()) return true;
		
		// The private clipboard is read rather than the system one, matching what doCopy and doCut
		// write.
		Transferable data = ClipUtil.getPrivateContents();
		if (data == null) return false;
		
		try
     	 {
			Parameter p = (Parameter)
					data.getTransferData( ParameterSelection.getParameterFlavor() );
			if(p == null) return false;
			
			// Generate a new ID
			int id = paramSet.getUniqueParamID();
				
			// Copy the parameter
			Parameter p2 = (Parameter)p.copyParameter(id);
			
			// Add it
			int index = paramSet.addParameter(p2);
					
            // The index from addParameter, not the selected row, is used for the insert event
            // because the set decides where the parameter goes.
            postEdit( new CreateParamEdit(p2) );
            markAsDirty();
			tableRowsInserted(index, index);
			return true;
		 }
  	    catch (Exception ex)
          {
 			JOptionPane.showMessageDialog(	JXApplication.GET_APP(),
											JXApplication.getMessage(ex),
											"Error",
											JOptionPane.ERROR_MESSAGE,
											null
										);
          }
        return false;
     }

	@Override
    public boolean doDelete()
	 {
		if (super.doDelete()) return true;
		
		// Same steps as doCut without the clipboard: a failed removal leaves history and view
		// untouched.
		int selRow = jTable.getSelectedRow();
		if(selRow < 0) return false;
		
		Parameter p = paramSet.getParameterAt(selRow);
		if (paramSet.removeParameterAt(selRow))
		 {
            postEdit( new DeleteParamEdit(p) );
            markAsDirty();
			tableRowsDeleted(selRow, selRow);
			return true;
		 }

		return false;
	 }

	@Override
    public boolean doDuplicate()
	 {
		if (super.doDuplicate()) return true;
		
		int selRow = jTable.getSelectedRow();
		if(selRow < 0) return false;
		
		// The selected parameter is copied under a new ID from getUniqueParamID, then added like a
		// paste, so it can be undone as a creation.
		Parameter p = paramSet.getParameterAt(selRow);
		try
	 	 {
			// Generate a new ID
			int id = paramSet.getUniqueParamID();
				
			// Copy the parameter
			Parameter p2 = (Parameter)p.copyParameter(id);
			
			// Add it
			int index = paramSet.addParameter(p2);
					
	        postEdit( new CreateParamEdit(p2) );
	        markAsDirty();
			tableRowsInserted(index, index);
			
			return true;
		 }
  	    catch (Exception ex)
          {
 			JOptionPane.showMessageDialog(	JXApplication.GET_APP(),
											JXApplication.getMessage(ex),
											"Error",
											JOptionPane.ERROR_MESSAGE,
											null
										);
          }
        return false;
	 }
    
	@Override
    public boolean canCommand(int commandID)
	 {
		// The selection is read once and used only by the cases that need a row.
		int index = jTable.getSelectedRow();
	 	
	 	switch(commandID)
	 	 {
	 		// 301 is always disabled here and never reaches the supervisor.
	 		case 301:
	 			return false;
	 		
	 		// Add parameter
	 		case 302:
	 			return true;
	 		
	 		// Remove parameter, find parameter in nodes / edges
	 		case 303:
	 		// Remove and both find commands act on the selected row, so they are enabled only when
	 		// one is selected.
	 		case 304:
	 		case 305:
		 		if(index < 0) return false;
		 		else		  return true;
	 	 }
		
		// Any other command ID is decided by the supervisor; with none, it is disabled.
		if(supervisor != null) return supervisor.canCommand(commandID);
		return false;
	 }

	@Override
    public boolean doCommand(int commandID)
	 {
	 	// Each handled command returns true even when its method does nothing, such as a find with
	 	// no selection or no graph.
	 	switch(commandID)
	 	 {
	 		case 302:
	 			doAddParam();
	 			return true;
	 			
	 		case 303:
	 			doRemoveParam();
	 			return true;
	 			
	 		case 304:
	 			doFindParamInNodes();
	 			return true;
	 			
	 		case 305:
	 			doFindParamInEdges();
	 			return true;
	 	 }
		
		if(supervisor != null) return supervisor.doCommand(commandID);
		return false;
	 }
    
    
    /**
     * These three wrappers let the frame methods and the undo edits notify the table through the
     * model's protected fire methods.
     */
    public void tableRowsInserted(int firstRow, int lastRow)
     {
		((ParamTableModel)tableModel).tableRowsInserted(firstRow, lastRow);
     }
    
    public void tableRowsDeleted(int firstRow, int lastRow)
     {
		((ParamTableModel)tableModel).tableRowsDeleted(firstRow, lastRow);
     }
    
    public void tableCellUpdated(int rowIndex, int columnIndex)
     {
		((ParamTableModel)tableModel).tableCellUpdated(rowIndex, columnIndex);
     }
    
    
    public void doAddParam()
     {
		// A new parameter takes its ID from getUniqueParamID; its row comes from addParameter's
		// return value, as with paste.
		Parameter p = new Parameter( paramSet.getUniqueParamID() );
		int index = paramSet.addParameter(p);
		
        postEdit( new CreateParamEdit(p) );
        markAsDirty();
		tableRowsInserted(index, index);
     }

    public void doRemoveParam()
     {
		// Same removal path as doDelete, but it gives no result back to the caller.
		int index = jTable.getSelectedRow();
		if(index < 0) return;
			
		Parameter p = paramSet.getParameterAt(index);
		if (paramSet.removeParameterAt(index))
		 {
            postEdit( new DeleteParamEdit(p) );
            markAsDirty();
			tableRowsDeleted(index, index);
		 }
     }
    
    public void doFindParamInNodes()
     {
 		int index = jTable.getSelectedRow();
 		if(index < 0) return;

 		// The ID is taken from the row, since formulas refer to parameters by ID, not by name.
 		int parID = paramSet.getParamIDAt(index);
 		// Both supervisor objects are required; if either is null, the search stops with no
 		// message.
 		GraphModel topGraph = (GraphModel)getDataFromSupervisor( 4 );
 		if(topGraph == null) return;
 		FormulaParser fParser = (FormulaParser)getDataFromSupervisor( 2 );
 		if(fParser == null) return;
 		
		Vector<RiskNode> nodes = new Vector<RiskNode>();
 		
 		// Collect the risk nodes whose formula refers to the parameter
 		NodeFinder task = new NodeFinder(parID, nodes);
		// NodeFinder adds matches to the nodes vector as the search visits each node, so the
		// vector holds the result once this returns.
		topGraph.treeDepthFirstSearch(5, task);
		
		int riskNodeCount = nodes.size();
		// With no match, only a message is shown and no result frame is made.
		if(riskNodeCount == 0)
		 {
			JOptionPane.showMessageDialog( 	JXApplication.GET_APP(),
											"No such node found.",
											"Result",
											JOptionPane.INFORMATION_MESSAGE
										);
			return;
		 }
		// The result frame gets the same supervisor and the formula parser fetched above.
		RiskNodeTableFrame frame = new RiskNodeTableFrame("Result", JXApplication.GET_APP(),
										supervisor, 101, fParser);

		RiskNode riskNode;
		for(int j = 0; j < riskNodeCount; j++)
		 {
			riskNode = (RiskNode)nodes.elementAt(j);
			frame.addRiskNode(riskNode);
		 }
		
		// The frame is handed to JXApplication only after all matching nodes have been added.
		JXApplication.ADD_PRINTABLE_FRAME(frame);
	 }
     
    public void doFindParamInEdges()
	 {
 		int index = jTable.getSelectedRow();
 		if(index < 0) return;

 		// Mirror of doFindParamInNodes for edges: same supervisor data, EdgeFinder as the visitor,
 		// RiskEdgeTableFrame for the results.
 		int parID = paramSet.getParamIDAt(index);
 		GraphModel topGraph = (GraphModel)getDataFromSupervisor( 4 );
 		if(topGraph == null) return;
 		FormulaParser fParser = (FormulaParser)getDataFromSupervisor( 2 );
 		if(fParser == null) return;
 		
		Vector<RiskEdge> edges = new Vector<RiskEdge>();
 		
 		// Collect the risk edges whose formula refers to the parameter
 		EdgeFinder task = new EdgeFinder(parID, edges);
		// EdgeFinder fills the edges vector during the search, as NodeFinder does for nodes.
		topGraph.treeDepthFirstSearch(6, task);
		
		int riskEdgeCount = edges.size();
		if(riskEdgeCount == 0)
		 {
			JOptionPane.showMessageDialog( 	JXApplication.GET_APP(),
											"No such edge found.",
											"Result",
											JOptionPane.INFORMATION_MESSAGE
										);
			return;
		 }
		RiskEdgeTableFrame frame = new RiskEdgeTableFrame("Result", JXApplication.GET_APP(),
										supervisor, 102, fParser);

		RiskEdge riskEdge;
		for(int j = 0; j < riskEdgeCount; j++)
		 {
			riskEdge = (RiskEdge)edges.elementAt(j);
			frame.addRiskEdge(riskEdge);
		 }
		
		JXApplication.ADD_PRINTABLE_FRAME(frame);
	 }
    
    
    //------------------------------
    // Inner classes

    private class NodeFinder extends GraphTaskAdapter
     {
    	private String parStr;
    	private Vector<RiskNode> nodes;
    	
     	public NodeFinder(int varID, Vector<RiskNode> nodes) 
         {
     		// The search text is built once per search; for parameter ID 7 it is "PAR(7)".
     		parStr = "PAR(" + varID + ")";
     		this.nodes = nodes;
         }
     	
     	// Implementation of the visitor method
     	public void doGraphTask(NodeModel node)
         {
     		// Nodes of any other NodeModel type are skipped, so only RiskNode objects are ever
     		// added.
     		if(node instanceof RiskNode)
     		 {
     			RiskNode riskNode = (RiskNode)node;
     			if( riskNode.formulaContainsString(parStr) )
     				nodes.addElement(riskNode);
     		 }
         }
     }
    
    /**
     * Edge version of NodeFinder: same search text, but it fills a vector of RiskEdge objects.
     */
    private class EdgeFinder extends GraphTaskAdapter
     {
    	private String parStr;
    	private Vector<RiskEdge> edges;
    	
     	public EdgeFinder(int varID, Vector<RiskEdge> edges) 
         {
     		parStr = "PAR(" + varID + ")";
     		this.edges = edges;
         }
     	
     	// Implementation of the visitor method
     	public void doGraphTask(EdgeModel edge)
         {
     		// Edges that are not RiskEdge objects are skipped.
     		if(edge instanceof RiskEdge)
     		 {
     			RiskEdge riskEdge = (RiskEdge)edge;
     			if( riskEdge.formulaContainsString(parStr) )
     				edges.addElement(riskEdge);
     		 }
         }
     }
    
    /**
     * Table model view of paramSet: row i is parameter i of the set, and every read or write goes
     * to the set through that index.
     */
    private class ParamTableModel extends AbstractTableModel
	 {
		private static final long serialVersionUID = -629330828916710256L;

		// Constructor 
	    public ParamTableModel()
	     {
	     }
	    
	    // Implementation of TableModel	
		public int getRowCount()
	     {
	    	// Param list cannot be null here
	    	return paramSet.getParameterCount();
	     }

		public int getColumnCount()
	     {
	    	return COLUMN_COUNT;
	     }

		public String getColumnName(int columnIndex)
	     {
	    	switch(columnIndex)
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
	    	 }
			// Any column outside the six known ones gets an empty header.
			return "";
	     }
		
		@Override
        public Class<?> getColumnClass(int columnIndex)
		 {
			switch(columnIndex)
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
					// A Boolean column class makes the JTable use its default check box renderer
					// and editor, so setValueAt receives a Boolean here.
					return Boolean.class;
				case INFO_COLUMN: 
					return String.class;
			 }
			return String.class;
		 }

		public boolean isCellEditable(int rowIndex, int columnIndex)
	     {
			// Every column except ID can be edited.
			if(columnIndex == ID_COLUMN) return false; // Cannot edit ID's
			else 						 return true;
	     }

		public Object getValueAt(int rowIndex, int columnIndex)
	     {
			// Rows outside the set show as empty text instead of reaching paramSet with a bad
			// index.
			if (rowIndex < 0 || rowIndex >= getRowCount()) return "";
      		
      		switch(columnIndex)
      		 {
      			case NAME_COLUMN:
    				return paramSet.getParamNameAt(rowIndex);
      			case ID_COLUMN:
      				return "" + paramSet.getParamIDAt(rowIndex);
    	    	case DEFAULT_COLUMN: 
      				return paramSet.getParamDefaultValStrAt(rowIndex);
      			case MULTI_COLUMN: 
      				return paramSet.getParamMultiValStrAt(rowIndex);
      			case USE_MULTI_COLUMN: 
      				return new Boolean( paramSet.getParamUseMultiValuesAt(rowIndex) );
      			case INFO_COLUMN: 
      				return paramSet.getParamInfoAt(rowIndex);

      		 } // Switch
       		
      		// An unknown column gives null, not the empty string used for a bad row.
      		return null;
	     }

		public void setValueAt(Object value, int rowIndex, int columnIndex)
	     {
			// Rows outside the set are ignored, so no edit is posted.
			if (rowIndex < 0 || rowIndex >= getRowCount()) return;
      		
			// Cannot change ID of the first parameter
			if ( (rowIndex == 0 && columnIndex == ID_COLUMN) ) return;
	            
      		switch(columnIndex)
      		 {
	        	case NAME_COLUMN:
	                {
		        		// The old value is read before the set is changed, so the ParamEdit can
		        		// undo to it; the edit goes on the undo list before the change is made.
		        		String oldName = paramSet.getParamNameAt(rowIndex);
		        		String newName = value.toString();
			            postEdit(new ParamEdit(rowIndex, columnIndex, oldName, newName));
			            markAsDirty();

	        			paramSet.setParamNameAt(newName, rowIndex);
	                }
	                break;

      			case DEFAULT_COLUMN: 
      				{
		        		String oldDefStr = paramSet.getParamDefaultValStrAt(rowIndex);
		        		String newDefStr = value.toString();
			            postEdit(new ParamEdit(rowIndex, columnIndex, oldDefStr, newDefStr));
			            markAsDirty();

      					paramSet.setParamDefaultValStrAt(newDefStr, rowIndex);
      				}
      				break;

      			case MULTI_COLUMN:
      				{
		        		String oldMultiStr = paramSet.getParamMultiValStrAt(rowIndex);
		        		String newMultiStr = value.toString();
			            postEdit(new ParamEdit(rowIndex, columnIndex, oldMultiStr, newMultiStr));
			            markAsDirty();

      					paramSet.setParamMultiValStrAt(newMultiStr, rowIndex);
      				}
      				break;
      			case USE_MULTI_COLUMN: 
      				{
		        		// The current value is boxed so it can be stored as an Object in the
		        		// ParamEdit, like the string columns.
		        		Boolean oldUseMulti = new Boolean( paramSet.getParamUseMultiValuesAt(rowIndex) );
		        		Boolean newUseMulti = (Boolean)value;
			            postEdit(new ParamEdit(rowIndex, columnIndex, oldUseMulti, newUseMulti));
			            markAsDirty();

      					paramSet.setParamUseMultiValuesAt(newUseMulti, rowIndex);
      				}	
					break;
					
    			case INFO_COLUMN:
    				{
		        		// Change info
		        		String oldInfo = paramSet.getParamInfoAt(rowIndex);
		        		String newInfo = value.toString();
			            postEdit(new ParamEdit(rowIndex, columnIndex, oldInfo, newInfo));
			            markAsDirty();

	        			paramSet.setParamInfoAt(newInfo, rowIndex);
    				}
					break;
      		 
      	 }
			// An update event is fired for every in-range call, even when no case matched.
			fireTableCellUpdated(rowIndex, columnIndex);
      }

		//------------------------------	
		// Methods

      	public void tableRowsInserted(int firstRow, int lastRow)
         {
      		fireTableRowsInserted(firstRow, lastRow);
      		// AbstractTableModel has no repaint method, so this repaints the enclosing frame.
      		repaint();
         }

      	public void tableRowsDeleted(int firstRow, int lastRow)
         {
      		fireTableRowsDeleted(firstRow, lastRow);
      		repaint();
         }

       	public void tableCellUpdated(int rowIndex, int columnIndex)
         {
      		fireTableCellUpdated(rowIndex, columnIndex);
         }
	 }
	
    
    /**
     * Undo removes the created parameter and redo adds the same object back, so its ID is kept
     * across undo and redo.
     */
    private class CreateParamEdit extends AbstractUndoableEdit
	 {
		private static final long serialVersionUID = 535448062974016594L;
		private Parameter createdParam;
		
		public CreateParamEdit(Parameter createdParam)
	     {
			this.createdParam = createdParam;
	     }
		
		@Override
        public void undo() throws CannotUndoException 
		 {
			// super.undo() is called first: AbstractUndoableEdit throws CannotUndoException when
			// the edit cannot be undone, before the set is touched.
			super.undo();
			// The row comes from removeParameter, not from a stored index, so it is right even if
			// rows moved after the edit was made.
			int index = paramSet.removeParameter(createdParam);
			tableRowsDeleted(index, index);
		 }

		@Override
        public void redo() throws CannotRedoException
	     {
			super.redo();
			int index = paramSet.addParameter(createdParam);
			tableRowsInserted(index, index);
	     }
		
		@Override
        public String getPresentationName()
		 {
			return "create parameter";
		 }
	 }
    
    
    /**
     * Inverse of CreateParamEdit: undo adds the deleted parameter object back and redo removes it
     * again.
     */
    private class DeleteParamEdit extends AbstractUndoableEdit
	 {
		private static final long serialVersionUID = -448329157830582923L;
		private Parameter deletedParam;
		
		public DeleteParamEdit(Parameter deletedParam)
	     {
			this.deletedParam = deletedParam;
	     }
		
		@Override
        public void undo() throws CannotUndoException 
		 {
			super.undo();
			// addParameter picks the row again, so the restored parameter may not land on its old
			// row.
			int index = paramSet.addParameter(deletedParam);
			tableRowsInserted(index, index);
		 }
        
        @Override
        public void redo() throws CannotRedoException
	     {
			super.redo();
			int index = paramSet.removeParameter(deletedParam);
			tableRowsDeleted(index, index);
	     }
		
		@Override
        public String getPresentationName()
		 {
			return "delete parameter";
		 }
	 }
    

    /**
     * The edit keeps the edited parameter and looks up its current row when undone or redone.
     * Values are held as Object and cast back by column.
     */
    private class ParamEdit extends AbstractUndoableEdit
	 {
		private static final long serialVersionUID = -2209096383344028749L;
		/**
		 * The row at the time of the edit, used only when the parameter can't be found later.
		 */
		private int rowIndex;
		private int columnIndex;
        private Object oldValue;
        private Object newValue;
        private Parameter param;

        public ParamEdit(int rowIndex, int columnIndex, Object oldValue, Object newValue)
        {
            this.rowIndex = rowIndex;
            // The parameter is read at construction, before setValueAt changes the set, and is
            // later found by identity.
            this.param = paramSet.getParameterAt(rowIndex);
            this.columnIndex = columnIndex;
            this.oldValue = oldValue;
            this.newValue = newValue;
        }

        /**
         * Scans by reference, not equality: if a row was added ahead of the edited parameter so it
         * moved from row 2 to row 3, this returns 3; if it is no longer in the set, the old row is
         * returned.
         */
        private int findRow()
        {
            for (int i = 0; i < paramSet.getParameterCount(); i++)
                if (paramSet.getParameterAt(i) == param) return i;
            return rowIndex;
        }

        @Override
        public void undo() throws CannotUndoException 
        {
            super.undo();
            // The row is looked up again on every undo and redo because adds and removes can shift
            // rows between them.
            rowIndex = findRow();
    		switch(columnIndex)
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
    				// Values are stored as Object, so each case casts back to the type its setter
    				// takes; the Boolean is unboxed when passed on.
    				Boolean oldUseMulti = (Boolean)oldValue;
    				paramSet.setParamUseMultiValuesAt(oldUseMulti, rowIndex);
    				break;

    			case INFO_COLUMN: 
    				paramSet.setParamInfoAt((String)oldValue, rowIndex);
    				break;
    		 }
			// Only this one cell is refreshed, since changing a field does not change the row
			// count.
			tableCellUpdated(rowIndex, columnIndex);
        }

        @Override
        public void redo() throws CannotRedoException
        {
            super.redo();
            rowIndex = findRow();
    		switch(columnIndex)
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
    				Boolean newUseMulti = (Boolean)newValue;
    				paramSet.setParamUseMultiValuesAt(newUseMulti, rowIndex);
    				break;

    			case INFO_COLUMN: 
    				paramSet.setParamInfoAt((String)newValue, rowIndex);
    				break;
    		 }
			tableCellUpdated(rowIndex, columnIndex);
        }

        @Override
    	public String getPresentationName()
         {
    		// Columns without a case, such as ID, get an empty name; setValueAt never builds a
    		// ParamEdit for ID.
    		String presentationName = "";
    		
    		switch(columnIndex)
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

  
 } // ParamTableFrame
