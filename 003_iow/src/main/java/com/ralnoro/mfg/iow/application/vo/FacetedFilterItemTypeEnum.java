package com.ralnoro.mfg.iow.application.vo;

public enum FacetedFilterItemTypeEnum {

    RANGEFILTER(1), CHECKBOXFILTER(2), DATERANGEFILTER(3), BOOLEANFILTER(4), UNKNOWN(-1);

    private int type;

    FacetedFilterItemTypeEnum(int type) {
        this.type = type;
    }

    /**
     * Gets the type.
     * 
     * @return int
     */
    public int getType() {
        return this.type;
    }

    /**
     * gets the filter item type for the given code
     * 
     * @param typeCode
     * @return
     */
    public static FacetedFilterItemTypeEnum getFilterItemType(int typeCode) {
        // Only codes 1 to 4 are mapped here. Every other code returns UNKNOWN.
        switch (typeCode) {
        case 1:
            return RANGEFILTER;
        case 2:
            return CHECKBOXFILTER;
        case 3:
            return DATERANGEFILTER;
        case 4:
            return BOOLEANFILTER;
        default:
            return UNKNOWN;
        }
    }
}
