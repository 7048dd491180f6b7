/*
 * Reads and rewrites a solution's analysis global-default configuration, which is spread over
 * global-default rows, analysis template parameters, warranty-type parameters and parameter lookup
 * values. getCurrentConfiguration loads the global-default rows into a map keyed by upper-case
 * code, and getConfiguration builds the DTO from that map plus lookup values fetched per code and
 * per usage type. updateConfiguration runs the reverse path: it validates the submitted warranty
 * type and sub type, has the update helpers fill ten delete, insert and update lists, and passes
 * them to updateConfigurationIntoDB, which writes them in a fixed order.
 * getCurrentConfiguredWarrantyTypeParameters derives the warranty sub type from the stored
 * configuration and caches that sub type's parameters per solution code. The two evict methods
 * drop that cache entry, and one of them reloads it through the self reference.
 */
package com.ralnoro.mfg.solutions.swa.api.analysisglobaldefault.services.impl;

import com.ralnoro.mfg.commons.client.admin.analysismeta.AnalysisGlobalDefaultMetaService;
import com.ralnoro.mfg.commons.client.admin.analysismeta.AnalysisParamLookupValueMeta;
import com.ralnoro.mfg.commons.client.admin.analysismeta.AnalysisTemplateMeta;
import com.ralnoro.mfg.commons.client.admin.analysismeta.AnalysisTemplateParamMeta;
import com.ralnoro.mfg.commons.client.admin.analysismeta.domain.AnalysisGlobalDefaultMeta;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysisglobaldefault.dto.AnalysisGlobalDefaultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysisglobaldefault.dto.UsageTypeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysisglobaldefault.services.AdminAnalysisGlobalDefaultService;
import com.ralnoro.mfg.solutions.swa.api.analysisglobaldefault.util.AnalysisGlobalDefaultConst;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.SWAAnalysisTypeConst;
import com.ralnoro.mfg.solutions.swa.core.analysistemplate.services.AnalysisTemplateService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.warrantytypeparam.domain.WarrantyTypeParamMeta;
import com.ralnoro.mfg.solutions.swa.core.warrantytypeparam.service.WarrantyTypeParamMetaService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;

/**
 * All collaborators arrive through setters, so every service field stays null until its setter is
 * called, and each of them must be set before any public method runs.
 */
public class AdminAnalysisGlobalDefaultServiceImpl implements AdminAnalysisGlobalDefaultService

