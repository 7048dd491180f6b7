/*
 * Turns a JDBC result set into an AnalysisResult for one analysis type.
 * AnalysisUtil.getAnalysisResult reads the rows into a TableResult, which is stored on an
 * AnalysisResult created in the constructor. The caller then reads that result through getResult.
 */
package com.ralnoro.mfg.solutions.swa.core.common.domain;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.TableResult;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.sql.ResultSet;

/**
 * Processes the Analysis table definition result, whose
 *  links are available in analysis table description. 
 *
 */
public class AnalysisResultProcessor implements ResultProcessor<AnalysisResult> {

	private String analysisTypeCode;
	
	private AnalysisResult analysisResult;
	
	/**
	 * Leaves both fields null, so processResult is only usable after the one-argument constructor.
	 */
	public AnalysisResultProcessor() {
		
	}
		
	public AnalysisResultProcessor(String analysisTypeCode) {
		this.analysisTypeCode = analysisTypeCode;
		// Created up front so getResult returns the same object before and after processResult,
		// with its table result unset until processing succeeds.
		this.analysisResult = new AnalysisResult(); 
	}
	
	
	/* (non-Javadoc)
	 * @see com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor#processResult(java.sql.ResultSet)
	 */
	public void processResult(ResultSet resultSet) throws WarrantyException {
		try {
			TableResult tableResult = AnalysisUtil.getAnalysisResult(resultSet,this.analysisTypeCode);
			this.analysisResult.setTableResult(tableResult);			
		} catch(MfgCommonsException mfge) {
			// The commons exception is wrapped as a WarrantyException with a read-error code, so
			// callers handle a single exception type.
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_RESULT_READ_ERROR,"Error while reading analysis result", mfge);
		}

	}

	public AnalysisResult getResult() {
		return this.analysisResult;
	}
	
	
}
