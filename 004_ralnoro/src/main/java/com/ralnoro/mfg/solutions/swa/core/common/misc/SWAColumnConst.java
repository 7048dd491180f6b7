/*
 * Gathers column-related constants: sort-order keywords and three enums for data types, custom
 * column names and column attributes. ColumnDataType can be looked up by numeric code or by name,
 * and falls back to CHARACTER when nothing matches.
 */
package com.ralnoro.mfg.solutions.swa.core.common.misc;

public interface SWAColumnConst {
    // Sort order
    String ASC_ORDER = "ASC";
    String DESC_ORDER = "DESC";

    // Column Data types
    enum ColumnDataType {
        /**
         * Each data type has a name and a numeric code from 1 to 7, which findDataTypeByCde
         * matches against.
         */
        BOOLEAN("BOOLEAN", 1), CHARACTER("CHARACTER", 2), INTEGER("INTEGER", 3), DECIMAL("DECIMAL", 4), DATE("DATE", 5),
        DATETIME("DATETIME", 6), TIME("TIME", 7);

        private String value;
        private Integer cde;

        ColumnDataType(String value, int cde) {
            this.value = value;
            this.cde = cde;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Compares by int value, so e.g. 4 returns DECIMAL, while null or an unknown code such as
         * 9 returns CHARACTER.
         */
        public static ColumnDataType findDataTypeByCde(Integer inputCde) {
            if (inputCde != null) {
                for (ColumnDataType dataType : ColumnDataType.values()) {
                    if (inputCde.intValue() == dataType.cde.intValue()) {
                        return dataType;
                    }
                }
            }
            return CHARACTER;
        }

        /**
         * Matches names ignoring case, so "date" returns DATE; null or an unknown name returns
         * CHARACTER.
         */
        public static ColumnDataType findDataTypeByValue(String inputValue) {
            if (inputValue != null) {
                for (ColumnDataType dataType : ColumnDataType.values()) {
                    if (inputValue.equalsIgnoreCase(dataType.getValue())) {
                        return dataType;
                    }
                }
            }
            return CHARACTER;
        }

    }


    // Custom Column Names
    enum ColumnName {
        /**
         * The stored values keep their mixed case, and getValue returns them exactly as written.
         */
        ALERT_TYPE("ALERT_type"), 
        ALERT_START_DATE("Alert_start_date"), 
        ALERT_END_DATE("Alert_end_date"); 
        
        private String value;

        private ColumnName(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }


    // Column Attributes
    enum ColumnAttribute {
        DIM_COLUMN("DIM_COLUMN"), 
        DIM_NAMECOLUMN("DIM_NAMECOLUMN"), 
        DIM_PRIMARYKEY("DIM_PRIMARYKEY"), 
        DIM_TABLE("DIM_TABLE"), 
        FACT_COLUMN("FACT_COLUMN"), 
        FACT_TABLE("FACT_TABLE"), 
        LOOKUP_TABLE("LOOKUP_TABLE"), 
        LOOKUP_FIELD_NM("LOOKUP_FIELD_NM"), 
        LOOKUP_DESC("LOOKUP_DESC"), 
        LOOKUP_CODE("LOOKUP_CODE");

        private String value;

        private ColumnAttribute(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    } 
}
