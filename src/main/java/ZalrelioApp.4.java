import com.zalrelio.help.JHelpManager;
import com.zalrelio.statutils.JStatPlotFrame;
import com.zalrelio.statutils.JStatisticsPlot;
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

// This file is an excerpt of the ZalrelioApp class. It holds the renderer and menu fields and the
// methods that create, open, merge and import model frames, plus the button bar and menu bar setup.
// Members used here that are declared elsewhere in the class:
//   public void setupFileMenu(JMenuBar menuBar)
//   public void setupEditMenu(JMenuBar menuBar)
//   public void setupLayoutMenu(JMenuBar menuBar)
//   public void setupModelMenu(JMenuBar menuBar)
//   public void setupCorrMenu(JMenuBar menuBar)
//   public void setupUserMenu(JMenuBar menuBar)
//   public void setupStatisticsMenu(JMenuBar menuBar)
//   public void setupWindowMenu(JMenuBar menuBar)
//   public void setupDebugMenu(JMenuBar menuBar)
//   public void setupHelpMenu(JMenuBar menuBar)
//   public ZalrelioFrame getZalrelioFrame(File f)
public class ZalrelioApp extends JXApplication {

	EdgeRenderer edgeRenderer;
	IconRenderer iconRenderer;
	JMenu menuWindow;

	public void initHelpManager() {
		JHelpManager.createHelpSet(BASE_URL, HELP_PATH, INTERNAL_PATH, HELP_SET);
	}
	
	@Override
	public void createNewDocumentFrame() {
		// Post-increment: the title uses the current docCount, then the counter advances. The
		// first call gives "Untitled-" followed by the starting value.
		ZalrelioFrame frame = new ZalrelioFrame("Untitled-"+(docCount++),
											edgeRenderer, iconRenderer);
		frame.setTitleBarIcon(DOC_IMAGE);
		// Every model frame goes through the same steps in the same order: icon, components,
		// menus, undo, then addFrame.
		frame.initComponents();
		frame.initMenus(menuWindow);
		frame.initUndo();
		addFrame(frame, true);
	}

	@Override
	public void createNewDocumentFrame(Object data) {
		ZalrelioFrame frame = new ZalrelioFrame("Untitled-"+(docCount++),
											edgeRenderer, iconRenderer);
		Vector<?> iconOwners = (Vector<?>)data;
		frame.setTitleBarIcon(DOC_IMAGE);
		frame.initComponents();
		frame.initMenus(menuWindow);
		frame.initUndo();
		frame.insertIconOwners(iconOwners);
		// The frame is marked dirty because its content comes from the passed icon owners and not
		// from a file.
		frame.markAsDirty();
		addFrame(frame, true);
	}

	/**
	 * Opening a file that already has a frame only brings that frame to the front. No second read
	 * thread is started and no second frame is created.
	 */
	public void readDOCModel(final File f) {
		ZalrelioFrame frame = getZalrelioFrame(f);
		if (frame != null) {
			frame.selectJXFrame();
			return;
		}
		final File theFile = f;
		// Reading runs on its own thread, so the caller returns at once. All results are reported
		// through the progress monitor and dialogs.
		final Runnable reader = new Runnable() {
				@Override
				public void run() {
					ProgressManager.createMonitor(GET_APP(), "Opening "+theFile.getName(), null);
					// The cast binds before the division, so the file length is narrowed to int
					// first and then divided. For example, a 300000-byte file gives 10, and any
					// file under 30000 bytes gives 0.
					ProgressManager.setPeriodicProgress((int)theFile.length()/30000);
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					try {
						// Reading starts one second after the monitor opens. An interrupt during
						// this wait lands in the generic Exception branch.
						Thread.sleep(1000);
						ZalrelioFrame frame = new ZalrelioFrame(theFile.getName(),
															edgeRenderer,
															iconRenderer,
															theFile);
						frame.doRead();
						// A cancelled read leaves the frame built but never set up or added, so it
						// is dropped. The monitor and cursor are still reset below.
						if (!ProgressManager.isCanceled()) {
							frame.setTitleBarIcon(DOC_IMAGE);
							frame.initComponents();
							frame.initMenus(menuWindow);
							frame.initUndo();
							addFrame(frame, true);
						}
						// There is no finally block, so every path (success, not-found and other
						// failures) must close the monitor and restore the cursor itself.
						ProgressManager.closeMonitor();
						setCursor(Cursor.getDefaultCursor());
					} catch (FileNotFoundException fnfEx) {
						lprintStackTrace(fnfEx);
						RecentFileList.REMOVE_FILE(theFile);
						ProgressManager.closeMonitor();
						setCursor(Cursor.getDefaultCursor());
						JOptionPane.showMessageDialog(GET_APP(),
													  getMessage(fnfEx),
													  "Error",
													  JOptionPane.ERROR_MESSAGE,
													  null);
					} catch (Exception ex) {
						lprintStackTrace(ex);
						ProgressManager.closeMonitor();
						setCursor(Cursor.getDefaultCursor());
						JOptionPane.showMessageDialog(GET_APP(),
													  getMessage(ex),
													  "Error",
													  JOptionPane.ERROR_MESSAGE,
													  null);
					}
				}
			};
		// A garbage collection is requested before the read thread starts.
		Runtime.getRuntime().gc();
		final Thread readThread = new Thread(reader);
		readThread.start();
	}

