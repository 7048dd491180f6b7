/*
 * Each constant names a label table and a key suffix, and resolves a code to a localized label.
 * The labels come from the localized label service for that table as nested maps of language,
 * country, variant and key. Lookup tries the requested locale, then the JVM default locale, then
 * English, using the empty-string country or variant entry when the exact one is missing. It
 * returns the caller's default label when nothing matches. getAllKey gathers the keys across all
 * locales of the table.
 */
package com.ralnoro.mfg.solutions.swa.i18n;

import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.WarrantySpringBeanLocator;

import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public enum LocalizedLabelModule {
    ANALYSIS_PARAM_LOOKUP("wrtyanl_analysis_param_lookup", ""), 
    DATA_SELECTION_GROUP("wrtyanl_data_sel_grp", ""),
    PREDEFINED_DATE("wrtyanl_predefined_date", ""),
    TABLE_META("wrtyanl_table_meta", ""),
    /**
     * Only this table's keys carry a suffix, so code "col1" is looked up as "COL1__LABEL".
     */
    TABLECOLUMN_META("wrtyanl_tablecolumn_meta", "__LABEL"),
    DEFAULT_OUTPUT_RESULT_DATA("wrtyanl_output_udf", "");
    
    private String tableName;
    private String keySuffix;

    private LocalizedLabelModule(String tableName, String keySuffix) {
        this.tableName = tableName;
        this.keySuffix = keySuffix;
    }

    public String getTableName() {
        return this.tableName;
    }

    public String getKeySuffix() {
        return this.keySuffix;
    }

    public String getLocalizedLabel(String code, String defaultLabel) {
        // Takes the locale from ThreadLocalUtil.getLocale, given the JVM default locale as its
        // argument, and delegates to the three-argument lookup.
        return getLocalizedLabel(code, defaultLabel, ThreadLocalUtil.getLocale(Locale.getDefault()));
    }
    
    public Set<String> getAllKey()
    {
        // A set, so a key present under several locales appears once; keys come back with their
        // suffix as stored.
        Set<String> returnKeys = new HashSet<String>();
        Map<String, Map<String, Map<String, Map<String, String>>>> localizedLabels =
            WarrantySpringBeanLocator.getLocalizedLabelService().getAllLabelsFor(getTableName());
        for (Map<String, Map<String, Map<String, String>>> countryMap : localizedLabels.values()) {
            for (Map<String, Map<String, String>> variantMap : countryMap.values()) {
                for (Map<String, String> keyMap : variantMap.values()) {
                    returnKeys.addAll(keyMap.keySet());
                }
            }
        }
        return returnKeys;
    }
    
    public String getLocalizedLabel(String code, String defaultLabel, Locale locale)
    {
        // A null code skips the label service entirely.
        if (code == null) {
            return defaultLabel;
        }
        Map<String, Map<String, Map<String, Map<String, String>>>> localizedLabels =
            WarrantySpringBeanLocator.getLocalizedLabelService().getAllLabelsFor(getTableName());
        // Uppercased with the JVM default locale before the suffix is added, so stored keys must
        // be uppercase.
        String key = code.toUpperCase() + getKeySuffix();
        // Each attempt first checks that the language is present, because getLabel reads the
        // country map without a null check.
        if (localizedLabels.containsKey(locale.getLanguage()))
        {
            String label = this.getLabel(localizedLabels, key, locale);
            if (label != null) {
                return label;
            }
        }
        // Second attempt uses the JVM default locale, for example en_US when a fr_FR request found
        // no French label.
        if (localizedLabels.containsKey(Locale.getDefault().getLanguage()))
        {
            String label = this.getLabel(localizedLabels, key, Locale.getDefault());
            if (label != null) {
                return label;
            }
        }
        if (localizedLabels.containsKey(Locale.ENGLISH.getLanguage()))
        {
            String label = this.getLabel(localizedLabels, key, Locale.ENGLISH);
            if (label != null) {
                return label;
            }
        }
        // Also reached when the table holds none of the three languages.
        return defaultLabel;
    }

    /**
     * Utility function that iterates the localized labels Map based on given locale and retrieves the localized label.
     * Returns null if localized not found (for all language, country and variant combination)
     * 
     * @param localizedLabels Map of localized label set
     * @param key localized label code's key
     * @param locale (Language_Country_Variant)
     * @return localized label of given locale for the given key. Returns "null" if not found (for all language, country
     *         and variant combination)
     */
    private String getLabel(Map<String, Map<String, Map<String, Map<String, String>>>> localizedLabels, String key,
            Locale locale) {
        // Requires the language to be present; otherwise countryMap is null and the next line
        // throws NullPointerException.
        Map<String, Map<String, Map<String, String>>> countryMap = localizedLabels.get(locale.getLanguage());
        Map<String, Map<String, String>> variantMap = countryMap.get(locale.getCountry());
        // look for default country
        if (variantMap == null) {
            // Example: de_AT with only a "" country entry under de uses that entry; variants fall
            // back the same way below.
            variantMap = countryMap.get("");
        }
        if (variantMap == null) {
            return null;
        }
        Map<String, String> keyMap = variantMap.get(locale.getVariant());
        // look for default variant
        if (keyMap == null) {
            keyMap = variantMap.get("");
        }
        if (keyMap == null) {
            return null;
        }
        // A null here means this locale lacks the key, and the caller moves on to the next locale.
        return keyMap.get(key);
    }
}
