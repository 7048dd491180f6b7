/*
 * Generic read-only data access for one Hibernate entity type, built on Spring's
 * HibernateDaoSupport. A concrete subclass fixes the entity and id types, which the constructor
 * reads by reflection. Lookup by id opens and closes its own session; list and count queries
 * translate the framework-neutral Criteria into a DetachedCriteria through the nested converter
 * and run it on the shared HibernateTemplate. Paged queries lock that template while they change
 * its fetch size, and restore it afterwards.
 */
package com.ralnoro.mfg.commons.server.db.dao;

import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.DataValidator;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.commons.client.db.dao.FilterCriteria;
import com.ralnoro.mfg.commons.client.db.dao.FilterCriterion;
import com.ralnoro.mfg.commons.client.db.dao.PaginationCriterion;
import com.ralnoro.mfg.commons.client.db.dao.Range;
import com.ralnoro.mfg.commons.client.db.dao.ReaderDao;
import com.ralnoro.mfg.commons.client.db.dao.SelectExpression;
import com.ralnoro.mfg.commons.client.db.dao.SortCriteria;
import com.ralnoro.mfg.commons.client.db.dao.SortCriterion;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.LogicalExpression;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate5.HibernateTemplate;
import org.springframework.orm.hibernate5.support.HibernateDaoSupport;

/**
 * The implementation class for Hibernate based read DAO.
 * 
 * @param <T>
 *            Generic type for JavaBean of type T. Generally, these are model
 *            objects.
 * @param <ID>
 *            Id of JavaBean of type T. T are model objects generally which have
 *            properties that match with database columns. One of the fields can
 *            be marked as Id which becomes the primary key generally.
 */
public class HibernateReaderDaoImpl<T, ID extends Serializable> extends HibernateDaoSupport implements ReaderDao<T, ID> {

	/**
	 * Entity class read from the subclass's type arguments; root of every query and target of
	 * findById.
	 */
	private Class<T> type;
	private Class<ID> id;

