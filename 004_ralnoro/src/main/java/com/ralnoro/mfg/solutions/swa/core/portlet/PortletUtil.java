/*
 * Pulls a domain object id out of a link's query text: the value after "wsItem=" if that key is
 * present, otherwise the value after "wrsObjectId=", cut at the next "&". Returns an empty string
 * when neither key appears.
 */
package com.ralnoro.mfg.solutions.swa.core.portlet;

public class PortletUtil {

	/**
	 * The link must not be null; when both keys appear, "wsItem=" is used.
	 */
	public static String getDomainObjectIdFromLink(String link) {
		String wsItemStr = "wsItem=";
		int index = link.indexOf(wsItemStr);
		String metadataId = "";
		if (index != -1) {
			String partialLink = link.substring(index + wsItemStr.length());
			index = partialLink.indexOf("&");
			return getDomainObjectIdFromPartialLink(partialLink);
		}

		String wrsObjectStr = "wrsObjectId=";
		index = link.indexOf(wrsObjectStr);
		if (index != -1) {
			String partialLink = link.substring(index + wrsObjectStr.length());
			return getDomainObjectIdFromPartialLink(partialLink);
		}
		String metadataIdStr = "wrsObjectId=";
		index = link.indexOf(metadataIdStr);
		if (index != -1) {
			String partialLink = link.substring(index + metadataIdStr.length());
			return getDomainObjectIdFromPartialLink(partialLink);
		}
		return metadataId;
	}

	/**
	 * For example, "abc&x=1" yields "abc", and "abc" with no "&" is returned whole.
	 */
	private static String getDomainObjectIdFromPartialLink(String partialLink) {
		int index = partialLink.indexOf("&");
		String metadataId = "";
		if (index != -1) {
			metadataId = partialLink.substring(0, index);
		} else {
			metadataId = partialLink;
		}
		return metadataId;
	}

}
