/*
 * Holds a data selection's identity, settings and child collections (members, filters, filter
 * limits, columns, transposes, child filters and genealogy), and offers ways to copy it. The copy
 * constructor builds a deep copy. createNewInstance starts from such a copy and gives fresh ids to
 * the selection and its members, recursing into SIMPLE and COMBINED member selections loaded
 * through DataSelectionService. It then re-points the nested filters, limits, columns, child
 * filters, transposes and genealogy at the new ids. clone instead shares the collections with the
 * source, and helper predicates read the persist flags, the SAS-dated expiry and transpose
 * attribute pairs.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.domain;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionTranposeDynamicAttribute;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilter;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilterValue;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAConst;
import com.ralnoro.mfg.solutions.swa.core.dataselection.common.DataSelectionType;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.util.DataSelectionUtil;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.text.SASDateTimeFormat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataSelection implements Cloneable, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Value that setPersistSubset(true) stores in persistSubsetFlag; isPersistSubsetOn compares
	 * the flag against it, ignoring case.
	 */
	public static final String PERSIST_SUBSET_ON = "1";

	/**
	 * Value that setPersistSubset(false) stores; isPersistSubsetOn reads any flag other than "1"
	 * as off.
	 */
	private static final String PERSIST_SUBSET_OFF = "0";

	/**
	 * Marker in dataPersisted that hasPersistedData treats as persisted; the no-argument
	 * setDataPersisted writes it.
	 */
	public static final String DATA_PERSISTED_FLAG = "1";

	/**
	 * Per-instance logger, used only to trace the two dates compared in
	 * isPersistedFilterSubsetDueToExpire.
	 */
	private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());

	private String dataSelectionId;

	private String dataSelectionName;

	private String dataSelectionDescription;

	/**
	 * Used by createNewInstance to build the DataSelectionType that new ids are requested for, and
	 * matched case-insensitively by isOfType.
	 */
	private String dataSelectionTypeCode;

	private String componentName;

	/**
	 * Holds "1" or "0" when set through setPersistSubset, though setPersistSubsetFlag accepts any
	 * string.
	 */
	private String persistSubsetFlag;

	private String batchSettingCode;

	private String status;

	/**
	 * Compared, ignoring case, with "EIANALYTIC" and "EIENTERPRISE" by isEIDataSelection.
	 */
	private String dataSelectionCreationType;

	private Set<DataSelectionMember> dataSelectionMembers;

	private Set<DataSelectionFilter> dataSelectionFilters;

	private Set<DataSelectionFilterLimits> dataSelectionFilterLimits;

	private Set<DataSelectionColumn> dataSelectionColumns;

	private Set<DataSelectionTranspose> dataSelectionTranspose;

	/**
	 * Expiry of the persisted subset as a SAS date value; null means no expiry, and
	 * isPersistedFilterSubsetDueToExpire then returns false.
	 */
	private Double persistedSubsetValidUptoAsSASDate;

	/**
	 * Null until marked; hasPersistedData is true only when this equals DATA_PERSISTED_FLAG.
	 */
	private String dataPersisted = null;

	private List<ChildFilter> childFilters;

	private DataSelectionGenealogy dataSelectionGenealogy;

	/**
	 * Leaves every collection null, unlike the copy constructor, so code iterating the getters of
	 * such an instance has to handle null.
	 */
	public DataSelection() {
	}

	/*
	 * A constructor for deep cloning between from a input data selection
	 */
	public DataSelection(DataSelection src) {
		// Strings and the Double are immutable, so they are copied by reference, while each
		// collection is rebuilt from per-element copy constructors. A null source collection
		// becomes an empty one here, so a copy never carries a null collection; createNewInstance
		// relies on this when it iterates the members without a null check.
		this.batchSettingCode = src.batchSettingCode;
		// An ArrayList keeps the child filters' order and allows duplicates, unlike the sets built
		// below.
		this.childFilters = new ArrayList<ChildFilter>();
		if (src.childFilters != null) {
			for (ChildFilter srcChildFilter : src.childFilters) {
				ChildFilter cf = new ChildFilter(srcChildFilter);
				this.childFilters.add(cf);
			}
		}
		this.componentName = src.componentName;
		this.dataPersisted = src.dataPersisted;
		// LinkedHashSet keeps the source's iteration order, so code that walks the copy visits
		// elements in the same sequence as on the source.
		this.dataSelectionColumns = new LinkedHashSet<DataSelectionColumn>();
		if (src.dataSelectionColumns != null) {
			for (DataSelectionColumn srcDataSelectionColumn : src.dataSelectionColumns) {
				DataSelectionColumn dataSelectionColumn = new DataSelectionColumn(srcDataSelectionColumn);
				this.dataSelectionColumns.add(dataSelectionColumn);
			}
		}
		this.dataSelectionCreationType = src.dataSelectionCreationType;
		this.dataSelectionDescription = src.dataSelectionDescription;
		this.dataSelectionFilters = new LinkedHashSet<DataSelectionFilter>();
		if (src.dataSelectionFilters != null) {
			for (DataSelectionFilter srdDataSelectionFilter : src.dataSelectionFilters) {
				DataSelectionFilter dataSelectionFilter = new DataSelectionFilter(srdDataSelectionFilter);
				this.dataSelectionFilters.add(dataSelectionFilter);
			}
		}
		// Goes through the setter and getter rather than the field; the effect is the same, since
		// both are plain accessors.
		this.setDataSelectionFilterLimits(new LinkedHashSet<DataSelectionFilterLimits>());
		if (src.getDataSelectionFilterLimits() != null) {
			for (DataSelectionFilterLimits srdDataSelectionFilterLimits : src.getDataSelectionFilterLimits()) {
				DataSelectionFilterLimits dataSelectionFilterLimit = new DataSelectionFilterLimits(
						srdDataSelectionFilterLimits);
				this.dataSelectionFilterLimits.add(dataSelectionFilterLimit);
			}
		}
		this.dataSelectionId = src.dataSelectionId;
		this.dataSelectionMembers = new LinkedHashSet<DataSelectionMember>();
		if (src.dataSelectionMembers != null) {
			for (DataSelectionMember srcDataSelectionMember : src.dataSelectionMembers) {
				DataSelectionMember dataSelectionMember = new DataSelectionMember(srcDataSelectionMember);
				this.dataSelectionMembers.add(dataSelectionMember);
			}
		}
		// Preserving order matters here because getTransposeAttributeValue returns the first
		// match, so a copy answers the same as its source when names repeat.
		this.dataSelectionTranspose = new LinkedHashSet<DataSelectionTranspose>();
		if (src.dataSelectionTranspose != null) {
			for (DataSelectionTranspose srcDataSelectionTranspose : src.dataSelectionTranspose) {
				DataSelectionTranspose dataSelectionTranspose = new DataSelectionTranspose(srcDataSelectionTranspose);
				this.dataSelectionTranspose.add(dataSelectionTranspose);
			}
		}
		// Genealogy is the only part left null on the copy when the source has none.
		if (src.dataSelectionGenealogy != null) {
			this.dataSelectionGenealogy = new DataSelectionGenealogy(src.dataSelectionGenealogy);
		}
		this.dataSelectionName = src.dataSelectionName;
		this.dataSelectionTypeCode = src.dataSelectionTypeCode;
		this.persistedSubsetValidUptoAsSASDate = src.persistedSubsetValidUptoAsSASDate;
		this.persistSubsetFlag = src.persistSubsetFlag;
		this.status = src.status;
	}

	/**
	 * Uses only its arguments, not the state of the instance it is called on. The id rewriting
	 * below acts on the objects the copy constructor produced for the result. Any
	 * WarrantyException raised while ids are fetched or members are loaded is rethrown as a clone
	 * error naming src's id.
	 */
	public DataSelection createNewInstance(DataSelection src, DataSelectionService dataSelectionService)
			throws WarrantyException {

		DataSelection dataSelection = new DataSelection(src);

		try {

			String dataSelectionTypeCode = dataSelection.getDataSelectionTypeCode();
			// The parent's type is kept for reuse: members that are neither SIMPLE nor COMBINED
			// get their ids from this type plus their own component name.
			DataSelectionType dataSelectionType = new DataSelectionType();
			dataSelectionType.setTypeCode(dataSelectionTypeCode);

			// get a new id for main data selection.
			// Please note: for the top level CompName check and get fresh name,
			// hence supplied null param as componentName
			String newDataSelectionUniqueId = DataSelectionUtil.getDataSelectionUniqueId(dataSelectionType, null);

			// set the new id of main data selection in the copied object
			dataSelection.setDataSelectionId(newDataSelectionUniqueId);

			// Traverse too various nested children and generate Id
			Set<DataSelectionMember> dataSelectionMembers = dataSelection.getDataSelectionMembers();
			Set<DataSelectionFilter> dataSelectionFilters = dataSelection.getDataSelectionFilters();
			Set<DataSelectionColumn> dataSelectionColumns = dataSelection.getDataSelectionColumns();
			Set<DataSelectionFilterLimits> dataSelectionFilterLimits = dataSelection.getDataSelectionFilterLimits();
			Set<DataSelectionTranspose> dataSelectionTranspose = dataSelection.getDataSelectionTranspose();

			// Each member gets a new id and has its parent id set to the new top-level id.
			// Filters, filter values, limits and columns that pointed at the member's old id are
			// re-pointed. For example, with old member id M1 and new id M9, every entry whose data
			// selection id is M1 moves to M9.
			for (DataSelectionMember inputDataSelectionMember : dataSelectionMembers) {

				String componentName = inputDataSelectionMember.getComponentName();
				// The old member id is captured before reassignment, because the matching loops
				// below need it and the recursive load uses it to fetch the stored selection.
				String dataSelectionMemberId = inputDataSelectionMember.getMemberDataselectionId();
				String memberDataSelectionTypeCode = inputDataSelectionMember.getDataSelectionTypeCode();

				String newDataSelectionMemberUniqueId = null;

				// If the member date selection type is simple or combined,
				// generate new member for same
				if (memberDataSelectionTypeCode.equals("SIMPLE")
						|| memberDataSelectionTypeCode.equals("COMBINED")) {

					DataSelectionType memberDataSelectionType = new DataSelectionType();
					memberDataSelectionType.setTypeCode(memberDataSelectionTypeCode);
					// For these two types this id is only provisional; it is replaced below by the
					// id the recursive copy receives.
					newDataSelectionMemberUniqueId = DataSelectionUtil.getDataSelectionUniqueId(memberDataSelectionType,
							null);
				}
				// else if not simple nor combined, fetch new Id using the
				// parent type and the member component name
				else {
					newDataSelectionMemberUniqueId = DataSelectionUtil.getDataSelectionUniqueId(dataSelectionType,
							componentName);
				}

				// set the new id of member in the copied object
				inputDataSelectionMember.setMemberDataselectionId(newDataSelectionMemberUniqueId);

				// set the parent id
				inputDataSelectionMember.setDataSelectionId(newDataSelectionUniqueId);

				// traverse further downwards
				if (memberDataSelectionTypeCode.equals("SIMPLE")
						|| memberDataSelectionTypeCode.equals("COMBINED")) {
					// get this complete object
					DataSelection memberDataSelection = dataSelectionService.getDataSelection(dataSelectionMemberId);
					// Recursion copies the stored member selection together with its own members,
					// so a nested COMBINED tree is duplicated level by level. The member then
					// takes the copy's id, so the member entry and the nested copy carry the same
					// id.
					DataSelection copiedMemberDataSelection = createNewInstance(memberDataSelection,
							dataSelectionService);
					newDataSelectionMemberUniqueId = copiedMemberDataSelection.getDataSelectionId();
					inputDataSelectionMember.setMemberDataselectionId(newDataSelectionMemberUniqueId);
				}

				// traverse downwards for data selection filter
				if (dataSelectionFilters != null) {
					// Only filters keyed to this member's old id are changed; filters of the
					// top-level selection or of other members are left for their own pass.
					for (DataSelectionFilter inputDataSelectionFilter : dataSelectionFilters) {
						// check the valid filters for the member data
						// selection.
						// set the new generated id for it.
						String dataSelectionComponentId = inputDataSelectionFilter.getDataSelectionFilterId()
								.getDataSelectionId();

						if (dataSelectionComponentId.equals(dataSelectionMemberId)) {
							// set the filter Id object id with new generated id
							DataSelectionFilterId dataSelectionFilterId = inputDataSelectionFilter
									.getDataSelectionFilterId();
							// Filter values keep their own data selection id in their key, so they
							// are updated separately below.
							dataSelectionFilterId.setDataSelectionId(newDataSelectionMemberUniqueId);

							// Also set the filter value data selection id,
							// using the generated new id
							Set<DataSelectionFilterValue> dataSelectionFilterValues = inputDataSelectionFilter
									.getDataSelectionFilterValues();
							if (dataSelectionFilterValues != null) {
								for (DataSelectionFilterValue dataSelectionFilterValue : dataSelectionFilterValues) {
									// set the id with newly generated id.
									dataSelectionFilterValue.getDataSelectionFilterValueId()
											.setDataSelectionId(newDataSelectionMemberUniqueId);
								}
							}
						}
					}
				}

				if (dataSelectionFilterLimits != null) {
					for (DataSelectionFilterLimits dataSelectionFilterLimit : dataSelectionFilterLimits) {
						// Limits without a data selection id are skipped instead of compared.
						if (dataSelectionFilterLimit.getDataSelectionId() != null
								&& dataSelectionFilterLimit.getDataSelectionId().equals(dataSelectionMemberId)) {
							dataSelectionFilterLimit.setDataSelectionId(newDataSelectionMemberUniqueId);
						}

					}
				}

				if (dataSelectionColumns != null) {
					for (DataSelectionColumn inputDataSelectionColumn : dataSelectionColumns) {

						String dataSelectionComponentId = inputDataSelectionColumn.getDataSelectionId();
						// Columns whose id matches the old member id move to the new member id,
						// just as the filters and limits above do.
						if (dataSelectionComponentId.equals(dataSelectionMemberId)) {
							inputDataSelectionColumn.setDataSelectionId(newDataSelectionMemberUniqueId);
						}
					}
				}

			}

			// set the child filter id and child filter value id using new
			// generated main data selection id
			if (dataSelection.childFilters != null) {
				// Child filters and their values belong to the top-level selection, so they take
				// the new top-level id rather than a member id; null entries and null value lists
				// are skipped.
				for (ChildFilter childFilter : dataSelection.childFilters) {
					if (childFilter != null) {
						childFilter.getChildFilterId().setId(newDataSelectionUniqueId);
						List<ChildFilterValue> childFilterValues = childFilter.getChildFilterValues();
						if (childFilterValues != null) {
							for (ChildFilterValue childFilterValue : childFilterValues) {
								if (childFilterValue != null) {
									childFilterValue.getChildFilterValueId().setChildId(newDataSelectionUniqueId);
								}
							}
						}
					}
				}
			}

			// traverse for data selection transpose
			if (dataSelection.dataSelectionTranspose != null) {
				// Every transpose entry is re-keyed to the new top-level id, whatever id it held
				// before.
				for (DataSelectionTranspose transpose : dataSelectionTranspose) {
					// set the transpose Id object id with new generated id
					transpose.getDataSelectionTransposeId().setDataSelectionId(newDataSelectionUniqueId);
				}
			}

			if (dataSelection.dataSelectionGenealogy != null) {
				// The genealogy, when present, follows the top-level selection to its new id.
				dataSelection.dataSelectionGenealogy.setDataSelectionId(newDataSelectionUniqueId);
			}
		} catch (WarrantyException e) {
			// The original exception is kept as the cause, and the source id is added to the
			// message.
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DATASELECTION_CLONE_ERROR,
					"Error while cloning data selection with new instance " + src.getDataSelectionId(), e);
		}
		// Returns the rewritten copy, not src.
		return dataSelection;

	}

	public String getDataSelectionId() {
		return this.dataSelectionId;
	}

	public void setDataSelectionId(String dataSelectionId) {
		this.dataSelectionId = dataSelectionId;
	}

	public String getDataSelectionTypeCode() {
		return this.dataSelectionTypeCode;
	}

	public void setDataSelectionTypeCode(String dataSelectionTypeCode) {
		this.dataSelectionTypeCode = dataSelectionTypeCode;
	}

	public String getComponentName() {
		return this.componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	public String getPersistSubsetFlag() {
		return this.persistSubsetFlag;
	}

	public void setPersistSubsetFlag(String persistSubsetFlag) {
		this.persistSubsetFlag = persistSubsetFlag;
	}

	public void setPersistSubset(boolean persist) {
		this.persistSubsetFlag = persist ? PERSIST_SUBSET_ON : PERSIST_SUBSET_OFF;
	}

	public String getBatchSettingCode() {
		return this.batchSettingCode;
	}

	public void setBatchSettingCode(String batchSettingCode) {
		this.batchSettingCode = batchSettingCode;
	}

	public Set<DataSelectionMember> getDataSelectionMembers() {
		return this.dataSelectionMembers;
	}

	public void setDataSelectionMembers(Set<DataSelectionMember> dataSelectionMembers) {
		this.dataSelectionMembers = dataSelectionMembers;
	}

	public Set<DataSelectionFilter> getDataSelectionFilters() {
		return this.dataSelectionFilters;
	}

	public void setDataSelectionFilters(Set<DataSelectionFilter> dataSelectionFilters) {
		this.dataSelectionFilters = dataSelectionFilters;
	}

	public Set<DataSelectionColumn> getDataSelectionColumns() {
		return this.dataSelectionColumns;
	}

	public void setDataSelectionColumns(Set<DataSelectionColumn> dataSelectionColumns) {
		this.dataSelectionColumns = dataSelectionColumns;
	}

	public String getDataSelectionName() {
		return this.dataSelectionName;
	}

	public void setDataSelectionName(String dataSelectionName) {
		this.dataSelectionName = dataSelectionName;
	}

	public String getDataSelectionDescription() {
		return this.dataSelectionDescription;
	}

	public void setDataSelectionDescription(String dataSelectionDescription) {
		this.dataSelectionDescription = dataSelectionDescription;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDataSelectionCreationType() {
		return this.dataSelectionCreationType;
	}

	public void setDataSelectionCreationType(String dataSelectionCreationType) {
		this.dataSelectionCreationType = dataSelectionCreationType;
	}

	public List<ChildFilter> getChildFilters() {
		return childFilters;
	}

	public void setChildFilters(List<ChildFilter> childFilters) {
		this.childFilters = childFilters;
	}

	@Override
	public int hashCode() {
		// The hash depends only on dataSelectionId, matching equals; a null id hashes to 31 (31 *
		// 1 + 0). Changing the id, as createNewInstance does on its copy, also changes the hash,
		// which matters for an instance held in a hash-based collection.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((dataSelectionId == null) ? 0 : dataSelectionId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		DataSelection other = (DataSelection) obj;
		// Two instances with null ids are equal; otherwise the ids are compared with
		// String.equals, and no other field takes part.
		if (dataSelectionId == null) {
			if (other.dataSelectionId != null) {
				return false;
			}
		} else if (!dataSelectionId.equals(other.dataSelectionId)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "DataSelection [dataSelectionId=" + dataSelectionId + ", dataSelectionName=" + dataSelectionName
				+ ", dataSelectionDescription=" + dataSelectionDescription + ", dataSelectionTypeCode="
				+ dataSelectionTypeCode + ", componentName=" + componentName + ", persistSubsetFlag="
				+ persistSubsetFlag + ", batchSettingCode=" + batchSettingCode + ", status=" + status
				+ ", dataSelectionCreationType=" + dataSelectionCreationType + ", dataSelectionMembers="
				+ dataSelectionMembers + ", dataSelectionFilters=" + dataSelectionFilters
				+ ", dataSelectionFilterLimits=" + dataSelectionFilterLimits + ", dataSelectionColumns="
				+ dataSelectionColumns + ", persistedSubsetValidUptoAsSASDate=" + persistedSubsetValidUptoAsSASDate
				+ ", dataPersisted=" + dataPersisted + ", childFilters=" + childFilters + "dataSelectionTranspose"
				+ dataSelectionTranspose + "]";
	}

	@Override
	public DataSelection clone() throws CloneNotSupportedException {
		// Unlike the copy constructor, the result shares every collection, the child filter list
		// and the genealogy object with this instance. Edits made to a member, filter or transpose
		// through either object therefore show in both; only the scalar fields are independent.
		super.clone();

		DataSelection dataSelection = new DataSelection();
		dataSelection.setBatchSettingCode(this.batchSettingCode);
		dataSelection.setChildFilters(this.childFilters);
		dataSelection.setComponentName(this.componentName);
		dataSelection.setDataPersisted(this.dataPersisted);
		dataSelection.setDataSelectionColumns(this.dataSelectionColumns);
		dataSelection.setDataSelectionCreationType(this.dataSelectionCreationType);
		dataSelection.setDataSelectionDescription(this.dataSelectionDescription);
		dataSelection.setDataSelectionFilters(this.dataSelectionFilters);
		dataSelection.setDataSelectionFilterLimits(this.dataSelectionFilterLimits);
		dataSelection.setDataSelectionId(this.dataSelectionId);
		dataSelection.setDataSelectionMembers(this.dataSelectionMembers);
		dataSelection.setDataSelectionName(this.dataSelectionName);
		dataSelection.setDataSelectionTypeCode(this.dataSelectionTypeCode);
		dataSelection.setPersistedSubsetValidUptoAsSASDate(this.persistedSubsetValidUptoAsSASDate);
		dataSelection.setPersistSubsetFlag(this.persistSubsetFlag);
		dataSelection.setStatus(this.status);
		dataSelection.setDataSelectionTranspose(this.dataSelectionTranspose);
		dataSelection.setDataSelectionGenealogy(this.dataSelectionGenealogy);

		return dataSelection;
	}

	public boolean isPersistSubsetOn() {
		// A null flag gives false, since equalsIgnoreCase returns false for a null argument.
		return PERSIST_SUBSET_ON.equalsIgnoreCase(this.getPersistSubsetFlag());
	}

	public boolean isEIDataSelection() {
		// A null creation type gives false, since each literal's equalsIgnoreCase rejects null.
		if ("EIANALYTIC".equalsIgnoreCase(dataSelectionCreationType)
				|| "EIENTERPRISE".equalsIgnoreCase(dataSelectionCreationType)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @param persistedSubsetValidUpto
	 *            as SAS DateTime.
	 */
	public void setPersistedSubsetValidUptoAsSASDate(Double persistedSubsetValidUpto) {
		this.persistedSubsetValidUptoAsSASDate = persistedSubsetValidUpto;
	}

	/**
	 * @return the persisted subset valid upto as SAS DateTime.
	 */
	public Double getPersistedSubsetValidUptoAsSASDate() {
		return persistedSubsetValidUptoAsSASDate;
	}

	public void setDataPersisted(String dataPersisted) {
		this.dataPersisted = dataPersisted;
	}

	/**
	 * Shorthand that marks the selection as having persisted data, so hasPersistedData then
	 * returns true.
	 */
	public void setDataPersisted() {
		this.setDataPersisted(DATA_PERSISTED_FLAG);
	}

	public String getDataPersisted() {
		return this.dataPersisted;
	}

	/**
	 * @return true, if data selection has persisted data.
	 */
	public boolean hasPersistedData() {
		// A null flag, or any value other than "1", means no persisted data.
		return this.dataPersisted != null && DATA_PERSISTED_FLAG.equals(this.dataPersisted);
	}

	/**
	 * @param dateToCompareWith
	 *            date to compare with. Date is compared without taking into
	 *            account their time part. If this parameter is null,
	 *            current-date is considered.
	 * @return true if dateToCompareWith is after the expiry date of the
	 *         persisted subset. False, otherwise or if no expiry date is set.
	 */
	public boolean isPersistedFilterSubsetDueToExpire(Date dateToCompareWith) {
		// Both dates are cut to midnight in the calendar's default time zone before comparing. The
		// subset therefore counts as expiring only from the day after its expiry day: with expiry
		// on day D, a comparison time of 23:59 on D gives false, and 00:01 on D+1 gives true.
		if (this.persistedSubsetValidUptoAsSASDate != null) {
			// Calendar.getInstance starts at the current moment, which is kept when no comparison
			// date is given.
			Calendar calForDateToCompareWith = Calendar.getInstance();
			if (dateToCompareWith != null) {
				calForDateToCompareWith.setTime(dateToCompareWith);
			}
			calForDateToCompareWith = truncateTimePart(calForDateToCompareWith);

			// The library converts the SAS value to epoch milliseconds, which then loads into a
			// calendar so it can be truncated like the comparison date.
			long subsetValidUpdateJavaDateAsLong = SASDateTimeFormat.SASDateToJavaDate(persistedSubsetValidUptoAsSASDate);
			Calendar calForExpiryDate = Calendar.getInstance();
			calForExpiryDate.setTimeInMillis(subsetValidUpdateJavaDateAsLong);
			calForExpiryDate = truncateTimePart(calForExpiryDate);

			if (logger.isInfoEnabled()) {
				logger.info("dateToCompareWith (input)=" + calForDateToCompareWith.getTime() + ", expiryDate="
						+ calForExpiryDate.getTime());
			}

			// after is strict, so equal truncated days give false.
			return calForDateToCompareWith.after(calForExpiryDate);

		}
		return false;
	}

	/**
	 * Truncate the time part for the supplied date and return the truncated
	 * date. means setting hour, minute, second and millisecond to 0's.
	 * 
	 * @param calendar
	 *            calendar object whose time part is to be truncated
	 * @return truncated calendar object (calendar).
	 */
	private static Calendar truncateTimePart(Calendar calendar) {
		// Mutates and returns the same calendar; the year, month and day stay as they were in the
		// calendar's own time zone.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	public boolean isOfType(String type) {
		// A null argument, or a null type code on this instance, gives false; case is ignored.
		if (type != null && type.equalsIgnoreCase(this.dataSelectionTypeCode)) {
			return true;
		} else {
			return false;
		}
	}

	public void setDataSelectionFilterLimits(Set<DataSelectionFilterLimits> dataSelectionFilterLimits) {
		this.dataSelectionFilterLimits = dataSelectionFilterLimits;
	}

	public Set<DataSelectionFilterLimits> getDataSelectionFilterLimits() {
		return dataSelectionFilterLimits;
	}

	public void setDataSelectionTranspose(Set<DataSelectionTranspose> dataSelectionTranspose) {
		this.dataSelectionTranspose = dataSelectionTranspose;
	}

	public Set<DataSelectionTranspose> getDataSelectionTranspose() {
		return dataSelectionTranspose;
	}

	/*
	 * Return null if attribute not present or attributeName is null
	 */
	public String getTransposeAttributeValue(String attributeName) {

		// Names are compared after upper-casing both sides, and the first matching entry in the
		// set's iteration order wins. Entries with a null id or null name are skipped, and no
		// match gives null.
		if (dataSelectionTranspose != null && attributeName != null) {
			for (DataSelectionTranspose transpose : dataSelectionTranspose) {
				if (transpose.getDataSelectionTransposeId() != null
						&& transpose.getDataSelectionTransposeId().getTransposeAttributeName() != null
						&& attributeName.toUpperCase().equals(
								transpose.getDataSelectionTransposeId().getTransposeAttributeName().toUpperCase())) {
					return transpose.getTransposeAttributeValue();
				}
			}
		}

		return null;
	}

	/*
	 * Return list of transpose dynamic attributes
	 */
	public List<DataSelectionTranposeDynamicAttribute> getTranposeDynamicAttributes() {

		// The map holds only names that are not static property names, so the loop below keeps
		// just the dynamic attributes.
		Map<String, String> tranposeDynamicAttributeNamesMap = getTranposeDynamicAttributeNamesMap();

		List<DataSelectionTranposeDynamicAttribute> dataSelectionTranposeDynamicAttributes = new ArrayList<DataSelectionTranposeDynamicAttribute>();
		if (dataSelectionTranspose != null) {
			for (DataSelectionTranspose transpose : dataSelectionTranspose) {
				// The lookup uses the exact name as the key, which works because the map was
				// filled from these same names. Every transpose with a dynamic name is added, so
				// two entries with the same name both appear in the list.
				if (transpose.getDataSelectionTransposeId() != null
						&& transpose.getDataSelectionTransposeId().getTransposeAttributeName() != null
						&& tranposeDynamicAttributeNamesMap.get(transpose.getDataSelectionTransposeId()
								.getTransposeAttributeName()) != null) {
					DataSelectionTranposeDynamicAttribute dataSelectionTranposeDynamicAttribute = new DataSelectionTranposeDynamicAttribute(
							transpose.getDataSelectionTransposeId().getTransposeAttributeName(),
							transpose.getTransposeAttributeValue());

					dataSelectionTranposeDynamicAttributes.add(dataSelectionTranposeDynamicAttribute);
				}
			}
		}

		return dataSelectionTranposeDynamicAttributes;
	}

	/*
	 * Return transpose dynamic attribute map
	 */
	private Map<String, String> getTranposeDynamicAttributeNamesMap() {
		// The map serves as a set: key and value are both the attribute name, so duplicates
		// collapse to one key.
		Map<String, String> tranposeDynamicAttributeNameMap = new HashMap<>();
		if (dataSelectionTranspose != null) {
			for (DataSelectionTranspose transpose : dataSelectionTranspose) {
				boolean found = false;
				if (transpose.getDataSelectionTransposeId() != null
						&& transpose.getDataSelectionTransposeId().getTransposeAttributeName() != null) {

					// A name equal to any static property name, ignoring case, is excluded. The
					// scan continues after a match, but found stays true once set.
					for (String staticAttributeName : SWAConst.DATA_SELECTION_TRANSPOSE_STATIC_PROPERTY_NAMES) {
						if (staticAttributeName != null
								&& staticAttributeName.toUpperCase().equalsIgnoreCase(
										transpose.getDataSelectionTransposeId().getTransposeAttributeName()
												.toUpperCase())) {
							found = true;
						}
					}

					// Only names that matched none of the static names reach the map; entries with
					// a null id or null name never do.
					if (!found) {
						tranposeDynamicAttributeNameMap.put(
								transpose.getDataSelectionTransposeId().getTransposeAttributeName(),
								transpose.getDataSelectionTransposeId().getTransposeAttributeName());
					}
				}

			}
		}
		return tranposeDynamicAttributeNameMap;
	}

	public DataSelectionGenealogy getDataSelectionGenealogy() {
		return dataSelectionGenealogy;
	}

	/**
	 * createNewInstance re-points this object's data selection id at the new top-level id whenever
	 * it is non-null.
	 */
	public void setDataSelectionGenealogy(DataSelectionGenealogy dataSelectionGenealogy) {
		this.dataSelectionGenealogy = dataSelectionGenealogy;
	}

}
