/*
 * Sorts LogFileInfo objects newest first by modification time, or, when built with isByUser, first
 * by user id through a comparator obtained for the given locale and then newest first within each
 * user.
 */
package com.ralnoro.mfg.commons.work.util;

import com.ralnoro.mfg.commons.common.MFGCI18NUtil;
import com.ralnoro.mfg.commons.work.util.dto.LogFileInfo;

import java.util.Comparator;
import java.util.Locale;

public class LogFileInfoComparator implements Comparator {

	private boolean isByUser;
	private Comparator comparator;
	
	public LogFileInfoComparator(Locale locale, boolean isByUser) {
		
		this.isByUser = isByUser;
		this.comparator = MFGCI18NUtil.getComparator(locale, true);
	}
	
	@Override
	public int compare(Object o1, Object o2)
	{
		LogFileInfo f1 = (LogFileInfo)o1;
		LogFileInfo f2 = (LogFileInfo)o2;

		int compare = 0;
		long modified1 = f1.getModified();
		long modified2 = f2.getModified();
		// newest first
		int modified = (modified2 > modified1 ? 1 : (modified1 == modified2 ? 0 : -1)); 

		if(isByUser)
		{
			compare = comparator.compare(f1.getUserId(), f2.getUserId());
			
			// Equal user ids fall back to time: modified 200 versus 100 gives -1, so the 200 entry
			// sorts first.
			if(compare == 0)
				compare = modified;
		}
		else
		{
			compare = modified;
		}

		return compare;
	}
}
