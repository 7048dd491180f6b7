/*
 * Checks one simple data selection against the import tables and, when every check passes,
 * assembles a MigrationNewSimpleDataSelectionDTO for the migrator. validate() first runs the
 * inherited data selection checks, then reads the selection's member IDs and requires exactly two.
 * It validates each member as a component and sorts it into the product or the event slot by its
 * definition type. With both slots filled, it validates the product component's columns, and for
 * promoted selections a child filter, before building the DTO. Errors from each step are collected
 * through addError, and the getters return null for anything that was never reached.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.simple;

import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ContentMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.DataSelectionDefinitionMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionAttributeService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.PreDefinedDateService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.child.MigrationChildFilterValidator;
import com.ralnoro.mfg.solutions.swa.core.system.migration.child.MigrationNewChildDTO;
import com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.MigrationComponentDataSelectionValidator;
import com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.MigrationDataSelectionColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.MigrationDataSelectionColumnValidator;
import com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.MigrationDataSelectionComponentDTO;
import com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.MigrationDataSelectionDefinitionReader;
import com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.MigrationDataSelectionMemberReader;
import com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.MigrationDataSelectionValidator;

import java.util.List;

public class MigrationSimpleDataSelectionValidator extends
        MigrationDataSelectionValidator {

    /**
     * Filled by the member whose definition reports a product component type; it stays null if no
     * such member is found.
     */
    private MigrationDataSelectionComponentDTO productSelectionComponentDTO;

    /**
     * Filled by the member whose definition reports a non-product component type, which this class
     * treats as the event component.
     */
    private MigrationDataSelectionComponentDTO eventSelectionComponentDTO;

    /**
     * Assigned only at the end of a validate() run that gets past every check; callers get null
     * otherwise.
     */
    private MigrationNewSimpleDataSelectionDTO migrationNewSimpleDataSelectionDTO;

    /**
     * Stays null when the column validator returns no attribute tree nodes, so the result DTO then
     * carries no column definition.
     */
    private MigrationDataSelectionColumnDTO migrationDataSelectionColumnDTO;

    /**
     * Set only for promoted selections whose child filter validates without critical errors.
     */
    private MigrationNewChildDTO migrationNewChildDTO;

    private DataSelectionAttributeService dataSelectionAttributeService;
    
    private PreDefinedDateService preDefinedDateService;

	public MigrationSimpleDataSelectionValidator(
            final ContentMigrationInformationDTO domainObjectContentMigrationInformationDTO,
            final ImportInformationDTO importInformationDTO,
            final DomainObjectMetaService domainObjectMetaService,
            final SWAResultSetViewingService swaResultSetViewingService,
            final DataSelectionAttributeService dataSelectionAttributeService,
            final SWAIdentityService swaIdentityService,
            final PreDefinedDateService preDefinedDateService) {
        // The superclass takes the result-set viewing service before the meta service, which is
        // the reverse of this constructor's parameter order.
        super(domainObjectContentMigrationInformationDTO, importInformationDTO,
                swaResultSetViewingService, domainObjectMetaService,
                swaIdentityService);
        		this.preDefinedDateService = preDefinedDateService;
        this.dataSelectionAttributeService = dataSelectionAttributeService;
    }

    @Override
    public void validate() {
        // The inherited checks come first, and nothing else below runs if they report a critical
        // error.
        super.validate();
        if (super.hasCriticalErrors()) {
            addError(super.getErrors());
        } else {
            try {
                // Member IDs are looked up by the content ID of the selection being migrated.
                MigrationDataSelectionMemberReader simpleDataSelectionMemberReader = new MigrationDataSelectionMemberReader(
                        getContentMigrationInformationDTO().getContentId(),
                        getImportInformationDTO(),
                        getSwaResultSetViewingService());

                List<String> dataSelectionMembers = simpleDataSelectionMemberReader
                        .getDataSelectionMembers();

                // If the reader reports critical errors, the returned list is ignored and only the
                // reader's errors are recorded.
                if (simpleDataSelectionMemberReader.hasCriticalErrors()) {
                    addError(simpleDataSelectionMemberReader.getErrors());
                } else {
                    // A simple selection needs exactly two members, one product and one event; a
                    // null list, or a list with 0, 1 or 3 entries, falls through to the error at
                    // the end of this block.
                    if (dataSelectionMembers != null && dataSelectionMembers.size() == 2) {
                        for (String dataSelectionMemberId : dataSelectionMembers) {
                            MigrationComponentDataSelectionValidator componentDataSelectionValidator = new MigrationComponentDataSelectionValidator(
                                    dataSelectionMemberId,
                                    getImportInformationDTO(),
                                    getSwaResultSetViewingService(),
                                    dataSelectionAttributeService, preDefinedDateService);
                            componentDataSelectionValidator.validate();

                            // The first member that fails component validation ends validate() at
                            // once, so the other member is not checked and no DTO is built.
                            if (componentDataSelectionValidator
                                    .hasCriticalErrors()) {
                                addError(componentDataSelectionValidator
                                        .getErrors());
                                return;
                            } else {
                                // The member's definition is read separately to find out which
                                // slot the validated component belongs in.
                                MigrationDataSelectionDefinitionReader dataSelectionDefinitionReader = new MigrationDataSelectionDefinitionReader(
                                        dataSelectionMemberId,
                                        getImportInformationDTO(),
                                        getSwaResultSetViewingService());

                                DataSelectionDefinitionMigrationInformationDTO dataSelectionMigrationDefinition = dataSelectionDefinitionReader
                                        .getDataSelectionMigrationDefinition();

                                // The two type checks are independent. If both members report a
                                // product type, the second overwrites the first in
                                // productSelectionComponentDTO and the event slot stays null,
                                // which triggers the event error below.
                                if (dataSelectionMigrationDefinition
                                        .isProductComponentType()) {
                                    productSelectionComponentDTO = componentDataSelectionValidator
                                            .getMigrationDataSelectionComponentDTO();
                                }

                                if (dataSelectionMigrationDefinition
                                        .isNonProductComponentType()) {
                                    eventSelectionComponentDTO = componentDataSelectionValidator
                                            .getMigrationDataSelectionComponentDTO();
                                }

                            }
                        }
                        // The product slot is checked before the event slot, so when both are
                        // missing only the product error is reported.
                        if (null == productSelectionComponentDTO) {
                            addError(new WarrantyException(
                                            WarrantyCommonExceptionCode.SWA_MIGRATION_DATASELECTION_MEMBER_DEFINITION_ERROR,
                                            "Product selection component entry not found in the table "
                                                    + "DATA_SEL_MEMBER_PKG"
                                                    + " There should be 1 product selection component entry for simple data selection "
                                                    + getContentMigrationInformationDTO()
                                                            .getContentName()
                                                    + " in the table"));

                        } else if (null == eventSelectionComponentDTO) {
                            addError(new WarrantyException(
                                            WarrantyCommonExceptionCode.SWA_MIGRATION_DATASELECTION_MEMBER_DEFINITION_ERROR,
                                            "Event selection component entry not found in the table "
                                                    + "DATA_SEL_MEMBER_PKG"
                                                    + " There should be 1 event selection component entry for simple data selection "
                                                    + getContentMigrationInformationDTO()
                                                            .getContentName()
                                                    + " in the table"));

                        } else {

                            // Columns are validated only for the product component, keyed by its
                            // data selection ID and component name.
                            MigrationDataSelectionColumnValidator migrationDataSelectionColumnValidator = new MigrationDataSelectionColumnValidator(
                                    productSelectionComponentDTO
                                            .getDataSelectionId(),
                                    productSelectionComponentDTO
                                            .getComponentName(),
                                    getImportInformationDTO(),
                                    getSwaResultSetViewingService(),
                                    dataSelectionAttributeService, preDefinedDateService);
                            migrationDataSelectionColumnValidator.validate();
                            if (migrationDataSelectionColumnValidator
                                    .hasCriticalErrors()) {
                                addError(migrationDataSelectionColumnValidator
                                        .getErrors());
                            } else {

                                // For example, an empty node list leaves
                                // migrationDataSelectionColumnDTO null, but validation continues
                                // and the DTO is still built.
                                if (null != migrationDataSelectionColumnValidator
                                        .getDataSelectionColumnAttributeTreeNodeList()
                                        && migrationDataSelectionColumnValidator
                                                .getDataSelectionColumnAttributeTreeNodeList()
                                                .size() > 0) {
                                    migrationDataSelectionColumnDTO = new MigrationDataSelectionColumnDTO(
                                            productSelectionComponentDTO
                                                    .getDataSelectionId(),
                                            migrationDataSelectionColumnValidator
                                                    .getDataSelectionColumnAttributeTreeNodeList());
                                }
                                // Only promoted selections carry a child filter, which is read by
                                // the content ID of this selection.
                                if (isChildDataSelection()) {
                                    MigrationChildFilterValidator migrationChildFilterValidator = new MigrationChildFilterValidator(
                                            getImportInformationDTO(),
                                            getSwaResultSetViewingService(),
                                            getContentMigrationInformationDTO()
                                                    .getContentId());
                                    migrationChildFilterValidator.validate();
                                    if (migrationChildFilterValidator
                                            .hasCriticalErrors()) {
                                        addError(migrationChildFilterValidator
                                                .getErrors());
                                    } else {
                                        migrationNewChildDTO = migrationChildFilterValidator
                                                .getMigrationNewChildDTO();
                                    }
                                }
                                // Reached whenever column validation passes; for non-promoted
                                // selections migrationNewChildDTO is still null at this point.
                                createMigrationNewSimpleDataSelectionDTO();
                            }
                        }

                    } else {
                        addError(new WarrantyException(
                                        WarrantyCommonExceptionCode.SWA_MIGRATION_DATASELECTION_MEMBER_DEFINITION_ERROR,
                                        "Required data selection member entries for data selection "
                                                + getContentMigrationInformationDTO()
                                                        .getContentName()
                                                + " not found in table:"
                                                + "DATA_SEL_MEMBER_PKG"
                                                + ". There should be should have 2 member entries for simple dataselection"));
                    }
                }
            } catch (WarrantyException e) {
                // A WarrantyException thrown by any reader or validator above is recorded instead
                // of being propagated to the caller.
                addError(e);
            }
        }
    }

    /**
     * A selection counts as a child when its creation type code is PROMOTED in any letter case;
     * because the literal is the receiver, a null code gives false instead of an exception.
     */
    private boolean isChildDataSelection() {
        if ("PROMOTED".equalsIgnoreCase(
                getDataSelectionMigrationDefinition()
                        .getDataSelectionCreationTypeCode())) {
            return true;
        }
        return false;
    }

    private void createMigrationNewSimpleDataSelectionDTO() {
        // Combines the content information, both components, the optional column DTO, the
        // inherited definition and the creating user's identity; the child DTO is set afterwards
        // and may be null.
        migrationNewSimpleDataSelectionDTO = new MigrationNewSimpleDataSelectionDTO(
                getContentMigrationInformationDTO(),
                productSelectionComponentDTO,
                eventSelectionComponentDTO, migrationDataSelectionColumnDTO,
                getDataSelectionMigrationDefinition(),
                getCreatedByUserIdentityDTO());
        migrationNewSimpleDataSelectionDTO
                .setMigrationNewChildDTO(migrationNewChildDTO);

    }

    /**
     * Null until validate() has classified a product member.
     */
    public MigrationDataSelectionComponentDTO getProductSelectionComponentDTO() {
        return productSelectionComponentDTO;
    }

    /**
     * Null until validate() has classified a non-product member.
     */
    public MigrationDataSelectionComponentDTO getEventSelectionComponentDTO() {
        return eventSelectionComponentDTO;
    }

    /**
     * Read by the migrator after validate() reports no critical errors.
     */
    public MigrationNewSimpleDataSelectionDTO getMigrationNewSimpleDataSelectionDTO() {
        return migrationNewSimpleDataSelectionDTO;
    }

}
