// Stand-in for the vendor platform class com.ralnoro.svcs.validation.client.SystemValidationServiceInterface (not available here).
package com.ralnoro.svcs.validation.client;

public interface SystemValidationServiceInterface {
	void clear();

	boolean check(String product);

	SASProduct getProductInformation(String productId);
}
