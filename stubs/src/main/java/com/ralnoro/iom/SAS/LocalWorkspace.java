// Stand-in for the vendor platform workspace server: no SAS session can run here, so its file
// service reads text files of this machine and its data service opens the H2 database named by the
// setting rsv.jdbc.url (platform-services.properties), where each libref is a schema.
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.services.connection.LocalServerObject;
import com.ralnoro.svcs.resultsetviewing.client.LocalResultSetViewingService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.omg.CORBA.StringHolder;

public class LocalWorkspace implements IWorkspace, IFileService {
	private final LocalServerObject server;
	private final Map<String, String> filerefs = new ConcurrentHashMap<String, String>();

	public LocalWorkspace(LocalServerObject server) {
		this.server = server;
	}

	public IDataService DataService() {
		return LocalResultSetViewingService::openDatabase;
	}

	public IFileService FileService() {
		return this;
	}

	/**
	 * The stub ignores the engine, options, open mode and buffer size, and only records the
	 * fileref by name. Each OpenTextStream reopens path as a UTF-8 file on this machine, unlike a
	 * workspace server, which assigns the fileref in its own session.
	 */
	public IFileref AssignFileref(String name, String engine, String path, String options, StringHolder assignedName) {
		filerefs.put(name, path);
		assignedName.value = name;
		return (mode, bufferSize) -> open(path);
	}

	public void DeassignFileref(String name) {
		if (name != null) {
			filerefs.remove(name);
		}
	}

	private static ITextStream open(String path) {
		final BufferedReader reader;
		try {
			reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot open " + path, e);
		}
		return new ITextStream() {
			public void ReadLines(int count, LongSeqHolder lengths, StringSeqHolder lines) {
				List<String> read = new ArrayList<String>();
				try {
					String line;
					while (read.size() < count && (line = reader.readLine()) != null) {
						read.add(line);
					}
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
				lines.value = read.toArray(new String[0]);
				lengths.value = new int[read.size()];
				for (int i = 0; i < read.size(); i++) {
					lengths.value[i] = read.get(i).length();
				}
			}

			public void Close() {
				try {
					reader.close();
				} catch (IOException e) {
					// nothing left to release
				}
			}
		};
	}

	public void Close() {
		filerefs.clear();
	}

	public String toString() {
		return "Workspace[" + server.getLogicalServer() + " for " + server.getUserName() + "]";
	}
}
