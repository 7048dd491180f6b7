// Stand-in for the vendor platform: a filter for logical servers.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.information.Filter;

public class LogicalServerFilter extends Filter {

	public LogicalServerFilter() {
		setType("LogicalServer");
	}
}
