/*
 * Loads every table's metadata from the table meta service, wraps each table in a PAMTableMeta
 * together with its table attributes, columns and per-column attributes, and stores the list in
 * the shared CacheHolder. runCommand then scans the wrapped tables by their COMPONENT attribute
 * (TAGS, EVENTS, ASSET) to build fact, subject, content, date, tag-unit and asset-type items, each
 * list replacing its cached counterpart. A second path, rooted in deriveTableRelationships, sorts
 * tables by TABLE_TYPE and derives subject, navigation, content and report items, linking
 * navigation and content items to cached subject selection use cases named by UI_ORDER values.
 * Validation problems found by the helpers are formatted into MartMetaError objects and appended
 * to the cache's error list rather than thrown. The cacheHolder field is set at the start of
 * runCommand and every helper reports through it, so no helper can run before that assignment.
 */
package com.ralnoro.mfg.solutions.apa.martmeta.command;

import com.ibm.icu.text.MessageFormat;
import com.ralnoro.mfg.commons.client.admin.tablemeta.TableMetaService;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableAttribute;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnAttribute;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnMeta;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableMeta;
import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.cache.CacheHolder;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.i18n.I18NUtil;
import com.ralnoro.mfg.solutions.apa.common.util.PAMUtil;
import com.ralnoro.mfg.solutions.apa.martmeta.dto.AssetTypeMetaItem;
import com.ralnoro.mfg.solutions.apa.martmeta.dto.ContentMetaItem;
import com.ralnoro.mfg.solutions.apa.martmeta.dto.DateMetaItem;
import com.ralnoro.mfg.solutions.apa.martmeta.dto.FilterMetaItem;
import com.ralnoro.mfg.solutions.apa.martmeta.dto.MartMetaError;
import com.ralnoro.mfg.solutions.apa.martmeta.dto.NavigationMetaItem;
import com.ralnoro.mfg.solutions.apa.martmeta.dto.PAMTableMeta;
import com.ralnoro.mfg.solutions.apa.martmeta.dto.SubjectMetaItem;
import com.ralnoro.mfg.solutions.apa.martmeta.dto.SubjectSelectionUseCase;
import com.ralnoro.mfg.solutions.apa.martmeta.dto.TagUnitMetaItem;
import com.ralnoro.mfg.solutions.apa.model.dto.FactItem;
import com.ralnoro.mfg.solutions.apa.model.dto.ReportNavigationMetadataItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * This command fetches the mart table metadata from the Mfg Commons table meta service and populates the cache.
 */
public class FetchMfgCommonsMartMetadataCommand extends CommandBase
{

   /**
    * Shared by every helper for reading and replacing cached lists and for recording errors; it is
    * null until runCommand assigns it.
    */
   private CacheHolder cacheHolder;

   /**
    * The service is called once for the table list, twice per table for attributes and columns,
    * and once per column for column attributes. Two tables with 3 and 4 columns therefore cost 1 +
    * 4 + 7 = 12 calls.
    */
   @Override
   protected void runCommand() throws PAMException
   {

      // Step 1 - use the Commons table meta services to fetch mart configuration
      // info
      TableMetaService tableMetaService = PAMSpringBeanLocator.getTableMetaService();
      // Assigned before any lookup so that errors registered further down have a holder to go to.
      cacheHolder = PAMSpringBeanLocator.getCacheHolder();

      TableMeta[] tableMetas = tableMetaService.getAllTableMetas();

      // Step 2 - copy the data into the PAM Configuration holders

      List<PAMTableMeta> pamTables = new ArrayList<PAMTableMeta>();
      for (TableMeta tm : tableMetas)
      {
         // Each wrapper starts from the raw TableMeta and is filled in by the add calls below.
         PAMTableMeta ptm = new PAMTableMeta(tm);

         // declare these items up-front so that we may add the table
         // attributes and columns as we go

         int tableId = tm.getTableId();

         // Added before it is filled; the list holds the same object, so the attributes and
         // columns added afterwards are visible through pamTables.
         pamTables.add(ptm);

         // now go add stuff

         TableAttribute[] tableAttributes = tableMetaService.getAllAttributesById(tableId);
         // Table-level attributes are what getRequiredTableAttributeValue and
         // getTableAttributeList later search by name.
         ptm.addAttributes(tableAttributes);

         TableColumnMeta[] tableColumnMetadataItems = tableMetaService.getAllTableColumnMetasById(tableId);
         // Columns are stored before their attributes so the loop below and later column scans can
         // iterate ptm.getColumns().
         ptm.addColumns(tableColumnMetadataItems);

         for (TableColumnMeta tcm : tableColumnMetadataItems)
         {
            int columnId = tcm.getColumnId();
            TableColumnAttribute[] tableColumnAttributes = tableMetaService.getTableColumnAttributesById(tableId, columnId);
            // Attributes are filed under their column id, which is the key that later
            // getColumnAttributes(columnId, ...) lookups use.
            ptm.addColumnAttributes(columnId, tableColumnAttributes);
         }

      }

      // looks good so far - store the templated items for subsequent use
      List<PAMTableMeta> cachedTableMetadata = cacheHolder.getCachedTableMetadata();
      // The holder's list is emptied in place, so any code still referring to that same list
      // object sees it empty until the update below.
      cachedTableMetadata.clear();

      Map<Object, Object> myApplicationCache = cacheHolder.getMyApplicationCache();
      // The application cache entry points at the list object just cleared, not at pamTables.
      myApplicationCache.put("PAMTableMeta", cachedTableMetadata);
      // update cached list of table metadata
      cacheHolder.updateCachedTableMetadata(pamTables);

      // Each populate method rescans pamTables and replaces one cached list; none reads another's
      // output. Each also looks up COMPONENT again, so a table missing COMPONENT gets an error
      // registered once per method, six in all.
      populateFactItems(pamTables);
      populateSubjectMetaItem(pamTables);
      populateContentMetaItem(pamTables);
      populateDateMetaItem(pamTables);
      populateTagUnitMetaItem(pamTables);
      populateAssetTypeMetaItem(pamTables);
   }

   /**
    * Makes one FactItem per TAGS or EVENTS table, using the COMPONENT value as written for both
    * code and label. COMPONENT values "Tags", "EVENTS" and "ASSET" yield two items, "Tags" and
    * "EVENTS".
    */
   private void populateFactItems(List<PAMTableMeta> pamTables)
   {
      List<FactItem> newFactItems = new ArrayList<FactItem>();
      List<PAMTableMeta> subjects = new ArrayList<PAMTableMeta>();
      // Month/day/year with a 24-hour clock, rendered in the JVM's default time zone.
      SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
      Date date = new Date();
      // Every fact item from this run shares the current time as its reference string, unlike
      // deriveSubjectItems, which formats the fixed reference date from PAMUtil.
      String referenceDateStr = formatter.format(date);

      for (PAMTableMeta pamTableMeta : pamTables)
      {
         // Returns null, after registering an error, when COMPONENT is missing or appears more
         // than once; such tables are skipped.
         String component = getRequiredTableAttributeValue(pamTableMeta, "COMPONENT");
         if (component != null)
         { // tags and events tables each become a fact item
            // The comparison ignores case but the stored value keeps its original case.
            if (component.equalsIgnoreCase("TAGS") || component.equalsIgnoreCase("EVENTS"))
            {
               subjects.add(pamTableMeta);
               FactItem fi = new FactItem(component, component, referenceDateStr);
               newFactItems.add(fi);
            }
         }
      }

      cacheHolder.updateCachedFactItems(newFactItems);
   }

