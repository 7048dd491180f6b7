package com.ralnoro.mfg.core.smartobject.impl;

import com.ralnoro.mfg.commons.server.db.dao.sas.MetadataConfig;
import com.ralnoro.mfg.core.smartobject.FetchFilter;
import com.ralnoro.mfg.core.smartobject.PermissionAssigner;
import com.ralnoro.mfg.core.smartobject.SmartObjectDataPopulator;
import com.ralnoro.mfg.core.smartobject.SmartObjectException;
import com.ralnoro.mfg.core.smartobject.SmartObjectService;
import com.ralnoro.mfg.core.smartobject.TargetLocation;
import com.ralnoro.services.deployment.MetadataSourceInterface;
import com.ralnoro.services.deployment.OMRMetadataSource;
import com.ralnoro.services.deployment.ServiceLoader;
import com.ralnoro.services.discovery.DiscoveryService;
import com.ralnoro.services.discovery.LocalDiscoveryServiceInterface;
import com.ralnoro.services.discovery.ServiceTemplate;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.PartialListResultsException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.dataexplorer.OMRUtils;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserServiceInterface;
import com.ralnoro.services.webapp.ServicesFacade;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * A concrete implementation of <code>SmartObject</code> service that inserts
 * SmartObjects into SAS Metadata folders. This implementation can be used with
 * the {@link TargetLocation} and {@link PermissionAssigner} classes to provide
 * a great deal of flexibility when placing and securing SmartObjects.
 * 
 * <table border="1" width="100%" cellpadding="3" cellspacing="0">
 * <tr>
 * <th>Property</th>
 * 
 * <th width="100%">Description</th>
 * </tr>
 * <tr>
 * <td align="right" valign="top"><code>targetLocation</code></td>
 * 
 * <td valign="top">The default location to insert SmartObjects into. This is
 * used when the target location is not specified on the insert() method.</td>
 * </tr>
 * <tr>
 * <td align="right" valign="top"><code>metadataConfig</code></td>
 * 
 * <td valign="top">A reference to the metadata connection configuration.</td>
 * </tr>
 * </table>
 * 
 * @see MetadataConfig
 * @see TargetLocation
 * @see PermissionAssigner
 */
public class MetadataFolderSmartObjectServiceImpl implements SmartObjectService
{
	private MetadataConfig metadataConfig;
	private TargetLocation targetLocation;
	
	private static Logger logger = Logger
			.getLogger(MetadataFolderSmartObjectServiceImpl.class);

	public MetadataConfig getMetadataConfig()
	{
		return metadataConfig;
	}

	public void setMetadataConfig(MetadataConfig metadataConfig)
	{
		this.metadataConfig = metadataConfig;
	}

	/**
	 * @return the location used for inserting <code>SmartObjects</code> that
	 *         use the <code>insert()</code> method without a targetLocation
	 *         parameter
	 */
	public TargetLocation getTargetLocation()
	{
		return targetLocation;
	}

	public void setTargetLocation(TargetLocation targetLocation)
	{
		this.targetLocation = targetLocation;
	}

	/**
	 * Adds a new <code>SmartObject</code> to the metadata repository in the
	 * default location specified by the target location property.
	 * 
	 * @param populator
	 *            the metadata to describe the <code>SmartObject</code>
	 * @throws SmartObjectException
	 *             if a problem occurs inserting the <code>SmartObject</code>
	 * @see #insert(SmartObjectDataPopulator, TargetLocation)
	 */
	public void insert(SmartObjectDataPopulator populator)
			throws SmartObjectException
	{
		// Uses the targetLocation property. If it was never set, location.getURI() throws and the
		// caller gets a SmartObjectException.
		insert(populator, getTargetLocation(), null);
	}

	/**
	 * Adds a new <code>SmartObject</code> to the metadata repository in the
	 * provided target location. Missing folders in the target path are created
	 * if the target location asks for it.
	 * 
	 * <p>
	 * No special permissions are set on the new SmartObject, which means it
	 * will have the same permissions as its parent folder: the behavior of a
	 * standard OMR object.
	 * 
	 * @param populator
	 *            the metadata to describe the <code>SmartObject</code>
	 * @param location
	 *            the folder location to place the new SmartObject
	 * @throws SmartObjectException
	 *             if a problem occurs inserting the SmartObject
	 * @see #insert(SmartObjectDataPopulator, TargetLocation,
	 *      PermissionAssigner)
	 */
	public void insert(SmartObjectDataPopulator populator,
			TargetLocation location) throws SmartObjectException
	{
		insert(populator, location, null);
	}

