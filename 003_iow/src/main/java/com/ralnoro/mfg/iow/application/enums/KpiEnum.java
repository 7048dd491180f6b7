/*
 * Defines the catalogue of KPI constants, each paired with a field-name string, and groups those
 * constants into ordered lists for different result and report views. Most getters fill a static
 * list field the first time they are called and then hand back that same mutable list object on
 * every later call. getNetworkSummaryKPIs and getInventoryAggregateKPIs share one cache field.
 * getInventoryDetailKPIs rebuilds its cache when the weeks-of-supply flag changes, and
 * getInventoryPeriodicKPIs builds a new list on each call. getEnumName goes the other way, turning
 * a field-name string back into a constant name.
 */
package com.ralnoro.mfg.iow.application.enums;

import com.ralnoro.mfg.iow.exception.IOWException;

import java.util.ArrayList;
import java.util.List;

public enum KpiEnum {

	/**
	 * Each constant's string argument becomes its fieldName, which is what getEnumName matches on;
	 * renaming a string changes which input strings resolve to this constant.
	 */
	ACT_SERVICE_LVL			("actualServiceLevel"),
	TGT_SERVICE_LVL			("targetServiveLevel"),
	ACT_LEAD_TIME			("actualLeadTime"),
	TGT_LEAD_TIME			("targetLeadTime"),
	SALES					("sales"),
	DEMAND					("demand"),
	EXTERNAL_DEMAND			("externalDemand"),
	WEEKS_OF_SUPPLY			("weeksOfSupply"),
	SL_HIGH_PCT				("percentHighSL"),
	SL_LOW_PCT				("percentLowSL"),
	LT_HIGH_PCT				("percentHighLT"),
	LT_LOW_PCT				("percentLowLT"),
	DEMAND_HIGH_PCT			("percentHighDemand"),
	DEMAND_LOW_PCT			("percentLowDemand"),
	INVENTORY_TURNS			("inventoryTurns"),
	SAFETY_STOCK			("safetyStock"),
	REORDER_LEVEL			("reorderLevel"),
	PIPLELINE_INVENTORY		("pipeLineInventory"),
	ORDER_UPTO_LEVEL		("orderUptoLevel"),
	ACT_INVENTORY_COST		("actualInventoryCost"),
	ACTUAL_INVENTORY_QTY	("actualInventoryQuantity"),
	BEGIN_ONHAND_QTY		("beginOnHandQty"),
	PROMO_TGT_SL			("promotionalTargetSL"),
	PROMO_TGT_LT			("promotionalTargetLT"),
	PROMO_TGT_DEMAND		("promotionalTargetDemand"),
	NEW_PRODUCT_IND			("newProductIndecator"),
	TOTAL_COST				("totalCost"),
	PIPELINE_COST			("pipelineCost"),
	ON_HAND_COST			("onHandCost"),
	ON_HAND_HOLDING_COST	("onHandHoldingCost"),
	EXTERNAL_SALES			("externalSales"),
	INTERNAL_SALES			("internalSales"),
	UNIT_COST				("unitCost"),
	INVENTORY_COST			("inventoryCost"),
	NO_OF_LOCS				("numberOfLocations"),
	PROJECTED_CUSTOMER_DEMAND	("projectedCustomerDemand"),
	VARIATION_CUSTOMER_DEMAND	("variationCustomerDemand"),
	PROJECTED_INTERNAL_TRANSFER ("projectedInternalTransfer"),
	VARIATION_INTERNAL_TRANSFER	("variationInternalTransfer"),
	SUG_ORDER_FROM_PRIMARY		("sugOrderFromPrimary"),
	SUG_DELIVERY_FROM_PRIMARY	("sugDeliveryFromPrimary"),
	SUG_ORDER_FROM_ALTERNATE	("sugOrderFromalternate"),
	ALTERNATE_SOURCE_COUNT		("alternateSourceCount"),
	SUG_DELIVERY_FROMALTERNATE  ("sugDeliveryFromAlternate"),
	SUG_SHIP_TO_PRIMARY			("sugShipToPrimary"),
	SUG_SHIP_TO_ALTERNATE		("sugShipToAlternate"),
	BEGINNING_ONHAND			("beginingOnHand"),
	CONFIRMED_RECEIPTS			("confirmedReceipts"),
	OPTIMAL_FUTURE_RECEIPTS		("optimalFutureReceipts"),
	PROJECTED_FUTURE_RECEIPTS	("projectedFutureReceipts"),
	PROJECTED_ONHAND			("projectedOnhand"),
	OPTIMAL_ONHAND				("optimalOnhand"),
	INVENTORY_EXCESS			("inventoryExcess"),
	INVENTORY_SHORTAGE			("inventoryShortage"),
	PROJECTED_END_ONHAND		("projectedEndOnhand"),
	PROJECTED_SERVICE_LEVEL		("projectedServiceLevel"),
	TARGET_SERVICE_LEVEL		("targetServiceLevel"),
	OVERRIDEN_ORDER_UPTO_LEVEL	("overridenOrderUptoLevel"),
	OVERRIDEN_REORDER_LEVEL  	("overridenReorderLevel"),
	OVERRIDEN_SAFETY_STOCK	 	("overridenSafetyStock"),
	LEAD_TM_DAYS				("leadTimeDays"),
	LEAD_TM_OFFSET_DAYS			("leadTmOffsetDays"),
	ORDER_QTY					("orderQty"),
	TRANSFER_COST				("transferCost"),
	SERVICE_LEVEL_LOWER_BOUND	("serviceLevelLowerBound"),
	SERVICE_LEVEL_UPPER_BOUND	("serviceLevelUpperBound"),
	PENALTY_COST				("penaltyCost"),
	HOLDING_COST				("holdingCost"),
	PRODUCT_COST				("productCost"),
	TGT_WEEKS_OF_SUPPLY			("tgtWeeksOfSupply"),
	MPL_QTY						("mplQty"),
	BACKLOG_MEAN				("backlogMean"),
	/**
	 * UNKNOWN is not added to any of the lists built by the getters below.
	 */
	UNKNOWN						("");
	
