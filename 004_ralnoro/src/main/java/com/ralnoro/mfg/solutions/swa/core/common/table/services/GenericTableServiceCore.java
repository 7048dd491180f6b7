package com.ralnoro.mfg.solutions.swa.core.common.table.services;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.GenericTableDescriptor;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;

/**
 * Every getTableMeta overload returns metadata with security applied. Each reports a failed
 * metadata call, an empty table, or an empty analysis where one is passed, as WarrantyException.
 * The overloads taking a List<ColumnMeta> and rowCount use caller-supplied column metadata,
 * such as client-modified columns or custom headings. rowCount is the total row count set on
 * the result; -1 makes the implementation query the count. TableServiceCore extends this
 * interface with a further getTableMeta overload that takes the query's where, count column,
 * select, count, from and order-by clauses.
 */
public interface GenericTableServiceCore {

    // data from table with secuity metadata and column metadata

    /**
     * 	get table meta for table in analysis
     *
     *  @param tableDescriptor corresponds to column presence analysis
     *  @param analysis to obtatin table from
     *
     *  @return return table meta for table with security applied
     *
     *  @throws WarrantyException when table or analysis was empty and issues with metadata call
     *
    **/
    TableMetadata getTableMeta(
            GenericTableDescriptor tableDescriptor,
            Analysis analysis) throws WarrantyException;

    /**
     * 	 get table meta for table in analysis
     *
     *  @param tableDescriptor corresponds to column presence analysis
     *  @param analysis to obtatin table from
     *
     *  @return return table meta for table with security applied
     *
     *  @throws WarrantyException when table or analysis was empty and issues with metadata call
     *
    **/
    TableMetadata getTableMeta(
            GenericTableDescriptor tableDescriptor,
            Analysis analysis,
            List<ColumnMeta> clientModifiedColumnMetaList,
            int rowCount) throws WarrantyException;

    /**
     * 	get table meta for the described table
     *
     *  @param tableDescriptor describes the table
     *
     *  @return return table meta for table with security applied
     *
     *  @throws WarrantyException when table was empty and issues with metadata call
     *
    **/
    TableMetadata getTableMeta(
            GenericTableDescriptor tableDescriptor) throws WarrantyException;

    /**
     * 	get table meta for table with custom headings
     *
     *  @param tableDescriptor describes the table
     *
     *  @return return table meta for table with security applied
     *
     *  @throws WarrantyException when table was empty and issues with metadata call
     *
    **/
    TableMetadata getTableMeta(
            GenericTableDescriptor tableDescriptor,
            List<ColumnMeta> columnMetaList,
            int rowCount) throws WarrantyException;

}
