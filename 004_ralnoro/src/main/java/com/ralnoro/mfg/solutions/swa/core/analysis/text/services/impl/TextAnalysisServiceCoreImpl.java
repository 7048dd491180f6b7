/*
 * Builds the text analysis result reads on top of the fetchResults and sort and filter helpers
 * inherited from AnalysisServiceCoreImpl. Each read derives a table name from the analysis type
 * code, a letter marker and the analysis id. Cluster reads use the c marker, profiles use p and
 * claim details use s. Cluster conditions are built as SQL-style text, and clusterId is passed
 * through escapeQuotes first. Claim detail metadata and pages go through the injected
 * TableServiceCore.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.text.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.common.DTOUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.impl.AnalysisServiceCoreImpl;
import com.ralnoro.mfg.solutions.swa.core.analysis.text.services.TextAnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.DefaultTableDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableDescriptor;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.common.table.services.TableServiceCore;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class TextAnalysisServiceCoreImpl extends AnalysisServiceCoreImpl implements TextAnalysisServiceCore {

	/**
	 * Set only through setTableServiceCore. The claim detail metadata and page methods fail with a
	 * NullPointerException if they are called before it is set.
	 */
	private TableServiceCore tableServiceCore;

	@Override
	public AnalysisResult fetchClusterResult(Analysis analysis,
			ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException {
		String analysisTypeCode = analysis.getAnalysisTypeCode();
		// For example, type code TXT and id 42 give the table TXT_c_42.
		String tableName = analysisTypeCode + "_c_" + analysis.getId();
		return fetchResults(analysis, tableName, getOrderByColumns(exportTableFilterAndSortDTO),
				getOrderByDirection(exportTableFilterAndSortDTO), getWhereCondition(exportTableFilterAndSortDTO));
	}

	@Override
	public AnalysisResult fetchClusterResult(Analysis analysis, String clusterId,
			ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException {
		String analysisTypeCode = analysis.getAnalysisTypeCode();
		String tableName = analysisTypeCode + "_c_" + analysis.getId();
		// With clusterId 7 this starts as _CLUSTER_='7'. A null id is concatenated as the text
		// null.
		String whereCondition = "_CLUSTER_='" + escapeQuotes(clusterId) + "'";
		String filterWhereCondition = getWhereCondition(exportTableFilterAndSortDTO);
		// StringUtils.isEmpty treats both null and "" as empty, so the AND is added only when the
		// export filter actually has a condition.
		if (!StringUtils.isEmpty(filterWhereCondition)) {
			whereCondition = whereCondition + " AND " + filterWhereCondition;
		}
		return fetchResults(analysis, tableName, getOrderByColumns(exportTableFilterAndSortDTO),
				getOrderByDirection(exportTableFilterAndSortDTO), whereCondition);
	}

	@Override
	public AnalysisResult fetchClusterProfileResult(String clusterId, Analysis analysis,
			Set<ColumnMeta> allowedReportingVariables) throws WarrantyException {
		String analysisTypeCode = analysis.getAnalysisTypeCode();
		String tableName = analysisTypeCode + "_p_" + analysis.getId();
		// The profile rows are filtered by both the cluster and the variable names. No sort order
		// is passed.
		String whereClause = getWhereClause(clusterId, allowedReportingVariables);
		return fetchResults(analysis, tableName, null, whereClause);
	}

	/**
	 * For cluster 7 and variables A and B this yields _CLUSTER_='7' AND VARIABLE IN ( 'A', 'B' ).
	 * The names appear in the set's iteration order.
	 */
	private String getWhereClause(String clusterId, Set<ColumnMeta> reportingVariables) {
		StringBuilder whereCondition = new StringBuilder("");
		whereCondition.append("_CLUSTER_='" + escapeQuotes(clusterId) + "' AND ");
		whereCondition.append("VARIABLE");
		whereCondition.append(" IN ( ");
		if (reportingVariables != null && reportingVariables.size() > 0) {
			for (ColumnMeta reportingVariable : reportingVariables) {
				whereCondition.append("'").append(reportingVariable.getName()).append("', ");
			}
			// Drops only the comma after the last name and leaves its trailing space before the
			// closing parenthesis.
			whereCondition.deleteCharAt(whereCondition.lastIndexOf(","));
		} else {
			// With a null or empty set, the list holds a pair of double quotes instead of variable
			// names.
			whereCondition.append("\"\"");
		}
		whereCondition.append(")");
		return whereCondition.toString();
	}

	// Doubles single quotes so the value stays inside a quoted literal of the where condition.
	private static String escapeQuotes(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	public AnalysisResult fetchClaimDetailsResult(Analysis analysis) throws WarrantyException {
		AnalysisResult clusterResult = null;

		String analysisTypeCode = analysis.getAnalysisTypeCode();
		String tableName = analysisTypeCode + "_s_" + analysis.getId();
		// The whole claim details table is read, with no sort and no condition.
		clusterResult = fetchResults(analysis, tableName, null, null);

		return clusterResult;
	}

	@Override
	public TableMetadata fetchClaimDetailsResultTableMetadata(AnalysisDTO analysisDTO, String clusterId)
			throws WarrantyException {
		Analysis analysis = DTOUtil.getAnalysisFromDTO(analysisDTO);

		// This is the same s table that fetchClaimDetailsResult reads. The analysis is rebuilt
		// from the DTO by DTOUtil.
		String fullResultTableName = analysis.getAnalysisTypeCode() + "_s_" + analysis.getId();
		TableDescriptor tableDescriptor = new DefaultTableDescriptorDTO(fullResultTableName,
				"claim details table for cluster Id" + clusterId);
		// Unlike the table description on the line above, this condition uses the escaped cluster
		// id.
		String whereCondition = "_CLUSTER_ = '" + escapeQuotes(clusterId) + "'";
		TableMetadata tableMetadata = getTableServiceCore().getTableMetadata(tableDescriptor, analysis, whereCondition);
		return tableMetadata;
	}

	@Override
	public Page fetchClaimDetailsResultTablePage(PageTableRequestDTO pageTableRequestDTO) throws WarrantyException {
		// The request is forwarded unchanged. No table name or cluster condition is added here.
		return getTableServiceCore().readPage(pageTableRequestDTO);
	}

	public void setTableServiceCore(TableServiceCore tableServiceCore) {
		this.tableServiceCore = tableServiceCore;
	}

	public TableServiceCore getTableServiceCore() {
		return this.tableServiceCore;
	}
}
