// Stand-in for the vendor platform class com.ralnoro.util.xmlpersist.impl.PersistenceFactory (not available here).
package com.ralnoro.util.xmlpersist.impl;

import com.ralnoro.util.xmlpersist.PromptsReadingContext;

public class PersistenceFactory {
	public static PromptsReadingContext newReadingContext(Object options) {
		return new PromptsReadingContext() {
		};
	}
}
