// Stand-in for the vendor platform class com.ralnoro.util.SasPasswordString (not available here).
// Passwords are kept in the local form "{b64}" + Base64(UTF-8); only the stand-ins read it back.
package com.ralnoro.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class SasPasswordString {
	private static final String PREFIX = "{b64}";

	public static String encode(String password) throws SasPasswordEncodingException {
		if (password == null) {
			throw new SasPasswordEncodingException("No password to encode");
		}
		if (password.startsWith(PREFIX)) {
			return password;
		}
		return PREFIX + Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8));
	}

	public static String decode(String encoded) {
		return encoded != null && encoded.startsWith(PREFIX)
				? new String(Base64.getDecoder().decode(encoded.substring(PREFIX.length())), StandardCharsets.UTF_8)
				: encoded;
	}
}
