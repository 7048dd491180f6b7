/*
 * Parses an event message given as an XML string and checks that its root is an Event element with
 * a namespaced name attribute and exactly one Identity element. It then hands the root to
 * configuration-table export or import, to mart-refresh handling in the batch service, or triggers
 * a full cache reload. Before that step it records the event id under a per-name key in a
 * distributed cache while holding the injected lock, and a repeat of the same id is skipped. The
 * key is removed after handling, and failures are logged rather than thrown.
 */
package com.ralnoro.mfg.solutions.swa.core.common.services.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.core.batch.services.BatchExecutionService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SASEventProcessService;
import com.ralnoro.mfg.solutions.swa.core.common.table.services.ConfigurationTableDataService;
import com.ralnoro.mfg.solutions.swa.core.common.util.FQAGeneralPurposeDistributedCache;
import com.ralnoro.mfg.solutions.swa.core.common.util.FQAGeneralPurposeDistributedCacheKey;
import com.ralnoro.mfg.solutions.swa.core.system.misc.WarrantyCacheManager;

import java.io.StringReader;
import java.util.concurrent.locks.Lock;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SASEventProcessServiceImpl implements SASEventProcessService {

	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());
	private static final String SASEVENT_NS = "http://www.ralnoro.com/xml/namespace/services.events-1.1";
	private static final String EVENT_ELEMENT = "Event";
	private static final String NAME_ATTRIBUTE = "name";
	private static final String SAS_WRNA_DATA_REFRESHED_JOB_COMPLETED = "SAS.WRNA.DATA.REFRESHED.JOB.COMPLETED";
	private static final String SAS_WRNA_CONFIG_TABLE_DATA_EXPORT_REQUEST_EVENT_NAME = "SAS.WRNA.CONFIG.TABLE.DATA.EXPORT.REQUEST";
	private static final String SAS_WRNA_CONFIG_TABLE_DATA_IMPORT_REQUEST_EVENT_NAME = "SAS.WRNA.CONFIG.TABLE.DATA.IMPORT.REQUEST";
	private static final String SAS_WRNA_CACHE_REFRESH_REQUEST_EVENT_NAME = "SAS.WRNA.CACHE.REFRESH.REQUEST";
	
	/**
	 * The lock covers only the read-then-write of the in-progress key, so the handlers themselves
	 * run outside it.
	 */
	private Lock eventProcessorLock;
	private BatchExecutionService batchExecutionService;
	private WarrantyCacheManager warrantyCacheManager;
	private ConfigurationTableDataService configurationTableDataService;

	public void setEventProcessorLock(Lock eventProcessorLock) {
		this.eventProcessorLock = eventProcessorLock;
	}

	public void setBatchExecutionService(BatchExecutionService batchExecutionService) {
		this.batchExecutionService = batchExecutionService;
	}

	public void setConfigurationTableDataService(
			ConfigurationTableDataService configurationTableDataService) {
		this.configurationTableDataService = configurationTableDataService;
	}

	@Override
	public void processRequest(String sasEvent){
		logger.info("SAS event request: " + sasEvent);
		StringReader stringReader = null;
		try {
			stringReader = new StringReader(sasEvent);
			DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
			// Namespace awareness is required. Without it, getLocalName returns null and the
			// namespaced attribute and element lookups below find nothing.
			domFactory.setNamespaceAware(true);
			// Reject DOCTYPE declarations so no external entities are resolved
			domFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			domFactory.setXIncludeAware(false);
			domFactory.setExpandEntityReferences(false);
			DocumentBuilder builder = domFactory.newDocumentBuilder();
			Document document = builder.parse(new InputSource(stringReader));

			Element rootElement = document.getDocumentElement();

			// The comparison ignores case, so a root named event or EVENT is accepted too; any
			// other root is logged and dropped.
			if (!EVENT_ELEMENT.equalsIgnoreCase(rootElement.getLocalName())) {
				logger.error("Not a valid SAS event.");
				return;
			}

			// The name must be in the event namespace, so an attribute named name with no
			// namespace is not found and the message is dropped.
			Attr eventNameAttr = rootElement.getAttributeNodeNS(SASEVENT_NS, NAME_ATTRIBUTE);

			if (eventNameAttr == null) {
				logger.error("Missing event name from SAS event message.");
				return;
			}

			String eventName = eventNameAttr.getValue();

			// Get Identity
			NodeList nodeList = null;
			// getElementsByTagNameNS searches all descendants, so a second Identity anywhere in
			// the message makes the count differ from one and the event is dropped.
			nodeList = rootElement.getElementsByTagNameNS(SASEVENT_NS, "Identity");
			if (nodeList.getLength() != 1) {
				logger.error("SAS event is missing a Identity for event.");
				return;
			}

			Element identityElement = (Element) nodeList.item(0);
			String eventIdInRequest = identityElement.getTextContent();
			// One id is tracked per event name. For example, a second cache-refresh event with a
			// different id overwrites the stored id and proceeds.
			String uniqueKeyForThisTypeOfEvent = FQAGeneralPurposeDistributedCacheKey.FQA_INPROGRESS_SASEVENT_PREFIX.name() + eventName;
			
			eventProcessorLock.lock();
			try{
				String eventIdAlreadyInProcess =  (String)FQAGeneralPurposeDistributedCache.getValue(uniqueKeyForThisTypeOfEvent);
				// This early return comes before the inner try, so the key stays in place for the
				// processing that set it.
				if(null != eventIdAlreadyInProcess && eventIdAlreadyInProcess.equals(eventIdInRequest)){
					logger.info("Event with name='" + eventName + "' and id='" + eventIdInRequest + "' is already processed by another node, hence ignoring it on this node");
					return;
				} else{
					FQAGeneralPurposeDistributedCache.setValue(uniqueKeyForThisTypeOfEvent, eventIdInRequest);
				}
			}finally{
				eventProcessorLock.unlock();
			}
			
				
			try{
				if(SAS_WRNA_CONFIG_TABLE_DATA_EXPORT_REQUEST_EVENT_NAME.equalsIgnoreCase(eventName)) {
					configurationTableDataService.processExportRequest(rootElement);
				}
				else if(SAS_WRNA_CONFIG_TABLE_DATA_IMPORT_REQUEST_EVENT_NAME.equalsIgnoreCase(eventName)) {
					configurationTableDataService.processImportRequest(rootElement);
				}
				else if(SAS_WRNA_DATA_REFRESHED_JOB_COMPLETED.equalsIgnoreCase(eventName)) {
					batchExecutionService.processMartRefreshedEvent(rootElement);
				}
				else if(SAS_WRNA_CACHE_REFRESH_REQUEST_EVENT_NAME.equalsIgnoreCase(eventName)) {
					warrantyCacheManager.loadEntireCache();
				} else {
					logger.debug("Ignoring processing an event unknown to FQA, event=" + sasEvent);
				}
			} finally{
				// This runs even when a handler throws, so a later event with the same id is not
				// skipped forever.
				FQAGeneralPurposeDistributedCache.remove(uniqueKeyForThisTypeOfEvent);
			}
		} catch(Exception e){
			logger.error("There was an error processing the event=" + sasEvent, e);
		} finally {
			if (stringReader != null) {
				stringReader.close();
			}
		}
	}

	protected WarrantyCacheManager getWarrantyCacheManager() {
		return warrantyCacheManager;
	}

	public void setWarrantyCacheManager(WarrantyCacheManager warrantyCacheManager) {
		this.warrantyCacheManager = warrantyCacheManager;
	}

}
