/*
 * Shows a dialog describing a simulation error raised by a graph node or edge, with Select, Open
 * and Cancel buttons. showErrorMessage builds and displays it, and initComponents fills the type,
 * name and path labels from errorSource through instanceof checks. Each button handler and the
 * window-closing hook store a code in the static userSelection, which callers read through
 * getUserSelection once the dialog has closed. Because that field is static, it holds the choice
 * from the most recently closed error dialog.
 */
package com.zalrelio.riskframes;

import com.zalrelio.toolbox.JXDialog;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;

import no.lorlalor.graphs.EdgeModel;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.NodeModel;

public class ErrorDLOG extends JXDialog {
	/**
	 * Shared by all instances and holds the button code of the most recently closed error dialog.
	 * Before any dialog closes it is 0, which equals CANCEL.
	 */
	private static int userSelection;

	// Button actions.
	public static final int CANCEL        = 0;
	public static final int SELECT_OBJECT = 1;
	public static final int OPEN_OBJECT   = 2;

	/**
	 * Builds a dialog for the given source and message and shows it; afterwards getUserSelection
	 * reports which button ended it.
	 */
	public static void showErrorMessage(Object errorSource, String errorMessage) {
		ErrorDLOG errorDlog=new ErrorDLOG(errorSource, errorMessage);
		errorDlog.displayDialog();
	}

	public static int getUserSelection() {
		return userSelection;
	}


	private JLabel jLabelMessage = new JLabel();
	private JLabel jLabelObject = new JLabel(); // Label for object type
	private JLabel jLabelPath = new JLabel();
	private JLabel jLabelObjectName = new JLabel();
	private JLabel jLabelPathName = new JLabel();
	private JButton jButtonSelect = new JButton();
	private JButton jButtonOpen = new JButton();
	private JButton jButtonCancel = new JButton();
  private Object errorSource; // Could be either node or edge where error occured
	private String errorMessage; // String to be written as an explaination of error


	public ErrorDLOG(Object errorSource, String errorMessage) {
		super("Simulation Error",true);
		this.errorSource=errorSource;
		this.errorMessage=errorMessage;
	}

	/**
	 * Casts errorSource to whichever graph type the instanceof checks match; a null or other
	 * source falls through to the fallback text.
	 */
	public String getSourceName() {
		if(isNodeError()) {
			return ((NodeModel)errorSource).getName();
		} else if(isEdgeError()) {
			return ((EdgeModel)errorSource).getName();
		}
		return "Unknown error source";
	}

	public String getSourceType() {
		if(isNodeError()) {
			return "Node";
		} else if(isEdgeError()) {
			return "Edge";
		}
		return "Source";
	}

	/**
	 * Returns null for a source that is neither a node nor an edge, and getPathName turns that
	 * null into a fallback label.
	 */
	public GraphModel getSourceGraph() {
		if(isNodeError()) {
			return ((NodeModel)errorSource).getGraph();
		} else if(isEdgeError()) {
			return ((EdgeModel)errorSource).getGraph();
		}
		return null;
	}

	/**
	 * Also yields the fallback when a node or edge reports no graph.
	 */
	public String getPathName() {
		GraphModel graph=getSourceGraph();
		if(graph != null) {
			return graph.getPathName();
		} else {
			return "Unknown folder";
		}
	}

	public boolean isNodeError() {
		return(errorSource instanceof NodeModel);
	}

	public boolean isEdgeError() {
		return(errorSource instanceof EdgeModel);
	}

	/**
	 * Places every component at fixed pixel positions under a null layout: captions in a 50-px
	 * column at x=10, values from x=70 to 390 inside the 414-px-wide window, and three 80-px
	 * buttons at x=60, 160 and 260 with 20-px gaps.
	 */
	public void initComponents() {

		jLabelMessage.setText(errorMessage);
		jLabelMessage.setLocation(new Point(10,10));
		jLabelMessage.setVisible(true);
		jLabelMessage.setSize(new Dimension(380,20));

		jLabelObject.setText(getSourceType()+":");
		jLabelObject.setLocation(new Point(10,50));
		jLabelObject.setVisible(true);
		jLabelObject.setSize(new Dimension(50,20));

		jLabelPath.setText("Path:");
		jLabelPath.setLocation(new Point(10, 80));
		jLabelPath.setVisible(true);
		jLabelPath.setSize(new Dimension(50,20));

		jLabelObjectName.setText(getSourceName());
		jLabelObjectName.setLocation(new Point(70,50));
		jLabelObjectName.setVisible(true);
		jLabelObjectName.setSize(new Dimension(320,20));

		jLabelPathName.setText(getPathName());
		jLabelPathName.setLocation(new Point(70, 80));
		jLabelPathName.setVisible(true);
		jLabelPathName.setSize(new Dimension(320,20));

		jButtonSelect.setText("Select");
		jButtonSelect.setLocation(new Point(60,120));
		jButtonSelect.setVisible(true);
		jButtonSelect.setSize(new Dimension(80,30));

		jButtonOpen.setText("Open");
		jButtonOpen.setLocation(new Point(160,120));
		jButtonOpen.setVisible(true);
		jButtonOpen.setSize(new Dimension(80,30));

		jButtonCancel.setText("Cancel");
		jButtonCancel.setLocation(new Point(260,120));
		jButtonCancel.setVisible(true);
		jButtonCancel.setSize(new Dimension(80,30));

		setSizeAndLoc(414, 190, 4, false);
		getContentPane().setLayout(null);
		getContentPane().add(jLabelMessage);
		getContentPane().add(jLabelObject);
		getContentPane().add(jLabelPath);
		getContentPane().add(jLabelObjectName);
		getContentPane().add(jLabelPathName);
		getContentPane().add(jButtonSelect);
		getContentPane().add(jButtonOpen);
		getContentPane().add(jButtonCancel);

		jButtonSelect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonSelectActionPerformed(e);
			}
		});

		jButtonOpen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonOpenActionPerformed(e);
			}
		});

		jButtonCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonCancelActionPerformed(e);
			}
		});

		super.initComponents();
	}

	/**
	 * Closing the window from its frame is recorded as Cancel, so callers do not see an earlier
	 * dialog's choice.
	 */
	protected void thisWindowClosing(WindowEvent e) {
		userSelection=CANCEL;
		super.thisWindowClosing(e);
	}

	/**
	 * Each button handler records its code before closing, so the value is in place when the
	 * caller reads getUserSelection.
	 */
	public void jButtonSelectActionPerformed(ActionEvent e) {
		userSelection=SELECT_OBJECT;
		closeDialog();
	}

	public void jButtonOpenActionPerformed(ActionEvent e) {
		userSelection=OPEN_OBJECT;
		closeDialog();
	}

	public void jButtonCancelActionPerformed(ActionEvent e) {
		userSelection=CANCEL;
		closeDialog();
	}

}
