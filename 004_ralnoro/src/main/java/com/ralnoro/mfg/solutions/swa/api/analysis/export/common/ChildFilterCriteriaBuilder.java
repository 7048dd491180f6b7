/*
 * Turns an analysis's child filters into export tables, with one table per filter level and one
 * row per filtered column. The builder calls the analysis service client to fill a list of
 * ChildFilter objects, then converts that list to AdditionalFilterCriteriaDTOs. Each DTO becomes a
 * two-column table whose name comes from a localized pattern and a level number. Each row pairs a
 * column label with its selected values, formatted for the thread's locale by data type and
 * operator. Failures are logged instead of thrown.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.common;

import com.ibm.icu.text.MessageFormat;
import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.DataType;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.childanalysis.dto.AdditionalFilterCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.childanalysis.dto.FilterCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.AnalysisClientUtil;
import com.ralnoro.mfg.solutions.swa.api.common.alert.domain.FormatUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilter;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.i18n.RB;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class ChildFilterCriteriaBuilder {
	private MfgCommonsLogger logger = LoggerUtil.getLogger(ChildFilterCriteriaBuilder.class);

	/**
	 * Must be set before build is called with a non-null analysis; if it is missing, the
	 * NullPointerException is caught in build, which then returns an empty list.
	 */
	private AnalysisServiceClient analysisServiceClient;

	public void setAnalysisServiceClient(AnalysisServiceClient analysisServiceClient) {
		this.analysisServiceClient = analysisServiceClient;
	}

	/**
	 * Returns an empty list for a null analysis, for no criteria, or on any error. If an exception
	 * occurs after some tables are added, those tables are still returned.
	 */
	public List<ExportTableDataModel> build(Analysis analysis) {
		List<ExportTableDataModel> exportTableDataModels = new ArrayList<ExportTableDataModel>();
		try {
			//  get the filter criteria if exists.
			if (analysis != null) {
				List<ChildFilter> childFilters = new ArrayList<ChildFilter>();
				// The filters are read back from childFilters after this call; any return value is
				// not used.
				analysisServiceClient.getFilterCriteriaList(analysis, childFilters);

				List<AdditionalFilterCriteriaDTO> additionalFilterCriteriaDTOs = AnalysisClientUtil
						.getFilterCriteriaDTOListFromChildFilterList(childFilters);
				if (additionalFilterCriteriaDTOs != null && !additionalFilterCriteriaDTOs.isEmpty()) {
					// The counter advances only for non-null DTOs, so entries [a, null, b] give
					// tables numbered 1 and 2, with no gap.
					int levelNo = 0;
					// Every table is given this same column identifier vector.
					Vector<ExportTableColumn> columnIdentifier = DataSelectionCriteriaBuilder.getColumnIdentifier();
					for (AdditionalFilterCriteriaDTO additionalFilterCriteriaDTO : additionalFilterCriteriaDTOs) {
						if (additionalFilterCriteriaDTO != null) {
							ExportTableDataModel exportTableDataModel = new ExportTableDataModel();
							List<List<FilterCriteriaDTO>> filterCriteraList = additionalFilterCriteriaDTO
									.getFilterCriteraList();
							Vector<Vector<ExportTableValue>> dataVector = getDataVector(filterCriteraList);
							exportTableDataModel.setDataVector(dataVector, columnIdentifier);

							String stringResource = RB.getStringResource("childfilter.tablesheader.property.label.fmt.txt", ThreadLocalUtil.getLocale());
							// The pre-increment makes the first table's number 1.
							exportTableDataModel.setTableName(MessageFormat.format(stringResource, ++levelNo));
							exportTableDataModels.add(exportTableDataModel);
						}
					}
				}
			}
		} catch (Exception e) {
			logger.error("Error while preparing child filter ExportTableDataModel", e);
		}

		return exportTableDataModels;
	}

	/**
	 * Flattens the nested criteria lists into rows of [label, selection]. A criterion is skipped
	 * if it is null, or if its column DTO or ColumnMeta is null, or if it has no values. So the
	 * result can be empty even when criteria exist.
	 */
	private Vector<Vector<ExportTableValue>> getDataVector(List<List<FilterCriteriaDTO>> filterCriteraList) {
		Vector<Vector<ExportTableValue>> dataVector = new Vector<Vector<ExportTableValue>>();
		if (filterCriteraList != null && !filterCriteraList.isEmpty()) {
			for (List<FilterCriteriaDTO> filterCriteriaDTOs : filterCriteraList) {
				if (filterCriteriaDTOs != null && !filterCriteriaDTOs.isEmpty()) {
					for (FilterCriteriaDTO filterCriteriaDTO : filterCriteriaDTOs) {
						if (filterCriteriaDTO != null) {
							ColumnDTO filteredColumnDTO = filterCriteriaDTO.getFilteredColumnDTO();
							if (filteredColumnDTO != null) {
								ColumnMeta columnMeta = filteredColumnDTO.getColumnMeta();
								if (columnMeta != null) {
									Vector<ExportTableValue> rowValue = new Vector<ExportTableValue>();
									rowValue.add(DataSelectionCriteriaBuilder.getExportTableCellValue(
											columnMeta.getLabel(), columnMeta.getLabel()));

									List<String> columnValues = filteredColumnDTO.getColumnValues();
									// Although the label cell is already built, a column without
									// values adds no row.
									if (columnValues != null && !columnValues.isEmpty()) {
										String selectionValue = null;
										// If formatting any single value throws, the catch falls
										// back to the raw values joined with commas, so every
										// column with values still gets a row.
										try {
											// get formatted column values
											List<String> formattedValues = new ArrayList<String>();
											for (String value : columnValues) {
												formattedValues.add(FormatUtil.format(value,
														columnMeta.getDataType(),
														columnMeta.getFormat(),
														ThreadLocalUtil.getLocale()));
											}
											selectionValue = formatValueByOperator(filterCriteriaDTO, formattedValues);
										} catch (Exception e) {
											// log the error and use the raw column
											// values
											logger.error(" Error while formatting the selection values using Format : "
													+ columnMeta.getFormat() + " and Datatype : "
													+ columnMeta.getDataType() + " " + e);

											// use comma separated column
											// values
											selectionValue = StringUtil.convertListToCommaSeparatedString(columnValues);
										}
										rowValue.add(DataSelectionCriteriaBuilder.getExportTableCellValue(
												selectionValue, selectionValue));
										dataVector.add(rowValue);
									}
								}
							}
						}
					}
				}
			}
		}

		return dataVector;
	}

	/**
	 * Falls back to List.toString, for example "[10, 20]", when the DTO, the column DTO or the
	 * meta is null. Integer and decimal types use numeric operator formatting, dates use date-time
	 * operator formatting, and any other type gives comma-separated values.
	 */
	private String formatValueByOperator(FilterCriteriaDTO filterCriteriaDTO, List<String> attributeValues) {
		String selectionValue = attributeValues.toString();
		Locale locale = ThreadLocalUtil.getLocale();

		if (filterCriteriaDTO != null) {
			ColumnDTO filteredColumnDTO = filterCriteriaDTO.getFilteredColumnDTO();
			if (filteredColumnDTO != null) {
				String operator = filterCriteriaDTO.getOperator();
				ColumnMeta columnMeta = filteredColumnDTO.getColumnMeta();
				if (columnMeta != null) {
					String dataType = columnMeta.getDataType();
					DataType dataSubType = DataType.getDataSubType(dataType);
					// A null sub-type makes this switch throw NullPointerException; getDataVector
					// catches that and uses the raw comma-separated values.
					switch (dataSubType) {
						case INTEGER:
						case DECIMAL:
							selectionValue = FormatUtil.formatByNumericOperator(operator, attributeValues, locale);
						break;
						case DATE:
							selectionValue = FormatUtil.formatByDateTimeOperator(operator, attributeValues, locale);
						break;
						default:
							selectionValue = StringUtil.convertListToCommaSeparatedString(attributeValues);
						break;
					}
				}
			}
		}

		return selectionValue;
	}
}