	/**
	 * Set once by the constructor and read by getFieldName and getEnumName.
	 */
	private String fieldName;
	/**
	 * Static caches, each null until its getter first runs; inventoryAggregateKPIs is filled by
	 * both getInventoryAggregateKPIs and getNetworkSummaryKPIs, so those two getters return the
	 * same object.
	 */
	private static List<KpiEnum> inventoryAggregateKPIs;
	private static List<KpiEnum> inventoryDetailKPIs;
	private static List<KpiEnum> adhocInputKPIs;
	private static List<KpiEnum> adhocOutputKPIsForOverallResults;
	private static List<KpiEnum> adhocOutputKPIsForResultsByFacilities;
	private static List<KpiEnum> adhocOutputKPIsForResultsByItems;
	private static List<KpiEnum> internalFacilityResultKPIs;
	private static List<KpiEnum> internalFacilityResultKPIsForResultByItems;
	private static List<KpiEnum> customerFacingFacilityResultKPIs;
	private static List<KpiEnum> customerFacingFacilityResultKPIsForResultByItems;
	private static List<KpiEnum> optimizationOverridingFacilityResultKPIs;
	/**
	 * Cache for getReplPlanMetricsKPIs only.
	 */
	private static List<KpiEnum> replPlanMetricsKPI;
	private static List<KpiEnum> orderDetailsKPIs;
	private static List<KpiEnum> ordersReplenishmentDetailsKPIs;

