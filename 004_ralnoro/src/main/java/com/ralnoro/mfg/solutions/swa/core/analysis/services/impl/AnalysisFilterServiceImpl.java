/*
 * Persists and reads the filter criteria an analysis keeps for a data selection: member data
 * selections, filters with their values, filter columns and filter limits. Saving writes the
 * members first, then each filter followed by its values, then the columns. Reading starts from
 * the members of a data selection and gathers the filters, values and columns stored under each
 * member's own data selection id, then adds child filters and limits. Deleting clears each table
 * by analysis id. All DAOs and the child filter service are injected through setters and must be
 * set before any method is called.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.services.impl;

import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilter;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.services.ChildFilterService;
import com.ralnoro.mfg.solutions.swa.core.analysis.dao.AnalysisFilterColumnDAO;
import com.ralnoro.mfg.solutions.swa.core.analysis.dao.AnalysisFilterDAO;
import com.ralnoro.mfg.solutions.swa.core.analysis.dao.AnalysisFilterDataSelectionMemberDAO;
import com.ralnoro.mfg.solutions.swa.core.analysis.dao.AnalysisFilterValueDAO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisDataSelectionCriteria;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisFilter;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisFilterColumn;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisFilterDataSelectionMember;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisFilterValue;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisFilterService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.dao.AnalysisDataSelectionFilterLimitsDAO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.dao.DataSelectionDAO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.AnalysisDataSelectionFilterLimits;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilterLimits;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AnalysisFilterServiceImpl implements AnalysisFilterService{

	private AnalysisFilterDAO analysisFilterDAO;
	
	private AnalysisFilterValueDAO analysisFilterValueDAO;
	
	private AnalysisFilterColumnDAO analysisFilterColumnDAO;
	
	private AnalysisFilterDataSelectionMemberDAO analysisFilterDataSelectionMemberDAO;
	
	private DataSelectionDAO dataSelectionDAO;
	
	private AnalysisDataSelectionFilterLimitsDAO analysisDataSelectionFilterLimitsDAO;
	
	private ChildFilterService childFilterService;
	
	public void setAnalysisFilterDAO(AnalysisFilterDAO analysisFilterDAO) {
		this.analysisFilterDAO = analysisFilterDAO;
	}

	public void setAnalysisFilterValueDAO(
			AnalysisFilterValueDAO analysisFilterValueDAO) {
		this.analysisFilterValueDAO = analysisFilterValueDAO;
	}

	public void setAnalysisFilterColumnDAO(
			AnalysisFilterColumnDAO analysisFilterColumnDAO) {
		this.analysisFilterColumnDAO = analysisFilterColumnDAO;
	}
	

	public void setAnalysisFilterDataSelectionMemberDAO(
			AnalysisFilterDataSelectionMemberDAO analysisFilterDataSelectionMemberDAO) {
		this.analysisFilterDataSelectionMemberDAO = analysisFilterDataSelectionMemberDAO;
	}	
	

	public void setDataSelectionDAO(DataSelectionDAO dataSelectionDAO) {
		this.dataSelectionDAO = dataSelectionDAO;
	}

	public void setChildFilterService(ChildFilterService childFilterService) {
		this.childFilterService = childFilterService;
	}

	/**
	 * Writes nothing when the criteria are null or have no member data selections, so filters and
	 * columns are stored only alongside at least one member. Each filter is saved before its own
	 * values, and DAO exceptions are not caught here, so they reach the caller unchanged.
	 */
	@Override
	public void saveAnalysisFilter(AnalysisDataSelectionCriteria analysisDataSelectionCriteria)
			throws WarrantyException {
		if(analysisDataSelectionCriteria != null)
		{
			Set<AnalysisFilterColumn> analysisFilterColumns = analysisDataSelectionCriteria.getAnalysisFilterColumns();
			Set<AnalysisFilterDataSelectionMember> analysisFilterDataSelectionMembers = analysisDataSelectionCriteria
					.getAnalysisFilterDataSelectionMembers();
			Set<AnalysisFilter> analysisFilters = analysisDataSelectionCriteria.getAnalysisFilters();
				
			// The member set decides whether anything else is saved: an empty set skips filters
			// and columns even when they are present.
			if(analysisFilterDataSelectionMembers != null && !analysisFilterDataSelectionMembers.isEmpty())
			{
				for (AnalysisFilterDataSelectionMember analysisFilterDataSelectionMember : analysisFilterDataSelectionMembers) {
					analysisFilterDataSelectionMemberDAO.saveOrUpdate(analysisFilterDataSelectionMember);
				}

				if(analysisFilters != null && !analysisFilters.isEmpty())
				{
					for (AnalysisFilter analysisFilter : analysisFilters) {
						analysisFilterDAO.saveOrUpdate(analysisFilter);
						Set<AnalysisFilterValue> analysisFilterValues = analysisFilter.getAnalysisFilterValues();
						if(analysisFilterValues != null && !analysisFilterValues.isEmpty())
						{
							for (AnalysisFilterValue analysisFilterValue : analysisFilterValues) {
								analysisFilterValueDAO.saveOrUpdate(analysisFilterValue);
							}
						}
					}
				}
				if(analysisFilterColumns != null && !analysisFilterColumns.isEmpty())
				{
					for (AnalysisFilterColumn analysisFilterColumn : analysisFilterColumns) {
						analysisFilterColumnDAO.saveOrUpdate(analysisFilterColumn);
					}
				}
			}
		}		
	}

	/**
	 * Returns null when the analysis has no members for this data selection. Otherwise each
	 * member's data selection id is used to load filters and columns, so they come from the
	 * members rather than from dataSelectionId itself. Example: two members with three stored
	 * filters each give six filters, each carrying the values found under its own data selection
	 * id and column name. Any exception, checked or not, is wrapped in a WarrantyException with
	 * the read error code.
	 */
	@Override
	public AnalysisDataSelectionCriteria getAnalysisDataSelectionCriteria(
			String analysisId, String dataSelectionId)
			throws WarrantyException {
		try{
			//get members of selected dataselection
			List<AnalysisFilterDataSelectionMember> analysisFilterDataSelectionMembers = analysisFilterDataSelectionMemberDAO.getAnalysisFilterDataSelectionMembers(analysisId, dataSelectionId);
			List<AnalysisFilter> analysisFilters = new ArrayList<AnalysisFilter> ();
			List<AnalysisFilterColumn> analysisFilterColumns = new ArrayList<AnalysisFilterColumn>();
			if(analysisFilterDataSelectionMembers != null && !analysisFilterDataSelectionMembers.isEmpty())
			{
				for (AnalysisFilterDataSelectionMember analysisFilterDataSelectionMember : analysisFilterDataSelectionMembers) {
					//get all AnalysisFilter Items associated to child Data selection.
				    List<AnalysisFilter> memberDataSelectionFilters = analysisFilterDAO.getAnalysisFilter(analysisFilterDataSelectionMember.getMemberDataselectionId(), analysisId);
				    // The filters are added to the result list before their values are attached,
				    // but the list holds the same objects, so the values set below still show in
				    // the returned criteria.
				    if (memberDataSelectionFilters != null && memberDataSelectionFilters.size() > 0) {
				    	analysisFilters.addAll(memberDataSelectionFilters);
				    for (AnalysisFilter analysisFilter : memberDataSelectionFilters) {
				    	if (analysisFilter != null) {
				    		//get the associated analysis values, if any.
				    			List<AnalysisFilterValue> analysisFilterValues = analysisFilterValueDAO.getAnalysisFilterValues(analysisId,analysisFilter.getAnalysisFilterId().getDataSelectionId(),analysisFilter.getAnalysisFilterId().getFilterColumnName());
								if (analysisFilterValues != null && !analysisFilterValues.isEmpty()) {
									// A LinkedHashSet keeps the values in the order the DAO
									// returned them. When no values are found, the filter keeps
									// whatever value set it already had.
									analysisFilter.setAnalysisFilterValues(new LinkedHashSet<AnalysisFilterValue>(analysisFilterValues));
								} 
				    		}
				    		
				    	}
				    }
					List<AnalysisFilterColumn> memberFilterColumns = analysisFilterColumnDAO.getAnalysisFilterColumns(analysisFilterDataSelectionMember.getMemberDataselectionId(), analysisId);
					// Columns are only null-checked; an empty list adds nothing.
					if (memberFilterColumns != null) {
						analysisFilterColumns.addAll(memberFilterColumns);
					}
				}	
			}
			else
				return null;
			
			//construct the analysisfilterCriteria and return from here.
			AnalysisDataSelectionCriteria analysisDataSelectionCriteria = new AnalysisDataSelectionCriteria();
			analysisDataSelectionCriteria.setDataSelectionId(dataSelectionId);
			// Copying into HashSets drops list order and merges entries equal by their equals
			// method, so two members returning the same filter or column yield one entry.
			analysisDataSelectionCriteria.setAnalysisFilters(new HashSet<AnalysisFilter>(analysisFilters));
			analysisDataSelectionCriteria.setAnalysisFilterColumns(new HashSet<AnalysisFilterColumn>(analysisFilterColumns));
			analysisDataSelectionCriteria.setAnalysisFilterDataSelectionMembers(new HashSet<AnalysisFilterDataSelectionMember>(analysisFilterDataSelectionMembers));
			
			// Child filters are looked up by the requested data selection id and limits by the
			// analysis id alone, unlike the member-based lookups above.
			List<ChildFilter> childFilters = childFilterService.getChildFilters(dataSelectionId);
			analysisDataSelectionCriteria.setChildFilters(childFilters);
			
			List<AnalysisDataSelectionFilterLimits> analysisDataSelectionFilterLimits = analysisDataSelectionFilterLimitsDAO.findByAnalysisId(analysisId);
			//converting them to DataSelectionFilterLimits.
			analysisDataSelectionCriteria.setDataSelectionFilterLimits(getDataSelectionFilterLimits(analysisDataSelectionFilterLimits));
			return analysisDataSelectionCriteria;
			
		}catch(Exception e)
		{
			throw new WarrantyException(WarrantyCommonExceptionCode.ANALYSIS_FILTER_CRITERIA_READ_ERROR,
					"Error while reading data selection filter criteria for analysis Id:"+analysisId+"  Data Selection id :"+dataSelectionId,e);
		}		
	}

