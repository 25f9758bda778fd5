import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalrelio.toolbox.ButtonbarActionEvent;
import com.zalrelio.toolbox.JPrintableFrame;
import com.zalrelio.toolbox.JXApplication;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.NodeModel;
import no.lorlalor.graphs.rendering.JGraphCanvas;
import no.lorlalor.graphs.rendering.events.GraphDropActionEvent;
import no.lorlalor.stochutils.FormulaMaker;
import no.lorlalor.stochutils.control.VariableSet;
import no.lorlalor.stochutils.correlation.CorrMatrixSet;
import no.lorlalor.stochutils.correlation.UncertaintyFactorEvent;
import no.lorlalor.stochutils.correlation.UncertaintyFactorSet;
import no.lorlalor.stochutils.correlation.UncertaintyFactorSetEvent;
import no.lorlalor.stochutils.correlation.UncertaintyFactorSetListener;
import no.lorlalor.stochutils.params.ParamUGManager;
import no.lorlalor.stochutils.params.ParameterSet;
import no.lorlalor.stochutils.scenario.casedef.CaseGroupModel;
import no.lorlalor.stochutils.xls.WorkbookFormula;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The model window's commands: the menus send their numbers
 * through JXApplication.doCommand to the front window, as ZalrelioApp's menus do. Each case works
 * in a new model window of one running program.
 */
class ModelCommandsTest {

  static ZalrelioApp app;

  @BeforeAll
  static void start() throws Exception {
    app = AppDriver.start(Files.createTempDirectory("home"));
  }

  /** File > New: a new front model window. */
  static ZalrelioFrame newModel() {
    AppDriver.onEdt(() -> app.createNewDocumentFrame());
    return AppDriver.front();
  }

  /** A private field, as the model state is read. */
  static Object field(Object o, String name) throws Exception {
    Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(o);
  }

  /** Opens a table with its menu command and runs the table's add command in it. */
  static JPrintableFrame tableWithAdd(int tableCommand, int frameType, int addCommand) {
    return AppDriver.onEdt(() -> {
      ZalrelioFrame frame = (ZalrelioFrame) app.getCurrentFrame();
      app.doCommand(tableCommand);
      JPrintableFrame table = JXApplication.FIND_PRINTABLE_FRAME(frame, frameType);
      assertSame(table, app.getCurrentFrame());
      if (addCommand != 0) app.doCommand(addCommand);
      return table;
    });
  }

  /** Answers the Find dialog (its values stay from one search to the next): name contains, action. */
  static void answerFind(String name, int action) {
    AppDriver.answer("Find all nodes", d -> {
      AppDriver.find(d, JTextField.class, t -> true).setText(name);    // the first field: name
      AppDriver.find(d, JComboBox.class, b -> "Create table".equals(b.getItemAt(0))).setSelectedIndex(action);
      AppDriver.press(d, "Find");
    });
  }

  @Test
  void findNodes() {
    ZalrelioFrame frame = newModel();
    AppDriver.onEdt(() -> {
      app.handleButtonbarAction(new ButtonbarActionEvent(app, 2001, 0));
      app.handleButtonbarAction(new ButtonbarActionEvent(app, 2001, 0));
      GraphModel top = (GraphModel) frame.getDataFromSupervisor(ZalrelioFrame.TOP_GRAPH);
      top.getNodeAt(0).setName("X");
      top.getNodeAt(1).setName("Y");
    });
    AppDriver.later(() -> app.doCommand(ZalrelioApp.FIND_NODES_COMMAND)); // Model > Find > Nodes...
    answerFind("Y", FindNodeDLOG.CREATE_TABLE);
    AppDriver.waitFor("the found nodes", () -> JXApplication.FIND_PRINTABLE_FRAME(frame, ZalrelioApp.NODETABLE_FRAME) != null);
    AppDriver.onEdt(() -> {
      RiskNodeTableFrame table = (RiskNodeTableFrame) JXApplication.FIND_PRINTABLE_FRAME(frame, ZalrelioApp.NODETABLE_FRAME);
      assertEquals(1, table.getRiskNodeCount());
      assertEquals("Y", table.getRiskNodeAt(0).getName());
    });
  }