	public static List<KpiEnum> getOrdersReplenishmentDetailsKPIs() {
		// The block runs only while the field is null, so the 26 entries are added once; later
		// calls return that same ArrayList, and changes a caller makes to it show up in every
		// later call.
		if (ordersReplenishmentDetailsKPIs == null) {
			ordersReplenishmentDetailsKPIs = new ArrayList<KpiEnum>();
			// List order follows the add calls: demand and transfer projections first, then
			// levels, suggested orders and shipments, on-hand and receipt figures, excess and
			// shortage, and service level, safety stock and backlog last.
			ordersReplenishmentDetailsKPIs.add(PROJECTED_CUSTOMER_DEMAND);
			ordersReplenishmentDetailsKPIs.add(VARIATION_CUSTOMER_DEMAND);
			ordersReplenishmentDetailsKPIs.add(PROJECTED_INTERNAL_TRANSFER);
			ordersReplenishmentDetailsKPIs.add(VARIATION_INTERNAL_TRANSFER);
			ordersReplenishmentDetailsKPIs.add(REORDER_LEVEL);
			ordersReplenishmentDetailsKPIs.add(ORDER_UPTO_LEVEL);
			ordersReplenishmentDetailsKPIs.add(SUG_ORDER_FROM_PRIMARY);
			ordersReplenishmentDetailsKPIs.add(SUG_DELIVERY_FROM_PRIMARY);
			ordersReplenishmentDetailsKPIs.add(SUG_ORDER_FROM_ALTERNATE);
			ordersReplenishmentDetailsKPIs.add(ALTERNATE_SOURCE_COUNT);
			ordersReplenishmentDetailsKPIs.add(SUG_DELIVERY_FROMALTERNATE);
			ordersReplenishmentDetailsKPIs.add(SUG_SHIP_TO_PRIMARY);
			ordersReplenishmentDetailsKPIs.add(SUG_SHIP_TO_ALTERNATE);
			ordersReplenishmentDetailsKPIs.add(BEGINNING_ONHAND);
			ordersReplenishmentDetailsKPIs.add(CONFIRMED_RECEIPTS);
			ordersReplenishmentDetailsKPIs.add(PROJECTED_ONHAND);
			ordersReplenishmentDetailsKPIs.add(OPTIMAL_ONHAND);
			ordersReplenishmentDetailsKPIs.add(PROJECTED_FUTURE_RECEIPTS);
			ordersReplenishmentDetailsKPIs.add(OPTIMAL_FUTURE_RECEIPTS);
			ordersReplenishmentDetailsKPIs.add(INVENTORY_EXCESS);
			ordersReplenishmentDetailsKPIs.add(INVENTORY_SHORTAGE);
			ordersReplenishmentDetailsKPIs.add(PROJECTED_END_ONHAND);
			ordersReplenishmentDetailsKPIs.add(PROJECTED_SERVICE_LEVEL);
			ordersReplenishmentDetailsKPIs.add(TARGET_SERVICE_LEVEL);
			ordersReplenishmentDetailsKPIs.add(SAFETY_STOCK);
			ordersReplenishmentDetailsKPIs.add(BACKLOG_MEAN);
		}
		return ordersReplenishmentDetailsKPIs;
	}

	public static List<KpiEnum> getOrdersDetailsKPIs() {
		if (orderDetailsKPIs == null) {
			// Nine entries; four of them (INVENTORY_EXCESS, INVENTORY_SHORTAGE, SAFETY_STOCK,
			// OPTIMAL_ONHAND) also appear in getOrdersReplenishmentDetailsKPIs, and each getter
			// keeps its own list object.
			orderDetailsKPIs = new ArrayList<KpiEnum>();
			orderDetailsKPIs.add(LEAD_TM_DAYS);
			orderDetailsKPIs.add(LEAD_TM_OFFSET_DAYS);
			orderDetailsKPIs.add(ORDER_QTY);
			orderDetailsKPIs.add(TRANSFER_COST);
			orderDetailsKPIs.add(INVENTORY_EXCESS);
			orderDetailsKPIs.add(INVENTORY_SHORTAGE);
			orderDetailsKPIs.add(SAFETY_STOCK);
			orderDetailsKPIs.add(OPTIMAL_ONHAND);
			orderDetailsKPIs.add(TOTAL_COST);
		}
		return orderDetailsKPIs;
	}
	
