/*
 * Builds a map of table metadata keyed by table name from the table metadata service, then answers
 * lookups over that map by table attributes (COMPONENT_TYPE, COMPONENT, KEY_GROUP,
 * COMPONENT_GROUP) and by the FACT_TABLE column attribute. getMartMetaCache loads every table,
 * then makes three more service calls per table for its attributes, columns and column attributes.
 * getCacheTableMetadata keeps the result in a named Spring cache until evictCacheTableMetadata
 * clears it. The query methods reach cached data through the self reference rather than this,
 * because a plain this call would bypass the proxy that applies the cache annotations. Both
 * setters must be called before any lookup.
 */
package com.ralnoro.mfg.solutions.swa.core.system.services.impl;

import com.ralnoro.mfg.commons.client.admin.tablemeta.TableMetaService;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableAttribute;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnAttribute;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnMeta;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableMeta;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.core.system.misc.CacheTableMeta;
import com.ralnoro.mfg.solutions.swa.core.system.misc.MartMetaCache;
import com.ralnoro.mfg.solutions.swa.core.system.misc.MartMetaError;
import com.ralnoro.mfg.solutions.swa.core.system.services.SWATableMetaService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;

public class SWATableMetaServiceImpl implements SWATableMetaService {

	private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());
	private TableMetaService tableMetaService;
	/**
	 * The service to route internal calls through so the cache annotations apply; if setSelf was
	 * never called, the first lookup fails with a NullPointerException.
	 */
	private SWATableMetaService self;

	public MartMetaCache getMartMetaCache() {

		//
		// Get the raw list of tables from the table metadata service
		//
		logger.debug("Started : getAllTableMetas()");
		// The loop below iterates this array directly, so the service must return an array,
		// possibly empty, rather than null.
		TableMeta[] tableMetas = getTableMetaService().getAllTableMetas();
		logger.debug("End : getAllTableMetas()");
		Map<String,CacheTableMeta> cacheTableMetas = new HashMap<String,CacheTableMeta>();
		List<MartMetaError> tableMetaErrors = new ArrayList<MartMetaError>();
		for(TableMeta tm : tableMetas) {

			//
			// Use a cache table metadata instance
			//
			CacheTableMeta ptm = new CacheTableMeta(tm);
			Integer tableId = tm.getTableId();

			//
			// Lookup table attributes
			//
			cacheTableMetas.put(ptm.getName(), ptm);
			logger.debug("Started : getAllAttributesById");
			TableAttribute[] tableAttributes = this.getTableMetaService().getAllAttributesById(tableId);
			logger.debug("End : getAllAttributesById");
			ptm.addAttributes(tableAttributes);

			//
			// Lookup column meta-data items
			//
			logger.debug("Started : getAllTableColumnMetasById");
			TableColumnMeta[] tableColumnMetadataItems = this.getTableMetaService().getAllTableColumnMetasById(tableId);
			logger.debug("End : getAllTableColumnMetasById");
			ptm.addColumns(tableColumnMetadataItems);

			//
			// Push attributes for table columns
			//

			logger.debug("Started : getTableColumnAttributesById for tableId : " + tableId);

			// Column attributes are fetched once for the whole table and split by column below; if
			// the service returns null, no column gets any attribute entry.
			TableColumnAttribute[] tableColumnAttributesByTableId = this.getTableMetaService().getTableColumnAttributesByTableId(tableId);

			//Getting the TableColumnAttributes for each table id
			if (tableColumnAttributesByTableId != null) {

				//Looping through each column of this table
				for (TableColumnMeta tableColumnMeta : tableColumnMetadataItems) {
					// For example, with columns 1 and 2 and attributes whose column ids are 1, 1
					// and 2, column 1 gets two entries and column 2 gets one; a column with no
					// match gets an empty array.
					List<TableColumnAttribute> attributeList = new ArrayList<TableColumnAttribute>();

					//Looping through tableColumnAttributes looking for attributes for this column and adding it into a list
					for (TableColumnAttribute tableColumnAttribute : tableColumnAttributesByTableId) {
						// Ids are compared as int values, not Integer references, so equal ids
						// above the small-integer cache still match; each column id must be
						// non-null.
						if(tableColumnAttribute.getColumnId().intValue() == tableColumnMeta.getColumnId().intValue()){
							attributeList.add(tableColumnAttribute);
						}
					}

					//Converting the list to an array
					TableColumnAttribute[] attributeArray = attributeList.toArray(new TableColumnAttribute[attributeList.size()]);

					

					//Adding the array of attributes for this column into the CacheTableMeta
					ptm.addColumnAttributes(tableColumnMeta.getColumnId(), attributeArray);
					// Registering under the name as well as the id lets
					// getFactTableNameForDimension find column attributes by column name.
					ptm.addColumnAttributes(tableColumnMeta.getName(), attributeArray);
				}
			}

			logger.debug("End : getTableColumnAttributesById for tableId : " + tableId);
		}

		return new MartMetaCache(cacheTableMetas, tableMetaErrors);

	}

	@Override
	public List<MartMetaError> getCachedTableMetadataErrors() {
		// No cache annotation applies to this path, so each call reloads all metadata from the
		// service.
		return getMartMetaCache().getTableMetaErrors();
	}

	@Override
	@Cacheable(value="com.ralnoro.mfg.solutions.swa.core.system.services.impl.SWATableMetaServiceImpl.swaTableMeta")
	public Map<String,CacheTableMeta> getCacheTableMetadata() {
		// Has no parameters, so the cache holds a single entry; on a miss the whole metadata load
		// runs and only the table map is kept.
		return getMartMetaCache().getTableMeta();
	}

	@Override
	@CacheEvict(value="com.ralnoro.mfg.solutions.swa.core.system.services.impl.SWATableMetaServiceImpl.swaTableMeta", allEntries=true, beforeInvocation=true)
	public void evictCacheTableMetadata() {
		logger.debug("Evict cache invoked for cache table metadata");
	}

	public void setTableMetaService(TableMetaService tableMetaService) {
		this.tableMetaService = tableMetaService;
	}

	public TableMetaService getTableMetaService() {
		return tableMetaService;
	}

	@Override
	public Set<String> getAllComponentNamesForComponentTypes(Set<String> componentTypes) {
		Set<String> allComponents = new HashSet<String>();
		for (String componentType : componentTypes) {
			List<String> allComponentsForComponentType = getComponentNamesForComponentType(componentType);
			allComponents.addAll(allComponentsForComponentType);
		}
		return allComponents;
	}

	@Override
	public Set<TableMeta> getAllComponentsForComponentTypes(Set<String> componentTypes) {
		// LinkedHashSet keeps first-seen order across the given types and drops repeats according
		// to TableMeta equality.
		Set<TableMeta> allComponents = new LinkedHashSet<TableMeta>();
		for (String componentType : componentTypes) {
			Set<TableMeta> allComponentsForComponentType = getTableMetaForComponentType(componentType);
			allComponents.addAll(allComponentsForComponentType);
		}
		return allComponents;
	}

	@Override
	public List<String> getComponentNamesForComponentType(String componentType) {
		List<String> componentsForComponentType = new ArrayList<String>();

		Collection<CacheTableMeta> cacheTableMetas = self.getCacheTableMetadata().values();

		if(cacheTableMetas!=null){
			for(CacheTableMeta cacheTableMeta: cacheTableMetas){
				List<TableAttribute> componentTypeAttributeValues = cacheTableMeta.getAttributes("COMPONENT_TYPE");

				if(componentTypeAttributeValues!=null){
					for (TableAttribute componentTypeAttribute : componentTypeAttributeValues) {
						if(componentTypeAttribute.getValue().equalsIgnoreCase(componentType)){
							componentsForComponentType.add(cacheTableMeta.getName());
						}
					}
				}
			}
		}

		return componentsForComponentType;
	}

	@Override
	public Set<TableMeta> getTableMetaForComponentType(String componentType) {
		// Same filter as getComponentNamesForComponentType, but the set collapses a table matched
		// by several values into one entry.
		Set<TableMeta> components = new LinkedHashSet<TableMeta>();

		Collection<CacheTableMeta> cacheTableMetas = self.getCacheTableMetadata().values();

		if(cacheTableMetas!=null){
			for(CacheTableMeta cacheTableMeta: cacheTableMetas){
				List<TableAttribute> componentTypeAttributeValues = cacheTableMeta.getAttributes("COMPONENT_TYPE");

				if(componentTypeAttributeValues!=null){
					for (TableAttribute componentTypeAttribute : componentTypeAttributeValues) {
						if(componentTypeAttribute.getValue().equalsIgnoreCase(componentType)){
							components.add(cacheTableMeta.getTableMeta());
						}
					}
				}
			}
		}

		return components;
	}

	@Override
	public Set<CacheTableMeta> getCacheTableMetaForComponentType(String componentType) {
		Set<CacheTableMeta> components = new LinkedHashSet<CacheTableMeta>();

		Collection<CacheTableMeta> cacheTableMetas = self.getCacheTableMetadata().values();

		if(cacheTableMetas!=null){
			for(CacheTableMeta cacheTableMeta: cacheTableMetas){
				List<TableAttribute> componentTypeAttributeValues = cacheTableMeta.getAttributes("COMPONENT_TYPE");

				if(componentTypeAttributeValues!=null){
					for (TableAttribute componentTypeAttribute : componentTypeAttributeValues) {
						if(componentTypeAttribute.getValue().equalsIgnoreCase(componentType)){
							components.add(cacheTableMeta);
						}
					}
				}
			}
		}

		return components;
	}

	public void setSelf(SWATableMetaService self) {
		this.self = self;
	}

	public SWATableMetaService getSelf() {
		return self;
	}

	// Not implemented; always returns null
	@Override
	public Map<String, CacheTableMeta> getCacheTableMetaForComponentType(Set<String> componentTypes) {
		return null;
	}

	@Override
	public boolean isKeyDimensionTable(String componentName) {
		if(StringUtils.isNotBlank(componentName)){

			Set<CacheTableMeta> cacheTableMetaForComponentType = self.getCacheTableMetaForComponentType(componentName);

			if(cacheTableMetaForComponentType!=null && cacheTableMetaForComponentType.size()>0){
				for(CacheTableMeta cacheTableMeta : cacheTableMetaForComponentType){
					List<TableAttribute> attributes = cacheTableMeta.getAttributes("KEY_GROUP");
					if(attributes==null || attributes.size()==0){
						return true;
					}
				}
			}
		}
		return false;
	}


	@Override
	public String getKeyDimensionTable(String componentName) {
		Set<CacheTableMeta> cacheTableMetaForComponentType = self.getCacheTableMetaForComponentType(componentName);
		if(cacheTableMetaForComponentType!=null && cacheTableMetaForComponentType.size()>0){
			for(CacheTableMeta cacheTableMeta : cacheTableMetaForComponentType){
				List<TableAttribute> attributes = cacheTableMeta.getAttributes("KEY_GROUP");
				//getting the first element in the list
				if(attributes!=null && attributes.size()>0){
					String key_group_att_value = attributes.get(0).getValue();
					if(null!=key_group_att_value && !key_group_att_value.equals(componentName)){
						return key_group_att_value;
					}
				}
			}
		}
		return null;
	}

	/*
	 * This method gets the List of Key Dimension tables.
	 */
	@Override
	public List<String> getKeyDimensionComponentTypes() {
		// Tests every table name as a component type through isKeyDimensionTable, so the result
		// lists names in the map's iteration order.
		Map<String, CacheTableMeta> cacheTableMetadata = self.getCacheTableMetadata();
		List<String> componentTypes = new ArrayList<String>();
		for (Map.Entry<String, CacheTableMeta> entry : cacheTableMetadata.entrySet())
		{
			CacheTableMeta tableMeta= entry.getValue();
			if(self.isKeyDimensionTable(tableMeta.getName())){
				componentTypes.add(tableMeta.getName());
			}
		}
		return componentTypes;
	}

	/**
	 * Collects table names whose first KEY_GROUP value matches the given name case-insensitively;
	 * unlike getKeyDimensionTable, this includes a table whose key group is its own name.
	 */
	public List<String> getNonKeyDimensionsAndChildComponentsForKeyDimension(String keyDimensionName) {
		List<String> nonKeyDimensionsAndChildComponentsForKeyDimension = new ArrayList<String>();
		if(self.getCacheTableMetadata() != null) {
			for(String key : self.getCacheTableMetadata().keySet()) {
				CacheTableMeta cacheTableMeta = self.getCacheTableMetadata().get(key);
				if(cacheTableMeta!=null) {
					List<TableAttribute> attributes = cacheTableMeta.getAttributes("KEY_GROUP");
					//getting the first element in the list
					if(attributes!=null && attributes.size()>0) {
						String keyGroupAttributeValue = attributes.get(0).getValue();
						if(StringUtils.isNotBlank(keyGroupAttributeValue) && keyGroupAttributeValue.equalsIgnoreCase(keyDimensionName)) {
							nonKeyDimensionsAndChildComponentsForKeyDimension.add(key);
						}
					}
				}
			}
		}
		return nonKeyDimensionsAndChildComponentsForKeyDimension;
	}

	@Override
	public List<String> getNonKeyDimensionsForKeyDimension(String keyDimensionName) {
		List<String> nonKeyDimensionsForKeyDimension = new ArrayList<String>();
		if(self.getCacheTableMetadata() != null) {
			for(String key : self.getCacheTableMetadata().keySet()) {
				CacheTableMeta cacheTableMeta = self.getCacheTableMetadata().get(key);
				if(cacheTableMeta!=null) {
					String cacheTableMetaKeyDim = self.getKeyDimensionTable(key);
					if(cacheTableMetaKeyDim!=null && cacheTableMetaKeyDim.equalsIgnoreCase(keyDimensionName)) {
						nonKeyDimensionsForKeyDimension.add(key);
					}
				}
			}
		}
		return nonKeyDimensionsForKeyDimension;
	}

	@Override
	public List<String> getAllFactTableNamesUnderKeyDimension(String keyDimensionName) {
		List<String> nonKeyDimensionsForKeyDimension = getNonKeyDimensionsAndChildComponentsForKeyDimension(keyDimensionName);
		List<String> allDimensionsForKeyDimension = new ArrayList<String>();

		allDimensionsForKeyDimension.addAll(nonKeyDimensionsForKeyDimension);
		allDimensionsForKeyDimension.add(keyDimensionName);

		List<String> factTables = new ArrayList<String>();

		if(nonKeyDimensionsForKeyDimension!=null) {
			for(String nonKeyDimension : nonKeyDimensionsForKeyDimension) {
				String factTableNameForNonKeyDimension = getFactTableNameForDimension(nonKeyDimension);
				if(factTableNameForNonKeyDimension!=null) {
					factTables.add(factTableNameForNonKeyDimension);
				}
			}
		}

		String factTableNameForKeyDimension = self.getFactTableNameForDimension(keyDimensionName);

		if(StringUtils.isNotBlank(factTableNameForKeyDimension)) {
			factTables.add(factTableNameForKeyDimension);
		}
		return factTables;
	}

	@Override
	public String getFactTableNameForDimension(String dimensionName) {
		CacheTableMeta cacheTableMetaForComponentName = self.getCacheTableMetaForComponentName(dimensionName);
		if(cacheTableMetaForComponentName!=null) {
			List<TableColumnMeta> columns = cacheTableMetaForComponentName.getColumns();
			if(columns!=null) {
				for(TableColumnMeta tableColumnMeta : columns) {
					TableColumnAttribute columnAttribute = cacheTableMetaForComponentName.getColumnAttribute(tableColumnMeta.getName(), "FACT_TABLE");
					if(columnAttribute!=null && columnAttribute.getValue()!=null) {
						return columnAttribute.getValue();
					}
				}
			}
		}
		return null;
	}

	@Override
	public Set<CacheTableMeta> getCacheTableMetaForComponentsWithSpecificGroupAndType(String componentGroup, String componentType) {
		Set<CacheTableMeta> result = new java.util.HashSet<>();
		Collection<CacheTableMeta> cacheTableMetas = self.getCacheTableMetadata().values();

		if (cacheTableMetas!=null) {
			for(CacheTableMeta cacheTableMeta: cacheTableMetas){
				List<TableAttribute> componentTypeAttribute = cacheTableMeta.getAttributes("COMPONENT_TYPE");
				List<TableAttribute> componentGroupAttribute = cacheTableMeta.getAttributes("COMPONENT_GROUP");

				if (componentTypeAttribute!=null && componentTypeAttribute.size() > 0 && componentGroupAttribute!=null && componentGroupAttribute.size()>0 && 
						componentTypeAttribute.get(0).getValue()!=null && componentTypeAttribute.get(0).getValue().equalsIgnoreCase(componentType)
						&& componentGroupAttribute.get(0).getValue()!=null && componentGroupAttribute.get(0).getValue().equalsIgnoreCase(componentGroup)) {
					result.add(cacheTableMeta);
				}
			}
		}
		return result;
	}

	@Override
	public CacheTableMeta getCacheTableMetaForComponentName(String componentName) {
		Collection<CacheTableMeta> cacheTableMetas = self.getCacheTableMetadata().values();
		if (cacheTableMetas!=null) {
			for (CacheTableMeta cacheTableMeta : cacheTableMetas) {
				List<TableAttribute> componentAttributeValues = cacheTableMeta.getAttributes("COMPONENT");
				if(componentAttributeValues!=null) {
					for (TableAttribute componentAttribute : componentAttributeValues) {
						if(componentAttribute.getValue().equalsIgnoreCase(componentName)) {
							return cacheTableMeta;
						}
					}
				}
			}
		}
		return null;
	}
}
