/*
 * Answers an auto-refresh poll with JSON. handleRequest first collects the refreshed object states
 * under a payload key, then merges in the service's extra data and serializes the whole map. The
 * writer is given the alias table that JSONAliasServlet keeps in its static types map.
 */
package com.ralnoro.mfg.solutions;

import com.ralnoro.mfg.commons.client.autorefresh.ObjectState;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.cedarsoftware.util.io.JsonWriter;
import com.ralnoro.mfg.solutions.swa.api.common.services.impl.WarrantyAutoRefreshStatusServiceImpl;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.HttpRequestHandler;

public class AutoRefreshServlet implements HttpRequestHandler {
   
	private MfgCommonsLogger logger = LoggerUtil
			.getLogger(this.getClass());
	@Autowired
	private WarrantyAutoRefreshStatusServiceImpl autoRefreshService;
	/**
	 * Default map key for the collection of refreshed object states; a subclass can change it by
	 * overriding getAutoRefreshPayloadKeyForStatusObjects.
	 */
	public static final String AUTOREFRESH_OBJECTSTATUS_PAYLOAD = "AutoRefresh.Payload.StatusObjects";

	public void handleRequest(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {

		Map<String, Object> returnMap = this.buildAdditionalPayloadToBeSentWithFlexMessagingResponse();
		// The builder can return the immutable empty map, which would reject putAll, so a fresh
		// HashMap takes its place.
		if (returnMap == null || returnMap.equals(Collections.emptyMap())) {
			returnMap = new HashMap<String, Object>();
		}
		Map<String, Object> additioanalPayload = this.autoRefreshService.getAdditionalDataForAutoRefreshPayload();
		// The extra data goes in after the states, so an entry with the same key as the status
		// payload replaces it.
		returnMap.putAll(additioanalPayload);
		
		Map<String, Object> map = new HashMap<String, Object>();
		// The writer options pass the alias table from JSONAliasServlet, so type names written
		// into the JSON follow the configured aliases.
		map.put("TYPE_NAME_MAP", JSONAliasServlet.types);
		map.put("USE_TYPE_NAMES_ONLY", true);
		String json = JsonWriter.objectToJson(returnMap, map);
		logger.debug("returning update status json. : " + json);
		res.setContentType("application/json;charset=UTF-8");
		// Poll answers must not be cached, or a client would keep getting stale states.
		res.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
		res.getWriter().write(json);
	}
	protected Map<String, Object> buildAdditionalPayloadToBeSentWithFlexMessagingResponse() {
		Map<String, Object> returnMap = Collections.emptyMap();

		if (autoRefreshService != null) {
			returnMap = new HashMap<String, Object>();
			Collection<ObjectState<DomainObjectMeta>> refreshedStatusForObjects = autoRefreshService.getRefreshedStatusForObjects(true);
			returnMap.put(this.getAutoRefreshPayloadKeyForStatusObjects(), refreshedStatusForObjects);
		}
		
		return returnMap;
	}
	
	protected String getAutoRefreshPayloadKeyForStatusObjects(){
		return AutoRefreshServlet.AUTOREFRESH_OBJECTSTATUS_PAYLOAD;
	}
	
}
