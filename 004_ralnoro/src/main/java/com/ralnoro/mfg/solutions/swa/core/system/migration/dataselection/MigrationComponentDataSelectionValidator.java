/*
 * Validates one component data selection from the migration package in two chained stages and,
 * when both pass, packages the result. validate first runs a
 * MigrationDataSelectionDefinitionValidator for the id. It then passes the component name from
 * that definition to a MigrationDataSelectionFilterValidator, together with the attribute and
 * predefined date services. The first stage that reports critical errors has its errors copied,
 * and the run stops there. On success, the filter stage's attribute tree nodes and the component
 * name are stored in a MigrationDataSelectionComponentDTO.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection;

import com.ralnoro.mfg.solutions.swa.api.migration.dto.DataSelectionDefinitionMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionAttributeService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.PreDefinedDateService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionAttributeTreeNode;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationPackageDataValidator;

import java.util.List;

/**
 * used to validate data selections for components
 */
public class MigrationComponentDataSelectionValidator extends MigrationPackageDataValidator {

    private String dataSelectionId;

    private DataSelectionAttributeService dataSelectionAttributeService;

    /**
     * Stays null until a validate run passes both stages. A run that stops early leaves whatever
     * an earlier run stored.
     */
    private MigrationDataSelectionComponentDTO migrationDataSelectionComponentDTO;
    
    private PreDefinedDateService preDefinedDateService;

    public MigrationComponentDataSelectionValidator(String dataSelectionId,
        ImportInformationDTO importInformationDTO, SWAResultSetViewingService swaResultSetViewingService,
        DataSelectionAttributeService dataSelectionAttributeService,
        PreDefinedDateService preDefinedDateService) {
        super(importInformationDTO, swaResultSetViewingService);
        this.dataSelectionId = dataSelectionId;
        this.dataSelectionAttributeService = dataSelectionAttributeService;
        this.preDefinedDateService = preDefinedDateService;
    }

    @Override
    public void validate() {
        
        
        // The definition stage must come first because the filter stage needs the component name
        // it reads from the package.
        MigrationDataSelectionDefinitionValidator dataSelectionDefinitionValidator = new MigrationDataSelectionDefinitionValidator(
            dataSelectionId, getImportInformationDTO(), getSwaResultSetViewingService());
        dataSelectionDefinitionValidator.validate();
        if (dataSelectionDefinitionValidator.hasCriticalErrors()) {
            addError(dataSelectionDefinitionValidator.getErrors());
            // Returning here means the filter stage never runs, so the definition it would need is
            // never read.
            return;
        }

        // Read only after the critical-error check, since the definition is what the next stage
        // depends on.
        DataSelectionDefinitionMigrationInformationDTO dataSelectionMigrationDefinition = dataSelectionDefinitionValidator.getDataSelectionMigrationDefinition();

        MigrationDataSelectionFilterValidator dataSelectionFilterValidator = new MigrationDataSelectionFilterValidator(
            dataSelectionId, dataSelectionMigrationDefinition.getComponentName(), getImportInformationDTO(),
            getSwaResultSetViewingService(), dataSelectionAttributeService,preDefinedDateService);
        dataSelectionFilterValidator.validate();
        if (dataSelectionFilterValidator.hasCriticalErrors()) {
            addError(dataSelectionFilterValidator.getErrors());
            return;
        }

        // Reached only when neither stage reported critical errors; errors that are not critical
        // do not stop the DTO from being built.
        buildMigrationDataSelectionComponentDTO(
            dataSelectionFilterValidator.getDataSelectionAttributeTreeNodeList(),
            dataSelectionMigrationDefinition.getComponentName());

    }

    /**
     * This method is used to build the dto for the component data selection
     * 
     * @param dataSelectionAttributeTreeNodes
     * @param componentName
     */
    private void buildMigrationDataSelectionComponentDTO(
        List<DataSelectionAttributeTreeNode> dataSelectionAttributeTreeNodes, String componentName) {
        // A new DTO replaces any earlier one on every successful run.
        migrationDataSelectionComponentDTO = new MigrationDataSelectionComponentDTO(dataSelectionId,
            componentName, dataSelectionAttributeTreeNodes);

    }

    /**
     * @return the migrationDataSelectionComponentDTO
     */
    public MigrationDataSelectionComponentDTO getMigrationDataSelectionComponentDTO() {
        return migrationDataSelectionComponentDTO;
    }

}