	public static List<KpiEnum> getReplPlanMetricsKPIs() {
		if (replPlanMetricsKPI == null) {
			// Cost entries come first, then the target, bounds and projected service level, then
			// the three cost components.
			replPlanMetricsKPI = new ArrayList<KpiEnum>();
			replPlanMetricsKPI.add(TRANSFER_COST);
			replPlanMetricsKPI.add(TOTAL_COST);
			replPlanMetricsKPI.add(TARGET_SERVICE_LEVEL);
			replPlanMetricsKPI.add(SERVICE_LEVEL_LOWER_BOUND);
			replPlanMetricsKPI.add(SERVICE_LEVEL_UPPER_BOUND);
			replPlanMetricsKPI.add(PROJECTED_SERVICE_LEVEL);
			replPlanMetricsKPI.add(PENALTY_COST);
			replPlanMetricsKPI.add(HOLDING_COST);
			replPlanMetricsKPI.add(PRODUCT_COST);
		}
		return replPlanMetricsKPI;
	}
	
	
	public static List<KpiEnum> getCustomerFacingFacilityResultKPIsForFacilityResults(){
		if(customerFacingFacilityResultKPIs==null){
			// Three entries; the by-items variant below starts with these same three in the same
			// order.
			customerFacingFacilityResultKPIs = new ArrayList<KpiEnum>();
			customerFacingFacilityResultKPIs.add(TGT_SERVICE_LVL);
			customerFacingFacilityResultKPIs.add(INVENTORY_COST);
			customerFacingFacilityResultKPIs.add(ORDER_UPTO_LEVEL);
		}
		return customerFacingFacilityResultKPIs;
	}
	
	public static List<KpiEnum> getCustomerFacingFacilityResultKPIsForResultsByItems(){
		if(customerFacingFacilityResultKPIsForResultByItems==null){
			// Adds TGT_LEAD_TIME, DEMAND and UNIT_COST after the three facility-level entries, so
			// for example index 3 is TGT_LEAD_TIME here and does not exist in the facility-level
			// list.
			customerFacingFacilityResultKPIsForResultByItems = new ArrayList<KpiEnum>();
			customerFacingFacilityResultKPIsForResultByItems.add(TGT_SERVICE_LVL);
			customerFacingFacilityResultKPIsForResultByItems.add(INVENTORY_COST);
			customerFacingFacilityResultKPIsForResultByItems.add(ORDER_UPTO_LEVEL);
			customerFacingFacilityResultKPIsForResultByItems.add(TGT_LEAD_TIME);
			customerFacingFacilityResultKPIsForResultByItems.add(DEMAND);
			customerFacingFacilityResultKPIsForResultByItems.add(UNIT_COST);
		}
		return customerFacingFacilityResultKPIsForResultByItems;
	}
	
	public static List<KpiEnum> getOptimizationOverridingFacilityResultKPIsForFacilityResults(){
		if(optimizationOverridingFacilityResultKPIs==null){
			// Each computed value is followed directly by its overridden counterpart, giving pairs
			// at indexes 0–1, 2–3 and 4–5.
			optimizationOverridingFacilityResultKPIs = new ArrayList<KpiEnum>();
			optimizationOverridingFacilityResultKPIs.add(SAFETY_STOCK);
			optimizationOverridingFacilityResultKPIs.add(OVERRIDEN_SAFETY_STOCK);
			optimizationOverridingFacilityResultKPIs.add(ORDER_UPTO_LEVEL);
			optimizationOverridingFacilityResultKPIs.add(OVERRIDEN_ORDER_UPTO_LEVEL);
			optimizationOverridingFacilityResultKPIs.add(REORDER_LEVEL);
			optimizationOverridingFacilityResultKPIs.add(OVERRIDEN_REORDER_LEVEL);
		}
		return optimizationOverridingFacilityResultKPIs;
	}
	
	/**
	 * Enum constructors are implicitly private, so the field names are fixed by the constant
	 * declarations above.
	 */
	KpiEnum(String fieldName) { 
		this.fieldName = fieldName;
	}
	
