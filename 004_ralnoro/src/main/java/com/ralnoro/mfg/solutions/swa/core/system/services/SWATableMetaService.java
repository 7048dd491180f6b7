package com.ralnoro.mfg.solutions.swa.core.system.services;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableMeta;
import com.ralnoro.mfg.solutions.swa.core.system.misc.CacheTableMeta;
import com.ralnoro.mfg.solutions.swa.core.system.misc.MartMetaError;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * SWA Analysis related Table meta data Service
 */
public interface SWATableMetaService {

  /**
   * @return warnings generated during table metadata loading
   */
  List<MartMetaError> getCachedTableMetadataErrors();

  /**
   * The primary driver for all component information. We will be converting it into a cache and exposing them at various granularities
   */
  Map<String, CacheTableMeta> getCacheTableMetadata();
  
  
  /**
   * @return the set of component names that are under the given component type
   * @param componentTypes
   */
  public Set<String> getAllComponentNamesForComponentTypes(final Set<String> componentTypes);

  
  /**
   * @return the set of components that are under the given component type
   * @param componentTypes
   */
  Set<TableMeta> getAllComponentsForComponentTypes(Set<String> componentTypes);

  /**
   * Names for a single component type, returned as a list, unlike the set-valued methods that take
   * several types.
   */
  public List<String> getComponentNamesForComponentType(final String componentTypeName);

  /**
   * @return the set of table metas that are under the given component type
   * @param componentType
   */
  Set<TableMeta> getTableMetaForComponentType(final String componentType);

  /**
   * Cached metadata entries for a single component type, returned as a set.
   */
  Set<CacheTableMeta> getCacheTableMetaForComponentType(final String componentTypeName);

  /**
   * Several component types at once; the result is a map keyed by String rather than a set.
   */
  Map<String, CacheTableMeta> getCacheTableMetaForComponentType(final Set<String> componentTypeNames);

  /**
   * @param componentName
   */
  boolean isKeyDimensionTable(final String componentName);

  /**
   * @param componentName
   */
  String getKeyDimensionTable(final String componentName);

  /**
   * this is an exception case where most components can be identified based on the group and type mapping with componentName
   * 
   * @param componentGroupName
   * @param componentTypeName
   */
  Set<CacheTableMeta> getCacheTableMetaForComponentsWithSpecificGroupAndType(final String componentGroupName, final String componentTypeName);

  /**
   * evict the cached information and reload it
   */
  void evictCacheTableMetadata();

  /**
   * Component type names that count as key dimensions.
   */
  List<String> getKeyDimensionComponentTypes();

  /**
   *
   * @param keyDimension
   */
  List<String> getNonKeyDimensionsForKeyDimension(final String keyDimension);

  /**
   *
   * @param keyDimensionName
   */
  List<String> getAllFactTableNamesUnderKeyDimension(String keyDimensionName);

  /**
   *
   * @param dimensionName
   */
  String getFactTableNameForDimension(final String dimensionName);

  /**
   * Single cache entry looked up by component name.
   */
  CacheTableMeta getCacheTableMetaForComponentName(String componentName);
  
}
