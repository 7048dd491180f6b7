/*
 * Summarizes rule violations in one model's scored data, both per rule and per data point.
 * runCommand loads every rule ordered by name into zero-count aggregates, then counts the rows of
 * the score_violate table (the od_ variant when outputType is 2). If there are rows,
 * CreateViolationsInfo reads at most the last maxViolations of them into violation points and
 * reduced per-test counts. RetrieveCountOfViolation is then run once per rule to count violations
 * over the whole table. The inner executors share the outer fields: the aggregate list decides
 * which test columns are selected, and ruleViolations is filled by CreateViolationsInfo.
 */
package com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.sasexec.ResultSetExecutor;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringRules;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringRuleViolationAggregateDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringRuleViolationInfoDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringRuleViolationPoint;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.mutable.MutableInt;

public class FetchRuleViolationsInformationCommand extends CommandBase {

    private String projectId;

    private int modelId;

    /**
     * When set to 2, every query reads the "_score_violate_od_" table instead of
     * "_score_violate_".
     */
    private int outputType;

    /**
     * Read from configuration in the constructor; it caps how many rows CreateViolationsInfo
     * reads.
     */
    private int maxViolations;

    private List<StabilityMonitoringRuleViolationAggregateDTO> ruleViolationsAggregate;

    /**
     * Stays null if the table is empty, so the result then carries null violation points.
     */
    private List<StabilityMonitoringRuleViolationPoint> ruleViolations;

    private StabilityMonitoringRuleViolationInfoDTO ruleViolationsInformation;

    public FetchRuleViolationsInformationCommand() {
        this.ruleViolations = null;
        this.maxViolations = PAMSpringBeanLocator.getConfigProvider()
                .getMaxViolatedDataPointsForStabilityMonitoringGraph();
        this.ruleViolationsAggregate = new ArrayList<StabilityMonitoringRuleViolationAggregateDTO>();
        this.ruleViolationsInformation = new StabilityMonitoringRuleViolationInfoDTO();
    }

    public void setProjectId(final String projectId) {
        this.projectId = projectId;
    }

    public void setModelId(final int modelId) {
        this.modelId = modelId;
    }

    public void setOutputType(final int outputType) {
        this.outputType = outputType;
    }

    /**
     * Accepts only non-empty word-character ids, because the id is spliced into SQL table names.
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

        // Query available tests ordered by name
        List<String> list = new ArrayList<String>();
        // Orders the rules by their "name" property, which fixes the order of the aggregates and
        // of the selected test columns.
        list.add("name");
        List<StabilityMonitoringRules> rules = PAMSpringBeanLocator
                .getStabilityMonitoringRulesDAO().findAllInOrder(list);

        // For each of the tests capture name and description, initialize 0 for count and
        // reduced count.
        for (StabilityMonitoringRules rule : rules) {
            StabilityMonitoringRuleViolationAggregateDTO ruleViolation = new StabilityMonitoringRuleViolationAggregateDTO();
            ruleViolation.setTestId(rule.getTestId());
            ruleViolation.setName(rule.getName());
            ruleViolation.setDescription(rule.getDescription());
            // Starting every rule at zero means rules with no violations, or an empty table, still
            // report 0 for both counts.
            ruleViolation.setCount(0);
            ruleViolation.setReducedCount(0);
            ruleViolationsAggregate.add(ruleViolation);
        }

        final RetrieveTotalObservations rto = createResultSetExecutor(this,
                RetrieveTotalObservations.class);
        rto.execute();

        // A count of 0, or -1 when no row was read, skips the detail queries, leaving the counts
        // at 0 and the points null.
        if (rto.totalObservationCount > 0) {

            final CreateViolationsInfo cvi = createResultSetExecutor(this,
                    CreateViolationsInfo.class);
            // The total row count is needed to build the row-limit filter in
            // CreateViolationsInfo's query.
            cvi.totalObservationCount = rto.totalObservationCount;
            cvi.execute();

            // One executor is reused: testId is set before each execute, and count is overwritten
            // by each run.
            final RetrieveCountOfViolation rcv = createResultSetExecutor(this,
                    RetrieveCountOfViolation.class);

            for (final StabilityMonitoringRuleViolationAggregateDTO violation : this.ruleViolationsAggregate) {
                rcv.testId = violation.getTestId();
                rcv.execute();

                // count covers the whole table, while the reduced count covers only the rows
                // CreateViolationsInfo read. A missing map entry means no violation among those
                // rows.
                violation.setCount(rcv.count);
                MutableInt reducedCount = cvi.reducedViolationCount.get(violation.getTestId());
                violation.setReducedCount((reducedCount == null) ? 0 : reducedCount.intValue());
            }

        }
        this.ruleViolationsInformation.setModelId(modelId);
        this.ruleViolationsInformation.setRuleViolationAggregate(ruleViolationsAggregate);
        this.ruleViolationsInformation.setRuleViolationPoints(ruleViolations);
    }

    public class RetrieveTotalObservations extends ResultSetExecutor {

        /**
         * Stays -1 when the count query returns no row.
         */
        private int totalObservationCount = -1;

