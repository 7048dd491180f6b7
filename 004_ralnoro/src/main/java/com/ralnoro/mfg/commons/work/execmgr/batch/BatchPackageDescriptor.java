package com.ralnoro.mfg.commons.work.execmgr.batch;

/**
 * A convenience class which eases reporting on batch work
 * information.
 *
 */
public class BatchPackageDescriptor { 
    
    /**
     * Only the constructor assigns these fields and no setters exist. Values are stored exactly as
     * passed, so any of the strings may be null.
     */
    private String clazz;
    private String subjectId;
    private String subjectType;
    private String userName;
    private String executionType;
    private String priorityGroupId;
    /**
     * BatchStatus prints this value as is after the other fields of each descriptor.
     */
    private int priority;

    /**
     * Constructor which sets up an instance based on the
     * passed parameters.  Note that there are no sets, this
     * is an immutable object.
     * 
     * @param clazz
     * @param subjectId
     * @param subjectType
     * @param userName
     * @param executionType
     * @param priorityGroupId
     * @param priority
     */
    public BatchPackageDescriptor(String clazz, String subjectId, String subjectType, String userName, String executionType, String priorityGroupId, int priority) {
        this.clazz = clazz;
        this.subjectId = subjectId;
        this.subjectType = subjectType;
        this.userName = userName;
        this.executionType = executionType;
        this.priorityGroupId = priorityGroupId;
        this.priority = priority;
    }
    
    public String getClazz() { 
        return clazz;
    }

    public String getSubjectId() {
        return subjectId;
    }
    
    public String getSubjectType() {
        return subjectType;
    }
    
    public String getUserName() {
        return userName;
    }

    public String getExecutionType() {
        return executionType;
    }

    public String getPriorityGroupId() {
        return priorityGroupId;
    }

    public int getPriority() {
        return priority;
    }

}
