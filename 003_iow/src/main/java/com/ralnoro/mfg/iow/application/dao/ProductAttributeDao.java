/*
 * Reads product attributes. The dimension is fixed by the type, so these methods mirror
 * AttributeDao's without a dimension RK. Lookups go by an attribute RK list, one dimension member,
 * a member set or a parent dimension member, plus filter values by parent member and user.
 */
package com.ralnoro.mfg.iow.application.dao;

import com.ralnoro.mfg.iow.application.entity.Attribute;
import com.ralnoro.mfg.iow.application.entity.AttributeFilterInfoNamedEntity;
import com.ralnoro.mfg.iow.application.entity.ProductAttribute;

import java.util.List;
import java.util.Set;

public interface ProductAttributeDao extends IOWReaderDao<ProductAttribute,Integer>{
	
	List<? extends Attribute> getAttributes();
	
	List<? extends Attribute> getAttributesForParentDimMemberRK(Integer parentDimMemberRK);
	 
	List<? extends Attribute> getAttributes(Integer dimMemberRk);
	
	List<? extends Attribute> getAttributes(Set<Integer> dimMemberRkSet);
	 
	List<? extends Attribute> getSelectedAttributes(List<Integer> attribRks);
	
	List<AttributeFilterInfoNamedEntity> getProductAttributeCharFilterValues(Integer parentDimMemberRK, Integer userRk);

}
