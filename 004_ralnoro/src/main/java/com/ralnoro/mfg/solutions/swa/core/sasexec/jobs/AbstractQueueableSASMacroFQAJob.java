package com.ralnoro.mfg.solutions.swa.core.sasexec.jobs;

import com.ralnoro.mfg.commons.client.sasexec.jobs.AbstractQueueableSASMacroJob;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.common.util.SWAConfigurationPropertiesUtil;
import com.ralnoro.svcs.jobexecution.client.CompletionCode;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Wrapper around AbstractQueueableSASMacroJob Derived classes need to provide
 * implementation for:<br>
 * getMacroName() and <br>
 * getInputParameters() <p/> This class can be used to take advantage of the pre
 * and post processing features of the job execution framework
 *
 * @see
 *      <ul>
 *      <li/>AbstractQueueableSASMacroJob
 *      </ul>
 * 
 */
public abstract class AbstractQueueableSASMacroFQAJob extends AbstractQueueableSASMacroJob {

	public static final String FQA_JOB_IDENTIFIER = "FQA";

	/**
	 * Final so every job carries the FQA keyword. Subclasses add theirs through
	 * addKeywordsToIdentifyJob, duplicates collapse, and a new set is built on each call.
	 */
	public final Set<String> getKeywords() {
		Set<String> keywords = new HashSet<String>();
		keywords.add(FQA_JOB_IDENTIFIER);
		keywords.addAll(addKeywordsToIdentifyJob());
		return keywords;
	}

	/**
	 * Keywords need to be additional keywords that can be used for filtering
	 * jobs. For instance, NEW, DATASELECTION etc. Do not add the base
	 * identifier, FQA, as that is added by this class while returning the
	 * keywords.
	 * 
	 * @return the additional keywords of the job
	 */
	protected Set<String> addKeywordsToIdentifyJob() {
		// An empty immutable set is enough because getKeywords copies it into its own set.
		return Collections.emptySet();
	};

	@Override
	protected boolean isCompletionNormal(CompletionCode completionCode) {
		// Any code other than NORMAL, null included, counts as abnormal.
		return CompletionCode.NORMAL.equals(completionCode);
	}

	/**
	 * get the context root of server.
	 * 
	 * @return the context root of server
	 */
	public String getServerContext() {
		return SWAConfigurationPropertiesUtil
				.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.SERVER_CONTEXT);
	}
}