	@SuppressWarnings("unchecked")
	public HibernateReaderDaoImpl() {
		// Works only for a direct subclass with concrete arguments: for PartDao extends
		// HibernateReaderDaoImpl<Part, Long>, index 0 gives Part and index 1 gives Long.
		// Instantiated directly, the generic superclass is HibernateDaoSupport, which is not
		// parameterized, so the cast throws ClassCastException.
		this.type = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		this.id = (Class<ID>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
	}

	public T findById(ID id) {
		DataValidator.validateNonNull(id);
		T entity = null;
		// A fresh session, closed in finally even when get throws; Session.get returns null when
		// no row has that id, and so does this method then.
		Session session = getHibernateTemplate().getSessionFactory().openSession();

		try {
			entity = session.get(type, id);
		} finally {
			session.close();
		}
		return entity;
	}

	public List<T> findAll() {
		return findBy(new Criteria());
	}

	@SuppressWarnings("unchecked")
	public List<T> findBy(Criteria criteria) {
		DataValidator.validateNonNull(criteria);
		DetachedCriteria detachedCriteria = HibernateCriteriaConverter.convertToHibernateCriteria(criteria, type);
		List<T> results = new ArrayList<T>();
		if (criteria.isPaginationDefined()) {
			HibernateTemplate hibernateTemplate = getHibernateTemplate();
			PaginationCriterion paginationCriterion = criteria.getPaginationCriterion();
			// The template is shared by every caller of this DAO, so the fetch-size change and the
			// query run under its lock; without it a concurrent query could run with, or restore,
			// another caller's fetch size.
			synchronized (hibernateTemplate) {
				int originalFetchSize = hibernateTemplate.getFetchSize();
				hibernateTemplate.setFetchSize(paginationCriterion.getMaxRecords());
				try {
					// The first record is Hibernate's zero-based first result and max records the
					// row limit, e.g. 20 and 10 return the 21st to 30th matching rows.
					results = (List<T>) hibernateTemplate.findByCriteria(detachedCriteria, paginationCriterion.getFirstRecord(), paginationCriterion.getMaxRecords());
				} finally {
					// Restored even when the query fails, so later unpaged queries keep the
					// original fetch size.
					hibernateTemplate.setFetchSize(originalFetchSize);
				}
			}
		} else {
			results = (List<T>) getHibernateTemplate().findByCriteria(detachedCriteria);
		}
		return results;
	}

	public long getAllRowCount() {
		return getRowCount(new Criteria());
	}

	public long getRowCount(Criteria criteria) {
		DataValidator.validateNonNull(criteria);
		DetachedCriteria detachedCriteria = HibernateCriteriaConverter.convertToHibernateCriteria(criteria, type);
		// Replaces any projection the select expression set, so the query yields a single count.
		detachedCriteria.setProjection(Projections.rowCount());
		List<?> result = getHibernateTemplate().findByCriteria(detachedCriteria);
		// The row-count projection yields one row holding a Number; longValue avoids depending on
		// its concrete type.
		Number rowCount = (Number) result.get(0);
		return rowCount.longValue();
	}

	/**
	 * This inner static class isolates the Hibernate implementation classes
	 * from the main class interface of {@link HibernateReaderDaoImpl}.
	 */
	private static class HibernateCriteriaConverter {
		/**
		 * Converts a {@link Criteria} to {@link DetachedCriteria} for the
		 * purpose of Hibernate.
		 * 
		 * @param criteria
		 * @param clazz
		 * @return detached criteria
		 */
		private static DetachedCriteria convertToHibernateCriteria(Criteria criteria, Class clazz) {

			// Each step adds to the same DetachedCriteria; ordinary filters and the textual-search
			// group are separate restrictions, which Hibernate joins with AND.
			DetachedCriteria detachedCriteria = DetachedCriteria.forClass(clazz);
			convertSelectExpression(criteria, detachedCriteria);
			convertFilterCriteria(criteria, detachedCriteria);
			convertFilterForTextualSearch(criteria, detachedCriteria);
			convertSortCriteria(criteria, detachedCriteria);
			return detachedCriteria;
		}

		private static void convertFilterForTextualSearch(Criteria criteria, DetachedCriteria detachedCriteria) {
			if (!criteria.isFilterForTextualSearchDefined()) {
				return;
			}
			FilterCriteria textualSearchFilterCriteria = criteria.getTextualSearchFilterCriteria();
			List<FilterCriterion> textualSearchFilterCriterionList = textualSearchFilterCriteria.getFilterForTextualSearchList();
			// At least two textual criteria are required, since indexes 0 and 1 are read
			// unconditionally; fewer throws IndexOutOfBoundsException.
			FilterCriterion filterCriterion1 = textualSearchFilterCriterionList.get(0);
			FilterCriterion filterCriterion2 = textualSearchFilterCriterionList.get(1);
			LogicalExpression orLogicalExpression = Restrictions.or(convertToHibernateCriterion(filterCriterion1), convertToHibernateCriterion(filterCriterion2));

			// Further entries nest leftwards: with a, b, c the result is or(or(a, b), c), that is
			// a OR b OR c.
			for (int i = 2; i < textualSearchFilterCriterionList.size(); i++) {
				FilterCriterion filterCriterion = textualSearchFilterCriterionList.get(i);
				orLogicalExpression = Restrictions.or(orLogicalExpression, convertToHibernateCriterion(filterCriterion));
			}
			// The whole OR group is one restriction, so it is ANDed with the ordinary filters,
			// e.g. status = X AND (name LIKE ... OR code LIKE ...).
			detachedCriteria.add(orLogicalExpression);

		}

		/**
		 * Converts select expression in criteria to Hibernate
		 * {@link DetachedCriteria} projections.
		 * 
		 * @param criteria
		 * @param detachedCriteria
		 */
		private static void convertSelectExpression(Criteria criteria, DetachedCriteria detachedCriteria) {
			if (!criteria.isSelectExpressionDefined()) {
				return;
			}
			SelectExpression selectExpression = criteria.getSelectExpression();
			// Returning without a projection leaves the query returning whole entities.
			if (!selectExpression.isSelectExpressionContentDefined()) {
				return;
			}

			// Projections are appended in a fixed order: count, selected columns, group-by fields,
			// sum, avg, max, min, distinct; each result row follows that order, e.g. count of all
			// plus group by status gives rows of [count, status].
			ProjectionList projectionList = Projections.projectionList();

			// A count of all rows takes precedence; a field count is added only when no count of
			// all is defined.
			if (selectExpression.isCountAllDefined()) {
				projectionList.add(Projections.rowCount());
			} else if (selectExpression.isCountFieldDefined()) {
				projectionList.add(Projections.count(selectExpression.getCountField()));
			}

			if (selectExpression.isSelectedColumnFieldsDefined()) {
				List<String> selectedColumnFields = selectExpression.getSelectedColumnfields();
				for (String field : selectedColumnFields) {
					projectionList.add(Projections.property(field));
				}
			}

			if (selectExpression.isGroupByFieldsDefined()) {
				List<String> groupByFields = selectExpression.getGroupByFields();
				for (String field : groupByFields) {
					projectionList.add(Projections.groupProperty(field));
				}
			}

			if (selectExpression.isSumFieldDefined()) {
				String field = selectExpression.getSumField();
				projectionList.add(Projections.sum(field));
			}

			if (selectExpression.isAverageFieldDefined()) {
				String field = selectExpression.getAverageField();
				projectionList.add(Projections.avg(field));
			}

			if (selectExpression.isMaxFieldDefined()) {
				String field = selectExpression.getMaxField();
				projectionList.add(Projections.max(field));
			}

			if (selectExpression.isMinFieldDefined()) {
				String field = selectExpression.getMinField();
				projectionList.add(Projections.min(field));
			}

			if (selectExpression.isDistinctFieldDefined()) {
				String field = selectExpression.getDistinctField();
				projectionList.add(Projections.distinct(Projections.property(field)));
			}

			detachedCriteria.setProjection(projectionList);
		}

		/**
		 * Converts sort criteria defined in criteria to Hibernate
		 * {@link DetachedCriteria} equivalent.
		 * 
		 * @param criteria
		 * @param detachedCriteria
		 */
		private static void convertSortCriteria(Criteria criteria, DetachedCriteria detachedCriteria) {
			if (!criteria.isSortDefined()) {
				return;
			}
			SortCriteria sortCriteria = criteria.getSortCriteria();
			List<SortCriterion> sortCriterionList = sortCriteria.getSortCriterionList();
			// Orders are added in list order, so the first criterion is the primary sort key and
			// later ones only break ties.
			for (SortCriterion sortCriterion : sortCriterionList) {
				Order order = null;
				String field = sortCriterion.getField();
				if (sortCriterion.isDescending()) {
					order = Order.desc(field);
				} else {
					order = Order.asc(field);
				}
				detachedCriteria.addOrder(order);
			}
		}

		/**
		 * Converts filter criteria defined in criteria to Hibernate
		 * {@link DetachedCriteria} equivalent.
		 * 
		 * @param criteria
		 * @param detachedCriteria
		 */
		private static void convertFilterCriteria(Criteria criteria, DetachedCriteria detachedCriteria) {
			if (!criteria.isFilterDefined()) {
				return;
			}
			FilterCriteria filterCriteria = criteria.getFilterCriteria();
			List<FilterCriterion> filterCriterionList = filterCriteria.getFilterCriterionList();
			for (FilterCriterion filterCriterion : filterCriterionList) {
				Criterion criterion = convertToHibernateCriterion(filterCriterion);
				// Each criterion is added separately, so a row must satisfy all of them.
				detachedCriteria.add(criterion);
			}
		}

		/**
		 * Converts {@link FilterCriterion} into Hibernate {@link Criterion}
		 * equivalent.
		 * 
		 * @param filterCriterion
		 * @return criterion
		 */
		private static Criterion convertToHibernateCriterion(FilterCriterion filterCriterion) {
			String field = filterCriterion.getField();
			FilterCondition filterCondition = filterCriterion.getFilterCondition();
			Object value = filterCriterion.getValue();
			Criterion criterion = null;
			// A null condition makes this switch throw NullPointerException.
			switch (filterCondition) {
			case EQUAL_TO:
				criterion = Restrictions.eq(field, value);
				break;
			case NOT_EQUAL_TO:
				criterion = Restrictions.ne(field, value);
				break;
			case GREATER_THAN:
				criterion = Restrictions.gt(field, value);
				break;
			case GREATER_THAN_OR_EQUAL_TO:
				criterion = Restrictions.ge(field, value);
				break;
			case LESS_THAN_OR_EQUAL_TO:
				criterion = Restrictions.le(field, value);
				break;
			case LESS_THAN:
				criterion = Restrictions.lt(field, value);
				break;
			case STARTS_WITH:
				// The value must be a String, else ClassCastException; MatchMode.START matches
				// field values that begin with it.
				criterion = Restrictions.like(field, (String) value, MatchMode.START);
				break;
			case CONTAINS:
				// The two CONTAINS cases build the same expression and differ only in the final
				// flag, false here and true for the case-insensitive condition.
				criterion = new EscapedLikeExpression(field, (String) value, MatchMode.ANYWHERE, false);
				break;
			case CONTAINS_CASE_INSENSITIVE:
				criterion = new EscapedLikeExpression(field, (String) value, MatchMode.ANYWHERE, true);
				break;
			case IN:
				// IN expects an Object[] value and BETWEEN a Range; NULL and NON_NULL ignore the
				// value.
				Object[] inValues = (Object[]) value;
				criterion = Restrictions.in(field, inValues);
				break;
			case BETWEEN:
				Range range = (Range) value;
				criterion = Restrictions.between(field, range.getLowerValue(), range.getUpperValue());
				break;
			case NULL:
				criterion = Restrictions.isNull(field);
				break;
			case NON_NULL:
				criterion = Restrictions.isNotNull(field);
				break;
			default:
				// Reached only for a FilterCondition constant with no case above.
				throw new IllegalStateException("This is a serious error. " + "This default switch block should never have been executed. " + "Please debug before proceeding ahead.");
			}
			return criterion;
		}

	}

}
