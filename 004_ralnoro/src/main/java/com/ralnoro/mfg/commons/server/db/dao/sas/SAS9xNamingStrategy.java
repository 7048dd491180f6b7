/*
 * Maps Hibernate entity and property names to SAS table and column names, and prefixes physical
 * table names with a libref that is set through setLibref. Class and property names lose their
 * qualifier, and column names pass through unchanged. The collection, join and foreign-key naming
 * methods return null.
 */
package com.ralnoro.mfg.commons.server.db.dao.sas;

import java.io.Serializable;

import org.hibernate.cfg.NamingStrategy;
import org.hibernate.internal.util.StringHelper;

public class SAS9xNamingStrategy implements NamingStrategy, Serializable{
	private String libref;
	private transient static final String LIBREF_DELIMITER = ".";
	
	static final long serialVersionUID = 1L;
	
	public String getLibref() {
		return libref;
	}

	public void setLibref(String libref) {
		this.libref = libref;
	}
	
	@Override
	public String classToTableName(String classToTableName) {
		return StringHelper.unqualify(classToTableName);
	}

	@Override
	public String propertyToColumnName(String propertyToColumnName) {
		return StringHelper.unqualify(propertyToColumnName);
	}

	@Override
	public String tableName(String tablename) {
		// With libref WORK and table ORDERS this gives WORK.ORDERS; a null libref gives the text
		// null as the prefix, so set the libref first.
		return  getLibref()+ LIBREF_DELIMITER + tablename;
	}

	@Override
	public String columnName(String columnName) {
		return  columnName;
	}

	public String collectionTableName(String ownerEntity,
			String ownerEntityTable, String associatedEntityTable) {
		return null;
	}

	@Override
	public String collectionTableName(String ownerEntity,
			String ownerEntityTable, String associatedEntity,
			String associatedEntityTable, String propertyName) {
		return null;
	}

	@Override
	public String joinKeyColumnName(String joinedColumn, String joinedTable) {
		return null;
	}

	public String foreignKeyColumnName(String propertyName,
			String propertyEntityName, String propertyTableName) {
		return null;
	}

	@Override
	public String foreignKeyColumnName(String propertyName,
			String propertyEntityName, String propertyTableName,
			String referencedColumnName) {
		return null;
	}

	@Override
	public String logicalColumnName(String columnName, String propertyName) {
		
		// A null or empty column name falls back to the last part of the property name, so
		// address.city gives city.
		return StringHelper.isNotEmpty( columnName ) ?  columnName : StringHelper.unqualify( propertyName );
	}

	@Override
	public String logicalCollectionTableName(String tableName,
			String ownerEntityTable, String associatedEntityTable,
			String propertyName) 
	{
		String s = null;
		
		
		if ( tableName != null ) {
			// An explicit table name goes through tableName, so it also gets the libref prefix.
			s = tableName(tableName);
		}
		else {
			
			// Without an explicit name, the result is the owner table, an underscore, then the
			// associated table or else the unqualified property name, for example ORDERS_ITEMS.
			s = new StringBuffer( ownerEntityTable ).append( "_" )
					.append( associatedEntityTable != null ?
					 associatedEntityTable :
					 StringHelper.unqualify( propertyName ) )
					.toString();
		}

		return s;
	}

	@Override
	public String logicalCollectionColumnName(String columnName,
			String propertyName, String referencedColumn) {
		
		// Without a column name, property items with referenced column ID gives items_ID.
		return StringHelper.isNotEmpty( columnName ) ? columnName : propertyName + '_' + referencedColumn ;
	}

}
