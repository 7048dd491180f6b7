package com.ralnoro.mfg.solutions.swa.core.common.table.dto;

import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAColumnConst;

import java.io.Serializable;

/**
 * Sort direction of a column, by code as the UI sends it. Two instances with the same code are
 * equal, so a direction built from a request code matches the shared constants.
 */
public class SortDirectionDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final SortDirectionDTO ASCENDING = new SortDirectionDTO(1);
	public static final SortDirectionDTO DESCENDING = new SortDirectionDTO(2);

	private int code;

	public SortDirectionDTO() {
		this(ASCENDING_CODE);
	}

	private static final int ASCENDING_CODE = 1;

	private SortDirectionDTO(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	/** The SQL keyword of this direction: DESC for the descending code, ASC otherwise. */
	public String getDescription() {
		return code == DESCENDING.code ? SWAColumnConst.DESC_ORDER : SWAColumnConst.ASC_ORDER;
	}

	/** The shared constant for the code; an unknown code gives ASCENDING. */
	public static SortDirectionDTO findSearchOptioByCde(int code) {
		return code == DESCENDING.code ? DESCENDING : ASCENDING;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof SortDirectionDTO && ((SortDirectionDTO) obj).code == code;
	}

	@Override
	public int hashCode() {
		return code;
	}

	@Override
	public String toString() {
		return getDescription();
	}
}