	public String getFieldName() {
		return fieldName;
	}
	
	/**
	 * Scans values() in declaration order and returns the name() of the first constant whose
	 * fieldName equals the argument, or null when none matches; a null argument matches nothing,
	 * because equals is called on the stored string, so the result is null.
	 */
	public static String getEnumName(String fieldName) {
		for (KpiEnum kpiEnum : KpiEnum.values()){
			if(kpiEnum.fieldName.equals(fieldName))
				return kpiEnum.name();
		}
		return null;
	}
	public static List<KpiEnum> getInternalFacilityScenarioOutputKPIs(){
		if(internalFacilityResultKPIs==null){
			// Six entries, from target service level through the cost breakdown to TOTAL_COST.
			internalFacilityResultKPIs = new ArrayList<KpiEnum>();
			internalFacilityResultKPIs.add(TGT_SERVICE_LVL);
			internalFacilityResultKPIs.add(ORDER_UPTO_LEVEL);
			internalFacilityResultKPIs.add(PIPELINE_COST);
			internalFacilityResultKPIs.add(ON_HAND_COST);
			internalFacilityResultKPIs.add(ON_HAND_HOLDING_COST);
			internalFacilityResultKPIs.add(TOTAL_COST);
		}
		return internalFacilityResultKPIs;
	}
	
	public static List<KpiEnum> getInternalFacilityScenarioOutputKPIsForResultsByItem(){
		if(internalFacilityResultKPIsForResultByItems==null){
			// Same entries as getInternalFacilityScenarioOutputKPIs, with TGT_LEAD_TIME and DEMAND
			// inserted after TGT_SERVICE_LVL and UNIT_COST inserted before TOTAL_COST, for nine in
			// total.
			internalFacilityResultKPIsForResultByItems = new ArrayList<KpiEnum>();
			internalFacilityResultKPIsForResultByItems.add(TGT_SERVICE_LVL);
			internalFacilityResultKPIsForResultByItems.add(TGT_LEAD_TIME);
			internalFacilityResultKPIsForResultByItems.add(DEMAND);
			internalFacilityResultKPIsForResultByItems.add(ORDER_UPTO_LEVEL);
			internalFacilityResultKPIsForResultByItems.add(PIPELINE_COST);
			internalFacilityResultKPIsForResultByItems.add(ON_HAND_COST);
			internalFacilityResultKPIsForResultByItems.add(ON_HAND_HOLDING_COST);
			internalFacilityResultKPIsForResultByItems.add(UNIT_COST);
			internalFacilityResultKPIsForResultByItems.add(TOTAL_COST);
		}
		return internalFacilityResultKPIsForResultByItems;
	}
	
	public static List<KpiEnum> getAdHocScenarioInputKPIs(){
		if(adhocInputKPIs==null){
			// Three entries. Each is also in the output lists built by
			// getAdHocScenarioOutputKPIsForResultsByItem.
			adhocInputKPIs = new ArrayList<KpiEnum>();
			adhocInputKPIs.add(TGT_SERVICE_LVL);
			adhocInputKPIs.add(TGT_LEAD_TIME);
			adhocInputKPIs.add(UNIT_COST);
		}
		return adhocInputKPIs;
	}
	
	public static List<KpiEnum> getAdHocScenarioOutputKPIsForOverallResults(){
		if(adhocOutputKPIsForOverallResults==null){
			// Matches the internal facility output list except for TGT_LEAD_TIME at index 1,
			// giving seven entries.
			adhocOutputKPIsForOverallResults = new ArrayList<KpiEnum>();
			adhocOutputKPIsForOverallResults.add(TGT_SERVICE_LVL);
			adhocOutputKPIsForOverallResults.add(TGT_LEAD_TIME);
			adhocOutputKPIsForOverallResults.add(ORDER_UPTO_LEVEL);
			adhocOutputKPIsForOverallResults.add(PIPELINE_COST);
			adhocOutputKPIsForOverallResults.add(ON_HAND_COST);
			adhocOutputKPIsForOverallResults.add(ON_HAND_HOLDING_COST);
			adhocOutputKPIsForOverallResults.add(TOTAL_COST);
		}
		return adhocOutputKPIsForOverallResults;
	}
	
