// Stand-in for the vendor platform folder and navigation services, working on the folders of the
// stand-in metadata store. A user's "My Folder" is /Users/<name>/My Folder (user of the Spring context).
package com.ralnoro.svcs.content;

import com.ralnoro.services.information.MetadataStore;
import com.ralnoro.services.information.metadata.MdObject;
import com.ralnoro.svcs.content.folder.client.Folder;
import com.ralnoro.svcs.content.folder.client.FolderService;
import com.ralnoro.svcs.content.framework.client.ObjectExistsException;
import com.ralnoro.svcs.content.framework.client.ObjectNotFoundException;
import com.ralnoro.svcs.content.framework.client.UserFolderType;
import com.ralnoro.svcs.content.framework.client.ValidationException;
import com.ralnoro.svcs.content.navigation.client.ContainerNode;
import com.ralnoro.svcs.content.navigation.client.NavigationNode;
import com.ralnoro.svcs.content.navigation.client.NavigationService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.security.core.context.SecurityContextHolder;

public class LocalContentService implements FolderService, NavigationService {

	private static MetadataStore store() {
		return MetadataStore.get();
	}

	private static MdObject existing(Folder folder) throws ObjectNotFoundException {
		MdObject o = folder == null ? null : store().byId(folder.getId());
		if (o == null) {
			throw new ObjectNotFoundException("Folder not found: " + (folder == null ? null : folder.getPath()));
		}
		return o;
	}

	private static void touch(MdObject o) {
		o.setAttribute("Modified", String.valueOf(System.currentTimeMillis()));
	}

	private static void checkName(String name) throws ValidationException {
		if (name == null || name.trim().isEmpty() || name.contains("/")) {
			throw new ValidationException("Invalid folder name: " + name);
		}
	}

	public Folder getUserFolder(UserFolderType type, boolean create) {
		String user = SecurityContextHolder.getContext().getAuthentication().getName();
		MdObject o = store().homeFolder(user, create);
		return o == null ? null : new Folder(o);
	}

	public Folder getFolderByPath(String path, long flags) {
		MdObject o = store().byPath(path, false);
		return o == null || !"Folder".equals(o.getType()) ? null : new Folder(o);
	}

	public Folder createFolder(Folder parent, String name, String description)
			throws ObjectNotFoundException, ObjectExistsException, ValidationException {
		MdObject p = existing(parent);
		checkName(name);
		for (MdObject child : store().children(p)) {
			if (child.getName().equals(name)) {
				throw new ObjectExistsException("Already exists: " + p.getPath() + "/" + name);
			}
		}
		MdObject o = store().create("Folder", name, p);
		o.setDescription(description);
		o.setAttribute("Created", String.valueOf(System.currentTimeMillis()));
		touch(o);
		return new Folder(o);
	}

	public boolean hasChildren(Folder folder) throws ObjectNotFoundException {
		return !store().children(existing(folder)).isEmpty();
	}

	public void deleteFolder(Folder folder) throws ObjectNotFoundException {
		store().delete(existing(folder));
	}

	public Folder renameFolder(Folder folder, String name) throws ObjectNotFoundException, ValidationException {
		MdObject o = existing(folder);
		checkName(name);
		o.setName(name);
		touch(o);
		return new Folder(o);
	}

	public Folder updateFolder(Folder folder) throws ObjectNotFoundException {
		MdObject o = existing(folder);
		touch(o);
		return new Folder(o);
	}

	public NavigationNode getObjectById(String objectIdentity) throws ObjectNotFoundException {
		MdObject o = store().byId(objectIdentity);
		if (o == null) {
			throw new ObjectNotFoundException("No object " + objectIdentity);
		}
		return node(o);
	}

	public NavigationNode getObjectByPath(String path, long flags) throws ObjectNotFoundException {
		MdObject o = store().byPath(path, false);
		if (o == null) {
			throw new ObjectNotFoundException("No object at " + path);
		}
		return node(o);
	}

	public List<NavigationNode> getChildren(ContainerNode node) {
		return getChildrenOfTypes(node, null);
	}

	public List<NavigationNode> getChildrenOfTypes(ContainerNode node, String[] types) {
		List<NavigationNode> result = new ArrayList<NavigationNode>();
		MdObject parent = store().byId(node.getContentObject().getId());
		if (parent != null) {
			for (MdObject child : store().children(parent)) {
				if (types == null || Arrays.asList(types).contains(child.getType())) {
					result.add(node(child));
				}
			}
		}
		return result;
	}

	private static NavigationNode node(MdObject o) {
		return NavigationNode.of(o);
	}
}
