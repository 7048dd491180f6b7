/*
 * Prunes a content tree so that it keeps only the nodes that fit one data selection's secondary
 * data types and one analysis subtype. The constructor fetches the reference data selection once
 * and keeps its secondary data types. After that, filter() walks the tree through processForFilter
 * and processForChildren, which call each other, and rewrites each kept node's children in place.
 * Root nodes are always kept. Data-selection and Subset nodes are kept only when they pass their
 * checks and still have surviving children. Analysis nodes that match the subtype are kept; other
 * analysis nodes are flagged DISABLED and kept only as containers for surviving descendants.
 */
package com.ralnoro.mfg.solutions.swa.core.content.services.impl;

import com.ralnoro.mfg.commons.client.common.tree.GenericTreeNode;
import com.ralnoro.mfg.solutions.swa.api.dataselection.client.DataSelectionServiceClient;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.core.content.ContentDescriptor;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The WarrantyContentTreeFilterer will be used to filter the content tree for a
 * specific data type.
 */
public class WarrantyContentTreeFilterer {

    /**
     * The caller's tree is pruned in place by filter(), so the caller sees the changed node
     * objects.
     */
    private GenericTreeNode<ContentDescriptor> genericTreeNode;

    /**
     * Comma-separated list taken from the reference data selection. When it is null or empty, no
     * data-selection node passes the compatibility check.
     */
    private String secondayDatatypes;

    private String analysisType;

    private DataSelectionServiceClient dataSelectionServiceClient;

    /**
     * @param dataSelectionId
     * @param genericTreeNode
     * @param analysisType
     * @param dataSelectionServiceClient
     * @throws WarrantyException
     */
    public WarrantyContentTreeFilterer(String dataSelectionId,
            GenericTreeNode<ContentDescriptor> genericTreeNode, String analysisType,
            DataSelectionServiceClient dataSelectionServiceClient) throws WarrantyException
    {
        this.genericTreeNode = genericTreeNode;
        this.analysisType = analysisType;
        this.dataSelectionServiceClient = dataSelectionServiceClient;
        // Fetch the data selection to read its secondary data types
        DataSelectionDescriptorDTO dataSelectionDescriptorDTO = dataSelectionServiceClient
                .getDataSelection(dataSelectionId);
        // A missing data selection raises the unchecked IllegalArgumentException, not the declared
        // WarrantyException.
        if (dataSelectionDescriptorDTO == null) {
            throw new IllegalArgumentException(
                    "Invalid value for argument dataSelectionId:" + dataSelectionId);
        }
        this.secondayDatatypes = dataSelectionDescriptorDTO.getSecondaryDataType();
    }

    /**
     * Filter the tree<br>
     * returns the filtered node when there is a match <br>
     * null when it does not find any nodes(data selection/ analysis)
     * 
     * @throws WarrantyException
     */
    public GenericTreeNode<ContentDescriptor> filter() throws WarrantyException {
        // Because pruning mutates the stored tree, a second call filters the already pruned tree.
        return processForFilter(getGenericTreeNode(), getSecondayDatatypes(), getAnalysisType(),
                getDataSelectionServiceClient());
    }

    /**
     * Filter the tree and data selection
     * 
     * @param genericTreeNode
     * @param secondayDatatypes
     * @param analysisType
     * @return the filtered node when there is a match <br>
     *
     *         null when there is no match
     * @throws WarrantyException
     */
    private GenericTreeNode<ContentDescriptor> processForFilter(
            GenericTreeNode<ContentDescriptor> genericTreeNode, String secondayDatatypes,
            String analysisType, DataSelectionServiceClient dataSelectionServiceClient)
            throws WarrantyException
    {

        // A null node yields null, so processForChildren leaves it out of the parent's new
        // children.
        if (genericTreeNode != null) {
            // The root is returned even when none of its children survive, so the caller always
            // gets a tree back.
            if (genericTreeNode.isRootNode()) {
                Collection<GenericTreeNode<ContentDescriptor>> filteredChildren = processForChildren(
                        secondayDatatypes, analysisType, dataSelectionServiceClient,
                        genericTreeNode.getChildren());
                genericTreeNode.setChildren(filteredChildren);
                return genericTreeNode;
            }
            else if ("DATA_SELECTION"
                    .equalsIgnoreCase(genericTreeNode.getData().getType()))
            {
                // Each data-selection node costs one service call here, with no caching across
                // nodes.
                DataSelectionDescriptorDTO dataSelectionDescriptorDTO = dataSelectionServiceClient
                        .getDataSelection(genericTreeNode.getData().getId());

                // When the DTO is null or the types are incompatible, control falls through to the
                // final return null, so the node and its whole subtree are dropped.
                if (dataSelectionDescriptorDTO != null && StringUtils.isNotEmpty(secondayDatatypes)
                        && areCompatibleDataTypesForAnalysisTemplate(secondayDatatypes,
                                dataSelectionDescriptorDTO.getSecondaryDataType()))
                {
                    Collection<GenericTreeNode<ContentDescriptor>> filteredChildren = processForChildren(
                            secondayDatatypes, analysisType, dataSelectionServiceClient,
                            genericTreeNode.getChildren());
                    // A compatible data selection is still dropped when none of its children
                    // survive.
                    if (filteredChildren != null && filteredChildren.size() > 0) {
                        genericTreeNode.setChildren(filteredChildren);
                        return genericTreeNode;
                    }
                    else {
                        return null;
                    }
                }
            }
            else if ("Subset"
                    .equalsIgnoreCase(genericTreeNode.getData().getType()))
            {
                // Subset nodes have no test of their own and survive only through their
                // descendants.
                Collection<GenericTreeNode<ContentDescriptor>> filteredChildren = processForChildren(
                        secondayDatatypes, analysisType, dataSelectionServiceClient,
                        genericTreeNode.getChildren());
                if (filteredChildren != null && filteredChildren.size() > 0) {
                    genericTreeNode.setChildren(filteredChildren);
                    return genericTreeNode;
                }
                else {
                    return null;
                }
            }
            else if ("ANALYSIS"
                    .equalsIgnoreCase(genericTreeNode.getData().getType()))
            {
                // The subtype comparison ignores case, so "Pareto" matches "PARETO".
                if (StringUtils.isNotEmpty(genericTreeNode.getData().getSubType())
                        && genericTreeNode.getData().getSubType()
                                .equalsIgnoreCase(analysisType))
                {
                    // Children of a matching analysis are filtered as well, but the analysis
                    // itself is kept even if none of them survive.
                    if (!genericTreeNode.isLeaf()) {
                        genericTreeNode.setChildren(processForChildren(secondayDatatypes,
                                analysisType, dataSelectionServiceClient,
                                genericTreeNode.getChildren()));
                    }
                    return genericTreeNode;
                }
                else {
                    // A non-matching analysis is flagged DISABLED, yet it can still be returned
                    // below if matching descendants remain.
                    genericTreeNode.getData().setAttributeValue("DISABLED",
                            "TRUE");
                }
                return processAnalysisChildren(genericTreeNode, secondayDatatypes, analysisType,
                        dataSelectionServiceClient);
            }
            // Any other node type, and any data selection that failed the check, is dropped with
            // its subtree.
            return null;
        }
        else {
            return null;
        }
    }

