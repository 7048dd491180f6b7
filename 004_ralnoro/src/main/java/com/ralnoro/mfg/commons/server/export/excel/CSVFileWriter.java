/*
 * Writes the header row and then each data row as text, each value in double quotes with inner
 * quotes doubled, values joined by the separator and each row ending in a line break.
 */
package com.ralnoro.mfg.commons.server.export.excel;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.List;

/**
 * The help class to write cvs file
 * 
 */
@Deprecated
public class CSVFileWriter {
	private List<Object> columns;

	private List<List<Object>> data;

	private String speratorStr = ",";

	public CSVFileWriter(List<Object> columns, List<List<Object>> data,
			String speratorStr) {
		this.columns = columns;
		this.data = data;
		this.speratorStr = speratorStr;
	}

	/**
	 * Flushes but never closes the writer, so the caller still owns the stream, which is returned
	 * as given.
	 */
	public OutputStream writeCSVFile(OutputStream outputStream) throws Exception {

		PrintWriter out = new PrintWriter(outputStream);

		writeRow(out, columns);

		for (List<Object> row : data) {
			writeRow(out, row);

		}

		out.flush();

		return outputStream;

	}

	/**
	 * Write one row with every value quoted and separated by the separator.
	 * 
	 * @param out
	 * @param row
	 */
	private void writeRow(PrintWriter out, List<Object> row) {
		// A null or empty row writes nothing, not even a blank line.
		if (row != null && row.size() > 0) {
			for (int i = 0; i < row.size(); i++) {
				if (i == row.size() - 1) {
					// The last value ends the line instead of taking a separator; a value a"b is
					// written as "a""b", and a null value as "null".
					out.println("\"" + String.valueOf(row.get(i)).replace("\"", "\"\"") + "\"");

				} else {
					out.print("\"" + String.valueOf(row.get(i)).replace("\"", "\"\"") + "\"");
					out.print(speratorStr);

				}
			}
		}
	}

}
