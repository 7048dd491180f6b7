package com.ralnoro.mfg.core.data.service.impl;

/**
 * Keeps the last database installation check result for the whole application, so later logons
 * can reuse a valid result.
 */
public final class ApplicationDataValidationResultHolder {

	private static volatile ApplicationDataValidationResult result;

	private ApplicationDataValidationResultHolder() {
	}

	public static ApplicationDataValidationResult getResult() {
		return result;
	}

	public static void setResult(ApplicationDataValidationResult result) {
		ApplicationDataValidationResultHolder.result = result;
	}
}
