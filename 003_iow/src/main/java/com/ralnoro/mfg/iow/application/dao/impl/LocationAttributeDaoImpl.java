/*
 * Reads location attributes through criteria on attribute RK, dimension member RK or parent
 * dimension member RK. It fetches per-user filter values from one of two named queries, chosen by
 * scenario type. Its validate accepts an empty table and only reports one it cannot count.
 */
package com.ralnoro.mfg.iow.application.dao.impl;

import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.iow.application.dao.LocationAttributeDao;
import com.ralnoro.mfg.iow.application.entity.Attribute;
import com.ralnoro.mfg.iow.application.entity.AttributeFilterInfoNamedEntity;
import com.ralnoro.mfg.iow.application.entity.LocationAttribute;
import com.ralnoro.mfg.iow.application.vo.ValidationResult;
import com.ralnoro.mfg.iow.exception.IOWExceptionCode;
import com.ralnoro.mfg.iow.util.IOWConstants;

import java.util.List;
import java.util.Set;

public class LocationAttributeDaoImpl extends
		IOWReaderDaoImpl<LocationAttribute, Integer> implements
		LocationAttributeDao {

	@Override
	public List<? extends Attribute> getAttributes() {
		// Passes a Criteria with no filters added.
		return findBy(new Criteria());
	}

	@Override
	public List<? extends Attribute> getSelectedAttributes(List<Integer> attribRks) {
		Criteria c = new Criteria();
		// attribRks must be non-null; its contents become an Integer array for a single IN filter.
		c.filterBy("attribRk", FilterCondition.IN, attribRks.toArray(new Integer[attribRks.size()]));
		return findBy(c);
	}

	@Override
	public List<? extends Attribute> getAttributesForParentDimMemberRK(Integer parentDimMemberRK) {
		Criteria c = new Criteria();
		c.filterBy("parentDimMemberRk", FilterCondition.EQUAL_TO, parentDimMemberRK);
		return findBy(c);
	}

	@Override
	public List<? extends Attribute> getAttributes(Integer dimMemberRk) {
		Criteria c = new Criteria();
		c.filterBy("dimMemberRk", FilterCondition.EQUAL_TO, dimMemberRk);
		return findBy(c);
	}

	@Override
	public List<? extends Attribute> getAttributes(Set<Integer> dimMemberRkSet) {
		Criteria c = new Criteria();
		// Set order does not matter; the members become an Integer array for one IN filter, and a
		// null set throws.
		c.filterBy("dimMemberRk", FilterCondition.IN, dimMemberRkSet.toArray(new Integer[dimMemberRkSet.size()]));
		return findBy(c);
	}
	
  @Override
  public List<AttributeFilterInfoNamedEntity> getLocationAttributeCharFilterValues(Integer userRk, Integer scenarioType) {
    // The defaults bind only the user, as employeeRk, for the general query. Names and values must
    // stay index-aligned, since the template pairs them by position.
    String paramNames[] = {"employeeRk"};

    Object paramValues[] = {userRk};

    // A null scenarioType throws NullPointerException when the switch unboxes it.
    String namedQueryName = "findLocationAttributeCharFilterValues";

    // Scenario types 2 and 3 restrict the facilities to external or internal ones
    switch(scenarioType){
    // For example, scenarioType 2 runs findLocationAttributeCharFilterValuesForScenarioType with
    // employeeRk=userRk, internalOrExternalId=EXTERNAL_FACILITY and
    // internalAndExternalId=INTERNAL_EXTERNAL_FACILITY. Case 3 differs only in passing
    // INTERNAL_FACILITY.
    case 2:
     paramNames = new String[]{"employeeRk","internalOrExternalId", "internalAndExternalId"};
     paramValues = new Object[]{userRk,IOWConstants.EXTERNAL_FACILITY, IOWConstants.INTERNAL_EXTERNAL_FACILITY};

    namedQueryName = "findLocationAttributeCharFilterValuesForScenarioType";
    break;
    case 3:
     paramNames = new String[]{"employeeRk","internalOrExternalId", "internalAndExternalId"};
     paramValues = new Object[]{userRk,IOWConstants.INTERNAL_FACILITY, IOWConstants.INTERNAL_EXTERNAL_FACILITY};

    namedQueryName = "findLocationAttributeCharFilterValuesForScenarioType";
    break;
    // Any other scenario type keeps the default query and its single parameter.
    default:
    break;
    }

    // The named query's rows are cast unchecked to AttributeFilterInfoNamedEntity.
    return (List<AttributeFilterInfoNamedEntity>) getHibernateTemplate().findByNamedQueryAndNamedParam(namedQueryName,paramNames, paramValues);
  }

	/**
	 * As in the metadata DAO, an empty table still passes; only a failure to count is reported.
	 */
	@Override
	public ValidationResult validate() {
		try {
			getAllRowCount();
			return ValidationResult.OK;
		} catch (Exception e) {
			return ValidationResult.createValidationResult(getTableName(),
					IOWExceptionCode.CONNECTION_PROBLEM_OR_NOTABLE);
		}
	}
}
