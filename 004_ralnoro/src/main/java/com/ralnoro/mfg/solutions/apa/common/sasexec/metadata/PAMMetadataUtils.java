/*
 * Wraps metadata repository calls for the application. It looks up groups and persons by name,
 * gathers the identities below a group, locates the folder that holds each public content type,
 * and creates, lists and finds smart objects in those folders. It also reads and sets per-identity
 * permissions on those objects and reads the content server's WebDAV base URL. The only mutable
 * state is the static configProvider, which must be set through setConfigProvider before any
 * folder, directory-name or PAM-group method runs. Permission changes go through the object's
 * authorization utility. Read and Write each pair a metadata permission with a data permission,
 * while Delete stands alone.
 */
package com.ralnoro.mfg.solutions.apa.common.sasexec.metadata;

import com.ralnoro.analytics.mfg.pam.metadata.BaseDocumentSmartObjectStubImpl;
import com.ralnoro.analytics.mfg.pam.metadata.BaseDocumentSmartObjectStubInterface;
import com.ralnoro.mfg.commons.common.MFGCMetadataUtil;
import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.util.ConfigProvider;
import com.ralnoro.mfg.solutions.apa.model.dto.IdentityInfo;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.AuthorizationInfoInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityGroupInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PermissionInfoInterface;
import com.ralnoro.services.information.metadata.PermissionInfoInterface.PermissionType;
import com.ralnoro.services.information.metadata.PersonInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.RoleInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Metadata server work of the application: identities (PAM groups and their users), the folders of
 * the application's public (smart object) types below pathToPAMPublicTypeDirectories, the smart
 * objects in them with their explicit privileges, and the content server (WebDAV) base URL.
 */
public class PAMMetadataUtils
{
	/**
	 * These permission names are used both when setting authorizations and when reading them back.
	 * The read path compares them with equals against each permission's name, so they must match
	 * the server's names exactly.
	 */
	private static final String READ_META = "ReadMetadata";
	private static final String WRITE_META = "WriteMetadata";
	/**
	 * getScsDavBasePathsFromRoot searches software components by this name and then reads the
	 * property named below from their property sets.
	 */
	private static final String CONTENT_SERVER_COMPONENT = "SAS Content Server";
	private static final String DAV_BASE_URL_PROPERTY = "DAVBaseURL";
	/**
	 * Static and shared by every caller in the JVM; the provider set last is the one used.
	 */
	private static ConfigProvider configProvider;

	public static void setConfigProvider(ConfigProvider provider)
	{
		configProvider = provider;
	}

	public static RepositoryInterface getUserFoundationRepository(UserContextInterface user) throws ServiceException, RemoteException
	{
		return MFGCMetadataUtil.getUserFoundationRepository(user);
	}

	public static String getPrimaryUserFullyResolvedLoginId(UserContextInterface userContext)
	{
		return MFGCMetadataUtil.getPrimaryUserFullyResolvedLoginId(userContext);
	}

	/** The group with the name, or null when there is none. */
	public static IdentityGroupInterface getGroup(String groupName, RepositoryInterface reposIfc) throws ServiceException, RemoteException, PAMException
	{
		// Searches IdentityGroup objects by Name. Two or more hits throw rather than picking one,
		// so a caller never gets an arbitrary group.
		Filter filter = new Filter("Name", 0, groupName);
		filter.setType("IdentityGroup");
		List<?> found = reposIfc.search(filter);
		if (found.size() > 1)
		{
			throw new PAMException("The group named " + groupName + " was found two or more times.");
		}
		// No match gives null rather than an exception, so callers such as isMemberOfAnyPamGroup
		// must check for it.
		return found.isEmpty() ? null : (IdentityGroupInterface) found.get(0);
	}

	public static PersonInterface getPerson(String personName, RepositoryInterface reposIfc) throws Exception
	{
		// Defaults mustExist to true, so a missing person raises an exception here rather than
		// returning null.
		return getPerson(personName, reposIfc, true);
	}

