/*
 * Converts data selection template DTOs into core DataSelection objects, and domain object
 * metadata into template descriptor DTOs. Product and event template DTOs first get their
 * descriptor fields copied by getDataSelectionTemplateDescriptorDetailsFromDTO, then optionally
 * receive a newly generated id, and then have DataSelectionDTOUtil fill filter, column and limit
 * sets that are attached to the result. In the other direction, each metadata entry becomes a
 * descriptor enriched by a template lookup, owner data from matching content descriptors and a
 * key-dimension check. Services live in static fields set through static setters, so they are
 * shared by every caller and must be set before the methods that use them run.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselectiontemplate.util;

import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMetaId;
import com.ralnoro.mfg.solutions.swa.api.common.util.CommonClientUtil;
import com.ralnoro.mfg.solutions.swa.api.dataselection.client.DataSelectionServiceClient;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionComponentDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.EventComponentDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.util.DataSelectionDTOUtil;
import com.ralnoro.mfg.solutions.swa.api.dataselectiontemplate.dto.DataSelectionTemplateDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselectiontemplate.dto.EventSelectionTemplateDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselectiontemplate.dto.ProductSelectionTemplateDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.WarrantySpringBeanLocator;
import com.ralnoro.mfg.solutions.swa.core.common.services.DomainObjectMetaServiceCore;
import com.ralnoro.mfg.solutions.swa.core.content.ContentDescriptor;
import com.ralnoro.mfg.solutions.swa.core.dataselection.common.DataSelectionType;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelection;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionColumn;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilter;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilterLimits;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionMember;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionAttributeTreeNode;
import com.ralnoro.mfg.solutions.swa.core.dataselection.util.DataSelectionUtil;
import com.ralnoro.mfg.solutions.swa.core.dataselectiontemplate.services.DataSelectionTemplateService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * All state and behaviour are static, so the class is used through its static members rather than
 * through instances.
 */
public class DataSelectionTemplateDTOUtil {
    /**
     * Static and shared by every caller; written by setDataSelectionServiceClient and returned by
     * its getter.
     */
    private static DataSelectionServiceClient dataSelectionServiceClient;
    /**
     * Read by the collection-based getDataSelectionTemplateDescriptorList; until
     * setDomainObjectMetaServiceCore has been called that method fails with a
     * NullPointerException.
     */
    private static DomainObjectMetaServiceCore domainObjectMetaServiceCore;

    /**
     * @return the dataSelectionServiceClient
     */
    public static DataSelectionServiceClient getDataSelectionServiceClient() {
        return dataSelectionServiceClient;
    }

    /**
     * @param dataSelectionServiceClient the dataSelectionServiceClient to set
     */
    public static void setDataSelectionServiceClient(DataSelectionServiceClient dataSelectionServiceClient) {
        DataSelectionTemplateDTOUtil.dataSelectionServiceClient = dataSelectionServiceClient;
    }

    /**
     * @param domainObjectMetaServiceCore the domainObjectMetaServiceCore to set
     */
    public static void setDomainObjectMetaServiceCore(DomainObjectMetaServiceCore domainObjectMetaServiceCore) {
        // Because the field is static, this replaces the instance for all later calls from any
        // caller.
        DataSelectionTemplateDTOUtil.domainObjectMetaServiceCore = domainObjectMetaServiceCore;
    }

