/*
 * Collects the per-item results of a bulk update in one list and splits them by their success flag
 * on request.
 */
package com.ralnoro.mfg.commons.client.exception;

import java.util.ArrayList;
import java.util.List;

/**
 * Thrown when a bulk update succeeded for some items only. Each call of
 * setExceptionDataObjectList adds its items; they are told apart by their success flag.
 */
public class MfgPartialUpdateException extends MfgCommonsException {

	private static final long serialVersionUID = 1L;

	/**
	 * Final and created empty, so a new exception reports no items until data is added.
	 */
	private final List<MfgPartialUpdateExceptionData<? extends Object, ? extends Object>> exceptionDataObjectList =
			new ArrayList<MfgPartialUpdateExceptionData<? extends Object, ? extends Object>>();

	public MfgPartialUpdateException(ExceptionCode exceptionCode, String message) {
		super(exceptionCode, message);
	}

	public MfgPartialUpdateException(ExceptionCode exceptionCode, String message, Throwable cause) {
		super(exceptionCode, message, cause);
	}

	public void setExceptionDataObjectList(List<? extends MfgPartialUpdateExceptionData<? extends Object, ? extends Object>> dataList) {
		// A null list is ignored, and duplicate items are kept.
		if (dataList != null) {
			exceptionDataObjectList.addAll(dataList);
		}
	}

	/**
	 * Returns the live list, so any change a caller makes to it also changes what the two split
	 * methods see.
	 */
	public List<MfgPartialUpdateExceptionData<? extends Object, ? extends Object>> getExceptionDataObjectList() {
		return exceptionDataObjectList;
	}

	public List<MfgPartialUpdateExceptionData<? extends Object, ? extends Object>> getSuccessfulObjectsData() {
		return select(true);
	}

	public List<MfgPartialUpdateExceptionData<? extends Object, ? extends Object>> getFailedObjectsData() {
		return select(false);
	}

	/**
	 * Scans the list once and keeps insertion order. For items [A ok, B failed, C ok] the
	 * successful list is [A, C] and the failed one is [B]. Each call builds a new list.
	 */
	private List<MfgPartialUpdateExceptionData<? extends Object, ? extends Object>> select(boolean success) {
		List<MfgPartialUpdateExceptionData<? extends Object, ? extends Object>> result =
				new ArrayList<MfgPartialUpdateExceptionData<? extends Object, ? extends Object>>();
		for (MfgPartialUpdateExceptionData<? extends Object, ? extends Object> data : exceptionDataObjectList) {
			if (data.isSuccess() == success) {
				result.add(data);
			}
		}
		return result;
	}
}
