// Stand-in for the vendor platform: the interfaces a wanted service implements.
package com.ralnoro.services.discovery;

public class ServiceTemplate {

	private final Class<?>[] interfaces;

	public ServiceTemplate(Class<?>[] interfaces) {
		this.interfaces = interfaces;
	}

	public boolean matches(Object service) {
		for (Class<?> c : interfaces) {
			if (!c.isInstance(service)) {
				return false;
			}
		}
		return true;
	}
}
