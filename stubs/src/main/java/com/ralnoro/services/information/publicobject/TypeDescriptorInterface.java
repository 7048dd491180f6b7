// Stand-in for the vendor platform: the type of a public object.
package com.ralnoro.services.information.publicobject;

public interface TypeDescriptorInterface {

	String getTypeName();
}
