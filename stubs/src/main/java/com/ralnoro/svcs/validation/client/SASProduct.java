// Stand-in for the vendor platform class com.ralnoro.svcs.validation.client.SASProduct (not available here).
package com.ralnoro.svcs.validation.client;

import java.util.Date;

/** Licence state of a product; the stand-in never licenses anything. */
public class SASProduct {
	private final String productId;

	public SASProduct(String productId) {
		this.productId = productId;
	}

	public String getProductId() {
		return productId;
	}

	public boolean isLicensed() {
		return false;
	}

	public int getDaysTilExpiration() {
		return 0;
	}

	public Date getExpireDate() {
		return null;
	}
}
