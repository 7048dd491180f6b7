// Stand-in for the vendor platform class com.ralnoro.svcs.saslog.client.types.LogLineItemList (not available here).
package com.ralnoro.svcs.saslog.client.types;

import java.util.ArrayList;
import java.util.List;

public class LogLineItemList {
	private final List<LogLineItem> items = new ArrayList<LogLineItem>();

	public List<LogLineItem> getItems() {
		return items;
	}
}
