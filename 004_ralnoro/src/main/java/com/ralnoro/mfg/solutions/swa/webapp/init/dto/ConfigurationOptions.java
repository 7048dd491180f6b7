/*
 * Holds the web application's configuration values as one serializable, mutable bean. Each value
 * has a field, a getter and a setter, and each setter stores its argument as given, with no
 * parsing, validation or cross-checking. Boxed Integer and String fields start null when never
 * set. Primitive fields start false or 0, so for those a reader cannot tell "unset" from a real
 * value. Several values come as pairs (min/max, units/value), and nothing here keeps the two
 * halves consistent.
 */
package com.ralnoro.mfg.solutions.swa.webapp.init.dto;

import java.io.Serializable;

public class ConfigurationOptions implements Serializable {
    /**
     * The UID is fixed at 1, so adding fields keeps older serialized instances readable, with the
     * new fields left at their defaults; changing this number makes those instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * The three expiry periods start null, so "never configured" differs from 0; nothing ties the
     * default, maximum and warning periods together, so a default of 90 with a maximum of 30 is
     * stored unchanged.
     */
    private Integer dataSelectionStoredFilterExpiryDefaultPeriod = null;
    private Integer dataSelectionStoredFilterExpiryMaxPeriod = null;
    private Integer dataSelectionStoredFilterExpiryWarningPeriod = null;
    /**
     * Stored as String even though it reads as a count; a caller that converts it must handle null
     * and non-numeric text itself.
     */
    private String explorationMaxNumberOfObservations;
    
    /**
     * The units and the value are two separate strings with no link between them, so setting only
     * one leaves half a range, for example value "7" with units still null.
     */
    private String explorationStartAndEndDateDifferenceUnits;
    private String explorationStartAndEndDateDifferenceValue;

    /**
     * This pair works like the exploration pair above but is set and read independently of it.
     */
    private String dataSelectionStartAndEndDateDifferenceUnits;
    private String dataSelectionStartAndEndDateDifferenceValue;
    
    /**
     * Each min/max pair is stored as given; setting min 50 and max 10 keeps both, so any ordering
     * check belongs to the caller.
     */
    private Integer alertSnapshotNoOfPointsMinValue;
    private Integer alertSnapshotNoOfPointsMaxValue;
    private Integer alertSnapshotTimeWindowMinValue;
    private Integer alertSnapshotTimeWindowMaxValue;
    
    /**
     * Another units/value pair held as free text, with the same half-set risk as the
     * date-difference pairs.
     */
    private String stabilityMonitoringSpecificPeriodUnits;
    private String stabilityMonitoringSpecificPeriodValue;
    
    /**
     * Stays null until set; the getter substitutes no fallback format.
     */
    private String defaultDateTimeFormat = null;
    
    private String pooledWorkspaceServerName = null;
    
    /**
     * A primitive boolean, so it reads false when never set, and false cannot be told apart from
     * "not configured".
     */
    private boolean standardEdition;
    
    /**
     * A primitive int, so it reads 0 until set, unlike the Integer fields, which read null.
     */
    private int pdfExportImageDPIValue;
    
    /**
     * One String rather than a collection; no splitting or format rule is applied here.
     */
    private String allowedFileTypesToImport;
    
    /**
     * The selection limits are Integers and stay null until set; unboxing a null one into an int
     * throws NullPointerException.
     */
    private Integer summaryTableAnalysisReportingVariableMaxValuesSelectionLimit;
    
    private Integer detailsAnalysisReportingVariableMaxValuesSelectionLimit;
    
    private Integer clusterAnalysisReportingVariableMaxValuesSelectionLimit;
    private Integer clusterAnalysisAnalysisVariableMaxValuesSelectionLimit;
    
    private Integer multivariateAnalysisReportingVariableMaxValuesSelectionLimit;

    private Integer statDriverAnalysisReportingVariableMaxValuesSelectionLimit;    
    
    private Integer textAnalysisReportingVariableMaxValuesSelectionLimit;
    
    private Integer dataSelectionFilterCriteriaMaxValuesSelectionLimit;
    