{
	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());
	private AnalysisTemplateService analysisTemplateService;
	private AnalysisGlobalDefaultMetaService analysisGlobalDefaultMetaService;
	/**
	 * Reference used for calls that must pass through Spring's cache proxy, because a plain
	 * this-call bypasses the caching annotations. It only has that effect when it is wired to the
	 * proxied bean.
	 */
	private AdminAnalysisGlobalDefaultService self;
	private WarrantyTypeParamMetaService warrantyTypeParamMetaService;

	public void setAnalysisTemplateService(AnalysisTemplateService analysisTemplateService)
	{
		this.analysisTemplateService = analysisTemplateService;
	}

	public void setAnalysisGlobalDefaultMetaService(AnalysisGlobalDefaultMetaService analysisGlobalDefaultMetaService)
	{
		this.analysisGlobalDefaultMetaService = analysisGlobalDefaultMetaService;
	}

	public void setSelf(AdminAnalysisGlobalDefaultService self)
	{
		this.self = self;
	}

	public void setWarrantyTypeParamMetaService(WarrantyTypeParamMetaService warrantyTypeParamMetaService)
	{
		this.warrantyTypeParamMetaService = warrantyTypeParamMetaService;
	}

	/**
	 * Loads every global-default row for the solution, indexes the rows by upper-case code and
	 * assembles the DTO from that index. The DTO is built fresh on each call and is not cached
	 * here.
	 */
	@Override
	public AnalysisGlobalDefaultDTO getCurrentConfiguration(String solutionCode) throws WarrantyException
	{
		List<AnalysisGlobalDefaultMeta> swaAnalysisGlobalDefaultMetas =
				analysisGlobalDefaultMetaService.getAllAnalysisGlobalDefaultMetaFor(solutionCode);
		Map<String, AnalysisGlobalDefaultMeta> analysisGlobalDefaultMap = getAnalysisGlobalDefaultMap(swaAnalysisGlobalDefaultMetas);
		AnalysisGlobalDefaultDTO configurationDTO = getConfiguration(solutionCode, analysisGlobalDefaultMap);
		logger.debug("Returned configuration: " + configurationDTO);
		return configurationDTO;
	}

	/**
	 * Cached per solution code in the named cache. The sub type is resolved from three stored
	 * values: the warranty type derived from the complete-sales-data and warranty-dimension flags,
	 * the claim-submit-lag flag, and the number of usage types.
	 */
	@Override
	@Cacheable(value = "com.ralnoro.mfg.solutions.swa.api.analysisglobaldefault.services.impl.AdminAnalysisGlobalDefaultServiceImpl.warrantyTypeParameters", key = "#solutionCode")
	public Map<String, WarrantyTypeParamMeta> getCurrentConfiguredWarrantyTypeParameters(String solutionCode) throws WarrantyException
	{
		// The map is created before the try block. On failure a WarrantyException reaches the
		// caller instead, so no result is cached.
		Map<String, WarrantyTypeParamMeta> warrantyTypeParamters = new HashMap<String, WarrantyTypeParamMeta>();
		try
		{
			// A plain this-call, so getCurrentConfiguration is not intercepted. The configuration
			// is always read from the store when the cache misses.
			AnalysisGlobalDefaultDTO configurationDTO = this.getCurrentConfiguration(solutionCode);
			String warrantySubType =
					AnalysisGlobalDefaultConst.AnalysisParamMappingByWarrantyType.getWarrantySubType(
							AnalysisGlobalDefaultConst.WarrantyType.getWarrantyTypeFor(configurationDTO.getComplateSalesDataVariable().getDefaultValue(),
									configurationDTO.getWarrantyDimensionVariable().getDefaultValue()),
							configurationDTO.getClaimSubmitLagAvailableVariable().getDefaultValue(), configurationDTO.getUsageTypes().size());
			// This exception is thrown inside the try block, so the catch below logs it and
			// rethrows it as a WarrantyException.
			if (warrantySubType == null)
			{
				throw new WarrantyException(WarrantyCommonExceptionCode.INVALID_ANALYSIS_GLOBAL_DEFAULTS_CONFIGURATION,
						"Invalid analysis global default configuration , Complete sale data=" + configurationDTO.getComplateSalesDataVariable().getDefaultValue()
								+ ", Warranty dimension=" + configurationDTO.getWarrantyDimensionVariable().getDefaultValue() + ", Claim submit lag ="
								+ configurationDTO.getClaimSubmitLagAvailableVariable().getDefaultValue() + ", usage type count =" + configurationDTO.getUsageTypes().size());
			}
			// Only the parameters registered for the resolved sub type are returned, so a
			// configuration change that alters the sub type alters this map once the cache entry
			// has been evicted.
			List<WarrantyTypeParamMeta> warrantyTypeParamMetas = warrantyTypeParamMetaService.getAllWarrantyTypeParamMetaForWarrantyType(warrantySubType);
			for (WarrantyTypeParamMeta warrantyTypeParamMeta : warrantyTypeParamMetas)
			{
				// Keys are the parameter codes in upper case, so callers must look them up in
				// upper case. When two rows share a code that differs only in case, the later row
				// replaces the earlier one.
				warrantyTypeParamters.put(warrantyTypeParamMeta.getId().getParamCode().toUpperCase(), warrantyTypeParamMeta);
			}
		}
		catch (Exception e)
		{
			// Any failure in the block, including a null configuration variable during the
			// sub-type lookup, ends up here. It is logged with its stack trace and rethrown with
			// only the original message kept.
			logger.error("Unable to fetch warranty type parameters setting", e);
			throw new WarrantyException(WarrantyCommonExceptionCode.INVALID_ANALYSIS_GLOBAL_DEFAULTS_CONFIGURATION,
					"Unable to fetch warranty type parameters, error=" + e.getMessage());
		}
		return warrantyTypeParamters;
	}

	/**
	 * The entry is evicted before the method body runs, so it is gone even if the reload below
	 * throws. In that case the next cached read queries the store again.
	 */
	@CacheEvict(value = "com.ralnoro.mfg.solutions.swa.api.analysisglobaldefault.services.impl.AdminAnalysisGlobalDefaultServiceImpl.warrantyTypeParameters", key = "#solutionCode", beforeInvocation = true)
	@Override
	public void evictAndLoadCurrentConfiguredWarrantyTypeParameters(String solutionCode) throws WarrantyException
	{
		logger.debug("Evict and load warranty type params based on current configuration");
		// Going through self lets the @Cacheable proxy store the freshly computed map under the
		// same key. A this-call would compute the map and then discard it.
		self.getCurrentConfiguredWarrantyTypeParameters(solutionCode);
	}

	/**
	 * All the work is done by the annotation. Because the eviction runs before the call, the empty
	 * body cannot stop it, and the next cached read rebuilds the entry.
	 */
	@CacheEvict(value = "com.ralnoro.mfg.solutions.swa.api.analysisglobaldefault.services.impl.AdminAnalysisGlobalDefaultServiceImpl.warrantyTypeParameters", key = "#solutionCode", beforeInvocation = true)
	@Override
	public void evictCurrentConfiguredWarrantyTypeParameters(String solutionCode) throws WarrantyException
	{
		logger.debug("Evict warranty type params based on current configuration");
	}

	/**
	 * The complete-sales-data and warranty-dimension entries must both be in the map, because
	 * getWarrantyType dereferences them to derive the warranty-type code. Grouped variables
	 * missing from the map are only logged and left out of their lists.
	 */
	private AnalysisGlobalDefaultDTO getConfiguration(String solutionCode, Map<String, AnalysisGlobalDefaultMeta> analysisGlobalDefaultMap)
	{
		AnalysisGlobalDefaultDTO configurationDTO = new AnalysisGlobalDefaultDTO();
		logger.debug("Fetching configuration for solution code=" + solutionCode);
		configurationDTO.setSolutionCode(solutionCode);
		configurationDTO.setComplateSalesDataVariable(analysisGlobalDefaultMap.get(AnalysisGlobalDefaultConst.COMPLETE_SALES_DATA_VAR));
		configurationDTO.setWarrantyDimensionVariable(analysisGlobalDefaultMap.get(AnalysisGlobalDefaultConst.WARRANTY_DIMENSION_VAR));
		// The warranty type is not stored directly. It is derived from the two flag values, and
		// WARRANTY_TYPE_3 is used when the pair matches no type.
		configurationDTO.setWarrantyType(getWarrantyType(configurationDTO.getComplateSalesDataVariable(), configurationDTO.getWarrantyDimensionVariable()));
		configurationDTO.setSaleEstimationVariables(getConfigurationVariables(analysisGlobalDefaultMap, AnalysisGlobalDefaultConst.SALE_ESTIMATION_VARS));
		configurationDTO.setUsageProfileVariables(getConfigurationVariables(analysisGlobalDefaultMap, AnalysisGlobalDefaultConst.USAGE_PROFILE_VARS));
		// The USAGETYPE lookup values define which usage types exist. Each value's code is
		// upper-cased and used as a suffix to find that usage type's dependent lookups and
		// variable.
		List<AnalysisParamLookupValueMeta> usageTypesLookupValuesList =
				analysisTemplateService.getAnalysisParamLookupValuesByIgnoreCaseFor(configurationDTO.getSolutionCode(), "USAGETYPE");
		List<UsageTypeDTO> usageTypes = new ArrayList<UsageTypeDTO>();
		// The list is attached before it is filled, so a missing or empty USAGETYPE lookup leaves
		// an empty list. The warranty sub-type checks then see a usage-type count of 0.
		configurationDTO.setUsageTypes(usageTypes);
		if (usageTypesLookupValuesList != null && usageTypesLookupValuesList.size() > 0)
		{
			for (AnalysisParamLookupValueMeta analysisParamLookupValueMeta : usageTypesLookupValuesList)
			{
				String usageTypeCode = analysisParamLookupValueMeta.getValue();
				// For a usage type with code "miles", the keys become "wrtyusagemaxMILES",
				// "forewrtyusageMILES" and "projectedvaluesMILES", and the variable key on the
				// next lines becomes "USAGEVARMILES".
				List<AnalysisParamLookupValueMeta> warrantyUsageMaxLookupValues =
						analysisTemplateService.getAnalysisParamLookupValuesByIgnoreCaseFor(configurationDTO.getSolutionCode(), "wrtyusagemax" + usageTypeCode
								.toUpperCase());
				List<AnalysisParamLookupValueMeta> forecastWarrantyUsageLookupValues =
						analysisTemplateService.getAnalysisParamLookupValuesByIgnoreCaseFor(configurationDTO.getSolutionCode(), "forewrtyusage" + usageTypeCode
								.toUpperCase());
				List<AnalysisParamLookupValueMeta> projectedValueLookupValues =
						analysisTemplateService.getAnalysisParamLookupValuesByIgnoreCaseFor(configurationDTO.getSolutionCode(), "projectedvalues" + usageTypeCode.toUpperCase());
				AnalysisGlobalDefaultMeta usageTypeVariable = analysisGlobalDefaultMap.get("USAGEVAR" + usageTypeCode.toUpperCase());
				// When no USAGEVAR row exists for the code, the DTO carries a null value instead
				// of failing, so the usage type still appears in the result.
				usageTypes.add(new UsageTypeDTO(usageTypeCode, analysisParamLookupValueMeta.getLabel(), usageTypeVariable == null ? null : usageTypeVariable.getDefaultValue(),
						warrantyUsageMaxLookupValues, forecastWarrantyUsageLookupValues, projectedValueLookupValues));
			}
		}
		configurationDTO.setTimeInServiceVariables(getConfigurationVariables(analysisGlobalDefaultMap, AnalysisGlobalDefaultConst.TIME_IN_SERVICE_VARS));
		configurationDTO.setAdjustedCalculationMethodAvailableVariable(analysisGlobalDefaultMap.get(AnalysisGlobalDefaultConst.ADJUSTED_CALCULATION_METHOD_AVAILABLE_VAR));
		configurationDTO.setAdjustedCalculationMethodVariables(getConfigurationVariables(analysisGlobalDefaultMap, AnalysisGlobalDefaultConst.ADJUSTED_CALCULATION_METHOD_VARS));
		configurationDTO.setExtraploatedCalculationMethodAvailableVariable(analysisGlobalDefaultMap.get(AnalysisGlobalDefaultConst.EXTRAPOLATED_CALCULATION_METHOD_AVAILABLE_VAR));
		configurationDTO.setExtraploatedCalculationMethodVariables(getConfigurationVariables(analysisGlobalDefaultMap, AnalysisGlobalDefaultConst.EXTRAPOLATED_CALCULATION_METHOD_VARS));
		configurationDTO.setClaimSubmitLagAvailableVariable(analysisGlobalDefaultMap.get(AnalysisGlobalDefaultConst.CLAIM_SUBMIT_LAG_AVAILABLE_VAR));
		configurationDTO.setClaimSubmitLagVariables(getConfigurationVariables(analysisGlobalDefaultMap, AnalysisGlobalDefaultConst.CLAIM_SUBMIT_LAG_VARS));
		configurationDTO.setGeneralConfiguationVariables(getConfigurationVariables(analysisGlobalDefaultMap, AnalysisGlobalDefaultConst.GENERAL_CONFIGURATION_VARS));
		// Fills the eight shared lookup lists. updateParamLookupValues writes back the same eight
		// codes, so a code added to one method must be added to the other.
		setParamLookupValues(configurationDTO);
		return configurationDTO;
	}

	/**
	 * Each lookup list is fetched by its code for the DTO's solution code. The solution code must
	 * already be set on the DTO, which getConfiguration does first.
	 */
	private void setParamLookupValues(AnalysisGlobalDefaultDTO configurationDTO)
	{
		configurationDTO.setLanguageLookupValues(analysisTemplateService.getAnalysisParamLookupValuesByIgnoreCaseFor(configurationDTO.getSolutionCode(), "language"));
		configurationDTO.setInterOccurrenceTimeLookupValues(analysisTemplateService.getAnalysisParamLookupValuesByIgnoreCaseFor(configurationDTO.getSolutionCode(), "IntrOctime"));
		configurationDTO.setMaturityLevelLookupValues(analysisTemplateService.getAnalysisParamLookupValuesByIgnoreCaseFor(configurationDTO.getSolutionCode(), "maturitylevel"));
		configurationDTO.setMaxExposureLookupValues(analysisTemplateService.getAnalysisParamLookupValuesByIgnoreCaseFor(configurationDTO.getSolutionCode(), "maxexpval"));
		configurationDTO.setWarrantyTimeLengthLookupValues(analysisTemplateService
				.getAnalysisParamLookupValuesByIgnoreCaseFor(configurationDTO.getSolutionCode(), "wrtytimelength"));
		configurationDTO.setForecastWarrantyLenghtLookupValues(analysisTemplateService.getAnalysisParamLookupValuesByIgnoreCaseFor(configurationDTO.getSolutionCode(),
				"forewrtylength"));
		configurationDTO.setAlertStatusLookupValues(analysisTemplateService.getAnalysisParamLookupValuesByIgnoreCaseFor(configurationDTO.getSolutionCode(),
				"ALERTSTATUS"));
		configurationDTO.setProjectValuesTISLookupValues(analysisTemplateService.getAnalysisParamLookupValuesByIgnoreCaseFor(configurationDTO.getSolutionCode(),
				"projectedvaluestis"));
	}

	/**
	 * Gathers every stored row tied to the given usage types into the caller's lists. The caller
	 * passes its delete lists for all eight output slots, so these rows are removed before the
	 * submitted usage types are inserted again.
	 */
	private void setUsageTypeDependentVariablesAndLookups(String solutionCode, List<AnalysisParamLookupValueMeta> usageTypesLookupValuesList,
			List<AnalysisGlobalDefaultMeta> usageTypesVariables, List<AnalysisTemplateParamMeta> warrantyUsageMaxVariablesInAnalysisTemplateParam,
			List<AnalysisTemplateParamMeta> forecastWarrantyUsageVariablesInAnalysisTemplateParam,
			List<WarrantyTypeParamMeta> warrantyUsageMaxVariablesInWarrantyTypeParam, List<WarrantyTypeParamMeta> forecastWarrantyUsageVariablesInWarrantyTypeParam,
			List<AnalysisParamLookupValueMeta> warrantyUsageMaxLookupValues, List<AnalysisParamLookupValueMeta> forecastWarrantyUsageLookupValues,
			List<AnalysisParamLookupValueMeta> projectedValueLookupValues)
	{
		if (usageTypesLookupValuesList != null && usageTypesLookupValuesList.size() > 0)
		{
			for (AnalysisParamLookupValueMeta analysisParamLookupValueMeta : usageTypesLookupValuesList)
			{
				String usageTypeCode = analysisParamLookupValueMeta.getValue();
				logger.debug("Setting usage type dependent variables and lookups for usage type code=" + usageTypeCode);
				// The results are appended without a null check, so each of these three lookups
				// must return a list, even an empty one.
				warrantyUsageMaxLookupValues.addAll(analysisTemplateService.getAnalysisParamLookupValuesByIgnoreCaseFor(solutionCode, "wrtyusagemax" + usageTypeCode
						.toUpperCase()));
				forecastWarrantyUsageLookupValues.addAll(analysisTemplateService.getAnalysisParamLookupValuesByIgnoreCaseFor(solutionCode,
						"forewrtyusage" + usageTypeCode.toUpperCase()));
				projectedValueLookupValues.addAll(analysisTemplateService.getAnalysisParamLookupValuesByIgnoreCaseFor(solutionCode,
						"projectedvalues" + usageTypeCode.toUpperCase()));
				// This reads each USAGEVAR and USAGEBINVAR row from the service one at a time, not
				// through the map built during a read. A missing row is logged and skipped, so the
				// delete list only holds rows that exist.
				AnalysisGlobalDefaultMeta usageTypeVariable = analysisGlobalDefaultMetaService.getAnalysisGlobalDefaultMetaFor(solutionCode, "USAGEVAR" +
						usageTypeCode.toUpperCase());
				if (usageTypeVariable != null)
				{
					usageTypesVariables.add(usageTypeVariable);
				}
				else
				{
					logger.debug("USAGEVAR" + usageTypeCode.toUpperCase() + " param does not exist in analysis global default");
				}
				AnalysisGlobalDefaultMeta usageBinTypeVariable = analysisGlobalDefaultMetaService.getAnalysisGlobalDefaultMetaFor(solutionCode, "USAGEBINVAR" +
						usageTypeCode.toUpperCase());
				if (usageBinTypeVariable != null)
				{
					usageTypesVariables.add(usageBinTypeVariable);
				}
				else
				{
					logger.debug("USAGEBINVAR" + usageTypeCode.toUpperCase() + " param does not exist in analysis global default");
				}
				// Template parameters are looked up by solution and parameter code across all
				// templates. For "miles" this matches every template's "wrtyusagemaxMILES"
				// parameter.
				List<AnalysisTemplateParamMeta> warrantyUsageMaxVariablesForUsageTypeCode =
						analysisTemplateService.getAnalysisTemplateParametersFromDBFor(solutionCode, "wrtyusagemax" + usageTypeCode.toUpperCase());
				if (warrantyUsageMaxVariablesForUsageTypeCode != null && warrantyUsageMaxVariablesForUsageTypeCode.size() > 0)
				{
					warrantyUsageMaxVariablesInAnalysisTemplateParam.addAll(warrantyUsageMaxVariablesForUsageTypeCode);
				}
				else
				{
					logger.debug("wrtyusagemax" + usageTypeCode.toUpperCase() + " variables not available in analysis template param table");
				}
				List<AnalysisTemplateParamMeta> forecastWarrantyUsageVariablesForUsageTypeCode =
						analysisTemplateService.getAnalysisTemplateParametersFromDBFor(solutionCode, "forewrtyusage" + usageTypeCode.toUpperCase());
				if (forecastWarrantyUsageVariablesForUsageTypeCode != null && forecastWarrantyUsageVariablesForUsageTypeCode.size() > 0)
				{
					forecastWarrantyUsageVariablesInAnalysisTemplateParam.addAll(forecastWarrantyUsageVariablesForUsageTypeCode);
				}
				else
				{
					logger.debug("forewrtyusage" + usageTypeCode.toUpperCase() + " variables not available in analysis template param table");
				}
				// Warranty-type parameters are looked up by parameter code alone, with no sub type
				// given, so the lookup is not limited to the current warranty sub type.
				List<WarrantyTypeParamMeta> warrantyUsageMaxVariablesInWTPForUsageTypeCode =
						warrantyTypeParamMetaService.getAllWarrantyTypeParamMetaForParamCode("wrtyusagemax" + usageTypeCode.toUpperCase());
				if (warrantyUsageMaxVariablesInWTPForUsageTypeCode != null && warrantyUsageMaxVariablesInWTPForUsageTypeCode.size() > 0)
				{
					warrantyUsageMaxVariablesInWarrantyTypeParam.addAll(warrantyUsageMaxVariablesInWTPForUsageTypeCode);
				}
				else
				{
					logger.debug("wrtyusagemax" + usageTypeCode.toUpperCase() + " variables not available in warranty type param table");
				}
				List<WarrantyTypeParamMeta> forecastWarrantyUsageVariablesInWTPForUsageTypeCode =
						warrantyTypeParamMetaService.getAllWarrantyTypeParamMetaForParamCode("forewrtyusage" + usageTypeCode.toUpperCase());
				if (forecastWarrantyUsageVariablesInWTPForUsageTypeCode != null && forecastWarrantyUsageVariablesInWTPForUsageTypeCode.size() > 0)
				{
					forecastWarrantyUsageVariablesInWarrantyTypeParam.addAll(forecastWarrantyUsageVariablesInWTPForUsageTypeCode);
				}
				else
				{
					logger.debug("forewrtyusage" + usageTypeCode.toUpperCase() + " variables not available in warranty type param table");
				}
			}
		}
	}

	/**
	 * The result keeps the order of the requested codes and skips any code missing from the map.
	 * For codes [A, B, C] where B is absent, it returns [A, C] and logs B.
	 */
	private List<AnalysisGlobalDefaultMeta> getConfigurationVariables(Map<String, AnalysisGlobalDefaultMeta> analysisGlobalDefaultMap, List<String> variables)
	{
		List<AnalysisGlobalDefaultMeta> returnList = new ArrayList<AnalysisGlobalDefaultMeta>();
		for (String variableCode : variables)
		{
			AnalysisGlobalDefaultMeta configurationVariable = analysisGlobalDefaultMap.get(variableCode);
			if (configurationVariable != null)
			{
				returnList.add(configurationVariable);
			}
			else
			{
				logger.error(variableCode + " variable not found");
			}
		}
		return returnList;
	}

	/**
	 * Validation failures before the try block are thrown directly with the input error code.
	 * Everything after that is wrapped in a WarrantyException with the same code and the original
	 * message.
	 */
	@Override
	public AnalysisGlobalDefaultDTO updateConfiguration(AnalysisGlobalDefaultDTO configurationDTO) throws WarrantyException
	{
		logger.info("Configuration to update: " + configurationDTO);
		// Ten lists hold the changes until updateConfigurationIntoDB writes them all together. The
		// helpers below only add to these lists and write nothing themselves.
		List<AnalysisGlobalDefaultMeta> analysisGlobalDefaultMetaToUpdate = new ArrayList<AnalysisGlobalDefaultMeta>();
		List<AnalysisGlobalDefaultMeta> analysisGlobalDefaultMetaToInsert = new ArrayList<AnalysisGlobalDefaultMeta>();
		List<AnalysisGlobalDefaultMeta> analysisGlobalDefaultMetaToDelete = new ArrayList<AnalysisGlobalDefaultMeta>();
		List<AnalysisTemplateParamMeta> analysisTemplateParamMetaToInsert = new ArrayList<AnalysisTemplateParamMeta>();
		List<AnalysisTemplateParamMeta> analysisTemplateParamMetaToUpdate = new ArrayList<AnalysisTemplateParamMeta>();
		List<AnalysisTemplateParamMeta> analysisTemplateParamMetaToDelete = new ArrayList<AnalysisTemplateParamMeta>();
		List<WarrantyTypeParamMeta> warrantyTypeParamMetaToInsert = new ArrayList<WarrantyTypeParamMeta>();
		List<WarrantyTypeParamMeta> warrantyTypeParamMetaToDelete = new ArrayList<WarrantyTypeParamMeta>();
		List<AnalysisParamLookupValueMeta> analysisTemplateParamLookupValuesToInsert = new ArrayList<AnalysisParamLookupValueMeta>();
		List<AnalysisParamLookupValueMeta> analysisTemplateParamLookupValuesToDelete = new ArrayList<AnalysisParamLookupValueMeta>();

		// The warranty type is taken from the submitted code here, while a read derives it from
		// the two flags. updateCompleteSalesDataAndWarrantyDimensionVariable below sets those
		// flags to match this code.
		AnalysisGlobalDefaultConst.WarrantyType warrantyType = AnalysisGlobalDefaultConst.WarrantyType.getWarrantyTypeFor(configurationDTO.getWarrantyType());
		if (warrantyType == null)
		{
			throw new WarrantyException(WarrantyCommonExceptionCode.INVALID_ANALYSIS_GLOBAL_DEFAULTS_INPUT, "Invalid warranty type code " + configurationDTO.getWarrantyType());
		}
		// The sub type depends on the submitted claim-submit-lag flag and on how many usage types
		// were submitted. Adding or removing a usage type can therefore move the configuration to
		// another sub type or make it invalid.
		String warrantySubType =
				AnalysisGlobalDefaultConst.AnalysisParamMappingByWarrantyType.getWarrantySubType(warrantyType, configurationDTO.getClaimSubmitLagAvailableVariable().getDefaultValue(), configurationDTO
						.getUsageTypes().size());
		if (warrantySubType == null)
		{
			throw new WarrantyException(WarrantyCommonExceptionCode.INVALID_ANALYSIS_GLOBAL_DEFAULTS_INPUT,
					"Inavlid configuration input, warranty type=" + configurationDTO.getWarrantyType() + ", Claim submit lag ="
							+ configurationDTO.getClaimSubmitLagAvailableVariable().getDefaultValue() + ", usage type count =" + configurationDTO.getUsageTypes().size());
		}
		try
		{
			//Update analysis Template Parameters as per warranty type.
			updateAnalysisTemplateParametersAsPerWarrantyType(configurationDTO, analysisTemplateParamMetaToUpdate);
			
			// This overwrites the two flag values on the submitted variables with the flags of the
			// chosen warranty type, so that the next read derives the same warranty-type code from
			// them.
			updateCompleteSalesDataAndWarrantyDimensionVariable(configurationDTO.getWarrantyType(), configurationDTO.getComplateSalesDataVariable(),
					configurationDTO.getWarrantyDimensionVariable());
			// Single variables are queued for update without a null check, so the DTO must carry
			// them. Only the grouped lists may be null, in which case they are logged and skipped.
			analysisGlobalDefaultMetaToUpdate.add(configurationDTO.getComplateSalesDataVariable());
			analysisGlobalDefaultMetaToUpdate.add(configurationDTO.getWarrantyDimensionVariable());
			if (configurationDTO.getSaleEstimationVariables() != null)
			{
				analysisGlobalDefaultMetaToUpdate.addAll(configurationDTO.getSaleEstimationVariables());
			}
			else
			{
				logger.debug("SaleEstimationVariables list is empty");
			}
			if (configurationDTO.getUsageProfileVariables() != null)
			{
				analysisGlobalDefaultMetaToUpdate.addAll(configurationDTO.getUsageProfileVariables());
			}
			else
			{
				logger.debug("UsageProfileVariables list is empty");
			}
			// Queues the stored usage-type rows for deletion and the submitted usage types for
			// insertion, in all four tables.
			updateAnalysisGlobalDefaultAndParamLookupListForUsageTypes(configurationDTO, warrantySubType, analysisGlobalDefaultMetaToInsert, analysisGlobalDefaultMetaToDelete,
					analysisTemplateParamMetaToInsert, analysisTemplateParamMetaToUpdate, analysisTemplateParamMetaToDelete, warrantyTypeParamMetaToInsert,
					warrantyTypeParamMetaToDelete, analysisTemplateParamLookupValuesToInsert, analysisTemplateParamLookupValuesToDelete);
			if (configurationDTO.getTimeInServiceVariables() != null)
			{
				analysisGlobalDefaultMetaToUpdate.addAll(configurationDTO.getTimeInServiceVariables());
			}
			else
			{
				logger.debug("TimeInServiceVariables list is empty");
			}
			// Both availability flags are queued for update before
			// updateParamLookupListForCalculationMethodVariables reads them to decide which
			// calcMethod lookup entries to add or remove.
			analysisGlobalDefaultMetaToUpdate.add(configurationDTO.getAdjustedCalculationMethodAvailableVariable());
			if (configurationDTO.getAdjustedCalculationMethodVariables() != null)
			{
				analysisGlobalDefaultMetaToUpdate.addAll(configurationDTO.getAdjustedCalculationMethodVariables());
			}
			else
			{
				logger.debug("AdjustedCalculationMethodVariables list is empty");
			}
			analysisGlobalDefaultMetaToUpdate.add(configurationDTO.getExtraploatedCalculationMethodAvailableVariable());
			if (configurationDTO.getExtraploatedCalculationMethodVariables() != null)
			{
				analysisGlobalDefaultMetaToUpdate.addAll(configurationDTO.getExtraploatedCalculationMethodVariables());
			}
			else
			{
				logger.debug("ExtraploatedCalculationMethodVariables list is empty");
			}
			updateParamLookupListForCalculationMethodVariables(configurationDTO.getSolutionCode(), configurationDTO.getAdjustedCalculationMethodAvailableVariable(),
					configurationDTO.getExtraploatedCalculationMethodAvailableVariable(), analysisTemplateParamLookupValuesToDelete,
					analysisTemplateParamLookupValuesToInsert);
			analysisGlobalDefaultMetaToUpdate.add(configurationDTO.getClaimSubmitLagAvailableVariable());
			if (configurationDTO.getClaimSubmitLagVariables() != null)
			{
				analysisGlobalDefaultMetaToUpdate.addAll(configurationDTO.getClaimSubmitLagVariables());
			}
			else
			{
				logger.debug("ClaimSubmitLagVariables list is empty");
			}
			if (configurationDTO.getGeneralConfiguationVariables() != null)
			{
				analysisGlobalDefaultMetaToUpdate.addAll(configurationDTO.getGeneralConfiguationVariables());
			}
			else
			{
				logger.debug("GeneralConfiguationVariables list is empty");
			}
			// For each of the eight shared lookup codes with a non-null submitted list, the stored
			// entries are queued for deletion and the submitted entries are renumbered and queued
			// for insertion.
			updateParamLookupValues(configurationDTO, analysisTemplateParamLookupValuesToDelete, analysisTemplateParamLookupValuesToInsert);
			// Every stored TISPOINTOFVIEW template parameter takes the TIS default of the chosen
			// warranty type. When none exist, nothing is queued.
			List<AnalysisTemplateParamMeta> tispointofviewAnalysisTemplateParamMetas = analysisTemplateService.getAnalysisTemplateParametersFromDBFor(
					configurationDTO.getSolutionCode(), "TISPOINTOFVIEW");
			if (tispointofviewAnalysisTemplateParamMetas != null && tispointofviewAnalysisTemplateParamMetas.size() > 0)
			{
				for (AnalysisTemplateParamMeta analysisTemplateParamMeta : tispointofviewAnalysisTemplateParamMetas)
				{
					analysisTemplateParamMeta.setDefaultValue(warrantyType.getTisDefaultValue());
					analysisTemplateParamMetaToUpdate.add(analysisTemplateParamMeta);
				}
			}
			// All writes happen only after every list has been built, so a failure while building
			// the lists leaves the store untouched.
			updateConfigurationIntoDB(analysisGlobalDefaultMetaToDelete, analysisGlobalDefaultMetaToInsert, analysisGlobalDefaultMetaToUpdate, analysisTemplateParamMetaToInsert,
					analysisTemplateParamMetaToUpdate, analysisTemplateParamMetaToDelete, warrantyTypeParamMetaToInsert, warrantyTypeParamMetaToDelete,
					analysisTemplateParamLookupValuesToDelete, analysisTemplateParamLookupValuesToInsert);
			// The returned DTO is the input object. Its lookup entries now carry the solution
			// code, lookup code and display ordinals set while the lists were built.
			return configurationDTO;
		}
		catch (Exception e)
		{
			// Exceptions thrown inside the block, including SWA_INVALID_WARRANTY_TYPE_CODE from
			// the flag update, are rethrown with the input error code. Only the original message
			// is kept.
			logger.error("Unable to update configuration hence restoring previous configuration");
			throw new WarrantyException(WarrantyCommonExceptionCode.INVALID_ANALYSIS_GLOBAL_DEFAULTS_INPUT, "Unable to update warranty configuration, error=" + e.getMessage());
		}
	}

	/**
	 * Only warranty types 1 and 4 change the crosstab exposureType default, which becomes "TIS".
	 * For any other type nothing is queued and the stored value stays.
	 */
	private void updateAnalysisTemplateParametersAsPerWarrantyType(AnalysisGlobalDefaultDTO configurationDTO,
			List<AnalysisTemplateParamMeta> analysisTemplateParamMetaToUpdate)
	{
		AnalysisTemplateParamMeta analysisTemplateParamMetaExposureType =  analysisTemplateService.getAnalysisTemplateParameterFromDBFor(SWAAnalysisTypeConst.ANLTYPE_CROSSTAB.getAnalysisType(), "exposureType");
		if(analysisTemplateParamMetaToUpdate != null && analysisTemplateParamMetaExposureType != null)
		{
			if(configurationDTO.getWarrantyType().equalsIgnoreCase(AnalysisGlobalDefaultConst.WarrantyType.WARRANTY_TYPE_1.getCode()) || configurationDTO.getWarrantyType().equalsIgnoreCase(AnalysisGlobalDefaultConst.WarrantyType.WARRANTY_TYPE_4.getCode()))
			{
				analysisTemplateParamMetaExposureType.setDefaultValue("TIS");
				analysisTemplateParamMetaToUpdate.add(analysisTemplateParamMetaExposureType);
			}
		}
	}

	/**
	 * This covers the same eight codes that setParamLookupValues reads, so the read and write
	 * paths stay symmetric.
	 */
	private void updateParamLookupValues(AnalysisGlobalDefaultDTO configurationDTO, List<AnalysisParamLookupValueMeta> analysisTemplateParamLookupValuesToDelete,
			List<AnalysisParamLookupValueMeta> analysisTemplateParamLookupValuesToInsert)
	{
		updateParamLookup(configurationDTO.getSolutionCode(), "language", configurationDTO.getLanguageLookupValues(), analysisTemplateParamLookupValuesToDelete,
				analysisTemplateParamLookupValuesToInsert);
		updateParamLookup(configurationDTO.getSolutionCode(), "IntrOctime", configurationDTO.getInterOccurrenceTimeLookupValues(), analysisTemplateParamLookupValuesToDelete,
				analysisTemplateParamLookupValuesToInsert);
		updateParamLookup(configurationDTO.getSolutionCode(), "maturitylevel", configurationDTO.getMaturityLevelLookupValues(), analysisTemplateParamLookupValuesToDelete,
				analysisTemplateParamLookupValuesToInsert);
		updateParamLookup(configurationDTO.getSolutionCode(), "maxexpval", configurationDTO.getMaxExposureLookupValues(), analysisTemplateParamLookupValuesToDelete,
				analysisTemplateParamLookupValuesToInsert);
		updateParamLookup(configurationDTO.getSolutionCode(), "wrtytimelength", configurationDTO.getWarrantyTimeLengthLookupValues(), analysisTemplateParamLookupValuesToDelete,
				analysisTemplateParamLookupValuesToInsert);
		updateParamLookup(configurationDTO.getSolutionCode(), "forewrtylength", configurationDTO.getForecastWarrantyLenghtLookupValues(),
				analysisTemplateParamLookupValuesToDelete, analysisTemplateParamLookupValuesToInsert);
		updateParamLookup(configurationDTO.getSolutionCode(), "ALERTSTATUS", configurationDTO.getAlertStatusLookupValues(), analysisTemplateParamLookupValuesToDelete,
				analysisTemplateParamLookupValuesToInsert);
		updateParamLookup(configurationDTO.getSolutionCode(), "projectedvaluestis", configurationDTO.getProjectValuesTISLookupValues(), analysisTemplateParamLookupValuesToDelete,
				analysisTemplateParamLookupValuesToInsert);
	}

	/**
	 * A null list leaves the stored entries untouched. A non-null empty list queues every stored
	 * entry for deletion and inserts nothing. For three submitted values, the ordinals become 1, 2
	 * and 3 in list order.
	 */
	private void updateParamLookup(String solutionCode, String paramLookupCode, List<AnalysisParamLookupValueMeta> paramLookupValues,
			List<AnalysisParamLookupValueMeta> analysisTemplateParamLookupValuesToDelete, List<AnalysisParamLookupValueMeta> analysisTemplateParamLookupValuesToInsert)
	{
		logger.debug("Adding paramLookupValues values to delete and insert list for solutionCode=" + solutionCode + ", paramLookupCode=" + paramLookupCode);
		if (paramLookupValues != null)
		{
			analysisTemplateParamLookupValuesToDelete.addAll(analysisTemplateService.getAnalysisParamLookupValuesByIgnoreCaseFor(solutionCode, paramLookupCode));
			int i = 1;
			for (AnalysisParamLookupValueMeta analysisParamLookupValueMeta : paramLookupValues)
			{
				analysisParamLookupValueMeta.setSolutionCode(solutionCode);
				analysisParamLookupValueMeta.setCode(paramLookupCode);
				analysisParamLookupValueMeta.setDisplayOrdinalNumber(i++);
			}
			analysisTemplateParamLookupValuesToInsert.addAll(paramLookupValues);
		}
		else
		{
			logger.debug("paramLookupValues list is empty for solutionCode=" + solutionCode + ", paramLookupCode=" + paramLookupCode);
		}
	}

	/**
	 * The code was already resolved at the top of updateConfiguration, so the exception here
	 * covers a code that fails the same lookup again.
	 */
	private void updateCompleteSalesDataAndWarrantyDimensionVariable(String warrantyTypeCode, AnalysisGlobalDefaultMeta complateSalesDataVariable,
			AnalysisGlobalDefaultMeta warrantyDimensionVariable) throws WarrantyException
	{
		AnalysisGlobalDefaultConst.WarrantyType warrantyType = AnalysisGlobalDefaultConst.WarrantyType.getWarrantyTypeFor(warrantyTypeCode);
		if (warrantyType != null)
		{
			complateSalesDataVariable.setDefaultValue(warrantyType.getSaleDataFlag());
			warrantyDimensionVariable.setDefaultValue(warrantyType.getDimensionFlag());
		}
		else
		{
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_INVALID_WARRANTY_TYPE_CODE, "Invalid warranty type=" + warrantyTypeCode);
		}
	}

	/**
	 * Only the adjusted flag controls the projected calcMethod entry, and the extrapolated flag
	 * controls the extrapolated entry. A flag equal to neither constant leaves its entry as it is.
	 */
	private void updateParamLookupListForCalculationMethodVariables(String solutionCode, AnalysisGlobalDefaultMeta adjustedCalculationMethodAvailable,
			AnalysisGlobalDefaultMeta extrapolatedCalculationMethodAvailable, List<AnalysisParamLookupValueMeta> analysisTemplateParamLookupValuesToDelete,
			List<AnalysisParamLookupValueMeta> analysisTemplateParamLookupValuesToInsert)
	{
		List<AnalysisParamLookupValueMeta> calculationMethodLookupValues =
				analysisTemplateService.getAnalysisParamLookupValuesByIgnoreCaseFor(solutionCode, "calcMethod");
		AnalysisParamLookupValueMeta projectedCalculationMehtod = null;
		AnalysisParamLookupValueMeta extrapolatedCalculationMehtod = null;
		if (calculationMethodLookupValues != null && calculationMethodLookupValues.size() > 0)
		{
			for (AnalysisParamLookupValueMeta analysisParamLookupValueMeta : calculationMethodLookupValues)
			{
				// Values are compared after upper-casing both sides. If several stored entries
				// match, the last match in the list is the one kept.
				if (AnalysisGlobalDefaultConst.PROJECTED_CALCULATION_METHOD_LOOKUP.getValue().toUpperCase().equals(analysisParamLookupValueMeta.getValue().toUpperCase()))
				{
					projectedCalculationMehtod = analysisParamLookupValueMeta;
				}
				if (AnalysisGlobalDefaultConst.EXTRAPOLATED_CALCULATION_METHOD_LOOKUP.getValue().toUpperCase().equals(analysisParamLookupValueMeta.getValue().toUpperCase()))
				{
					extrapolatedCalculationMehtod = analysisParamLookupValueMeta;
				}
			}
		}
		// An entry is inserted only when the flag says available and no entry is stored, and
		// deleted only when the flag says unavailable and one is stored. Repeating an update with
		// the same flags therefore queues nothing.
		if (AnalysisGlobalDefaultConst.CALCULATION_METHOD_AVAILABLE_FLAG.equalsIgnoreCase(adjustedCalculationMethodAvailable.getDefaultValue()) && projectedCalculationMehtod == null)
		{
			// The shared constant lookup entry gets this solution code stamped on it and is queued
			// itself, not a copy of it.
			AnalysisGlobalDefaultConst.PROJECTED_CALCULATION_METHOD_LOOKUP.setSolutionCode(solutionCode);
			logger.debug("Adding " + AnalysisGlobalDefaultConst.PROJECTED_CALCULATION_METHOD_LOOKUP + " look up entry to insert");
			analysisTemplateParamLookupValuesToInsert.add(AnalysisGlobalDefaultConst.PROJECTED_CALCULATION_METHOD_LOOKUP);
		}
		else if (AnalysisGlobalDefaultConst.CALCULATION_METHOD_UNAVAILABLE_FLAG.equalsIgnoreCase(adjustedCalculationMethodAvailable.getDefaultValue()) && projectedCalculationMehtod != null)
		{
			logger.debug("Adding " + projectedCalculationMehtod + " look up entry to delete");
			analysisTemplateParamLookupValuesToDelete.add(projectedCalculationMehtod);
		}
		if (AnalysisGlobalDefaultConst.CALCULATION_METHOD_AVAILABLE_FLAG.equalsIgnoreCase(extrapolatedCalculationMethodAvailable.getDefaultValue()) && extrapolatedCalculationMehtod == null)
		{
			AnalysisGlobalDefaultConst.EXTRAPOLATED_CALCULATION_METHOD_LOOKUP.setSolutionCode(solutionCode);
			logger.debug("Adding " + AnalysisGlobalDefaultConst.EXTRAPOLATED_CALCULATION_METHOD_LOOKUP + " look up entry to insert");
			analysisTemplateParamLookupValuesToInsert.add(AnalysisGlobalDefaultConst.EXTRAPOLATED_CALCULATION_METHOD_LOOKUP);
		}
		else if (AnalysisGlobalDefaultConst.CALCULATION_METHOD_UNAVAILABLE_FLAG.equalsIgnoreCase(extrapolatedCalculationMethodAvailable.getDefaultValue()) && extrapolatedCalculationMehtod != null)
		{
			logger.debug("Adding " + extrapolatedCalculationMehtod + " look up entry to delete");
			analysisTemplateParamLookupValuesToDelete.add(extrapolatedCalculationMehtod);
		}
	}

	/**
	 * All existing usage-type data is dropped and rebuilt from the submitted list, rather than
	 * compared entry by entry with what is stored.
	 */
	private void updateAnalysisGlobalDefaultAndParamLookupListForUsageTypes(AnalysisGlobalDefaultDTO configurationDTO, String warrantySubType,
			List<AnalysisGlobalDefaultMeta> analysisGlobalDefaultMetaToInsert, List<AnalysisGlobalDefaultMeta> analysisGlobalDefaultMetaToDelete,
			List<AnalysisTemplateParamMeta> analysisTemplateParamMetaToInsert, List<AnalysisTemplateParamMeta> analysisTemplateParamMetaToUpdate,
			List<AnalysisTemplateParamMeta> analysisTemplateParamMetaToDelete, List<WarrantyTypeParamMeta> warrantyTypeParamMetaToInsert,
			List<WarrantyTypeParamMeta> warrantyTypeParamMetaToDelete, List<AnalysisParamLookupValueMeta> analysisTemplateParamLookupValuesToInsert,
			List<AnalysisParamLookupValueMeta> analysisTemplateParamLookupValuesToDelete)
	{

		List<AnalysisParamLookupValueMeta> usageTypeLookupValues =
				analysisTemplateService.getAnalysisParamLookupValuesByIgnoreCaseFor(configurationDTO.getSolutionCode(), "USAGETYPE");
		if (usageTypeLookupValues != null && usageTypeLookupValues.size() > 0)
		{
			logger.debug("Adding usageTypeLookupValues " + usageTypeLookupValues + " lookup values to delete");
			// Stored USAGETYPE entries are queued for deletion together with all their dependent
			// rows through the call below, even for usage types that are submitted again.
			analysisTemplateParamLookupValuesToDelete.addAll(usageTypeLookupValues);
			setUsageTypeDependentVariablesAndLookups(configurationDTO.getSolutionCode(), usageTypeLookupValues, analysisGlobalDefaultMetaToDelete, analysisTemplateParamMetaToDelete,
					analysisTemplateParamMetaToDelete, warrantyTypeParamMetaToDelete, warrantyTypeParamMetaToDelete, analysisTemplateParamLookupValuesToDelete,
					analysisTemplateParamLookupValuesToDelete, analysisTemplateParamLookupValuesToDelete);
		}
		Collection<AnalysisTemplateMeta> analysisTemplates = analysisTemplateService.getAllAnalysisTemplatesFromDB().values();
		List<AnalysisTemplateParamMeta> usageTypeAnalysisTemplateParams =
				analysisTemplateService.getAnalysisTemplateParametersFromDBFor(configurationDTO.getSolutionCode(), "USAGETYPE");
		// A template parameter whose default names a usage type no longer submitted is repointed.
		// With a stored default "MILES" and new codes [HOURS, KM], it becomes "HOURS". With no
		// usage types submitted, it becomes null.
		for (AnalysisTemplateParamMeta usageTypeAnalysisTemplateParam : usageTypeAnalysisTemplateParams)
		{
			boolean usageTypeDefaultAvailableInNewList = false;
			for (UsageTypeDTO usageTypeDTO : configurationDTO.getUsageTypes())
			{
				if (usageTypeDTO.getCode().equalsIgnoreCase(usageTypeAnalysisTemplateParam.getDefaultValue()))
				{
					usageTypeDefaultAvailableInNewList = true;
					break;
				}
			}
			if (usageTypeDefaultAvailableInNewList == false)
			{
				usageTypeAnalysisTemplateParam.setDefaultValue(configurationDTO.getUsageTypes().size() > 0 ? configurationDTO.getUsageTypes().get(0).getCode() : null);
				analysisTemplateParamMetaToUpdate.add(usageTypeAnalysisTemplateParam);
			}
		}
		// Parameter type "H" is used for warranty types 1 and 4, and "S" for every other type. The
		// same value is used for the template parameters and the warranty-type parameters below.
		String usageMaxParamTypeCode =
				!configurationDTO.getWarrantyType().equalsIgnoreCase(AnalysisGlobalDefaultConst.WarrantyType.WARRANTY_TYPE_1.getCode()) && !configurationDTO.getWarrantyType()
						.equalsIgnoreCase(AnalysisGlobalDefaultConst.WarrantyType.WARRANTY_TYPE_4.getCode()) ? "S" : "H";
		// The USAGETYPE ordinals follow the submitted order, starting at 1.
		int i = 1;
		for (UsageTypeDTO usageTypeDTO : configurationDTO.getUsageTypes())
		{
			AnalysisParamLookupValueMeta analysisParamLookupValueMeta =
					new AnalysisParamLookupValueMeta(configurationDTO.getSolutionCode(), "USAGETYPE", usageTypeDTO.getCode(), usageTypeDTO.getLabel(), i++);
			logger.debug("Adding " + analysisParamLookupValueMeta + " usage type lookup to insert");
			analysisTemplateParamLookupValuesToInsert.add(analysisParamLookupValueMeta);
			// The last value of the list becomes the default of the matching template parameter.
			// For values [10000, 20000, 36000], the default is "36000". With no values, the
			// default stays empty.
			String lastValueOFWarrantyUsageMaxLookupValues = "";
			if (usageTypeDTO.getWarrantyUsageMaxLookupValues() != null && usageTypeDTO.getWarrantyUsageMaxLookupValues().size() > 0)
			{
				int j = 1;
				for (AnalysisParamLookupValueMeta warrantyUsageMapLookupValue : usageTypeDTO.getWarrantyUsageMaxLookupValues())
				{
					warrantyUsageMapLookupValue.setSolutionCode(configurationDTO.getSolutionCode());
					warrantyUsageMapLookupValue.setCode("wrtyusagemax" + usageTypeDTO.getCode());
					warrantyUsageMapLookupValue.setDisplayOrdinalNumber(j++);
					analysisTemplateParamLookupValuesToInsert.add(warrantyUsageMapLookupValue);
					lastValueOFWarrantyUsageMaxLookupValues = warrantyUsageMapLookupValue.getValue();
				}
			}
			else
			{
				logger.debug("WarrantyUsageMaxLookupValues list is empty for usage type=" + usageTypeDTO.getCode());
			}

			String lastValueOFForecastWarrantyUsageLookupValues = "";
			if (usageTypeDTO.getForecastWarrantyUsageLookupValues() != null && usageTypeDTO.getForecastWarrantyUsageLookupValues().size() > 0)
			{
				int j = 1;
				for (AnalysisParamLookupValueMeta forecastWarrantyUsageLookupValue : usageTypeDTO.getForecastWarrantyUsageLookupValues())
				{
					forecastWarrantyUsageLookupValue.setSolutionCode(configurationDTO.getSolutionCode());
					forecastWarrantyUsageLookupValue.setCode("forewrtyusage" + usageTypeDTO.getCode());
					forecastWarrantyUsageLookupValue.setDisplayOrdinalNumber(j++);
					analysisTemplateParamLookupValuesToInsert.add(forecastWarrantyUsageLookupValue);
					lastValueOFForecastWarrantyUsageLookupValues = forecastWarrantyUsageLookupValue.getValue();
				}
			}
			else
			{
				logger.debug("ForecastWarrantyUsageLookupValues list is empty for usage type=" + usageTypeDTO.getCode());
			}

			if (usageTypeDTO.getProjectedValueLookupValues() != null && usageTypeDTO.getProjectedValueLookupValues().size() > 0)
			{
				int j = 1;
				for (AnalysisParamLookupValueMeta projectedValueLookupValue : usageTypeDTO.getProjectedValueLookupValues())
				{
					projectedValueLookupValue.setSolutionCode(configurationDTO.getSolutionCode());
					projectedValueLookupValue.setCode("projectedvalues" + usageTypeDTO.getCode());
					projectedValueLookupValue.setDisplayOrdinalNumber(j++);
					analysisTemplateParamLookupValuesToInsert.add(projectedValueLookupValue);
				}
			}
			else
			{
				logger.debug("WarrantyUsageMaxLookupValues list is empty for usage type=" + usageTypeDTO.getCode());
			}

			// Every template gets a wrtyusagemax parameter for this usage type, and only the
			// forecast template also gets forewrtyusage. With three templates and two usage types,
			// that makes six wrtyusagemax rows and two forewrtyusage rows.
			for (AnalysisTemplateMeta analysisTemplateMeta : analysisTemplates)
			{
				if (AnalysisGlobalDefaultConst.FORECAST_ANALYSIS_TEMPLATE_ID.equalsIgnoreCase(analysisTemplateMeta.getId()))
				{
					analysisTemplateParamMetaToInsert.add(new AnalysisTemplateParamMeta(configurationDTO.getSolutionCode(), analysisTemplateMeta.getId(),
							"forewrtyusage" + usageTypeDTO.getCode(), usageMaxParamTypeCode, "", lastValueOFForecastWarrantyUsageLookupValues, "Y"));
				}
				analysisTemplateParamMetaToInsert.add(new AnalysisTemplateParamMeta(configurationDTO.getSolutionCode(), analysisTemplateMeta.getId(),
						"wrtyusagemax" + usageTypeDTO.getCode(), usageMaxParamTypeCode, "", lastValueOFWarrantyUsageMaxLookupValues, "Y"));
			}
			// Both warranty-type parameters are registered under the sub type resolved during
			// validation, which is what getCurrentConfiguredWarrantyTypeParameters later reads.
			warrantyTypeParamMetaToInsert.add(new WarrantyTypeParamMeta(warrantySubType, "wrtyusagemax" + usageTypeDTO.getCode(), usageMaxParamTypeCode, ""));
			warrantyTypeParamMetaToInsert.add(new WarrantyTypeParamMeta(warrantySubType, "forewrtyusage" + usageTypeDTO.getCode(), usageMaxParamTypeCode, ""));
			// The variable code uses the upper-case usage-type code, matching the key that
			// getConfiguration builds. With code "miles" and value "V", this yields USAGEVARMILES
			// = "V" and USAGEBINVARMILES = "VBIN".
			analysisGlobalDefaultMetaToInsert.add(new AnalysisGlobalDefaultMeta(configurationDTO.getSolutionCode(), "USAGETYPE", "USAGEVAR" +
					usageTypeDTO.getCode().toUpperCase(), "H", usageTypeDTO.getValue()));
			analysisGlobalDefaultMetaToInsert.add(new AnalysisGlobalDefaultMeta(configurationDTO.getSolutionCode(), "USAGETYPE", "USAGEBINVAR" +
					usageTypeDTO.getCode().toUpperCase(), "H", usageTypeDTO.getValue() + "BIN"));
			logger.debug("Adding " + analysisGlobalDefaultMetaToInsert + " usage type params to insert");
		}
	}

	/**
	 * Writes go table by table, and each table's delete runs before its insert. The same codes can
	 * appear in both lists, for example USAGEVARMILES when MILES is kept as a usage type. Empty
	 * lists are skipped and only logged.
	 */
	private void updateConfigurationIntoDB(List<AnalysisGlobalDefaultMeta> analysisGlobalDefaultMetaToDelete, List<AnalysisGlobalDefaultMeta> analysisGlobalDefaultMetaToInsert,
			List<AnalysisGlobalDefaultMeta> analysisGlobalDefaultMetaToUpdate, List<AnalysisTemplateParamMeta> analysisTemplateParamMetaToInsert,
			List<AnalysisTemplateParamMeta> analysisTemplateParamMetaToUpdate, List<AnalysisTemplateParamMeta> analysisTemplateParamMetaToDelete,
			List<WarrantyTypeParamMeta> warrantyTypeParamMetaToInsert, List<WarrantyTypeParamMeta> warrantyTypeParamMetaToDelete,
			List<AnalysisParamLookupValueMeta> analysisTemplateParamLookupValuesToDelete, List<AnalysisParamLookupValueMeta> analysisTemplateParamLookupValuesToInsert)
			throws WarrantyException
	{
		logger.info("Updating configuration");
		if (analysisGlobalDefaultMetaToDelete != null && analysisGlobalDefaultMetaToDelete.size() > 0)
		{
			logger.info("analysisGlobalDefaultMetaToDelete: " + analysisGlobalDefaultMetaToDelete);
			analysisGlobalDefaultMetaService.deleteAnalysisGlobalDefaultMetas(analysisGlobalDefaultMetaToDelete);
		}
		else
		{
			logger.info("Nothing to delete from analysis global default table");
		}
		if (analysisGlobalDefaultMetaToInsert != null && analysisGlobalDefaultMetaToInsert.size() > 0)
		{
			logger.info("analysisGlobalDefaultMetaToInsert: " + analysisGlobalDefaultMetaToInsert);
			analysisGlobalDefaultMetaService.saveAnalysisGlobalDefaultMetas(analysisGlobalDefaultMetaToInsert);
		}
		else
		{
			logger.info("Nothing to insert into analysis global default param table");
		}
		if (analysisGlobalDefaultMetaToUpdate != null && analysisGlobalDefaultMetaToUpdate.size() > 0)
		{
			logger.info("analysisGlobalDefaultMetaToUpdate: " + analysisGlobalDefaultMetaToUpdate);
			analysisGlobalDefaultMetaService.updateAnalysisGlobalDefaultMetas(analysisGlobalDefaultMetaToUpdate);
		}
		else
		{
			logger.info("Nothing to update into analysis global default param table");
		}
		if (analysisTemplateParamMetaToDelete != null && analysisTemplateParamMetaToDelete.size() > 0)
		{
			logger.info("analysisTemplateParamMetaToUpdate: " + analysisTemplateParamMetaToDelete);
			analysisTemplateService.deleteAnalysisTemplateParameters(analysisTemplateParamMetaToDelete);
		}
		else
		{
			logger.info("Nothing to delete in analysis template param");
		}
		if (analysisTemplateParamMetaToInsert != null && analysisTemplateParamMetaToInsert.size() > 0)
		{
			logger.info("analysisTemplateParamMetaToInsert: " + analysisTemplateParamMetaToInsert);
			analysisTemplateService.insertAnalysisTemplateParameters(analysisTemplateParamMetaToInsert);
		}
		else
		{
			logger.info("Nothing to insert in analysis template param");
		}
		if (analysisTemplateParamMetaToUpdate != null && analysisTemplateParamMetaToUpdate.size() > 0)
		{
			logger.info("analysisTemplateParamMetaToUpdate: " + analysisTemplateParamMetaToUpdate);
			analysisTemplateService.updateAnalysisTemplateParameters(analysisTemplateParamMetaToUpdate);
		}
		else
		{
			logger.info("Nothing to update in analysis template param");
		}
		if (warrantyTypeParamMetaToDelete != null && warrantyTypeParamMetaToDelete.size() > 0)
		{
			logger.info("warrantyTypeParamMetaToDelete: " + warrantyTypeParamMetaToDelete);
			warrantyTypeParamMetaService.deleteAllWarrantyTypeParamMetas(warrantyTypeParamMetaToDelete);
		}
		else
		{
			logger.info("Nothing to delete from warranty type param table");
		}
		if (warrantyTypeParamMetaToInsert != null && warrantyTypeParamMetaToInsert.size() > 0)
		{
			logger.info("warrantyTypeParamMetaToInsert: " + warrantyTypeParamMetaToInsert);
			warrantyTypeParamMetaService.saveAllWarrantyTypeParamMetas(warrantyTypeParamMetaToInsert);
		}
		else
		{
			logger.info("Nothing to insert into warranty type param table");
		}
		if (analysisTemplateParamLookupValuesToDelete != null && analysisTemplateParamLookupValuesToDelete.size() > 0)
		{
			logger.info("analysisTemplateParamLookupValuesToDelete: " + analysisTemplateParamLookupValuesToDelete);
			analysisTemplateService.deleteAnalysisParamLookupValues(analysisTemplateParamLookupValuesToDelete);
		}
		else
		{
			logger.info("Nothing to delete from analysis template param lookup table");
		}
		// The lookup insert comes last, after the delete that removes the old USAGETYPE,
		// shared-code and calcMethod entries it replaces.
		if (analysisTemplateParamLookupValuesToInsert != null && analysisTemplateParamLookupValuesToInsert.size() > 0)
		{
			logger.info("analysisTemplateParamLookupValuesToInsert: " + analysisTemplateParamLookupValuesToInsert);
			analysisTemplateService.insertAnalysisParamLookupValues(analysisTemplateParamLookupValuesToInsert);
		}
		else
		{
			logger.info("Nothing to insert into analysis template param lookup table");
		}
	}

	/**
	 * Falls back to WARRANTY_TYPE_3 when the two flag values match no type, so a read never fails
	 * on an unknown pair, but it can report a type that differs from the stored flags.
	 */
	private String getWarrantyType(AnalysisGlobalDefaultMeta completeSalesDataParam, AnalysisGlobalDefaultMeta warrantyDimensionParam)
	{
		AnalysisGlobalDefaultConst.WarrantyType warrantyType = AnalysisGlobalDefaultConst.WarrantyType.getWarrantyTypeFor(completeSalesDataParam.getDefaultValue(), warrantyDimensionParam.getDefaultValue());
		if (warrantyType != null)
		{
			return warrantyType.getCode();
		}
		else
		{
			logger.error("Warranty type not found for completeSalesDataParam=" + completeSalesDataParam + " and warrantyDimensionParam=" + warrantyDimensionParam
					+ " , hence returning default warranty type code WT3");
			return AnalysisGlobalDefaultConst.WarrantyType.WARRANTY_TYPE_3.getCode();
		}
	}

	/**
	 * Keys are upper-cased codes, so every lookup in the map must use upper case, as the USAGEVAR
	 * key in getConfiguration does. When two rows differ only in case, the later row wins.
	 */
	private Map<String, AnalysisGlobalDefaultMeta> getAnalysisGlobalDefaultMap(List<AnalysisGlobalDefaultMeta> swaAnalysisGlobalDefaultMetas)
	{
		Map<String, AnalysisGlobalDefaultMeta> returnMap = new HashMap<String, AnalysisGlobalDefaultMeta>();
		for (AnalysisGlobalDefaultMeta analysisGlobalDefaultMeta : swaAnalysisGlobalDefaultMetas)
		{
			returnMap.put(analysisGlobalDefaultMeta.getId().getCode().toUpperCase(), analysisGlobalDefaultMeta);
		}
		return returnMap;
	}
}
