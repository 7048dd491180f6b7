/*
 * Loads the explanatory variables selected for one model of a project, each with its
 * transformation code and unit of measure. runCommand runs RetrieveModelDetails, which queries
 * projectId_selected_vars in the g_pamsm library for the model id. Only when at least one row
 * comes back does it run FetchExplanatoryVariablesCommand once, indexing the project's variables
 * to look up each row's extra details. Every row becomes a ModelDetailsDTO appended to
 * modelDetailDTOList, which callers read after execution.
 */
package com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring;

import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.sasexec.ResultSetExecutor;
import com.ralnoro.mfg.solutions.apa.model.dto.ModelDetailsDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectExplanatoryVariableDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FetchModelDetails extends
        CommandBase {

    protected static Logger _logger = LogManager.getLogger(FetchModelDetails.class.getName());

    private String projectId;

    private int modelId;

    /**
     * Created once per instance and only appended to. A second run on the same instance adds its
     * rows after those of the first, unless the list is replaced through the setter.
     */
    private List<ModelDetailsDTO> modelDetailDTOList = new ArrayList<ModelDetailsDTO>();

    public String getProjectId() {
        return this.projectId;
    }

    public void setProjectId(final String projectId) {
        this.projectId = projectId;
    }

    public int getModelId() {
        return this.modelId;
    }

    public void setModelId(final int modelId) {
        this.modelId = modelId;
    }

    /**
     * Accepts only non-empty word-character ids, because the id becomes part of a SQL table name.
     * Anything else throws PAMException.
     */
    private static String checkedProjectId(final String projectId) throws PAMException {
        final String name = String.valueOf(projectId);
        if (!name.matches("\\w+")) {
            throw new PAMException("Invalid project id", new IllegalArgumentException(name));
        }
        return name;
    }

    @Override
    protected void runCommand() throws PAMException {
        try {
            // Any exception, including a PAMException from the executor, is rewrapped with a
            // message naming the selected vars table.
            final RetrieveModelDetails modelDetails = createResultSetExecutor(this,
                    RetrieveModelDetails.class);
            modelDetails.execute();

        } catch (final Exception e) {
            throw new PAMException("Failed to fetch data from the pamsm." + this.projectId
                    + "_selected_vars", e);
        }

    }

    public class RetrieveModelDetails extends ResultSetExecutor {
        @Override
        protected String getSql() throws PAMException {
            final StringBuffer sb = new StringBuffer();
            String saslibraryName = null;
            try {
                saslibraryName = CommonUtil.getSASLibraryName("g_pamsm");
            } catch (WarrantyException e) {
                throw new PAMException(e);    
            }
            // For library LIB, project P1 and model 3 this builds " select content_id,
            // content_type_cd, assoc_content_id, model_id from LIB.P1_selected_vars WHERE model_id
            // = 3 ;".
            sb.append(" select content_id, content_type_cd, assoc_content_id, model_id from ")
                    .append(saslibraryName);
            sb.append(".").append(checkedProjectId(FetchModelDetails.this.projectId)).append("_selected_vars")
                    .append(" WHERE model_id = ").append(FetchModelDetails.this.modelId).append(" ;");
            return sb.toString();
        }

        @Override
        protected void processResults(final ResultSet rs) throws PAMException {
            try {
                ModelDetailsDTO modelDetailDTO = null;
                // With no matching rows, the explanatory variable lookup is skipped and the list
                // is left unchanged.
                if (rs.next()) {
                    // Runs once per result set, not once per row, so all rows share one lookup
                    // table.
                    FetchExplanatoryVariablesCommand command = new FetchExplanatoryVariablesCommand();
                    command.setProjectId(FetchModelDetails.this.projectId);
                    command.execute();
                    // Maps each variable DTO to {transformation code, unit of measure}. The lookup
                    // below depends on the DTO's equals and hashCode treating a DTO built from
                    // name, type code and asset id as equal to the fetched one.
                    Map<StabilityMonitoringProjectExplanatoryVariableDTO, String[]> explanatoryVariables = new HashMap<StabilityMonitoringProjectExplanatoryVariableDTO, String[]>();
                    for (StabilityMonitoringProjectExplanatoryVariableDTO item : command
                            .getExplanatoryVariables()) {
                        explanatoryVariables.put(item, new String[] {
                            item.getTransformationCode(),
                            item.getUnitOfMeasure() });
                    }
                    // Uses do-while because the if above has already moved to the first row.
                    do {
                        // trim() on a null column value throws NullPointerException, which is
                        // wrapped in PAMException by the catch below.
                        String contentTypeCode = rs.getString("content_type_cd").trim();
                        String explanatoryVariableName = rs.getString("content_id").trim();
                        String assocContentId = rs.getString("assoc_content_id").trim();
                        int modelId = rs.getInt("model_id");
                        modelDetailDTO = new ModelDetailsDTO();
                        modelDetailDTO.setExplanatoryVariableName(explanatoryVariableName);
                        modelDetailDTO.setContentTypeCode(contentTypeCode);
                        // If no fetched variable matches, get returns null and reading element 0
                        // throws. That aborts the whole result with PAMException instead of
                        // skipping the row.
                        String[] explanatoryVariableDetail = explanatoryVariables
                                .get(new StabilityMonitoringProjectExplanatoryVariableDTO(
                                        explanatoryVariableName,
                                        contentTypeCode,
                                        assocContentId));
                        modelDetailDTO.setAssetID(assocContentId);
                        modelDetailDTO.setTransformationCode(explanatoryVariableDetail[0]);
                        modelDetailDTO.setUnitOfMeasure(explanatoryVariableDetail[1]);
                        modelDetailDTO.setModelId(modelId);
                        // Appends to the outer list, so rows keep their result set order.
                        FetchModelDetails.this.modelDetailDTOList.add(modelDetailDTO);
                    } while (rs.next());
                }
            } catch (final Exception e) {
                throw new PAMException("Failed to fetch data from the pamsm."
                        + FetchModelDetails.this.projectId + "_scoring_param_101", e);
            }
        }
    }

    public List<ModelDetailsDTO> getModelDetailDTOList() {
        return this.modelDetailDTOList;
    }

    public void setModelDetailDTOList(final List<ModelDetailsDTO> modelDetailDTOList) {
        this.modelDetailDTOList = modelDetailDTOList;
    }

}