	/**
	 * Adds a new <code>SmartObject</code> to the metadata repository in the
	 * provided target location and assigns special permissions using the
	 * callback method in the PermissionAssigner instance. Missing folders in
	 * the target path are created if the target location asks for it.
	 * <p>
	 * Special permissions can be set using the permissionAssigner parameter.
	 * Alternatively, the new SmartObject can inherit the same permissions as
	 * its parent folder by passing <code>null</code>.
	 * 
	 * @param populator
	 *            the metadata to describe the <code>SmartObject</code>
	 * @param location
	 *            the folder location to place the new SmartObject
	 * @param permissionAssigner
	 *            assigns permissions to the new SmartObject, or
	 *            <code>null</code>
	 * @throws SmartObjectException
	 *             if a problem occurs inserting the SmartObject
	 */
	public void insert(SmartObjectDataPopulator populator,
			TargetLocation location, PermissionAssigner permissionAssigner)
			throws SmartObjectException
	{
		// Starts as null so the finally block can always call logoutMetadataUser, which skips a
		// null session when login failed.
		SessionContextInterface sessionContext = null;
		try
		{
			sessionContext = loginMetadataUser();
			String folderPath = location.getURI();		
			// Missing folders on the path are created only when the location asks for it.
			// Otherwise a missing folder ends the insert with an exception.
			FolderInterface folder = OMRUtils.getFolderForPath(sessionContext,
					new PathUrl(folderPath), location.createIfTargetDoesNotExist());
			// Checked on the parent folder before anything is created, so a user without the right
			// leaves the repository unchanged.
			validatePermission(folder, "WriteMemberMetadata");
			MetadataInterface smartObject = ServicesFacade
					.getInformationService().newMetadataInFolder(folder,
							folder.getRepository(),
							populator.getSmartType(),
							populator.getName());
			// Order matters: the populator fills the new object, update() stores it, and only then
			// is it added to the folder.
			populator.populateData(smartObject);
			smartObject.update();
			folder.addItem(smartObject);
			// Permissions are applied last, to an object that already exists. If the assigner
			// throws, the stored object stays in place.
			if(permissionAssigner != null)
			{
				permissionAssigner.assignPermission(smartObject);
			}
		}
		catch (Exception e)
		{
			// Every failure is wrapped, including a SmartObjectException from validatePermission.
			// Callers therefore see the real cause as the nested exception.
			throw new SmartObjectException(e);
		}
		finally
		{
			// Runs on success and failure alike. If logout itself throws, that exception replaces
			// any exception raised in the try block.
			logoutMetadataUser(sessionContext);
		}
	}	
	
	/**
	 * Tests that the logged userContext has the WriteMemberMetadata permission.
	 * If the user doesn't have it SmartObjectException is thrown.
	 * 
	 * @param metadataEntity
	 * @param permission
	 *            the permission name used in the error message
	 * @throws SmartObjectException
	 */
	private void validatePermission(MetadataInterface metadataEntity, String permission)  throws SmartObjectException
	{
		boolean isAuthorized = false;
		try 
		{
			// Any error from the authorization call is wrapped; a plain false result becomes an
			// exception naming the permission and entity.
			isAuthorized = metadataEntity.isAuthorized("WriteMemberMetadata");
		} 
		catch (Exception e) 
		{
			throw new SmartObjectException(e);
		}
		
		if(!isAuthorized)
		{
			throw new SmartObjectException("No permission "+permission+" available on entity "+ metadataEntity);
		}		
	}
	
	/**
	 * Logouts the current user from OMR.
	 * 
	 * @throws SmartObjectException
	 */
	private void logoutMetadataUser(SessionContextInterface sessionContext)
			throws SmartObjectException
	{
		// A null session means login never completed, so there is nothing to destroy.
		if(sessionContext == null)
		{
			return;
		}
		
		try
		{			
			UserContextInterface userContext = sessionContext
					.getUserContext();
			ServicesFacade.getSessionService().destroySession(userContext,
					sessionContext.getEntityKey());
		}
		catch (Exception e)
		{
			throw new SmartObjectException(e);
		}
	}

	/**
	 * Login the current user to OMR.
	 * 
	 * @return the SessionContext
	 * @throws SmartObjectException
	 */
	private SessionContextInterface loginMetadataUser()
			throws SmartObjectException
	{
		try
		{			
			// Each call builds a fresh metadata connection from metadataConfig, which must be set
			// before any public method is used.
			LocalDiscoveryServiceInterface discoveryService = DiscoveryService
					.defaultInstance();
			MetadataSourceInterface metadataSource = new OMRMetadataSource(
					getMetadataConfig().getMetadataHost(), getMetadataConfig()
							.getMetadataPort(), getMetadataConfig()
							.getMetadataUser(), getMetadataConfig()
							.getMetadataPassword(), getMetadataConfig()
							.getRepository(), getMetadataConfig()
							.getSoftwareComponent(), getMetadataConfig()
							.getServiceComponent());
			ServiceLoader.lookupRemoteDiscoveryServices(metadataSource,
					discoveryService);
			UserServiceInterface userService = (UserServiceInterface) discoveryService
					.findService(new ServiceTemplate(
							new Class[] { UserServiceInterface.class }));
			// The session belongs to the configured metadata user, not to any user a caller passes
			// in.
			UserContextInterface userContext = userService.newUser(getMetadataConfig()
					.getMetadataUser(), getMetadataConfig()
					.getMetadataPassword(), getMetadataConfig()
					.getAuthenticationDomain());
			return ServicesFacade.getSessionService()
					.newSessionContext(userContext);
		}
		catch (Exception e)
		{
			throw new SmartObjectException(e);
		}		
	}

