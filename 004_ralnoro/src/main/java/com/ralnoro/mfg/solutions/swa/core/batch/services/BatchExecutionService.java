/*
 * Declares the entry points for running a batch, either by executable type or forced by id, and
 * for handling mart-refreshed events given as a string or a DOM element. It also declares the
 * job-description strings. Its nested ExecutableType enum lists each kind of work a batch can run,
 * with a type name, a submission order, an analysis flag and a job description. AllAnalysisFetcher
 * resolves analysis type codes through fromTypeName and sorts its result by submission order.
 */
package com.ralnoro.mfg.solutions.swa.core.batch.services;

import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchInfo;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Element;

public interface BatchExecutionService {

    static final String RUN_ANALYSIS_JOB = "Run Analysis";
    static final String RUN_DATASELECTION_JOB = "Run Data Selection";
    static final String DELETE_DATASELECTION_JOB = "Delete Data Selection Stored Filter";
    static final String CLEANUP_DIMS_FOR_STORED_FILTER_JOB = "Cleanup stored dimensional tables for stored filters";
    static final String GENERAL_CLEANUP_JOB = "General Cleanup";
    static final String REFRESH_REPORTING_MART_JOB = "Refresh Reporting Mart";

    BatchInfo executeBatch(Collection<ExecutableType> executableTypes) throws WarrantyException;
    
    BatchInfo forcedExecuteBatch(Collection<String> executableIds) throws WarrantyException;
    
    void processMartRefreshedEvent(String events);
    
    void processMartRefreshedEvent(Element eventDocument) throws WarrantyException;

    /**
     * Submission orders give the run sequence: 1 DELETE_EXPIRED_STORED_DS_FILTER, 2 EI_ENTERPRISE,
     * 3 SAVE_FILTER_SUBSET_DS, 4 regular analyses, 5 the other cleanup and mart-refresh types.
     */
    enum ExecutableType {

        // Cleanup types
        GENERAL_CLEANUP("GENERAL_CLEANUP", 5, false, GENERAL_CLEANUP_JOB), 
        REFRESH_REPORTING_MART("REFRESH_REPORTING_MART", 5, false, REFRESH_REPORTING_MART_JOB), 
        DELETE_EXPIRED_STORED_DS_FILTER("DELETE_EXPIRED_STORED_DS_FILTER", 1, false, DELETE_DATASELECTION_JOB), 
        CLEANUP_DIMS_FOR_STORED_DS_FILTER("CLEANUP_DIMS_FOR_STORED_DS_FILTER", 5, false, CLEANUP_DIMS_FOR_STORED_FILTER_JOB),

        // Data selection types
        SAVE_FILTER_SUBSET_DS("SAVE_FILTER_SUBSET_DS", 3, false,RUN_DATASELECTION_JOB),
        
        // Analysis types
        EI_ENTERPRISE("EIENTERPRISE", 2, true, RUN_ANALYSIS_JOB), 
        /**
         * Each one-argument constant takes the defaults: submission order 4, analysis type true
         * and description RUN_ANALYSIS_JOB.
         */
        EI_ANALYTIC("EIANALYTIC"),
        EI_THRESHOLD("EITHRESHOLD"), 
        PARETO("PARETO"), 
        EXPOSURE("EXPOSURE"), 
        TREND("TREND"), 
        TREND_EXPOSURE("TRENDEXP"), 
        TIME_OF_CLAIM("TIMEOFCLAIM"), 
        GEOGRAPHIC("GEOGRAPHIC"), 
        DETAIL("DETAIL"), 
        FAILREL("FAILREL"), 
        FORECASTING("FORECASTING"), 
        RELIABILITY("RELIABILITY"), 
        STATDRIVER("STATDRIVER"), 
        CROSSTAB("CROSSTAB"), 
        TEXT("TEXTANALYSIS"), 
        MULTIVARIATE("MULTIVARIATE"), 
        PATH("PATH"), 
        CLUSTER("CLUSTER");

        private static final int DEFAULT_ANALYSIS_SUBMISSION_ORDER = 4;
        
        // Matched case-insensitively by fromTypeName
        private String typeName;
        /**
         * The initializers here are overwritten by the four-argument constructor, which every
         * constant reaches; only typeExecutionDesc can keep its initial value.
         */
        private int submissionOrder = DEFAULT_ANALYSIS_SUBMISSION_ORDER;
        private boolean analysisType = true;
        private String typeExecutionDesc = RUN_ANALYSIS_JOB;

        private ExecutableType(String typeName, int order, boolean isAnalysis, String typeExecutionDesc) {
            this.typeName = typeName;
            this.submissionOrder = order;
            this.analysisType = isAnalysis;
            // A null description leaves RUN_ANALYSIS_JOB in place, which is how the one-argument
            // constructor gets it.
            if(typeExecutionDesc != null){
                this.typeExecutionDesc = typeExecutionDesc;
            }
        }

        private ExecutableType(String typeName) {
            this(typeName, DEFAULT_ANALYSIS_SUBMISSION_ORDER, true, null);
        }

        public boolean isAnalysisType() {
            return this.analysisType;
        }

        public int getSubmissionOrder() {
            return this.submissionOrder;
        }

        public String getTypeName() {
            return typeName;
        }

        /**
         * Matches against typeName, not the constant name: "trendexp" gives TREND_EXPOSURE, but
         * "TREND_EXPOSURE" gives null. A null input also returns null, since
         * equalsIgnoreCase(null) is false.
         */
        public static ExecutableType fromTypeName(String inputName) {
            for (ExecutableType type : ExecutableType.values()) {
                if (type.getTypeName().equalsIgnoreCase(inputName)) {
                    return type;
                }
            }
            return null;
        }

        public String getTypeExecutionDesc() {
            return typeExecutionDesc;
        }

        /**
         * Logs and string concatenation therefore show the type name, for example TEXTANALYSIS for
         * TEXT, while name() still returns the constant name.
         */
        @Override
        public String toString() {
            return getTypeName();
        }

        /**
         * Returns EI_ENTERPRISE plus all one-argument constants, in a new mutable HashSet built on
         * each call.
         */
        public static Set<ExecutableType> allAnalysisTypes() {
            Set<ExecutableType> returnSet = new HashSet<ExecutableType>();
            for (ExecutableType type : ExecutableType.values()) {
                if (type.isAnalysisType()) {
                    returnSet.add(type);
                }
            }
            return returnSet;
        }

        /**
         * Removing EI_ENTERPRISE is harmless only because allAnalysisTypes returns a fresh set
         * each time.
         */
        public static Set<ExecutableType> allRegularAnalysisTypes() {
            Set<ExecutableType> allAnalysisTypes = allAnalysisTypes();
            allAnalysisTypes.remove(ExecutableType.EI_ENTERPRISE);
            return allAnalysisTypes;
        }
    }
}
