package com.ralnoro.mfg.solutions.swa.api.common.dto;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This is a DTO that contains details about the analysis option such as id and data type
 * 
 *
 */
public class AnalysisOptionDTO implements Cloneable, Serializable
{
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private boolean dataTypeDependent;
    
    /**
     * possibleValues is stored as given and is never filtered. currentValues and defaultValues
     * always hold the filtered lists that getValidValues builds whenever any of the three value
     * setters runs.
     */
    private List<AnalysisOptionValue> possibleValues;
    private List<AnalysisOptionValue> defaultValues;
    private List<AnalysisOptionValue> currentValues;
    
    private boolean lookupFlag;
    
    private static MfgCommonsLogger logger = LoggerUtil.getLogger(AnalysisOptionDTO.class);
    
    /**
     * Get the analysis option id
     * @return
     */
    public String getId()
    {
        return id;
    }
    
    /**
     * Sets the analysis option id
     * @param id
     */
    public void setId( final String id )
    {
        this.id = id;
    }
    
    /**
     * Get the analysis option name/label
     * @return
     */
    public String getName()
    {
        return name;
    }
    
    /**
     * Sets the analysis option name/label
     * @param name
     */
    public void setName( final String name )
    {
        this.name = name;
    }
    
    /**
     * Is analysis option data type dependent
     * @return
     */
    public boolean isDataTypeDependent()
    {
        return dataTypeDependent;
    }
    
    /** 
     * Set analysis data type dependent flag
     * @param isDataTypeDependent
     */
    public void setDataTypeDependent( final boolean isDataTypeDependent )
    {
        dataTypeDependent = isDataTypeDependent;
    }
    
    /**
     * Get list of possible values for the analysis option
     * @return
     */
    public List<AnalysisOptionValue> getPossibleValues()
    {
        return possibleValues;
    }
    
    /**
     * Set possible values for the analysis option
     * @param possibleValues
     * @throws WarrantyException 
     */
    public void setPossibleValues( final List<AnalysisOptionValue> possibleValues ) throws WarrantyException
    {
        // Setting the possible values filters the current and default values again against the new
        // list, so values kept earlier can be dropped here. Setting current or default values
        // before the possible values filters them against the old possible list.
        this.possibleValues = possibleValues;
        validateValues();
        
    }
    
    /**
     * Get list of default values for the analysis option
     * @return
     */
    public List<AnalysisOptionValue> getDefaultValues()
    {
        return defaultValues;
    }
    
    /**
     * Set default values for the analysis option
     * @param defaultValues
     * @throws WarrantyException 
     */
    public void setDefaultValues( final List<AnalysisOptionValue> defaultValues ) throws WarrantyException
    {
        this.defaultValues = defaultValues;
        validateValues();
    }
    
    /**
     * Get the list of current values for the analysis option
     * @return
     */
    public List<AnalysisOptionValue> getCurrentValues()
    {
        return currentValues;
    }
    
    /**
     * Set the current values for the analysis option 
     * @param currentValues
     * @throws WarrantyException 
     */
    public void setCurrentValues( final List<AnalysisOptionValue> currentValues ) throws WarrantyException
    {
        this.currentValues = currentValues;
        validateValues();
    }

    /**
     * @return the lookupFlag
     */
    public boolean isLookupFlag()
    {
        return lookupFlag;
    }

    /**
     * @param lookupFlag the lookupFlag to set
     */
    public void setLookupFlag( final boolean lookupFlag )
    {
        this.lookupFlag = lookupFlag;
    }
    
    /**
     * Validate the values setted for analysis options
     * @throws WarrantyException 
     */
    public void validateValues() throws WarrantyException
    {
        // Each call replaces both lists with newly built lists, so a non-null list passed to a
        // setter is not the list stored afterwards. A null list stays null.
        currentValues = getValidValues(currentValues);
        defaultValues = getValidValues(defaultValues);
    }

