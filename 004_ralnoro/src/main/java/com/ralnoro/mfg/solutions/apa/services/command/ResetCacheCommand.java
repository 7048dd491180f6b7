package com.ralnoro.mfg.solutions.apa.services.command;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;

/**
 * Clears the cache and rebuilds it. The rebuild must follow the reset, or the reset would discard
 * it. If a step fails after the reset, the cache is left cleared but not rebuilt.
 */
public class ResetCacheCommand extends CommandBase {

	@Override	
	protected void runCommand() throws PAMException {
		
		try {
			
			// Removing the data structures representing the cache
			PAMSpringBeanLocator.getCacheHolder().resetCache();
			
			// Retrieving the table metadata objects again
			PAMSpringBeanLocator.getTableMetadataManager().getFactItems();
			
			// Calling the caching algorithm again to re-build the cache
			CreateTypeAheadDataStructuresCacheCommand tagCacheCmd = new CreateTypeAheadDataStructuresCacheCommand();
			tagCacheCmd.execute();
			
		} catch (Exception e) {
		    throw new PAMException("Failed to reset cache " + this.getClass().getName(), e);
		}
	}
}