   /**
    * Builds one subject per TAGS or EVENTS table. The table name comes from the value of a
    * FACT_TABLE column attribute, while the two measure fields hold names of the columns that
    * carry MEASURE_VALUE and MEASURE_DTTM attributes.
    */
   private void populateSubjectMetaItem(List<PAMTableMeta> pamTables)
   {
      List<SubjectMetaItem> subjectsMetaItems = new ArrayList<SubjectMetaItem>();
      // One Date instance is shared by every subject built in this call.
      Date referenceDate = PAMUtil.generateBeginningOfSASTimeReferenceDate();
      for (PAMTableMeta pamTableMeta : pamTables)
      {
         String component = getRequiredTableAttributeValue(pamTableMeta, "COMPONENT");
         if (component != null)
         { // tags and events tables each become a subject
            if (component.equalsIgnoreCase("TAGS") || component.equalsIgnoreCase("EVENTS"))
            {
               SubjectMetaItem fmi = new SubjectMetaItem();
               // Returns null when no column carries FACT_TABLE, and no error is registered for
               // that.
               String tableName = this.getColumnAttributeValue(pamTableMeta, "FACT_TABLE");
               // Yields the column's name, not the attribute's value; with two columns both
               // carrying MEASURE_VALUE, the later one's name is returned.
               String measureValueColumnName = getColumnNameForColumnAttribute(pamTableMeta, "MEASURE_VALUE");
               String measureDateTimeColumnName = getColumnNameForColumnAttribute(pamTableMeta, "MEASURE_DTTM");

               fmi.setLatestDataDateTime(referenceDate);

               fmi.setMetadataId(pamTableMeta.getId());
               fmi.setSubjectCode(component);
               fmi.setLabel(component);
               fmi.setTableName(tableName);
               fmi.setMeasureValueColumnName(measureValueColumnName);
               fmi.setMeasureDateTimeColumnName(measureDateTimeColumnName);
               subjectsMetaItems.add(fmi);
            }
         }
      }

      cacheHolder.updateCachedSubjectMetaItems(subjectsMetaItems);
   }

   /**
    * Builds one content item per TAGS, EVENTS or ASSET table from the column tagged ID_COLUMN,
    * reading that column's FACT_COLUMN, DIM_TABLE, DIM_COLUMN and DIM_NAMECOLUMN attributes.
    */
   private void populateContentMetaItem(List<PAMTableMeta> pamTables)
   {
      List<ContentMetaItem> contentMetaItems = new ArrayList<ContentMetaItem>();
      for (PAMTableMeta pamTableMeta : pamTables)
      {
         String component = this.getRequiredTableAttributeValue(pamTableMeta, "COMPONENT");
         if (component != null)
         {
            if (component.equalsIgnoreCase("TAGS") || component.equalsIgnoreCase("EVENTS") || component.equalsIgnoreCase("ASSET"))
            {
               ContentMetaItem cmi = new ContentMetaItem();

               // here, we are simply extracting annotations from the table metadata

               Integer columnID = getColumnIDForColumnAttributeName(pamTableMeta, "ID_COLUMN");
               // columnID is the id of the last column carrying ID_COLUMN, or null when none does;
               // the four lookups below all read that one column.
               String retainedKey = this.getColumnAttributeValue(pamTableMeta, columnID, "FACT_COLUMN");
               cmi.setRetainedKeyColumn(retainedKey);
               String dimTable = this.getColumnAttributeValue(pamTableMeta, columnID, "DIM_TABLE");
               cmi.setTableName(dimTable);
               String dimColumn = this.getColumnAttributeValue(pamTableMeta, columnID, "DIM_COLUMN");
               cmi.setIdColumn(dimColumn);
               String dimNameColumn = this.getColumnAttributeValue(pamTableMeta, columnID, "DIM_NAMECOLUMN");
               cmi.setNameColumn(dimNameColumn);
               // the description column carries the subject name
               cmi.setDescriptionColumn(component);
               // The subject code keeps the component's case, except that any spelling of ASSET is
               // normalized; "asset" becomes "ASSET" but "tags" stays "tags".
               cmi.setSubjectCode(component);
               if (component.equalsIgnoreCase("ASSET"))
                  cmi.setSubjectCode("ASSET");

               {
                  // The item is listed before its source type is set; the list holds the same
                  // object, so the setter calls below still take effect.
                  contentMetaItems.add(cmi);
               }
               // Source type codes are picked case-insensitively from the component.
               if (component.equalsIgnoreCase("TAGS"))
               {
                  cmi.setContentSourceTypeCode("mainSensorSource");
               }
               if (component.equalsIgnoreCase("EVENTS"))
               {
                  cmi.setContentSourceTypeCode("mainEventSource");
               }
               if (component.equalsIgnoreCase("ASSET"))
               {
                  cmi.setContentSourceTypeCode("mainAssetSource");
               }

            }
         }
      }
      cacheHolder.updateCachedContentMetadataItems(contentMetaItems);
   }

   /**
    * Builds one date item per EVENTS table from the column tagged DATECOLUMN, reading FACT_COLUMN,
    * DIM_TABLE and DIM_COLUMN; unlike the content items, no name column is set.
    */
   private void populateDateMetaItem(List<PAMTableMeta> pamTables)
   {
      List<DateMetaItem> dateMetaItems = new ArrayList<DateMetaItem>();
      for (PAMTableMeta pamTableMeta : pamTables)
      {
         String component = this.getRequiredTableAttributeValue(pamTableMeta, "COMPONENT");
         if (component != null)
         {
            // Only EVENTS tables pass this test, so every date item gets subject code EVENTS (in
            // its original case) and source type mainEventSource.
            if (component.equalsIgnoreCase("EVENTS"))
            {
               DateMetaItem cmi = new DateMetaItem();

               // here, we are simply extracting annotations from the table metadata
               Integer columnID = getColumnIDForColumnAttributeName(pamTableMeta, "DATECOLUMN");
               String retainedKey = this.getColumnAttributeValue(pamTableMeta, columnID, "FACT_COLUMN");
               cmi.setRetainedKeyColumn(retainedKey);
               String dimTable = this.getColumnAttributeValue(pamTableMeta, columnID, "DIM_TABLE");
               cmi.setTableName(dimTable);
               String dimColumn = this.getColumnAttributeValue(pamTableMeta, columnID, "DIM_COLUMN");
               cmi.setIdColumn(dimColumn);
               // the description column carries the subject name
               cmi.setDescriptionColumn(component);
               cmi.setSubjectCode(component);
               if (component.equalsIgnoreCase("ASSET"))
                  cmi.setSubjectCode("EVENTS");

               {
                  dateMetaItems.add(cmi);
               }
               if (component.equalsIgnoreCase("TAGS"))
               {
                  cmi.setContentSourceTypeCode("mainSensorSource");
               }
               if (component.equalsIgnoreCase("EVENTS"))
               {
                  cmi.setContentSourceTypeCode("mainEventSource");
               }
               if (component.equals("ASSET"))
               {
                  cmi.setContentSourceTypeCode("mainAssetSource");
               }

            }
         }
      }
      cacheHolder.updateCachedDateMetaItems(dateMetaItems);
   }