    /**
     * Like the other limits, this is stored without any lower or upper bound.
     */
    private Integer analysisSeparatelyMaxDataPointsSelectionLimit;
    
    /**
     * The rows-per-page values are nullable Integers with no range check, so 0 or a negative count
     * is kept as given.
     */
    private Integer eiAlertsTableRowsPerPage;

    private Integer dataSelectionAttributeLookupTableRowsPerPage;
    
    /**
     * Nothing compares this value with the rows-per-page settings; any check between them is left
     * to the caller.
     */
    private Integer eiMaxRowsPerPageToKeepMultipleChartsEnabled;
    
    /**
     * These field names start with "get", so the accessors become isGet.../setGet... and the bean
     * property is named getPaginationDataFromSearchForTags; renaming the accessors changes the
     * name that introspection-based binding sees.
     */
    private boolean getPaginationDataFromSearchForTags;
    private boolean getPaginationDataFromSearchForEvents;

    
    private Integer tagsTableRowsPerPage;
    private Integer eventsTableRowsPerPage;


    /**
     * Returns false until the setter has been called.
     */
    public boolean isGetPaginationDataFromSearchForTags() {
		return getPaginationDataFromSearchForTags;
	}


	public void setGetPaginationDataFromSearchForTags(
			boolean getPaginationDataFromSearchForTags) {
		this.getPaginationDataFromSearchForTags = getPaginationDataFromSearchForTags;
	}


	public boolean isGetPaginationDataFromSearchForEvents() {
		return getPaginationDataFromSearchForEvents;
	}


	public void setGetPaginationDataFromSearchForEvents(
			boolean getPaginationDataFromSearchForEvents) {
		this.getPaginationDataFromSearchForEvents = getPaginationDataFromSearchForEvents;
	}


	public Integer getTagsTableRowsPerPage() {
		return tagsTableRowsPerPage;
	}


	/**
	 * Accepts any Integer, including null, 0 or a negative count, and stores it as is.
	 */
	public void setTagsTableRowsPerPage(Integer tagsTableRowsPerPage) {
		this.tagsTableRowsPerPage = tagsTableRowsPerPage;
	}


	public Integer getEventsTableRowsPerPage() {
		return eventsTableRowsPerPage;
	}


	public void setEventsTableRowsPerPage(Integer eventsTableRowsPerPage) {
		this.eventsTableRowsPerPage = eventsTableRowsPerPage;
	}


	public Integer getClusterAnalysisReportingVariableMaxValuesSelectionLimit() {
		return clusterAnalysisReportingVariableMaxValuesSelectionLimit;
	}


	public void setClusterAnalysisReportingVariableMaxValuesSelectionLimit(
			Integer clusterAnalysisReportingVariableMaxValuesSelectionLimit) {
		this.clusterAnalysisReportingVariableMaxValuesSelectionLimit = clusterAnalysisReportingVariableMaxValuesSelectionLimit;
	}


	public Integer getClusterAnalysisAnalysisVariableMaxValuesSelectionLimit() {
		return clusterAnalysisAnalysisVariableMaxValuesSelectionLimit;
	}


	public void setClusterAnalysisAnalysisVariableMaxValuesSelectionLimit(
			Integer clusterAnalysisAnalysisVariableMaxValuesSelectionLimit) {
		this.clusterAnalysisAnalysisVariableMaxValuesSelectionLimit = clusterAnalysisAnalysisVariableMaxValuesSelectionLimit;
	}
	
	
    /**
     * Returns null if the value was never set.
     */
    public Integer getAlertSnapshotNoOfPointsMinValue() {
		return alertSnapshotNoOfPointsMinValue;
	}


	public void setAlertSnapshotNoOfPointsMinValue(
			Integer alertSnapshotNoOfPointsMinValue) {
		this.alertSnapshotNoOfPointsMinValue = alertSnapshotNoOfPointsMinValue;
	}


	public Integer getAlertSnapshotNoOfPointsMaxValue() {
		return alertSnapshotNoOfPointsMaxValue;
	}


	public void setAlertSnapshotNoOfPointsMaxValue(
			Integer alertSnapshotNoOfPointsMaxValue) {
		this.alertSnapshotNoOfPointsMaxValue = alertSnapshotNoOfPointsMaxValue;
	}


