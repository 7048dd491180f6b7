package com.ralnoro.mfg.solutions.swa.api.analysis.export.dto;

import com.ralnoro.mfg.commons.client.usersession.SessionAttribute;

import java.io.Serializable;

/**
 * User-session key under which one saved export request is kept; the name is derived from the
 * request id, so each request has its own attribute.
 */
public class ExportRequestKeySessionAttribute implements SessionAttribute, Serializable {

	private static final long serialVersionUID = 1L;

	private static final String PREFIX = "SWA_EXPORT_REQUEST_";

	private final String exportRequestId;

	public ExportRequestKeySessionAttribute(String exportRequestId) {
		this.exportRequestId = exportRequestId;
	}

	public String getName() {
		return PREFIX + exportRequestId;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ExportRequestKeySessionAttribute && getName().equals(((ExportRequestKeySessionAttribute) obj).getName());
	}

	@Override
	public int hashCode() {
		return getName().hashCode();
	}

	@Override
	public String toString() {
		return getName();
	}
}
