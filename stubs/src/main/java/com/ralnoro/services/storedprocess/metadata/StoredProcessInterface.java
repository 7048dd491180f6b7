// Stand-in for the vendor stored-process server: a stored process definition in the metadata.
package com.ralnoro.services.storedprocess.metadata;

import com.ralnoro.services.information.metadata.MetadataInterface;

public interface StoredProcessInterface extends MetadataInterface {

	Object newServiceObject(StoredProcessOptions options);
}
