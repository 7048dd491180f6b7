// Stand-in for the vendor platform class com.ralnoro.iom.SAS.ITextStream (not available here).
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

public interface ITextStream {
	/** Reads up to count lines; an empty array in lines marks the end. */
	void ReadLines(int count, LongSeqHolder lengths, StringSeqHolder lines);

	void Close();
}
