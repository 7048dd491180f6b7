/*
 * Serializable description of a row window: starting row index and page size.
 */
package com.ralnoro.mfg.solutions.swa.core.common.table.dto;

import java.io.Serializable;

public interface PaginationInformation extends Serializable {

	int getStartingRowIndex();

	int getPageSize();

}