    /**
     * Builds a DataSelection from a product template. The descriptor supplies name, description,
     * status and type code; when forCreate is true a new id is generated from that type code and
     * the DTO's component name and written onto the selection, otherwise the descriptor's id is
     * kept. Product attributes and extended attributes travel as two component DTOs, and
     * populateProductSelection fills the filter, column and limit sets that are attached at the
     * end.
     */
    public static DataSelection getDataSelectionFromProductSelectionTemplateDTO(
            ProductSelectionTemplateDTO productSelectionDTO, boolean forCreate) {
        DataSelection dataSelection = getDataSelectionTemplateDescriptorDetailsFromDTO(
                productSelectionDTO.getDataSelectionTemplateDescriptor());
        // Always "COMPONENT", because getDataSelectionTemplateDescriptorDetailsFromDTO sets that
        // code unconditionally, so a generated id is always built for the COMPONENT type.
        String dsType = dataSelection.getDataSelectionTypeCode();
        DataSelectionType dataSelectionType = new DataSelectionType();
        dataSelectionType.setTypeCode(dsType);
        String dataSelectionId = dataSelection.getDataSelectionId();
        if (forCreate) {
            dataSelectionId = DataSelectionUtil.getDataSelectionUniqueId(dataSelectionType,
                    productSelectionDTO.getComponentName());
            dataSelection.setDataSelectionId(dataSelectionId);
        }
        // Both component DTOs carry the same dataSelectionId, whichever way it was chosen above.
        DataSelectionComponentDTO productSelection = new DataSelectionComponentDTO();
        productSelection.setDataSelectionId(dataSelectionId);
        productSelection.setDataSelectionAttributeTreeNodeList(productSelectionDTO.getProductSelectionAttributeTreeNodeList());
        DataSelectionComponentDTO extendedAttributesSelection = new DataSelectionComponentDTO();
        extendedAttributesSelection.setDataSelectionId(dataSelectionId);
        extendedAttributesSelection.setDataSelectionAttributeTreeNodeList(productSelectionDTO.getExtendendAttributeTreeNodeList());
        // LinkedHashSet keeps the order in which populateProductSelection adds entries, so the
        // sets attached below iterate in that order.
        Set<DataSelectionMember> dataSelectionMembers = new LinkedHashSet<DataSelectionMember>();
        Set<DataSelectionFilter> dataSelectionFilters = new LinkedHashSet<DataSelectionFilter>();
        Set<DataSelectionColumn> dataSelectionColumns = new LinkedHashSet<DataSelectionColumn>();
        Set<DataSelectionFilterLimits> dataSelectionFilterLimits = new LinkedHashSet<DataSelectionFilterLimits>();
        DataSelectionDTOUtil.populateProductSelection(productSelectionDTO.getComponentName(), dataSelectionId, forCreate,
                dataSelectionType, productSelection, extendedAttributesSelection, dataSelectionMembers, dataSelectionFilters,
                dataSelectionFilterLimits, dataSelectionColumns, null, true);
        // Each filter's id is stamped with dataSelectionId after population, so the attached
        // filters carry the final id whether it was generated or kept.
        for (DataSelectionFilter dataSelectionFilter : dataSelectionFilters) {
            dataSelectionFilter.getDataSelectionFilterId().setDataSelectionId(dataSelectionId);
        }
        dataSelection.setDataSelectionFilters(dataSelectionFilters);
        dataSelection.setDataSelectionColumns(dataSelectionColumns);
        dataSelection.setDataSelectionFilterLimits(dataSelectionFilterLimits);
        return dataSelection;
    }

