/*
 * Writes audit records for DataSelectionService.copyDataSelection. On success it emits a COPY
 * audit against the source id passed as args[0], linked to the copy's id and name, then a CREATE
 * audit against the new copy holding its full content. On failure it emits one unsuccessful COPY
 * audit against the source id with the exception message.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.audit;

import com.ralnoro.mfg.solutions.swa.core.common.audit.AbstractSWAAuditAdvice;
import com.ralnoro.mfg.solutions.swa.core.common.audit.SWAAuditModule;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelection;
import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditableAction;

import java.util.Arrays;
import java.util.List;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * Advice to capture Audit information for Data Selection Copy operation
 */
@Aspect
public class DataSelectionCopyAuditAdvice extends AbstractSWAAuditAdvice
{
    @Pointcut("execution(* com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionService.copyDataSelection(..)) ")
    public void auditPointcut() {
    }

    /**
     * args[0] is the source data selection id, and the return value is the newly created copy.
     */
    protected List<Audit> createAuditRecords(Object target, Object[] args, Object value){

        String dataSelectionId = (String) args[0];
        DataSelection dataSelection = (DataSelection) value;

        //Audit for Copy
        Audit copyAudit = getAuditObject(dataSelectionId, "document", AuditableAction.COPY, true);
        copyAudit.setAuditInfo("Copied " + dataSelectionId + " data selection ");

        addAuditEntry(copyAudit, "NewDataSelectionId", dataSelection.getDataSelectionId());
        addAuditEntry(copyAudit, "NewDataSelectionName", dataSelection.getDataSelectionName());

        //Audit for Create
        Audit createdAudit = getAuditObject(dataSelection.getDataSelectionId(), "document", AuditableAction.CREATE, true);
        createdAudit.setAuditInfo("Created copy of " + dataSelectionId + " data selection ");

        addAuditEntry(createdAudit, "DataSelectionId", dataSelection.getDataSelectionId());
        addAuditEntry(createdAudit, "DataSelectionName", dataSelection.getDataSelectionName());
        addAuditEntry(createdAudit, "DataSelectionDescription", dataSelection.getDataSelectionDescription());
        addAuditEntry(createdAudit, "DataSelectionTypeCode", dataSelection.getDataSelectionTypeCode());
        addAuditEntry(createdAudit, "DataSelectionCreationType", dataSelection.getDataSelectionCreationType());
        addAuditEntry(createdAudit, "ComponentName", dataSelection.getComponentName());
        addAuditEntry(createdAudit, "DataSelectionMembers", dataSelection.getDataSelectionMembers());
        addAuditEntry(createdAudit, "DataSelectionFilters", dataSelection.getDataSelectionFilters());
        addAuditEntry(createdAudit, "DataSelectionColumns", dataSelection.getDataSelectionColumns());

        // The COPY audit comes before the CREATE audit in the returned fixed-size list.
        return Arrays.asList(copyAudit, createdAudit);
    }

    /**
     * Only the source id is known after a failure, because no copy was returned. The exception
     * message becomes the audit info.
     */
    protected List<Audit> createAuditRecordsAfterException(Object target, Object[] args, Exception e){

        String dataSelectionId = (String)args[0];
        Audit exAudit = getAuditObject(dataSelectionId, "document", AuditableAction.COPY, false);
        exAudit.setAuditInfo(e.getMessage());

        return Arrays.asList(exAudit);
    }

    @Override
    protected SWAAuditModule getModule() {
        return SWAAuditModule.DATA_SELECTION_MODULE;
    }

}