        @Override
        protected String getSql() throws PAMException {

            final StringBuffer sb = new StringBuffer();

            String saslibraryName = null;
            try {
                saslibraryName = CommonUtil.getSASLibraryName("g_pamsm");
            } catch (WarrantyException e1) {
                throw new PAMException(e1);   
            }
            
            // For library LIB, project P1 and model 3 this gives "select count(time_id) as nobs
            // from LIB.P1_score_violate_3", or "..._score_violate_od_3" when outputType is 2. Rows
            // with a null time_id are not counted.
            sb.append("select count(time_id) as nobs from ").append(saslibraryName).append(".")
                    .append(checkedProjectId(FetchRuleViolationsInformationCommand.this.projectId))
                    .append("_score_violate_");
            if (FetchRuleViolationsInformationCommand.this.outputType == 2) {
                sb.append("od_");
            }
            sb.append(FetchRuleViolationsInformationCommand.this.modelId);

            return sb.toString();
        }

        @Override
        protected void processResults(final ResultSet rs) throws PAMException {
            try {
                if (rs.next()) {
                    this.totalObservationCount = rs.getInt("nobs");
                }
            } catch (final Exception e) {
                throw new PAMException("Failed to retrieve the scored tag data", e);
            }
        }

    }

    public class CreateViolationsInfo extends ResultSetExecutor {

        private int totalObservationCount = -1;

        /**
         * Maps a test id to the number of read rows whose test column is 1; it is filled only in
         * processResults.
         */
        private Map<Integer, MutableInt> reducedViolationCount = new HashMap<Integer, MutableInt>();

        @Override
        protected String getSql() throws PAMException {
            final StringBuffer sb = new StringBuffer();

            String saslibraryName = null;
            try {
                saslibraryName = CommonUtil.getSASLibraryName("g_pamsm");
            } catch (WarrantyException e) {
                throw new PAMException(e);    
            }
            
            sb.append("select time_id, ");
            // Adds one column per rule, so test ids 1 and 4 give "select time_id, test_1,test_4,
            // actual from ...". Every rule therefore needs a matching column in the table.
            for (StabilityMonitoringRuleViolationAggregateDTO violation : ruleViolationsAggregate) {
                sb.append("test_" + violation.getTestId()).append(",");
            }
            sb.append(" actual");
            sb.append(" from ")
                    .append(saslibraryName)
                    .append(".")
                    .append(checkedProjectId(FetchRuleViolationsInformationCommand.this.projectId))
                    .append("_score_violate_");
            if (FetchRuleViolationsInformationCommand.this.outputType == 2) {
                sb.append("od_");
            }
            sb.append(FetchRuleViolationsInformationCommand.this.modelId);
            // The filter keeps the last maxViolations rows by SAS row number. With 10 rows and a
            // limit of 4, "10-monotonic() < 4" keeps rows 7 to 10. When the count equals the
            // limit, the filter still applies but keeps every row.
            if (this.totalObservationCount >= FetchRuleViolationsInformationCommand.this.maxViolations) {
                sb.append(" where ").append(String.valueOf(totalObservationCount))
                        .append("-monotonic() < ")
                        .append(String.valueOf(FetchRuleViolationsInformationCommand.this.maxViolations));
            }
            return sb.toString();
        }

        @Override
        protected void processResults(final ResultSet rs) throws PAMException {
            try {
                // A new list is created on each run, replacing the outer field.
                FetchRuleViolationsInformationCommand.this.ruleViolations = new ArrayList<StabilityMonitoringRuleViolationPoint>();

                while (rs.next()) {
                    long time = rs.getLong("time_id");

                    // A SQL null in actual becomes NaN.
                    Double val = (Double) rs.getObject("actual");
                    if (val == null) {
                        val = Double.NaN;
                    }

                    List<Integer> violatedTests = new ArrayList<Integer>();

                    for (StabilityMonitoringRuleViolationAggregateDTO violation : ruleViolationsAggregate) {
                        // getInt returns 0 for SQL null, so a null test column counts as not
                        // violated. Only the exact value 1 counts as a violation.
                        int violated = rs.getInt("test_" + violation.getTestId());
                        if (violated == 1) {
                            violatedTests.add(violation.getTestId());
                            MutableInt count = reducedViolationCount.get(violation.getTestId());
                            if (count != null) {// 计数器+1；
                                count.increment();
                            } else {// map中放入结果；
                                reducedViolationCount.put(violation.getTestId(), new MutableInt(1));
                            }
                        }
                    }
                    // Each point holds its time, its actual value and the ids of the tests it
                    // violated, which is an empty list when it violated none.
                    FetchRuleViolationsInformationCommand.this.ruleViolations
                            .add(new StabilityMonitoringRuleViolationPoint(time, val, violatedTests));
                }
            } catch (final Exception e) {
                throw new PAMException("Failed to retrieve the rule violations data", e);
            }
        }

    }

    public class RetrieveCountOfViolation extends ResultSetExecutor {

        /**
         * Set by runCommand before each execute.
         */
        private int testId;

        private int count;

        @Override
        protected String getSql() throws PAMException {
            final StringBuffer sb = new StringBuffer();

            String saslibraryName = null;
            try {
                saslibraryName = CommonUtil.getSASLibraryName("g_pamsm");
            } catch (WarrantyException e) {
                throw new PAMException(e);    
            }
            
            sb.append("select count(time_id) as nobs from ").append(saslibraryName).append(".")
                    .append(checkedProjectId(FetchRuleViolationsInformationCommand.this.projectId))
                    .append("_score_violate_");
            if (FetchRuleViolationsInformationCommand.this.outputType == 2) {
                sb.append("od_");
            }
            sb.append(FetchRuleViolationsInformationCommand.this.modelId);
            // For example, test id 4 adds " where test_4=1", so count is the number of rows that
            // violate that rule anywhere in the table.
            sb.append(" where test_").append(testId).append("=1");

            return sb.toString();
        }

        @Override
        protected void processResults(final ResultSet rs) throws PAMException {
            try {
                if (rs.next()) {
                    this.count = rs.getInt("nobs");
                }
            } catch (final Exception e) {
                throw new PAMException("Failed to retrieve the violation count", e);
            }
        }

    }

    /**
     * Holds the model id, the aggregates and the points only after runCommand has run. Before
     * that, it is an empty DTO created in the constructor.
     */
    public StabilityMonitoringRuleViolationInfoDTO getRuleViolationsInformation() {
        return this.ruleViolationsInformation;
    }

}
