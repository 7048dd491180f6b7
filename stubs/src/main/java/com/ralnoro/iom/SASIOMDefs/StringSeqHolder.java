// Stand-in for the vendor platform class com.ralnoro.iom.SASIOMDefs.StringSeqHolder (not available here).
package com.ralnoro.iom.SASIOMDefs;

public final class StringSeqHolder {
	public String[] value;
}
