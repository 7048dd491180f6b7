package com.ralnoro.mfg.solutions.swa.core.analysis.detail.services;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnMeta;
import com.ralnoro.mfg.solutions.swa.api.analysis.detail.services.dto.FindSimilarCommentsRequestDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;

/**
 * Service contract for the detail analysis screen. It covers reading the analysis result table and
 * its metadata, running and clearing the similar-comments SAS jobs, and finding report variables
 * flagged as comment variables. Every method except getColumnMetaForCommentVar declares
 * WarrantyException. Callers of that one get no checked failure and receive an empty list when
 * nothing matches.
 */
public interface DetailAnalysisServiceCore extends AnalysisServiceCore {

	/**
	 * Fetch the metadata for analysis result data.
	 * 
	 * @param analysisDTO
	 *            {@link AnalysisDTO} the analysis.
	 * @return {@link TableMetadata} the table metadata.
	 * @throws WarrantyException
	 */
	public TableMetadata fetchAnalysisResultMetadata(AnalysisDTO analysisDTO) throws WarrantyException;

	/**
	 * Fetch a single page of analysis result data.
	 * 
	 * @param pageTableRequestDTO
	 *            {@link PageTableRequestDTO} information needed to identify the correct page
	 * @return {@link Page}
	 * @throws WarrantyException
	 */
	public Page fetchAnalysisResultTablePage(PageTableRequestDTO pageTableRequestDTO) throws WarrantyException;

	/**
	 * Runs SAS analysis to identify similar comments.
	 * 
	 * @param findSimilarCommentsRequestDTO
	 *            {@link FindSimilarCommentsRequestDTO}
	 * @throws WarrantyException
	 */
	public void populateSimilarComments(FindSimilarCommentsRequestDTO findSimilarCommentsRequestDTO) throws WarrantyException;

	/**
	 * Clears SAS analysis to identify similar comments.
	 * 
	 * @param analysisId
	 *            analysis Id.
	 * @param analysisType
	 *            analysis Type.
	 * @throws WarrantyException
	 */
	public void clearSimilarComments(String analysisId, String analysisType) throws WarrantyException;
	
	/**
	 * This Method is to return list of report variable to which comment variable is assigned 
	 * @param analysisDTO
	 * @return List<TableColumnMeta>
	 */
	public List<TableColumnMeta> getColumnMetaForCommentVar(AnalysisDTO analysisDTO);
}
