/*
 * Static helpers for the analysis layer. They read analysis options by case-insensitive code,
 * falling back to template defaults when a template service is supplied. They build extra column
 * metadata for some analysis types and set column visibility from the HIDDENVAR attribute when
 * turning a ResultSet into a TableResult. They turn value lists into AnalysisOptionValue pairs and
 * validate data selection status. They also decide whether an analysis is outdated by comparing
 * its last run start time with data selection update times, walking data selection members
 * recursively. The outdated checks use three service references held in static fields, so the
 * matching static setters must be called before those checks run.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.util;

import com.ralnoro.mfg.commons.client.admin.analysismeta.AnalysisParamLookupValueMeta;
import com.ralnoro.mfg.commons.client.admin.analysismeta.AnalysisTemplateParamMeta;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnAttribute;
import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.analysis.AnalysisParam;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.server.admin.analysismeta.services.AnalysisTypeService;
import com.ralnoro.mfg.solutions.swa.api.common.DTOUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionValue;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionAttributeValueDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.eventforecast.EventForecastConst;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.analysistemplate.services.AnalysisTemplateService;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAColumnConst;
import com.ralnoro.mfg.solutions.swa.core.common.misc.TableResult;
import com.ralnoro.mfg.solutions.swa.core.common.misc.WarrantySpringBeanLocator;
import com.ralnoro.mfg.solutions.swa.core.common.services.DomainObjectMetaServiceCore;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionMember;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionMemberService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class AnalysisUtil {

	private static MfgCommonsLogger logger = LoggerUtil.getLogger(AnalysisUtil.class);

	/**
	 * Appended to the analysis type code to form the table name of injected columns; for type
	 * "RELIABILITY" the table is "RELIABILITYHardCodedColumnTable".
	 */
	private final static String dummyTableNameForHardCodedColumn = "HardCodedColumnTable";
	
	public static final String ANALYSIS_UNSUCCESSFUL_DELETE_LIST_CONST = "ANALYSIS_UNSUCCESSFUL_DELETE_LIST";
	public static final String ANALYSIS_SUCCESSFUL_DELETE_LIST_CONST = "ANALYSIS_SUCCESSFUL_DELETE_LIST";

    /**
     * Used by the outdated checks to load ANALYSIS, DATA_SELECTION and DATASELECTION_TEMPLATE
     * domain objects; set once through its static setter and shared by every caller.
     */
    private static DomainObjectMetaServiceCore domainObjectMetaServiceCore;
	
    /**
     * Used only by isAnalysisOutDated(String) to load the analysis definition; must be set before
     * that method runs.
     */
    private static AnalysisServiceCore analysisServiceCore;
      
    /**
     * Supplies the member data selections that the recursive component check walks; must be set
     * before any outdated check reaches a component lookup.
     */
    private static DataSelectionMemberService dataSelectionMemberService;


	/**
	 * Set DomainObjectMetaServiceCore.
	 * @param domainObjectMetaServiceCore
	 */
	public static void setDomainObjectMetaServiceCore(DomainObjectMetaServiceCore domainObjectMetaServiceCore) {
		AnalysisUtil.domainObjectMetaServiceCore = domainObjectMetaServiceCore;
	}
    
	/**
	 * Set AnalysisServiceCore.
	 * @param analysisServiceCore
	 */
	public static void setAnalysisServiceCore(AnalysisServiceCore analysisServiceCore) {
		AnalysisUtil.analysisServiceCore = analysisServiceCore;
	}
	
	public static void setDataSelectionMemberService(DataSelectionMemberService dataSelectionMemberService) {
		AnalysisUtil.dataSelectionMemberService = dataSelectionMemberService;
	}

	/**
	 * this method gives the value of the Analysis parameter with given name
	 * @param analysis
	 * @param analysisOptionName
	 * @return
	 */
	public static String getAnalysisOptionColumn(Analysis analysis,String analysisOptionName) {
		// Stays null when no parameter code matches, so callers get null rather than an empty
		// string for an absent option.
		String analysisOptionColumn = null;
		
		if (analysis != null) {
			Set<AnalysisParam> analyisParameters = analysis.getAnalyisParameters();
			
			// Delegates the case-insensitive search to the Set overload, so "ANALYSISVAR" and
			// "analysisVar" both match.
			AnalysisParam matchingAnalysisParam = getAnalysisOptionColumn(analyisParameters, analysisOptionName);
			if (matchingAnalysisParam != null) {
				analysisOptionColumn = matchingAnalysisParam.getParamValue();
			}
		} else {
			// A null analysis is rejected outright, unlike the Set overload, which returns null
			// for null input.
			throw new IllegalArgumentException("NULL is not valid argument for AnalysisUtil.getAnalysisOptionColumn(Analysis,...)");
		}
		return analysisOptionColumn;
	}
	
	public static String getAnalysisOptionColumn(Analysis analysis,String analysisOptionName,
			AnalysisTemplateService analysisTemplateService) {
		String analysisOptionColumn = null;
		
		AnalysisTemplateParamMeta analysisTemplateParam;
		if (analysis != null) {
			Set<AnalysisParam> analyisParameters = analysis.getAnalyisParameters();
			
			// The analysis-level value always wins: the template default is read only when no
			// parameter with this code exists, not when the value is blank.
			AnalysisParam matchingAnalysisParam = getAnalysisOptionColumn(analyisParameters, analysisOptionName);
			if (matchingAnalysisParam != null) {
				analysisOptionColumn = matchingAnalysisParam.getParamValue();
			}else{
				// as Analysis level parameter is not available, look at Template level default Analysis parameter
				analysisTemplateParam = analysisTemplateService
						.getAnalysisTemplateParameterFromDBFor(analysis
								.getAnalysisTemplateId(), analysisOptionName);
				if (analysisTemplateParam != null) {
					analysisOptionColumn = analysisTemplateParam
							.getDefaultValue();
				}
			}
		} else {
			throw new IllegalArgumentException("NULL is not valid argument for AnalysisUtil.getAnalysisOptionColumn(Analysis,...)");
		}
		return analysisOptionColumn;
	}
	
	/**
	 * Returns Analysis Option
	 * Currently this method uses case insensitive comparison for Option Name
	 * @param analyisParameters
	 * @param analysisOptionName
	 * @return
	 */
	public static AnalysisParam getAnalysisOptionColumn(Set<AnalysisParam> analyisParameters,String analysisOptionName) {
		AnalysisParam matchingAnalysisParam = null;
		// A null set or null option name yields null instead of an exception.
		if (analyisParameters != null && analysisOptionName != null) {			
			Iterator iterator = analyisParameters.iterator();			
			AnalysisParam analysisParam;
			// Returns the first match in the Set's iteration order; if two parameters differ only
			// in case, which one is returned depends on that order.
			while (iterator.hasNext()) {
				analysisParam = (AnalysisParam)iterator.next();
				// Null entries and entries without a code are skipped rather than failing the
				// search.
				if (analysisParam != null && analysisParam.getParamCode() != null &&
						analysisParam.getParamCode().equalsIgnoreCase(analysisOptionName)) {
					matchingAnalysisParam = analysisParam;
					break;
				}
			}
		}
		return matchingAnalysisParam;
	}

	
	public static String getAnalysisVariableColumn(Analysis analysis) {
		return getAnalysisOptionColumn(analysis, "analysisVar");
	}

	/**
	 * Returns AnalysisOptionDTO corresponding to given analysis option name 
	 * 
	 * @param analysisOptionDTOs
	 * @param analysisOptionName
	 * @return AnalysisOptionDTO
	 */
	public static AnalysisOptionDTO getAnalysisOptionDTO(
			Collection<AnalysisOptionDTO> analysisOptionDTOs,
			String analysisOptionName) {
		// A null collection returns null; otherwise the first DTO whose name equals the option
		// name, ignoring case, is returned.
		if (analysisOptionDTOs != null) {
			for (AnalysisOptionDTO analysisOptionDTO : analysisOptionDTOs) {
				if (analysisOptionDTO.getName().equalsIgnoreCase(
						analysisOptionName)) {
					return analysisOptionDTO;
				}
			}
		}
		return null;
	}
	
	public static String getReportingVariableColumn(Analysis analysis) {
		return getAnalysisOptionColumn(analysis, "reportVar");
	}
	
	public static String getGroupingVariableColumn(Analysis analysis) {
		return getAnalysisOptionColumn(analysis, "byVar");
	}

	public static String getExposureTypeVariableColumn(Analysis analysis) {
		return getAnalysisOptionColumn(analysis, "exposureType");
	}
	
	public static String getExposureTypeVariableColumn(Analysis analysis,
			AnalysisTemplateService analysisTemplateService) {
		return getAnalysisOptionColumn(analysis, "exposureType",
				analysisTemplateService);
	}
	
	public static String getCalculationMethod(Analysis analysis) {
		return getAnalysisOptionColumn(analysis, "calcMethod");
	}

	public static String getExposureTypeVariableColumnBasedOnUseExposureTypeOptionValue(
			Analysis analysis,
			AnalysisTemplateService analysisTemplateService) {
		// The flag may come from the analysis or from the template default, and only a value equal
		// to "TRUE" ignoring case enables the exposure type lookup.
		String userExposureType = getAnalysisOptionColumn(analysis,
				"useexposureType", analysisTemplateService);
		if ("TRUE".equalsIgnoreCase(userExposureType)) {
			return getAnalysisOptionColumn(analysis, "exposureType",
					analysisTemplateService);
		} else {
			// Any other flag value, including null when neither level defines it, means no
			// exposure type is used.
			return null;
		}
	}
	
	public static String getCalculationMethod(Analysis analysis, AnalysisTemplateService analysisTemplateService) {
		return getAnalysisOptionColumn(analysis, "calcMethod",analysisTemplateService);
	}
	
	public static String getNoOfBars(Analysis analysis) {
		return getAnalysisOptionColumn(analysis, "numBars");
	}

	
	/**
	 * Returns true if Column attribute contains given analysisTypeCode otherwise false
	 * 
	 * @param attribute
	 * @param typeCode
	 * @return
	 */
	public static boolean isAttributeApplicableForAnalysisType(
			TableColumnAttribute attribute, String typeCode) {
		// A null attribute or null type code gives false.
		if (attribute != null && typeCode != null) {
			String analysisTypesString = attribute.getValue();
			
			if (StringUtils.isNotBlank(analysisTypesString)) {
				// The attribute value is a comma list of type codes compared without trimming: for
				// "RELIABILITY,FAILREL", the code "failrel" matches, but an entry written as "
				// FAILREL" would not.
				String[] analyses = analysisTypesString.split(",");
				for (String analysisType : analyses) {
					if (analysisType.equalsIgnoreCase(typeCode)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	
	/**
	 * Returns TableResult for given ResultSet.  After getting the TableResult it also
	 * processes the column metadata.
	 * @param rs
	 * @return
	 * @throws WarrantyException
	 */
	public static TableResult getAnalysisResult(ResultSet rs,String analysisTypeCode) 
		throws WarrantyException{
			
		// Extra column metadata is built first and handed to CommonUtil.getTableResults together
		// with the ResultSet. Visibility is then set on the resulting columns, so the HIDDENVAR
		// rules apply to both ordinary and injected columns.
		List<ColumnMeta> analysisResultHardCodedColumnMeta = getAnalysisResultHardCodedColumnMeta(analysisTypeCode);
		TableResult result = CommonUtil.getTableResults(rs, analysisResultHardCodedColumnMeta, Integer.MAX_VALUE);
		processColumnInformation(result,analysisTypeCode);
		
		return result;
	}

	/**
	 * Returns List of Column metadata for given analysisTypeCode
	 * @param analysisTypeCode 
	 * @return
	 * @throws WarrantyException
	 */
	public static List<ColumnMeta> getAnalysisResultHardCodedColumnMeta(
			String analysisTypeCode) throws WarrantyException {
		// An empty or null type code, or any code other than the three handled below, yields an
		// empty list.
		List<ColumnMeta> analysisResultHardCodedColumnMeta = new ArrayList<ColumnMeta>();
		if (!StringUtils.isEmpty(analysisTypeCode)) {
			if (analysisTypeCode.equalsIgnoreCase("RELIABILITY")) {
				AnalysisTypeService analysisTypeService = WarrantySpringBeanLocator.getAnalysisTypeService();
				try {
					// Reading the type by code comes first so that a failure surfaces as a
					// WarrantyException with SWA_ANALYSIS_TYPE_READ_ERROR before any lookup
					// queries run.
					analysisTypeService.getAnalysisTypeByCode(analysisTypeCode);
				} catch (MfgCommonsException e) {
					throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_TYPE_READ_ERROR, "Error reading analysis type", e);
				}
				AnalysisTemplateService analysisTemplateService = WarrantySpringBeanLocator.getAnalysisTemplateService();
				List<AnalysisParamLookupValueMeta> lookupValuesToCreateMetadata = new ArrayList<AnalysisParamLookupValueMeta>();
				// Every usage type value V found under "WRNA"/"USAGETYPE" leads to a second lookup
				// keyed "projectedvalues" + V. For example, a usage type value "MILES" reads the
				// list stored under "projectedvaluesMILES".
				List<AnalysisParamLookupValueMeta> analysisParamLookupValuesForUsageType = analysisTemplateService.getAnalysisParamLookupValuesByIgnoreCaseFor(
						"WRNA", "USAGETYPE");
				if (analysisParamLookupValuesForUsageType != null) {
					for (AnalysisParamLookupValueMeta usageType : analysisParamLookupValuesForUsageType) {
						List<AnalysisParamLookupValueMeta> analysisParamLookupValuesForUsageTypeValue = analysisTemplateService.getAnalysisParamLookupValuesByIgnoreCaseFor(
								"WRNA", "projectedvalues" + usageType.getValue());
						if (analysisParamLookupValuesForUsageTypeValue != null) {							
							lookupValuesToCreateMetadata.addAll(analysisParamLookupValuesForUsageTypeValue);
						}
					}
				}
				// Time-in-service projections come from their own lookup key and are appended
				// after all usage-type projections, which fixes their position in the column list.
				List<AnalysisParamLookupValueMeta> analysisParamLookupValuesForTIS = analysisTemplateService.getAnalysisParamLookupValuesByIgnoreCaseFor(
						"WRNA", "projectedvaluestis");
				if (analysisParamLookupValuesForTIS != null) {
					lookupValuesToCreateMetadata.addAll(analysisParamLookupValuesForTIS);
				}
				if (lookupValuesToCreateMetadata != null) {
					
					// Each lookup value becomes a DECIMAL column in "PERCENT8.3" format named "_"
					// plus the value and labelled with the lookup label; a value "P10" yields
					// column "_P10".
					for (AnalysisParamLookupValueMeta analysisParamLookupValueMeta : lookupValuesToCreateMetadata) {
						analysisResultHardCodedColumnMeta.add(
								new ColumnMeta("_" + analysisParamLookupValueMeta.getValue(),"PERCENT8.3",analysisParamLookupValueMeta.getLabel(), 
										SWAColumnConst.ColumnDataType.DECIMAL.getValue(),analysisTypeCode + dummyTableNameForHardCodedColumn));
					}
				}
			} else if (analysisTypeCode.equalsIgnoreCase("FORECASTING")) {
				// Forecasting results get two columns whose name and label are both the VALUEC and
				// VALUEN constants.
				ColumnMeta columnMetaValueC = new ColumnMeta();
				columnMetaValueC.setName(EventForecastConst.EventForecastColumnName.VALUEC.getValue());
				columnMetaValueC.setLabel(EventForecastConst.EventForecastColumnName.VALUEC.getValue());
				ColumnMeta columnMetaValueN = new ColumnMeta();
				columnMetaValueN.setName(EventForecastConst.EventForecastColumnName.VALUEN.getValue());
				columnMetaValueN.setLabel(EventForecastConst.EventForecastColumnName.VALUEN.getValue());
				analysisResultHardCodedColumnMeta.add(columnMetaValueC);
				analysisResultHardCodedColumnMeta.add(columnMetaValueN);
			} else if (analysisTypeCode.equalsIgnoreCase("FAILREL")) {
				//Add MINCONF and MAXCONF manually
				ColumnMeta columnMetaValueMinConf = new ColumnMeta();
				columnMetaValueMinConf.setName("MINCONF");
				columnMetaValueMinConf.setLabel("MINCONF");
				ColumnMeta columnMetaValueMaxConf = new ColumnMeta();
				columnMetaValueMaxConf.setName("MAXCONF");
				columnMetaValueMaxConf.setLabel("MAXCONF");
				analysisResultHardCodedColumnMeta.add(columnMetaValueMinConf);
				analysisResultHardCodedColumnMeta.add(columnMetaValueMaxConf);
			}
		}
		return analysisResultHardCodedColumnMeta;
	}
	
	/**
	 * Applies the column attribute processing to all columns of the given result.
	 * @param result
	 * @param analysisTypeCode
	 */
	private static void processColumnInformation(TableResult result, String analysisTypeCode) {
		if(result != null && result.getColumnValueMap() != null) {
			// The column metadata objects are the keys of the result's column value map; they are
			// copied into a list and changed in place, so the TableResult sees the new visibility.
			List<ColumnMeta> columnMetas = new ArrayList<ColumnMeta>();
			columnMetas.addAll(result.getColumnValueMap().keySet());		
			processColumnMetasAsPerColumnAttributes(analysisTypeCode,columnMetas);;
		}
	}
	
	/**
	 * process columns and update ColumnMeta object with HIDDENVAR column attribute info
	 * @param analysisTypeCode
	 * @param columnMetas
	 */
	public static void processColumnMetasAsPerColumnAttributes(String analysisTypeCode, 
			List<ColumnMeta> columnMetas) {
		// Nothing happens for a null list or null type code, leaving every column's visibility as
		// it was.
		if(columnMetas != null && analysisTypeCode != null) {
			
			for (ColumnMeta columnMeta : columnMetas) {
				processColumnMeta(columnMeta, analysisTypeCode);			
			}
		}
	}
	
	/**
	 * process Column meta and update it only if its having attribute HIDDENVAR
	 * @param columnMeta
	 * @param analysisTypeCode
	 */
	private static void processColumnMeta(ColumnMeta columnMeta,String analysisTypeCode) {				
		// Columns without a HIDDENVAR attribute keep their current visibility; only columns
		// carrying the attribute are set here, in either direction.
		TableColumnAttribute tableColumnAttribute = columnMeta.getColumnAttribute("HIDDENVAR");
			if (tableColumnAttribute != null) {
				// Hidden when the type code appears in the attribute's comma list, otherwise
				// explicitly made visible. For example, HIDDENVAR "FAILREL" hides the column for
				// FAILREL and shows it for RELIABILITY.
				if (isAttributeApplicableForAnalysisType(tableColumnAttribute,analysisTypeCode)) {
					columnMeta.setVisible(false);
				}
				else {
					columnMeta.setVisible(true);
				}
			}
	}

	/**
	 * Merge those list into single List of AnalysisOptionValue
	 * 
	 * @param actualValues
	 * @param displayValues
	 */
	public static List<AnalysisOptionValue> getAnalysisOptionValues(
			List<String> actualValues, List<String> displayValues) {
		// A null actual list gives an empty result; the output always has exactly as many entries
		// as the actual list.
		List<AnalysisOptionValue> analysisOptionValues = new ArrayList<AnalysisOptionValue>();
		if (actualValues != null) {
			for (int colIndex = 0; colIndex < actualValues.size(); colIndex++) {
				AnalysisOptionValue analysisOptionValue = new AnalysisOptionValue();
				analysisOptionValue.setActualValue(actualValues.get(colIndex));
				// When the display list is null or shorter, the actual value doubles as the
				// display value. Actual [a,b,c] with display [A] gives pairs (a,A), (b,b), (c,c),
				// and extra display entries are ignored.
				if (displayValues != null && displayValues.size()>colIndex) {
					analysisOptionValue.setDisplayValue(displayValues.get(colIndex));
				}else {
					analysisOptionValue.setDisplayValue(actualValues.get(colIndex));
				}
				analysisOptionValues.add(analysisOptionValue);
			}
		}
		return analysisOptionValues;

	}

	/**
	 * Merge actual values and display values present in dataSelectionAttributeValueDTO as
	 * List of AnalysisOptionValue
	 * 
	 * @param dataSelectionAttributeValueDTO
	 * @return
	 */
	public static List<AnalysisOptionValue> getAnalysisOptionValues(
			DataSelectionAttributeValueDTO dataSelectionAttributeValueDTO) {
		List<AnalysisOptionValue> analysisOptionValues = new ArrayList<AnalysisOptionValue>();
		// The DTO and both its value holders must be non-null; otherwise an empty list is returned
		// without looking at either column list.
		if (dataSelectionAttributeValueDTO != null && 
				dataSelectionAttributeValueDTO.getActualValue() != null &&
				dataSelectionAttributeValueDTO.getDisplayValue() != null) {
			List<String> actualValues = dataSelectionAttributeValueDTO
					.getActualValue().getColumnValues();
			List<String> displayValues = dataSelectionAttributeValueDTO
					.getDisplayValue().getColumnValues();

			return getAnalysisOptionValues(actualValues, displayValues);
		}
		return analysisOptionValues;
	}

	/**
	 * Process string value separated by comma as Analysis option value
	 * (AnalysisOptionValue) and returns List of AnalysisOptionValue with String
	 * Values
	 * 
	 * @param defaultValuesStr
	 * @return
	 */
	public static List<AnalysisOptionValue> getAnalysisOptionValuesFromString(
			String defaultValuesStr) {
		List<AnalysisOptionValue> defaultValuesList = new ArrayList<AnalysisOptionValue>();
		if (!StringUtils.isBlank(defaultValuesStr)) {
			// String.split keeps inner empty entries and drops trailing ones, and entries are not
			// trimmed. "A,,B," gives "A", "", "B", each used as both actual and display value.
			String[] values = defaultValuesStr.split(",");
			if (values != null) {
				for (String defaultValue : values) {
					AnalysisOptionValue analysisOptionValue = new AnalysisOptionValue();
					analysisOptionValue.setActualValue(defaultValue);
					analysisOptionValue.setDisplayValue(defaultValue);
					defaultValuesList.add(analysisOptionValue);
				}
			}
		}

		return defaultValuesList;
	}
	
	/**
	 * Return list of three EI Type codes in List<String>
	 * @return
	 */
	public static List<String> getEITypeCodes() {
		// A new list is built on each call, so callers may change it without affecting other
		// callers.
		List<String> eiTypes = new ArrayList<String>();
		eiTypes.add("EITHRESHOLD");
		eiTypes.add("EIANALYTIC");
		eiTypes.add("EIENTERPRISE");
		return eiTypes;
	}

	/**
	 * Compares the reporting variable values of the original and updated analysis
	 * and returns true if they differ or false if not changed.
	 * 
	 * @param originalAnalysisDTO
	 * @param updatedAnalysisDTO
	 * @param analysisOptionName
	 * @return
	 * @throws WarrantyException
	 */
	public static boolean isAnalysisOptionValuesChanged(
			AnalysisDTO originalAnalysisDTO,
			AnalysisDTO updatedAnalysisDTO, String analysisOptionName) throws WarrantyException {
		Analysis originalAnalysis = DTOUtil.getAnalysisFromDTO(originalAnalysisDTO);
		// Whatever option name is passed, the comparison reads the "reportVar" option of both
		// analyses, split on commas into lists.
		List<String> originalReportingVariableValues = StringUtil
				.convertValuesWithCommaSeperatorToList(getReportingVariableColumn(originalAnalysis));

		Analysis updatedAnalysis = DTOUtil.getAnalysisFromDTO(updatedAnalysisDTO);
		List<String> updatedReportingVariableValues = StringUtil
				.convertValuesWithCommaSeperatorToList(getReportingVariableColumn(updatedAnalysis));

		// Both absent means unchanged, and exactly one absent means changed.
		if (originalReportingVariableValues == null
				&& updatedReportingVariableValues == null) {
			return false;
		} else if (originalReportingVariableValues != null
				&& updatedReportingVariableValues != null) {
			// A different count is treated as changed without comparing the elements.
			if (originalReportingVariableValues.size() != updatedReportingVariableValues
					.size()) {
				return true;
			} else {

				// check for the difference between options
				List<String> originalReportingVariableValuesCopy = new ArrayList<String>(
						originalReportingVariableValues);
				List<String> updatedReportingVariableValuesCopy = new ArrayList<String>(
						updatedReportingVariableValues);
				// retainAll reports true when some original value is absent from the updated list,
				// so order does not matter. [A,B] against [B,A] is unchanged, and [A,B] against
				// [B,C] is changed because A is removed.
				boolean isListChanged = originalReportingVariableValuesCopy
						.retainAll(updatedReportingVariableValuesCopy);
				if (isListChanged) {
					return true;
				} else {
					return false;
				}
			}
		} else {
			return true;
		}
	}
	
	/** return boolean value based on UI selection of
	 * "Include Description columns" checkbox in run
	 * parameter property dialog of analysis
	 * @param analysis
	 * @return
	 */
	public static boolean includeDescriptionColumns(Analysis analysis) {
		boolean includeDescriptionColumns = false;
		// Any exception, including the IllegalArgumentException for a null analysis, is logged and
		// the method returns false.
		try{
		// on any failure while reading the display type, simply return false
		// which bypasses including description columns in the output
		String displayType = getAnalysisOptionColumn(analysis,
				"displayType");
			if(logger.isDebugEnabled()){
				logger.debug("Display type = "+displayType+" for analysis name = "+ analysis.getName() + " and analysis id = "+analysis.getId());
			}
		// Only the "displayType" value "DESCRIPTION", ignoring case, turns on description columns.
		if ("DESCRIPTION".equalsIgnoreCase(displayType)) {
			includeDescriptionColumns = true;
		} 
	}catch(Exception e){
		logger.error("Exception occured while fetching display type value from analysis object", e);
	}
		return includeDescriptionColumns;
	}
	
	/**
	 * Validate data selection status and creation type to see if the status is valid for creating a new analysis
	 * @param dataSelectionId
	 * @param dataSelectionStatus
	 * @param dataSelectionCreationType
	 * @throws WarrantyException
	 */
	public static void validateDataSelectionStatusForAnalysisCreation(String dataSelectionId, 
				String dataSelectionStatus, String dataSelectionCreationType) throws WarrantyException {
		boolean blnValidDataSelection = false;
		boolean blnEITypeDataSelection = false;
		
		// An empty or null status is always invalid, whatever the creation type.
		if (StringUtils.isEmpty(dataSelectionStatus)) {
			blnValidDataSelection = false;
		} else {
			blnEITypeDataSelection = AnalysisUtil
					.isEITypeOfDataSelection(dataSelectionCreationType);

			// EI-type selections are valid only when COMPLETED, while other selections also pass
			// while DEFINED, SUBMITTED or RUNNING; all status comparisons are case-sensitive.
			if (blnEITypeDataSelection) {
				if (dataSelectionStatus.equals("COMPLETED")) {
					blnValidDataSelection = true;
				}
			} else {
				if (dataSelectionStatus.equals("COMPLETED")
						|| dataSelectionStatus
								.equals("DEFINED")
						|| dataSelectionStatus
								.equals("SUBMITTED")
						|| dataSelectionStatus
								.equals("RUNNING")) {
					blnValidDataSelection = true;
				}
			}
		}
		
		// Invalid status is logged and thrown as a WarrantyException with
		// SWA_DATSELECTION_INVALID_STATUS, so callers proceed only on success.
		if (!blnValidDataSelection) {
			String message = "Invalid DataSelection status for data selection =" + dataSelectionId;
			logger.error(message);
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DATSELECTION_INVALID_STATUS, message);
		}
	}

	/**
	 * Check to see if the data selection is of type EITHRESHOLD, EIANALYTIC, or EIENTERPRISE.
	 * @param dataSelectionCreationType
	 * @return
	 */
	public static boolean isEITypeOfDataSelection(String dataSelectionCreationType) {
		boolean blnEITypeDataSelection = false;
		// Type matching ignores case, so "eiAnalytic" counts as an EI type; blank or null input
		// gives false.
		if (!StringUtils.isBlank(dataSelectionCreationType)
				&& (dataSelectionCreationType.equalsIgnoreCase("EIENTERPRISE") || dataSelectionCreationType
						.equalsIgnoreCase("EIANALYTIC") || dataSelectionCreationType
						.equalsIgnoreCase("EITHRESHOLD"))) {
			blnEITypeDataSelection = true;
		}
		return blnEITypeDataSelection;
	}
	
	/**
	 * Check to see if the analysis is of type EITHRESHOLD, EIANALYTIC, or EIENTERPRISE.
	 */
	public static boolean isEITypeOfAnalysis(String analysisType) {
		boolean blnEITypeAnalysis = false;
		if (!StringUtils.isBlank(analysisType)
				&& (analysisType.equalsIgnoreCase("EIENTERPRISE") 
				 || analysisType.equalsIgnoreCase("EIANALYTIC") 
				 || analysisType.equalsIgnoreCase("EITHRESHOLD"))) {
			blnEITypeAnalysis = true;
		}
		return blnEITypeAnalysis;
	}
	
	/**
	 * Returns list of domain object ids
	 * @param allDomainObjectsByTypeAndSubtype
	 * @return
	 */
	public static List<String> getDomainObjectIds(List<DomainObjectMeta> allDomainObjectsByTypeAndSubtype) {
		List<String> ids = new ArrayList<String>();
		// A null list gives an empty list; otherwise there is one id per entry, in input order,
		// with duplicates kept.
		if (allDomainObjectsByTypeAndSubtype != null) {
			for (DomainObjectMeta domainObjectMeta : allDomainObjectsByTypeAndSubtype) {
					ids.add(domainObjectMeta.getId().getObjectKeyId());
			}	
		}
		return ids;
	}
	/**
	 * Returns list of dataselection ids of the passed analyses
	 * @param analysisList
	 * @return
	 */
	public static List<String> getDataSelectionIds(Collection<Analysis> analysisList) {
		List<String> ids = new ArrayList<String>();
		// One entry per analysis in iteration order, so two analyses on the same data selection
		// give the same id twice.
		if (analysisList != null) {
			for (Analysis analysis : analysisList) {
				ids.add(analysis.getDataSelectionId());
			}	
		}
		return ids;
	}
	/**
	 * Check to see if the analysis is outdated
	 * @param analysisId
	 * @return
	 * @throws WarrantyException
	 */
	public static boolean isAnalysisOutDated(String analysisId) throws WarrantyException {		
		boolean blnAnalysisOutDated = false;
		// An empty or null id is rejected with a RuntimeException before any service is called.
		if (StringUtils.isEmpty(analysisId)) {
			throw new RuntimeException("analysis id is null");
		}
		Analysis analysis = analysisServiceCore.fetchAnalysisDefinition(analysisId);
		DomainObjectMeta analysisDomainObject = domainObjectMetaServiceCore.getDomainObject("ANALYSIS", analysisId);		
		
		// When no ANALYSIS domain object exists, the analysis is reported as current (false)
		// without checking its data selection.
		if(analysisDomainObject != null) {
			// The last run start time from the domain object is the reference point for every
			// later comparison in the data selection tree.
			Double analysisLastRunStartDateTime = analysisDomainObject.getLastRunStartDateTime();				
			String dataSelectionId = analysis.getDataSelectionId();				
			blnAnalysisOutDated =  AnalysisUtil.isAnalysisOutDated(analysisLastRunStartDateTime, dataSelectionId);
		}	
		
		if(logger.isInfoEnabled()){
			logger.info("Outdated status for analysis="+analysisId + " : outdated="+ blnAnalysisOutDated);
		}
		return blnAnalysisOutDated;
	}
	
	/**
	 * Same as isAnalysisOutDated, but returns the given default value when an exception takes place.
	 * @param analysisId
	 * @param outdateIfException
	 * @return
	 */
	public static boolean isAnalysisOutDated(final String analysisId, boolean outdateIfException) {
		// Every exception, checked or unchecked, is logged, and the caller-chosen default is
		// returned instead of being thrown.
		try {
			return isAnalysisOutDated(analysisId);
		} catch (Exception e) {
			logger.error("Analysis outdate check resulted in an exception, analysisId=" + analysisId + 
					", returning the given default value=" + outdateIfException, e);
			return outdateIfException;
		}
	}
	
	public static boolean isAnalysisOutDated(Double analysisLastRunStartDateTime, String dataSelectionId) throws WarrantyException {
		//if DS is changed/ DS Components(like data definition, calender definition,field definition) are changed or if the DS component modification time > Analysis last run date time then
		//the analysis is marked as outdated
		//1)check data selection modification date time with Analysis last run time
		// a) if DS modification datetime > analysisLastRunStartDateTime return true(Analysis is outdated)
		//2)check data selection components modification date time with Analysis last run time
		// a) if any component modification datetime > analysisLastRunStartDateTime return true(Analysis is outdated)
		boolean blnAnalysisOutDated = false;	
		
		// A missing data selection domain object leaves the result false.
		DomainObjectMeta dataSelectionDomainObject = domainObjectMetaServiceCore.getDomainObject("DATA_SELECTION", dataSelectionId);	
		if(dataSelectionDomainObject!=null){
			// Both timestamps are unboxed for the comparison, so neither may be null. A definition
			// updated at 120.0 against a last run start of 100.0 marks the analysis outdated, and
			// equal times do not.
			if (dataSelectionDomainObject.getDefinitionUpdatedDateTime() > analysisLastRunStartDateTime) {
				blnAnalysisOutDated = true;
				return blnAnalysisOutDated;
			}
			else{
				// The list collects names of components newer than the last run; it starts empty
				// and any entry at all means outdated.
				List<String> listOfDomainObjectsWhichOutDatedAnalysis = new ArrayList<String>();
				AnalysisUtil
						.isAnalysisOutDatedByDSComponent(dataSelectionId,
								analysisLastRunStartDateTime,
								listOfDomainObjectsWhichOutDatedAnalysis);
				if(!listOfDomainObjectsWhichOutDatedAnalysis.isEmpty()){
					blnAnalysisOutDated = true;
				}
			}
		}	
		return blnAnalysisOutDated;
	}
	
	private static void isAnalysisOutDatedByDSComponent(String dataSelectionId,Double analysisLastRunStartDateTime,List<String> listOfDomainObjectsWhichOutDatedAnalysis) throws WarrantyException{
		// A non-empty list means a newer component is already known, so further recursive calls
		// return at once without querying members.
		if(listOfDomainObjectsWhichOutDatedAnalysis.isEmpty()){
			// An empty member id coming from the tree throws here too, failing the whole check.
			if (StringUtils.isEmpty(dataSelectionId)) {
				throw new RuntimeException("dataSelectionId id is null");
			}
			List<DataSelectionMember> dataSelectionMembers  = dataSelectionMemberService.getDataSelectionMembers(dataSelectionId);
			if(dataSelectionMembers!=null){
				for(DataSelectionMember dataSelectionMember:dataSelectionMembers){
					String memberDataselectionId; 
					DomainObjectMeta dataSelectionDomainObject;
					if(dataSelectionMember!=null){
						memberDataselectionId = dataSelectionMember.getMemberDataselectionId();
						// Each member is first looked up as a data selection; only if none is
						// found is it looked up as a data selection template.
						dataSelectionDomainObject = domainObjectMetaServiceCore.getDomainObject("DATA_SELECTION", memberDataselectionId);
						Double dataSelectionComponentModifiedDate=0D;
						if(dataSelectionDomainObject!=null){
							
							
							dataSelectionComponentModifiedDate = dataSelectionDomainObject.getDefinitionUpdatedDateTime();
							// The first newer member stops the loop at this level and its name is
							// recorded.
							if (dataSelectionDomainObject.getDefinitionUpdatedDateTime() > analysisLastRunStartDateTime) {
								listOfDomainObjectsWhichOutDatedAnalysis.add(dataSelectionDomainObject.getName());
								break;
							}
							else{
								//get data selection member if any and recursively check for its components
								AnalysisUtil.isAnalysisOutDatedByDSComponent(memberDataselectionId, analysisLastRunStartDateTime,listOfDomainObjectsWhichOutDatedAnalysis);
							}
						}
						else{
							// A template member is compared but not descended into, so members
							// beneath a template are never examined.
							DomainObjectMeta dataSelectionTemplateDomainObject = domainObjectMetaServiceCore.getDomainObject("DATASELECTION_TEMPLATE", memberDataselectionId);
						if(dataSelectionTemplateDomainObject!=null){							
							dataSelectionComponentModifiedDate = dataSelectionTemplateDomainObject.getDefinitionUpdatedDateTime();
							// For example, with a last run start of 100.0, a template updated at
							// 150.0 records the template's name and outdates the analysis.
							if (dataSelectionComponentModifiedDate > analysisLastRunStartDateTime) {
								listOfDomainObjectsWhichOutDatedAnalysis.add(dataSelectionTemplateDomainObject.getName());
								break;
							}	
						}
						}
					}
				}
			}
			}
	
	}
}
