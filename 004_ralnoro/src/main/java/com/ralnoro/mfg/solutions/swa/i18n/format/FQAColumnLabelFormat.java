/*
 * Turns a table column name into its localized label. The constructor loads one default label per
 * column name from the cached table metadata. `format` asks the column-label localization module
 * for a translation and falls back to that default or to the name itself.
 * `getAllSupporttedKeyValuesFor` runs every loaded name through `format`, so it reflects the
 * locale set after construction.
 */
package com.ralnoro.mfg.solutions.swa.i18n.format;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnMeta;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.core.common.misc.WarrantySpringBeanLocator;
import com.ralnoro.mfg.solutions.swa.core.system.misc.CacheTableMeta;
import com.ralnoro.mfg.solutions.swa.i18n.LocalizedLabelModule;
import com.ralnoro.mfg.solutions.swa.i18n.format.dto.FQACustomFormatValueDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FQAColumnLabelFormat extends AbstractFQACustomFormat {

  public static final String FORMAT_NAME="$FQAColumnLabelFormat";

  private MfgCommonsLogger logger = LoggerUtil.getLogger(FQAColumnLabelFormat.class);

  /**
   * Filled only in the constructor. A column name found in several tables keeps the label of the
   * last table visited.
   */
  private Map<String,String> columnLabelMap = new HashMap<String, String>();

  private static final long serialVersionUID = 1L;

  public FQAColumnLabelFormat() {
    Collection<CacheTableMeta> tableMetas=WarrantySpringBeanLocator.getSWATableMetaServiceBean().getCacheTableMetadata().values();
    for(CacheTableMeta cacheTableMeta:tableMetas){
      List<TableColumnMeta> columns=cacheTableMeta.getColumns();
      for(TableColumnMeta tableColumnMeta:columns){
        columnLabelMap.put(tableColumnMeta.getName(), tableColumnMeta.getLabel());
      }
    }
  }

  /**
   * The default label passed to the lookup is the cached label, or the raw value when the column
   * is unknown. Any exception is logged, and the caller gets the value unchanged.
   */
  public StringBuffer format(final String value) {
    try{
      return new StringBuffer(LocalizedLabelModule.TABLECOLUMN_META
          .getLocalizedLabel(value,columnLabelMap.containsKey(value) ?
              columnLabelMap.get(value) : value,getLocale()));
    }
    catch(Exception e){
      logger.error("Unable to fetch localized label for "+value,e);
      return new StringBuffer(value);
    }
  }

  @Override
  public List<FQACustomFormatValueDTO> getAllSupporttedKeyValuesFor(){
    List<FQACustomFormatValueDTO> fqaCustomFormatValueDTOs= new ArrayList<FQACustomFormatValueDTO>();
    Set<String> keySet=columnLabelMap.keySet();
    for(String columnName:keySet){
      fqaCustomFormatValueDTOs.add(new FQACustomFormatValueDTO(columnName,format(columnName).toString()));
    }
    return fqaCustomFormatValueDTOs;
  }
}
