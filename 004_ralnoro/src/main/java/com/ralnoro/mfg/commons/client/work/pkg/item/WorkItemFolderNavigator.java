package com.ralnoro.mfg.commons.client.work.pkg.item;

import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.work.misc.MFGCWorkConst;
import com.ralnoro.services.information.metadata.FolderInterface;

/**
 * Work on a metadata folder: MYFOLDER (the user's home folder), PUBLICFOLDER (the root folder) or a full folder path.
 */
public abstract class WorkItemFolderNavigator extends WorkItem {

	protected WorkItemFolderNavigator() {
		super(MFGCWorkConst.RESOURCETYPE_METADATA);
	}

	/**
	 * @return MYFOLDER, PUBLICFOLDER or a full folder path
	 */
	public abstract String getFolderAreaTypeOrPath();

	public abstract void doFolderNavigationWork(FolderInterface folder, DomainObjectMetaService domainObjectMetaService) throws Exception;
}