    /**
     * A null input gives null. When the possible values are null, or the option is not data type
     * dependent and has no possible values, every value is kept. A single null entry, or a single entry with an empty actual
     * value, is kept as given. Otherwise only values equal to some possible value survive, each
     * replaced by a clone of the matching possible value, in input order. Example: possible [A, B,
     * C] and input [B, X, A, B] give clones [B, A, B]. X is dropped and the duplicate B stays.
     */
    private List<AnalysisOptionValue> getValidValues( final List<AnalysisOptionValue> values ) throws WarrantyException
    {
        if( values != null )
        {
            //Create a new list to hold the cloned values
            final List<AnalysisOptionValue> validValues = new ArrayList<AnalysisOptionValue>();
            if( possibleValues == null || ( !isDataTypeDependent() && possibleValues.isEmpty()))
            {
                validValues.addAll(values);
            }
            else
            {
                if( isNoneSelection(values) )
                {
                    validValues.addAll(values);
                }
                else
                {
                    for( final AnalysisOptionValue analysisOptionValue : values )
                    {
                        for( final AnalysisOptionValue possibleValue : possibleValues )
                        {
                            if( possibleValue.equals(analysisOptionValue) )
                            {
                                try
                                {
                                    validValues.add((AnalysisOptionValue) possibleValue.clone());
                                    // Stops at the first match, so one input value yields at most
                                    // one clone even if the possible values repeat.
                                    break;
                                }
                                catch( final CloneNotSupportedException e )
                                {
                                    throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_OPTION_VALUE_CLONE_ERROR,
                                                                "Error while cloning Analysis Option value" + possibleValue, e);
                                }
                            }
                        }
                    }
                }
            }
            return validValues;
        }
        return null;
    }

    private boolean isNoneSelection( final List<AnalysisOptionValue> values )
    {
        boolean isNoneSelection = false;
        if( values != null && values.size() == 1 )
        {
            final AnalysisOptionValue analysisOptionValue = values.get(0);
            // Only a list of exactly one element can count as a none selection, and a null element
            // counts as one.
            if( analysisOptionValue == null || "".equalsIgnoreCase(analysisOptionValue.getActualValue()))
            {
                isNoneSelection = true;
            }
        }

        return isNoneSelection;
    }

    /**
     * Clone for the object
     */
    @Override
	public AnalysisOptionDTO clone() throws CloneNotSupportedException 
	{
    	// super.clone already shares every field with the original. The setters below give the
    	// copy its own filtered current and default lists, while possibleValues stays the same
    	// list object as in the original.
    	final AnalysisOptionDTO analysisOptionDTO = (AnalysisOptionDTO) super.clone();
    	analysisOptionDTO.setId(getId());
    	analysisOptionDTO.setDataTypeDependent(isDataTypeDependent());
    	
		// A failure here is logged, and the partly set copy is still returned, so callers never
		// get a WarrantyException from clone.
		try 
		{
			// Default values are set before possible values, so they are filtered against the
			// possible values the copy already shares from super.clone. setPossibleValues then
			// filters them again.
			analysisOptionDTO.setDefaultValues(getDefaultValues());
			analysisOptionDTO.setName(getName());
			analysisOptionDTO.setPossibleValues(getPossibleValues());
			analysisOptionDTO.setCurrentValues(getCurrentValues());
		} 
		catch( final WarrantyException e ) 
		{
		    logger.error("Error while setting analysis option close values ",e);
		}
    	
    	return analysisOptionDTO;
	}
    
	@Override
    public String toString()
    {
        return "AnalysisOptionDTO [id=" + id
               + ", name=" + name
               + ", isDataTypeDependent=" + dataTypeDependent
               + ", possibleValues=" + possibleValues
               + ", defaultValues=" + defaultValues
               + ", currentValues=" + currentValues + "]";
    }

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() 
	{
		// lookupFlag takes no part in hashCode or equals, so two options that differ only in that
		// flag are equal. Both methods must keep using the same set of fields.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((currentValues == null) ? 0 : currentValues.hashCode());
		result = prime * result
				+ ((defaultValues == null) ? 0 : defaultValues.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode returns for true and false.
		result = prime * result + (dataTypeDependent ? 1231 : 1237);
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result
				+ ((possibleValues == null) ? 0 : possibleValues.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) 
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final AnalysisOptionDTO other = (AnalysisOptionDTO) obj;
		if (currentValues == null) 
		{
			if (other.currentValues != null)
				return false;
		} 
		else if (!currentValues.equals(other.currentValues))
			return false;
		if (defaultValues == null) 
		{
			if (other.defaultValues != null)
				return false;
		} 
		else if (!defaultValues.equals(other.defaultValues))
			return false;
		if (id == null) 
		{
			if (other.id != null)
				return false;
		} 
		else if (!id.equals(other.id))
			return false;
		if (dataTypeDependent != other.dataTypeDependent)
			return false;
		if (name == null) 
		{
			if (other.name != null)
				return false;
		} 
		else if (!name.equals(other.name))
			return false;
		if (possibleValues == null) 
		{
			if (other.possibleValues != null)
				return false;
		} 
		else if (!possibleValues.equals(other.possibleValues))
			return false;
		return true;
	}
}
