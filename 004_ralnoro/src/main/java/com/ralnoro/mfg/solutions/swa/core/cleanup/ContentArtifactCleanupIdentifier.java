/*
 * Holds the id, type and subtype of one piece of content registered for delayed cleanup of its
 * output artifacts. The values are set once in the constructor and then only read through the
 * getters.
 */
package com.ralnoro.mfg.solutions.swa.core.cleanup;

import java.io.Serializable;

public class ContentArtifactCleanupIdentifier implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String contentId;
	private String contentType;
	private String contentSubType;
	
	public ContentArtifactCleanupIdentifier(String contentId,String contentType,String contentSubType){
		this.contentId = contentId;
		this.contentSubType = contentSubType;
		this.contentType = contentType;
	}

	public String getContentId() {
		return contentId;
	}

	public String getContentType() {
		return contentType;
	}

	public String getContentSubType() {
		return contentSubType;
	}

}
