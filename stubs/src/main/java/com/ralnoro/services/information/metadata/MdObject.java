// Stand-in for the vendor metadata server's objects: one class for every type of object in MetadataStore
// (folders, documents, logical servers, stored processes...), so it implements each of their views; persons, groups
// and roles (made by of) each implement only their own identity view, as the code tells them apart by it.
package com.ralnoro.services.information.metadata;

import com.ralnoro.metadata.remote.impl.RemoteObject;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.LocalMetadataServer;
import com.ralnoro.services.information.MetadataStore;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.services.publish.metadata.DavPackage;
import com.ralnoro.services.security.Permission;
import com.ralnoro.services.storedprocess.LocalStoredProcess;
import com.ralnoro.services.storedprocess.metadata.StoredProcessOptions;
import com.ralnoro.services.storedprocess.metadata.OutputParameter;
import com.ralnoro.services.storedprocess.metadata.StoredProcess;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class MdObject implements FolderInterface, DocumentInterface, IdentityInterface,
		LogicalServerInterface, ServerContextInterface, SoftwareComponentInterface, PropertyInterface, OMRSASLibrary, StoredProcess,
		DavPackage {

	private final MetadataStore store;
	private final String type;
	private final String id;
	private String name;
	private MdObject parent;
	private final Map<String, String> attributes = new LinkedHashMap<>();

	public MdObject(MetadataStore store, String type, String id, String name) {
		this.store = store;
		this.type = type;
		this.id = id;
		this.name = name;
	}

	/** A new object of the type; a person, group or role implements only its own identity view. */
	public static MdObject of(MetadataStore store, String type, String id, String name) {
		switch (type) {
		case "Person":
			return new Person(store, type, id, name);
		case "IdentityGroup":
			return new Group(store, type, id, name);
		case "Role":
			return new Role(store, type, id, name);
		default:
			return new MdObject(store, type, id, name);
		}
	}

	private static class Person extends MdObject implements PersonInterface {
		Person(MetadataStore store, String type, String id, String name) {
			super(store, type, id, name);
		}
	}

	private static class Group extends MdObject implements IdentityGroupInterface {
		Group(MetadataStore store, String type, String id, String name) {
			super(store, type, id, name);
		}
	}

	/** A role is a kind of group: its members are persons and groups. */
	private static class Role extends Group implements RoleInterface {
		Role(MetadataStore store, String type, String id, String name) {
			super(store, type, id, name);
		}
	}

	public MetadataStore getStore() {
		return store;
	}

	public String getType() {
		return type;
	}

	public String getIdentifier() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The public type (attribute "PublicType") or, without one, the metadata type. */
	public String publicType() {
		return getAttribute("PublicType") != null ? getAttribute("PublicType") : type;
	}

	/** Whether the metadata type or the public type is the given one, in any case. */
	public boolean hasType(String t) {
		return t.equalsIgnoreCase(getType()) || t.equalsIgnoreCase(getAttribute("PublicType"));
	}

	public String getDisplayName() {
		String d = attributes.get("DisplayName");
		return d != null ? d : name;
	}

	public String getDescription() {
		return attributes.get("Description");
	}

	public void setDescription(String description) {
		attributes.put("Description", description);
	}

	public String getAttribute(String key) {
		return attributes.get(key);
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public void copyAttributesTo(MdObject target) {
		target.attributes.putAll(attributes);
	}

	public MdObject getParentObject() {
		return parent;
	}

	public void setParentObject(MdObject parent) {
		this.parent = parent;
	}

	/** Identities whose MemberOf names this object. */
	public List<MdObject> getMembers() {
		return store.search(o -> o.memberOfIds().contains(id));
	}

	private List<String> memberOfIds() {
		String m = attributes.get("MemberOf");
		List<String> ids = new ArrayList<>();
		if (m != null) {
			for (String s : m.split(",")) {
				if (!s.isBlank()) {
					ids.add(s.trim());
				}
			}
		}
		return ids;
	}

	public List<IdentityInterface> getMemberIdentities() {
		return new ArrayList<>(getMembers());
	}

	/** Groups and roles this identity belongs to, directly or through other groups. */
	public List<IdentityInterface> getIdentityGroups() {
		Set<IdentityInterface> all = new LinkedHashSet<>();
		List<MdObject> todo = new ArrayList<>(List.of(this));
		while (!todo.isEmpty()) {
			for (String gid : todo.remove(0).memberOfIds()) {
				MdObject g = store.byId(gid);
				if (g != null && all.add(g)) {
					todo.add(g);
				}
			}
		}
		return new ArrayList<>(all);
	}

	public String getPath() {
		return parent == null ? "/" + name : parent.getPath() + "/" + name;
	}

	public String getReposId() {
		return id;
	}

	public FolderInterface getParent() {
		return parent;
	}

	public PathUrl getPathUrl() {
		return new PathUrl("SBIP://METASERVER" + getPath() + "(" + type + ")");
	}

	public void update() {
	}

	public void delete() {
		store.delete(this);
	}

	public void refresh() {
	}

	/** Checked for the user who signed in on this thread's session is not known here, so for the metadata administrator. */
	public boolean isAuthorized(String permission) {
		return store.isAuthorized(MetadataStore.ADMIN_USER, this, permission);
	}

	public Object newServiceObject() {
		return newServiceObject(null);
	}

	public Object newServiceObject(StoredProcessOptions options) {
		return new LocalStoredProcess(this);
	}

	public AuthorizationUtil getAuthorizationUtil() {
		return new LocalAuthorizationUtil(this);
	}

	public Object getRepositoryEntity() {
		return new RemoteObject(this);
	}

	// folders
	public RepositoryInterface getRepository() {
		return new LocalMetadataServer(null);
	}

	public void addItem(MetadataInterface item) {
		store.add((MdObject) item);
		((MdObject) item).setParentObject(this);
	}

	public void deleteItem(DocumentInterface item) {
		store.delete((MdObject) item);
	}

	public int getChildCount() {
		return store.children(this).size();
	}

	public PublicObjectInterface getChildAt(int index) {
		return store.children(this).get(index);
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> getChildren() {
		return (List<T>) store.children(this);
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> getItems() {
		return (List<T>) store.children(this).stream().filter(o -> !"Folder".equals(o.getType())).collect(Collectors.toList());
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> getItemsByType(String itemType) {
		return (List<T>) store.children(this).stream().filter(o -> o.hasType(itemType)).collect(Collectors.toList());
	}

	public MetadataInterface getItemByType(String itemName, String itemType) {
		List<MdObject> items = getItemsByType(itemType);
		return items.stream().filter(o -> o.getName().equals(itemName)).findFirst().orElse(null);
	}

	public FolderInterface getSubfolder(String folderName) {
		return store.children(this).stream().filter(o -> "Folder".equals(o.getType()) && o.getName().equals(folderName)).findFirst()
				.orElse(null);
	}

	public TypeDescriptorInterface getTypeDescriptor() {
		return this::publicType;
	}

	// documents
	public String getURI() {
		return attributes.get("URI");
	}

	public void setURI(String uri) {
		attributes.put("URI", uri);
	}

	public MdObject moveTo(FolderInterface folder) throws ServiceException {
		if (folder == null) {
			throw new ServiceException("No target folder for " + name);
		}
		parent = (MdObject) folder;
		return this;
	}

	public FolderInterface addFolder(String folderName, String description) {
		MdObject f = store.create("Folder", folderName, this);
		f.setDescription(description);
		return f;
	}

	public MetadataInterface copyTo(FolderInterface folder) {
		return store.copy(this, (MdObject) folder);
	}

	/** Files are child objects of type "File" with attributes "Content" (text) and "Modified" (epoch millis). */
	private MdObject file(String fileName) throws ServiceException {
		return store.children(this).stream().filter(o -> "File".equals(o.getType()) && o.getName().equals(fileName)).findFirst()
				.orElseThrow(() -> new ServiceException("File " + fileName + " not found in " + getPath()));
	}

	public byte[] getFileContent(String fileName, boolean binary) throws ServiceException {
		String content = file(fileName).getAttribute("Content");
		return content == null ? new byte[0] : content.getBytes(java.nio.charset.StandardCharsets.UTF_8);
	}

	public java.util.Date getFileModifiedDate(String fileName) throws ServiceException {
		String modified = file(fileName).getAttribute("Modified");
		return new java.util.Date(modified == null ? 0L : Long.parseLong(modified));
	}

	/** Each permission is kept as attribute "Grant.<permission>" or "Deny.<permission>" listing identity names. */
	public void addPermissions(List<IdentityInterface> identities, List<Permission> permissions) {
		changePermissions(identities, permissions, true);
	}

	public void removePermissions(List<IdentityInterface> identities, List<Permission> permissions) {
		changePermissions(identities, permissions, false);
	}

	private void changePermissions(List<IdentityInterface> identities, List<Permission> permissions, boolean add) {
		for (Permission p : permissions) {
			String key = (p.getAccess() == 0 ? "Grant." : "Deny.") + p.getPermission();
			Set<String> names = new LinkedHashSet<>();
			if (attributes.get(key) != null) {
				names.addAll(List.of(attributes.get(key).split(",")));
			}
			for (IdentityInterface i : identities) {
				String n = ((MdObject) i).getName();
				if (add) {
					names.add(n);
				} else {
					names.remove(n);
				}
			}
			attributes.put(key, String.join(",", names));
		}
	}

	// persons, logical servers, software components, libraries, stored processes
	public String getGUID() {
		return id;
	}

	public String getClassIdentifier() {
		return attributes.get("ClassIdentifier");
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> getServed() {
		return (List<T>) store.ofType("ServerContext");
	}

	/** One property set holding each "Property.<name>" attribute. */
	public List<PropertySetInterface> getPropertySets() {
		List<PropertyInterface> props = new ArrayList<>();
		attributes.forEach((k, v) -> {
			if (k.startsWith("Property.")) {
				MdObject p = new MdObject(store, "Property", id + "." + k, k.substring("Property.".length()));
				p.setAttribute("Value", v);
				props.add(p);
			}
		});
		return List.of(() -> props);
	}

	public String getValue() {
		return attributes.get("Value");
	}

	public String getLibref() {
		return attributes.get("Libref");
	}

	/** Output parameters named in attribute "OutputParameters" (comma separated). */
	public List<OutputParameter> getOutputParameters() {
		List<OutputParameter> out = new ArrayList<>();
		String names = attributes.get("OutputParameters");
		if (names != null) {
			for (String n : names.split(",")) {
				out.add(new OutputParameter(n.trim()));
			}
		}
		return out;
	}

	@Override
	public String toString() {
		return type + "[" + id + "," + name + "]";
	}
}