//Converts analysis filter limits to data selection filter limits.
   private List<DataSelectionFilterLimits> getDataSelectionFilterLimits(List<AnalysisDataSelectionFilterLimits> analysisDataSelectionFilterLimits){
	   
		// Each stored limit goes through the static converter on
		// AnalysisDataSelectionFilterLimits, keeping input order; a null input list gives an empty
		// list, never null.
		List<DataSelectionFilterLimits> dataSelectionFilterLimits =  new ArrayList<DataSelectionFilterLimits>(); 
		if(analysisDataSelectionFilterLimits != null){
			for(AnalysisDataSelectionFilterLimits analysisDataSelectionFilterLimit : analysisDataSelectionFilterLimits){
				dataSelectionFilterLimits.add(AnalysisDataSelectionFilterLimits.getDataSelectionFilterLimits(analysisDataSelectionFilterLimit));
			}
		}
		return dataSelectionFilterLimits;
   }
	/**
	 * Clears filters, values, columns, members and limits for the analysis in that order, with no
	 * exception handling, so a failure in one DAO call means the later deletes are never issued.
	 */
	@Override
	public void deleteAnalysisDataSelectionCriteria(String analysisId)
			throws WarrantyException {
		analysisFilterDAO.deleteAnalysisFilter(analysisId);
		analysisFilterValueDAO.deleteAnalysisFilterValues(analysisId);
		analysisFilterColumnDAO.deleteAnalysisFilterColumns(analysisId);
		analysisFilterDataSelectionMemberDAO.deleteAnalysisFilterDataSelectionMembers(analysisId);
		analysisDataSelectionFilterLimitsDAO.deleteByAnalysisId(analysisId);
	}

	public void setAnalysisDataSelectionFilterLimitsDAO(
			AnalysisDataSelectionFilterLimitsDAO analysisDataSelectionFilterLimitsDAO) {
		this.analysisDataSelectionFilterLimitsDAO = analysisDataSelectionFilterLimitsDAO;
	}
	
	public AnalysisDataSelectionFilterLimitsDAO getAnalysisDataSelectionFilterLimitsDAO() {
		return analysisDataSelectionFilterLimitsDAO;
	}

}
