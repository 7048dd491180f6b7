/*
 * Orders LogInfo entries by timestamp, or by user ID first when isByUser is set, using a
 * locale-based comparator from PAMUtil.
 */
package com.ralnoro.mfg.solutions.apa.common.command;

import com.ralnoro.mfg.solutions.apa.common.util.PAMUtil;
import com.ralnoro.mfg.solutions.apa.model.dto.LogInfo;

import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class LogInfoComparator implements Comparator
{
	private boolean isByUser;
	private Comparator comparator;

	public LogInfoComparator(Locale locale,boolean isByUser)
	{
		this.isByUser=isByUser;
	    this.comparator = PAMUtil.getComparator(locale, true);
	}
	public int compare(Object obj1, Object obj2)
	{
		LogInfo info1 = (LogInfo)obj1;
		LogInfo info2 = (LogInfo)obj2;
		
		int compare=0;
		Date mod1=info1.getTimestamp();
		Date mod2=info2.getTimestamp();
		// Computed before the branch so both orderings reuse it; a null timestamp throws
		// NullPointerException here.
		int modCompare = mod1.compareTo(mod2);
		if (isByUser) {
			compare = comparator.compare(info1.getUserId(), info2.getUserId());
			// When both entries have equal user IDs, their timestamps decide the order.
			if (compare == 0) {
				compare = modCompare;
			}
		} else {
			compare = modCompare;
		}
		
		return compare;
	}
}
