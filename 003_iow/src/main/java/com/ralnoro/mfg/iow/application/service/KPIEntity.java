/*
 * Holds one record of inventory-planning figures (service levels, lead times, demand, stock
 * positions, suggested orders and costs) as boxed Double fields. Callers read a figure either
 * through its own getter or generically by a KpiEnum key through getKPIValue. The object is built
 * with the implicit no-argument constructor and filled through setters, so every field starts as
 * null and stays null until a setter writes it. getKPIValue is the only member that changes values
 * on the way out: it clamps a negative reorder level or safety stock to zero and returns zero for
 * keys it does not map. Instances are Serializable, and toString renders most of the fields as
 * text.
 */
package com.ralnoro.mfg.iow.application.service;

import com.ralnoro.mfg.iow.application.enums.KpiEnum;

import java.io.Serializable;

/**
 * Plain mutable holder with no synchronization, so one instance shared across threads while
 * setters run needs coordination from outside.
 */
public class KPIEntity implements Serializable{

	/**
	 * Java serialization compares this id when reading, so changing it makes bytes written under
	 * the current value fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 934288869459429723L;
	
	/**
	 * Every figure is a boxed Double rather than a primitive, so "not supplied" can be held as
	 * null; any code that unboxes these values must check for null first, as getKPIValue does for
	 * reorder level and safety stock.
	 */
	private Double actualServiceLevel;
	/**
	 * Separate from targetServiceLevel further down: this field is returned for the key
	 * TGT_SERVICE_LVL and the other for TARGET_SERVICE_LEVEL, so writing one leaves the other
	 * unchanged.
	 */
	private Double targetServiveLevel;
	private Double actualLeadTime;
	private Double targetLeadTime;
	private Double demand;
	private Double inventoryTurns;
	private Double safetyStock;
	private Double reorderLevel;
	private Double pipeLineInventory;
	private Double orderUptoLevel;
	private Double actualInventoryCost;
	/**
	 * Separate from beginingOnHand: BEGIN_ONHAND_QTY reads this field and BEGINNING_ONHAND reads
	 * the other, and nothing in this class copies a value between them.
	 */
	private Double beginOnHandQty;
	private Double sales;
	/**
	 * The six percent fields and the three promotional targets below map one to one onto the SL_,
	 * LT_ and DEMAND_ HIGH_PCT and LOW_PCT keys and the PROMO_TGT_ keys in getKPIValue, and are
	 * returned there unchanged.
	 */
	private Double percentHighSL;
	private Double percentLowSL;
	private Double percentHighLT;
	private Double percentLowLT;
	private Double percentHighDemand;
	private Double percentLowDemand;
	private Double promotionalTargetSL;
	private Double promotionalTargetLT;
	private Double promotionalTargetDemand;
	private Double actualInventoryQuantity;
	private Double externalSales;
	private Double internalSales;
	private Double weeksOfSupply;
	private Double externalDemand;
	private Double projectedCustomerDemand;
	private Double variationCustomerDemand;
	private Double projectedInternalTransfer;
	private Double variationInternalTransfer;
	private Double sugOrderFromPrimary;
	private Double sugDeliveryFromPrimary;
	private Double sugOrderFromalternate;
	/**
	 * Held as a Double like every other figure even though it names a count; getKPIValue returns
	 * it unchanged for ALTERNATE_SOURCE_COUNT.
	 */
	private Double alternateSourceCount;
	private Double sugDeliveryFromAlternate;
	private Double sugShipToPrimary;
	private Double sugShipToAlternate;
	private Double beginingOnHand;
	private Double projectedOnhand;
	private Double optimalOnhand;
	private Double inventoryExcess;
	private Double inventoryShortage;
	private Double projectedEndOnhand;
	private Double projectedServiceLevel;
	private Double targetServiceLevel;
	private Double transferCost;
	private Double totalCostAmt;
	private Double orderQty;
	private Double leadTimeDays;
	private Double leadTimeOffsetDays;
	private Double serviceLevelLowerBound;
	private Double serviceLevelUpperBound;
	private Double penaltyCost;
	private Double holdingCost;
	private Double productCost;
	private Double confirmedReceipts;
	private Double projectedFutureReceipts;
	private Double optimalFutureReceipts;
	/**
	 * Overridden values sit beside the computed ones, for example overridenOrderUptoLevel next to
	 * orderUptoLevel. getKPIValue returns each one as stored under its OVERRIDEN_ key, without the
	 * zero clamp it applies to reorderLevel and safetyStock. The switch has no case for
	 * overridenOptimalReceipt, so that value is read only through its getter.
	 */
	private Double overridenOrderUptoLevel;
	private Double overridenSafetyStock;
	private Double overridenOptimalReceipt;
	private Double overridenReorderLevel;
	
