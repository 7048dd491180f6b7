// Stand-in for the vendor platform: failure of a copy (promotion) of metadata objects.
package com.ralnoro.metadata.promotion;

import com.ralnoro.services.ServiceException;

public class MetadataPromotionException extends ServiceException {

	public MetadataPromotionException(String message) {
		super(message);
	}
}
