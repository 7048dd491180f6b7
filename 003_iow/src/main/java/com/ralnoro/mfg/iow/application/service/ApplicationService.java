package com.ralnoro.mfg.iow.application.service;

import com.ralnoro.mfg.iow.application.entity.Attribute;
import com.ralnoro.mfg.iow.application.entity.AttributeFilterInfoNamedEntity;
import com.ralnoro.mfg.iow.application.vo.AttributeVO;
import com.ralnoro.mfg.iow.application.vo.CriteriaVO;
import com.ralnoro.mfg.iow.application.vo.FacetedFilterItemVO;
import com.ralnoro.mfg.iow.application.vo.IOWGlobalPropertiesVO;
import com.ralnoro.mfg.iow.application.vo.UserVO;
import com.ralnoro.mfg.iow.application.vo.ValidationResult;
import com.ralnoro.mfg.iow.exception.IOWException;

import java.util.List;

/**
 * The service interface for application session
 */
public interface ApplicationService
{
	/**
	 * Find the user vo from session with user id.
	 * 
	 * @return {@link UserVO} User data value object.
	 * @throws IOWException
	 */
	public UserVO getUser() throws IOWException;

	/**
	 * Check the integration of current database tables.Results will be determined by the Current Domain ID.
	 * 
	 * @return List of {@link ValidationResult}
	 * @throws IOWException
	 */
	public List<ValidationResult> validateTables() throws IOWException;

	/**
	 * Get latest batch loading information from the GLOBALPROPERTIES table.
	 * 
	 * @return {@link IOWGlobalPropertiesVO} Global properties data value object.
	 * @throws IOWException
	 */
	public IOWGlobalPropertiesVO getLastBatchRunDate() throws IOWException;

	/**
	 * Check if a product and a location dimension are set to leaf level dimension in planning level.
	 * 
	 * @return the status of the dimensions.
	 *         <ul>
	 *         <li>-1: unknown dimension.</li>
	 *         <li>0: one of the dimensions are non-leaf dimension.</li>
	 *         <li>1: both dimensions are leaf dimension.</li>
	 *         </ul>
	 * @throws IOWException
	 */
	public Integer isLeafLevelPlanningLevel() throws IOWException;

	/**
	 * Get the login receipt from SAS meta server. Insert related user information in system session object.
	 * 
	 * @return {@link UserVO} User data value object.
	 */
	public UserVO populateUserInformationInSession();

	/**
	 * Set criteria for CSV download report Store to Data service interface
	 * 
	 * @param key Key name of the criteria vo.
	 * @param criteria {@link CriteriaVO} Criteria data value object.
	 */
	public void setFilterCriteriaBeforingExport(String key, CriteriaVO criteria);

	/**
	 * Get Attributes of the defined dimension which is identified by dimension ID.
	 * 
	 * @param dimensionId The dimension ID
	 * @param isLeafLevel true for the leaf-level attributes, false for the planning-level ones.
	 * @return List of {@link AttributeVO} Attributes of the given dimension
	 */
	public List<AttributeVO> getDimensionAttributes(Integer dimensionId, Boolean isLeafLevel);
	/**
	 * Retrieve the list of available attributes for products axis. The list of attributes
	 * is created from the attributes defined in system properties.<br/>
	 * 
	 * @return a list of {@link FacetedFilterItemVO}
	 */
	public List<FacetedFilterItemVO> getProductAttributeFacetedFilterItems();
	/**
	 * Retrieve the list of available attributes for location axis. The list of attributes
	 * is created from the attributes defined in system properties.<br/>
	 * 
	 * @param scenarioType the scenario type that selects the locations of the location axis.
	 * @return a list of {@link FacetedFilterItemVO}
	 */
	public List<FacetedFilterItemVO> getLocationAttributeFacetedFilterItems(Integer scenarioType);
	/**
	 * This method is used to represent the attribute information as facet filter items.The information will be navigated in the attribute filters.
	 * 
	 * @param dimId Dimension id
	 * @param atts List of {@link AttributeFilterInfoNamedEntity} Attribute filter values store from the IOWCOLUMNSFILTERS table.
	 * @param attributes List of {@link Attribute} Business attribute model entities.
	 * @return List of {@link FacetedFilterItemVO} Attribute faceted filter item value object.
	 */
	public List<FacetedFilterItemVO> createAttributeFacetedFilterItems(Integer dimId, List<AttributeFilterInfoNamedEntity> atts,
			List<? extends Attribute> attributes);
	/**
	 * Retrieve faceted filter items for a list of attributes. Only attributes which are specified in the <code>attributeIds</code>
	 * parameter will be populated. If this parameter is null or empty then all attributes will be returned.
	 * 
	 * @param dimId Dimension id.
	 * @param atts List of {@link AttributeFilterInfoNamedEntity} Attribute filter values store from the IOWCOLUMNSFILTERS table.
	 * @param attributes List of {@link Attribute} Business attribute model entities.
	 * @param attributeIds a list of attribute id. Only attributes with theses id's will be extracted.
	 * @return A list of {@link FacetedFilterItemVO}
	 */
	public List<FacetedFilterItemVO> createAttributeFacetedFilterItems(Integer dimId, List<AttributeFilterInfoNamedEntity> atts,
			List<? extends Attribute> attributes, List<Integer> attributeIds);
}
