/*
 * Loads the fitted historical points of one model in a stability monitoring project into a
 * FittedDataPointsDTO. runCommand builds the dataset name from the g_pamsm library, the checked
 * project id and the model id, then counts that table's rows with RetrieveTagDataCount. When the
 * count is above the configured point limit, it runs the pam_filter_summarize_tag_data driver
 * program and reads the same table name from the g_wrnaout library; otherwise it reads the
 * original table. RetrieveTagData then writes into the outer fittedDataPoints field, so
 * setProjectId and setModelId must be called before execution.
 */
package com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.sasexec.JESExecutor;
import com.ralnoro.mfg.solutions.apa.common.sasexec.PAMDriverProgramTaskSpec;
import com.ralnoro.mfg.solutions.apa.common.sasexec.ResultSetExecutor;
import com.ralnoro.mfg.solutions.apa.common.sasexec.metadata.JESParameter;
import com.ralnoro.mfg.solutions.apa.model.dto.FittedDataPointsDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.FittedTagVisPoint;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.sql.ResultSet;

public class FetchFittedDataValuesCommand extends
        CommandBase {

    /**
     * Parameter names passed to the summarizing driver program; they are used only when the row
     * count is over the limit.
     */
    private static final String STPPARAM_INPUT_DATASET = "p_input_ds";

    private static final String STPPARAM_MAX_OBSERVATIONS = "p_max_observations";

    private static final String STPPARAM_INPUT_DS_TYPE = "p_input_ds_type";

    private String projectId;

    private int modelId;

    private FittedDataPointsDTO fittedDataPoints;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(final String projectId) {
        this.projectId = projectId;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(final int modelId) {
        this.modelId = modelId;
    }

    /**
     * Accepts only ids made of one or more word characters (letters, digits, underscore), because
     * the id is spliced into SQL table names. An empty id, or one containing a dot, space or
     * quote, throws PAMException before any query is built.
     */
    private static String checkedProjectId(final String projectId) throws PAMException {
        final String name = String.valueOf(projectId);
        if (!name.matches("\\w+")) {
            throw new PAMException("Invalid project id", new IllegalArgumentException(name));
        }
        return name;
    }

    public FittedDataPointsDTO getFittedDataPoints() {
        return this.fittedDataPoints;
    }

    public void setFittedDataPoints(final FittedDataPointsDTO fittedDataPoints) {
        this.fittedDataPoints = fittedDataPoints;
    }

    @Override
    protected void runCommand() throws PAMException {

        // Upper bound on the points the graph should receive; it is compared with the raw row
        // count below.
        final int pointCountMax = PAMSpringBeanLocator.getConfigProvider()
                .getMaxDataPointsForStabilityMonitoringGraph();

        // Created before the branch but executed last, because its libref depends on whether the
        // summarizing job runs.
        final RetrieveTagData rrtd = createResultSetExecutor(this, RetrieveTagData.class);

        String sasSMLibraryName = null;
        String saslibraryName  = null;
        try {
            // WarrantyException from the library lookup is wrapped, so runCommand only throws
            // PAMException.
            sasSMLibraryName = CommonUtil.getSASLibraryName("g_pamsm");
            saslibraryName = CommonUtil.getSASLibraryName("g_wrnaout");
        } catch (WarrantyException e) {
            throw new PAMException(e);   
        }

        // For example, library SMLIB, project P1 and model 3 give "SMLIB.P1_hist_fit_3".
        final String inputDS = new StringBuilder(sasSMLibraryName)
                .append(".")
                .append(checkedProjectId(this.projectId))
                .append("_hist_fit_")
                .append(this.modelId)
                .toString();

        final RetrieveTagDataCount rtdc = createResultSetExecutor(this,
                RetrieveTagDataCount.class);
        rtdc.inputDataset = inputDS;
        rtdc.execute();

        // Only a count strictly greater than the limit triggers summarizing. With a limit of 1000,
        // a table of 1000 rows is read directly, while 1001 rows start the job.
        if (rtdc.totalObservationCount > pointCountMax) {
            final JESExecutor jobExe = createJobExecutor();
            // The job receives the input type ESTIMATION, the full input dataset name and the
            // limit as text.
            final PAMDriverProgramTaskSpec driverProgramTask = new PAMDriverProgramTaskSpec(
                    "pam_filter_summarize_tag_data");
            driverProgramTask.addParameter(new JESParameter(STPPARAM_INPUT_DS_TYPE,
                    "ESTIMATION"));
            driverProgramTask.addParameter(new JESParameter(STPPARAM_INPUT_DATASET, inputDS));
            driverProgramTask.addParameter(new JESParameter(STPPARAM_MAX_OBSERVATIONS, String
                    .valueOf(pointCountMax)));

            jobExe.addTask(driverProgramTask);
            jobExe.execute();

            // RetrieveTagData later reads "<g_wrnaout library>.<project>_hist_fit_<model>", so the
            // job's output must use that table name.
            rrtd.libref = saslibraryName;
        } else {
            rrtd.libref = sasSMLibraryName;
        }

        rrtd.execute();
    }

    public class RetrieveTagDataCount extends ResultSetExecutor {

        /**
         * Stays -1 until processResults reads the count.
         */
        private long totalObservationCount = -1;

        private String inputDataset;

        @Override
        protected String getSql() throws PAMException {
            final StringBuffer sb = new StringBuffer();
            sb.append("select count(*) as nobs from ").append(inputDataset);
            return sb.toString();

        }

        @Override
        protected void processResults(final ResultSet rs) throws PAMException {
            try {
                // A count query yields one row. The result of next() is not checked, so a missing
                // row surfaces as a read error wrapped in PAMException.
                rs.next();
                this.totalObservationCount = rs.getLong("nobs");
            } catch (final Exception e) {
                throw new PAMException("Failed to retrieve the estimated tag data count", e);
            }
        }

    }

    public class RetrieveTagData extends ResultSetExecutor {

        /**
         * Set by runCommand to either the g_pamsm or the g_wrnaout library name before execute is
         * called.
         */
        private String libref;

        @Override
        protected String getSql() throws PAMException {
            final StringBuffer sb = new StringBuffer();
            sb.append("select * from ").append(this.libref).append(".")
                    .append(checkedProjectId(FetchFittedDataValuesCommand.this.projectId)).append("_hist_fit_")
                    .append(FetchFittedDataValuesCommand.this.modelId);
            return sb.toString();
        }

        @Override
        protected void processResults(final ResultSet rs) throws PAMException {
            try {
                // A new DTO is created on every run, replacing any earlier result. An empty table
                // still yields a DTO carrying the model id and an empty point list.
                FetchFittedDataValuesCommand.this.fittedDataPoints = new FittedDataPointsDTO();
                FetchFittedDataValuesCommand.this.fittedDataPoints.setModelId(modelId);
                while (rs.next()) {

                    final FittedTagVisPoint vp = new FittedTagVisPoint();
                    vp.setDateTime(rs.getLong("time_id"));
                    Double val;
                    // actual = measure actual value
                    val = (Double) rs.getObject("actual");
                    if (val != null) {
                        vp.setMeasureActualValue(val);
                    } else {
                        vp.setMeasureActualValue(Double.NaN);
                    }
                    // predicted = measure predicted values
                    val = (Double) rs.getObject("predicted");
                    if (val != null) {
                        vp.setMeasurePredictedValue(val);
                    } else {
                        vp.setMeasurePredictedValue(Double.NaN);
                    }
                    // lcl = measure lower bound values
                    val = (Double) rs.getObject("lcl");
                    if (val != null) {
                        vp.setMeasureLowerboundValue(val);
                    } else {
                        vp.setMeasureLowerboundValue(Double.NaN);
                    }
                    // ucl = measure upper bound values
                    val = (Double) rs.getObject("ucl");
                    if (val != null) {
                        vp.setMeasureUpperboundValue(val);
                    } else {
                        vp.setMeasureUpperboundValue(Double.NaN);
                    }
                    // Points are appended in result set order, so getFittedTagValues must return a
                    // list that can be modified.
                    FetchFittedDataValuesCommand.this.fittedDataPoints.getFittedTagValues()
                            .add(vp);
                }
            } catch (final Exception e) {
                throw new PAMException("Failed to retrieve the estimated tag data", e);
            }
        }

    }

}
