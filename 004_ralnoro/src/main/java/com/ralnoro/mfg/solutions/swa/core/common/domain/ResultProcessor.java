package com.ralnoro.mfg.solutions.swa.core.common.domain;

import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.sql.ResultSet;

/**
 * Callback to allow you to process the result set of an executed query
 */
public interface ResultProcessor <T>{
	/**
	 * Handle the processing of the query result set
	 */
	public abstract void processResult(ResultSet results) throws WarrantyException;


    /**
     * Get the processed result in whatever desired format you would like.
     *
     * @return the processed result of the query
     */
    T getResult();
}
