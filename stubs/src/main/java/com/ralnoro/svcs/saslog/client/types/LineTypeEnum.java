// Stand-in for the vendor platform class com.ralnoro.svcs.saslog.client.types.LineTypeEnum (not available here).
package com.ralnoro.svcs.saslog.client.types;

public enum LineTypeEnum {
	SOURCE, NOTE, WARNING, ERROR
}
