// Stand-in for the vendor platform class com.ralnoro.svcs.content.folder.client.FolderService (not available here).
package com.ralnoro.svcs.content.folder.client;

import com.ralnoro.svcs.content.framework.client.ObjectExistsException;
import com.ralnoro.svcs.content.framework.client.ObjectModifiedException;
import com.ralnoro.svcs.content.framework.client.ObjectNotFoundException;
import com.ralnoro.svcs.content.framework.client.UserFolderType;
import com.ralnoro.svcs.content.framework.client.ValidationException;

public interface FolderService {
	Folder getUserFolder(UserFolderType type, boolean create);

	/** The folder at path, null when there is none; flags are ignored. */
	Folder getFolderByPath(String path, long flags);

	Folder createFolder(Folder parent, String name, String description)
			throws ObjectNotFoundException, ObjectExistsException, ValidationException;

	boolean hasChildren(Folder folder) throws ObjectNotFoundException;

	void deleteFolder(Folder folder) throws ObjectNotFoundException;

	Folder renameFolder(Folder folder, String name)
			throws ObjectNotFoundException, ObjectModifiedException, ValidationException;

	Folder updateFolder(Folder folder) throws ObjectNotFoundException, ObjectModifiedException, ValidationException;
}
