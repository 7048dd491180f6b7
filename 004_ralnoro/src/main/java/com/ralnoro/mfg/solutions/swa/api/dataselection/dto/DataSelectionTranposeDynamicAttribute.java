/*
 * Pairs an aggregation method name with its value as a serializable value object. Equality and
 * hash code are based on both strings, so instances can serve as set elements or map keys.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselection.dto;

import java.io.Serializable;

public class DataSelectionTranposeDynamicAttribute implements Serializable{

    private static final long serialVersionUID = 1L;
    private String aggregationMethodName;
    private String aggregationMethodValue;

    public DataSelectionTranposeDynamicAttribute(){
        //for default constructor
    }

    /**
     * Stores both arguments as given, and either one may be null.
     */
    public DataSelectionTranposeDynamicAttribute(String aggregationMethodName, String aggregationMethodValue) {
        this.aggregationMethodName = aggregationMethodName;
        this.aggregationMethodValue = aggregationMethodValue;
    }

    public String getAggregationMethodName() {
        return aggregationMethodName;
    }

    /**
     * Because both fields have setters, changing one after the object is placed in a hash-based
     * collection changes its hash code, and the collection may no longer find it.
     */
    public void setAggregationMethodName(String aggregationMethodName) {
        this.aggregationMethodName = aggregationMethodName;
    }

    public String getAggregationMethodValue() {
        return aggregationMethodValue;
    }

    public void setAggregationMethodValue(String aggregationMethodValue) {
        this.aggregationMethodValue = aggregationMethodValue;
    }

    @Override
    public String toString() {
        return "AggregationMethod [aggregationMethodName=" + aggregationMethodName + ", aggregationMethodValue="
                + aggregationMethodValue + "]";
    }

    /**
     * Folds the two field hashes together with the multiplier 31, using 0 for a null field, so
     * objects that are equal under equals share a hash code. Example: with both fields null,
     * result = 31 * (31 * 1 + 0) + 0 = 961.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((aggregationMethodName == null) ? 0 : aggregationMethodName.hashCode());
        result = prime * result + ((aggregationMethodValue == null) ? 0 : aggregationMethodValue.hashCode());
        return result;
    }

    /**
     * Two objects match only when they have exactly the same runtime class and both fields are
     * equal, with null matching only null. A subclass instance therefore never equals an instance
     * of this class.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        DataSelectionTranposeDynamicAttribute other = (DataSelectionTranposeDynamicAttribute) obj;
        if (aggregationMethodName == null) {
            if (other.aggregationMethodName != null)
                return false;
        } else if (!aggregationMethodName.equals(other.aggregationMethodName))
            return false;
        if (aggregationMethodValue == null) {
            if (other.aggregationMethodValue != null)
                return false;
        } else if (!aggregationMethodValue.equals(other.aggregationMethodValue))
            return false;
        return true;
    }

}
