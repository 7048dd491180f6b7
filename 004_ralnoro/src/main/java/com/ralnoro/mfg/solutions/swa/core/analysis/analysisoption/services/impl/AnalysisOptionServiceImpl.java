/*
 * Builds the option lists for an analysis type. For each template parameter it makes an
 * AnalysisOptionDTO with default values and, where they apply, possible values taken from user
 * identities, lookup tables or table column metadata. The run-time path loads the template
 * parameters, then drops those removed by warranty-type configuration, object-level permissions or
 * per-data-type hidden-option settings. It then derives column-based choices from the components
 * of one data selection and narrows them for non-EI selections, several event components and
 * extended attributes. The admin path reads templates from the database and gathers column choices
 * from all cached table metadata. Updates match incoming options to stored parameters by
 * upper-cased code and save the comma-joined values in one call.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.analysisoption.services.impl;

import com.ralnoro.mfg.commons.client.admin.analysismeta.AnalysisParamLookupValueMeta;
import com.ralnoro.mfg.commons.client.admin.analysismeta.AnalysisTemplateMeta;
import com.ralnoro.mfg.commons.client.admin.analysismeta.AnalysisTemplateParamMeta;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableAttribute;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnAttribute;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnMeta;
import com.ralnoro.mfg.commons.client.analysis.AnalysisType;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.commons.server.admin.analysismeta.services.AnalysisTypeService;
import com.ralnoro.mfg.solutions.swa.api.analysisglobaldefault.services.AdminAnalysisGlobalDefaultService;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionValue;
import com.ralnoro.mfg.solutions.swa.core.analysis.analysisoption.services.AnalysisOptionService;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;
import com.ralnoro.mfg.solutions.swa.core.analysistemplate.services.AnalysisTemplateService;
import com.ralnoro.mfg.solutions.swa.core.analysistemplate.services.SolutionTemplateParamConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.common.misc.WarrantySpringBeanLocator;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelection;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionAttribute;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionColumn;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionAttributeService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.InputFieldType;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.security.authorization.authorizedaction.services.SWAAuthorizedActionService;
import com.ralnoro.mfg.solutions.swa.core.system.misc.CacheTableMeta;
import com.ralnoro.mfg.solutions.swa.core.system.misc.SolutionTemplateParamConfigurationDTO;
import com.ralnoro.mfg.solutions.swa.core.system.services.SWATableMetaService;
import com.ralnoro.mfg.solutions.swa.core.warrantytypeparam.domain.WarrantyTypeParamMeta;
import com.ralnoro.mfg.solutions.swa.i18n.LocalizedLabelModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Service class for providing functionality around analysis options.
 */
