/*
 * Shows alert status codes as localized labels taken from the analysis-parameter lookup. `format`
 * builds the lookup key from a fixed prefix plus the upper-cased status. The listing method
 * reverses that step for every prefixed key.
 */
package com.ralnoro.mfg.solutions.swa.i18n.format;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.i18n.LocalizedLabelModule;
import com.ralnoro.mfg.solutions.swa.i18n.format.dto.FQACustomFormatValueDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FQAEIAlertStatusFormat extends AbstractFQACustomFormat {

  public static final String FORMAT_NAME="$FQAEIAlertStatusFormat";

  public static final String ALERT_STATUS_LOOKUP_KEY_PREFIX = "ALERTSTATUS__";

  MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());

  private static final long serialVersionUID = 1L;

  public StringBuffer format(final String value) {
    // A null status yields null. Otherwise "open" is looked up as "ALERTSTATUS__OPEN", and the
    // original text is kept as the fallback.
    if(value != null){
      return new StringBuffer(LocalizedLabelModule.ANALYSIS_PARAM_LOOKUP.
          getLocalizedLabel(ALERT_STATUS_LOOKUP_KEY_PREFIX+value.toUpperCase(),value,locale));
    }
    return null;
  }

  @Override
  public List<FQACustomFormatValueDTO> getAllSupporttedKeyValuesFor(){
    List<FQACustomFormatValueDTO> fqaCustomFormatValueDTOs= new ArrayList<FQACustomFormatValueDTO>();
    Set<String> allKey=LocalizedLabelModule.ANALYSIS_PARAM_LOOKUP.getAllKey();
    if(allKey == null || allKey.size() == 0){
      logger.debug("Keys are empty for $FQAEIAlertStatusFormat format");
      // This returns null, not an empty list, when the lookup has no keys.
      return null;
    }
    String alertStatus;
    for(String key:allKey){
      if(key.startsWith(ALERT_STATUS_LOOKUP_KEY_PREFIX)){
        // `replaceAll` treats the prefix as a regex, which here has no special characters, and
        // removes every occurrence. "ALERTSTATUS__CLOSED" gives "CLOSED", which `format` turns
        // back into the same key.
        alertStatus=key.replaceAll(ALERT_STATUS_LOOKUP_KEY_PREFIX, "");
        fqaCustomFormatValueDTOs.add(new FQACustomFormatValueDTO(alertStatus,format(alertStatus).toString()));
      }
    }
    return fqaCustomFormatValueDTOs;
  }
}