   /**
    * Builds one tag-unit item per TAGS table from the column tagged UNIT_COLUMN, with the same
    * four column attributes as content items.
    */
   private void populateTagUnitMetaItem(List<PAMTableMeta> pamTables)
   {
      List<TagUnitMetaItem> tagUnitMetaItems = new ArrayList<TagUnitMetaItem>();
      for (PAMTableMeta pamTableMeta : pamTables)
      {
         String component = this.getRequiredTableAttributeValue(pamTableMeta, "COMPONENT");
         if (component != null)
         {
            if (component.equalsIgnoreCase("TAGS"))
            {
               TagUnitMetaItem cmi = new TagUnitMetaItem();

               // here, we are simply extracting annotations from the table metadata
               Integer columnID = getColumnIDForColumnAttributeName(pamTableMeta, "UNIT_COLUMN");
               String retainedKey = this.getColumnAttributeValue(pamTableMeta, columnID, "FACT_COLUMN");
               cmi.setRetainedKeyColumn(retainedKey);
               String dimTable = this.getColumnAttributeValue(pamTableMeta, columnID, "DIM_TABLE");
               cmi.setTableName(dimTable);
               String dimColumn = this.getColumnAttributeValue(pamTableMeta, columnID, "DIM_COLUMN");
               cmi.setIdColumn(dimColumn);
               String dimNameColumn = this.getColumnAttributeValue(pamTableMeta, columnID, "DIM_NAMECOLUMN");
               cmi.setNameColumn(dimNameColumn);
               // the description column carries the subject name
               cmi.setDescriptionColumn(component);
               cmi.setSubjectCode(component);

               {
                  tagUnitMetaItems.add(cmi);
               }
               if (component.equalsIgnoreCase("TAGS"))
               {
                  cmi.setContentSourceTypeCode("mainSensorSource");
               }
            }
         }
      }
      cacheHolder.updateCachedTagUnitMetaItems(tagUnitMetaItems);
   }

   /**
    * Builds one asset-type item per EVENTS or ASSET table from the column tagged ASSETTYPE_COLUMN;
    * the subject code keeps the component's original case, with no ASSET normalization.
    */
   private void populateAssetTypeMetaItem(List<PAMTableMeta> pamTables)
   {
      List<AssetTypeMetaItem> assetTypeMetaItems = new ArrayList<AssetTypeMetaItem>();
      for (PAMTableMeta pamTableMeta : pamTables)
      {
         String component = this.getRequiredTableAttributeValue(pamTableMeta, "COMPONENT");
         if (component != null)
         {
            if (component.equalsIgnoreCase("EVENTS") || component.equalsIgnoreCase("ASSET"))
            {
               AssetTypeMetaItem cmi = new AssetTypeMetaItem();

               // here, we are simply extracting annotations from the table metadata
               Integer columnID = getColumnIDForColumnAttributeName(pamTableMeta, "ASSETTYPE_COLUMN");
               String retainedKey = this.getColumnAttributeValue(pamTableMeta, columnID, "FACT_COLUMN");
               cmi.setRetainedKeyColumn(retainedKey);
               String dimTable = this.getColumnAttributeValue(pamTableMeta, columnID, "DIM_TABLE");
               cmi.setTableName(dimTable);
               String dimColumn = this.getColumnAttributeValue(pamTableMeta, columnID, "DIM_COLUMN");
               cmi.setIdColumn(dimColumn);
               String dimNameColumn = this.getColumnAttributeValue(pamTableMeta, columnID, "DIM_NAMECOLUMN");
               cmi.setNameColumn(dimNameColumn);
               // the description column carries the subject name
               cmi.setDescriptionColumn(component);
               cmi.setSubjectCode(component);

               {
                  assetTypeMetaItems.add(cmi);
               }
               if (component.equalsIgnoreCase("EVENTS"))
               {
                  cmi.setContentSourceTypeCode("mainEventSource");
               }
               if (component.equalsIgnoreCase("ASSET"))
               {
                  cmi.setContentSourceTypeCode("mainAssetSource");
               }

            }
         }
      }
      cacheHolder.updateCachedAssetTypeMetaItems(assetTypeMetaItems);
   }

   /**
    * Scans every column of the table and returns an attribute's value rather than a column name;
    * returns null without registering an error when no column carries the attribute.
    */
   private String getColumnAttributeValue(PAMTableMeta ptm, String attibuteName)
   {

      // the value of the last column carrying the named attribute wins

      String attributeValue = null;
      for (TableColumnMeta tableColumn : ptm.getColumns())
      {

         Integer testColumnId = tableColumn.getColumnId();
         List<TableColumnAttribute> attrs = ptm.getColumnAttributes(testColumnId, attibuteName);
         for (TableColumnAttribute tableColumnAttribute : attrs)
         {
            // The exact, case-sensitive name test is applied even though the list was already
            // requested by name; attributes with a null name never match.
            if (attibuteName.equals(tableColumnAttribute.getAttributeName()))
            {
               attributeValue = tableColumnAttribute.getValue();
               // Leaves only the inner loop, so the outer scan continues to later columns.
               break;
            }

         }
      }
      return attributeValue;
   }

   /**
    * Returns the name of the last column carrying the attribute, or null; no error is registered
    * when none is found.
    */
   private String getColumnNameForColumnAttribute(PAMTableMeta ptm, String attibuteName)
   {

      String columnName = null;
      for (TableColumnMeta tableColumn : ptm.getColumns())
      {

         Integer testColumnId = tableColumn.getColumnId();
         List<TableColumnAttribute> attrs = ptm.getColumnAttributes(testColumnId, attibuteName);
         for (TableColumnAttribute tableColumnAttribute : attrs)
         {
            String testAttributeName = tableColumnAttribute.getAttributeName();

            if (testAttributeName == null)
            {
               // Attributes without a name are passed over before the exact comparison.
               continue;
            }
            if (attibuteName.equals(testAttributeName))
            {
               String testColumnName = tableColumn.getName();
               columnName = testColumnName;
            }

         }
      }
      return columnName;
   }

   /**
    * Returns the id of the last column carrying the attribute, or null when none does; the break
    * ends only the scan of one column's attributes.
    */
   private Integer getColumnIDForColumnAttributeName(PAMTableMeta ptm, String attributeName)
   {

      Integer columnId = null;

      for (TableColumnMeta tableColumn : ptm.getColumns())
      {
         Integer testColumnId = tableColumn.getColumnId();
         List<TableColumnAttribute> attrs = ptm.getColumnAttributes(testColumnId, attributeName);

         for (TableColumnAttribute tableColumnAttribute : attrs)
         {
            String testAttributeName = tableColumnAttribute.getAttributeName();

            if (attributeName.equals(testAttributeName))
            {
               columnId = testColumnId;
               break;
            }
         }
      }
      return columnId;
   }

   /**
    * Looks in a single column and returns the first attribute with an exactly matching name, or
    * null.
    */
   private String getColumnAttributeValue(PAMTableMeta ptm, Integer columnID, String attributeName)
   {

      String attributeValue = null;

      List<TableColumnAttribute> attrs = ptm.getColumnAttributes(columnID, attributeName);
      for (TableColumnAttribute tableColumnAttribute : attrs)
      {

         String testAttributeName = tableColumnAttribute.getAttributeName();

         if (attributeName.equals(testAttributeName))
         {

            attributeValue = tableColumnAttribute.getValue();
            break;
         }
      }
      return attributeValue;
   }

