/*
 * Carries one table column between the TableColumnMeta and TableColumnAttribute model and a flat,
 * editable list of name/value properties. The mapping constructor fills that list with the four
 * fixed column properties, then one entry per DataVariableColumnAttribute in enum order. Where the
 * source map has no attribute, the entry is a placeholder holding only the name.
 * getTableColumnMeta and getTableColumnAttributes read the list back through a map keyed by name,
 * so it must still hold an entry for every fixed property and attribute name. The update audit
 * advice checks the updated flag to choose which columns to record.
 */
package com.ralnoro.mfg.solutions.swa.api.datavariable.dto;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnAttribute;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnMeta;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.i18n.LocalizedLabelModule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataVariableColumnDTO implements Serializable {

  private static final long serialVersionUID = 1L;

  private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());

  private String solutionCode;

  private int tableId;

  private int id;

  private String name;

  private String localizedLabel;

  private List<DataVariablePropertyDTO> properties;

  private boolean uniqeColumnName;

  /**
   * Read by DataVariableUpdateAuditAdvice; columns left false are not audited.
   */
  private boolean updated;

  /**
   * Names of the fixed column properties. None of them matches an attribute name, so both kinds
   * can share one map keyed by name.
   */
  public enum DataVariableColumnProperty {
    LABEL("LABEL"), DESCRIPTION("DESCRIPTION"), DATA_TYPE_CODE("DATA_TYPE_CODE"), FORMAT_STRING(
        "FORMAT_STRING");

    private String propertyName;

    private DataVariableColumnProperty(String propertyName) {
      this.propertyName = propertyName;
    }

    public String getPropertyName() {
      return propertyName;
    }
  }

  /**
   * These attribute names are the keys for the source attribute map and the property list. The
   * enum order sets the order of attribute properties here and of the list returned by
   * getTableColumnAttributes.
   */
  public enum DataVariableColumnAttribute {
    REPORTING_VARIABLE("REPORTVAR"), ANALYSIS_VARIABLE("ANALYSISVAR"), GROUP_VARIABLE(
        "BYVAR"), COMMENT_VARIABLE("COMMENTVAR"), HIDDEN_VARIABLE("HIDDENVAR"), DATA_SELECTION_VARIABLE(
            "DATASELECTIONVAR"), FILTERDATA("REQVAR"), SOURCE("SOURCE"), SUB_TYPE(
                "COLUMN_SUB_TYPE"), FACT_TABLE("FACT_TABLE"), FACT_COLUMN(
                    "FACT_COLUMN"), DIMENSION_TABLE("DIM_TABLE"), DIMENSION_COLUMN(
                        "DIM_COLUMN"), DIMENSION_DESCRIPTION_COLUMN("DIM_NAMECOLUMN"), DIMENSION_PRIMARY_KEY(
                            "DIM_PRIMARYKEY");

    private String attributeName;

    private DataVariableColumnAttribute(String attributeName) {
      this.attributeName = attributeName;
    }

    public String getAttributeName() {
      return attributeName;
    }
  }

  public DataVariableColumnDTO() {}

  /**
   * columnAttributes is keyed by attribute name, and keys that match no
   * DataVariableColumnAttribute are ignored. With the fifteen attributes, the list ends up holding
   * nineteen properties.
   */
  public DataVariableColumnDTO(TableColumnMeta tableColumnMeta,
      Map<String, TableColumnAttribute> columnAttributes) {
    this.solutionCode = tableColumnMeta.getSolutionCode();
    this.tableId = tableColumnMeta.getTableId();
    this.id = tableColumnMeta.getColumnId();
    this.name = tableColumnMeta.getName();
    // LABEL holds the raw label, since getTableColumnMeta writes it back as the label.
    this.localizedLabel = LocalizedLabelModule.TABLECOLUMN_META
        .getLocalizedLabel(tableColumnMeta.getName(), tableColumnMeta.getLabel());
    properties = new ArrayList<DataVariablePropertyDTO>();

    properties.add(
        new DataVariablePropertyDTO(DataVariableColumnProperty.LABEL.getPropertyName(), tableColumnMeta.getLabel()));
    properties.add(new DataVariablePropertyDTO(
        DataVariableColumnProperty.DESCRIPTION.getPropertyName(), tableColumnMeta.getDescription()));
    // The data type is stored as text; getTableColumnMeta parses it back with Integer.parseInt.
    properties.add(new DataVariablePropertyDTO(
        DataVariableColumnProperty.DATA_TYPE_CODE.getPropertyName(), tableColumnMeta.getDataType().toString()));
    properties.add(new DataVariablePropertyDTO(
        DataVariableColumnProperty.FORMAT_STRING.getPropertyName(), tableColumnMeta.getColumnFormatName()));

    for(DataVariableColumnAttribute dataVariableColumnAttribute:DataVariableColumnAttribute.values()){
      TableColumnAttribute tableColumnAttribute =
          columnAttributes.get(dataVariableColumnAttribute.getAttributeName());
      // An existing attribute keeps its id and data type and is marked as both attribute and
      // available. Its name comes from the attribute itself, not from the enum.
      if(tableColumnAttribute != null) {
        properties.add(new DataVariablePropertyDTO(tableColumnAttribute.getTableColumnAttributeId(),
            tableColumnAttribute.getAttributeName(), tableColumnAttribute.getValue(),
            tableColumnAttribute.getDataType()));
      }
      else {
        // This placeholder has a null value and available false. getTableColumnAttributes drops it
        // unless a non-empty value has been set since.
        properties.add(new DataVariablePropertyDTO(dataVariableColumnAttribute.getAttributeName()));
      }
    }

  }

  /**
   * Rebuilds the column metadata from the id fields and the four fixed properties. A missing
   * LABEL, DESCRIPTION, DATA_TYPE_CODE or FORMAT_STRING entry throws NullPointerException. A
   * DATA_TYPE_CODE value that is not an integer throws NumberFormatException.
   */
  public TableColumnMeta getTableColumnMeta() {
    TableColumnMeta tableColumnMeta = new TableColumnMeta();
    tableColumnMeta.setSolutionCode(solutionCode);
    tableColumnMeta.setTableId(tableId);
    tableColumnMeta.setColumnId(id);
    tableColumnMeta.setName(name);

    Map<String, DataVariablePropertyDTO> dataVariablePropertyDTOMap =
        getDataVariablePropertyDTOMap();
    tableColumnMeta.setLabel(dataVariablePropertyDTOMap.get(DataVariableColumnProperty.LABEL.getPropertyName())
        .getValue());
    tableColumnMeta.setDescription(dataVariablePropertyDTOMap.get(DataVariableColumnProperty.DESCRIPTION
        .getPropertyName()).getValue());
    tableColumnMeta.setDataType(
        Integer.parseInt(dataVariablePropertyDTOMap.get(DataVariableColumnProperty.DATA_TYPE_CODE.getPropertyName())
            .getValue()));
    tableColumnMeta.setColumnFormatName(dataVariablePropertyDTOMap
        .get(DataVariableColumnProperty.FORMAT_STRING.getPropertyName()).getValue());
    return tableColumnMeta;
  }

  /**
   * Builds one TableColumnAttribute per enum value, carrying this column's solution code, table id
   * and column id. It keeps the attribute if it came from an existing one or now has a non-empty
   * value. For example, a REPORTVAR placeholder still null is logged and skipped, while one set to
   * a non-empty value is returned with a null attribute id.
   */
  public List<TableColumnAttribute> getTableColumnAttributes() {
    List<TableColumnAttribute> returnList = new ArrayList<TableColumnAttribute>();

    Map<String, DataVariablePropertyDTO> dataVariablePropertyDTOMap =
        getDataVariablePropertyDTOMap();

    for (DataVariableColumnAttribute dataVariableColumnAttribute : DataVariableColumnAttribute
        .values()) {
      TableColumnAttribute tableColumnAttribute = new TableColumnAttribute();
      tableColumnAttribute.setSolutionCode(solutionCode);
      tableColumnAttribute.setTableId(tableId);
      tableColumnAttribute.setColumnId(id);

      // Every attribute name needs an entry in properties, otherwise the next line throws
      // NullPointerException.
      DataVariablePropertyDTO dataVariablePropertyDTO =
          dataVariablePropertyDTOMap.get(dataVariableColumnAttribute.getAttributeName());
      tableColumnAttribute.setAttributeName(dataVariablePropertyDTO.getName());
      tableColumnAttribute.setValue(dataVariablePropertyDTO.getValue());
      tableColumnAttribute.setDataType(dataVariablePropertyDTO.getDataTypeCode());
      // Only properties built from an existing attribute pass their id on; the rest get null.
      tableColumnAttribute
          .setTableColumnAttributeId(dataVariablePropertyDTO.isAttribute() ? dataVariablePropertyDTO.getId() : null);
      // Available entries are returned even when their value is blank or null.
      if (dataVariablePropertyDTO.isAvailable()) {
        returnList.add(tableColumnAttribute);
      }
      else if (!(StringUtil.isEmpty(dataVariablePropertyDTO.getValue()))) {
        returnList.add(tableColumnAttribute);
      }
      else {
        logger.info(dataVariablePropertyDTO.getName()
            + " is not available and current value is blank, hance ignoring it. dataVariablePropertyDTO="
            + dataVariablePropertyDTO);
      }
    }

    return returnList;
  }

  /**
   * Indexes the properties by name; when two share a name, the later one in the list wins.
   */
  private Map<String, DataVariablePropertyDTO> getDataVariablePropertyDTOMap() {
    Map<String, DataVariablePropertyDTO> returnMap = new HashMap<String, DataVariablePropertyDTO>();
    for (DataVariablePropertyDTO dataVariablePropertyDTO : properties) {
      returnMap.put(dataVariablePropertyDTO.getName(), dataVariablePropertyDTO);
    }
    return returnMap;
  }

  public String getSolutionCode() {
    return solutionCode;
  }

  public void setSolutionCode(String solutionCode) {
    this.solutionCode = solutionCode;
  }

  public int getTableId() {
    return tableId;
  }

  public void setTableId(int tableId) {
    this.tableId = tableId;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getLocalizedLabel() {
    return localizedLabel;
  }

  public void setLocalizedLabel(String localizedLabel) {
    this.localizedLabel = localizedLabel;
  }

  public List<DataVariablePropertyDTO> getProperties() {
    return properties;
  }

  public void setProperties(List<DataVariablePropertyDTO> properties) {
    this.properties = properties;
  }

  public boolean isUniqeColumnName() {
    return uniqeColumnName;
  }

  public void setUniqeColumnName(boolean uniqeColumnName) {
    this.uniqeColumnName = uniqeColumnName;
  }

  public boolean isUpdated() {
    return updated;
  }

  public void setUpdated(boolean updated) {
    this.updated = updated;
  }

  @Override
  public String toString() {
    StringBuilder toStringBuilder = new StringBuilder(getClass().getName()).append('[');
    toStringBuilder.append("solutionCode=").append(solutionCode);
    toStringBuilder.append("tableId=").append(tableId);
    toStringBuilder.append("id=").append(id);
    toStringBuilder.append("name=").append(name);
    toStringBuilder.append("uniqeColumnName=").append(uniqeColumnName);
    toStringBuilder.append("updated=").append(updated);
    // A null property list prints as None.
    toStringBuilder.append("properties=").append((properties == null) ? "None" : properties);
    toStringBuilder.append(']');
    return toStringBuilder.toString();
  }

}
