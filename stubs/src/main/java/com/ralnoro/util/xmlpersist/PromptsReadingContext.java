// Stand-in for the vendor platform class com.ralnoro.util.xmlpersist.PromptsReadingContext (not available here).
package com.ralnoro.util.xmlpersist;

public interface PromptsReadingContext {
}
