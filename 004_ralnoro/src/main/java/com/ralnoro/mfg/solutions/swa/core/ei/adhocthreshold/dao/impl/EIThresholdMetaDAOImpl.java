/*
 * Concrete DAO for EIThresholdMetaInformation that adds no members of its own, so every operation
 * comes from HibernateGenericDaoImpl, parameterised with the entity type and String.
 */
package com.ralnoro.mfg.solutions.swa.core.ei.adhocthreshold.dao.impl;

import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.solutions.swa.core.ei.adhocthreshold.dao.EIThresholdMetaDAO;
import com.ralnoro.mfg.solutions.swa.core.ei.adhocthreshold.domain.EIThresholdMetaInformation;

public class EIThresholdMetaDAOImpl extends HibernateGenericDaoImpl<EIThresholdMetaInformation,String> implements EIThresholdMetaDAO 
   {   
        
}