  /** Predecessors follow input edges transitively, through an alias to its ego, and leave out the selection. */
  @Test
  void findPredecessors() {
    ZalrelioFrame frame = newModel();
    JGraphCanvas canvas = AppDriver.onEdt(() -> {
      for (int i = 0; i < 3; i++) app.handleButtonbarAction(new ButtonbarActionEvent(app, 2001, 0));
      GraphModel top = (GraphModel) frame.getDataFromSupervisor(ZalrelioFrame.TOP_GRAPH);
      NodeModel n0 = top.getNodeAt(0), n1 = top.getNodeAt(1), n2 = top.getNodeAt(2);
      n0.setName("n0");
      n1.setName("n1");
      n2.setName("n2");
      JGraphCanvas c = (JGraphCanvas) field(frame, "graphCanvas");
      c.clearIconSelection();
      c.selectIconOwner(n0);
      app.handleButtonbarAction(new ButtonbarActionEvent(app, 2101, 0));   // an alias of n0
      Object alias = c.getSelectedIconOwners()[0];
      frame.graphCanvasDropActionPerformed(new GraphDropActionEvent(frame, n1, new Object[] {alias}, GraphDropActionEvent.NODE_TARGET, 0));
      frame.graphCanvasDropActionPerformed(new GraphDropActionEvent(frame, n2, new Object[] {n1}, GraphDropActionEvent.NODE_TARGET, 0));
      c.clearIconSelection();
      c.selectIconOwner(n2);
      return c;
    });
    AppDriver.later(() -> app.doCommand(ZalrelioApp.FIND_PREDS_COMMAND)); // Model > Find > Predecessors...
    answerFind("n", FindNodeDLOG.SELECT_NODE);
    AppDriver.waitFor("the predecessors selected", () -> canvas.getIconSelectionCount() == 2);
    AppDriver.onEdt(() -> {
      java.util.List<Object> names = new java.util.ArrayList<>();
      for (Object o : canvas.getSelectedIconOwners()) names.add(((NodeModel) o).getName());
      assertTrue(names.containsAll(java.util.List.of("n0", "n1")));
      assertTrue(((NodeModel) canvas.getSelectedIconOwners()[0]).isEgo());
    });
  }

  @Test
  void caseTable() throws Exception {
    ZalrelioFrame frame = newModel();
    JPrintableFrame table = tableWithAdd(ZalrelioApp.CASE_TABLE_COMMAND, ZalrelioApp.CASETABLE_FRAME, 0); // Model > Case Table
    AppDriver.onEdt(() -> {
      frame.selectJXFrame();
      app.doCommand(ZalrelioApp.CASE_TABLE_COMMAND);                   // again: the same frame in front
      assertSame(table, app.getCurrentFrame());
      CaseGroupModel cases = (CaseGroupModel) field(table, "caseGroup");
      app.doCommand(ZalrelioApp.ADD_CASE_COMMAND);                     // Model > Add Case, in the table
      assertEquals(2, cases.getCaseCount());
      frame.selectJXFrame();
      app.doUndo();                                                    // Edit > Undo in the model window
      assertEquals(1, cases.getCaseCount());
    });
  }

