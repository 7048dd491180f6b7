/*
 * Writes audit records for DataSelectionService's conversion of expired saved-subset data
 * selections into dynamic ones. On success it emits one UPDATE audit per entry in the returned
 * map. On failure it emits a single unsuccessful UPDATE audit that carries the expiry reference
 * date. It also supplies the module and a default executor named after the running software
 * component.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.audit;

import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.server.util.SoftwareComponentUtil;
import com.ralnoro.mfg.solutions.swa.core.common.audit.AbstractSWAAuditAdvice;
import com.ralnoro.mfg.solutions.swa.core.common.audit.SWAAuditModule;
import com.ralnoro.svcs.audit.client.ActionExecutor;
import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditableAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class DataSelectionConvertSavedSubsetToDynamicAuditAdvice extends AbstractSWAAuditAdvice
{

    /**
     * Matches every overload of the conversion method, whatever its return type.
     */
    @Pointcut("execution(* com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionService.convertExpiredSavedSubsetDataSelectionsToDynamicDataSelections(..)) ")
    public void auditPointcut() {
    }

    /**
     * The returned value is taken as a map of resource id to converted object, and args[0] as the
     * date used for the expiry calculation. An empty map yields an empty audit list.
     */
    protected List<Audit> createAuditRecords(Object target, Object[] args, Object value){
        Map<String, DomainObjectMeta> covertedDataSelectionMap = (Map)value;
        final Date currentDateForExpiryCalculation = (Date) args[0];

        final List<Audit> audits = new ArrayList<Audit>();

        for(Map.Entry<String, DomainObjectMeta> entry : covertedDataSelectionMap.entrySet()) {

            // Create SWA Audit Object
            final String auditResourceType = "document";
            DomainObjectMeta domainObjectMeta = entry.getValue();
            // The map key becomes the resource id of a successful "document" update.
            Audit audit = getAuditObject(entry.getKey(), auditResourceType, AuditableAction.UPDATE, true);
            audit.setAuditInfo("Data selection " + domainObjectMeta.getName() + " converted from save filter subset to dynamic");
            addAuditEntry(audit, "DataSelectionName", domainObjectMeta.getName());
            addAuditEntry(audit, "DateAsOfNow", domainObjectMeta.getDataAsOfDateTime());
            addAuditEntry(audit, "CreatedBy", domainObjectMeta.getCreatedByUserId());
            addAuditEntry(audit, "LastRunStartDateTime", domainObjectMeta.getLastRunStartDateTime());
            // The same reference date is recorded on every audit from one call.
            addAuditEntry(audit, "DateForExpiryCalculation", currentDateForExpiryCalculation);
            audits.add(audit);
        }

        return audits;
    }

    /**
     * No resource id or type is set, because the failure is not tied to a single data selection.
     * Only the exception message and the reference date are kept.
     */
    protected List<Audit> createAuditRecordsAfterException(Object target, Object[] args, Exception e){
        final Date currentDateForExpiryCalculation = (Date) args[0];

        // Create SWA Audit Object
        Audit audit = getAuditObject(null, null, AuditableAction.UPDATE, false);
        audit.setAuditInfo("Unable to convert save filter subset to dynamic, error message:"+e.getMessage());
        addAuditEntry(audit, "DateForExpiryCalculation", currentDateForExpiryCalculation);

        return Arrays.asList(audit);
    }

    @Override
    protected SWAAuditModule getModule() {
        return SWAAuditModule.DATA_SELECTION_MODULE;
    }

    /**
     * Builds a new executor on each call, named after the running software component, with a fixed
     * executor type.
     */
    public ActionExecutor getDefaultExecutor(){
        ActionExecutor exec = new ActionExecutor();
        exec.setExecutorName(SoftwareComponentUtil.getSoftwareComponentName());
        exec.setExecutorType("SAS Service");
        return exec;
    }
}
