/*
 * Static checks that reject null or empty arguments before filter, sort and select classes store
 * them.
 */
package com.ralnoro.mfg.commons.client.db.dao;

import java.util.Collection;

/**
 * Argument checks of the DAO layer; a failed check throws {@link IllegalArgumentException}.
 */
public final class DataValidator {

	private DataValidator() {
	}

	public static void validateNonNull(Object value) {
		if (value == null) {
			throw new IllegalArgumentException("The argument must not be null.");
		}
	}

	public static void validateNonEmpty(Object value) {
		validateNonNull(value);
		// A string counts as empty after trimming, so "  " fails. Collections and Object arrays
		// fail when they have no elements. Any other non-null value passes, including an int[],
		// which is not an Object[].
		boolean empty = (value instanceof CharSequence && ((CharSequence) value).toString().trim().isEmpty())
				|| (value instanceof Collection && ((Collection<?>) value).isEmpty())
				|| (value instanceof Object[] && ((Object[]) value).length == 0);
		if (empty) {
			throw new IllegalArgumentException("The argument must not be empty.");
		}
	}
}
