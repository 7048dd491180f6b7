package com.ralnoro.mfg.solutions.swa.core.common.table.dto;

import java.io.Serializable;

/**
 * One page of the lookup values (value and label columns) of an attribute.
 */
public class PageAttributeLookupValuesPageDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Page page;

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}
}
