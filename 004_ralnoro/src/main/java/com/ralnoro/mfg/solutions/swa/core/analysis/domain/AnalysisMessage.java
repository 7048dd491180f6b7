package com.ralnoro.mfg.solutions.swa.core.analysis.domain;

import java.io.Serializable;

/**
 * A message an analysis run left: a resource key and its comma-separated parameters. Mapped by hbm.xml.
 */
public class AnalysisMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private AnalysisMessageId id;
	private String messageKey;
	private String parameters;

	public AnalysisMessageId getId() {
		return id;
	}

	public void setId(AnalysisMessageId id) {
		this.id = id;
	}

	public String getMessageKey() {
		return messageKey;
	}

	public void setMessageKey(String messageKey) {
		this.messageKey = messageKey;
	}

	public String getParameters() {
		return parameters;
	}

	public void setParameters(String parameters) {
		this.parameters = parameters;
	}

}
