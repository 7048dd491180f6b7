package com.ralnoro.mfg.solutions.apa.martmeta;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.cache.CacheHolder;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMExceptionCode;
import com.ralnoro.mfg.solutions.apa.common.util.PAMUtil;
import com.ralnoro.mfg.solutions.apa.martmeta.command.FetchAllMartRefreshDatesCommand;
import com.ralnoro.mfg.solutions.apa.martmeta.command.FetchMfgCommonsMartMetadataCommand;
import com.ralnoro.mfg.solutions.apa.martmeta.dto.ContentMetaItem;
import com.ralnoro.mfg.solutions.apa.martmeta.dto.PAMTableMeta;
import com.ralnoro.mfg.solutions.apa.martmeta.dto.SubjectMetaItem;
import com.ralnoro.mfg.solutions.apa.model.dto.FactItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class acts as the intermediary between organisation and mart meta
 * items that exist in the cache and those modelled by the UI
 * 
 */
public class PAMTableMetadataManager {
	private Logger logger = LogManager.getLogger(getClass().getName());
	/**
	 * Read and written under lockInitializationObject; true only while one thread runs the
	 * metadata fetch.
	 */
	private boolean isInitializing = false;
	private Object lockInitializationObject = new Object();

	public List<FactItem> getFactItems() throws PAMException {

		List<FactItem> factItems = null;
		try {
			CacheHolder cacheHolder = PAMSpringBeanLocator.getCacheHolder();
			cacheFromMetadataService(cacheHolder);
			factItems = cacheHolder.getCachedFactItems();
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_FACT_METADATA_TXT);
		}
		return factItems;
	}

	public List<SubjectMetaItem> getSubjectMetaItems() throws PAMException {

		List<SubjectMetaItem> factMetadataItems = null;
		try {
			CacheHolder cacheHolder = PAMSpringBeanLocator.getCacheHolder();
			cacheFromMetadataService(cacheHolder);

			factMetadataItems = cacheHolder.getCachedSubjectMetaItems();
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_FACT_METADATA_TXT);
		}

		return factMetadataItems;
	}

	/**
	 * Returns the first subject whose code matches without regard to case, or null if none
	 * matches.
	 */
	public SubjectMetaItem getSubjectMetaItemByTypeCode(String factTypeCode) throws PAMException {

		SubjectMetaItem found = null;
		for (SubjectMetaItem fmi : getSubjectMetaItems()) {
			if (fmi.getSubjectCode().equalsIgnoreCase(factTypeCode)) {
				found = fmi;
				break;
			}
		}
		return found;
	}

	public boolean doWarehouseRefreshCheck() throws PAMException {

		boolean isMartRefreshed = false;

		// Don't do warehouse refresh check if the cache was newly initialized
		// --- check the cache to see if there are tables. If none are in
		// there, then
		// there can be no need for a SAS refresh operation

		CacheHolder cacheHolder = PAMSpringBeanLocator.getCacheHolder();
		List<PAMTableMeta> tableMetaObjects = cacheHolder.getCachedTableMetadata();

		// A null or empty table cache means nothing has been loaded yet, so there is nothing to
		// compare and the result is false.
		if (tableMetaObjects != null && tableMetaObjects.size() > 0) {
			isMartRefreshed = doWarehouseRefreshCheckInternal();
		}

		return isMartRefreshed;

	}

	private boolean doWarehouseRefreshCheckInternal() throws PAMException {

		boolean isMartRefreshed = false;

		// save the time saying that ETL was last completed
		// as well as the date and time the data was loaded now
		Date etlCompleteDateTimeCurrent = PAMSpringBeanLocator.getCacheHolder().getETLCompleteDateTime();
		Date etlCompleteDateTimeUpdated = null;

		List<SubjectMetaItem> factMetadataItemsCurrent = getSubjectMetaItems();
		List<FactItem> factItemsCurrent = getFactItems();

		List<SubjectMetaItem> factMetadataItemsUpdated = new ArrayList<SubjectMetaItem>();
		List<FactItem> factItemsUpdated = new ArrayList<FactItem>();

		// Clone the collections
		try {

			// The command writes new dates into these copies, so the cached items stay unchanged
			// as the baseline for the comparisons below.
			for (SubjectMetaItem fmi : factMetadataItemsCurrent) {
				SubjectMetaItem copy = new SubjectMetaItem(fmi);
				factMetadataItemsUpdated.add(copy);
			}

			for (FactItem fi : factItemsCurrent) {
				FactItem copy = new FactItem(fi);
				factItemsUpdated.add(copy);
			}

			FetchAllMartRefreshDatesCommand cmd = new FetchAllMartRefreshDatesCommand(factMetadataItemsUpdated, factItemsUpdated);

			cmd.execute();

			etlCompleteDateTimeUpdated = cmd.getEtlCompleteDateTime();

			// The cached ETL date is stored here whether or not a refresh is found; the comparison
			// below still uses the value read before the command ran.
			PAMSpringBeanLocator.getCacheHolder().updateETLCompleteDateTime(etlCompleteDateTimeUpdated);

		}

		catch (Exception e) {
			String trace = PAMUtil.getStackTrace(e);
			logger.error("Failed to retrieve mart refresh date. Problem: " + trace, e);
			throw new PAMException(e);
		}

		// check to see whether or not the warehouse has been refreshed
		// by seeing if the time has advanced for each table since we first
		// retrieved it.

		for (SubjectMetaItem fmiCurrent : factMetadataItemsCurrent) {

			// Note: ETL may not detect data for some fact tables and therefore
			// not update them. The ETL completion date is tracked as well to
			// account for this scenario.

			for (SubjectMetaItem fmiUpdated : factMetadataItemsUpdated) {
				if (fmiCurrent.getSubjectCode().equalsIgnoreCase(fmiUpdated.getSubjectCode())) {
					// Only a strictly later date counts as refreshed; equal times do not.
					if (fmiCurrent.getLatestDataDateTime().getTime() < fmiUpdated.getLatestDataDateTime().getTime()) {
						isMartRefreshed = true;
						break;
					}
				}

				if (isMartRefreshed) {
					break;
				}
			}
		}

		// see if the date of etl last completing is advanced

		if (etlCompleteDateTimeCurrent != null && etlCompleteDateTimeUpdated != null) {
			if (etlCompleteDateTimeUpdated.getTime() > etlCompleteDateTimeCurrent.getTime()) {
				isMartRefreshed = true;
			} else {
				isMartRefreshed = false;
			}
		}

		// We do the fact and dimension meta objects together because there may
		// be a scenario where we have metadata pieces added back, that may have
		// been
		// previously unavailable
		// Update cache only if the data store was really touched based on the
		// tests above
		if (isMartRefreshed) {
			// The cache takes the updated copies only when a refresh was detected. Otherwise the
			// cached lists are left as they were.
			PAMSpringBeanLocator.getCacheHolder().updateCachedSubjectMetaItems(factMetadataItemsUpdated);
			PAMSpringBeanLocator.getCacheHolder().updateCachedFactItems(factItemsUpdated);
			PAMSpringBeanLocator.getCacheHolder().updateETLCompleteDateTime(etlCompleteDateTimeUpdated);
		}

		return isMartRefreshed;
	}

	/**
	 * Returns the content meta item matching the given content type code, or
	 * null if none matches
	 * 
	 * @throws PAMException
	 */
	public ContentMetaItem getContentMetaItemByTypeCode(String contentTypeCode) throws PAMException {

		CacheHolder cacheHolder = PAMSpringBeanLocator.getCacheHolder();
		cacheFromMetadataService(cacheHolder);

		ContentMetaItem found = null;
		List<ContentMetaItem> allContentMetaItems = cacheHolder.getCachedContentMetadataItems();

		for (ContentMetaItem cmi : allContentMetaItems) {
			if (cmi.getContentSourceTypeCode().equalsIgnoreCase(contentTypeCode)) {
				found = cmi;
				break;
			}
		}

		return found;
	}

	/**
	 * Loads the mart metadata into the cache if it has not been initialized
	 * yet, or waits while another thread is loading it.
	 * 
	 * @throws PAMException
	 */
	private void cacheFromMetadataService(CacheHolder cacheHolder) throws PAMException {

		// Only one thread fetches the metadata. A non-empty cache returns at once, and a caller
		// that finds a fetch already running polls every 500 ms until it ends.
		boolean ownerOfInitialization = false;
		synchronized (lockInitializationObject) {
			List<PAMTableMeta> pamTables = cacheHolder.getCachedTableMetadata();
			// The emptiness check and the claim must stay inside one lock so two callers never
			// both start a fetch.
			if ((pamTables == null || pamTables.size() == 0) && !isInitializing) {
				ownerOfInitialization = true;
				isInitializing = true;
			}
		}

		if (ownerOfInitialization) {
			try {
				FetchMfgCommonsMartMetadataCommand mmCmd = new FetchMfgCommonsMartMetadataCommand();
				mmCmd.execute();
			} catch (Exception e) {
				throw new PAMException("Failed to run command that loads PAM mart metadata", e);
			} finally {
				synchronized (lockInitializationObject) {
					isInitializing = false;
				}
			}

		} else if (isInitializing) {
			// Poll until the owning thread has finished initializing

			boolean keepWaiting = true;

			while (keepWaiting) {
				try {
					// An interrupt is ignored and polling continues.
					Thread.sleep(500);
				} catch (Exception e) {
				}

				synchronized (lockInitializationObject) {
					keepWaiting = isInitializing;
				}
			}
		}
	}
}
