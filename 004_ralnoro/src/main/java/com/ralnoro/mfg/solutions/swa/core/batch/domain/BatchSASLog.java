package com.ralnoro.mfg.solutions.swa.core.batch.domain;

import com.ralnoro.commons.rest.links.Links;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Response object for the retrieval of the batch's SAS log.
 */
@XmlRootElement(name = "batchSASLog")
public class BatchSASLog {
    /**
     * Both bounds are boxed, so they may be null, and JAXB then leaves them out of the XML.
     */
    private Integer fromLineNumber;
    private Integer toLineNumber;
    /**
     * The JAXB mapping for this property sits on the setter. JAXB accepts it on either accessor,
     * so the lines are still written as logLine elements inside logLines.
     */
    private List<String> logLines;
    /**
     * Starts as an empty Links object, so getLinks returns null only after setLinks(null).
     */
    private Links links = new Links();

    /**
     * @return the starting line number of the log that was retrieved.
     */
    @XmlElement(name = "fromLineNumber")
    public Integer getFromLineNumber() {
        return fromLineNumber;
    }

    /**
     * @param fromLineNumber the starting line number of the log that was retrieved.
     */
    public void setFromLineNumber(Integer fromLineNumber) {
        this.fromLineNumber = fromLineNumber;
    }

    /**
     * @return the ending line number of the log that was retrieved.
     */
    @XmlElement(name = "toLineNumber")
    public Integer getToLineNumber() {
        return toLineNumber;
    }

    /**
     * @param toLineNumber the ending line number of the log that was retrieved.
     */
    public void setToLineNumber(Integer toLineNumber) {
        this.toLineNumber = toLineNumber;
    }

    /**
     * @return the lines of the batch's SAS log that were retrieved.
     */
    public List<String> getLogLines() {
        return logLines;
    }

    /**
     * @param logLines the lines of the batch's SAS log that were retrieved.
     */
    @XmlElementWrapper(name = "logLines")
    @XmlElement(name = "logLine")
    public void setLogLines(List<String> logLines) {
        this.logLines = logLines;
    }

    /**
     * @return the links associated with this batch's SAS log.
     */
    @XmlElement(name = "links")
    public Links getLinks() {
        return links;
    }

    /**
     * @param links the links associated with this batch's SAS log.
     */
    public void setLinks(Links links) {
        this.links = links;
    }

}
