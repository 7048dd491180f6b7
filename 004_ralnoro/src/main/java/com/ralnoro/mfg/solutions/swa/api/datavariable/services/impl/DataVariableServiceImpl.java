/*
 * Turns TableMetaService records into data-variable table DTOs for display and writes edited DTOs
 * back. For a read, each table's attributes, columns and per-column attributes are fetched, keyed
 * by name and handed to the DataVariableTableDTO constructor. getAllDataVariables also flags
 * column names shared across tables and sorts the result by table name. An update saves the table
 * meta, then its attributes, then the changed columns, and re-reads the table by name. Both
 * collaborators arrive only through setters, so they must be set before any service method runs.
 */
package com.ralnoro.mfg.solutions.swa.api.datavariable.services.impl;

import com.ralnoro.mfg.commons.client.admin.tablemeta.TableMetaService;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableAttribute;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnAttribute;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnMeta;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableMeta;
import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisTypeServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.dto.AnalysisTypeDTO;
import com.ralnoro.mfg.solutions.swa.api.datavariable.dto.DataVariableColumnDTO;
import com.ralnoro.mfg.solutions.swa.api.datavariable.dto.DataVariableDTO;
import com.ralnoro.mfg.solutions.swa.api.datavariable.dto.DataVariableTableDTO;
import com.ralnoro.mfg.solutions.swa.api.datavariable.services.DataVariableService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Service implementation will handle the configuration of data variables.
 *
 */
public class DataVariableServiceImpl implements DataVariableService {

	private TableMetaService tableMetaService;

	private AnalysisTypeServiceClient analysisTypeServiceClient;

	/**
	 * @param tableMetaService
	 *            the tableMetaService to set
	 */
	public void setTableMetaService(TableMetaService tableMetaService) {
		this.tableMetaService = tableMetaService;
	}

