/*
 * Builds one page of table data from a scrollable result set. processResult places the cursor for
 * the requested starting row and reads up to a page size of rows through CommonUtil. It converts
 * those rows to ColumnDTOs and keeps only the columns named in the request's table metadata,
 * giving each that metadata's ColumnMeta. The page records the filtered row count given at
 * construction. getResult returns null until processResult has succeeded.
 */
package com.ralnoro.mfg.solutions.swa.core.common.table.domain;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.AnalysisClientUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.TableResult;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.DefaultPageDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TablePageResultProcessor implements ResultProcessor<Page> {
	private Page page;
	private PageTableRequestDTO pageTableRequestDTO;
	private int filteredRowCount;
	
	public TablePageResultProcessor(PageTableRequestDTO pageTableRequestDTO, int filteredRowCount) {
		this.pageTableRequestDTO = pageTableRequestDTO;
		this.filteredRowCount = filteredRowCount;
	}

	@Override
	public void processResult(ResultSet resultSet) throws WarrantyException {
		try {
			// Place the cursor just before the first row of the requested page
			if (pageTableRequestDTO.getPaginationInformation().getStartingRowIndex() >= 0
					&& pageTableRequestDTO.getPaginationInformation()
							.getStartingRowIndex() <= filteredRowCount - 1) {
				if (pageTableRequestDTO.getPaginationInformation()
						.getStartingRowIndex() == 0) {
					resultSet.beforeFirst();
				} else {
					resultSet.absolute(pageTableRequestDTO
							.getPaginationInformation().getStartingRowIndex());
				}
				
			} else {
				resultSet.last();
			}
			// The fetch size only hints to the driver; the page size passed to CommonUtil below is
			// what limits the rows read.
			resultSet.setFetchSize(pageTableRequestDTO.getPaginationInformation().getPageSize());
			
			// An empty column meta list is passed here; the request's metadata is applied
			// afterwards instead.
			TableResult tableResults = CommonUtil.getTableResults(resultSet,
					new ArrayList<>(), pageTableRequestDTO.getPaginationInformation().getPageSize());

			List<ColumnDTO> columns = AnalysisClientUtil
					.getColumnCollection(tableResults);

			columns = this.setOriginalColumnMetaInformation(columns);
			
			DefaultPageDTO defaultPage = new DefaultPageDTO();
			defaultPage.setColumns(columns);
			// This is the filtered count from construction, not the number of rows on this page.
			defaultPage.setCurrentRowCount(this.filteredRowCount);	
			this.page = defaultPage;
		} catch (SQLException e) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_FAILED_WORK_ITEM_RESULT_SET_ACCESS,
					"Error while reading table data", e);
		} catch (MfgCommonsException e) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_FAILED_WORK_ITEM_RESULT_SET_ACCESS,
					"Error while reading table data", e);
		}
	}
	
	/**
	 * Output order follows the request's metadata, not the result set, and names match ignoring
	 * case. A DTO matching two metadata entries is added twice and ends up with the later entry's
	 * meta. A null column list, request or metadata list yields an empty list.
	 */
	private List<ColumnDTO> setOriginalColumnMetaInformation(List<ColumnDTO> columns) {
		List<ColumnDTO> filteredColumns = new ArrayList<ColumnDTO>();
		if (columns != null && this.pageTableRequestDTO != null
				&& this.pageTableRequestDTO.getTableMetadata().getColumnMetadata() != null) {
			for (ColumnMeta pageColumnMeta : this.pageTableRequestDTO
					.getTableMetadata().getColumnMetadata()) {
				
				for (ColumnDTO columnDTO : columns) {				
					if (columnDTO != null && columnDTO.getColumnMeta() != null
							&& columnDTO.getColumnMeta().getName().equalsIgnoreCase(pageColumnMeta.getName())) {
						filteredColumns.add(columnDTO);							
						columnDTO.setColumnMeta(pageColumnMeta);
					}
				}
			}
		}
		return filteredColumns;
	}

	@Override
	public Page getResult() {
		return this.page;
	}

}
