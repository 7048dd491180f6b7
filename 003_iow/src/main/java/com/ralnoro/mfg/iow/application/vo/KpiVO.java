/*
 * Holds one KPI row (an id, a label and a variable name) together with a list of per-period
 * KpiValueVO entries, and exposes the row to the Excel export through Exportable. The export asks
 * for each column by field name. The name "label" gives the row label. Any other name is parsed as
 * a ddMMyyyy date and matched against each entry's date to pick the cell's value, type and number
 * format. getvalue does the same lookup by period indicator instead of by date. Both lookups
 * return null for a missing or NaN value, and the export then treats that cell as text.
 */
package com.ralnoro.mfg.iow.application.vo;

import com.ralnoro.mfg.commons.server.export.excel.CellStyle;
import com.ralnoro.mfg.commons.server.export.excel.ExcelSheetCell;
import com.ralnoro.mfg.commons.server.export.excel.ExcelStyleInterface;
import com.ralnoro.mfg.iow.util.Exportable;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Simple POJO that holds onto a list of KpiValueVOs
 */
public class KpiVO implements Cloneable,Exportable,Serializable {
	private static Logger logger = Logger.getLogger(KpiVO.class);
	private static final long serialVersionUID = 1795946464231968409L;
	private long id;
	private String label;
	private String varName;
	private List<KpiValueVO> kpiValues;
	private int decimalRoundOffVal;
	private Integer alertIndicator;

	/**
	 * The override fields start at 0 and 0.0 rather than null, so unboxing their getters on a
	 * fresh instance does not throw.
	 */
	private Integer overridding=0;
	private Integer overriddingMode=0;
	private Double overriddenValue=0.0;
	public KpiVO() {
		
	}
	
	public KpiVO(long id, String label) {
		this.id = id;
		this.label = label;
	}

	public long getId() {
		return id;
	}



	public void setId(long id) {
		this.id = id;
	}



	public String getLabel() {
		return label;
	}



	public void setLabel(String label) {
		this.label = label;
	}



	public String getVarName() {
		return varName;
	}



	public void setVarName(String varName) {
		this.varName = varName;
	}

	public void setDecimalRoundOffVal(int decimalRoundOffVal) {
		this.decimalRoundOffVal = decimalRoundOffVal;
	}

	public int getDecimalRoundOffVal() {
		return decimalRoundOffVal;
	}
	
	
	public Integer getOverridding() {
		return overridding;
	}

	public void setOverridding(Integer overridding) {
		this.overridding = overridding;
	}

	public Integer getOverriddingMode() {
		return overriddingMode;
	}

	public void setOverriddingMode(Integer overriddingMode) {
		this.overriddingMode = overriddingMode;
	}

	public Double getOverriddenValue() {
		return overriddenValue;
	}

	public void setOverriddenValue(Double overriddenValue) {
		this.overriddenValue = overriddenValue;
	}
	
	public List<KpiValueVO> getKpiValues() {
		return kpiValues;
	}



	public void setKpiValues(List<KpiValueVO> kpiValues) {
		this.kpiValues = kpiValues;
	}



	public Integer getAlertIndicator() {
		return alertIndicator;
	}



	public void setAlertIndicator(Integer alertIndicator) {
		this.alertIndicator = alertIndicator;
	}



	/**
	 * Returns the value of the first entry whose period indicator equals the argument, in list
	 * order, so duplicates after it are ignored. Returns null if no entry matches, and also if the
	 * matching entry's value is null or NaN (KpiValueVO.getValue turns null into NaN).
	 */
	public Double getvalue(int periodicity) {
		Double value;
		for(KpiValueVO kpiValueVO :  getKpiValues()){
			if(kpiValueVO.getPeriodIndicator()== periodicity){
				if( kpiValueVO.getValue() != null && !kpiValueVO.getValue().isNaN()){
					value =  kpiValueVO.getValue();
				}else{
					value = null;
				}
				return value;
			}
		}
		return null;
	}

