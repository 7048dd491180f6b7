/*
 * Builds a list of ConfigurationParametersDTO entries for one group of configuration settings:
 * housekeeping intervals and expirations, system locations, or system limits. A caller sets one of
 * the three boolean flags, runs the command, and then reads the result through
 * getConfigurationParameter. runCommand picks the key list for the first flag that is true and
 * passes it to the matching builder. That builder reads each value from the ConfigProvider and
 * appends a DTO to the shared configurationParameter list. Some housekeeping entries also get a
 * last-run date from the housekeeping manager, formatted for the current locale.
 */
package com.ralnoro.mfg.solutions.apa.services.command;

import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.util.ConfigProvider;
import com.ralnoro.mfg.solutions.apa.dc.dto.ConfigurationParametersDTO;
import com.ralnoro.mfg.solutions.apa.dc.view.RB;
import com.ralnoro.text.NLFormats;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;

public class FetchConfigurationParametersCommand extends CommandBase
{
    /**
     * Result list shared by all three builders. It is created once and never cleared, so running
     * the same instance twice appends a second set of entries.
     */
    private List<ConfigurationParametersDTO> configurationParameter = new ArrayList<ConfigurationParametersDTO>();
    /**
     * Group selector flags, stored by the public setters before the run. runCommand tests them in
     * housekeeping, location, limit order, so if several are true only the first counts. If none
     * is true, the result list stays empty.
     */
    private boolean isHousekeepingProperties;
    private boolean isSystemLocationProperties;
    private boolean isSystemLimitProperties;

    
  /**
   * Resource keys for the housekeeping group. Only four of these nine keys have a matching branch
   * in getHouseKeepingConfigurationParametersDTOList: old command log deletions and the three
   * expiration keys. The other five, such as the statistics snapshot interval, produce no entry.
   */
  private ArrayList<String> gethouseKeepingProperties()
    {
        String[] houseKeepingSearchStringArray =  { "configView.minutesBetweenOldCommandLogDeletions.txt", 
        											"configView.minutesBetweenStatisticsSnapshots.txt", 
        											"configView.minutesBetweenTempDatasetsDeletion.txt",
        											"configView.minutesBetweenWarehouseRefreshDateChecks.txt", 
        											"configView.minutesBetweenCommandPerformanceDataWrites.txt",
        											"configView.minutesBetweenCommandFinishedCountsDataWrites.txt",
        											"configView.normalCommandLogExpirationDays.txt",
        											"configView.systemCommandLogExpirationHours.txt",
        											"configView.temporaryDatasetExpirationHours.txt" };
        
        // The array literal and the ArrayList are new on each call, so a caller may change the
        // returned list without affecting later calls.
        ArrayList<String> houseKeepingProperties = new ArrayList<String>(Arrays.asList(houseKeepingSearchStringArray));
        
        return houseKeepingProperties;
    }
    
    
    /**
     * Resource keys for the system location group. Each has a branch in
     * getSystemLocationConfigurationParametersDTOList, so all four yield an entry.
     */
    private ArrayList<String> getSystemLocationProperties()
    {
        String[] systemLocationSearchStringArray =   { "configView.midTierCommandLogLocation.txt", 
        											   "configView.storedProcessDefinitionLocation.txt", 
        											   "configView.midMetadataTierContentLocation.txt",
        											   "configView.dataSelectionFolderName.txt"};
        
        ArrayList<String> systemLocationProperties = new ArrayList<String>(Arrays.asList(systemLocationSearchStringArray));
        
        return systemLocationProperties;
    }
    
    
    /**
     * Resource keys for the system limit group. All four have a branch in
     * getSystemLimitConfigurationParametersDTOList.
     */
    private ArrayList<String> getSystemLimitProperties()
    {
        String[] systemLimitSearchStringArray =  { "configView.interactiveCommandConcurrencyMax.txt", 
				"configView.batchStandardCommandConcurrencyMax.txt", 
				"configView.batchHeavyCommandConcurrencyMax.txt",
				"configView.typeAheadListLength.txt" };
        
        ArrayList<String> systemLimitProperties = new ArrayList<String>(Arrays.asList(systemLimitSearchStringArray));
        
        return systemLimitProperties;
    }
    
