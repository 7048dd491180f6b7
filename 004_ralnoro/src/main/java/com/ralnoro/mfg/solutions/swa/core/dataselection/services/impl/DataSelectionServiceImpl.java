/*
 * Manages data selections as two linked records: definition rows (main row, member links, columns,
 * filters with values, filter limits, transposes, genealogy) written through the DAOs, and a
 * domain object holding name, description, subtype, status and folder path. Creation writes the
 * rows and then the domain object; updates and deletes lock the domain object, rewrite or remove
 * the rows, then unlock it with a status. getDataSelection rebuilds a full selection by merging
 * both records. Combined selections list other selections as members, so many methods recurse
 * through that graph to check cycles and sharing, collect components, find dependents or copy
 * members. Stored filtered subsets are created, copied and deleted by submitting jobs.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.services.impl;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableAttribute;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableMeta;
import com.ralnoro.mfg.commons.client.analysis.DataSelectionDetails;
import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.commons.client.domainobject.DomainObjectExceptionCode;
import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMetaId;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMetaSearch;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.sasexec.services.MfgSASJobExecutionService;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.api.common.util.CommonClientUtil;
import com.ralnoro.mfg.solutions.swa.api.common.util.SWACommonClientConst;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilter;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.services.ChildFilterService;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ContentContainer;
import com.ralnoro.mfg.solutions.swa.core.common.domain.JobObserverFactory;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAConst;
import com.ralnoro.mfg.solutions.swa.core.common.misc.WarrantySpringBeanLocator;
import com.ralnoro.mfg.solutions.swa.core.common.services.DomainObjectMetaServiceCore;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWALicenseService;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.core.content.ContentDescriptor;
import com.ralnoro.mfg.solutions.swa.core.content.services.ContentContainerService;
import com.ralnoro.mfg.solutions.swa.core.content.services.ContentServiceCore;
import com.ralnoro.mfg.solutions.swa.core.content.services.ProjectsService;
import com.ralnoro.mfg.solutions.swa.core.content.services.impl.ContentUtil;
import com.ralnoro.mfg.solutions.swa.core.dataselection.dao.DataSelectionColumnDAO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.dao.DataSelectionDAO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.dao.DataSelectionFilterDAO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.dao.DataSelectionFilterLimitsDAO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.dao.DataSelectionFilterValueDAO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.dao.DataSelectionGenealogyDAO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.dao.DataSelectionMemberDAO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.dao.DataSelectionTransposeDAO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelection;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionColumn;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilter;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilterLimits;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilterValue;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionGenealogy;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionMember;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTranspose;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionColumnService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionFilterService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionFilterValueService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionMemberService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionService;
import com.ralnoro.mfg.solutions.swa.core.dataselectiontemplate.services.DataSelectionTemplateService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateExceptionData;
import com.ralnoro.mfg.solutions.swa.core.sasexec.jobs.CopyDataSelectionStoredFilterSubsetJob;
import com.ralnoro.mfg.solutions.swa.core.sasexec.jobs.CreateDataSelectionStoredSubsetFilterJob;
import com.ralnoro.mfg.solutions.swa.core.sasexec.jobs.DeleteDataSelectionStoredFilterJob;
import com.ralnoro.mfg.solutions.swa.core.security.authorization.data.services.SWADataSecurityAttributeFilterConsumingService;
import com.ralnoro.mfg.solutions.swa.core.system.misc.CacheTableMeta;
import com.ralnoro.mfg.solutions.swa.core.system.services.DataRefreshServiceCore;
import com.ralnoro.mfg.solutions.swa.core.system.services.SWATableMetaService;
import com.ralnoro.svcs.comments.client.CommentAdminServiceInterface;
import com.ralnoro.text.SASDateTimeFormat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

public class DataSelectionServiceImpl implements DataSelectionService {

	private static MfgCommonsLogger logger = LoggerUtil.getLogger(DataSelectionServiceImpl.class);

	/**
	 * Collaborators are injected through the setters below. None of them is checked for null, so
	 * each must be set before the first method that uses it runs.
	 */
	private DomainObjectMetaService domainObjectMetaService;
	private ContentServiceCore coreContentService;
	private MfgSASJobExecutionService swaJobExecutionService;
	private SWADataSecurityAttributeFilterConsumingService swaDataSecurityAttributeFilterConsumingService;
	private DataSelectionDAO dataSelectionDAO;
	private DataSelectionMemberDAO dataSelectionMemberDAO;
	private DataSelectionFilterDAO dataSelectionFilterDAO;
	private DataSelectionFilterLimitsDAO dataSelectionFilterLimitsDAO;
	private DataSelectionFilterValueDAO dataSelectionFilterValueDAO;
	private DataSelectionColumnDAO dataSelectionColumnDAO;
	private DataSelectionMemberService dataSelectionMemberService;
	private DataSelectionFilterService dataSelectionFilterService;
	private DataSelectionFilterValueService dataSelectionFilterValueService;
	private DataSelectionColumnService dataSelectionColumnService;
	private DataRefreshServiceCore dataRefreshServiceCore;
	private SWATableMetaService swaTableMetaService;
	private ProjectsService projectsService;
	private ChildFilterService childFilterService;
	private DataSelectionTemplateService dataSelectionTemplateService;
	private DomainObjectMetaServiceCore domainObjectMetaServiceCore;
	/**
	 * Gives the data selections shared with the current user, while usersContentContainerService
	 * gives the ones the user owns. Both listings are fetched again on every call, not cached
	 * here.
	 */
	private ContentContainerService sharedContentContainerService;
	private SWAIdentityService swaIdentityService;
	private ContentContainerService usersContentContainerService;
	private CommentAdminServiceInterface commentAdminServiceInterface;
	/**
	 * Transpose and genealogy records are keyed by data selection id. They are loaded in bulk for
	 * lists and singly in getDataSelection, and are written or deleted together with the other
	 * definition rows.
	 */
	private DataSelectionTransposeDAO dataSelectionTransposeDAO;
	private DataSelectionGenealogyDAO dataSelectionGenealogyDAO;
	private SWALicenseService swaLicenseService;

	/**
	 * @param domainObjectMetaService the domainObjectMetaService to set
	 */
	public void setDomainObjectMetaService(DomainObjectMetaService domainObjectMetaService) {
		this.domainObjectMetaService = domainObjectMetaService;
	}

	/**
	 * @param swaJobExecutionService the swaJobExecutionService to set
	 */
	public void setSwaJobExecutionService(MfgSASJobExecutionService swaJobExecutionService) {
		this.swaJobExecutionService = swaJobExecutionService;
	}

	
	/**
	 * @param swaDataSecurityAttributeFilterConsumingService the swaDataSecurityAttributeFilterConsumingService to set
	 */
	public void setSwaDataSecurityAttributeFilterConsumingService(
			SWADataSecurityAttributeFilterConsumingService swaDataSecurityAttributeFilterConsumingService) {
		this.swaDataSecurityAttributeFilterConsumingService = swaDataSecurityAttributeFilterConsumingService;
	}

	public void setDataSelectionDAO(DataSelectionDAO dataSelectionDAO) {
		this.dataSelectionDAO = dataSelectionDAO;
	}

	public void setDataSelectionMemberDAO(DataSelectionMemberDAO dataSelectionMemberDAO) {
		this.dataSelectionMemberDAO = dataSelectionMemberDAO;
	}

	public void setDataSelectionFilterDAO(DataSelectionFilterDAO dataSelectionFilterDAO) {
		this.dataSelectionFilterDAO = dataSelectionFilterDAO;
	}

	public void setDataSelectionFilterValueDAO(DataSelectionFilterValueDAO dataSelectionFilterValueDAO) {
		this.dataSelectionFilterValueDAO = dataSelectionFilterValueDAO;
	}

	public void setDataSelectionColumnDAO(DataSelectionColumnDAO dataSelectionColumnDAO) {
		this.dataSelectionColumnDAO = dataSelectionColumnDAO;
	}

	public void setDataSelectionColumnService(DataSelectionColumnService dataSelectionColumnService) {
		this.dataSelectionColumnService = dataSelectionColumnService;
	}
	

	/**
	 * @param coreContentService the coreContentService to set
	 */
	public void setCoreContentService(ContentServiceCore coreContentService) {
		this.coreContentService = coreContentService;
	}
	

	public void setChildFilterService(ChildFilterService childFilterService) {
		this.childFilterService = childFilterService;
	}

	public void setUsersContentContainerService(ContentContainerService usersContentContainerService) {
		this.usersContentContainerService = usersContentContainerService;
	}

	public void setCommentAdminServiceInterface(CommentAdminServiceInterface commentAdminServiceInterface) {
		this.commentAdminServiceInterface = commentAdminServiceInterface;
	}
	
	
	/**
	 * @param dataSelectionFilterLimitsDAO the dataSelectionFilterLimitsDAO to set
	 */
	public void setDataSelectionFilterLimitsDAO(DataSelectionFilterLimitsDAO dataSelectionFilterLimitsDAO) {
		this.dataSelectionFilterLimitsDAO = dataSelectionFilterLimitsDAO;
	}	

	/**
	 * @return the dataSelectionFilterLimitsDAO
	 */
	public DataSelectionFilterLimitsDAO getDataSelectionFilterLimitsDAO() {
		return dataSelectionFilterLimitsDAO;
	}

	/**
	 * Returns the rows found by findByDataSelTypeCode, each enriched with transpose and genealogy
	 * records. Both helpers issue one bulk query for the whole list rather than one per selection,
	 * and they only set fields on the listed objects. Name, status and members are not merged in
	 * here; getDataSelection does that for a single id.
	 */
	@Override
	public List<DataSelection> getAllDataSelection() {
		List<DataSelection> allDataSelections = dataSelectionDAO.findByDataSelTypeCode();
		setTransposeInformation(allDataSelections);
		setGenealogyInformation(allDataSelections);
		return allDataSelections;
	}

	/**
	 * Attaches genealogy using one DAO call that returns a map keyed by selection id. A null list
	 * or a null map does nothing, and a selection with no entry in the map keeps its current
	 * genealogy field unchanged.
	 */
	private void setGenealogyInformation(List<DataSelection> dataSelections) {
		if(dataSelections!= null){
			List<String> dataSelectionIds = getDataSelectionIds(dataSelections);
			Map<String, DataSelectionGenealogy> findByDataSelectionIdsMap = dataSelectionGenealogyDAO.findByDataSelectionIds(dataSelectionIds);
			if(findByDataSelectionIdsMap != null){
				for (DataSelection dataSelection : dataSelections) {
					DataSelectionGenealogy dataSelectionGenealogy = findByDataSelectionIdsMap.get(dataSelection.getDataSelectionId());
					if(dataSelectionGenealogy != null){
						dataSelection.setDataSelectionGenealogy(dataSelectionGenealogy);
					}
				}
			}
		}
	}

	/**
	 * Used to retrieve the transpose information for all the dataSelections and set it to dataSelection object.
	 * @param dataSelections
	 */
	private void setTransposeInformation(List<DataSelection> dataSelections) {
		// Null input does nothing. Each list from the DAO map is copied into a new HashSet, so
		// transposes that compare equal collapse to one and their order is lost. Selections
		// missing from the map keep their current transpose set.
		if(dataSelections != null){
			logger.debug(">>>> DataSelectionServiceImpl >> setTransposeInformation >> dataSelections : "+dataSelections);
			List<String> dataSelectionIds = getDataSelectionIds(dataSelections);
			Map<String, List<DataSelectionTranspose>> findByDataSelectionIdsMap = dataSelectionTransposeDAO.findByDataSelectionIds(dataSelectionIds);
			if(findByDataSelectionIdsMap != null){
				for (DataSelection dataSelection : dataSelections) {
					List<DataSelectionTranspose> dataSelectionTransposes = findByDataSelectionIdsMap.get(dataSelection.getDataSelectionId());
					if(dataSelectionTransposes != null){
						dataSelection.setDataSelectionTranspose(new HashSet<DataSelectionTranspose>(dataSelectionTransposes));
					}
				}
			}
		}
	}	

	/**
	 * Skips null selections and null ids, so the result can be shorter than the input and its
	 * positions need not line up with it. It never returns null; an empty or null input yields an
	 * empty list.
	 */
	private List<String> getDataSelectionIds(List<DataSelection> dataSelections) {
		List<String> ids = new ArrayList<String>();
		if(dataSelections != null){
			for (DataSelection dataSelection : dataSelections) {
				if(dataSelection != null && dataSelection.getDataSelectionId() != null){
					ids.add(dataSelection.getDataSelectionId());
				}
			}
		}
		return ids;		
	}


	
	/**
	 * Writes a full definition in a fixed order: the main row, then one link row per member, then
	 * columns, filters with their values and filter limits for non-combined types, then genealogy
	 * for SIMPLE and transposes for every type. The type code must not be null, because the checks
	 * below call equals on it.
	 */
	@Override
	public void saveDataSelection(DataSelection dataSelection) throws WarrantyException {
		// Only COMBINED selections with persist subset on are actually checked. A null selection
		// fails here with a RuntimeException before anything is written.
		validateDataSelection(dataSelection);
		dataSelectionDAO.saveOrUpdate(dataSelection);
		String dataSelectionTypeCode = dataSelection.getDataSelectionTypeCode();
		Set<DataSelectionMember> dataSelectionMembers = dataSelection.getDataSelectionMembers();
		if (dataSelectionMembers != null) {
			for (DataSelectionMember dataSelectionMember : dataSelectionMembers) {
				DataSelection componentDataSelection;
				// Each member gets its own clone of the parent, and only id, type and component
				// name are replaced afterwards, so a component row otherwise carries the parent's
				// field values. A clone failure aborts the save after the main row has already
				// been written.
				try {
					componentDataSelection = dataSelection.clone();
				
				} catch (CloneNotSupportedException e) {
					throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_ERROR, "Error while saving data selection " + dataSelection.getDataSelectionName(), e);
				}
				componentDataSelection.setDataSelectionId(dataSelectionMember.getMemberDataselectionId());
				componentDataSelection.setDataSelectionTypeCode(dataSelectionMember.getDataSelectionTypeCode());
				componentDataSelection.setComponentName(dataSelectionMember.getComponentName());
				// Component rows are written only when the parent is SIMPLE. For other parent
				// types the member id is only linked through the row saved below, and no
				// definition row is written for it here.
				if (dataSelectionTypeCode.equals("SIMPLE")) {
					// Clears the stored-subset settings copied from the parent, so the component
					// row does not inherit the parent's persist flag, expiry date, persisted
					// marker or batch setting.
					componentDataSelection.setPersistedSubsetValidUptoAsSASDate(null);
					componentDataSelection.setPersistSubsetFlag(null);
					componentDataSelection.setDataPersisted(null);
					componentDataSelection.setBatchSettingCode(null);
					// A non-null result means the member id belongs to a data selection template
					// rather than a plain component.
					DataSelection dataSelectionTemplate = dataSelectionTemplateService
					        .getDataSelectionTemplate(componentDataSelection.getDataSelectionId());
					// Member is a data selection template
					if (dataSelectionTemplate != null) {
						Set<DataSelectionFilter> templateDataSelectionFilters = dataSelectionTemplate.getDataSelectionFilters();
						Set<DataSelectionFilter> dataSelectionFilters = dataSelection.getDataSelectionFilters();
						// Rebuilds the parent's filter set in its original order, swapping each
						// filter for an equal one from the template when one exists. Example:
						// parent filters {A, B} and template filters {B2} where B2.equals(B) give
						// {A, B2}. The parent's filter set must not be null here, since it is
						// iterated directly.
						Set<DataSelectionFilter> updateDsFilters = new LinkedHashSet<DataSelectionFilter>();
						for (DataSelectionFilter dataSelectionFilter : dataSelectionFilters) {
							boolean blnFound = false;
							if (templateDataSelectionFilters != null) {
								for (DataSelectionFilter dsTemplateFilter : templateDataSelectionFilters) {
									if (dsTemplateFilter.equals(dataSelectionFilter)) {
										updateDsFilters.add(dsTemplateFilter);
										blnFound = true;
										break;
									}
								}
							}
							if (!blnFound) {
								updateDsFilters.add(dataSelectionFilter);
							}
						}
						// Replacing the set on the parent before the filter-saving loop further
						// down means the template's filter objects are the ones persisted. With
						// several template members the set is reworked once per member, each pass
						// starting from the previous result.
						dataSelection.setDataSelectionFilters(updateDsFilters);
						// The component row takes the template's creation type instead of the
						// parent's.
						componentDataSelection.setDataSelectionCreationType(dataSelectionTemplate.getDataSelectionCreationType());
					}
					dataSelectionDAO.saveOrUpdate(componentDataSelection);
				}
				// The link row is saved for every member, whatever the parent's type, after any
				// component row for that member.
				dataSelectionMemberDAO.saveOrUpdate(dataSelectionMember);
			}
			// Child filters are created only when the member set is non-null; a selection with a
			// null member set gets none here.
			childFilterService.createChildFilterCritera(dataSelection.getChildFilters());
		}
		// COMBINED selections skip writing columns, filters, filter values and limits; every other
		// type writes whatever those sets hold.
		if (!dataSelectionTypeCode.equals("COMBINED")) {
			Set<DataSelectionColumn> dataSelectionColumns = dataSelection.getDataSelectionColumns();
			if (dataSelectionColumns != null) {
				for (DataSelectionColumn dataSelectionColumn : dataSelectionColumns) {
					dataSelectionColumnDAO.saveOrUpdate(dataSelectionColumn);
				}
			}
			// Each filter is saved before its values, which belong to it through the filter's
			// composite id.
			Set<DataSelectionFilter> dataSelectionFilters = dataSelection.getDataSelectionFilters();
			if (dataSelectionFilters != null) {
				for (DataSelectionFilter dataSelectionFilter : dataSelectionFilters) {
					dataSelectionFilterDAO.saveOrUpdate(dataSelectionFilter);
					Set<DataSelectionFilterValue> dataSelectionFilterValues = dataSelectionFilter.getDataSelectionFilterValues();
					if (dataSelectionFilterValues != null) {
						for (DataSelectionFilterValue dataSelectionFilterValue : dataSelectionFilterValues) {
							dataSelectionFilterValueDAO.saveOrUpdate(dataSelectionFilterValue);
						}
					}
				}
			}
			saveDataSelectionFilterLimits(dataSelection);
		}
		// Genealogy is persisted only for SIMPLE selections, while the transposes below are saved
		// for every type, COMBINED included.
		if("SIMPLE".equals(dataSelectionTypeCode)){
			saveDataSelectionGenealogy(dataSelection);
		}
		saveDataSelectionTranspose(dataSelection);

	}

	/**
	 * Writes the single genealogy record when the selection carries one. With none, nothing is
	 * written and any stored record is left as it is.
	 */
	private void saveDataSelectionGenealogy(DataSelection dataSelection) {
		if(dataSelection != null){
			if(dataSelection.getDataSelectionGenealogy() != null){
				dataSelectionGenealogyDAO.save(dataSelection.getDataSelectionGenealogy());
			}
		}
	}

	/**
	 * Saves each transpose record of the selection; a null set writes nothing.
	 */
	private void saveDataSelectionTranspose(DataSelection dataSelection) {
		if(dataSelection != null){
			Set<DataSelectionTranspose> dataSelectionTransposes = dataSelection.getDataSelectionTranspose();
			if(dataSelectionTransposes != null){
				for (DataSelectionTranspose dataSelectionTranspose : dataSelectionTransposes) {
					dataSelectionTransposeDAO.saveOrUpdate(dataSelectionTranspose);
				}
			}
		}
	}

	/**
	 * Saves each filter limit row; a null or empty set writes nothing.
	 */
	private void saveDataSelectionFilterLimits(DataSelection dataSelection) {
		if(dataSelection != null){
			Set<DataSelectionFilterLimits> dataSelectionFilterLimits = dataSelection.getDataSelectionFilterLimits();
			if(dataSelectionFilterLimits != null && dataSelectionFilterLimits.size()>0){
				for (DataSelectionFilterLimits dataSelectionFilterLimit : dataSelectionFilterLimits) {
					dataSelectionFilterLimitsDAO.saveOrUpdate(dataSelectionFilterLimit);
				}
			}
		}
	}

	/**
	 * Runs in saveDataSelection before any write. A null selection is reported as an unchecked
	 * RuntimeException rather than a WarrantyException, so callers catching only WarrantyException
	 * do not receive it as a validation failure.
	 */
	private void validateDataSelection(DataSelection dataSelection) throws WarrantyException {
		if(dataSelection == null){
			throw new RuntimeException("dataselection object is null");
		}
		String dataSelectionTypeCode = dataSelection.getDataSelectionTypeCode();
		if("COMBINED".equals(dataSelectionTypeCode)){
			validateCombinedDataSelection(dataSelection);
		}
	}

	/**
	 * When the combined data selection has persist subset on, checks that none of its components are shared.
	 * @param combinedDataSelection
	 * @throws WarrantyException 
	 */
	private void validateCombinedDataSelection(DataSelection combinedDataSelection) throws WarrantyException{
		// When persist subset is off, no sharing check runs at all.
		if(combinedDataSelection.isPersistSubsetOn()){
			validateWheatherListOfSharedDataSelectionComponentsExists(combinedDataSelection);
		}		
	}

	/**
	 *  Combined data selection can not be created on shared data selection components. (Like simple Data Selection, combined data selection and data selection template)
	 * @param combinedDataSelection
	 * @throws WarrantyException 
	 */
	private void validateWheatherListOfSharedDataSelectionComponentsExists(DataSelection combinedDataSelection) throws WarrantyException {
		// Keyed by the member's domain object name, so two members with the same name contribute
		// one entry, the later one overwriting the earlier.
		Map<String, List<DomainObjectMeta>> mapOfDataSelectionAndListOfSharedDataSelectionComponentsAll = new HashMap<String, List<DomainObjectMeta>>(); // DataSelection Name and list of shared domain objects.
		Set<DataSelectionMember> dataSelectionMembers = combinedDataSelection.getDataSelectionMembers();
		if(dataSelectionMembers != null && !dataSelectionMembers.isEmpty()){
			for (DataSelectionMember dataSelectionMember : dataSelectionMembers) {
				if(dataSelectionMember != null){					
					// Lists the member together with those of its nested components that appear in
					// the shared data selection or shared template listings. A member with an
					// empty id makes that call throw a RuntimeException.
					List<DomainObjectMeta> listOfSharedDataSelectionComponents = getListOfSharedDataSelectionComponents(dataSelectionMember.getMemberDataselectionId());
					if(!listOfSharedDataSelectionComponents.isEmpty()){
						// The reported name comes from the member's domain object; a member with
						// shared components but no domain object is left out of the report.
						DomainObjectMeta dataSelectionDomainObject = domainObjectMetaServiceCore.getDomainObject("DATA_SELECTION", dataSelectionMember.getMemberDataselectionId());
						if(dataSelectionDomainObject != null){
							mapOfDataSelectionAndListOfSharedDataSelectionComponentsAll.put(dataSelectionDomainObject.getName(), listOfSharedDataSelectionComponents);						
						}
					}	
				}				
			}		
		}		
		// The map's keys become the set of names; since entries are never null, the set is
		// non-empty whenever the map is, so any reported member throws. Example: members X sharing
		// a template and Y sharing nothing give the names {X}. The names are also stored in the
		// exception's additional data under the error code, where callers can read them without
		// parsing the message.
		if(!mapOfDataSelectionAndListOfSharedDataSelectionComponentsAll.isEmpty()){
			
			Set<String> dsNames = new HashSet<String>();
			Set<Map.Entry<String, List<DomainObjectMeta>>> entrySet = mapOfDataSelectionAndListOfSharedDataSelectionComponentsAll.entrySet();
			for (Map.Entry<String, List<DomainObjectMeta>> entry : entrySet) {
				if(entry != null){
					dsNames.add(entry.getKey());
				}
			}
			if(!dsNames.isEmpty()){				
				WarrantyException warrantyException = new WarrantyException(WarrantyCommonExceptionCode.SWA_DEPEDENT_SHARED_DATASELECTION_COMPONENTS_EXISTS_ERROR,
																 " There are depedent shared data selection components (like Simple Data Selection, Combined Data Selection, Data Selection Template) exisits." +
																 "Combined data selection can not be created on shared data selection components. The list of data selection names: " + dsNames);
				Map<Object,Object> additionalData = new HashMap<Object, Object>();
				additionalData.put(WarrantyCommonExceptionCode.SWA_DEPEDENT_SHARED_DATASELECTION_COMPONENTS_EXISTS_ERROR, dsNames);
				warrantyException.setAdditionalData(additionalData);
				throw warrantyException;				
			}
		}		

	}

	/**
	 * Entry point for creating a selection as the current user. The data-as-of date comes from the
	 * refresh date of the key dimension found by walking the first member of the selection, and it
	 * is stored on the new domain object.
	 */
	@Override
	public DataSelection createDataSelection(DataSelection dataSelection) throws WarrantyException {
		Double martRefreshDate = dataRefreshServiceCore.getRefreshDateForSubsettingByKeyDimension(getKeyDimensionFromDataSelection(dataSelection));
		return createDataSelection(dataSelection,null,martRefreshDate);
	}

	/**
	 * Returns the raw table row only: name, description, status, members and filters from other
	 * sources are not merged in, unlike getDataSelection. An empty or null id returns null without
	 * a query.
	 */
	@Override
	public DataSelection getDataSelectionDefinition(String dataSelectionId) throws WarrantyException {
		if (!StringUtil.isEmpty(dataSelectionId)) {
			return dataSelectionDAO.findById(dataSelectionId);
		}
		return null;
	}

	@Override
	public Map<String, DataSelection> getDataSelectionDefinition(List<String> dataSelectionIds) throws WarrantyException {
		// The shared empty map is returned for null or empty input and when no rows match; it is
		// immutable, so callers must not add to it. Otherwise the map is keyed by id, and ids with
		// no row are simply absent.
		Map<String, DataSelection> returnMap = Collections.emptyMap();
		if(dataSelectionIds == null || dataSelectionIds.isEmpty()){
			return returnMap;
		}
		Criteria criteria = new Criteria();
		// One IN query fetches all requested rows at once instead of one lookup per id.
		criteria.filterByInClause("dataSelectionId", dataSelectionIds.toArray());
		List<DataSelection> dataSelectionList = dataSelectionDAO.findBy(criteria);
		if(dataSelectionList == null || dataSelectionList.isEmpty()){
			return returnMap;
		}
		returnMap = new HashMap<String, DataSelection>(dataSelectionList.size());	
		for (DataSelection dataselection : dataSelectionList) {
			returnMap.put(dataselection.getDataSelectionId(), dataselection);
		}
		return returnMap;
	}

	/**
	 * Rebuilds a complete selection: the table row supplies stored fields, the domain object
	 * supplies name, description, type and status, and each member id contributes its filters with
	 * values, columns and filter limits. Children are collected from the member ids, not the
	 * selection's own id, so a selection with no member rows comes back with empty filter, column
	 * and limit sets. Returns null when there is no row or no domain object.
	 */
	@Override
	public DataSelection getDataSelection(String dataSelectionId) throws WarrantyException {
		DataSelection dataSelection = dataSelectionDAO.findById(dataSelectionId);
		if (dataSelection != null) {
			DomainObjectMeta domainObj = null;
			try {
				// Fetch failures become SWA_DOMAIN_OBJECT_FETCH_ERROR, whereas a missing domain
				// object makes the method return null below even though the table row exists.
				domainObj = domainObjectMetaService.fetchObject("WRNA", "DATA_SELECTION", dataSelection.getDataSelectionId());
			} catch (MfgCommonsException e) {
				throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_FETCH_ERROR, "Could not locate domain object for DataSelection, id =" + dataSelection.getDataSelectionId(), e);
			}
			if (domainObj == null) {
				return null;
			}
			// The domain object is authoritative for these four fields; any values held in the
			// table row are overwritten.
			dataSelection.setDataSelectionDescription(domainObj.getDescription());
			dataSelection.setDataSelectionName(domainObj.getName());
			dataSelection.setDataSelectionTypeCode(domainObj.getObjectSubtypeCode());
			dataSelection.setStatus(domainObj.getObjectStatusCode());
			// Member rows of this selection; each member id then serves as the key for the child
			// lookups in the loop.
			List<DataSelectionMember> dataSelectionMembers = dataSelectionMemberService.getDataSelectionMembers(dataSelectionId);
			List<DataSelectionFilter> dataSelectionFilters = new ArrayList<DataSelectionFilter>();
			List<DataSelectionColumn> dataSelectionColumns = new ArrayList<DataSelectionColumn>();
			List<DataSelectionFilterLimits> dataSelectionFilterLimits = new ArrayList<DataSelectionFilterLimits>();
			if (dataSelectionMembers != null) {
				for (DataSelectionMember dataSelectionMember : dataSelectionMembers) {
					// Filters of every member are gathered into one list, so a selection with
					// several members ends up with the union of their filters.
					List<DataSelectionFilter> memberDataSelectionFilters = dataSelectionFilterService.getDataSelectionFilter(dataSelectionMember.getMemberDataselectionId());
					if (memberDataSelectionFilters != null && memberDataSelectionFilters.size() > 0) {
						dataSelectionFilters.addAll(memberDataSelectionFilters);
						// Load the values of each member filter
						for (DataSelectionFilter memberDataSelectionFilter : memberDataSelectionFilters) {
							if (memberDataSelectionFilter != null) {
								// Values are looked up by the filter's own composite id, selection
								// id plus column name, and kept in returned order via
								// LinkedHashSet.
								List<DataSelectionFilterValue> memberDataSelectionFilterValue = dataSelectionFilterValueService
								        .getDataSelectionFilterValue(memberDataSelectionFilter.getDataSelectionFilterId().getDataSelectionId(), memberDataSelectionFilter
								                .getDataSelectionFilterId().getFilterColumnName());
								if (memberDataSelectionFilterValue != null) {
									memberDataSelectionFilter.setDataSelectionFilterValues(new LinkedHashSet<DataSelectionFilterValue>(memberDataSelectionFilterValue));
								}
							}
						}
					}
					List<DataSelectionColumn> memberDataSelectionColumns = dataSelectionColumnService.getDataSelectionColumns(dataSelectionMember.getMemberDataselectionId());
					if (memberDataSelectionColumns != null && memberDataSelectionColumns.size() > 0) {
						dataSelectionColumns.addAll(memberDataSelectionColumns);
					}
					// The member's component name and type come from the member's own definition
					// row, replacing what the link row held; a member with no row keeps the link
					// row values.
					DataSelection memberDataSelection = dataSelectionDAO.findById(dataSelectionMember.getMemberDataselectionId());
					if (memberDataSelection != null) {
						dataSelectionMember.setComponentName(memberDataSelection.getComponentName());
						dataSelectionMember.setDataSelectionTypeCode(memberDataSelection.getDataSelectionTypeCode());
					}
					// Limits are read straight from the DAO by member id, unlike filters and
					// columns, which go through their services.
					List<DataSelectionFilterLimits> dataSelectionFilterLimitsByDataSelectionId = dataSelectionFilterLimitsDAO.findByDataSelectionId(dataSelectionMember
					        .getMemberDataselectionId());
					if (dataSelectionFilterLimitsByDataSelectionId != null && dataSelectionFilterLimitsByDataSelectionId.size() > 0) {
						dataSelectionFilterLimits.addAll(dataSelectionFilterLimitsByDataSelectionId);
					}					
				}
			}
			// Filters and columns go into HashSets, so the order built up from the members is
			// lost; limits use a LinkedHashSet and keep it.
			dataSelection.setDataSelectionFilters(new HashSet<DataSelectionFilter>(dataSelectionFilters));
			dataSelection.setDataSelectionFilterLimits(new LinkedHashSet<DataSelectionFilterLimits>(dataSelectionFilterLimits));
			// When the member service returns null, the members field gets the immutable empty
			// set, so code that later adds to it gets UnsupportedOperationException. The same
			// holds for the transpose set below.
			Set<DataSelectionMember> emptyDataSelectionMembersSet = Collections.emptySet();
			dataSelection.setDataSelectionMembers(dataSelectionMembers != null ? new HashSet<DataSelectionMember>(dataSelectionMembers) : emptyDataSelectionMembersSet);
			dataSelection.setDataSelectionColumns(new HashSet<DataSelectionColumn>(dataSelectionColumns));
			// Child filters, transposes and genealogy are keyed by this selection's own id, not by
			// its members; genealogy may be null.
			List<ChildFilter> childFilters = childFilterService.getChildFilters(dataSelectionId);
			dataSelection.setChildFilters(childFilters);
			List<DataSelectionTranspose> dataSelectionTranspose = dataSelectionTransposeDAO.findByDataSelectionId(dataSelectionId);
			Set<DataSelectionTranspose> emptyDataSelectionTransposeSet = Collections.emptySet();
			dataSelection.setDataSelectionTranspose(dataSelectionTranspose != null ? new HashSet<DataSelectionTranspose>(dataSelectionTranspose) : emptyDataSelectionTransposeSet);
			DataSelectionGenealogy dataSelectionGenealogy = dataSelectionGenealogyDAO.findById(dataSelectionId);
			dataSelection.setDataSelectionGenealogy(dataSelectionGenealogy);
		}
		return dataSelection;
	}

	public void setDataSelectionMemberService(DataSelectionMemberService dataSelectionMemberService) {
		this.dataSelectionMemberService = dataSelectionMemberService;
	}

	public DataSelectionMemberService getDataSelectionMemberService() {
		return dataSelectionMemberService;
	}

	/**
	 * @param dataSelectionFilterService the dataSelectionFilterService to set
	 */
	public void setDataSelectionFilterService(DataSelectionFilterService dataSelectionFilterService) {
		this.dataSelectionFilterService = dataSelectionFilterService;
	}

	/**
	 * @return the dataSelectionFilterService
	 */
	public DataSelectionFilterService getDataSelectionFilterService() {
		return dataSelectionFilterService;
	}
	
	/**
	 * @param dataSelectionFilterValueService the dataSelectionFilterValueService to set
	 */
	public void setDataSelectionFilterValueService(DataSelectionFilterValueService dataSelectionFilterValueService) {
		this.dataSelectionFilterValueService = dataSelectionFilterValueService;
	}
	

	/**
	 * @return the dataSelectionFilterValueService
	 */
	public DataSelectionFilterValueService getDataSelectionFilterValueService() {
		return dataSelectionFilterValueService;
	}

	/**
	 * @param dataSelectionTemplateService the dataSelectionTemplateService to set
	 */
	public void setDataSelectionTemplateService(DataSelectionTemplateService dataSelectionTemplateService) {
		this.dataSelectionTemplateService = dataSelectionTemplateService;
	}

	/**
	 * @param domainObjectMetaServiceCore the domainObjectMetaServiceCore to set
	 */
	public void setDomainObjectMetaServiceCore(DomainObjectMetaServiceCore domainObjectMetaServiceCore) {
		this.domainObjectMetaServiceCore = domainObjectMetaServiceCore;
	}

	/**
	 * @param sharedContentContainerService the sharedContentContainerService to set
	 */
	public void setSharedContentContainerService(ContentContainerService sharedContentContainerService) {
		this.sharedContentContainerService = sharedContentContainerService;
	}


	/**
	 * @param swaIdentityService the swaIdentityService to set
	 */
	public void setSwaIdentityService(SWAIdentityService swaIdentityService) {
		this.swaIdentityService = swaIdentityService;
	}

	/**
	 * Deletes in a fixed order: lock the domain object as DELETING, remove all definition rows,
	 * run the stored-subset delete job when the persist flag is "1", delete the domain object,
	 * then its comments. Any exception in these steps unlocks the object back to its original
	 * status and is rethrown as SWA_DATASELECTION_DELETE_ERROR; rows removed before the failure
	 * are not restored.
	 */
	@Override
	public void deleteDataSelection(String dataSelectionId) throws WarrantyException {

		DomainObjectMeta domainObj = null;
		// Declared outside the try so the catch can unlock with the same ticket and restore the
		// status read before locking.
		StringBuffer lockTicketId = null;
		String originalStatus = null;

		try {
			// Loaded before locking so the members and flags are known. If the selection has no
			// row, the later steps fail on the null value and the catch below turns that into the
			// delete error.
			DataSelection dataSelection = getDataSelection(dataSelectionId);
			lockTicketId = new StringBuffer();

			// lock domain object
			domainObj = findDomainObjectOrFail(dataSelectionId);

			// Captured before the lock changes the status, so a failure can put back the status
			// the object had.
			originalStatus = domainObj.getObjectStatusCode();
			try {
				lockTicketId.append(domainObjectMetaService.lock(domainObj, "DELETING"));

			} catch (MfgCommonsException e) {
				throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_LOCK_ERROR, "Error while locking DataSelection domain object " + domainObj, e);
			}
			// delete metadata
			deleteDataSelectionMetadata(dataSelection);

			// The job removes the stored filtered subset and runs through submitWithWait, so this
			// call blocks until it finishes. A job failure is only logged, and the domain object
			// is still deleted.
			if ("1".equals(dataSelection.getPersistSubsetFlag())) {
				try {
					swaJobExecutionService.submitWithWait(new DeleteDataSelectionStoredFilterJob(domainObj, domainObjectMetaService, dataSelectionDAO), true);
				} catch (MfgCommonsException e) {
					logger.warn("Could not delete the data selection filtered subset for  dataselection=" + domainObj,e);
				}				
			}
			// The domain object is deleted after the rows and the stored subset, using the lock
			// ticket obtained above.
			deleteDomainObject(domainObj, lockTicketId);
			deleteDataSelectionComments(dataSelectionId);
		} catch (Exception e) {
			logger.error("Error while deleting data selection " + dataSelectionId);
			try {
				domainObjectMetaService.unlock(domainObj, originalStatus, lockTicketId.toString());
			} catch (Exception excep) {
				logger.error("Error while unlocking following data selection during delete operation. data selection =" + dataSelectionId, excep);
			}
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DATASELECTION_DELETE_ERROR, "Error while deleting data selection " + dataSelectionId, e);
		}

	}

	/**
	 * Deletes the comments of the data selection; failures are only logged.
	 * @param dataSelectionId
	 */
	private void deleteDataSelectionComments(String dataSelectionId) {
		// Runs last, after the domain object is deleted. Any exception is logged and swallowed, so
		// the delete still completes without error.
		try {
			commentAdminServiceInterface.delete(0L, dataSelectionId);
		} catch (Exception e) {
			logger.error("Error while deleting comments. Failure to delete the comments will not"
					+ "stop the delete  data selection operation.  Data selection id =" + dataSelectionId);
		}
	}

	/**
	 * Deletion needs the lock ticket from the earlier lock; an MfgCommonsException is rewrapped as
	 * SWA_DOMAIN_OBJECT_DELETE_ERROR.
	 */
	private void deleteDomainObject(DomainObjectMeta domainObj, StringBuffer lockTicketId) throws WarrantyException {
		try {
			domainObjectMetaService.delete(domainObj, lockTicketId.toString());

		} catch (MfgCommonsException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_DELETE_ERROR, "Error while deleting DataSelection domain object " + domainObj, e);
		}
	}

	/**
	 * Full delete: child rows and the definition row are both removed.
	 */
	private void deleteDataSelectionMetadata(DataSelection dataSelection) throws WarrantyException {
		deleteDataSelectionMetadata(dataSelection, true);
	}

	/**
	 * Removes the definition's child rows; with blnDeleteDefinition false the main row is kept,
	 * which updateDataSelectionContents relies on before saving the new definition over it. A
	 * selection from getDataSelection always has a non-null member set and takes the member
	 * branch; the branch keyed by the selection's own id runs only for a null member set.
	 */
	private void deleteDataSelectionMetadata(DataSelection dataSelection, boolean blnDeleteDefinition) throws WarrantyException {
		Set<DataSelectionMember> dataSelectionMembers = dataSelection.getDataSelectionMembers();
		if (dataSelectionMembers != null) {
			for (DataSelectionMember dataSelectionMember : dataSelectionMembers) {
				String memberDataselectionId = dataSelectionMember.getMemberDataselectionId();
				// A template lookup decides per member; a null result means the member is not a
				// template, so its columns, filters and limits are deleted by member id.
				DomainObjectMeta domainObject = dataSelectionTemplateService.findDomainObject(memberDataselectionId);
				if (domainObject == null) {
					// Filters and values of members that are Data Selection Templates are kept
					dataSelectionColumnService.deleteDataSelectionColumn(memberDataselectionId);
					dataSelectionFilterService.deleteDataSelectionFilter(memberDataselectionId);
					dataSelectionFilterLimitsDAO.deleteByDataSelectionId(memberDataselectionId);
				} else {
					logger.debug("Not deleting filters of " + domainObject + " Because it is Data Selection Template");
				}			
			}
			// All link rows of this selection are deleted in one call, after the per-member
			// deletes have read their ids from the in-memory set.
			dataSelectionMemberService.deleteDataSelectionMember(dataSelection.getDataSelectionId());
		} else {
			// Reached only with a null member set: columns and filters keyed by the selection's
			// own id are removed, but filter limits are not.
			dataSelectionColumnService.deleteDataSelectionColumn(dataSelection.getDataSelectionId());
			dataSelectionFilterService.deleteDataSelectionFilter(dataSelection.getDataSelectionId());
		}
		// Transposes are deleted only when the in-memory set is non-null, while genealogy and
		// child filters are always deleted by id.
		if(dataSelection.getDataSelectionTranspose() != null){
			dataSelectionTransposeDAO.deleteByDataSelectionId(dataSelection.getDataSelectionId());
		}
		dataSelectionGenealogyDAO.deleteByDataSelectionId(dataSelection.getDataSelectionId());
		childFilterService.deleteChildFilters(dataSelection.getDataSelectionId());
		// The definition row goes last, after every child row keyed by its id or its members' ids.
		if (blnDeleteDefinition) {
			dataSelectionDAO.delete(dataSelection);
		}
	}

	/**
	 * 
	 * @param dataSelectionId
	 *            id of the data selection
	 * @return DomainObjectMeta
	 * @throws WarrantyException
	 */
	public DomainObjectMeta findDomainObjectOrFail(String dataSelectionId) throws WarrantyException {
		// Any MfgCommonsException from the lookup is rewrapped as SWA_DOMAIN_OBJECT_FETCH_ERROR;
		// otherwise the result is returned as the service gives it.
		DomainObjectMeta spec;
		try {
			spec = domainObjectMetaService.findDomainObjectOrFail("WRNA", "DATA_SELECTION", dataSelectionId);
		} catch (MfgCommonsException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_FETCH_ERROR, "Could not locate domain object for DataSelection=" + dataSelectionId, e);
		}

		return spec;
	}

	/**
	 * Finds the component names of the selection's leaf members, or of the selection itself when
	 * it has none, then asks the table metadata service to expand them into all component names of
	 * the matching component types.
	 */
	@Override

	public Set<String> getComponentNames(String dataSelectionId) {
		Set<String> componentTypes = fetchComponentTypes(dataSelectionId);
		Set<String> allComponents = swaTableMetaService.getAllComponentNamesForComponentTypes(componentTypes);
		return allComponents;
	}

	/**
	 * Same lookup as getComponentNames, but returns table metadata objects instead of names.
	 */
	@Override
	public Set<TableMeta> getComponents(String dataSelectionId) {
		Set<String> componentTypes = fetchComponentTypes(dataSelectionId);
		Set<TableMeta> allComponents = swaTableMetaService.getAllComponentsForComponentTypes(componentTypes);
		return allComponents;
	}

	/**
	 * Collects the leaf member ids, falling back to the selection's own id, so a selection without
	 * members is treated as its own single leaf.
	 */
	private Set<String> fetchComponentTypes(String dataSelectionId) {
		Set<String> componentTypes;
		Set<String> membersIds = fetchDataSelectionMembersIds(dataSelectionId);
		if (membersIds.isEmpty()) {
			membersIds.add(dataSelectionId);//see simple data selection.
		}
		componentTypes = fetchComponentNamesForDataSelectionMembers(membersIds);
		return componentTypes;
	}

	/**
	 * Reads the component name of each listed row with one IN query. Duplicate names collapse in
	 * the set, ids with no row contribute nothing, and a null or empty input returns an empty set
	 * without a query.
	 */
	private Set<String> fetchComponentNamesForDataSelectionMembers(Set<String> members) {
		Set<String> components = new HashSet<String>();
		if (members == null || members.isEmpty()) {
			return components;
		}
		Criteria criteria = new Criteria();
		criteria.filterBy("dataSelectionId", FilterCondition.IN, members.toArray());
		List<DataSelection> dataSelections = dataSelectionDAO.findBy(criteria);
		if(dataSelections != null){
			for (DataSelection dataSelection : dataSelections) {
				components.add(dataSelection.getComponentName());
			}
		}
		return components;
	}	

	/**
	 * Returns the value of the first COMPONENT_TYPE attribute in the component's cached metadata;
	 * the loop body returns on its first pass. An unknown component, or one without such
	 * attributes, prints a message to standard output and returns null.
	 */
	@Override
	public String getParentComponent(String componentCode) {
		CacheTableMeta cacheTableMeta = swaTableMetaService.getCacheTableMetadata().get(componentCode);
		if (cacheTableMeta != null) {
			List<TableAttribute> tableAttributeValues = cacheTableMeta.getAttributes("COMPONENT_TYPE");
			if (tableAttributeValues != null) {
				for (Iterator iterator = tableAttributeValues.iterator(); iterator.hasNext();) {
					TableAttribute tableAttribute = (TableAttribute) iterator.next();
					return tableAttribute.getValue();
				}
			}
		}
		System.out.println("Invalid component, no parent component found:[" + componentCode + "]");
		return null;
	}

	/**
	 * Builds the sorted union of non-key dimensions for each licensed key dimension: APA adds
	 * those of ASSET plus STATEACT, PQA adds those of BATCH and PRD_ASSET, WRNA adds those of
	 * PRODUCT. Example: with only PQA licensed, the non-key dimensions of BATCH and PRD_ASSET are
	 * merged, duplicates dropped and names put in natural string order. No license gives an empty
	 * list.
	 */
	@Override
	public List<String> getEventComponents() {
		boolean isAPALicensed = swaLicenseService.isLicensed("APA");
		boolean isFQALicensed = swaLicenseService.isLicensed("WRNA");
		boolean isPQALicensed = swaLicenseService.isLicensed("PQA");
		Set<String> nonKeyDimensionsForKeyDimension = new TreeSet<String>();
		List<String> nonKeyDimensionsForKeyDimensionList = new ArrayList<String>();
		if (isAPALicensed) {
			nonKeyDimensionsForKeyDimension.addAll(swaTableMetaService.getNonKeyDimensionsForKeyDimension("ASSET"));
			nonKeyDimensionsForKeyDimension.add("STATEACT");
		}
		if (isPQALicensed) {
			nonKeyDimensionsForKeyDimension.addAll(swaTableMetaService.getNonKeyDimensionsForKeyDimension("BATCH"));
			nonKeyDimensionsForKeyDimension.addAll(swaTableMetaService.getNonKeyDimensionsForKeyDimension("PRD_ASSET"));
		}
		if (isFQALicensed) {
			nonKeyDimensionsForKeyDimension.addAll(swaTableMetaService.getNonKeyDimensionsForKeyDimension("PRODUCT"));
		}
		for (String nonKeyDimension : nonKeyDimensionsForKeyDimension) {
			nonKeyDimensionsForKeyDimensionList.add(nonKeyDimension);
		}
		return nonKeyDimensionsForKeyDimensionList;
	}

	/**
	 * Lists the licensed key dimension types in a fixed order: ASSET for APA, BATCH and PRD_ASSET
	 * for PQA, PRODUCT for WRNA. Example: APA and WRNA licensed give [ASSET, PRODUCT].
	 */
	@Override
	public List<String> getKeyDimensionComponentTypes() {
		boolean isAPALicensed = swaLicenseService.isLicensed("APA");
		boolean isFQALicensed = swaLicenseService.isLicensed("WRNA");
		boolean isPQALicensed = swaLicenseService.isLicensed("PQA");
		List<String> keyDimensionsComponentType = new ArrayList<String>();
		if (isAPALicensed) {
			keyDimensionsComponentType.add("ASSET");
		}
		if (isPQALicensed) {
			keyDimensionsComponentType.add("BATCH");
			keyDimensionsComponentType.add("PRD_ASSET");
		}
		if (isFQALicensed) {
			keyDimensionsComponentType.add("PRODUCT");
		}
		return keyDimensionsComponentType;
	}

	/**
	 * Scans every cached table. A table whose first COMPONENT_GROUP value is a key dimension table
	 * is on the product side, any other grouped table on the event side; the flag picks the side,
	 * and the table's first COMPONENT_TYPE value is collected. Tables with no group or no type are
	 * skipped, and the TreeSet sorts and de-duplicates the result.
	 */
	@Override
	public List<String> getComponentsForGroup(boolean blnProductCategoryGroup) {
		Map<String, CacheTableMeta> cacheTableMetadata = swaTableMetaService.getCacheTableMetadata();
		Set<String> categoryComponents = new TreeSet<String>();
		for (Iterator iterator = cacheTableMetadata.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry<String, CacheTableMeta> entry = (Map.Entry<String, CacheTableMeta>) iterator.next();
			CacheTableMeta tableMeta = entry.getValue();
			List<TableAttribute> componentGroupTableAttributes = tableMeta.getAttributes("COMPONENT_GROUP");
			if (componentGroupTableAttributes == null || componentGroupTableAttributes.size() <= 0) {
				continue;
			}
			TableAttribute componentGroupTableAttribute = componentGroupTableAttributes.get(0);
			List<TableAttribute> componentTypeTableAttributes = tableMeta.getAttributes("COMPONENT_TYPE");
			// This key-dimension test goes through the bean returned by WarrantySpringBeanLocator,
			// not through the injected swaTableMetaService field.
			if (WarrantySpringBeanLocator.getSWATableMetaServiceBean().isKeyDimensionTable(componentGroupTableAttribute.getValue())) {
				if (blnProductCategoryGroup) {
					if (componentTypeTableAttributes == null || componentTypeTableAttributes.size() <= 0) {
						continue;
					}
					TableAttribute componentTypeTableAttribute = componentTypeTableAttributes.get(0);
					categoryComponents.add(componentTypeTableAttribute.getValue());
				}
			} else if (!blnProductCategoryGroup) {
				if (componentTypeTableAttributes == null || componentTypeTableAttributes.size() <= 0) {
					continue;
				}
				TableAttribute componentTypeTableAttribute = componentTypeTableAttributes.get(0);
				categoryComponents.add(componentTypeTableAttribute.getValue());
			}
		}

		List<String> categoryComponentList = new ArrayList<String>();
		categoryComponentList.addAll(categoryComponents);
		return categoryComponentList;
	}

	/**
	 * Returns the first COMPONENT_GROUP value in the component's cached metadata. An unknown
	 * component and a component with no group both throw IllegalArgumentException, unlike
	 * getParentComponent, which returns null.
	 */
	@Override
	public String getComponentGroupForComponent(String componentName) {
		Map<String, CacheTableMeta> cacheTableMetadata = swaTableMetaService.getCacheTableMetadata();
		CacheTableMeta cacheTableMeta = cacheTableMetadata.get(componentName);
		if (cacheTableMeta != null) {
			List<TableAttribute> componentGroupTableAttributes = cacheTableMeta.getAttributes("COMPONENT_GROUP");
			if (componentGroupTableAttributes != null && componentGroupTableAttributes.size() > 0) {
				TableAttribute componentGroupTableAttribute = componentGroupTableAttributes.get(0);
				return componentGroupTableAttribute.getValue();
			}
			else{
			    throw new IllegalArgumentException("No group name found for Component Name:"+componentName);
			}
		}
		else{
			throw new IllegalArgumentException("Invalid Component Name:"+componentName);
		}
	}

	/**
	 * Event components are those outside the product side, hence the false flag; the selection's
	 * component names are computed first.
	 */
	@Override
	public Set<String> getEventComponentsForDataSelection(String dataSelectionId) {
		boolean blnProductCategoryGroup = false;
		Set<String> allComponentsforDS = getComponentNames(dataSelectionId);
		Set<String> eventComponentsforDS = getDataSelectionComponentsForGroup(dataSelectionId, blnProductCategoryGroup, allComponentsforDS);
		return eventComponentsforDS;
	}

	/**
	 * Lets a caller that already holds the selection's component names skip recomputing them.
	 */
	@Override
	public Set<String> getEventComponentsForDataSelection(String dataSelectionId, Set<String> allComponentsforDS) {
		boolean blnProductCategoryGroup = false;
		Set<String> eventComponentsforDS = getDataSelectionComponentsForGroup(dataSelectionId, blnProductCategoryGroup, allComponentsforDS);
		return eventComponentsforDS;
	}	
	
	/**
	 * Same as the event lookup, but for the product side.
	 */
	public Set<String> getProductComponentsForDataSelection(String dataSelectionId) {
		Set<String> allComponentsforDS = getComponentNames(dataSelectionId);
		boolean blnProductCategoryGroup = true;
		Set<String> productComponentsforDS = getDataSelectionComponentsForGroup(dataSelectionId, blnProductCategoryGroup, allComponentsforDS);
		return productComponentsforDS;
	}

	/**
	 * Returns those of the given components that belong to the product or event group.
	 */
	private Set<String> getDataSelectionComponentsForGroup(String dataSelectionId, boolean blnProductCategoryGroup, Set<String> allComponentsforDS) {
		// Intersects the selection's components with the group's components, ignoring case and
		// keeping the selection's own spelling. Example: selection components {claim, PRODUCT} and
		// event group [CLAIM, LABOR] give {claim}. Either input being null yields an empty set.
		List<String> eventAllComponents = getComponentsForGroup(blnProductCategoryGroup);
		Set<String> eventComponentsforDS = new TreeSet<String>();
		if (eventAllComponents != null && allComponentsforDS != null) {
			for (String dsComponent : allComponentsforDS) {
				for (String eventComponent : eventAllComponents) {
					if (eventComponent.equalsIgnoreCase(dsComponent)) {
						eventComponentsforDS.add(dsComponent);
					}
				}
			}
		}
		return eventComponentsforDS;
	}	
	
	/**
	 * Walks the member graph depth-first and returns only leaf ids: a child with its own members
	 * is replaced by its leaves, and a childless child is kept. Example: A has members B and C, B
	 * has D and E, C has none, so the result for A is {D, E, C}. There is no visited set, so the
	 * walk needs a member graph without cycles.
	 */
	private Set<String> fetchDataSelectionMembersIds(String dataSelectionId) {
		Set<String> dataSelectionMembers = new HashSet<String>();
		List<String> childMembersList = getDataSelectionImmediateChildMemberList(dataSelectionId);
		if (childMembersList != null) {
			for (String childMember : childMembersList) {
				List<String> childMembersImmediateChildMembersList = getDataSelectionImmediateChildMemberList(childMember);
				if (childMembersImmediateChildMembersList != null && childMembersImmediateChildMembersList.size() > 0) {
					// Each child's member list is fetched here and again by the recursive call.
					dataSelectionMembers.addAll(fetchDataSelectionMembersIds(childMember));
				} else {
					dataSelectionMembers.add(childMember);
				}
			}
		}
		return dataSelectionMembers;
	}

	/**
	 * No nested calculation performed.
	 * 
	 * @param dataSelectionId
	 * @return
	 */
	private List<String> getDataSelectionImmediateChildMemberList(String dataSelectionId) {
		// Reads only the direct member ids, in service order; never returns null.
		List<DataSelectionMember> dataSelectionMembers = dataSelectionMemberService.getDataSelectionMembers(dataSelectionId);
		List<String> members = new ArrayList<String>();
		if (dataSelectionMembers != null) {
			for (DataSelectionMember dataSelectionMember : dataSelectionMembers) {
				members.add(dataSelectionMember.getMemberDataselectionId());
			}
		}
		return members;
	}

	/**
	 * Finds combined selections that use this one, directly or through intermediate selections,
	 * and whose status shows stored data. With the flag false, any such dependent fails
	 * validation; with it true, each dependent is rewritten first, then this selection. Rewriting
	 * a dependent unlocks it as DEFINED unless its creation type is EIENTERPRISE, EIANALYTIC or
	 * EITHRESHOLD.
	 */
	@Override
	public DataSelection updateDataSelection(DataSelection dataSelection, boolean blnOverwriteStatusOfCombinedDataSelectionWithStoredDataToSaved) throws WarrantyException {
		
		Set<DataSelection> usedByListOfCombinedDataSelectionWithStoredData = new LinkedHashSet<DataSelection>();
		Set<DomainObjectMeta> domainObjectMetas = new LinkedHashSet<DomainObjectMeta>();
		// Fills both sets in discovery order, one with the dependent selections and one with their
		// domain objects, which are paired back by id below.
		getUsedByListOfCombinedDataSelectionWithStoredData(dataSelection.getDataSelectionId(), usedByListOfCombinedDataSelectionWithStoredData, domainObjectMetas);
		// Validation covers this selection's status, cycles for combined selections, the
		// dependents rule and each dependent's status. It runs before any write, so a validation
		// failure leaves everything untouched.
		validateUpdateDataSelection(dataSelection, blnOverwriteStatusOfCombinedDataSelectionWithStoredDataToSaved, usedByListOfCombinedDataSelectionWithStoredData);
		
		// Pairs each dependent with its domain object by comparing the object key id with the
		// selection id; only matching pairs are rewritten.
		for (DataSelection usedByDS : usedByListOfCombinedDataSelectionWithStoredData) {
			for (DomainObjectMeta domainObjectMeta : domainObjectMetas) {			
				if (domainObjectMeta != null && domainObjectMeta.getId().getObjectKeyId().equals(usedByDS.getDataSelectionId())) {
					updateDataSelectionContents(usedByDS, domainObjectMeta);
				}
			}
		}
		
		// Looked up before locking, so the object still holds the pre-lock status that an error
		// unlock restores.
		DomainObjectMeta originalDomainObject = findDomainObjectOrFail(dataSelection.getDataSelectionId());
		return updateDataSelectionContents(dataSelection, originalDomainObject);
	}

	@Override
	public DataSelection updateDataSelection(DataSelection dataSelection) throws WarrantyException {
		// Passes true and no dependents, so dependents are neither rejected nor rewritten; only
		// this selection's status and, for combined ones, cycles are checked.
		validateUpdateDataSelection(dataSelection, true, null);
		DomainObjectMeta originalDomainObject = findDomainObjectOrFail(dataSelection.getDataSelectionId());
		return updateDataSelectionContents(dataSelection, originalDomainObject);
	}

	/**
	 * Replaces the stored definition of the data selection while its domain object is locked.
	 */
	private DataSelection updateDataSelectionContents(DataSelection dataSelection, DomainObjectMeta originalDomainObject) throws WarrantyException {
		// Replaces the stored definition in place: lock, clear child rows but keep the main row,
		// save the new definition, update the domain object, then unlock in the finally. The lock
		// is taken outside the try, so a lock failure throws without any unlock attempt.
		boolean error = false;
		StringBuffer lockTicketId = new StringBuffer();
		DomainObjectMeta domainObjectForUpdate = lockDataSelectionDomainObjectForUpdate(dataSelection, lockTicketId);

		// Starts from the selection's own status mapped to a domain object status; success may
		// change it, failure always restores it.
		String originalObjectStatusCode = CommonUtil.getDomainObjectStatus(dataSelection.getStatus());
		String objectStatusCodeToSet = originalObjectStatusCode;

		try {

			/**
			 * locate child filters
			 */
			List<ChildFilter> childFilters = childFilterService.getChildFilters(dataSelection.getDataSelectionId());

			/**
			 * update metadata
			 */

			deleteDataSelectionMetadata(dataSelection, false);
			// Child filters were read before the clearing step, which deletes them, and are
			// reattached so saveDataSelection can recreate them; that only happens when the member
			// set is non-null.
			dataSelection.setChildFilters(childFilters);
			// saveDataSelection validates again, so a combined selection with persist subset on
			// and shared components fails here with
			// SWA_DEPEDENT_SHARED_DATASELECTION_COMPONENTS_EXISTS_ERROR, which the catch below
			// rethrows unchanged.
			saveDataSelection(dataSelection);

			// Persists the new name, description, update time and editor set on the locked object.
			domainObjectMetaService.update(domainObjectForUpdate, lockTicketId.toString());

			String dataSelectionCreationType = dataSelection.getDataSelectionCreationType();
			// Selections whose creation type is EIENTERPRISE, EIANALYTIC or EITHRESHOLD keep their
			// status; all others are unlocked as DEFINED. Example: an EIANALYTIC selection keeps
			// the status mapped from its own status field, while a DEFAULT one becomes DEFINED.
			if (!StringUtils.isEmpty(dataSelectionCreationType)
			        && (dataSelectionCreationType.equals("EIENTERPRISE")
			                || dataSelectionCreationType.equals("EIANALYTIC") || dataSelectionCreationType
			                    .equals("EITHRESHOLD"))) {
				objectStatusCodeToSet = originalObjectStatusCode;
			} else {
				objectStatusCodeToSet = "DEFINED";
			}

		} catch (Exception e) {
			// Marks the failure so the finally unlocks on error and restores the original domain
			// object status.
			error = true;
			objectStatusCodeToSet = originalObjectStatusCode;
			if (e instanceof MfgCommonsException) {
				MfgCommonsException mfgCommonsException = (MfgCommonsException) e;
				
				// A name clash reported by the domain object update becomes
				// SWA_DOMAIN_OBJECT_EXISTS_ERROR.
				if (DomainObjectExceptionCode.WED_DOMAINOBJ_ALREADY_EXISTS.equals(mfgCommonsException.getExceptionCode())) {
					throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_EXISTS_ERROR, "Error while updating DataSelection. " + dataSelection + " already exists.", e);
				}
			}
			// Validation failures with the listed codes pass through unchanged, compared by code
			// string, so callers can tell them apart; every other exception is wrapped as
			// SWA_DATASELECTION_UPDATE_ERROR.
			if(e instanceof WarrantyException){
				WarrantyException warrantyException = (WarrantyException)e;
				if(WarrantyCommonExceptionCode.SWA_DEPEDENT_SHARED_DATASELECTION_COMPONENTS_EXISTS_ERROR.getCode().equals(warrantyException.getExceptionCode().getCode())){
					throw warrantyException;
				}
				else if(WarrantyCommonExceptionCode.SWA_DATSELECTION_INVALID_STATUS.getCode().equals(warrantyException.getExceptionCode().getCode())){
					throw warrantyException;
				}
				else if(WarrantyCommonExceptionCode.SWA_DATSELECTION_INVALID_STATUS_DURING_UPDATE_ERROR.getCode().equals(warrantyException.getExceptionCode().getCode())){
					throw warrantyException;
				}				
			}

			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DATASELECTION_UPDATE_ERROR, "Error while updating DataSelection " + dataSelection, e);
		} finally {
			// Runs on success and failure alike. If the unlock itself throws, its exception
			// replaces any exception already propagating from the try or catch, as Java's finally
			// rule dictates.
			unlockDomainObject(dataSelection, originalDomainObject, domainObjectForUpdate, objectStatusCodeToSet, error);
		}

		return dataSelection;
	}

	/**
	 * Checks run in a fixed order: this selection's status, cycles for COMBINED, rejection of
	 * stored-data dependents when the flag is false, then each dependent's status. A null
	 * dependents set makes the last two pass.
	 */
	private void validateUpdateDataSelection(DataSelection dataSelection, 
																				boolean blnOverwriteStatusOfCombinedDataSelectionWithStoredDataToSaved,
	                                             Set<DataSelection> usedByListOfCombinedDataSelectionWithStoredData) throws WarrantyException {
		validateUpdateDataSelectionStatus(dataSelection);
		String dataSelectionTypeCode = dataSelection.getDataSelectionTypeCode();
		if("COMBINED".equals(dataSelectionTypeCode)){
			checkCyclicDepedency(dataSelection);
		}
		if(!blnOverwriteStatusOfCombinedDataSelectionWithStoredDataToSaved){
			validateWheatherListOfUsedByCombinedDataSelectionWithStoredDataExists(dataSelection, usedByListOfCombinedDataSelectionWithStoredData);
		}
		if(usedByListOfCombinedDataSelectionWithStoredData !=null){
			for (DataSelection usedByDS : usedByListOfCombinedDataSelectionWithStoredData) {
				validateUpdateDataSelectionStatus(usedByDS);
			}
		}
	}

	/**
	 * Rejects updates while the status is RUNNING, SUBMITTED, COPYING, MOVING, DELETING or
	 * EDITING. The status must be non-null, since equals is called on it. The error carries a
	 * one-element list with the selection name in its additional data, keyed by the error code,
	 * like the other validation errors here.
	 */
	private void validateUpdateDataSelectionStatus(DataSelection dataSelection) throws WarrantyException {
		if (dataSelection.getStatus().equals(SWACommonClientConst.StatusConstants.RUNNING.getValue())
		        || dataSelection.getStatus().equals(SWACommonClientConst.StatusConstants.SUBMITTED.getValue())
		        || dataSelection.getStatus().equals(SWACommonClientConst.StatusConstants.COPYING.getValue())
		        || dataSelection.getStatus().equals(SWACommonClientConst.StatusConstants.MOVING.getValue())
		        || dataSelection.getStatus().equals(SWACommonClientConst.StatusConstants.DELETING.getValue())
		        || dataSelection.getStatus().equals(SWACommonClientConst.StatusConstants.EDITING.getValue())) {
			String message = "Invalid DataSelection status for data selection =" + dataSelection;
			logger.error(message);
			WarrantyException warrantyException = new WarrantyException(WarrantyCommonExceptionCode.SWA_DATSELECTION_INVALID_STATUS_DURING_UPDATE_ERROR ,message);
			Map<Object,Object> additionalData = new HashMap<Object, Object>();
			List<String> dsNames = new ArrayList<String>();
			dsNames.add(dataSelection.getDataSelectionName());
			additionalData.put(WarrantyCommonExceptionCode.SWA_DATSELECTION_INVALID_STATUS_DURING_UPDATE_ERROR, dsNames);
			warrantyException.setAdditionalData(additionalData);
			throw warrantyException;
		}
	}

	/**
	 * blnOverwriteStatusOfCombinedDataSelectionWithStoredDataToSaved of updateDataSelection false case.
	 * @param dataSelection
	 * @throws WarrantyException
	 */
	private void validateWheatherListOfUsedByCombinedDataSelectionWithStoredDataExists(DataSelection dataSelection, Set<DataSelection> usedByListOfCombinedDataSelectionWithStoredData) throws WarrantyException {	
		// Used when the caller did not allow overwriting: any dependent combined selection with
		// stored data fails the update. Names are gathered in a set, so two dependents sharing a
		// name are reported once.
		Set<String> listOfCombinedDataSelectionWithStoredData = new HashSet<String>();
		if(usedByListOfCombinedDataSelectionWithStoredData != null){
			for (DataSelection usedByCombinedDataSelectionWithStoredData : usedByListOfCombinedDataSelectionWithStoredData) {
				listOfCombinedDataSelectionWithStoredData.add(usedByCombinedDataSelectionWithStoredData.getDataSelectionName());
			}
		}		
		if (!listOfCombinedDataSelectionWithStoredData.isEmpty()) {
			WarrantyException warrantyException = new WarrantyException(WarrantyCommonExceptionCode.SWA_DATASELECTION_DEPEDENT_COMBINED_STORED_FILTER_DS_EXISTS_ERROR,
					 " There are depedent combined data selections with store data exists. Updating them will loose the filtered subset. The list is: " + listOfCombinedDataSelectionWithStoredData);
			Map<Object,Object> additionalData = new HashMap<Object, Object>();
			additionalData.put(WarrantyCommonExceptionCode.SWA_DATASELECTION_DEPEDENT_COMBINED_STORED_FILTER_DS_EXISTS_ERROR, listOfCombinedDataSelectionWithStoredData);
			warrantyException.setAdditionalData(additionalData);
			throw warrantyException;
		}
	}
	
	/**
	 * Returns only direct parents: each member row naming this id as a member yields its owning
	 * selection, fully loaded. Parents without a row or domain object are skipped.
	 */
	@Override
	public List<DataSelection> getUsedByDataSelectionList(String dataSelectionId) throws WarrantyException {
		List<DataSelectionMember> dataSelectionMemberList = dataSelectionMemberService.getUsedByDataSelectionList(dataSelectionId);
		List<DataSelection> dataSelectionList = new ArrayList<DataSelection>();
		if(dataSelectionMemberList != null && !dataSelectionMemberList.isEmpty()){
			for (DataSelectionMember dataSelectionMember : dataSelectionMemberList) {	
				DataSelection dataSelection = getDataSelection(dataSelectionMember.getDataSelectionId());
				if(dataSelection != null){
					dataSelectionList.add(dataSelection);
				}
			}
		}
		return dataSelectionList;
	}

	/**
	 * Changes only the main row and the domain object's name, description, update time and editor;
	 * members, filters and other child rows are untouched. The unlock status is the mapped status
	 * of the passed selection, not DEFINED as in a full update.
	 */
	@Override
	public DataSelection updateDataSelectionDescriptor(DataSelection dataSelection) throws WarrantyException {
		boolean error = false;
		StringBuffer lockTicketId = new StringBuffer();
		// Fetched before locking, so it still has the pre-lock status for an error unlock.
		DomainObjectMeta originalDomainObject = findDomainObjectOrFail(dataSelection.getDataSelectionId());
		DomainObjectMeta domainObjectForUpdate = lockDataSelectionDomainObjectForUpdate(dataSelection, lockTicketId);
		String objectStatusCodeToSet = CommonUtil.getDomainObjectStatus(dataSelection.getStatus());
		try {
			dataSelectionDAO.saveOrUpdate(dataSelection);
			domainObjectMetaService.update(domainObjectForUpdate, lockTicketId.toString());
		} catch (Exception e) {
			error = true;
			if (e instanceof MfgCommonsException) {
				MfgCommonsException mfgCommonsException = (MfgCommonsException) e;
				if (DomainObjectExceptionCode.WED_DOMAINOBJ_ALREADY_EXISTS.equals(mfgCommonsException.getExceptionCode())) {
					throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_EXISTS_ERROR, "Error while updating dataselection. " + dataSelection + " already exists.", e);
				}
			}
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DATASELECTION_UPDATE_ERROR, "Error while updating DataSelection " + dataSelection, e);
		} finally {
			unlockDomainObject(dataSelection, originalDomainObject, domainObjectForUpdate, objectStatusCodeToSet, error);
		}
		return dataSelection;
	}

	/**
	 * Releases the lock; on error the original status is restored, otherwise objectStatusToSet is applied.
	 * @param dataSelection
	 * @param originalDomainObject
	 * @param domainObjectForUpdate
	 * @param objectStatusToSet
	 * @param error
	 * @throws WarrantyException
	 */
	private void unlockDomainObject(DataSelection dataSelection, DomainObjectMeta originalDomainObject, DomainObjectMeta domainObjectForUpdate,
	        String objectStatusToSet, boolean error) throws WarrantyException {
		// On error, the original object is given the locked copy's status and lock ticket, then
		// unlockOnError is called with the status read first; reading it before the setters run is
		// what preserves the pre-lock value. Example: an object in DEFINED before the lock is
		// passed back as DEFINED even though its fields now hold the locked copy's status. On
		// success the locked copy is unlocked with the requested status. Any failure becomes
		// SWA_DATASELECTION_UPDATE_ERROR.
		try {
			String originalObjectStatusCode = originalDomainObject.getObjectStatusCode();
			if (error) {
				originalDomainObject.setObjectStatusCode(domainObjectForUpdate.getObjectStatusCode());
				originalDomainObject.setLockTicketId(domainObjectForUpdate.getLockTicketId());
				domainObjectMetaService.unlockOnError(originalDomainObject, originalObjectStatusCode, domainObjectForUpdate.getLockTicketId());
			} else {
				domainObjectMetaService.unlock(domainObjectForUpdate, objectStatusToSet, domainObjectForUpdate.getLockTicketId());
			}
		} catch (Exception e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DATASELECTION_UPDATE_ERROR, "Error while updating DataSelection Descriptor  " + dataSelection, e);
		}
	}

	/**
	 * Locks the domain object of the data selection for editing and applies the new name and description.
	 */
	private DomainObjectMeta lockDataSelectionDomainObjectForUpdate(DataSelection dataSelection, StringBuffer lockTicketId) throws WarrantyException {
		// Fetches the domain object, locks it as EDITING and appends the returned ticket to the
		// caller's buffer, which acts as an output parameter because the method returns the object
		// itself. Name, description, update time and current user are then set on the locked
		// object in memory only; the caller's update call persists them.
		DomainObjectMeta domainObj = null;
		try {
			domainObj = domainObjectMetaService.fetchObject("WRNA", "DATA_SELECTION", dataSelection.getDataSelectionId());
		} catch (MfgCommonsException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_FETCH_ERROR, "Could not locate domain object for DataSelection=" + dataSelection, e);
		}

		try {
			lockTicketId.append(domainObjectMetaService.lock(domainObj, "EDITING"));

		} catch (MfgCommonsException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_LOCK_ERROR, "Error while locking DataSelection domain object " + domainObj, e);
		}

		// The editor is the user bound to the current thread, not a value taken from the
		// selection.
		String userName = ThreadLocalUtil.getUserId();
		domainObj.setName(dataSelection.getDataSelectionName());
		domainObj.setDescription(dataSelection.getDataSelectionDescription());
		// The update timestamp is the current time, converted with the same date-time conversion
		// used for the creation timestamps.
		double updateDateTime = SASDateTimeFormat.javaDateToSASDateTime(new Date().getTime());
		domainObj.setDefinitionUpdatedDateTime(updateDateTime);
		domainObj.setLastEditedByUserId(userName);
		return domainObj;
	}

	/**
	 * @param dataRefreshServiceCore the dataRefreshServiceCore to set
	 */
	public void setDataRefreshServiceCore(DataRefreshServiceCore dataRefreshServiceCore) {
		this.dataRefreshServiceCore = dataRefreshServiceCore;
	}

	/**
	 * @return the dataRefreshServiceCore
	 */
	public DataRefreshServiceCore getDataRefreshServiceCore() {
		return dataRefreshServiceCore;
	}

	/**
	 * @param swaTableMetaService the swaTableMetaService to set
	 */
	public void setSwaTableMetaService(SWATableMetaService swaTableMetaService) {
		this.swaTableMetaService = swaTableMetaService;
	}

	/**
	 * @return the swaTableMetaService
	 */
	public SWATableMetaService getSwaTableMetaService() {
		return swaTableMetaService;
	}

	public ProjectsService getProjectsService() {
		return projectsService;
	}

	public void setProjectsService(ProjectsService projectsService) {
		this.projectsService = projectsService;
	}

	


	/**
	 * Copies a selection into the current user's data selection folder. The new name comes from
	 * getUniqueNameForMetadataNode on the original name and that folder path; the copy's
	 * persist-subset flag is set to "0", and a DEFAULT creation type is cleared. The copy is deep,
	 * so member selections are copied too. An empty id returns null.
	 */
	@Override
	public DataSelection copyDataSelection(String dataSelectionId) throws WarrantyException {
		if (!StringUtils.isEmpty(dataSelectionId)) {
			DataSelection dataSelection = getDataSelection(dataSelectionId);
			// Uses the current thread user's folder, both for the unique name here and for the
			// existence check and domain object creation later.
			ContentContainer dataSelectionsContainer = projectsService.getDataSelectionsContainer(ThreadLocalUtil.getUserId());
			String domainObjectSASFoldersPath = dataSelectionsContainer.getPath();
			DomainObjectMeta domainObject = findDomainObjectOrFail(dataSelectionId);			
			String newDataSelectionName = this.coreContentService.getUniqueNameForMetadataNode(domainObject.getName(), domainObjectSASFoldersPath);		
			dataSelection.setPersistSubsetFlag("0");
			String dataSelectionCreationType = dataSelection.getDataSelectionCreationType();
			if(!StringUtils.isEmpty(dataSelectionCreationType) && "DEFAULT".equals(dataSelectionCreationType)){
				dataSelection.setDataSelectionCreationType(null);
			}			
			return copyDataSelection(newDataSelectionName, domainObject.getDescription(), dataSelection);			
		}
		return null;
	}

	/* 
	 * Deep copy of the given data selection.
	 */
	@Override
	public DataSelection copyDataSelection(String newDataSelectionName, String newDataSelectionDescription, DataSelection existingDataSelection) throws WarrantyException {
		// Defaults to a deep copy, so member selections are duplicated rather than shared.
		return copyDataSelection(newDataSelectionName, newDataSelectionDescription, existingDataSelection, true);
	}
	
	/* 
	 * @param newDataSelectionName
	 * @param newDataSelectionDescription
	 * @param existingDataSelection
	 * @param blnDeepCopy whether to do deep copy for data selection members too.
	 * @return
	 */
	@Override
	public DataSelection copyDataSelection(String newDataSelectionName, String newDataSelectionDescription, DataSelection existingDataSelection,
																boolean blnDeepCopy) throws WarrantyException {
		// Builds the copy, rebuilds its SIMPLE and COMBINED members (copied recursively when
		// blnDeepCopy is true, linked to the originals otherwise), writes the table rows and then
		// creates the domain object. Member copies are fully created before this selection's own
		// rows, so they stay created if a later step fails. The existing selection's member set
		// must be non-null, as it is iterated directly.
		String existingDataSelectionId = existingDataSelection.getDataSelectionId();
		DataSelection copiedDataSelection = null;
		try {			
			// Create a copy of dataseleciton
			copiedDataSelection = new DataSelection().createNewInstance(existingDataSelection, this);
			copiedDataSelection.setDataSelectionName(newDataSelectionName);
			copiedDataSelection.setDataSelectionDescription(newDataSelectionDescription);
			
			// Copy data selection members
			Set<DataSelectionMember> dataSelectionMembers = existingDataSelection.getDataSelectionMembers();
			// Insertion order of the rebuilt member links follows the original set.
			Set<DataSelectionMember> copiedDataSelectionMembers = new LinkedHashSet<DataSelectionMember>();
			for (DataSelectionMember inputDataSelectionMember : dataSelectionMembers) {
				String memberDataSelectionTypeCode = inputDataSelectionMember.getDataSelectionTypeCode();
				String memberDataselectionId = inputDataSelectionMember.getMemberDataselectionId();
				DataSelectionMember dataSelectionMember = null;
				// Only SIMPLE and COMBINED members produce new links; other member types produce
				// nothing here. The member type code must be non-null.
				if (memberDataSelectionTypeCode.equals("SIMPLE") || memberDataSelectionTypeCode.equals("COMBINED") ) {
					
																	
					// Load the member's domain object
					DomainObjectMeta domainObject = findDomainObjectOrFail(memberDataselectionId);
					
					// Loaded fully so its description, component and type are available in either
					// copy mode.
					DataSelection memberDS = getDataSelection(memberDataselectionId);
					
					//copy dsm
					if (blnDeepCopy) {
						//copy child data selection/template
						ContentContainer dataSelectionsContainer = projectsService.getDataSelectionsContainer(ThreadLocalUtil.getUserId());
						// Each member copy gets its own unique name in the current user's folder,
						// derived from the member's domain object name.
						String domainObjectSASFoldersPath = dataSelectionsContainer.getPath();
						String newDataSelectionMemberName = this.coreContentService.getUniqueNameForMetadataNode(domainObject.getName(), domainObjectSASFoldersPath);
						String dataSelectionCreationType = existingDataSelection.getDataSelectionCreationType();
						// An EI creation type of the parent is set on the member before copying,
						// so the whole copied tree shares it; other creation types leave the
						// member's own value.
						if (!StringUtils.isEmpty(dataSelectionCreationType) && (dataSelectionCreationType.equals("EIENTERPRISE")
																		|| dataSelectionCreationType.equals("EIANALYTIC")
																		|| dataSelectionCreationType.equals("EITHRESHOLD")))
						{
							memberDS.setDataSelectionCreationType(dataSelectionCreationType);
						}
						
						// The recursive call always deep-copies, so members of members are copied
						// as well; the new link points from the new parent id to the new member
						// id.
						DataSelection copiedMemberDataSelection = copyDataSelection(newDataSelectionMemberName, memberDS.getDataSelectionDescription(), memberDS, true);
						
						
						dataSelectionMember = new DataSelectionMember();
						dataSelectionMember.setComponentName(copiedMemberDataSelection.getComponentName());
						dataSelectionMember.setDataSelectionId(copiedDataSelection.getDataSelectionId());
						dataSelectionMember.setDataSelectionTypeCode(copiedMemberDataSelection.getDataSelectionTypeCode());
						dataSelectionMember.setMemberDataselectionId(copiedMemberDataSelection.getDataSelectionId());
					}
					else {					
						// Shallow mode links the copy to the existing member selection instead of
						// duplicating it.
						dataSelectionMember = new DataSelectionMember();
						dataSelectionMember.setComponentName(memberDS.getComponentName());
						dataSelectionMember.setDataSelectionId(copiedDataSelection.getDataSelectionId());
						dataSelectionMember.setDataSelectionTypeCode(memberDS.getDataSelectionTypeCode());
						dataSelectionMember.setMemberDataselectionId(memberDS.getDataSelectionId());							
					}
					copiedDataSelectionMembers.add(dataSelectionMember);
					
				}
			}
			
			 //  After copying Data Selection Members for Copied Data Selection, then its definition is saved to domain object table.
			if(!copiedDataSelectionMembers.isEmpty()){
				// When at least one link was built, it replaces the copy's whole member set;
				// otherwise the set from createNewInstance stays.
				copiedDataSelection.setDataSelectionMembers(copiedDataSelectionMembers);
			}
																						// Save entry in the data selection tables
			createDataSelectionInDataSelectionTables(copiedDataSelection, null);
			
			// The data-as-of date is derived from the existing selection's key dimension, and the
			// copy's owner is the current thread user.
			Double martRefreshDate = dataRefreshServiceCore.getRefreshDateForSubsettingByKeyDimension(getKeyDimensionFromDataSelection(existingDataSelection));
			createDataSelectionDomainObject(copiedDataSelection, null, martRefreshDate);										// Save entry in domain object table
			
		} catch (WarrantyException e) {
			// A name clash passes through unwrapped so callers can recognise it; everything else
			// becomes SWA_DATASELECTION_COPY_ERROR. In nested copies an inner error is wrapped
			// again at each level, except the name clash.
			if (e.getExceptionCode().equals(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_EXISTS_ERROR)) {
				throw e;
			} else {
				throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DATASELECTION_COPY_ERROR, "Error while copying data selection " + existingDataSelectionId, e);
			}
		}				
		return copiedDataSelection;
	}
	
	/**
	 * Copy with explicit options. The creation type defaults to the original's when none is given,
	 * and an original starting with EI always wins. Example: original EIANALYTIC and requested
	 * DEFAULT give EIANALYTIC; original DEFAULT and requested empty give DEFAULT.
	 */
	@Override
	public DataSelection copyDataSelection(String existingDataSelectionId, String newDataSelectionName, String newDataSelectionDescription, String newDataSelectionCreationType,
																			boolean blnPersistSubSet, Double savedSubsetValidUptoDate, boolean blnDeepCopy, boolean blnDataPersisted) throws WarrantyException {
		DataSelection dataSelection = getDataSelection(existingDataSelectionId);
		String origDataSelectionCreationType = dataSelection.getDataSelectionCreationType();
		if (StringUtils.isEmpty(newDataSelectionCreationType)) {
			newDataSelectionCreationType = origDataSelectionCreationType;
		}
		
		if (!StringUtils.isEmpty(origDataSelectionCreationType) && origDataSelectionCreationType.startsWith("EI")) {
			newDataSelectionCreationType = origDataSelectionCreationType;
		}			
		
		dataSelection.setDataSelectionCreationType(newDataSelectionCreationType);
		dataSelection.setPersistSubsetFlag(blnPersistSubSet ? "1" : "0");
		// The loaded selection is a working object: its name is cleared and its flags replaced
		// before copying, and these settings are what the copy inherits.
		dataSelection.setDataSelectionName(null);
		dataSelection.setPersistedSubsetValidUptoAsSASDate(savedSubsetValidUptoDate);
		// Persisted is written as "1" or as an empty string, never "0";
		// getDataSelectionDetailsFromDataSelection treats only "1" as stored data.
		dataSelection.setDataPersisted(blnDataPersisted ? "1" : "");
		DataSelection copiedDataSelection = copyDataSelection(newDataSelectionName, newDataSelectionDescription, dataSelection, blnDeepCopy);
		return copiedDataSelection;
	}

	/* 
	 * @param dataSelection
	 * @param forUserName
	 * @return
	 * @throws WarrantyException
	 * @see com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionService#createMigratedDataSelection(com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelection, java.lang.String)
	 */
	@Override
	public DataSelection createMigratedDataSelection(DataSelection dataSelection, String forUserName) throws WarrantyException {
		// Creation on behalf of another user: forUserName picks the folder for the existence check
		// and the domain object, and becomes the creator and last editor.
		Double martRefreshDate = dataRefreshServiceCore.getRefreshDateForSubsettingByKeyDimension(getKeyDimensionFromDataSelection(dataSelection));
		return createDataSelection(dataSelection, forUserName, martRefreshDate);
	}

	private DataSelection createDataSelectionInDataSelectionTables(DataSelection dataSelection, String forUserName) throws WarrantyException {
		// Fails with SWA_DOMAIN_OBJECT_EXISTS_ERROR before any write when the name is taken in the
		// user's folder; only then are the table rows saved. The domain object is created
		// separately.
		checkDataSelectionExistence(dataSelection.getDataSelectionName(), forUserName);
		saveDataSelection(dataSelection);
		return dataSelection;
	}

	@Override
	public void checkDataSelectionExistence(String dataSelectionName) throws WarrantyException {
		checkDataSelectionExistence(dataSelectionName, null);
	}

	private void checkDataSelectionExistence(String dataSelectionName, String forUserName) throws WarrantyException {
		// An empty user falls back to the current thread user. The search is by type and name and
		// is scoped to that user's data selection folder path.
		if (StringUtils.isEmpty(forUserName)) {
			forUserName = ThreadLocalUtil.getUserId();
		}
		ContentContainer dataSelectionsContainer = projectsService.getDataSelectionsContainer(forUserName);
		String domainObjectSASFoldersPath = dataSelectionsContainer.getPath();
		DomainObjectMetaSearch domainObjectMetaSearch = new DomainObjectMetaSearch("WRNA", "DATA_SELECTION",
		        dataSelectionName, domainObjectSASFoldersPath);
		DomainObjectMeta domainObject = null;
		try {
			domainObject = domainObjectMetaService.fetchObjectListByTypeAndName(domainObjectMetaSearch);
		} catch (MfgCommonsException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DATASELECTION_CHECK_EXISTENCE_ERROR, "Error while fetching data selection " + domainObjectMetaSearch, e);
		}
		// Any match at all counts as a clash; lookup errors are reported as
		// SWA_DATASELECTION_CHECK_EXISTENCE_ERROR instead.
		if (domainObject != null) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_EXISTS_ERROR, "Data Selection " + domainObject + " already exists.");
		}
	}

	/**
	 * @param dataSelection
	 * @param forUserName
	 * @param martRefreshDate
	 * @throws WarrantyException
	 */
	private DataSelection createDataSelectionDomainObject(DataSelection dataSelection, String forUserName, Double martRefreshDate) throws WarrantyException {
		// Creates the domain object in status DEFINED in the owner's data selection folder, with
		// creation and update timestamps set to the same moment.
		if (StringUtils.isEmpty(forUserName)) {
			forUserName = ThreadLocalUtil.getUserId();
		}
		ContentContainer dataSelectionsContainer = projectsService.getDataSelectionsContainer(forUserName);
		String domainObjectSASFoldersPath = dataSelectionsContainer.getPath();
		DomainObjectMeta dom = convertDataSelectionToDomainObjectMeta(dataSelection, domainObjectSASFoldersPath, forUserName, martRefreshDate);
		double creationDateTime = SASDateTimeFormat.javaDateToSASDateTime(new Date().getTime());
		dom.setDefinitionCreatedDateTime(creationDateTime);
		dom.setDefinitionUpdatedDateTime(creationDateTime);
		try {
			domainObjectMetaService.create(dom, "DEFINED");
		} catch (MfgCommonsException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DATASELECTION_CREATE_ERROR, "Error while creating DataSelection in metadata " + dataSelection, e);
		}
		return dataSelection;
	}

	/**
	 * Creates the data selection on behalf of the given user.
	 * 
	 * @param dataSelection
	 * @param forUserName
	 * @return the created data selection
	 * @throws WarrantyException
	 */
	private DataSelection createDataSelection(DataSelection dataSelection, String forUserName, Double martRefreshDate) throws WarrantyException {
		// A null selection is returned as null without any write. Combined selections are checked
		// for cycles first; then the table rows are written and finally the domain object, so a
		// domain object failure leaves the rows in place.
		if (dataSelection != null) {
			String dataSelectionTypeCode = dataSelection.getDataSelectionTypeCode();
			if("COMBINED".equals(dataSelectionTypeCode)){
				checkCyclicDepedency(dataSelection);
			}
			createDataSelectionInDataSelectionTables(dataSelection, forUserName);
			createDataSelectionDomainObject(dataSelection, forUserName, martRefreshDate);
		}
		return dataSelection;
	}

	/**
	 * Fails if a combined data selection refers to itself, directly or through its members.
	 * @param dataSelection
	 * @throws WarrantyException
	 */
	private void checkCyclicDepedency(DataSelection dataSelection) throws WarrantyException {		
		// Walks the stored definitions of the combined members: a member whose id equals this
		// selection's id fails as a self reference, and any other combined member is searched by
		// the two-argument overload. SIMPLE and other members are not descended into. Example: A
		// lists B, and B's stored members list A; B is combined and is not A, so B is searched,
		// its member A is combined with A's id, and the cyclic-dependency error is thrown. The
		// selection id must be non-null.
		if (dataSelection != null) {
			  Set<DataSelectionMember> dataSelectionMembers = dataSelection.getDataSelectionMembers();
			  if (dataSelectionMembers != null) {
			    for (DataSelectionMember dataSelectionMember : dataSelectionMembers) {
			      if (dataSelectionMember != null) {
			        String memberDataselectionId = dataSelectionMember.getMemberDataselectionId();
	        		DataSelection memberDataSelection = getDataSelection(memberDataselectionId);
	        		if (memberDataSelection != null) {
	        			 String dataSelectionTypeCode = memberDataSelection.getDataSelectionTypeCode();
	        			if("COMBINED".equals(dataSelectionTypeCode)){
	        				if(dataSelection.getDataSelectionId().equals(memberDataselectionId)){
	        					throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DATASELECTION_TEMPLATE_SELF_REFERENCE_ERROR,
									"Following combined data selection is referring itself as a member. Combined Data Selection= "+dataSelection);
	        				}
	        				else{
	        					checkCyclicDepedency(dataSelection.getDataSelectionId(), memberDataSelection);
	        				}      				
	        			}
	        		}
			      }
			    }
			  }
			}
	}	

	/**
	 * 
	 * @param dataSelectionId id of the combined data selection being checked
	 * @param dataSelection member data selection to search
	 * @throws WarrantyException 
	 */
	private void checkCyclicDepedency(String dataSelectionId, DataSelection dataSelection) throws WarrantyException {		
		// Depth-first search through combined members only, comparing each member id with the root
		// id; a match throws the cyclic-dependency error. A non-combined member ends the search on
		// that branch.
		if (dataSelection != null) {
			  Set<DataSelectionMember> dataSelectionMembers = dataSelection.getDataSelectionMembers();
			  if (dataSelectionMembers != null) {
			    for (DataSelectionMember dataSelectionMember : dataSelectionMembers) {
			      if (dataSelectionMember != null) {
			        String memberDSId = dataSelectionMember.getMemberDataselectionId();
	        		DataSelection memberDS = getDataSelection(memberDSId);
	        		if (memberDS != null) {
	        			 String dataSelectionTypeCode = memberDS.getDataSelectionTypeCode();
	        			if("COMBINED".equals(dataSelectionTypeCode)){
	        				if(dataSelectionId.equals(memberDSId)){
	        					throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DATASELECTION_TEMPLATE_CYCLIC_DEPEDENCY_ERROR,
									"There is cyclic dependency in combined data selection creation between Combined Data Selection id "+dataSelectionId+" and Member combined data selection "+dataSelection);
	        				}
	        				else{
	        					checkCyclicDepedency(dataSelectionId,memberDS);
	        				}      				
	        			}
	        		}
			      }
			    }
			  }
			}		
	}


	private DomainObjectMeta convertDataSelectionToDomainObjectMeta(DataSelection dataSelection, String domainObjectSASFoldersPath, String forUserName, Double martRefreshDate)
	        throws WarrantyException {
		// Maps the internal type to its public type through SWAConst before building the record.
		String publicType = SWAConst.DomainObjPublicTypeMappingConst.getPublicType("DATA_SELECTION");
		// The id reuses the selection id under WRNA and DATA_SELECTION, and the subtype is the
		// selection's type code; USERORG and the three nulls are passed through unchanged.
		DomainObjectMeta dom = new DomainObjectMeta(
				  new DomainObjectMetaId("WRNA", "DATA_SELECTION", dataSelection.getDataSelectionId()),
				  dataSelection.getDataSelectionName(), dataSelection.getDataSelectionDescription(),
				  dataSelection.getDataSelectionTypeCode(), domainObjectSASFoldersPath, "USERORG", null,
				  null, null, publicType);
		// The owner is both creator and last editor, and the refresh date becomes the data-as-of
		// date.
		dom.setLastEditedByUserId(forUserName);
		dom.setDataAsOfDateTime(martRefreshDate);
		dom.setCreatedByUserId(forUserName);
		return dom;
	}

	/**
	 * Finds the key dimension from the first member in iteration order only. A COMPONENT member
	 * gives its component if that is a key dimension table, otherwise that component's key
	 * dimension table; any other member is loaded and searched the same way. Example: combined C
	 * whose first member is SIMPLE S, whose first member is a COMPONENT of a non-key table, gives
	 * that table's key dimension. For member sets loaded by getDataSelection, a HashSet, which
	 * member comes first is not defined. No members or a null selection give null.
	 */
	private String getKeyDimensionFromDataSelection(DataSelection dataSelection) throws WarrantyException {
		if (dataSelection != null) {
			Set<DataSelectionMember> dataSelectionMembers = dataSelection.getDataSelectionMembers();
			if(dataSelectionMembers != null){
				for (Iterator iterator = dataSelectionMembers.iterator(); iterator.hasNext();) {
					DataSelectionMember dataSelectionMember = (DataSelectionMember) iterator.next();
					if ("COMPONENT".equalsIgnoreCase(dataSelectionMember.getDataSelectionTypeCode())) {
						if (swaTableMetaService.isKeyDimensionTable(dataSelectionMember.getComponentName())) {
							return dataSelectionMember.getComponentName();
						} else {
							return swaTableMetaService.getKeyDimensionTable(dataSelectionMember.getComponentName());
						}
					}
					// only the first member is inspected
					return getKeyDimensionFromDataSelection(getDataSelection(dataSelectionMember.getMemberDataselectionId()));
				}
			}
		}
		return null;
	}

	/**
	 * 
	 * @param dataSelection
	 * @return the created data selection
	 * @throws WarrantyException
	 */
	@Override
	public DataSelection createDataSelectionAndSaveFilterSubset(DataSelection dataSelection) throws WarrantyException {
		// Creates the selection, then starts the stored-subset job asynchronously with status
		// RUNNING and returns without waiting. If persist subset is off, the job request fails
		// after the selection has already been created.
		DataSelection savedDataSelection = createDataSelection(dataSelection);
		/**
		 * do not wait, just return.
		 */
		executeFilterSubset(savedDataSelection);
		return savedDataSelection;
	}

	/**
	 * Runs the subset job without registering an analysis observer.
	 */
	@Override
	public void executeFilterSubset(DataSelection dataSelection, String statusDuringExecution) throws WarrantyException {
		executeFilterSubset(dataSelection, statusDuringExecution, null);
	}

	/**
	 * Builds and submits the stored-subset job asynchronously. The selection must have persist
	 * subset on and an existing domain object; the refresh date is looked up by selection id.
	 */
	@Override
	public void executeFilterSubset(DataSelection dataSelection, String statusDuringExecution, String analysisId) throws WarrantyException {
		if(! dataSelection.isPersistSubsetOn()){
			throw new WarrantyException(WarrantyCommonExceptionCode.INVALID_SAVE_FILER_SUBSET_REQUEST, "Inavalid data selection object for save filter subset request");
		}		
		Double martRefreshDate = dataRefreshServiceCore.getRefreshDateForSubsettingByDataSelectionId(dataSelection.getDataSelectionId());
		DomainObjectMeta dsDomainObjectMeta = null;
		try {
			dsDomainObjectMeta = domainObjectMetaService.fetchObject("WRNA"
				, "DATA_SELECTION", dataSelection.getDataSelectionId());
			if (dsDomainObjectMeta == null) {
				throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_FETCH_ERROR, "Could not find domain object for data selection " + dataSelection.getDataSelectionId());
			}
			CreateDataSelectionStoredSubsetFilterJob createDataSelectionStoredSubsetFilterJob = new CreateDataSelectionStoredSubsetFilterJob(dsDomainObjectMeta
				, martRefreshDate, domainObjectMetaService, swaDataSecurityAttributeFilterConsumingService, dataSelectionDAO, statusDuringExecution);
			
			// submitAsync returns without waiting, and the observer for the analysis id is
			// attached to the job after submission.
			swaJobExecutionService.submitAsync(createDataSelectionStoredSubsetFilterJob);
			
			if (!StringUtils.isEmpty(analysisId)) {
				createDataSelectionStoredSubsetFilterJob.registerObserver(JobObserverFactory.getDataSelectionJobObserver(analysisId, this));
			}
		} catch (WarrantyException e) {
			logger.error("Error executing the data selection save-filter-subset =" + dataSelection, e);
			throw e;
		} catch (MfgCommonsException e) {
			logger.error("Error fetching domain object for data selection " + dataSelection.getDataSelectionId(), e);
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_FETCH_ERROR, "Error fetching domain object for data selection " + dataSelection.getDataSelectionId(), e);
		}
	}

	/**
	 * The status shown during execution defaults to RUNNING.
	 */
	@Override
	public void executeFilterSubset(DataSelection dataSelection) throws WarrantyException {
		executeFilterSubset(dataSelection, "RUNNING");
	}

	/**
	 * Returns null both when the object is missing and when the lookup fails; failures are logged
	 * rather than thrown, so a batch caller can skip the item.
	 */
	private DomainObjectMeta getDomainObjectMetaFor(String objType, String objId) {
		try {			
			return domainObjectMetaService.fetchObject("WRNA", objType, objId);
		} catch (MfgCommonsException e) {
			logger.error("Exception occured while locating domain object for objType=" + objType + ", objId=" + objId, e);
			return null;
		}
	}

	/**
	 * Selects rows marked as having persisted data while the persist flag is not "1" and no expiry
	 * date is set. The result comes straight from the DAO with no domain object merge.
	 */
	@Override
	public Collection<DataSelection> getDynamicDataSelectionsWithStaleStoredData() {
		Criteria criteria = new Criteria();
		criteria.filterByNullClause("persistedSubsetValidUptoAsSASDate", FilterCondition.NULL);
		criteria.filterBy("dataPersisted", FilterCondition.EQUAL_TO, "1");
		criteria.filterBy("persistSubsetFlag", FilterCondition.NOT_EQUAL_TO, "1");
		Collection<DataSelection> dataselectionsWithStaleStoredData = dataSelectionDAO.findBy(criteria);
		return dataselectionsWithStaleStoredData;
	}
	
	
	
	/**
	 * Scans every row that has an expiry date. A row whose domain object exists, whose stored
	 * subset is due to expire at the given date and whose persist flag is on is reset: its status
	 * is set by a lock and immediate unlock, its persist flag and expiry are cleared, and the row
	 * is saved. Only reset selections enter the returned map; failures are logged and skipped.
	 * With no dated rows the immutable empty map is returned.
	 */
	@Override
	public Map<String, DomainObjectMeta> convertExpiredSavedSubsetDataSelectionsToDynamicDataSelections(
			Date currentDateForExpiryCalculation) {
		Map<String, DomainObjectMeta> returnMap = Collections.emptyMap();		
		Criteria criteria = new Criteria();
		criteria.filterByNullClause("persistedSubsetValidUptoAsSASDate", FilterCondition.NON_NULL);
		List<DataSelection> dataselectionsWithNonNullExpiryWeek = dataSelectionDAO.findBy(criteria);
		if (dataselectionsWithNonNullExpiryWeek != null && !dataselectionsWithNonNullExpiryWeek.isEmpty()) {
			returnMap = new HashMap<String, DomainObjectMeta>();
			for (DataSelection dataSelection : dataselectionsWithNonNullExpiryWeek) {			
				
				String dataSelectionId = dataSelection.getDataSelectionId();
				DomainObjectMeta dsDomainObject = getDomainObjectMetaFor("DATA_SELECTION", dataSelectionId);
				if (dsDomainObject == null) {
					logger.warn("Ignoring data selection from convert-expired-saved-subsets-to-dynamic-DS-process "
								+ "since its domainobjectmeta could not be located, dataSelectionId=" + dataSelectionId);
					continue;
				}
				
				if (dataSelection.isPersistedFilterSubsetDueToExpire(currentDateForExpiryCalculation) && dataSelection.isPersistSubsetOn()) {
					logger.info("Adding dataselection with expired stored filter for conversion to dynamic data selection, dataSelection=" + dsDomainObject);
					/**
					 * reset data selection
					 */
					try {
						// EI selections are unlocked as ERROR, all others as DEFINED.
						String statusToSet = dataSelection.isEIDataSelection() ? "ERROR" : "DEFINED";
						// The lock only provides a ticket for the unlock that sets the new status.
						// The status changes before the row is saved, so a save failure leaves the
						// new status on the domain object while the row keeps its flags.
						String lockId = domainObjectMetaService.lock(dsDomainObject, "EDITING");
						domainObjectMetaService.unlock(dsDomainObject, statusToSet, lockId);
						dataSelection.setPersistSubset(false);
						dataSelection.setPersistedSubsetValidUptoAsSASDate(null);
						dataSelectionDAO.saveOrUpdate(dataSelection);
						returnMap.put(dataSelectionId, dsDomainObject);
					} catch (Exception e) {
						logger.info("Ignoring data selection from delete-expired-saved-subsets-process "
								+ "because an error occurred while resetting it to a dynamic data selection, domainObject=" + dsDomainObject, e);
					}
				}					
			}
		}
		return returnMap;
	}	

	/**
	 * Returns the domain object's definition update time; for COMBINED selections, the latest time
	 * among this object and all nested members. findDomainObjectOrFail throws when the lookup
	 * fails, so the null path is reached only if the service hands back null.
	 */
	@Override
	public Double getLastModifiedDateTimeOfFilterCriteria(DataSelection dataSelection) throws WarrantyException {
		DomainObjectMeta spec = findDomainObjectOrFail(dataSelection.getDataSelectionId());
		if(spec != null){
			Double lastModifiedDateTimeOfFilterCriteria = spec.getDefinitionUpdatedDateTime();
			if("COMBINED".equals(spec.getObjectSubtypeCode())){
				lastModifiedDateTimeOfFilterCriteria = getLastModifiedDateTimeOfFilterCriteria(dataSelection, lastModifiedDateTimeOfFilterCriteria);
			}
			return lastModifiedDateTimeOfFilterCriteria;
		}
		return null;
	}
	
	/**
	 * Keeps a running maximum while walking members depth-first. Example: root stamped 100, member
	 * B stamped 150 whose member C is 120 gives 150; if C were 180 the result would be 180. Every
	 * member must load and have a non-null timestamp, since the comparison unboxes it.
	 */
	private Double getLastModifiedDateTimeOfFilterCriteria(DataSelection dataSelection, Double lastModifiedDateTimeOfFilterCriteria) throws WarrantyException {		
		Set<DataSelectionMember> dataSelectionMembers = dataSelection.getDataSelectionMembers();
		if(dataSelectionMembers != null && !dataSelectionMembers.isEmpty()){
			for (DataSelectionMember dataSelectionMember : dataSelectionMembers) {
				DataSelection memberDataSelection = getDataSelection(dataSelectionMember.getMemberDataselectionId());
				DomainObjectMeta spec = findDomainObjectOrFail(memberDataSelection.getDataSelectionId());
				if(spec != null){
				    Double lastModifiedDateTimeOfFilterCriteriaForMemberDS = spec.getDefinitionUpdatedDateTime();
				    if(lastModifiedDateTimeOfFilterCriteriaForMemberDS > lastModifiedDateTimeOfFilterCriteria){
				        lastModifiedDateTimeOfFilterCriteria = lastModifiedDateTimeOfFilterCriteriaForMemberDS;
				    }
				    lastModifiedDateTimeOfFilterCriteria = getLastModifiedDateTimeOfFilterCriteria(memberDataSelection, lastModifiedDateTimeOfFilterCriteria);
				}
			}
		}
		return lastModifiedDateTimeOfFilterCriteria;
	}

	/**
	 * Returns the members that are templates, keyed by member id. All member ids go out in one
	 * call, and the returned objects are filtered on type DATASELECTION_TEMPLATE again, so
	 * non-template members never appear. The selection must exist, since its member set is read
	 * without a null check.
	 */
	@Override
	public Map<String, DomainObjectMeta> getDataSelectionTemplateMap(String dataSelectionId) throws WarrantyException {
		DataSelection dataSelection = getDataSelection(dataSelectionId);
		List<String> domainObjectIdList = new ArrayList<String>();
		Map<String, DomainObjectMeta> dataSelectionTemplateMap = new HashMap<String, DomainObjectMeta>();
		Set<DataSelectionMember> dataSelectionMembers = dataSelection.getDataSelectionMembers();
		if (dataSelectionMembers != null && !dataSelectionMembers.isEmpty()) {
			for (DataSelectionMember dataSelectionMember : dataSelectionMembers) {
				String memberDataselectionId = dataSelectionMember.getMemberDataselectionId();
				domainObjectIdList.add(memberDataselectionId);
			}
			List<DomainObjectMeta> domainObjectList = domainObjectMetaServiceCore.getDomainObjectList("DATASELECTION_TEMPLATE", domainObjectIdList);
			if (domainObjectList != null && !domainObjectList.isEmpty()) {
				for (DomainObjectMeta domainObjectMeta : domainObjectList) {
					DomainObjectMetaId domainObjectMetaId = domainObjectMeta.getId();
					String objectTypeCode = domainObjectMetaId.getObjectTypeCode();
					if(objectTypeCode.equals("DATASELECTION_TEMPLATE")){
						dataSelectionTemplateMap.put(domainObjectMeta.getId().getObjectKeyId(), domainObjectMeta);					
					}					
				}
			}
		}
		return dataSelectionTemplateMap;
	}

	/**
	 * Starts an asynchronous job that copies the parent's stored filtered subset to the new
	 * selection, using the parent's refresh date. The new selection's domain object must already
	 * exist.
	 */
	@Override
	public void copyFilterSubset(String parentDataSelectionId, String newDataSelectionId) throws WarrantyException {
		
		Double martRefreshDate = dataRefreshServiceCore.getRefreshDateForSubsettingByDataSelectionId(parentDataSelectionId);
		DomainObjectMeta dsDomainObjectMeta = null;
		try {
			dsDomainObjectMeta = domainObjectMetaService.fetchObject("WRNA"
				, "DATA_SELECTION", newDataSelectionId);
			if (dsDomainObjectMeta == null) {
				throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_FETCH_ERROR, "Could not find domain object for data selection " + newDataSelectionId);
			}
			swaJobExecutionService.submitAsync(new CopyDataSelectionStoredFilterSubsetJob(
				  dsDomainObjectMeta, martRefreshDate, domainObjectMetaService, swaDataSecurityAttributeFilterConsumingService, parentDataSelectionId));
			
		} catch (WarrantyException e) {
			logger.error("Error while copying filter subset output for newDataSelectionId=" + newDataSelectionId + ", parentDataSelectionId="
			             + parentDataSelectionId, e);
			throw e;
		} catch (MfgCommonsException e) {
			logger.error("Error while copying filter subset output for newDataSelectionId=" + newDataSelectionId + ", parentDataSelectionId="
                    + parentDataSelectionId, e);
			// The common-library error code is mapped to a matching warranty code through
			// getExceptionCodeFrom before rethrowing.
			throw new WarrantyException(WarrantyCommonExceptionCode.getExceptionCodeFrom(e.getExceptionCode().getCode()), "Error while copying filter subset output for newDataSelectionId=" + newDataSelectionId + ", parentDataSelectionId="
                    + parentDataSelectionId, e);
		}
	}

	/**
	 * Linear scan of the listing of selections shared with the current user, stopping at the first
	 * id match. The id and the listing must both be non-null.
	 */
	@Override
	public boolean isDataSelectionSharedWithMe(String dataSelectionId) throws WarrantyException {
		ContentContainer shareDataSelectionsContainer = sharedContentContainerService.getDataSelectionsContainer();
		Collection<ContentDescriptor> sharedDataSelectionList = sharedContentContainerService.getContentListing(shareDataSelectionsContainer);
		boolean blnDataSelectionSharedWithMe = false;
		for (ContentDescriptor contentDescriptor : sharedDataSelectionList) {
			String id = contentDescriptor.getId();
			if (dataSelectionId.equals(id)) {
				blnDataSelectionSharedWithMe = true;
				break;
			}
		}
		return blnDataSelectionSharedWithMe;
	}
	
	/**
	 * Turns the domain object into a content descriptor, used for the owner display name, and
	 * checks sharing before building the details.
	 */
	@Override
	public DataSelectionDetails getDataSelectionDetailsDTOFromDataSelection(DataSelection dataSelection, DomainObjectMeta dataSelectionDomainObject)
			throws WarrantyException {
		ContentDescriptor contentDescriptor = ContentUtil.createContentDescriptorFromDomainObjectMeta(dataSelectionDomainObject);
		boolean blnIsSharedWithMe = isDataSelectionSharedWithMe(dataSelection.getDataSelectionId());
		return getDataSelectionDetailsFromDataSelection(dataSelection, contentDescriptor, dataSelectionDomainObject, blnIsSharedWithMe);
	}
	
	/**
	 * Copies fields from the selection and its domain object into a details object, then adds
	 * template names for SIMPLE selections and transpose and genealogy entries as additional
	 * properties.
	 */
	private DataSelectionDetails getDataSelectionDetailsFromDataSelection(DataSelection dataSelection, ContentDescriptor contentDescriptor, DomainObjectMeta domainObject, boolean blnIsSharedWithMe)
	        throws WarrantyException {
		DataSelectionDetails dataSelectionDetails = new DataSelectionDetails();
		dataSelectionDetails.setBatchSettingCode(dataSelection.getBatchSettingCode());
		// The persist-subset flag must be non-null here; only "1" counts as on.
		dataSelectionDetails.setBlnPersistSubSet(dataSelection.getPersistSubsetFlag().equals("1"));
		// A user missing from the identity lookup only logs an error; the display name is left
		// unset and the rest of the details are still filled in.
		IdentityDTO swaIdentity = swaIdentityService.getSWAIdentity(domainObject.getCreatedByUserId(), true, false, false);
		dataSelectionDetails.setCreatedByUserName(domainObject.getCreatedByUserId());
		if(swaIdentity != null){
			dataSelectionDetails.setCreatedByUserDisplayName(swaIdentity.getDisplayName());	
		}
		else{
			logger.error("User "+domainObject.getCreatedByUserId()+" not found in cache");
		}		
		dataSelectionDetails.setCreatedDate(domainObject.getDefinitionCreatedDateTime());
		dataSelectionDetails.setDataAsOfDate(domainObject.getDataAsOfDateTime());
		dataSelectionDetails.setResultsUpdatedDateTime(domainObject.getResultsUpdatedDateTime());
		dataSelectionDetails.setDataSelectionDescription(domainObject.getDescription());
		dataSelectionDetails.setDataSelectionId(dataSelection.getDataSelectionId());
		dataSelectionDetails.setDataSelectionName(domainObject.getName());
		dataSelectionDetails.setDataSelectionType(domainObject.getObjectSubtypeCode());
		String dataPersisted = dataSelection.getDataPersisted();
		boolean blnDataPeristed = false;
		// Only the exact string "1" means stored data; null, empty or any other value means none.
		if(!StringUtils.isEmpty(dataPersisted) && dataPersisted.equals("1")){
			blnDataPeristed = true;
		}
		dataSelectionDetails.setHasDataStored(blnDataPeristed);
		dataSelectionDetails.setMetadataId(domainObject.getObjectOmrId());
		dataSelectionDetails.setModifiedDate(domainObject.getDefinitionUpdatedDateTime());
		dataSelectionDetails.setStatus(CommonClientUtil.getDomainObjectClientStatus(domainObject.getObjectStatusCode()));
		dataSelectionDetails.setBlnIsSharedWithMe(blnIsSharedWithMe);
		dataSelectionDetails.setPersistedSubsetValidUptoAsSASDate(dataSelection.getPersistedSubsetValidUptoAsSASDate());
		dataSelectionDetails.setDataPersisted(dataSelection.getDataPersisted());
		dataSelectionDetails.setDataSelectionCreationType(dataSelection.getDataSelectionCreationType());
		dataSelectionDetails.setOwner(domainObject.getCreatedByUserId());
		dataSelectionDetails.setOwnerDisplayName(contentDescriptor.getOwnerDisplayName());
		String dataSelectionType = dataSelectionDetails.getDataSelectionType();
		// Template names are looked up for SIMPLE selections only. A template whose subtype is a
		// key dimension table counts as the product template, any other as the event template;
		// when several fall on one side, the last in map iteration order wins.
		if (dataSelectionType.equals("SIMPLE")) {
			Map<String, DomainObjectMeta> dataSelectionTemplateMap = getDataSelectionTemplateMap(dataSelection.getDataSelectionId());
			if (dataSelectionTemplateMap != null && !dataSelectionTemplateMap.isEmpty()) {
				String productTemplateName = null;
				String eventTemplateName = null;
				Set<Map.Entry<String, DomainObjectMeta>> entrySet = dataSelectionTemplateMap.entrySet();
				for (Map.Entry<String, DomainObjectMeta> entry : entrySet) {
					String key = entry.getKey();
					DomainObjectMeta value = entry.getValue();
					if (value != null) {
						if (WarrantySpringBeanLocator.getSWATableMetaServiceBean().isKeyDimensionTable(value.getObjectSubtypeCode())) {
							productTemplateName = value.getName();
						} else {
							eventTemplateName = value.getName();
						}
					}
				}
				dataSelectionDetails.setProductTemplateName(productTemplateName);
				dataSelectionDetails.setEventTemplateName(eventTemplateName);
			}
	    }
		// Both helpers add to the same additional properties, transposes first, then genealogy.
		setTransposeProperties(dataSelection,dataSelectionDetails);
		setGenealogyProperties(dataSelection,dataSelectionDetails);
	    return dataSelectionDetails;
	}
	 
	/**
	 * Adds a single GENEALOGY entry holding the apply-genealogy value; without a genealogy record
	 * nothing is added.
	 */
	private void setGenealogyProperties(DataSelection dataSelection, DataSelectionDetails dataSelectionDetails) {
		if(dataSelection != null && dataSelectionDetails != null){
			DataSelectionGenealogy dataSelectionGenealogy = dataSelection.getDataSelectionGenealogy();
			if(dataSelectionGenealogy != null){
				Map<String,String> genealogyProperties = new HashMap<String, String>();
				
				genealogyProperties.put("GENEALOGY", dataSelectionGenealogy.getApplyGenealogy());
				dataSelectionDetails.addAdditionalProperties(genealogyProperties);
			}
		}
	}

	/**
	 * Copies the transpose attribute information into the additional properties of the details.
	 * @param dataSelection
	 * @param dataSelectionDetails
	 */
	private void setTransposeProperties(DataSelection dataSelection, DataSelectionDetails dataSelectionDetails) {
		if(dataSelection != null && dataSelectionDetails != null){
			Set<DataSelectionTranspose> dataSelectionTransposeSet = dataSelection.getDataSelectionTranspose();
			if(dataSelectionTransposeSet != null){
				Map<String,String> transposeProperties = new HashMap<String, String>();
				for (DataSelectionTranspose dataSelectionTranspose : dataSelectionTransposeSet) {
					if(dataSelectionTranspose != null){
						// The attribute name becomes the key and its value the entry, so two
						// transposes with one name keep the later value. A non-null but empty set
						// still adds an empty map.
						transposeProperties.put(dataSelectionTranspose.getDataSelectionTransposeId().getTransposeAttributeName(), dataSelectionTranspose.getTransposeAttributeValue());	
					}
				}
				dataSelectionDetails.addAdditionalProperties(transposeProperties);
			}
		}
	}

	/**
	 * Lists the selections the current user owns or that are shared with them. Every row from
	 * getAllDataSelection is compared by id with the owned listing and, when that listing is
	 * non-null, with the shared listing; each match is reloaded in full through getDataSelection.
	 * Cost grows with rows times listing size, plus one full load per match.
	 */
	@Override
	public List<DataSelection> getAllAccessibleDataSelections() throws WarrantyException {
		ContentContainer dataSelectionsContainer = usersContentContainerService.getDataSelectionsContainer();
		Collection<ContentDescriptor> ownedDataSelectionList = usersContentContainerService.getContentListing(dataSelectionsContainer);
		
		ContentContainer shareDataSelectionsContainer = sharedContentContainerService.getDataSelectionsContainer();
		Collection<ContentDescriptor> sharedDataSelectionList = sharedContentContainerService.getContentListing(shareDataSelectionsContainer);
		
		List<DataSelection> allDataSelection = getAllDataSelection();
		List<DataSelection> accessibleDataSelections = new ArrayList<DataSelection>();
		if (allDataSelection != null) {
			for (DataSelection dataSelection : allDataSelection) {
				if(ownedDataSelectionList != null){
					if (ownedDataSelectionList != null) {
						for (ContentDescriptor contentDescriptor : ownedDataSelectionList) {
							String id = contentDescriptor.getId();
							if (dataSelection.getDataSelectionId().equals(id)) {
								accessibleDataSelections.add(getDataSelection(id));
							}
						}
					}
					if (sharedDataSelectionList != null) {
						for (ContentDescriptor contentDescriptor : sharedDataSelectionList) {
							String id = contentDescriptor.getId();
							if (dataSelection.getDataSelectionId().equals(id)) {
								accessibleDataSelections.add(getDataSelection(id));
							}
						}
					}
				}
			}
		}
		return accessibleDataSelections;
	}
	
	/**
	 * Returns the accessible data selections that use exactly the same components as the given one.
	 * @param dataSelectionId
	 * @throws WarrantyException 
	 */
	@Override
	public List<DataSelection> getDataSelectionsOfSameComponentType(String dataSelectionId) throws WarrantyException {				
		// A candidate qualifies when its component set has the same size and contains every
		// component of this one, which for sets means the sets are equal. Example: {A, B} matches
		// {B, A} but not {A, C} or {A}. A selection with no components matches nothing, since the
		// found flag starts false and the inner loop never runs. The selection itself is included
		// if it is accessible.
		DataSelection dataSelection = getDataSelection(dataSelectionId);
		Set<String> dataSelectionComponents = getDataSelectionComponents(dataSelection);		
		Map<DataSelection, Set<String>> allAccessibleDataSelectionComponentTypeMap = getAllAccessibleDataSelectionComponentTypeMap();
		List<DataSelection> dataSelectionsOfSameComponentType = new ArrayList<DataSelection>();
		if(allAccessibleDataSelectionComponentTypeMap != null){
			Set<Map.Entry<DataSelection, Set<String>>> entrySet = allAccessibleDataSelectionComponentTypeMap.entrySet();
			for (Map.Entry<DataSelection, Set<String>> entry : entrySet) {				
				Set<String> dsComponents = entry.getValue();
				//to improve performance quick size check.
				if(dsComponents.size() == dataSelectionComponents.size()){
					boolean blnDataSelectionComponentFound = false;
					for (String dataSelectionComponent : dataSelectionComponents) {												
						boolean blnFound = false;
						for (String dsComponent : dsComponents) {							
							if(dsComponent.equals(dataSelectionComponent)){
								blnFound = true;
								break;
							}
						}
						if(blnFound){							
							blnDataSelectionComponentFound = true;
						}
						else{
							blnDataSelectionComponentFound = false;
							break;
						}					
					}
					if(blnDataSelectionComponentFound){
						dataSelectionsOfSameComponentType.add(entry.getKey());
					}
				}												
			}
		}
		return dataSelectionsOfSameComponentType;
	}
	
	/**
	 * One entry per accessible selection, each computing its components by loading nested members,
	 * so the cost grows with the number of accessible selections and the depth of their members.
	 */
	private Map<DataSelection, Set<String>> getAllAccessibleDataSelectionComponentTypeMap() throws WarrantyException{
		List<DataSelection> allAccessibleDataSelections = getAllAccessibleDataSelections();
		Map<DataSelection, Set<String>> dataSelectionComponentTypeMap = new HashMap<DataSelection, Set<String>>();
		for (DataSelection dataSelection : allAccessibleDataSelections) {
			Set<String> dataSelectionComponents = getDataSelectionComponents(dataSelection);
			dataSelectionComponentTypeMap.put(dataSelection, dataSelectionComponents);
		}
		return dataSelectionComponentTypeMap;
	}
	
	/**
	 *   Each members can be of type simple,combined or component.
	 *   For each member type
	 *     1. simple or combined - Collect the components of the member data selection recursively.
	 *     2. component - Get component name.
	 * @param dataSelection
	 * @return
	 * @throws WarrantyException 
	 */
	@Override
	public Set<String> getDataSelectionComponents(DataSelection dataSelection) throws WarrantyException {
		// At this top level a SIMPLE or COMBINED member contributes only the components found
		// inside it, while any other member contributes its own component name when non-empty.
		// Member type codes must be non-null.
		Set<DataSelectionMember> dataSelectionMembers = dataSelection.getDataSelectionMembers();
		Set<String> componentNamesOfDS = new HashSet<String>();
		if(dataSelectionMembers != null){
			for (DataSelectionMember dataSelectionMember : dataSelectionMembers) {				
		    	String memberDataSelectionTypeCode = dataSelectionMember.getDataSelectionTypeCode();
		    	//nested calculation.
		    	if(memberDataSelectionTypeCode.equals("SIMPLE") || memberDataSelectionTypeCode.equals("COMBINED")){
		    		Set<String> componentNamesOfMemberDS = new HashSet<String>();
		    		DataSelection memberDS = getDataSelection(dataSelectionMember.getMemberDataselectionId());
		    		getDataSelectionComponentTypes(memberDS,componentNamesOfMemberDS);
		    		componentNamesOfDS.addAll(componentNamesOfMemberDS);
		    	}
		    	else{
		    		if(!StringUtils.isEmpty(dataSelectionMember.getComponentName())){
		    			componentNamesOfDS.add(dataSelectionMember.getComponentName());
		    		}
		    	}
		    }
		}		
		return componentNamesOfDS;
	}
	
	/**
	 * Accumulates into the caller's set. Unlike the top level, every member adds its own non-empty
	 * component name, and SIMPLE and COMBINED members are also descended into. A null selection
	 * adds nothing.
	 */
	private void getDataSelectionComponentTypes(DataSelection dataSelection, Set<String> componentNames) throws WarrantyException{ 
		if (dataSelection != null) {
			Set<DataSelectionMember> dataSelectionMembers = dataSelection.getDataSelectionMembers();
			if (dataSelectionMembers != null) {
				for (DataSelectionMember dataSelectionMember : dataSelectionMembers) {
					String memberDataSelectionTypeCode = dataSelectionMember.getDataSelectionTypeCode();
					if (memberDataSelectionTypeCode.equals("SIMPLE")
					        || memberDataSelectionTypeCode.equals("COMBINED")) {
						DataSelection memberDS = getDataSelection(dataSelectionMember.getMemberDataselectionId());
						getDataSelectionComponentTypes(memberDS, componentNames);
					} 
					if (!StringUtils.isEmpty(dataSelectionMember.getComponentName())) {
						componentNames.add(dataSelectionMember.getComponentName());
					}							
				}
			}
		}		
	}
	
	
	/**
	 * Deletes each id independently: one failure does not stop the rest, and completed deletions
	 * are not undone. Every outcome, success or failure, is recorded, and the partial-failure
	 * exception carrying the full list is thrown only when at least one delete failed. A null or
	 * empty list only logs.
	 */
	@Override
	public void deleteDataSelection(List<String> dataSelectionIdList) throws WarrantyPartialUpdateException {
		if(dataSelectionIdList != null && !dataSelectionIdList.isEmpty()){
			List<WarrantyPartialUpdateExceptionData<String, Boolean>> partialFailureDataList = new ArrayList<WarrantyPartialUpdateExceptionData<String, Boolean>>();
			boolean blnDeleteSuccessful = true;
			for (String dataSelectionId : dataSelectionIdList) {
				try {
					deleteDataSelection(dataSelectionId);
					WarrantyPartialUpdateExceptionData<String, Boolean> successExceptionData = new WarrantyPartialUpdateExceptionData<String, Boolean>(dataSelectionId, true);
					partialFailureDataList.add(successExceptionData);
				} catch (WarrantyException e) {
					// deleteDataSelection turns every failure into a WarrantyException, so each
					// failure lands here with its cause attached.
					WarrantyPartialUpdateExceptionData<String, Boolean> failureExceptionData = new WarrantyPartialUpdateExceptionData<String, Boolean>(dataSelectionId, false);
					failureExceptionData.setException(e);
					partialFailureDataList.add(failureExceptionData);
					blnDeleteSuccessful = false;
				}				
			}
			if(!blnDeleteSuccessful){
				WarrantyPartialUpdateException exp = new WarrantyPartialUpdateException(WarrantyCommonExceptionCode.SWA_DATASELECTION_DELETE_PARTIAL_FAILURE,"Could not delete all data selections");
				exp.setExceptionDataObjectList(partialFailureDataList);
				throw exp;
			}
		}
		else{
			logger.debug("Data Selection id list is null or empty");   
		}
	}
	/**
	 * Flattens a combined selection into its SIMPLE leaves, depth-first in member order; a SIMPLE
	 * input returns a list holding just itself.
	 */
	@Override
	public List<DataSelection> getSimpleDataSelectionsForCombinedDataSelection(DataSelection combinedDataSelection) throws WarrantyException {
		List<DataSelection> simpleDataSelections = new ArrayList<DataSelection>();
		getSimpleDataSelections(combinedDataSelection,simpleDataSelections);
		return simpleDataSelections;
	}

	/**
	 * Members are read from the stored member rows, not from the object's member set, and types
	 * other than SIMPLE and COMBINED are ignored. A simple selection reached through two paths
	 * appears twice.
	 */
	private void getSimpleDataSelections(DataSelection dataSelection, List<DataSelection> simpleDataSelections) throws WarrantyException {
		if (dataSelection != null) {
			if(dataSelection.isOfType("SIMPLE")){
				simpleDataSelections.add(dataSelection);
			}
			else if (dataSelection.isOfType("COMBINED")) {
				List<DataSelectionMember> dataSelectionMembers = dataSelectionMemberService.getDataSelectionMembers(dataSelection.getDataSelectionId());
				if (dataSelectionMembers != null) {
					for (DataSelectionMember dataSelectionMember : dataSelectionMembers) {
						DataSelection memberDataSelection = getDataSelection(dataSelectionMember.getMemberDataselectionId());
						getSimpleDataSelections(memberDataSelection, simpleDataSelections);
					}
				}
			}
		}
	}
	@Override
	public List<DataSelection> getUsedByListOfCombinedDataSelectionWithStoredData(String dataSelectionId) throws WarrantyException {
		// The LinkedHashSet removes repeats while keeping discovery order; the collected domain
		// objects are discarded here.
		Set<DataSelection> dataSelectionList = new LinkedHashSet<DataSelection>();
		Set<DomainObjectMeta> domainObjectMetas = new LinkedHashSet<DomainObjectMeta>();
		
		getUsedByListOfCombinedDataSelectionWithStoredData(dataSelectionId, dataSelectionList, domainObjectMetas);
		
		return new ArrayList<DataSelection>(dataSelectionList);
	}
	
	/**
	 * Collects, recursively, the combined data selections using the given one whose status indicates stored data.
	 * @param dataSelectionId
	 * @throws WarrantyException 
	 */
	private void getUsedByListOfCombinedDataSelectionWithStoredData(String dataSelectionId, Set<DataSelection> dataSelectionList, Set<DomainObjectMeta> domainObjectMetas) throws WarrantyException {		
		// Walks upward through the selections that list this one as a member. A COMBINED parent
		// whose domain object status is COMPLETED, SUBMITTED or RUNNING is collected with its
		// domain object, and every parent, collected or not, is then searched for its own parents.
		// Example: S is used by C1 in COMPLETED, C1 by C2 in DEFINED, C2 by C3 in RUNNING; the
		// result is [C1, C3]. An empty id throws RuntimeException.
		if(StringUtils.isEmpty(dataSelectionId)){
			throw new RuntimeException("dataSelectionId id is null");
		}		
		List<DataSelectionMember> dataSelectionMemberList = dataSelectionMemberService.getUsedByDataSelectionList(dataSelectionId);
		if(dataSelectionMemberList != null && !dataSelectionMemberList.isEmpty()){
			for (DataSelectionMember dataSelectionMember : dataSelectionMemberList) {	
				String memberDataSelectionId = dataSelectionMember.getDataSelectionId();
				DataSelection dataSelection = getDataSelection(memberDataSelectionId);
				if(dataSelection != null){
					String dataSelectionTypeCode = dataSelection.getDataSelectionTypeCode();
					if(dataSelectionTypeCode.equals("COMBINED")){
						//search domain object.
						DomainObjectMeta dataSelectionDomainObject = domainObjectMetaServiceCore.getDomainObject("DATA_SELECTION", dataSelection.getDataSelectionId());
						String objectStatusCode = dataSelectionDomainObject.getObjectStatusCode();
						if(objectStatusCode.equals("COMPLETED") 
								|| objectStatusCode.equals("SUBMITTED")
								|| objectStatusCode.equals("RUNNING")){
							dataSelectionList.add(dataSelection);
							domainObjectMetas.add(dataSelectionDomainObject);
						}					
					}
					getUsedByListOfCombinedDataSelectionWithStoredData(memberDataSelectionId, dataSelectionList, domainObjectMetas);
				}
			}
		}
	}
	
	
	
	/**
	 * Checks the selection and every nested component against both the shared data selections
	 * listing and the shared templates listing, each fetched once. The selection itself is in the
	 * list, so a shared selection reports itself, and a component found in both listings is added
	 * twice.
	 */
	@Override
	public List<DomainObjectMeta> getListOfSharedDataSelectionComponents(String dataSelectionId) throws WarrantyException {
		if(StringUtils.isEmpty(dataSelectionId)){
			throw new RuntimeException("dataSelectionId is null");
		}
		List<DomainObjectMeta> dataSelectionComponentsList = getListOfDataSelectionComponents(dataSelectionId);
		List<DomainObjectMeta> sharedDataSelectionComponentsList = new ArrayList<DomainObjectMeta>();
		if(dataSelectionComponentsList != null){
			ContentContainer shareDataSelectionsContainer = sharedContentContainerService.getDataSelectionsContainer();			
			Collection<ContentDescriptor> sharedDataSelectionList = sharedContentContainerService.getContentListing(shareDataSelectionsContainer);
			ContentContainer sharedTemplatesContainer = sharedContentContainerService.getDataSelectionTemplatesContainer();
			Collection<ContentDescriptor> sharedDSTemplates = sharedContentContainerService.getContentListing(sharedTemplatesContainer);
			for (DomainObjectMeta dataSelectionComponent : dataSelectionComponentsList) {
				if(dataSelectionComponent != null){
					for (ContentDescriptor contentDescriptor : sharedDataSelectionList) {
						String id = contentDescriptor.getId();
						// Verifying Data Selections elements are shared or not.
						if (dataSelectionComponent.getId().getObjectKeyId().equals(id)) {
							sharedDataSelectionComponentsList.add(dataSelectionComponent);
						}
					}
					// Verifying Data Selection Templates are shared or not.
					for (ContentDescriptor contentDescriptor : sharedDSTemplates) {
						String id = contentDescriptor.getId();
						if (dataSelectionComponent.getId().getObjectKeyId().equals(id)) {
							sharedDataSelectionComponentsList.add(dataSelectionComponent);
						}						
					}
				}
			}			
		}
		return sharedDataSelectionComponentsList;
	}
	/**
	 * Starts the list with the selection's own domain object, which may be null, then appends
	 * nested components depth-first in pre-order.
	 */
	@Override
	public List<DomainObjectMeta> getListOfDataSelectionComponents(String dataSelectionId) throws WarrantyException {
		List<DomainObjectMeta> dataSelectionComponentsList = new ArrayList<DomainObjectMeta>();
		DomainObjectMeta dataSelectionDomainObject = domainObjectMetaServiceCore.getDomainObject("DATA_SELECTION", dataSelectionId);
		dataSelectionComponentsList.add(dataSelectionDomainObject);
		getListOfDataSelectionComponents(dataSelectionId, dataSelectionComponentsList);
		return dataSelectionComponentsList;
	}
	

	/**
	 * Adds the domain objects of all members, recursively, to dataSelectionComponentsList.
	 * @param dataSelectionId
	 * @throws WarrantyException 
	 */
	private void getListOfDataSelectionComponents(String dataSelectionId, List<DomainObjectMeta> dataSelectionComponentsList) throws WarrantyException {
		// For each member row, a member with a DATA_SELECTION domain object is added and searched
		// for its own members; otherwise a DATASELECTION_TEMPLATE domain object is added without
		// further descent, and members with neither are skipped. A selection that getDataSelection
		// cannot load contributes no members. An empty id throws RuntimeException.
		if (StringUtils.isEmpty(dataSelectionId)) {
			throw new RuntimeException("dataSelectionId is null");
		}
		DataSelection dataSelection = getDataSelection(dataSelectionId);
		if (dataSelection != null) {
			List<DataSelectionMember> dataSelectionMembers = dataSelectionMemberService.getDataSelectionMembers(dataSelectionId);
			if (dataSelectionMembers != null) {
				for (DataSelectionMember dataSelectionMember : dataSelectionMembers) {
					DomainObjectMeta dataSelectionDomainObject = null;
					if (dataSelectionMember != null) {
						String memberDataselectionId = dataSelectionMember.getMemberDataselectionId();
						dataSelectionDomainObject = domainObjectMetaServiceCore.getDomainObject("DATA_SELECTION", memberDataselectionId);
						if(dataSelectionDomainObject != null){
							dataSelectionComponentsList.add(dataSelectionDomainObject);
							getListOfDataSelectionComponents(memberDataselectionId, dataSelectionComponentsList);	
						}
						else{
							DomainObjectMeta dataSelectionTemplateDomainObject = domainObjectMetaServiceCore.getDomainObject("DATASELECTION_TEMPLATE", memberDataselectionId);
							if(dataSelectionTemplateDomainObject != null){
								dataSelectionComponentsList.add(dataSelectionTemplateDomainObject);
							}
						}
						
					}
				}
			}
		}
	}

	/**
	 * @param dataSelectionTransposeDAO the dataSelectionTransposeDAO to set.
	 */
	public void setDataSelectionTransposeDAO(DataSelectionTransposeDAO dataSelectionTransposeDAO) {
		this.dataSelectionTransposeDAO = dataSelectionTransposeDAO;
	}

	/**
	 * @return the dataSelectionTransposeDAO
	 */
	public DataSelectionTransposeDAO getDataSelectionTransposeDAO() {
		return dataSelectionTransposeDAO;
	}
	
	
	/**
	 * Joins the selection's event components, already sorted by the TreeSet, into a
	 * comma-separated string through StringUtil. A null id returns null.
	 */
	@Override
	public String getSecondaryDatatype(String dataSelectionId) {
		if (dataSelectionId != null) {
			Set<String> eventComponentsForDataSelection = getEventComponentsForDataSelection(dataSelectionId);
			if (eventComponentsForDataSelection != null) {
				List<String> eventComponents = new ArrayList<String>();
				eventComponents.addAll(eventComponentsForDataSelection);
				String commaSeparatedEventComponents = StringUtil.convertListToCommaSeparatedString(eventComponents);
				return commaSeparatedEventComponents;
			}
		}
		return null;
	}
	
	/**
	 * Returns the first component name that is a key dimension table, in the iteration order of
	 * the set returned by the table metadata service; when none qualifies, or the id is null, the
	 * result is null.
	 */
	@Override
	public String getPrimaryDataType(String dataSelectionId) {
		if (dataSelectionId != null) {
			Set<String> componentNames = getComponentNames(dataSelectionId);
			if (componentNames != null) {
				for (Iterator iterator = componentNames.iterator(); iterator.hasNext();) {
					String componentName = (String) iterator.next();
					if (swaTableMetaService.isKeyDimensionTable(componentName)) {
						return componentName;
					}
				}
			}
		}
		return null;
	}
	

	/**
	 * @param dataSelectionGenealogyDAO the dataSelectionGenealogyDAO to set
	 */
	public void setDataSelectionGenealogyDAO(DataSelectionGenealogyDAO dataSelectionGenealogyDAO) {
		this.dataSelectionGenealogyDAO = dataSelectionGenealogyDAO;
	}
	/**
	 * @param swaLicenseService the swaLicenseService to set
	 */
	public void setSwaLicenseService(SWALicenseService swaLicenseService) {
		this.swaLicenseService = swaLicenseService;
	}

}