	/** The person with the name; null when there is none, or an error when mustExist is set. */
	public static PersonInterface getPerson(String personName, RepositoryInterface reposIfc, boolean mustExist) throws Exception
	{
		Filter filter = new Filter("Name", 0, personName);
		filter.setType("Person");
		List<?> found = reposIfc.search(filter);
		if (found.size() > 1)
		{
			throw new PAMException("The person named " + personName + " was found two or more times.");
		}
		// With mustExist false, an empty search falls through and returns null. Two or more hits
		// throw whatever the flag says.
		if (found.isEmpty() && mustExist)
		{
			throw new PAMException("The person named " + personName + " was not found.");
		}
		return found.isEmpty() ? null : (PersonInterface) found.get(0);
	}

	/** Adds the groups below the group (recursively) to the list. */
	public static void getGroupList(IdentityGroupInterface group, List<IdentityInfo> groups, boolean refresh) throws ServiceException, RemoteException
	{
		collectMembers(group, groups, refresh, true);
	}

	/** Adds the persons in the group and its subgroups (recursively, each once) to the list. */
	public static void getUsersList(IdentityGroupInterface group, List<IdentityInfo> users, boolean refresh) throws ServiceException, RemoteException
	{
		collectMembers(group, users, refresh, false);
	}

	/**
	 * Walks the member tree depth first. A member is added only when its kind (group or not)
	 * matches wantGroups, it is not a role, and no entry with the same name is already in result.
	 * Entries already in result before the call block additions too.
	 */
	private static void collectMembers(IdentityGroupInterface group, List<IdentityInfo> result, boolean refresh, boolean wantGroups)
			throws ServiceException, RemoteException
	{
		// With refresh set, every visited group, nested ones included, is reloaded before its
		// members are read.
		if (refresh)
		{
			group.refresh();
		}
		for (IdentityInterface member : group.getMemberIdentities())
		{
			boolean isGroup = member instanceof IdentityGroupInterface;
			if (isGroup == wantGroups && !(member instanceof RoleInterface) && !containsName(result, member.getName()))
			{
				result.add(new IdentityInfo(member.getIdentifier(), member.getName(), member.getDisplayName(), isGroup, false));
			}
			// Nested groups are descended into even when the group itself was not added. For
			// example, when collecting users, the persons of group A inside group B are still
			// found starting from B.
			if (isGroup)
			{
				collectMembers((IdentityGroupInterface) member, result, refresh, wantGroups);
			}
		}
	}

	/**
	 * Linear scan by name, so collecting n members costs up to n squared comparisons. The name
	 * must be non-null, since equals is called on it.
	 */
	private static boolean containsName(List<? extends IdentityInfo> list, String name)
	{
		for (IdentityInfo info : list)
		{
			if (name.equals(info.getName()))
			{
				return true;
			}
		}
		return false;
	}

