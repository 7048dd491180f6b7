/*
 * Supplies the product-specific data that the license validation base class asks for. The three
 * product numbers 449, 695 and 993 are the ones checked for expiry, each with a localized display
 * name. Each number also has an expected product name taken from configuration, which falls back
 * to "PRODNUM" followed by the number when the property is blank.
 */
package com.ralnoro.mfg.solutions.swa.core.common.services.impl;

import com.ralnoro.mfg.commons.server.license.AbstractSolutionSystemValidationServiceImpl;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.i18n.RB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class SWASystemValidationServiceImpl extends AbstractSolutionSystemValidationServiceImpl {
    private SWAConfigurationService swaConfigurationService;

    /**
     * Matching ignores case. A null or unknown number falls through to the exception.
     */
    protected String getProductName(String productNums, Locale locale) {
        if ("449".equalsIgnoreCase(productNums)) {
            return RB.getStringResource("qs.fqa.application.name.txt", locale);
        }else if ("695".equalsIgnoreCase(productNums)){
        	return RB.getStringResource("qs.apa.application.name.txt", locale);
        }else if ("993".equalsIgnoreCase(productNums)){
        	return RB.getStringResource("qs.pqa.application.name.txt", locale);
        }
        else {
            throw new IllegalArgumentException("Encountered Invalid product number:" + productNums);
        }

    }

    protected List<String> getProductNumsToCheckLicenseExpiry() {
        // Builds a new list on every call, so callers may change it freely.
        List<String> qsProductNums = new ArrayList<>();
        qsProductNums.add("449");
        qsProductNums.add("695");
        qsProductNums.add("993");
        return qsProductNums;
    }
    
    /**
     * Rebuilt from configuration on every call. For example, a blank APA_PRODUCT_NAME maps "695"
     * to "PRODNUM695".
     */
    private Map<String, String> getSolutionProductNumberAndProductNamesMap(){
        Map<String, String> map = new HashMap<>();
        String swaProductName = swaConfigurationService
                .getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.SWA_PRODUCT_NAME);
        String apaProductName =  swaConfigurationService
                .getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.APA_PRODUCT_NAME);
        String pqaProductName =  swaConfigurationService
                .getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.PQA_PRODUCT_NAME);
        if(StringUtils.isBlank(swaProductName)) {
            swaProductName = "PRODNUM449";
        }
        
        if(StringUtils.isBlank(apaProductName)) {
        	apaProductName = "PRODNUM695";
        }
        
        if(StringUtils.isBlank(pqaProductName)) {
        	pqaProductName = "PRODNUM993";
        }
        
        map.put("449",
                swaProductName);
        map.put("695",
        		apaProductName);
        map.put("993",
        		pqaProductName);
        
        return map;
        
    }




	public SWAConfigurationService getSwaConfigurationService() {
		return swaConfigurationService;
	}

	public void setSwaConfigurationService(SWAConfigurationService swaConfigurationService) {
		this.swaConfigurationService = swaConfigurationService;
	}
	
	protected boolean isValidProductNameForProductNumber(String prodNum, String prodName) {
	    // True only when both arguments are non-blank and the expected name for the number matches
	    // ignoring case. For example, "449" with "prodnum449" and no configured SWA name gives
	    // true. An unknown number finds no map entry and gives false.
	    if(StringUtils.isNotBlank(prodNum) && StringUtils.isNotBlank(prodName) && getSolutionProductNumberAndProductNamesMap().get(prodNum) != null
	            && getSolutionProductNumberAndProductNamesMap().get(prodNum).equalsIgnoreCase(prodName)) {
	        return true;
	    }
	    
	    return false;
	}
}
