package com.ralnoro.mfg.solutions.apa.common.aspect;

/**
 * An 'action' is the unique name of a function which requires specific
 * permissions to perform it.
 */
public enum PAMRestrictiveAction {
	/**
	 * The constant names are the action identifiers. Renaming one changes its name() value.
	 */
	AdministrativeAction,
	FilterSetCreateUpdateDeleteAction
}
