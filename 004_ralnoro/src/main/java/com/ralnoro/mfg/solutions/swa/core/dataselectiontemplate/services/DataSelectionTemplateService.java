package com.ralnoro.mfg.solutions.swa.core.dataselectiontemplate.services;

import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelection;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;

import java.util.List;
import java.util.Map;

/**
 * Template service Interface. This service realize all the operations about the
 * Template information
 *
 */
public interface DataSelectionTemplateService {
	/**
	 * Create of Template
	 * 
	 * @param data
	 * @return DataSelection that have been saved
	 * @throws WarrantyException
	 */
	DataSelection createDataSelectionTemplate(DataSelection data) throws WarrantyException;

	/**
	 * Get of Template
	 * 
	 * @param templateId
	 * @return the template information
	 * @throws WarrantyException
	 */
	DataSelection getDataSelectionTemplate(String templateId) throws WarrantyException;

	/**
	 * Update of Template
	 * 
	 * @param data
	 * @return DataSelection
	 * @throws WarrantyException
	 */
	DataSelection updateDataSelectionTemplate(DataSelection data) throws WarrantyException;

	/**
	 * Update of Template item
	 * 
	 * @param data the template
	 * @return DataSelection
	 * @throws WarrantyException
	 */
	DataSelection updateDataSelectionTemplateDescriptor(DataSelection data) throws WarrantyException;

	/**
	 * Returns data about a domain object
	 * 
	 * @param dataSelectionTemplateId
	 *            - the id of the domain object you want to return information
	 * @return returns a DomainObjectMeta wrapper
	 * @throws WarrantyException
	 *             returns and exception when the domain object have not been
	 *             found.
	 */
	DomainObjectMeta findDomainObjectOrFail(String dataSelectionTemplateId) throws WarrantyException;

	/**
	 * Returns data about a domain object
	 * 
	 * @param dataSelectionTemplateId
	 *            - the id of the domain object you want to return information
	 * @return returns a DomainObjectMeta wrapper or null if the dmo could not be
	 *         fond.
	 * @throws WarrantyException
	 */
	DomainObjectMeta findDomainObject(String dataSelectionTemplateId) throws WarrantyException;

	/**
	 * Creates a template as a copy of an existing template
	 * 
	 * @param templateId
	 *            Id from the template to copy
	 * @return DataSelection, the saved copy
	 * @throws WarrantyException
	 */
	DataSelection copyDataSelectionTemplate(String templateId) throws WarrantyException;

	/**
	 * Delete a Data Interaction Template.
	 * 
	 * @param dataSelectionTemplateId
	 *            id of the Data Interaction Template to delete.
	 * @throws WarrantyException
	 */
	void deleteDataSelectionTemplate(String dataSelectionTemplateId) throws WarrantyException;

	/**
	 * Disassociate template from result
	 * 
	 * @param dataSelection
	 *            for which we unlink the template
	 * @param dataSelectionTemplate
	 *            the Data Interaction Template that will be unlinked from the
	 *            result.
	 * @throws WarrantyException
	 */
	void deLinkDataSelectionTemplate(DataSelection dataSelection, DataSelection dataSelectionTemplate) throws WarrantyException;

	/**
	 * Disassociate template from result
	 * 
	 * @param dataSelectionId
	 *            for which we unlink the template
	 * @param dataSelectionTemplateId
	 *            the Data Interaction Template that will be unlinked from the
	 *            result.
	 * @throws WarrantyException
	 */
	void deLinkDataSelectionTemplate(String dataSelectionId, String dataSelectionTemplateId) throws WarrantyException;

	/**
	 * Get the list of default templates per domain objects.
	 * 
	 * @return list of default templates per domain object. the template can be null
	 *         when no default template have been defined for the domain object.
	 * @throws WarrantyException
	 */
	Map<DomainObjectMeta, DataSelection> getDefaultTemplates() throws WarrantyException;

	/**
	 * Set template as default for the selected domain object.
	 * 
	 * @param template
	 *            in order to set a default template the string domainId of the
	 *            template must be set.
	 * 
	 * @throws WarrantyException
	 */
	void setDefaultTemplate(DataSelection template) throws WarrantyException;

	/**
	 * Get default template for a domain object.
	 * 
	 * @param componentType
	 *            - component type of the template.
	 * @return the default template per a domain object. if the result is null means
	 *         no default template was defined for the domain object.
	 * @throws WarrantyException
	 */
	Map.Entry<DomainObjectMeta, DataSelection> getDefaultTemplate(String componentType) throws WarrantyException;

	/**
	 * Change template as non default for the selected domain object.
	 * 
	 * @param template
	 *            in order to set a default template the string domainId of the
	 *            template must be set.
	 * 
	 * @throws WarrantyException
	 */
	void resetDefaultTemplate(DataSelection template) throws WarrantyException;

	/**
	 * Delete all Data Interaction Template root from a list of ids
	 * 
	 * @param ids
	 *            the list string ids
	 * @throws WarrantyPartialUpdateException
	 *             WarrantyException
	 */
	void deleteDataSelectionTemplate(List<String> ids) throws WarrantyPartialUpdateException;

	/**
	 * 
	 * Deletes the Data Interaction Template with the given id. Before that, each data selection
	 * in usedByDataSelectionIdList is given its own copy of the template content.
	 * 
	 * @param dataSelectionTemplateId,
	 *            id of the Data Interaction Template to delete
	 * @param usedByDataSelectionIdList,
	 *            ids of the data selections that use the template
	 * @throws WarrantyException
	 */
	void deleteDataSelectionTemplate(String dataSelectionTemplateId, List<String> usedByDataSelectionIdList) throws WarrantyException;
}
