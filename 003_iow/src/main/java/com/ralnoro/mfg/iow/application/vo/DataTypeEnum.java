package com.ralnoro.mfg.iow.application.vo;

public enum DataTypeEnum {

    UNKNOWN(-1), INTEGER(1), DOUBLE(2);

    private int dataType;

    DataTypeEnum(int dataType) {
        this.dataType = dataType;
    }

    /**
     * Gets the type.
     * 
     * @return int
     */
    public int getDataType() {
        return this.dataType;
    }

    /**
     * gets the data type for the given code
     * 
     * @param dataTypeCode
     * @return
     */
    public static DataTypeEnum getDataType(int dataTypeCode) {
        // Reverse of getDataType(). Any code other than 1 or 2, including -1, returns UNKNOWN.
        switch (dataTypeCode) {
        case 1:
            return INTEGER;
        case 2:
            return DOUBLE;
        default:
            return UNKNOWN;
        }
    }
}
