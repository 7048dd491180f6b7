/*
 * Reads and persists data-security attribute definitions for the current solution code, together
 * with their per-identity filters and the row-level filters nested in each filter. Reads take the
 * attribute list from DataSecurityAttributeInfoService and merge in the stored ids and filters
 * from the DAO, matched by namespace and then attribute name. They also fill in identity labels
 * from an identity lookup. Writes diff the incoming filters against the stored ones: stored
 * filters missing from the new set are deleted, new filters with an id are updated only when
 * changed, and new filters without an id receive fresh ids from IDGenerator seeded with the
 * solution code. Row-level filters follow the same delete, update and add diff one level down.
 * Both collaborators are injected through setters and must be set before any service call.
 */
package com.ralnoro.mfg.commons.server.security.authorization.data.service.impl;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.DataSecurityAttributeFilter;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.DataSecurityAttributeInfo;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.RLSAttributeValue;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.RLSFilter;
import com.ralnoro.mfg.commons.client.security.authorization.data.service.DataSecurityAttributeFilterDefinitionService;
import com.ralnoro.mfg.commons.client.security.authorization.data.service.DataSecurityAttributeInfoService;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.commons.common.IDGenerator;
import com.ralnoro.mfg.commons.server.security.authorization.data.dao.DataSecurityAttributeFilterDAO;
import com.ralnoro.mfg.commons.server.security.authorization.data.exception.DataSecurityAttributeFilterException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class DataSecurityAttributeFilterDefinitionServiceImpl implements
		DataSecurityAttributeFilterDefinitionService {
	private MfgCommonsLogger logger = LoggerUtil
			.getLogger(DataSecurityAttributeFilterDefinitionServiceImpl.class);
	/**
	 * Gateway for saving, finding, updating and deleting attribute infos, filters and row-level
	 * filters; null until its setter is called.
	 */
	private DataSecurityAttributeFilterDAO dataSecurityAttributeFilterDAO;
	/**
	 * Supplies the solution code, the attribute metadata, the identities and the attribute values;
	 * null until its setter is called.
	 */
	private DataSecurityAttributeInfoService dataSecurityAttributeInfoService;

	public void setDataSecurityAttributeFilterDAO(
			DataSecurityAttributeFilterDAO dataSecurityAttributeFilterDAO) {
		this.dataSecurityAttributeFilterDAO = dataSecurityAttributeFilterDAO;
	}

	public void setDataSecurityAttributeInfoService(
			DataSecurityAttributeInfoService dataSecurityAttributeInfoService) {
		this.dataSecurityAttributeInfoService = dataSecurityAttributeInfoService;
	}

	/**
	 * Refer base class's method
	 */
	@Override
	public List<DataSecurityAttributeInfo> getDataSecurityAttributes()
			throws MfgCommonsException {
		// A blank solution code fails the whole read before anything is fetched, since stored
		// filters are looked up by solution code.
		String solutionCode = dataSecurityAttributeInfoService
				.getSolutionCode();
		if (StringUtils.isBlank(solutionCode)) {
			logger.error("Solution code is null");
			throw new MfgCommonsException(
					DataSecurityAttributeFilterException.SOLUTION_CODE_EMPTY,
					"Solution code is null");
		}
		// The identity lookup is built first; if fetching identities fails, the map is empty and
		// the labels below are simply left unset.
		Map<String, Map<String, String>> identitiesMap = getIdentitiesMap();
		List<DataSecurityAttributeInfo> attributes = dataSecurityAttributeInfoService
				.getDataSecurityAttributes();
		// Collecting namespaces into a set lets the DAO be queried once with each distinct
		// namespace, instead of once per attribute.
		Set<String> namespaceSet = new HashSet<>();
		for (DataSecurityAttributeInfo attributeInfo : attributes) {
			namespaceSet.add(attributeInfo.getAttributeNamespace());
		}
		// The result is keyed by namespace and then by attribute name, and is used only to enrich
		// the metadata list.
		Map<String, Map<String, DataSecurityAttributeInfo>> filters = dataSecurityAttributeFilterDAO
				.getDataSecurityAttributeFilter(solutionCode, new ArrayList<String>(
						namespaceSet), false);
		// Attributes with no stored entry keep the id and filters they already carried from the
		// info service.
		for (DataSecurityAttributeInfo attributeInfo : attributes) {
			Map<String, DataSecurityAttributeInfo> attributeMap = filters
					.get(attributeInfo.getAttributeNamespace());
			if (attributeMap != null) {
				DataSecurityAttributeInfo attribute = attributeMap
						.get(attributeInfo.getAttributeName());
				if (attribute != null) {
					attributeInfo.setAttributeId(attribute.getAttributeId());
					attributeInfo.setSolutionCode(attribute.getSolutionCode());
					Set<DataSecurityAttributeFilter> attributeFilters = attribute
							.getAttributeFilters();
					if (attributeFilters != null) {
						for (DataSecurityAttributeFilter dataSecurityAttributeFilter : attributeFilters) {
							// Labels are resolved in two steps, identity type and then identity
							// name. An unknown type leaves the label untouched, while a known type
							// with an unknown name sets the label to null.
							Map<String, String> mapByName = identitiesMap
									.get(dataSecurityAttributeFilter
											.getIdentityType());
							if (mapByName != null) {
								dataSecurityAttributeFilter
										.setIdentityLabel(mapByName
												.get(dataSecurityAttributeFilter
														.getIdentityName()));
							}
						}
						// The attribute takes the stored filter set, now carrying labels, in place
						// of whatever set it had.
						attributeInfo.setAttributeFilters(attributeFilters);
					}
				}
			}
		}
		// Returns the same list obtained from the info service, whose elements were updated in
		// place.
		return attributes;
	}

	/**
	 * Returns the identities grouped by identity type, each group mapping the
	 * identity name to its display name.
	 * 
	 * @return a map of identity type to (identity name to display name)
	 */
	private Map<String, Map<String, String>> getIdentitiesMap() {
		// For example, identities (USER, a, A), (USER, b, B) and (GROUP, g, G) give {USER={a=A,
		// b=B}, GROUP={g=G}}. A repeated name within a type keeps the last display name.
		Map<String, Map<String, String>> identitiesMap = new HashMap<String, Map<String, String>>();
		try {
			// Users, groups and roles are all requested, so a label can be found for any identity
			// type a stored filter may use.
			List<IdentityDTO> identities = dataSecurityAttributeInfoService
					.getIdentities(true, true, true);
			for (IdentityDTO identityDTO : identities) {
				Map<String, String> mapByName = identitiesMap.get(identityDTO
						.getType());
				if (mapByName == null) {
					mapByName = new HashMap<String, String>();
					identitiesMap.put(identityDTO.getType(), mapByName);
				}
				mapByName.put(identityDTO.getName(),
						identityDTO.getDisplayName());
			}
		} catch (MfgCommonsException e) {
			// The failure is only logged, so a read still returns attributes, just without
			// identity labels.
			logger.error("Unable to fetch identities from solution service", e);
		}
		return identitiesMap;
	}

	/**
	 * Refer base class's method
	 */
	public List<RLSAttributeValue> getDataSecurityAttributeValues(
			String namespace, String attributeName, String sourceTableName, String sourceColumnName) throws MfgCommonsException {
		// Pure delegation to the info service, with no solution-code check here.
		return dataSecurityAttributeInfoService
				.getDataSecurityAttributeValues(namespace, attributeName,
						sourceTableName, sourceColumnName);
	}

	public List<RLSAttributeValue> getDataSecurityAttributeValues(
			DataSecurityAttributeInfo dataSecurityAttributeInfo)
			throws MfgCommonsException {
		return dataSecurityAttributeInfoService
				.getDataSecurityAttributeValues(dataSecurityAttributeInfo);
	}

	/**
	 * Refer base class's method
	 */
	public List<IdentityDTO> getIdentities(boolean includeUsers,
			boolean includeGroup, boolean includeRole)
			throws MfgCommonsException {
		return dataSecurityAttributeInfoService.getIdentities(includeUsers,
				includeGroup, includeRole);
	}

	/**
	 * Refer base class's method
	 */
	@Override
	public DataSecurityAttributeInfo saveOrUpdateDataSecurityAttributeInfo(
			DataSecurityAttributeInfo attributeInfo)
			throws MfgCommonsException {
		// An attribute without an id has never been stored, so the caller's object is saved
		// directly with its filters.
		if (attributeInfo.getAttributeId() == null) {
			DataSecurityAttributeInfo savedDataSeclectionAttributeInfo = saveOrUpdateDataSecurityAttributeFilters(
					attributeInfo, attributeInfo.getAttributeFilters());
			// The returned object may differ from the caller's, so the caller's display and type
			// metadata are copied onto it.
			copyAdditionalInformation(attributeInfo,
					savedDataSeclectionAttributeInfo);
			return savedDataSeclectionAttributeInfo;
		} else {
			logger.debug("Fetching current status of attribute info object from database");
			// On update, the stored version supplies the old filter set that the caller's filters
			// are diffed against, so the caller's copy of the old filters is never trusted.
			DataSecurityAttributeInfo attributeInfoInDB = dataSecurityAttributeFilterDAO
					.findById(attributeInfo.getAttributeId());
			logger.debug("Attribute info object from database: "
					+ attributeInfoInDB);
			DataSecurityAttributeInfo savedDataSeclectionAttributeInfo = saveOrUpdateDataSecurityAttributeFilters(
					attributeInfoInDB, attributeInfo.getAttributeFilters());
			copyAdditionalInformation(attributeInfo,
					savedDataSeclectionAttributeInfo);
			return savedDataSeclectionAttributeInfo;
		}
	}

	/**
	 * Copies eight descriptive fields from the caller's object onto the saved one, leaving id and
	 * filters as the save produced them.
	 */
	private void copyAdditionalInformation(
			DataSecurityAttributeInfo attributeInfo,
			DataSecurityAttributeInfo savedDataSeclectionAttributeInfo) {
		savedDataSeclectionAttributeInfo
				.setAdditionalData(attributeInfo.getAdditionalData());
		savedDataSeclectionAttributeInfo.setAttributeLabel(attributeInfo
				.getAttributeLabel());
		savedDataSeclectionAttributeInfo
				.setAttributeNamespaceLabel(attributeInfo
						.getAttributeNamespaceLabel());
		savedDataSeclectionAttributeInfo.setAttributeDataFormat(attributeInfo
				.getAttributeDataFormat());
		savedDataSeclectionAttributeInfo.setAttributeDataType(attributeInfo
				.getAttributeDataType());
		savedDataSeclectionAttributeInfo.setSolutionCode(attributeInfo
				.getSolutionCode());
		savedDataSeclectionAttributeInfo.setRlsApplicable(attributeInfo
				.isRlsApplicable());
		savedDataSeclectionAttributeInfo.setClsApplicable(attributeInfo
				.isClsApplicable());
	}

	private DataSecurityAttributeInfo saveOrUpdateDataSecurityAttributeFilters(
			DataSecurityAttributeInfo attributeInfo,
			Set<DataSecurityAttributeFilter> newDataSecurityAttributeFilters)
			throws MfgCommonsException {
		// A null or empty new filter set means the attribute should hold no filters at all.
		if (newDataSecurityAttributeFilters == null
				|| newDataSecurityAttributeFilters.size() == 0) {
			if (attributeInfo.getAttributeId() != null) {
				logger.debug("Deleting data security attribute information and its filters from data security table as attribute id is not null and attribute filter list is empty"
						+ attributeInfo);
				// Removes the attribute info and its filters. The id and filters are then cleared
				// so the returned object reads as unsaved, and a later save will insert it afresh.
				dataSecurityAttributeFilterDAO
						.deleteDataSecurityAttributeInfo(attributeInfo);
				attributeInfo.setAttributeId(null);
				attributeInfo.setAttributeFilters(null);
				return attributeInfo;
			} else {
				logger.debug("There is nothing to insert, update or delete in data security attribute info object. "
						+ attributeInfo);
				return attributeInfo;
			}
		} else if (attributeInfo.getAttributeId() == null) {
			// With no id, nothing is stored yet, so every new filter is inserted together with the
			// attribute in one save.
			logger.debug("There is no filter available in the database as attribute id is null, hence inserting data security info along with new filters "
					+ attributeInfo);
			attributeInfo
					.setAttributeFilters(newDataSecurityAttributeFilters);
			return saveDataAttributeSecurityInfo(attributeInfo);
		} else {
			// Update path: the stored filters are compared with the new ones by filter id.
			Set<DataSecurityAttributeFilter> attributeFilters = attributeInfo
					.getAttributeFilters();
			if (attributeFilters != null && attributeFilters.size() > 0) {
				// For example, stored {f1, f2} and new {f2', x} with x lacking an id: f1 is
				// deleted here, f2' is compared with f2 below, and x is added.
				Map<String, DataSecurityAttributeFilter> newFiltersMapByFilterId = getDataSecurityAttributeFilterMap(newDataSecurityAttributeFilters);
				logger.debug("Deleting filters which are not available in new list");
				for (DataSecurityAttributeFilter dataSecurityAttributeFilter : attributeFilters) {
					if (!newFiltersMapByFilterId
							.containsKey(dataSecurityAttributeFilter
									.getFilterId())) {
						logger.debug("deleting filter "
								+ dataSecurityAttributeFilter);
						deleteDataSecurityAttributeFilter(dataSecurityAttributeFilter);
					}
				}
			}
			// Old filters are looked up by id. A new filter that carries an id must match a stored
			// filter, because the old filter is dereferenced during the comparison.
			Map<String, DataSecurityAttributeFilter> previousFiltersMapById = getDataSecurityAttributeFilterMap(attributeInfo
					.getAttributeFilters());
			for (DataSecurityAttributeFilter dataSecurityAttributeFilter : newDataSecurityAttributeFilters) {
				if (dataSecurityAttributeFilter.getFilterId() != null) {
					logger.debug("Updating filters as filter id is not null. "
							+ dataSecurityAttributeFilter);
					updateDataSecurityAttributeFilterIfRequired(
							previousFiltersMapById
									.get(dataSecurityAttributeFilter
											.getFilterId()),
							dataSecurityAttributeFilter);
				} else {
					logger.debug("Adding filters as filter id is null. "
							+ dataSecurityAttributeFilter);
					// The attribute already has an id, so this adds just the one filter row and
					// assigns the filter and its row-level filters new ids.
					addDataSecurityAttributeFilter(attributeInfo,
							dataSecurityAttributeFilter);
				}
			}
			// The result's filter set becomes a copy of the new set, whose filter objects now hold
			// any ids assigned above.
			attributeInfo.setAttributeFilters(new HashSet<>(
					newDataSecurityAttributeFilters));
			return attributeInfo;
		}
	}

	/**
	 * Persists the data security information and filters corresponding to it.
	 * 
	 * @param attributeInfo
	 *            information to be persisted.
	 * @return persisted information
	 * @throws MfgCommonsException
	 */
	private DataSecurityAttributeInfo saveDataAttributeSecurityInfo(
			DataSecurityAttributeInfo attributeInfo)
			throws MfgCommonsException {
		String solutionCode = dataSecurityAttributeInfoService
				.getSolutionCode();
		// Generates ids top-down and links each child to its parent. For one filter holding two
		// row-level filters, four ids are generated: one for the attribute, one for the filter and
		// two for the row-level filters.
		attributeInfo.setAttributeId(IDGenerator
				.generateUniqueID(solutionCode));
		for (DataSecurityAttributeFilter dataSecurityAttributeFilter : attributeInfo
				.getAttributeFilters()) {
			dataSecurityAttributeFilter.setAttributeId(attributeInfo
					.getAttributeId());
			dataSecurityAttributeFilter.setFilterId(IDGenerator
					.generateUniqueID(solutionCode));
			Set<RLSFilter> rlsFilters = dataSecurityAttributeFilter
					.getRlsFilters();
			if (rlsFilters != null && rlsFilters.size() > 0) {
				for (RLSFilter rlsFilter : rlsFilters) {
					rlsFilter.setFilterId(dataSecurityAttributeFilter
							.getFilterId());
					rlsFilter.setRlsFilterId(IDGenerator
							.generateUniqueID(solutionCode));
				}
			}
		}

		// A single save persists the attribute info with all its filters.
		dataSecurityAttributeFilterDAO.save(attributeInfo);
		return attributeInfo;
	}

	private DataSecurityAttributeFilter updateDataSecurityAttributeFilterIfRequired(
			DataSecurityAttributeFilter oldDataSecurityAttributeFilter,
			DataSecurityAttributeFilter newdataSecurityAttributeFilter)
			throws MfgCommonsException {
		// Identity name and type are compared ignoring case, and the cls flag exactly. The old
		// filter and both identity fields must be non-null.
		if (oldDataSecurityAttributeFilter
				.getIdentityName()
				.equalsIgnoreCase(
						newdataSecurityAttributeFilter.getIdentityName())
				&& oldDataSecurityAttributeFilter
						.getIdentityType()
						.equalsIgnoreCase(
								newdataSecurityAttributeFilter
										.getIdentityType())
				&& oldDataSecurityAttributeFilter.isClsFlag() == newdataSecurityAttributeFilter
						.isClsFlag()) {
			// if identity name, type and cls flag are same no need to update
			// the attribute filter itself
			addOrUpdateRLSFilters(oldDataSecurityAttributeFilter,
					newdataSecurityAttributeFilter);
		} else {
			logger.debug("Updating attribute filter "
					+ newdataSecurityAttributeFilter);
			// The filter row is rewritten only when identity or cls flag differ. Its row-level
			// filters are diffed in either branch, since they can change on their own.
			dataSecurityAttributeFilterDAO.updateDataSecurityAttributeFilter(
					newdataSecurityAttributeFilter, false);
			addOrUpdateRLSFilters(oldDataSecurityAttributeFilter,
					newdataSecurityAttributeFilter);
		}
		// The caller ignores this return value.
		return newdataSecurityAttributeFilter;
	}

	private void addOrUpdateRLSFilters(
			DataSecurityAttributeFilter oldDataSecurityAttributeFilter,
			DataSecurityAttributeFilter newdataSecurityAttributeFilter)
			throws MfgCommonsException {
		Set<RLSFilter> oldRlsFilters = oldDataSecurityAttributeFilter
				.getRlsFilters();
		Set<RLSFilter> newRlsFilters = newdataSecurityAttributeFilter
				.getRlsFilters();
		// Both maps are built null-safe, so a filter without row-level filters acts as an empty
		// set on either side.
		Map<String, RLSFilter> oldRLSFiltersMapById = getRLSFiltersMapById(oldRlsFilters);
		Map<String, RLSFilter> newRLSFiltersMapById = getRLSFiltersMapById(newRlsFilters);
		if (oldRlsFilters != null && oldRlsFilters.size() > 0) {
			// Old row-level filters whose id is absent from the new set are deleted first.
			for (RLSFilter rlsFilter : oldRlsFilters) {
				if (!newRLSFiltersMapById.containsKey(rlsFilter
						.getRlsFilterId())) {
					logger.debug("Deleting rls filter " + rlsFilter);
					deleteRLSFilter(rlsFilter);
				}
			}
		}
		if (newRlsFilters != null && newRlsFilters.size() > 0) {
			for (RLSFilter rlsFilter : newRlsFilters) {
				// A new row-level filter with an id must have a stored counterpart, since the
				// comparison dereferences it. One without an id is added and gets a fresh id.
				if (rlsFilter.getRlsFilterId() != null) {
					updateDataSecurityAttributeRLSFilterIfRequired(
							oldRLSFiltersMapById.get(rlsFilter
									.getRlsFilterId()), rlsFilter);
				} else {
					logger.debug("Adding rls filter " + rlsFilter
							+ " for attribute filter "
							+ newdataSecurityAttributeFilter);
					addRLSFilter(newdataSecurityAttributeFilter, rlsFilter);
				}
			}
		}
	}

	private void updateDataSecurityAttributeRLSFilterIfRequired(
			RLSFilter oldRlsFilter, RLSFilter newRlsFilter)
			throws MfgCommonsException {
		// A filter counts as unchanged when the operator codes match ignoring case, the value
		// counts are equal and the old values contain all the new ones. For example, old values
		// [a, b] and new values [b, a] are treated as unchanged.
		if (oldRlsFilter.getOperatorCode().equalsIgnoreCase(
				newRlsFilter.getOperatorCode())
				&& oldRlsFilter.getRlsFilterValues().size() == newRlsFilter
						.getRlsFilterValues().size()
				&& oldRlsFilter.getRlsFilterValues().containsAll(
						newRlsFilter.getRlsFilterValues())) {
			logger.debug("No change in rls filter " + newRlsFilter);
		} else {
			logger.debug("Updating RLS filter " + newRlsFilter);
			updateRLSFilter(newRlsFilter);
		}
	}

	/**
	 * A null or empty input gives an empty map, and a later filter with the same id replaces an
	 * earlier one.
	 */
	private Map<String, RLSFilter> getRLSFiltersMapById(Set<RLSFilter> rlsFilters) {
		Map<String, RLSFilter> rlsFilterMapById = new HashMap<String, RLSFilter>();
		if (rlsFilters != null && rlsFilters.size() > 0) {
			for (RLSFilter rlsFilter : rlsFilters) {
				rlsFilterMapById.put(rlsFilter.getRlsFilterId(), rlsFilter);
			}
		}
		return rlsFilterMapById;
	}

	/**
	 * Null or empty input gives an empty map. Filters without an id all share the single null key.
	 */
	private Map<String, DataSecurityAttributeFilter> getDataSecurityAttributeFilterMap(
			Collection<DataSecurityAttributeFilter> attributeFilters) {
		Map<String, DataSecurityAttributeFilter> previousDataSecurityAttributeFilterMap = new HashMap<String, DataSecurityAttributeFilter>();
		if (attributeFilters != null && attributeFilters.size() > 0) {
			for (DataSecurityAttributeFilter dataSecurityAttributeFilter : attributeFilters) {
				previousDataSecurityAttributeFilterMap.put(
						dataSecurityAttributeFilter.getFilterId(),
						dataSecurityAttributeFilter);
			}
		}
		return previousDataSecurityAttributeFilterMap;
	}

	/**
	 * Refer base class's method
	 */
	public DataSecurityAttributeInfo deleteAllAndAddDataSecurityAttributeFilters(
			DataSecurityAttributeInfo attributeInfo,
			List<DataSecurityAttributeFilter> dataSecurityAttributeFilters)
			throws MfgCommonsException {
		// A stored attribute is removed wholesale and its id cleared, so the first add below
		// inserts it again under a new id.
		if (attributeInfo.getAttributeId() != null) {
			logger.debug("Deleting data security attribute information and its filters from data security table");
			dataSecurityAttributeFilterDAO.delete(attributeInfo);
			attributeInfo.setAttributeId(null);
			attributeInfo.setAttributeFilters(null);
		}
		if (dataSecurityAttributeFilters != null
				&& dataSecurityAttributeFilters.size() > 0) {
			// The first add finds no attribute id, so it generates one and saves the whole info.
			// Every later add takes the single-filter path.
			for (DataSecurityAttributeFilter dataSecurityAttributeFilter : dataSecurityAttributeFilters) {
				addDataSecurityAttributeFilter(attributeInfo,
						dataSecurityAttributeFilter);
			}
		} else {
			logger.debug("dataSecurityAttributeFilters list is empty");
		}
		// The result is read back from the DAO by id rather than taken from the in-memory object,
		// and is null when nothing was stored.
		return attributeInfo.getAttributeId() == null ? null : dataSecurityAttributeFilterDAO
				.findById(attributeInfo.getAttributeId());
	}

	/**
	 * Refer base class's method
	 */
	@Override
	public DataSecurityAttributeInfo addDataSecurityAttributeFilter(
			DataSecurityAttributeInfo attributeInfo,
			DataSecurityAttributeFilter dataSecurityAttributeFilter)
			throws MfgCommonsException {
		// A blank solution code is rejected, because every generated id is seeded with it.
		String solutionCode = dataSecurityAttributeInfoService
				.getSolutionCode();
		if (StringUtils.isBlank(solutionCode)) {
			logger.error("Solution code is null");
			throw new MfgCommonsException(
					DataSecurityAttributeFilterException.SOLUTION_CODE_EMPTY,
					"Solution code is null");
		}
		// First filter for an unsaved attribute: the attribute gets the solution code and an id,
		// and is saved whole with this filter included.
		if (attributeInfo.getAttributeId() == null) {
			attributeInfo.setSolutionCode(solutionCode);
			attributeInfo.setAttributeId(IDGenerator
					.generateUniqueID(solutionCode));
			dataSecurityAttributeFilter.setAttributeId(attributeInfo
					.getAttributeId());
			// Any id the filter already has is replaced; each row-level filter is re-linked to the
			// new filter id and given its own new id.
			dataSecurityAttributeFilter.setFilterId(IDGenerator
					.generateUniqueID(solutionCode));
			Set<RLSFilter> rlsFilters = dataSecurityAttributeFilter
					.getRlsFilters();
			if (rlsFilters != null) {
				for (RLSFilter rlsFilter : rlsFilters) {
					rlsFilter.setFilterId(dataSecurityAttributeFilter
							.getFilterId());
					rlsFilter.setRlsFilterId(IDGenerator
							.generateUniqueID(solutionCode));
				}
			}
			Set<DataSecurityAttributeFilter> dataSecurityAttributeFilterList = attributeInfo
					.getAttributeFilters();
			if (dataSecurityAttributeFilterList == null) {
				dataSecurityAttributeFilterList = new HashSet<>();
				attributeInfo
						.setAttributeFilters(dataSecurityAttributeFilterList);
			}
			dataSecurityAttributeFilterList.add(dataSecurityAttributeFilter);
			dataSecurityAttributeFilterDAO.save(attributeInfo);
		} else {

			// Attribute already stored: only the new filter row is written, linked to the existing
			// attribute id.
			dataSecurityAttributeFilter.setAttributeId(attributeInfo
					.getAttributeId());
			dataSecurityAttributeFilter.setFilterId(IDGenerator
					.generateUniqueID(solutionCode));
			Set<RLSFilter> rlsFilters = dataSecurityAttributeFilter
					.getRlsFilters();
			if (rlsFilters != null) {
				for (RLSFilter rlsFilter : rlsFilters) {
					rlsFilter.setFilterId(dataSecurityAttributeFilter
							.getFilterId());
					rlsFilter.setRlsFilterId(IDGenerator
							.generateUniqueID(solutionCode));
				}
			}
			Set<DataSecurityAttributeFilter> dataSecurityAttributeFilterList = attributeInfo
					.getAttributeFilters();
			if (dataSecurityAttributeFilterList == null) {
				dataSecurityAttributeFilterList = new HashSet<>();
				attributeInfo
						.setAttributeFilters(dataSecurityAttributeFilterList);
			}
			// The filter is also added to the in-memory set, so the returned attribute reflects
			// the addition.
			dataSecurityAttributeFilterList.add(dataSecurityAttributeFilter);
			dataSecurityAttributeFilterDAO
					.addDataSecurityAttributeFilter(dataSecurityAttributeFilter);
		}
		return attributeInfo;
	}

	/**
	 * Refer base class's method
	 */
	@Override
	public DataSecurityAttributeFilter deleteDataSecurityAttributeFilter(
			DataSecurityAttributeFilter dataSecurityAttributeFilter)
			throws MfgCommonsException {
		dataSecurityAttributeFilterDAO
				.deleteDataSecurityAttributeFilter(dataSecurityAttributeFilter);
		return dataSecurityAttributeFilter;
	}

	/**
	 * Refer base class's method
	 */
	@Override
	public DataSecurityAttributeFilter updateDataSecurityAttributeFilter(
			DataSecurityAttributeFilter dataSecurityAttributeFilter)
			throws MfgCommonsException {
		// Passes true as the DAO flag, whereas the internal diff update passes false.
		dataSecurityAttributeFilterDAO.updateDataSecurityAttributeFilter(
				dataSecurityAttributeFilter, true);
		return dataSecurityAttributeFilter;
	}

	/**
	 * Refer base class's method
	 */
	@Override
	public RLSFilter addRLSFilter(
			DataSecurityAttributeFilter dataSecurityAttributeFilter,
			RLSFilter filter) throws MfgCommonsException {
		String solutionCode = dataSecurityAttributeInfoService
				.getSolutionCode();
		if (StringUtils.isBlank(solutionCode)) {
			logger.error("Solution code is null");
			throw new MfgCommonsException(
					DataSecurityAttributeFilterException.SOLUTION_CODE_EMPTY,
					"Solution code is null");
		}
		// The row-level filter gets a new id and is linked to the parent filter, whose filter id
		// must already be assigned.
		filter.setRlsFilterId(IDGenerator.generateUniqueID(solutionCode));
		filter.setFilterId(dataSecurityAttributeFilter.getFilterId());
		dataSecurityAttributeFilterDAO.addRLSFilter(filter);
		return filter;
	}

	/**
	 * Refer base class's method
	 */
	@Override
	public RLSFilter deleteRLSFilter(RLSFilter filter) {
		dataSecurityAttributeFilterDAO.deleteRLSFilter(filter);
		return filter;
	}

	/**
	 * Refer base class's method
	 */
	@Override
	public RLSFilter updateRLSFilter(RLSFilter filter) throws MfgCommonsException {
		dataSecurityAttributeFilterDAO.updateRLSFilter(filter);
		return filter;
	}
}
