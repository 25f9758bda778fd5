/*
 * Builds a help dialog whose text comes either from a caller-given string or from one of six model
 * objects: a formula, parameter, variable, correlation matrix, function node or data node. Each
 * constructor gathers that object's fields into infoStr as labelled plain-text lines. The static
 * showFormulaHelpDLOG overloads pair a constructor with displayDialog on a given owner dialog.
 * initComponents copies infoStr into a word-wrapped text area inside a scroll pane, so the
 * constructor must finish the text before then. A later change to infoStr does not reach the area.
 */
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.JXDialog;
import com.zalrelio.toolbox.JXTextArea;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import no.lorlalor.stochutils.DefaultFormulaMaker;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.FormulaMaker;
import no.lorlalor.stochutils.control.Variable;
import no.lorlalor.stochutils.correlation.CorrMatrix;
import no.lorlalor.stochutils.distrib.RandFormula;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;
import no.lorlalor.stochutils.params.Parameter;

/**
 * Shows information about a Formula object, or general information if the
 * String <code>infoStr</code> is specified.
 *
 */
@SuppressWarnings("serial")
public class FormulaHelpDLOG extends JXDialog {

	/**
	 * Each overload builds a new dialog and passes the caller's dialog to displayDialog. Java
	 * picks the overload from the static type of the first argument.
	 */
	public static void showFormulaHelpDLOG(String aboutStr, String infoStr,
			JXDialog dlog) {
		FormulaHelpDLOG fhDlog = new FormulaHelpDLOG(aboutStr, infoStr);
		fhDlog.displayDialog(dlog);
	}

	public static void showFormulaHelpDLOG(Formula f, JXDialog dlog) {
		FormulaHelpDLOG fhDlog = new FormulaHelpDLOG(f);
		fhDlog.displayDialog(dlog);
	}

	public static void showFormulaHelpDLOG(Parameter p, JXDialog dlog) {
		FormulaHelpDLOG fhDlog = new FormulaHelpDLOG(p);
		fhDlog.displayDialog(dlog);
	}

	public static void showFormulaHelpDLOG(Variable v, JXDialog dlog) {
		FormulaHelpDLOG fhDlog = new FormulaHelpDLOG(v);
		fhDlog.displayDialog(dlog);
	}

	public static void showFormulaHelpDLOG(CorrMatrix cm, JXDialog dlog) {
		FormulaHelpDLOG fhDlog = new FormulaHelpDLOG(cm);
		fhDlog.displayDialog(dlog);
	}

	public static void showFormulaHelpDLOG(FuncNode n, JXDialog dlog) {
		FormulaHelpDLOG fhDlog = new FormulaHelpDLOG(n);
		fhDlog.displayDialog(dlog);
	}

	public static void showFormulaHelpDLOG(DataNode n, JXDialog dlog) {
		FormulaHelpDLOG fhDlog = new FormulaHelpDLOG(n);
		fhDlog.displayDialog(dlog);
	}

	// Variables declaration
	private JScrollPane jScrollPane1 = new JScrollPane();
	private JXTextArea jTextAreaInfo = new JXTextArea();
	private JPanel jButtonPanel = new JPanel(null);
	private JButton jButtonClose = new JButton();
	// End of variables declaration

	private String infoStr;

	public FormulaHelpDLOG(String aboutStr, String infoStr) {
		super("About " + aboutStr, true); // create a Dialog window
		this.infoStr = infoStr;
	}

	public FormulaHelpDLOG(Formula f) {
		super("About " + f.getFormulaName(), true); // create a Dialog window
		// The text starts with the name, a blank line, the info, another blank line, and then a
		// SYNTAX header with the name-and-args form indented by one space.
		infoStr = f.getFormulaName() + "\n\n" + f.getFormulaInfo() + "\n\n"
			+ "SYNTAX:\n" + " " + f.getFormulaNameAndArgs();

		// Parameter information
		int numArgs = f.getNumArgs();
		// The PARAMETERS header is written only when the formula takes arguments, so with zero
		// arguments the section is left out entirely.
		if (numArgs > 0) {
			infoStr += "\n\nPARAMETERS:";
			for (int i = 0; i < numArgs; i++) {
				infoStr += "\n * " + f.getArgAt(i) + " : " + f.getArgInfoAt(i);
				// default value
				try {
					// If no default exists, MissingDefaultException skips the suffix for that
					// argument only and the loop goes on. For example, an argument "a" with info
					// "shape" and default 2.0 gives the line " * a : shape  Default = 2.0."
					double d = f.getDefaultSubValueAt(i);
					infoStr += "  Default = " + d + ".";
				}
				catch (MissingDefaultException e) {
				}
			}
		}

		// base value calculations for stochastic formulas
		if (f.isStochasticFormula()) {
			// The cast relies on every formula that reports itself as stochastic being a
			// RandFormula. Its base formula is added through string conversion.
			infoStr += "\n\nBASE VALUE CALCULATIONS:" + "\n Base value = "
					+ ((RandFormula)f).getBaseFormula();
		}

		// related functions
		int numRels = f.getNumRelatedFormulas();
		if (numRels > 0) {
			// Related keys are looked up through the shared formula maker. A key that gives null
			// is skipped, so the header can stand with no entries below it.
			FormulaMaker fMaker = DefaultFormulaMaker.getFormulaMaker();
			infoStr += "\n\nRELATED FUNCTIONS:";
			for (int i = 0; i < numRels; i++) {
				String fKey = f.getRelatedFormulaAt(i);
				Formula relF = fMaker.getFormula(fKey);
				if (relF != null) {
					// The trailing newline plus the leading one of the next entry leave a blank
					// line between related entries.
					infoStr += "\n * " + f.getRelatedFormulaAt(i) + " : "
						+ relF.getFormulaInfo() + "\n";
				}
			}
		}
	}

