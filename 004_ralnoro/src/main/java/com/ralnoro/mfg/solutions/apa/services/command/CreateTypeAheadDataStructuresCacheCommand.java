package com.ralnoro.mfg.solutions.apa.services.command;

import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.cache.CacheHolder;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.sasexec.ResultSetExecutor;
import com.ralnoro.mfg.solutions.apa.common.typeahead.TypeAheadMatcher;
import com.ralnoro.mfg.solutions.apa.common.util.PAMUtil;
import com.ralnoro.mfg.solutions.apa.martmeta.dto.AssetTypeMetaItem;
import com.ralnoro.mfg.solutions.apa.martmeta.dto.ContentMetaItem;
import com.ralnoro.mfg.solutions.apa.martmeta.dto.TagUnitMetaItem;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * This command encapsulates the creation / refresh of the in-memory data structures for all
 * asset, tag and event search results, which are used for the type-ahead auto-completion
 * functionality.
 */
public class CreateTypeAheadDataStructuresCacheCommand extends CommandBase {

    private static MfgCommonsLogger logger = LoggerUtil.getLogger(CreateTypeAheadDataStructuresCacheCommand.class);

    /**
     * Assigned at the start of runCommand. The inner readers add items through this field, so they
     * depend on that assignment on the same instance.
     */
    private TypeAheadMatcher typeAheadMatcher = null;

    /**
     * Resets the in-memory type-ahead data structures described earlier.
     */
    @Override
    protected void runCommand() throws PAMException {

        // This lookup is outside the try, so a failure here is not wrapped and the finally block
        // does not run.
        typeAheadMatcher = PAMSpringBeanLocator.getTypeAheadMatcher();

        try {
            // The flag is raised before the reset. The finally block clears it even when the reset
            // throws, so a failed refresh never leaves the matcher marked as initializing.
            typeAheadMatcher.setIsInitializing(true);
            typeAheadMatcher.resetTypeAheadItems();
            // filled from the asset, tag and event dimensions of the mart
            createResultSetExecutor(this, ReadAllAssetsData.class).execute();
            createResultSetExecutor(this, ReadAllTagsData.class).execute();
            createResultSetExecutor(this, ReadAllEventsData.class).execute();
        } catch (Exception e) {
            throw new PAMException("Failed to refresh type-ahead structures", e);
        } finally {
            typeAheadMatcher.setIsInitializing(false);
        }
    }

    /**
     * From the dimension library, read all assets and the associated data elements for each asset in
     * EAV table format.
     */
    protected class ReadAllAssetsData extends ResultSetExecutor {

        public ReadAllAssetsData() {
        }

        /**
         * Returns the SQL string for the retrieval of result data.
         * 
         * @return
         * @throws PAMException
         */
        @Override
        protected String getSql() throws PAMException {
            StringBuffer sb = new StringBuffer();
            // A lookup failure is rethrown, so getSql returns no statement.
            String sasLibraryName = getSASLibraryName("g_dimlib", "Failed to look up the dimension library name");

            String tableName = null;
            CacheHolder cacheHolder = PAMSpringBeanLocator.getCacheHolder();
            List<ContentMetaItem> cachedContentMetadataItems = cacheHolder.getCachedContentMetadataItems();

            /*
             * Find the "table name" for the Asset information
             */
            for (ContentMetaItem contentMetaItem : cachedContentMetadataItems)
            {
                String subjectCode = contentMetaItem.getSubjectCode();
                if (subjectCode != null && subjectCode.equals("ASSET"))
                {
                    tableName = contentMetaItem.getTableName();
                }
            }

            // For example, library DIM and table ASSETS give "select * from DIM.ASSETS".
            sb.append("select * from ").append(sasLibraryName).append("." + tableName);
            String sql = sb.toString();
            return sql;
        }

