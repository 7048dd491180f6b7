/*
 * Serializable value object for one attribute value tied to a dimension member. It carries the
 * attribute key, name, label, a data type code and separate typed slots for string, integer,
 * double and date values, plus leaf and planning level indicators. The copy constructor duplicates
 * every field, and toString prints the name, the type code and the four value slots.
 */
package com.ralnoro.mfg.iow.application.vo;

import java.io.Serializable;
import java.util.Date;

public class AttributeVO implements Serializable {

    /**
     * Changing this explicit serialVersionUID breaks deserialization of instances that were stored
     * earlier.
     */
    private static final long serialVersionUID = -6375388768206176531L;

    // Variables
    private Integer attribRk;
    private Integer dimRk;
    private Integer dimMemberRk;
    private String name;
    private String label;
    /**
     * Nothing in this class ties dataType to which value slot is filled, and all four value slots
     * can be set at the same time.
     */
    private Integer dataType;
    private String stringValue;
    private Integer integerValue;
    private Double doubleValue;
    private Date dateValue;
    private Integer leafLevelInd;
    private Integer planningLevelInd;

    // Default Constructor
    public AttributeVO() {
    }

    // Copy Constructor
    public AttributeVO(AttributeVO attribVO) {
        // Copies field by field from the source, so a null argument throws NullPointerException at
        // this first getter. The copy is shallow: dateValue refers to the same mutable Date
        // object, so changing that Date through one instance also changes it in the other.
        this.attribRk = attribVO.getAttribRk();
        this.name = attribVO.getName();
        this.label = attribVO.getLabel();
        this.stringValue = attribVO.getStringValue();
        this.doubleValue = attribVO.getDoubleValue();
        this.integerValue = attribVO.getIntegerValue();
        this.dateValue = attribVO.getDateValue();
        this.dataType = attribVO.getDataType();
        this.dimRk = attribVO.getDimRk();
        this.dimMemberRk = attribVO.getDimMemberRk();
        this.leafLevelInd = attribVO.getLeafLevelInd();
        this.planningLevelInd = attribVO.getPlanningLevelInd();
    }

    // Getters and Setters
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Integer getAttribRk() {
        return attribRk;
    }

    public void setAttribRk(Integer attribRk) {
        this.attribRk = attribRk;
    }

    public Integer getDataType() {
        return dataType;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

    public Integer getDimRk() {
        return dimRk;
    }

    public void setDimRk(Integer dimRk) {
        this.dimRk = dimRk;
    }

    public Integer getDimMemberRk() {
        return dimMemberRk;
    }

    public void setDimMemberRk(Integer dimMemberRk) {
        this.dimMemberRk = dimMemberRk;
    }

    public String getStringValue() {
        return stringValue;
    }

    /**
     * The parameter is named charValue, but it is stored in stringValue.
     */
    public void setStringValue(String charValue) {
        this.stringValue = charValue;
    }

    public Double getDoubleValue() {
        return doubleValue;
    }

    public void setDoubleValue(Double doubleValue) {
        this.doubleValue = doubleValue;
    }

    public Integer getIntegerValue() {
        return integerValue;
    }

    public void setIntegerValue(Integer integerValue) {
        this.integerValue = integerValue;
    }

    public Date getDateValue() {
        return dateValue;
    }

    public void setDateValue(Date dateValue) {
        this.dateValue = dateValue;
    }
    
    /**
     * The output leaves out attribRk, dimRk, dimMemberRk, label and both indicators, so two
     * different instances can print the same text.
     */
    public String toString() {
        return "AttributeVO [name=" + name + ", dataType=" + dataType+ ", stringValue=" + stringValue + ", integerValue="
                +integerValue + ", doubleValue=" + doubleValue + ", dateValue=" + dateValue + "]";
    }

    public Integer getLeafLevelInd() {
        return leafLevelInd;
    }

    public void setLeafLevelInd(Integer leafLevelInd) {
        this.leafLevelInd = leafLevelInd;
    }

    public Integer getPlanningLevelInd() {
        return planningLevelInd;
    }

    public void setPlanningLevelInd(Integer planningLevelInd) {
        this.planningLevelInd = planningLevelInd;
    }

}// AttributeVO