	public Integer getAlertSnapshotTimeWindowMinValue() {
		return alertSnapshotTimeWindowMinValue;
	}


	public void setAlertSnapshotTimeWindowMinValue(
			Integer alertSnapshotTimeWindowMinValue) {
		this.alertSnapshotTimeWindowMinValue = alertSnapshotTimeWindowMinValue;
	}


	public Integer getAlertSnapshotTimeWindowMaxValue() {
		return alertSnapshotTimeWindowMaxValue;
	}


	public void setAlertSnapshotTimeWindowMaxValue(
			Integer alertSnapshotTimeWindowMaxValue) {
		this.alertSnapshotTimeWindowMaxValue = alertSnapshotTimeWindowMaxValue;
	}


	public String getExplorationMaxNumberOfObservations() {
		return explorationMaxNumberOfObservations;
	}


	public void setExplorationMaxNumberOfObservations(
			String explorationMaxNumberOfObservations) {
		this.explorationMaxNumberOfObservations = explorationMaxNumberOfObservations;
	}

	
	public String getExplorationStartAndEndDateDifferenceUnits() {
		return explorationStartAndEndDateDifferenceUnits;
	}


	public void setExplorationStartAndEndDateDifferenceUnits(
			String explorationStartAndEndDateDifferenceUnits) {
		this.explorationStartAndEndDateDifferenceUnits = explorationStartAndEndDateDifferenceUnits;
	}


	public String getExplorationStartAndEndDateDifferenceValue() {
		return explorationStartAndEndDateDifferenceValue;
	}


	public void setExplorationStartAndEndDateDifferenceValue(
			String explorationStartAndEndDateDifferenceValue) {
		this.explorationStartAndEndDateDifferenceValue = explorationStartAndEndDateDifferenceValue;
	}
	

	public Integer getDataSelectionStoredFilterExpiryDefaultPeriod() {
		return dataSelectionStoredFilterExpiryDefaultPeriod;
	}


	public void setDataSelectionStoredFilterExpiryDefaultPeriod(
			Integer dataSelectionStoredFilterExpiryDefaultPeriod) {
		this.dataSelectionStoredFilterExpiryDefaultPeriod = dataSelectionStoredFilterExpiryDefaultPeriod;
	}


	public Integer getDataSelectionStoredFilterExpiryMaxPeriod() {
		return dataSelectionStoredFilterExpiryMaxPeriod;
	}


	public void setDataSelectionStoredFilterExpiryMaxPeriod(
			Integer dataSelectionStoredFilterExpiryMaxPeriod) {
		this.dataSelectionStoredFilterExpiryMaxPeriod = dataSelectionStoredFilterExpiryMaxPeriod;
	}


	public Integer getDataSelectionStoredFilterExpiryWarningPeriod() {
		return dataSelectionStoredFilterExpiryWarningPeriod;
	}


	public void setDataSelectionStoredFilterExpiryWarningPeriod(
			Integer dataSelectionStoredFilterExpiryWarningPeriod) {
		this.dataSelectionStoredFilterExpiryWarningPeriod = dataSelectionStoredFilterExpiryWarningPeriod;
	}


	public String getDefaultDateTimeFormat() {
		return defaultDateTimeFormat;
	}


	public void setDefaultDateTimeFormat(String defaultDateTimeFormat) {
		this.defaultDateTimeFormat = defaultDateTimeFormat;
	}

    
    /**
     * Stores the given name as is, null included; the getter below returns the same reference.
     */
    public void setPooledWorkspaceServerName(String pooledWorkspaceServerName) {
		this.pooledWorkspaceServerName = pooledWorkspaceServerName;
	}


	public String getPooledWorkspaceServerName() {
		return pooledWorkspaceServerName;
	}


	/**
	 * Overwrites the flag; with no call, the flag reads false.
	 */
	public void setStandardEdition(boolean standardEdition) {
		this.standardEdition = standardEdition;
	}


	public boolean isStandardEdition() {
		return standardEdition;
	}


	/**
	 * Returns 0 when the value was never set, because the field is a primitive int.
	 */
	public int getPdfExportImageDPIValue() {
		return pdfExportImageDPIValue;
	}


