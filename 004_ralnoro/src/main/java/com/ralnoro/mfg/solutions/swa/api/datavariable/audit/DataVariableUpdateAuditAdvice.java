/*
 * Records one audit for each call to a DataVariableService method whose name starts with
 * updateDataVariables, built from the DataVariableTableDTO passed as the first argument. The
 * success and failure builders produce the same entries: the table name, its properties and its
 * attributes, then the name, properties and attributes of each column flagged as updated. They
 * differ only in the flag given to getAuditObject and in the info text, which on failure is the
 * exception message. Three private helpers flatten properties and attributes into name=value text.
 */
package com.ralnoro.mfg.solutions.swa.api.datavariable.audit;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableAttribute;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnAttribute;
import com.ralnoro.mfg.commons.client.audit.AbstractMFGCAuditAdvice;
import com.ralnoro.mfg.solutions.swa.api.datavariable.dto.DataVariableColumnDTO;
import com.ralnoro.mfg.solutions.swa.api.datavariable.dto.DataVariablePropertyDTO;
import com.ralnoro.mfg.solutions.swa.api.datavariable.dto.DataVariableTableDTO;
import com.ralnoro.mfg.solutions.swa.core.common.audit.SWAAuditModule;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAAuditConst;
import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditableAction;

import java.util.Arrays;
import java.util.List;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class DataVariableUpdateAuditAdvice extends AbstractMFGCAuditAdvice {

  /**
   * The wildcard matches any return type, any arguments and any suffix after updateDataVariables.
   * Each matched method needs a DataVariableTableDTO as its first argument, or the casts in the
   * record builders throw ClassCastException.
   */
  @Pointcut("execution(* com.ralnoro.mfg.solutions.swa.api.datavariable.services.DataVariableService.updateDataVariables*(..)) ")
  public void auditPointcut() {}

  protected List<Audit> createAuditRecords(Object target, Object[] args, Object value) {

    Audit audit = null;
    // The audit object id is the table id as text. A null column list would throw
    // NullPointerException in the loop below.
    DataVariableTableDTO dataVariableTableDTO = (DataVariableTableDTO) args[0];
    audit = getAuditObject(String.valueOf(dataVariableTableDTO.getId()),
        SWAAuditConst.ADMIN_DATA_VARIABLE_OBJECT_TYPE, AuditableAction.UPDATE, true);
    audit.setAuditInfo("Updated data variable");
    addAuditEntry(audit, "TableName", dataVariableTableDTO.getName());
    addAuditEntry(audit, "TablePropeties", getProperties(dataVariableTableDTO.getProperties()));
    addAuditEntry(audit, "TableAttributes",
        getTableAttributes(dataVariableTableDTO.getTableAttributes()));
    // Columns not flagged as updated are skipped. A table with no changed columns gives only the
    // three table entries.
    for(DataVariableColumnDTO dataVariableColumnDTO:dataVariableTableDTO.getColumnDTOs()){
      if (dataVariableColumnDTO.isUpdated()) {
        addAuditEntry(audit, "ColumnName", dataVariableColumnDTO.getName());
        addAuditEntry(audit, "ColumnPropeties", getProperties(dataVariableColumnDTO.getProperties()));
        addAuditEntry(audit, "ColumnAttributes",
            getColumnAttributes(dataVariableColumnDTO.getTableColumnAttributes()));
      }
    }

    return Arrays.asList(audit);
  }

  protected List<Audit> createAuditRecordsAfterException(Object target, Object[] args,
      Exception e) {
    Audit audit = null;
    DataVariableTableDTO dataVariableTableDTO = (DataVariableTableDTO) args[0];
    audit = getAuditObject(String.valueOf(dataVariableTableDTO.getId()),
        SWAAuditConst.ADMIN_DATA_VARIABLE_OBJECT_TYPE, AuditableAction.UPDATE, false);
    // Unlike the success path, the info text is the exception message and the flag passed to
    // getAuditObject is false.
    audit.setAuditInfo(e.getMessage());
    addAuditEntry(audit, "TableName", dataVariableTableDTO.getName());
    addAuditEntry(audit, "TablePropeties", getProperties(dataVariableTableDTO.getProperties()));
    addAuditEntry(audit, "TableAttributes",
        getTableAttributes(dataVariableTableDTO.getTableAttributes()));
    for(DataVariableColumnDTO dataVariableColumnDTO:dataVariableTableDTO.getColumnDTOs()){
      if (dataVariableColumnDTO.isUpdated()) {
        addAuditEntry(audit, "ColumnName", dataVariableColumnDTO.getName());
        addAuditEntry(audit, "ColumnPropeties", getProperties(dataVariableColumnDTO.getProperties()));
        addAuditEntry(audit, "ColumnAttributes",
            getColumnAttributes(dataVariableColumnDTO.getTableColumnAttributes()));
      }
    }
    return Arrays.asList(audit);
  }

  @Override
  protected SWAAuditModule getModule() {
    return SWAAuditModule.ADMIN_MODULE;
  }

  /**
   * Joins attributes as name=value pairs, each followed by a comma and a space. A null or empty
   * list gives an empty string.
   */
  private String getTableAttributes(List<TableAttribute> tableAttributes) {
    StringBuilder builder = new StringBuilder();
    if ((tableAttributes != null) && (tableAttributes.size() > 0)) {
      for (TableAttribute tableAttribute : tableAttributes) {
        builder.append(tableAttribute.getAttributeName()).append("=")
            .append(tableAttribute.getValue());
        builder.append(", ");
      }
      // The last comma is always the one appended after the final pair, even when a value itself
      // contains a comma, so lastIndexOf removes that separator's comma.
      builder.deleteCharAt(builder.lastIndexOf(","));
    }
    return builder.toString();
  }

  /**
   * Same joining as getTableAttributes, applied to column attributes.
   */
  private String getColumnAttributes(List<TableColumnAttribute> tableColumnAttributes) {
    StringBuilder builder = new StringBuilder();
    if ((tableColumnAttributes != null) && (tableColumnAttributes.size() > 0)) {
      for (TableColumnAttribute tableColumnAttribute : tableColumnAttributes) {
        builder.append(tableColumnAttribute.getAttributeName()).append("=")
            .append(tableColumnAttribute.getValue());
        builder.append(", ");
      }
      builder.deleteCharAt(builder.lastIndexOf(","));
    }
    return builder.toString();
  }

  /**
   * Same joining, using each property's name and value.
   */
  private String getProperties(List<DataVariablePropertyDTO> properties) {
    StringBuilder builder = new StringBuilder();
    if ((properties != null) && (properties.size() > 0)) {
      for (DataVariablePropertyDTO propertyDTO : properties) {
        builder.append(propertyDTO.getName()).append("=").append(propertyDTO.getValue());
        builder.append(", ");
      }
      builder.deleteCharAt(builder.lastIndexOf(","));
    }
    return builder.toString();
  }
}