        /**
         * For each row in the result set, add the asset to the type-ahead data structure.
         * 
         * @throws PAMException
         */
        @Override
        protected void processResults(ResultSet rs) throws PAMException {

            try {
                List<InputItem> inputItems = new ArrayList<InputItem>();
                String idColumn = null;
                String nameColumn = null;
                String assetTypeIdColumn = null;

                CacheHolder cacheHolder = PAMSpringBeanLocator.getCacheHolder();
                List<ContentMetaItem> cachedContentMetadataItems = cacheHolder.getCachedContentMetadataItems();

                /*
                 * Find the "ID" and "NAME" columns for the Asset information
                 */
                for (ContentMetaItem contentMetaItem : cachedContentMetadataItems)
                {
                    String subjectCode = contentMetaItem.getSubjectCode();
                    if (subjectCode != null && subjectCode.equals("ASSET"))
                    {
                        idColumn = contentMetaItem.getIdColumn();
                        nameColumn = contentMetaItem.getNameColumn();
                    }
                }

                /*
                 * Find the Asset TYPE column
                 */
                List<AssetTypeMetaItem> cacheAssetTypeMetaItems = cacheHolder.getCacheAssetTypeMetaItems();
                for (AssetTypeMetaItem assetTypeMetaItem : cacheAssetTypeMetaItems)
                {
                    String subjectCode = assetTypeMetaItem.getSubjectCode();
                    if (subjectCode != null && subjectCode.equals("ASSET"))
                    {
                        assetTypeIdColumn = assetTypeMetaItem.getIdColumn();
                    }
                }

                // All rows are collected before any item is added, so the matcher receives items
                // in sorted order rather than result-set order. Values are trimmed of surrounding
                // spaces.
                while (rs.next()) {
                    InputItem item = new InputItem();
                    // The source code marks each item's origin and is also the secondary sort key.
                    item.typeSourceCode = "mainAssetSource";
                    item.id = rs.getString(idColumn).trim();
                    item.name = rs.getString(nameColumn).trim();
                    item.type = rs.getString(assetTypeIdColumn).trim();
                    inputItems.add(item);
                }

                InputItemComparator comparator = new InputItemComparator(LocaleHolder.getLocale());
                sortItems(inputItems, comparator);

                // Now create the type-ahead items.
                for (InputItem ti : inputItems) {
                    // Asset and event items never set a unit, so null is passed here.
                    typeAheadMatcher.addItem(ti.typeSourceCode, ti.type, ti.id, ti.name, ti.unit);
                }
            } catch (Exception e) {
                throw new PAMException("Failed to retrieve all asset results", e);
            }
        }
    }

    /**
     * From the dimension library, read all events and the associated data elements for each event.
     */
    protected class ReadAllEventsData extends ResultSetExecutor {

        public ReadAllEventsData() {
        }

        /**
         * Returns the SQL string for the retrieval of result data.
         * 
         * @return
         * @throws PAMException
         */
        @Override
        protected String getSql() throws PAMException {
            StringBuffer sb = new StringBuffer();
            String sasLibraryName = getSASLibraryName("g_dimlib", "Failed to look up the dimension library name");

            String tableName = null;
            CacheHolder cacheHolder = PAMSpringBeanLocator.getCacheHolder();
            List<ContentMetaItem> cachedContentMetadataItems = cacheHolder.getCachedContentMetadataItems();

            /*
             * Find the "table name" for the Event information
             */
            for (ContentMetaItem contentMetaItem : cachedContentMetadataItems)
            {
                String subjectCode = contentMetaItem.getSubjectCode();
                // Events use the subject code EVENTS for the table, id, name and type columns.
                if (subjectCode != null && subjectCode.equals("EVENTS"))
                {
                    tableName = contentMetaItem.getTableName();
                }
            }

            sb.append("select * from ").append(sasLibraryName).append("." + tableName);
            String sql = sb.toString();
            return sql;
        }

