// Stand-in for the vendor content server (WebDAV repository): its folders are those under the "/Content" folder of
// MetadataStore; files are objects of type "File" in them.
package com.ralnoro.services.information;

import com.ralnoro.services.information.metadata.FolderInterface;

public class LocalDavRepository extends LocalMetadataServer implements DAVRepositoryInterface {

	public LocalDavRepository(String userName) {
		super(userName);
	}

	@Override
	public FolderInterface getRootFolder(String name) {
		return MetadataStore.get().byPath("/Content" + (name == null ? "" : "/" + name), true);
	}
}