  @Test
  void parametersAndGroups() throws Exception {
    ZalrelioFrame frame = newModel();
    JPrintableFrame params = tableWithAdd(ZalrelioApp.PARAM_TABLE_COMMAND, ZalrelioApp.PARAMTABLE_FRAME, ZalrelioApp.ADD_PARAM_COMMAND);
    ParameterSet paramSet = (ParameterSet) field(params, "paramSet");
    assertEquals(1, paramSet.getParameterCount());

    AppDriver.onEdt(() -> frame.selectJXFrame());
    AppDriver.later(() -> app.doCommand(ZalrelioApp.PARAM_OPTIONS_COMMAND)); // Model > Set parameter options...
    AppDriver.answer("Choose parameter combinations", d -> {
      AppDriver.press(d, "One parameter at a time");
      AppDriver.press(d, "OK");
    });
    AppDriver.waitFor("marginal variation", () -> paramSet.getVariationType() == ParameterSet.MARGINAL_VARIATION);
    AppDriver.onEdt(() -> app.doUndo());
    assertEquals(ParameterSet.JOINT_VARIATION, paramSet.getVariationType());

    AppDriver.onEdt(() -> frame.selectJXFrame());
    JPrintableFrame groups = tableWithAdd(ZalrelioApp.UNCERT_GROUPS_COMMAND, ZalrelioApp.UNCGROUPTABLE_FRAME, ZalrelioApp.ADD_UNCERT_GROUP_COMMAND);
    assertEquals(1, ((ParamUGManager) field(groups, "pugManager")).getUncertGroupCount());
  }

  @Test
  void groupRenamedToAnotherGroupsNameKeepsBoth() throws Exception {
    newModel();
    JPrintableFrame groups = tableWithAdd(ZalrelioApp.UNCERT_GROUPS_COMMAND, ZalrelioApp.UNCGROUPTABLE_FRAME, ZalrelioApp.ADD_UNCERT_GROUP_COMMAND);
    AppDriver.onEdt(() -> {
      app.doCommand(ZalrelioApp.ADD_UNCERT_GROUP_COMMAND);              // a second group, renamed to the first one's name
      TableModel m = AppDriver.find(groups, JTable.class, t -> true).getModel();
      m.setValueAt(m.getValueAt(0, 0), 1, 0);
    });
    assertEquals(2, ((ParamUGManager) field(groups, "pugManager")).getUncertGroupCount());
  }

  @Test
  void matricesAndFactors() throws Exception {
    ZalrelioFrame frame = newModel();
    JPrintableFrame matrices = tableWithAdd(ZalrelioApp.CORRMATRIX_COMMAND, ZalrelioApp.CORRMATRIXTABLE_FRAME, 0);
    AppDriver.later(() -> app.doCommand(ZalrelioApp.ADD_CORRMATRIX_COMMAND)); // Add Correlation Matrix...
    AppDriver.answer("Create Correlation Matrix", d -> {
      try {
        ((JTextField) field(d, "jTextFieldNumRows")).setText("3");
        ((JTextField) field(d, "jTextFieldCorr")).setText("0.5");
      } catch (Exception e) {
        throw new AssertionError(e);
      }
      AppDriver.press(d, "OK");
    });
    CorrMatrixSet set = (CorrMatrixSet) field(matrices, "corrMatrixSet");
    AppDriver.waitFor("the matrix", () -> set.getCorrMatrixCount() == 1);
    assertEquals(3, set.getCorrMatrixAt(0).getRows());

    AppDriver.onEdt(() -> frame.selectJXFrame());
    JPrintableFrame factors = tableWithAdd(ZalrelioApp.UNCERTAINTYFACTOR_COMMAND, ZalrelioApp.UNCERTAINTYFACTORTABLE_FRAME, ZalrelioApp.ADD_UNCERTAINTYFACTOR_COMMAND);
    assertEquals(1, ((UncertaintyFactorSet) field(factors, "uncertaintyFactorSet")).getUncertaintyFactorCount());
  }

