/*
 * Bundles the details of one model: an int model id, a content type code, an asset id, a unit of
 * measure, a transformation code and an explanatory variable name. Every member is a plain getter
 * or setter, so values are stored without checks.
 */
package com.ralnoro.mfg.solutions.apa.model.dto;

import java.io.Serializable;

public class ModelDetailsDTO implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    
    private String contentTypeCode; 
    private String assetID;  
    private String unitOfMeasure; 
    /**
     * Read and written through getTransformationCode and setTransformationCode, whose names differ
     * from this field's name.
     */
    private String transfomrationCode;
    /**
     * Being an int, an unset model id reads as 0 rather than null.
     */
    private int  modelId; 
    private String explanatoryVariableName;
   

    public  String getContentTypeCode(){
        return this.contentTypeCode;
    }
    
    public void setContentTypeCode(String contentTypeCode){
        this.contentTypeCode = contentTypeCode;
    }
    
    public  String getAssetID(){
        return this.assetID;
    }
    
    public void setAssetID(String assetID){
        this.assetID = assetID;
    }
    
    public String  getUnitOfMeasure(){
        return this.unitOfMeasure;
    }
    
    public void setUnitOfMeasure(String unitOfMeasure){
        this.unitOfMeasure = unitOfMeasure;
    }
    
    public int getModelId(){
        return modelId;
    }
    
    public void setModelId(int modelId){
        this.modelId = modelId;
    }
    
    
    public String getExplanatoryVariableName(){
        return this.explanatoryVariableName;
    }
    
    public void setExplanatoryVariableName(String explanatoryVariableName){
        this.explanatoryVariableName = explanatoryVariableName;
    }
    
    public String getTransformationCode(){
        return this.transfomrationCode;
    }
    
    public void setTransformationCode(String transfomrationCode){
        this.transfomrationCode = transfomrationCode;
    }

}
