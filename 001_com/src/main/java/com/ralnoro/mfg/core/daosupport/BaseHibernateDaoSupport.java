package com.ralnoro.mfg.core.daosupport;

import com.ralnoro.mfg.core.fetchcriteria.Criteria;
import com.ralnoro.mfg.core.fetchcriteria.FilterCondition;
import com.ralnoro.mfg.core.fetchcriteria.FilterCriteria;
import com.ralnoro.mfg.core.fetchcriteria.FilterCriterion;
import com.ralnoro.mfg.commons.client.db.dao.PaginationCriterion;
import com.ralnoro.mfg.commons.client.db.dao.Range;
import com.ralnoro.mfg.commons.client.db.dao.SelectExpression;
import com.ralnoro.mfg.commons.client.db.dao.SortCriteria;
import com.ralnoro.mfg.commons.client.db.dao.SortCriterion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate5.support.HibernateDaoSupport;

/**
 * This is the base support class for all the hibernate based daos implementation. It has methods
 * for crud operations. It also has methods for generic criteria based select operations.
 * 
 */
public class BaseHibernateDaoSupport<T> extends HibernateDaoSupport implements GenericBaseDao<T> {
  private static final String SPACE = " ";

  private Class<T> type;

  /**
   * To use this, can use the following syntax:
   * <p>
   * Class<T> type = null;
   * </p>
   * <p>
   * new ConcreteBaseHibernateDaoSupport<T>(type){
   * </p>
   * 
   * <br>
   * <br>
   * </p>
   * The above code can be used when inheriting from this base class.
   * 
   */
  @SuppressWarnings("unused")
  private BaseHibernateDaoSupport() {
  }

  /**
   * Use this to construct a concrete instance of this Base Hibernate Dao Support class
   * 
   */
  public BaseHibernateDaoSupport(Class<T> type) {
    this.type = type;
  }

  /**
   * The only difference between insert and insertOrUpdate is that the first one throws exception if
   * the item exists in the database Where as the second one just updates it with the new changes.
   * 
   */
  @Override
  public Serializable insert(T t) {
    return getHibernateTemplate().save(t);
  }

  /**
   * The only difference between insert and insertOrUpdate is that the first one throws exception if
   * the item exists in the database Where as the second one just updates it with the new changes.
   * 
   */
  @Override
  public void insertOrUpdate(T t) {
    getHibernateTemplate().saveOrUpdate(t);
  }

  /**
   * If insertion has to be done in bulk, then the invoking class should use this method.
   * 
   */
  @Override
  public void insert(List<T> t) {
    for (T item : t) getHibernateTemplate().saveOrUpdate(item);
  }

  /**
   * The only difference between insert and update is that the first one inserts the data into the
   * database Where as this one just updates it with the new changes.
   * 
   */
  @Override
  public void update(T t) {
    getHibernateTemplate().saveOrUpdate(t);
  }

  /**
   * The only difference between insertAll() and updateAll() is that the first one inserts the data
   * into the database Where as this one just updates it with the new changes.
   * 
   * @param t
   */
  @Override
  public void updateAll(List<T> t) {
    for (T item : t) getHibernateTemplate().saveOrUpdate(item);
  }

  /**
   * Deletes the given value.
   * 
   */
  @Override
  public void delete(T t) {
    getHibernateTemplate().delete(t);
  }

  /**
   * Useful for batch update, delete
   * 
   */
  @Override
  public int bulkUpdate(String queryString, Object[] vals) {
    return getHibernateTemplate().bulkUpdate(queryString, vals);
  }

  /**
   * Useful for batch update, delete
   * 
   */
  @Override
  public int bulkUpdate(String queryString) {

    return getHibernateTemplate().bulkUpdate(queryString);
  }

  /**
   * 
   * Delete all the values that are retrieved by the filter criteria.
   * 
   */
  @Override
  // The matching rows are loaded first and then deleted one by one.
  public void delete(Criteria criteria) {

    List<T> select = select(criteria);
    if (select != null && !select.isEmpty()) {
      getHibernateTemplate().deleteAll(select);
    }
  }

  /**
   * Selects all the data from the particular table T
   * 
   */
  @Override
  public List<T> selectAll() {
    return select(new Criteria());
  }