  @Test
  void factorInactiveValueEditTellsListenersItsType() throws Exception {
    newModel();
    JPrintableFrame factors = tableWithAdd(ZalrelioApp.UNCERTAINTYFACTOR_COMMAND, ZalrelioApp.UNCERTAINTYFACTORTABLE_FRAME, ZalrelioApp.ADD_UNCERTAINTYFACTOR_COMMAND);
    UncertaintyFactorSet set = (UncertaintyFactorSet) field(factors, "uncertaintyFactorSet");
    AtomicReference<Integer> type = new AtomicReference<>();
    set.addUncertaintyFactorSetListener(new UncertaintyFactorSetListener() {
      public void uncertaintyFactorAdded(UncertaintyFactorSetEvent e) {}
      public void uncertaintyFactorRemoved(UncertaintyFactorSetEvent e) {}
      public void uncertaintyFactorChanged(UncertaintyFactorEvent e) { type.set(e.getType()); }
    });
    AppDriver.onEdt(() -> AppDriver.find(factors, JTable.class, t -> true).getModel().setValueAt("0.5", 0, 4));
    assertEquals(0.5, set.getUncertaintyFactorInactiveValueAt(0));
    assertEquals(UncertaintyFactorEvent.UNCERTAINTYFACTOR_INACTIVEVALUE_CHANGE, type.get());
  }

  @Test
  void variablesAndOutOfBounds() throws Exception {
    ZalrelioFrame frame = newModel();
    JPrintableFrame variables = tableWithAdd(ZalrelioApp.USER_VARIABLES_COMMAND, ZalrelioApp.VARIABLETABLE_FRAME, ZalrelioApp.ADD_VARIABLE_COMMAND);
    assertEquals(1, ((VariableSet) field(variables, "variableSet")).getVariableCount());

    boolean flag = frame.getSignalArrayIndexErrorFlag();
    AppDriver.onEdt(() -> app.doCommand(ZalrelioApp.TOGGLE_OUT_OF_BOUNDS_ERRORS_COMMAND)); // Signal out-of-bounds errors
    assertEquals(!flag, frame.getSignalArrayIndexErrorFlag());
    assertEquals(!flag, ((CorrMatrixSet) field(frame, "corrMatrixSet")).getSignalArrayIndexErrorFlag());
    assertEquals(!flag, ((UncertaintyFactorSet) field(frame, "uncertaintyFactorSet")).getSignalArrayIndexErrorFlag());
  }

  @Test
  void userFunctions() throws Exception {
    ZalrelioFrame frame = newModel();
    FormulaTableFrame table = (FormulaTableFrame) tableWithAdd(ZalrelioApp.USER_FUNCTIONS_COMMAND, ZalrelioApp.FORMULATABLE_FRAME, ZalrelioApp.ADD_FORMULA_COMMAND);
    FormulaMaker fMaker = (FormulaMaker) field(frame, "fMaker");
    assertEquals(1, fMaker.getFormulaCount());
    String key = fMaker.formulaKeys().nextElement();
    assertTrue(table.getFormulaTableIndexByKey(key) >= 0);

    AppDriver.onEdt(() -> {
      frame.selectJXFrame();
      app.doUndo();                                                    // Edit > Undo in the model window
    });
    assertNull(fMaker.getFormula(key));
    assertEquals(0, table.getFormulaTableEntryCount());
  }

  @Test
  void linkedWorkbook(@TempDir Path dir) throws Exception {
    File book = dir.resolve("book.xlsx").toFile();
    try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(book)) {
      wb.createSheet("Sheet1").createRow(2).createCell(1).setCellValue(42.5);
      wb.write(out);
    }
    File notABook = dir.resolve("text.xlsx").toFile();
    Files.writeString(notABook.toPath(), "no workbook");
    ZalrelioFrame frame = newModel();
    link(notABook);                                                    // a file that does not load: a message, no link
    AppDriver.answer("Error", d -> AppDriver.press(d, "OK"));
    assertFalse(AppDriver.onEdt(() -> frame.canCommand(ZalrelioApp.SHOW_LINKED_WORKBOOK_COMMAND)));
    link(book);
    AppDriver.waitFor("the linked workbook", () -> frame.canCommand(ZalrelioApp.SHOW_LINKED_WORKBOOK_COMMAND));

