package com.zalrelio.toolbox;

import java.awt.Color;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer that shows a value as text, numbers right-aligned and everything else
 * left-aligned. Its colours are the selection colours of the tables.
 */
public class JXCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	public static final Color TEXT_COLOR = new Color(0, 0, 0);         //black
	public static final Color SELECT_COLOR = new Color(200, 200, 255); //light blue

	public JXCellRenderer() {
		super();
	}

	protected void setValue(Object value) {
		// Alignment is set on every call because one renderer component is reused for all cells.
		setHorizontalAlignment(value instanceof Number ? SwingConstants.RIGHT : SwingConstants.LEFT);
		// null shows as an empty cell instead of the text "null".
		setText(value == null ? "" : value.toString());
	}
}
