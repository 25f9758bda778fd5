/*
 * Writes each result table as tab-separated plain text: the title in upper case, a line of column
 * names, then the rows from index 1 on, followed by two blank lines; plots produce no output.
 */
package com.zalrelio.objects.txt;

import com.zalrelio.objects.SimDataDoc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

public class TXTSimDataDoc extends SimDataDoc {
	private PrintWriter printWriter;

	public TXTSimDataDoc(File file, Vector statOwners) throws IOException {
		super(statOwners);
		printWriter = new PrintWriter(new FileOutputStream(file));
	}

	public void printStatTable(int bitIndex) throws IOException {
		String title = getResultTitle(bitIndex);
		printWriter.println(title.toUpperCase());
		int rows = getTableRowCount(bitIndex);
		int cols = getTableColumnCount(bitIndex);

		for (int c = 0; c < cols; c++) {
			String s = getTableColumnName(bitIndex, c);
			// The last column ends the line instead of adding a tab, so no line carries a trailing
			// tab; with zero columns the header emits no line break.
			if (c < cols - 1)
				printWriter.print(s + "\t");
			else
				printWriter.println(s);
		}
		for (int r = 1; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				String s = getTableStringAt(bitIndex, r, c);
				if (c < cols - 1)
					printWriter.print(s + "\t");
				else
					printWriter.println(s);
			}
		}
		printWriter.println();
		printWriter.println();
	}

	public void printStatPlot(int bitIndex) throws IOException {
	}

	public void closeSimDataDoc() throws IOException {
		printWriter.close();
	}
}
