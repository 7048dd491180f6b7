/*
 * Carries a result-type string for ad hoc analytic alert results; the nested enum supplies the
 * code strings that subclasses return from their overridden getResultType.
 */
package com.ralnoro.mfg.solutions.swa.api.ei.adhocanalytic.dto;

public class EIAdhocAnalyticAlertResultDTO {
    
    private String resultType;
    
    public EIAdhocAnalyticAlertResultDTO() {
        super();
    }

    public EIAdhocAnalyticAlertResultDTO(String type) {
        this.resultType = type;
    }
    
    public void setResultType(String resultType) {
        this.resultType = resultType;
    }
    
    public String getResultType() {
        return resultType;
    }
    
    /**
     * A code can differ from its constant's name, as CLAIM_PERIOD maps to "EVENTPERIOD", so
     * compare getResultType against getCode() rather than name().
     */
    public enum EIAdhocAnalyticAlertType {
        
        CLAIM_PERIOD("EVENTPERIOD"),
        PRODUCTION_PERIOD("PRODUCTIONPERIOD");
        
        private String code;
        
        private EIAdhocAnalyticAlertType(String code) {
            
            this.code = code;
        }
        
        public String getCode() {
            return code;
        }
    }
}
