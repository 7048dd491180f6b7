/*
 * Declares attribute lookups keyed by a dimension RK, so one caller reads product or location
 * attributes through the same methods. The two char-filter lookups take no dimension RK: product
 * filter values go by parent dimension member and user, location ones by user and scenario type.
 */
package com.ralnoro.mfg.iow.application.dao;

import com.ralnoro.mfg.iow.application.entity.Attribute;
import com.ralnoro.mfg.iow.application.entity.AttributeFilterInfoNamedEntity;

import java.util.List;
import java.util.Set;

public interface AttributeDao {

	 List<? extends Attribute> getAttributes(Integer dimRk);
	 
	 List<? extends Attribute> getAttributesForParentDimMemberRK(Integer dimRk,Integer parentDimMemberRK);
	 
	 List<? extends Attribute> getAttributes(Integer dimRk,Integer dimMemberRk);
	 
	 List<? extends Attribute> getAttributes(Integer dimRk,Set<Integer> dimMemberRkSet);
	 
	 List<? extends Attribute> getSelectedAttributes(Integer dimRk,List<Integer> attribRks);
	 
	 List<AttributeFilterInfoNamedEntity> getProductAttributeCharFilterValues(Integer parentDimMemberRK,Integer userRk);
	 
	 List<AttributeFilterInfoNamedEntity> getLocationAttributeCharFilterValues(Integer userRk, Integer scenarioType);
}
