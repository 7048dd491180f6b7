/*
 * Represents one time point of a fitted model: a long dateTime plus the actual, predicted, lower
 * bound and upper bound measure values. The all-argument constructor fills every field in one
 * step. The no-argument constructor leaves dateTime at 0 and each measure null until the setters
 * are called.
 */
package com.ralnoro.mfg.solutions.apa.model.dto;

import java.io.Serializable;

public class FittedTagVisPoint implements Serializable
{
    private static final long serialVersionUID = 16448L;

    private long dateTime;
    /**
     * Boxed Double rather than double, so a measure can be null when no value is set; unboxing a
     * null into a double throws NullPointerException.
     */
    private Double measureActualValue;

    private Double measurePredictedValue;
    private Double measureLowerboundValue;
    private Double measureUpperboundValue;
     
    public FittedTagVisPoint()
    {
    }

    /**
     * The argument order is actual, predicted, lower bound, upper bound; swapping two Double
     * arguments still compiles, so callers must match this order by hand.
     */
    public FittedTagVisPoint(long dateTime, Double measureActualValue, Double measurePredictedValue, Double measureLowerboundValue,
            Double measureUpperboundValue){
        this.dateTime = dateTime;
        this.measureActualValue = measureActualValue;
        this.measurePredictedValue = measurePredictedValue;
        this.measureLowerboundValue = measureLowerboundValue;
        this.measureUpperboundValue = measureUpperboundValue;
    }

    public void setDateTime(long dateTime){
        this.dateTime = dateTime;
    }

    public long getDateTime(){
        return this.dateTime;
    }

    public void setMeasureActualValue(Double measureActualValue){
        this.measureActualValue = measureActualValue;
    }

    public Double getMeasureActualValue(){
        return this.measureActualValue;
    }

    
    /**
     * @return the measurePredictedValue
     */
    public Double getMeasurePredictedValue()
    {
        return measurePredictedValue;
    }

    
    /**
     * @param measurePredictedValue the measurePredictedValue to set
     */
    public void setMeasurePredictedValue(Double measurePredictedValue)
    {
        this.measurePredictedValue = measurePredictedValue;
    }

    
    /**
     * @return the measureLowerboundValue
     */
    public Double getMeasureLowerboundValue()
    {
        return measureLowerboundValue;
    }

    
    /**
     * @param measureLowerboundValue the measureLowerboundValue to set
     */
    public void setMeasureLowerboundValue(Double measureLowerboundValue)
    {
        this.measureLowerboundValue = measureLowerboundValue;
    }

    
    /**
     * @return the measureUpperboundValue
     */
    public Double getMeasureUpperboundValue()
    {
        return measureUpperboundValue;
    }

    
    /**
     * @param measureUpperboundValue the measureUpperboundValue to set
     */
    public void setMeasureUpperboundValue(Double measureUpperboundValue)
    {
        this.measureUpperboundValue = measureUpperboundValue;
    }

}