    /**
     * When it is a child analysis/ geber/ corr folder then if we have children
     * then show otherwise don't show.
     * 
     * @param genericTreeNode
     * @param secondayDatatypes
     * @param analysisType
     */
    protected GenericTreeNode<ContentDescriptor> processAnalysisChildren(
            GenericTreeNode<ContentDescriptor> genericTreeNode, String secondayDatatypes,
            String analysisType, DataSelectionServiceClient dataSelectionServiceClient)
            throws WarrantyException
    {
        // Based on the child, then handle
        Collection<GenericTreeNode<ContentDescriptor>> filteredChildren = processForChildren(
                secondayDatatypes, analysisType, dataSelectionServiceClient,
                genericTreeNode.getChildren());
        // Applies the same rule as Subset nodes: the folder is kept only when at least one child
        // survives.
        if (filteredChildren != null && filteredChildren.size() > 0) {
            genericTreeNode.setChildren(filteredChildren);
            return genericTreeNode;
        }
        else {
            return null;
        }
    }

    /**
     * Are the secondary data types compatible?
     * 
     * @param sourceSecondayDataType
     * @param targetSecondayDataType
     */
    public static boolean areCompatibleDataTypesForAnalysisTemplate(String sourceSecondayDataType,
            String targetSecondayDataType)
    {

        // A blank value on either side makes the types incompatible.
        if (StringUtils.isNotBlank(sourceSecondayDataType)
                && StringUtils.isNotBlank(targetSecondayDataType))
        {
            List<String> source = new ArrayList<String>();
            // The split does not trim, so "A, B" yields " B", which does not equal "B".
            source.addAll(Arrays.asList(sourceSecondayDataType.split(",")));

            List<String> target = new ArrayList<String>();
            target.addAll(Arrays.asList(targetSecondayDataType.split(",")));

            // Only equal counts and containment are checked, not order. "A,B" against "B,A" gives
            // 2 = 2 plus containment, so true. "A,B" against "A,A" also returns true, since [A,B]
            // contains A. "A,A" against "A,B" returns false, since [A,A] lacks B.
            if (source.size() == target.size() && source.containsAll(target)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 
     * @param secondayDatatypes
     * @param analysisType
     * @param children
     */
    private Collection<GenericTreeNode<ContentDescriptor>> processForChildren(
            String secondayDatatypes, String analysisType,
            DataSelectionServiceClient dataSelectionServiceClient,
            Collection<GenericTreeNode<ContentDescriptor>> children) throws WarrantyException
    {
        // The surviving children are collected in a HashSet, so sibling order from the input is
        // not preserved.
        Collection<GenericTreeNode<ContentDescriptor>> filteredChildren = new HashSet<GenericTreeNode<ContentDescriptor>>();

        // A node built without children (a leaf of the built tree) has no children list.
        if (children != null) {
            // Each child recurses back into processForFilter, so the recursion depth equals the
            // tree depth.
            for (GenericTreeNode<ContentDescriptor> child : children) {
                GenericTreeNode<ContentDescriptor> filterChild = processForFilter(child,
                        secondayDatatypes, analysisType, dataSelectionServiceClient);
                if (filterChild != null) {
                    filteredChildren.add(filterChild);
                }
            }
        }
        return filteredChildren;
    }

    /**
     * @return the genericTreeNode
     */
    public GenericTreeNode<ContentDescriptor> getGenericTreeNode() {
        return genericTreeNode;
    }

    /**
     * @return the secondayDatatypes
     */
    public String getSecondayDatatypes() {
        return secondayDatatypes;
    }

    /**
     * @return the analysisType
     */
    public String getAnalysisType() {
        return analysisType;
    }

    /**
     * @return the dataSelectionServiceClient
     */
    public DataSelectionServiceClient getDataSelectionServiceClient() {
        return dataSelectionServiceClient;
    }

}
