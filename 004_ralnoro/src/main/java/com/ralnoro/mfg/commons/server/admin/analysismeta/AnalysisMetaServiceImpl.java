package com.ralnoro.mfg.commons.server.admin.analysismeta;

import com.ralnoro.mfg.commons.client.admin.analysismeta.AnalysisMetaService;
import com.ralnoro.mfg.commons.client.admin.analysismeta.AnalysisTemplateMeta;
import com.ralnoro.mfg.commons.client.admin.analysismeta.AnalysisTemplateParamMeta;
import com.ralnoro.mfg.commons.client.analysis.AnalysisType;
import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.DataValidator;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;

import java.util.List;

/**
 * 
 * Server side implementation of {@link AnalysisMetaService}
 * 
 * 
 */
public class AnalysisMetaServiceImpl implements AnalysisMetaService
{

  /**
   * Data access object for {@link AnalysisType}
   */
  private AnalysisTypeMetaDao analysisTypeMetaDao;

  /**
   * Data access object for {@link AnalysisTemplateMeta}
   */
  private AnalysisTemplateMetaDao analysisTemplateMetaDao;

  /**
   * Data access object for {@link AnalysisTemplateParamMeta}
   */
  private AnalysisTemplateParamMetaDao analysisTemplateParamMetaDao;

  /**
   * @return the analysisTypeMetaDao
   */
  public AnalysisTypeMetaDao getAnalysisTypeMetaDao()
  {
    return analysisTypeMetaDao;
  }

  /**
   * @param analysisTypeMetaDao
   *          the analysisTypeMetaDao to set
   */
  public void setAnalysisTypeMetaDao(AnalysisTypeMetaDao analysisTypeMetaDao)
  {
    this.analysisTypeMetaDao = analysisTypeMetaDao;
  }

  /**
   * @return the analysisTemplateMetaDao
   */
  public AnalysisTemplateMetaDao getAnalysisTemplateMetaDao()
  {
    return analysisTemplateMetaDao;
  }

  /**
   * @param analysisTemplateMetaDao
   *          the analysisTemplateMetaDao to set
   */
  public void setAnalysisTemplateMetaDao(
    AnalysisTemplateMetaDao analysisTemplateMetaDao)
  {
    this.analysisTemplateMetaDao = analysisTemplateMetaDao;
  }

  /**
   * @return the analysisTemplateParamMetaDao
   */
  public AnalysisTemplateParamMetaDao getAnalysisTemplateParamMetaDao()
  {
    return analysisTemplateParamMetaDao;
  }

  /**
   * @param analysisTemplateParamMetaDao
   *          the analysisTemplateParamMetaDao to set
   */
  public void setAnalysisTemplateParamMetaDao(
    AnalysisTemplateParamMetaDao analysisTemplateParamMetaDao)
  {
    this.analysisTemplateParamMetaDao = analysisTemplateParamMetaDao;
  }

  /**
   * Delegates straight to the DAO with no argument validation, unlike most methods here.
   */
  public void createAnalysTypeMeta(AnalysisType analysisTypeMeta)
    throws MfgCommonsException
  {
    getAnalysisTypeMetaDao().persist(analysisTypeMeta);
  }

  /**
   * Matches on the typeCode property. Returns null when nothing matches, and only the first row
   * when several share the code.
   */
  public AnalysisType getAnalysisTypeMeta(String name)
    throws MfgCommonsException
  {
    //geting the criteria object for retrieving the data
    Criteria criteria = new Criteria();

    //filtering the criteria object by the typeCode property
    criteria.filterBy("typeCode", FilterCondition.EQUAL_TO, name);

    //retrieving the list of objects from the db
    List<AnalysisType> analysisTypeMetas = getAnalysisTypeMetaDao().findBy(
      criteria);

    //check if there is any data in the returned list & return the first object
    if(analysisTypeMetas.size() == 0)
      return null;
    return analysisTypeMetas.get(0);
  }

  /**
   * An empty Criteria has no filter, so every row is fetched. The result is an empty array, not
   * null, when there are none.
   */
  public AnalysisType[] getRegisteredAnalysisTypeMeta()
    throws MfgCommonsException
  {
    //getting an empty Criteria object so that the underlying DAO will retrieve
    //all objects
    Criteria criteria = new Criteria();

    //retrieving all the objects
    List<AnalysisType> analysisTypeMetas = getAnalysisTypeMetaDao().findBy(
      criteria);

    return analysisTypeMetas.toArray(new AnalysisType[0]);
  }

  public void removeAnalysisTypeMeta(AnalysisType analysisTypeMeta)
    throws MfgCommonsException
  {
    getAnalysisTypeMetaDao().delete(analysisTypeMeta);
  }