  @Override
  public List<T> select(Criteria criteria) {

    DetachedCriteria detachedCriteria =
        HibernateCriteriaConverter.convertToHibernateCriteria(criteria, type);

    List<T> results = new ArrayList<T>();

    if (criteria.isPaginationDefined()) {
      PaginationCriterion paginationCriterion = criteria.getPaginationCriterion();
      results = (List<T>)
          getHibernateTemplate().findByCriteria(detachedCriteria,
              paginationCriterion.getFirstRecord(), paginationCriterion.getMaxRecords());
    } else {
      results = (List<T>) getHibernateTemplate().findByCriteria(detachedCriteria);
    }
    return results;
  }

  @Override
  public int getAllRowCount() {
    return getRowCount(new Criteria());
  }

  @Override
  public int getRowCount(Criteria criteria) {
    DetachedCriteria detachedCriteria =
        HibernateCriteriaConverter.convertToHibernateCriteria(criteria, type);
    detachedCriteria.setProjection(Projections.rowCount());

    List<?> result = getHibernateTemplate().findByCriteria(detachedCriteria);

    return ((Number) result.get(0)).intValue();
  }

  /**
   * The filter values are not written into the returned condition: each stands there as an ordinal
   * parameter (?0, ?1, ... after the values already in the list) and is added to values at that
   * index, to be bound as the query's parameters.
   */
  protected String convertToHqlWhereCondition(FilterCriteria filterCriteria, List<Object> values) {
    return convertToHqlWhereCondition(filterCriteria, null, values);
  }

  protected String convertToHqlWhereCondition(FilterCriteria filterCriteria, String alias, List<Object> values) {
    return HqlConverter.convertToHqlWhereCondition(filterCriteria, alias, values);
  }

  /**
   * This class is designed to convert a filter criteria into hibernate filters
   * 
   * 
   */
  private static class HibernateCriteriaConverter {

    @SuppressWarnings("unchecked")
    private static DetachedCriteria convertToHibernateCriteria(Criteria criteria, Class type) {

      DetachedCriteria detachedCriteria = DetachedCriteria.forClass(type);

      convertSelectExpression(criteria, detachedCriteria);

      convertFilterCriteria(criteria, detachedCriteria);

      convertSortCriteria(criteria, detachedCriteria);

      return detachedCriteria;
    }

