package com.ralnoro.mfg.solutions.swa.core.sasexec.jobs;

import com.ralnoro.mfg.commons.client.sasexec.jobs.AbstractSASExecutionJob;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.common.util.SWAConfigurationPropertiesUtil;
import com.ralnoro.svcs.jobexecution.client.CompletionCode;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Wrapper around AbstractSASExecutionJob
 * <p/>
 * This class can be used to take advantage of the pre and post processing
 * features of the job execution framework
 * 
 * @see
 *      <ul>
 *      <li/>AbstractSASExecutionJob
 *      </ul>
 * 
 */
public abstract class AbstractSASCodeExecutionFQAJob extends AbstractSASExecutionJob {

	public static final String FQA_JOB_IDENTIFIER = "FQA";

	/**
	 * Final so the FQA keyword is always present. Subclass keywords are merged into a new set on
	 * each call, and duplicates collapse.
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
		// The immutable empty set is only copied by getKeywords and never changed.
		return Collections.emptySet();
	};

	@Override
	protected boolean isCompletionNormal(CompletionCode completionCode) {
		// Only NORMAL counts as a normal completion; null or any other code does not.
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
