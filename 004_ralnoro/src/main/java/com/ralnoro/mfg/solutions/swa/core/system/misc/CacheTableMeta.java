/*
 * Caches the metadata of one table: the wrapped TableMeta plus table attributes, column metadata
 * and column attributes, all appended through the add methods. Columns are kept both in insertion
 * order and in a map keyed by upper-cased name, so name lookups ignore case while ID lookups scan
 * the list. Column attributes live in two separate maps, one keyed by column ID and one by
 * upper-cased column name, and each lookup reads only the map matching how its attributes were
 * added. Add columns before asking for their filtered attributes, since those lookups throw when
 * the column is unknown.
 */
package com.ralnoro.mfg.solutions.swa.core.system.misc;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableAttribute;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnAttribute;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnMeta;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableMeta;
import com.ralnoro.mfg.solutions.swa.i18n.LocalizedLabelModule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This object holds Table MetaData information.
 *
 */
public class CacheTableMeta implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Table Meta data information
     */
    private TableMeta tableMeta;

    /**
     * Table Attributes associated with Table MetaData
     */
    private List<TableAttribute> tableAttributes = new ArrayList<TableAttribute>();

    /**
     * Table Column Metadata
     */
    private List<TableColumnMeta> tableColumnMetadataItems = new ArrayList<TableColumnMeta>();

    /**
     * Table Column Metadata Map
     */
    private Map<String, TableColumnMeta> tableColumnMetadataItemsMap = new HashMap<String, TableColumnMeta>();

    /**
     * Table Column Attribute Map by Id
     */
    private Map<Integer, List<TableColumnAttribute>> tableColumnAttributeMap = new HashMap<Integer, List<TableColumnAttribute>>();

    /**
     * Table Column Attribute Map by Name
     */
    private Map<String, List<TableColumnAttribute>> tableColumnAttributeMapByName = new HashMap<String, List<TableColumnAttribute>>();

    /**
     * Only the TableMeta is stored; the collections start empty and are filled by the add methods.
     */
    public CacheTableMeta(TableMeta tableMeta)
    {
        this.tableMeta = tableMeta;
    }

    public String getName()
    {
        return tableMeta.getName();
    }

    public Integer getId()
    {
        return tableMeta.getTableId();
    }

    public String getLabel()
    {
        // Asks the table-meta label module for a label keyed by the table name, passing the stored
        // label along.
        return LocalizedLabelModule.TABLE_META.getLocalizedLabel(tableMeta.getName(), tableMeta.getLabel());
    }

    public String getDescription()
    {
        return tableMeta.getDescription();
    }

    /**
     * Appends every element in order with no duplicate check; a null array throws, unlike
     * addColumns.
     */
    public void addAttributes(TableAttribute[] tableAttributes)
    {
        for (TableAttribute ta : tableAttributes)
        {
            this.tableAttributes.add(ta);
        }
    }

    /**
     * Builds a new list of attributes whose name matches attrName ignoring case; an empty list
     * means no match.
     */
    public List<TableAttribute> getAttributes(String attrName)
    {
        List<TableAttribute> attrs = new ArrayList<TableAttribute>();
        for (TableAttribute ta : tableAttributes)
        {
            if (ta.getAttributeName().equalsIgnoreCase(attrName))
                attrs.add(ta);
        }
        return attrs;
    }

    /**
     * Returns the internal list itself, so changes made by the caller alter the cache.
     */
    public List<TableAttribute> getAttributes()
    {
        return tableAttributes;
    }

    public void addColumns(TableColumnMeta[] tableColumnMetadataItems)
    {
        if (tableColumnMetadataItems != null)
        {
            for (TableColumnMeta tcmi : tableColumnMetadataItems)
            {
                // Each column goes into both the ordered list and the name map; columns named
                // Status then STATUS both stay in the list, but the map keeps only the later one.
                this.tableColumnMetadataItems.add(tcmi);
                // Add to MAP as well for quick retrieval
                tableColumnMetadataItemsMap.put(tcmi.getName().toUpperCase(), tcmi);
            }
        }
    }

    /**
     * Linear scan returning the first column whose non-null ID equals columnId, or null.
     */
    public TableColumnMeta getColumn(Integer columnId)
    {
        TableColumnMeta found = null;
        for (TableColumnMeta tcm : this.tableColumnMetadataItems)
        {
            if (tcm.getColumnId() != null && tcm.getColumnId().equals(columnId))
            {
                found = tcm;
                break;
            }
        }
        return found;
    }

    /**
     * The upper-cased key makes this case-insensitive, so customerId and CUSTOMERID find the same
     * column.
     */
    public TableColumnMeta getColumn(String columnName)
    {
        if (columnName != null)
            return tableColumnMetadataItemsMap.get(columnName.toUpperCase());
        else
            return null;
    }

    public List<TableColumnMeta> getColumns()
    {
        return tableColumnMetadataItems;
    }

    /**
     * Creates the list for an unseen ID on first use and appends on later calls, so attributes
     * accumulate across calls.
     */
    public void addColumnAttributes(Integer columnId, TableColumnAttribute[] tableColumnAttributes)
    {
        List<TableColumnAttribute> columnAttributes = this.tableColumnAttributeMap.get(columnId);
        if (columnAttributes == null)
        {
            columnAttributes = new ArrayList<TableColumnAttribute>();
            this.tableColumnAttributeMap.put(columnId, columnAttributes);
        }
        for (TableColumnAttribute tca : tableColumnAttributes)
        {
            columnAttributes.add(tca);
        }
    }

    /**
     * Name-keyed counterpart that upper-cases the key and does nothing for a null name or array.
     */
    public void addColumnAttributes(String columnName, TableColumnAttribute[] tableColumnAttributes)
    {
        if (columnName != null && tableColumnAttributes != null)
        {
            columnName = columnName.toUpperCase();
            List<TableColumnAttribute> columnAttributes = this.tableColumnAttributeMapByName.get(columnName);
            if (columnAttributes == null)
            {
                columnAttributes = new ArrayList<TableColumnAttribute>();
                this.tableColumnAttributeMapByName.put(columnName, columnAttributes);
            }
            for (TableColumnAttribute tca : tableColumnAttributes)
            {
                columnAttributes.add(tca);
            }
        }
    }

    /**
     * Throws IllegalArgumentException when no column with this ID was added, even if attributes
     * exist for it; otherwise returns matches by name ignoring case, possibly empty.
     */
    public List<TableColumnAttribute> getColumnAttributes(Integer columnId, String attrName)
    {
        List<TableColumnAttribute> tableColumnAttrs = new ArrayList<TableColumnAttribute>();
        TableColumnMeta columnMeta = this.getColumn(columnId);
        if (columnMeta == null)
        {
            throw new IllegalArgumentException("Failed to find column by ID=[" + columnId + "] for attribute name=[" + attrName + "]");
        }
        List<TableColumnAttribute> columnAttributes = this.tableColumnAttributeMap.get(columnMeta.getColumnId());
        if (columnAttributes != null)
        {
            for (TableColumnAttribute tca : columnAttributes)
            {
                if (tca.getAttributeName().equalsIgnoreCase(attrName))
                    tableColumnAttrs.add(tca);
            }
        }
        return tableColumnAttrs;
    }

    /**
     * Returns null when either argument is null; otherwise throws if the column is unknown and
     * filters only attributes added by column name.
     */
    public List<TableColumnAttribute> getColumnAttributes(String columnName, String attrName)
    {
        if (columnName != null && attrName != null)
        {
            columnName = columnName.toUpperCase();
            List<TableColumnAttribute> tableColumnAttrs = new ArrayList<TableColumnAttribute>();
            TableColumnMeta columnMeta = this.getColumn(columnName);
            if (columnMeta == null)
            {
                throw new IllegalArgumentException("Failed to find column by Name=[" + columnName + "] for attribute name=[" + attrName + "]");
            }
            List<TableColumnAttribute> columnAttributes = this.tableColumnAttributeMapByName.get(columnName);
            if (columnAttributes != null)
            {
                for (TableColumnAttribute tca : columnAttributes)
                {
                    if (tca.getAttributeName().equalsIgnoreCase(attrName))
                        tableColumnAttrs.add(tca);
                }
            }
            return tableColumnAttrs;
        }
        return null;
    }

    /**
     * Returns the stored list itself, or null when nothing was added for this ID.
     */
    public List<TableColumnAttribute> getColumnAttributes(Integer columnId)
    {
        return this.tableColumnAttributeMap.get(columnId);
    }

    /**
     * Resolves the column by name, then reads the ID-keyed map through
     * getColumnAttributes(Integer, String), so only attributes added by column ID are seen;
     * returns the first match or null.
     */
    public TableColumnAttribute getColumnAttribute(String columnName, String attributeName)
    {
        if (columnName != null && attributeName != null)
        {
            TableColumnMeta tableColumnMeta = this.getColumn(columnName);
            if (tableColumnMeta != null)
            {
                List<TableColumnAttribute> columnAttributes = this.getColumnAttributes(tableColumnMeta.getColumnId(), attributeName);
                if (columnAttributes != null && columnAttributes.size() > 0)
                    return columnAttributes.get(0);
            }
        }
        return null;
    }

    /**
     * Returns the name-keyed list or null, without checking that the column exists.
     */
    public List<TableColumnAttribute> getColumnAttributes(String columnName)
    {
        if (columnName != null)
        {
            return this.tableColumnAttributeMapByName.get(columnName.toUpperCase());
        }
        return null;
    }

    public TableMeta getTableMeta()
    {
        return this.tableMeta;
    }

}