	/**
	 * @param analysisTypeServiceClient
	 *            the analysisTypeServiceClient to set
	 */
	public void setAnalysisTypeServiceClient(AnalysisTypeServiceClient analysisTypeServiceClient) {
		this.analysisTypeServiceClient = analysisTypeServiceClient;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public DataVariableDTO getDataVariableDTO(String solutionCode) throws WarrantyException {
		DataVariableDTO dataVariableDTO = new DataVariableDTO();
		List<DataVariableTableDTO> allDataVariables = getAllDataVariables(solutionCode);
		dataVariableDTO.setDataVariableTableDTOs(allDataVariables);
		// The analysis types come from the client call alone and do not depend on solutionCode.
		List<AnalysisTypeDTO> allAnalysisTypes = analysisTypeServiceClient.getAllAnalysisTypes();
		dataVariableDTO.setAnalysisTypeDTOs(allAnalysisTypes);
		return dataVariableDTO;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<DataVariableTableDTO> getAllDataVariables(String solutionCode) throws WarrantyException {
		List<DataVariableTableDTO> dataVariableTableDTOs = new ArrayList<>();
		TableMeta[] allTableMetas = tableMetaService.getAllTableMetas();
		for (TableMeta tableMeta : allTableMetas) {
			DataVariableTableDTO dataVariableTableDTO = getDataVariableTableDTO(solutionCode, tableMeta);
			dataVariableTableDTOs.add(dataVariableTableDTO);
		}
		// This must run after every table is built, because a name counts as unique only against
		// the columns of all tables; the flags it sets later decide whether updateDataVariables
		// propagates a column format.
		updateUniqeColumnNameFlag(dataVariableTableDTOs);
		// String.compareTo orders by character code, so "CLAIM" sorts before "claim"; a null name
		// compares equal to anything and such tables stay where the sort leaves them.
		Collections.sort(dataVariableTableDTOs, new Comparator<DataVariableTableDTO>() {
			@Override
			public int compare(DataVariableTableDTO o1, DataVariableTableDTO o2) {
				if (o1 != null && o2 != null && o1.getName() != null && o2.getName() != null) {
					return o1.getName().compareTo(o2.getName());
				} else {
					return 0;
				}
			}
		});
		return dataVariableTableDTOs;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public DataVariableTableDTO getDataVariables(String solutionCode, String tableName)
			throws WarrantyException {
		// The table is found by name alone; solutionCode is only passed on.
		TableMeta tableMeta = tableMetaService.getTableMetaByName(tableName);
		return getDataVariableTableDTO(solutionCode, tableMeta);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public DataVariableTableDTO updateDataVariables(DataVariableTableDTO dataVariableTableDTO)
			throws WarrantyException {
		// update table meta data 'LABEL' 'DESCRIPTION'
		TableMeta tableMeta = dataVariableTableDTO.getTableMeta();
		// getTableMeta reads the label and description from the DTO's LABEL and DESCRIPTION
		// properties, so those two entries must be in its property list.
		tableMetaService.saveOrUpdateTableMeta(tableMeta);

		// update the available table attributes
		List<TableAttribute> tableAttributes = dataVariableTableDTO.getTableAttributes();
		// getTableAttributes returns attributes that already exist plus new ones with a non-blank
		// value; blank new ones are skipped and only logged.
		tableMetaService.saveOrUpdateTableAttributes(tableAttributes);

		// update table columns
		List<DataVariableColumnDTO> columnDTOs = dataVariableTableDTO.getColumnDTOs();
		if (columnDTOs != null) {
			for (DataVariableColumnDTO dataVariableColumnDTO : columnDTOs) {
				// Columns not marked as updated are not written at all.
				if (dataVariableColumnDTO.isUpdated()) {
					TableColumnMeta tableColumnMeta = dataVariableColumnDTO.getTableColumnMeta();

					// update table column
					tableMetaService.saveOrUpdateColumnMeta(tableColumnMeta);

					// update table column attributes
					List<TableColumnAttribute> tableColumnAttributes = dataVariableColumnDTO
							.getTableColumnAttributes();
					tableMetaService.saveOrUpdateTableColumnAttributes(tableColumnAttributes);

					// The flag is set only by updateUniqeColumnNameFlag, so false here reflects a
					// name seen more than once when the tables were last listed through
					// getAllDataVariables.
					if (!dataVariableColumnDTO.isUniqeColumnName()) {
						// propagate the format to every column sharing this name
						tableMetaService.updateFormatForColumnName(tableColumnMeta.getSolutionCode(),
								tableColumnMeta.getName(), tableColumnMeta.getColumnFormatName());
					}
				}
			}
		}
		// The table is re-read by name so the caller gets the stored state; this result carries no
		// fresh uniqueness flags, since only getAllDataVariables sets them.
		return getDataVariables(dataVariableTableDTO.getSolutionCode(), dataVariableTableDTO.getName());
	}

	private DataVariableTableDTO getDataVariableTableDTO(String solutionCode, TableMeta tableMeta) {
		// get the available table attributes
		Map<String, TableAttribute> tableAttributes = getTableAttribuites(tableMeta
				.getTableId());

		// get all table columns
		List<TableColumnMeta> tableColumnMetas = getTableColumnMetas(tableMeta.getTableId());

		// Column attributes are grouped by column name; if one table had two columns with the same
		// name, the later column's map would replace the earlier one and both columns would
		// receive it.
		Map<String, Map<String, TableColumnAttribute>> tableColumnAttributes = new HashMap<String, Map<String, TableColumnAttribute>>();
		for (TableColumnMeta tableColumnMeta : tableColumnMetas) {
			Map<String, TableColumnAttribute> tableColumnAttributeMap = getTableColumnAttributes(tableColumnMeta);
			tableColumnAttributes.put(tableColumnMeta.getName(), tableColumnAttributeMap);
		}

		DataVariableTableDTO dataVariableTableDTO = new DataVariableTableDTO(tableMeta,
				tableAttributes, tableColumnMetas, tableColumnAttributes);
		return dataVariableTableDTO;
	}

	private Map<String, TableColumnAttribute> getTableColumnAttributes(
			TableColumnMeta tableColumnMeta) {
		Map<String, TableColumnAttribute> returnMap = new HashMap<String, TableColumnAttribute>();

		TableColumnAttribute[] tableColumnAttributes = tableMetaService
				.getTableColumnAttributesById(tableColumnMeta.getTableId(),
						tableColumnMeta.getColumnId());
		// A null or empty array yields an empty map; if an attribute name repeats, the last entry
		// wins.
		if (tableColumnAttributes != null && tableColumnAttributes.length > 0) {
			for (TableColumnAttribute tableColumnAttribute : tableColumnAttributes) {
				returnMap.put(tableColumnAttribute.getAttributeName(), tableColumnAttribute);
			}
		}
		return returnMap;
	}

	/**
	 * Arrays.asList gives a fixed-size list backed by the array, and a null array becomes an
	 * immutable empty list, so callers may iterate either but not add to it.
	 */
	private List<TableColumnMeta> getTableColumnMetas(Integer tableId) {
		TableColumnMeta[] tableColumnMetas = tableMetaService.getAllTableColumnMetasById(tableId);
		if (tableColumnMetas != null) {
			return Arrays.asList(tableColumnMetas);
		} else {
			return Collections.emptyList();
		}
	}

	/**
	 * As with column attributes, null gives an empty map and a repeated attribute name keeps the
	 * last entry.
	 */
	private Map<String, TableAttribute> getTableAttribuites(Integer tableId) {
		Map<String, TableAttribute> tableAttributeMap = new HashMap<String, TableAttribute>();
		TableAttribute[] tableAttributes = tableMetaService.getAllAttributesById(tableId);
		if (tableAttributes != null && tableAttributes.length > 0) {
			for (TableAttribute tableAttribute : tableAttributes) {
				tableAttributeMap.put(tableAttribute.getAttributeName(), tableAttribute);
			}
		}
		return tableAttributeMap;
	}

	/**
	 * The map keeps the first column DTO seen for each name. With table A holding CODE and QTY and
	 * table B holding CODE, A's CODE is stored and flagged true, B's CODE is found, and both are
	 * set false, while QTY stays true. Calling getColumnDTOs also sorts each table's columns in
	 * place.
	 */
	private void updateUniqeColumnNameFlag(List<DataVariableTableDTO> dataVariableTableDTOs) {
		Map<String, DataVariableColumnDTO> dataVariableColumnMap = new HashMap<String, DataVariableColumnDTO>();
		for (DataVariableTableDTO dataVariableTableDTO : dataVariableTableDTOs) {
			List<DataVariableColumnDTO> columnDTOs = dataVariableTableDTO.getColumnDTOs();
			if (columnDTOs == null) {
				continue;
			}
			for (DataVariableColumnDTO dataVariableColumnDTO : columnDTOs) {
				if (dataVariableColumnMap.containsKey(dataVariableColumnDTO.getName())) {
					dataVariableColumnDTO.setUniqeColumnName(false);
					dataVariableColumnMap.get(dataVariableColumnDTO.getName()).setUniqeColumnName(
							false);
				} else {
					dataVariableColumnMap.put(dataVariableColumnDTO.getName(),
							dataVariableColumnDTO);
					dataVariableColumnDTO.setUniqeColumnName(true);
				}
			}
		}
	}

}
