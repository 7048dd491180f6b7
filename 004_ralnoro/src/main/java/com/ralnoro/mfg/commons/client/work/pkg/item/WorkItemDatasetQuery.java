package com.ralnoro.mfg.commons.client.work.pkg.item;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.work.misc.MFGCWorkConst;

import java.sql.ResultSet;
import java.util.List;

/**
 * An SQL query of SAS data sets through result-set viewing; the item reads the rows itself.
 */
public abstract class WorkItemDatasetQuery extends WorkItem {

	protected WorkItemDatasetQuery() {
		super(MFGCWorkConst.RESOURCETYPE_RESULT_SET_VIEWING);
	}

	public abstract String getSql() throws MfgCommonsException;

	public abstract void processResults(ResultSet resultSet) throws MfgCommonsException;

	/**
	 * @return true when {@link #processResults(ResultSet)} needs a scrollable result set
	 */
	public boolean isScrollable() {
		return false;
	}

	/**
	 * @return librefs to assign for the query beyond the pre-assigned ones, or null
	 */
	public List<String> getDynamicLibRefs() {
		return null;
	}
}
