package com.ralnoro.mfg.solutions.swa.core.common.table.services;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableDescriptor;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;

/**
 *
 * TableService Facade operations include readPage with table column meta data
 * and the entire table.
 *
 */
public interface TableServiceCore extends GenericTableServiceCore {

    //data from work library table with secuity metadata
    /**
     * 	read page with table metadaf column information applied
     *
     *  @param request containing tableName and page number
     *
     *  @return return page with security applied
     *
     *  @throws WarrantyException when table or analysis was empty
     *
    **/
    Page readPage(PageTableRequestDTO request) throws WarrantyException;

    /**
     * 	get table meta for a table under anlaysis
     *
     *  @param analysis to obtatin table from
     *
     *  @return return table meta for table with security applied
     *
     *  @throws WarrantyException when table or analysis was empty and issues with metadata call
     *
    **/
    TableMetadata getTableMetadata(
            TableDescriptor tableDescriptor,
            Analysis analysis) throws WarrantyException;

    /**
     * 	get table meta for a table under anlaysis for the rows meeting the given where clause
     *
     *  @param analysis to obatin table from
     *
     *  @return return table meta for table with security applied
     *
     *  @throws WarrantyException when table or analysis was empty and issues with metadata call
     *
    **/
    TableMetadata getTableMetadata(
            TableDescriptor tableDescriptor,
            Analysis analysis,
            String whereClause) throws WarrantyException;

    /**
     * 	get table meta for the table read with the given clauses
     *
     *  @param whereClause condition the rows must meet
     *  @param countColumnName name of the row count column
     *  @param selectColumnsClause columns to select
     *  @param selectCountClause expression that counts the rows
     *  @param fromClause table to read from
     *  @param orderByClause sort order of the rows
     *  @param tableHardCodedColumnMeta column meta for columns the table meta cache does not hold
     *
     *  @return return table meta for table with security applied
     *
     *  @throws WarrantyException when the table meta cannot be read
     *
    **/
    TableMetadata getTableMeta(
            String whereClause,
            String countColumnName,
            String selectColumnsClause,
            String selectCountClause,
            String fromClause,
            String orderByClause,
            List<ColumnMeta> tableHardCodedColumnMeta) throws WarrantyException;

}
