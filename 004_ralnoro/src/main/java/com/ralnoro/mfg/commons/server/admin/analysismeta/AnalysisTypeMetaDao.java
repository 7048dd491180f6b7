package com.ralnoro.mfg.commons.server.admin.analysismeta;

import com.ralnoro.mfg.commons.client.analysis.AnalysisType;
import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;

import java.util.List;

/**
 * Defines the data access methods required to facilitate the retrieval and maintenance
 * of {@link AnalysisType} records
 * 
 * 
 */
public interface AnalysisTypeMetaDao extends GenericDao<AnalysisType, String>
{

  /**
   * This method will identify an {@link AnalysisType} based on its code.
   * 
   * @param analysisTypeCode
   *          code of the analysis type to be fetched.
   * @return {@link AnalysisType} identified by the analysisTypeCode, or null if none.
   * @throws MfgCommonsException
   *           INTERNAL problems.
   */
  public AnalysisType getAnalysisTypeByCode(String analysisTypeCode)
    throws MfgCommonsException;

  /**
   * Fetch all available analysis types.
   * 
   * @return List of {@link AnalysisType} defined in the system.
   * @throws MfgCommonsException
   *           INTERNAL problems.
   */
  public List<AnalysisType> getAllAnalysisTypes() throws MfgCommonsException;

  /**
   * Persist the passed in {@link AnalysisType} in to the DataSource.
   * 
   * @param analysisType
   *          instance to be saved
   * @return the save {@link AnalysisType}.
   * @throws MfgCommonsException
   *           INTERNAL problems.
   */
  public AnalysisType persist(AnalysisType analysisType)
    throws MfgCommonsException;
  
  /**
   * Fetch all active analysis types for a given solution.
   * 
   * @param solutionCode
   *          Primary process solution for which analysis types must be fetched
   * @return List of {@link AnalysisType} defined in the system, or null if none.
   * @throws MfgCommonsException
   *           INTERNAL problems.
   */
  public List<AnalysisType> getAnalysisTypesForSolution(String solutionCode) throws MfgCommonsException;

}
