// Stand-in for the vendor metadata server: a path of the metadata tree, like "SBIP://METASERVER/Shared Data/Reports(Folder)".
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.information.ServerInterface;

public class PathUrl {

	private static final String PREFIX = "SBIP://METASERVER";
	private final String url;

	public PathUrl(String url) {
		this.url = url;
	}

	public static PathUrl newPathUrlFromAbsolutePath(ServerInterface server, String absolutePath) {
		return new PathUrl(PREFIX + (absolutePath.startsWith("/") ? "" : "/") + absolutePath);
	}

	/** Last path element without its "(Type)" suffix. */
	public String getName() {
		String p = url.replaceFirst("\\([A-Za-z]+\\)$", "");
		return p.substring(p.lastIndexOf('/') + 1);
	}

	/** The path without the server prefix and type suffix. */
	public String getDisplayPath() {
		return url.replaceFirst("^[A-Za-z]+://[^/]*", "").replaceFirst("\\([A-Za-z]+\\)$", "");
	}

	@Override
	public String toString() {
		return url;
	}
}
