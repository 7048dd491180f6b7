/*
 * Adapts the detail-analysis client interface to a core service held as an injected collaborator.
 * Most calls are passed straight to DetailAnalysisServiceCore. Some are reshaped first: clearing
 * similar comments pulls the id and type out of the analysis descriptor, and column lookup first
 * loads the full analysis definition through the inherited getAnalysisDefinition. The
 * maximum-lines limit comes from the configuration service instead, falling back to 10. Both
 * collaborators arrive through setters and must be set before any call that uses them.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.detail.services.impl;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnMeta;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.detail.services.DetailAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.detail.services.dto.FindSimilarCommentsRequestDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.services.impl.AnalysisServiceClientImpl;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.detail.services.DetailAnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DetailAnalysisServiceClientImpl extends AnalysisServiceClientImpl
        implements DetailAnalysisServiceClient {

    /**
     * Set only through its setter and null until then; every delegating method dereferences it, so
     * calling one before injection throws NullPointerException.
     */
    private DetailAnalysisServiceCore detailAnalysisServiceCore;
    /**
     * Used only by the maximum-lines lookup, which dereferences it without a null check.
     */
    private SWAConfigurationService swaConfigurationService;
    /**
     * Static, so one logger is shared by all instances.
     */
    private static MfgCommonsLogger logger = LoggerUtil.getLogger(DetailAnalysisServiceClientImpl.class);


    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.mfg.solutions.swa.api.analysis.detail.services.DetailAnalysisServiceClient#
     * fetchAnalysisResultMetadata(com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO)
     */
    @Override
    public TableMetadata fetchAnalysisResultMetadata(AnalysisDTO analysisDTO) throws WarrantyException {
        // The DTO is passed on unchanged; building the metadata is left entirely to the core
        // service.
        return getDetailAnalysisServiceCore().fetchAnalysisResultMetadata(analysisDTO);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.mfg.solutions.swa.api.analysis.detail.services.
     * DetailAnalysisServiceClient#fetchAnalysisResultTablePage(com.ralnoro.mfg.solutions.swa.core.common.table.dto.
     * PageTableRequestDTO)
     */
    @Override
    public Page fetchAnalysisResultTablePage(final PageTableRequestDTO pageTableRequestDTO) throws WarrantyException {

        // Any paging, filtering or sorting asked for in the request is applied by the core
        // service, not here.
        return getDetailAnalysisServiceCore().fetchAnalysisResultTablePage(pageTableRequestDTO);
    }

    public void setDetailAnalysisServiceCore(DetailAnalysisServiceCore detailAnalysisServiceCore) {
        this.detailAnalysisServiceCore = detailAnalysisServiceCore;
    }

    public DetailAnalysisServiceCore getDetailAnalysisServiceCore() {
        return detailAnalysisServiceCore;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.mfg.solutions.swa.api.analysis.detail.services.
     * DetailAnalysisServiceClient#populateSimilarComments(com.ralnoro.mfg.solutions.swa.api.analysis.detail.services.dto.
     * FindSimilarCommentsRequestDTO)
     */
    @Override
    public void populateSimilarComments(final FindSimilarCommentsRequestDTO findSimilarCommentsRequestDTO)
            throws WarrantyException {
        // The request's numberOfSimilarCommentsToFind is not compared with
        // getMaxLimitOfNumberOfLinesForFindingSimilarcomments here; that limit is only returned
        // for callers to apply.
        detailAnalysisServiceCore.populateSimilarComments(findSimilarCommentsRequestDTO);
    }

    @Override
    public void clearSimilarComments(AnalysisDTO analysisDTO) throws WarrantyException {

        // The core call takes id and type as separate values, so analysisDTO and its descriptor
        // must both be non-null.
        detailAnalysisServiceCore.clearSimilarComments(analysisDTO.getAnalysisDescriptor().getId(),
                analysisDTO.getAnalysisDescriptor().getType());
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.mfg.solutions.swa.api.analysis.detail.services.DetailAnalysisServiceClient#
     * getMaxLimitOfNumberOfLinesForFindingSimilarcomments()
     */
    @Override
    public int getMaxLimitOfNumberOfLinesForFindingSimilarcomments() throws WarrantyException {
        String maxLimit = swaConfigurationService.getProperty(
                SWAConfigurationService.ConfigPropertyConstant.SAS_FIELD_QUALITY_ANALYTICS_DETAL_ANALYSIS_MAX_LIMIT_NO_OF_LINES_FOR_FIND_SIMILAR_COMMENTS);
        // Starts at 10 and is only replaced by a successful parse, so 10 is also the result for a
        // missing or non-numeric property.
        int defaultLimit = 10;
        // StringUtils.isEmpty is true for both null and "", so both skip parsing and return 10.
        // Whitespace is not empty but makes parseInt throw, so " 25" also yields 10, while "25"
        // yields 25. A negative value such as "-5" parses and is returned as is.
        if (!StringUtils.isEmpty(maxLimit)) {
            try {
                defaultLimit = Integer.parseInt(maxLimit);
            } catch (NumberFormatException numberFormatException) {
                // A bad value is only reported at debug level. The logged default is still 10,
                // because the failed assignment never ran.
                if (logger.isDebugEnabled()) {
                    logger.debug(
                            "Error fetching configuration property SAS_FIELD_QUALITY_ANALYTICS_DETAL_ANALYSIS_MAX_LIMIT_NO_OF_LINES_FOR_FIND_SIMILAR_COMMENTS, "
                                    + "using default value=" + defaultLimit);
                }
            }
        }
        return defaultLimit;
    }

    public void setSwaConfigurationService(SWAConfigurationService swaConfigurationService) {
        this.swaConfigurationService = swaConfigurationService;
    }

    public SWAConfigurationService getSwaConfigurationService() {
        return swaConfigurationService;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.mfg.solutions.swa.api.analysis.detail.services.DetailAnalysisServiceClient#
     * getColumnMetaForCommentVar(java.lang.String)
     */
    @Override
    public List<TableColumnMeta> getColumnMetaForCommentVar(String analysisId) throws WarrantyException {
        // The core service needs the whole analysis definition rather than the id, so the id is
        // resolved through the inherited lookup first.
        AnalysisDTO analysisDTO = this.getAnalysisDefinition(analysisId);
        return detailAnalysisServiceCore.getColumnMetaForCommentVar(analysisDTO);
    }

}
