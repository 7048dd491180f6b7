package com.ralnoro.mfg.solutions.swa.api.analysis.detail.services.dto;

/**
 * The request encapsulates what is required to find similar comments for text
 *
 */
public class FindSimilarCommentsRequestDTO {

    /**
     * All string fields stay null until their setter is called. Nothing in this class requires
     * them to be set.
     */
    private String commentVariable;
    private String recordId;
    private String analysisId;
    private String analysisType;
    /**
     * Defaults to 0 when never set. The value is stored as given, with no range check in this
     * class, including against the client's configured maximum.
     */
    private int numberOfSimilarCommentsToFind;

    /**
     * @return the commentVariable
     */
    public String getCommentVariable() {
        return commentVariable;
    }

    /**
     * @param commentVariable
     *            the commentVariable to set
     */
    public void setCommentVariable(String commentVariable) {
        this.commentVariable = commentVariable;
    }

    /**
     * @return the recordId
     */
    public String getRecordId() {
        return recordId;
    }

    /**
     * @param recordId
     *            the recordId to set
     */
    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    /**
     * Sets the ID of the analysis result for which similar comments need to be populated
     *
     * @param analysisId
     */
    public void setAnalysisId(String analysisId) {
        this.analysisId = analysisId;
    }

    /**
     * Returns the ID of the analysis result for which similar comments need to be populated
     *
     * @return the analysisId
     */
    public String getAnalysisId() {
        return analysisId;
    }

    /**
     * Sets the Type of the analysis result for which similar comments need to be populated
     *
     * @param analysisType
     *            the analysisType to set
     */
    public void setAnalysisType(String analysisType) {
        this.analysisType = analysisType;
    }

    /**
     * Returns the type of the analysis result for which similar comments need to be populated
     *
     * @return the analysisType
     */
    public String getAnalysisType() {
        return analysisType;
    }

    /**
     * Sets the number of similar comments needed
     *
     * @param numberOfSimilarCommentsToFind
     */
    public void setNumberOfSimilarCommentsToFind(int numberOfSimilarCommentsToFind) {
        this.numberOfSimilarCommentsToFind = numberOfSimilarCommentsToFind;
    }

    /**
     * Returns the number of similar comments needed
     *
     * @return the numberOfSimilarCommentsToFind
     */
    public int getNumberOfSimilarCommentsToFind() {
        return numberOfSimilarCommentsToFind;
    }

}
