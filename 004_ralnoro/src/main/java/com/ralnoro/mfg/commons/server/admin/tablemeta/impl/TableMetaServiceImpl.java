/*
 * Serves table meta data through four DAOs, one each for tables, table attributes, column metas
 * and column attributes. Each DAO must be injected through its setter before the methods that use
 * it are called. Lookups build a Criteria of equality filters and call findBy. List results become
 * arrays, single-row lookups by name take the first row, and name lists use a distinct select on
 * one property. Each method that takes a table name, other than getTableMetaByName itself,
 * resolves the table first and passes its id to by-id methods. Saves and the column format updates
 * delegate straight to the DAOs.
 */
package com.ralnoro.mfg.commons.server.admin.tablemeta.impl;

import com.ralnoro.mfg.commons.client.admin.tablemeta.TableMetaService;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableAttribute;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnAttribute;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnMeta;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableMeta;
import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.commons.client.db.dao.SelectExpression;

import java.util.List;

/**
 * Implementation class to access the table meta information.
 */
public class TableMetaServiceImpl implements TableMetaService
{

   /**
    * Property name shared by the distinct-name queries and the attribute filter. Both
    * TableAttribute and TableColumnAttribute are queried by it, so both entities must expose a
    * property with this name.
    */
   private static final String ATTRIBUTE_NAME = "attributeName";

   /**
    * Each DAO is null until its setter runs, and a method that uses an unset DAO fails with
    * NullPointerException.
    */
   private TableMetaDao tableMetaDao;
   private TableAttributeDao tableAttributeDao;
   private TableColumnMetaDao tableColumnMetaDao;
   private TableColumnAttributeDao tableColumnAttributeDao;

   // setters and getters
   public TableMetaDao getTableMetaDao()
   {
      return tableMetaDao;
   }

   public void setTableMetaDao(final TableMetaDao tableMetaDao)
   {
      this.tableMetaDao = tableMetaDao;
   }

   public TableAttributeDao getTableAttributeDao()
   {
      return tableAttributeDao;
   }

   public void setTableAttributeDao(final TableAttributeDao tableAttributeDao)
   {
      this.tableAttributeDao = tableAttributeDao;
   }

   public TableColumnMetaDao getTableColumnMetaDao()
   {
      return tableColumnMetaDao;
   }

   public void setTableColumnMetaDao(final TableColumnMetaDao tableColumnMetaDao)
   {
      this.tableColumnMetaDao = tableColumnMetaDao;
   }

   public TableColumnAttributeDao getTableColumnAttributeDao()
   {
      return tableColumnAttributeDao;
   }

   public void setTableColumnAttributeDao(final TableColumnAttributeDao tableColumnAttributeDao)
   {
      this.tableColumnAttributeDao = tableColumnAttributeDao;
   }

   @Override
   public TableMeta[] getAllTableMetas()
   {
      // Retrieve all the tables
      final List<TableMeta> tableMetas = getTableMetaDao().findAll();
      // toArray with a zero-length String-typed seed sizes the result to the list, so an empty
      // table list gives an empty array.
      return tableMetas.toArray(new TableMeta[0]);
   }

   @Override
   public TableMeta getTableMetaById(final Integer tableId)
   {
      // Retrieve the table for the id
      return getTableMetaDao().findById(tableId);
   }

   @Override
   public TableMeta getTableMetaByName(final String name)
   {
      // Matches the exact table name; if several tables share it, the first row that findBy
      // returns is used.
      final Criteria criteria = new Criteria();
      criteria.filterBy("name", FilterCondition.EQUAL_TO, name);
      final List<TableMeta> tableMetas = getTableMetaDao().findBy(criteria);
      // When no table matches, the list is empty and get(0) throws IndexOutOfBoundsException.
      // Every by-name method below inherits this behaviour.
      return tableMetas.get(0);
   }

   @Override
   public TableAttribute[] getAllAttributesById(final Integer tableId)
   {
      final Criteria criteria = new Criteria();
      // This method does not call get(0), so a table with no attributes is not an error; the array
      // is simply empty.
      criteria.filterBy("tableId", FilterCondition.EQUAL_TO, tableId);
      final List<TableAttribute> tableAttributes = getTableAttributeDao().findBy(criteria);
      return tableAttributes.toArray(new TableAttribute[0]);
   }

