// Stand-in for the vendor platform directive service: directives come from platform-services.properties
// (directive.<name>=<owning component>).
package com.ralnoro.svcs.directives.client;

import com.ralnoro.svcs.config.client.PlatformSettings;

import java.util.ArrayList;
import java.util.List;

public class LocalDirectiveService implements DirectiveServiceInterface {
	public List<Directive> find(String name) {
		List<Directive> result = new ArrayList<Directive>();
		String component = PlatformSettings.get("directive." + name, null);
		if (component != null) {
			result.add(new Directive(name, component));
		}
		return result;
	}
}
