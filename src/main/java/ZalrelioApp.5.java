import com.zalrelio.toolbox.FileSelector;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.JXFrame;
import com.zalrelio.toolbox.RecentFileList;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class ZalrelioApp extends JXApplication {

	  // instance variables
 
	   JMenu menuFile;
	   JMenu menuOpenRecent;
	   JMenu menuImport;
	   JMenu menuExport;
 
	   JMenuItem menuFileNew;
	   JMenuItem menuFileOpen;
	   JMenuItem menuFileClose;
	   JMenuItem menuFileSave;
	   JMenuItem menuFileSaveAs;

       JMenuItem menuImportXML;
       JMenuItem menuImportXMM;
       JMenuItem menuImportText;
	   JMenuItem menuFileMerge;
       JMenuItem menuFilePageSetup;
       JMenuItem menuFilePrint;
       JMenuItem menuFileProperties;

       JMenuItem menuExportXML;
       JMenuItem menuExportWordXML;
       JMenuItem menuExportTXT;
       JMenuItem menuExportTeX;
       JMenuItem menuExportHTM;
       JMenuItem menuExportXLS;
       JMenuItem menuExportXLSX;
       JMenuItem menuExportPDF;
       JMenuItem menuExportEPS;
       JMenuItem menuExportSVG;
       JMenuItem menuExportGIF;
       JMenuItem menuExportJPG;
       JMenuItem menuExportPNG;
       JMenuItem menuExportWMF;
	   
	   JMenuItem menuFileExit;

	// build and setup the file menu, then add it to the menubar


   public void setupFileMenu(JMenuBar menuBar) {   

	   menuFile = new JMenu("File");

       menuFileNew = new JMenuItem("New");
       menuFileNew.setAccelerator(getAccelKeyStroke(KeyEvent.VK_N));
	   menuFile.add(menuFileNew);

       menuFileOpen = new JMenuItem("Open...");
       menuFileOpen.setAccelerator(getAccelKeyStroke(KeyEvent.VK_O));
	   menuFile.add(menuFileOpen);

	   menuOpenRecent = new JMenu("Open Recent");
       menuFile.add(menuOpenRecent);

	   // Builds one item per entry in the recent-file list, in list order; an empty list leaves
	   // the submenu empty. The items are created once here, so entries added to the list later do
	   // not appear until this method runs again.
	   for (int i = 0; i<RecentFileList.FILE_COUNT();i++) {
  		  File recentFile = RecentFileList.GET_FILE_AT(i);
	      JMenuItem menuRecentFileItem = new JMenuItem(recentFile.getName());
	      // The full path travels in the action command because the item label carries only the
	      // file name; the listener rebuilds the File from this string.
	      menuRecentFileItem.setActionCommand(recentFile.getPath());
	      menuOpenRecent.add(menuRecentFileItem);

	      menuRecentFileItem.addActionListener(
          
          		new ActionListener() {
            		public void actionPerformed(ActionEvent e) {
						// One listener instance per item, so the source is always a JMenuItem from
						// this submenu and the cast holds.
						JMenuItem menuItem = (JMenuItem) e.getSource();
						String path = menuItem.getActionCommand();

						// Process opening recent file
			      		File file = new File(path);
			      		// The file is moved to the top of the list before its type is checked, so
			      		// even a file removed in the final branch below first passes through this
			      		// call.
			      		RecentFileList.APPEND_PRIMARY_FILE(file); // update list of recent files: make path top of stack
	              		String extension = FileSelector.getExtension(file);
		              	// Dispatch is on the exact extension string and is case-sensitive, so
		              	// "XML" or "TXT" falls through to the final branch and the entry is
		              	// dropped from the list.
		              	if (extension.equals(DOC_EXT)) {
        		      	  	readDOCModel(file); // read document model
                	  	} else if (extension.equals("xml")) {
   		           	 	    readXMLModel(file); // import XML model
		                } else if (extension.equals("xmm")) {
        		      	  	readXMMModel(file); // import XMM model
                	  	} else if (extension.equals("rxf")) {
                	  		// don't do anything with this file type ...
		                } else if (extension.equals("txt")) {
		                	// The file was just constructed above and is never null here, so this
		                	// check always passes.
		                	if (file != null) {
								// Get specific format definition
							    TXTDataNodeDLOG.showTXTDataNodeDLOG();
			                	// Only a result of 1 from the dialog reads the file; any other
			                	// button leaves the parser settings untouched and reads nothing.
			                	if (TXTDataNodeDLOG.getButtonSelected() == 1) {
	                				// The parser settings are static and must be set before
	                				// readTXTModel, which reads the file under whatever values
	                				// they hold at that moment.
	                				TXTDataNodeParser.SET_MISSING_STR(TXTDataNodeDLOG.getMissingStr());
							    	TXTDataNodeParser.SET_INCLUDE_FORMAT_ROW(TXTDataNodeDLOG.getIncludeFormatRow());
							    	TXTDataNodeParser.SET_DATE_FORMAT_CODE(TXTDataNodeDLOG.getDateFormatCode());
		        		      	  	readTXTModel(file);
        		      	  		}
        		      	  	}
                	  	} else if (extension.equals("zxt")) {
		                	// Same flow as the "txt" branch: the format dialog, then the static
		                	// parser settings, then readTXTModel.
		                	if (file != null) {
								// Get specific format definition
							    TXTDataNodeDLOG.showTXTDataNodeDLOG();
			                	if (TXTDataNodeDLOG.getButtonSelected() == 1) {
	                				TXTDataNodeParser.SET_MISSING_STR(TXTDataNodeDLOG.getMissingStr());
							    	TXTDataNodeParser.SET_INCLUDE_FORMAT_ROW(TXTDataNodeDLOG.getIncludeFormatRow());
							    	TXTDataNodeParser.SET_DATE_FORMAT_CODE(TXTDataNodeDLOG.getDateFormatCode());
		        		      	  	readTXTModel(file);
        		      	  		}
        		      	  	}
                	  	} else {
        		      	  	// Any extension not matched above is taken off the recent list, so the
        		      	  	// entry vanishes after one click.
        		      	  	RecentFileList.REMOVE_PRIMARY_FILE(file); // file unknown and incompatible, remove from list ...
		                }
        		    }	
          		}
        	);
		 }
		
	   menuFileClose = new JMenuItem("Close");
       menuFileClose.setAccelerator(getAccelKeyStroke(KeyEvent.VK_W));
	   menuFile.add(menuFileClose);

	   menuFile.addSeparator();

       menuFileSave = new JMenuItem("Save");
       menuFileSave.setAccelerator(getAccelKeyStroke(KeyEvent.VK_S));
	   menuFile.add(menuFileSave);

       menuFileSaveAs = new JMenuItem("Save As...");
	   // Shift plus the same key as Save distinguishes Save As from Save.
	   menuFileSaveAs.setAccelerator(getAccelKeyStroke(KeyEvent.VK_S,KeyEvent.SHIFT_MASK));
	   menuFile.add(menuFileSaveAs);

	   menuFile.addSeparator();

	   menuImport = new JMenu("Import");
       menuFile.add(menuImport);

       menuImportXML = new JMenuItem("XML-file...");
	   menuImport.add(menuImportXML);
       menuImportXMM = new JMenuItem("XMM-file...");
	   menuImport.add(menuImportXMM);
       menuImportText = new JMenuItem("TXT-file...");
	   menuImport.add(menuImportText);

	   menuExport = new JMenu("Export");
       menuFile.add(menuExport);

       menuExportXML = new JMenuItem("As XML-file...");
	   menuExport.add(menuExportXML);
       menuExportWordXML = new JMenuItem("As Word XML-file...");
	   menuExport.add(menuExportWordXML);
       menuExportTXT = new JMenuItem("As TXT-file...");
	   menuExport.add(menuExportTXT);
       menuExportTeX = new JMenuItem("As TeX-file...");
	   menuExport.add(menuExportTeX);
       menuExportHTM = new JMenuItem("As HTML-file...");
	   menuExport.add(menuExportHTM);
       menuExportXLS = new JMenuItem("As XLS-file...");
	   menuExport.add(menuExportXLS);
       menuExportXLSX = new JMenuItem("As XLSX-file...");
	   menuExport.add(menuExportXLSX);
       menuExportPDF = new JMenuItem("As PDF-file...");
	   menuExport.add(menuExportPDF);
       menuExportEPS = new JMenuItem("As EPS-file...");
	   menuExport.add(menuExportEPS);
       menuExportSVG = new JMenuItem("As SVG-file...");
	   menuExport.add(menuExportSVG);
       menuExportGIF = new JMenuItem("As GIF-file...");
	   menuExport.add(menuExportGIF);
       menuExportJPG = new JMenuItem("As JPG-file...");
	   menuExport.add(menuExportJPG);
       menuExportPNG = new JMenuItem("As PNG-file...");
	   menuExport.add(menuExportPNG);
       menuExportWMF = new JMenuItem("As WMF-file...");
	   menuExport.add(menuExportWMF);

       menuFileMerge = new JMenuItem("Merge...");
	   menuFile.add(menuFileMerge);

	   menuFile.addSeparator();

       menuFilePageSetup = new JMenuItem("Page Setup...");
	   menuFile.add(menuFilePageSetup);
       menuFilePrint = new JMenuItem("Print...");
       menuFilePrint.setAccelerator(getAccelKeyStroke(KeyEvent.VK_P));
	   menuFile.add(menuFilePrint);
       menuFileProperties = new JMenuItem("Properties...");
	   menuFile.add(menuFileProperties);

	   // The Exit item is always created and given its listener below, but it is added to the
	   // menu, with its separator and accelerator, only when CURRENT_OS is not 3; otherwise it
	   // exists but is never shown.
	   menuFileExit  = new JMenuItem("Exit");
	
	   if (CURRENT_OS != 3) {
    	   menuFile.addSeparator();
	   	   menuFileExit.setAccelerator(getAccelKeyStroke(KeyEvent.VK_Q));
	   	   menuFile.add(menuFileExit);
	   }
			
	   menuBar.add(menuFile);

	   // Selecting and deselecting the File menu are forwarded to menuFileSelected and
	   // menuFileDeselected; cancelling does nothing.
	   menuFile.addMenuListener(

		 	new MenuListener() {
  		    	public void menuSelected(MenuEvent e) {
       	    		menuFileSelected(e);
		    	}
                public void menuDeselected(MenuEvent e) {
			        menuFileDeselected(e);
	    		}
		    	public void menuCanceled(MenuEvent e) {}
			}
	  	  );  	// end addMenuListener()

	   menuFileNew.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                	createNewDocumentFrame();
                }
            }
          	);

	   menuFileOpen.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Every chooser below returns null when nothing is picked, and each caller
                    // then does nothing.
                    File f = CHOOSE_INPUT_FILE(1000); // open file
                    if (f != null ) {
                        doHandleOpenFile(f);
		            }	
                }
            }
          	);

	   menuFileClose.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                   	JXFrame topFrame = getCurrentFrame();
	                if ( topFrame != null ) {
    	            	topFrame.closeJXFrame();
                	}	
                }
            }
          	);

	   menuFileSave.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                	// The same guard is repeated in Save As and XML export; it returns before the
                	// current frame is looked up, so the message shows even when no document is
                	// open.
                	if (!appIsSaveEnabled()) {
	        	        JOptionPane.showMessageDialog(GET_APP(), "Saving is disabled in this version", "Sorry!", JOptionPane.ERROR_MESSAGE, null);
						return;
					}
                   	ZalrelioFrame topFrame = getCurrentZalrelioFrame();
	                if ( topFrame != null ) {
    	            	topFrame.doSaveOrSaveAs();
                	}	
                }
            }
          	);

	   menuFileSaveAs.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                	if (!appIsSaveEnabled()) {
	        	        JOptionPane.showMessageDialog(GET_APP(), "Saving is disabled in this version", "Sorry!", JOptionPane.ERROR_MESSAGE, null);
						return;
					}
                   	ZalrelioFrame topFrame = getCurrentZalrelioFrame();
	                if ( topFrame != null ) {
    	            	topFrame.doSaveAs();
                	}	
                }
            }
          	);
	   	  	
		menuImportXML.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Import XML, import XMM and Open differ only in the code passed to the
                    // chooser; all three hand the chosen file to doHandleOpenFile.
                    File f = CHOOSE_INPUT_FILE(1013);
                    if (f != null ) {
                        doHandleOpenFile(f);
		            }	
                }
            }
          	);

		menuImportXMM.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    File f = CHOOSE_INPUT_FILE(1023);
                    if (f != null ) {
                        doHandleOpenFile(f);
		            }	
                }
            }
          	);

		menuImportText.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    File f;
				    // Shift selects the alternative file type
					int modifiers = e.getModifiers();
					// Shift held when the item fires picks the second text type, code 1017 instead
					// of 1010.
					if ((modifiers & ActionEvent.SHIFT_MASK) == 0) {
	                    f = CHOOSE_INPUT_FILE(1010);
	                } else {
    	                f = CHOOSE_INPUT_FILE(1017);
					}
                    if (f != null ) {
                        doHandleOpenFile(f);
		            }	
                }
            }
          	);

		menuFileMerge.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                	// Merge needs an open document to merge into, so the check comes before the
                	// chooser.
                	ZalrelioFrame topFrame = getCurrentZalrelioFrame();
	                if ( topFrame == null ) {
	        	        JOptionPane.showMessageDialog(null, "No document to merge anything into", "Error", JOptionPane.ERROR_MESSAGE, null);
	        	        return;
	                }
                    File f = CHOOSE_INPUT_FILE(1000); // open file
					if (f == null) return;
                    String extension = FileSelector.getExtension(f);
                    // Only a file whose extension equals GET_FILE_EXT(1000), the same code the
                    // Open chooser uses, is merged; any other pick is refused with a message.
                    if (extension.equals(GET_FILE_EXT(1000))) {
                        readMergeModel(f, topFrame); // merge document
                    } else {
        	        	JOptionPane.showMessageDialog(null, "The chosen file cannot be merged", "Error", JOptionPane.ERROR_MESSAGE, null);
		        	}
                }
            }
          	);

                  
		menuFilePageSetup.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doPageSetup();
                }
            }
          	);

		menuFilePrint.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doPrint();
                }
            }
          	);

		menuFileProperties.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                   	JXFrame topFrame = getCurrentFrame();
	                // Properties checks the frame type itself because it uses getCurrentFrame
	                // rather than getCurrentZalrelioFrame.
	                if ( topFrame != null && topFrame instanceof ZalrelioFrame) {
    	            	((ZalrelioFrame) topFrame).doProperties();
                	}	
                }
            }
          	);

		menuExportXML.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
					if (!appIsSaveEnabled()) {
        	        	JOptionPane.showMessageDialog(GET_APP(), "XML-export is disabled in this version", "Sorry!", JOptionPane.ERROR_MESSAGE, null);
	                    return;	
					}
                   	ZalrelioFrame topFrame = getCurrentZalrelioFrame();
	                if ( topFrame != null ) {
    	            	topFrame.doXMLExportAs();
                	}	
                }
            }
          	);

		// Unlike XML export, Word XML export has no appIsSaveEnabled check.
		menuExportWordXML.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                   	ZalrelioFrame topFrame = getCurrentZalrelioFrame();
	                if ( topFrame != null ) {
    	            	topFrame.doWordXMLExportAs();
                	}	
                }
            }
          	);

		// The text, TeX, HTML, spreadsheet and image exports call their handlers without the
		// null-frame or save-enabled checks made here, leaving those cases to each handler.
		menuExportTXT.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doExportText();
                }
            }
          	);

		menuExportTeX.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doExportTeX();
                }
            }
          	);

		menuExportHTM.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doExportHtml();
                }
            }
          	);

		menuExportXLS.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doExportXls();
                }
            }
          	);

		menuExportXLSX.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doExportXlsx();
                }
            }
          	);

		menuExportPDF.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doPDF();
                }
            }
          	);

		menuExportEPS.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doEPS();
                }
            }
          	);

		menuExportSVG.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doSVG();
                }
            }
          	);

		menuExportGIF.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doGIF();
                }
            }
          	);

		menuExportJPG.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doJPG();
                }
            }
          	);

		menuExportPNG.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doPNG();
                }
            }
          	);

		menuExportWMF.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doWMF();
                }
            }
          	);

		menuFileExit.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                   	doHandleQuit();
                }
            }
          	);

    } // setupFileMenu()
}
