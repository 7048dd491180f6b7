/*
 * Declares the per-user operations on data security attribute filters. It reads the filters for a
 * list of namespaces or for all of them, evicts and reloads them, applies column-level security to
 * column lists, and inserts or deletes user RLS filters tied to a reference object id. Every
 * operation may throw WarrantyException except evictAllDataSecurityAttributeFilters.
 */
package com.ralnoro.mfg.solutions.swa.core.security.authorization.data.services;

import com.ralnoro.mfg.commons.client.security.authorization.data.domain.DataSecurityAttributeInfo;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface SWADataSecurityAttributeFilterConsumingService {

    /**
     * The result is a two-level map of string keys to DataSecurityAttributeInfo, built for the
     * given user name and namespace list.
     */
    Map<String, Map<String, DataSecurityAttributeInfo>> getDataSecurityAttributeFiltersForNamespaces(
            String userName, List<String> namespaces) throws WarrantyException;

    List<DataSecurityAttributeInfo> getAllDataSecurityAttributeFiltersByUserName(String userName)
            throws WarrantyException;

    void evictAndLoadDataSecurityAttributeFiltersByUserName(String userName) throws WarrantyException;

    void evictAllDataSecurityAttributeFilters();

    /**
     * The two applyCLS overloads differ only in their input: one takes an AnalysisResult, the
     * other any Collection of ColumnMeta. Both return a List of ColumnMeta for the user.
     */
    List<ColumnMeta> applyCLS( AnalysisResult analysisResult, String userName ) throws WarrantyException;

    List<ColumnMeta> applyCLS( Collection<ColumnMeta> columns, String userName ) throws WarrantyException;

    /**
     * Takes only a user name and a reference object id; the filter rows themselves are not passed
     * in.
     */
    void insertUserRLSFilters( String userName, String refObjId ) throws WarrantyException;

    /**
     * Removes all RLS filters for the given reference object id
     * 
     */
    void deleteUserRLSFiltersByRefObjId( String refObjId ) throws WarrantyException;

}
