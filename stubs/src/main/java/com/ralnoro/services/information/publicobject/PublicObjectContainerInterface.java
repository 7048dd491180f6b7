// Stand-in for the vendor platform: a public object that holds others (a folder).
package com.ralnoro.services.information.publicobject;

public interface PublicObjectContainerInterface extends PublicObjectInterface {
}
