/*
 * Captures System.out while this module's Version.main runs, then checks its version and build
 * date lines.
 */
package com.ralnoro.ddcf;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class VersionTest {

	@Test
	void mainPrintsVersionAndBuildDate() {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			Version.main(new String[0]);
		} finally {
			// Restoring in finally keeps later output on the real console even if main throws.
			System.setOut(old);
		}
		String printed = out.toString();
		assertTrue(printed.contains("Version:    5.1.0.0"), printed);
		assertTrue(printed.contains("Build Date: 20130913.1120"), printed);
	}
}