	/**
	 * These three are returned by getKPIValue for TGT_WEEKS_OF_SUPPLY, MPL_QTY and BACKLOG_MEAN,
	 * but toString does not print them.
	 */
	private Double tgtWeeksOfSupply;
	private Double mplQty;
	private Double backlogMean;
	
	/**
	 * Each getter and setter stores and returns the exact reference, with no clamping and no null
	 * substitution; a value changes on the way out only through getKPIValue.
	 */
	public Double getActualServiceLevel() {
		return actualServiceLevel;
	}
	public void setActualServiceLevel(Double actualServiceLevel) {
		this.actualServiceLevel = actualServiceLevel;
	}
	public Double getTargetServiveLevel() {
		return targetServiveLevel;
	}
	public void setTargetServiveLevel(Double targetServiveLevel) {
		this.targetServiveLevel = targetServiveLevel;
	}
	public Double getActualLeadTime() {
		return actualLeadTime;
	}
	public void setActualLeadTime(Double actualLeadTime) {
		this.actualLeadTime = actualLeadTime;
	}
	public Double getTargetLeadTime() {
		return targetLeadTime;
	}
	public void setTargetLeadTime(Double targetLeadTime) {
		this.targetLeadTime = targetLeadTime;
	}
	public Double getDemand() {
		return demand;
	}
	public void setDemand(Double demand) {
		this.demand = demand;
	}
	public Double getInventoryTurns() {
		return inventoryTurns;
	}
	public void setInventoryTurns(Double inventoryTurns) {
		this.inventoryTurns = inventoryTurns;
	}
	/**
	 * Returns the stored value, which can be negative; the zero floor is applied only in
	 * getKPIValue(SAFETY_STOCK).
	 */
	public Double getSafetyStock() {
		return safetyStock;
	}
	public void setSafetyStock(Double safetyStock) {
		this.safetyStock = safetyStock;
	}
	/**
	 * Raw value: a reorderLevel of -5.0 comes back as -5.0 here but as 0.0 from
	 * getKPIValue(REORDER_LEVEL).
	 */
	public Double getReorderLevel() {
		return reorderLevel;
	}
	public void setReorderLevel(Double reorderLevel) {
		this.reorderLevel = reorderLevel;
	}
	public Double getPipeLineInventory() {
		return pipeLineInventory;
	}
	public void setPipeLineInventory(Double pipeLineInventory) {
		this.pipeLineInventory = pipeLineInventory;
	}
	public Double getOrderUptoLevel() {
		return orderUptoLevel;
	}
	public void setOrderUptoLevel(Double orderUptoLevel) {
		this.orderUptoLevel = orderUptoLevel;
	}
	public Double getActualInventoryCost() {
		return actualInventoryCost;
	}
	public void setActualInventoryCost(Double actualInventoryCost) {
		this.actualInventoryCost = actualInventoryCost;
	}
	public Double getBeginOnHandQty() {
		return beginOnHandQty;
	}
	public void setBeginOnHandQty(Double beginOnHandQty) {
		this.beginOnHandQty = beginOnHandQty;
	}
	public Double getSales() {
		return sales;
	}
	public void setSales(Double sales) {
		this.sales = sales;
	}
	public Double getPercentHighSL() {
		return percentHighSL;
	}
	public void setPercentHighSL(Double percentHighSL) {
		this.percentHighSL = percentHighSL;
	}
	public Double getPercentLowSL() {
		return percentLowSL;
	}
	public void setPercentLowSL(Double percentLowSL) {
		this.percentLowSL = percentLowSL;
	}
	public Double getPercentHighLT() {
		return percentHighLT;
	}
	public void setPercentHighLT(Double percentHighLT) {
		this.percentHighLT = percentHighLT;
	}
	public Double getPercentLowLT() {
		return percentLowLT;
	}
	public void setPercentLowLT(Double percentLowLT) {
		this.percentLowLT = percentLowLT;
	}
	public Double getPercentHighDemand() {
		return percentHighDemand;
	}
	public void setPercentHighDemand(Double percentHighDemand) {
		this.percentHighDemand = percentHighDemand;
	}
	public Double getPercentLowDemand() {
		return percentLowDemand;
	}
	public void setPercentLowDemand(Double percentLowDemand) {
		this.percentLowDemand = percentLowDemand;
	}
	public Double getPromotionalTargetSL() {
		return promotionalTargetSL;
	}
	public void setPromotionalTargetSL(Double promotionalTargetSL) {
		this.promotionalTargetSL = promotionalTargetSL;
	}
	public Double getPromotionalTargetLT() {
		return promotionalTargetLT;
	}
	public void setPromotionalTargetLT(Double promotionalTargetLT) {
		this.promotionalTargetLT = promotionalTargetLT;
	}
	public Double getPromotionalTargetDemand() {
		return promotionalTargetDemand;
	}
	public void setPromotionalTargetDemand(Double promotionalTargetDemand) {
		this.promotionalTargetDemand = promotionalTargetDemand;
	}
	public Double getActualInventoryQuantity() {
		return actualInventoryQuantity;
	}
	public void setActualInventoryQuantity(Double actualInventoryQuantity) {
		this.actualInventoryQuantity = actualInventoryQuantity;
	}
	public Double getConfirmedReceipts() {
		return confirmedReceipts;
	}
	public void setConfirmedReceipts(Double confirmedReceipts) {
		this.confirmedReceipts = confirmedReceipts;
	}
	public Double getProjectedFutureReceipts() {
		return projectedFutureReceipts;
	}
	public void setProjectedFutureReceipts(Double projectedFutureReceipts) {
		this.projectedFutureReceipts = projectedFutureReceipts;
	}
	public Double getOptimalFutureReceipts() {
		return optimalFutureReceipts;
	}
	public void setOptimalFutureReceipts(Double optimalFutureReceipts) {
		this.optimalFutureReceipts = optimalFutureReceipts;
	}
	
