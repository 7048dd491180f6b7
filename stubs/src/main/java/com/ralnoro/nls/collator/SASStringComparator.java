// Stand-in for the vendor platform class com.ralnoro.nls.collator.SASStringComparator (not available here).
package com.ralnoro.nls.collator;

import java.util.Comparator;

public interface SASStringComparator extends Comparator<String> {
}
