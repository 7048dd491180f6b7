package com.ralnoro.mfg.solutions.swa.api.common.dto;

import java.io.Serializable;

/**
 * Data Transfer Object for Base Domain Objects
 *
 */
public class BaseDTO implements Serializable {
	/**
	 * Serializable base with no fields; subclasses add their own state.
	 */
	private static final long serialVersionUID = 1L;
}
