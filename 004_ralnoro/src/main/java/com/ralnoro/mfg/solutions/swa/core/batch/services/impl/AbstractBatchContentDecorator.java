/*
 * Wraps another BatchContentDiscoverer and prunes what it returns. getContentToExecute fetches the
 * inner map and removes each entry for which the excludeItem hook returns true. It then passes the
 * map through the postProcessFilter hook and logs per-type counts before and after. Both hooks
 * default to no filtering, and getContentToExecute is final, so subclasses change the result only
 * through the hooks, in that fixed order. Removal happens in place on the maps the wrapped
 * discoverer returned. formattedDateTime and formattedDate render numeric SAS date values as text.
 */
package com.ralnoro.mfg.solutions.swa.core.batch.services.impl;

import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchJobContentInfo;
import com.ralnoro.mfg.solutions.swa.core.batch.services.BatchContentDiscoverer;
import com.ralnoro.mfg.solutions.swa.core.batch.services.BatchExecutionService.ExecutableType;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.services.DataRefreshServiceCore;
import com.ralnoro.text.SASFormat;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public abstract class AbstractBatchContentDecorator implements BatchContentDiscoverer {

    /**
     * getClass() yields the runtime subclass, so log lines carry the concrete decorator's name.
     */
    protected MfgCommonsLogger decoratorLogger = LoggerUtil.getLogger(this.getClass());
    protected BatchContentDiscoverer batchContentFetcher;
    protected DataRefreshServiceCore dataRefreshServiceCore;

    public AbstractBatchContentDecorator(BatchContentDiscoverer batchContentService, DataRefreshServiceCore dataRefreshServiceCore) {
        this.batchContentFetcher = batchContentService;
        this.dataRefreshServiceCore = dataRefreshServiceCore;
    }
    
    private SASFormat sasDateTimeFormater = SASFormat.getInstance("DATETIME", Locale.ENGLISH);
    private SASFormat sasDateFormater = SASFormat.getInstance("DATE", Locale.ENGLISH);
    
    // Log levels are checked once, when the decorator is created
    protected final boolean INFO_DECORATOR = decoratorLogger.isInfoEnabled();
    /**
     * These initializers read decoratorLogger, which is declared and initialized earlier in the
     * class. A level change made after construction is not picked up.
     */
    protected final boolean DEBUG_DECORATOR = decoratorLogger.isDebugEnabled();

    @Override
    public final Map<ExecutableType, Map<DomainObjectMeta, BatchJobContentInfo>> getContentToExecute() throws WarrantyException {
        Map<ExecutableType, Map<DomainObjectMeta, BatchJobContentInfo>> inputMap = batchContentFetcher.getContentToExecute();
        
        if(INFO_DECORATOR){
            // The wrapped discoverer must return a non-null map; a null map fails here or in the
            // filtering loop.
            for (Entry<ExecutableType, Map<DomainObjectMeta, BatchJobContentInfo>> mapEntry : inputMap.entrySet()) {
                decoratorLogger.info("Number of items before filtering: type=" + mapEntry.getKey() + ", itemCount=" + mapEntry.getValue().size());
            }
        }
        
        if (DEBUG_DECORATOR) {
            decoratorLogger.debug("Input items before filtering: " + inputMap);
        }
        for (Entry<ExecutableType, Map<DomainObjectMeta, BatchJobContentInfo>> mapEntry : inputMap.entrySet()) {
            Map<DomainObjectMeta, BatchJobContentInfo> analysesOfTypeMap = mapEntry.getValue();
            Set<DomainObjectMeta> analysesOfType = analysesOfTypeMap.keySet();
            
            // Removing through the key-set iterator drops the map entry without a
            // ConcurrentModificationException. It needs the inner maps to support removal, as
            // HashMap does.
            Iterator<DomainObjectMeta> iterator = analysesOfType.iterator();
            while(iterator.hasNext()) {
                DomainObjectMeta domainObjectMeta = iterator.next();
                BatchJobContentInfo batchJobContentInfo = analysesOfTypeMap.get(domainObjectMeta);
                if (excludeItem(mapEntry.getKey(), batchJobContentInfo)) {
                    iterator.remove();
                }
            }
        }

        // A subclass may return a different map here; only that map is logged and returned.
        inputMap = postProcessFilter(inputMap);
        
        if(INFO_DECORATOR){
            for (Entry<ExecutableType, Map<DomainObjectMeta, BatchJobContentInfo>> mapEntry : inputMap.entrySet()) {
                decoratorLogger.info("Number of items after filtering: type=" + mapEntry.getKey() + ", itemCount=" + mapEntry.getValue().size());
            }
        }       
        if (DEBUG_DECORATOR) {
            decoratorLogger.debug("Items eligible to run after filtering: " + inputMap);
        }
        return inputMap;
    }

    protected boolean excludeItem(ExecutableType type, BatchJobContentInfo contentInfo) {
        return false;
    }

    protected Map<ExecutableType, Map<DomainObjectMeta, BatchJobContentInfo>> postProcessFilter(
            Map<ExecutableType, Map<DomainObjectMeta, BatchJobContentInfo>> inputMap) {
        return inputMap;
    }
    
    /**
     * Null gives null. If formatting throws, the warning is logged and the raw number is returned,
     * so 1.5 yields "1.5".
     */
    public String formattedDateTime(Double sasDate){
        if(sasDate == null){
            return null;
        }
        String formattedValue = null;
        try{
            formattedValue = sasDateTimeFormater.format(sasDate);
        } catch (Exception e){
            decoratorLogger.warn("Error occurred while formatting date value for " + sasDate, e);
            formattedValue = String.valueOf(sasDate); 
        }
                
        return formattedValue;
    }
    
    /**
     * Same contract as formattedDateTime, but uses the DATE format, which drops the time of day.
     */
    public String formattedDate(Double sasDate){
        if(sasDate == null){
            return null;
        }
        String formattedValue = null;
        try{
            formattedValue = sasDateFormater.format(sasDate);
        } catch (Exception e){
            decoratorLogger.warn("Error occurred while formatting date value for " + sasDate, e);
            formattedValue = String.valueOf(sasDate); 
        }
                
        return formattedValue;
    }
}