	public void setPdfExportImageDPIValue(int pdfExportImageDPIValue) {
		this.pdfExportImageDPIValue = pdfExportImageDPIValue;
	}

	
	public String getAllowedFileTypesToImport() {
		return allowedFileTypesToImport;
	}


	/**
	 * The text is kept verbatim; any splitting into file types happens in whatever code reads it
	 * back.
	 */
	public void setAllowedFileTypesToImport(String allowedFileTypesToImport) {
		this.allowedFileTypesToImport = allowedFileTypesToImport;
	}
	
	public Integer getSummaryTableAnalysisReportingVariableMaxValuesSelectionLimit() {
		return summaryTableAnalysisReportingVariableMaxValuesSelectionLimit;
	}


	public void setSummaryTableAnalysisReportingVariableMaxValuesSelectionLimit(
			Integer summaryTableAnalysisReportingVariableMaxValuesSelectionLimit) {
		this.summaryTableAnalysisReportingVariableMaxValuesSelectionLimit = summaryTableAnalysisReportingVariableMaxValuesSelectionLimit;
	}

	
	public Integer getDetailsAnalysisReportingVariableMaxValuesSelectionLimit() {
		return detailsAnalysisReportingVariableMaxValuesSelectionLimit;
	}


	public void setDetailsAnalysisReportingVariableMaxValuesSelectionLimit(
			Integer detailsAnalysisReportingVariableMaxValuesSelectionLimit) {
		this.detailsAnalysisReportingVariableMaxValuesSelectionLimit = detailsAnalysisReportingVariableMaxValuesSelectionLimit;
	}


	public Integer getMultivariateAnalysisReportingVariableMaxValuesSelectionLimit() {
		return multivariateAnalysisReportingVariableMaxValuesSelectionLimit;
	}


	public void setMultivariateAnalysisReportingVariableMaxValuesSelectionLimit(
			Integer multivariateAnalysisReportingVariableMaxValuesSelectionLimit) {
		this.multivariateAnalysisReportingVariableMaxValuesSelectionLimit = multivariateAnalysisReportingVariableMaxValuesSelectionLimit;
	}


	public Integer getStatDriverAnalysisReportingVariableMaxValuesSelectionLimit() {
		return statDriverAnalysisReportingVariableMaxValuesSelectionLimit;
	}


	public void setStatDriverAnalysisReportingVariableMaxValuesSelectionLimit(
			Integer statDriverAnalysisReportingVariableMaxValuesSelectionLimit) {
		this.statDriverAnalysisReportingVariableMaxValuesSelectionLimit = statDriverAnalysisReportingVariableMaxValuesSelectionLimit;
	}


	public Integer getTextAnalysisReportingVariableMaxValuesSelectionLimit() {
		return textAnalysisReportingVariableMaxValuesSelectionLimit;
	}


	public void setTextAnalysisReportingVariableMaxValuesSelectionLimit(
			Integer textAnalysisReportingVariableMaxValuesSelectionLimit) {
		this.textAnalysisReportingVariableMaxValuesSelectionLimit = textAnalysisReportingVariableMaxValuesSelectionLimit;
	}


	public Integer getDataSelectionFilterCriteriaMaxValuesSelectionLimit() {
		return dataSelectionFilterCriteriaMaxValuesSelectionLimit;
	}


	public void setDataSelectionFilterCriteriaMaxValuesSelectionLimit(
			Integer dataSelectionFilterCriteriaMaxValuesSelectionLimit) {
		this.dataSelectionFilterCriteriaMaxValuesSelectionLimit = dataSelectionFilterCriteriaMaxValuesSelectionLimit;
	}

	
	public Integer getAnalysisSeparatelyMaxDataPointsSelectionLimit() {
		return analysisSeparatelyMaxDataPointsSelectionLimit;
	}