	public static List<KpiEnum> getAdHocScenarioOutputKPIsForResultsByFacility(){
		if(adhocOutputKPIsForResultsByFacilities==null){
			// Adds DEMAND at index 2 to the overall-results set, giving eight entries.
			adhocOutputKPIsForResultsByFacilities = new ArrayList<KpiEnum>();
			adhocOutputKPIsForResultsByFacilities.add(TGT_SERVICE_LVL);
			adhocOutputKPIsForResultsByFacilities.add(TGT_LEAD_TIME);
			adhocOutputKPIsForResultsByFacilities.add(DEMAND);
			adhocOutputKPIsForResultsByFacilities.add(ORDER_UPTO_LEVEL);
			adhocOutputKPIsForResultsByFacilities.add(PIPELINE_COST); 
			adhocOutputKPIsForResultsByFacilities.add(ON_HAND_COST);
			adhocOutputKPIsForResultsByFacilities.add(ON_HAND_HOLDING_COST);
			adhocOutputKPIsForResultsByFacilities.add(TOTAL_COST);
		}
		return adhocOutputKPIsForResultsByFacilities;
	}
	
	public static List<KpiEnum> getAdHocScenarioOutputKPIsForResultsByItem(){
		if(adhocOutputKPIsForResultsByItems==null){
			// Same eight entries as the by-facility list in the same order, plus UNIT_COST
			// appended last, for nine.
			adhocOutputKPIsForResultsByItems = new ArrayList<KpiEnum>();
			adhocOutputKPIsForResultsByItems.add(TGT_SERVICE_LVL);
			adhocOutputKPIsForResultsByItems.add(TGT_LEAD_TIME);
			adhocOutputKPIsForResultsByItems.add(DEMAND);
			adhocOutputKPIsForResultsByItems.add(ORDER_UPTO_LEVEL);
			adhocOutputKPIsForResultsByItems.add(PIPELINE_COST); 
			adhocOutputKPIsForResultsByItems.add(ON_HAND_COST);
			adhocOutputKPIsForResultsByItems.add(ON_HAND_HOLDING_COST);
			adhocOutputKPIsForResultsByItems.add(TOTAL_COST);
			adhocOutputKPIsForResultsByItems.add(UNIT_COST);
		}
		return adhocOutputKPIsForResultsByItems;
	}
	
	public static List<KpiEnum> getInventoryAggregateKPIs() {
		// Sixteen entries; the list mixes actual and target service level with the high/low
		// percentage KPIs and promotional targets, but has no lead-time actual or target.
		if (inventoryAggregateKPIs == null) {
			inventoryAggregateKPIs = new ArrayList<KpiEnum>();
			inventoryAggregateKPIs.add(ACT_SERVICE_LVL);
			inventoryAggregateKPIs.add(TGT_SERVICE_LVL);
			inventoryAggregateKPIs.add(EXTERNAL_DEMAND);
			inventoryAggregateKPIs.add(SL_HIGH_PCT);
			inventoryAggregateKPIs.add(SL_LOW_PCT);
			inventoryAggregateKPIs.add(LT_HIGH_PCT);
			inventoryAggregateKPIs.add(LT_LOW_PCT);
			inventoryAggregateKPIs.add(DEMAND_HIGH_PCT);
			inventoryAggregateKPIs.add(DEMAND_LOW_PCT);
			inventoryAggregateKPIs.add(SAFETY_STOCK);
			inventoryAggregateKPIs.add(ORDER_UPTO_LEVEL);
			inventoryAggregateKPIs.add(ACT_INVENTORY_COST);
			inventoryAggregateKPIs.add(ACTUAL_INVENTORY_QTY);
			inventoryAggregateKPIs.add(PROMO_TGT_SL);
			inventoryAggregateKPIs.add(PROMO_TGT_DEMAND);
			inventoryAggregateKPIs.add(EXTERNAL_SALES);
		}
		return inventoryAggregateKPIs;		
	}
	
