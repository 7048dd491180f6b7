/*
 * Builds the mart table metadata cache as a command: asking the table metadata manager for subject
 * metadata fills the cache as a side effect, the cache reset time is then stamped, and the command
 * fails with a PAMException if the cache holds no table metadata afterwards.
 */
package com.ralnoro.mfg.solutions.apa.common.util.command;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.martmeta.PAMTableMetadataManager;
import com.ralnoro.mfg.solutions.apa.martmeta.dto.PAMTableMeta;

import java.util.List;

public class BuildMartMetadataCommand extends CommandBase {

	@Override
	protected void runCommand() throws PAMException
	{
		PAMTableMetadataManager tmm = PAMSpringBeanLocator.getTableMetadataManager();

		// loading the subject metadata populates the table metadata cache
		tmm.getSubjectMetaItems();

		// mark cache build time
		PAMSpringBeanLocator.getCacheHolder().setDateCacheLastReset();

		final String exceptionMsg = "Failed to initialize Predictive Asset Maintenance Mart metadata";

		List<PAMTableMeta> tableMetaObjects = PAMSpringBeanLocator.getCacheHolder().getCachedTableMetadata();
	    // A null list and an empty list are both treated as a failed load.
	    if (tableMetaObjects == null || tableMetaObjects.size() == 0)
	    	throw new PAMException(exceptionMsg);
	}

}
