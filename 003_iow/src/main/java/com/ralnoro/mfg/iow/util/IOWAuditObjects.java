/*
 * Holds the string names that identify audited object types, plus the comma that separates several
 * audit object ids in one value.
 */
package com.ralnoro.mfg.iow.util;

public interface IOWAuditObjects {
	/**
	 * Interface fields are implicitly public, static and final, so each of these is a constant.
	 */
	public String SCENARIO = "IOWScenario";
	public String BASE_ORDER = "IOWBaseOrder";
	public String VENDOR_ORDER_DETAIL = "IOWVendorOrder";
	public String CUSTOMER_FACING_FACILITY_ORDER_DETAIL = "IOWCustomerFacingFacilityOrder";

	public String PRODUCT_OBJECT_ID = "Product";
	public String FACILITY_OBJECT_ID = "Facility";
	public String PRODUCT_LOCATION_OBJECT_ID = "Product-Facility";
	public String AUTO_REPLENISHMENT_SETTINGS_OBJECT_ID = "AutoReplenishmentSettings";
	public String VENDOR_ORDER_SUMMARY_OBJECT_ID = "VendorOrderSummary";
	public String VENDOR_ORDER_DETAIL_OBJECT_ID = "VendorOrderDetail";
	public String CUSTOMER_FACING_FACILITY_ORDER_DETAIL_OBJECT_ID = "CustFacingFacilityOrderDetail";
	public String AUDIT_OBJECT_ID_DELIMITER = ",";

}
