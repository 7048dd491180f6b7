/*
 * Records audit entries for CSV exports of an analysis, as an AspectJ aspect on top of
 * AbstractSWAAuditAdvice. The pointcut selects the export calls. The two create methods each read
 * the same analysis descriptor from the first call argument and build one Audit under
 * ANALYSIS_MODULE. The success record gets a fixed sentence, while the failure record gets the
 * exception message; both get the same Name, Type and ExportType entries.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.audit;

import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.dto.CSVExportDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDescriptor;
import com.ralnoro.mfg.solutions.swa.core.common.audit.AbstractSWAAuditAdvice;
import com.ralnoro.mfg.solutions.swa.core.common.audit.SWAAuditModule;
import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditableAction;

import java.util.Arrays;
import java.util.List;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class AnalysisCSVExportAuditAdvice extends AbstractSWAAuditAdvice {
	/**
	 * Matches the execution of every CSVExportServiceClient method whose name starts with
	 * csvExport, with any return type and any arguments. The method body stays empty because
	 * AspectJ uses only the annotation.
	 */
	@Pointcut("" +
    		"execution(* com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.CSVExportServiceClient.csvExport*(..)) "
    )
    public void auditPointcut() {
		
    }
	
	protected List<Audit> createAuditRecords(Object target, Object[] args, Object retVal) {
		// Expects the intercepted method's first argument to be a CSVExportDTO; any other type
		// makes this cast throw ClassCastException, and a null DTO, analysis or descriptor throws
		// NullPointerException on the following lines.
		CSVExportDTO csvExportDTO = (CSVExportDTO) args[0];
		AnalysisDTO analysisDTO = csvExportDTO.getAnalysisDTO();
		AnalysisDescriptor analysisDescriptor = analysisDTO.getAnalysisDescriptor();
		// The descriptor id and the kind "document" identify the audited item, and true marks the
		// export as successful.
		final Audit audit = getAuditObject(analysisDescriptor.getId(), "document", AuditableAction.EXPORT, true);
		audit.setAuditInfo("Exported " + analysisDescriptor.getName() + " analysis result into CVS");
		addAuditEntry(audit, "Name", analysisDescriptor.getName());
		addAuditEntry(audit, "Type", analysisDescriptor.getType());
		addAuditEntry(audit, "ExportType", "CSV Export");
		
		return Arrays.asList(audit);
	}

	protected List<Audit> createAuditRecordsAfterException(Object target, Object[] args, Exception throwable) {
		CSVExportDTO csvExportDTO = (CSVExportDTO) args[0];
		AnalysisDTO analysisDTO = csvExportDTO.getAnalysisDTO();
		AnalysisDescriptor analysisDescriptor = analysisDTO.getAnalysisDescriptor();
		final Audit audit = getAuditObject(analysisDescriptor.getId(), "document", AuditableAction.EXPORT, false);
		// The failure record carries the exception text in place of the success sentence;
		// Throwable.getMessage can return null.
		audit.setAuditInfo(throwable.getMessage());
		addAuditEntry(audit, "Name", analysisDescriptor.getName());
		addAuditEntry(audit, "Type", analysisDescriptor.getType());
		addAuditEntry(audit, "ExportType", "CSV Export");
		
		return Arrays.asList(audit);
	}
	
	@Override
	protected SWAAuditModule getModule() {
		return SWAAuditModule.ANALYSIS_MODULE;
	}
}