	/**
	 * Fetches all objects represented by a SmartObjectType from the metadata
	 * repository.
	 * 
	 * @param smartObjectType
	 *            the SmartObject type
	 * @param userContext
	 *            the UserContextInterface of the user that should do the
	 *            fetching
	 */
	public List<? extends MetadataInterface> fetch(String smartObjectType,
			UserContextInterface userContext) throws SmartObjectException
	{
		// Selects objects by their PublicType attribute, using the type string exactly as given.
		Filter filter = new Filter("PublicType", 0,
				smartObjectType);
		return fetch(filter, userContext);
	}

	public List<? extends MetadataInterface> fetch(Filter filter,
			UserContextInterface userContext) throws SmartObjectException
	{
		// Login happens outside the try, so a login failure propagates without a logout attempt.
		// The search itself runs with the caller's userContext.
		SessionContextInterface sessionContext = loginMetadataUser();
		try
		{
			return ServicesFacade.getInformationService().search(
					userContext, filter);
		}
		catch (PartialListResultsException plre)
		{
			// Partial results are reported as a failure, so callers never act on an incomplete
			// list. The logout in finally still runs.
			logger.error("Metadata search returned partial results", plre);
			throw new SmartObjectException(plre);
		}
		catch (Exception e)
		{
			throw new SmartObjectException(e);
		}
		finally
		{
			logoutMetadataUser(sessionContext);
		}
	}

	public void deleteAll(String smartObjectType) throws SmartObjectException
	{
		SessionContextInterface sessionContext = loginMetadataUser();	
		try
		{
			// The lookup uses the service user's own context. Each object is checked and deleted
			// in turn; a failure stops the loop and earlier deletions remain.
			List<? extends MetadataInterface> smartObjectList = fetch(
					smartObjectType, sessionContext.getUserContext());

			for (MetadataInterface metadataEntity : smartObjectList)
			{
				validatePermission(metadataEntity, "WriteMemberMetadata");
				metadataEntity.delete();
			}
		}
		catch (Exception e)
		{
			throw new SmartObjectException(e);
		}
		finally
		{
			logoutMetadataUser(sessionContext);
		}
	}

	public void delete(String smartObjectType, String smartObjectName)
			throws SmartObjectException
	{
		SessionContextInterface sessionContext = loginMetadataUser();
		try
		{
			List<? extends MetadataInterface> smartObjectList = fetch(
					smartObjectType, sessionContext.getUserContext());

			for (MetadataInterface metadataEntity : smartObjectList)
			{
				// Only the stored name is trimmed; smartObjectName is compared as given and
				// case-sensitively. Every match is deleted, and no match is not an error.
				if (metadataEntity.getName().trim().equals(smartObjectName))
				{
					validatePermission(metadataEntity, "WriteMemberMetadata");
					metadataEntity.delete();
				}
			}
		}
		catch (Exception e)
		{
			throw new SmartObjectException(e);
		}
		finally
		{
			logoutMetadataUser(sessionContext);
		}
	}

	public void delete(Filter metadataFilter) throws SmartObjectException
	{
		SessionContextInterface sessionContext = loginMetadataUser();
		try
		{
			// Same rules as deleteAll: the first denied or failed delete stops the loop, and
			// deletions already done are kept.
			List<? extends MetadataInterface> smartObjectList = fetch(metadataFilter, sessionContext.getUserContext());

			for (MetadataInterface metadataEntity : smartObjectList)
			{
				validatePermission(metadataEntity, "WriteMemberMetadata");
				metadataEntity.delete();
			}
		}
		catch (Exception e)
		{
			throw new SmartObjectException(e);
		}
		finally
		{
			logoutMetadataUser(sessionContext);
		}
	}	

	/**
	 * Fetches all objects represented by a SmartObjectType that pass the
	 * provided fetchFilter from the metadata repository.
	 * 
	 * @param smartObjectType
	 *            the SmartObject type
	 * @param userContext
	 *            the UserContextInterface of the user that should do the
	 *            fetching
	 * @param fetchFilter
	 *            used to test individual SmartObjects for inclusion in the
	 *            result
	 */
	public List<? extends MetadataInterface> fetch(String smartObjectType,
			UserContextInterface userContext, FetchFilter fetchFilter)
			throws SmartObjectException
	{
		// Errors from the fetch are already SmartObjectExceptions and pass through unwrapped. Only
		// filter errors, including a null fetchFilter, are wrapped below.
		List<? extends MetadataInterface> smartObjects = fetch(smartObjectType,
				userContext);
		try
		{
			return fetchFilter.filter(smartObjects);
		}
		catch (Exception e)
		{
			throw new SmartObjectException(e);
		}
	}
}