  /**
   * Rejected before any query if the name is empty. Every row whose typeCode equals the name is
   * deleted.
   */
  public void removeAnalysisTypeMeta(String name) throws MfgCommonsException
  {
    DataValidator.validateNonEmpty(name);

    Criteria criteria = new Criteria();
    criteria.filterBy("typeCode", FilterCondition.EQUAL_TO, name);
    getAnalysisTypeMetaDao().delete(criteria);
  }

  /**
   * The delete is criteria-based on id, so a missing id deletes nothing rather than failing a
   * lookup.
   */
  public void removeAnalysisTypeMeta(Integer id) throws MfgCommonsException
  {
    DataValidator.validateNonNull(id);

    Criteria criteria = new Criteria();
    criteria.filterBy("id", FilterCondition.EQUAL_TO, id);
    getAnalysisTypeMetaDao().delete(criteria);
  }

  /**
   * Both objects are validated here. The type is then reduced to its code for the overload below.
   */
  public void createAnalysisTemplateMeta(
    AnalysisTemplateMeta analysisTemplateMeta, AnalysisType analysisTypeMeta)
    throws MfgCommonsException
  {
    DataValidator.validateNonNull(analysisTemplateMeta);
    DataValidator.validateNonNull(analysisTypeMeta);

    //getting the code from the analysis type meta object
    createAnalysisTemplateMeta(analysisTemplateMeta, analysisTypeMeta
      .getTypeCode());

  }

  /**
   * Both arguments must be non-null. The template is linked to the type code before the save.
   */
  public void createAnalysisTemplateMeta(
    AnalysisTemplateMeta analysisTemplateMeta, String analysisTypeCode)
    throws MfgCommonsException
  {
    DataValidator.validateNonNull(analysisTemplateMeta);
    DataValidator.validateNonNull(analysisTypeCode);

    //setting the type code so the template is found by the per-type lookup
    analysisTemplateMeta.setAnalysisTypeCode(analysisTypeCode);

    getAnalysisTemplateMetaDao().save(analysisTemplateMeta);
  }

  public void removeAnalysisTemplateMeta(
    AnalysisTemplateMeta analysisTemplateMeta) throws MfgCommonsException
  {
    getAnalysisTemplateMetaDao().delete(analysisTemplateMeta);
  }

  /**
   * Deletes every template whose name property equals the argument.
   */
  public void removeAnalysisTemplateMeta(String name)
    throws MfgCommonsException
  {
    Criteria criteria = new Criteria();
    criteria.filterBy("name", FilterCondition.EQUAL_TO, name);
    getAnalysisTemplateMetaDao().delete(criteria);
  }

  public void removeAnalysisTemplateMeta(Integer id)
    throws MfgCommonsException
  {
    Criteria criteria = new Criteria();
    criteria.filterBy("id", FilterCondition.EQUAL_TO, id);
    getAnalysisTemplateMetaDao().delete(criteria);
  }

  @Override
  public AnalysisTemplateMeta getAnalysisTemplateMeta(String name)
    throws MfgCommonsException
  {
    // An empty name is rejected. Only the first template with that name is returned, and null if
    // none.
    DataValidator.validateNonEmpty(name);

    Criteria criteria = new Criteria();
    criteria.filterBy("name", FilterCondition.EQUAL_TO, name);
    List<AnalysisTemplateMeta> analysisTemplateMetas = getAnalysisTemplateMetaDao()
      .findBy(criteria);

    //checking to see if there are no templates returned and returning null.
    if(analysisTemplateMetas.size() == 0)
    {
      return null;
    }
    else
    {
      return analysisTemplateMetas.get(0);
    }
  }

  /**
   * The type is resolved first, so an unknown type name raises an unchecked
   * IllegalArgumentException instead of returning an empty array.
   */
  public AnalysisTemplateMeta[] getAnalysisTemplateMetaForType(String typeName)
    throws MfgCommonsException
  {
    DataValidator.validateNonEmpty(typeName);

    //getting the type name
    AnalysisType analysisTypeMeta = getAnalysisTypeMeta(typeName);

    //checking if the analysis type is null or not and throw an exception as
    //passed typeName is invalid
    if(analysisTypeMeta == null)
    {
      throw new IllegalArgumentException("the type name = " + typeName
        + " does not exist. Please pass a valid typeName");
    }

    // Templates are filtered by the resolved type's code, so the stored code is used rather than
    // the caller's string.
    Criteria criteria = new Criteria();
    //adding the where clause specifying that we are retrieving templates for
    //the typeCode passed in
    criteria.filterBy("analysisTypeCode", FilterCondition.EQUAL_TO,
      analysisTypeMeta.getTypeCode());

    List<AnalysisTemplateMeta> analysisTemplateMetas = getAnalysisTemplateMetaDao()
      .findBy(criteria);
    return analysisTemplateMetas.toArray(new AnalysisTemplateMeta[0]);
  }