   /**
    * Sorts tables into subject, navigation, content and report groups by TABLE_TYPE, runs the
    * duplicate-attribute check on each typed table, then derives items. Subjects must be derived
    * first, because navigation and content linking resolve UI_ORDER subject codes against the
    * subjectMetaItems list that deriveSubjectItems fills.
    */
   private void deriveTableRelationships(List<PAMTableMeta> pamTables) throws PAMException
   {

      List<PAMTableMeta> subjects = new ArrayList<PAMTableMeta>();
      List<PAMTableMeta> navigators = new ArrayList<PAMTableMeta>();
      List<PAMTableMeta> contents = new ArrayList<PAMTableMeta>();
      List<PAMTableMeta> reportTables = new ArrayList<PAMTableMeta>();

      // we need to sort the tables by their type - start by their PAM table type
      // type - then identify table subtypes

      for (PAMTableMeta ptm : pamTables)
      {

         // go find, verify, and validate the table type
         String tableType = getRequiredTableAttributeValue(ptm, "TABLE_TYPE");
         // A table with a missing or repeated TABLE_TYPE has already been reported by the lookup
         // and is skipped here, including the duplicate check below.
         if (tableType != null)
         {
            if (tableType.equalsIgnoreCase("SUBJECT"))
            {

               subjects.add(ptm);

            }
            else if (tableType.equalsIgnoreCase("NAVIGATION"))
            {

               navigators.add(ptm);

            }
            else if (tableType.equalsIgnoreCase("CONTENT"))
            {

               contents.add(ptm);

            }
            else if (tableType.equalsIgnoreCase("ROW") || tableType.equalsIgnoreCase("COLUMN") || tableType.equalsIgnoreCase("FILTER"))
            {

               reportTables.add(ptm);

            }
            else if (tableType.equalsIgnoreCase("DIMENSION"))
            {
               // dimension tables are accepted but not collected
            }
            else
            {

               // The message lists the accepted types shown here; DIMENSION is accepted above but
               // is not among them.
               StringBuffer sb = new StringBuffer();
               sb.append("SUBJECT").append(", ");
               sb.append("NAVIGATION").append(", ");
               sb.append("CONTENT").append(", ");
               sb.append("ROW").append(", ");
               sb.append("COLUMN").append(", ");
               sb.append("FILTER");

               registerMartMetaError(I18NUtil.getMartMetaError_InvalidTableType(), new Object[] { "TABLE_TYPE", sb.toString(), tableType });
            }

            // Runs for every table that has a single TABLE_TYPE, including one whose type was just
            // reported as invalid.
            this.doBoneheadErrorDetection(ptm);
         }
      }

      List<SubjectMetaItem> subjectMetaItems = new ArrayList<SubjectMetaItem>();
      // Fills subjectMetaItems, which the next two calls read when resolving UI_ORDER subject
      // codes.
      this.deriveSubjectItems(subjects, subjectMetaItems);
      this.deriveNavigationItems(navigators, subjectMetaItems);
      this.deriveContentItems(contents, subjectMetaItems);

      List<ReportNavigationMetadataItem> reportMetaItems = new ArrayList<ReportNavigationMetadataItem>();
      this.deriveReportItems(reportTables, reportMetaItems);

      // Reads the cached subject items and use cases, so it has to follow the derive calls that
      // update them.
      this.validateContentCompleteness();

   }

   // reports table and column attributes that are repeated without being allowed to
   private void doBoneheadErrorDetection(PAMTableMeta ptm)
   {

      // enforce non-repeatability of table attributes
      Map<String, String> repeatChecker = new HashMap<String, String>();
      // The map serves as a set of names already seen; a name is reported on its second and later
      // occurrences unless it is repeatable, so UI_LABEL appearing three times gives two errors.
      List<TableAttribute> tableAttrs = ptm.getAttributes();
      for (TableAttribute ta : tableAttrs)
      {
         String attrName = ta.getAttributeName();
         if (repeatChecker.get(attrName) != null)
         {
            if (!this.isRepeatedTableAttribute(attrName))
            {
               registerMartMetaError(I18NUtil.getMartMetaError_FoundRepeatedTableAttribute(), new Object[] { ptm.getName(), attrName });
            }
         }
         // Recorded after the check, so the first occurrence of a name is never reported.
         repeatChecker.put(attrName, attrName);
      }

      // column attributes may never repeat within a column
      List<TableColumnMeta> tableColumns = ptm.getColumns();
      for (TableColumnMeta tc : tableColumns)
      {
         // Cleared for each column, so the same attribute name in two different columns is allowed
         // and table attribute names do not carry over.
         repeatChecker.clear();
         Integer columnId = tc.getColumnId();
         String columnName = tc.getName();
         // This overload takes no attribute name and yields all of the column's attributes.
         List<TableColumnAttribute> colAttrs = ptm.getColumnAttributes(columnId);
         for (TableColumnAttribute tca : colAttrs)
         {
            String columnAttrName = tca.getAttributeName();
            if (repeatChecker.get(columnAttrName) != null)
            {
               registerMartMetaError(I18NUtil.getMartMetaError_FoundRepeatedTableColumnAttribute(), new Object[] { ptm.getName(), columnName, columnAttrName });
            }
            repeatChecker.put(columnAttrName, columnAttrName);
         }
      }
   }

   /**
    * Tells whether a table attribute may appear more than once.
    * 
    * @param attrName
    * @return boolean
    */
   private boolean isRepeatedTableAttribute(String attrName)
   {

      boolean isRepeatable = false;

      // The test ignores case, while the duplicate check keys names exactly, so "UI_ORDER" and
      // "ui_order" on one table never count as a repeat of each other.
      if (attrName.equalsIgnoreCase("FILTERS_NAVIGATION") || attrName.equalsIgnoreCase("FILTERS_CONTENT") || attrName.equalsIgnoreCase("UI_ORDER"))
      {
         isRepeatable = true;
      }
      return isRepeatable;
   }

   /**
    * Checks the cached results rather than local lists: at least one subject overall, and at least
    * one navigation and one content item for each cached subject selection use case.
    */
   private void validateContentCompleteness()
   {

      // make sure we have found at least one type
      List<SubjectMetaItem> subjectItems = cacheHolder.getCachedSubjectMetaItems();
      // A null list and an empty list are reported the same way.
      if (subjectItems == null || subjectItems.size() == 0)
      {
         registerMartMetaError(I18NUtil.getMartMetaError_MustHaveAtLeastOneSubject(), new Object[] {});
      }

      List<SubjectSelectionUseCase> subjectUseCases = cacheHolder.getCachedSubjectSelectionUseCaseItems();
      for (SubjectSelectionUseCase ssuc : subjectUseCases)
      {
         List<NavigationMetaItem> navItems = ssuc.getNavigationItems();
         if (navItems == null || navItems.size() == 0)
         {
            // The use case's toString text identifies it in the message.
            registerMartMetaError(I18NUtil.getMartMetaError_MustHaveAtLeastOneNavigationItem(), new Object[] { ssuc.toString() });
         }

         List<ContentMetaItem> contentItems = ssuc.getContentMetaItems();
         if (contentItems == null || contentItems.size() == 0)
         {
            registerMartMetaError(I18NUtil.getMartMetaError_MustHaveAtLeastOneContentItem(), new Object[] { ssuc.toString() });
         }
      }

   }

