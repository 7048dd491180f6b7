package com.ralnoro.mfg.solutions.swa.core.content.services.impl;

import com.ralnoro.mfg.commons.client.common.tree.GenericTreeNode;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.dataselection.client.DataSelectionServiceClient;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.core.content.ContentDescriptor;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * The WarrantySharedContentTreeFilterer will be used to filter the content tree
 * for a specific data type.
 */
public class WarrantySharedContentTreeFilterer extends WarrantyContentTreeFilterer {

    private AnalysisServiceClient analysisServiceClient;

    private Map<String, DataSelectionDescriptorDTO> dataSelections = new HashMap<String, DataSelectionDescriptorDTO>();

    public WarrantySharedContentTreeFilterer(String dataSelectionId,
            GenericTreeNode<ContentDescriptor> genericTreeNode, String analysisType,
            DataSelectionServiceClient dataSelectionServiceClient,
            AnalysisServiceClient analysisServiceClient) throws WarrantyException
    {
        super(dataSelectionId, genericTreeNode, analysisType, dataSelectionServiceClient);
        this.analysisServiceClient = analysisServiceClient;
    }

    /**
     * Filter the shared library content tree<br>
     * keeps only the analysis children whose data selection has compatible
     * secondary data types
     * 
     * @throws WarrantyException
     */
    @Override
    public GenericTreeNode<ContentDescriptor> filter() throws WarrantyException {
        Collection<GenericTreeNode<ContentDescriptor>> filteredChildren = new ArrayList<GenericTreeNode<ContentDescriptor>>();
        GenericTreeNode<ContentDescriptor> sharedFolderRoot = getGenericTreeNode();
        if (getGenericTreeNode() != null) {
            for (GenericTreeNode<ContentDescriptor> childNode : sharedFolderRoot.getChildren()) {

                // Check if the child Node is an Analysis Object and it's sub
                // type is same as given analysis type.
                if (childNode != null && "ANALYSIS"
                        .equalsIgnoreCase(childNode.getData().getType())
                        && StringUtils.isNotEmpty(childNode.getData().getSubType())
                        && childNode.getData().getSubType()
                                .equalsIgnoreCase(getAnalysisType()))
                {
                    // Get the content Node data.
                    if (childNode.getData() != null
                            && childNode.getData().getId() != null)
                    {
                        // Get the Analysis domain object.
                        DomainObjectMeta analysisDomainObject = analysisServiceClient
                                .getAnalysisDomainObject(childNode.getData()
                                        .getId());

                        // If the Analysis domain object present and dependent
                        // data selection id is not blank then verify the data
                        // selection secondary data type with the given
                        // secondary data types.
                        if (analysisDomainObject != null && StringUtils
                                .isNotBlank(analysisDomainObject.getDependsOnObjectKeyId()))
                        {

                            DataSelectionDescriptorDTO dataSelectionDescriptorDTO = getDataSelection(
                                    analysisDomainObject.getDependsOnObjectKeyId());

                            if (dataSelectionDescriptorDTO != null
                                    && StringUtils.isNotEmpty(getSecondayDatatypes())
                                    && areCompatibleDataTypesForAnalysisTemplate(
                                            getSecondayDatatypes(),
                                            dataSelectionDescriptorDTO.getSecondaryDataType()))
                            {
                                filteredChildren.add(childNode);
                            }
                        }
                    }
                }
            }
            sharedFolderRoot.setChildren(filteredChildren);
        }
        return sharedFolderRoot;
    }

    /**
     * Caches the data selections to improve the performance as part in the
     * WarrantySharedContentTreeFilterer class.
     * 
     * @param dataSelectionId
     * @return DataSelectionDescriptorDTO
     * @throws WarrantyException
     */
    private DataSelectionDescriptorDTO getDataSelection(String dataSelectionId)
            throws WarrantyException
    {
        DataSelectionDescriptorDTO dataSelectionDescriptorDTO = dataSelections.get(dataSelectionId);
        if (dataSelectionDescriptorDTO == null) {
            dataSelectionDescriptorDTO = getDataSelectionServiceClient()
                    .getDataSelection(dataSelectionId);
            dataSelections.put(dataSelectionId, dataSelectionDescriptorDTO);
        }
        return dataSelectionDescriptorDTO;
    }
}
