package com.ralnoro.mfg.solutions.swa.api.ei;

import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.AssignStatusValueDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.EIAutoRefreshInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.EIDrillToFilterCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.core.common.domain.WarrantyProject;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;

/**
 * Client side interface for services to support EI Workspace items.
 */
public interface EIWorkspaceServiceClient extends AnalysisServiceClient {

	/**
	 * Create a Root AnalysisDTO based on the drilltofilters.
	 * 
	 * @param drillToFilterCriteriaDTO
	 *            top and optional middle filter criteria.
	 * @param warrantyProject
	 *            the projectItem used for root of analysis
	 * @return newly created analysis structure
	 * @throws WarrantyException
	 *             if error occurs
	 */
	AnalysisDTO analyzeInProject(EIDrillToFilterCriteriaDTO drillToFilterCriteriaDTO, WarrantyProject warrantyProject) throws WarrantyException;

	/**
	 * Gets the Auto refresh information for the selected alert group. 
	 * 
	 * @param alertGroupId  alert group id for EI Workspace
	 * @return The EIAutoRefreshInformationDTO for the supplied alert group.
	 * @throws WarrantyException  if error occurs
	 */
	EIAutoRefreshInformationDTO getEIAutoRefreshInformation(String alertGroupId) throws WarrantyException;

	/**
	 * Fetches EI-Workspace specific Data Selection List
	 * 
	 * @return List of DataSelectionDescriptor based upon DataSelectionDescriptor 
	 * @throws WarrantyException  if error occurs
	 */
	public List<DataSelectionDescriptorDTO> getDataSelectionsListForEI() throws WarrantyException ;
	
	/**
	 * Fetches EI-Workspace specific Data Selection List
	 * @param analysisId the analysis id associated with the data selection.
	 * @return List of DataSelectionDescriptor based upon DataSelectionDescriptor 
	 * @throws WarrantyException  if error occurs
	 */
	public List<DataSelectionDescriptorDTO> getDataSelectionsListForEI(String analysisId) throws WarrantyException ;

	/**
	 * Gets the list of possible values for AssignStatus.
	 *  
	 * @throws WarrantyException  if error occurs
	 * @return a list containing the status values. 
	 */
	public List<AssignStatusValueDTO> getAssignStatusLookupValues()  throws WarrantyException ;
	
}