   /**
    * This API provides all table attributes information for the specified
    * table, based on the table name
    * 
    * @param tableName
    *           table name information
    * @return attributes for the table name provided
    */
   public TableAttribute[] getAllAttributes(final String tableName)
   {
      // Two lookups: the table by name, then its attributes by id. An unknown name throws in
      // getTableMetaByName before any attribute query runs.
      final TableMeta tableMeta = getTableMetaByName(tableName);
      return getAllAttributesById(tableMeta.getTableId());
   }

   @Override
   public TableAttribute getAttributeByTableId(final Integer tableId, final String attributeName)
   {
      final Criteria criteria = new Criteria();
      criteria.filterBy("tableId", FilterCondition.EQUAL_TO, tableId);
      // Both filters go into one Criteria, so a row must match the table id and the attribute name
      // together.
      criteria.filterBy(ATTRIBUTE_NAME, FilterCondition.EQUAL_TO, attributeName);
      final List<TableAttribute> tableAttributes = getTableAttributeDao().findBy(criteria);
      // Throws IndexOutOfBoundsException when the table has no attribute of that name; if several
      // match, the first is returned.
      return tableAttributes.get(0);
   }

   @Override
   public TableAttribute getAttributeByTableName(final String tableName, final String attributeName)
   {
      // Either lookup can fail: an unknown table name and a missing attribute both end in
      // IndexOutOfBoundsException.
      final TableMeta tableMeta = getTableMetaByName(tableName);
      return getAttributeByTableId(tableMeta.getTableId(), attributeName);
   }

   @Override
   public TableAttribute getAttribute(final Integer attributeId)
   {
      // Direct primary-key lookup; what comes back for an unknown id is decided by the DAO's
      // findById.
      return getTableAttributeDao().findById(attributeId);
   }

   @Override
   public TableColumnMeta[] getAllTableColumnMetasById(final Integer tableId)
   {
      // This query will retrieve all table column metas for the specified table
      // id
      final Criteria criteria = new Criteria();
      // With only the tableId filter, every column meta of the table is returned, in whatever
      // order findBy gives.
      criteria.filterBy("tableId", FilterCondition.EQUAL_TO, tableId);

      final List<TableColumnMeta> tableColumnMetas = getTableColumnMetaDao().findBy(criteria);
      return tableColumnMetas.toArray(new TableColumnMeta[0]);
   }

   /**
    * This API provides all table column meta information for the specified
    * table, based on the table name
    * 
    * @param tablename
    *           table name information
    * @return table column meta for the table name provided
    */
   @Override
   public TableColumnMeta[] getAllTableColumnMetasByName(final String tablename)
   {
      final TableMeta tableMeta = getTableMetaByName(tablename);
      return getAllTableColumnMetasById(tableMeta.getTableId());
   }

   @Override
   public TableColumnMeta getTableColumnMetaByTableId(final Integer tableId, final String columnName)
   {
      final Criteria criteria = new Criteria();
      criteria.filterBy("tableId", FilterCondition.EQUAL_TO, tableId);
      // Column names are matched within one table here, unlike the bulk format updates, which
      // match a name across a whole solution.
      criteria.filterBy("name", FilterCondition.EQUAL_TO, columnName);

      final List<TableColumnMeta> tableColumnMetas = getTableColumnMetaDao().findBy(criteria);
      // If the table has no column of this name the result is empty, and get(0) throws
      // IndexOutOfBoundsException.
      return tableColumnMetas.get(0);
   }

   @Override
   public TableColumnMeta getTableColumnMeta(final String tableName, final String columnName)
   {
      // Resolves the table name first, then the column name within that table; a missing table or
      // a missing column raises IndexOutOfBoundsException.
      final TableMeta tableMeta = getTableMetaByName(tableName);
      return getTableColumnMetaByTableId(tableMeta.getTableId(), columnName);
   }

