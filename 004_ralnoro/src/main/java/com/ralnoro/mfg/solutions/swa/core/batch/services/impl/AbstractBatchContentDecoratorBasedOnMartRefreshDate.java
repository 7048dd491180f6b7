/*
 * Provides a shared hook for mart-refresh-date decorators: excludeIfMartRefreshDateIsNull decides
 * whether to drop an analysis when no refresh date is available. Here it keeps the analysis,
 * logging that at debug level. It does not override excludeItem, so a subclass must call the hook
 * itself.
 */
package com.ralnoro.mfg.solutions.swa.core.batch.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.solutions.swa.core.batch.services.BatchContentDiscoverer;
import com.ralnoro.mfg.solutions.swa.core.batch.services.BatchExecutionService.ExecutableType;
import com.ralnoro.mfg.solutions.swa.core.system.services.DataRefreshServiceCore;

public abstract class AbstractBatchContentDecoratorBasedOnMartRefreshDate extends AbstractBatchContentDecorator {

    public AbstractBatchContentDecoratorBasedOnMartRefreshDate(BatchContentDiscoverer batchContentService, DataRefreshServiceCore dataRefreshServiceCore) {
        super(batchContentService, dataRefreshServiceCore);
    }

    protected boolean excludeIfMartRefreshDateIsNull(
            ExecutableType type, 
            Analysis analysis, 
            DomainObjectMeta domainObjectMeta) {
        
        if(DEBUG_DECORATOR){
            decoratorLogger.debug("Not excluding analysis because mart refresh date is null, analysis=" + analysis); 
        }       
        return false;
    }
}
