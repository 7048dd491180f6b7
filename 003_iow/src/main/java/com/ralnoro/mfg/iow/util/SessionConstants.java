/*
 * Gathers shared string keys into one interface, so other code can refer to each key by a
 * compile-time name instead of retyping the literal; it holds no state and no methods.
 */
package com.ralnoro.mfg.iow.util;

/**
 * Fields declared in an interface are implicitly public, static and final, so the explicit
 * modifiers change nothing, and any class implementing this interface can use the names
 * unqualified.
 */
public interface SessionConstants {
	/**
	 * Unlike every other value here, this one is wrapped in percent signs rather than written as a
	 * plain identifier.
	 */
	public static final String POST_PREFIX_ID = "%PLACEHOLDER%";
	public static final String KPI_INFO = "kpi_info";

	public static final String FACETED_FILTER_INFO = "faceted_filter_info";
	public static final String PRODUCT_CATEGORY_FACETED_FILTER_INFO = "product_category_faceted_filter_info";
	public static final String SKU_DETAILS_FOR_PRODUCTS_FILTER_INFO = "sku_details_for_products_filter_info";
	/**
	 * The value leaves out the META that appears in the name, so matching by string must use
	 * product_attributes_info exactly; the location key below follows the same pattern.
	 */
	public static final String PRODUCT_ATTRIBUTES_META_INFO = "product_attributes_info";
	public static final String LOCATION_ATTRIBUTES_META_INFO = "location_attributes_info";
	public static final String PRODUCT_ATTRIBUTES_FACETED_FILTER_ITEM_VOS = "product_attributes_facated_filter_item_vos";
	public static final String LOCATION_ATTRIBUTES_FACETED_FILTER_ITEM_VOS = "location_attributes_facated_filter_item_vos";
	/**
	 * These four values are upper case and identical to their constant names, unlike most keys
	 * here, which are lower case; there is one ORIGINAL and one CURRENT key for products and for
	 * locations.
	 */
	public static final String ORIGINAL_PRODUCTS_WITH_ATTRIBUTES_LIST = "ORIGINAL_PRODUCTS_WITH_ATTRIBUTES_LIST";
	public static final String CURRENT_PRODUCTS_WITH_ATTRIBUTES_LIST = "CURRENT_PRODUCTS_WITH_ATTRIBUTES_LIST";
	public static final String ORIGINAL_LOCATIONS_WITH_ATTRIBUTES_LIST = "ORIGINAL_LOCATIONS_WITH_ATTRIBUTES_LIST";
	public static final String CURRENT_LOCATIONS_WITH_ATTRIBUTES_LIST = "CURRENT_LOCATIONS_WITH_ATTRIBUTES_LIST";
	public static final String ORDERS_BY_PRODUCT_CATEGORY_FACETED_FILTER_INFO = "orders_by_product_category_faceted_filter_info";
	
	public static final String PROMOTIONAL_VENDOR_ORDERS_PRODUCT_SUMMARY_FACETED_FILTER_INFO = "promotional_vendor_orders_product_summary_faceted_filter_info";
	public static final String PROMOTIONAL_STORE_ALLOCATION_ORDERS_PRODUCT_SUMMARY_FACETED_FILTER_INFO = "promotional_store_allocation_orders_product_summary_faceted_filter_info";

	public static final String REPLENISHMENT_SUMMARY_PRODUCT_CATEGORY_FACETED_FILTER_INFO = "replenishment_summary_product_category_faceted_filter_info";
	public static final String REPLENISHMENT_SUMMARY_FACILITY_CATEGORY_FACETED_FILTER_INFO = "replenishment_summary_facility_category_faceted_filter_info";
	public static final String ORDERS_BY_FACILITY_CATEGORY_FACETED_FILTER_INFO = "orders_by_facility_category_faceted_filter_info";
	
	public static final String REPLENISHMENT_PLAN_STATUSES = "replenishment_plan_statuses";
	/**
	 * The name and value differ: the value carries an extra ind segment, so it reads
	 * new_product_ind_string.
	 */
	public static final String NEW_PRODUCT_STRING = "new_product_ind_string";
	public static final String ACTION_REQUIRED_DISPLAY_NAMES_STRING = "action_required_display_names_string";
	public static final String ORDER_TYPE_STRINGS = "order_type_strings";
	
	/**
	 * The value contains faceted_filter_info although the name ends in FILTER_INFO; the store
	 * variant below and the two order-details keys at the end of the interface follow the same
	 * pattern.
	 */
	public static final String PROMOTIONAL_VENDOR_ORDERS_PRODUCT_ORDER_DETAILS_FILTER_INFO = "promotional_vendor_orders_product_order_details_faceted_filter_info";
	public static final String PROMOTIONAL_STORE_ORDERS_PRODUCT_ORDER_DETAILS_FILTER_INFO = "promotional_store_orders_product_order_details_faceted_filter_info";
	
	public static final String IOW_UI_CONFIG_PROPERTIES = "iow_ui_config_properties";
	
	public static final String PRODUCT_X_LOCATION_PAGE_FACETED_FILTER_INFO = "product_x_location_page_faceted_filter_info";
	public static final String LOCATION_X_PRODUCT_PAGE_FACETED_FILTER_INFO = "location_x_product_page_faceted_filter_info";
	public static final String VENDOR_ORDERS_ORDER_DETAILS_FILTER_INFO = "vendor_orders_order_details_faceted_filter_info";
	public static final String STORE_ORDERS_ORDER_DETAILS_FILTER_INFO = "store_orders_order_details_faceted_filter_info";
}
