package com.ralnoro.mfg.commons.client.rpt.constants;

/**
 * Names under which other web applications of the platform are registered.
 */
public final class SolutionConstants {

	/** The installed application of the visual analytics designer. */
	public static final String WEBAPP_VADESIGNER_NAME = "VisualAnalyticsDesigner";

	/** The solution component of the visual analytics designer. */
	public static final String WEBAPP_VADESIGNER_SOLUTION = "VisualAnalytics";

	private SolutionConstants() {
	}
}
