/*
 * Persists portlet content through the generic Hibernate DAO base, querying with filters on the
 * composite id's user id and domain object id properties. The two-argument delete parses the
 * domain object id out of the item's stored link with PortletUtil and deletes only on an exact
 * match. This lets callers pass every item of a user and remove only the ones that point at one
 * object.
 */
package com.ralnoro.mfg.solutions.swa.core.portlet.dao.impl;

import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.solutions.swa.core.portlet.PortletUtil;
import com.ralnoro.mfg.solutions.swa.core.portlet.dao.PortletContentDAO;
import com.ralnoro.mfg.solutions.swa.core.portlet.domain.PortletContent;
import com.ralnoro.mfg.solutions.swa.core.portlet.domain.PortletContentId;

import java.util.List;

/**
 * Data Access Object for the persisted portlet content items of each user.
 */

public class PortletContentDAOImpl extends HibernateGenericDaoImpl<PortletContent, PortletContentId> implements PortletContentDAO{	
	
	private static MfgCommonsLogger logger = LoggerUtil.getLogger(PortletContentDAOImpl.class);

	@Override
	public List<PortletContent> getPortletContentByUserId(String userId) {
		Criteria criteria = new Criteria();
		// Filters on the property path of the embedded id, not on a column name.
		criteria.filterBy("id.userId", FilterCondition.EQUAL_TO, userId);
		return findBy(criteria);
	}

	@Override
	public PortletContent writePortletContent(PortletContent portletContent) {
        // Returns the same instance that was passed in.
        saveOrUpdate(portletContent);
		return portletContent;
	}
	
	@Override
	public void deletePortletContent(PortletContent portletContent, String metadataId) {
		//get the metadata ID from the link
		String link = portletContent.getLink();
		String domainObjectId = PortletUtil.getDomainObjectIdFromLink(link); 
		// Items whose link yields a different id are left in place.
		if (domainObjectId != null && domainObjectId.equals(metadataId)) {
			super.delete(portletContent);
		}
	}
	
	@Override
	public void deletePortletContent(PortletContent portletContent) {
		super.delete(portletContent);
	}

	@Override
	public PortletContent getPortletContentById(PortletContentId id) {
		Criteria criteria = new Criteria();
		criteria.filterBy("id.userId", FilterCondition.EQUAL_TO, id.getUserId());
		criteria.filterBy("id.domainObjectId", FilterCondition.EQUAL_TO, id.getDomainObjectId());
		List<PortletContent> portletContentItem = findBy(criteria);
		// Only the first match is returned, and null is returned when no row has both ids.
		if (portletContentItem.size() > 0) {
			return portletContentItem.get(0);
		} else {
			return null;
		}
	}
}
