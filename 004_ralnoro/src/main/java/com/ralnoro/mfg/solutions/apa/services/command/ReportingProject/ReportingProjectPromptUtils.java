/*
 * Holds two static prompt helpers. One fetches a prompt group XML document as a string from a
 * content server using the logged-in user's context. The other flattens prompt values into an
 * ordered map of macro variable names to values, skipping static prompts and optionally recursing
 * into delegate prompt value sets.
 */
package com.ralnoro.mfg.solutions.apa.services.command.ReportingProject;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.dao.ContentDAO;
import com.ralnoro.mfg.solutions.apa.dao.messaging.impl.ContentDAOImpl;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.DateDefinitionInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ReportingProjectPromptUtils {

  public static String getPromptGroupXMLFromSasContentServer(String baseURL, String relativePathToXml, boolean byPassCache) throws Exception {
    
    // A new ContentDAOImpl is created and connected on every call; byPassCache is passed on to the
    // content read.
    ContentDAO contentDAO = new ContentDAOImpl();
    contentDAO.connectToContentServer(
        baseURL, 
        PAMSpringBeanLocator.getPlatformServicesBean().getInformationServiceInstance(), 
        PAMSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext(),
        null);
    return contentDAO.getContentAsString(relativePathToXml, byPassCache);
    
  }
  
  /**
   * Builds the macro variable values of all prompts that are not in the static prompt list,
   * optionally including the values of the prompt value delegates.
   * 
   * @param storedProcessStaticPrompts
   * @param promptValues
   * @param context
   * @param searchDelegates
   * @param locale
   * @return
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static Map getMacroVariableForNonFixedValues(List<String> storedProcessStaticPrompts, PromptValuesInterface promptValues,
      Map context, boolean searchDelegates, Locale locale) {
    // LinkedHashMap keeps insertion order: prompts in visual order, and each prompt's keys in
    // sorted order.
    Map outputMap = new LinkedHashMap();
    List definitions = PromptUtil.getVisualOrderOfDefinitions(promptValues, false);

    Iterator iter = definitions.iterator();

    while (iter.hasNext()) {
      PromptDefinitionInterface definition = (PromptDefinitionInterface) iter.next();

      try {
        Map macroValues = null;
        // Prompts named in the static list produce no entries at all, not even unset values.
        if(storedProcessStaticPrompts.contains(definition.getPromptName())) continue;
        if (promptValues.isPromptValueAvailable(definition)) {
          Object value = promptValues.getPromptValue(definition);
          if(definition != null && definition instanceof DateDefinitionInterface){
            try {
              promptValues.setPromptValue(definition, value);
            } catch(Exception e) {
              // ignored
            }
          }
          // If reading the value or its macro values throws PromptValueNotFoundException, none of
          // this prompt's keys are added, because the puts below run only after both succeed.
          macroValues =  definition.getPromptDataType().getMacroVariableValues(definition, value, locale);
        } else {
          // A prompt with no value still contributes its unset macro variable values.
          macroValues = definition.getPromptDataType().getUnsetMacroVariableValues(definition);
        }

        // Sort the keys in each set
        ArrayList keys = new ArrayList(macroValues.keySet());
        // Keys use natural string order, so keys P_END, P and P0 are added as P, P0, P_END.
        Collections.sort(keys);

        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
          String key = iterator.next();
          Object vvalue = macroValues.get(key);
          // A repeated key replaces the earlier value but keeps its first position in the map.
          outputMap.put(key, vvalue);
        }
      } catch (PromptValueNotFoundException e) {
        // prompt without a value is skipped
      }
    }

    if (searchDelegates) {

      List delegates = promptValues.getPromptValuesDelegates();
      if (delegates != null) {

        Iterator delegatesIterator = delegates.iterator();
        while (delegatesIterator.hasNext()) {
          PromptValuesInterface delegatePromptValues = (PromptValuesInterface) delegatesIterator.next();

          // The same flag is passed on, so delegates of delegates are visited too.
          Map delegateMap = getMacroVariableForNonFixedValues(storedProcessStaticPrompts, delegatePromptValues, context, searchDelegates, locale);

          // putAll lets a delegate's values override same-named keys from this level.
          outputMap.putAll(delegateMap);
        }
      }
    }

    return outputMap;
  }
  
}