	public void readXMLModel(File f) {
		final File theFile = f;
		final Runnable reader = new Runnable() {
				@Override
				public void run() {
					// Unlike the DOC path, the file is passed to doXMLImport rather than the
					// constructor. The frame is also built before the monitor opens, outside the
					// try block.
					ZalrelioFrame frame = new ZalrelioFrame(theFile.getName(),
														edgeRenderer,
														iconRenderer,
														null);
					ProgressManager.createMonitor(GET_APP(), "Opening "+theFile.getName(), null);
					// The XML, XMM and TXT imports divide by 7000 instead of 30000. For example, a
					// 70000-byte file gives 10.
					ProgressManager.setPeriodicProgress((int)theFile.length()/7000);
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					try {
						Thread.sleep(1000);
						frame.doXMLImport(theFile);
						if (!ProgressManager.isCanceled()) {
							frame.setTitleBarIcon(DOC_IMAGE);
							frame.initComponents();
							frame.initMenus(menuWindow);
							frame.initUndo();
							addFrame(frame, true);
						}
						ProgressManager.closeMonitor();
						setCursor(Cursor.getDefaultCursor());
					} catch (FileNotFoundException fnfEx) {
						lprintStackTrace(fnfEx);
						RecentFileList.REMOVE_FILE(theFile);
						ProgressManager.closeMonitor();
						setCursor(Cursor.getDefaultCursor());
						JOptionPane.showMessageDialog(GET_APP(),
													  getMessage(fnfEx),
													  "Error",
													  JOptionPane.ERROR_MESSAGE,
													  null);
					} catch (Exception ex) {
						lprintStackTrace(ex);
						ProgressManager.closeMonitor();
						setCursor(Cursor.getDefaultCursor());
						// Failures that are not a missing file are titled "Unknown error" here and
						// in the XMM import.
						JOptionPane.showMessageDialog(GET_APP(),
													  getMessage(ex),
													  "Unknown error",
													  JOptionPane.ERROR_MESSAGE,
													  null);
					}
				}
			};
		Runtime.getRuntime().gc();
		final Thread readThread = new Thread(reader);
		readThread.start();
	}

	public void readXMMModel(File f) {
		final File theFile = f;
		final Runnable reader = new Runnable() {
				@Override
				public void run() {
					ZalrelioFrame frame = new ZalrelioFrame(theFile.getName(),
														edgeRenderer,
														iconRenderer);
					ProgressManager.createMonitor(GET_APP(), "Opening "+theFile.getName(), null);
					ProgressManager.setPeriodicProgress((int)theFile.length()/7000);
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					try {
						Thread.sleep(1000);
						frame.doXMMImport(theFile);
						if (!ProgressManager.isCanceled()) {
							frame.setTitleBarIcon(DOC_IMAGE);
							frame.initComponents();
							frame.initMenus(menuWindow);
							frame.initUndo();
							addFrame(frame, true);
						}
						ProgressManager.closeMonitor();
						setCursor(Cursor.getDefaultCursor());
					} catch (FileNotFoundException fnfEx) {
						lprintStackTrace(fnfEx);
						RecentFileList.REMOVE_FILE(theFile);
						ProgressManager.closeMonitor();
						setCursor(Cursor.getDefaultCursor());
						JOptionPane.showMessageDialog(GET_APP(),
													  getMessage(fnfEx),
													  "Error",
													  JOptionPane.ERROR_MESSAGE,
													  null);
					} catch (Exception ex) {
						lprintStackTrace(ex);
						ProgressManager.closeMonitor();
						setCursor(Cursor.getDefaultCursor());
						JOptionPane.showMessageDialog(GET_APP(),
													  getMessage(ex),
													  "Unknown error",
													  JOptionPane.ERROR_MESSAGE,
													  null);
					}
				}
			};
		Runtime.getRuntime().gc();
		final Thread readThread = new Thread(reader);
		readThread.start();
	}

