/*
 * Holds the message text of one analysis run, alongside whatever BaseDTO carries; contents stays
 * null until set.
 */
package com.ralnoro.mfg.solutions.swa.api.common.dto;

import java.io.Serializable;

/**
 * One localized message of an analysis run.
 */
public class SASMessageDTO extends BaseDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String contents;

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

}
