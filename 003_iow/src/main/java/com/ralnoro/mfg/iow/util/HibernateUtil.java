/*
 * Turns a client-side criteria value object into the commons DAO Criteria: pagination unless all
 * values are wanted, then equals and range filters, optional sorting, and a case-insensitive
 * contains search over the listed columns. Each step adds to the same Criteria object, and the
 * public apply methods can also be used alone on a Criteria the caller builds.
 */
package com.ralnoro.mfg.iow.util;

import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.iow.application.vo.CriteriaVO;
import com.ralnoro.mfg.iow.application.vo.DataTypeEnum;
import com.ralnoro.mfg.iow.application.vo.EqualsFilterItemVO;
import com.ralnoro.mfg.iow.application.vo.FacetedFilterItemTypeEnum;
import com.ralnoro.mfg.iow.application.vo.FacetedFilterItemVO;
import com.ralnoro.mfg.iow.application.vo.NumericRangeFilterVO;
import com.ralnoro.mfg.iow.application.vo.OrderByVO;

import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class HibernateUtil {

	private static Logger logger = Logger.getLogger(HibernateUtil.class);

	/**
	 * Sorting is applied by default.
	 */
	public static Criteria convertToHibernateCriteria(CriteriaVO criteriaVo) {
		return convertToHibernateCriteria(criteriaVo, true);
	}

	/**
	 * A null criteriaVo yields an empty Criteria. Any exception is caught, its stack frames are
	 * logged, and it is rethrown so the caller never gets a partially built Criteria.
	 */
	public static Criteria convertToHibernateCriteria(CriteriaVO criteriaVo, boolean applySort) {
		Criteria hibernateCriteria = new Criteria();
		try {

			if (criteriaVo == null) {
				return hibernateCriteria;
			}

			// Pagination uses the VO's startIndex and pageSize and is skipped when the VO asks for
			// all values.
			if (criteriaVo.isGetAllValues() == false) {
				applyPaginationFilter(criteriaVo.getStartIndex(), criteriaVo.getPageSize(), hibernateCriteria);
			}

			if (criteriaVo.getFilters() != null && criteriaVo.getFilters().size() > 0) {
				List<FacetedFilterItemVO> filterItemVOs = criteriaVo.getFilters();
				for (FacetedFilterItemVO filterItem : filterItemVOs) {

					// Filters are dispatched by their type code; the casts assume a checkbox
					// filter is an EqualsFilterItemVO and a range filter a NumericRangeFilterVO,
					// and an item of any other type adds nothing.
					if (filterItem.getFilterItemType() == FacetedFilterItemTypeEnum.CHECKBOXFILTER.getType()) {
						applyEqualsFilter((EqualsFilterItemVO) filterItem, hibernateCriteria);
					}
					if (filterItem.getFilterItemType() == FacetedFilterItemTypeEnum.RANGEFILTER.getType()) {
						applyBetweenFilter((NumericRangeFilterVO) filterItem, hibernateCriteria);
					}
				}
			}
			// Ordering needs both the applySort argument and the VO's own orderByApplied flag.
			if (applySort && criteriaVo.isOrderByApplied()) {
				applyOrderBy(criteriaVo.getOrderByColumnList(), hibernateCriteria);
			}

			// Search runs only with a non-empty column list and a non-empty search string, which
			// is matched as a case-insensitive substring.
			if (criteriaVo.getSearchColumnList() != null && !criteriaVo.getSearchColumnList().isEmpty()
					&& criteriaVo.getSearchString() != null && !"".equals(criteriaVo.getSearchString())) {
				hibernateCriteria
						.filterForTextualSearch(
								criteriaVo.getSearchColumnList().toArray(
										new String[criteriaVo.getSearchColumnList().size()]),
								FilterCondition.CONTAINS_CASE_INSENSITIVE, criteriaVo.getSearchString());
			}

		} catch (RuntimeException e) {
			for (StackTraceElement stackTraceElement : e.getStackTrace()) {
				logger.error(stackTraceElement.toString());
			}
			throw e;
		}
		return hibernateCriteria;
	}

	/**
	 * For an integer filter both bounds are truncated through intValue, so 3.7 gives 3; a data
	 * type other than DOUBLE or INTEGER passes null for both bounds.
	 */
	public static void applyBetweenFilter(NumericRangeFilterVO filterItem, Criteria criteria) {

		Number minValue = null;
		Number maxValue = null;

		if (DataTypeEnum.DOUBLE.getDataType() == filterItem.getDataType()) {
			minValue = new Double(filterItem.getMinValue());
			maxValue = new Double(filterItem.getMaxValue());
		} else if (DataTypeEnum.INTEGER.getDataType() == filterItem.getDataType()) {
			minValue = Double.valueOf(filterItem.getMinValue()).intValue();
			maxValue = Double.valueOf(filterItem.getMaxValue()).intValue();
		}
		criteria.filterByBetweenClause(filterItem.getFilterItemName(), minValue, maxValue);

	}

	/**
	 * Matches any of the selected values through an IN condition; selectedValues must not be null,
	 * since toArray is called on it.
	 */
	public static void applyEqualsFilter(EqualsFilterItemVO filterItem, Criteria criteria) {

		Set<Object> selectedValues = filterItem.getSelectedValues();
		criteria.filterBy(filterItem.getFilterItemName(), FilterCondition.IN, selectedValues.toArray());

	}

	public static void applyPaginationFilter(int startIndex, int pageSize, Criteria criteria) {
		criteria.paginateBy(startIndex, pageSize);
	}

	/**
	 * Columns are added in list order; order 0 means ascending and any other value descending.
	 */
	public static void applyOrderBy(List<OrderByVO> columns, Criteria criteria) {
		for (OrderByVO orderByVO : columns) {
			if (orderByVO.getOrder() == 0)
				criteria.sortByAscending(orderByVO.getColumnName());
			else
				criteria.sortByDescending(orderByVO.getColumnName());
		}
	}

}