	public Double getExternalSales() {
		return externalSales;
	}
	public void setExternalSales(Double externalSales) {
		this.externalSales = externalSales;
	}
	
	/**
	 * Generic lookup for callers that hold a KpiEnum key instead of calling a specific getter. It
	 * returns the matching field as stored, so a mapped key whose field was never set yields null,
	 * while a key with no case falls to default and yields 0.0. Callers can therefore tell a
	 * missing value (null) from a known key, but cannot tell an unmapped key from a stored zero. A
	 * null e throws NullPointerException as soon as the switch evaluates it.
	 */
	public Double getKPIValue(KpiEnum e){
		
		// Every case returns at once, so no case falls through to the next. A KpiEnum constant
		// without a case here reads as 0.0 through default.
		switch(e){
		
			case ACT_INVENTORY_COST :
				return actualInventoryCost;
				
			case ACT_LEAD_TIME :
				return actualLeadTime;
				
			case ACT_SERVICE_LVL :
				return actualServiceLevel;
				
			case BEGIN_ONHAND_QTY :
				return beginOnHandQty;
				
			case DEMAND :
				return demand;
				
			case DEMAND_HIGH_PCT :
				return percentHighDemand;
				
			case DEMAND_LOW_PCT :
				return percentLowDemand;
				
			case INVENTORY_TURNS :
				return inventoryTurns;
				
			case LT_HIGH_PCT:
				return percentHighLT;
			
			case LT_LOW_PCT :
				return percentLowLT;
				
			case ORDER_UPTO_LEVEL :
				return orderUptoLevel;
				
			case PIPLELINE_INVENTORY :
				return pipeLineInventory;
				
			case PROMO_TGT_DEMAND :
				return promotionalTargetDemand;
				
			case PROMO_TGT_LT :
				return promotionalTargetLT;
			
			case PROMO_TGT_SL :
				return promotionalTargetSL;
				
			case REORDER_LEVEL :
				// The null check must come first because reorderLevel < 0 unboxes the Double and
				// would throw NullPointerException on null. Traced: -3.5 gives 0.0, 12.0 gives
				// 12.0 and null gives null. Both NaN < 0 and -0.0 < 0 are false, so NaN and -0.0
				// pass through unchanged.
				if(reorderLevel != null && reorderLevel <0) return 0d;
				return reorderLevel;
			
			case SAFETY_STOCK :
				// Same clamp as for reorder level: a stored safety stock of -2.0 is reported here
				// as 0.0, while the field and getSafetyStock still hold -2.0.
				if(safetyStock != null && safetyStock <0) return 0d;
				return safetyStock;
				
			case SALES :
				return sales;
				
			case SL_HIGH_PCT :
				return percentHighSL;
					
			case SL_LOW_PCT :
				return percentLowSL;
			
			case TGT_LEAD_TIME :
				return targetLeadTime;
			
			// TGT_SERVICE_LVL reads targetServiveLevel, whereas TARGET_SERVICE_LEVEL below reads
			// targetServiceLevel. The two keys return the same number only if both setters were
			// given it.
			case TGT_SERVICE_LVL :
				return targetServiveLevel;
			case ACTUAL_INVENTORY_QTY :
				return actualInventoryQuantity;
			case EXTERNAL_SALES :
				return externalSales;
			case INTERNAL_SALES :
				return internalSales;
			case EXTERNAL_DEMAND :
				return externalDemand;
			case WEEKS_OF_SUPPLY :
				return weeksOfSupply;
			case PROJECTED_CUSTOMER_DEMAND :
				return projectedCustomerDemand;
			case VARIATION_CUSTOMER_DEMAND :
				return variationCustomerDemand;
			case PROJECTED_INTERNAL_TRANSFER :
				return projectedInternalTransfer;
			case VARIATION_INTERNAL_TRANSFER :
				return variationInternalTransfer;
			case SUG_ORDER_FROM_PRIMARY :
				return sugOrderFromPrimary;
			case SUG_DELIVERY_FROM_PRIMARY :
				return sugDeliveryFromPrimary;
			case SUG_ORDER_FROM_ALTERNATE :
				return sugOrderFromalternate;
			case ALTERNATE_SOURCE_COUNT :
				return alternateSourceCount;
			case SUG_DELIVERY_FROMALTERNATE :
				return sugDeliveryFromAlternate;
			case SUG_SHIP_TO_PRIMARY :
				return sugShipToPrimary;	
			
			case SUG_SHIP_TO_ALTERNATE :
				return sugShipToAlternate;
				
			// Keyed apart from BEGIN_ONHAND_QTY above, which returns beginOnHandQty rather than
			// this field.
			case BEGINNING_ONHAND :
				return beginingOnHand;	
			
			case PROJECTED_ONHAND :
				return projectedOnhand;	
				
			case OPTIMAL_ONHAND :
				return optimalOnhand;	
			
			case INVENTORY_EXCESS :
				return inventoryExcess;	
				
			case INVENTORY_SHORTAGE :
				return inventoryShortage;	
			
			case PROJECTED_END_ONHAND :
				return projectedEndOnhand;	
				
			case PROJECTED_SERVICE_LEVEL :
				return projectedServiceLevel;	
				
			case TARGET_SERVICE_LEVEL :
				return targetServiceLevel;
			
			case TOTAL_COST :
				return totalCostAmt;
				
			case LEAD_TM_DAYS :
				return leadTimeDays;
				
			case LEAD_TM_OFFSET_DAYS :
				return leadTimeOffsetDays;
				
			case ORDER_QTY :
				return orderQty;
				
			case TRANSFER_COST :
				return transferCost;
				
			case HOLDING_COST :
				return holdingCost;
				
			case PENALTY_COST :
				return penaltyCost;
				
			case PRODUCT_COST :
				return productCost;
				
			case SERVICE_LEVEL_LOWER_BOUND :
				return serviceLevelLowerBound;
				
			case SERVICE_LEVEL_UPPER_BOUND :
				return serviceLevelUpperBound;
				
			case CONFIRMED_RECEIPTS :
				return confirmedReceipts;
				
			case PROJECTED_FUTURE_RECEIPTS :
				return projectedFutureReceipts;
				
			case OPTIMAL_FUTURE_RECEIPTS :
				return optimalFutureReceipts;
				
			// Overrides are returned raw, so a negative overridden reorder level or safety stock
			// is not floored at zero the way the computed ones are.
			case OVERRIDEN_ORDER_UPTO_LEVEL :
				return overridenOrderUptoLevel;
			
			case OVERRIDEN_REORDER_LEVEL :
				return overridenReorderLevel;
				
			case OVERRIDEN_SAFETY_STOCK :
				return overridenSafetyStock;
				
			case TGT_WEEKS_OF_SUPPLY :
				return tgtWeeksOfSupply;
				
			case MPL_QTY :
				return mplQty;
				
			case BACKLOG_MEAN :
				return backlogMean;
				
			// Reached for any KpiEnum constant not listed above. It returns a non-null zero,
			// whereas a mapped case whose field was never set returns null.
			default : 
				return 0d;
		}
	}
	/**
	 * The text lists fields from actualServiceLevel through optimalFutureReceipts only. The
	 * overridden values, tgtWeeksOfSupply, mplQty and backlogMean do not appear, and a field shows
	 * up only if it is written into this concatenation.
	 */
	@Override
	public String toString() {
		// String concatenation prints an unset field as the text null, so the output is produced
		// without error even when no setter has been called.
		return "KPIEntity [actualServiceLevel=" + actualServiceLevel + 
				", targetServiveLevel=" + targetServiveLevel + ", actualLeadTime=" + actualLeadTime + 
				", targetLeadTime=" + targetLeadTime + ", demand=" + demand + ", inventoryTurns=" + inventoryTurns + 
				", safetyStock=" + safetyStock + ", reorderLevel=" + reorderLevel + ", pipeLineInventory=" + pipeLineInventory + 
				", orderUptoLevel=" + orderUptoLevel + ", actualInventoryCost=" + actualInventoryCost + ", beginOnHandQty=" + beginOnHandQty + 
				", sales=" + sales + ", percentHighSL=" + percentHighSL + ", percentLowSL=" + percentLowSL + 
				", percentHighLT=" + percentHighLT + ", percentLowLT=" + percentLowLT + 
				", percentHighDemand=" + percentHighDemand + ", percentLowDemand=" + percentLowDemand + 
				", promotionalTargetSL=" + promotionalTargetSL + ", promotionalTargetLT=" + promotionalTargetLT + 
				", promotionalTargetDemand=" + promotionalTargetDemand + 
				", actualInventoryQuantity=" + actualInventoryQuantity + 
				", externalSales=" + externalSales + ", internalSales=" + internalSales + ", weeksOfSupply=" + weeksOfSupply + 
				", externalDemand=" + externalDemand + ", projectedCustomerDemand=" + projectedCustomerDemand + 
				", variationCustomerDemand=" + variationCustomerDemand +
				", projectedInternalTransfer=" + projectedInternalTransfer + 
				", variationInternalTransfer=" + variationInternalTransfer + 
				", sugOrderFromPrimary=" + sugOrderFromPrimary + 
				", sugDeliveryFromPrimary=" + sugDeliveryFromPrimary + 
				", sugOrderFromalternate=" + sugOrderFromalternate +
				", alternateSourceCount=" + alternateSourceCount + ", sugDeliveryFromAlternate=" + sugDeliveryFromAlternate + 
				", sugShipToPrimary=" + sugShipToPrimary + ", sugShipToAlternate=" + sugShipToAlternate + 
				", beginingOnHand=" + beginingOnHand + ", projectedOnhand=" + projectedOnhand + ", optimalOnhand=" + optimalOnhand + 
				", inventoryExcess=" + inventoryExcess + ", inventoryShortage=" + inventoryShortage + ", projectedEndOnhand=" + projectedEndOnhand + 
				", projectedServiceLevel=" + projectedServiceLevel + ", targetServiceLevel=" + targetServiceLevel + 
				", transferCost=" + transferCost + ", totalCostAmt=" + totalCostAmt + ", orderQty=" + orderQty + ", leadTimeDays=" + leadTimeDays + ", leadTimeOffsetDays=" + leadTimeOffsetDays+ ", serviceLevelLowerBound=" + serviceLevelLowerBound + ", serviceLevelUpperBound=" + serviceLevelUpperBound + ", penaltyCost=" + penaltyCost + ", holdingCost=" + holdingCost  + ", productCost=" + productCost + ", confirmedReceipts=" + confirmedReceipts + ", projectedFutureReceipts=" + projectedFutureReceipts + ", optimalFutureReceipts=" + optimalFutureReceipts + 
				"]";
	}
	public Double getInternalSales() {
		return internalSales;
	}
	public void setInternalSales(Double internalSales) {
		this.internalSales = internalSales;
	}
	public Double getWeeksOfSupply() {
		return weeksOfSupply;
	}
	public void setWeeksOfSupply(Double weeksOfSupply) {
		this.weeksOfSupply = weeksOfSupply;
	}
	public Double getExternalDemand() {
		return externalDemand;
	}
	public void setExternalDemand(Double externalDemand) {
		this.externalDemand = externalDemand;
	}
	public Double getProjectedCustomerDemand() {
		return projectedCustomerDemand;
	}
	public void setProjectedCustomerDemand(Double projectedCustomerDemand) {
		this.projectedCustomerDemand = projectedCustomerDemand;
	}
	public Double getVariationCustomerDemand() {
		return variationCustomerDemand;
	}
	public void setVariationCustomerDemand(Double variationCustomerDemand) {
		this.variationCustomerDemand = variationCustomerDemand;
	}
	public Double getProjectedInternalTransfer() {
		return projectedInternalTransfer;
	}
	public void setProjectedInternalTransfer(Double projectedInternalTransfer) {
		this.projectedInternalTransfer = projectedInternalTransfer;
	}
	public Double getVariationInternalTransfer() {
		return variationInternalTransfer;
	}
	public void setVariationInternalTransfer(Double variationInternalTransfer) {
		this.variationInternalTransfer = variationInternalTransfer;
	}
	public Double getSugOrderFromPrimary() {
		return sugOrderFromPrimary;
	}
	public void setSugOrderFromPrimary(Double sugOrderFromPrimary) {
		this.sugOrderFromPrimary = sugOrderFromPrimary;
	}
	public Double getSugDeliveryFromPrimary() {
		return sugDeliveryFromPrimary;
	}
	public void setSugDeliveryFromPrimary(Double sugDeliveryFromPrimary) {
		this.sugDeliveryFromPrimary = sugDeliveryFromPrimary;
	}
	public Double getSugOrderFromalternate() {
		return sugOrderFromalternate;
	}
	public void setSugOrderFromalternate(Double sugOrderFromalternate) {
		this.sugOrderFromalternate = sugOrderFromalternate;
	}
	public Double getAlternateSourceCount() {
		return alternateSourceCount;
	}
	public void setAlternateSourceCount(Double alternateSourceCount) {
		this.alternateSourceCount = alternateSourceCount;
	}
	public Double getSugDeliveryFromAlternate() {
		return sugDeliveryFromAlternate;
	}
	public void setSugDeliveryFromAlternate(Double sugDeliveryFromAlternate) {
		this.sugDeliveryFromAlternate = sugDeliveryFromAlternate;
	}
	public Double getSugShipToPrimary() {
		return sugShipToPrimary;
	}
	public void setSugShipToPrimary(Double sugShipToPrimary) {
		this.sugShipToPrimary = sugShipToPrimary;
	}
	public Double getSugShipToAlternate() {
		return sugShipToAlternate;
	}
	public void setSugShipToAlternate(Double sugShipToAlternate) {
		this.sugShipToAlternate = sugShipToAlternate;
	}
	/**
	 * Returns the value read for BEGINNING_ONHAND; the BEGIN_ONHAND_QTY value has its own getter,
	 * getBeginOnHandQty.
	 */
	public Double getBeginingOnHand() {
		return beginingOnHand;
	}
	public void setBeginingOnHand(Double beginingOnHand) {
		this.beginingOnHand = beginingOnHand;
	}
	public Double getProjectedOnhand() {
		return projectedOnhand;
	}
	public void setProjectedOnhand(Double projectedOnhand) {
		this.projectedOnhand = projectedOnhand;
	}
	public Double getOptimalOnhand() {
		return optimalOnhand;
	}
	public void setOptimalOnhand(Double optimalOnhand) {
		this.optimalOnhand = optimalOnhand;
	}
	public Double getInventoryExcess() {
		return inventoryExcess;
	}
	public void setInventoryExcess(Double inventoryExcess) {
		this.inventoryExcess = inventoryExcess;
	}
	public Double getInventoryShortage() {
		return inventoryShortage;
	}
	public void setInventoryShortage(Double inventoryShortage) {
		this.inventoryShortage = inventoryShortage;
	}
	public Double getProjectedEndOnhand() {
		return projectedEndOnhand;
	}
	public void setProjectedEndOnhand(Double projectedEndOnhand) {
		this.projectedEndOnhand = projectedEndOnhand;
	}
	public Double getProjectedServiceLevel() {
		return projectedServiceLevel;
	}
	public void setProjectedServiceLevel(Double projectedServiceLevel) {
		this.projectedServiceLevel = projectedServiceLevel;
	}
	/**
	 * Returns targetServiceLevel, the TARGET_SERVICE_LEVEL value; the TGT_SERVICE_LVL value comes
	 * from getTargetServiveLevel instead.
	 */
	public Double getTargetServiceLevel() {
		return targetServiceLevel;
	}
	public void setTargetServiceLevel(Double targetServiceLevel) {
		this.targetServiceLevel = targetServiceLevel;
	}
	
