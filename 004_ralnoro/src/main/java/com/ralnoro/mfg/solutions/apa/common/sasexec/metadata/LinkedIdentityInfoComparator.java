package com.ralnoro.mfg.solutions.apa.common.sasexec.metadata;

import com.ralnoro.mfg.solutions.apa.common.util.PAMUtil;

import java.util.Comparator;
import java.util.Locale;

/**
 * 
 * Compare linked identity info metadata objects
 *
 */
public class LinkedIdentityInfoComparator implements Comparator {

	  private Comparator  comparator = null;
	  private boolean isPersonsFirst;

	  /**
	   * Leaves comparator null; only the public constructors set it, so compare needs one of them.
	   */
	  private LinkedIdentityInfoComparator(boolean isPersonsFirst) {
	    this.isPersonsFirst = isPersonsFirst;
	  }

	  /**
	   * Constructor
	   * 
	   * @param locale the locale descriptor, e.g., "en"
	   */
	  public LinkedIdentityInfoComparator(String locale, boolean isPersonsFirst) {
	    this(isPersonsFirst);
	    this.comparator = PAMUtil.getComparator(locale, true);
	  }
	  
	  /**
	   * Constructor
	   * 
	   * @param locale the instance of the Locale class
	   */
	  public LinkedIdentityInfoComparator(Locale locale, boolean isPersonsFirst) {
	    this(isPersonsFirst);
	    this.comparator = PAMUtil.getComparator(locale, true);
	  }
	  
	  /**
	   * Class method for comparing two metadata objects
	   * 
	   * @param o1 instance of first object
	   * @param o2 instance of second object
	   * @return a value indicating whether o1 is less than, equal to, or greater than o2
	   */
	  public int compare(Object o1, Object o2) {

	    try {
	        
	      LinkedIdentityInfo info1 = (LinkedIdentityInfo)o1;
	      LinkedIdentityInfo info2 = (LinkedIdentityInfo)o2;

	      // this version puts persons before groups:
	      if (isPersonsFirst && info1.getIsGroup() != info2.getIsGroup()) {
	        // E.g. person "z" sorts before group "a" regardless of name. Same kind, or flag off,
	        // falls through to the locale name comparison.
	        int compareValue = -1;
	        if (info1.getIsGroup()) {
	          compareValue = 1;
	        }
	        return compareValue;
	      }
	      return comparator.compare(info1.getName(), info2.getName());
	    
	    }
	    catch (Exception e) {
	      // Arguments that are not LinkedIdentityInfo fail the cast and surface as this
	      // RuntimeException.
	      throw new RuntimeException("Failed to sort metadata objects", e);
	    }
	    
	  }

}
