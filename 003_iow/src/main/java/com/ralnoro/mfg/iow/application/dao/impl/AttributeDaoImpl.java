/*
 * Routes each dimension-keyed attribute lookup to the product or the location attribute DAO,
 * chosen by comparing the dimension RK with IOWConstants.PRODUCT_DIMENSION and then
 * IOWConstants.LOCATION_DIMENSION. The two delegates are held in fields set through the setters,
 * and both must be set before lookups, since each method dereferences one of them without a check.
 * The char-filter methods skip the dimension test and call their fixed delegate directly.
 */
package com.ralnoro.mfg.iow.application.dao.impl;

import com.ralnoro.mfg.iow.application.dao.AttributeDao;
import com.ralnoro.mfg.iow.application.dao.LocationAttributeDao;
import com.ralnoro.mfg.iow.application.dao.ProductAttributeDao;
import com.ralnoro.mfg.iow.application.entity.Attribute;
import com.ralnoro.mfg.iow.application.entity.AttributeFilterInfoNamedEntity;
import com.ralnoro.mfg.iow.util.IOWConstants;

import java.util.List;
import java.util.Set;

public class AttributeDaoImpl implements AttributeDao {

	/**
	 * Receives calls whose dimension RK equals PRODUCT_DIMENSION, plus every product char-filter
	 * request.
	 */
	ProductAttributeDao productAttributeDao;

	/**
	 * Receives calls whose dimension RK equals LOCATION_DIMENSION, plus every location char-filter
	 * request.
	 */
	LocationAttributeDao locationAttributeDao;

	public ProductAttributeDao getProductAttributeDao() {
		return productAttributeDao;
	}

	public void setProductAttributeDao(ProductAttributeDao productAttributeDao) {
		this.productAttributeDao = productAttributeDao;
	}

	public LocationAttributeDao getLocationAttributeDao() {
		return locationAttributeDao;
	}

	public void setLocationAttributeDao(LocationAttributeDao locationAttributeDao) {
		this.locationAttributeDao = locationAttributeDao;
	}

	@Override
	public List<? extends Attribute> getAttributes(Integer dimRk) {
		// The constant is the receiver of equals, so a null dimRk simply matches neither branch
		// instead of throwing. The same test order repeats in each dispatch method below.
		if(IOWConstants.PRODUCT_DIMENSION.equals(dimRk)){
			return productAttributeDao.getAttributes();
		} else if(IOWConstants.LOCATION_DIMENSION.equals(dimRk)){
			return locationAttributeDao.getAttributes();
		}
		// A dimension RK matching neither constant, null included, yields null rather than an
		// empty list. For example, a third dimension's RK returns null here.
		return null;
	}
	
	@Override
	public List<? extends Attribute> getSelectedAttributes(Integer dimRk,
			List<Integer> attribRks) {
		if(IOWConstants.PRODUCT_DIMENSION.equals(dimRk)){
			return productAttributeDao.getSelectedAttributes(attribRks);
		} else if(IOWConstants.LOCATION_DIMENSION.equals(dimRk)){
			return locationAttributeDao.getSelectedAttributes(attribRks);
		}
		return null;
	}

	@Override
	public List<? extends Attribute> getAttributesForParentDimMemberRK(
			Integer dimRk, Integer parentDimMemberRK) {
		if(IOWConstants.PRODUCT_DIMENSION.equals(dimRk)){
			return productAttributeDao.getAttributesForParentDimMemberRK(parentDimMemberRK);
		} else if(IOWConstants.LOCATION_DIMENSION.equals(dimRk)){
			return locationAttributeDao.getAttributesForParentDimMemberRK(parentDimMemberRK);
		}
		return null;
	}

	@Override
	public List<? extends Attribute> getAttributes(Integer dimRk,
			Integer dimMemberRk) {
		if(IOWConstants.PRODUCT_DIMENSION.equals(dimRk)){
			return productAttributeDao.getAttributes(dimMemberRk);
		} else if(IOWConstants.LOCATION_DIMENSION.equals(dimRk)){
			return locationAttributeDao.getAttributes(dimMemberRk);
		}
		return null;
	}

	@Override
	public List<? extends Attribute> getAttributes(Integer dimRk,
			Set<Integer> dimMemberRkSet) {
		if(IOWConstants.PRODUCT_DIMENSION.equals(dimRk)){
			return productAttributeDao.getAttributes(dimMemberRkSet);
		} else if(IOWConstants.LOCATION_DIMENSION.equals(dimRk)){
			return locationAttributeDao.getAttributes(dimMemberRkSet);
		}
		return null;
	}

	/**
	 * No dimension test here; the product delegate answers regardless.
	 */
	@Override
	public List<AttributeFilterInfoNamedEntity> getProductAttributeCharFilterValues(Integer parentDimMemberRK,Integer userRk) {

		return productAttributeDao.getProductAttributeCharFilterValues(parentDimMemberRK,userRk);
	}

	@Override
	public List<AttributeFilterInfoNamedEntity> getLocationAttributeCharFilterValues(Integer userRk, Integer scenarioType) {

		return locationAttributeDao.getLocationAttributeCharFilterValues(userRk,scenarioType);
	}

}
