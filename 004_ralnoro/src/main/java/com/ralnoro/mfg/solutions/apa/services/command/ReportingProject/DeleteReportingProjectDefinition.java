/*
 * Soft-deletes a reporting project definition. runCommand first asks the definition DAO whether
 * the definition id is still in use and, if so, stops with an in-use PAMException. Otherwise it
 * sets the deleted flag to "Y", saves the definition, and then deletes the metadata public type
 * object of type ReportingCollection for the same id and name. The steps run in that order and
 * stop at the first failure.
 */
package com.ralnoro.mfg.solutions.apa.services.command.ReportingProject;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMExceptionCode;
import com.ralnoro.mfg.solutions.apa.common.sasexec.metadata.PublicTypeObjectDeleteExecutor;
import com.ralnoro.mfg.solutions.apa.model.dto.rp.ReportingProjectDefinitionDTO;

public class DeleteReportingProjectDefinition extends CommandBase {

    private ReportingProjectDefinitionDTO reportingProjectDefinition;

    public DeleteReportingProjectDefinition(ReportingProjectDefinitionDTO reportingProject) {
        this.reportingProjectDefinition = reportingProject;
    }

    protected void runCommand() throws PAMException {
        try {
            // Check if the definition is still in use
            if (PAMSpringBeanLocator.getReportingProjectDefinitionDAO().checkIsUsed(reportingProjectDefinition.getProjectDefinitionId())) {
                throw new PAMException(PAMExceptionCode.PAMEXCEPTION_RP_USED_BY_TXT);
            }
            // Marking rather than removing keeps the definition row, and the flag only takes
            // effect through the save on the next line.
            reportingProjectDefinition.setIsMarkedDeletedFlag("Y");
            PAMSpringBeanLocator.getReportingProjectDefinitionDAO().saveProjectDefinition(reportingProjectDefinition);
            deleteReportingProjectPublicType();
        }
        catch (Exception ex) {
            // PAMExceptions, including the in-use one thrown above, are rethrown unchanged so the
            // caller keeps their specific code; any other exception is wrapped with a generic
            // message.
            if (ex instanceof PAMException)
                throw (PAMException)ex;
            else
                throw new PAMException("Failed to delete Reporting project Definition", ex);
        }
    }

    /**
     * Delete metadata Public Type for reporting project definition.
     * 
     * @throws Exception for everything
     */
    private void deleteReportingProjectPublicType() throws Exception {
        // The executor is keyed by the same definition id that the DAO check used, together with
        // the definition name.
        PublicTypeObjectDeleteExecutor ptoDeleteExec = (PublicTypeObjectDeleteExecutor) createInformationServiceExecutor(PublicTypeObjectDeleteExecutor.class);

        ptoDeleteExec.setDatabaseKey(reportingProjectDefinition.getProjectDefinitionId());
        ptoDeleteExec.setObjectName(reportingProjectDefinition.getProjectDefinitionName());
        ptoDeleteExec.setObjectType("ReportingCollection");
        ptoDeleteExec.execute();
    }
}
