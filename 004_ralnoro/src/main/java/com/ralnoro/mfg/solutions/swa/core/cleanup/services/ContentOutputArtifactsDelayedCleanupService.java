/*
 * Contract for collecting content to be cleaned up later: register entries, create the table that
 * holds them, read the pending registrations, and run the cleanup that removes the registered
 * content's output artifacts.
 */
package com.ralnoro.mfg.solutions.swa.core.cleanup.services;

import com.ralnoro.mfg.solutions.swa.core.cleanup.ContentArtifactCleanupIdentifier;

import java.util.Map;

public interface ContentOutputArtifactsDelayedCleanupService {
	
	public void registerContentForDelayedCleanup(String contentId, String contentType,String contentSubType);
	
	public void initializeDelayedContentCleanUpProcessing(boolean overwriteIfAlreadyExists);
	
	public Map<String, ContentArtifactCleanupIdentifier> getContentWaitingForCleanupRegistration();
	
	public void performCleanup();

}
