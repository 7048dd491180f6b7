package com.ralnoro.mfg.solutions.swa.core.batch.services;

import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchJobContentInfo;
import com.ralnoro.mfg.solutions.swa.core.batch.services.BatchExecutionService.ExecutableType;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Map;

/**
 * Supplies batch content grouped by executable type, then keyed by each item's domain object.
 * Decorators wrap one discoverer inside another.
 */
public interface BatchContentDiscoverer {

    /**
     * Gets the analysis to be executed categorized by type. All the analysis
     * returned in response to the request will be executed for this type.
     */
    Map<ExecutableType, Map<DomainObjectMeta, BatchJobContentInfo>> getContentToExecute() throws WarrantyException;
}
