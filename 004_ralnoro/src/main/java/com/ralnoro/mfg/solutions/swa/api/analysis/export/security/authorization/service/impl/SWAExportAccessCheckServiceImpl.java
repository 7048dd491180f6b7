/*
 * Decides whether the logged-in user may export an analysis to CSV, Excel or PDF. Each verify
 * method reads the analysis type from its DTO, fetches the user's authorized action ids once, and
 * returns silently if either the type-specific action for that type or the generic Analysis action
 * is granted. CSV and Excel check the same ExportData ids, while PDF checks the ExportToPDF ids.
 * When no check passes, it throws an access-denied WarrantyException whose localized message names
 * the user and the type.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.security.authorization.service.impl;

import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.dto.CSVExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.PDFExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.security.authorization.service.SWAExportAccessCheckService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.security.authorization.authorizedaction.services.SWAAuthorizedActionService;
import com.ralnoro.mfg.solutions.swa.i18n.RB;

import java.text.MessageFormat;
import java.util.Collection;

/**
 * authorization service implementation to generate the determine if the current
 * user is authorized to perform export the analysis data to a particular file
 * format
 */
public class SWAExportAccessCheckServiceImpl implements
		SWAExportAccessCheckService {

	/**
	 * Injected through the setter; the source of the action ids granted to a user.
	 */
	private SWAAuthorizedActionService authorizedActionsService;

	public void setAuthorizedActionsService(
			SWAAuthorizedActionService authorizedActionsService) {
		this.authorizedActionsService = authorizedActionsService;
	}

	/**
	 * 
	 * @see com.ralnoro.mfg.solutions.swa.api.analysis.export.security.authorization.service.SWAExportAccessCheckService#verifyCSVExportAccess(com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.dto.CSVExportDTO)
	 */
	@Override
	public void verifyCSVExportAccess(CSVExportDTO csvExportDTO)
			throws WarrantyException {
		Collection<String> authorizedActionIdsForLoggedInUser = getAuthorizedAction();

		// CSV and Excel take the analysis from getAnalysisDTO, while PDF reads it from
		// getAnalysisVO.
		String type = csvExportDTO.getAnalysisDTO().getAnalysisDescriptor()
				.getType();
		// Types are compared ignoring case, so eiEnterprise matches. Example: a user holding only
		// EIThreshold.ExportData passes for an EITHRESHOLD analysis, but for an EIENTERPRISE one
		// falls through to the generic check and is denied unless Analysis.ExportData is also
		// granted.
		if ("EIENTERPRISE".equalsIgnoreCase(type) && authorizedActionIdsForLoggedInUser.contains("EIEnterprise.ExportData"))
			return;
		if ("EITHRESHOLD".equalsIgnoreCase(type) && authorizedActionIdsForLoggedInUser.contains("EIThreshold.ExportData"))
			return;
		if ("EIANALYTIC".equalsIgnoreCase(type) && authorizedActionIdsForLoggedInUser.contains("EIAnalytic.ExportData"))
			return;
		// The generic action grants export for any type, including a null or unlisted type that
		// none of the checks above match.
		if (authorizedActionIdsForLoggedInUser.contains("Analysis.ExportData"))
			return;

		// The constructor message is fixed English text for logs; getLocalizedMessage formats the
		// resource with the user id and type as first and second arguments, reading the locale
		// only when it is called.
		throw new WarrantyException(
				WarrantyCommonExceptionCode.SWA_ACCESS_DENIED, ThreadLocalUtil
						.getUserId()
						+ " user does not have priviledges to export " + type + " output into CSV.") {
			private static final long serialVersionUID = 1L;

			@Override
			public String getLocalizedMessage() {
				return MessageFormat.format(RB.getStringResource(
						"fqa.export.to.csv.error.details.fmt.txt",
						ThreadLocalUtil.getLocale()), ThreadLocalUtil.getUserId(), type);
			}

		};
	}

	/**
	 * 
	 * @see com.ralnoro.mfg.solutions.swa.api.analysis.export.security.authorization.service.SWAExportAccessCheckService#verifyExcelExportAccess(com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelExportDTO)
	 */
	@Override
	public void verifyExcelExportAccess(ExcelExportDTO excelExportDTO)
			throws WarrantyException {
		Collection<String> authorizedActionIdsForLoggedInUser = getAuthorizedAction();

		String type = excelExportDTO.getAnalysisDTO().getAnalysisDescriptor()
				.getType();
		// Same rules as the CSV check; only the resource key and the message text of the exception
		// differ.
		if ("EIENTERPRISE".equalsIgnoreCase(type) && authorizedActionIdsForLoggedInUser.contains("EIEnterprise.ExportData"))
			return;
		if ("EITHRESHOLD".equalsIgnoreCase(type) && authorizedActionIdsForLoggedInUser.contains("EIThreshold.ExportData"))
			return;
		if ("EIANALYTIC".equalsIgnoreCase(type) && authorizedActionIdsForLoggedInUser.contains("EIAnalytic.ExportData"))
			return;
		if (authorizedActionIdsForLoggedInUser.contains("Analysis.ExportData"))
			return;

		throw new WarrantyException(
				WarrantyCommonExceptionCode.SWA_ACCESS_DENIED, ThreadLocalUtil
						.getUserId()
						+ " user does not have priviledges to export " + type + " output into excel.") {
			private static final long serialVersionUID = 1L;

			@Override
			public String getLocalizedMessage() {
				return MessageFormat.format(RB.getStringResource(
						"fqa.export.to.excel.error.details.fmt.txt",
						ThreadLocalUtil.getLocale()), ThreadLocalUtil.getUserId(), type);
			}

		};
	}

	/**
	 * 
	 * @see com.ralnoro.mfg.solutions.swa.api.analysis.export.security.authorization.service.SWAExportAccessCheckService#verifyPDFExportAccess(com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.PDFExportDTO)
	 */
	@Override
	public void verifyPDFExportAccess(PDFExportDTO pdfExportDTO)
			throws WarrantyException {
		Collection<String> authorizedActionIdsForLoggedInUser = getAuthorizedAction();

		String type = pdfExportDTO.getAnalysisVO().getAnalysisDescriptor()
				.getType();
		// PDF export needs the ExportToPDF actions; holding an ExportData action alone does not
		// allow it.
		if ("EIENTERPRISE".equalsIgnoreCase(type) && authorizedActionIdsForLoggedInUser.contains("EIEnterprise.ExportToPDF"))
			return;
		if ("EITHRESHOLD".equalsIgnoreCase(type) && authorizedActionIdsForLoggedInUser.contains("EIThreshold.ExportToPDF"))
			return;
		if ("EIANALYTIC".equalsIgnoreCase(type) && authorizedActionIdsForLoggedInUser.contains("EIAnalytic.ExportToPDF"))
			return;
		if (authorizedActionIdsForLoggedInUser.contains("Analysis.ExportToPDF"))
			return;

		throw new WarrantyException(
				WarrantyCommonExceptionCode.SWA_ACCESS_DENIED, ThreadLocalUtil
						.getUserId()
						+ " user does not have priviledges to export " + type + " output into PDF.") {
			private static final long serialVersionUID = 1L;

			@Override
			public String getLocalizedMessage() {
				return MessageFormat.format(RB.getStringResource(
						"fqa.export.to.pdf.error.details.fmt.txt",
						ThreadLocalUtil.getLocale()), ThreadLocalUtil.getUserId(), type);
			}

		};
	}

	/**
	 * Uses the user id held by ThreadLocalUtil, so it answers for whoever is bound to the calling
	 * thread; any WarrantyException from the service propagates to the verify method's caller.
	 */
	private Collection<String> getAuthorizedAction()
			throws WarrantyException {
		return authorizedActionsService.getAuthorizedActionIdsFor(ThreadLocalUtil.getUserId());
	}

}