   /**
    * Keeps only subject tables that have a UI_LABEL, a SUBJECT_TYPE and columns typed
    * MEASURE_VALUE and MEASURE_DTTM. Kept items go into the caller's list, which navigation and
    * content linking later search, and both the subject and fact caches are replaced.
    */
   private void deriveSubjectItems(List<PAMTableMeta> subjectItems, List<SubjectMetaItem> newSubjectMetaItems)
   {
      List<FactItem> newFactItems = new ArrayList<FactItem>();
      Date referenceDate = PAMUtil.generateBeginningOfSASTimeReferenceDate();
      SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
      // All fact items from this call share the fixed reference date from PAMUtil in
      // month/day/year 24-hour form.
      String referenceDateStr = formatter.format(referenceDate);

      for (PAMTableMeta ptm : subjectItems)
      {

         // check for label
         String tableLabel = getRequiredTableAttributeValue(ptm, "UI_LABEL");

         // check for type
         String subjectType = getRequiredTableAttributeValue(ptm, "SUBJECT_TYPE");

         // checks are complete...sort columns by column type
         String measureValueColumnName = getColumnNameForColumnType(ptm, "MEASURE_VALUE");
         String measureDttnColumnName = getColumnNameForColumnType(ptm, "MEASURE_DTTM");

         // register the subject item

         if (tableLabel == null || subjectType == null || measureValueColumnName == null || measureDttnColumnName == null)
         {

            this.registerMartMetaError(I18NUtil.getMartMetaError_FailedToRegisterSubjectMetaItem(), new Object[] { ptm.getName() });
            continue;
         }

         SubjectMetaItem smi = new SubjectMetaItem(ptm.getId(), subjectType, ptm.getName(), measureValueColumnName, measureDttnColumnName, tableLabel, referenceDate);
         newSubjectMetaItems.add(smi);
         // Here the fact item's code is the SUBJECT_TYPE and its label the UI_LABEL, unlike
         // populateFactItems, which uses COMPONENT for both.
         FactItem fi = new FactItem(subjectType, tableLabel, referenceDateStr);
         newFactItems.add(fi);

      }

      // The caller's list object itself becomes the cached subject list, and the cache is replaced
      // even when no subject passed.
      cacheHolder.updateCachedSubjectMetaItems(newSubjectMetaItems);
      cacheHolder.updateCachedFactItems(newFactItems);
   }

   /**
    * Builds a navigation item for each navigation table that has a label, type, level count and
    * columns typed BUSINESS_KEY, RETAINED_KEY and BUSINESS_LABEL, attaches its filters, and files
    * it into subject selection use cases through its UI_ORDER values.
    */
   private void deriveNavigationItems(List<PAMTableMeta> navigationItems, List<SubjectMetaItem> subjectMetaItems) throws PAMException
   {

      for (PAMTableMeta ptm : navigationItems)
      {

         // check for label
         String tableLabel = this.getRequiredTableAttributeValue(ptm, "UI_LABEL");

         // check for type
         String navigationType = this.getRequiredTableAttributeValue(ptm, "NAVIGATION_TYPE");

         // and level count
         String levelCountStr = this.getRequiredTableAttributeValue(ptm, "HIERARCHY_LEVELS");

         String hierarchyColumnTemplate = null;

         // multi-level hierarchies also need a column template
         int levelCount = 0;
         if (levelCountStr != null)
         {

            // A non-numeric value such as "two" makes parseInt throw NumberFormatException, which
            // is not caught in this method.
            levelCount = Integer.parseInt(levelCountStr);
            if (levelCount > 1)
            {

               // A template is demanded only for more than one level; for 0 or 1 level it stays
               // null.
               hierarchyColumnTemplate = this.getRequiredTableAttributeValue(ptm, "HIERARCHY_COLUMN_TEMPLATE");

               // The boolean result does not gate anything here; the template is stored on the
               // item whether or not it passes, with any problem recorded as an error.
               this.validateHierarchyTemplate(hierarchyColumnTemplate);
            }
         }

         // checks are complete...sort columns by column type

         String businessKeyColumn = this.getColumnNameForColumnType(ptm, "BUSINESS_KEY");
         String retainedKeyColumn = this.getColumnNameForColumnType(ptm, "RETAINED_KEY");
         String businessLabelColumn = this.getColumnNameForColumnType(ptm, "BUSINESS_LABEL");

         if (tableLabel == null || navigationType == null || levelCountStr == null || businessKeyColumn == null || retainedKeyColumn == null || businessLabelColumn == null)
         {

            this.registerMartMetaError(I18NUtil.getMartMetaError_FailedToRegisterNavigationMetaItem(), new Object[] { ptm.getName() });
            continue;
         }

         NavigationMetaItem nmi = new NavigationMetaItem(navigationType, ptm.getName(), levelCount, businessKeyColumn, retainedKeyColumn, businessLabelColumn, hierarchyColumnTemplate, tableLabel);

         // figure out any cross-filtering behavior that our navigator block must
         // exercise
         List<TableAttribute> filtersNavigationTableAttrs = getTableAttributeList(ptm, "FILTERS_NAVIGATION", false);
         for (TableAttribute ta : filtersNavigationTableAttrs)
         {
            // Yields null for a malformed value, and that result is passed on as it is.
            FilterMetaItem filterMetaItem = this.parseAndValidateFilter("FILTERS_NAVIGATION", ta);
            nmi.addDownstreamNavigationFilter(filterMetaItem);
         }

         List<TableAttribute> filtersContentTableAttrs = getTableAttributeList(ptm, "FILTERS_CONTENT", false);
         for (TableAttribute ta : filtersContentTableAttrs)
         {
            FilterMetaItem filterMetaItem = this.parseAndValidateFilter("FILTERS_CONTENT", ta);
            nmi.addDownstreamContentFilter(filterMetaItem);
         }

         // Required: a table with no UI_ORDER gets an error and is linked nowhere. Each value such
         // as "2:TAGS&EVENTS" files the item at order 2 into the use case for that subject set.
         List<TableAttribute> uiOrderTableAttrs = getRequiredTableAttributeList(ptm, "UI_ORDER");
         for (TableAttribute ta : uiOrderTableAttrs)
         {
            String uiOrderSubjects = ta.getValue();
            this.linkNavigationMetaItemToSubjectSelectionUseCase(nmi, uiOrderSubjects, subjectMetaItems);
         }
      }
   }

