package com.ralnoro.mfg.solutions.swa.api.common.dto;

import com.ralnoro.mfg.solutions.swa.api.analysis.childanalysis.dto.AdditionalFilterCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.childanalysis.dto.ChildAnalysisFilterCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDescriptorDTO;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 *This is a POJO that contains analysis related details, analysis options
 * 
 *
 */
public class AnalysisDTO implements Cloneable, Serializable
{
    /**
     * Changing this value makes previously serialized instances fail to deserialize. Every field
     * value, including the collection elements, must itself be serializable for the DTO to
     * serialize.
     */
    private static final long serialVersionUID = 1L;
    
    private String analysisTemplateId;
    private String batchSettingCode;
    private AnalysisDescriptor analysisDescriptor;
    private DataSelectionDescriptorDTO dataSelectionDescriptorDTO;
    /**
     * Setters in this class store the given references and getters return them, so a caller that
     * changes a returned collection changes this DTO.
     */
    private Collection<AnalysisOptionDTO> analysisOptions;
    private List<SASMessageDTO> messages;
    private ChildAnalysisFilterCriteriaDTO childAnalysisFilterCriteriaDTO;
    
    private boolean blnAnalysisSeparately;
    private List<AdditionalFilterCriteriaDTO> additionalFilterCriteraList;
    private Set<String> subsetGroupNameList;
    private boolean blnAnalysisFilterCriteriaOutdated;
    private String referenceId;
    /**
     * Get Analysis descriptor for DTO
     * @return
     */ 
    public AnalysisDescriptor getAnalysisDescriptor()
    {
        return analysisDescriptor;
    }
    
    /**
     * Set Analysis descriptor for DTO
     * @param analysisDescriptor
     */
    public void setAnalysisDescriptor( final AnalysisDescriptor analysisDescriptor )
    {
        this.analysisDescriptor = analysisDescriptor;
    }
    
    /**
     * Get Analysis options for the given analysis type
     * @return
     */
    public Collection<AnalysisOptionDTO> getAnalysisOptions()
    {
        return analysisOptions;
    }
    
    /**
     * Set Analysis options for the given analysis type
     * @param analysisOptions
     */
    public void setAnalysisOptions( final Collection<AnalysisOptionDTO> analysisOptions )
    {
        this.analysisOptions = analysisOptions;
    }
    
    /**
     * Get the analysis template id
     * @return
     */
    public String getAnalysisTemplateId()
    {
        return analysisTemplateId;
    }
    
    /**
     * Set the analysis template id
     * @param analysisTemplateId
     */
    public void setAnalysisTemplateId( final String analysisTemplateId )
    {
        this.analysisTemplateId = analysisTemplateId;
    }
    
    /**
     * Get Data selection descriptor for DTO
     * @return
     */
    public DataSelectionDescriptorDTO getDataSelectionDescriptorDTO()
    {
        return dataSelectionDescriptorDTO;
    }
    
    /**
     * Set Data selection descriptor for DTO
     * @param dataSelectionDescriptorDTO
     */
    public void setDataSelectionDescriptorDTO( final DataSelectionDescriptorDTO dataSelectionDescriptorDTO )
    {
        this.dataSelectionDescriptorDTO = dataSelectionDescriptorDTO;
    }
    
    /**
     * Gets the batch setting code
     * @return
     */
    public String getBatchSettingCode()
    {
        return batchSettingCode;
    }
    
    /**
     * Sets the batch setting code
     * @param batchSettingCode
     */
    public void setBatchSettingCode( final String batchSettingCode )
    {
        this.batchSettingCode = batchSettingCode;
    }
    
    /**
     * Get SAS messages 
     * @return
     */
    public List<SASMessageDTO> getMessages()
    {
        return messages;
    }
    
    /**
     * Set SAS messages 
     * @param messages
     */
    public void setMessages( final List<SASMessageDTO> messages )
    {
        this.messages = messages;
    }
    
