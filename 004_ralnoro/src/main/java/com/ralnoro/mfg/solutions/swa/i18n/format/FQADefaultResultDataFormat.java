/*
 * Localizes output result values through the default result-data label module, using each value as
 * its own key and fallback. The listing method pairs every key in that module with its localized
 * text.
 */
package com.ralnoro.mfg.solutions.swa.i18n.format;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.i18n.LocalizedLabelModule;
import com.ralnoro.mfg.solutions.swa.i18n.format.dto.FQACustomFormatValueDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FQADefaultResultDataFormat extends AbstractFQACustomFormat {

  public static final String FORMAT_NAME="$FQADefaultResultDataFormat";

  MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());
  private static final long serialVersionUID = 1L;

	public StringBuffer format(final String value) {
		// When no translation exists, the value itself is returned. `locale` is the inherited
		// field set by the factory.
		return new StringBuffer(LocalizedLabelModule.DEFAULT_OUTPUT_RESULT_DATA.getLocalizedLabel(value,value,locale));
	}

	@Override
	public List<FQACustomFormatValueDTO> getAllSupporttedKeyValuesFor(){
	  List<FQACustomFormatValueDTO> fqaCustomFormatValueDTOs= new ArrayList<FQACustomFormatValueDTO>();
	  Set<String> allKey=LocalizedLabelModule.DEFAULT_OUTPUT_RESULT_DATA.getAllKey();
	  if(allKey == null || allKey.size() == 0){
	    logger.debug("Keys are empty for $FQADefaultResultDataFormat format");
	    return null;
	  }
	  for(String key:allKey){
	    fqaCustomFormatValueDTOs.add(new FQACustomFormatValueDTO(key,format(key).toString()));
	  }
	  return fqaCustomFormatValueDTOs;
	}
}