    /**
     * The builders walk the fixed key list of the chosen group, so entries come out in the order
     * of that list. For example, the limit group yields interactive, standard batch, heavy batch,
     * then type-ahead length.
     */
    @Override
	protected void runCommand() throws PAMException {
	 
    	ArrayList<String> properties = null;
    
    	if(isHousekeepingProperties)
        {
    		properties = gethouseKeepingProperties();
    		getHouseKeepingConfigurationParametersDTOList(properties);
        }
        else if(isSystemLocationProperties)
        {
        	properties = getSystemLocationProperties();
        	getSystemLocationConfigurationParametersDTOList(properties);
        }
        else if(isSystemLimitProperties)
        {
        	properties = getSystemLimitProperties();
        	getSystemLimitConfigurationParametersDTOList(properties);
        }
	}
    
      /**
       * Adds one DTO for each recognised key, in list order. The DTO holds the raw resource key as
       * its property name and the ConfigProvider value in the system limit field. Null or
       * unrecognised keys are skipped, and a key that appears twice in the list adds two entries.
       */
      private void getSystemLimitConfigurationParametersDTOList(ArrayList<String> systemLimitProperties) {
    	ConfigProvider configProvider = PAMSpringBeanLocator.getConfigProvider();
    	Iterator iterator = systemLimitProperties.iterator();
        while(iterator.hasNext())
        {
        
          String property = (String) iterator.next(); 
          // The match ignores case, but the stored name is always the canonical key spelling, not
          // the input string.
          if(property!=null && property.equalsIgnoreCase("configView.interactiveCommandConcurrencyMax.txt"))
          {
              ConfigurationParametersDTO configurationParametersDTO = new ConfigurationParametersDTO();
              configurationParametersDTO.setPropertyName("configView.interactiveCommandConcurrencyMax.txt");
              configurationParametersDTO.setSystemLimitPropertyValue(configProvider.getMaxInteractiveWSPSCommands());
              configurationParameter.add(configurationParametersDTO);                       
          } 
          else if(property!=null && property.equalsIgnoreCase("configView.batchStandardCommandConcurrencyMax.txt"))
          {
              ConfigurationParametersDTO configurationParametersDTO = new ConfigurationParametersDTO();
              configurationParametersDTO.setPropertyName("configView.batchStandardCommandConcurrencyMax.txt");
              configurationParametersDTO.setSystemLimitPropertyValue(configProvider.getMaxStandardBatchWSPSCommands());
              configurationParameter.add(configurationParametersDTO);
          } 
          else if(property!=null && property.equalsIgnoreCase("configView.batchHeavyCommandConcurrencyMax.txt"))
          {
              ConfigurationParametersDTO configurationParametersDTO = new ConfigurationParametersDTO();
              configurationParametersDTO.setPropertyName("configView.batchHeavyCommandConcurrencyMax.txt");
              configurationParametersDTO.setSystemLimitPropertyValue(configProvider.getMaxHeavyBatchWSPSCommands());
              configurationParameter.add(configurationParametersDTO);
          } 
          else if(property!=null && property.equalsIgnoreCase("configView.typeAheadListLength.txt"))
          {
              ConfigurationParametersDTO configurationParametersDTO = new ConfigurationParametersDTO();
              configurationParametersDTO.setPropertyName("configView.typeAheadListLength.txt");
              configurationParametersDTO.setSystemLimitPropertyValue(configProvider.getTypeAheadListLength());
              configurationParameter.add(configurationParametersDTO);
          } 
            
        }
		
	}
    
       
    
