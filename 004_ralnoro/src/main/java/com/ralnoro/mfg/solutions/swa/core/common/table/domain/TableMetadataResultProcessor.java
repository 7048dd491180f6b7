/*
 * Builds table metadata from a query's result set. processResult first fetches the hard-coded
 * column metas for the analysis type, then reads the column metadata through CommonUtil together
 * with them, then adjusts those metas per column attributes. It packages them with the row count,
 * descriptor and WHERE clause given at construction. getResult returns null until processResult
 * has succeeded, and MfgCommonsException failures surface as WarrantyException.
 */
package com.ralnoro.mfg.solutions.swa.core.common.table.domain;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.DefaultTableMetadataDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.GenericTableDescriptor;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.sql.ResultSet;
import java.util.List;

public class TableMetadataResultProcessor implements ResultProcessor<TableMetadata> {
	private TableMetadata tableMetadata;
	private String analysisTypeCode;
	private int totalCount;
	private GenericTableDescriptor tableDescriptor;
	private String whereClause;
	
	public TableMetadataResultProcessor(GenericTableDescriptor tableDescriptor, String ananlysisTypeCode, int totalCount, String whereClause) {
		this.analysisTypeCode = ananlysisTypeCode;
		this.totalCount = totalCount;
		this.tableDescriptor = tableDescriptor;
		this.whereClause = whereClause;
	}

	/**
	 * This constructor leaves the table descriptor null, so the metadata built here carries no
	 * descriptor.
	 */
	public TableMetadataResultProcessor(String ananlysisTypeCode, int totalCount, String whereClause) {
		this.analysisTypeCode = ananlysisTypeCode;
		this.totalCount = totalCount;
		this.whereClause = whereClause;
	}

	@Override
	public void processResult(ResultSet resultSet) throws WarrantyException {
		try {
			// Fetched first because the result-set read below takes this list as input.
			List<ColumnMeta> analysisResultHardCodedColumnMeta = AnalysisUtil
					.getAnalysisResultHardCodedColumnMeta(analysisTypeCode);

			List<ColumnMeta> columnMetaData = CommonUtil.getColumnMetaData(resultSet,
					analysisResultHardCodedColumnMeta);

			// The call's return value is not used, so its effect must come through the list passed
			// in.
			AnalysisUtil.processColumnMetasAsPerColumnAttributes(analysisTypeCode, columnMetaData);

			DefaultTableMetadataDTO defaultTableMetadata = new DefaultTableMetadataDTO();
			defaultTableMetadata.setTotalRowCount(totalCount);
			defaultTableMetadata.setColumnMetadata(columnMetaData);
			defaultTableMetadata.setTableDescriptor(tableDescriptor);			
			defaultTableMetadata.setWhereClause(whereClause);
			// The field is assigned only after every step succeeds, so a failure leaves any
			// earlier result in place.
			this.tableMetadata = defaultTableMetadata;
		} catch (MfgCommonsException e) {
			// Metadata failures reuse the generic result-set access code, told apart only by the
			// message.
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_FAILED_WORK_ITEM_RESULT_SET_ACCESS,
					"Error while fetching table metadata", e);
		}
	}

	@Override
	public TableMetadata getResult() {
		return this.tableMetadata;
	}

}
