package com.ralnoro.mfg.solutions.apa.services;

import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.model.dto.ExplorationAttributeLookupValuesPageDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.ExplorationAttributeLookupValuesTableMetaDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.FactItem;
import com.ralnoro.mfg.solutions.apa.model.dto.IdentityInfo;
import com.ralnoro.mfg.solutions.apa.model.dto.PAMApplicationActionSecurity;
import com.ralnoro.mfg.solutions.apa.model.dto.TypeAheadItem;
import com.ralnoro.mfg.solutions.apa.model.dto.TypeAheadItemPair;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;
import java.util.TimeZone;

/**
 * Defines the Utility Service calls.
 *
 */
public interface UtilityService {

	/**
	 * This method returns the various application action security flags which enables or restricts various action 
	 * buttons, links and screens in the UI
	 * @return
	 * @throws PAMException
	 */
	public PAMApplicationActionSecurity getApplicationActionSecurityFlags() throws PAMException;

	/**
	 * This method gets the Application user names list
	 * 
	 * @return .
	 */
	public List<IdentityInfo> getPAMUsers() throws PAMException ;

	/**
	 * Returns the look-ahead list length as a plain int. This contract bounds neither its range
	 * nor its link to the type-ahead methods below, so callers sizing anything with it should
	 * allow for zero or negative values.
	 */
	public int getLookAheadListLength() throws PAMException;

	/**
	 * This method gets the time zone of the server
	 * 
	 * @return . The server time zone
	 */
	public TimeZone getServerTimeZone();

	/**
	 * This method gets the latest mart refresh date
	 * 
	 * @param subjectType
	 *            .
	 * @return . the latest mart refresh date.
	 * @throws PAMException
	 */
	public String getLatestMartRefreshDate(String subjectType) throws PAMException;

	/**
	 * Get the list of capabilities defined for the logged in user.
	 * 
	 * @return List of capabilities defined for the logged in user.
	 */
	public List<String> getCapabilitiesOfLoggedinUser();

	/**
	 * Unlike every other method here, which declares PAMException, WarrantyException or nothing,
	 * this one declares plain Exception. A caller therefore has to catch or rethrow Exception
	 * itself, and that also covers unchecked exceptions.
	 */
	public void updateSerFileForCobertura() throws Exception;

	/**
	 * This endpoints provides the list of items to populate the type ahead for
	 * text controls in the UI based on the given identifier.
	 * 
	 * @param contentSourceTypeCode
	 *            .
	 * @param searchString
	 *            .
	 * @throws PAMException .
	 * 
	 * @return .
	 */
	public List<TypeAheadItem> getTypeAheadItemsForTextSearch(String contentSourceTypeCode, String searchString)
			throws PAMException;

	/**
	 * This endpoints provides the list of items to populate the type ahead for
	 * text controls in the UI based on the given identifiers.
	 * 
	 * @param firstContentSourceTypeCode
	 *            .
	 * @param secondContentSourceTypeCode
	 *            .
	 * @param searchString
	 *            .
	 * @throws PAMException .
	 * 
	 * @return .
	 */
	public List<TypeAheadItemPair> getTypeAheadItemPairsForTextSearch(String firstContentSourceTypeCode, String secondContentSourceTypeCode,
			String searchString) throws PAMException;

	/**
	 * This endpoint provides facts in the UI and their paired explorations
	 * items. Exploration items are paired based on existing ports between a
	 * fact and exploration item.
	 *
	 * @return .
	 * @throws PAMException .
	 */
	public List<FactItem> getFacts() throws PAMException;

	/**
	 * This method will return page result for exploration item metadata table
	 * 
	 * @param pageRequest
	 * @return
	 * @throws WarrantyException
	 */
	public ExplorationAttributeLookupValuesPageDTO fetchExplorationItemsTableResultPage(
			PageTableRequestDTO pageRequest) throws WarrantyException;

	/**
	 * This method will return exploration item's metadata table for given
	 * content source type code
	 * 
	 * @param contentSourceTypeCode
	 * @return
	 * @throws WarrantyException
	 */
	public ExplorationAttributeLookupValuesTableMetaDTO fetchExplorationItemsResultMetadata(
			String contentSourceTypeCode) throws WarrantyException;

	/**
	 * This method will return exploration item pair's metadata table for given
	 * pair of content source type codes
	 * 
	 * @param firstContentSourceTypeCode
	 * @param secondContentSourceTypeCode
	 * @return
	 * @throws WarrantyException
	 */
	public ExplorationAttributeLookupValuesTableMetaDTO fetchExplorationItemPairsResultMetadata(
			String firstContentSourceTypeCode, String secondContentSourceTypeCode) throws WarrantyException;
}
