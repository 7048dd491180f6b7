// Stand-in for the vendor metadata promotion (copy/export/import of objects): its messages.
package com.ralnoro.metadata.promotion;

import java.util.ResourceBundle;

public final class RB {

	private RB() {
	}

	public static ResourceBundle getResources() {
		return ResourceBundle.getBundle("com.ralnoro.metadata.promotion.Resources");
	}

	public static String getStringResource(String key) {
		return getResources().getString(key);
	}
}
