/*
 * Audits each call to updateConfiguration on AdminAnalysisGlobalDefaultService through an AspectJ
 * pointcut, building a single UPDATE audit record for the warranty configuration object type. The
 * success and exception paths build the same entries: the warranty type plus every configuration
 * value, flattened into a code-to-string map. They differ only in the info text and the boolean
 * passed to getAuditObject. The flattening helpers all write into one shared HashMap, so a later
 * put with the same key replaces an earlier one, and the order of entries in the audit is not
 * fixed.
 */
package com.ralnoro.mfg.solutions.swa.api.analysisglobaldefault.audit;

import com.ralnoro.mfg.commons.client.admin.analysismeta.AnalysisParamLookupValueMeta;
import com.ralnoro.mfg.commons.client.admin.analysismeta.domain.AnalysisGlobalDefaultMeta;
import com.ralnoro.mfg.commons.client.audit.AbstractMFGCAuditAdvice;
import com.ralnoro.mfg.solutions.swa.api.analysisglobaldefault.dto.AnalysisGlobalDefaultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysisglobaldefault.dto.UsageTypeDTO;
import com.ralnoro.mfg.solutions.swa.core.common.audit.SWAAuditModule;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAAuditConst;
import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditableAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class WarrantyConfigurationAuditAdvice extends AbstractMFGCAuditAdvice
{
	@Pointcut("execution(* com.ralnoro.mfg.solutions.swa.api.analysisglobaldefault.services.AdminAnalysisGlobalDefaultService.updateConfiguration(..)) ")
	public void auditPointcut ()
	{
	}

	protected List<Audit> createAuditRecords (Object target, Object[] args, Object value)
	{
		// The first argument of the intercepted method must be the AnalysisGlobalDefaultDTO; any
		// other type fails this cast.
		AnalysisGlobalDefaultDTO configurationDTO = (AnalysisGlobalDefaultDTO) args[0];
		Audit audit = getAuditObject(null, SWAAuditConst.ADMIN_WARRANTY_CONFIG_OBJECT_TYPE, AuditableAction.UPDATE,
				true);
		audit.setAuditInfo("Updated warranty configuration");
		
		// The warranty type is added first, apart from the flattened map, under the fixed name
		// WarrantyType.
		addAuditEntry(audit, "WarrantyType", configurationDTO.getWarrantyType());
		Map<String, String> analysisGlobalDefaultVariableMap = getAnalysisGlobalDefaultVariableMap(configurationDTO);
		for(Map.Entry<String, String> entry : analysisGlobalDefaultVariableMap.entrySet())
			addAuditEntry(audit, entry.getKey(), entry.getValue());
		
		return Arrays.asList(audit);
	}

	protected List<Audit> createAuditRecordsAfterException (Object target, Object[] args, Exception e)
	{
		AnalysisGlobalDefaultDTO configurationDTO = (AnalysisGlobalDefaultDTO) args[0];
		Audit audit = getAuditObject(null, SWAAuditConst.ADMIN_WARRANTY_CONFIG_OBJECT_TYPE, AuditableAction.UPDATE,
				false);
		// The exception message becomes the audit info, so an exception without a message leaves
		// the info null.
		audit.setAuditInfo(e.getMessage());

		addAuditEntry(audit, "WarrantyType", configurationDTO.getWarrantyType());
		Map<String, String> analysisGlobalDefaultVariableMap = getAnalysisGlobalDefaultVariableMap(configurationDTO);
		for(Map.Entry<String, String> entry : analysisGlobalDefaultVariableMap.entrySet())
			addAuditEntry(audit, entry.getKey(), entry.getValue());

		return Arrays.asList(audit);
	}

	private Map<String, String> getAnalysisGlobalDefaultVariableMap (AnalysisGlobalDefaultDTO configurationDTO)
	{
		Map<String, String> returnMap = new HashMap<String, String>();
		// This single variable and the ones put below it are dereferenced without null checks, so
		// the DTO must carry each of them with an id. Each is keyed by its id code and stores its
		// default value.
		returnMap.put(configurationDTO.getComplateSalesDataVariable().getId().getCode(), configurationDTO
				.getComplateSalesDataVariable().getDefaultValue());
		returnMap.put(configurationDTO.getWarrantyDimensionVariable().getId().getCode(), configurationDTO
				.getWarrantyDimensionVariable().getDefaultValue());

		addAnalysisGlobalDefaultVariables(returnMap, configurationDTO.getSaleEstimationVariables());
		addAnalysisGlobalDefaultVariables(returnMap, configurationDTO.getUsageProfileVariables());
		addUsageTypes(returnMap, configurationDTO.getUsageTypes());
		addAnalysisGlobalDefaultVariables(returnMap, configurationDTO.getTimeInServiceVariables());

		returnMap.put(configurationDTO.getAdjustedCalculationMethodAvailableVariable().getId().getCode(),
				configurationDTO.getAdjustedCalculationMethodAvailableVariable().getDefaultValue());
		addAnalysisGlobalDefaultVariables(returnMap, configurationDTO.getAdjustedCalculationMethodVariables());
		returnMap.put(configurationDTO.getExtraploatedCalculationMethodAvailableVariable().getId().getCode(),
				configurationDTO.getExtraploatedCalculationMethodAvailableVariable().getDefaultValue());
		addAnalysisGlobalDefaultVariables(returnMap, configurationDTO.getExtraploatedCalculationMethodVariables());
		returnMap.put(configurationDTO.getClaimSubmitLagAvailableVariable().getId().getCode(),
				configurationDTO.getClaimSubmitLagAvailableVariable().getDefaultValue());
		addAnalysisGlobalDefaultVariables(returnMap, configurationDTO.getClaimSubmitLagVariables());

		// General settings come next, followed by six lookup lists stored under fixed parameter
		// names.
		addAnalysisGlobalDefaultVariables(returnMap, configurationDTO.getGeneralConfiguationVariables());
		addlookup(returnMap, "language", configurationDTO.getLanguageLookupValues());
		addlookup(returnMap, "IntrOctime", configurationDTO.getInterOccurrenceTimeLookupValues());
		addlookup(returnMap, "maturitylevel", configurationDTO.getMaturityLevelLookupValues());
		addlookup(returnMap, "maxexpval", configurationDTO.getMaxExposureLookupValues());
		addlookup(returnMap, "wrtytimelength", configurationDTO.getWarrantyTimeLengthLookupValues());
		addlookup(returnMap, "forewrtylength", configurationDTO.getForecastWarrantyLenghtLookupValues());

		return returnMap;
	}

	/**
	 * Stores a lookup list under paramName plus "_Lookup", using the list's toString of
	 * "[code=..., label=..., value=...]" items; for example, "language_Lookup" maps to "[[code=en,
	 * label=English, value=en]]". A null list adds no key, while an empty list stores "[]".
	 */
	private void addlookup (Map<String, String> returnMap, String paramName,
			List<AnalysisParamLookupValueMeta> analysisParamLookupValueMetas)
	{
		if (analysisParamLookupValueMetas != null)
		{
			List<String> lookupValues = new ArrayList<String>();
			for (AnalysisParamLookupValueMeta analysisParamLookupValueMeta : analysisParamLookupValueMetas)
			{
				StringBuilder toStringBuilder = new StringBuilder("[");
				toStringBuilder.append("code=").append(analysisParamLookupValueMeta.getCode()).append(", ");
				toStringBuilder.append("label=").append(analysisParamLookupValueMeta.getLabel()).append(", ");
				toStringBuilder.append("value=").append(analysisParamLookupValueMeta.getValue()).append("]");
				lookupValues.add(toStringBuilder.toString());
			}
			returnMap.put(paramName + "_Lookup", lookupValues.toString());
		}
	}

	/**
	 * Records all usage types under the key USAGETYPE in the same bracketed form. For each usage
	 * type it also records two lookup lists under keys that append the type's code; for example,
	 * code KM gives "wrtyusagemaxKM_Lookup" and "forewrtyusageKM_Lookup". A null list adds
	 * nothing, not even the USAGETYPE key.
	 */
	private void addUsageTypes (Map<String, String> returnMap, List<UsageTypeDTO> usageTypes)
	{
		if (usageTypes == null)
			return;

		int i = 1;
		List<String> usageType = new ArrayList<String>();
		for (UsageTypeDTO usageTypeDTO : usageTypes)
		{
			StringBuilder toStringBuilder = new StringBuilder("[");
			toStringBuilder.append("code=").append(usageTypeDTO.getCode()).append(", ");
			toStringBuilder.append("label=").append(usageTypeDTO.getLabel()).append(", ");
			toStringBuilder.append("value=").append(usageTypeDTO.getValue()).append("]");
			
			usageType.add(toStringBuilder.toString());
			
			addlookup(returnMap, "wrtyusagemax" + usageTypeDTO.getCode(), usageTypeDTO.getWarrantyUsageMaxLookupValues());
			addlookup(returnMap, "forewrtyusage" + usageTypeDTO.getCode(), usageTypeDTO
					.getForecastWarrantyUsageLookupValues());
			i++;
		}
		returnMap.put("USAGETYPE", usageType.toString());
	}

	private void addAnalysisGlobalDefaultVariables (Map<String, String> returnMap,
			List<AnalysisGlobalDefaultMeta> analysisGlobalDefaultMetas)
	{
		// Null lists are skipped; each meta adds its id code mapped to its default value.
		if (analysisGlobalDefaultMetas != null)
		{
			for (AnalysisGlobalDefaultMeta analysisGlobalDefaultMeta : analysisGlobalDefaultMetas)
			{
				returnMap.put(analysisGlobalDefaultMeta.getId().getCode(), analysisGlobalDefaultMeta.getDefaultValue());
			}
		}
	}

	/**
	 * Tags every record from this advice with the admin audit module.
	 */
	@Override
	protected SWAAuditModule getModule ()
	{
		return SWAAuditModule.ADMIN_MODULE;
	}
}
