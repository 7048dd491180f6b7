/*
 * Handles sharing changes on a data selection template whose data selections belong to other
 * users. getDependentObjects returns, as "DATA_SELECTION" metas, the data selections that use the
 * template. The base class keeps only those created by users who lose access under the new
 * sharing. Because forcedUnshareSupported returns true, a caller passing the forced flag gets
 * those data selections delinked from the template instead of the sharing-conflict exception.
 * Without the flag, the base class still throws.
 */
package com.ralnoro.mfg.solutions.swa.core.content.util;

import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.core.common.services.DomainObjectMetaServiceCore;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelection;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionService;
import com.ralnoro.mfg.solutions.swa.core.dataselectiontemplate.services.DataSelectionTemplateService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * This is a implementation that will delink the template being shared from all DS's that are going to be impacted by the
 * sharing. Subsequent to that it will continue to save the sharing info, so that the user with whom the sharing is being
 * revoked does not have the template shared with him/her in anyway.
 */
public class DataSelectionTemplateSharingDependencyImpactManager extends BaseContentSharingDependencyImpactManager {

    /**
     * This class keeps its own logger, because the base class's logger is private.
     */
    private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());
	private DataSelectionService dataSelectionService;
	private DomainObjectMetaServiceCore domainObjectMetaServiceCore;
	private DataSelectionTemplateService dataSelectionTemplateService;

    public void setDataSelectionService(DataSelectionService dataSelectionService) {
        this.dataSelectionService = dataSelectionService;
    }

    public void setDomainObjectMetaServiceCore(DomainObjectMetaServiceCore domainObjectMetaServiceCore) {
        this.domainObjectMetaServiceCore = domainObjectMetaServiceCore;
    }

    public void setDataSelectionTemplateService(DataSelectionTemplateService dataSelectionTemplateService) {
        this.dataSelectionTemplateService = dataSelectionTemplateService;
    }

    @Override
	protected Collection<DomainObjectMeta> getDependentObjects(DomainObjectMeta objectInConsideration) throws WarrantyException {
        // The immutable empty list is kept when the lookup returns null or an empty list, which
        // tells the base class there is nothing to check.
        List<DomainObjectMeta> returnList = Collections.emptyList();

        String templateId = objectInConsideration.getId().getObjectKeyId();
        // The template's object key id is passed to getUsedByDataSelectionList. Each result
        // contributes its data selection id for the meta lookup below.
        List<DataSelection> dataSelectionsList = dataSelectionService.getUsedByDataSelectionList(templateId);
        if (dataSelectionsList != null && !dataSelectionsList.isEmpty()) {
            List<String> dsIds = new ArrayList<String>();
            for (DataSelection ds : dataSelectionsList) {
                dsIds.add(ds.getDataSelectionId());
            }
            returnList = domainObjectMetaServiceCore.getDomainObjectList("DATA_SELECTION", dsIds);
        }

        return returnList;
	}
	
	/**
	 * Returning true lets the base class route conflicts to
	 * manageNonOwnerDependenciesForForcedUnshare, but only when the caller's forcedUnshareFlag is
	 * also true.
	 */
	@Override
	protected boolean forcedUnshareSupported() {
		return true;
	}
	
	@Override
	protected void manageNonOwnerDependenciesForForcedUnshare(DomainObjectMeta domainObj,Map<String, Collection<DomainObjectMeta>> nonOwnerDependenciesToManage) throws WarrantyException {
		if(logger.isInfoEnabled()) {
			logger.info("The owner of template wants to unshare the template from following users " +
					"and hence the template is being delinked from their respective data selections, " +
					"users=" + nonOwnerDependenciesToManage.keySet());
		}
		for(Map.Entry<String, Collection<DomainObjectMeta>> dependenciesByUserMapEntry : nonOwnerDependenciesToManage.entrySet()) {
			String userId = dependenciesByUserMapEntry.getKey();
			Collection<DomainObjectMeta> dependencies = dependenciesByUserMapEntry.getValue();
			for(DomainObjectMeta dependencyDomainObject : dependencies) {
				if(logger.isInfoEnabled()) {
					logger.info("Delinking template due to sharing conflict, user=" + userId + ", dataSelectionTemplate" + 
							domainObj + ", dataSelection=" + dependencyDomainObject);
				}
				dataSelectionTemplateService.deLinkDataSelectionTemplate(dependencyDomainObject.getId().getObjectKeyId() , domainObj.getId().getObjectKeyId());
			}
		}
	}

}
