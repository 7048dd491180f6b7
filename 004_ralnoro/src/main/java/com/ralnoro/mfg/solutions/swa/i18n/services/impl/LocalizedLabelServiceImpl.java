/*
 * Reads label tables into a cache of nested locale-keyed maps, one cache entry per table name.
 * Loading calls the cached lookup through the self reference rather than this, because a direct
 * self-call in Spring bypasses the caching annotations. Self must therefore be set before loading.
 * Eviction clears every entry first; the evict-and-load method then refills the cache table by
 * table for each module value.
 */
package com.ralnoro.mfg.solutions.swa.i18n.services.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.common.dto.ResultRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.i18n.LocalizedLabelModule;
import com.ralnoro.mfg.solutions.swa.i18n.services.LocalizedLabelService;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.LocaleUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;

/**
 * Get localized labels for the entire SWA.
 */
public class LocalizedLabelServiceImpl implements LocalizedLabelService {

	private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());
	/**
	 * Columns read from every row: the locale text, the label key and the label text.
	 */
	private static final String LOCALE_COLUMN_NAME = "locale";
	private static final String KEY_COLUMN_NAME = "key";
	private static final String LABEL_COLUMN_NAME = "text";
	/**
	 * Fallback library used when the configured name is empty.
	 */
	private static final String SAS_HELP_LIBRARY_NAME="SASHELP";
	
	private SWAResultSetViewingService swaResultSetViewingService;
	private SWAConfigurationService swaConfigurationService;
	/**
	 * Must be set before loadAllLabels runs, or the loop fails on a null reference.
	 */
	private LocalizedLabelService self;
	
	public void setSwaResultSetViewingService(SWAResultSetViewingService swaResultSetViewingService) {
		this.swaResultSetViewingService = swaResultSetViewingService;
	}

	public void setSwaConfigurationService(SWAConfigurationService swaConfigurationService) {
		this.swaConfigurationService = swaConfigurationService;
	}
	
	public void setSelf(LocalizedLabelService self) {
		this.self = self;
	}

	/**
	 * Because beforeInvocation is true, the cache is emptied even if the body throws; the body
	 * itself only logs.
	 */
	@Override
	@CacheEvict(value = "com.ralnoro.mfg.solutions.swa.i18n.services.impl.LocalizedLabelServiceImpl.SWALocalizedLabel", allEntries = true, beforeInvocation = true)
	public void evictAllLabels() {
		logger.info("Evicted labels cache loaded from SASHelp library");
	}

	/**
	 * Eviction happens before the body, so the reload fills an empty cache instead of returning
	 * the old entries.
	 */
	@Override
	@CacheEvict(value = "com.ralnoro.mfg.solutions.swa.i18n.services.impl.LocalizedLabelServiceImpl.SWALocalizedLabel", allEntries = true, beforeInvocation = true)
	public void evictAndLoadAllLabels() {
		loadAllLabels();
	}

	@Override
	public void loadAllLabels() {
		logger.info("Loading labels from SASHelp library");
		for (LocalizedLabelModule localizedLabelModule : LocalizedLabelModule.values()) {
			// The call caches each table's result; the returned map is not used here.
			self.getAllLabelsFor(localizedLabelModule.getTableName());
		}
	}

	/**
	 * Results are cached per table name. An empty result, such as the one returned on failure,
	 * is not cached, so the next call reads the table again.
	 */
	@Override
	@Cacheable(value = "com.ralnoro.mfg.solutions.swa.i18n.services.impl.LocalizedLabelServiceImpl.SWALocalizedLabel", key = "#tableName", unless = "#result.isEmpty()")
	public Map<String, Map<String, Map<String, Map<String, String>>>> getAllLabelsFor(String tableName) {
		try {
			String resultLibraryName=swaConfigurationService.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.SAS_HELP_LIBRARY_NAME);
			
			if(StringUtil.isEmpty(resultLibraryName))
			{
				logger.error("SAS Help library name is null or empty in the configuration, hence using default SASHELP library name.");
				resultLibraryName=SAS_HELP_LIBRARY_NAME;
			}

			logger.info("Read labels from " + tableName + " table start");
			ResultRequestDTO resultRequestDTO = new ResultRequestDTO();
			// The library and table are joined directly into the query, for example SASHELP and a
			// table X give SELECT * FROM SASHELP.X.
			resultRequestDTO.setSql("SELECT * FROM " + resultLibraryName + "." + tableName);
			ResultProcessor<Map<String, Map<String, Map<String, Map<String, String>>>>> resultProcessor = new ResultProcessor<Map<String, Map<String, Map<String, Map<String, String>>>>>() {

				// Filled by processResult and returned as-is by getResult.
				Map<String, Map<String, Map<String, Map<String, String>>>> localizedLabels = new ConcurrentHashMap<String, Map<String, Map<String, Map<String, String>>>>();

				@Override
				public void processResult(ResultSet resultSet) throws WarrantyException {
					try {
						while (resultSet.next()) {

							String localeStr = resultSet.getString(LOCALE_COLUMN_NAME).trim();
							// LocaleUtils turns en_US into language en, country US and an empty
							// variant; a malformed string throws IllegalArgumentException.
							Locale locale = LocaleUtils.toLocale(localeStr);
							// Keys are upper-cased, so lookups must use upper case. A later row
							// with the same locale and key overwrites the earlier one.
							String key = resultSet.getString(KEY_COLUMN_NAME).trim().toUpperCase();
							String label = resultSet.getString(LABEL_COLUMN_NAME).trim();

							// The nesting is built on demand. For en_US a row lands under en, then
							// US, then the empty-string variant key.
							Map<String, Map<String, Map<String, String>>> langaugeMap = this.localizedLabels
									.get(locale.getLanguage());
							if (langaugeMap == null) {
								langaugeMap = new ConcurrentHashMap<String, Map<String, Map<String, String>>>();
								this.localizedLabels.put(locale.getLanguage(), langaugeMap);
							}
							Map<String, Map<String, String>> countryMap = langaugeMap.get(locale.getCountry());
							if (countryMap == null) {
								countryMap = new ConcurrentHashMap<String, Map<String, String>>();
								langaugeMap.put(locale.getCountry(), countryMap);
							}
							Map<String, String> variantMap = countryMap.get(locale.getVariant());
							if (variantMap == null) {
								variantMap = new ConcurrentHashMap<String, String>();
								countryMap.put(locale.getVariant(), variantMap);
							}
							// Java escape sequences in the label are decoded, so a backslash-n
							// sequence becomes a real newline.
							variantMap.put(key, StringEscapeUtils.unescapeJava(label));
						}
					} catch (SQLException e) {
						logger.error("Unable to read labels from data set " + tableName + " , error message:"
								+ e.getMessage());
						// A read error discards partial rows. The empty map that results is not
						// cached, because of the unless rule.
						this.localizedLabels.clear();
					}
					logger.info("Read labels from " + tableName + " table completed");

				}

				@Override
				public Map<String, Map<String, Map<String, Map<String, String>>>> getResult() {
					return localizedLabels;
				}
			};

			swaResultSetViewingService.populateResult(resultRequestDTO, resultProcessor);
			return resultProcessor.getResult();
		} catch (Exception e) {
			logger.error("Unable to read labels from data set " + tableName + " , error message:" + e.getMessage());
		}
		// Any failure yields an immutable empty map, which is also left out of the cache.
		return Collections.emptyMap();
	}
}
