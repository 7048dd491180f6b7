/*
 * Declares the client-side contract for data selection templates: reading the product and event
 * template trees, creating, overwriting, reading, updating, copying and deleting product and event
 * templates and their descriptors, and managing default templates. Descriptor DTOs are the type
 * most methods take or return, so a descriptor from getAllDataSelectionTemplates has the argument
 * shape for the get, used-by, update, copy, delete and default calls. Create and update each come
 * as a one-argument form, a separate overwrite method and a flag-taking overload. Single-item
 * failures are declared as WarrantyException, while the list-based copy and delete declare
 * WarrantyPartialUpdateException.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselectiontemplate.services;

import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.EventDataSelectionTreeDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselectiontemplate.dto.DataSelectionTemplateDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselectiontemplate.dto.DataSelectionTemplateDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselectiontemplate.dto.DataSelectionTemplateListViewDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselectiontemplate.dto.DataSelectionTemplateViewUsedByDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselectiontemplate.dto.EventSelectionTemplateDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselectiontemplate.dto.ProductSelectionTemplateDTO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionTree;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;

import java.util.List;
import java.util.Map;

public interface DataSelectionTemplateServiceClient {

	/**
	 * Takes no argument and declares no checked exception, unlike most methods here; the product
	 * side comes back as one core DataSelectionTree.
	 */
	public DataSelectionTree getProductTemplateTree();

	/**
	 * The event side returns a list of EventDataSelectionTreeDTO rather than a single tree, and
	 * also declares no checked exception.
	 */
	public List<EventDataSelectionTreeDTO> getEventTemplateTree();

	public ProductSelectionTemplateDTO createProductSelectionTemplate(ProductSelectionTemplateDTO productSelectionTemplateDTO)
			throws WarrantyException;
	
	public ProductSelectionTemplateDTO overwriteProductSelectionTemplate(
            ProductSelectionTemplateDTO productSelectionTemplateDTO) throws WarrantyException;
	
    /**
     * Overload of the create method above that also takes an overwrite flag. The one-argument form
     * has no way to pass that flag.
     */
    public ProductSelectionTemplateDTO createProductSelectionTemplate(ProductSelectionTemplateDTO productSelectionTemplateDTO,
            boolean blnOverwrite) throws WarrantyException;
    
	public EventSelectionTemplateDTO createEventSelectionTemplate(EventSelectionTemplateDTO eventSelectionTemplateDTO)
			throws WarrantyException;
	
	public EventSelectionTemplateDTO overwriteEventSelectionTemplate(EventSelectionTemplateDTO eventSelectionTemplateDTO)
            throws WarrantyException;

    /**
     * Same pairing as the product overloads: this form adds the overwrite flag to the one-argument
     * create above.
     */
    public EventSelectionTemplateDTO createEventSelectionTemplate(EventSelectionTemplateDTO eventSelectionTemplateDTO,
            boolean blnOverwrite) throws WarrantyException;
	
	public List<DataSelectionTemplateDescriptorDTO> getAllDataSelectionTemplates() throws WarrantyException;

	/**
	 * Keyed by an event component name passed as a plain String rather than by a descriptor, and
	 * returns a single list-view DTO.
	 */
	public DataSelectionTemplateListViewDTO getDataSelectionTemplateListView(String eventComponentName)
			throws WarrantyException;

	/**
	 * Product and event templates are read through separate methods that take the same descriptor
	 * type, so the caller chooses which one to call.
	 */
	public ProductSelectionTemplateDTO getProductSelectionTemplate(
			DataSelectionTemplateDescriptorDTO dataSelectionTemplateDescriptor) throws WarrantyException;

	public EventSelectionTemplateDTO getEventSelectionTemplate(
			DataSelectionTemplateDescriptorDTO dataSelectionTemplateDescriptor) throws WarrantyException;

	public DataSelectionTemplateDescriptorDTO updateDataSelectionTemplateDescriptor(
			DataSelectionTemplateDescriptorDTO dataSelectionTemplateDescriptorDTO) throws WarrantyException;
	
	public DataSelectionTemplateDescriptorDTO overwriteDataSelectionTemplateDescriptor(
            DataSelectionTemplateDescriptorDTO dataSelectionTemplateDescriptorDTO) throws WarrantyException;

    /**
     * Overload that adds the overwrite flag to the descriptor update above.
     */
    public DataSelectionTemplateDescriptorDTO updateDataSelectionTemplateDescriptor(
            DataSelectionTemplateDescriptorDTO dataSelectionTemplateDescriptorDTO, boolean blnOverwrite)
            throws WarrantyException;

	/**
	 * Looks up a descriptor from a bare id String, which yields the descriptor type that the other
	 * template methods take.
	 */
	public DataSelectionTemplateDescriptorDTO getDataSelectionTemplateDescriptor(String dataSelectionTemplateId)
			throws WarrantyException;

	public DataSelectionTemplateViewUsedByDTO getUsedByDataSelectionTemplate(
			DataSelectionTemplateDescriptorDTO dataSelectionTemplateDescriptorDTO) throws WarrantyException;

	/**
	 * Copies a whole list in one call, returns nothing and declares only
	 * WarrantyPartialUpdateException, unlike the single-descriptor copy at the end.
	 */
	public void copyDataSelectionTemplate(List<DataSelectionTemplateDescriptorDTO> dataSelectionTemplateDescriptorDTOList)
			throws WarrantyPartialUpdateException;

	/**
	 * The caller passes blnDeLinkTemplate on every single delete; the list form
	 * deleteDataSelectionTemplates has no such flag.
	 */
	public void deleteDataSelectionTemplate(DataSelectionTemplateDescriptorDTO dataSelectionTemplateDescriptorDTO, boolean blnDeLinkTemplate)
			throws WarrantyException;

	public Map<String, DataSelectionTemplateDTO> getDefaultTemplateMap() throws WarrantyException;

	/**
	 * Takes an overwrite flag like the create and update overloads and returns a descriptor,
	 * whereas resetDefaultDataSelectionTemplate below takes no flag and returns nothing.
	 */
	public DataSelectionTemplateDescriptorDTO setDefaultDataSelectionTemplate(DataSelectionTemplateDescriptorDTO dataSelectionTemplate,
			boolean blnOverwrite) throws WarrantyException;

	public void resetDefaultDataSelectionTemplate(DataSelectionTemplateDescriptorDTO dataSelectionTemplate)
			throws WarrantyException;

	/**
	 * Takes the product template and the event template as separate descriptor arguments.
	 */
	public List<DataSelectionTemplateDTO> getDefaultTemplates(DataSelectionTemplateDescriptorDTO productDataSelectionTemplateDescriptorDTO,
			DataSelectionTemplateDescriptorDTO eventDataSelectionTemplateDescriptorDTO) throws WarrantyException;

	/**
	 * List delete that, unlike deleteDataSelectionTemplates, passes the blnDeLinkTemplate flag
	 * through. It can throw either exception type.
	 */
	public void deleteDataSelectionTemplatesWithDelink(List<DataSelectionTemplateDescriptorDTO> dataSelectionTemplateDescriptorDTOList,
			boolean blnDeLinkTemplate) throws WarrantyPartialUpdateException, WarrantyException;

	/**
	 * Declares only WarrantyPartialUpdateException and takes no delink flag;
	 * deleteDataSelectionTemplatesWithDelink is the list form that carries the flag.
	 */
	public void deleteDataSelectionTemplates(List<DataSelectionTemplateDescriptorDTO> dataSelectionTemplateDescriptorDTOList)
			throws WarrantyPartialUpdateException;
	
	/**
	 * Overloads the list copy above, but for one descriptor, returns a descriptor and declares
	 * WarrantyException instead of the partial-update exception.
	 */
	public DataSelectionTemplateDescriptorDTO copyDataSelectionTemplate(
            DataSelectionTemplateDescriptorDTO dataSelectionTemplateDescriptorDTO) throws WarrantyException;

}
