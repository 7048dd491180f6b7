/*
 * Serializable contract for one page of table data, exposing its page number, its columns, column
 * lookup by ordinal or by name, and row count.
 */
package com.ralnoro.mfg.solutions.swa.core.common.table.dto;

import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;

import java.io.Serializable;
import java.util.List;

public interface Page extends Serializable {

	int getPageNumber();

	List<ColumnDTO> getColumns();

	ColumnDTO getColumn(int columnOrdinal);

	ColumnDTO getColumn(String columnName);

	int getCurrentRowCount();

}