      /**
       * Follows the same pattern as the limit builder, with two differences. The property name
       * goes through setHousekeeperPropertyName, so these entries carry the localized label from
       * RB, or the key itself when no resource exists. The value goes in the system location
       * field.
       */
      private void getSystemLocationConfigurationParametersDTOList(ArrayList<String> systemLocationProperties) {
    	ConfigProvider configProvider = PAMSpringBeanLocator.getConfigProvider();
	    Iterator iterator = systemLocationProperties.iterator();
        while(iterator.hasNext())
        {
        
          String property = (String) iterator.next(); 
          if(property!=null && property.equalsIgnoreCase("configView.midTierCommandLogLocation.txt"))
          {
              ConfigurationParametersDTO configurationParametersDTO = new ConfigurationParametersDTO();
              setHousekeeperPropertyName(configurationParametersDTO, "configView.midTierCommandLogLocation.txt");
              configurationParametersDTO.setSystemLocationPropertyValue(configProvider.getCommandLogDirectoryPath());
              configurationParameter.add(configurationParametersDTO);                       
          } 
          else if(property!=null && property.equalsIgnoreCase("configView.storedProcessDefinitionLocation.txt"))
          {
              ConfigurationParametersDTO configurationParametersDTO = new ConfigurationParametersDTO();
              setHousekeeperPropertyName(configurationParametersDTO, "configView.storedProcessDefinitionLocation.txt");
              configurationParametersDTO.setSystemLocationPropertyValue(configProvider.getPathToPAMDriverProgramStoredProcessDefinitions());
              configurationParameter.add(configurationParametersDTO);
          } 
          else if(property!=null && property.equalsIgnoreCase("configView.midMetadataTierContentLocation.txt"))
          {
              ConfigurationParametersDTO configurationParametersDTO = new ConfigurationParametersDTO();
              setHousekeeperPropertyName(configurationParametersDTO, "configView.midMetadataTierContentLocation.txt");
              configurationParametersDTO.setSystemLocationPropertyValue(configProvider.getPathToPAMPublicTypeDirectories());
              configurationParameter.add(configurationParametersDTO);
          } 
          else if(property!=null && property.equalsIgnoreCase("configView.dataSelectionFolderName.txt"))
          {
              ConfigurationParametersDTO configurationParametersDTO = new ConfigurationParametersDTO();
              setHousekeeperPropertyName(configurationParametersDTO, "configView.dataSelectionFolderName.txt");
              configurationParametersDTO.setSystemLocationPropertyValue(configProvider.getDataSelectionDirectoryName());
              configurationParameter.add(configurationParametersDTO);
          }         
        }
		
	}

      /**
       * Creates the date format once per call, from the NLDATM pattern for the LocaleHolder
       * locale, and reuses it for every entry. Only the old command log deletion entry gets
       * last-run text, from the "commandLogPruner" housekeeper. The three expiration entries set
       * their last-run date to null explicitly. Names are raw keys, as in the limit builder.
       */
      private void getHouseKeepingConfigurationParametersDTOList(ArrayList<String> houseKeepingProperties) {
    	ConfigProvider configProvider = PAMSpringBeanLocator.getConfigProvider();
        String genericDateTimePattern = NLFormats.getPattern("NLDATM", LocaleHolder.get());
        DateFormat fmt = new SimpleDateFormat(genericDateTimePattern, LocaleHolder.get());
	    Iterator iterator = houseKeepingProperties.iterator();
        while(iterator.hasNext()) 
        {
          String property = (String) iterator.next();
         
          if(property!=null && property.equalsIgnoreCase("configView.minutesBetweenOldCommandLogDeletions.txt")){                                  
                ConfigurationParametersDTO configurationParametersDTO = new ConfigurationParametersDTO();
                        configurationParametersDTO.setPropertyName("configView.minutesBetweenOldCommandLogDeletions.txt");
                    configurationParametersDTO.setHouseKeepingPropertyValue(configProvider.getLogFilePurgeRunIntervalMinutes());
                        // If the housekeeping manager has no last run date for "commandLogPruner",
                        // this entry shows the "has not run" resource text instead of a date.
                        setHousekeeperLastRunDate(configurationParametersDTO, "commandLogPruner", fmt);
                        configurationParameter.add(configurationParametersDTO);                       
           } else if (property!=null && property.equalsIgnoreCase("configView.normalCommandLogExpirationDays.txt")) {                                        
                        ConfigurationParametersDTO configurationParametersDTO = new ConfigurationParametersDTO();
                        configurationParametersDTO.setPropertyName("configView.normalCommandLogExpirationDays.txt");
                    configurationParametersDTO.setHouseKeepingPropertyValue(configProvider.getDaysOldBeforeNormalCommandLogExpires());
                    // A null here means the entry carries no last-run text at all, unlike the
                    // not-run message used for the pruner entry.
                    configurationParametersDTO.setHouseKeepingLastRunDate(null);
                        configurationParameter.add(configurationParametersDTO); 
                   } else if (property!=null && property.equalsIgnoreCase("configView.systemCommandLogExpirationHours.txt")) {                                        
                        ConfigurationParametersDTO configurationParametersDTO = new ConfigurationParametersDTO();
                    configurationParametersDTO.setPropertyName("configView.systemCommandLogExpirationHours.txt");
                    configurationParametersDTO.setHouseKeepingPropertyValue(configProvider.getHoursOldBeforeSystemCommandLogExpires());
                    configurationParametersDTO.setHouseKeepingLastRunDate(null);
                    configurationParameter.add(configurationParametersDTO);  
                   } 
          else if(property!=null && property.equalsIgnoreCase("configView.temporaryDatasetExpirationHours.txt"))
          {
                ConfigurationParametersDTO configurationParametersDTO = new ConfigurationParametersDTO();
                configurationParametersDTO.setPropertyName("configView.temporaryDatasetExpirationHours.txt");
                configurationParametersDTO.setHouseKeepingPropertyValue(configProvider.getHoursOldBeforeTemporaryDatasetExpires());
                configurationParametersDTO.setHouseKeepingLastRunDate(null);
                configurationParameter.add(configurationParametersDTO);
          }                        
        }  
	}