   /**
    * Builds a content item for each content table with a content type, a subject type and columns
    * typed BUSINESS_KEY, RETAINED_KEY, BUSINESS_LABEL and BUSINESS_DESCRIPTION, then attaches
    * filters and links it through UI_ORDER.
    */
   private void deriveContentItems(List<PAMTableMeta> contentItemTables, List<SubjectMetaItem> subjectMetaItems) throws PAMException
   {

      List<ContentMetaItem> allItems = new ArrayList<ContentMetaItem>();

      for (PAMTableMeta ptm : contentItemTables)
      {

         // check for type
         String contentType = this.getRequiredTableAttributeValue(ptm, "CONTENT_TYPE");

         // check for type
         String subjectType = this.getRequiredTableAttributeValue(ptm, "SUBJECT_TYPE");

         // get the short name for this item ...
         String tableUILabel = this.getRequiredTableAttributeValue(ptm, "UI_LABEL");

         String businessKeyColumn = this.getColumnNameForColumnType(ptm, "BUSINESS_KEY");
         String retainedKeyColumn = this.getColumnNameForColumnType(ptm, "RETAINED_KEY");
         String businessLabelColumn = this.getColumnNameForColumnType(ptm, "BUSINESS_LABEL");
         String businessDescriptionColumn = this.getColumnNameForColumnType(ptm, "BUSINESS_DESCRIPTION");

         if (contentType == null || subjectType == null || businessKeyColumn == null || retainedKeyColumn == null || businessLabelColumn == null || businessDescriptionColumn == null)
         {

            this.registerMartMetaError(I18NUtil.getMartMetaError_FailedToRegisterContentMetaItem(), new Object[] { ptm.getName() });
            continue;
         }

         ContentMetaItem cmi = new ContentMetaItem(contentType, subjectType, ptm.getName(), tableUILabel, retainedKeyColumn, businessKeyColumn, businessLabelColumn, businessDescriptionColumn);

         // Listed before its filters and links are added; the same object is updated afterwards.
         allItems.add(cmi);

         List<TableAttribute> filtersContentTableAttrs = getTableAttributeList(ptm, "FILTERS_CONTENT", false);
         for (TableAttribute ta : filtersContentTableAttrs)
         {
            FilterMetaItem filterMetaItem = this.parseAndValidateFilter("FILTERS_CONTENT", ta);
            cmi.addDownstreamContentFilter(filterMetaItem);
         }

         List<TableAttribute> tableAttrs = getRequiredTableAttributeList(ptm, "UI_ORDER");
         for (TableAttribute ta : tableAttrs)
         {
            String uiOrderSubjects = ta.getValue();
            this.linkContentMetaItemToSubjectSelectionUseCase(cmi, uiOrderSubjects, subjectMetaItems);
         }
      }

      // Replaces the cached content items with every item that passed the check, even when the
      // list is empty.
      cacheHolder.updateCachedContentMetadataItems(allItems);
   }

   /**
    * Requires exactly one ROW, one COLUMN and one FILTER table, counting each type separately. Two
    * ROW tables and no FILTER table give a row error with count 2 and a function error with count
    * 0.
    */
   private void deriveReportItems(List<PAMTableMeta> reportTables, List<ReportNavigationMetadataItem> reportMetaItems) throws PAMException
   {

      // test for completeness here
      int rowCount = 0;
      int columnCount = 0;
      int functionCount = 0;

      for (PAMTableMeta ptm : reportTables)
      {
         // TABLE_TYPE is looked up again rather than passed in; the lookup registers its own error
         // if the attribute is missing or repeated.
         String tableType = this.getRequiredTableAttributeValue(ptm, "TABLE_TYPE");
         if (tableType.equalsIgnoreCase("ROW"))
         {
            rowCount++;
         }
         else if (tableType.equalsIgnoreCase("COLUMN"))
         {
            columnCount++;
         }
         else if (tableType.equalsIgnoreCase("FILTER"))
         {
            functionCount++;
         }
         else
         {
            this.registerMartMetaError(I18NUtil.getMartMetaError_FoundInvalidPortletReportFunctionCode(), new Object[] { tableType });
         }
      }

      if (rowCount != 1)
      {
         this.registerMartMetaError(I18NUtil.getMartMetaError_FailedToFindOneRowConfiguration(), new Object[] { rowCount });
      }
      if (columnCount != 1)
      {
         this.registerMartMetaError(I18NUtil.getMartMetaError_FailedToFindOneColumnConfiguration(), new Object[] { columnCount });
      }
      if (functionCount != 1)
      {
         this.registerMartMetaError(I18NUtil.getMartMetaError_FailedToFindOneFunctionConfiguration(), new Object[] { functionCount });
      }

      // Every report table is harvested even when the counts above were wrong.
      for (PAMTableMeta ptm : reportTables)
      {
         this.harvestReportPortletSpecification(ptm);
      }
   }

   /**
    * The function code is the table's TABLE_TYPE value and the four column names come from
    * COLUMN_TYPE lookups; any that is missing is reported and stored as null.
    */
   private void harvestReportPortletSpecification(PAMTableMeta ptm)
   {

      String tableName = ptm.getName();
      String functionCode = this.getRequiredTableAttributeValue(ptm, "TABLE_TYPE");
      String functionLabel = this.getRequiredTableAttributeValue(ptm, "UI_LABEL");

      String functionCodeColumnName = this.getColumnNameForColumnType(ptm, "CODE_COLUMN");
      String functionNameColumnName = this.getColumnNameForColumnType(ptm, "NAME_COLUMN");
      String validFromDateTimeColumnName = this.getColumnNameForColumnType(ptm, "VALID_FROM_DATE_TIME_COLUMN");
      String validToDateTimeColumnName = this.getColumnNameForColumnType(ptm, "VALID_TO_DATE_TIME_COLUMN");

      ReportNavigationMetadataItem fmi = new ReportNavigationMetadataItem(functionCode, tableName, functionCodeColumnName, functionNameColumnName, validFromDateTimeColumnName,
            validToDateTimeColumnName, functionLabel);

      // Appends to the list obtained from a freshly located cache holder rather than replacing a
      // cached list as the other derive methods do.
      PAMSpringBeanLocator.getCacheHolder().getCachedReportNavigationMetadataItems().add(fmi);
   }

   /**
    * Expects "target:template". StringTokenizer skips empty tokens, so "::NAV:x" reads as target
    * "NAV" with template "x". Only the second token is kept, so "NAV:a:b" yields template "a".
    */
   private FilterMetaItem parseAndValidateFilter(String filterType, TableAttribute ta)
   {

      boolean keepGoing = true;
      FilterMetaItem filter = null;

      StringTokenizer tokens = new StringTokenizer(ta.getValue(), ":");
      // True for an empty value or one made only of colons.
      if (!tokens.hasMoreTokens())
      {
         // did not find enough tokens
         keepGoing = false;
         this.registerMartMetaError(I18NUtil.getMartMetaError_FailedToFindValidFilterValue(), new Object[] { ta.getAttributeName(), ta.getValue() });
      }

      if (keepGoing)
      {
         String targetCode = tokens.nextToken().trim();

         // A value holding only a target, such as "NAV", fails here.
         if (!tokens.hasMoreTokens())
         {
            // did not find enough tokens
            keepGoing = false;
            this.registerMartMetaError(I18NUtil.getMartMetaError_FailedToFindFilterTarget(), new Object[] { ta.getAttributeName(), ta.getValue() });
         }

         if (keepGoing)
         {
            // The target is trimmed but the template keeps its surrounding spaces.
            String queryTemplate = tokens.nextToken();

            // The validator registers its own error, so none is added here.
            if (!this.validateQueryTemplate(ta, queryTemplate))
            {
               keepGoing = false;
            }

            if (keepGoing)
            {
               filter = new FilterMetaItem(filterType, targetCode, queryTemplate);
            }
         }
      }

      // Null whenever any step above failed.
      return filter;
   }

