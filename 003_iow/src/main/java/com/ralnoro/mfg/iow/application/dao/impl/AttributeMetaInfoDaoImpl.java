/*
 * Reads attribute metadata through the generic reader: all rows, or the rows for one dimension
 * narrowed to leaf-level or planning-level attributes, optionally limited to chosen attribute RKs.
 * Its validate only checks that the table can be counted.
 */
package com.ralnoro.mfg.iow.application.dao.impl;

import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.iow.application.dao.AttributeMetaInfoDao;
import com.ralnoro.mfg.iow.application.entity.AttributeMetaInfo;
import com.ralnoro.mfg.iow.application.vo.ValidationResult;
import com.ralnoro.mfg.iow.exception.IOWExceptionCode;
import com.ralnoro.mfg.iow.util.IOWConstants;

import java.util.List;

/**
 * Attribute Meta Info DAO object to process objects related to metadata information on the attributes.
 * 
 * @see AttributeMetaInfoDao 
 * 
 */

public class AttributeMetaInfoDaoImpl extends IOWReaderDaoImpl<AttributeMetaInfo, Integer> implements AttributeMetaInfoDao {

	/**
	 * Get all the Attributes meta information.
	 */
	@Override
	public List<AttributeMetaInfo> getAttributesMetaInfo() {
		return findAll();
	}
	
	@Override
	public List<AttributeMetaInfo> getDimensionAttributesMetaInfo(Integer dimensionRk,Boolean isLeafLevel) {
		// Adds the dimension filter, then exactly one level filter: leaf level when isLeafLevel is
		// true, planning level otherwise. A null isLeafLevel throws NullPointerException when it
		// is unboxed.
		Criteria criteria=new Criteria();
		criteria.filterBy("dimRk", FilterCondition.EQUAL_TO,dimensionRk);
		if(isLeafLevel){
		  criteria.filterBy("leafLevelInd", FilterCondition.EQUAL_TO,IOWConstants.LEAF_LEVEL_IND);
		}
		else
		  criteria.filterBy("planningLevelInd", FilterCondition.EQUAL_TO,IOWConstants.PLANNING_LEVEL_IND);
		return findBy(criteria);
	}

    @Override
    public List<AttributeMetaInfo> getDimensionAttributesMetaInfo(
            Integer dimensionRk, Boolean isLeafLevel, List<Integer> attribRks) {
        Criteria criteria=new Criteria();
        criteria.filterBy("dimRk", FilterCondition.EQUAL_TO,dimensionRk);
        // The RK list is copied into an Integer array for the IN filter, so a null list throws
        // here. For example, [4, 7] becomes {4, 7}.
        criteria.filterBy("attribRk", FilterCondition.IN, attribRks.toArray(new Integer[attribRks.size()]));

        if(isLeafLevel){
          criteria.filterBy("leafLevelInd", FilterCondition.EQUAL_TO,IOWConstants.LEAF_LEVEL_IND);
        }
        else{
          criteria.filterBy("planningLevelInd", FilterCondition.EQUAL_TO,IOWConstants.PLANNING_LEVEL_IND);
        }
        return findBy(criteria);
    }

	/**
	 * Overrides the reader's check: any row count, zero included, passes. Only an exception while
	 * counting reports CONNECTION_PROBLEM_OR_NOTABLE for this table.
	 */
	@Override
	public ValidationResult validate() {
		try {
			getAllRowCount();
			return ValidationResult.OK;
		} catch (Exception e) {
			return ValidationResult
					.createValidationResult(getTableName(),
							IOWExceptionCode.CONNECTION_PROBLEM_OR_NOTABLE);
		}
	}
	

}
