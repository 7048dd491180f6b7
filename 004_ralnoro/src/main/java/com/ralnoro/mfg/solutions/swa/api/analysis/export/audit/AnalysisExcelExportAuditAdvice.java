/*
 * Records audit entries for Excel exports of an analysis, as an AspectJ aspect built on
 * AbstractSWAAuditAdvice. The pointcut picks the export calls. Each create method takes the
 * analysis descriptor from the first call argument and returns a single Audit under
 * ANALYSIS_MODULE. The success record gets a fixed sentence and the failure record gets the
 * exception message, with the same three entries on each.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.audit;

import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelExportDTO;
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
public class AnalysisExcelExportAuditAdvice extends AbstractSWAAuditAdvice {
	/**
	 * Matches the execution of every ExcelExportServiceClient method whose name starts with
	 * excelExport, whatever its return type or arguments. Only the annotation matters to AspectJ,
	 * so the body is empty.
	 */
	@Pointcut("" +
    		"execution(* com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.services.ExcelExportServiceClient.excelExport*(..)) "
    )
    public void auditPointcut() {
		
    }
	
	protected List<Audit> createAuditRecords(Object target, Object[] args, Object retVal) {
		// Expects the first argument to be an ExcelExportDTO; any other type throws
		// ClassCastException, and a null DTO, analysis or descriptor throws NullPointerException
		// on the following lines.
		ExcelExportDTO excelExportDTO = (ExcelExportDTO) args[0];
		AnalysisDTO analysisDTO = excelExportDTO.getAnalysisDTO();
		AnalysisDescriptor analysisDescriptor = analysisDTO.getAnalysisDescriptor();
		final Audit audit = getAuditObject(analysisDescriptor.getId(), "document", AuditableAction.EXPORT, true);
		audit.setAuditInfo("Exported " + analysisDescriptor.getName() + " analysis result into Excel");
		addAuditEntry(audit, "Name", analysisDescriptor.getName());
		addAuditEntry(audit, "Type", analysisDescriptor.getType());
		addAuditEntry(audit, "ExportType", "Excel Export");
		
		return Arrays.asList(audit);
	}

	protected List<Audit> createAuditRecordsAfterException(Object target, Object[] args, Exception throwable) {
		ExcelExportDTO excelExportDTO = (ExcelExportDTO) args[0];
		AnalysisDTO analysisDTO = excelExportDTO.getAnalysisDTO();
		AnalysisDescriptor analysisDescriptor = analysisDTO.getAnalysisDescriptor();
		final Audit audit = getAuditObject(analysisDescriptor.getId(), "document", AuditableAction.EXPORT, false);
		// The failure record stores the exception message, which may be null, where the success
		// record stores its sentence; false on the line above marks the failure.
		audit.setAuditInfo(throwable.getMessage());
		addAuditEntry(audit, "Name", analysisDescriptor.getName());
		addAuditEntry(audit, "Type", analysisDescriptor.getType());
		addAuditEntry(audit, "ExportType", "Excel Export");
		
		return Arrays.asList(audit);
	}
	
	@Override
	protected SWAAuditModule getModule() {
		return SWAAuditModule.ANALYSIS_MODULE;
	}
}