        /**
         * For each row in the result set, add the event to the type-ahead data structure.
         * 
         * @throws PAMException
         */
        @Override
        protected void processResults(ResultSet rs) throws PAMException {

            try {
                List<InputItem> inputItems = new ArrayList<InputItem>();
                String idColumn = null;
                String nameColumn = null;
                String assetTypeIdColumn = null;

                CacheHolder cacheHolder = PAMSpringBeanLocator.getCacheHolder();
                List<ContentMetaItem> cachedContentMetadataItems = cacheHolder.getCachedContentMetadataItems();

                /*
                 * Find the "ID" and "NAME" columns for the Event information
                 */
                for (ContentMetaItem contentMetaItem : cachedContentMetadataItems)
                {
                    String subjectCode = contentMetaItem.getSubjectCode();
                    if (subjectCode != null && subjectCode.equals("EVENTS"))
                    {
                        idColumn = contentMetaItem.getIdColumn();
                        nameColumn = contentMetaItem.getNameColumn();
                    }
                }

                /*
                 * Find the Event TYPE column
                 */
                List<AssetTypeMetaItem> cacheAssetTypeMetaItems = cacheHolder.getCacheAssetTypeMetaItems();
                // The event type column comes from the same asset-type metadata list that assets
                // use, keyed by EVENTS.
                for (AssetTypeMetaItem assetTypeMetaItem : cacheAssetTypeMetaItems)
                {
                    String subjectCode = assetTypeMetaItem.getSubjectCode();
                    if (subjectCode != null && subjectCode.equals("EVENTS"))
                    {
                        assetTypeIdColumn = assetTypeMetaItem.getIdColumn();
                    }
                }

                while (rs.next()) {
                    InputItem item = new InputItem();
                    item.typeSourceCode = "mainEventSource";
                    item.id = rs.getString(idColumn).trim();
                    item.name = rs.getString(nameColumn).trim();
                    item.type = rs.getString(assetTypeIdColumn).trim();
                    inputItems.add(item);
                }

                InputItemComparator comparator = new InputItemComparator(LocaleHolder.getLocale());
                sortItems(inputItems, comparator);

                // Now create the type-ahead items.
                for (InputItem ti : inputItems) {
                    typeAheadMatcher.addItem(ti.typeSourceCode, ti.type, ti.id, ti.name, ti.unit);
                }
            } catch (Exception e) {
                throw new PAMException("Failed to retrieve all asset results", e);
            }
        }
    }

    /**
     * From the dimension library, read all tags and the associated data elements for each tag in EAV
     * table format.
     */
    protected class ReadAllTagsData extends ResultSetExecutor {

        public ReadAllTagsData() {
        }

        /**
         * Returns the SQL string for the retrieval of result data.
         * 
         * @return
         * @throws PAMException
         */
        @Override
        protected String getSql() throws PAMException {
            StringBuffer sb = new StringBuffer();
            String sasLibraryName = getSASLibraryName("g_dimlib", "Failed to look up the dimension library name");

            String tableName = null;
            CacheHolder cacheHolder = PAMSpringBeanLocator.getCacheHolder();
            List<ContentMetaItem> cachedContentMetadataItems = cacheHolder.getCachedContentMetadataItems();

            /*
             * Find the "table name" for the Tag information
             */
            for (ContentMetaItem contentMetaItem : cachedContentMetadataItems)
            {
                String subjectCode = contentMetaItem.getSubjectCode();
                if (subjectCode != null && subjectCode.equals("TAGS"))
                {
                    tableName = contentMetaItem.getTableName();
                }
            }

            sb.append("select * from ").append(sasLibraryName).append("." + tableName);
            String sql = sb.toString();
            return sql;
        }

