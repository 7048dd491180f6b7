package com.ralnoro.mfg.solutions.swa.api.analysis.detail.services;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnMeta;
import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.detail.services.dto.FindSimilarCommentsRequestDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;

/**
 *
 * Provides APIs for the management of Detail Analysis type of analysis in the system.<br>
 * <br>
 * This service functionality includes the ability to:<br>
 * - Fetch details of an analysis result<br>
 * - Populate similar comments for comment clustering of an analysis<br>
 * - Remove similar comments for comment clustering of an analysis<br>
 * - Get the maximum number of similar comments you can fetch with Find Similar Comments<br>
 * - Fetch meta data for all comment variables<br>
 */
public interface DetailAnalysisServiceClient extends AnalysisServiceClient {

    /**
     * Fetches the metadata of the analysis result table.
     *
     * @param analysisDTO
     * @return TableMetadata metadata for the analysis result
     * @throws WarrantyException
     */
    public TableMetadata fetchAnalysisResultMetadata(AnalysisDTO analysisDTO) throws WarrantyException;

    /**
     * Fetches a page of rows of data from the result table for a detail analysis.
     *
     * @param pageTableRequestDTO
     * @return a page of data that was filtered,sorted or applied window aggregation
     * @throws WarrantyException
     */
    public Page fetchAnalysisResultTablePage(final PageTableRequestDTO pageTableRequestDTO) throws WarrantyException;

    /**
     * Populates similar comments for a given comment var.
     *
     * @param findSimilarCommentsRequestDTO
     * @throws WarrantyException
     */
    public void populateSimilarComments(final FindSimilarCommentsRequestDTO findSimilarCommentsRequestDTO)
            throws WarrantyException;

    /**
     * Removes similar comments for the given analysis
     *
     * @param analysisDTO
     * @throws WarrantyException
     */

    public void clearSimilarComments(AnalysisDTO analysisDTO) throws WarrantyException;

    /**
     * Fetches the maximum number of similar comments the system can support for find similar comments.
     *
     * @return the configured maximum, or the default when it is not set or not a number
     * @throws WarrantyException
     */
    public int getMaxLimitOfNumberOfLinesForFindingSimilarcomments() throws WarrantyException;

    /**
     * Fetches meta data for all comment variables
     *
     * @param analysisId
     * @return List of TableColumnMeta
     * @throws WarrantyException
     */
    List<TableColumnMeta> getColumnMetaForCommentVar(final String analysisId) throws WarrantyException;

}