    public ChildAnalysisFilterCriteriaDTO getChildAnalysisFilterCriteriaDTO()
    {
        return childAnalysisFilterCriteriaDTO;
    }

    
    public void setChildAnalysisFilterCriteriaDTO( final ChildAnalysisFilterCriteriaDTO childAnalysisFilterCriteriaDTO )
    {
        this.childAnalysisFilterCriteriaDTO = childAnalysisFilterCriteriaDTO;
    }

    /**
     * @return the blnAnalysisSeparately
     */
    public boolean isBlnAnalysisSeparately()
    {
        return blnAnalysisSeparately;
    }

    /**
     * @param blnAnalysisSeparately the blnAnalysisSeparately to set
     */
    public void setBlnAnalysisSeparately( final boolean blnAnalysisSeparately )
    {
        this.blnAnalysisSeparately = blnAnalysisSeparately;
    }

    /**
     * @return the subsetGroupNameList
     */
    public Set<String> getSubsetGroupNameList()
    {
        return subsetGroupNameList;
    }

    /**
     * @param subsetGroupNameList the subsetGroupNameList to set
     */
    public void setSubsetGroupNameList( final Set<String> subsetGroupNameList )
    {
        this.subsetGroupNameList = subsetGroupNameList;
    }

    /**
     * @return the blnAnalysisFilterCriteriaOutdated
     */
    public boolean isBlnAnalysisFilterCriteriaOutdated()
    {
        return blnAnalysisFilterCriteriaOutdated;
    }

    /**
     * @param blnAnalysisFilterCriteriaOutdated the blnAnalysisFilterCriteriaOutdated to set
     */
    public void setBlnAnalysisFilterCriteriaOutdated( final boolean blnAnalysisFilterCriteriaOutdated )
    {
        this.blnAnalysisFilterCriteriaOutdated = blnAnalysisFilterCriteriaOutdated;
    }

    /**
     * @return the additional filter criteria list.
     */
    public List<AdditionalFilterCriteriaDTO> getAdditionalFilterCriteraList()
    {
        return additionalFilterCriteraList;
    }

    /**
     * @param additionalFilterCriteraList the additional filter criteria list to set.
     */
    public void setAdditionalFilterCriteraList( final List<AdditionalFilterCriteriaDTO> additionalFilterCriteraList )
    {
        this.additionalFilterCriteraList = additionalFilterCriteraList;
    }

	public String getReferenceId() {
		return referenceId;
	}

	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}

	/**
	 * referenceId is not included in this text.
	 */
	@Override
    public String toString()
    {
        return "AnalysisDTO [analysisTemplateId=" + analysisTemplateId
               + ", batchSettingCode=" + batchSettingCode + ", analysisDescriptor="
               + analysisDescriptor + ", dataSelectionDescriptorDTO="
               + dataSelectionDescriptorDTO + ", analysisOptions=" + analysisOptions
               + ", messages=" + messages + ", childAnalysisFilterCriteriaDTO="
               + childAnalysisFilterCriteriaDTO+ ", blnAnalysisSeparately="
               + blnAnalysisSeparately + ", additionalFilterCriteraList="+ additionalFilterCriteraList+ ", subsetGroupNameList="
               + subsetGroupNameList + ", blnAnalysisFilterCriteriaOutdated="+ blnAnalysisFilterCriteriaOutdated+"]";
    }

    /**
     * Only analysisDescriptor is cloned. super.clone copies every other field by reference, so the
     * copy shares the options, messages, filter lists and subset set with the original, and
     * changes to them show in both. analysisDescriptor must not be null when clone is called.
     */
    @Override
	public AnalysisDTO clone() throws CloneNotSupportedException 
	{
    	// This works because the class implements Cloneable; without it, Object.clone throws
    	// CloneNotSupportedException.
    	final AnalysisDTO analysisDTO = (AnalysisDTO) super.clone();    	
    	analysisDTO.setAnalysisDescriptor(analysisDescriptor.clone());
    	
		return analysisDTO;
	}

}
