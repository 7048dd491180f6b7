// Stand-in for the vendor stored-process server: a stored process definition with its declared output parameters.
package com.ralnoro.services.storedprocess.metadata;

import java.util.List;

public interface StoredProcess extends StoredProcessInterface {

	List<OutputParameter> getOutputParameters();
}