	public static List<KpiEnum> getNetworkSummaryKPIs() {
		// Tests and fills the same inventoryAggregateKPIs field as getInventoryAggregateKPIs, with
		// the same sixteen entries in the same order, so whichever method runs first builds the
		// list and both then return that one object.
		if (inventoryAggregateKPIs == null) {
			inventoryAggregateKPIs = new ArrayList<KpiEnum>();
			inventoryAggregateKPIs.add(ACT_SERVICE_LVL);
			inventoryAggregateKPIs.add(TGT_SERVICE_LVL);
			inventoryAggregateKPIs.add(EXTERNAL_DEMAND);
			inventoryAggregateKPIs.add(SL_HIGH_PCT);
			inventoryAggregateKPIs.add(SL_LOW_PCT);
			inventoryAggregateKPIs.add(LT_HIGH_PCT);
			inventoryAggregateKPIs.add(LT_LOW_PCT);
			inventoryAggregateKPIs.add(DEMAND_HIGH_PCT);
			inventoryAggregateKPIs.add(DEMAND_LOW_PCT);
			inventoryAggregateKPIs.add(SAFETY_STOCK);
			inventoryAggregateKPIs.add(ORDER_UPTO_LEVEL);
			inventoryAggregateKPIs.add(ACT_INVENTORY_COST);
			inventoryAggregateKPIs.add(ACTUAL_INVENTORY_QTY);
			inventoryAggregateKPIs.add(PROMO_TGT_SL);
			inventoryAggregateKPIs.add(PROMO_TGT_DEMAND);
			inventoryAggregateKPIs.add(EXTERNAL_SALES);
		}
		return inventoryAggregateKPIs;		
	}

	/**
	 * The list is built and cached on the first call, and rebuilt whenever includeWeeksOfSupplyKPI
	 * differs from the flag the cached list was built with.
	 */
	public static List<KpiEnum> getInventoryDetailKPIs(boolean includeWeeksOfSupplyKPI) throws IOWException {
		// Presence of TGT_WEEKS_OF_SUPPLY records which flag built the cache. For example, a call
		// with true builds 21 entries; a repeat call with true returns that same list; a call with
		// false finds contains() true != false and assigns a fresh 20-entry list, while references
		// handed out earlier still point to the old list.
		if (inventoryDetailKPIs == null || inventoryDetailKPIs.contains(TGT_WEEKS_OF_SUPPLY) != includeWeeksOfSupplyKPI) {
			inventoryDetailKPIs = new ArrayList<KpiEnum>();
			inventoryDetailKPIs.add(ACT_SERVICE_LVL);
			inventoryDetailKPIs.add(TGT_SERVICE_LVL);
			inventoryDetailKPIs.add(ACT_LEAD_TIME);
			inventoryDetailKPIs.add(TGT_LEAD_TIME);
			inventoryDetailKPIs.add(SALES);
			inventoryDetailKPIs.add(DEMAND);
			inventoryDetailKPIs.add(SL_HIGH_PCT);
			inventoryDetailKPIs.add(SL_LOW_PCT);
			inventoryDetailKPIs.add(DEMAND_HIGH_PCT);
			inventoryDetailKPIs.add(DEMAND_LOW_PCT);
			inventoryDetailKPIs.add(SAFETY_STOCK);
			inventoryDetailKPIs.add(REORDER_LEVEL);
			inventoryDetailKPIs.add(PIPLELINE_INVENTORY);
			inventoryDetailKPIs.add(ORDER_UPTO_LEVEL);
			inventoryDetailKPIs.add(ACT_INVENTORY_COST);
			inventoryDetailKPIs.add(ACTUAL_INVENTORY_QTY);
			inventoryDetailKPIs.add(PROMO_TGT_SL);
			inventoryDetailKPIs.add(PROMO_TGT_LT);
			inventoryDetailKPIs.add(PROMO_TGT_DEMAND);
			// TGT_WEEKS_OF_SUPPLY goes just before MPL_QTY, so MPL_QTY is last whichever way the
			// flag is set; the contains() test above relies on this being the only place the
			// constant is added.
			if (includeWeeksOfSupplyKPI) inventoryDetailKPIs.add(TGT_WEEKS_OF_SUPPLY);
			inventoryDetailKPIs.add(MPL_QTY);
		}
		return inventoryDetailKPIs;
	}
	
