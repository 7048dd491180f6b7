// Stand-in for the vendor platform: the name of the client application of the current thread.
package com.ralnoro.framework.commons.holders;

public final class ClientApplicationNameHolder {

	private static final ThreadLocal<String> NAME = new ThreadLocal<>();

	private ClientApplicationNameHolder() {
	}

	public static void setName(String name) {
		NAME.set(name);
	}

	public static String getName() {
		return NAME.get();
	}
}