    AppDriver.onEdt(() -> {
      app.doCommand(ZalrelioApp.SHOW_LINKED_WORKBOOK_COMMAND);         // Show Linked Workbook...
      assertTrue(app.getCurrentFrame() instanceof WorkbookFrame);
      assertTrue(((JPrintableFrame) app.getCurrentFrame()).isFrameOfType(ZalrelioApp.WORKBOOK_FRAME));

      assertTrue(frame.doCommand("CELL(1; 3; 2)", ZalrelioApp.CREATE_NODE_COMMAND)); // as WorkbookFrame sends it
      GraphModel top = (GraphModel) frame.getDataFromSupervisor(ZalrelioFrame.TOP_GRAPH);
      FuncNode node = (FuncNode) top.getNodeAt(0);
      assertEquals("S1R3C2", node.getName());
      WorkbookFormula.SET_WORKBOOK_PROXY(frame.getWorkbookFile().getWorkbookProxy());
      node.calcObjectValue();
      WorkbookFormula.RELEASE_WORKBOOK_PROXY();
      assertEquals(42.5, node.getObjectValue());

      frame.selectJXFrame();
      app.doCommand(ZalrelioApp.UNLINK_EXCEL_WORKBOOK_COMMAND);        // Unlink
      assertFalse(frame.canCommand(ZalrelioApp.SHOW_LINKED_WORKBOOK_COMMAND));
      assertNull(JXApplication.FIND_PRINTABLE_FRAME(frame, ZalrelioApp.WORKBOOK_FRAME));
      app.doUndo();
      assertNotNull(frame.getWorkbookFile());
    });
  }

  /** Edit > Fill Workbook Column... in a Node Table from a file that is no workbook: no edit, and a later fill does not throw. */
  @Test
  void fillFromNonWorkbook(@TempDir Path dir) throws Exception {
    File bad = dir.resolve("bad.xlsx").toFile();
    Files.writeString(bad.toPath(), "no workbook");
    newModel();
    RiskNodeTableFrame table = AppDriver.onEdt(() -> {
      for (int i = 0; i < 2; i++) app.handleButtonbarAction(new ButtonbarActionEvent(app, 2001, 0));
      app.menuEditSelectAllNodes.doClick();
      app.menuModelNodeTable.doClick();                                // Model > Node Table
      RiskNodeTableFrame t = (RiskNodeTableFrame) app.getCurrentFrame();
      AppDriver.find(t, JTable.class, j -> true).changeSelection(0, 0, false, false);
      return t;
    });
    String name = table.getRiskNodeAt(0).getName();
    AtomicReference<Object> done = new AtomicReference<>();
    AppDriver.later(() -> {
      try { app.doFillWorkbookColumn(false); done.set(name); } catch (RuntimeException e) { done.set(e); }
    });
    AppDriver.answer("Open Excel file", d -> {
      JFileChooser chooser = AppDriver.find(d, JFileChooser.class, c -> true);
      chooser.setSelectedFile(bad);
      chooser.approveSelection();
    });
    AppDriver.waitFor("the fill", () -> done.get() != null);
    assertSame(name, done.get());
    AppDriver.onEdt(() -> app.doFillWorkbookColumn(false));            // again, with the file kept
    assertEquals(name, table.getRiskNodeAt(0).getName());
  }

  /** User > Link Excel Workbook..., the file chooser answered. */
  static void link(File file) {
    AppDriver.later(() -> app.doCommand(ZalrelioApp.LINK_EXCEL_WORKBOOK_COMMAND));
    AppDriver.answer("Link workbook", d -> {
      JFileChooser chooser = AppDriver.find(d, JFileChooser.class, c -> true);
      chooser.setSelectedFile(file);
      chooser.approveSelection();
    });
  }
}