   /**
    * Removes every occurrence of the three allowed placeholders and then fails on any brace that
    * remains. "FROM {TargetTable} WHERE id IN {SelectedItems}" passes; "{Other}" or a lone "}"
    * fails.
    */
   private boolean validateQueryTemplate(TableAttribute ta, String queryTemplate)
   {

      boolean isValid = true;

      // A null or empty template is reported and fails.
      if (queryTemplate == null || queryTemplate.length() == 0)
      {
         // totally BAD news! MUST have a query template!
         isValid = false;
         this.registerMartMetaError(I18NUtil.getMartMetaError_FailedToFindQueryTemplate(), new Object[] { ta.getAttributeName(), ta.getValue() });
      }
      else
      {

         // verify that the query template doesn't contain invalid template tokens
         String[] tokens = { "{SelectTable}", "{SelectedItems}", "{TargetTable}" };

         // strip out all the dang things!
         String test = queryTemplate;
         for (String token : tokens)
         {
            int foundIdx = 0;
            // Each pass removes the first occurrence and searches again until indexOf returns -1.
            // Removal can join text into a new placeholder: "{Sel{SelectTable}ectTable}" becomes
            // "{SelectTable}", which the next pass also removes, so the template passes.
            while (foundIdx != -1)
            {
               foundIdx = test.indexOf(token);
               if (foundIdx != -1)
               {
                  int endIdx = foundIdx + token.length();
                  test = test.substring(0, foundIdx) + test.substring(endIdx);
               }
            }
         }

         // now, test to see if there are any other template markers lurking
         if (test.indexOf("{") != -1 || test.indexOf("}") != -1)
         {
            isValid = false;
            // The three allowed placeholders are passed as message arguments two to four.
            this.registerMartMetaError(I18NUtil.getMartMetaError_FoundInvalidQueryTemplateTokens(),
                  new Object[] { ta.getAttributeName(), ta.getValue(), "{SelectTable}", "{SelectedItems}", "{TargetTable}" });
         }
      }

      return isValid;
   }

   /**
    * Applies the same strip-and-check rule with the single placeholder {LevelIndex}:
    * "LEVEL_{LevelIndex}_NAME" passes, while "LEVEL_{Index}" fails.
    */
   private boolean validateHierarchyTemplate(String hierarchyColumnTemplate)
   {
      boolean isValid = true;

      if (hierarchyColumnTemplate == null || hierarchyColumnTemplate.length() == 0)
      {
         // totally BAD news! MUST have a hierarchy template!
         isValid = false;
         // For a null template the message argument is null.
         this.registerMartMetaError(I18NUtil.getMartMetaError_FailedToFindHierarchyTemplate(), new Object[] { "HIERARCHY_COLUMN_TEMPLATE", hierarchyColumnTemplate });
      }
      else
      {

         // verify that the hierarchy template doesn't contain invalid template tokens
         String[] tokens = { "{LevelIndex}" };

         // strip out all the dang things!
         String test = hierarchyColumnTemplate;
         for (String token : tokens)
         {
            int foundIdx = 0;
            while (foundIdx != -1)
            {
               foundIdx = test.indexOf(token);
               if (foundIdx != -1)
               {
                  int endIdx = foundIdx + token.length();
                  test = test.substring(0, foundIdx) + test.substring(endIdx);
               }
            }
         }

         // now, test to see if there are any other template markers lurking
         if (test.indexOf("{") != -1 || test.indexOf("}") != -1)
         {
            isValid = false;
            this.registerMartMetaError(I18NUtil.getMartMetaError_FoundInvalidHierarchyTemplateTokens(),
                  new Object[] { "HIERARCHY_COLUMN_TEMPLATE", hierarchyColumnTemplate, "{LevelIndex}" });
         }
      }

      return isValid;
   }

   /**
    * Parses one UI_ORDER value into an order number and subject types, asks the cache for the use
    * case for those types, then adds the navigation item at that order to each matching entry of
    * the application cache's "subjectSelectionUseCases" list.
    */
   private void linkNavigationMetaItemToSubjectSelectionUseCase(NavigationMetaItem nmi, String uiOrderSubjects, List<SubjectMetaItem> subjectMetaItems) throws PAMException
   {

      List<String> subjectTypes = new ArrayList<String>();
      // subjectTypes is filled by the parser as a side effect; the returned order is 0 when the
      // order number failed to parse.
      int uiOrder = this.parseUserInterfaceOrderAttributeValue(uiOrderSubjects, subjectTypes, subjectMetaItems);

      SubjectSelectionUseCase subjectSelectionUseCase = cacheHolder.getCachedSubjectSelectionUseCaseMetadata(subjectTypes);

      // add the navigation item to the matching cached use case
      ArrayList<SubjectSelectionUseCase> subjectSelectionUseCaseList = (ArrayList<SubjectSelectionUseCase>) cacheHolder.getMyApplicationCache().get("subjectSelectionUseCases");
      for (SubjectSelectionUseCase subjectSelectionUseCaseObj : subjectSelectionUseCaseList)
      {
         // Matching goes through SubjectSelectionUseCase.equals, so every equal entry in the list
         // receives the item.
         if (subjectSelectionUseCaseObj.equals(subjectSelectionUseCase))
         {
            subjectSelectionUseCaseObj.addNavigationItem(uiOrder, nmi);
         }
      }
      // Puts the same list back under the same key.
      cacheHolder.getMyApplicationCache().put("subjectSelectionUseCases", subjectSelectionUseCaseList);
   }

   /**
    * Content counterpart of the navigation linker: the same parsing and matching, with
    * addContentItem instead of addNavigationItem.
    */
   private void linkContentMetaItemToSubjectSelectionUseCase(ContentMetaItem cmi, String uiOrderSubjects, List<SubjectMetaItem> subjectMetaItems) throws PAMException
   {

      List<String> subjectTypes = new ArrayList<String>();
      int uiOrder = this.parseUserInterfaceOrderAttributeValue(uiOrderSubjects, subjectTypes, subjectMetaItems);

      SubjectSelectionUseCase subjectSelectionUseCase = cacheHolder.getCachedSubjectSelectionUseCaseMetadata(subjectTypes);

      ArrayList<SubjectSelectionUseCase> subjectSelectionUseCaseList = (ArrayList<SubjectSelectionUseCase>) cacheHolder.getMyApplicationCache().get("subjectSelectionUseCases");
      for (SubjectSelectionUseCase subjectSelectionUseCaseObj : subjectSelectionUseCaseList)
      {
         if (subjectSelectionUseCaseObj.equals(subjectSelectionUseCase))
         {
            subjectSelectionUseCaseObj.addContentItem(uiOrder, cmi);
         }
      }
      cacheHolder.getMyApplicationCache().put("subjectSelectionUseCases", subjectSelectionUseCaseList);
   }

