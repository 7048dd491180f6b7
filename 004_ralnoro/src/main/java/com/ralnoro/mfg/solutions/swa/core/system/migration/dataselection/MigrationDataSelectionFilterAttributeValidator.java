/*
 * Validates one data selection filter row from a migration package against the target system and,
 * when it succeeds, builds the tree node that carries the filter's current value. validate()
 * resolves the filter column through CommonUtil.getColumnMeta and looks up the attribute for the
 * given component via DataSelectionAttributeService. It then turns the raw filter value, operator
 * code and exclude flag into a typed current-value DTO, chosen by the attribute's input field
 * type. Failures are recorded through addError and never thrown out of validate(). The built node
 * is kept in a field, so getDataSelectionAttributeTreeNode() returns null until a validate() call
 * has succeeded.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection;

import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionAttributeValueDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionCommentAttrCurrentValueDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionCurrentValueDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDateAttrCurrentValueDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDateTimeAttrCurrentValueDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDecimalAttrCurrentValueDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionIntegerAttrCurrentValueDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionTimeAttrCurrentValueDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.DataSelectionFilterMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionAttribute;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.PreDefinedDate;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionAttributeService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.PreDefinedDateService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionAttributeTreeNode;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionAttributeTreeNodeDescriptor;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.InputFieldType;
import com.ralnoro.mfg.solutions.swa.core.dataselection.util.SWADataSelectionConst;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationPackageDataValidator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class MigrationDataSelectionFilterAttributeValidator extends MigrationPackageDataValidator {

    /**
     * Used only in error messages; the lookup itself uses the column name taken from the migration
     * DTO.
     */
    private String dataSelectionFilterAttributeName;

    /**
     * The filter row under validation; when it is null, validate() does nothing and records no
     * error.
     */
    private DataSelectionFilterMigrationInformationDTO dataSelectionFilterMigrationInformationDTO;

    private DataSelectionAttributeService dataSelectionAttributeService;

    /**
     * Passed as the single member of the component set given to the attribute lookup.
     */
    private String dataSelectionFilterAttributeComponentName;

    /**
     * Assigned only by validate(); it stays null until the helper returns a node without throwing.
     */
    private DataSelectionAttributeTreeNode dataSelectionAttributeTreeNode;

    private PreDefinedDateService preDefinedDateService;

    /**
     * Returns null if validate() has not been called or if its lookups threw before the node was
     * assigned.
     */
    public DataSelectionAttributeTreeNode getDataSelectionAttributeTreeNode() {
        return dataSelectionAttributeTreeNode;
    }

    public MigrationDataSelectionFilterAttributeValidator(
            String dataSelectionFilterAttributeName,
            String dataSelectionFilterAttributeComponentName,
            DataSelectionFilterMigrationInformationDTO dataSelectionFilterMigrationInformationDTO,
            ImportInformationDTO importInformationDTO,
            SWAResultSetViewingService swaResultSetViewingService,
            DataSelectionAttributeService dataSelectionAttributeService, PreDefinedDateService preDefinedDateService) {
        super(importInformationDTO, swaResultSetViewingService);
        this.dataSelectionFilterAttributeName = dataSelectionFilterAttributeName;
        this.dataSelectionFilterMigrationInformationDTO = dataSelectionFilterMigrationInformationDTO;
        this.dataSelectionAttributeService = dataSelectionAttributeService;
        this.dataSelectionFilterAttributeComponentName = dataSelectionFilterAttributeComponentName;
        this.preDefinedDateService = preDefinedDateService;
    }

    @Override
    public void validate() {

        // A null DTO is skipped silently: no error is added and the node stays null.
        if (dataSelectionFilterMigrationInformationDTO != null) {
            try {
                dataSelectionAttributeTreeNode = getDataSelectionAttributeTreeNode(dataSelectionFilterMigrationInformationDTO,
                        dataSelectionFilterAttributeComponentName);

                // A non-null node is the success path, so validate() returns without adding any
                // error.
                if (dataSelectionAttributeTreeNode != null) {
                    return;
                } else {
                    addError(new WarrantyException(
                            WarrantyCommonExceptionCode.SWA_MIGRATION_DATASELECTION_FILTER_COLUMN_DEFINITION_ERROR,
                            "Invalid data selection filter information. Data selection attribute '"
                                    + this.dataSelectionFilterAttributeName
                                    + "' not found on target system. Please ensure that attribute exists or "
                                    + "if the name has changed from source system to target "
                                    + "system, it has mapping entry in table STAGE_COLUMN_CONF on target system metadata library"));
                }
            } catch (WarrantyException e) {
                // Both the specific cause and the generic attribute-not-found message are
                // recorded, so one failed lookup yields two errors.
                addError(e);
                addError(new WarrantyException(
                        WarrantyCommonExceptionCode.SWA_MIGRATION_DATASELECTION_FILTER_COLUMN_DEFINITION_ERROR,
                        "Invalid data selection filter information. Data selection attribute '"
                                + this.dataSelectionFilterAttributeName
                                + "' not found on target system. Please ensure that attribute exists or "
                                + "if the name has changed from source system to target "
                                + "system, it has mapping entry in table STAGE_COLUMN_CONF on target system metadata library"));
            }
        }
    }

    /**
     * Builds the node in a fixed order: column metadata first, then the attribute record scoped to
     * the component, then the current value. It throws WarrantyException when either lookup finds
     * nothing, so whenever it returns, the node is non-null.
     */
    private DataSelectionAttributeTreeNode getDataSelectionAttributeTreeNode(
            DataSelectionFilterMigrationInformationDTO dataSelectionFilterMigrationInformationDto,
            String componentType) throws WarrantyException {

        String dataSelectionFilterColumnName = dataSelectionFilterMigrationInformationDto.getDataSelectionFilterColumnName();
        ColumnMeta columnMeta = CommonUtil.getColumnMeta(dataSelectionFilterColumnName);

        // Null metadata means the column name is unknown on the target, so the method throws
        // before any attribute lookup is made.
        if (columnMeta != null) {

            DataSelectionAttributeTreeNode dataSelectionAttributeTreeNode = new DataSelectionAttributeTreeNode();
            DataSelectionAttributeTreeNodeDescriptor dataSelectionAttributeTreeNodeDescriptor = new DataSelectionAttributeTreeNodeDescriptor();
            dataSelectionAttributeTreeNodeDescriptor.setColumnMeta(columnMeta);
            Set<String> components = new HashSet<String>();
            components.add(componentType);
            // The attribute is looked up by the same column name, limited to the one component
            // passed in.
            DataSelectionAttribute dataSelectionAttribute = dataSelectionAttributeService.getDataSelectionAttribute(components,
                    dataSelectionFilterColumnName);

            if (dataSelectionAttribute != null) {
                // The input field type comes from the target system's attribute record, converted
                // with fromMetaName, not from anything in the package row.
                dataSelectionAttributeTreeNodeDescriptor
                        .setInputFieldType(InputFieldType.fromMetaName(dataSelectionAttribute.getInputFieldType()));
                dataSelectionAttributeTreeNode.setTreeNodeDescriptor(dataSelectionAttributeTreeNodeDescriptor);
                // Exceptions from value conversion, such as an unknown predefined date, propagate
                // to validate() and are recorded there.
                DataSelectionCurrentValueDTO dataSelectionCurrentValueDTO = getDataSelectionCurrentValue(
                        dataSelectionFilterMigrationInformationDto, dataSelectionAttribute);
                dataSelectionAttributeTreeNode.setCurrentValues(dataSelectionCurrentValueDTO);

            } else {
                throw new WarrantyException(
                        WarrantyCommonExceptionCode.SWA_MIGRATION_DATASELECTION_ATTRIBUTE_DEFINITION_ERROR,
                        "Dataselection attribute entry not found for :" + dataSelectionFilterColumnName + " in component:"
                                + componentType + ".\n");
            }
            return dataSelectionAttributeTreeNode;
        } else {
            throw new WarrantyException(
                    WarrantyCommonExceptionCode.SWA_MIGRATION_DATASELECTION_ATTRIBUTE_DEFINITION_ERROR,
                    "Data selection filter column with name:"
                            + dataSelectionFilterColumnName
                            + " not found in target system metadata. ");
        }
    }

    /**
     * Splits the comma-separated filter text into an attribute value DTO and wraps it in a
     * current-value subtype chosen by the input field type. The operator code goes to that
     * subtype's own setter, and the include or exclude operator is set on every non-null result.
     * Returns null only for an extended attribute list whose filter text is null or empty.
     */
    private DataSelectionCurrentValueDTO getDataSelectionCurrentValue(
            DataSelectionFilterMigrationInformationDTO dataSelectionFilterMigrationInformationDto,
            DataSelectionAttribute dataSelectionAttribute) throws WarrantyException {

        DataSelectionCurrentValueDTO dataSelectionCurrentValueDTO = null;
        DataSelectionAttributeValueDTO dataSelectionAttributeValueDTO = new DataSelectionAttributeValueDTO();
        ColumnDTO actualValuecolumnDTO = new ColumnDTO();

        // The split list is stored on the column DTO before branching; the date branches may later
        // replace it.
        List<String> actualValues = StringUtil.convertValuesWithCommaSeperatorToList(
                dataSelectionFilterMigrationInformationDto.getDataSelectionFilterValue());

        actualValuecolumnDTO.setColumnValues(actualValues);
        // The value DTO holds a reference to this column DTO, so setting new column values on it
        // in the date branches still reaches the returned result.
        dataSelectionAttributeValueDTO.setActualValue(actualValuecolumnDTO);
        String inputFieldType = dataSelectionAttribute.getInputFieldType();

        // Each branch calls getFieldType().equalsIgnoreCase(inputFieldType), so matching ignores
        // case, and a null input field type matches no branch and reaches the plain-DTO fallback.
        if (InputFieldType.COMMENT.getFieldType().equalsIgnoreCase(inputFieldType)) {

            DataSelectionCommentAttrCurrentValueDTO dataSelectionCommentAttrCurrentValueDTO = new DataSelectionCommentAttrCurrentValueDTO();
            dataSelectionCommentAttrCurrentValueDTO
                    .setCommentOperator(dataSelectionFilterMigrationInformationDto.getDataSelectionFilterOperatorCode());

            dataSelectionCurrentValueDTO = dataSelectionCommentAttrCurrentValueDTO;

        } else if (InputFieldType.DATE.getFieldType().equalsIgnoreCase(inputFieldType)) {

            DataSelectionDateAttrCurrentValueDTO dataSelectionDateAttrCurrentValueDTO = new DataSelectionDateAttrCurrentValueDTO();
            dataSelectionDateAttrCurrentValueDTO.setDateOperator(dataSelectionFilterMigrationInformationDto
                    .getDataSelectionFilterOperatorCode());

            dataSelectionCurrentValueDTO = dataSelectionDateAttrCurrentValueDTO;

            /*
             * Date value can be a system defined value which should exists on
             * the target system Ensure that time stamp type values are included
             */

            if (actualValues != null && actualValues.size() > 0) {
                // Only the first value is checked. A value that parses as a long, for example
                // "12345", is kept unchanged and no predefined date lookup happens.
                String value = actualValues.get(0);
                try {
                    // The parsed number is discarded; only whether parsing succeeds matters.
                    Long.valueOf(Long.parseLong(value));
                } catch (Exception e) {
                    // Any first value that does not parse as a long must name a predefined date on
                    // the target system.
                    PreDefinedDate preDefinedDate = null;
                    if (dataSelectionFilterMigrationInformationDto
                            .getDataSelectionFilterValue() != null) {
                        // The lookup uses the whole raw filter text, not the first split element.
                        preDefinedDate = preDefinedDateService
                                .getPreDefinedDate(dataSelectionFilterMigrationInformationDto
                                        .getDataSelectionFilterValue());
                    }

                    // No matching predefined date aborts the conversion; the message asks for the
                    // value in the same case as stored on the target.
                    if (preDefinedDate == null) {
                        throw new WarrantyException(
                                WarrantyCommonExceptionCode.SWA_MIGRATION_DATASELECTION_ATTRIBUTE_DEFINITION_ERROR,
                                "Invalid values [" + dataSelectionFilterMigrationInformationDto
                                        .getDataSelectionFilterValue()
                                        + "] found for data selection filter column with name:"
                                        + dataSelectionFilterMigrationInformationDto
                                        .getDataSelectionFilterColumnName()
                                        + ". Value should be present in the target system's metadata table "
                                        + "(PREDEFINED_DATE) in same case");
                    } else {
                        // On a match, the split list is replaced by one element holding the whole
                        // raw text, so a predefined date name containing a comma stays a single
                        // entry.
                        actualValues = new ArrayList<String>();
                        actualValues.add(dataSelectionFilterMigrationInformationDto
                                .getDataSelectionFilterValue());
                        actualValuecolumnDTO.setColumnValues(actualValues);
                    }
                }
            }

        } else if (InputFieldType.DATE_TIME.getFieldType().equalsIgnoreCase(inputFieldType)) {
            DataSelectionDateTimeAttrCurrentValueDTO dataSelectionDateTimeAttrCurrentValueDTO = new DataSelectionDateTimeAttrCurrentValueDTO();
            dataSelectionDateTimeAttrCurrentValueDTO.setDateTimeOperator(dataSelectionFilterMigrationInformationDto
                    .getDataSelectionFilterOperatorCode());
            dataSelectionCurrentValueDTO = dataSelectionDateTimeAttrCurrentValueDTO;
            /*
             * Date value can be a system defined value which should exists on
             * the target system Ensure that time stamp type values are included
             */

            if (actualValues != null && actualValues.size() > 0) {

                String value = actualValues.get(0);
                try {
                    // Same rule as the date branch: a first value that parses as a long is kept,
                    // and anything else must be a predefined date.
                    Long.parseLong(value);
                } catch (Exception e) {
                    PreDefinedDate preDefinedDate = null;

                    if (dataSelectionFilterMigrationInformationDto
                            .getDataSelectionFilterValue() != null) {
                        // As in the date branch, the lookup is keyed by the full unsplit filter
                        // text.
                        preDefinedDate = preDefinedDateService
                                .getPreDefinedDate(dataSelectionFilterMigrationInformationDto
                                        .getDataSelectionFilterValue());
                    }

                    if (preDefinedDate == null) {
                        throw new WarrantyException(
                                WarrantyCommonExceptionCode.SWA_MIGRATION_DATASELECTION_ATTRIBUTE_DEFINITION_ERROR,
                                "Invalid values [" + dataSelectionFilterMigrationInformationDto
                                        .getDataSelectionFilterValue()
                                        + "] found for data selection filter column with name:"
                                        + dataSelectionFilterMigrationInformationDto
                                        .getDataSelectionFilterColumnName()
                                        + ". Value should be present in the target system's metadata table "
                                        + "(PREDEFINED_DATE) in same case");
                    } else {
                        // The single raw-text entry replaces the split values, just as it does for
                        // plain dates.
                        actualValues = new ArrayList<String>();
                        actualValues.add(dataSelectionFilterMigrationInformationDto
                                .getDataSelectionFilterValue());
                        actualValuecolumnDTO.setColumnValues(actualValues);
                    }
                }
            }

        } else if (InputFieldType.TIME.getFieldType().equalsIgnoreCase(inputFieldType)) {

            // Time values get no numeric or predefined-date check, unlike date and date-time
            // values.
            DataSelectionTimeAttrCurrentValueDTO dataSelectionTimeAttrCurrentValueDTO = new DataSelectionTimeAttrCurrentValueDTO();

            dataSelectionTimeAttrCurrentValueDTO
                    .setTimeOperator(dataSelectionFilterMigrationInformationDto.getDataSelectionFilterOperatorCode());

            dataSelectionCurrentValueDTO = dataSelectionTimeAttrCurrentValueDTO;

        } else if (InputFieldType.DECIMAL.getFieldType().equalsIgnoreCase(inputFieldType)) {

            DataSelectionDecimalAttrCurrentValueDTO dataSelectionDecimalAttrCurrentValueDTO = new DataSelectionDecimalAttrCurrentValueDTO();

            dataSelectionDecimalAttrCurrentValueDTO.setDecimalOperator(dataSelectionFilterMigrationInformationDto
                    .getDataSelectionFilterOperatorCode());

            dataSelectionCurrentValueDTO = dataSelectionDecimalAttrCurrentValueDTO;

        } else if (InputFieldType.INTEGER.getFieldType().equalsIgnoreCase(inputFieldType)) {

            DataSelectionIntegerAttrCurrentValueDTO dataSelectionIntegerAttrCurrentValueDTO = new DataSelectionIntegerAttrCurrentValueDTO();

            dataSelectionIntegerAttrCurrentValueDTO.setIntegerOperator(dataSelectionFilterMigrationInformationDto
                    .getDataSelectionFilterOperatorCode());

            dataSelectionCurrentValueDTO = dataSelectionIntegerAttrCurrentValueDTO;

        } else if (InputFieldType.EXTENDED_ATTR_LIST.getFieldType().equalsIgnoreCase(inputFieldType)) {
            // StringUtils.isEmpty treats null and "" alike, so either one leaves the node with
            // null current values.
            if (StringUtils.isEmpty(dataSelectionFilterMigrationInformationDto.getDataSelectionFilterValue())) {
                return null;
            } else {
                // A non-empty extended list gets the base DTO, so the filter operator code is not
                // recorded for it.
                dataSelectionCurrentValueDTO = new DataSelectionCurrentValueDTO();
            }
        } else {
            // Unmatched types, including a null type, get the base DTO, and the filter operator
            // code is dropped.
            dataSelectionCurrentValueDTO = new DataSelectionCurrentValueDTO();
        }

        String operator = "";
        // The exclude flag is trimmed and compared to "1", so " 1 " selects EXCLUDE; null, empty
        // or any other text selects INCLUDE.
        if (dataSelectionFilterMigrationInformationDto.getDataSelectionFilterExcludeFlag() != null && 
                dataSelectionFilterMigrationInformationDto
                .getDataSelectionFilterExcludeFlag()
                .trim().equalsIgnoreCase("1")) {
            operator = SWADataSelectionConst.DataSelectionFilterOperatorConstants.EXCLUDE.getValue();
        } else {
            operator = SWADataSelectionConst.DataSelectionFilterOperatorConstants.INCLUDE.getValue();
        }

        // This runs for every non-null result, whichever branch built it.
        dataSelectionCurrentValueDTO.setOperator(operator);

        // Attaches the value DTO, including any predefined-date replacement made in the date
        // branches.
        dataSelectionCurrentValueDTO.setDataSelectionAttributeValue(dataSelectionAttributeValueDTO);
        return dataSelectionCurrentValueDTO;
    }
}