      /**
       * Called only by the system location builder. It stores the localized label for the key, and
       * getStringForParameterKey falls back to the key itself when no label exists.
       */
      private void setHousekeeperPropertyName(ConfigurationParametersDTO configurationParametersDTO, String propertyNamekey)
    {
            String localzedPropertyName = getStringForParameterKey(propertyNamekey);
            configurationParametersDTO.setPropertyName(localzedPropertyName);

    }
    
    
      /**
       * Looks up the named housekeeper's last run date and stores it on the DTO as display text.
       * fmt is the formatter the caller built once for all entries.
       */
      private void setHousekeeperLastRunDate(ConfigurationParametersDTO configurationParametersDTO, String housekeeperName, DateFormat fmt){
        
        
        Date lastRunDate = getHousekeeperLastRunDate(housekeeperName);
        String housekeeperLastRunDate = getHousekeeperLastRunFormatedDate(lastRunDate, fmt);
        configurationParametersDTO.setHouseKeepingLastRunDate(housekeeperLastRunDate);
    }
    
    
    private Date getHousekeeperLastRunDate(String housekeeperName) {
        
        return PAMSpringBeanLocator.getHousekeepingManager().getLastRunDate(housekeeperName);
    }
    
    /**
     * Starts from the "has not run" resource text and replaces it with the formatted date only
     * when a date exists, so a null date never reaches fmt.format.
     */
    private String getHousekeeperLastRunFormatedDate(Date date, DateFormat fmt) {
        
        String dateStr = RB.getStringResource("configView.housekeepingThreadHasNotRun.txt");
        if (date != null) { 
                dateStr = fmt.format(date);
        }
        return dateStr;
    }

    /**
     * Turns a resource key into display text. A MissingResourceException from RB falls back to the
     * key itself, so a missing translation shows the key rather than failing the command. The
     * method is protected, so a subclass can replace the lookup.
     */
    protected String getStringForParameterKey(String key) 
    {
            String label = null;
               try {
                      label = RB.getStringResource(key);
                    } catch (MissingResourceException e) {
                      label = key;
                 }
                return label;
    }

	/**
	 * These setters only store flags. They must be called before the command runs, and setting one
	 * flag does not clear the others.
	 */
	public void setHousekeepingProperties(boolean isHousekeepingProperties) {
		
		this.isHousekeepingProperties = isHousekeepingProperties;
	}


	public void setSystemLocationProperties(boolean isSystemLocationProperties) {		
		this.isSystemLocationProperties = isSystemLocationProperties;
	}


	public void setSystemLimitProperties(boolean isSystemLimitProperties) {
		 this.isSystemLimitProperties = isSystemLimitProperties;		
	}

	/**
	 * Returns the field itself rather than a copy, so the caller and this command see each other's
	 * changes to the list.
	 */
	public List<ConfigurationParametersDTO> getConfigurationParameter() {
		return configurationParameter;
	}

    
}
