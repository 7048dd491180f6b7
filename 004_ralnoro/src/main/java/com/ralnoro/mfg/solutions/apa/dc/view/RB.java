/*
 * Static facade over one shared RB instance built on the "Resources" bundle, with every getter
 * delegating to RBBase. The two-argument forms join classKey and property with no separator, so
 * "Foo" and ".title" look up "Foo.title".
 */
package com.ralnoro.mfg.solutions.apa.dc.view;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {
	private static RB rb = new RB();


	public RB() {
		super("Resources");
	}
	
	public static String getStringResource(String classKey, String property) {
		return rb._getStringResource(classKey + property);
	}
	
	public static String getStringResource(String classKey, String property, Locale locale){
		return rb._getStringResource(classKey + property, locale);
	}
	
	public static String getStringResource(String property) {
		return rb._getStringResource(property);
	}
	
	public static String getStringResource(String property, Locale locale){
		return rb._getStringResource(property, locale);
	}

	public static ResourceBundle getResources() {
		return rb._getResources();
	}
	
}
