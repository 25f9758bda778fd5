package com.zalrelio.riskframes;

import com.zalrelio.objects.AutoCreatorList;
import com.zalrelio.objects.DefaultObjectHelper;
import com.zalrelio.objects.ModelKeyItemSet;
import com.zalrelio.objects.SuperObjectHelper;
import com.zalrelio.text.StringConverter;
import com.zalrelio.toolbox.JButtonbar;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.ProgressManager;
import com.zalrelio.toolbox.RecentFileList;

import java.awt.Cursor;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Vector;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import no.lorlalor.graphs.rendering.EdgeRenderer;
import no.lorlalor.graphs.rendering.IconRenderer;

/**
 * The main application, which creates, opens, imports and merges risk model
 * documents in RiskFrame windows, and builds the button bar and the menus.
 */

 public abstract class RiskApp extends JXApplication
 {	
	// Graph Rendering objects
	protected EdgeRenderer    edgeRenderer;	
	protected IconRenderer    iconRenderer;		
	
	// Auto Creator and Risk Key objects
	protected AutoCreatorList autoCreatorList;	
	protected ModelKeyItemSet modelKeyItemSet;	
	
	// String converter used by the imports
	protected StringConverter stringConverter;	
			
	// Menus of the main menu bar
	protected JMenu menuFile;
	protected JMenu menuOpenRecent;
	protected JMenu menuImport;
	protected JMenu menuExport;
	
	protected JMenu menuEdit         = new JMenu("Edit");					
	protected JMenu menuEditRegion   = new JMenu("Region");
	
	protected JMenu menuLayout;	
	protected JMenu menuModel;
	protected JMenu menuStatistics;
	protected JMenu menuConvergence;
	protected JMenu menuCharts;
	protected JMenu menuTables;
	protected JMenu menuWindow;
	protected JMenu menuDebug;
		
	/**
	 * Creates a new untitled document frame.
	 */	
	@Override
	public void createNewDocumentFrame()
	{
		 RiskFrame newFrame = new RiskFrame("Untitled-"+docCount++,
										    edgeRenderer, iconRenderer,
										    modelKeyItemSet, autoCreatorList,
										    getNewNameItemSet());
									   
		 newFrame.setTitleBarIcon(GET_DOCUMENT_IMAGE());
		 newFrame.initComponents();
		 newFrame.initMenus(menuWindow);
		 newFrame.initUndo();
		 addFrame(newFrame, true);		 		 
    }
    
    /**
	 * Creates a new untitled document frame, inserts the given vector of icon owners
	 * into it and marks it as changed.
	 */	
	@Override
	public void createNewDocumentFrame(Object owners)
	{
		RiskFrame newFrame = new RiskFrame("Untitled-"+docCount++,
										   edgeRenderer, iconRenderer,
										   modelKeyItemSet, autoCreatorList,
										   getNewNameItemSet());
		Vector iconOwners = (Vector) owners;	
		newFrame.setTitleBarIcon(GET_DOCUMENT_IMAGE());
		newFrame.initComponents();
		newFrame.initMenus(menuWindow);
		newFrame.initUndo();
		newFrame.insertIconOwners(iconOwners);
		newFrame.markAsDirty();
		addFrame(newFrame, true);		 		 
    }
	
	/**
	 * Opens a model document in a new RiskFrame, or brings the frame to the front
	 * if the file is already open.
	 */	
	public void readDOCModel(File docFile)
	{					
		RiskFrame openedFrame = getRiskFrame(docFile);
		if (openedFrame != null)
		{
			openedFrame.moveToFrontAndSelect();
			return;
		}
		final File theFile = docFile;		
		// The readRunnable reads the document in a separate thread and opens the newly
		// populated RiskFrame in a document window. A progress monitor gives feedback, with the
		// length of the file used to estimate the progress. Cancelling the monitor results in
		// no frame being opened.
		//
		Runnable readRunnable = new Runnable()
		{		
			@Override
			public void run()
			{
				ProgressManager.createMonitor(GET_APP(), "Opening " + theFile.getName(), null);
				ProgressManager.setPeriodicProgress((int) theFile.length()/12000);
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				
				try
				{
					Thread.sleep(1000);
					RiskFrame newFrame = new RiskFrame(theFile.getName(), edgeRenderer, iconRenderer,
											   			    modelKeyItemSet, autoCreatorList,
											   			    getNewNameItemSet(), theFile);
											   
					newFrame.doRead();  
					
					if (ProgressManager.isCanceled() == false)
					{									
						newFrame.setTitleBarIcon(GET_DOCUMENT_IMAGE());
						newFrame.initComponents();
						newFrame.initMenus(menuWindow);
						newFrame.initUndo();
						addFrame(newFrame, true);	
					}
					ProgressManager.closeMonitor();	
					setCursor(Cursor.getDefaultCursor());					 		 
				}						
				catch (FileNotFoundException fnfe)
				{
					RecentFileList.REMOVE_FILE(theFile);
					ProgressManager.closeMonitor();
					setCursor(Cursor.getDefaultCursor());
					
					lprintStackTrace(fnfe);					
					JOptionPane.showMessageDialog(null, getMessage(fnfe), "Error", JOptionPane.ERROR_MESSAGE, null);
				}		
				catch (Exception ex)
				{
					ProgressManager.closeMonitor();
					setCursor(Cursor.getDefaultCursor());
					
					lprintStackTrace(ex);
					JOptionPane.showMessageDialog(null, getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);				 	
				}
		    } 
		}; 
		Thread readThread = new Thread(readRunnable);
		readThread.start();		
    }
    
    /**
	 * Imports an XML model document into a new RiskFrame. The reading runs in a separate
	 * thread and uses the ProgressManager to display the progress, estimated from the
	 * length of the file.
	 * @param docFile The java.io.File to read from, also used for the frame name and progress monitoring.
	 */	
	public void readXMLModel(File docFile)
	{		
		final File theFile = docFile;							
		Runnable readRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				RiskFrame newFrame = new RiskFrame(theFile.getName(), edgeRenderer, iconRenderer,
						 							modelKeyItemSet, autoCreatorList,
													getNewNameItemSet(), null);	
					
				ProgressManager.createMonitor(GET_APP(), "Opening "+theFile.getName(), null);
				ProgressManager.setPeriodicProgress((int) theFile.length()/3500);
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						
				try
				{
					Thread.sleep(1000);
					newFrame.doXMLImport(theFile);
					
					if (ProgressManager.isCanceled() == false)
					{								  		
						newFrame.setTitleBarIcon(GET_DOCUMENT_IMAGE());
						newFrame.initComponents();
						newFrame.initMenus(menuWindow);
						newFrame.initUndo();
						addFrame(newFrame, true);
					}	
					ProgressManager.closeMonitor();
					setCursor(Cursor.getDefaultCursor());					
				}
				catch (FileNotFoundException fnfe)
				{
					RecentFileList.REMOVE_FILE(theFile);
					ProgressManager.closeMonitor();
					setCursor(Cursor.getDefaultCursor());
					
					lprintStackTrace(fnfe);					
					JOptionPane.showMessageDialog(null, getMessage(fnfe), "Error", JOptionPane.ERROR_MESSAGE, null);
				}				
				catch (Exception ex)
				{
					ProgressManager.closeMonitor();
					setCursor(Cursor.getDefaultCursor());
						
					lprintStackTrace(ex);
					JOptionPane.showMessageDialog(null, getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);			 	
				}
			}
		};
		Thread readThread = new Thread(readRunnable);
		readThread.start();		
    }
    
    /**
	 * Imports a Microsoft Excel (.xls) document into a new RiskFrame, after the import
	 * settings dialog. The reading runs in a separate thread with a progress monitor.
	 */	
	public void readXLSModel(File docFile)
	{
		IOSettingsDLOG.showImportDLOG(modelKeyItemSet, autoCreatorList);				
		if (IOSettingsDLOG.getButton() == 0) return;
							
		final File theFile = docFile;					
		Runnable readRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				RiskFrame newFrame = new RiskFrame(theFile.getName(), edgeRenderer, iconRenderer,
						 							modelKeyItemSet, autoCreatorList,
													getNewNameItemSet(), null);
													
				SuperObjectHelper xlsObjectHelper = new DefaultObjectHelper(modelKeyItemSet, autoCreatorList, 1);
													
				ProgressManager.createMonitor(GET_APP(), "Opening "+theFile.getName(), null);
				ProgressManager.setPeriodicProgress((int) theFile.length()/2000);
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					
				try
				{
					Thread.sleep(1000);
					newFrame.doXLSImport(theFile, xlsObjectHelper, stringConverter);	
					
					if (ProgressManager.isCanceled() == false)
					{									
						newFrame.setTitleBarIcon(GET_DOCUMENT_IMAGE());
						newFrame.initComponents();
						newFrame.initMenus(menuWindow);
						newFrame.initUndo();
						addFrame(newFrame, true);		 		 	
					}
					ProgressManager.closeMonitor();
					setCursor(Cursor.getDefaultCursor());					
				}						
				catch (FileNotFoundException fnfe)
				{
					RecentFileList.REMOVE_FILE(theFile);
					ProgressManager.closeMonitor();
					setCursor(Cursor.getDefaultCursor());
					
					lprintStackTrace(fnfe);					
					JOptionPane.showMessageDialog(null, getMessage(fnfe), "Error", JOptionPane.ERROR_MESSAGE, null);
				}	
				catch (Exception ex)
				{
					ProgressManager.closeMonitor();
					setCursor(Cursor.getDefaultCursor());
					
					lprintStackTrace(ex);
					JOptionPane.showMessageDialog(null, getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);			 				 					 
				}
		    } 
		};
		Thread readThread = new Thread(readRunnable);
		readThread.start();
    }
    
    /**
	 * Imports a Microsoft Excel (.xlsx) document into a new RiskFrame, after the import
	 * settings dialog. The reading runs in a separate thread with a progress monitor.
	 */	
	public void readXLSXModel(File docFile)
	{
		IOSettingsDLOG.showImportDLOG(modelKeyItemSet, autoCreatorList);
		if (IOSettingsDLOG.getButton() == 0) return;
						
		final File theFile = docFile;			
		Runnable readRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				RiskFrame newFrame = new RiskFrame(theFile.getName(), edgeRenderer, iconRenderer,
						 							modelKeyItemSet, autoCreatorList,
													getNewNameItemSet(), null);
													
				SuperObjectHelper xlsObjectHelper = new DefaultObjectHelper(modelKeyItemSet, autoCreatorList, 1);
													
				ProgressManager.createMonitor(GET_APP(), "Opening "+theFile.getName(), null);
				ProgressManager.setPeriodicProgress((int) theFile.length()/2000);
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					
				try
				{
					Thread.sleep(1000);
					newFrame.doXLSXImport(theFile, xlsObjectHelper, stringConverter);
					
					if (ProgressManager.isCanceled() == false)
					{									
						newFrame.setTitleBarIcon(GET_DOCUMENT_IMAGE());
						newFrame.initComponents();
						newFrame.initMenus(menuWindow);
						newFrame.initUndo();
						addFrame(newFrame, true);		 		 					
					}	
					ProgressManager.closeMonitor();
					setCursor(Cursor.getDefaultCursor());					
				}						
				catch (FileNotFoundException fnfe)
				{
					RecentFileList.REMOVE_FILE(theFile);
					ProgressManager.closeMonitor();
					setCursor(Cursor.getDefaultCursor());
					
					lprintStackTrace(fnfe);					
					JOptionPane.showMessageDialog(null, getMessage(fnfe), "Error", JOptionPane.ERROR_MESSAGE, null);
				}			
				catch (Exception ex)
				{
					ProgressManager.closeMonitor();
					setCursor(Cursor.getDefaultCursor());
					
					lprintStackTrace(ex);
					JOptionPane.showMessageDialog(null, getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);			 				 					 
				}
		    } 
		};
		Thread readThread = new Thread(readRunnable);
		readThread.start();	
    }
    
    /**
	 * Imports a text file into a new RiskFrame, after the import settings dialog.
	 * The progress monitor is used in the same way as for the other file types.
	 * @param docFile The java.io.File describing the place to read from, and for name computation and progress monitoring.	
	 */	
	public void readTXTModel(File docFile)
	{
		IOSettingsDLOG.showImportDLOG(modelKeyItemSet, autoCreatorList);
		if (IOSettingsDLOG.getButton() == 0)
			return;		
					
		final File theFile = docFile;					
		Runnable readRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				RiskFrame newFrame = new RiskFrame(theFile.getName(), edgeRenderer, iconRenderer,
						 							modelKeyItemSet, autoCreatorList,
													getNewNameItemSet(), null);
													
				SuperObjectHelper txtObjectHelper = new DefaultObjectHelper(modelKeyItemSet, autoCreatorList, 1);
													
				ProgressManager.createMonitor(GET_APP(), "Opening "+theFile.getName(), null);
				ProgressManager.setPeriodicProgress((int) theFile.length()/3500);  
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					
				try
				{
					Thread.sleep(1000);
					newFrame.doTXTImport(theFile, txtObjectHelper, stringConverter);		 
					
					if (ProgressManager.isCanceled() == false)
					{	
						newFrame.setTitleBarIcon(GET_DOCUMENT_IMAGE());
						newFrame.initComponents();
						newFrame.initMenus(menuWindow);
						newFrame.initUndo();
						addFrame(newFrame, true);		
					}	
					ProgressManager.closeMonitor();
					setCursor(Cursor.getDefaultCursor());					
				}
				catch (FileNotFoundException fnfe)
				{
					RecentFileList.REMOVE_FILE(theFile);
					ProgressManager.closeMonitor();
					setCursor(Cursor.getDefaultCursor());
					
					lprintStackTrace(fnfe);					
					JOptionPane.showMessageDialog(null, getMessage(fnfe), "Error", JOptionPane.ERROR_MESSAGE, null);
				}				
				catch (Exception ex)
				{
					ProgressManager.closeMonitor();
					setCursor(Cursor.getDefaultCursor());
					
					lprintStackTrace(ex);
					JOptionPane.showMessageDialog(null, getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);			 	
				}		    	
		    } 
		};  
		Thread readThread = new Thread(readRunnable);
		readThread.start();
    }
    
    /**
	 * Merges the contents of a model document into an open RiskFrame, in a separate
	 * thread with a progress monitor.
	 * @param docFile The java.io.File describing the place to read from, and for name computation and progress monitoring.	
	 * @param fr The RiskFrame which is to get the merged contents.
	 */
	public void readMergeModel(File docFile, RiskFrame fr)
	{
		final File theFile = docFile;	
		final RiskFrame frame = fr;		
		Runnable readRunnable = new Runnable()
		{		
			@Override
			public void run()
			{
				ProgressManager.createMonitor(GET_APP(), "Merging "+theFile.getName(), null);
				ProgressManager.setPeriodicProgress((int) theFile.length()/12000);
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				
				try
				{
					Thread.sleep(1000);
					frame.doMerge(theFile);
					ProgressManager.closeMonitor();	
					setCursor(Cursor.getDefaultCursor());					 		 
				}						
				catch (FileNotFoundException fnfe)
				{
					RecentFileList.REMOVE_FILE(theFile);
					ProgressManager.closeMonitor();
					setCursor(Cursor.getDefaultCursor());
					
					lprintStackTrace(fnfe);					
					JOptionPane.showMessageDialog(null, getMessage(fnfe), "Error", JOptionPane.ERROR_MESSAGE, null);
				}		
				catch (Exception ex)
				{
					ProgressManager.closeMonitor();
					setCursor(Cursor.getDefaultCursor());
					
					lprintStackTrace(ex);
					JOptionPane.showMessageDialog(null, getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);				 	
				}
			}
		};
		Thread readThread = new Thread(readRunnable);
		readThread.start();
	}      
	
	@Override
	public JMenu getWindowMenu()
	{
		return menuWindow;
	}
    
    @Override
    public void addButtonsToButtonBar(JButtonbar btnbar)
	{
		// File menu buttons
		btnbar.addAWTButton("NewDoc", "Create a new empty model", 1001);
		btnbar.addAWTButton("OpenDoc", "Open an existing model", 1002);
		btnbar.addAWTButton("SaveDoc", "Save the current model", 1003);
		btnbar.addAWTButton("PrintDoc", "Print the frontmost window", 1004);

		// One button for each existing model
		btnbar.addSpace();	
		int n = modelKeyItemSet.itemCount();
		for (int i=0; i<n; i++)
		{
			if (modelKeyItemSet.modelExistsAt(i))
			{		
				String buttonKey = modelKeyItemSet.getButtonKeyAt(i);
				String buttonTip = modelKeyItemSet.getButtonTipAt(i);
				int buttonCmd = modelKeyItemSet.getButtonCmdAt(i);
	
				btnbar.addAWTButton(buttonKey, buttonTip, buttonCmd);
			}
		}
		btnbar.addSpace();
		btnbar.addAWTButton("NewAlias", "Create shortcuts to the selected objects", 2101);
		btnbar.addAWTButton("NewFolder", "Create a new folder", 2102);
		
		// Folding buttons
		btnbar.addSpace();
		btnbar.addAWTButton("MoveOther", "Move selected objects or go to another folder", 3001);
		btnbar.addAWTButton("MoveTop", "Move selected objects or go to the top folder", 3002);
		btnbar.addAWTButton("MoveUp", "Move selected objects or go to the parent folder", 3003);
		btnbar.addAWTButton("Trash", "Delete the selected objects", 3004);
		
		// Edge index button
		btnbar.addSpace();
		btnbar.addAWTButton("Index", "Show edge indices", 4001);
		
		// Simulation buttons
		btnbar.addSpace();
		btnbar.addAWTButton("RunSave", "Run a simulation and save the results", 5006);
		btnbar.addAWTButton("Run", "Run a simulation on the current folder", 5001);
		btnbar.addAWTButton("Step", "Run a single iteration and display the results", 5002);
		btnbar.addAWTButton("Steps", "Run a series of iterations and display the results", 5003);
		btnbar.addAWTButton("Pause", "Stop the current simulation and keep the results", 5004);
		btnbar.addAWTButton("Stop", "Stop the current simulation and discard the results", 5005);		
	}
	
	@Override
	public void addMenusToMenuBar(JMenuBar menubar)
	{			
		menuFile = new JMenu("File");
		menuOpenRecent = new JMenu("Open Recent");
		menuImport = new JMenu("Import");
		menuExport = new JMenu("Export");	
		setupFileMenu();
		menubar.add(menuFile);
			
		menuEdit = new JMenu("Edit");
		menuEditRegion = new JMenu("Region");
		setupEditMenu();
		menubar.add(menuEdit);
		
		menuLayout = new JMenu("Layout");
		setupLayoutMenu();
		menubar.add(menuLayout);		
		
		menuModel = new JMenu("Model");
		setupModelMenu();
		menubar.add(menuModel);
		
		// The Statistics menu with its Convergence Plots, Charts and Tables menus
		menuStatistics   = new JMenu("Statistics");   	 
		menuConvergence = new JMenu("Convergence Plots");
		menuCharts      = new JMenu("Charts");
		menuTables      = new JMenu("Tables");
		setupStatisticsMenu();
		menubar.add(menuStatistics);
									
		menuWindow = new JMenu("Window");
		setupWindowMenu();
		menubar.add(menuWindow);  
		
		menuDebug = new JMenu("Debug");
		setupDebugMenu();
		if (USER_CATEGORY == 500)    // The Debug menu is shown only for user category 500
			menubar.add(menuDebug);				
				
		setupHelpMenu();
	}
 }
