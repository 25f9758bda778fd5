import com.zalrelio.help.JHelpManager;
import com.zalrelio.help.JXHelpFrame;
import com.zalrelio.passutils.CodeValidatorDLOG;
import com.zalrelio.toolbox.ClipUtil;
import com.zalrelio.toolbox.FileSelector;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.JXFrame;
import com.zalrelio.toolbox.RecentFileList;
import com.zalrelio.toolbox.RecentFileListEvent;
import com.zalrelio.toolbox.RecentFileListListener;
import java.awt.Image;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import no.lorlalor.graphs.rendering.AntialiasIconRenderer;
import no.lorlalor.graphs.rendering.BasicEdgeRenderer;
import no.lorlalor.graphs.rendering.EdgeRenderer;
import no.lorlalor.graphs.rendering.IconRenderer;

public class ZalrelioApp extends JXApplication
{

  // A class for rendering line segments
  EdgeRenderer edgeRenderer;

  // A class for rendering images
  IconRenderer iconRenderer;

  // Menu variables -----------------------------------------
  JMenu menuOpenRecent;

  // The Window menu
  JMenu menuWindow;
  JMenuItem menuWindowAboutZalrelio;
  JMenuItem menuWindowAboutModel;
  JMenuItem menuWindowEnterUserCode;
  JMenuItem menuWindowCheckForUpdates;

  // The Debug menu
  JMenu menuDebug;
  JMenuItem menuDebugClassInfo;
  JMenuItem menuDebugHTMLHelp;
  JMenuItem menuDebugLineplot;
  JMenuItem menuDebugDoSomething;
  JMenuItem menuDebugDataFlavors;
  JMenuItem menuDebugSystemOut;
  JMenuItem menuDebugSaveClipboard;
  JMenuItem menuDebugSaveVersionInfo;
  JMenuItem menuDebugOpenVersionInfo;
  JMenuItem menuDebugOpenCodeValidator;

  // The Help menu
  JMenu menuHelp;
  JMenuItem menuHelpContents;

  //------------------------------------
  public void setupWindowMenu(JMenuBar menuBar)
  {
    // The Window menu
    menuWindow = new JMenu("Window");

    menuWindowAboutZalrelio = new JMenuItem("About Zalrelio...");
    menuWindow.add(menuWindowAboutZalrelio);

    menuWindowAboutModel = new JMenuItem("About Model...");
    menuWindow.add(menuWindowAboutModel);

    menuWindowEnterUserCode = new JMenuItem("Enter user code...");
    menuWindow.add(menuWindowEnterUserCode);

    menuWindowCheckForUpdates = new JMenuItem("Check for updates...");
    // The item and its listener are always created, but it is only placed in the menu when
    // CURRENT_OS is 3 or less.
    if (CURRENT_OS <= 3) menuWindow.add(menuWindowCheckForUpdates);

    menuWindow.addSeparator();

    menuBar.add(menuWindow);

    // Listeners
    menuWindow.addMenuListener(new MenuListener()
    {
      // Opening and closing the Window menu is passed on so its contents can be brought up to date
      // while it is showing; cancel needs no action.
      @Override
      public void menuSelected(MenuEvent e)
      {
        menuWindowSelected(e);
      }

      @Override
      public void menuDeselected(MenuEvent e)
      {
        menuWindowDeselected(e);
      }

      @Override
      public void menuCanceled(MenuEvent e)
      {
      }
    });

    //---------------------------------------------
    menuWindowAboutZalrelio.addActionListener(new ActionListener()
    {
      //  Implement actionPerformed()
      public void actionPerformed(ActionEvent e)
      {
        doHandleAbout();
      }
    });

    //---------------------------------------------
    menuWindowAboutModel.addActionListener(new ActionListener()
    {
      //  Implement actionPerformed()
      public void actionPerformed(ActionEvent e)
      {
        // These items act on the front frame, and do nothing when no frame is open.
        ZalrelioFrame topFrame = getCurrentZalrelioFrame();
        if (topFrame != null) topFrame.doAboutModel();
      }
    });

    //---------------------------------------------
    menuWindowEnterUserCode.addActionListener(new ActionListener()
    {
      //  Implement actionPerformed()
      public void actionPerformed(ActionEvent e)
      {
        // Holding Ctrl while choosing the item opens the validator for an ID typed by the user
        // instead of the usual user code entry.
        boolean ctrlKeyPressed = (e.getModifiers() & ActionEvent.CTRL_MASK) != 0;
        if (ctrlKeyPressed)
        {
          String appIDStr = JOptionPane.showInputDialog("Enter Application ID");
          try
          {
            // A cancelled dialog gives null and non-numeric text fails to parse; both exceptions
            // land in the empty catch below, so nothing is shown in either case.
            int appId = Integer.parseInt(appIDStr);
            CodeValidatorDLOG.showCodeValidatorDLOG(appId);
          } catch (Exception ex)
          {
            // Invalid or cancelled input is ignored
          }
        } else
        {
          handleEnterUserCode();
        }
      }
    });

    //---------------------------------------------
    menuWindowCheckForUpdates.addActionListener(new ActionListener()
    {
      //  Implement actionPerformed()
      public void actionPerformed(ActionEvent e)
      {
        doCheckForUpdates(false, 0);
      }
    });

  }

