/*
 * Hibernate-backed access to analysis types. The code and solution lookups build a generic
 * Criteria filter and pass it to the inherited findBy.
 */
package com.ralnoro.mfg.commons.server.admin.analysismeta;

import com.ralnoro.mfg.commons.client.analysis.AnalysisType;
import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.DataValidator;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;

import java.util.List;

/**
 * 
 * 
 * 
 * Implements {@link AnalysisTypeMetaDao}
 * 
 */
public class AnalysisTypeMetaDaoImpl extends
  HibernateGenericDaoImpl<AnalysisType, String> implements AnalysisTypeMetaDao
{


  @Override
  public AnalysisType getAnalysisTypeByCode(String analysisTypeCode)
  {
    // An empty code is rejected before any query is built.
    DataValidator.validateNonEmpty(analysisTypeCode);
    Criteria criteria = new Criteria();
    criteria.filterBy("typeCode", FilterCondition.EQUAL_TO, analysisTypeCode);
    List<AnalysisType> analysisTypeList = findBy(criteria);

    // No match gives null. If several rows share the code, only the first one returned is used.
    if(analysisTypeList.size() == 0)
      return null;
    return analysisTypeList.get(0);
  }

  @Override
  public List<AnalysisType> getAllAnalysisTypes()
  {
    return findAll();
  }

  @Override
  public AnalysisType persist(AnalysisType analysisType)
  {
    // saveOrUpdate either inserts or updates, depending on whether Hibernate sees the object as
    // new. The same instance is then returned to the caller.
    saveOrUpdate(analysisType);
    return analysisType;
  }

  @Override
  public List<AnalysisType> getAnalysisTypesForSolution(String solutionCode)
    throws MfgCommonsException
  {
    DataValidator.validateNonEmpty(solutionCode);
    Criteria criteria = new Criteria();
    criteria.filterBy("solutionCode", FilterCondition.EQUAL_TO, solutionCode);
    // The active flag is compared against the string "1", not a boolean or a number.
    criteria.filterBy("activeFlag", FilterCondition.EQUAL_TO, "1");
    List<AnalysisType> analysisTypeList = findBy(criteria);

    // An empty result comes back as null rather than an empty list, so callers must check for null
    // before iterating.
    if(analysisTypeList.size() == 0)
      return null;
    return analysisTypeList;
  }

}