  public AnalysisTemplateMeta getAnalysisTemplateMeta(Integer id)
    throws MfgCommonsException
  {
    DataValidator.validateNonNull(id);

    //getting the property back using id
    return getAnalysisTemplateMetaDao().findById(id);
  }

  /**
   * The template must already be persisted. Its id is validated here, then copied into the
   * parameter as the parent link before the save.
   */
  public void createAnalysisTemplateParamMeta(
    AnalysisTemplateParamMeta analysisTemplateParamMeta,
    AnalysisTemplateMeta analysisTemplateMeta) throws MfgCommonsException
  {
    DataValidator.validateNonNull(analysisTemplateMeta);
    DataValidator.validateNonNull(analysisTemplateParamMeta);
    DataValidator.validateNonNull(analysisTemplateMeta.getId());

    //setting the parent id of the template
    analysisTemplateParamMeta.setAnalysisTemplateId(analysisTemplateMeta
      .getId());

    getAnalysisTemplateParamMetaDao().save(analysisTemplateParamMeta);
  }

  /**
   * If no template has this id, the lookup gives the overload a null template, which its
   * validation then rejects.
   */
  public void createAnalysisTemplateParamMeta(
    AnalysisTemplateParamMeta analysisTemplateParamMeta,
    Integer analysisTemplateId) throws MfgCommonsException
  {
    //retrieving the analysis template meta object using the id
    AnalysisTemplateMeta analysisTemplateMeta = getAnalysisTemplateMetaDao()
      .findById(analysisTemplateId);

    //invoking the method above to do the work
    createAnalysisTemplateParamMeta(analysisTemplateParamMeta,
      analysisTemplateMeta);

  }

  public AnalysisTemplateParamMeta getAnalysisTemplateParamMeta(Integer id)
    throws MfgCommonsException
  {
    DataValidator.validateNonNull(id);
    return getAnalysisTemplateParamMetaDao()
      .findById(id);
  }

  /**
   * Matches the code property, while removeAnalysisTemplateParamMeta(String) filters on the name
   * property.
   */
  public AnalysisTemplateParamMeta getAnalysisTemplateParamMeta(String name)
    throws MfgCommonsException
  {
    DataValidator.validateNonEmpty(name);

    //getting the criteria object to hold the where clause
    Criteria criteria = new Criteria();

    //adding the where clause
    criteria.filterBy("code", FilterCondition.EQUAL_TO, name);

    List<AnalysisTemplateParamMeta> analysisTemplateParamMetas = getAnalysisTemplateParamMetaDao()
      .findBy(criteria);

    //checking if there is a row for the passed in name and null if there are
    //no rows
    if(analysisTemplateParamMetas.size() == 0)
    {
      return null;
    }

    //returning the first object from the list
    return analysisTemplateParamMetas.get(0);
  }

  /**
   * No filter, so every parameter meta row is returned; the array is empty when there are none.
   */
  public AnalysisTemplateParamMeta[] getAllAnalysisTemplateParamMeta()
    throws MfgCommonsException
  {

    Criteria criteria = new Criteria();
    List<AnalysisTemplateParamMeta> analysisTemplateParamMetas = getAnalysisTemplateParamMetaDao()
      .findBy(criteria);

    return analysisTemplateParamMetas
      .toArray(new AnalysisTemplateParamMeta[0]);
  }

  public void removeAnalysisTemplateParamMeta(
    AnalysisTemplateParamMeta analysisTemplateParamMeta)
    throws MfgCommonsException
  {
    getAnalysisTemplateParamMetaDao().delete(analysisTemplateParamMeta);
  }

  public void removeAnalysisTemplateParamMeta(String name)
    throws MfgCommonsException
  {
    DataValidator.validateNonEmpty(name);

    Criteria criteria = new Criteria();
    // Deletes every parameter meta whose name property equals the argument.
    criteria.filterBy("name", FilterCondition.EQUAL_TO, name);

    getAnalysisTemplateParamMetaDao().delete(criteria);
  }

  public void removeAnalysisTemplateParamMeta(Integer id)
    throws MfgCommonsException
  {
    DataValidator.validateNonNull(id);
    Criteria criteria = new Criteria();
    criteria.filterBy("id", FilterCondition.EQUAL_TO, id);
    getAnalysisTemplateParamMetaDao().delete(criteria);
  }

}