   /**
    * Parses "order:SUBJECT&SUBJECT". "3:TAGS & EVENTS" returns 3 and fills subjectTypes with
    * "TAGS" and "EVENTS", each trimmed. Failures are registered as errors and later steps are
    * skipped.
    */
   private int parseUserInterfaceOrderAttributeValue(String uiOrderSubjects, List<String> subjectTypes, List<SubjectMetaItem> subjectMetaItems) throws PAMException
   {

      boolean keepGoing = true;
      int uiOrder = 0;

      StringTokenizer tokens = new StringTokenizer(uiOrderSubjects, ":");

      // get the first token which is an integer
      String uiPageNumberStr = tokens.hasMoreTokens() ? tokens.nextToken() : null;
      try
      {

         // parseInt rejects surrounding spaces, so " 3" counts as an invalid order number.
         uiOrder = Integer.parseInt(uiPageNumberStr);
      }
      catch (Exception e)
      {

         // dang! We found an invalid page number! Lame...
         keepGoing = false;
         this.registerMartMetaError(I18NUtil.getMartMetaError_NoUserInterfaceOrderNumberPresent(), new Object[] { "UI_ORDER", uiPageNumberStr });
      }

      String subjectTypesStr = null;
      if (keepGoing)
      {
         // Only the second colon-separated token is read, so "3:TAGS:EVENTS" yields only TAGS.
         subjectTypesStr = tokens.hasMoreTokens() ? tokens.nextToken() : null;

         if (subjectTypesStr == null || subjectTypesStr.trim().length() == 0)
         {

            // no subject types present! Waahhhhh
            keepGoing = false;
            this.registerMartMetaError(I18NUtil.getMartMetaError_NoUserInterfaceSubjectSetPresent(), new Object[] { "UI_ORDER", uiPageNumberStr });
         }
      }

      if (keepGoing)
      {
         StringTokenizer subjectTokens = new StringTokenizer(subjectTypesStr, "&");
         while (subjectTokens.hasMoreTokens())
         {
            String subjectType = subjectTokens.nextToken().trim();

            // try to lookup the subject type

            SubjectMetaItem smi = this.findSubject(subjectMetaItems, subjectType);
            if (smi == null)
            {

               // bad news - we did not find the subject type amongst the
               // configured subjects

               keepGoing = false;
               this.registerMartMetaError(I18NUtil.getMartMetaError_UndefinedSubjectTypeInUserInterfaceSpecification(), new Object[] { "UI_ORDER", subjectType, uiPageNumberStr });
            }

            // An unknown code is still added to subjectTypes after its error is registered.
            subjectTypes.add(subjectType);
         }
      }

      // don't bother with this unless we have turned up no errors thus far
      if (keepGoing)
      {

         // Skipped once any error occurred, but the calling linker still requests the use case for
         // whatever subjectTypes holds; the return value here is discarded.
         cacheHolder.getCachedSubjectSelectionUseCaseMetadata(subjectTypes);
      }

      return uiOrder;
   }

   /**
    * Returns the first subject whose code matches ignoring case, or null when none does.
    */
   private SubjectMetaItem findSubject(List<SubjectMetaItem> subjectItems, String subjectType)
   {

      SubjectMetaItem smi = null;

      for (SubjectMetaItem test : subjectItems)
      {
         if (test.getSubjectCode().equalsIgnoreCase(subjectType))
         {
            smi = test;
            break;
         }
      }
      return smi;
   }

   /**
    * Requires exactly one attribute with the given name. With none or with several, an error is
    * registered and null returned; two UI_LABEL attributes give a "multiple" error and null.
    */
   private String getRequiredTableAttributeValue(PAMTableMeta ptm, String attributeName)
   {

      String attrValue = null;
      List<TableAttribute> attrs = ptm.getAttributes(attributeName);
      if (attrs == null || attrs.size() == 0)
      {

         // bad error! No value found for the attribute
         registerMartMetaError(I18NUtil.getMartMetaError_RequiredTableAttributeNotFound(), new Object[] { attributeName, ptm.getName() });
      }
      else if (attrs.size() > 1)
      {

         registerMartMetaError(I18NUtil.getMartMetaError_MultipleTableAttributesFound(), new Object[] { attributeName, ptm.getName() });
      }
      else
      {

         TableAttribute tableTypeAttr = attrs.get(0);
         attrValue = tableTypeAttr.getValue();
      }

      return attrValue;
   }

   private List<TableAttribute> getRequiredTableAttributeList(PAMTableMeta ptm, String attributeName)
   {

      // Reports a missing attribute; several values are allowed, unlike
      // getRequiredTableAttributeValue.
      return getTableAttributeList(ptm, attributeName, true);
   }

   /**
    * Always returns a list, empty when nothing was found, so callers can iterate without a null
    * check; an error is registered only when required.
    */
   private List<TableAttribute> getTableAttributeList(PAMTableMeta ptm, String attributeName, boolean required)
   {

      List<TableAttribute> tableAttrs = ptm.getAttributes(attributeName);
      if (tableAttrs == null || tableAttrs.size() == 0)
      {

         if (required)
         {
            registerMartMetaError(I18NUtil.getMartMetaError_RequiredTableAttributeNotFound(), new Object[] { attributeName, ptm.getName() });
         }

         if (tableAttrs == null)
         {

            tableAttrs = new ArrayList<TableAttribute>();
         }
      }

      return tableAttrs;
   }

   /**
    * Returns the name of the first column whose single COLUMN_TYPE matches, ignoring case. Each
    * column scanned before the match must carry exactly one COLUMN_TYPE; otherwise it is reported
    * and skipped, on every call that reaches it. deriveContentItems calls this four times, so one
    * untyped column can produce up to four identical errors.
    */
   private String getColumnNameForColumnType(PAMTableMeta ptm, String targetColumnType)
   {

      String columnName = null;
      for (TableColumnMeta tableColumn : ptm.getColumns())
      {

         Integer testColumnId = tableColumn.getColumnId();
         String testColumnName = tableColumn.getName();

         List<TableColumnAttribute> attrs = ptm.getColumnAttributes(testColumnId, "COLUMN_TYPE");

         if (attrs.size() > 1)
         {

            registerMartMetaError(I18NUtil.getMartMetaError_MultipleTableColumnAttributesFound(), new Object[] { "COLUMN_TYPE", testColumnName, testColumnId, ptm.getName() });
            continue;
         }
         else if (attrs.size() == 0)
         {

            registerMartMetaError(I18NUtil.getMartMetaError_RequiredTableColumnAttributeNotFound(), new Object[] { "COLUMN_TYPE", testColumnName, testColumnId, ptm.getName() });
            continue;
         }

         TableColumnAttribute tca = attrs.get(0);
         String testColumnType = tca.getValue();

         boolean typesMatch = testColumnType.equalsIgnoreCase(targetColumnType);
         // Also requires the attribute to belong to this column; intValue() compares the numbers
         // rather than the Integer objects.
         boolean idsMatch = tableColumn.getColumnId().intValue() == tca.getColumnId().intValue();

         if (typesMatch && idsMatch)
         {
            // first matching column wins
            columnName = tableColumn.getName();
            break;
         }
      }

      // Reached when no column has the requested type; the error names the type and the table.
      if (columnName == null)
      {

         this.registerMartMetaError(I18NUtil.getMartMetaError_RequiredTableColumnAttributeValueNotFound(), new Object[] { "COLUMN_TYPE", targetColumnType, ptm.getName() });
      }

      return columnName;
   }

   /**
    * Fills {0}, {1}, ... in the template with args, in order, and appends the result to the cached
    * error list. Numeric arguments such as counts and column ids are formatted as numbers for the
    * default locale, so 1234 may appear as "1,234".
    */
   private void registerMartMetaError(String messageTemplate, Object[] args)
   {

      String errorMessage = MessageFormat.format(messageTemplate, args);

      MartMetaError tme = new MartMetaError(errorMessage);

      cacheHolder.updateCachedTableMetadataErrors(tme);
   }
}
