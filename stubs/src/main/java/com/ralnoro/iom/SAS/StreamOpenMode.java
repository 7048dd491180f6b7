// Stand-in for the vendor platform class com.ralnoro.iom.SAS.StreamOpenMode (not available here).
package com.ralnoro.iom.SAS;

public final class StreamOpenMode {
	public static final StreamOpenMode StreamOpenModeForReading = new StreamOpenMode(0);
	public static final StreamOpenMode StreamOpenModeForWriting = new StreamOpenMode(1);

	private final int value;

	private StreamOpenMode(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}
}