	/** Whether the person is a user of the PAM user group or the PAM administrator group. */
	public static boolean isMemberOfAnyPamGroup(String personName) throws Exception
	{
		// Searches with the platform services' trust user context rather than with a caller's
		// context.
		RepositoryInterface repos = getUserFoundationRepository(PAMSpringBeanLocator.getPlatformServicesBean().getSasTrustUserContext());
		// Checks the user group first and then the admin group. A group missing from metadata is
		// skipped, and the first match returns true. Members of nested groups count, because
		// getUsersList descends into subgroups.
		for (String groupName : new String[] { configProvider.getPAMUserGroupName(), configProvider.getPAMAdminGroupName() })
		{
			IdentityGroupInterface group = getGroup(groupName, repos);
			if (group != null)
			{
				List<IdentityInfo> users = new ArrayList<IdentityInfo>();
				getUsersList(group, users, false);
				if (containsName(users, personName))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The folder of the content type's objects: <path>/<directory of the type>, the path being the
	 * given one or pathToPAMPublicTypeDirectories.
	 */
	public static FolderInterface getContentFolder(String folderPathToContent, String contentType, UserContextInterface user) throws Exception
	{
		// A null path selects the configured public types path. For example, path /A and the data
		// selection type give /A/ followed by the configured data selection directory name.
		String path = folderPathToContent != null ? folderPathToContent : configProvider.getPathToPAMPublicTypeDirectories();
		return MFGCMetadataUtil.getFolderByFullPath(user, path + "/" + getDirectoryName(contentType));
	}

	/**
	 * Maps each of the six supported content type names to its configured directory name. Any
	 * other name throws PAMException, and a null name throws NullPointerException from the string
	 * switch.
	 */
	private static String getDirectoryName(String contentType) throws PAMException
	{
		switch (contentType)
		{
			case "PredictiveAssetMaintenanceDataSelectionDefinition": return configProvider.getDataSelectionDirectoryName();
			case "PredictiveAssetMaintenanceAnalyticalCase": return configProvider.getAnalyticalCaseDirectoryName();
			case "PredictiveAssetMaintenanceTagExplorer": return configProvider.getTagExplorerDirectoryName();
			case "ReportingCollection": return configProvider.getReportingProjectDirectoryName();
			case "StabilityMonitoringAnalysis": return configProvider.getStabilityAnalysesDirectoryName();
			case "IoTAlertDefinition": return configProvider.getIoTAlertDefinitionDirectoryName();
			default: throw new PAMException("Unknown public type: " + contentType);
		}
	}

	/** Creates the smart object in the folder; its creator gets read, write and delete privileges. */
	public static BaseDocumentSmartObjectStubInterface createSmartObjectAndSetPrivileges(RepositoryInterface reposIfc, String contentType,
			UserContextInterface user, SmartObjectInfo info, IdentityInterface creator, FolderInterface folder) throws Exception
	{
		// The object is built from the info's object name and database key. Privileges are set
		// only after addItem, and a null creator leaves the object with no explicit privileges
		// from this method.
		BaseDocumentSmartObjectStubImpl smartObject = new BaseDocumentSmartObjectStubImpl(contentType, info.getObjectName(), info.getDatabaseKey());
		folder.addItem(smartObject);
		if (creator != null)
		{
			// Read and Write each set both their metadata and their data permission, while Delete
			// sets one. The creator therefore ends up with ReadMetadata, Read, WriteMetadata,
			// Write and Delete.
			grantReadDataPrivs(smartObject, creator);
			grantWriteDataPrivs(smartObject, creator);
			grantDeleteDataPrivs(smartObject, creator);
		}
		return smartObject;
	}

	/** The smart object of the type in the folder whose database key or name is the given one. */
	public static BaseDocumentSmartObjectStubInterface findContentSmartObjectByTypeAndNameOrIdentifier(UserContextInterface user,
			RepositoryInterface reposIfc, String contentType, String nameOrKey, FolderInterface folder, boolean byDatabaseKey) throws Exception
	{
		// Only items of contentType that are smart objects are compared. The first one whose key
		// or name equals nameOrKey, case-sensitively, is returned; null means none matched.
		// nameOrKey must be non-null.
		for (Object item : folder.getItemsByType(contentType))
		{
			if (item instanceof BaseDocumentSmartObjectStubInterface)
			{
				BaseDocumentSmartObjectStubInterface so = (BaseDocumentSmartObjectStubInterface) item;
				if (nameOrKey.equals(byDatabaseKey ? so.getDatabaseKey() : so.getName()))
				{
					return so;
				}
			}
		}
		return null;
	}

	public static List<BaseDocumentSmartObjectStubInterface> getUnorderedFolderBasedSmartObjectList(RepositoryInterface reposIfc,
			FolderInterface folder) throws Exception
	{
		List<BaseDocumentSmartObjectStubInterface> result = new ArrayList<BaseDocumentSmartObjectStubInterface>();
		// Items of every type in the folder are kept as long as they are smart objects, in the
		// order getItems returns them.
		for (Object item : folder.getItems())
		{
			if (item instanceof BaseDocumentSmartObjectStubInterface)
			{
				result.add((BaseDocumentSmartObjectStubInterface) item);
			}
		}
		return result;
	}

	/** The database keys of the smart objects in the folder that the connected user may read. */
	public static List<String> findAccessibleContentSmartObjectExternalIdsByType(RepositoryInterface reposIfc, FolderInterface folder)
			throws Exception
	{
		List<String> ids = new ArrayList<String>();
		for (BaseDocumentSmartObjectStubInterface so : getUnorderedFolderBasedSmartObjectList(reposIfc, folder))
		{
			// Only the ReadMetadata authorization is asked here; the data permission Read is not
			// checked.
			if (((MetadataInterface) so).isAuthorized(READ_META))
			{
				ids.add(so.getDatabaseKey());
			}
		}
		return ids;
	}

	/**
	 * The identities with privileges set directly on the smart object of the type and database key,
	 * with their read, write and delete states.
	 */
	public static List<LinkedIdentityInfo> getSmartObjectExplicitPrivilegeIdentities(RepositoryInterface reposIfc, UserContextInterface user,
			String folderPathToContent, String objectType, String databaseKey, LinkedIdentityInfo parent) throws Exception
	{
		List<LinkedIdentityInfo> result = new ArrayList<LinkedIdentityInfo>();
		FolderInterface folder = getContentFolder(folderPathToContent, objectType, user);
		// The object is looked up by database key in its type's folder. When nothing matches, an
		// empty list is returned rather than an error.
		BaseDocumentSmartObjectStubInterface so = findContentSmartObjectByTypeAndNameOrIdentifier(user, reposIfc, objectType, databaseKey, folder, true);
		if (so == null)
		{
			return result;
		}
		// An empty identity list is passed together with the three permission names. Each returned
		// authorization becomes one LinkedIdentityInfo, whether or not it carries any direct
		// permission.
		List<AuthorizationInfoInterface> auths = ((MetadataInterface) so).getAuthorizationUtil().getAuthorizations(
				Collections.<IdentityInterface> emptyList(), Arrays.asList(READ_META, WRITE_META, "Delete"));
		for (AuthorizationInfoInterface auth : auths)
		{
			IdentityInterface ident = auth.getIdentityInfo().getIdentity();
			LinkedIdentityInfo info = new LinkedIdentityInfo(ident.getIdentifier(), ident.getName(), ident.getDisplayName(),
					ident instanceof IdentityGroupInterface, ident instanceof RoleInterface);
			for (PermissionInfoInterface perm : auth.getPermissionInfoList())
			{
				// Only permissions set directly on the object count. Inherited ones leave the
				// state fields at whatever LinkedIdentityInfo starts with.
				if ("direct".equals(perm.getPermissionSource()))
				{
					// Any type other than GRANT is treated as a deny. Any permission name other
					// than ReadMetadata or WriteMetadata sets the delete state.
					boolean grant = perm.getPermissionType() == PermissionType.GRANT;
					if (READ_META.equals(perm.getPermission()))
					{
						info.setPrivReadState(grant ? IdentityInfo.PRIV_GRANT_READ : IdentityInfo.PRIV_DENY_READ);
					}
					else if (WRITE_META.equals(perm.getPermission()))
					{
						info.setPrivWriteState(grant ? IdentityInfo.PRIV_GRANT_WRITE : IdentityInfo.PRIV_DENY_WRITE);
					}
					else
					{
						info.setPrivDeleteState(grant ? IdentityInfo.PRIV_GRANT_DELETE : IdentityInfo.PRIV_DENY_DELETE);
					}
				}
			}
			// With a parent, each identity is also linked as its child, so the same objects appear
			// both in the returned list and in the parent's tree.
			if (parent != null)
			{
				parent.addChild(info);
			}
			result.add(info);
		}
		return result;
	}

	public static void grantReadDataPrivs(MetadataInterface smartObj, IdentityInterface ident) throws Exception
	{
		// READ_META pairs with the data permission Read; the deny variant sets the same pair with
		// DENY.
		setPrivs(smartObj, ident, PermissionType.GRANT, READ_META, "Read");
	}

	public static void denyReadDataPrivs(MetadataInterface smartObj, IdentityInterface ident) throws Exception
	{
		setPrivs(smartObj, ident, PermissionType.DENY, READ_META, "Read");
	}

	public static void grantWriteDataPrivs(MetadataInterface smartObj, IdentityInterface ident) throws Exception
	{
		setPrivs(smartObj, ident, PermissionType.GRANT, WRITE_META, "Write");
	}

	public static void denyWriteDataPrivs(MetadataInterface smartObj, IdentityInterface ident) throws Exception
	{
		setPrivs(smartObj, ident, PermissionType.DENY, WRITE_META, "Write");
	}

	public static void grantDeleteDataPrivs(MetadataInterface smartObj, IdentityInterface ident) throws Exception
	{
		// Delete has no separate data permission, so the null skips the second setAuthorization
		// call.
		setPrivs(smartObj, ident, PermissionType.GRANT, "Delete", null);
	}

	public static void denyDeleteDataPrivs(MetadataInterface smartObj, IdentityInterface ident) throws Exception
	{
		setPrivs(smartObj, ident, PermissionType.DENY, "Delete", null);
	}

	/** Removes the explicit metadata permission and, when given, the data permission of the identity. */
	public static void removeDataPrivs(MetadataInterface smartObj, IdentityInterface ident, String metadataPermission, String dataPermission)
			throws Exception
	{
		// The metadata permission is removed first, then the data permission. Either one is
		// skipped when null, so a null metadata permission removes only the data permission.
		for (String permission : new String[] { metadataPermission, dataPermission })
		{
			if (permission != null)
			{
				smartObj.getAuthorizationUtil().removeAuthorization(ident, permission);
			}
		}
	}

	private static void setPrivs(MetadataInterface smartObj, IdentityInterface ident, PermissionType type, String metadataPermission,
			String dataPermission) throws Exception
	{
		// Same two-step order as removeDataPrivs. If setting the data permission fails, the
		// metadata permission has already been set.
		for (String permission : new String[] { metadataPermission, dataPermission })
		{
			if (permission != null)
			{
				smartObj.getAuthorizationUtil().setAuthorization(ident, permission, type);
			}
		}
	}

	/** The WebDAV base URL of the content server, a property of its software component in metadata. */
	public static String getScsDavBasePathsFromRoot(UserContextInterface user) throws PAMException
	{
		try
		{
			// Searches software components by name and returns the first DAVBaseURL property found
			// in any of their property sets, following search order and then set order.
			Filter filter = new Filter("Name", 0, CONTENT_SERVER_COMPONENT);
			filter.setType("SoftwareComponent");
			for (Object o : getUserFoundationRepository(user).search(filter))
			{
				for (PropertySetInterface set : ((SoftwareComponentInterface) o).getPropertySets())
				{
					for (PropertyInterface p : set.getSetProperties())
					{
						if (DAV_BASE_URL_PROPERTY.equals(p.getName()))
						{
							return p.getValue();
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			// Failures in the search, the casts or the property reads are wrapped with their
			// cause. The PAMException below is thrown only when the search succeeded but no such
			// property was found.
			throw new PAMException("Failed to find the content server base URL", e);
		}
		throw new PAMException("No " + DAV_BASE_URL_PROPERTY + " property on software component " + CONTENT_SERVER_COMPONENT);
	}

	/** Checks that the reporting project folder URL can be reached on the content server and returns it. */
	public static String getBaseReprotingProjectContentServerURL(String url, UserContextInterface user) throws PAMException
	{
		// One trailing slash is dropped, so /dav/Projects/ becomes /dav/Projects, but a second
		// trailing slash would remain. A null url throws NullPointerException before the try.
		String base = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
		try
		{
			// The repository lookup serves only as a reachability check. Its result is discarded,
			// and any failure becomes a PAMException that names the trimmed URL.
			PAMSpringBeanLocator.getPlatformServicesBean().getInformationServiceInstance().getRepository(user, base);
		}
		catch (Exception e)
		{
			throw new PAMException("Failed to reach the reporting project folder on the content server: " + base, e);
		}
		return base;
	}
}