   @Override
   public TableColumnMeta getTableColumnMetaById(final Integer tableColumnId)
   {
      return getTableColumnMetaDao().findById(tableColumnId);
   }

   /**
    * This API provides all table column attribute information for the specified
    * table
    * 
    * @param tableId
    *           table id information
    * @return table column attribute for the table id provided
    */
   @Override
   public TableColumnAttribute[] getTableColumnAttributesByTableId(final Integer tableId)
   {
      final Criteria criteria = new Criteria();
      // Returns every column attribute of the table, across all of its columns.
      criteria.filterBy("tableId", FilterCondition.EQUAL_TO, tableId);

      final List<TableColumnAttribute> tableColumnAttributes = getTableColumnAttributeDao().findBy(criteria);
      return tableColumnAttributes.toArray(new TableColumnAttribute[0]);
   }

   /**
    * This API provides all table column attribute information for the specified
    * table
    * 
    * @param tableName
    *           table name information
    * @return table column attribute for the table name provided
    */
   @Override
   public TableColumnAttribute[] getTableColumnAttributesByTableName(final String tableName)
   {
      final TableMeta tableMeta = getTableMetaByName(tableName);
      return getTableColumnAttributesByTableId(tableMeta.getTableId());
   }

   /**
    * This API provides all table column attribute information for the specified
    * table column id
    * 
    * @param tableId
    *           table id information
    * @param tableColumnId
    *           table column id information
    * @return attributes for the table column id provided
    */
   @Override
   public TableColumnAttribute[] getTableColumnAttributesById(final Integer tableId, final Integer tableColumnId)
   {
      final Criteria criteria = new Criteria();
      criteria.filterBy("tableId", FilterCondition.EQUAL_TO, tableId);
      // Rows must match both the table id and the column id.
      criteria.filterBy("columnId", FilterCondition.EQUAL_TO, tableColumnId);

      final List<TableColumnAttribute> tableColumnAttributes = getTableColumnAttributeDao().findBy(criteria);
      return tableColumnAttributes.toArray(new TableColumnAttribute[0]);

   }

   /**
    * This API provides all table column attribute information for the specified
    * table column name
    * 
    * @param tableName
    *           table name information
    * @param tableColumnName
    *           table column name information
    * @return attributes for the table column provided
    */
   @Override
   public TableColumnAttribute[] getTableColumnAttributes(final String tableName, final String tableColumnName)
   {
      // Three steps: the table by name, its column meta by table id and column name, then
      // attributes by both ids. The table id from the first step is reused in the last, so both
      // filters refer to the same table.
      final TableMeta tableMeta = getTableMetaByName(tableName);
      final TableColumnMeta tableColumnMeta = getTableColumnMetaByTableId(tableMeta.getTableId(), tableColumnName);
      return getTableColumnAttributesById(tableMeta.getTableId(), tableColumnMeta.getColumnId());
   }

   @Override
   public String[] getAllTableAttributeNames()
   {
      // With no filter, the distinct names span the attributes of every table: color on two tables
      // and size on one give two names, color and size, in the order the DAO returns them.
      final Criteria criteria = new Criteria();
      final SelectExpression selectExpression = new SelectExpression();
      selectExpression.setDistinctField(ATTRIBUTE_NAME);
      criteria.selectBy(selectExpression);
      // The raw List holds the selected property values, which are then copied into a String
      // array.
      final List result = getTableAttributeDao().findBy(criteria);

      // toArray into a String array throws ArrayStoreException if any element is not a String, so
      // the distinct field must be a string property.
      return (String[]) result.toArray(new String[0]);
   }

   @Override
   @SuppressWarnings("unchecked")
   public String[] getTableColumnNamesByTableId(final Integer tableId)
   {
      final Criteria criteria = new Criteria();
      // Filtering by table id and selecting distinct name gives each column name of that table
      // once.
      criteria.filterBy("tableId", FilterCondition.EQUAL_TO, tableId);

      final SelectExpression selectExpression = new SelectExpression();
      selectExpression.setDistinctField("name");
      criteria.selectBy(selectExpression);
      final List result = getTableColumnMetaDao().findBy(criteria);
      return (String[]) result.toArray(new String[0]);
   }

