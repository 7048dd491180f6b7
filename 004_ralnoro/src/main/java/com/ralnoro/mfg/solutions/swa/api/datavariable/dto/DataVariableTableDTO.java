package com.ralnoro.mfg.solutions.swa.api.datavariable.dto;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableAttribute;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnAttribute;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnMeta;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableMeta;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.i18n.LocalizedLabelModule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The DTO class handles the display for the datavariable.
 *
 */
public class DataVariableTableDTO implements Serializable {

    private static final long serialVersionUID = 1L;
    private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());


    /**
     * Enum represents the property name used in display of the data variable table meta data.
     *
     */
    public enum DataVariableTableProperty {
        /** Enum for LABEL property name used for the data variable table meta data display. */
        LABEL("LABEL"),
        /** Enum for DESCRIPTION property name used for the data variable table meta data display. */
        DESCRIPTION("DISCRIPTION");


        /**
         * This string, not the constant name, is the lookup key. DESCRIPTION maps to a string that
         * differs from its constant name, so use getPropertyName() rather than name().
         */
        private String propertyName;

        private DataVariableTableProperty(String propertyName) {
            this.propertyName = propertyName;
        }

        /**
         * @return the propertyName
         */
        public String getPropertyName() {
            return propertyName;
        }
    }

    /**
     * Enum represents the property name used in display of the data variable table meta attributes.
     *
     */
    public enum DataVariableTableAttribute {
        /** Enum for TYPE property name used for the data variable table meta attributes display. */
        TYPE("COMPONENT_TYPE"),

        /** Enum for GROUP property name used for the data variable table meta attributes display. */
        GROUP("COMPONENT_GROUP"),

        /**
         * Enum for PRIMARY_KEY property name used for the data variable table meta attributes
         * display.
         */
        PRIMARY_KEY("PRIMARYKEY"),

        /**
         * Enum for FOREIGN_KEY property name used for the data variable table meta attributes
         * display.
         */
        FOREIGN_KEY("FOREIGNKEY");



        /**
         * This string is the key into the attribute map and the name of the matching property
         * entry, so it must equal the stored attribute name.
         */
        private String attributeName;

        private DataVariableTableAttribute(String attributeName) {
            this.attributeName = attributeName;
        }

        /**
         * @return the attributeName
         */
        public String getAttributeName() {
            return attributeName;
        }
    }

    private String solutionCode;
    private int id;
    private String name;
    private String localizedLabel;
    private List<DataVariablePropertyDTO> properties;
    private List<DataVariableColumnDTO> columnDTOs;

    /**
     * Default constructor
     */
    public DataVariableTableDTO() {

    }

    /**
     * Constructor will be used to build the data variable table DTO from the TableMetaService
     * instance.
     *
     * @param tableMeta
     *            instance of {@link TableMeta}
     * @param tableAttributes
     *            instance of {@link TableAttribute}
     * @param tableColumnMetas
     *            instance of {@link TableColumnMeta}
     * @param tableColumnAttributes
     *            instance of TableColumnAttribute
     */
    public DataVariableTableDTO(TableMeta tableMeta, Map<String, TableAttribute> tableAttributes,
            List<TableColumnMeta> tableColumnMetas,
            Map<String, Map<String, TableColumnAttribute>> tableColumnAttributes) {
        this.solutionCode = tableMeta.getSolutionCode();
        this.id = tableMeta.getTableId();
        this.name = tableMeta.getName();
        // The raw label, not the localized text, becomes the LABEL property value, since
        // getTableMeta writes that value back as the label.
        this.localizedLabel = LocalizedLabelModule.TABLE_META.getLocalizedLabel(tableMeta.getName(),
                tableMeta.getLabel());

        // Set the table 'LABEL' and 'DESCRIPTION'
        properties = new ArrayList<DataVariablePropertyDTO>();
        properties.add(new DataVariablePropertyDTO(DataVariableTableProperty.LABEL.getPropertyName(),
                tableMeta.getLabel()));
        properties.add(new DataVariablePropertyDTO(
                DataVariableTableProperty.DESCRIPTION.getPropertyName(), tableMeta.getDescription()));


        // add the available attributes
        for (DataVariableTableAttribute dataVariableTableAttribute : DataVariableTableAttribute.values()) {
            TableAttribute tableAttribute = tableAttributes
                    .get(dataVariableTableAttribute.getAttributeName());
            if (tableAttribute != null) {
                // The entry takes the stored attribute name, but later lookups use the enum's
                // attribute name. The two must be equal, which holds when the map is keyed by that
                // same stored name.
                properties.add(new DataVariablePropertyDTO(tableAttribute.getTableAttributeId(),
                        tableAttribute.getAttributeName(), tableAttribute.getValue(),
                        tableAttribute.getDataType()));
            } else {
                // A name-only placeholder keeps one entry per enum attribute, so
                // getTableAttributes can look up every attribute without hitting null.
                properties
                        .add(new DataVariablePropertyDTO(dataVariableTableAttribute.getAttributeName()));
            }
        }

        // build the columns for the table
        if (tableColumnMetas != null && tableColumnMetas.size() > 0) {
            columnDTOs = new ArrayList<DataVariableColumnDTO>();
            for (TableColumnMeta tableColumnMeta : tableColumnMetas) {
                // This is null when the map has no entry for the column name; it is passed on as
                // is.
                Map<String, TableColumnAttribute> columnAttributes = tableColumnAttributes
                        .get(tableColumnMeta.getName());
                columnDTOs.add(new DataVariableColumnDTO(tableColumnMeta, columnAttributes));
            }
        }

    }

    /**
     * Get TableMeta instance from this dto.
     *
     * @return instance {@link TableMeta}
     */
    public TableMeta getTableMeta() {
        TableMeta tableMeta = new TableMeta();
        tableMeta.setSolutionCode(this.solutionCode);
        tableMeta.setTableId(this.id);
        tableMeta.setName(this.name);

        // Both lookups expect the properties list to hold entries named by the LABEL and
        // DESCRIPTION keys. The full constructor always adds them. A list set through
        // setProperties without them makes getValue() throw a NullPointerException.
        Map<String, DataVariablePropertyDTO> dataVariablePropertyDTOMap = getDataVariablePropertyDTOMap();
        tableMeta.setLabel(dataVariablePropertyDTOMap.get(DataVariableTableProperty.LABEL
                .getPropertyName()).getValue());
        tableMeta.setDescription(dataVariablePropertyDTOMap.get(
                DataVariableTableProperty.DESCRIPTION.getPropertyName()).getValue());
        return tableMeta;
    }

    /**
     * Get the list of TableAttribute instances from this dto.
     *
     * @return the list of instances {@link TableAttribute}
     */
    public List<TableAttribute> getTableAttributes() {
        List<TableAttribute> returnList = new ArrayList<TableAttribute>();

        // Check each available properties individually and fill up
        Map<String, DataVariablePropertyDTO> dataVariablePropertyDTOMap = getDataVariablePropertyDTOMap();

        for (DataVariableTableAttribute dataVariableTableAttribute : DataVariableTableAttribute.values()) {
            TableAttribute tableAttribute = new TableAttribute();
            tableAttribute.setSolutionCode(this.solutionCode);
            tableAttribute.setTableId(this.id);

            // Every enum attribute needs an entry in the map. The constructor ensures this with
            // placeholders; without an entry, the next line throws a NullPointerException.
            DataVariablePropertyDTO dataVariablePropertyDTO = dataVariablePropertyDTOMap
                    .get(dataVariableTableAttribute.getAttributeName());
            tableAttribute.setAttributeName(dataVariablePropertyDTO.getName());
            tableAttribute.setValue(dataVariablePropertyDTO.getValue());
            tableAttribute.setDataType(dataVariablePropertyDTO.getDataTypeCode());
            // Entries that report isAttribute() keep their id; all others get null.
            tableAttribute
            .setTableAttributeId(dataVariablePropertyDTO.isAttribute() ? dataVariablePropertyDTO
                    .getId() : null);
            // existing attributes are always kept; new ones only when a value has been given
            if (dataVariablePropertyDTO.isAttribute()) {
                returnList.add(tableAttribute);
            } else if (!StringUtil.isEmpty(dataVariablePropertyDTO.getValue())) {
                returnList.add(tableAttribute);
            } else {
                logger.info(dataVariablePropertyDTO.getName()
                        + " is not available and current value is blank, hence ignoring it."
                        + " dataVariablePropertyDTO=" + dataVariablePropertyDTO);
            }
        }
        return returnList;
    }

    private Map<String, DataVariablePropertyDTO> getDataVariablePropertyDTOMap() {
        Map<String, DataVariablePropertyDTO> returnMap = new HashMap<String, DataVariablePropertyDTO>();
        for (DataVariablePropertyDTO dataVariablePropertyDTO : properties) {
            // Entries with the same name overwrite each other, so the last one in the list wins.
            returnMap.put(dataVariablePropertyDTO.getName(), dataVariablePropertyDTO);
        }
        return returnMap;
    }

    /**
     * @return the solutionCode
     */
    public String getSolutionCode() {
        return solutionCode;
    }

    /**
     * @param solutionCode
     *            the solutionCode to set
     */
    public void setSolutionCode(String solutionCode) {
        this.solutionCode = solutionCode;
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Get the localized label for the datavariable table.
     *
     * @return the localized label
     */
    public String getLocalizedLabel() {
        return localizedLabel;
    }

    /**
     * Set the localized label for the datavariable table
     *
     * @param localizedLabel
     */
    public void setLocalizedLabel(String localizedLabel) {
        this.localizedLabel = localizedLabel;
    }

    /**
     * @return the properties
     */
    public List<DataVariablePropertyDTO> getProperties() {
        return properties;
    }

    /**
     * @param properties
     *            the properties to set
     */
    public void setProperties(List<DataVariablePropertyDTO> properties) {
        this.properties = properties;
    }

    /**
     * @return the columnDTOs
     */
    public List<DataVariableColumnDTO> getColumnDTOs() {
        if (columnDTOs != null) {
            // This sorts the stored list in place by name on every call, so the field itself is
            // reordered. Pairs with a null element or null name compare as equal.
            Collections.sort(columnDTOs, new Comparator<DataVariableColumnDTO>() {

                @Override
                public int compare(DataVariableColumnDTO o1, DataVariableColumnDTO o2) {
                    if (o1 != null && o2 != null && o1.getName() != null && o2.getName() != null) {
                        return o1.getName().compareTo(o2.getName());
                    } else {
                        return 0;
                    }
                }
            });
        }
        return columnDTOs;
    }

    /**
     * @param columnDTOs
     *            the columnDTOs to set
     */
    public void setColumnDTOs(List<DataVariableColumnDTO> columnDTOs) {
        this.columnDTOs = columnDTOs;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder toStringBuilder = new StringBuilder(getClass().getName()).append('[');
        toStringBuilder.append("solutionCode=").append(solutionCode);
        toStringBuilder.append(", id=").append(id);
        toStringBuilder.append(", name=").append(name);
        toStringBuilder.append(", properties=")
                .append(properties == null ? "None" : properties);
        toStringBuilder.append(", columnDTOs=").append(
                columnDTOs == null ? "None" : columnDTOs);
        toStringBuilder.append(']');
        return toStringBuilder.toString();
    }
}