	public FormulaHelpDLOG(Parameter p) {
		super("About " + p.getName(), true); // create a Dialog window
		// The Parameter, Variable, CorrMatrix, FuncNode and DataNode constructors all use the same
		// layout: the name, a blank line, then "Label: value" lines. The final Info line has no
		// trailing newline.
		infoStr = p.getName() + "\n\n";
		infoStr += "ID: " + p.getID() + "\n";
		infoStr += "Default value: " + p.getDefaultValStr() + "\n";
		infoStr += "Multi value: " + p.getMultiValStr() + "\n";
		infoStr += "Use multi value: " + p.getUseMultiValues() + "\n";
		infoStr += "Info: " + p.getInfo();
	}

	public FormulaHelpDLOG(Variable v) {
		super("About " + v.getName(), true); // create a Dialog window
		infoStr = v.getName() + "\n\n";
		infoStr += "ID: " + v.getID() + "\n";
		infoStr += "Init. value: " + v.getInitValStr() + "\n";
		infoStr += "Locked: " + v.getLocked() + "\n";
		infoStr += "Init. each run: " + v.getInitEachRun() + "\n";
		infoStr += "Info: " + v.getInfo();
	}

	public FormulaHelpDLOG(CorrMatrix cm) {
		super("About " + cm.getName(), true); // create a Dialog window
		infoStr = cm.getName() + "\n\n";
		infoStr += "ID: " + cm.getID() + "\n";
		infoStr += "#rows: " + cm.getRows() + "\n";
		infoStr += "Active: " + cm.isActive() + "\n";
		infoStr += "Info: " + cm.getInfo();
	}

	public FormulaHelpDLOG(FuncNode n) {
		super("About " + n.getName(), true); // create a Dialog window
		infoStr = n.getName() + "\n\n";
		infoStr += "Formula: " + n.getFormulaString() + "\n";
		infoStr += "Format: " + n.getFormatPattern() + "\n";
		infoStr += "Unit: " + n.getUnitString() + "\n";
		infoStr += "Info: " + n.getInfoString();
	}

	public FormulaHelpDLOG(DataNode n) {
		super("About " + n.getName(), true); // create a Dialog window
		infoStr = n.getName() + "\n\n";
		// The statistics are added through plain string conversion. The format pattern shown
		// further down is only listed here and is not applied to these numbers.
		infoStr += "Base value: " + n.getBase() + "\n";
		infoStr += "Mean value: " + n.getMean() + "\n";
		infoStr += "Variance: " + n.getVariance() + "\n";
		infoStr += "St.dev.: " + n.getStandardDeviation() + "\n";
		infoStr += "Minimum: " + n.getMinimum() + "\n";
		infoStr += "Maximum: " + n.getMaximum() + "\n";
		infoStr += "Format: " + n.getFormatPattern() + "\n";
		infoStr += "Unit: " + n.getUnitString() + "\n";
		infoStr += "Info: " + n.getInfoString();
	}

	@Override
	public void initComponents() {
		// ---- jTextAreaInfo -------
		jTextAreaInfo.setLineWrap(true);
		jTextAreaInfo.setWrapStyleWord(true);
        jTextAreaInfo.setVisible(true);
		jTextAreaInfo.setFont(new Font("SansSerif", Font.PLAIN, 11));
		jTextAreaInfo.setText(infoStr);
		// The empty selection at offset 0 puts the caret at the start, so the dialog opens showing
		// the top of the text.
		jTextAreaInfo.select(0, 0);

		// ---- jScrollPane1 ----------
		jScrollPane1.setVisible(true);
		jScrollPane1.getViewport().add(jTextAreaInfo);


		// ---- jButtonClose ----------
		jButtonClose.setText("Close");
		// jButtonPanel has a null layout, so the button needs an explicit location and size.
		// Without setSize it would have zero size and not be seen.
		jButtonClose.setLocation(new Point(10, 50));
        jButtonClose.setVisible(true);
		jButtonClose.setSize(new Dimension(90,30));
		jButtonPanel.add(jButtonClose);

		// ---- jButtonPanel ----------
        jButtonPanel.setVisible(true);
		// BorderLayout.EAST uses this preferred width of 110, which covers the button's span from
		// x 10 to 100.
		jButtonPanel.setPreferredSize(new Dimension(110, 380));

		// ---- this ------
		setSizeAndLoc(650, 450, 4, true);

		getContentPane().setLayout(new BorderLayout(0, 0));
		getContentPane().add(jScrollPane1, BorderLayout.CENTER);

		// add the button panel on the right side of the content area only
		// for operating system codes of 4 and above
		if (JXApplication.CURRENT_OS >= 4)
			getContentPane().add(jButtonPanel, BorderLayout.EAST);

		/**************** Install Listeners ***********************************/
		jButtonClose.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				closeDialog();
			}
		});

		// The parent's initComponents runs only after this dialog's components and the Close
		// listener are in place.
		super.initComponents();
	}
}