   @Override
   public String[] getTableColumnNamesByTableName(final String tableName)
   {
      final TableMeta tableMeta = getTableMetaByName(tableName);
      return getTableColumnNamesByTableId(tableMeta.getTableId());
   }

   @Override
   public String[] getAllTableColumnAttributeNames()
   {
      final Criteria criteria = new Criteria();
      final SelectExpression selectExpression = new SelectExpression();
      selectExpression.setDistinctField(ATTRIBUTE_NAME);
      criteria.selectBy(selectExpression);
      // Same distinct select as getAllTableAttributeNames, but run against the column attribute
      // DAO, so the names come from the column attributes of all tables.
      final List result = getTableColumnAttributeDao().findBy(criteria);

      return (String[]) result.toArray(new String[0]);
   }

   @Override
   public String[] getTableColumnAttributeNamesByTableId(final Integer tableId)
   {
      final Criteria criteria = new Criteria();
      // Limits the distinct column attribute names to one table; a name used on several of its
      // columns appears once.
      criteria.filterBy("tableId", FilterCondition.EQUAL_TO, tableId);

      final SelectExpression selectExpression = new SelectExpression();
      selectExpression.setDistinctField(ATTRIBUTE_NAME);
      criteria.selectBy(selectExpression);
      final List result = getTableColumnAttributeDao().findBy(criteria);
      return (String[]) result.toArray(new String[0]);
   }

   @Override
   public String[] getTableColumnAttributeNamesByTableName(final String tableName)
   {
      final TableMeta tableMeta = getTableMetaByName(tableName);
      return getTableColumnAttributeNamesByTableId(tableMeta.getTableId());
   }

   @Override
   public TableMeta saveOrUpdateTableMeta(final TableMeta tableMeta)
   {
      // Uses the field directly rather than the getter, so a subclass that overrides
      // getTableMetaDao does not change where saves go.
      tableMetaDao.saveOrUpdate(tableMeta);
      // Returns the same instance it was given, not a reloaded copy.
      return tableMeta;
   }

   @Override
   public List<TableAttribute> saveOrUpdateTableAttributes(final List<TableAttribute> attributes)
   {
      // A null list is returned as null and an empty one unchanged, with no DAO calls in either
      // case.
      if (attributes != null && attributes.size() > 0)
      {
         for (TableAttribute attribute : attributes)
         {
            // Each attribute goes to its own saveOrUpdate call, in list order; an exception stops
            // the loop at that element.
            tableAttributeDao.saveOrUpdate(attribute);
         }
      }
      return attributes;
   }

   @Override
   public TableColumnMeta saveOrUpdateColumnMeta(final TableColumnMeta tableColumnMeta)
   {
      tableColumnMetaDao.saveOrUpdate(tableColumnMeta);
      // Returns the argument itself once the DAO call finishes.
      return tableColumnMeta;
   }

   @Override
   public List<TableColumnAttribute> saveOrUpdateTableColumnAttributes(final List<TableColumnAttribute> attributes)
   {
      // Same guard and per-element loop as saveOrUpdateTableAttributes, applied here to column
      // attributes.
      if (attributes != null && attributes.size() > 0)
      {
         for (TableColumnAttribute attribute : attributes)
         {
            tableColumnAttributeDao.saveOrUpdate(attribute);
         }
      }
      return attributes;
   }

   @Override
   public int updateFormatForColumnName(String solutionCode, String columnName, String formatString)
   {
      // Passes the DAO's row count through unchanged. The count is 0 both when nothing matched and
      // when the update failed and was rolled back.
      return tableColumnMetaDao.updateFormatForColumnName(solutionCode, columnName, formatString);
   }
   
   @Override
   public int updateLabelAndFormatForColumnName(String solutionCode, String columnName, String label, String formatString)
   {
      // Same pass-through for the label and format update, which changes both fields in a single
      // statement.
      return tableColumnMetaDao.updateLabelAndFormatForColumnName(solutionCode, columnName, label, formatString);
   }
}
