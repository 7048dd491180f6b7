/*
 * Declares operations on saved portlet content: listing entries for a user id, adding an entry
 * from a link, deleting an entry, and looking one up by its composite id.
 */
package com.ralnoro.mfg.solutions.swa.core.portlet.services;

import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.portlet.domain.PortletContent;
import com.ralnoro.mfg.solutions.swa.core.portlet.domain.PortletContentId;

import java.util.List;

public interface PortletContentService {

	List<PortletContent> findPortletContent(String userId) throws WarrantyException;

	void writePortletContent(String link) throws WarrantyException;

	void deletePortletContent(PortletContent portletContent) throws WarrantyException;

	PortletContent getPortletContentById(PortletContentId id);

}
