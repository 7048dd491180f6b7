package com.ralnoro.mfg.solutions.swa.core.common.util;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.DAVRepositoryInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.browse.BrowseMetadata;
import com.ralnoro.services.information.metadata.LogicalServerFilter;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.List;

public class LogicalServerUtils {

	/**
	 * Finds the LogicalServer with the given logicalServerName.
	 * 
	 * @param logicalServerName
	 *            The name of the Logical Server to find.
	 * @param userContext
	 *            The user context whose repositories are searched.
	 * @return A LogicalServerInterface for the named target server.
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	public static LogicalServerInterface findLogicalServer(String logicalServerName, UserContextInterface userContext)
			throws RemoteException, ServiceException {
		LogicalServerInterface ls = null;
		List repositories = userContext.getRepositories();

		if (repositories != null) {
			for (int i = 0; i < repositories.size(); i++) {
				RepositoryInterface r = (RepositoryInterface) (repositories.get(i));
				// DAV repositories are skipped; only the remaining repositories are searched for
				// logical servers.
				if (!(r instanceof DAVRepositoryInterface)) {
					ls = findServerInRepository(r, logicalServerName);
					// The first match in repository order wins, so a name present in several
					// repositories resolves to the earliest one.
					if (ls != null) {
						return ls;
					}
				}
			}
		}
		// Null when the user has no repositories or no repository holds the server; callers must
		// check before connecting.
		return null;
	}
	

	/**
	 * Look for a LogicalServerInterface in the given RepositoryInterface. If
	 * logicalServerName is not null, the LogicalServerInterface's name must match
	 * logicalServerName to be returned.
	 * 
	 * @param repository
	 *            The RepositoryInterface to search.
	 * @param logicalServerName
	 *            If not null, the name of the server to find.
	 * @return A LogicalServerInterface object, or null if none is found that
	 *         matches the specified logicalServerName.
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	public static LogicalServerInterface findServerInRepository(RepositoryInterface repository, String logicalServerName)
			throws ServiceException, RemoteException {
		if (repository != null) {
			// Browsing returns lightweight entries; each is fetched below to get a full object
			// whose name can be checked.
			List servers = repository.browseSearch(new LogicalServerFilter());
			for (int i = 0; i < servers.size(); i++) {
				BrowseMetadata ls = (BrowseMetadata) servers.get(i);
				// The fetch id joins repository id and native type with a slash, e.g. reposId "A1"
				// and type "LogicalServer" give "A1/LogicalServer".
				String id = ls.getReposId() + "/" + ls.getNativeType();
				MetadataInterface metadata = repository.fetch(id);
				if (metadata != null && metadata instanceof LogicalServerInterface) {
					LogicalServerInterface lsi = (LogicalServerInterface) metadata;
					// A null name accepts the first logical server found; otherwise the match is
					// exact and case-sensitive.
					if (logicalServerName == null || logicalServerName.equals(lsi.getName())) {
						return lsi;
					}
				}
			}
		}
		return null;
	}
	
	

}