public class AnalysisOptionServiceImpl implements AnalysisOptionService {
  private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());

  /**
   * Every collaborator field is assigned through the setters at the end of the class, and the
   * methods dereference them without null checks, so all of them must be set before any public
   * method runs.
   */
  private AnalysisTemplateService analysisTemplateService;

  private SWATableMetaService swaTableMetaService;

  private DataSelectionService dataSelectionService;

  private AnalysisTypeService analysisTypeService;

  private SWAIdentityService swaIdentityService;

  private AdminAnalysisGlobalDefaultService adminAnalysisGlobalDefaultService;

  private SWAAuthorizedActionService swaAuthorizedActionService;

  private DataSelectionAttributeService dataSelectionAttributeService;
  
  private SolutionTemplateParamConfigurationService solutionTemplateParamConfigurationService;

  /**
   * Option codes whose choices come from table column metadata rather than lookups or identities.
   * isDataTypeDependent compares against them ignoring case, and the admin path uses their
   * upper-case forms as map keys.
   */
  private static final List<String> dynamicOptionCodes = new ArrayList<String>();

  static {
    dynamicOptionCodes.add("reportVar");
    dynamicOptionCodes.add("analysisVar");
    dynamicOptionCodes.add("byVar");
    dynamicOptionCodes.add("dataTypeLabels");
  }

  /**
   * Loads the selection by id and delegates, so both entry points share one code path and return
   * the same kind of list.
   */
  @Override
  public List<AnalysisOptionDTO> getAnalysisOptionsForAnalysisType(AnalysisType analysisType, String dataSelectionId)
      throws WarrantyException {

    DataSelection dataSelection = dataSelectionService.getDataSelection(dataSelectionId);

    return getAnalysisOptionsForAnalysisType(analysisType, dataSelection);
  }

  /**
   * The options come out in the order of the filtered parameter list. Component sets, the
   * attribute list and the expanded simple selections are computed once here and handed to every
   * createAnalysisOption call, so the per-option work repeats no service lookups for them.
   */
  @Override
  public List<AnalysisOptionDTO> getAnalysisOptionsForAnalysisType(AnalysisType analysisType,
      DataSelection dataSelection)
      throws WarrantyException {
    logger.debug("Fetching analysis options for analysis type=" + analysisType + " data selection=" + dataSelection);

    // The template comes from the map returned by getAllAnalysisTemplates, keyed by the type's
    // default template id, whereas the admin methods below read it with getAnalysisTemplateFromDB.
    AnalysisTemplateMeta analysisTemplateMeta = getAnalysisTemplateService()
        .getAllAnalysisTemplates().get(analysisType.getDefaultTemplateId());

    List<AnalysisOptionDTO> analysisOptionsForTemplate = new ArrayList<AnalysisOptionDTO>();

    List<AnalysisTemplateParamMeta> analysisTemplateParamMetas =
        getValidTemplateParametersAsPerConfiguration(analysisTemplateMeta);

    // The second filter runs on the output of the first, so a parameter reaches the loop only if
    // it passes both the permission/warranty-type check and the hidden-option check.
    analysisTemplateParamMetas =
        getValidTemplateParametersAsPerSolutionTemplateConfiguration(analysisTemplateParamMetas,analysisType.getTypeCode(),
            dataSelection.getDataSelectionId());

    String dataSelectionId = dataSelection.getDataSelectionId();
    // allComponentCodes decides which cached tables are scanned for column choices; for
    // eventComponentCodes only the size is used later, to decide whether values must be matched
    // across several event components.
    Set<String> allComponentCodes = getDataSelectionService().getComponentNames(dataSelectionId);
    Set<String> eventComponentCodes = getDataSelectionService().getEventComponentsForDataSelection(dataSelectionId,
        allComponentCodes);

    // Fetched once and reused by getExtendedAttribute for every reportVar and byVar option.
    List<DataSelectionAttribute> allDataSelectionAttributes = dataSelectionAttributeService
        .getAllDataSelectionAttributes();

    // These feed the extended-attribute check: a SIMPLE selection stands for itself, a COMBINED
    // one expands to its simple members, and any other type leaves the list empty.
    List<DataSelection> simpleDataSelections = new ArrayList<DataSelection>();

    if (dataSelection != null) {
      if (dataSelection.isOfType("SIMPLE")) {
        simpleDataSelections.add(dataSelection);
      } else if (dataSelection.isOfType("COMBINED")) {
        simpleDataSelections = dataSelectionService.getSimpleDataSelectionsForCombinedDataSelection(dataSelection);
      }
    }

    for (AnalysisTemplateParamMeta analysisTemplateParamMeta : analysisTemplateParamMetas) {
      AnalysisOptionDTO analysisOptionDTO =
          createAnalysisOption(analysisTemplateParamMeta, analysisType, allComponentCodes, eventComponentCodes,
              dataSelection, allDataSelectionAttributes, simpleDataSelections);
      analysisOptionsForTemplate.add(analysisOptionDTO);
    }

    logger.debug("Returning analysis options=" + analysisOptionsForTemplate);

    return analysisOptionsForTemplate;
  }
  
  /**
   * Removes parameters named in the solution configuration for this selection's primary data type
   * and this analysis type code.
   */
  private List<AnalysisTemplateParamMeta> getValidTemplateParametersAsPerSolutionTemplateConfiguration(
      List<AnalysisTemplateParamMeta> analysisTemplateParamMetas, String typeCode, String dataSelectionId) {
    
    String keyDimension = dataSelectionService.getPrimaryDataType(dataSelectionId);
    
    List<AnalysisTemplateParamMeta> visibleAnalysisTemplateParamMetas = new ArrayList<AnalysisTemplateParamMeta>();
    SolutionTemplateParamConfigurationDTO solutionTemplateParamConfigurationDTO = solutionTemplateParamConfigurationService.getSolutionTemplateParamConfigurationDTO(keyDimension, typeCode);

    // With no configuration for that pair, every parameter passes unchanged. Matching ignores
    // case, so a hidden name "BYVAR" removes the parameter "byVar"; a null hidden-name list hides
    // nothing.
    if (solutionTemplateParamConfigurationDTO != null && analysisTemplateParamMetas != null) {
      for (AnalysisTemplateParamMeta analysisTemplateParamMeta : analysisTemplateParamMetas) {
        boolean isHidden = false;
        if (solutionTemplateParamConfigurationDTO.getHiddenAnalysisOptionNames() != null) {
          for (String hiddenOptionName : solutionTemplateParamConfigurationDTO.getHiddenAnalysisOptionNames()) {
            if (analysisTemplateParamMeta.getCode().equalsIgnoreCase(hiddenOptionName)) {
              isHidden = true;
              break;
            }
          }
        }

        if (!isHidden) {
          visibleAnalysisTemplateParamMetas.add(analysisTemplateParamMeta);
        }
      }
    }else{
      visibleAnalysisTemplateParamMetas.addAll(analysisTemplateParamMetas);
    }
    return visibleAnalysisTemplateParamMetas;
  }

  /**
   * Admin variant. It reads the template and parameters from the database and builds the
   * column-based choices once across all cached tables for the type code, then hands that one map
   * to every parameter.
   */
  @Override
  public List<AnalysisOptionDTO> getAnalysisDefaultOptionsFor(AnalysisType analysisType) throws WarrantyException {
    logger.debug("Fetching analysis default options for analysis type=" + analysisType);

    AnalysisTemplateMeta analysisTemplateMeta = analysisTemplateService.getAnalysisTemplateFromDB(analysisType
        .getDefaultTemplateId());

    List<AnalysisTemplateParamMeta> analysisTemplateParamMetas =
        analysisTemplateService.getAnalysisTemplateParametersFromDB(analysisTemplateMeta);

    List<AnalysisOptionDTO> analysisDefaultOptions = new ArrayList<AnalysisOptionDTO>();

    Map<String, Set<AnalysisOptionValue>> dynamicOptionPossibleValuesFromColumnMetaAttributeConfiguration =
        getDynamicOptionPossibleValuesFromColumnMetaAttributeConfiguration(analysisType.getTypeCode());

    for (AnalysisTemplateParamMeta analysisTemplateParamMeta : analysisTemplateParamMetas) {
      AnalysisOptionDTO analysisOptionDTO =
          createAnalysisDefaultOption(analysisTemplateParamMeta, analysisType,
              dynamicOptionPossibleValuesFromColumnMetaAttributeConfiguration);
      analysisDefaultOptions.add(analysisOptionDTO);
    }

    logger.debug("Returning analysis default options=" + analysisDefaultOptions);

    return analysisDefaultOptions;
  }

  /**
   * Only options whose id matches a stored parameter are written; they are saved together by the
   * single updateAnalysisTemplateParameters call at the end.
   */
  @Override
  public void updateAnalysisDefaultOptions(AnalysisType analysisType, List<AnalysisOptionDTO> analysisDefaultOptions)
      throws WarrantyException {
    logger.debug("Updating analysis default options for analysis type=" + analysisType);
    logger.debug("Analysis default options to update=" + analysisDefaultOptions);

    AnalysisTemplateMeta analysisTemplateMeta = analysisTemplateService.getAnalysisTemplateFromDB(analysisType
        .getDefaultTemplateId());

    List<AnalysisTemplateParamMeta> analysisTemplateParamMetas =
        analysisTemplateService.getAnalysisTemplateParametersFromDB(analysisTemplateMeta);

    // Keys are upper-cased, so an incoming id "byvar" or "BYVAR" still finds the stored parameter
    // "byVar".
    Map<String, AnalysisTemplateParamMeta> analysisTemplateParameterMap =
        new HashMap<String, AnalysisTemplateParamMeta>();
    for (AnalysisTemplateParamMeta analysisTemplateParamMeta : analysisTemplateParamMetas) {
      analysisTemplateParameterMap.put(analysisTemplateParamMeta.getCode().toUpperCase(), analysisTemplateParamMeta);
    }

    List<AnalysisTemplateParamMeta> analysisTemplateParamMetaToUpdate = new ArrayList<AnalysisTemplateParamMeta>();

    for (AnalysisOptionDTO analysisDefaultOption : analysisDefaultOptions) {
      AnalysisTemplateParamMeta analysisTemplateParamMeta =
          analysisTemplateParameterMap.get(analysisDefaultOption.getId().toUpperCase());

      // Unmatched options are logged and skipped rather than failing the whole update.
      if (analysisTemplateParamMeta != null) {
        String currentValueAsString = getCurrentValueAsString(analysisDefaultOption.getCurrentValues());
        // The joined value must fit in 1024 characters. Because the throw comes before the save
        // call, this method saves none of the options when any one of them is too long.
        if (currentValueAsString != null && currentValueAsString.length() > 1024) {
          throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_OPTIONS_UPDATE_ERROR,
              "Analysis default option current value lenght is more then max lenght of database column i.e. 1024, currentValueAsString="
                  + currentValueAsString);
        }

        // A null from getCurrentValueAsString, meaning no non-empty values, is stored as the new
        // default and so clears it.
        analysisTemplateParamMeta.setDefaultValue(currentValueAsString);
        analysisTemplateParamMetaToUpdate.add(analysisTemplateParamMeta);
      } else {
        logger.error("No template param found for analysis default option=" + analysisDefaultOption);
      }
    }

    analysisTemplateService.updateAnalysisTemplateParameters(analysisTemplateParamMetaToUpdate);
  }

  /**
   * Joins the non-empty actual values with commas. For example, values "A", "" and "B" become
   * "A,B". A null or empty list, or a list whose values are all empty, gives null rather than an
   * empty string.
   */
  private String getCurrentValueAsString(List<AnalysisOptionValue> currentValues) {
    if (currentValues != null && currentValues.size() != 0) {

      StringBuffer currentValuesStr = new StringBuffer();

      for (AnalysisOptionValue analysisOptionValue : currentValues) {
        String actualValue = analysisOptionValue.getActualValue();
        if (!StringUtil.isEmpty(actualValue)) {
          currentValuesStr.append(actualValue).append(",");
        }
      }

      if (currentValuesStr.length() == 0) {
        return null;
      }

      // Every kept value appended a comma, so removing the last one leaves "A,B" and not "A,B,".
      currentValuesStr.deleteCharAt(currentValuesStr.lastIndexOf(","));

      return currentValuesStr.toString();
    }

    return null;
  }

  /**
   * Scans every column of each component's cached table. It keeps the columns that carry an
   * attribute named after the option and that AnalysisUtil accepts for this analysis type code,
   * one value per matching column, so the same column name in two components gives two entries.
   */
  private List<AnalysisOptionValue> getAnalysisTemplateParamNonDataTypePossibleValuesFromDataSelection(
      AnalysisType analysisType, String analysisOptionName, Set<String> componentCodes) {
    List<AnalysisOptionValue> possibleValues = new ArrayList<AnalysisOptionValue>();

    if (componentCodes != null) {
      for (String componentCode : componentCodes) {

        // Each component code is expected to have cached metadata; the result is used without a
        // null check.
        CacheTableMeta cacheTableMeta = swaTableMetaService.getCacheTableMetadata().get(componentCode);

        List<TableColumnMeta> columnMetas = cacheTableMeta.getColumns();

        for (TableColumnMeta columnMeta : columnMetas) {
          TableColumnAttribute columnAttribute = cacheTableMeta.getColumnAttribute(columnMeta.getName(),
              analysisOptionName);

          if (columnAttribute != null
              && AnalysisUtil.isAttributeApplicableForAnalysisType(columnAttribute, analysisType.getTypeCode())) {
            AnalysisOptionValue analysisOptionValue = buildAnalysisOptionValueFromTableColumnMetadata(componentCode,
                cacheTableMeta, columnMeta);

            possibleValues.add(analysisOptionValue);
          }
        }
      }
    }

    return possibleValues;
  }

  /**
   * Maps one table column to an option value: the column name becomes the actual value, and the
   * remaining fields come from column attributes, table attributes and the component hierarchy.
   */
  private AnalysisOptionValue buildAnalysisOptionValueFromTableColumnMetadata(String componentCode,
      CacheTableMeta cacheTableMeta, TableColumnMeta columnMeta) {
    AnalysisOptionValue analysisOptionValue = new AnalysisOptionValue();
    analysisOptionValue.setActualValue(columnMeta.getName());

    // A blank column label falls back to the raw column name, and the name then serves as the key
    // for localization.
    if (StringUtils.isBlank(columnMeta.getLabel())) {
      analysisOptionValue.setDisplayValue(columnMeta.getName());
    } else {
      analysisOptionValue.setDisplayValue(LocalizedLabelModule.TABLECOLUMN_META.getLocalizedLabel(columnMeta.getName(),
          columnMeta.getLabel()));
    }
    analysisOptionValue.setDisplayValue(LocalizedLabelModule.TABLECOLUMN_META.getLocalizedLabel(
        analysisOptionValue.getActualValue(), analysisOptionValue.getDisplayValue()));

    // The mere presence of a COMMENTVAR attribute marks the column as a comment variable; its
    // value is not read.
    TableColumnAttribute columnAttribute = cacheTableMeta.getColumnAttribute(columnMeta.getName(),
        "COMMENTVAR");
    if (columnAttribute != null) {
      analysisOptionValue.setCommentVariable(true);
    }

    // A COLUMN_SUB_TYPE of "EICV" in any case marks an EI variable;
    // removeEIAnalysisOptionValuesFromPossibleValues later drops these for non-EI selections.
    TableColumnAttribute columnAttributeSubTypeName = cacheTableMeta.getColumnAttribute(columnMeta.getName(),
        "COLUMN_SUB_TYPE");

    if (columnAttributeSubTypeName != null
        && columnAttributeSubTypeName.getValue().equalsIgnoreCase("EICV")) {
      analysisOptionValue.setEiVariable(true);
    } else {
      analysisOptionValue.setEiVariable(false);
    }

    // The key dimension comes from the first KEY_GROUP table attribute when that list is
    // non-empty, and then only if its value is non-blank. The first COMPONENT_GROUP value is used
    // only when KEY_GROUP is absent or empty.
    List<TableAttribute> keyGroupAttribute = cacheTableMeta.getAttributes("KEY_GROUP");

    if (keyGroupAttribute != null && keyGroupAttribute.isEmpty() == false) {

      String keyGroupAttributeValue = keyGroupAttribute.get(0).getValue();
      if (StringUtils.isNotBlank(keyGroupAttributeValue)) {
        analysisOptionValue.setKeyDimension(keyGroupAttributeValue);
      }
    } else {
      List<TableAttribute> attributes = cacheTableMeta.getAttributes("COMPONENT_GROUP");

      if (attributes != null && attributes.isEmpty() == false) {
        analysisOptionValue.setKeyDimension(attributes.get(0).getValue());
      }
    }

    // Category holds the table name;
    // retrieveDataTypePossibleValuesFromReportingVariablePossibleValues uses it as the key to find
    // the same cached table again.
    analysisOptionValue.setCategory(cacheTableMeta.getName());
    analysisOptionValue.setCategoryLabel(cacheTableMeta.getLabel());

    // The parent component and component group come from the data selection service.
    // getComponentGroupPossibleValues later tests the group with isKeyDimensionTable to split
    // product values from event values.
    String parentComponent = getDataSelectionService().getParentComponent(componentCode);
    analysisOptionValue.setParentCategory(parentComponent);
    analysisOptionValue.setParentCategoryLabel(LocalizedLabelModule.TABLE_META.getLocalizedLabel(parentComponent,
        parentComponent));
    analysisOptionValue.setCategoryGroup(getDataSelectionService().getComponentGroupForComponent(componentCode));
    return analysisOptionValue;
  }

  /**
   * Keeps a parameter only when warranty-type configuration and the current user's authorized
   * actions both allow it, and returns new objects built from the kept parameters.
   */
  private List<AnalysisTemplateParamMeta> getValidTemplateParametersAsPerConfiguration(
      AnalysisTemplateMeta analysisTemplateMeta) throws WarrantyException {

    List<AnalysisTemplateParamMeta> analysisTemplateParamMetas =
        analysisTemplateService.getAnalysisTemplateParameters(analysisTemplateMeta);

    // The permission map is built for the user bound to the current thread, so results depend on
    // who is calling.
    Map<String, Boolean> olsMap =
        swaAuthorizedActionService.getAllAuthorizedActionWithPermission(ThreadLocalUtil.getUserId());

    List<AnalysisTemplateParamMeta> validAnalysisTemplateParamMeta = new ArrayList<AnalysisTemplateParamMeta>();

    if (analysisTemplateParamMetas != null) {
      // The configured warranty-type parameters for "WRNA" are fetched once and looked up by
      // upper-cased parameter code.
      Map<String, WarrantyTypeParamMeta> warrantyTypeParamMetas =
          adminAnalysisGlobalDefaultService.getCurrentConfiguredWarrantyTypeParameters("WRNA");

      for (AnalysisTemplateParamMeta analysisTemplateParamMeta : analysisTemplateParamMetas) {
        AnalysisTemplateParamMeta copyOfAnalysisTemplateParamMeta = new AnalysisTemplateParamMeta(
            analysisTemplateParamMeta);
        WarrantyTypeParamMeta warrantyTypeParamMeta = warrantyTypeParamMetas
            .get(copyOfAnalysisTemplateParamMeta.getCode().toUpperCase());
        // The permission key is the upper-cased type code, a dot, and the upper-cased parameter
        // code, for example "TREND.BYVAR" for a hypothetical type TREND and parameter byVar.
        Boolean olsPermission =
            olsMap.get(analysisTemplateMeta.getAnalysisTypeCode().toUpperCase() + "."
                + analysisTemplateParamMeta.getCode().toUpperCase());
        // Kept if there is no warranty-type entry or its type is "S" in any case, and there is no
        // permission entry or it is Boolean.TRUE. An explicit false, or any other warranty type,
        // removes the parameter.
        if ((warrantyTypeParamMeta == null || "S".equalsIgnoreCase(warrantyTypeParamMeta.getType()))
            && (olsPermission == null || olsPermission == Boolean.TRUE)) {
          validAnalysisTemplateParamMeta.add(copyOfAnalysisTemplateParamMeta);
        } else {
          logger.debug("Analysis template param=" + analysisTemplateParamMeta.getCode() + "has been removed.");
        }
      }
    }

    return validAnalysisTemplateParamMeta;
  }

  /**
   * Checks in a fixed order: alertUserNames first, then lookup-backed parameters, then the
   * column-based codes. Any other parameter keeps possibleValues null. Here the lookup flag is set
   * only in the lookup branch.
   */
  private AnalysisOptionDTO createAnalysisOption(AnalysisTemplateParamMeta analysisTemplateParameter,
      AnalysisType analysisType, Set<String> componentCodes, Set<String> eventComponentCodes,
      DataSelection dataSelection, List<DataSelectionAttribute> allDataSelectionAttributes,
      List<DataSelection> simpleDataSelections) throws WarrantyException {
    List<AnalysisOptionValue> possibleValues = null;

    AnalysisOptionDTO analysisOption = new AnalysisOptionDTO();
    analysisOption.setId(analysisTemplateParameter.getCode());
    analysisOption.setName(analysisTemplateParameter.getCode());

    // Defaults parsed from the stored string; the alertUserNames branch replaces them with
    // resolved identities.
    analysisOption.setDefaultValues(getDefaultValuesForAnalysisTemplateParameter(analysisTemplateParameter));

    analysisOption.setDataTypeDependent(isDataTypeDependent(analysisTemplateParameter));

    if (analysisTemplateParameter.getCode().equalsIgnoreCase("alertUserNames")) {
      possibleValues = getPossibleValuesFromSWAIdentities();
      List<AnalysisOptionValue> defaultValues =
          getDefaultAnalysisOptionValuesForAlertUserNames(analysisTemplateParameter);
      analysisOption.setDefaultValues(defaultValues);
    } else if (analysisTemplateParameter.hasLookupValues()) {
      analysisOption.setLookupFlag(true);
      possibleValues = getAnalysisTemplateParameterPossibleValuesFromLookup(analysisTemplateParameter);
    } else if (isDataTypeDependent(analysisTemplateParameter)) {

      possibleValues =
          getAnalysisTemplateParamPossibleValuesFromDataSelection(analysisType, analysisTemplateParameter,
              componentCodes, eventComponentCodes, dataSelection, allDataSelectionAttributes, simpleDataSelections);
    }

    analysisOption.setPossibleValues(possibleValues);

    return analysisOption;
  }

  /**
   * Turns the stored comma-separated user ids into option values. When the stored default yields
   * no ids, the current thread's user id is used, so the caller is preselected.
   */
  private List<AnalysisOptionValue> getDefaultAnalysisOptionValuesForAlertUserNames(
      AnalysisTemplateParamMeta analysisTemplateParameter) throws WarrantyException {
    List<String> userIdList = new ArrayList<String>();
    String defaultValue = analysisTemplateParameter.getDefaultValue();
    List<String> defaultUserIdList = StringUtil.convertValuesWithCommaSeperatorToList(defaultValue);
    if (defaultUserIdList != null && defaultUserIdList.size() > 0) {
      userIdList.addAll(defaultUserIdList);
    } else {
      userIdList.add(ThreadLocalUtil.getUserId());
    }

    // Ids that do not resolve to an identity are left out, so the result can be shorter than the
    // id list or empty.
    List<IdentityDTO> identityDTOs = getIdentityDTOSFromString(userIdList);

    List<AnalysisOptionValue> defaultValues = getAnalysisOptionValuesUsingIdentities(identityDTOs);

    return defaultValues;

  }

  /**
   * Resolves each user id through the identity service and skips any that come back null; a null
   * list gives an empty result.
   */
  private List<IdentityDTO> getIdentityDTOSFromString(List<String> userIdList) throws WarrantyException {
    List<IdentityDTO> identityDTOs = new ArrayList<IdentityDTO>();
    if (userIdList != null) {
      for (String userId : userIdList) {
        IdentityDTO identityDTO = swaIdentityService.getSWAIdentity(userId, true, true, false);
        if (identityDTO != null) {
          identityDTOs.add(identityDTO);
        }
      }
    }
    return identityDTOs;
  }

  /**
   * Like createAnalysisOption, but column-based choices come from the precomputed all-table map
   * instead of a data selection.
   */
  private AnalysisOptionDTO createAnalysisDefaultOption(AnalysisTemplateParamMeta analysisTemplateParameter,
      AnalysisType analysisType,
      Map<String, Set<AnalysisOptionValue>> dynamicOptionPossibleValuesFromColumnMetaAttributeConfiguration)
      throws WarrantyException {
    List<AnalysisOptionValue> possibleValues = null;

    AnalysisOptionDTO analysisOption = new AnalysisOptionDTO();
    analysisOption.setId(analysisTemplateParameter.getCode());
    analysisOption.setName(analysisTemplateParameter.getCode());
    analysisOption.setDefaultValues(getDefaultValuesForAnalysisTemplateParameter(analysisTemplateParameter));
    analysisOption.setDataTypeDependent(isDataTypeDependent(analysisTemplateParameter));
    // Unlike the run-time path, the lookup flag here is also true for the column-based codes.
    analysisOption
        .setLookupFlag(analysisTemplateParameter.hasLookupValues() || analysisOption.isDataTypeDependent());

    if (analysisTemplateParameter.getCode().equalsIgnoreCase("alertUserNames")) {
      possibleValues = getPossibleValuesFromSWAIdentities();
      List<AnalysisOptionValue> defaultValues =
          getDefaultAnalysisOptionValuesForAlertUserNames(analysisTemplateParameter);
      analysisOption.setDefaultValues(defaultValues);

    } else if (analysisTemplateParameter.hasLookupValues()) {
      possibleValues = getAnalysisTemplateParameterPossibleValuesFromLookup(analysisTemplateParameter);
    } else if (isDataTypeDependent(analysisTemplateParameter)) {
      // Keys in the map are upper-case, so the parameter code is upper-cased to find its set; the
      // set is copied into a list.
      Set<AnalysisOptionValue> possibleValuesSet =
          dynamicOptionPossibleValuesFromColumnMetaAttributeConfiguration.get(analysisTemplateParameter.getCode()
              .toUpperCase());

      if (possibleValuesSet != null) {
        possibleValues = new ArrayList<AnalysisOptionValue>(possibleValuesSet);
      }
    }

    analysisOption.setPossibleValues(possibleValues);

    return analysisOption;
  }

  /**
   * Returns a map with exactly the four upper-cased dynamic codes as keys. They are pre-seeded
   * with empty sets, so addAnalysisOption can add to a key without checking for it, and codes with
   * no matching columns still map to an empty set.
   */
  private Map<String, Set<AnalysisOptionValue>> getDynamicOptionPossibleValuesFromColumnMetaAttributeConfiguration(
      String analysisTypeCode) {

    Map<String, Set<AnalysisOptionValue>> returnMap = new HashMap<String, Set<AnalysisOptionValue>>();

    returnMap.put("reportVar".toUpperCase(), new HashSet<AnalysisOptionValue>());
    returnMap.put("analysisVar".toUpperCase(), new HashSet<AnalysisOptionValue>());
    returnMap.put("byVar".toUpperCase(), new HashSet<AnalysisOptionValue>());
    returnMap.put("dataTypeLabels".toUpperCase(), new HashSet<AnalysisOptionValue>());

    Map<String, CacheTableMeta> cacheTableMetadata = swaTableMetaService.getCacheTableMetadata();

    // For each cached table, the first COMPONENT_GROUP and COMPONENT_TYPE attribute values are
    // read; either stays null when the attribute is missing.
    for (CacheTableMeta cacheTableMeta : cacheTableMetadata.values()) {

      List<TableAttribute> componentGroupAttributes = cacheTableMeta
          .getAttributes("COMPONENT_GROUP");

      String componentGroupCd = null;

      if (componentGroupAttributes != null && componentGroupAttributes.size() > 0) {
        componentGroupCd = componentGroupAttributes.get(0).getValue();
      }

      List<TableAttribute> componentTypeAttributes = cacheTableMeta
          .getAttributes("COMPONENT_TYPE");

      String componentTypeCd = null;

      if (componentTypeAttributes != null && componentTypeAttributes.size() > 0) {
        componentTypeCd = componentTypeAttributes.get(0).getValue();
      }

      List<TableColumnMeta> columns = cacheTableMeta.getColumns();

      // Only reportVar, analysisVar and byVar are scanned per column. DATATYPELABELS is filled as
      // a side effect whenever a column qualifies for reportVar.
      for (TableColumnMeta tableColumnMeta : columns) {
        addAnalysisOption(analysisTypeCode, cacheTableMeta, tableColumnMeta, returnMap, "reportVar"
            .toUpperCase(), componentTypeCd, componentGroupCd);
        addAnalysisOption(analysisTypeCode, cacheTableMeta, tableColumnMeta, returnMap, "analysisVar"
            .toUpperCase(), componentTypeCd, componentGroupCd);
        addAnalysisOption(analysisTypeCode, cacheTableMeta, tableColumnMeta, returnMap, "byVar"
            .toUpperCase(), componentTypeCd, componentGroupCd);
      }

    }

    return returnMap;

  }

  /**
   * Adds a value for one column and one dynamic code when the column's attribute for that code
   * lists the analysis type code.
   */
  private void addAnalysisOption(
      String analysisTypeCode,
      CacheTableMeta cacheTableMeta,
      TableColumnMeta tableColumnMeta,
      Map<String, Set<AnalysisOptionValue>> returnMap,
      String dynamicOptionCode,
      String componentTypeCd,
      String componentGroupCd) {

    TableColumnAttribute columnAttribute = cacheTableMeta.getColumnAttribute(tableColumnMeta.getName(),
        dynamicOptionCode);

    if (columnAttribute != null) {
      String value = columnAttribute.getValue();

      // The attribute value is split on commas and matched by whole entry, case-sensitively. For
      // example, "TREND,DETAIL" matches type code "DETAIL" but not "DET", and a null value matches
      // nothing.
      if (value != null && Arrays.asList(value.split(",")).contains(analysisTypeCode)) {
        AnalysisOptionValue analysisOptionValue =
            new AnalysisOptionValue(LocalizedLabelModule.TABLECOLUMN_META.getLocalizedLabel(tableColumnMeta.getName(),
                tableColumnMeta.getLabel()), tableColumnMeta.getName(), cacheTableMeta.getName(), componentTypeCd,
                componentGroupCd);

        analysisOptionValue.setCategoryLabel(cacheTableMeta.getLabel());
        // The parent category label is the localized component type code, which is also its own
        // fallback text.
        analysisOptionValue.setParentCategoryLabel(LocalizedLabelModule.TABLE_META
            .getLocalizedLabel(componentTypeCd, componentTypeCd));

        TableColumnAttribute commentVariableAttribute = cacheTableMeta.getColumnAttribute(tableColumnMeta.getName(),
            "COMMENTVAR");
        if (commentVariableAttribute != null) {
          analysisOptionValue.setCommentVariable(true);
        }

        // Collected into a set per code; the key is always present because of the pre-seeding
        // above.
        returnMap.get(dynamicOptionCode).add(analysisOptionValue);

        // A qualifying reportVar column also adds a table-level entry to DATATYPELABELS, whose
        // actual value is the table name; it carries the column's comment-variable flag.
        if ("reportVar".toUpperCase().equalsIgnoreCase(dynamicOptionCode)) {
          AnalysisOptionValue dataTypeAnalysisOptionValue =
              new AnalysisOptionValue(cacheTableMeta.getLabel(), cacheTableMeta.getName(), cacheTableMeta.getName(),
                  componentTypeCd, componentGroupCd);

          if (commentVariableAttribute != null) {
            dataTypeAnalysisOptionValue.setCommentVariable(true);
          }

          returnMap.get("dataTypeLabels".toUpperCase()).add(dataTypeAnalysisOptionValue);
        }
      }

    }
  }

  /**
   * Possible values for alertUserNames: every identity the service returns, mapped one to one.
   */
  private List<AnalysisOptionValue> getPossibleValuesFromSWAIdentities() throws WarrantyException {

    List<IdentityDTO> allSWAIdentities = swaIdentityService.getAllSWAIdentities(true, true, false);
    List<AnalysisOptionValue> possibleValues = getAnalysisOptionValuesUsingIdentities(allSWAIdentities);

    return possibleValues;
  }

  /**
   * The display name becomes the display value and the identity name the actual value; the
   * identity type fills both of the last two constructor arguments. A null list gives an empty
   * result.
   */
  private List<AnalysisOptionValue> getAnalysisOptionValuesUsingIdentities(List<IdentityDTO> allSWAIdentities) {
    List<AnalysisOptionValue> possibleValues = new ArrayList<AnalysisOptionValue>();

    if (allSWAIdentities != null) {
      for (IdentityDTO identityDTO : allSWAIdentities) {

        AnalysisOptionValue analysisOptionValue =
            new AnalysisOptionValue(identityDTO.getDisplayName(), identityDTO.getName(), identityDTO.getType(),
                identityDTO.getType());
        possibleValues.add(analysisOptionValue);
      }
    }
    return possibleValues;
  }

  /**
   * Column-based choices for a run-time data selection, with extra filtering for dataTypeLabels,
   * reportVar and byVar.
   */
  private List<AnalysisOptionValue> getAnalysisTemplateParamPossibleValuesFromDataSelection(
      AnalysisType analysisType, AnalysisTemplateParamMeta analysisTemplateParamMeta, Set<String> componentCodes,
      Set<String> eventComponentCodes, DataSelection dataSelection,
      List<DataSelectionAttribute> allDataSelectionAttributes, List<DataSelection> simpleDataSelections)
      throws WarrantyException {
    List<AnalysisOptionValue> possibleValues = new ArrayList<AnalysisOptionValue>();

    // dataTypeLabels has no column attribute of its own. Its choices are the reportVar columns,
    // turned into one entry per owning table.
    if (analysisTemplateParamMeta.getCode().equalsIgnoreCase("dataTypeLabels")) {
      possibleValues =
          getAnalysisTemplateParamNonDataTypePossibleValuesFromDataSelectionForMultipleDataTypes(analysisType,
              "reportVar", componentCodes, eventComponentCodes, dataSelection);
      possibleValues = retrieveDataTypePossibleValuesFromReportingVariablePossibleValues(possibleValues);
    } else {
      possibleValues =
          getAnalysisTemplateParamNonDataTypePossibleValuesFromDataSelectionForMultipleDataTypes(analysisType,
              analysisTemplateParamMeta.getCode(), componentCodes, eventComponentCodes, dataSelection);

      // For reportVar and byVar, columns defined as extended-attribute-list attributes stay only
      // if the data selection actually uses them; all other columns pass through.
      if (analysisTemplateParamMeta.getCode().equalsIgnoreCase("reportVar")
          || analysisTemplateParamMeta.getCode().equalsIgnoreCase("byVar")) {

        Map<String, String> dataSelectionExtendedAttributes = getDataSelectionExtendedAttributeList(dataSelection,
            simpleDataSelections);

        List<AnalysisOptionValue> updatedPossibleValues = new ArrayList<AnalysisOptionValue>();

        if (possibleValues != null) {
          for (AnalysisOptionValue analysisOptionValue : possibleValues) {

            DataSelectionAttribute extendedAttribute = getExtendedAttribute(analysisOptionValue.getActualValue(),
                allDataSelectionAttributes);

            // For example, if column ATTR1 is an extended-attribute-list attribute and no
            // selection column has variable name "attr1" in any case, ATTR1 is removed. A column
            // with no such attribute definition is always kept.
            if (extendedAttribute != null) {
              if (dataSelectionExtendedAttributes.get(analysisOptionValue.getActualValue().toUpperCase()) != null) {
                updatedPossibleValues.add(analysisOptionValue);
              }

            } else {
              updatedPossibleValues.add(analysisOptionValue);
            }
          }
        }

        possibleValues = updatedPossibleValues;
      }
    }
    return possibleValues;
  }

  /**
   * Returns the first attribute whose column name equals the given name ignoring case and whose
   * input field type is EXTENDED_ATTR_LIST. Attributes with an empty column name or field type are
   * skipped, and a null name or list returns null.
   */
  private DataSelectionAttribute getExtendedAttribute(String attributeName,
      List<DataSelectionAttribute> allDataSelectionAttributes) throws WarrantyException {

    if (attributeName != null && allDataSelectionAttributes != null) {

      for (DataSelectionAttribute dataSelectionAttribute : allDataSelectionAttributes) {

        if (!StringUtils.isEmpty(dataSelectionAttribute.getColumnName())
            && !StringUtils.isEmpty(dataSelectionAttribute.getInputFieldType())) {

          if (dataSelectionAttribute.getColumnName().equalsIgnoreCase(attributeName)
              && dataSelectionAttribute.getInputFieldType().equalsIgnoreCase(
                  InputFieldType.EXTENDED_ATTR_LIST.getFieldType())) {
            return dataSelectionAttribute;
          }
        }
      }
    }

    return null;
  }

  /**
   * Collects the variable names of the selection's columns, keyed by their upper-case form so
   * lookups ignore case. A COMBINED selection gathers them from all of its simple members,
   * skipping null members and null column lists.
   */
  private Map<String, String> getDataSelectionExtendedAttributeList(DataSelection dataSelection,
      List<DataSelection> simpleDataSelections) throws WarrantyException {

    Map<String, String> extendedAttributes = new HashMap<String, String>();

    if (dataSelection != null) {

      if (dataSelection.isOfType("SIMPLE")) {

        for (DataSelectionColumn dataSelectionColumn : dataSelection.getDataSelectionColumns()) {
          if (!StringUtils.isEmpty(dataSelectionColumn.getVariableName())) {
            extendedAttributes.put(dataSelectionColumn.getVariableName().toUpperCase(),
                dataSelectionColumn.getVariableName());
          }
        }
      } else if (dataSelection.isOfType("COMBINED") && simpleDataSelections != null) {
        for (DataSelection simpleDataSelection : simpleDataSelections) {
          if (simpleDataSelection != null && simpleDataSelection.getDataSelectionColumns() != null) {
            for (DataSelectionColumn dataSelectionColumn : simpleDataSelection.getDataSelectionColumns()) {
              if (!StringUtils.isEmpty(dataSelectionColumn.getVariableName())) {
                extendedAttributes.put(dataSelectionColumn.getVariableName().toUpperCase(),
                    dataSelectionColumn.getVariableName());
              }
            }
          }
        }
      }
    }
    return extendedAttributes;
  }

  /**
   * Runs the three run-time stages in order: scan the component tables, drop EI variables unless
   * the selection is an EI selection, then narrow for several event components. With a null
   * selection the EI step is skipped.
   */
  private List<AnalysisOptionValue> getAnalysisTemplateParamNonDataTypePossibleValuesFromDataSelectionForMultipleDataTypes(
      AnalysisType analysisType, String analysisOptionName, Set<String> componentCodes,
      Set<String> eventComponentCodes, DataSelection dataSelection) {
    List<AnalysisOptionValue> possibleValues =
        getAnalysisTemplateParamNonDataTypePossibleValuesFromDataSelection(analysisType, analysisOptionName,
            componentCodes);

    if (dataSelection != null && !dataSelection.isEIDataSelection()) {
      possibleValues = removeEIAnalysisOptionValuesFromPossibleValues(possibleValues);
    }

    possibleValues = getPossibleValuesForAnalysis(analysisType, possibleValues, eventComponentCodes.size());

    return possibleValues;
  }

  /**
   * When the selection has more than one event component and the type is not DETAIL, product
   * values all stay, but an event value stays only when its column name occurs as many times as
   * there are event components. For example, with 2 event components a column found in both
   * survives once, and one found in only one is dropped.
   */
  private List<AnalysisOptionValue> getPossibleValuesForAnalysis(AnalysisType analysisType,
      List<AnalysisOptionValue> possibleValues, int noOfEventComponentsForDataSelection) {
    boolean isMultipleDataTypesConfigured = noOfEventComponentsForDataSelection > 1;

    boolean isDetailAnalysisType = analysisType != null && analysisType.getTypeCode()
        .equals("DETAIL");

    if (isMultipleDataTypesConfigured && !isDetailAnalysisType) {
      List<AnalysisOptionValue> result = new ArrayList<AnalysisOptionValue>();

      List<AnalysisOptionValue> productDatatypeAnalysisOptionValues =
          getProductComponentGroupPossibleValues(possibleValues);

      List<AnalysisOptionValue> eventDatatypeAnalysisOptionValues =
          getEventComponentGroupPossibleValues(possibleValues);

      Map<String, List<AnalysisOptionValue>> arrangedValuesMap =
          getPossibleValuesArrangedByName(eventDatatypeAnalysisOptionValues);

      eventDatatypeAnalysisOptionValues =
          getUniqueFromMatchingValuesAcrossCompnents(arrangedValuesMap, noOfEventComponentsForDataSelection);

      result.addAll(productDatatypeAnalysisOptionValues);
      result.addAll(eventDatatypeAnalysisOptionValues);
      return result;
    } else {
      return possibleValues;
    }
  }

  private List<AnalysisOptionValue> getProductComponentGroupPossibleValues(List<AnalysisOptionValue> possibleValues) {

    List<AnalysisOptionValue> analysisOptionValues = getComponentGroupPossibleValues(possibleValues, true);

    return analysisOptionValues;
  }

  /**
   * Splits values by whether their category group is a key-dimension table; true keeps those that
   * are, false keeps those that are not. The table meta service is fetched through the bean
   * locator for each value.
   */
  private List<AnalysisOptionValue> getComponentGroupPossibleValues(List<AnalysisOptionValue> possibleValues,
      boolean blnProductCategoryGroup) {
    List<AnalysisOptionValue> analysisOptionValues = new ArrayList<AnalysisOptionValue>();

    if (possibleValues != null) {
      for (AnalysisOptionValue analysisOptionValue : possibleValues) {
        if (blnProductCategoryGroup) {
          if (WarrantySpringBeanLocator.getSWATableMetaServiceBean().isKeyDimensionTable(
              analysisOptionValue.getCategoryGroup())) {
            analysisOptionValues.add(analysisOptionValue);
          }
        } else {
          if (!WarrantySpringBeanLocator.getSWATableMetaServiceBean().isKeyDimensionTable(
              analysisOptionValue.getCategoryGroup())) {
            analysisOptionValues.add(analysisOptionValue);
          }
        }
      }
    }

    return analysisOptionValues;
  }

  private List<AnalysisOptionValue> getEventComponentGroupPossibleValues(List<AnalysisOptionValue> possibleValues) {

    List<AnalysisOptionValue> analysisOptionValues = getComponentGroupPossibleValues(possibleValues, false);

    return analysisOptionValues;
  }

  /**
   * Groups values by actual value (the column name), so the same column from different components
   * falls into one list.
   */
  private Map<String, List<AnalysisOptionValue>> getPossibleValuesArrangedByName(
      List<AnalysisOptionValue> possibleValues) {

    Map<String, List<AnalysisOptionValue>> arrangedValuesMap = new HashMap<String, List<AnalysisOptionValue>>();

    if (possibleValues != null) {
      for (AnalysisOptionValue analysisOptionValue : possibleValues) {

        List<AnalysisOptionValue> duplicateAnalysisOptionValuesList = arrangedValuesMap.get(analysisOptionValue
            .getActualValue());

        if (duplicateAnalysisOptionValuesList == null) {
          duplicateAnalysisOptionValuesList = new ArrayList<AnalysisOptionValue>();
          duplicateAnalysisOptionValuesList.add(analysisOptionValue);

          arrangedValuesMap.put(analysisOptionValue.getActualValue(), duplicateAnalysisOptionValuesList);
        } else {
          duplicateAnalysisOptionValuesList.add(analysisOptionValue);
        }
      }
    }

    return arrangedValuesMap;
  }

  /**
   * Emits the first value of each group whose size equals noOfComponents exactly. Groups that are
   * smaller or larger are dropped, and the output order follows HashMap key iteration, not the
   * input order.
   */
  private List<AnalysisOptionValue> getUniqueFromMatchingValuesAcrossCompnents(
      Map<String, List<AnalysisOptionValue>> arrangedValuesMap, int noOfComponents) {

    List<AnalysisOptionValue> uniqueAnalysisOptionValues = new ArrayList<AnalysisOptionValue>();

    if (arrangedValuesMap != null) {
      for (String valueKey : arrangedValuesMap.keySet()) {
        List<AnalysisOptionValue> duplicateAnalysisOptionValues = arrangedValuesMap.get(valueKey);
        if (duplicateAnalysisOptionValues != null && duplicateAnalysisOptionValues.size() == noOfComponents) {
          uniqueAnalysisOptionValues.add(duplicateAnalysisOptionValues.get(0));
        }
      }
    }

    return uniqueAnalysisOptionValues;
  }

  /**
   * Keeps only values not flagged as EI variables; the input comes from a method that always
   * returns a list, so it is never null here.
   */
  private List<AnalysisOptionValue> removeEIAnalysisOptionValuesFromPossibleValues(
      List<AnalysisOptionValue> possibleValues) {

    List<AnalysisOptionValue> possibleValuesWithoutEIValues = new ArrayList<AnalysisOptionValue>();

    for (AnalysisOptionValue analysisOptionValue : possibleValues) {
      if (!analysisOptionValue.isEiVariable()) {
        possibleValuesWithoutEIValues.add(analysisOptionValue);
      }
    }

    return possibleValuesWithoutEIValues;
  }

  /**
   * True only when the parameter code equals one of the dynamic option codes ignoring case; a null
   * parameter gives false.
   */
  private boolean isDataTypeDependent(AnalysisTemplateParamMeta analysisTemplateParameterMeta) {
    if (analysisTemplateParameterMeta != null) {
      String code = analysisTemplateParameterMeta.getCode();

      for (String dynamicOptionCode : dynamicOptionCodes) {
        if (code.equalsIgnoreCase(dynamicOptionCode)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Parses the parameter's stored default string into option values through AnalysisUtil.
   */
  private List<AnalysisOptionValue> getDefaultValuesForAnalysisTemplateParameter(
      AnalysisTemplateParamMeta analysisTemplateParameter) {
    String defaultValuesStr = analysisTemplateParameter.getDefaultValue();
    return AnalysisUtil.getAnalysisOptionValuesFromString(defaultValuesStr);
  }

  /**
   * Reads the lookup rows for the parameter and turns each into a value whose actual value is the
   * row value and whose display value is localized.
   */
  private List<AnalysisOptionValue> getAnalysisTemplateParameterPossibleValuesFromLookup(
      AnalysisTemplateParamMeta analysisTemplateParameter) {
    List<AnalysisParamLookupValueMeta> analysisParamLookupValues =
        analysisTemplateService.getAnalysisParamLookupValues(analysisTemplateParameter);
    List<AnalysisOptionValue> lookupValues = new ArrayList<AnalysisOptionValue>();

    if (analysisParamLookupValues != null) {
      for (AnalysisParamLookupValueMeta analysisParamLookupValueMeta : analysisParamLookupValues) {
        AnalysisOptionValue analysisOptionValue = new AnalysisOptionValue();
        analysisOptionValue.setActualValue(analysisParamLookupValueMeta.getValue());

        // The localization key is the upper-cased code, two underscores and the upper-cased value,
        // with the row label as fallback. For example, code "interval" and value "month" give
        // "INTERVAL__MONTH".
        analysisOptionValue.setDisplayValue(LocalizedLabelModule.ANALYSIS_PARAM_LOOKUP
            .getLocalizedLabel(analysisParamLookupValueMeta.getCode().toUpperCase() + "__"
                + analysisParamLookupValueMeta.getValue().toUpperCase(), analysisParamLookupValueMeta.getLabel()));

        lookupValues.add(analysisOptionValue);
      }
    }

    return lookupValues;
  }

  /**
   * Maps each reportVar value to its owning table by category. Collecting them in a HashSet merges
   * entries that compare equal, and the resulting list has no guaranteed order.
   */
  private List<AnalysisOptionValue> retrieveDataTypePossibleValuesFromReportingVariablePossibleValues(
      List<AnalysisOptionValue> possibleValues) {
    Set<AnalysisOptionValue> dataTypeValues = new HashSet<AnalysisOptionValue>();
    if (possibleValues != null) {
      for (AnalysisOptionValue analysisOptionValue : possibleValues) {
        CacheTableMeta cacheTableMeta = swaTableMetaService.getCacheTableMetadata().get(
            analysisOptionValue.getCategory());

        AnalysisOptionValue dataTypeOptionValue = new AnalysisOptionValue();
        dataTypeOptionValue.setActualValue(cacheTableMeta.getName());

        // A blank table label falls back to the table name, as the column label does for columns.
        if (StringUtils.isBlank(cacheTableMeta.getLabel())) {
          dataTypeOptionValue.setDisplayValue(cacheTableMeta.getName());
        } else {
          dataTypeOptionValue.setDisplayValue(cacheTableMeta.getLabel());
        }

        // Hierarchy fields are copied from the column value, so the table entry groups the same
        // way the column did.
        dataTypeOptionValue.setCategory(analysisOptionValue.getCategory());
        dataTypeOptionValue.setParentCategory(analysisOptionValue.getParentCategory());
        dataTypeOptionValue.setCategoryGroup(analysisOptionValue.getCategoryGroup());
        dataTypeOptionValue.setKeyDimension(analysisOptionValue.getKeyDimension());

        dataTypeValues.add(dataTypeOptionValue);
      }
    }

    List<AnalysisOptionValue> analysisOptionValues = new ArrayList<AnalysisOptionValue>();
    analysisOptionValues.addAll(dataTypeValues);

    return analysisOptionValues;
  }

  /**
   * The remaining methods only store or return the injected collaborators.
   */
  public void setAnalysisTemplateService(AnalysisTemplateService analysisTemplateService) {
    this.analysisTemplateService = analysisTemplateService;
  }

  public AnalysisTemplateService getAnalysisTemplateService() {
    return analysisTemplateService;
  }

  public void setSwaTableMetaService(SWATableMetaService swaTableMetaService) {
    this.swaTableMetaService = swaTableMetaService;
  }

  public SWATableMetaService getSwaTableMetaService() {
    return swaTableMetaService;
  }

  public void setDataSelectionService(DataSelectionService dataSelectionService) {
    this.dataSelectionService = dataSelectionService;
  }

  public DataSelectionService getDataSelectionService() {
    return dataSelectionService;
  }

  public void setAnalysisTypeService(AnalysisTypeService analysisTypeService) {
    this.analysisTypeService = analysisTypeService;
  }

  public AnalysisTypeService getAnalysisTypeService() {
    return analysisTypeService;
  }

  public void setSwaIdentityService(SWAIdentityService swaIdentityService) {
    this.swaIdentityService = swaIdentityService;
  }

  public SWAIdentityService getSwaIdentityService() {
    return swaIdentityService;
  }

  public void setAdminAnalysisGlobalDefaultService(
      AdminAnalysisGlobalDefaultService adminAnalysisGlobalDefaultService) {
    this.adminAnalysisGlobalDefaultService = adminAnalysisGlobalDefaultService;
  }

  public void setSwaAuthorizedActionService(SWAAuthorizedActionService swaAuthorizedActionService) {
    this.swaAuthorizedActionService = swaAuthorizedActionService;
  }

  public void setDataSelectionAttributeService(DataSelectionAttributeService dataSelectionAttributeService) {
    this.dataSelectionAttributeService = dataSelectionAttributeService;
  }

  public DataSelectionAttributeService getDataSelectionAttributeService() {
    return dataSelectionAttributeService;
  }

  public void setSolutionTemplateParamConfigurationService(
      SolutionTemplateParamConfigurationService solutionTemplateParamConfigurationService) {
    this.solutionTemplateParamConfigurationService = solutionTemplateParamConfigurationService;
  }

  public SolutionTemplateParamConfigurationService getSolutionTemplateParamConfigurationService() {
    return solutionTemplateParamConfigurationService;
  }
}
