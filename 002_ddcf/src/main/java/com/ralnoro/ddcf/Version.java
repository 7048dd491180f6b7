/*
 * Holds fixed version and build-date strings, prints them under a banner when run directly, and
 * returns them through static getters.
 */
package com.ralnoro.ddcf;

public class Version {

	/**
	 * Package-private and non-final, so same-package code can reassign it.
	 */
	static String    version      = "5.1.0.0";
	static String    buildDate    = "20130913.1120";
	
	public static void main(String[] args)  {		
		System.out.println("Copyright (c) 2013, Acme Software Inc., Springfield, ST, 00000-0000 USA.  All Rights Reserved.");
		System.out.println("Acme Forecast Analyst Workbench Classes");
		System.out.println("   Version:    " + version);
		System.out.println("   Build Date: " + buildDate);
	}

	static public String getVersion() {
		return version;
	}
	static public String getBuildDate() {
		return buildDate;
	}

}
