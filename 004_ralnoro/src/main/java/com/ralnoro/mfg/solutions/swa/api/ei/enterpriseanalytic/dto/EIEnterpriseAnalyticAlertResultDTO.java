/*
 * Serializable base for alert results holding one result type string; the nested enum pairs each
 * alert kind with its code, which the claim-period and heat-map subclasses write in their
 * constructors.
 */
package com.ralnoro.mfg.solutions.swa.api.ei.enterpriseanalytic.dto;

import java.io.Serializable;

public class EIEnterpriseAnalyticAlertResultDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String resultType;

    public EIEnterpriseAnalyticAlertResultDTO() {
        
    }

    public EIEnterpriseAnalyticAlertResultDTO(String resultType) {
        this.resultType = resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public String getResultType() {
        return resultType;
    }

    public enum EIEnterpriseAnalyticAlertType {
        /**
         * getCode, not name(), gives the value that gets stored, so CLAIM_PERIOD yields
         * "EVENTPERIOD".
         */
        CLAIM_PERIOD("EVENTPERIOD"), PRODUCTION_PERIOD("PRODUCTIONPERIOD");
        
        private String code;
        
        private EIEnterpriseAnalyticAlertType(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }
    
}
