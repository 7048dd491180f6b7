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
     * 	get table meta for a table under anlaysis assuming specified library name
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
            String libraryName) throws WarrantyException;

    /**
     * 	get table meta for a table with specified library and member name
     *
     *  @param libraryName name of library location for sas lib def
     *  @param memberName file name for sas data set
     *  @param tableName name of table to report back on Table Meta
     *
     *  @return return table meta for table with security applied
     *
     *  @throws WarrantyException when invalid libName, memberName or tableNameReturned parameters
     *
    **/
    TableMetadata getTableMeta(
            String libraryName,
            String memberName,
            String tableName,
            String solutionCode,
            String dataModelCode,
            String analysisCode,
            List<ColumnMeta> excludeColumns) throws WarrantyException;

}
