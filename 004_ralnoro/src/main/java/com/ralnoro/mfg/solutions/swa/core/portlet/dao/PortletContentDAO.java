/*
 * Data access contract for each user's portlet content, keyed by a composite id of user id and
 * domain object id, with lookups by user and by full id and both plain and conditional deletes.
 */
package com.ralnoro.mfg.solutions.swa.core.portlet.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.solutions.swa.core.portlet.domain.PortletContent;
import com.ralnoro.mfg.solutions.swa.core.portlet.domain.PortletContentId;

import java.util.List;

public interface PortletContentDAO extends GenericDao<PortletContent, PortletContentId> {
	List<PortletContent> getPortletContentByUserId(String userId);
	PortletContent writePortletContent(PortletContent portletContent);
	void deletePortletContent(PortletContent portletContent);
	/**
	 * The implementation deletes only when the id parsed from the item's link equals metadataId.
	 */
	void deletePortletContent(PortletContent portletContent, String metadataId);
	PortletContent getPortletContentById(PortletContentId id);
}
