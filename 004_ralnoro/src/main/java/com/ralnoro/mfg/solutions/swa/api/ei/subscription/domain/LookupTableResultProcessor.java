/*
 * Turns the ResultSet of a lookup query into a LookupTableResultDTO holding parallel lists of
 * values and descriptions. processResult builds the column metadata. The value column borrows its
 * format, data type and table from the metadata registered for variableName, and the optional
 * description column is read as character data from the result set's second column.
 * CommonUtil.getTableResults then reads the rows. getResult returns null until processResult has
 * run, and also when no metadata exists for variableName.
 */
package com.ralnoro.mfg.solutions.swa.api.ei.subscription.domain;

import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAColumnConst;
import com.ralnoro.mfg.solutions.swa.core.common.misc.TableResult;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class LookupTableResultProcessor implements ResultProcessor<LookupTableResultDTO>{
	private LookupTableResultDTO lookupTableResultDTO;
	private String valueColumnName;
	private String descriptionColumnName;
	private String variableName;
	
	/**
	 * The argument order (variable, value column, description column) differs from the field
	 * order, so callers must pass the variable name first.
	 */
	public LookupTableResultProcessor(String variableName,String valueColumnName,String descriptionColumnName) {
		this.valueColumnName=valueColumnName;
		this.descriptionColumnName=descriptionColumnName;
		this.variableName=variableName;
	}
	
	public void processResult(ResultSet resultSet) throws WarrantyException {
		try {
			ColumnMeta variableColumnMeta=CommonUtil.getColumnMeta(variableName);
			// With no metadata for the variable, nothing is built and the previous result, or
			// null, stays in place.
			if (variableColumnMeta!=null) {
				
				ColumnMeta valueColumnMeta=new ColumnMeta(valueColumnName, variableColumnMeta.getFormat(), 
						valueColumnName, variableColumnMeta.getDataType(), variableColumnMeta.getTableName());
				
				List<ColumnMeta> hardCodedColumnMetaData=new ArrayList<ColumnMeta>();
				hardCodedColumnMetaData.add(valueColumnMeta);
				
				// The description column is added only when a name was given and the result set
				// has a second column.
				if (!StringUtils.isEmpty(descriptionColumnName)) {
					ColumnMeta descriptionColumnMeta=getDesciptionColumnMetaFromResut(resultSet,descriptionColumnName);
					if (descriptionColumnMeta!=null) {
						hardCodedColumnMetaData.add(descriptionColumnMeta);
					}
				}
				
				TableResult result=CommonUtil.getTableResults(resultSet,hardCodedColumnMetaData,Integer.MAX_VALUE);
				
				Map<ColumnMeta, List<String>> columnValueMap=result.getColumnValueMap();
				List<String> valueColumnValues=getValues(valueColumnName, columnValueMap);
				// Null when no description column name was set or no matching column was read.
				List<String> descriptionColumnValues=getValues(descriptionColumnName, columnValueMap);
				
				lookupTableResultDTO=new LookupTableResultDTO();
				lookupTableResultDTO.setValues(valueColumnValues);
				lookupTableResultDTO.setDescriptions(descriptionColumnValues);
			}
		} catch (SQLException exception) { 
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DATAMART_VARIABLE_LOOKUP_VALUES_READ_ERROR, 
					"Error reading lookup values for column: " + variableName); 
		}
	
	}
	
	/**
	 * Scans the map keys linearly and returns the list of the first column whose name matches
	 * case-insensitively, or null when there is no match or no name.
	 */
	private List<String> getValues(String columnName,Map<ColumnMeta, List<String>> columnValueMap) {
		if (!StringUtils.isEmpty(columnName) && columnValueMap!=null) {
			
			for (ColumnMeta columnMeta : columnValueMap.keySet()) {
				if (columnMeta.getName().equalsIgnoreCase(columnName)) {
					return columnValueMap.get(columnMeta);
				};
			}
		}
		
		return null;
	}

	/**
	 * JDBC columns are 1-based, so the label is taken from the second column, where the
	 * description is expected; a single-column result gives null.
	 */
	private ColumnMeta getDesciptionColumnMetaFromResut(ResultSet resultSet,String name) throws SQLException {
		
		ColumnMeta descriptionColumnMeta=null;
		if (resultSet.getMetaData().getColumnCount() > 1) {
			String columnLabel = resultSet.getMetaData().getColumnLabel(2);
			descriptionColumnMeta=new ColumnMeta(name, "", 
					columnLabel, 
					SWAColumnConst.ColumnDataType.CHARACTER.getValue(), "");
		}
		
		return descriptionColumnMeta;

	}


	public LookupTableResultDTO getResult() {
		return lookupTableResultDTO;
	}

	public String getValueColumnName() {
		return valueColumnName;
	}

	public String getDescriptionColumnName() {
		return descriptionColumnName;
	}
}