  //------------------------------------
  public void setupDebugMenu(JMenuBar menuBar)
  {
    // The Debug menu
    menuDebug = new JMenu("Debug");

    menuDebugClassInfo = new JMenuItem("Class info...");
    menuDebug.add(menuDebugClassInfo);

    menuDebugHTMLHelp = new JMenuItem("HTML help...");
    menuDebug.add(menuDebugHTMLHelp);

    menuDebugLineplot = new JMenuItem("Line plot");
    menuDebug.add(menuDebugLineplot);

    menuDebug.addSeparator();

    menuDebugDoSomething = new JMenuItem("Do something");
    menuDebug.add(menuDebugDoSomething);

    menuDebugDataFlavors = new JMenuItem("Get data flavors");
    menuDebug.add(menuDebugDataFlavors);

    menuDebugSystemOut = new JMenuItem("System out");
    menuDebug.add(menuDebugSystemOut);

    menuDebugSaveClipboard = new JMenuItem("Save clipboard contents...");
    menuDebug.add(menuDebugSaveClipboard);

    menuDebug.addSeparator();

    menuDebugSaveVersionInfo = new JMenuItem("Save version info...");
    menuDebug.add(menuDebugSaveVersionInfo);

    menuDebugOpenVersionInfo = new JMenuItem("Open version info...");
    menuDebug.add(menuDebugOpenVersionInfo);

    menuDebug.addSeparator();

    menuDebugOpenCodeValidator = new JMenuItem("Open code validator...");
    menuDebug.add(menuDebugOpenCodeValidator);

    // The menu and all its listeners are always built, but the menu only appears in the menu bar
    // when USER_CATEGORY is at least 500.
    if (USER_CATEGORY >= 500) menuBar.add(menuDebug);

    //---------------------------------------------
    menuDebugClassInfo.addActionListener(new ActionListener()
    {
      //  Implement actionPerformed()
      public void actionPerformed(ActionEvent e)
      {
        doClassInfo();
      }
    });

    //---------------------------------------------
    menuDebugHTMLHelp.addActionListener(new ActionListener()
    {
      //  Implement actionPerformed()
      public void actionPerformed(ActionEvent e)
      {
        doHTMLHelp();
      }
    });

    //---------------------------------------------
    menuDebugLineplot.addActionListener(new ActionListener()
    {
      //  Implement actionPerformed()
      public void actionPerformed(ActionEvent e)
      {
        ZalrelioFrame topFrame = getCurrentZalrelioFrame();
        if (topFrame != null) topFrame.doLineplot();
      }
    });

    //---------------------------------------------
    menuDebugDoSomething.addActionListener(new ActionListener()
    {
      //  Implement actionPerformed()
      public void actionPerformed(ActionEvent e)
      {
        doSomething();
      }
    });

    //---------------------------------------------
    menuDebugDataFlavors.addActionListener(new ActionListener()
    {
      //  Implement actionPerformed()
      public void actionPerformed(ActionEvent e)
      {
        Transferable contents = ClipUtil.getSystemContents();

        // A null from the clipboard helper is reported as an empty clipboard; each flavor prints
        // its name, MIME type and representation class, with "null" when the class is missing.
        if (contents != null)
        {
          DataFlavor[] flavors = contents.getTransferDataFlavors();
          for (int i = 0; i < flavors.length; i++)
          {
            System.out.println("Name: " + flavors[i].getHumanPresentableName());
            System.out.println("MIME Type: " + flavors[i].getMimeType());
            Class<?> cl = flavors[i].getRepresentationClass();
            // The representation class is checked for null so a flavor without one still prints a
            // line instead of throwing.
            if (cl == null)
              System.out.println("Class: null");
            else
              System.out.println("Class: " + cl.getName());
          }
        } else
        {
          System.out.println("The clipboard is empty.");
        }
      }
    });

    //---------------------------------------------
    menuDebugSystemOut.addActionListener(new ActionListener()
    {
      //  Implement actionPerformed()
      public void actionPerformed(ActionEvent e)
      {
        ZalrelioFrame topFrame = getCurrentZalrelioFrame();
        if (topFrame != null)
        {
          // Prints the front frame's scroll positions to standard output; nothing is printed when
          // no frame is open.
          System.out.println("HScroll = " + topFrame.getHScrollValue());
          System.out.println("VScroll = " + topFrame.getVScrollValue());
        }
      }
    });

    //---------------------------------------------
    menuDebugSaveClipboard.addActionListener(new ActionListener()
    {
      //  Implement actionPerformed()
      public void actionPerformed(ActionEvent e)
      {
        doSaveClipboard();
      }
    });

    //---------------------------------------------
    menuDebugSaveVersionInfo.addActionListener(new ActionListener()
    {
      //  Implement actionPerformed()
      public void actionPerformed(ActionEvent e)
      {
        doSaveVersionInfo();
      }
    });

    //---------------------------------------------
    menuDebugOpenVersionInfo.addActionListener(new ActionListener()
    {
      //  Implement actionPerformed()
      public void actionPerformed(ActionEvent e)
      {
        doOpenVersionInfo();
      }
    });

    //---------------------------------------------
    menuDebugOpenCodeValidator.addActionListener(new ActionListener()
    {
      //  Implement actionPerformed()
      public void actionPerformed(ActionEvent e)
      {
        // This item always opens the validator for the fixed ID 7485, unlike the Ctrl path in the
        // Window menu, which asks for one.
        CodeValidatorDLOG.showCodeValidatorDLOG(7485);
      }
    });
  }

