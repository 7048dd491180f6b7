// Stand-in for the vendor platform licence check: no licence can be had here, so every product is refused.
package com.ralnoro.svcs.validation.client;

public class RefusingSystemValidationService implements SystemValidationServiceInterface {
	public void clear() {
	}

	public boolean check(String product) {
		return false;
	}

	public SASProduct getProductInformation(String productId) {
		return new SASProduct(productId);
	}
}