    /**
     * Event version of the product conversion: a single component DTO carries the event attribute
     * tree nodes, and a new id is generated from the event component's name rather than from a
     * component name on the template DTO itself.
     */
    public static DataSelection getDataSelectionFromEventSelectionTemplateDTO(
            EventSelectionTemplateDTO eventSelectionDTO, boolean forCreate) {
        DataSelection dataSelection = getDataSelectionTemplateDescriptorDetailsFromDTO(
                eventSelectionDTO.getDataSelectionTemplateDescriptor());
        String dsType = dataSelection.getDataSelectionTypeCode();
        DataSelectionType dataSelectionType = new DataSelectionType();
        dataSelectionType.setTypeCode(dsType);
        // getEventComponent must return non-null, since its component name is read for
        // populateEventSelection and, when forCreate is true, for id generation.
        EventComponentDTO eventComponentDTO = eventSelectionDTO.getEventComponent();
        List<DataSelectionAttributeTreeNode> eventSelectionAttributeTreeNodeList = eventSelectionDTO
                .getEventSelectionAttributeTreeNodeList();
        DataSelectionComponentDTO eventComponentSelection = new DataSelectionComponentDTO();
        eventComponentSelection.setDataSelectionAttributeTreeNodeList(eventSelectionAttributeTreeNodeList);
        String dataSelectionId = dataSelection.getDataSelectionId();
        if (forCreate) {
            dataSelectionId = DataSelectionUtil.getDataSelectionUniqueId(dataSelectionType,
                    eventComponentDTO.getComponentName());
            dataSelection.setDataSelectionId(dataSelectionId);
        }
        eventComponentSelection.setDataSelectionId(dataSelectionId);
        Set<DataSelectionMember> dataSelectionMembers = new LinkedHashSet<DataSelectionMember>();
        Set<DataSelectionFilter> dataSelectionFilters = new LinkedHashSet<DataSelectionFilter>();
        Set<DataSelectionColumn> dataSelectionColumns = new LinkedHashSet<DataSelectionColumn>();
        Set<DataSelectionFilterLimits> dataSelectionFilterLimits = new LinkedHashSet<DataSelectionFilterLimits>();

        // The trailing null and true match the product call, so both template kinds are populated
        // with the same values for those two arguments.
        DataSelectionDTOUtil.populateEventSelection(eventComponentDTO.getComponentName(), dataSelectionId, forCreate, dataSelectionType,
                eventComponentSelection, dataSelectionMembers, dataSelectionFilters, dataSelectionFilterLimits, null, true);

        for (DataSelectionFilter dataSelectionFilter : dataSelectionFilters) {
            dataSelectionFilter.getDataSelectionFilterId().setDataSelectionId(dataSelectionId);
        }
        dataSelection.setDataSelectionFilters(dataSelectionFilters);
        dataSelection.setDataSelectionColumns(dataSelectionColumns);
        dataSelection.setDataSelectionFilterLimits(dataSelectionFilterLimits);
        return dataSelection;
    }

    /**
     * Copies the descriptor's description, id, name, status and type (stored as the component
     * name) into a new DataSelection and fixes the type code to "COMPONENT" and the persist-subset
     * and batch-setting codes to "0". Only the creation type depends on a flag: "DEFAULT" when the
     * descriptor is marked default, otherwise explicitly null;
     * getDataSelectionTemplateDescriptorList reads the same "DEFAULT" string to set the flag back.
     */
    public static DataSelection getDataSelectionTemplateDescriptorDetailsFromDTO(
            DataSelectionTemplateDescriptorDTO dataSelectionTemplateDescriptorDTO) {
        DataSelection dataSelection = new DataSelection();
        dataSelection.setDataSelectionDescription(dataSelectionTemplateDescriptorDTO.getDescription());
        dataSelection.setDataSelectionId(dataSelectionTemplateDescriptorDTO.getId());
        dataSelection.setDataSelectionName(dataSelectionTemplateDescriptorDTO.getName());
        dataSelection.setComponentName(dataSelectionTemplateDescriptorDTO.getType());
        dataSelection.setDataSelectionTypeCode("COMPONENT");
        dataSelection.setPersistSubsetFlag("0");
        dataSelection.setBatchSettingCode("0");
        dataSelection.setStatus(dataSelectionTemplateDescriptorDTO.getStatus());
        if (dataSelectionTemplateDescriptorDTO.isBlnIsDefault()) {
            dataSelection.setDataSelectionCreationType("DEFAULT");
        } else {
            dataSelection.setDataSelectionCreationType(null);
        }
        return dataSelection;
    }

