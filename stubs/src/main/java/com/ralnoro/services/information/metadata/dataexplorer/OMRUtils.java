// Stand-in for the vendor metadata server: folder lookup by path.
package com.ralnoro.services.information.metadata.dataexplorer;

import com.ralnoro.services.information.MetadataStore;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;

public final class OMRUtils {

	private OMRUtils() {
	}

	public static FolderInterface getFolderForPath(SessionContextInterface session, PathUrl path, boolean create) {
		return MetadataStore.get().byPath(path.getDisplayPath(), create);
	}
}