  //------------------------------------------
  public void setupHelpMenu(JMenuBar menuBar)
  {
    // The Help menu
    menuHelp = new JMenu("Help");

    menuHelpContents = new JMenuItem("Contents...");
    menuHelpContents.setAccelerator(getAccelKeyStroke(KeyEvent.VK_H));
    menuHelp.add(menuHelpContents);

    // Without a help set the Help menu is never added to the bar, so its accelerator is not
    // reachable either.
    if (JHelpManager.hasHelpSet()) menuBar.add(menuHelp);

    //---------------------------------------------
    menuHelpContents.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Only one help frame is kept; an existing one is brought to the front instead of opening
        // a second copy.
        JXFrame helpFrame = findHelpFrame();
        if (helpFrame != null)
        {
          helpFrame.selectJXFrame();
        } else
        {
          JXHelpFrame frame = new JXHelpFrame("Zalrelio Help");
          // The title bar icon is set before initComponents, so DOC_IMAGE must already have been
          // loaded by loadIconResources at this point.
          frame.setTitleBarIcon(DOC_IMAGE);
          frame.initComponents();
          addFrame(frame, false);
        }
      }
    });

  }

  // Configure the recent file list
  public void configRecentFileList()
  {
    // Add primary extensions
    RecentFileList.ADD_PRIMARY_EXTENSION(DOC_EXT);
    // Primary extensions mark files that are opened as models or data, and each one needs a
    // matching branch in the Open Recent handler, or choosing such a file removes it from the
    // list.
    RecentFileList.ADD_PRIMARY_EXTENSION("xml");
    RecentFileList.ADD_PRIMARY_EXTENSION("rxf");
    RecentFileList.ADD_PRIMARY_EXTENSION("xmm");
    RecentFileList.ADD_PRIMARY_EXTENSION("txt");
    RecentFileList.ADD_PRIMARY_EXTENSION("zxt");

    // Add secondary extensions
    RecentFileList.ADD_SECONDARY_EXTENSION("xls");
    RecentFileList.ADD_SECONDARY_EXTENSION("xlsx");
    RecentFileList.ADD_SECONDARY_EXTENSION("eps");
    RecentFileList.ADD_SECONDARY_EXTENSION("gif");
    RecentFileList.ADD_SECONDARY_EXTENSION("jpg");
    RecentFileList.ADD_SECONDARY_EXTENSION("pdf");
    RecentFileList.ADD_SECONDARY_EXTENSION("png");
    RecentFileList.ADD_SECONDARY_EXTENSION("svg");
    RecentFileList.ADD_SECONDARY_EXTENSION("wmf");
    RecentFileList.ADD_SECONDARY_EXTENSION("vers");
    RecentFileList.ADD_SECONDARY_EXTENSION("java");
    RecentFileList.ADD_SECONDARY_EXTENSION("tex");

    // Add a listener
    RecentFileList.ADD_RECENT_FILE_LIST_LISTENER(new RecentFileListListener()
    {
      //----------------------------------------------
      // Keep the Open Recent menu in step with the recent file list
      // (type 0 = file added, type 1 = file removed)
      public void recentFileListChanged(RecentFileListEvent e)
      {
        int type = e.getType();
        int index = e.getIndex();
        File f0 = e.getFile();
        if (type == 0)
        {
          final JMenuItem menuRecentFileItem = new JMenuItem(f0.getName());
          // The full path is kept as the action command because the label shows only the file
          // name, and two files with the same name in different folders would otherwise be
          // indistinguishable when chosen.
          menuRecentFileItem.setActionCommand(f0.getPath());
          // The listener must insert at the event's index, and the type 1 branch removes by that
          // same index, so the menu positions must match the recent file list exactly; adding any
          // other item to menuOpenRecent ahead of these would shift every later insert and remove
          // onto the wrong entry.
          menuOpenRecent.insert(menuRecentFileItem, index);
          menuRecentFileItem.addActionListener(new ActionListener()
          {
            public void actionPerformed(ActionEvent e)
            {

              JMenuItem menuItem = (JMenuItem) e.getSource();
              String path = menuItem.getActionCommand();
              File f1 = new File(path);

              // The file is appended to the primary list before it is opened, so choosing an entry
              // fires another list event while this handler is still running, and the menu is
              // rebuilt around the item that was just clicked.
              RecentFileList.APPEND_PRIMARY_FILE(f1);

              String extension = FileSelector.getExtension(f1);
              // The extension is compared with equals, so the match is case sensitive, and a name
              // with a differently cased extension falls through to the removal branch.
              if (extension.equals(DOC_EXT))
              {
                readDOCModel(f1);
              } else if (extension.equals("xml"))
              {
                readXMLModel(f1);
              } else if (extension.equals("xmm"))
              {
                readXMMModel(f1);
              } else if (extension.equals("rxf"))
              {
                // rxf files are kept in the list but not opened from here
              } else if (extension.equals("txt"))
              {
                // The parser settings are only changed when the dialog returns button 1; on any
                // other result the file is neither read nor removed and keeps its place in the
                // list.
                TXTDataNodeDLOG.showTXTDataNodeDLOG();
                if (TXTDataNodeDLOG.getButtonSelected() == 1)
                {
                  // These three settings are static on the parser, so they stay in force for every
                  // later text read until they are set again.
                  TXTDataNodeParser.SET_MISSING_STR(TXTDataNodeDLOG.getMissingStr());
                  TXTDataNodeParser.SET_INCLUDE_FORMAT_ROW(TXTDataNodeDLOG.getIncludeFormatRow());
                  TXTDataNodeParser.SET_DATE_FORMAT_CODE(TXTDataNodeDLOG.getDateFormatCode());
                  readTXTModel(f1);
                }
              } else if (extension.equals("zxt"))
              {
                TXTDataNodeDLOG.showTXTDataNodeDLOG();
                if (TXTDataNodeDLOG.getButtonSelected() == 1)
                {
                  TXTDataNodeParser.SET_MISSING_STR(TXTDataNodeDLOG.getMissingStr());
                  TXTDataNodeParser.SET_INCLUDE_FORMAT_ROW(TXTDataNodeDLOG.getIncludeFormatRow());
                  TXTDataNodeParser.SET_DATE_FORMAT_CODE(TXTDataNodeDLOG.getDateFormatCode());
                  readTXTModel(f1);
                }
              } else
              {
                // Any extension not handled above is dropped from the list instead of being
                // opened, which fires a type 1 event and removes this menu item.
                RecentFileList.REMOVE_PRIMARY_FILE(f1);
              }

            }
          });
        } else if (type == 1)
        {
          menuOpenRecent.remove(index);
        }

      }//-------------------------------------
    });
  }

  // Load all of the icons used by the application and its frames
  public void loadIconResources()
  {
    // The application image
    if (CURRENT_OS == 3)
    {
      APP_IMAGE = getRsrcImage("rsrc/images/ZALRELIO16.gif");
      DOC_IMAGE = getRsrcImage("rsrc/images/MACRISCDOC16.png");
    } else
    {
      APP_IMAGE = getRsrcImage("rsrc/images/ZALRELIO16.gif");
      DOC_IMAGE = getRsrcImage("rsrc/images/RISCDOC16.gif");
    }

    // DOC_ICON always uses the same image on every platform, unlike DOC_IMAGE above, which depends
    // on CURRENT_OS.
    Image tmpImage = getRsrcImage("rsrc/images/RISCDOC16.gif");
    // Each icon is only assigned when its image loaded, so a missing resource leaves that icon at
    // its earlier value instead of failing the whole load.
    if (tmpImage != null)
    {
      DOC_ICON = new ImageIcon(tmpImage);
    }

    tmpImage = getRsrcImage("rsrc/images/TXTDOC16.gif");
    if (tmpImage != null)
    {
      TXT_ICON = new ImageIcon(tmpImage);
    }

    tmpImage = getRsrcImage("rsrc/images/EPSDOC16.png");
    if (tmpImage != null)
    {
      EPS_ICON = new ImageIcon(tmpImage);
    }

    tmpImage = getRsrcImage("rsrc/images/GIFDOC16.png");
    if (tmpImage != null)
    {
      GIF_ICON = new ImageIcon(tmpImage);
    }

    tmpImage = getRsrcImage("rsrc/images/HTMDOC16.gif");
    if (tmpImage != null)
    {
      HTM_ICON = new ImageIcon(tmpImage);
    }

    tmpImage = getRsrcImage("rsrc/images/PDFDOC16.gif");
    if (tmpImage != null)
    {
      PDF_ICON = new ImageIcon(tmpImage);
    }

    tmpImage = getRsrcImage("rsrc/images/PNGDOC16.png");
    if (tmpImage != null)
    {
      PNG_ICON = new ImageIcon(tmpImage);
    }

    tmpImage = getRsrcImage("rsrc/images/RXFDOC16.gif");
    if (tmpImage != null)
    {
      RXF_ICON = new ImageIcon(tmpImage);
    }

    tmpImage = getRsrcImage("rsrc/images/SVGDOC16.png");
    if (tmpImage != null)
    {
      SVG_ICON = new ImageIcon(tmpImage);
    }

    // ZXT and TEX files reuse the plain text image, so those three icons look the same.
    tmpImage = getRsrcImage("rsrc/images/TXTDOC16.gif");
    if (tmpImage != null)
    {
      ZXT_ICON = new ImageIcon(tmpImage);
    }

    tmpImage = getRsrcImage("rsrc/images/TXTDOC16.gif");
    if (tmpImage != null)
    {
      TEX_ICON = new ImageIcon(tmpImage);
    }

    tmpImage = getRsrcImage("rsrc/images/XMLDOC16.gif");
    if (tmpImage != null)
    {
      XML_ICON = new ImageIcon(tmpImage);
    }

    tmpImage = getRsrcImage("rsrc/images/XMMDOC16.gif");
    if (tmpImage != null)
    {
      XMM_ICON = new ImageIcon(tmpImage);
    }

    tmpImage = getRsrcImage("rsrc/images/XLSDOC16.gif");
    if (tmpImage != null)
    {
      XLS_ICON = new ImageIcon(tmpImage);
    }

    tmpImage = getRsrcImage("rsrc/images/XLSXDOC16.gif");
    if (tmpImage != null)
    {
      XLSX_ICON = new ImageIcon(tmpImage);
    }

    tmpImage = getRsrcImage("rsrc/images/WMFDOC16.gif");
    if (tmpImage != null)
    {
      WMF_ICON = new ImageIcon(tmpImage);
    }

    //------------------------------------------
    // Get custom icons to use with JTree() objects
    //------------------------------------------
    if (CURRENT_OS == 2)
    {
      tmpImage = getRsrcImage("rsrc/images/WinOpenFolder.gif");
      if (tmpImage != null)
      {
        UIManager.put("Tree.openIcon", new ImageIcon(tmpImage));
      }

      tmpImage = getRsrcImage("rsrc/images/WinClosedFolder.gif");
      if (tmpImage != null)
      {
        UIManager.put("Tree.closedIcon", new ImageIcon(tmpImage));
      }
    }

  }

  // Load all of the custom made cursors
  public void loadCursorResources()
  {
    // Both cursors use the point (5, 5) as their hot spot, so that pixel of the image marks the
    // click position.
    loadCursor("rsrc/images/ZoomInCurs.gif", new Point(5, 5));
    loadCursor("rsrc/images/ZoomOutCurs.gif", new Point(5, 5));
  }

  @Override
  public void createRenderers() throws Exception
  {
    // The base renderers are created first, then the edge and icon renderers are replaced, and
    // images are only added once iconRenderer exists; calling addImagesToIconRenderer earlier
    // would reach a null renderer.
    super.createRenderers();
    edgeRenderer = new BasicEdgeRenderer();
    iconRenderer = new AntialiasIconRenderer();
    addImagesToIconRenderer();
  }

}
