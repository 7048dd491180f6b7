/*
 * Carries the fitted points for one model: a model id, a total observation count and a list of
 * FittedTagVisPoint entries, each holding the actual, predicted and bound values for one time.
 */
package com.ralnoro.mfg.solutions.apa.model.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FittedDataPointsDTO implements Serializable
{
    private static final long serialVersionUID = 1L;

    private int modelId;
    private long totalObservations;
    private List<FittedTagVisPoint> fittedTagValues;
  
    public FittedDataPointsDTO()
    {
        // The 1000 is only an initial capacity, so the list grows past it; setFittedTagValues
        // replaces the list object with whatever it is given.
        this.fittedTagValues = new  ArrayList<FittedTagVisPoint>(1000);
    }
    public void setModelId(int modelId){
        this.modelId = modelId;
    }
    
    public int getModelId(){
        return modelId;
    }
    
    public List<FittedTagVisPoint> getFittedTagValues(){
        return this.fittedTagValues;
    }
    
    public void setFittedTagValues(List<FittedTagVisPoint> fittedTagValues){
        this.fittedTagValues = fittedTagValues;
    }

    public void setTotalObservations(long totalObservations){
        this.totalObservations = totalObservations;
    }

    public long getTotalObservations(){
        return totalObservations;
    }
}
