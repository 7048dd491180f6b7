package com.ralnoro.mfg.solutions.apa.services.impl.generic;

import com.ralnoro.mfg.commons.client.init.InitializationDataHolder;
import com.ralnoro.mfg.commons.client.init.services.PostLogonInitiliazationDataService;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.commons.server.util.SoftwareComponentUtil;
import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.cache.CacheHolder;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMExceptionCode;
import com.ralnoro.mfg.solutions.apa.common.typeahead.TypeAheadMatcher;
import com.ralnoro.mfg.solutions.apa.common.util.ConfigProvider;
import com.ralnoro.mfg.solutions.apa.martmeta.PAMTableMetadataManager;
import com.ralnoro.mfg.solutions.apa.martmeta.dto.AssetTypeMetaItem;
import com.ralnoro.mfg.solutions.apa.martmeta.dto.ContentMetaItem;
import com.ralnoro.mfg.solutions.apa.martmeta.dto.TagUnitMetaItem;
import com.ralnoro.mfg.solutions.apa.model.dto.ExplorationAttributeLookupValuesPageDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.ExplorationAttributeLookupValuesTableMetaDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.FactItem;
import com.ralnoro.mfg.solutions.apa.model.dto.IdentityInfo;
import com.ralnoro.mfg.solutions.apa.model.dto.PAMApplicationActionSecurity;
import com.ralnoro.mfg.solutions.apa.model.dto.TypeAheadItem;
import com.ralnoro.mfg.solutions.apa.model.dto.TypeAheadItemPair;
import com.ralnoro.mfg.solutions.apa.services.UtilityService;
import com.ralnoro.mfg.solutions.apa.services.command.FetchPAMUsersCommand;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAColumnConst;
import com.ralnoro.mfg.solutions.swa.core.common.misc.WarrantySpringBeanLocator;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.DefaultLibraryDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.DefaultTableDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.LibraryDescriptor;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.common.table.services.TableServiceCore;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.i18n.RB;
import com.ralnoro.services.security.ApplicationAuthorization;
import com.ralnoro.services.user.UserContextInterface;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class UtilityServiceImpl implements UtilityService,PostLogonInitiliazationDataService<PAMApplicationActionSecurity>
{
    private static MfgCommonsLogger logger =  LoggerUtil.getLogger(UtilityServiceImpl.class);
    
    /** Asset type code column used to join the paired tables */
    private static final String ASSET_TYPE_CODE_COLUMN = "ASSET_TYPE_CD";
    
    private ConfigProvider configProvider;
    
    private TableServiceCore tableServiceCore;
    
    public void setTableServiceCore(TableServiceCore tableServiceCore) {
		this.tableServiceCore = tableServiceCore;
	}
    
    public void setConfigProvider(ConfigProvider configProvider) {
		this.configProvider = configProvider;
	}
    
    /**
     * @see com.ralnoro.mfg.commons.client.init.services.PostLogonInitiliazationDataService#getInitializationData()
     */
	@Override
	public InitializationDataHolder<PAMApplicationActionSecurity> getInitializationData()
			throws Exception {
		// Capabilities are read afresh from the logged-in user on every call; nothing here is
		// cached between logons.
		return new InitializationDataHolder<PAMApplicationActionSecurity>(getApplicationActionSecurityFlags());
	}
    
	   /**
     * Retrieves the capabilities of the logged in user and sets the appropriate flags in the
     * PAMApplicationActionSecurity object.
     * 
     * <p>
     * This method takes no arguments.
     * 
     * @return PAMApplicationActionSecurity
     */
    @Override
    public PAMApplicationActionSecurity getApplicationActionSecurityFlags() throws PAMException {
        // Flags whose capability name never matches are left at whatever the new
        // PAMApplicationActionSecurity starts with.
        PAMApplicationActionSecurity sf = new PAMApplicationActionSecurity();

        try {

            // get the capabilities of the logged-in user
            List<String> capabilities = getCapabilitiesOfLoggedinUser();
            String cn = null;
            for (Iterator<String> it = capabilities.iterator(); it.hasNext();) {
                cn = it.next();
                // Names are compared ignoring case, and the else-if chain lets one capability set
                // at most one flag. If two configured names were equal, only the earlier branch's
                // flag would be set.
                if (cn.equalsIgnoreCase(this.configProvider.getDataSelectionWorkspaceCapabilityName())) {
                    sf.setCanAccessDataSelectionWorkspace(true);
                } else if (cn.equalsIgnoreCase(this.configProvider.getDataVisualizationWorkspaceCapabilityName())) {
                    sf.setCanAccessDataVisualizationWorkspace(true);
                } 
                else if (cn.equalsIgnoreCase(this.configProvider.getNavigationPortletCapabilityName())) {
                    sf.setCanAccessNavigationPortlet(true);
                } 
                else if (cn.equalsIgnoreCase(this.configProvider.getManageContentCapabilityName())) {
                    sf.setCanManageContent(true);
                } 
                else if (cn.equalsIgnoreCase(this.configProvider.getChangeContentOwnerCapabilityName())) {
                    sf.setCanChangeContentOwner(true);
                } 
                else if (cn.equalsIgnoreCase(this.configProvider.getViewDiagnosticsCapabilityName())) {
                    sf.setCanViewSystemDiagnostics(true);
                }  
            }

        } catch (Exception ex) {
            // Any failure, including one inside the config provider getters, is reported under the
            // security-access code.
            PAMException.validateAndThrowPAMException(ex, PAMExceptionCode.PAMEXCEPTION_SECURITY_ACCESS_TXT);
        }

        return sf;
    }
    
    
    /**
     * Retrieves the capabilities of the logged-in user.
     * 
     * <p>
     * This method takes no arguments.
     * 
     * @return list of granted action identifiers
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<String> getCapabilitiesOfLoggedinUser() {
        // This list is always returned and never null. It stays empty when the granted-actions
        // lookup throws or yields null, so callers can iterate it without a check.
        List<String> capabilities = new ArrayList<String>();
        
        Map<String ,ApplicationAuthorization>  applicationActions = null;
        
        // get the logged-in User
        UserContextInterface localUser = PAMSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext();

        // get the capabilities of the loggedInUser for this software component

        try{
        	// Retrieve the name of the software component in which the application is running
        	String swCompName = SoftwareComponentUtil.getSoftwareComponentName();
		
		// Retrieve the map of granted application actions
		applicationActions =  localUser.getGrantedApplicationActions(new String[] { swCompName });
        } catch(Exception e){
        	// no capabilities are granted when the lookup fails
        }
        
        // Map keys are ignored and the action identifier is taken from each value, so two entries
        // with the same identifier add it twice.
        if (applicationActions != null) {
        for (Map.Entry<String, ApplicationAuthorization> entry : applicationActions.entrySet()) {
			ApplicationAuthorization applicationAuthorization =  entry.getValue();
			capabilities.add(applicationAuthorization.getActionIdentifier());
		}
        }
        
        return capabilities;
    }
    
    
    /**
     * Retrieves the list holding information about the users.
     * 
     * <p>
     * This method takes no arguments.
     * 
     * @return List of user info
     * @throws PAMException
     */
    @Override
    public List<IdentityInfo> getPAMUsers() throws PAMException {

        List<IdentityInfo> identityInfoList = null;

        try {

            // A new command is built per call, so no user list is kept on this service.
            FetchPAMUsersCommand command = new FetchPAMUsersCommand();
            command.execute();
            identityInfoList = command.getUsers();

        } catch (Exception ex) {
            PAMException.validateAndThrowPAMException(ex, PAMExceptionCode.PAMEXCEPTION_GET_PAM_USERS_TXT);
        }

        return identityInfoList;
    }
    
    
    
    /**
     * Retrieves the application's tag look ahead list size
     * 
     * <p>
     * This method takes no arguments.
     * 
     * @return int
     * @throws PAMException
     */
    @Override
    public int getLookAheadListLength() throws PAMException {
        // Reads the same setting as the configProvider field, but through the bean locator.
        return PAMSpringBeanLocator.getConfigProvider().getTypeAheadListLength();
    }
    
    
    /**
     * Retrieves the server's time zone.
     * 
     * <p>
     * This method takes no arguments.
     * 
     * @return TimeZone
     */
    @Override
    public TimeZone getServerTimeZone() {
        // This is the JVM default, so any TimeZone.setDefault elsewhere in the process changes the
        // result.
        return TimeZone.getDefault();
    }
    
    
    /**
     * Get the latest available datetime for a given FACT table
     * 
     * <p>
     * This method takes the code of a FACT table as an argument, fetches all fact items from the
     * table metadata manager, then returns the latest data date time for the matching FACT.
     * 
     * @param subjectType Code of a FACT table
     * @return String, or null if no FACT matches
     * @throws PAMException
     */
    @Override
    public String getLatestMartRefreshDate(String subjectType) throws PAMException {
        try {

            List<FactItem> factItems = null;
            PAMTableMetadataManager fmm = PAMSpringBeanLocator.getTableMetadataManager();
            factItems = fmm.getFactItems();

            // The first fact whose code equals subjectType wins, with a case-sensitive match. A
            // null subjectType matches nothing and yields null.
            for (final FactItem item : factItems) {
                if (item.getFactTableCode().equals(subjectType)) { // return the latest refresh date
                    return item.getLatestDataDateTimeStr();
                }
            }
        } catch (Exception e) {
            PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_FACT_METADATA_TXT);
        }
        return null;
    }
    
    
    /**
     * Cobertura related...
     * 
     */
    @Override
    public void updateSerFileForCobertura() throws Exception {

        try {

            // Save the Cobertura coverage data through reflection.
            String className = "net.sourceforge.cobertura.coveragedata.ProjectData";
            // The class is loaded by name so there is no compile-time dependency on Cobertura.
            // When the class is absent, ClassNotFoundException is caught below like any other
            // failure.
            @SuppressWarnings("unchecked")
            Class saveClass = Class.forName(className);
            String methodName = "saveGlobalProjectData";

            Method saveMethod = saveClass.getDeclaredMethod(methodName);
            // A null target works because saveGlobalProjectData is invoked as a static method.
            saveMethod.invoke(null);

        } catch (Throwable t) {
            logger.error("Problem in updateSerFileForCobertura ", t);
            // The rethrown Exception carries only a message, so the original cause survives only
            // in the log line above.
            throw new Exception("Problem in updateSerFileForCobertura");
        }
    }
    
    
    
    // This method will return display name else will return userId
    public static String getDisplayName(String userId) {
        // The userId comes back unchanged when the identity service throws or returns no identity.
        // A found identity's display name is returned as is, even if null.
        String name = userId;
        String displayName = null;
        IdentityDTO swaIdentity = null;
        try {
            SWAIdentityService swaIdentityService = WarrantySpringBeanLocator.getSWAIdentityService();
            swaIdentity = swaIdentityService.getSWAIdentity(name, true, false, false);
        } catch (Exception e) {
            swaIdentity = null;

        }
        if(null != swaIdentity){
            displayName = swaIdentity.getDisplayName();
        } else {
            displayName = userId;
        }
        return displayName;
    }

	@Override
	public List<TypeAheadItem> getTypeAheadItemsForTextSearch(String contentSourceTypeCode, String searchString) throws PAMException {
		// Caps the single-type search at the configured type-ahead length. The lookup passes
		// matchAny false, unlike the pair search.
		int retrievalMax = configProvider.getTypeAheadListLength();
		PAMTableMetadataManager tmm= PAMSpringBeanLocator.getTableMetadataManager();
		ContentMetaItem cmi = tmm.getContentMetaItemByTypeCode(contentSourceTypeCode);
		// An unknown type code is an error carrying the code as its message parameter, not an
		// empty result.
		if (cmi==null){
			PAMException ex = new PAMException(PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FIND_TAG_SOURCE_FMT);
			List<Object> params = new ArrayList<Object>();
			params.add(contentSourceTypeCode);
			ex.setMessageParameters(params);
			throw ex;
		}
		TypeAheadMatcher tam = PAMSpringBeanLocator.getTypeAheadMatcher();
		List<TypeAheadItem> typeAheadItems = getItemsForTextSearch(tam, cmi.getContentSourceTypeCode(), searchString, false, retrievalMax);
		List<TypeAheadItem> typeAheadItemsToReturn = new ArrayList<TypeAheadItem>();
		for (TypeAheadItem tai : typeAheadItems){
			typeAheadItemsToReturn.add(new TypeAheadItem(tai.getId(), tai.getSourceTypeCode(), tai.getType(), tai.getName()));  // Prevent exposing internal class here
		}
		return typeAheadItemsToReturn;
	}

	
	/**
	 * Attempts to find pair matches - combinations of the passed contentSourceTypeCode pair with matches for the searchString.
	 * If the first pass yields fewer than the configured maximum, a second pass is made starting from the second type.
	 * @param firstContentSourceTypeCode first content source type code of the pair
	 * @param secondContentSourceTypeCode second content source type code of the pair
	 * @param searchString text to match
	 * @return the matched pairs
	 * @throws PAMException
	 */
	@Override
	public List<TypeAheadItemPair> getTypeAheadItemPairsForTextSearch(String firstContentSourceTypeCode, String secondContentSourceTypeCode, String searchString)
	throws PAMException{
		// Caps the number of pairs returned. The first-type searches use 100000 instead, so that
		// first items with no partner do not use up the limit.
		int retrievalMax = configProvider.getTypeAheadListLength();
		TypeAheadMatcher tam = PAMSpringBeanLocator.getTypeAheadMatcher();
		List<TypeAheadItemPair> typeAheadItemPairsToReturn = new ArrayList<TypeAheadItemPair>();
		// Query the first type for matches:
		List<TypeAheadItem> typeAheadItems = getItemsForTextSearch(tam, firstContentSourceTypeCode, searchString, true, 100000);
		// For each first match, query the second type for matches on the same tag:
		for (TypeAheadItem matchedItem : typeAheadItems){
			// Each cross-reference asks only for the slots still free. With retrievalMax 10 and 4
			// pairs held, at most 6 partners are requested.
			List<TypeAheadItem> typeMatches = tam.crossReferenceForTypeAndSearchString(secondContentSourceTypeCode, matchedItem.getType(), searchString, matchedItem.getId(), retrievalMax-typeAheadItemPairsToReturn.size());
			for (TypeAheadItem typeMatch : typeMatches){
				// Both items are copied into plain TypeAheadItem instances, as in the single-type
				// search.
				TypeAheadItemPair newPair = new TypeAheadItemPair(
						new TypeAheadItem(matchedItem.getId(), matchedItem.getSourceTypeCode(), matchedItem.getType(), matchedItem.getName()),
						new TypeAheadItem(typeMatch.getId(), typeMatch.getSourceTypeCode(), typeMatch.getType(), typeMatch.getName()),
						matchedItem.getId() + " " + typeMatch.getId()); // internal id, prevent duplicates
				// contains() scans the whole list per candidate, which relies on TypeAheadItemPair
				// equality to drop repeats found through different first items.
				if (!typeAheadItemPairsToReturn.contains(newPair)) typeAheadItemPairsToReturn.add(newPair);
			}
		}
		// If we haven't got enough, try going backwards and query with the second attribute
		if (typeAheadItemPairsToReturn.size() < retrievalMax){
			// Query the second type for matches:
			typeAheadItems =  getItemsForTextSearch(tam, secondContentSourceTypeCode, searchString, true, 100000);
			// For each second match, query the first type for matches on the same tag:
			for (TypeAheadItem matchedItem : typeAheadItems){
				// Same remaining-slot limit as the first pass, counting pairs already gathered
				// there.
				List<TypeAheadItem> typeMatches = tam.crossReferenceForTypeAndSearchString(firstContentSourceTypeCode, matchedItem.getType(), searchString, matchedItem.getId(), retrievalMax-typeAheadItemPairsToReturn.size());
				for (TypeAheadItem typeMatch : typeMatches){
					// Reverse the pair so the first type stays first
					TypeAheadItemPair newPair = new TypeAheadItemPair(
							new TypeAheadItem(typeMatch.getId(), typeMatch.getSourceTypeCode(), typeMatch.getType(), typeMatch.getName()),
							new TypeAheadItem(matchedItem.getId(), matchedItem.getSourceTypeCode(), matchedItem.getType(), matchedItem.getName()),
							typeMatch.getId() + " - " + matchedItem.getId()); // internal id, prevent duplicates
					// The same duplicate check spans both passes, so a pair found in either
					// direction is kept once as far as pair equality reaches.
					if (!typeAheadItemPairsToReturn.contains(newPair)) typeAheadItemPairsToReturn.add(newPair);
				}
			
			}
		}
		return typeAheadItemPairsToReturn;
	}
	
	
	/**
	 * Null and empty search strings both fall back to the first items of the type. A string of
	 * blanks is not treated as blank and goes to matchContains.
	 */
	private List<TypeAheadItem> getItemsForTextSearch(TypeAheadMatcher tam, String contentSourceTypeCode, String searchString, boolean matchAny, int retrievalMax) throws PAMException{
		List<TypeAheadItem> tags = null;
		    try {
		        if (searchString != null && searchString.length() != 0) {
		            tags = tam.matchContains(contentSourceTypeCode, searchString, matchAny, retrievalMax);
		        }
		        // handle blank string
		        else {
		        	// Return the first items:
		            tags = tam.getFirstItems(contentSourceTypeCode, retrievalMax);
		        }
		    } catch (Exception e) {
		        // Matcher failures are reported under the content-type-items code.
		        PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_CONTENT_TYPE_ITEMS_TXT);
		        
		    }
		    return tags;
	}
    
 
    /**
     * @return facts
     * @throws PAMException 
     */
    @Override
    public List<FactItem> getFacts() throws PAMException {
        
        	List<FactItem> factItems = null;
        	
            try {
                
                PAMTableMetadataManager fmm = PAMSpringBeanLocator.getTableMetadataManager();
                factItems = fmm.getFactItems();
                
            } catch (Exception e) {
                PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_FACT_METADATA_TXT);
            }
           
        return factItems;
    }
  
    
    @Override
    public ExplorationAttributeLookupValuesPageDTO fetchExplorationItemsTableResultPage( PageTableRequestDTO pageTableRequestDTO) throws WarrantyException {
    	ExplorationAttributeLookupValuesPageDTO explorationAttributeLookupValuesPageDTO = new ExplorationAttributeLookupValuesPageDTO();
    	Page page = tableServiceCore.readPage(pageTableRequestDTO);
    	explorationAttributeLookupValuesPageDTO.setPage(page);
    	return explorationAttributeLookupValuesPageDTO;
    }
    
    /**
     * Fetch the metadata for the requested Result.
     * 
     * @return TableMeta - for the requested Result 
     * 
     * Currently it fetches TAGS (datasource CONTENTTYPECODE)
     * 
     * @throws WarrantyException
     */
	@Override
	public ExplorationAttributeLookupValuesTableMetaDTO fetchExplorationItemsResultMetadata(String contentSourceTypeCode) throws WarrantyException {
		TableMetadata tableMetadata = null;
		ExplorationAttributeLookupValuesTableMetaDTO explorationAttributeLookupValuesTableMetaDTO = null;

		// The mart library is resolved before the try, so only PAMException from the steps below
		// is wrapped.
		String martLibraryName = CommonUtil.getSASLibraryName("g_dimlib");
		try {

			PAMTableMetadataManager tmm = PAMSpringBeanLocator.getTableMetadataManager();
			ContentMetaItem cmi = tmm.getContentMetaItemByTypeCode(contentSourceTypeCode);

			// get column names of tags,dimunit,assetType
			List<String> columnNames = getTagsColumnNames();

			Map<String, ColumnMeta> allColumnMetadata = CommonUtil.getAllColumnMetadata(columnNames);

			LibraryDescriptor libraryDescriptor = new DefaultLibraryDescriptorDTO(martLibraryName, martLibraryName);
			// The table name serves as both the name and the label of the descriptor.
			DefaultTableDescriptorDTO tableDescriptor = new DefaultTableDescriptorDTO(libraryDescriptor, cmi.getTableName(), cmi.getTableName());
			// The select list is every collected TAGS and ASSET column, not only those of cmi.
			// Duplicates are kept.
			tableDescriptor.setSelectColumnsClause(StringUtil.convertListToCommaSeparatedString(columnNames));

			// Builds a library-qualified name, e.g. DIMLIB.TAGTABLE from library DIMLIB and table
			// TAGTABLE.
			String fromClause = tableDescriptor.getLibraryDescriptor().getName() +  "." + tableDescriptor.getName();

			tableDescriptor.setFromClause(fromClause);

			// The TOTAL_ROW_COUNT alias names the count column in the result.
			String selectCountClause = " COUNT  (*)  AS TOTAL_ROW_COUNT";

			tableDescriptor.setSelectCountClause(selectCountClause);

			// fetch tableMeta data from swa
			tableMetadata = tableServiceCore.getTableMeta(tableDescriptor, new ArrayList<ColumnMeta>(allColumnMetadata.values()), -1);

			explorationAttributeLookupValuesTableMetaDTO = new ExplorationAttributeLookupValuesTableMetaDTO();
			// The id column serves as both label and value of a lookup entry.
			explorationAttributeLookupValuesTableMetaDTO.setLabelColumnMeta((allColumnMetadata.get(cmi.getIdColumn())));
			explorationAttributeLookupValuesTableMetaDTO.setValueColumnMeta((allColumnMetadata.get(cmi.getIdColumn())));
			explorationAttributeLookupValuesTableMetaDTO.setTableMetadata(tableMetadata);

			return explorationAttributeLookupValuesTableMetaDTO;
		} catch (PAMException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_FETCH_RESULT_ERROR, "Error while fetching table metadata", e);
		}
	}
	
	/**
	 * This method get columnName of tags from content meta items & tags meta items & asset meta items
	 * @return the collected column names
	 */
	private  List<String> getTagsColumnNames() {
		// Columns are collected in a fixed order: content id and name, then tag unit ids, then
		// asset ids. Nothing is deduplicated.
		List<String> columnNames = new ArrayList<String>();
		CacheHolder cacheHolder = PAMSpringBeanLocator.getCacheHolder();

		// get Columns of all the content data of subject TAGS
		List<ContentMetaItem> cachedContentMetadataItems = cacheHolder.getCachedContentMetadataItems();
		for (ContentMetaItem contentMetaItem : cachedContentMetadataItems) {
			String contentSubjectCode = contentMetaItem.getSubjectCode();
			// Subject codes are matched case-sensitively against the literals TAGS and ASSET.
			// Items with a null subject are skipped.
			if (contentSubjectCode != null && contentSubjectCode.equals("TAGS")) {
				columnNames.add(contentMetaItem.getIdColumn());
				columnNames.add(contentMetaItem.getNameColumn());
			}
		}

		// get Columns of tags defined in tagMetaItem
		List<TagUnitMetaItem> cacheTagUnitMetaItems = cacheHolder.getCacheTagUnitMetaItems();
		for (TagUnitMetaItem tagUnitMetaItem : cacheTagUnitMetaItems) {
			String subjectCode = tagUnitMetaItem.getSubjectCode();
			if (subjectCode != null && subjectCode.equals("TAGS")) {
				columnNames.add(tagUnitMetaItem.getIdColumn());
			}
		}

		// get Columns of assets defined in assetTypeMetaItem
		List<AssetTypeMetaItem> cacheAssetTypeMetaItems = cacheHolder.getCacheAssetTypeMetaItems();
		for (AssetTypeMetaItem assetTypeMetaItem : cacheAssetTypeMetaItems) {
			String subjectCode = assetTypeMetaItem.getSubjectCode();
			if (subjectCode != null && subjectCode.equals("ASSET")) {
				columnNames.add(assetTypeMetaItem.getIdColumn());
			}
		}
		return columnNames;
	}
	
	/**
	 * Fetch the metadata for the requested Result.
	 * 
	 * @return TableMeta - for the requested Result 
	 * 
	 * 
	 * @throws WarrantyException
	 */
	@Override
	public ExplorationAttributeLookupValuesTableMetaDTO fetchExplorationItemPairsResultMetadata(String firstContentSourceTypeCode, String secondContentSourceTypeCode) throws WarrantyException {
		TableMetadata tableMetadata = null;
		ExplorationAttributeLookupValuesTableMetaDTO explorationAttributeLookupValuesTableMetaDTO = null;
		
		String martLibraryName = CommonUtil.getSASLibraryName("g_dimlib");
		try {

			PAMTableMetadataManager tmm = PAMSpringBeanLocator.getTableMetadataManager();
			ContentMetaItem cmiFirst = tmm.getContentMetaItemByTypeCode(firstContentSourceTypeCode);
			ContentMetaItem cmiSecond = tmm.getContentMetaItemByTypeCode(secondContentSourceTypeCode);
			
			// Collects id columns of every cached content item in either subject, not just of the
			// two chosen items.
			List<String> columnNames = getEventAndAssetColumnNames(cmiFirst.getSubjectCode(), cmiSecond.getSubjectCode());
			
			String commaSeperatedListOfColumnNames = StringUtil.convertListToCommaSeparatedString(columnNames);

			String selectCountClause = " COUNT  (*)  AS TOTAL_ROW_COUNT";
			// Builds the synthetic key. For id columns A and B this gives " ( TRIM  (table1.A) ||
			// ' ' || table2.B)  AS ASSET_EVENT_ID, ...". TRIM keeps padding on the first id out of
			// the joined value.
			String selectColumnsClause = " ( TRIM  (table1." + cmiFirst.getIdColumn() + ") " + "|| ' ' || table2" + "." + cmiSecond.getIdColumn() + ") " + " AS " + "ASSET_EVENT_ID" + ", " + commaSeperatedListOfColumnNames ;
			// The comma join plus the ASSET_TYPE_CD equality below forms an inner join. Both
			// tables must carry that column.
			String fromClause = martLibraryName + "." + cmiFirst.getTableName() + " AS " + "table1" + ", " + martLibraryName + "." + cmiSecond.getTableName() + " AS " + "table2 ";
			String whereClause = "table1." + ASSET_TYPE_CODE_COLUMN + " = table2." +ASSET_TYPE_CODE_COLUMN;
			//fetch tableMeta data from swa
			
			Map<String, ColumnMeta> allColumnMetadata = CommonUtil.getAllColumnMetadata(columnNames);
			
			// Describes the computed key so it appears in the table meta. Its name must stay equal
			// to the alias in the select clause and the map key below.
			ColumnMeta assetEventColumnMeta = new ColumnMeta();
			assetEventColumnMeta.setName("ASSET_EVENT_ID");
			// The label is localized with the locale bound to the current thread.
			String stringResource = RB.getStringResource("assetEventIdColumn.label.txt", ThreadLocalUtil.getLocale());
			assetEventColumnMeta.setLabel(stringResource);
			assetEventColumnMeta.setDataType(SWAColumnConst.ColumnDataType.CHARACTER.getValue());
			assetEventColumnMeta.setDescriptionColumn(true);
			
			allColumnMetadata.put("ASSET_EVENT_ID", assetEventColumnMeta);
			
			tableMetadata = tableServiceCore.getTableMeta(whereClause, "TOTAL_ROW_COUNT", selectColumnsClause, selectCountClause, fromClause, null, new ArrayList<ColumnMeta>(allColumnMetadata.values()));
			// Pairs with the description-column flag set on the synthetic column.
			tableMetadata.setIncludeDescriptionColumns(true);
			
			explorationAttributeLookupValuesTableMetaDTO = new ExplorationAttributeLookupValuesTableMetaDTO();
			// The synthetic key serves as both label and value, so each row is identified by its
			// id pair.
			explorationAttributeLookupValuesTableMetaDTO.setLabelColumnMeta((assetEventColumnMeta));
			explorationAttributeLookupValuesTableMetaDTO.setValueColumnMeta((assetEventColumnMeta));
			explorationAttributeLookupValuesTableMetaDTO.setTableMetadata(tableMetadata);

			
			return explorationAttributeLookupValuesTableMetaDTO;
		} catch (PAMException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_FETCH_RESULT_ERROR, "Error while fetching table metadata", e);
		}
	}

	
	private List<String> getEventAndAssetColumnNames(String subjectCodeFirst, String subjectCodeSecond) {
		List<String> columnNames = new ArrayList<String>();
		CacheHolder cacheHolder = PAMSpringBeanLocator.getCacheHolder();

		List<ContentMetaItem> cachedContentMetadataItems = cacheHolder.getCachedContentMetadataItems();
		for (ContentMetaItem contentMetaItem : cachedContentMetadataItems) {
			String subjectCode = contentMetaItem.getSubjectCode();
			// The OR adds an item once even when both subject codes are equal.
			if (subjectCode != null && (subjectCode.equals(subjectCodeFirst) || subjectCode.equals(subjectCodeSecond))) {
				columnNames.add(contentMetaItem.getIdColumn());
			}
		}
		return columnNames;
	}
}
