package com.ralnoro.mfg.commons.server.export.csv;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.List;

/**
 * Writes rows as CSV lines. Every value is put between quote characters (none when the quote
 * character is '\u0000'); quote and escape characters inside a value are preceded by the escape
 * character. A null value is written empty.
 */
public class CSVWriter {

	public static final char NO_CHARACTER = '\u0000';

	private static final String LINE_END = "\n";

	private final PrintWriter writer;
	private final char separator;
	private final char quotechar;
	private final char escapechar;

	public CSVWriter(Writer writer, char separator, char quotechar, char escapechar) {
		this.writer = writer instanceof PrintWriter ? (PrintWriter) writer : new PrintWriter(writer);
		this.separator = separator;
		this.quotechar = quotechar;
		this.escapechar = escapechar;
	}

	public void writeAll(List<String[]> rows) {
		for (String[] row : rows) {
			writeNext(row);
		}
		writer.flush();
	}

	public void writeNext(String[] row) {
		if (row == null) {
			return;
		}
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < row.length; i++) {
			if (i > 0) {
				line.append(separator);
			}
			if (row[i] == null) {
				continue;
			}
			if (quotechar != NO_CHARACTER) {
				line.append(quotechar);
			}
			for (char c : row[i].toCharArray()) {
				if (escapechar != NO_CHARACTER && (c == quotechar || c == escapechar)) {
					line.append(escapechar);
				}
				line.append(c);
			}
			if (quotechar != NO_CHARACTER) {
				line.append(quotechar);
			}
		}
		writer.write(line.append(LINE_END).toString());
	}
}
