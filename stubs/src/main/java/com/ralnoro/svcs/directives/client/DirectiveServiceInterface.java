// Stand-in for the vendor platform class com.ralnoro.svcs.directives.client.DirectiveServiceInterface (not available here).
package com.ralnoro.svcs.directives.client;

import java.util.List;

public interface DirectiveServiceInterface {
	List<Directive> find(String name);
}
