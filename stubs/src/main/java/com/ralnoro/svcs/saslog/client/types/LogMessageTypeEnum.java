// Stand-in for the vendor platform class com.ralnoro.svcs.saslog.client.types.LogMessageTypeEnum (not available here).
package com.ralnoro.svcs.saslog.client.types;

public enum LogMessageTypeEnum {
	SAS, APPLICATION
}
