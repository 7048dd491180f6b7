// Stand-in for the vendor platform class com.ralnoro.iom.SASIOMDefs.LongSeqHolder (not available here).
package com.ralnoro.iom.SASIOMDefs;

public final class LongSeqHolder {
	public int[] value;
}
