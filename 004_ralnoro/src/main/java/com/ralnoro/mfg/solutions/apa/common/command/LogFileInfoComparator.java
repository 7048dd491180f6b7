/*
 * Sorts LogFileInfo entries newest first. In by-user mode it orders by user id with the locale
 * comparator from PAMUtil, and uses modification time to break ties.
 */
package com.ralnoro.mfg.solutions.apa.common.command;

import com.ralnoro.mfg.solutions.apa.common.util.PAMUtil;
import com.ralnoro.mfg.commons.work.util.dto.LogFileInfo;

import java.util.Comparator;
import java.util.Locale;

public class LogFileInfoComparator implements Comparator {

	private boolean isByUser;
	private Comparator comparator;

	public LogFileInfoComparator(Locale locale, boolean isByUser) {
		this.isByUser = isByUser;
		this.comparator = PAMUtil.getComparator(locale, true);
	}

	public int compare(Object obj1, Object obj2) {
		LogFileInfo info1 = (LogFileInfo) obj1;
		LogFileInfo info2 = (LogFileInfo) obj2;

		int compare = 0;

		long mod1 = info1.getModified();
		long mod2 = info2.getModified();
		// Reversed order: with mod1 5 and mod2 9 the result is 1, so the newer info2 sorts first.
		int modCompare = (mod2 > mod1) ? 1 : (mod1 > mod2) ? -1 : 0;

		if (isByUser) {
			compare = comparator.compare(info1.getUserId(), info2.getUserId());
			if (compare == 0) {
				compare = modCompare;
			}
		} else {
			compare = modCompare;
		}
		return (compare);
	}
	
}
