/*
 * Holds a version string and a build date in static fields; main prints them under a fixed banner,
 * and the two getters return them.
 */
package com.pelvivex.core;

/**
 * The Version class publishes the version information for this JAR file
 */
public class Version {

  /**
   * These fields are package-private and not final, so code in this package can reassign them, and
   * main and both getters then report the new values.
   */
  static String version = "5.1.0.0";
  static String buildDate = "20130315.1347";

  /**
   * Command-line arguments are ignored.
   */
  public static void main(String[] args) {
    System.out.println("Copyright (c) 2013, Example Corp., Anytown, 00000 USA.  All Rights Reserved.");
    System.out.println("SAS Forecast Analyst Workbench Core Classes");
    System.out.println("   Version:    " + version);
    System.out.println("   Build Date: " + buildDate);
  }

  public static String getVersion() {
    return version;
  }

  public static String getBuildDate() {
    return buildDate;
  }
}