    @SuppressWarnings("unchecked")
    private static void convertSelectExpression(Criteria criteria, DetachedCriteria detachedCriteria) {

      if (!criteria.isSelectExpressionDefined()) {
        return;
      }

      SelectExpression selectExpression = criteria.getSelectExpression();

      if (!selectExpression.isSelectExpressionContentDefined()) {
        return;
      }

      ProjectionList projectionList = Projections.projectionList();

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

    private static void convertSortCriteria(Criteria criteria, DetachedCriteria detachedCriteria) {

      if (!criteria.isSortDefined()) {
        return;
      }
      SortCriteria sortCriteria = criteria.getSortCriteria();
      List<SortCriterion> sortCriterionList = sortCriteria.getSortCriterionList();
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

    @SuppressWarnings("unchecked")
    private static void convertFilterCriteria(Criteria criteria, DetachedCriteria detachedCriteria) {

      if (!criteria.isFilterDefined()) {
        return;
      }
      FilterCriteria filterCriteria = criteria.getFilterCriteria();
      List<FilterCriterion> filterCriterionList = filterCriteria.getFilterCriterionList();
      for (FilterCriterion filterCriterion : filterCriterionList) {
        String field = filterCriterion.getField();
        FilterCondition filterCondition = filterCriterion.getFilterCondition();
        Object value = filterCriterion.getValue();

        Criterion criterion = null;

        switch (filterCondition) {
          case GREATER_THAN:
            criterion = Restrictions.gt(field, value);
            break;

          case GREATER_THAN_OR_EQUAL_TO:
            criterion = Restrictions.ge(field, value);
            break;

          case EQUAL_TO:
            criterion = Restrictions.eq(field, value);
            break;

          case NOT_EQUAL_TO:
            criterion = Restrictions.ne(field, value);
            break;

          case LESS_THAN_OR_EQUAL_TO:
            criterion = Restrictions.le(field, value);
            break;

          case LESS_THAN:
            criterion = Restrictions.lt(field, value);
            break;

          case STARTS_WITH:
            criterion = Restrictions.like(field, (String) value, MatchMode.START);
            break;

          case CONTAINS:
            criterion = Restrictions.like(field, (String) value, MatchMode.ANYWHERE);
            break;

          case IN:
            Object[] array = (Object[]) value;
            criterion = Restrictions.in(field, array);
            break;

          case BETWEEN:
            Range range = (Range) value;
            criterion = Restrictions.between(field, range.getLowerValue(), range.getUpperValue());
            break;

          default:
            // Every filter condition is handled above, so reaching this point is a programming error.
            throw new IllegalStateException("This is a serious error. This default switch block should never have been executed. Please debug before proceeding ahead.");
        }

        detachedCriteria.add(criterion);
      }
    }
  }

  /**
   * This class will convert the FilterCriteria into HQL Where condition
   * 
   */
  private static class HqlConverter {

    private static String convertToHqlWhereCondition(FilterCriteria filterCriteria, String alias, List<Object> values) {

      List<FilterCriterion> filterCriterionList = filterCriteria.getFilterCriterionList();
      if (filterCriterionList == null || filterCriterionList.size() == 0) {
        return "";
      }

      StringBuffer buffer = new StringBuffer();
      buffer.append(SPACE);
      buffer.append("where");
      buffer.append(SPACE);

      for (int i = 0; i < filterCriterionList.size(); i++) {

        if (i > 0) {
          buffer.append(SPACE);
          buffer.append("and");
          buffer.append(SPACE);
        }

        FilterCriterion filterCriterion = filterCriterionList.get(i);

        String field = filterCriterion.getField();
        FilterCondition filterCondition = filterCriterion.getFilterCondition();
        Object value = filterCriterion.getValue();

        if (alias != null && !alias.trim().equals("")) {
          buffer.append(alias);
          buffer.append(".");
        }

        buffer.append(field);

        String hqlValue = getHqlConditionAndValue(filterCondition, value, values);

        buffer.append(hqlValue);
      }

      return buffer.toString();
    }

    private static String getHqlConditionAndValue(FilterCondition filterCondition, Object value, List<Object> values) {
      StringBuffer buffer = new StringBuffer();
      buffer.append(SPACE); // Every returned condition starts with a space.

      switch (filterCondition) {

        case STARTS_WITH:
          buffer.append("like");
          buffer.append(SPACE);
          buffer.append(parameter(values, value + "%"));
          break;

        case CONTAINS:
          buffer.append("like");
          buffer.append(SPACE);
          buffer.append(parameter(values, "%" + value + "%"));
          break;

        case IN:

          buffer.append("in");

          buffer.append(SPACE);
          buffer.append("(");
          Object array[] = (Object[]) value;
          for (int i = 0; i < array.length; i++) {
            if (i > 0) {
              buffer.append(",");
            }
            buffer.append(parameter(values, array[i]));
          }
          buffer.append(")");

          break;

        case BETWEEN:

          buffer.append("between");

          buffer.append(SPACE);
          Range range = (Range) value;

          buffer.append(parameter(values, range.getLowerValue()));

          buffer.append(SPACE);
          buffer.append("and");
          buffer.append(SPACE);

          buffer.append(parameter(values, range.getUpperValue()));

          break;


        default:
          buffer.append(getHqlComparatorForElementaryConditions(filterCondition));
          buffer.append(SPACE);
          buffer.append(parameter(values, value));
          break;
      }

      return buffer.toString();
    }

    /** Adds the value to the values and returns its ordinal parameter. */
    private static String parameter(List<Object> values, Object value) {
      values.add(value);
      return "?" + (values.size() - 1);
    }

    private static String getHqlComparatorForElementaryConditions(FilterCondition filterCondition) {

      switch (filterCondition) {

        case GREATER_THAN:
          return ">";

        case GREATER_THAN_OR_EQUAL_TO:
          return ">=";

        case EQUAL_TO:
          return "=";

        case NOT_EQUAL_TO:
          return "!=";

        case LESS_THAN_OR_EQUAL_TO:
          return "<=";

        case LESS_THAN:
          return "<";

        default:
          throw new IllegalArgumentException(
              "The given filter condition "
                  + filterCondition
                  + " is not supported in this method");

      }
    }
  }
}
