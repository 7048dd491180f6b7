/*
 * Resolves a folder for the logged-in user and passes it, together with the domain object service,
 * to a folder navigator work item. The item's folder value is matched without regard to case.
 * MYFOLDER selects the user's home folder on the authentication server, PUBLICFOLDER selects that
 * server's root folder, and any other value is looked up as a full folder path. Any exception
 * during the lookup or the item's work is rethrown as an MfgCommonsException naming this item.
 */
package com.ralnoro.mfg.commons.work.pkg.item;

import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsRuntimeException;
import com.ralnoro.mfg.commons.client.work.misc.WorkExceptionCode;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItem;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemFolderNavigator;
import com.ralnoro.mfg.commons.common.MFGCMetadataUtil;
import com.ralnoro.mfg.commons.work.util.WorkSpringBeanLocator;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.UserFolderType;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.user.UserContextInterface;

public class WorkItemFolderNavigatorImpl extends WorkItemImpl
{
    
	private WorkItemFolderNavigator workItemFolderNavigator;
	
	public WorkItemFolderNavigatorImpl(WorkItem wi)
	{
		super(wi);

		if(!(wi instanceof WorkItemFolderNavigator)) {
			throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_WORK_ITEM_CONSTRUCTOR_EXPECTED_FOLDER_NAVIGATOR_ITEM,
					"Expected information service work item, got type="+wi.getClass().getName());
		}
		else {
			this.workItemFolderNavigator=(WorkItemFolderNavigator)wi;
		}
	}

	@Override
	public void execute() throws MfgCommonsException
	{
		try
		{
			FolderInterface folderIfc=null;
			// The user context supplies both the authentication server used by the two keyword
			// cases and the context for the full-path lookup.
			UserContextInterface uci = WorkSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext();
			DomainObjectMetaService domainObjectService = WorkSpringBeanLocator.getDomainObjectService();
			
			
			ServerInterface server = uci.getAuthServer();
			
			String folderAreaTypeOrPath = workItemFolderNavigator.getFolderAreaTypeOrPath();

			if (folderAreaTypeOrPath.equalsIgnoreCase("MYFOLDER"))
			{
				folderIfc = server.getHomeFolder(null, UserFolderType.MYFOLDER, null);
			}
			else if (folderAreaTypeOrPath.equalsIgnoreCase("PUBLICFOLDER"))
			{
				folderIfc = server.getRootFolder();
			}
			else 
			{
				// For example, the value myfolder matches the first branch, while a value such as
				// /Shared/Reports is not a keyword and goes to the path lookup.
				folderIfc = MFGCMetadataUtil.getFolderByFullPath(uci,folderAreaTypeOrPath);
			}

			workItemFolderNavigator.doFolderNavigationWork(folderIfc,domainObjectService);

		}
		catch(Exception e) {
			throw new MfgCommonsException(WorkExceptionCode.WEC_WORK_ITEM_FAILED_EXECUTION, "Failed to execute operation for "+getGenericName(), e);
		}
		
	}

}
