/*
 * Carries the descriptive data of one data selection, from identifiers and ownership to sharing
 * flags, template descriptors and timestamps held as Double values. Apart from
 * getCreatedDateAsJavaDate and getDataAsOfDateAsJavaDate, which turn a stored Double into a
 * java.util.Date through SASDateTimeFormat, every method is a plain getter or setter. Setters
 * store the argument as given, with no copy, check or conversion, so nested DTOs are shared by
 * reference with the caller.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselection.dto;

import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.BaseDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselectiontemplate.dto.DataSelectionTemplateDescriptorDTO;
import com.ralnoro.text.SASDateTimeFormat;

import java.io.Serializable;
import java.util.Date;

public class DataSelectionDescriptorDTO extends BaseDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String dataSelectionId;

    private String metadataId;

    private String dataSelectionName;

    private String dataSelectionType;

    private String dataSelectionDescription;

    private String dataSourceGroup;

    private String dataSource;

    private String dataType;

    private String primaryDataType;

    private String secondaryDataType;

    private IdentityDTO createdBy;

    /**
     * Numeric timestamp that getCreatedDateAsJavaDate passes to
     * SASDateTimeFormat.SASDateTimeToJavaDate. A null value means no date and yields a null Date.
     */
    private Double createdDate;

    /**
     * Like resultsUpdatedDateTime and persistedSubsetValidUptoAsSASDate, this is stored and
     * returned only as the raw Double, with no Date-converting getter in this class.
     */
    private Double modifiedDate;

    /**
     * Converted by getDataAsOfDateAsJavaDate in the same way as createdDate.
     */
    private Double dataAsOfDate;

    /**
     * Primitive flags such as this one and the two below default to false and cannot be null,
     * unlike the Double and String fields.
     */
    private boolean blnIsSharedWithMe;

    private boolean blnPersistSubSet;

    private boolean blnIsSharedWithOthers;

    private String batchSettingCode;

    private String status;

    /**
     * Exposed as isHasDataStored, following the JavaBeans is-prefix for boolean getters, so bean
     * tools see the property as hasDataStored.
     */
    private boolean      hasDataStored;

    /**
     * The product and event template descriptors share one DTO type. The setters store the passed
     * instance, so later changes to it show through this descriptor.
     */
    private DataSelectionTemplateDescriptorDTO productTemplateDescriptor;

    private DataSelectionTemplateDescriptorDTO eventTemplateDescriptor;

    private Double persistedSubsetValidUptoAsSASDate;

    /**
     * A String, not a boolean flag. The explicit null matches the default, and getDataPersisted
     * returns null until the setter runs.
     */
    private String dataPersisted = null;

    private String dataSelectionCreationType;

    private String owner;

    private String ownerDisplayName;

    private Double resultsUpdatedDateTime;

    /**
     * Nested DTOs are held by reference. They stay null until set, and nothing in this class
     * creates them.
     */
    private TransposeInformationDTO transposeInformationDTO;

    private GenealogyInformationDTO genealogyInformationDTO;

    public String getDataSelectionId() {
        return dataSelectionId;
    }

    public String getDataSelectionName() {
        return dataSelectionName;
    }

    public String getDataSelectionType() {
        return dataSelectionType;
    }

    public String getDataSelectionDescription() {
        return dataSelectionDescription;
    }

    public String getStatus() {
        return status;
    }

    public boolean isHasDataStored() {
        return hasDataStored;
    }

    public void setDataSelectionId(String dataSelectionId) {
        this.dataSelectionId = dataSelectionId;
    }

    public void setDataSelectionName(String dataSelectionName) {
        this.dataSelectionName = dataSelectionName;
    }

    public void setDataSelectionType(String dataSelectionType) {
        this.dataSelectionType = dataSelectionType;
    }

    public void setDataSelectionDescription(String dataSelectionDescription) {
        this.dataSelectionDescription = dataSelectionDescription;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setHasDataStored(boolean hasDataStored) {
        this.hasDataStored = hasDataStored;
    }
    
    public String getMetadataId() {
        return metadataId;
    }

    public void setMetadataId(String metadataId) {
        this.metadataId = metadataId;
    }

    public void setCreatedDate(Double createdDate) {
        this.createdDate = createdDate;
    }

    public void setModifiedDate(Double modifiedDate) {
        this.modifiedDate = modifiedDate;
    }


    public void setDataAsOfDate(Double dataAsOfDate) {
        this.dataAsOfDate = dataAsOfDate;
    }

    public String getDataSourceGroup() {
        return dataSourceGroup;
    }

    public String getDataSource() {
        return dataSource;
    }

    public String getDataType() {
        return dataType;
    }

    public Double getCreatedDate() {
        return createdDate;
    }

    public Double getModifiedDate() {
        return modifiedDate;
    }

    public Double getDataAsOfDate() {
        return dataAsOfDate;
    }

    public boolean isBlnIsSharedWithMe() {
        return blnIsSharedWithMe;
    }
    public void setBlnIsSharedWithMe(boolean blnIsSharedWithMe) {
        this.blnIsSharedWithMe = blnIsSharedWithMe;
    }

    public boolean isBlnPersistSubSet() {
        return blnPersistSubSet;
    }

    public String getBatchSettingCode() {
        return batchSettingCode;
    }

    public void setDataSourceGroup(String dataSourceGroup) {
        this.dataSourceGroup = dataSourceGroup;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setBlnPersistSubSet(boolean blnPersistSubSet) {
        this.blnPersistSubSet = blnPersistSubSet;
    }

    public void setBatchSettingCode(String batchSettingCode) {
        this.batchSettingCode = batchSettingCode;
    }

    public void setCreatedBy(IdentityDTO createdBy) {
        this.createdBy = createdBy;
    }

    public IdentityDTO getCreatedBy() {
        return createdBy;
    }

    public DataSelectionTemplateDescriptorDTO getProductTemplateDescriptor() {
        return productTemplateDescriptor;
    }

    public void setProductTemplateDescriptor(
            DataSelectionTemplateDescriptorDTO productTemplateDescriptor) {
        this.productTemplateDescriptor = productTemplateDescriptor;
    }

    public DataSelectionTemplateDescriptorDTO getEventTemplateDescriptor() {
        return eventTemplateDescriptor;
    }

    public void setEventTemplateDescriptor(
            DataSelectionTemplateDescriptorDTO eventTemplateDescriptor) {
        this.eventTemplateDescriptor = eventTemplateDescriptor;
    }

    /**
     * Returns null when no created date is stored. Otherwise the Double is converted by
     * SASDateTimeFormat.SASDateTimeToJavaDate, and new Date(long) reads the result as milliseconds
     * since the Unix epoch. Each call builds a new Date, so changing it leaves the stored Double
     * untouched.
     */
    public Date getCreatedDateAsJavaDate() {
        Double createdSASDate = getCreatedDate();
        // This local Long shadows the createdDate field, so inside the method the name means the
        // converted value, not the stored Double.
        Long createdDate = null;
        if(createdSASDate != null) {
            createdDate = SASDateTimeFormat.SASDateTimeToJavaDate(createdSASDate);
            return new Date(createdDate);
        }
        return null;
    }


    /**
     * Same conversion as getCreatedDateAsJavaDate, applied to dataAsOfDate: a null field gives
     * null, and any other value gives a new Date built from the converted milliseconds.
     */
    public Date getDataAsOfDateAsJavaDate() {
        Double dataAsOfSASDate = getDataAsOfDate();
        // Shadows the dataAsOfDate field; the Double is read only through getDataAsOfDate above.
        Long dataAsOfDate = null;
        if(dataAsOfSASDate != null) {
            dataAsOfDate = SASDateTimeFormat.SASDateTimeToJavaDate(dataAsOfSASDate);
            return new Date(dataAsOfDate);
        }
        return null;
    }


    /**
     * The parameter name differs from the field, but the value is stored unchanged.
     */
    public void setPersistedSubsetValidUptoAsSASDate(Double persistedSubsetValidUpto) {
        this.persistedSubsetValidUptoAsSASDate = persistedSubsetValidUpto;

    }

    public Double getPersistedSubsetValidUptoAsSASDate() {
        return persistedSubsetValidUptoAsSASDate;
    }

    public String getDataPersisted() {
        return dataPersisted;
    }

    public void setDataPersisted(String dataPersisted) {
        this.dataPersisted = dataPersisted;
    }

    public String getDataSelectionCreationType() {
        return dataSelectionCreationType;
    }

    public void setDataSelectionCreationType(String dataSelectionCreationType) {
        this.dataSelectionCreationType = dataSelectionCreationType;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwnerDisplayName() {
        return ownerDisplayName;
    }

    public void setOwnerDisplayName(String ownerDisplayName) {
        this.ownerDisplayName = ownerDisplayName;
    }

    public Double getResultsUpdatedDateTime() {
        return resultsUpdatedDateTime;
    }

    public void setResultsUpdatedDateTime(Double resultsUpdatedDateTime) {
        this.resultsUpdatedDateTime = resultsUpdatedDateTime;
    }

    public void setPrimaryDataType(String primaryDataType) {
        this.primaryDataType = primaryDataType;
    }

    public String getPrimaryDataType() {
        return primaryDataType;
    }

    public void setSecondaryDataType(String secondaryDataType) {
        this.secondaryDataType = secondaryDataType;
    }

    public String getSecondaryDataType() {
        return secondaryDataType;
    }


    public void setTransposeInformationDTO(TransposeInformationDTO transposeInformationDTO) {
        this.transposeInformationDTO = transposeInformationDTO;
    }

    public TransposeInformationDTO getTransposeInformationDTO() {
        return transposeInformationDTO;
    }

    public GenealogyInformationDTO getGenealogyInformationDTO() {
        return genealogyInformationDTO;
    }

    public void setGenealogyInformationDTO(GenealogyInformationDTO genealogyInformationDTO) {
        this.genealogyInformationDTO = genealogyInformationDTO;
    }

    /**
     * Separate from blnIsSharedWithMe. The two flags are set independently, and nothing here keeps
     * them consistent.
     */
    public boolean isBlnIsSharedWithOthers() {
        return blnIsSharedWithOthers;
    }

    public void setBlnIsSharedWithOthers(boolean blnIsSharedWithOthers) {
        this.blnIsSharedWithOthers = blnIsSharedWithOthers;
    }
}