	/*
	 * @param: isParentNode - true for a parent node, which also gets the high/low percentage KPIs.
	 * A new list is built on every call.
	 */
	public static List<KpiEnum> getInventoryPeriodicKPIs(Boolean isParentNode,Boolean includeWeeksOfSupplyKPI) throws IOWException {
		// The list is held in a local variable, not a static field, so callers each get their own
		// list, and changes to it do not reach other callers.
		List<KpiEnum> inventoryDetailPeriodicKPIs = null;
		if (inventoryDetailPeriodicKPIs == null) {
			inventoryDetailPeriodicKPIs = new ArrayList<KpiEnum>();
			inventoryDetailPeriodicKPIs.add(ACT_SERVICE_LVL);
			inventoryDetailPeriodicKPIs.add(TGT_SERVICE_LVL);
			inventoryDetailPeriodicKPIs.add(ACT_LEAD_TIME);
			inventoryDetailPeriodicKPIs.add(TGT_LEAD_TIME);
			inventoryDetailPeriodicKPIs.add(SALES);
			inventoryDetailPeriodicKPIs.add(DEMAND);
			// Unlike getInventoryDetailKPIs, this list always includes WEEKS_OF_SUPPLY, leaves out
			// the lead-time percentage KPIs, and places ACTUAL_INVENTORY_QTY after the promotional
			// targets.
			inventoryDetailPeriodicKPIs.add(WEEKS_OF_SUPPLY);
			inventoryDetailPeriodicKPIs.add(SAFETY_STOCK);
			inventoryDetailPeriodicKPIs.add(REORDER_LEVEL);
			inventoryDetailPeriodicKPIs.add(PIPLELINE_INVENTORY);
			inventoryDetailPeriodicKPIs.add(ORDER_UPTO_LEVEL);
			inventoryDetailPeriodicKPIs.add(ACT_INVENTORY_COST);
			inventoryDetailPeriodicKPIs.add(PROMO_TGT_SL);
			inventoryDetailPeriodicKPIs.add(PROMO_TGT_LT);
			inventoryDetailPeriodicKPIs.add(PROMO_TGT_DEMAND);
			inventoryDetailPeriodicKPIs.add(ACTUAL_INVENTORY_QTY);
			// Both flags are Boolean objects unboxed in these if tests, so passing null for either
			// throws NullPointerException.
			if (isParentNode) {
				// The four high/low percentage KPIs come after the sixteen base entries. For
				// example, isParentNode true with includeWeeksOfSupplyKPI false gives 16 + 4 +
				// MPL_QTY = 21 entries, and both flags true gives 22.
				inventoryDetailPeriodicKPIs.add(SL_HIGH_PCT);
				inventoryDetailPeriodicKPIs.add(SL_LOW_PCT);
				inventoryDetailPeriodicKPIs.add(DEMAND_HIGH_PCT);
				inventoryDetailPeriodicKPIs.add(DEMAND_LOW_PCT);
			}
			if (includeWeeksOfSupplyKPI) inventoryDetailPeriodicKPIs.add(TGT_WEEKS_OF_SUPPLY);
			// MPL_QTY is appended after both optional groups, so it is always the last entry.
			inventoryDetailPeriodicKPIs.add(MPL_QTY);
		}
		return inventoryDetailPeriodicKPIs;
	}
}
