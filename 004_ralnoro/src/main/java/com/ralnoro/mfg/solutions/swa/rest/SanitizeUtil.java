package com.ralnoro.mfg.solutions.swa.rest;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;

import org.apache.commons.text.StringEscapeUtils;
import org.owasp.html.HtmlPolicyBuilder;
import org.owasp.html.PolicyFactory;

/**
 * Static and stateless util class for sanitizing user-defined inputs.
 */
public final class SanitizeUtil {
	/**
	 * {@link MfgCommonsLogger}.
	 */
	private static final MfgCommonsLogger logger = LoggerUtil.getLogger(SanitizeUtil.class);

	/**
	 * Stateless policy that allows no HTML elements.
	 */
	private static PolicyFactory sanitize = new HtmlPolicyBuilder().toFactory();

	/**
	 * Sanitize the given, user-defined, string.
	 *
	 * @param in
	 */
	public static String sanitize(String in) {
		// If input is already null, nothing to do
		if (in == null) {
			return null;
		}

		// Repeat until decoding the entities yields no further markup
		String out = in;
		String previous;
		// The policy allows no elements, so each pass strips tags. Unescaping afterwards can
		// expose new markup, for example "&lt;b&gt;" becomes "<b>", so passes repeat until one
		// changes nothing. The returned string is entity-decoded, not HTML-escaped.
		do {
			previous = out;
			out = StringEscapeUtils.unescapeHtml4(sanitize.sanitize(previous));
		} while (!out.equals(previous));

		if (logger.isDebugEnabled()) {
			logger.debug("sanitized - in:  " + in + "   ===>   out:  " + out);
		}
		return out;
	}

	/**
	 * Sanitizes each element of given 1-D string array.
	 *
	 * @param toBeSanitized
	 */
	public static String[] sanitize(String[] toBeSanitized) {
		if (toBeSanitized == null) {
			return null;
		}
		// The result is a new array and the input is left unchanged. Null elements stay null.
		String[] sanitized = new String[toBeSanitized.length];
		for (int i = 0; i < toBeSanitized.length; i++) {
			sanitized[i] = sanitize(toBeSanitized[i]);
		}
		return sanitized;
	}

	/**
	 * Calls {@link #sanitize(String[])} on each of given 2-D string array.
	 *
	 * @param toBeSanitized
	 */
	public static String[][] sanitize(String[][] toBeSanitized) {
		if (toBeSanitized == null) {
			return null;
		}
		// Each row is sanitized independently into a new array, and a null row stays null.
		String[][] sanitized = new String[toBeSanitized.length][];
		for (int i = 0; i < toBeSanitized.length; i++) {
			sanitized[i] = sanitize(toBeSanitized[i]);
		}
		return sanitized;
	}

	/**
	 * Prevents instantiation.
	 */
	private SanitizeUtil() {
		// Do Nothing
	}
}
