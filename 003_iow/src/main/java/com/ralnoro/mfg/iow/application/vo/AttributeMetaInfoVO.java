package com.ralnoro.mfg.iow.application.vo;

import java.io.Serializable;

/**
 * Describes one attribute through its keys, its internal and display names, and its type codes. No
 * field is validated or defaulted, so any of them may be null.
 */
public class AttributeMetaInfoVO implements Serializable {

    private static final long serialVersionUID = -1L;

    private Integer attribDimRk;
    private Integer attribRk;
    private String attribName;
    private String attribDisplayName;
    /**
     * Both type fields are raw Integer codes. Nothing in this class maps them to an enum or checks
     * their range.
     */
    private Integer attribTypeCD;
    private Integer attribDataType;

    /**
     * @return the attribDimRk
     */
    public Integer getAttribDimRk() {
        return attribDimRk;
    }

    /**
     * @param attribDimRk
     *            the attribDimRk to set
     */
    public void setAttribDimRk(Integer attribDimRk) {
        this.attribDimRk = attribDimRk;
    }

    /**
     * @return the attribRk
     */
    public Integer getAttribRk() {
        return attribRk;
    }

    /**
     * @param attribRk
     *            the attribRk to set
     */
    public void setAttribRk(Integer attribRk) {
        this.attribRk = attribRk;
    }

    /**
     * @return the attribName
     */
    public String getAttribName() {
        return attribName;
    }

    /**
     * @param attribName
     *            the attribName to set
     */
    public void setAttribName(String attribName) {
        this.attribName = attribName;
    }

    /**
     * @return the attribDisplayName
     */
    public String getAttribDisplayName() {
        return attribDisplayName;
    }

    /**
     * @param attribDisplayName
     *            the attribDisplayName to set
     */
    public void setAttribDisplayName(String attribDisplayName) {
        this.attribDisplayName = attribDisplayName;
    }

    /**
     * @return the attribTypeCD
     */
    public Integer getAttribTypeCD() {
        return attribTypeCD;
    }

    /**
     * @param attribTypeCD
     *            the attribTypeCD to set
     */
    public void setAttribTypeCD(Integer attribTypeCD) {
        this.attribTypeCD = attribTypeCD;
    }

    /**
     * @return the attribDataType
     */
    public Integer getAttribDataType() {
        return attribDataType;
    }

    /**
     * @param attribDataType
     *            the attribDataType to set
     */
    public void setAttribDataType(Integer attribDataType) {
        this.attribDataType = attribDataType;
    }

}
