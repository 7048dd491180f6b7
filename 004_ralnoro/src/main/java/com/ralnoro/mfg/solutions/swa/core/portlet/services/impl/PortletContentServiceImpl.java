/*
 * Stores and reads portlet content entries by passing each call to a PortletContentDAO, which must
 * be injected through the setter before any method runs. Adding content builds an entry keyed by
 * the current thread's user id plus a domain object id taken from the link. That entry is written
 * only when no entry with the same key exists yet. A later link that yields the same domain object
 * id for the same user is logged and dropped. The other methods hand their arguments straight to
 * the DAO.
 */
package com.ralnoro.mfg.solutions.swa.core.portlet.services.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.portlet.PortletUtil;
import com.ralnoro.mfg.solutions.swa.core.portlet.dao.PortletContentDAO;
import com.ralnoro.mfg.solutions.swa.core.portlet.domain.PortletContent;
import com.ralnoro.mfg.solutions.swa.core.portlet.domain.PortletContentId;
import com.ralnoro.mfg.solutions.swa.core.portlet.services.PortletContentService;

import java.util.List;

public class PortletContentServiceImpl implements PortletContentService {

	private static MfgCommonsLogger logger = LoggerUtil.getLogger(PortletContentServiceImpl.class);
	/**
	 * Null until setPortletContentDAO is called, and every method dereferences it.
	 */
	private PortletContentDAO portletContentDAO;

	public void setPortletContentDAO(PortletContentDAO portletContentDAO) {
		this.portletContentDAO = portletContentDAO;
	}

	@Override
	public List<PortletContent> findPortletContent(String userId) throws WarrantyException {
		return portletContentDAO.getPortletContentByUserId(userId);
	}

	@Override
	public void writePortletContent(String link) throws WarrantyException {

		// The user comes from the thread-local context rather than from a parameter, so this must
		// run on a thread where that user id has been set.
		String userId = ThreadLocalUtil.getUserId();

		PortletContent pc = new PortletContent();
		pc.setLink(link);

		PortletContentId portletContentId = new PortletContentId();
		portletContentId.setUserId(userId);

		String domainObjectId = PortletUtil.getDomainObjectIdFromLink(link);
		portletContentId.setDomainObjectId(domainObjectId);
		pc.setId(portletContentId);

		// check if the user has already added that portlet content
		PortletContent portletContent = portletContentDAO.getPortletContentById(portletContentId);
		if (portletContent == null) {
			portletContentDAO.writePortletContent(pc);
		} else {
			logger.info("The portlet content is already added by the user ");
		}

	}

	@Override
	public void deletePortletContent(PortletContent portletContent) throws WarrantyException {
		portletContentDAO.deletePortletContent(portletContent);
	}

	@Override
	public PortletContent getPortletContentById(PortletContentId id) {
		return portletContentDAO.getPortletContentById(id);
	}

}
