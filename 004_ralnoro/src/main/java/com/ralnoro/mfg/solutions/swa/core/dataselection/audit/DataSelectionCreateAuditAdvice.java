/*
 * Writes audit records for every DataSelectionService method whose name starts with create. Each
 * such method is expected to take the DataSelection as args[0], and may take a user name string as
 * args[1]. Success and failure audits record the same CREATE fields against the argument's id. A
 * failure audit is marked unsuccessful and uses the exception message as its info.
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
 * Advice to capture Audit information for DataSelection Create operation.
 */
@Aspect
public class DataSelectionCreateAuditAdvice extends AbstractSWAAuditAdvice
{
    /**
     * The create* pattern brings any new create method on the service under this advice, so its
     * first argument must be a DataSelection.
     */
    @Pointcut("execution(* com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionService.create*(..)) ")
    public void auditPointcut() {
    }

    protected List<Audit> createAuditRecords(Object target, Object[] args, Object value){

        // Every field is read from the argument object, and the returned value is ignored.
        DataSelection dataSelection = (DataSelection) args[0];

        //Audit for Create
        Audit audit = getAuditObject(dataSelection.getDataSelectionId(), "document", AuditableAction.CREATE, true);
        audit.setAuditInfo("Created " + dataSelection.getDataSelectionName() + " data selection");

        addAuditEntry(audit, "DataSelectionName", dataSelection.getDataSelectionName());
        addAuditEntry(audit, "DataSelectionDescription", dataSelection.getDataSelectionDescription());
        addAuditEntry(audit, "DataSelectionTypeCode", dataSelection.getDataSelectionTypeCode());
        addAuditEntry(audit, "PersistSubsetFlag", dataSelection.getPersistSubsetFlag());
        addAuditEntry(audit, "DataSelectionCreationType", dataSelection.getDataSelectionCreationType());
        addAuditEntry(audit, "DataSelectionMembers", dataSelection.getDataSelectionMembers());
        addAuditEntry(audit, "DataSelectionFilters", dataSelection.getDataSelectionFilters());
        addAuditEntry(audit, "DataSelectionColumns", dataSelection.getDataSelectionColumns());
        // The length check lets single-parameter create methods share this advice, and a null
        // second argument leaves out the ForUser entry.
        if(args.length > 1 && args[1] != null) {
            String userName = (String) args[1];
            addAuditEntry(audit, "ForUser", userName);
        }

        return Arrays.asList(audit);
    }

    protected List<Audit> createAuditRecordsAfterException(Object target, Object[] args, Exception e){

        DataSelection dataSelection = (DataSelection) args[0];

        //Audit for exception
        Audit audit = getAuditObject(dataSelection.getDataSelectionId(), "document", AuditableAction.CREATE, false);
        audit.setAuditInfo(e.getMessage());

        addAuditEntry(audit, "DataSelectionName", dataSelection.getDataSelectionName());
        addAuditEntry(audit, "DataSelectionDescription", dataSelection.getDataSelectionDescription());
        addAuditEntry(audit, "DataSelectionTypeCode", dataSelection.getDataSelectionTypeCode());
        addAuditEntry(audit, "PersistSubsetFlag", dataSelection.getPersistSubsetFlag());
        addAuditEntry(audit, "DataSelectionCreationType", dataSelection.getDataSelectionCreationType());
        addAuditEntry(audit, "DataSelectionMembers", dataSelection.getDataSelectionMembers());
        addAuditEntry(audit, "DataSelectionFilters", dataSelection.getDataSelectionFilters());
        addAuditEntry(audit, "DataSelectionColumns", dataSelection.getDataSelectionColumns());
        // Same optional ForUser handling as on success.
        if(args.length > 1 && args[1] != null) {
            String userName = (String) args[1];
            addAuditEntry(audit, "ForUser", userName);
        }

        return Arrays.asList(audit);
    }

    @Override
    protected SWAAuditModule getModule() {
        return SWAAuditModule.DATA_SELECTION_MODULE;
    }
}
