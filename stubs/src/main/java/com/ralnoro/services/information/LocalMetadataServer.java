// Stand-in for the vendor platform: the metadata server, foundation repository and information service, all answering from MetadataStore
// for one user (searches return only what the user may read).
package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.browse.BrowseMetadata;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MdObject;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.user.LocalUserService;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@SuppressWarnings("unchecked")
public class LocalMetadataServer implements MetadataServerInterface, OMIRepositoryInterface, InformationServiceInterface {

	private final String userName;

	public LocalMetadataServer(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	private MetadataStore store() {
		return MetadataStore.get();
	}

	private boolean readable(MdObject o) {
		return userName == null || store().isAuthorized(userName, o, "ReadMetadata");
	}

	public List search(FilterInterface filter) {
		return store().search(o -> filter.matches(o) && readable(o));
	}

	public <T> List<T> browseSearch(FilterInterface filter) {
		List<MdObject> found = search(filter);
		return (List<T>) found.stream().map(BrowseMetadata::new).collect(Collectors.toList());
	}

	public <T> List<T> browseSearch(FolderInterface folder, FilterInterface filter) {
		MdObject f = (MdObject) folder;
		return (List<T>) store().children(f).stream().filter(o -> filter.matches(o) && readable(o)).map(BrowseMetadata::new)
				.collect(Collectors.toList());
	}

	public MetadataInterface fetch(String id) throws ServiceException {
		MdObject o = store().byId(id.contains("/") ? id.substring(0, id.indexOf('/')) : id);
		if (o == null) {
			throw new ServiceException("No metadata object " + id);
		}
		return o;
	}

	public FolderInterface getRootFolder(String name) {
		return store().byPath("/" + (name == null ? "Shared Data" : name), false);
	}

	public FolderInterface getRootFolder() {
		return getRootFolder(null);
	}

	public String getRepositoryType() {
		return "FOUNDATION";
	}

	public FolderInterface getHomeFolder(String user, UserFolderType type, String locale) {
		return getHomeFolder(user, type, locale, false);
	}

	public FolderInterface getHomeFolder(String user, UserFolderType type, String locale, boolean create) {
		return store().homeFolder(user != null ? user : userName, create);
	}

	public RepositoryInterface getFoundationRepository() {
		return this;
	}

	public UserIdentityInterface generatePassword(String user) {
		return LocalUserService.oneTimeIdentity(user);
	}

	public <T> List<T> search(UserContextInterface user, FilterInterface filter) {
		return (List<T>) forUser(user).search(filter);
	}

	/** The server of the given user, so that searches return only what that user may read. */
	private LocalMetadataServer forUser(UserContextInterface user) {
		try {
			return userName == null && user != null ? new LocalMetadataServer(user.getName()) : this;
		} catch (java.rmi.RemoteException e) {
			return this;
		}
	}

	public <T> List<T> searchFilterArray(UserContextInterface user, FilterInterface[] filters) {
		List<T> all = new ArrayList<>();
		for (FilterInterface f : filters) {
			all.addAll(search(user, f));
		}
		return all;
	}

	public MetadataInterface getObjectByPath(UserContextInterface user, PathUrl path) {
		return store().byPath(path.toString(), false);
	}

	/** The content (WebDAV) repository: folders under the store's "/Content" folder. */
	public RepositoryInterface getRepository(UserContextInterface user, String url) {
		return new LocalDavRepository(forUser(user).userName);
	}

	public MetadataInterface newMetadataInFolder(FolderInterface folder, RepositoryInterface repository, String type, String name)
			throws ServiceException {
		MdObject parent = (MdObject) folder;
		if (userName != null && !store().isAuthorized(userName, parent, "WriteMemberMetadata")) {
			throw new ServiceException(userName + " may not add to " + parent.getPath());
		}
		MdObject created = store().create(type, name, parent);
		if (!"Folder".equals(type)) {
			created.setAttribute("MetadataType", "Document"); // an object of a public type made in a folder is a document
		}
		return created;
	}
}
