/*
 * Describes the table behind a result. It holds per-column metadata, the descriptor that supplies
 * the query clauses, the total row count, a separate where clause, restricted columns and a flag
 * for description columns. Every field is filled by a setter, so the object is incomplete until
 * the setters run.
 */
package com.ralnoro.mfg.solutions.swa.core.common.table.dto;

import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;

import java.util.List;

/**
 * Represents metadata of data in the table. 
 */
public class DefaultTableMetadataDTO implements TableMetadata{

    private static final long serialVersionUID = 1L;

    private List<ColumnMeta> columnMetadata;
	
	private GenericTableDescriptor tableDescriptor;
	
	private int totalRowCount;

    /**
     * Stored apart from the descriptor's own where clause; nothing here merges or compares the
     * two.
     */
    private String whereClause;
	
	private List<ColumnMeta> restrictedColumns;
	
    private boolean includeDescriptionColumns;
	
	
    @Override
    public GenericTableDescriptor getTableDescriptor() {
		return tableDescriptor;
	}

	/**
	 * Reads the list size directly, so setColumnMetadata must have been called first. The index
	 * lookup below depends on the list in the same way and throws for an index out of range.
	 */
	@Override
	public long getColumnCount() {
		return columnMetadata.size();
	}

	@Override
	public ColumnMeta getColumnMetadata(int columnIdx) {
		return columnMetadata.get(columnIdx);
	}
	
    /**
     * Finds a column by name, ignoring case; null if there is none.
     */
    @Override
    public ColumnMeta getColumnMetadata(String columnName) {
        // Scans in list order and returns the first case-insensitive match. A null name never
        // matches, because equalsIgnoreCase returns false for null, so the method gives null.
        for (ColumnMeta columnMeta : columnMetadata) {
            if (columnMeta.getName().equalsIgnoreCase(columnName)) {
                return columnMeta;
            }
        }
        return null;
    }

	@Override
	public List<ColumnMeta> getColumnMetadata() {
		return columnMetadata;
	}
	
	public void setColumnMetadata( List<ColumnMeta> columnMeta )
	{
		this.columnMetadata = columnMeta;
	}

	public void setTableDescriptor(GenericTableDescriptor tableDescriptor) {
		this.tableDescriptor = tableDescriptor;
	}

	@Override
	public int getTotalRowCount() {
		return totalRowCount;
	}

	public void setTotalRowCount(int totalRowCount) {
		this.totalRowCount = totalRowCount;
	}

    @Override
    public String getWhereClause() {
        
        return whereClause;
    }

    @Override
    public void setWhereClause(String whereClause) {
        
        this.whereClause = whereClause;
    }

    @Override
    public List<ColumnMeta> getRestrictedColumns() {

        return restrictedColumns;
    }

    @Override
    public void setRestrictedColumns(List<ColumnMeta> restrictedColumns) {
        
        this.restrictedColumns = restrictedColumns;
    }

    @Override
    public boolean isIncludeDescriptionColumns() {
        
        return includeDescriptionColumns;
    }

    @Override
    public void setIncludeDescriptionColumns(boolean includeDescriptionColumns) {
        
        this.includeDescriptionColumns = includeDescriptionColumns;
    }

}
