/*
 * Reads the SAS code of a workspace-server item from a class path file. setPathToEmbeddedSASFile
 * must be called before getSASCode, which reopens and reads the file on every call and returns its
 * lines.
 */
package com.ralnoro.mfg.commons.client.work.pkg.item;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.work.misc.WorkExceptionCode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * SAS code read from a file on the class path (e.g. inside the application jar).
 */
public abstract class WorkItemSASCodeJAREmbedded extends WorkItemSASCode {

	/**
	 * While this is null, getSASCode fails with the not-found error.
	 */
	private String pathToEmbeddedSASFile;

	/**
	 * @param pathToEmbeddedSASFile
	 *            class path location, e.g. com/ralnoro/.../Program.sas
	 */
	public void setPathToEmbeddedSASFile(String pathToEmbeddedSASFile) {
		this.pathToEmbeddedSASFile = pathToEmbeddedSASFile;
	}

	@Override
	public List<String> getSASCode() throws MfgCommonsException {
		// The subclass's class loader resolves the path from the class path root, not from the
		// class's package, and a leading slash finds nothing.
		InputStream in = pathToEmbeddedSASFile == null ? null : getClass().getClassLoader().getResourceAsStream(pathToEmbeddedSASFile);
		if (in == null) {
			throw new MfgCommonsException(WorkExceptionCode.WEC_WORK_ITEM_FAILED_EXECUTION, "Embedded SAS file not found: [" + pathToEmbeddedSASFile + "]");
		}
		List<String> code = new ArrayList<String>();
		// The file is read as UTF-8, with line ends dropped. The reader closes the stream whether
		// reading ends normally or fails.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				code.add(line);
			}
		} catch (IOException e) {
			throw new MfgCommonsException(WorkExceptionCode.WEC_WORK_ITEM_FAILED_EXECUTION, "Failed to read embedded SAS file: [" + pathToEmbeddedSASFile + "]", e);
		}
		return code;
	}
}
