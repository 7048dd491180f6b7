/*
 * Reads the build identifier from a buildinfo.xml resource through BuildInfo once, at
 * construction, and exposes it as the version string; main prints it.
 */
package com.ralnoro.mfg.solutions.apa.version;

import com.ralnoro.framework.commons.util.BuildInfo;

public class PAMBuildInfo {

    public static void main(String[] args) {
        PAMBuildInfo pbi = new PAMBuildInfo();
        System.out.println("Version: " + pbi.getVersionNumber());
    }

    private String versionNumber = null;

    public PAMBuildInfo() {
        BuildInfo bi = null;
        try {
            bi = new BuildInfo(this.getClass().getClassLoader(), "buildinfo.xml");
        } catch (IllegalStateException ise) {
            this.versionNumber = "UNKNOWN";
            bi = null;
        }

        if (bi != null) {
            this.versionNumber = bi.getBuildId();
        }
    }

    public String getVersionNumber() {
        return this.versionNumber;
    }
}
