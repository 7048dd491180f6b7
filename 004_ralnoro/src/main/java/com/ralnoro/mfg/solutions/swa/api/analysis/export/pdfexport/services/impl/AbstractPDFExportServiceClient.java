/*
 * Turns an analysis into a one-page PDF export and returns its bytes with the analysis name.
 * pdfExport checks access first, then asks the subclass for two things: a map of image and table
 * attributes keyed by id, and the order of those ids. createPDF builds the page headers and
 * footer, then walks that order. An id found in the map becomes content; any other id is resolved
 * as an additional-information section. A running bookmark counter is passed into each section
 * helper, and each helper returns the advanced value, so bookmark ids stay sequential across the
 * whole page.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.services.impl;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PDFPage;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageBookmark;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageContent;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageTableContent;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageTextContent;
import com.ralnoro.mfg.commons.server.export.pdf.vo.constants.PageTextContentType;
import com.ralnoro.mfg.commons.server.export.pdf.writer.PDFWriter;
import com.ralnoro.mfg.commons.server.util.SoftwareComponentUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.common.DataSelectionCriteriaBuilder;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.common.ExportTableDataModel;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.PDFAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.PDFExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.PDFExportRes;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.services.PDFExportServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.util.WranPageContentUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.util.WrnaPageContentDefaultImpl;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.security.authorization.service.SWAExportAccessCheckService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.services.impl.AbstractExportService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.AnalysisExportLabels;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.LocaleUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.AnalyticAlertGroupDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.EnterpriseAlertGroupDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.ThresholdAlertDTO;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.i18n.RB;
import com.ralnoro.svcs.config.client.ApplicationRegistration;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class AbstractPDFExportServiceClient extends AbstractExportService<PDFExportDTO> implements PDFExportServiceClient {
    /**
     * A single static logger is shared by all instances; only addDataSelectionDefinition writes to
     * it, when it swallows a failure.
     */
    private static MfgCommonsLogger logger = LoggerUtil.getLogger(AbstractPDFExportServiceClient.class);

    /**
     * Used only by addDataSelectionDefinition to turn the analysis into one or more data-selection
     * tables.
     */
    private DataSelectionCriteriaBuilder dataSelectionCriteriaBuilder;
    private ConfigurationServiceInterface configurationServiceInterface;
    /**
     * Protected, so subclasses can read configuration too; here it only supplies the default
     * date-time format for threshold alert details.
     */
    protected SWAConfigurationService swaConfigurationService;
    private SWAExportAccessCheckService swaExportAccessCheckService;

    /**
     * All four collaborators are injected through setters with no null checks, so they must be set
     * before pdfExport runs. The configuration service is reached only when the request carries no
     * base URL.
     */
    public void setDataSelectionCriteriaBuilder(DataSelectionCriteriaBuilder dataSelectionCriteriaBuilder) {
        this.dataSelectionCriteriaBuilder = dataSelectionCriteriaBuilder;
    }

    public void setConfigurationServiceInterface(ConfigurationServiceInterface configurationServiceInterface) {
        this.configurationServiceInterface = configurationServiceInterface;
    }

    public void setSwaConfigurationService(SWAConfigurationService swaConfigurationService) {
        this.swaConfigurationService = swaConfigurationService;
    }

    public ConfigurationServiceInterface getConfigurationServiceInterface() {
        return configurationServiceInterface;
    }

    public void setSwaExportAccessCheckService(SWAExportAccessCheckService swaExportAccessCheckService) {
        this.swaExportAccessCheckService = swaExportAccessCheckService;
    }

	/**
	 * A non-empty base URL from the request wins. Otherwise the URL comes from the configuration
	 * service's registration for the current software component, e.g. an empty baseUrl makes the
	 * header link point at the registered application URL.
	 */
	private String getApplicationURL(String baseUrl) {
    	if(!StringUtil.isEmpty(baseUrl))
    			return baseUrl;
    	ApplicationRegistration applicationRegistration =  configurationServiceInterface.getRegistration(SoftwareComponentUtil.getSoftwareComponentName());
    	return applicationRegistration.getUrl();
    }

    @Override
	public PDFExportRes pdfExport(PDFExportDTO pdfExportDTO) throws WarrantyException {
    	// The access check runs before any data is gathered, so a refused request does no export
    	// work; whatever it throws propagates unchanged.
    	swaExportAccessCheckService.verifyPDFExportAccess(pdfExportDTO);
    	PDFExportRes res = new PDFExportRes();
    	AnalysisDTO analysisDTO = pdfExportDTO.getAnalysisVO();
		Locale locale = LocaleUtil.getLocale(pdfExportDTO.getLocaleString());
    	// The subclass supplies both the content map and the ordering. Ids in the order that are
    	// missing from the map are not errors; createPDF treats them as names of
    	// additional-information sections.
    	Map<String,PDFAttributeDTO> pdfImageAndTableAttributeDTOs = getImageAndTableData(pdfExportDTO,locale);

    	PDFPage page = createPDF(pdfExportDTO,analysisDTO,

    			pdfImageAndTableAttributeDTOs,
    			getOrderOfImageAndTable(analysisDTO,pdfExportDTO),
    			locale);

    	ByteArrayOutputStream bos = new ByteArrayOutputStream();
    	// The whole document is written into memory. A writer failure is rewrapped as a
    	// WarrantyException carrying the PDF export error code, keeping the cause.
    	try {
			new PDFWriter(locale).write(bos, new PDFPage[]{page});
		} catch (MfgCommonsException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_PDF_EXPORT_ERROR,
					"Exception occured while writting PDF file into output stream", e);
		}
		res.setImageBytes(bos.toByteArray());
		// The PDF name is always the analysis descriptor name, even when a custom report header
		// was supplied for the page itself.
		res.setPDFName(pdfExportDTO.getAnalysisVO().getAnalysisDescriptor().getName());
    	return res;
    }



	/**
	 * Returns the renderable attributes keyed by the ids that getOrderOfImageAndTable lists; each
	 * value must be able to build its own page content and label.
	 */
	public abstract Map<String,PDFAttributeDTO> getImageAndTableData(PDFExportDTO pdfExportDTO,Locale locale) throws WarrantyException;
	/**
	 * Lists content ids in page order. These may mix keys of the attribute map with names of
	 * additional-information sections.
	 */
	public abstract List<String> getOrderOfImageAndTable(AnalysisDTO analysisDTO,PDFExportDTO pdfExportDTO);

	private PDFPage createPDF(PDFExportDTO pdfExportDTO, AnalysisDTO dto,

    		Map<String,PDFAttributeDTO> pdfAttributeDTOs,
    		List<String> orderOfPDFElement,
    		Locale locale) throws WarrantyException {
    	WranPageContentUtil contentUtil = new WranPageContentUtil(new WrnaPageContentDefaultImpl());
    	// The custom report header is used when present; otherwise the analysis name serves as the
    	// title in both headers.
    	String reportHeader= (pdfExportDTO.getReportHeader() != null) ? pdfExportDTO.getReportHeader() : pdfExportDTO.getAnalysisVO().getAnalysisDescriptor().getName();

		PDFPage page = contentUtil.createDefaultPage();
		page.setLandscape(pdfExportDTO.isLandscapeOrientation());
		List<PageBookmark> bookmarks = new ArrayList<>();
		page.setBookmarks(bookmarks);
		// Bookmark ids are decimal strings of this counter, starting at "0" and shared by map
		// content and additional sections alike.
		int bookmarkId = 0;
		String applicationURL = getApplicationURL(pdfExportDTO.getBaseUrl());
		page.setMainHeader(contentUtil.getMainHearder(RB.getStringResource("qs.application.name.txt", locale), "/images/S285_sas285.jpg", applicationURL, pdfExportDTO.getAnalysisUrl(),reportHeader, locale));
		page.setSecondaryHeader(contentUtil.getSecondaryHearder(reportHeader, "/images/S285_sas285.jpg",locale));
		page.setFooter(contentUtil.getfooter(LocaleUtil.getLocalizedDateTimeString(pdfExportDTO.getExportedDateTimeAsJavaDate(), 1, 0, locale), locale));
		PageTextContent newLinePhase;
		try {
			// A single-space phrase acts as a spacer. The same instance is added after the header
			// block and after every map-provided item, but not after additional sections.
			newLinePhase = new PageTextContent(" ",PageTextContentType.Phrase);
		} catch (MfgCommonsException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_PDF_PAGE_CONTENT_CREATION_ERROR,"Unable to create new line text content",e);

	}
		page.addPageContent(newLinePhase);
		// Example: order ["chart", "ANALYSIS_PROPERTIES"], with "chart" in the map, gives "chart"
		// bookmark "0" plus a spacer, then properties bookmark "1", provided properties are
		// enabled.
		for (String id : orderOfPDFElement) {
			PDFAttributeDTO pdfAttributeDTO = pdfAttributeDTOs.get(id);
			if (pdfAttributeDTO != null) {
				PageContent pageContent = pdfAttributeDTO.createPageContent(contentUtil,locale);
				// The bookmark is built from the content just created, before it joins the page,
				// so both stay in the same order. Map content uses the default cell font, while
				// the section helpers pass none.
				bookmarks.add(pageContent.createBookmark(""+bookmarkId++, pdfAttributeDTO.getLabel(locale), contentUtil.getContentDefault().getCellFont(locale)));
				page.addPageContent(pageContent);
				page.addPageContent(newLinePhase);
			} else {
			// The counter has to be reassigned from the return value, because the helper works on
			// a copy of the int.
			bookmarkId =	addAdditionalInformation(id,pdfExportDTO,dto,page,contentUtil, pdfExportDTO.getAnalysisUrl(),bookmarks,bookmarkId, locale);
			}
		}
		return page;
	}

    private int addAdditionalInformation(String additionalInformationStr,PDFExportDTO pdfExportDTO,AnalysisDTO dto, PDFPage page,
    		WranPageContentUtil contentUtil,
    		String analysisURL,
    		List<PageBookmark> bookmarks,int bookmarkId,
    		Locale locale) throws WarrantyException {
    	// The id is matched against the additional-information enum. An unknown id yields null and
    	// is skipped without changing the counter.
    	com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.PDFAttributeDTO.AdditionalInfomations additionalInfomations = PDFAttributeDTO.AdditionalInfomations.findByValue(additionalInformationStr);
    	if (additionalInfomations == null ) {
    		return bookmarkId;
    	}

		switch(additionalInfomations) {
		case ANALYSIS_PROPERTIES:
			 bookmarkId = addAnalysisProperties(pdfExportDTO, dto, page, contentUtil, analysisURL,
					bookmarks, bookmarkId, locale);
			break;
		// Data selection produces two consecutive parts, details then definitions, both controlled
		// by the same include flag.
		case DATA_SELECTION_DETAILS:
			bookmarkId = addDataSelectionDetails(pdfExportDTO, dto, page, contentUtil,
					bookmarks, bookmarkId, locale);
			bookmarkId = addDataSelectionDefinition(pdfExportDTO, dto, page, contentUtil,
					bookmarks, bookmarkId, locale);
			break;
		case ANALYSIS_SETTINGS:
			 bookmarkId = addAnalysisSettings(pdfExportDTO, dto, page, contentUtil,
					bookmarks, bookmarkId, locale);
			 break;
		case MESSAGES:
			bookmarkId = addMessages(pdfExportDTO, dto, page, contentUtil,
					bookmarks, bookmarkId, locale);
			break;
		case ALERT_GROUP_DETAILS:
			bookmarkId = addAlertGroupDetails(pdfExportDTO, dto, page, contentUtil, analysisURL,
					bookmarks, bookmarkId, locale);
			break;
		case ALERT_DETAILS:
			bookmarkId = addAlertDetails(pdfExportDTO, dto, page, contentUtil,
					bookmarks, bookmarkId, locale);
			break;
		default:
			break;


		}

		return bookmarkId;
    }

	private int addAnalysisProperties(PDFExportDTO pdfExportDTO, AnalysisDTO dto, PDFPage page,
			WranPageContentUtil contentUtil, String analysisURL, List<PageBookmark> bookmarks, int bookmarkId,
			Locale locale)
			throws WarrantyException {
		// Each section helper starts by checking its own include flag on the request. When the
		// flag is off, it returns the counter unchanged and adds nothing.
		if (!pdfExportDTO.isHasPropertiesToIncluce()) return bookmarkId;
		PageTableContent analysisProperties = contentUtil.createAnalysisPropertiesTable(dto.getAnalysisDescriptor(),analysisURL, locale);
		bookmarks.add(analysisProperties.createBookmark(""+bookmarkId++, AnalysisExportLabels.getAnalysisPropertiesLabel(locale),null));
		page.addPageContent(analysisProperties);
		return bookmarkId;
	}

	private int addDataSelectionDetails(PDFExportDTO pdfExportDTO, AnalysisDTO dto, PDFPage page,
			WranPageContentUtil contentUtil, List<PageBookmark> bookmarks, int bookmarkId, Locale locale)
			throws WarrantyException {
		// Details come from the analysis's data-selection descriptor; the definitions that follow
		// come from dataSelectionCriteriaBuilder instead.
		if (!pdfExportDTO.isHasDataSelectionToInclude()) return bookmarkId;
		PageTableContent dataSelectionDetails = contentUtil.createDataSelectionDetailsTable(dto.getDataSelectionDescriptorDTO(), locale);
		bookmarks.add(dataSelectionDetails.createBookmark(""+bookmarkId++, AnalysisExportLabels.getDataSelectionDetailsLabel(locale), null));
		page.addPageContent(dataSelectionDetails);
		return bookmarkId;
	}

		private int addDataSelectionDefinition(PDFExportDTO pdfExportDTO, AnalysisDTO analysisDTO, PDFPage page,
			WranPageContentUtil contentUtil, List<PageBookmark> bookmarks, int bookmarkId, Locale locale)
			throws WarrantyException {
			if (!pdfExportDTO.isHasDataSelectionToInclude()) return bookmarkId;
			try {
			// Each model the builder returns becomes its own table and bookmark, all under the
			// same label. For example, two models consume two ids, such as "3" and "4".
			List<ExportTableDataModel> exportTableDataModels = dataSelectionCriteriaBuilder.build(analysisDTO);
			if (exportTableDataModels != null && !exportTableDataModels.isEmpty()) {
				for (ExportTableDataModel exportTableDataModel : exportTableDataModels) {
					PageTableContent dataSelectionDefninition = contentUtil.createDataTable(exportTableDataModel, locale);
					// A model for which no table is created is skipped, and the counter does not
					// advance for it.
					if (dataSelectionDefninition != null) {
						bookmarks.add(dataSelectionDefninition.createBookmark(""+bookmarkId++, AnalysisExportLabels.getDataSelectionDefinitionLabel(locale), null));
						page.addPageContent(dataSelectionDefninition);
					}
				}
			}
			}
			catch (WarrantyException e) {
				logger.error("Error while building dataselection definition for export pdf operation  " + e);
			}catch (Exception e) {
				logger.error("Error while building dataselection definition for export pdf operation : " + e);
			}
			return bookmarkId;
		}


	private int addAnalysisSettings(PDFExportDTO pdfExportDTO, AnalysisDTO dto, PDFPage page,
			WranPageContentUtil contentUtil, List<PageBookmark> bookmarks, int bookmarkId, Locale locale)
			throws WarrantyException {
		// The settings table is built from the whole analysis DTO, not from a single descriptor.
		if (!pdfExportDTO.isHasAnalysisSettingsToInclude()) return bookmarkId;
		PageTableContent analysisOptions  = contentUtil.createAnalysisSettingTable(dto, locale);
		bookmarks.add(analysisOptions.createBookmark(""+bookmarkId++,AnalysisExportLabels.getAnalysisSettingsLabel(locale),null));
		page.addPageContent(analysisOptions);
		return bookmarkId;
	}

	private int addMessages(PDFExportDTO pdfExportDTO, AnalysisDTO dto, PDFPage page,
			WranPageContentUtil contentUtil, List<PageBookmark> bookmarks, int bookmarkId, Locale locale)
			throws WarrantyException {
		if (!pdfExportDTO.isHasMessagesToInclude()) return bookmarkId;
		PageTableContent messages  = contentUtil.createAnalysisMessagesTable(dto.getMessages(), locale);
		bookmarks.add(messages.createBookmark(""+bookmarkId++, AnalysisExportLabels.getAnalysisMessagesLabel(locale),null));
		page.addPageContent(messages);
		return bookmarkId;
	}

	private int addAlertGroupDetails(PDFExportDTO pdfExportDTO, AnalysisDTO dto, PDFPage page,
			WranPageContentUtil contentUtil, String analysisURL, List<PageBookmark> bookmarks, int bookmarkId,
			Locale locale)
			throws WarrantyException {
		if (!pdfExportDTO.isHasAlertGroupDetailsToInclude()) return bookmarkId;
		int numberOfAlert = 0;
		PageTableContent alertGroupDetails = null;
		// The analysis type is compared case-insensitively. Threshold analyses get a group table
		// with an alert count of zero; any type other than the three listed adds no section.
		if	("EITHRESHOLD".equalsIgnoreCase(dto.getAnalysisDescriptor().getType())) {
			// Threshold alerts keep an alert count of zero
		} else if	("EIANALYTIC".equalsIgnoreCase(dto.getAnalysisDescriptor().getType())) {
			// Analytic and enterprise exports must carry a group DTO of the matching class under
			// "ALERT_GROUP_DTO" in the request's additional data; its count fills the table.
			AnalyticAlertGroupDTO alertGroupDTO = (AnalyticAlertGroupDTO)pdfExportDTO.getAdditionalData().get("ALERT_GROUP_DTO");
			numberOfAlert = alertGroupDTO.getAlertCount();
		} else if	("EIENTERPRISE".equalsIgnoreCase(dto.getAnalysisDescriptor().getType())) {
			EnterpriseAlertGroupDTO alertGroupDTO = (EnterpriseAlertGroupDTO)pdfExportDTO.getAdditionalData().get("ALERT_GROUP_DTO");
			numberOfAlert = alertGroupDTO.getAlertCount();
		} else {
			return bookmarkId;
		}

		alertGroupDetails  = contentUtil.createAlertGroupDetailsTable(dto.getAnalysisDescriptor(),numberOfAlert,analysisURL, locale);
		bookmarks.add(alertGroupDetails.createBookmark(""+bookmarkId++, AnalysisExportLabels.getAlertGroupDetailsLabel(locale),null));
		page.addPageContent(alertGroupDetails);
		return bookmarkId;
	}

	private int addAlertDetails(PDFExportDTO pdfExportDTO, AnalysisDTO dto, PDFPage page,
			WranPageContentUtil contentUtil, List<PageBookmark> bookmarks, int bookmarkId, Locale locale)
			throws WarrantyException {
		if (!pdfExportDTO.isHasAlertDetailsToInclude()) return bookmarkId;
		PageTableContent alertDetails = null;
		if	("EITHRESHOLD".equalsIgnoreCase(dto.getAnalysisDescriptor().getType())) {
			// Threshold details need three inputs: a ThresholdAlertDTO under "ALERT_DTO", a
			// Boolean flag under "EMERGING_ISSUES_ANALYSIS_TYPE", and the configured default
			// date-time format.
			ThresholdAlertDTO alertDTO = (ThresholdAlertDTO)pdfExportDTO.getAdditionalData().get("ALERT_DTO");
			boolean emergingIssuesAnalysisType = (Boolean) pdfExportDTO.getAdditionalData().get("EMERGING_ISSUES_ANALYSIS_TYPE");
			String   defaultDateTimeFormat = swaConfigurationService.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.DEFAULT_DATETIME_FORMAT);
			alertDetails = contentUtil.createEIThresholdAlertDetailsTable(alertDTO, emergingIssuesAnalysisType, defaultDateTimeFormat, locale);
		} else if	("EIANALYTIC".equalsIgnoreCase(dto.getAnalysisDescriptor().getType())) {
			// For analytic and enterprise types, the same "ALERT_DTO" key instead holds a list of
			// column values describing one alert row.
			List<ColumnDTO> eiAlertRow = (List<ColumnDTO>)pdfExportDTO.getAdditionalData().get("ALERT_DTO");
			alertDetails = contentUtil.createEIAnalyticAlertDetailsTable(eiAlertRow, locale);
		} else if	("EIENTERPRISE".equalsIgnoreCase(dto.getAnalysisDescriptor().getType())) {
			List<ColumnDTO> eiAlertRow = (List<ColumnDTO>)pdfExportDTO.getAdditionalData().get("ALERT_DTO");
			alertDetails = contentUtil.createEIEnterpriseAlertDetailsTable(eiAlertRow, locale);
		} else {
			return bookmarkId;
		}
		// Reached only for the three known types, where alertDetails has been assigned; all other
		// types returned earlier.
		bookmarks.add(alertDetails.createBookmark(""+bookmarkId++, AnalysisExportLabels.getAlertDetailsLabel(locale),null ));
		page.addPageContent(alertDetails);
		return bookmarkId;
	}
}