	public Double getTransferCost() {
		return transferCost;
	}
	public void setTransferCost(Double transferCost) {
		this.transferCost = transferCost;
	}
	public Double getTotalCostAmt() {
		return totalCostAmt;
	}
	public void setTotalCostAmt(Double totalCostAmt) {
		this.totalCostAmt = totalCostAmt;
	}
	public Double getOrderQty() {
		return orderQty;
	}
	public void setOrderQty(Double orderQty) {
		this.orderQty = orderQty;
	}
	public Double getLeadTimeDays() {
		return leadTimeDays;
	}
	public void setLeadTimeDays(Double leadTimeDays) {
		this.leadTimeDays = leadTimeDays;
	}
	public Double getLeadTimeOffsetDays() {
		return leadTimeOffsetDays;
	}
	public void setLeadTimeOffsetDays(Double leadTimeOffsetDays) {
		this.leadTimeOffsetDays = leadTimeOffsetDays;
	}
	public Double getServiceLevelLowerBound() {
		return serviceLevelLowerBound;
	}
	public void setServiceLevelLowerBound(Double serviceLevelLowerBound) {
		this.serviceLevelLowerBound = serviceLevelLowerBound;
	}
	public Double getServiceLevelUpperBound() {
		return serviceLevelUpperBound;
	}
	public void setServiceLevelUpperBound(Double serviceLevelUpperBound) {
		this.serviceLevelUpperBound = serviceLevelUpperBound;
	}
	public Double getPenaltyCost() {
		return penaltyCost;
	}
	public void setPenaltyCost(Double penaltyCost) {
		this.penaltyCost = penaltyCost;
	}
	public Double getHoldingCost() {
		return holdingCost;
	}
	public void setHoldingCost(Double holdingCost) {
		this.holdingCost = holdingCost;
	}
	public Double getProductCost() {
		return productCost;
	}
	public void setProductCost(Double productCost) {
		this.productCost = productCost;
	}
	public Double getTgtWeeksOfSupply() {
		return tgtWeeksOfSupply;
	}
	public void setTgtWeeksOfSupply(Double tgtWeeksOfSupply) {
		this.tgtWeeksOfSupply = tgtWeeksOfSupply;
	}
	public Double getMplQty() {
		return mplQty;
	}
	public void setMplQty(Double mplQty) {
		this.mplQty = mplQty;
	}
	public Double getOverridenOrderUptoLevel() {
		return overridenOrderUptoLevel;
	}
	public void setOverridenOrderUptoLevel(Double overridenOrderUptoLevel) {
		this.overridenOrderUptoLevel = overridenOrderUptoLevel;
	}
	public Double getOverridenSafetyStock() {
		return overridenSafetyStock;
	}
	public void setOverridenSafetyStock(Double overridenSafetyStock) {
		this.overridenSafetyStock = overridenSafetyStock;
	}
	/**
	 * getKPIValue has no case for this field and toString does not print it, so this getter is the
	 * only member that reads it.
	 */
	public Double getOverridenOptimalReceipt() {
		return overridenOptimalReceipt;
	}
	public void setOverridenOptimalReceipt(Double overridenOptimalReceipt) {
		this.overridenOptimalReceipt = overridenOptimalReceipt;
	}
	public Double getOverridenReorderLevel() {
		return overridenReorderLevel;
	}
	public void setOverridenReorderLevel(Double overridenReorderLevel) {
		this.overridenReorderLevel = overridenReorderLevel;
	}
	/**
	 * backlogMean is readable here and through BACKLOG_MEAN in getKPIValue, which returns it
	 * unchanged, including null when it was never set.
	 */
	public Double getBacklogMean() {
		return backlogMean;
	}
	public void setBacklogMean(Double backlogMean) {
		this.backlogMean = backlogMean;
	}
}
