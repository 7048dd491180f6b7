/*
 * Carries a job notification: a job type, id and state, a subject type and id, and an optional
 * message and progress value. The constructor fills the five identifying fields, while message
 * stays null and progress stays 0 until their setters are called. Unlike the other DTOs in this
 * package it does not implement Serializable.
 */
package com.ralnoro.mfg.solutions.apa.model.dto;

public class MessageBody {
    private String jobType;
    private String jobId;
    private String jobState;
    private String subjectType;
    private String subjectId;
    private String message;
    private int progress;

    /**
     * There is no no-argument constructor, so every instance starts with the five values passed
     * here.
     */
    public  MessageBody(String jobType, String jobId, String jobState, String subjectType, String subjectId){
        this.jobType = jobType;
        this.jobId = jobId;
        this.jobState = jobState;
        this.subjectType = subjectType;
        this.subjectId = subjectId;
    }

    public void setJobType(String jobType){
        this.jobType = jobType;
    }
    public String getJobType(){
        return this.jobType;
    }
    public void setJobId(String jobId){
        this.jobId = jobId;
    }
    public String getJobId(){
        return this.jobId;
    }
    public void setJobState(String jobState){
        this.jobState = jobState;
    }
    public String getJobState(){
        return this.jobState;
    }
    public void setSubjectType(String subjectType){
        this.subjectType = subjectType;
    }
    public String getSubjectType(){
        return this.subjectType;
    }
    public void setSubjectId(String subjectId){
        this.subjectId = subjectId;
    }
    public String getSubjectId(){
        return this.subjectId;
    }
    public void setMessage(String message){
        this.message = message;
    }
    public String getMessage(){
        return this.message;
    }
    public void setProgress(int progress){
        this.progress = progress;
    }
    public int getProgress(){
        return this.progress;
    }


}
