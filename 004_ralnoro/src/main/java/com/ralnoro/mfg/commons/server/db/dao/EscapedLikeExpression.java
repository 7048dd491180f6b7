package com.ralnoro.mfg.commons.server.db.dao;

import org.hibernate.criterion.LikeExpression;
import org.hibernate.criterion.MatchMode;

/**
 * A LIKE restriction that matches the value literally: the wildcards '%' and '_' (and the escape character itself) in
 * the value are escaped, so only the match mode adds wildcards.
 */
public class EscapedLikeExpression extends LikeExpression {

	private static final long serialVersionUID = 1L;

	private static final char ESCAPE_CHAR = '\\';

	public EscapedLikeExpression(String propertyName, String value, MatchMode matchMode, boolean ignoreCase) {
		super(propertyName, escape(value), matchMode, ESCAPE_CHAR, ignoreCase);
	}

	private static String escape(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder escaped = new StringBuilder(value.length() + 8);
		for (char c : value.toCharArray()) {
			if (c == '%' || c == '_' || c == ESCAPE_CHAR) {
				escaped.append(ESCAPE_CHAR);
			}
			escaped.append(c);
		}
		return escaped.toString();
	}
}