	public void readTXTModel(File f) {
		final File theFile = f;
		final Runnable reader = new Runnable() {
				@Override
				public void run() {
					ZalrelioFrame frame = new ZalrelioFrame(theFile.getName(),
														edgeRenderer,
														iconRenderer);
					ProgressManager.createMonitor(GET_APP(), "Opening "+theFile.getName(), null);
					ProgressManager.setPeriodicProgress((int)theFile.length()/7000);
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					try {
						Thread.sleep(1000);
						frame.doTXTImport(theFile);
						if (!ProgressManager.isCanceled()) {
							frame.setTitleBarIcon(DOC_IMAGE);
							frame.initComponents();
							frame.initMenus(menuWindow);
							frame.initUndo();
							addFrame(frame, true);
						}
						ProgressManager.closeMonitor();
						setCursor(Cursor.getDefaultCursor());
					} catch (FileNotFoundException fnfEx) {
						lprintStackTrace(fnfEx);
						RecentFileList.REMOVE_FILE(theFile);
						ProgressManager.closeMonitor();
						setCursor(Cursor.getDefaultCursor());
						JOptionPane.showMessageDialog(GET_APP(),
													  getMessage(fnfEx),
													  "Error",
													  JOptionPane.ERROR_MESSAGE,
													  null);
					} catch (Exception ex) {
						lprintStackTrace(ex);
						ProgressManager.closeMonitor();
						setCursor(Cursor.getDefaultCursor());
						JOptionPane.showMessageDialog(GET_APP(),
													  getMessage(ex),
													  "Error",
													  JOptionPane.ERROR_MESSAGE,
													  null);
					}
				}
			};
		Runtime.getRuntime().gc();
		final Thread readThread = new Thread(reader);
		readThread.start();
	}

	/**
	 * Merges into the existing frame fr instead of creating a new one. There is no cancel check,
	 * so doMerge's changes stay whatever the monitor state is.
	 */
	public void readMergeModel(File f, ZalrelioFrame fr) {
		final File theFile = f;
		final ZalrelioFrame frame = fr;
		final Runnable reader = new Runnable() {
				@Override
				public void run() {
					ProgressManager.createMonitor(GET_APP(), "Merging "+theFile.getName(), null);
					ProgressManager.setPeriodicProgress((int)theFile.length()/30000);
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					try {
						Thread.sleep(1000);
						// The frame is not re-added or re-initialised after merging.
						frame.doMerge(theFile);
						ProgressManager.closeMonitor();
						setCursor(Cursor.getDefaultCursor());
					} catch (FileNotFoundException fnfEx) {
						lprintStackTrace(fnfEx);
						RecentFileList.REMOVE_FILE(theFile);
						ProgressManager.closeMonitor();
						setCursor(Cursor.getDefaultCursor());
						JOptionPane.showMessageDialog(GET_APP(),
													  getMessage(fnfEx),
													  "Error",
													  JOptionPane.ERROR_MESSAGE,
													  null);
					} catch (Exception ex) {
						lprintStackTrace(ex);
						ProgressManager.closeMonitor();
						setCursor(Cursor.getDefaultCursor());
						JOptionPane.showMessageDialog(GET_APP(),
													  getMessage(ex),
													  "Error",
													  JOptionPane.ERROR_MESSAGE,
													  null);
					}
				}
			};
		Runtime.getRuntime().gc();
		final Thread readThread = new Thread(reader);
		readThread.start();
	}

