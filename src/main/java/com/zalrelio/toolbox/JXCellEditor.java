package com.zalrelio.toolbox;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Plain text cell editor of the tables. The edited value is the text as a String; the table
 * models parse it in setValueAt.
 */
public class JXCellEditor extends DefaultCellEditor {

	private static final long serialVersionUID = 1L;

	public JXCellEditor() {
		// A text field editor hands back its text, so edited values always arrive as String.
		super(new JTextField());
	}
}