    /**
     * Builds one descriptor DTO per DomainObjectMeta, in list order; a null or empty meta list
     * returns an empty list without calling the service. Each entry gets dates, name, description,
     * key id and status copied, one getDataSelectionTemplate call to read the creation type, owner
     * data from content descriptors with the same id, and a key-dimension check. With 3 metas and
     * 5 content descriptors that means 3 template lookups and 15 id comparisons.
     */
    public static List<DataSelectionTemplateDescriptorDTO> getDataSelectionTemplateDescriptorList(
            List<DomainObjectMeta> domainObjectList, Collection<ContentDescriptor> dataSelectionTemplateList,
            DataSelectionTemplateService dataSelectionTemplateService) throws WarrantyException {
        List<DataSelectionTemplateDescriptorDTO> dataSelectionTemplateDescriptorList = new ArrayList<>();
        if (domainObjectList != null && !domainObjectList.isEmpty()) {
            for (DomainObjectMeta domainObjectMeta : domainObjectList) {
                DataSelectionTemplateDescriptorDTO dataSelectionTemplateDescriptorDTO = new DataSelectionTemplateDescriptorDTO();
                dataSelectionTemplateDescriptorDTO.setCreatedDate(domainObjectMeta.getDefinitionCreatedDateTime());
                dataSelectionTemplateDescriptorDTO.setDescription(domainObjectMeta.getDescription());
                DomainObjectMetaId id = domainObjectMeta.getId();
                dataSelectionTemplateDescriptorDTO.setId(id.getObjectKeyId());
                dataSelectionTemplateDescriptorDTO.setModifiedDate(domainObjectMeta.getDefinitionUpdatedDateTime());
                dataSelectionTemplateDescriptorDTO.setName(domainObjectMeta.getName());
                // The object subtype code serves as the component name: it is stored as the type,
                // turned into a label and later checked as a key dimension table.
                String componentName = domainObjectMeta.getObjectSubtypeCode();
                dataSelectionTemplateDescriptorDTO.setType(componentName);
                String componentLabel = DataSelectionDTOUtil.getComponentLabel(componentName);
                dataSelectionTemplateDescriptorDTO.setTypeLabel(componentLabel);
                dataSelectionTemplateDescriptorDTO.setMetadataId(domainObjectMeta.getObjectOmrId());
                dataSelectionTemplateDescriptorDTO
                        .setStatus(CommonClientUtil.getDomainObjectClientStatus(domainObjectMeta.getObjectStatusCode()));
                DataSelection dataSelection = dataSelectionTemplateService.getDataSelectionTemplate(id.getObjectKeyId());

                String dataSelectionCreationType = dataSelection.getDataSelectionCreationType();
                // Only ever sets the flag to true; for any other creation type, including null,
                // the flag keeps the value the new DTO was created with.
                if ("DEFAULT".equals(dataSelectionCreationType)) {
                    dataSelectionTemplateDescriptorDTO.setBlnIsDefault(true);
                }
                // Linear scan with no break: if several content descriptors share the id the last
                // one's owner wins, and with no match the owner fields stay unset.
                if (dataSelectionTemplateList != null && !dataSelectionTemplateList.isEmpty()) {
                    for (ContentDescriptor contentDescriptor : dataSelectionTemplateList) {
                        if (contentDescriptor.getId().equals(id.getObjectKeyId())) {
                            dataSelectionTemplateDescriptorDTO.setOwner(contentDescriptor.getOwner());
                            dataSelectionTemplateDescriptorDTO.setOwnerDisplayName(contentDescriptor.getOwnerDisplayName());
                        }
                    }
                }
                // The table meta service is fetched from WarrantySpringBeanLocator on every
                // iteration rather than held in a field of this class.
                dataSelectionTemplateDescriptorDTO
                        .setBlnIsKeyDimension(WarrantySpringBeanLocator.getSWATableMetaServiceBean().isKeyDimensionTable(componentName));
                dataSelectionTemplateDescriptorList.add(dataSelectionTemplateDescriptorDTO);
            }
        }
        return dataSelectionTemplateDescriptorList;
    }

    /**
     * Collects the content descriptors' ids, fetches their metadata as domain objects of type
     * "DATASELECTION_TEMPLATE" through the static domainObjectMetaServiceCore, and passes both to
     * the overload above, which matches owners back by the same ids. A null collection yields an
     * empty id list, which is still sent to getDomainObjectList.
     */
    public static List<DataSelectionTemplateDescriptorDTO> getDataSelectionTemplateDescriptorList(
            Collection<ContentDescriptor> dataSelectionTemplateList, DataSelectionTemplateService dataSelectionTemplateService)
            throws WarrantyException {
        List<String> domainObjectIdList = new ArrayList<>();
        if (dataSelectionTemplateList != null) {
            for (ContentDescriptor contentDescriptor : dataSelectionTemplateList) {
                domainObjectIdList.add(contentDescriptor.getId());
            }
        }

        List<DomainObjectMeta> domainObjectList = domainObjectMetaServiceCore.getDomainObjectList("DATASELECTION_TEMPLATE",
                domainObjectIdList);
        return getDataSelectionTemplateDescriptorList(domainObjectList, dataSelectionTemplateList, dataSelectionTemplateService);
    }
}