	/**
	 * Statistics plot frames get no undo setup and are added with false rather than true.
	 */
	public void createNewStatPlotFrame(String title, JStatisticsPlot statPlot, int frameTypeID) {
		JStatPlotFrame frame = new JStatPlotFrame(title, this, frameTypeID, statPlot);
		frame.setTitleBarIcon(DOC_IMAGE);
		frame.initComponents();
		frame.initMenus(menuWindow);
		addFrame(frame, false);
	}


	@Override
	public JMenu getWindowMenu() {
		return menuWindow;
	}
	@Override
	public void addButtonsToButtonBar(JButtonbar btnBar) {
		// Ids are grouped by thousands: 1xxx file, 12xx find, 2xxx node, alias and data actions,
		// 3xxx moving, 4xxx display, 5xxx simulation.
		btnBar.addAWTButton("NewDoc",
							"Create a new empty model",
							1001);
		btnBar.addAWTButton("OpenDoc",
							"Open an existing model",
							1002);
		btnBar.addAWTButton("ImportXMMDoc",
							"Import an xmm-file",
							1006);
		btnBar.addAWTButton("SaveDoc",
							"Save the current model",
							1003);
		btnBar.addAWTButton("PrintDoc",
							"Print the frontmost window",
							1004);
		btnBar.addAWTButton("Find",
							"Search for nodes in the current model",
							1201);
		btnBar.addSpace();
		btnBar.addAWTButton("NewIndp",
							"Create a new independent node",
							2001);
		btnBar.addAWTButton("NewPlus",
							"Create a new sum node",
							2002);
		btnBar.addAWTButton("NewProd",
							"Create a new product node",
							2003);
		btnBar.addAWTButton("NewMax",
							"Create a new maximum node",
							2004);
		btnBar.addAWTButton("NewMin",
							"Create a new minimum node",
							2005);
		btnBar.addAWTButton("NewMinus",
							"Create a new minus node",
							2006);
		btnBar.addAWTButton("NewInv",
							"Create a new inverse node",
							2007);
		btnBar.addAWTButton("NewDiff",
							"Create a new difference node",
							2008);
		btnBar.addAWTButton("NewQuot",
							"Create a new quotient node",
							2009);
		btnBar.addSpace();
		btnBar.addAWTButton("NewAlias",
							"Create shortcuts to the selected objects",
							2101);
		btnBar.addAWTButton("NewFolder",
							"Create a new folder",
							2102);
		btnBar.addSpace();
		btnBar.addAWTButton("Filter",
							"Filter data from selected data nodes",
							2201);
		btnBar.addAWTButton("Transform",
							"Transform data from selected data nodes",
							2202);
		btnBar.addSpace();
		btnBar.addAWTButton("MoveOther",
							"Move selected objects "
							+"or go to another folder",
							3001);
		btnBar.addAWTButton("MoveTop",
							"Move selected objects "
							+"or go to the top folder",
							3002);
		btnBar.addAWTButton("MoveUp",
							"Move selected objects "
							+"or go to the parent folder",
							3003);
		btnBar.addAWTButton("Trash",
							"Delete the selected objects",
							3004);
		btnBar.addSpace();
		btnBar.addAWTButton("Index",
							"Show edge indices",
							4001);
		btnBar.addSpace();
		// RunSave (5006) is placed before Run (5001) on the bar.
		btnBar.addAWTButton("RunSave",
							"Run a simulation and save the results",
							5006);
		btnBar.addAWTButton("Run",
							"Run a simulation on the current folder",
							5001);
		btnBar.addAWTButton("Step",
							"Run a single iteration and display the results",
							5002);
		btnBar.addAWTButton("Steps",
							"Run a series of iterations and display "
							+"the results",
							5003);
		btnBar.addAWTButton("Pause",
							"Stop the current simulation and keep "
							+"the results",
							5004);
		btnBar.addAWTButton("Stop",
							"Stop the current simulation and discard "
							+"the results",
							5005);
	}

	@Override
	public void addMenusToMenuBar(JMenuBar menuBar) {
		setupFileMenu(menuBar);
		setupEditMenu(menuBar);
		setupLayoutMenu(menuBar);
		setupModelMenu(menuBar);
		setupCorrMenu(menuBar);
		setupUserMenu(menuBar);
		setupStatisticsMenu(menuBar);
		setupWindowMenu(menuBar);
		setupDebugMenu(menuBar);
		setupHelpMenu(menuBar);
	}
}
