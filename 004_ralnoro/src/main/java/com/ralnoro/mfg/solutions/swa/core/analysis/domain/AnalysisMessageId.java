/*
 * Composite key of an analysis message, made of the analysis id and the message sequence number.
 * equals and hashCode both use exactly these two fields, so the key behaves consistently in maps
 * and sets.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.domain;

import java.io.Serializable;
import java.util.Objects;

/**
 * Composite id of an analysis message: the analysis and the message sequence number.
 */
public class AnalysisMessageId implements Serializable {

	private static final long serialVersionUID = 1L;

	private String analysisId;
	/**
	 * Boxed Integer, so an unset number stays null; two ids with null numbers and the same
	 * analysis compare equal.
	 */
	private Integer messageSequenceNo;

	public String getAnalysisId() {
		return analysisId;
	}

	public void setAnalysisId(String analysisId) {
		this.analysisId = analysisId;
	}

	public Integer getMessageSequenceNo() {
		return messageSequenceNo;
	}

	public void setMessageSequenceNo(Integer messageSequenceNo) {
		this.messageSequenceNo = messageSequenceNo;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		AnalysisMessageId other = (AnalysisMessageId) obj;
		// Compares numbers by value through Objects.equals, so an Integer 128 equals another
		// Integer 128 even when they are different objects.
		return Objects.equals(analysisId, other.analysisId)
				&& Objects.equals(messageSequenceNo, other.messageSequenceNo);
	}

	@Override
	public int hashCode() {
		return Objects.hash(analysisId, messageSequenceNo);
	}

	@Override
	public String toString() {
		return "AnalysisMessageId [analysisId=" + analysisId + ", messageSequenceNo=" + messageSequenceNo + "]";
	}
}
