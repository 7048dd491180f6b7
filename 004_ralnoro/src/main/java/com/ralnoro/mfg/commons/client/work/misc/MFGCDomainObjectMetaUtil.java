/*
 * Builds and reads the link URI between a metadata document and its domain object.
 * createDocumentURIFromSpec URL-encodes the solution, type and id into fixed keys.
 * populateSpecFromDocumentURI checks the prefix, parses the pairs and requires all three keys.
 * isMfgCommonsSharedURI reuses the same parser to read SHARED. Keys are read case-insensitively
 * and values are UTF-8 decoded.
 */
package com.ralnoro.mfg.commons.client.work.misc;

import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMetaId;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The URI a metadata document carries to link it to its domain object row:
 * {@code mfgcommons:domainobject?SOLUTION=..&TYPE=..&ID=..}; a shared link entry appends {@code &SHARED=TRUE}.
 */
public final class MFGCDomainObjectMetaUtil {

	private static final String URI_PREFIX = "mfgcommons:domainobject?";
	private static final String KEY_SOLUTION = "SOLUTION";
	private static final String KEY_TYPE = "TYPE";
	private static final String KEY_ID = "ID";
	private static final String KEY_SHARED = "SHARED";
	private static final String ENCODING = "UTF-8";

	private MFGCDomainObjectMetaUtil() {
	}

	public static String createDocumentURIFromSpec(DomainObjectMeta spec) {
		DomainObjectMetaId id = spec.getId();
		// Null parts become empty values. For example, the id ("S1", "ORDER", "a b") gives
		// mfgcommons:domainobject?SOLUTION=S1&TYPE=ORDER&ID=a+b. No SHARED key is ever written
		// here.
		return URI_PREFIX + KEY_SOLUTION + "=" + encode(id.getSolutionCode()) + "&" + KEY_TYPE + "=" + encode(id.getObjectTypeCode()) + "&" + KEY_ID
				+ "=" + encode(id.getObjectKeyId());
	}

	/**
	 * @return a domain object carrying only the id read from the URI
	 * @throws IllegalArgumentException
	 *             when the URI is not one of ours or lacks a part of the id
	 */
	public static DomainObjectMeta populateSpecFromDocumentURI(String uri) {
		// The prefix test is case-sensitive, so an upper-case scheme is rejected.
		if (!isMfgCommonsURI(uri)) {
			throw new IllegalArgumentException("Not a domain object document URI: [" + uri + "]");
		}
		Map<String, String> parts = parse(uri);
		String solutionCode = parts.get(KEY_SOLUTION);
		String objectTypeCode = parts.get(KEY_TYPE);
		String objectKeyId = parts.get(KEY_ID);
		// Only absent keys fail; "ID=" parses to an empty string and is accepted.
		if (solutionCode == null || objectTypeCode == null || objectKeyId == null) {
			throw new IllegalArgumentException("Incomplete domain object document URI: [" + uri + "]");
		}
		DomainObjectMeta spec = new DomainObjectMeta();
		spec.setId(new DomainObjectMetaId(solutionCode, objectTypeCode, objectKeyId));
		return spec;
	}

	public static boolean isMfgCommonsURI(String uri) {
		return uri != null && uri.startsWith(URI_PREFIX);
	}

	public static boolean isMfgCommonsSharedURI(String uri) {
		// A URI without SHARED, or with any value other than "true" in any case, is not shared.
		return isMfgCommonsURI(uri) && "TRUE".equalsIgnoreCase(parse(uri).get(KEY_SHARED));
	}

	private static Map<String, String> parse(String uri) {
		Map<String, String> parts = new HashMap<String, String>();
		// Splitting on raw '&' is safe for values built by encode, since URLEncoder writes '&' as
		// %26.
		for (String pair : uri.substring(URI_PREFIX.length()).split("&")) {
			int eq = pair.indexOf('=');
			// Pairs without '=' or with an empty key are skipped. Keys are upper-cased so "id=7"
			// still matches ID, and a repeated key keeps its last value.
			if (eq > 0) {
				parts.put(pair.substring(0, eq).toUpperCase(), decode(pair.substring(eq + 1)));
			}
		}
		return parts;
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, ENCODING);
		} catch (UnsupportedEncodingException e) {
			// UTF-8 support is required of every Java platform, so this branch only converts the
			// checked exception.
			throw new IllegalStateException(e);
		}
	}

	private static String decode(String value) {
		try {
			// A malformed escape such as "%zz" makes URLDecoder throw IllegalArgumentException,
			// which propagates to the caller.
			return URLDecoder.decode(value, ENCODING);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
