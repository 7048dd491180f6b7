/*
 * Serves summary-table analysis results, whose tables are named after the reporting variables a
 * user selected. The filterable variables come from the NAME column of the analysis's META table,
 * followed by the exposure-type column when one is configured. Each selected variable contributes
 * V plus its 1-based position in that list, and the type code and analysis id wrap that suffix
 * into the full table name. That name goes to the injected table service for metadata, and into a
 * count(distinct) query for the per-variable filter information, while paging goes straight to the
 * table service.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.summarytables.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.solutions.swa.api.analysis.summarytables.dto.SummaryTableReportingVariableFilterInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.summarytables.dto.SummaryTableReportingVariableInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.AnalysisClientUtil;
import com.ralnoro.mfg.solutions.swa.api.common.DTOUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionValue;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.impl.AnalysisServiceCoreImpl;
import com.ralnoro.mfg.solutions.swa.core.analysis.summarytables.services.SummaryTablesAnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.common.dto.ResultRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.common.table.domain.TableRowCountResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.DefaultTableDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableDescriptor;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.common.table.services.TableServiceCore;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SummaryTablesAnalysisServiceCoreImpl extends AnalysisServiceCoreImpl implements SummaryTablesAnalysisServiceCore {
    /**
     * The META table of an analysis lists its reporting variables, one per value of the NAME
     * column, read in getReportingValidVariables.
     */
    private static String META_TABLE_NAME = "META";
    private static String META_TABLE_COLUMN_NAME = "NAME";
    
    /**
     * Set through setTableServiceCore; it must be set before fetchAnalysisResultMetadata or
     * fetchAnalysisResultTablePage, which dereference it.
     */
    private TableServiceCore tableServiceCore;

    @Override
    public TableMetadata fetchAnalysisResultMetadata( AnalysisDTO analysisDTO, List<AnalysisOptionValue> selectedReportingVariables ) throws WarrantyException {
    	
    	Analysis analysis = DTOUtil.getAnalysisFromDTO(analysisDTO); 
        // The same name is passed as both descriptor arguments, for example X_V2_7 for type code
        // X, PLANT at position 2 and id 7.
        String fullResultTableName = getFullResultTableName( selectedReportingVariables, analysis );
        TableDescriptor tableDescriptor = new DefaultTableDescriptorDTO( fullResultTableName, fullResultTableName );
        TableMetadata tableMetadata = tableServiceCore.getTableMetadata( tableDescriptor, analysis );
        // Works on the same column metadata list that is returned, so any change it makes to that
        // list reaches the caller.
        processColumnMetasForLabelInformation( analysis, tableMetadata.getColumnMetadata() );
        return tableMetadata;
    }

    private String getFullResultTableName( List<AnalysisOptionValue> selectedReportingVariables, Analysis analysis ) throws WarrantyException {
        String resultTableName = getResultTableName( analysis, selectedReportingVariables );
        // An empty suffix, when nothing matches, still yields a name such as X__7.
        String fullResultTableName = analysis.getAnalysisTypeCode() + "_" + resultTableName + "_" + analysis.getId();
        return fullResultTableName;
    }

    @Override
    public String getResultTableName( List<String> allFilterReportingVariablesValues, List<AnalysisOptionValue> selectedReportingVariables ) {
        StringBuffer datasetName = new StringBuffer( "" );
        String prefix = "V";
        int counter = 1;
        // Example: filter list MODEL, PLANT, EXPO with selection plant gives V2, since matching
        // ignores case and counter advances once per filter value whether or not it matched;
        // selecting PLANT and MODEL gives V1V2, because order follows the filter list, not the
        // selection.
        for ( String reportingVariableValue : allFilterReportingVariablesValues ) {
            // Each matching selected entry appends again, so a variable selected twice, as PLANT
            // and plant, yields V2V2.
            for ( AnalysisOptionValue userSelectedReportingVariableValue : selectedReportingVariables ) {
                if ( reportingVariableValue.equalsIgnoreCase( userSelectedReportingVariableValue.getActualValue() ) ) {
                    datasetName.append( prefix + counter );
                }
            }
            counter++;
        }
        String tableName = datasetName.toString();
        return tableName;
    }

    private String getResultTableName( Analysis analysisDTO, List<AnalysisOptionValue> selectedReportingVariables ) throws WarrantyException {
        // The filter list is read fresh from the META table on every call, so positions follow the
        // current table contents.
        List<String> allFilterReportingVariablesValues = getAllFilterReportingVariables( analysisDTO );
        return getResultTableName( allFilterReportingVariablesValues, selectedReportingVariables );
    }

    private List<String> getAllFilterReportingVariables( Analysis analysis ) throws WarrantyException {
        List<String> savedReportingVariablesValues = getReportingValidVariables( analysis );
        String exposureType = AnalysisUtil.getExposureTypeVariableColumnBasedOnUseExposureTypeOptionValue( analysis,
                this.getAnalysisTemplateService() );
        List<String> allFilterReportingVariablesValues = new ArrayList<String>();
        allFilterReportingVariablesValues.addAll( savedReportingVariablesValues );
        // The exposure column goes last, so with two META names it is numbered V3; when none is
        // configured the list holds only META names.
        if ( !StringUtils.isEmpty( exposureType ) ) {
            allFilterReportingVariablesValues.add( exposureType );
        }
        return allFilterReportingVariablesValues;
    }

    private List<String> getReportingValidVariables( Analysis analysis ) throws WarrantyException {

        List<String> validReportingVariables = new ArrayList<String>();

        try {
            // Reads the whole META table, such as X_META_7, with no where clause.
            AnalysisResult analysisResult = this.fetchResults( analysis,
                    analysis.getAnalysisTypeCode() + "_" + META_TABLE_NAME + "_" + analysis.getId(), null, null );

            List<ColumnDTO> metaResult = AnalysisClientUtil.getColumnCollection( analysisResult.getTableResult() );
            ColumnDTO reportingVariablesNameColumn = CommonUtil.getColumn( metaResult, META_TABLE_COLUMN_NAME );

            // A missing NAME column or null values give an empty list rather than an error.
            if ( reportingVariablesNameColumn != null && reportingVariablesNameColumn.getColumnValues() != null ) {
                for ( String reportingVar : reportingVariablesNameColumn.getColumnValues() ) {
                    validReportingVariables.add( reportingVar );
                }
            }
            return validReportingVariables;
        } catch ( MfgCommonsException e ) {
            throw new WarrantyException( WarrantyCommonExceptionCode.SWA_FETCH_VALID_REPORTING_VARIABLE_VALUES_ERROR,
                    "Error while fetching valid reporting variable values", e );
        }
    }

    

    public void setTableServiceCore( TableServiceCore tableServiceCore ) {
        this.tableServiceCore = tableServiceCore;
    }

    public TableServiceCore getTableServiceCore() {
        return tableServiceCore;
    }

    @Override
    public Page fetchAnalysisResultTablePage(PageTableRequestDTO pageTableRequestDTO) throws WarrantyException 
    {
        // Passes the request through unchanged; no reporting-variable logic applies here.
        return tableServiceCore.readPage( pageTableRequestDTO );
    }

    @Override
    public SummaryTableReportingVariableFilterInformationDTO fetchReportingVariableFilterInformation(
            AnalysisDTO analysisDTO) throws WarrantyException {
       
    	Analysis analysis = DTOUtil.getAnalysisFromDTO(analysisDTO); 
    	SummaryTableReportingVariableFilterInformationDTO summaryTableReportingVariableFilterInformationDTO = new SummaryTableReportingVariableFilterInformationDTO();
        
         
    	// Each entry of this list becomes one DTO, in the same order, so its position matches the
    	// V index used in table names.
    	List<String> allFilterReportingVariables = this.getAllFilterReportingVariables( analysis );
    	
    	
    	List<SummaryTableReportingVariableInformationDTO> summaryTableReportingVariableInformationDTOs = new ArrayList<SummaryTableReportingVariableInformationDTO>();
    	
    	for(String reportingVariable: allFilterReportingVariables)
    	{
    		SummaryTableReportingVariableInformationDTO summaryTableReportingVariableInformationDTO = new SummaryTableReportingVariableInformationDTO();
    		// Each count reads META again and runs its own query, so n variables cost n extra META
    		// reads and n count queries.
    		summaryTableReportingVariableInformationDTO.setDistinctCount(getReportingVariableDistictCount(reportingVariable,analysis));
    		String exposureType = AnalysisUtil.getExposureTypeVariableColumnBasedOnUseExposureTypeOptionValue( analysis,
    				this.getAnalysisTemplateService() );
    		
    		// Only the configured exposure column, compared ignoring case, is flagged; other
    		// entries keep the DTO's default flag.
    		if(!StringUtils.isEmpty( exposureType) && reportingVariable.equalsIgnoreCase(exposureType) )
    		{
    			summaryTableReportingVariableInformationDTO.setBlnIsExposureType(true);
    		}
    		ColumnMeta reportingVariableColumnMeta = CommonUtil.getColumnMeta(reportingVariable);
    		summaryTableReportingVariableInformationDTO.setReportingVariable(reportingVariableColumnMeta);
    		
    		summaryTableReportingVariableInformationDTOs.add(summaryTableReportingVariableInformationDTO);
    		
    		
    	}
    	
    	summaryTableReportingVariableFilterInformationDTO.setReportingVariableInformation(summaryTableReportingVariableInformationDTOs);
		
		return summaryTableReportingVariableFilterInformationDTO;
    }

	/**
	 * Counts distinct values of one variable in the table built for selecting it alone: PLANT at
	 * position 2 queries X_V2_7.
	 */
	private int getReportingVariableDistictCount(String reportingVariable,
			Analysis analysis) throws WarrantyException {
		List<AnalysisOptionValue> selectedReportingVariableNames = new ArrayList<AnalysisOptionValue>();
		AnalysisOptionValue reportingVariableValue = new AnalysisOptionValue();
		reportingVariableValue.setActualValue(reportingVariable);
		selectedReportingVariableNames.add(reportingVariableValue);
		String fullResultTableName = this.getFullResultTableName(selectedReportingVariableNames, analysis);
		// The queried column is the name held by the ColumnMeta that CommonUtil builds from the
		// variable.
		ColumnMeta countColumnMeta = CommonUtil.getColumnMeta(reportingVariable);
		
		// The alias written into the SQL and the column the row-count processor reads must be this
		// same string.
		String countColumnName ="TOTAL_ROW_COUNT";
		ResultRequestDTO resultRequestDTO = new ResultRequestDTO();
		
		resultRequestDTO.setSql(this.getDistinctRowCountSql(fullResultTableName,countColumnMeta.getName(), countColumnName));
		
		
		ResultProcessor<Integer> tableRowCountResultProcessor = new TableRowCountResultProcessor(countColumnName);
        // populateResult runs the SQL and feeds the processor, so getResult is read only after it
        // returns.
        this.getSwaResultSetViewingService().populateResult( resultRequestDTO,
        		tableRowCountResultProcessor );

        Integer distinctRowCount = tableRowCountResultProcessor.getResult();
        

        
		return distinctRowCount;
	}

	/**
	 * Example: table X_V2_7 and column PLANT give " select count(distinct PLANT) as
	 * TOTAL_ROW_COUNT from <library>.X_V2_7", with the library resolved from g_wrnaout.
	 */
	public String getDistinctRowCountSql( String fullResultTableName,  String queryColumnName,
           String countColumnName ) throws WarrantyException {
        // Table and column names go into the SQL verbatim, with no quoting, so they must already
        // be valid identifiers in the target library.
        StringBuffer sb = new StringBuffer();
        String resultLibraryName = CommonUtil.getSASLibraryName( "g_wrnaout" );
        sb.append( " select count(distinct "+queryColumnName+") as  "+countColumnName+" from " + resultLibraryName + "." + fullResultTableName );

        String sql = sb.toString();
        return sql;
    }

}
