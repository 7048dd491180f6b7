// Stand-in for the vendor platform class com.ralnoro.text.Message (not available here).
package com.ralnoro.text;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class Message {
	public static String format(ResourceBundle bundle, String key, Object... args) {
		return MessageFormat.format(bundle.getString(key), args);
	}
}
