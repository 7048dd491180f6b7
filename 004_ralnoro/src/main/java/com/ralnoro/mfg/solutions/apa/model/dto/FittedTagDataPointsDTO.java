/*
 * Holds one model's fitted series as four separate VisPoint lists (predicted, actual, lower
 * confidence and upper confidence values) plus the model id. FittedTagVisPoint keeps every value
 * for one time in a single object, whereas this class splits each measure into its own list.
 * Nothing here keeps the four lists the same length or in the same order.
 */
package com.ralnoro.mfg.solutions.apa.model.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FittedTagDataPointsDTO implements Serializable
{
    private static final long serialVersionUID = 1L;

    private int modelId;
    private List<VisPoint> predictedValues;
    private List<VisPoint> actualValues;
    private List<VisPoint> lowerConfidenceValues;
    private List<VisPoint> upperConfidenceValues;
  
    public FittedTagDataPointsDTO()
    {
        // Each list starts empty with room for 1000 points as a growth hint only; the setters
        // replace a list object rather than copying values into it.
        this.predictedValues = new  ArrayList<VisPoint>(1000);
        this.actualValues = new  ArrayList<VisPoint>(1000);
        this.lowerConfidenceValues = new  ArrayList<VisPoint>(1000);
        this.upperConfidenceValues = new  ArrayList<VisPoint>(1000);

    }
    public List<VisPoint> getPredictedValues()
    {
        return predictedValues;
    }

    public void setPredictedValues(List<VisPoint> predictedValues)
    {
        this.predictedValues = predictedValues;
    }

    public List<VisPoint> getActualValues()
    {
        return actualValues;
    }

    public void setActualValues(List<VisPoint> actualValues)
    {
        this.actualValues = actualValues;
    }

    public List<VisPoint> getLowerConfidenceValues()
    {
        return lowerConfidenceValues;
    }

    public void setLowerConfidenceValues(List<VisPoint> lowerConfidenceValues)
    {
        this.lowerConfidenceValues = lowerConfidenceValues;
    }

    public List<VisPoint> getUpperConfidenceValues()
    {
        return upperConfidenceValues;
    }

    public void setUpperConfidenceValues(List<VisPoint> upperConfidenceValues)
    {
        this.upperConfidenceValues = upperConfidenceValues;
    }

    public void setModelId(int modelId){
        this.modelId = modelId;
    }

    public int getModelId(){
        return modelId;
    }
    
    
}
