/*
 * A serializable record of one log file: the user it belongs to, a modification value, the file's
 * name and path, and an interactive flag. All fields are fixed at construction, since only getters
 * are exposed.
 */
package com.ralnoro.mfg.commons.work.util.dto;

import java.io.Serializable;

public class LogFileInfo implements Serializable{

	private static final long serialVersionUID = 16448L;
	private String userId;
	private long modified;		
	private String fileName;		
	private String filePath;
	private boolean isInteractive;
	
	/**
	 * The interactive flag is left at its default of false. Callers that need the flag must use
	 * the five-argument constructor.
	 */
	public LogFileInfo(String userId, long modified, String fileName, String filePath) {
		this.userId = userId;
		this.modified = modified;
		this.fileName = fileName;
		this.filePath = filePath;
	}		
	
	/**
	 * The values are stored as given, with no null or range checks. The name and path are kept as
	 * separate strings, so nothing ties one to the other.
	 */
	public LogFileInfo(String userId, boolean isInteractive, long modified, String fileName, String filePath) {
		this.userId = userId;
		this.isInteractive = isInteractive;
		this.modified = modified;
		this.fileName = fileName;
		this.filePath = filePath;
	}	
	
	public String getUserId() {
		return userId;
	}

	public long getModified() {
		return modified;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public boolean isInteractive() {
		return isInteractive;
	}
	
	
	
}
