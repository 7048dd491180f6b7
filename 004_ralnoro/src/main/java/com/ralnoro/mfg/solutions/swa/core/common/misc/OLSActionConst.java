/*
 * Declares string constants that identify access authorizations, each written as an area prefix, a
 * dot and an action, such as Analysis.ExportData. Fields in an interface are implicitly public,
 * static and final, so these act as compile-time constants that code can reference by name instead
 * of repeating the literal text.
 */
package com.ralnoro.mfg.solutions.swa.core.common.misc;

public interface OLSActionConst {
	/**
	 * A single identifier covers viewing both the domain object list and its log.
	 */
	public String VIEW_ALL_DOMAIN_OBJECT_LIST_AND_LOG_ACCESS_AUTHORIZATION_ID = "Common.ViewAllDomainObjectListAndLog";
	
	public String VIEW_SAS_LOG_IN_WORKSPACE_ACCESS_AUTHORIZATION_ID = "Common.ViewSASLogInWS";
	
	/**
	 * Each exporting area has a data-export ID and a separate PDF-export ID, so the two can be
	 * authorized independently.
	 */
	public String ANALYSIS_EXPORT_DATA_ACCESS_AUTHORIZATION_ID = "Analysis.ExportData";
	
	public String ANALYSIS_EXPORT_TO_PDF_ACCESS_AUTHORIZATION_ID = "Analysis.ExportToPDF";
	
	public String EIENTERPRISE_EXPORT_DATA_ACCESS_AUTHORIZATION_ID = "EIEnterprise.ExportData";
	
	public String EIENTERPRISE_EXPORT_TO_PDF_ACCESS_AUTHORIZATION_ID = "EIEnterprise.ExportToPDF";
	
	public String EIANALYTIC_EXPORT_DATA_ACCESS_AUTHORIZATION_ID = "EIAnalytic.ExportData";
	
	public String EIANALYTIC_EXPORT_TO_PDF_ACCESS_AUTHORIZATION_ID = "EIAnalytic.ExportToPDF";
	
	public String EITHRESHOLD_EXPORT_DATA_ACCESS_AUTHORIZATION_ID = "EIThreshold.ExportData";
	
	public String EITHRESHOLD_EXPORT_TO_PDF_ACCESS_AUTHORIZATION_ID = "EIThreshold.ExportToPDF";
	
	public String ADMIN_WORKSPACE_ETL_STATUS_AND_LOG_ACCESS_AUTHORIZATION_ID = "Common.AdminWSETLStatusCategoryLoad";
	
	public String ADMIN_CONFIGURATION_TABLE_DATA_IMPORT_ACCESS_AUTHORIZATION_ID = "Admin.ImportConfigurationTable";
	
	public String ADMIN_CONFIGURATION_TABLE_DATA_EXPORT_ACCESS_AUTHORIZATION_ID = "Admin.ExportConfigurationTable";
	
	public String PROJECT_CONTENT_UPLOAD_ACCESS_AUTHORIZATION_ID = "Project.ImportContent";
	
	/**
	 * Creating and editing a data selection template use separate identifiers.
	 */
	public String DATASELECTION_TEMPLATE_NEW_ACCESS_AUTHORIZATION_ID = "DataSelectionTemplate.New";
	
	public String DATASELECTION_TEMPLATE_EDIT_ACCESS_AUTHORIZATION_ID = "DataSelectionTemplate.Edit";
	
	public String ANALYSIS_WORKBENCH_EDIT_ACCESS_AUTHORIZATION_ID = "AnalyticalWorkbench.Edit";
	
	
	public String PROJECT_CONTENT_DOWNLOAD_ACCESS_AUTHORIZATION_ID = "Common.ProjectWorkspaceLoad";;

	public String ADMIN_WORKSPACE_ACCESS_AUTHORIZATION_ID = "Common.AdminWorkspaceLoad";;
	
}
