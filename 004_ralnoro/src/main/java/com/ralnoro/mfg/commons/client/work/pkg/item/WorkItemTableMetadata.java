/*
 * Table metadata work goes in doTableMetadataWork, which is handed the service. The item is queued
 * as DAO work yet keeps WorkItem's false isPersistenceUpdater.
 */
package com.ralnoro.mfg.commons.client.work.pkg.item;

import com.ralnoro.mfg.commons.client.admin.tablemeta.TableMetaService;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.work.misc.MFGCWorkConst;

/**
 * Work on table metadata through the table metadata service.
 */
public abstract class WorkItemTableMetadata extends WorkItem {

	protected WorkItemTableMetadata() {
		super(MFGCWorkConst.RESOURCETYPE_DAO);
	}

	public abstract void doTableMetadataWork(TableMetaService tableMetaService) throws MfgCommonsException;
}
