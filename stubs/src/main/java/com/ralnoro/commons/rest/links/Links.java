// Stand-in for the vendor platform class com.ralnoro.commons.rest.links.Links (not available here).
package com.ralnoro.commons.rest.links;

import java.util.ArrayList;

public class Links extends ArrayList<Link> {
	private static final long serialVersionUID = 1L;
}
