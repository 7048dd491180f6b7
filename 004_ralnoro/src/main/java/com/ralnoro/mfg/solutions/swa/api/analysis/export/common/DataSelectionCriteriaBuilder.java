/*
 * Builds the list of export tables that describe an analysis's data selection criteria. An
 * analysis is routed through its data selection descriptor. SIMPLE selections go to the injected
 * SimpleDataSelectionCriteriaBuilder. COMBINED selections are fetched through
 * DataSelectionServiceClient and summarized in an id-and-name table, and each member descriptor
 * then goes through the same dispatch again. For a child analysis, tables from
 * ChildFilterCriteriaBuilder are appended after the selection tables. The collaborators come from
 * the setters and are used without null checks, so they need to be set before build runs. The
 * static helpers create the cells and header columns that DataSelectionComponentCriteraiBuilder
 * also uses.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.common;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDescriptor;
import com.ralnoro.mfg.solutions.swa.api.dataselection.client.DataSelectionServiceClient;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.CombinedDataSelectionDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.i18n.RB;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class DataSelectionCriteriaBuilder {

	private static MfgCommonsLogger logger = LoggerUtil.getLogger(DataSelectionCriteriaBuilder.class);
	private DataSelectionServiceClient dataSelectionServiceClient;
	private SimpleDataSelectionCriteriaBuilder simpleDataSelectionCriteriaBuilder;
	private ChildFilterCriteriaBuilder childFilterCriteriaBuilder;
	private AnalysisServiceCore analysisServiceCore;

	public void setSimpleDataSelectionCriteriaBuilder(
			SimpleDataSelectionCriteriaBuilder simpleDataSelectionCriteriaBuilder) {
		this.simpleDataSelectionCriteriaBuilder = simpleDataSelectionCriteriaBuilder;
	}

	public void setDataSelectionServiceClient(DataSelectionServiceClient dataSelectionServiceClient) {
		this.dataSelectionServiceClient = dataSelectionServiceClient;
	}

	public void setChildFilterCriteriaBuilder(ChildFilterCriteriaBuilder childFilterCriteriaBuilder) {
		this.childFilterCriteriaBuilder = childFilterCriteriaBuilder;
	}

	public void setAnalysisServiceCore(AnalysisServiceCore analysisServiceCore) {
		this.analysisServiceCore = analysisServiceCore;
	}

	/**
	 * A null analysis gives null. The analysis descriptor is read without a null check. For a
	 * child analysis, the child filter tables are appended to the list built from the data
	 * selection, or to a new list when that build returned null.
	 */
	public List<ExportTableDataModel> build(AnalysisDTO analysisDTO) throws WarrantyException {
		List<ExportTableDataModel> tableModels = null;
		if(analysisDTO != null){
			DataSelectionDescriptorDTO dataSelectionDescriptorDTO = analysisDTO.getDataSelectionDescriptorDTO();
			tableModels = build(dataSelectionDescriptorDTO);
			AnalysisDescriptor analysisDescriptor = analysisDTO.getAnalysisDescriptor();
			if (analysisDescriptor.getParentId() != null) {
				// The definition is fetched by the analysis's own id, not by the parent id; the
				// parent id only decides whether child filters are added.
				Analysis analysis = analysisServiceCore.fetchAnalysisDefinition(analysisDescriptor.getId());
				List<ExportTableDataModel> childFilterTableModels = childFilterCriteriaBuilder.build(analysis);
				if (tableModels == null) {
					tableModels = new ArrayList<ExportTableDataModel>();
				}
				// Child filter tables always come after the data selection tables, and addAll
				// needs a non-null list from the child builder.
				tableModels.addAll(childFilterTableModels);
			}
		}
		return tableModels;
	}

	/**
	 * Dispatches on the selection type, ignoring case. A null descriptor, a null type, or any type
	 * other than COMBINED or SIMPLE gives null, and the callers shown here treat that as no
	 * tables.
	 */
	public List<ExportTableDataModel> build(DataSelectionDescriptorDTO dataSelectionDescriptorDTO) throws WarrantyException{
		List<ExportTableDataModel> tableModels = null;
		if (dataSelectionDescriptorDTO != null) {
			if ("COMBINED".equalsIgnoreCase(dataSelectionDescriptorDTO.getDataSelectionType())) {
				tableModels = getCombinedDataSelectionCriteria(dataSelectionDescriptorDTO, dataSelectionServiceClient);
			} else if ("SIMPLE".equalsIgnoreCase(dataSelectionDescriptorDTO.getDataSelectionType())) {
				tableModels = getSimpleDataSelectionCriteria(dataSelectionDescriptorDTO, dataSelectionServiceClient);
			}
		}
		return tableModels;

	}

	private List<ExportTableDataModel> getSimpleDataSelectionCriteria(
			DataSelectionDescriptorDTO dataSelectionDescriptorDTO,
			DataSelectionServiceClient dataSelectionServiceClient) throws WarrantyException {
		return simpleDataSelectionCriteriaBuilder.build(dataSelectionDescriptorDTO);
	}

	/**
	 * Returns a new list in every case, so the result is empty rather than null when the service
	 * finds no combined selection or that selection has no member list.
	 */
	private List<ExportTableDataModel> getCombinedDataSelectionCriteria(
			DataSelectionDescriptorDTO dataSelectionDescriptorDTO,
			DataSelectionServiceClient dataSelectionServiceClient) throws WarrantyException {
		List<ExportTableDataModel> tableModels = new ArrayList<ExportTableDataModel>();
		if (dataSelectionDescriptorDTO != null) {
			CombinedDataSelectionDTO combinedDataSelection = dataSelectionServiceClient
					.getCombinedDataSelection(dataSelectionDescriptorDTO);
			if (combinedDataSelection != null) {
				List<DataSelectionDTO> dataSelections = combinedDataSelection.getDataSelections();
				if (dataSelections != null) {
					// The summary table of member ids and names goes first in the list, ahead of
					// the members' own criteria tables.
					ExportTableDataModel combinedDefinitionTableModel = getCombinedDataSelectionDefinitionModel(
							dataSelections);
					if (combinedDefinitionTableModel != null) {
						String tableHeader = RB.getStringResource(
								"dataselectionDefinition.export.property.label.fmt.txt",
								ThreadLocalUtil.getLocale());
						// java.text.MessageFormat puts the combined selection's name into the
						// pattern's first argument to give the table name.
						tableHeader = MessageFormat.format(tableHeader,
								dataSelectionDescriptorDTO.getDataSelectionName());
						combinedDefinitionTableModel.setTableName(tableHeader);
						tableModels.add(combinedDefinitionTableModel);
					}
					// Members are expanded in list order, each through the public build dispatch,
					// so a member that is itself COMBINED is expanded the same way. Null members,
					// and members whose build gives null, add nothing.
					for (DataSelectionDTO dataSelectionDTO : dataSelections) {
						if (dataSelectionDTO != null) {
							List<ExportTableDataModel> dataSelectionCriteria = build(
									dataSelectionDTO.getDataSelectionDescriptor());
							if (dataSelectionCriteria != null) {
								tableModels.addAll(dataSelectionCriteria);
							}
						}
					}
				}
			}
		}
		return tableModels;
	}

	/**
	 * Returns null only when the member list is null; an empty list gives a model with the id and
	 * name columns and no rows. Members without a descriptor get no row.
	 */
	private ExportTableDataModel getCombinedDataSelectionDefinitionModel(List<DataSelectionDTO> dataSelections) {
		ExportTableDataModel combinedDataSelectionDefinitionModel = new ExportTableDataModel();
		Vector<Vector<ExportTableValue>> dataVector = new Vector<Vector<ExportTableValue>>();
		Vector<ExportTableColumn> columnIdentifier = new Vector<ExportTableColumn>();

		// Each column uses the same localized string as both its label and its name.
		columnIdentifier.add(getExportTableColumn(
				RB.getStringResource("column.export.property.dataselectionid.txt", ThreadLocalUtil.getLocale()),
				RB.getStringResource("column.export.property.dataselectionid.txt", ThreadLocalUtil.getLocale())));
		columnIdentifier.add(getExportTableColumn(
				RB.getStringResource("column.export.property.dataselectionname.txt", ThreadLocalUtil.getLocale()),
				RB.getStringResource("column.export.property.dataselectionname.txt", ThreadLocalUtil.getLocale())));
		if (dataSelections != null) {
			for (DataSelectionDTO dataSelectionDTO : dataSelections) {
				if (dataSelectionDTO != null && dataSelectionDTO.getDataSelectionDescriptor() != null) {
					Vector<ExportTableValue> rowValue = getCombineDataSelctionExportTableRow(dataSelectionDTO);
					dataVector.add(rowValue);
				}
			}
			combinedDataSelectionDefinitionModel.setDataVector(dataVector, columnIdentifier);
			return combinedDataSelectionDefinitionModel;
		}
		return null;
	}

	/**
	 * Reads the descriptor without a null check; getCombinedDataSelectionDefinitionModel skips
	 * members that lack one before calling this.
	 */
	private Vector<ExportTableValue> getCombineDataSelctionExportTableRow(DataSelectionDTO dataSelectionDTO) {
		Vector<ExportTableValue> rowValue = new Vector<ExportTableValue>();
		rowValue.add(getExportTableCellValue(dataSelectionDTO.getDataSelectionDescriptor().getDataSelectionId(),
				dataSelectionDTO.getDataSelectionDescriptor().getDataSelectionId()));
		rowValue.add(getExportTableCellValue(dataSelectionDTO.getDataSelectionDescriptor().getDataSelectionName(),
				dataSelectionDTO.getDataSelectionDescriptor().getDataSelectionName()));
		return rowValue;
	}

	/**
	 * In every call shown here, the actual and display arguments are the same string, so the two
	 * values match in these tables.
	 */
	public static ExportTableValue getExportTableCellValue(String actualValue, String displayValue) {
		ExportTableValue exportTableValue = new ExportTableValue();
		exportTableValue.setActualValue(actualValue);
		exportTableValue.setDisplayValue(displayValue);
		return exportTableValue;
	}

	public static ExportTableColumn getExportTableColumn(String columnLabel, String columnName) {
		return new ExportTableColumn(columnLabel, columnName);
	}

	/**
	 * Returns a new vector on each call, so a model that receives it does not share its header
	 * list with other models.
	 */
	public static Vector<ExportTableColumn> getColumnIdentifier() {
		Vector<ExportTableColumn> columnIdentifier = new Vector<ExportTableColumn>();
		columnIdentifier.add(getExportTableColumn(
				RB.getStringResource("column.export.property.variables.txt", ThreadLocalUtil.getLocale()),
				RB.getStringResource("column.export.property.variables.txt", ThreadLocalUtil.getLocale())));
		columnIdentifier.add(getExportTableColumn(
				RB.getStringResource("column.export.property.selections.txt", ThreadLocalUtil.getLocale()),
				RB.getStringResource("column.export.property.selections.txt", ThreadLocalUtil.getLocale())));

		return columnIdentifier;
	}

}
