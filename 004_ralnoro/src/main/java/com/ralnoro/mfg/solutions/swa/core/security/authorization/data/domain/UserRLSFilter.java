/*
 * Serializable holder for one row-level filter entry for a user: its ids, component, column,
 * operator code and filter value, set through the constructor or the setters. Identity rests only
 * on rlsId and refObjId, compared ignoring case. Two filters with the same ids but a different
 * column, operator or value are therefore equal, and a Set or Map keeps just one of them.
 */
package com.ralnoro.mfg.solutions.swa.core.security.authorization.data.domain;

import java.io.Serializable;

import com.ralnoro.mfg.commons.client.common.MFGCMiscUtil;

/**
 * This class holds configuration values of RLS for a particular user
 * 
 *
 */
public class UserRLSFilter implements Serializable {

	private static final long serialVersionUID = 1L;

	private String rlsId;
	private String refObjId;
	private String componentName;
	private String columnName;
	private String operatorCode;
	private String filterValue;

	public UserRLSFilter() {
	}

	public UserRLSFilter(String rlsId, String refObjId, String componentName, String columnName, String operatorCode,
			String filterValue) {
		super();
		this.rlsId = rlsId;
		this.refObjId = refObjId;
		this.componentName = componentName;
		this.columnName = columnName;
		this.operatorCode = operatorCode;
		this.filterValue = filterValue;
	}

	public String getRlsId() {
		return rlsId;
	}

	public void setRlsId(String rlsId) {
		this.rlsId = rlsId;
	}

	public String getRefObjId() {
		return refObjId;
	}

	public void setRefObjId(String refObjId) {
		this.refObjId = refObjId;
	}

	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getFilterValue() {
		return filterValue;
	}

	public void setFilterValue(String filterValues) {
		this.filterValue = filterValues;
	}

	@Override
	public int hashCode() {
		int result = 17;
		// Only the two ids feed the hash, matching equals. This relies on caseInsensitiveHashCode
		// giving the same result for ids that equalsIgnoreCase treats as equal, such as "R1" and
		// "r1"; otherwise equal filters would land in different hash buckets.
		result = 31*result + MFGCMiscUtil.caseInsensitiveHashCode(rlsId) + MFGCMiscUtil.caseInsensitiveHashCode(refObjId);
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		boolean isEqual = false;
		
		if(obj == this){
			return true;
		}
		
		if( !(obj instanceof UserRLSFilter) ){
			return false;
		}
		
		UserRLSFilter objToCompare = (UserRLSFilter)obj;
		
		// If either id on this object is null, the result is false, even against a filter whose
		// ids are also null. The only exception is when obj is this same instance, which the check
		// above already returned true for.
		if( rlsId!=null && rlsId.equalsIgnoreCase(objToCompare.rlsId) ){
			if(refObjId!=null && refObjId.equalsIgnoreCase(objToCompare.refObjId)){
				isEqual = true;
			}
		}
		return isEqual;
	}
	
	@Override
	public String toString() {
		
		// Prints every field, including the ones equals ignores, so two filters that compare equal
		// can still print differently.
		StringBuffer buffer = new StringBuffer();
		buffer.append("RLS_FILTER_ID: ").append(rlsId);
		buffer.append(" ,REF_OBJ_ID: ").append(refObjId);
		buffer.append(" ,COMPONENT_TYPE: ").append(componentName);
		buffer.append(" ,COLUMN_NAME: ").append(columnName);
		buffer.append(" ,OPERATOR_CD: ").append(operatorCode);
		buffer.append(" ,FILTER_VALUES: ").append(filterValue);
	
		return buffer.toString();
	}
}
