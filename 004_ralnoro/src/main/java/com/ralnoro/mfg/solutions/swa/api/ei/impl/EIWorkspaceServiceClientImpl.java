/*
 * Wires together the services behind alert-group ("EI") workspaces, building on
 * AnalysisServiceClientImpl, whose inherited collaborators (analysisServiceCore,
 * dataSelectionServiceClient and others) it combines with the ones injected through its setters.
 * analyzeInProject hands all of them to a fresh EIAnalysisProjectAnalyzer.
 * getEIAutoRefreshInformation loads an analysis definition and routes on its type to one of three
 * alert-group clients. The two getDataSelectionsListForEI overloads fetch data selections and
 * share one filter that drops those created by the three EI analysis types.
 * getAssignStatusLookupValues turns stored lookup rows into localized status entries.
 */
package com.ralnoro.mfg.solutions.swa.api.ei.impl;

import com.ralnoro.mfg.commons.client.admin.analysismeta.AnalysisParamLookupValueMeta;
import com.ralnoro.mfg.solutions.swa.api.analysis.EIAnalysisProjectAnalyzer;
import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.services.impl.AnalysisServiceClientImpl;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.EIWorkspaceServiceClient;
import com.ralnoro.mfg.solutions.swa.api.ei.adhocanalytic.services.EIAdhocAnalyticWorkspaceServiceClient;
import com.ralnoro.mfg.solutions.swa.api.ei.adhocthreshold.services.EIAdhocThresholdServiceClient;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.AssignStatusValueDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.EIAutoRefreshInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.EIDrillToFilterCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.enterpriseanalytic.services.EIEnterpriseAnalyticWorkspaceServiceClient;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.SWAAnalysisTypeConst;
import com.ralnoro.mfg.solutions.swa.core.common.domain.WarrantyProject;
import com.ralnoro.mfg.solutions.swa.core.ei.services.EIWorkspaceServiceCore;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.services.DataRefreshServiceCore;
import com.ralnoro.mfg.solutions.swa.i18n.LocalizedLabelModule;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class EIWorkspaceServiceClientImpl extends AnalysisServiceClientImpl implements EIWorkspaceServiceClient {
	
	private EIWorkspaceServiceCore eiWorkspaceServiceCore;
	private EIEnterpriseAnalyticWorkspaceServiceClient eiEnterpriseAnalyticWorkspaceServiceClient;
	private EIAdhocAnalyticWorkspaceServiceClient eiAdhocAnalyticWorkspaceServiceClient;
	/**
	 * Separate injected client used to load analysis definitions by id; it is distinct from this
	 * object even though this class itself extends AnalysisServiceClientImpl.
	 */
	private AnalysisServiceClient analysisServiceClient;
	private EIAdhocThresholdServiceClient eiAdhocThresholdServiceClient;
	private DataRefreshServiceCore dataRefreshServiceCore;
	
	public void setEiWorkspaceServiceCore(
			EIWorkspaceServiceCore eiWorkspaceServiceCore) {
		this.eiWorkspaceServiceCore = eiWorkspaceServiceCore;
	}
	
	public void setEiEnterpriseAnalyticWorkspaceServiceClient(
			EIEnterpriseAnalyticWorkspaceServiceClient eiEnterpriseAnalyticWorkspaceServiceClient) {
		this.eiEnterpriseAnalyticWorkspaceServiceClient = eiEnterpriseAnalyticWorkspaceServiceClient;
	}
	
	public void setEiAdhocAnalyticWorkspaceServiceClient(
			EIAdhocAnalyticWorkspaceServiceClient eiAdhocAnalyticWorkspaceServiceClient) {
		this.eiAdhocAnalyticWorkspaceServiceClient = eiAdhocAnalyticWorkspaceServiceClient;
	}
	
	public void setEiAdhocThresholdServiceClient(
			EIAdhocThresholdServiceClient eiAdhocThresholdServiceClient) {
		this.eiAdhocThresholdServiceClient = eiAdhocThresholdServiceClient;
	}

	public void setDataRefreshServiceCore(
			DataRefreshServiceCore dataRefreshServiceCore) {
		this.dataRefreshServiceCore = dataRefreshServiceCore;
	}

	/**
	 * @return the eiAdhocThresholdServiceClient
	 */
	public EIAdhocThresholdServiceClient getEiAdhocThresholdServiceClient() {
		return eiAdhocThresholdServiceClient;
	}

	public void setAnalysisServiceClient(AnalysisServiceClient analysisServiceClient) {
		this.analysisServiceClient = analysisServiceClient;
	}
	
	public AnalysisDTO analyzeInProject(
			final EIDrillToFilterCriteriaDTO eiDrillToFilterCriteriaDTO,
			final WarrantyProject warrantyProject) throws WarrantyException {
		// A new analyzer is built on every call, so it always sees the collaborators currently
		// set; the fields not declared here (analysisServiceCore, childFilterService,
		// coreContentService, dataSelectionServiceClient, dataSelectionService) come from the
		// superclass.
		final EIAnalysisProjectAnalyzer eiAnalysisProjectAnalyzer = new EIAnalysisProjectAnalyzer(
				analysisServiceCore, childFilterService, coreContentService, analysisServiceClient, 
				dataSelectionServiceClient, eiWorkspaceServiceCore, 
				eiEnterpriseAnalyticWorkspaceServiceClient, eiAdhocAnalyticWorkspaceServiceClient, 
				dataSelectionService, dataRefreshServiceCore);
		
		return eiAnalysisProjectAnalyzer.analyzeInProject(eiDrillToFilterCriteriaDTO, warrantyProject);
	}

	/**
	 * The returned DTO carries only the alert group, which is null when the definition's type
	 * matches none of the three EI types.
	 */
	public EIAutoRefreshInformationDTO getEIAutoRefreshInformation(String alertGroupId)throws WarrantyException {
		AnalysisDTO alertGroupAnalysisDTO=analysisServiceClient.getAnalysisDefinition(alertGroupId);
		EIAutoRefreshInformationDTO eiAutoRefreshInformationDTO=new EIAutoRefreshInformationDTO();
		
		eiAutoRefreshInformationDTO.setAlertGroup(getAletGroup(alertGroupAnalysisDTO));
		
		return eiAutoRefreshInformationDTO;
		
	}

	/**
	 * The type is compared case-insensitively against each EI constant in turn, and the first
	 * match wins. The fetch uses the descriptor's own id rather than the id the caller passed in.
	 */
	private Object getAletGroup(AnalysisDTO analysisDTO) throws WarrantyException{
		/*
		 * This method will determine the type of alert group (enterprise, adhoc or threshold)
		 * based on the type and fetch the alert group item that corresponds to
		 * the underlying analysis
		 */
		Object alertGroup=null;
		if (analysisDTO.getAnalysisDescriptor().getType()
				.equalsIgnoreCase(SWAAnalysisTypeConst.ANLTYPE_EIENTERPRISE.getAnalysisType())) {
			alertGroup=eiEnterpriseAnalyticWorkspaceServiceClient.fetchEnterpriseAlertGroupItem(
					analysisDTO.getAnalysisDescriptor().getId());
		}
		else if (analysisDTO.getAnalysisDescriptor().getType()
				.equalsIgnoreCase(SWAAnalysisTypeConst.ANLTYPE_EIANALYTIC.getAnalysisType())) {
							
			alertGroup=eiAdhocAnalyticWorkspaceServiceClient.fetchAdhocAlertGroupItem(
					analysisDTO.getAnalysisDescriptor().getId());
		}
		else if (analysisDTO.getAnalysisDescriptor().getType()
				.equalsIgnoreCase(SWAAnalysisTypeConst.ANLTYPE_EITHRESHOLD.getAnalysisType())) {
						
			alertGroup=eiAdhocThresholdServiceClient.fetchThresholdAlertGroup(
					analysisDTO.getAnalysisDescriptor().getId());
		}
		
		return alertGroup;
	}
	
	
	public List<DataSelectionDescriptorDTO> getDataSelectionsListForEI()
			throws WarrantyException {
		// We have to get all the data selection that is not EIEnterprise,
		// EIAnalytic or EIThreshold
		List<String> dataSelectionCreationTypes = new ArrayList<String>();
		// These three creation types form the exclusion list that the helper matches
		// case-insensitively.
		dataSelectionCreationTypes.add(SWAAnalysisTypeConst.ANLTYPE_EIENTERPRISE.getAnalysisType());
		dataSelectionCreationTypes.add(SWAAnalysisTypeConst.ANLTYPE_EIANALYTIC.getAnalysisType());
		dataSelectionCreationTypes.add(SWAAnalysisTypeConst.ANLTYPE_EITHRESHOLD.getAnalysisType());
		
		List<DataSelectionDescriptorDTO> dataSelectionDescriptorDTOList=dataSelectionServiceClient.
				getAllDataSelectionsWithBasicInformation();
		
		// The helper returns a new list, and an empty one if the service returned null, so this
		// overload never returns null.
		dataSelectionDescriptorDTOList=getDataSelectionsNotMatchingCreationTypes(dataSelectionDescriptorDTOList, dataSelectionCreationTypes);
		return dataSelectionDescriptorDTOList;
	}

	/**
	 * StringUtils.isEmpty is true for both null and "", so either one raises
	 * IllegalArgumentException before any service call.
	 */
	public List<DataSelectionDescriptorDTO> getDataSelectionsListForEI(String alertGroupId)
			throws WarrantyException {
		/*
		 * The client invokes this method to populate the list of data selections from which the user can pick. 
		 * The client will pass the id of the alert group. 
		 */
		if (StringUtils.isEmpty(alertGroupId)) {
			throw new IllegalArgumentException(
					"Empty value found for parameter alertGroupId:"
							+ alertGroupId);
		}

		// Stays null, not an empty list, when the definition is missing, has no data selection or
		// has an empty selection id; this differs from the no-argument overload.
		List<DataSelectionDescriptorDTO> dataSelectionDescriptorDTOList=null;
		AnalysisDTO analysisDefinition=analysisServiceClient.getAnalysisDefinition(alertGroupId);
		if (analysisDefinition!=null&& analysisDefinition.getDataSelectionDescriptorDTO()!=null
				&& !StringUtils.isEmpty(analysisDefinition.getDataSelectionDescriptorDTO().getDataSelectionId())) {
			String dataSelectionId=analysisDefinition.getDataSelectionDescriptorDTO().getDataSelectionId();
			List<String> dataSelectionCreationTypes = new ArrayList<String>();
			dataSelectionCreationTypes.add(SWAAnalysisTypeConst.ANLTYPE_EIENTERPRISE.getAnalysisType());
			dataSelectionCreationTypes.add(SWAAnalysisTypeConst.ANLTYPE_EIANALYTIC.getAnalysisType());
			dataSelectionCreationTypes.add(SWAAnalysisTypeConst.ANLTYPE_EITHRESHOLD.getAnalysisType());
			
			// Only selections that can replace the alert group's current selection are fetched,
			// and then the same EI creation types are removed from them.
			dataSelectionDescriptorDTOList=dataSelectionServiceClient.getReplacableDataSelections(dataSelectionId);
			dataSelectionDescriptorDTOList=getDataSelectionsNotMatchingCreationTypes(dataSelectionDescriptorDTOList,
					dataSelectionCreationTypes);
		}
		
		return dataSelectionDescriptorDTOList;
		
	}

	/**
	 * Looks up the ALERTSTATUS parameter values under "WRNA", ignoring case. Each value yields one
	 * entry, in source order, whose name comes from the localized label key "ALERTSTATUS__" +
	 * value, with the stored label passed as the second argument. For example, a value OPEN uses
	 * key ALERTSTATUS__OPEN. A null lookup result gives an empty list.
	 */
	public List<AssignStatusValueDTO> getAssignStatusLookupValues() throws WarrantyException {
		List<AssignStatusValueDTO> assignStatusValueDTOs= new ArrayList<AssignStatusValueDTO>();
		List<AnalysisParamLookupValueMeta> analysisParamLookupValuesByIgnoreCaseFor = getAnalysisTemplateService().getAnalysisParamLookupValuesByIgnoreCaseFor("WRNA", "ALERTSTATUS");
		if(analysisParamLookupValuesByIgnoreCaseFor != null) {
			for(AnalysisParamLookupValueMeta analysisParamLookupValueMeta : analysisParamLookupValuesByIgnoreCaseFor) {
				String localeName = LocalizedLabelModule.ANALYSIS_PARAM_LOOKUP.getLocalizedLabel(
						"ALERTSTATUS__"
		                + analysisParamLookupValueMeta.getValue(), analysisParamLookupValueMeta.getLabel());				
				assignStatusValueDTOs.add(new AssignStatusValueDTO(
						analysisParamLookupValueMeta.getValue(), 
						localeName));
			}
		}		
		return assignStatusValueDTOs;
	}
	
	/**
	 * Keeps, in their original order, the selections whose creation type is empty or matches none
	 * of the given types case-insensitively. For example, with types A and B, entries typed "a",
	 * "" and "C" keep only "" and "C". A null list or type list gives an empty result.
	 */
	private List<DataSelectionDescriptorDTO> getDataSelectionsNotMatchingCreationTypes(
			List<DataSelectionDescriptorDTO> dataSelectionDescriptorDTOList, List<String> dataSelectionCreationTypes) 
			throws WarrantyException{
		List<DataSelectionDescriptorDTO> dataSelectionsNotMatchingCreationTypes=new ArrayList<DataSelectionDescriptorDTO>();
		
		if (dataSelectionDescriptorDTOList == null || dataSelectionCreationTypes==null)
			return dataSelectionsNotMatchingCreationTypes;
		
		for (DataSelectionDescriptorDTO dataSelectionDescriptorDTO : dataSelectionDescriptorDTOList) {
			boolean found=false;
			if (!StringUtils.isEmpty(dataSelectionDescriptorDTO.getDataSelectionCreationType())) {
				for (String creationType : dataSelectionCreationTypes) {
					if (dataSelectionDescriptorDTO.getDataSelectionCreationType()
					.equalsIgnoreCase(creationType)) {
						found = true;
						break;
					}
				}
				
				if (!found) {
					dataSelectionsNotMatchingCreationTypes.add(dataSelectionDescriptorDTO);
				}
			}
			else {
				// A selection with no creation type cannot be EI-created, so it is kept without
				// comparison.
				dataSelectionsNotMatchingCreationTypes.add(dataSelectionDescriptorDTO);
			}
		}
		
		return dataSelectionsNotMatchingCreationTypes;
	}

}
