/*
 * Keeps application-wide metadata lists, a bounded query result cache and a few timestamps in one
 * injected map keyed by fixed strings, guarding most access with a single shared lock. Each getter
 * creates its entry as an empty list when missing and returns the list object held in the map, so
 * callers that change it change the cache. The update methods either append to that list or
 * replace it with a fresh copy of the given items. resetCache swaps every list entry and both
 * query entries for empty ones and stamps the refresh start date. Group lookups do not touch the
 * map at all: they run a fetch command under a second lock on every call.
 */
package com.ralnoro.mfg.solutions.apa.common.cache;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.martmeta.dto.AssetTypeMetaItem;
import com.ralnoro.mfg.solutions.apa.martmeta.dto.ContentMetaItem;
import com.ralnoro.mfg.solutions.apa.martmeta.dto.DateMetaItem;
import com.ralnoro.mfg.solutions.apa.martmeta.dto.MartMetaError;
import com.ralnoro.mfg.solutions.apa.martmeta.dto.PAMTableMeta;
import com.ralnoro.mfg.solutions.apa.martmeta.dto.SubjectMetaItem;
import com.ralnoro.mfg.solutions.apa.martmeta.dto.SubjectSelectionUseCase;
import com.ralnoro.mfg.solutions.apa.martmeta.dto.TagUnitMetaItem;
import com.ralnoro.mfg.solutions.apa.model.dto.FactItem;
import com.ralnoro.mfg.solutions.apa.model.dto.IdentityInfo;
import com.ralnoro.mfg.solutions.apa.model.dto.ReportNavigationMetadataItem;
import com.ralnoro.mfg.solutions.apa.services.command.FetchPAMGroupsCommand;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheHolder {

	/**
	 * Maximum number of queries kept in the query cache.
	 */
	private int MAXIMUM_QUERY_CACHE_SIZE = 200;
	
	/**
	 * A 'global' cache lock value.
	 */
	private Object synchLock = new Object();

	/**
	 * Separate lock used while fetching the groups.
	 */
	private Object synchLockGroup = new Object();

	/**
	 * The application logger object
	 */
	private MfgCommonsLogger logger;
	
	/**
	 * A Map that stores multiple items.
	 */
	private Map<Object, Object> myApplicationCache;
	
	/**
	 * Class Constructor.
	 */
	public CacheHolder() {
		logger = LoggerUtil.getLogger(this.getClass());
	}

	/**
	 * @param myApplicationCache the myApplicationCache to set
	 */
	public void setMyApplicationCache(Map<Object, Object> myApplicationCache) {
		// The map is the only storage; every other method reads or writes it without a null check,
		// so it must be set before any of them is called.
		this.myApplicationCache = myApplicationCache;
	}

	/**
	 * Reset the Cache Holder.
	 */
	public void resetCache() {
			
		// Holding the shared lock keeps getters and updaters that take the same lock from seeing a
		// half-reset cache; setDateCacheLastReset and getDateCacheLastReset do not take it.
		synchronized (synchLock) {
			// Records when this reset began; getDateCacheLastReset returns this value afterwards.
			// The etlLastCompleteDateTime entry is not touched by a reset.
			myApplicationCache.put("cacheLastRefreshedStarting", new Date());
			myApplicationCache.put("PAMTableMeta", new ArrayList<PAMTableMeta>());
			myApplicationCache.put("pamTableMetaErrors", new ArrayList<MartMetaError>());
			myApplicationCache.put("subjectSelectionUseCases", new ArrayList<SubjectSelectionUseCase>());
			myApplicationCache.put("cachedSubjectMetaItems", new ArrayList<SubjectMetaItem>());
			myApplicationCache.put("cachedFactItems", new ArrayList<FactItem>());
			myApplicationCache.put("cachedReportNavigationMetadataItems", new ArrayList<ReportNavigationMetadataItem>());
			myApplicationCache.put("cachedContentMetadataItems", new ArrayList<ContentMetaItem>());
			// Both query entries are replaced together, so restoreObjectsForQueryCache later finds
			// them non-null and keeps these empty containers.
			myApplicationCache.put("cachedObjectsForQueries", new HashMap<String, Object>());
			myApplicationCache.put("orderedQueries", new ArrayList<String>());

			myApplicationCache.put("cachedDateMetaItems", new ArrayList<DateMetaItem>());
			myApplicationCache.put("cachedTagUnitMetaItem", new ArrayList<TagUnitMetaItem>());
			myApplicationCache.put("cachedAssetTypeMetaItem", new ArrayList<AssetTypeMetaItem>());
		}
	}

	public void setDateCacheLastReset() {
		// Stamps the current time only when no reset date has been recorded, so a date written by
		// resetCache is kept.
		if(myApplicationCache.get("cacheLastRefreshedStarting") == null) {
			myApplicationCache.put("cacheLastRefreshedStarting", new Date());
		}
	}
	
	public Date getDateCacheLastReset(){
		Date date = null;
		
		// Creates the date on first read, so the result is never null; a later resetCache
		// overwrites it.
		if(myApplicationCache.get("cacheLastRefreshedStarting") == null) {
			myApplicationCache.put("cacheLastRefreshedStarting", new Date());
		}
		date = (Date) myApplicationCache.get("cacheLastRefreshedStarting");
		
		return date;
	}
	
/* *************************************************************************************************************
 *   Table Meta Info 
 * *************************************************************************************************************/	
	
	/**
	 * Get the cached list of tables metadata.
	 * @return the cached table metadata
	 */
	public List<PAMTableMeta> getCachedTableMetadata() {
		ArrayList<PAMTableMeta> pamTableMeta= null;

		synchronized (synchLock) {
			if(myApplicationCache.get("PAMTableMeta") == null) {
				myApplicationCache.put("PAMTableMeta", new ArrayList<PAMTableMeta>());
			}
		 // The returned list is the object stored in the map, not a copy, so callers see later
		 // appends made by updateCachedTableMetadata.
		 pamTableMeta = 	(ArrayList<PAMTableMeta>) myApplicationCache.get("PAMTableMeta");
		}
		return pamTableMeta;
	}
	
	/**
	 * Update the cached list.
	 * @param items the table metadata to add
	 */
	public void updateCachedTableMetadata(List<PAMTableMeta> items) {
		// Just calling this insures the cache attribute is set to 
		// ensure not null
		getCachedTableMetadata();
		
		// now add the passed in metadata
		synchronized (synchLock) {
			// Appends to the existing list instead of replacing it: two calls with two items each
			// leave four entries until the next resetCache.
			ArrayList<PAMTableMeta> updatedList=	(ArrayList<PAMTableMeta>)myApplicationCache.get("PAMTableMeta");
			// A null items argument makes addAll throw NullPointerException, after the entry has
			// already been created.
			updatedList.addAll(items);
			myApplicationCache.put("PAMTableMeta", updatedList);
		}
		
	}
	
/* *************************************************************************************************************
 *   Table Meta Errors
 * *************************************************************************************************************/
	
	public List<MartMetaError> getCachedTableMetadataErrors () {
		ArrayList<MartMetaError> pamTableMetaDataErrors= null;
		synchronized (synchLock) {
			if(myApplicationCache.get("pamTableMetaErrors") == null) {
				myApplicationCache.put("pamTableMetaErrors", new ArrayList<MartMetaError>());
			}
			// Same lazy creation as the table metadata getter, so callers can add to the result
			// without a null check.
			pamTableMetaDataErrors = 	(ArrayList<MartMetaError>) myApplicationCache.get("pamTableMetaErrors");
		}
	return pamTableMetaDataErrors;
		
	}
	
	public void updateCachedTableMetadataErrors (MartMetaError error) {
		
		// just call to insure it is not null
		getCachedTableMetadataErrors();
		// add them
		synchronized (synchLock) {
			ArrayList<MartMetaError> martMetaErrorList = (ArrayList<MartMetaError>)myApplicationCache.get("pamTableMetaErrors");
			// Errors accumulate one per call until resetCache empties the list.
			martMetaErrorList.add(error);
			myApplicationCache.put("pamTableMetaErrors", martMetaErrorList);
		}
	}
	
/* *************************************************************************************************************
 *   Subject Selection Use Case (SSUC)
 * *************************************************************************************************************/	
	
	/**
	 * Get the "SSUC" List from the cache.
	 * @return cached "SSUC" items.
	 */
	
	public List<SubjectSelectionUseCase> getCachedSubjectSelectionUseCaseItems() {
		
		ArrayList<SubjectSelectionUseCase> subjectSelectionUseCase = null ;
		
		synchronized (synchLock) {
			if(myApplicationCache.get("subjectSelectionUseCases") == null){
				myApplicationCache.put("subjectSelectionUseCases", new ArrayList<SubjectSelectionUseCase>());
			}
			// The list returned here is the one getCachedSubjectSelectionUseCaseMetadata searches
			// and addSubjectSelectionUseCaseMetadata appends to.
			subjectSelectionUseCase = (ArrayList<SubjectSelectionUseCase>) myApplicationCache.get("subjectSelectionUseCases");
		}

		return subjectSelectionUseCase;
	}

	/**
	 * Get matching cache item, adding a new one when none matches.
	 * @param subjectTypes
	 * @return the matching or newly added Use Case object
	 */
	public SubjectSelectionUseCase getCachedSubjectSelectionUseCaseMetadata(List<String> subjectTypes) {
		
		// Called only for its side effect of creating the list entry when it is missing.
		getCachedSubjectSelectionUseCaseItems();

		SubjectSelectionUseCase found = null;

		synchronized (synchLock) {
			ArrayList<SubjectSelectionUseCase> subjectSelectionUseCases_Cache = (ArrayList<SubjectSelectionUseCase>) myApplicationCache.get("subjectSelectionUseCases");
			for(SubjectSelectionUseCase useCase : subjectSelectionUseCases_Cache) {
				// Matching relies on SubjectSelectionUseCase.equals accepting a List of subject
				// types; the first equal entry wins.
				if (useCase.equals(subjectTypes)){
					found = useCase;
					break;
				}
			}
		}

		// With no match, a new use case is built from the given types and appended, so a later
		// call with equal types can find it in the list.
		if(found == null) {
			found = new SubjectSelectionUseCase(subjectTypes);
			addSubjectSelectionUseCaseMetadata(found);
		}

		return found;
	}

	/**
	 * Add "SSUC" to list
	 * @param useCase
	 */
	public void addSubjectSelectionUseCaseMetadata(SubjectSelectionUseCase useCase) {

		getCachedSubjectSelectionUseCaseItems();

		synchronized (synchLock) {
			ArrayList<SubjectSelectionUseCase> updatedList =  (ArrayList<SubjectSelectionUseCase>) myApplicationCache.get("subjectSelectionUseCases");
			// Duplicates are not checked here; the same use case added twice is stored twice.
			updatedList.add(useCase);
			myApplicationCache.put("subjectSelectionUseCases", updatedList);
		}
	}
	
	/* *************************************************************************************************************
	 *   SubjectMetaItems
	 * *************************************************************************************************************/	
	
	public List<SubjectMetaItem> getCachedSubjectMetaItems() {
		ArrayList<SubjectMetaItem> cachedSubjectMetaItems = null;
		synchronized (synchLock) {
			if(myApplicationCache.get("cachedSubjectMetaItems")== null) {
				myApplicationCache.put("cachedSubjectMetaItems", new ArrayList<SubjectMetaItem>());
			}
			cachedSubjectMetaItems = (ArrayList<SubjectMetaItem>) myApplicationCache.get("cachedSubjectMetaItems");
		}
	return cachedSubjectMetaItems;
		
	}
	
	public void updateCachedSubjectMetaItems(List<SubjectMetaItem> items) {
		// Guarantee initialization...this call is synchronized too.
		getCachedSubjectMetaItems();
	
		synchronized (synchLock) {
			// Replaces rather than appends: a new list holding the references from items becomes
			// the cached value, so a list returned earlier by getCachedSubjectMetaItems no longer
			// reflects the cache.
			List<SubjectMetaItem> subjectMetaItem = new ArrayList<SubjectMetaItem>();
			subjectMetaItem.addAll(items);
			myApplicationCache.put("cachedSubjectMetaItems", subjectMetaItem);
		}
	}

	
	
	/* *************************************************************************************************************
	 *   DateMetaItems
	 * *************************************************************************************************************/	
	
	public List<DateMetaItem> getCacheDateMetaItems() {
		ArrayList<DateMetaItem> cachedDateMetaItems = null;
		synchronized (synchLock) {
			// The key cachedDateMetaItems is spelled the same here, in the updater and in
			// resetCache, so all three refer to one entry.
			if(myApplicationCache.get("cachedDateMetaItems")== null) {
				myApplicationCache.put("cachedDateMetaItems", new ArrayList<DateMetaItem>());
			}
			cachedDateMetaItems = (ArrayList<DateMetaItem>) myApplicationCache.get("cachedDateMetaItems");
		}

		return cachedDateMetaItems;
		
	}
	
	public void updateCachedDateMetaItems(List<DateMetaItem> items) {
		getCacheDateMetaItems();
		synchronized (synchLock) {
			// Like the subject meta items, the given items are copied into a new list that
			// replaces the cached one.
			List<DateMetaItem> dateMetaItem = new ArrayList<DateMetaItem>();
			dateMetaItem.addAll(items);
			myApplicationCache.put("cachedDateMetaItems", dateMetaItem);
		}
	}
	
	/* *************************************************************************************************************
	 *   TagUnitMetaItems
	 * *************************************************************************************************************/	
	
	public List<TagUnitMetaItem> getCacheTagUnitMetaItems() {
		ArrayList<TagUnitMetaItem> cachedTagUnitMetaItems = null;
		synchronized (synchLock) {
			// The key cachedTagUnitMetaItem is singular, matching resetCache; a different spelling
			// would create a separate entry that resetCache never clears.
			if(myApplicationCache.get("cachedTagUnitMetaItem")== null) {
				myApplicationCache.put("cachedTagUnitMetaItem", new ArrayList<TagUnitMetaItem>());
			}
			cachedTagUnitMetaItems = (ArrayList<TagUnitMetaItem>) myApplicationCache.get("cachedTagUnitMetaItem");
		}

		return cachedTagUnitMetaItems;
		
	}
	
	public void updateCachedTagUnitMetaItems(List<TagUnitMetaItem> items) {
		getCacheTagUnitMetaItems();
		synchronized (synchLock) {
			List<TagUnitMetaItem> tagUnitMetaItem = new ArrayList<TagUnitMetaItem>();
			tagUnitMetaItem.addAll(items);
			myApplicationCache.put("cachedTagUnitMetaItem", tagUnitMetaItem);
		}
	}
	
	
	
	/* *************************************************************************************************************
	 *   AssetTypeMetaItems
	 * *************************************************************************************************************/	
	
	public List<AssetTypeMetaItem> getCacheAssetTypeMetaItems() {
		ArrayList<AssetTypeMetaItem> cachedAssetTypeMetaItems = null;
		synchronized (synchLock) {
			// The singular key cachedAssetTypeMetaItem matches the one written by resetCache and
			// by the updater below.
			if(myApplicationCache.get("cachedAssetTypeMetaItem")== null) {
				myApplicationCache.put("cachedAssetTypeMetaItem", new ArrayList<AssetTypeMetaItem>());
			}
			cachedAssetTypeMetaItems = (ArrayList<AssetTypeMetaItem>) myApplicationCache.get("cachedAssetTypeMetaItem");
		}

		return cachedAssetTypeMetaItems;
		
	}
	
	public void updateCachedAssetTypeMetaItems(List<AssetTypeMetaItem> items) {
		getCacheTagUnitMetaItems();
		synchronized (synchLock) {
			// As with the other meta item lists, the given items are copied into a new list that
			// replaces the cached one.
			List<AssetTypeMetaItem> assetTypeMetaItem = new ArrayList<AssetTypeMetaItem>();
			assetTypeMetaItem.addAll(items);
			myApplicationCache.put("cachedAssetTypeMetaItem", assetTypeMetaItem);
		}
	}
		
	/* *************************************************************************************************************
	 *   FactItems
	 * *************************************************************************************************************/	
	
	public List<FactItem> getCachedFactItems() {
		// Makes sure the subject meta item cache is initialized; this call is synchronized.
		getCachedSubjectMetaItems();
	
		ArrayList<FactItem> cachedFactItems = null;
	
		synchronized (synchLock) {
			// Creates the entry when it is missing, so the result is never null.
			if(myApplicationCache.get("cachedFactItems") == null) {
				myApplicationCache.put("cachedFactItems", new ArrayList<FactItem>());
			}
			cachedFactItems = (ArrayList<FactItem>) myApplicationCache.get("cachedFactItems");
		}

		return cachedFactItems;
		
	}
	
	public void updateCachedFactItems(List<FactItem> items) {
		// Unlike the appending updaters, this one needs no prior getter call because the put
		// always stores a new list.
		synchronized (synchLock) {
			ArrayList<FactItem> cachedFactItems = new ArrayList<FactItem>();
			cachedFactItems.addAll(items);
	
			myApplicationCache.put("cachedFactItems", cachedFactItems);
		}
	}

/* *************************************************************************************************************
 *   ReportNavMetaItems 
 * *************************************************************************************************************/	
	
	
	public List<ReportNavigationMetadataItem> getCachedReportNavigationMetadataItems() {
		ArrayList<ReportNavigationMetadataItem> cachedReportNavigationMetadataItems = null;
		synchronized (synchLock) {
			if(myApplicationCache.get("cachedReportNavigationMetadataItems") == null) {
				myApplicationCache.put("cachedReportNavigationMetadataItems", new ArrayList<ReportNavigationMetadataItem>());
			}
			// Returns the live list that getCachedReportNavigationMetadataItemByFunctionCode
			// searches.
			cachedReportNavigationMetadataItems = (ArrayList<ReportNavigationMetadataItem>) myApplicationCache.get("cachedReportNavigationMetadataItems");
		}
		return cachedReportNavigationMetadataItems;

	}
	
	public ReportNavigationMetadataItem getCachedReportNavigationMetadataItemByFunctionCode(String functionCode) {
		ReportNavigationMetadataItem found = null;
		getCachedReportNavigationMetadataItems();
		synchronized (synchLock) {
			
			
			// The entry is created above when it is missing. The match ignores case, and
			// the method returns null when no function code matches.
			ArrayList<ReportNavigationMetadataItem> cachedReportNavigationMetadataItems = (ArrayList<ReportNavigationMetadataItem>) myApplicationCache.get("cachedReportNavigationMetadataItems");
			for (ReportNavigationMetadataItem nmi: cachedReportNavigationMetadataItems) {
				// getFunctionCode() is called on each item, so an item with a null function code
				// throws NullPointerException here; a null functionCode argument simply never
				// matches.
				if (nmi.getFunctionCode().equalsIgnoreCase(functionCode)) {
					found = nmi;
					break;
				}				
			}
		}
		return found;
	}

/* *************************************************************************************************************
 *   for Groups 
 * *************************************************************************************************************/		
	
	/**
	 * Fetch the List of Groups with refreshed identities.
	 * @return the List of Group, or null if fetching failed
	 */
	public List<IdentityInfo> getPamGroups(){
		List<IdentityInfo> pamGroups = null;
		
		// The caught PAMException is dropped below, so a failed fetch yields null instead of an
		// exception and callers must handle a null list.
		synchronized (synchLockGroup) {
			try {
				// storePamGroups takes the same lock again, which Java allows because a thread may
				// re-enter a monitor it already holds.
				pamGroups = storePamGroups();
			} catch (PAMException e) {
			}
		}
		return pamGroups;
	}
	
	/**
	 * Fetches the PAM Groups with refreshed identities.
	 * @return The fetched pam Groups.
	 * @throws PAMException
	 */
	public List<IdentityInfo> storePamGroups() throws PAMException {
		List<IdentityInfo> pamGroups = null;
		
		synchronized (synchLockGroup) {
			// A new command is created and executed on every call, and nothing here stores the
			// groups in the application map, so each call fetches again.
			FetchPAMGroupsCommand cmd= new FetchPAMGroupsCommand();
			
			cmd.setIsRefreshIdentities(true);
			cmd.execute();
			
			pamGroups = cmd.getGroups();
		}
		return pamGroups;
	}
	
	
/* *************************************************************************************************************
 *   for ContentMetaItem 
 * *************************************************************************************************************/	
	
	public List<ContentMetaItem> getCachedContentMetadataItems() {
		ArrayList<ContentMetaItem> cachedContentMetadataItems = null;
		synchronized (synchLock) {
			if(myApplicationCache.get("cachedContentMetadataItems") == null) {
				myApplicationCache.put("cachedContentMetadataItems", new ArrayList<ContentMetaItem>());
			}
			cachedContentMetadataItems = (ArrayList<ContentMetaItem>) myApplicationCache.get("cachedContentMetadataItems");
		}
	return cachedContentMetadataItems;
		
	}
	
	public void updateCachedContentMetadataItems(List<ContentMetaItem> items) {
		
		synchronized (synchLock) {
			// Copies the given items into a new list that replaces the cached one; a null items
			// argument throws NullPointerException before the put.
			ArrayList<ContentMetaItem> contentMetadataItemsList = new ArrayList<ContentMetaItem>();
			contentMetadataItemsList.addAll(items);
			myApplicationCache.put("cachedContentMetadataItems", contentMetadataItemsList);
		}
	}
/* *************************************************************************************************************
 *   for Queries
 * *************************************************************************************************************/		

	public Object getCachedObjectsForQuery(String query) {
		Object objects_cache = null;
		boolean found_cache = false;
		synchronized (synchLock) {
			// Ensures both query containers exist before they are read below.
			restoreObjectsForQueryCache();
	
			HashMap<String, Object> cachedObjectsForQueries = (HashMap<String, Object>) myApplicationCache.get("cachedObjectsForQueries");
			ArrayList<String> orderedQueries = (ArrayList<String>) myApplicationCache.get("orderedQueries");
			// The map lookup is exact and case-sensitive, while the reorder below matches the
			// order list ignoring case.
			objects_cache = cachedObjectsForQueries.get(query);
			
			// Only a hit refreshes recency; a miss returns null and leaves the order unchanged.
			// Example: order [a, b, c] and a hit on c gives [c, a, b], so c becomes the last
			// candidate for eviction.
			if(objects_cache != null) {
				// Move the query to the front so it is evicted last
				for (int i = 0; !found_cache && i < orderedQueries.size(); i++) {
					// The loop stops at the first match, so only one occurrence of the query is
					// moved to the front.
					if (orderedQueries.get(i).equalsIgnoreCase(query)) {
						found_cache = true;
						orderedQueries.remove(i);
						orderedQueries.add(0,query);
					}
				}
			}
			
			// Putting the same objects back leaves the map content as it was, since the containers
			// were modified in place.
			myApplicationCache.put("cachedObjectsForQueries",cachedObjectsForQueries);
			myApplicationCache.put("orderedQueries",orderedQueries);
		}
		
		// Returns the cached object itself, so changes a caller makes to it are visible to later
		// lookups.
		return objects_cache;
	}
	
	public void setCachedObjectsForQuery(String query, Object objects) {
		synchronized (synchLock) {
			restoreObjectsForQueryCache();
			
			HashMap<String, Object> cachedObjectsForQueries = (HashMap<String, Object>) myApplicationCache.get("cachedObjectsForQueries");
			// A null objects value can be stored, but getCachedObjectsForQuery treats a null
			// result as a miss.
			cachedObjectsForQueries.put(query, objects);
			
			ArrayList<String> orderedQueries = (ArrayList<String>) myApplicationCache.get("orderedQueries");
			// The newest query goes to index 0, so the oldest sits at the end of the list where
			// eviction starts.
			orderedQueries.add(0, query);
			
			// Evict the oldest queries beyond the maximum size
			if ( orderedQueries.size() > MAXIMUM_QUERY_CACHE_SIZE) {
				// Walks from the end down to index MAXIMUM_QUERY_CACHE_SIZE so each removal does
				// not shift indexes still to visit. Example: with a limit of 200, the 201st insert
				// gives size 201 and removes only index 200, the oldest query.
				for (int i= orderedQueries.size()- 1; i >= MAXIMUM_QUERY_CACHE_SIZE; i-- ) {
					String oldQuery = orderedQueries.get(i);
					// Drops the evicted query's cached result along with its entry in the order
					// list.
					cachedObjectsForQueries.remove(oldQuery);
					orderedQueries.remove(i);
				}
			}

			myApplicationCache.put("cachedObjectsForQueries",cachedObjectsForQueries);
			myApplicationCache.put("orderedQueries",orderedQueries);
		}
		
	}
	
	/**
	 * Runs only inside the callers' synchronized blocks, so it needs no lock of its own.
	 */
	private void restoreObjectsForQueryCache() {
		
		HashMap<String, Object> cachedObjectsForQueries = (HashMap<String, Object>) myApplicationCache.get("cachedObjectsForQueries");
		ArrayList<String> orderedQueries = (ArrayList<String>) myApplicationCache.get("orderedQueries");
		
		// When both entries are absent, a new empty map and list are created and stored below.
		if (cachedObjectsForQueries == null && orderedQueries == null) {
			cachedObjectsForQueries = new HashMap<String, Object>();
			orderedQueries = new ArrayList<String>();
		}
		
		myApplicationCache.put("cachedObjectsForQueries",cachedObjectsForQueries);
		myApplicationCache.put("orderedQueries",orderedQueries);
	}
	
	
/* *************************************************************************************************************
 *	ETL Complete Date/Time stamp.
 * *************************************************************************************************************/
	
	public void updateETLCompleteDateTime(Date etlLastCompleteDateTime) {

		synchronized(synchLock) {
			// only update when not null
			if (etlLastCompleteDateTime != null) {
				myApplicationCache.put("etlLastCompleteDateTime", etlLastCompleteDateTime);
			}
		}
	}

	public Date getETLCompleteDateTime() {

		Date etlCompleteDate = null;
		
		synchronized(synchLock) {
			 // Returns null until updateETLCompleteDateTime has stored a date; resetCache does not
			 // clear this entry.
			 etlCompleteDate = (Date) myApplicationCache.get("etlLastCompleteDateTime");
		}
		
		return etlCompleteDate;
	}
	
    /**
     * Each specific cache can be managed differently. A caller can update the map directly
     * and as long as the reference is still good it should be updated.
     * @return the myApplicationCache
     */
    public Map<Object, Object> getMyApplicationCache() {
    	// Hands out the live map itself; callers writing to it bypass both locks used by this
    	// class.
    	return myApplicationCache;
    }	
}