	public void setAnalysisSeparatelyMaxDataPointsSelectionLimit(
			Integer analysisSeparatelyMaxDataPointsSelectionLimit) {
		this.analysisSeparatelyMaxDataPointsSelectionLimit = analysisSeparatelyMaxDataPointsSelectionLimit;
	}
	
	
	/**
	 * The parameter is named only value, but the setter does the same plain assignment as the
	 * others.
	 */
	public void setEiAlertsTableRowsPerPage(Integer value) {
		this.eiAlertsTableRowsPerPage = value;
	}
	
	
	public Integer getEiAlertsTableRowsPerPage() {
		return eiAlertsTableRowsPerPage;
	}
	
	
	/**
	 * Stored without comparing it to the rows-per-page settings above.
	 */
	public void setEiMaxRowsPerPageToKeepMultipleChartsEnabled(Integer value) {
		this.eiMaxRowsPerPageToKeepMultipleChartsEnabled = value;
	}
	
	
	public Integer getEiMaxRowsPerPageToKeepMultipleChartsEnabled() {
		return eiMaxRowsPerPageToKeepMultipleChartsEnabled;
	}
	
	
	/**
	 * @param dataSelectionStartAndEndDateDifferenceUnits the dataSelectionStartAndEndDateDifferenceUnits to set
	 */
	public void setDataSelectionStartAndEndDateDifferenceUnits(
			String dataSelectionStartAndEndDateDifferenceUnits) {
		// Sets only the units half of the data-selection range; the value half must be set
		// separately.
		this.dataSelectionStartAndEndDateDifferenceUnits = dataSelectionStartAndEndDateDifferenceUnits;
	}


	/**
	 * @return the dataSelectionStartAndEndDateDifferenceUnits
	 */
	public String getDataSelectionStartAndEndDateDifferenceUnits() {
		return dataSelectionStartAndEndDateDifferenceUnits;
	}


	/**
	 * @param dataSelectionStartAndEndDateDifferenceValue the dataSelectionStartAndEndDateDifferenceValue to set
	 */
	public void setDataSelectionStartAndEndDateDifferenceValue(
			String dataSelectionStartAndEndDateDifferenceValue) {
		// Sets only the value half; as a String, it is not checked to be numeric.
		this.dataSelectionStartAndEndDateDifferenceValue = dataSelectionStartAndEndDateDifferenceValue;
	}


	/**
	 * @return the dataSelectionStartAndEndDateDifferenceValue
	 */
	public String getDataSelectionStartAndEndDateDifferenceValue() {
		return dataSelectionStartAndEndDateDifferenceValue;
	}


	/**
	 * @return the stabilityMonitoringSpecificPeriodUnits
	 */
	public String getStabilityMonitoringSpecificPeriodUnits() {
		return stabilityMonitoringSpecificPeriodUnits;
	}


	/**
	 * @param stabilityMonitoringSpecificPeriodUnits the stabilityMonitoringSpecificPeriodUnits to set
	 */
	public void setStabilityMonitoringSpecificPeriodUnits(
			String stabilityMonitoringSpecificPeriodUnits) {
		// Sets only the units half of the stability-monitoring period; the value half stays as it
		// was.
		this.stabilityMonitoringSpecificPeriodUnits = stabilityMonitoringSpecificPeriodUnits;
	}


	/**
	 * @return the stabilityMonitoringSpecificPeriodValue
	 */
	public String getStabilityMonitoringSpecificPeriodValue() {
		return stabilityMonitoringSpecificPeriodValue;
	}


	/**
	 * @param stabilityMonitoringSpecificPeriodValue the stabilityMonitoringSpecificPeriodValue to set
	 */
	public void setStabilityMonitoringSpecificPeriodValue(
			String stabilityMonitoringSpecificPeriodValue) {
		// The value is stored as text, so a caller must parse it before using it as a number.
		this.stabilityMonitoringSpecificPeriodValue = stabilityMonitoringSpecificPeriodValue;
	}

	
	public Integer getDataSelectionAttributeLookupTableRowsPerPage() {
		return dataSelectionAttributeLookupTableRowsPerPage;
	}


	public void setDataSelectionAttributeLookupTableRowsPerPage(
			Integer dataSelectionAttributeLookupTableRowsPerPage) {
		// Like the other rows-per-page setters, this accepts null or any integer.
		this.dataSelectionAttributeLookupTableRowsPerPage = dataSelectionAttributeLookupTableRowsPerPage;
	}

}
