// Stand-in for the vendor platform class com.ralnoro.svcs.directives.client.Directive (not available here).
package com.ralnoro.svcs.directives.client;

public class Directive {
	private final String name;
	private final String owningComponent;

	public Directive(String name, String owningComponent) {
		this.name = name;
		this.owningComponent = owningComponent;
	}

	public String getName() {
		return name;
	}

	public String getOwningComponent() {
		return owningComponent;
	}
}