	/**
	 * Object.clone makes a shallow copy, so the clone shares the same kpiValues list as the
	 * original. If cloning fails, the stack trace is logged and null is returned.
	 */
	@Override
	public Object clone(){
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            for ( StackTraceElement stackTraceElement : e.getStackTrace() ){
				logger.error(stackTraceElement.toString());
	        }            
        } 
        return null;
    }

	/**
	 * Uses only id, label and varName, the same fields equals compares. Two rows with different
	 * values or overrides are therefore equal and hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (id ^ (id >>> 32));
		result = prime * result + ((label == null) ? 0 : label.hashCode());
		result = prime * result + ((varName == null) ? 0 : varName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		KpiVO other = (KpiVO) obj;
		if (id != other.id)
			return false;
		if (label == null) {
			if (other.label != null)
				return false;
		} else if (!label.equals(other.label))
			return false;
		if (varName == null) {
			if (other.varName != null)
				return false;
		} else if (!varName.equals(other.varName))
			return false;
		return true;
	}
	
	@Override
	public Object getValue(String dataFieldName) {
		Object returnValue;
		if( dataFieldName.equals("label") ){
			return getLabel();
		}
		for(KpiValueVO kpiValueVO :  getKpiValues()){
			DateFormat formatter = new SimpleDateFormat("ddMMyyyy");
			try {
				Date date = formatter.parse(dataFieldName);
				if(kpiValueVO.getDate().equals(date)){
					if( kpiValueVO.getValue() != null && !kpiValueVO.getValue().isNaN()){
						returnValue =  kpiValueVO.getValue();
					}else{
						returnValue = null;
					}
					return returnValue;
				}
			} catch (ParseException e) {
				 for ( StackTraceElement stackTraceElement : e.getStackTrace() ){
						logger.error(stackTraceElement.toString());
			      }   
			}
		}
		return null;
	}

	@Override
	public ExcelSheetCell.CellType getDataType(String dataFieldName) {
		if( dataFieldName.equals("label") ){
			return ExcelSheetCell.CellType.CHAR;
		}
		if(getValue(dataFieldName) != null){
			return ExcelSheetCell.CellType.NUM;
		}
		return ExcelSheetCell.CellType.CHAR;
	}

	@Override
	public CellStyle getCellStyle(String dataFieldName) {
		if( dataFieldName.equals("label") ){
			return null;
		}
		// The style for the first entry whose date matches the column name is returned. Entries
		// with period indicator 1 also get a solid aqua fill.
		for(KpiValueVO kpiValueVO :  getKpiValues()){
			CellStyle style = new CellStyle();
			DateFormat formatter = new SimpleDateFormat("ddMMyyyy");
			try {
				Date date = formatter.parse(dataFieldName);
				if(kpiValueVO.getDate().equals(date)){
					if(kpiValueVO.getPeriodIndicator() == 1){
					style.setCellForegroundFillPattern(org.apache.poi.ss.usermodel.FillPatternType.SOLID_FOREGROUND);
					style.setCellForegroundColor(ExcelStyleInterface.Color.AQUA);
					}

					// decimal round off code
					if(getDecimalRoundOffVal()==0){
						style.setDataFormat("###,###,###,###");
					}
					else{
						// One zero is added per decimal place. For example, decimalRoundOffVal 2
						// gives "###,###,###,##0.00", while 0 uses the branch above,
						// "###,###,###,###", with no decimal point.
						String decialRoundOffString="";
						for (int i = 0; i < getDecimalRoundOffVal(); i++) {
							decialRoundOffString+="0";
						}
						style.setDataFormat("###,###,###,##0."+decialRoundOffString);
					}	
					
					return style;
				}
			} catch (ParseException e) {
				e.printStackTrace();
				 for ( StackTraceElement stackTraceElement : e.getStackTrace() ){
						logger.error(stackTraceElement.toString());
			      }   
			}
		}
		return null;
	}
	
}
