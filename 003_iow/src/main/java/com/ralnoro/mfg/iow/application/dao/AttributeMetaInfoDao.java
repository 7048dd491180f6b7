package com.ralnoro.mfg.iow.application.dao;

import com.ralnoro.mfg.iow.application.entity.AttributeMetaInfo;

import java.util.List;

/**
 * Interface for metadata information on the attributes.
 * 
 * @see IOWReaderDao
 * 
 */

public interface AttributeMetaInfoDao extends IOWReaderDao<AttributeMetaInfo,Integer> {
	
	/**
	 * Returns the metadata information for all the attributes.
	 */
	List<AttributeMetaInfo> getAttributesMetaInfo();
	
	/**
	 * Returns the metadata information for the attributes corresponding to the dimension.
	 */
	List<AttributeMetaInfo> getDimensionAttributesMetaInfo(Integer dimensionRk,Boolean isLeafLevel);
		
	/**
	 * Returns the metadata information for the attributes corresponding to the dimension and attribRk list.
	 */
	
	List<AttributeMetaInfo> getDimensionAttributesMetaInfo(Integer dimensionRk,Boolean isLeafLevel,List<Integer> attribRks);


}