        /**
         * For each row in the result set, add the tag to the type-ahead data structure.
         * 
         * @throws PAMException
         */
        @Override
        protected void processResults(ResultSet rs) throws PAMException {
            try {
                List<InputItem> typeAheadItems = new ArrayList<InputItem>();
                // Find the ID, NAME, TAG UNIT, and ASSET TYPE columns for the Tag information
                String tagIdColumn = null;
                String nameColumn = null;
                String tagUnitIdColumn = null;
                String assetTypeIdColumn = null;

                CacheHolder cacheHolder = PAMSpringBeanLocator.getCacheHolder();
                List<ContentMetaItem> cachedContentMetadataItems = cacheHolder.getCachedContentMetadataItems();

                /*
                 * Find the "ID" and "NAME" columns for the Tag information
                 */
                for (ContentMetaItem contentMetaItem : cachedContentMetadataItems)
                {
                    String subjectCode = contentMetaItem.getSubjectCode();
                    if (subjectCode != null && subjectCode.equals("TAGS"))
                    {
                        tagIdColumn = contentMetaItem.getIdColumn();
                        nameColumn = contentMetaItem.getNameColumn();
                    }
                }

                /*
                 * Find the Tag UNIT column
                 */
                List<TagUnitMetaItem> cacheTagUnitMetaItems = cacheHolder.getCacheTagUnitMetaItems();
                for (TagUnitMetaItem tagUnitMetaItem : cacheTagUnitMetaItems)
                {
                    String subjectCode = tagUnitMetaItem.getSubjectCode();
                    if (subjectCode != null && subjectCode.equals("TAGS"))
                    {
                        tagUnitIdColumn = tagUnitMetaItem.getIdColumn();
                    }
                }

                /*
                 * Find the Asset TYPE column
                 */
                List<AssetTypeMetaItem> cacheAssetTypeMetaItems = cacheHolder.getCacheAssetTypeMetaItems();
                // The type column for tags is looked up under subject code ASSET, while the id,
                // name and unit columns use TAGS.
                for (AssetTypeMetaItem assetTypeMetaItem : cacheAssetTypeMetaItems)
                {
                    String subjectCode = assetTypeMetaItem.getSubjectCode();
                    if (subjectCode != null && subjectCode.equals("ASSET"))
                    {
                        assetTypeIdColumn = assetTypeMetaItem.getIdColumn();
                    }
                }

                while (rs.next()) {
                    InputItem item = new InputItem();
                    item.typeSourceCode = "mainSensorSource";
                    item.id = rs.getString(tagIdColumn).trim();
                    item.name = rs.getString(nameColumn).trim();
                    // Only tag items carry a unit.
                    String unit = rs.getString(tagUnitIdColumn);
                    item.unit = unit != null ? unit.trim() : null;
                    item.type = rs.getString(assetTypeIdColumn).trim();
                    typeAheadItems.add(item);
                }

                InputItemComparator comparator = new InputItemComparator(LocaleHolder.getLocale());
                sortItems(typeAheadItems, comparator);

                // Now create the type-ahead items.
                for (InputItem ti : typeAheadItems) {
                    typeAheadMatcher.addItem(ti.typeSourceCode, ti.type, ti.id, ti.name, ti.unit);
                }

            } catch (Exception e) {
                throw new PAMException("Failed to retrieve all tags results", e);
            }
        }
    }

    /**
     * Sort using the ID as the major sort and the type source code as the minor sort, using the
     * user's locale.
     */
    private void sortItems(List<InputItem> typeAheadItems, InputItemComparator comparator) {
        // Collections.sort is stable, so items equal on both id and source code keep their
        // result-set order.
        Collections.sort(typeAheadItems, comparator);
    }

    /**
     * Internal class used as a temporary placeholder for generated type-ahead match info.
     */
    private class InputItem {
        public String typeSourceCode;
        public String id;
        public String name;
        public String type;
        public String unit;

        @Override
        public String toString() {
            return this.name;
        }
    }

    /**
     * Raw Comparator that only accepts InputItem. Any other object fails the cast with
     * ClassCastException.
     */
    private class InputItemComparator implements Comparator {
        private Comparator comparator;

        public InputItemComparator(Locale locale) {
            // Ids and source codes are compared with the locale-dependent comparator from PAMUtil,
            // so the order can differ between user locales.
            this.comparator = PAMUtil.getComparator(locale, true);
        }

        @Override
        public int compare(Object obj1, Object obj2) {
            InputItem info1 = (InputItem) obj1;
            InputItem info2 = (InputItem) obj2;
            // The source code decides only when the ids compare equal. For example, an asset and a
            // tag sharing one id are ordered by their source codes.
            int compare = comparator.compare(info1.id, info2.id);
            if (compare == 0) {
                compare = comparator.compare(info1.typeSourceCode, info2.typeSourceCode);
            }
            return compare;
        }
    }
}
