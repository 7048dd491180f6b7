package com.ralnoro.mfg.commons.server.export.pdf.writer;

import com.lowagie.text.Document;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageContent;

/**
 * This interface provides the method to add the content
 * 
 *
 */
public interface PDFContentWriter {

    
    /**
     * Add the Page Content into document
     * @param document 
     * @param pageContent
     * @throws MfgCommonsException
     */
    public void add(Document document, PageContent pageContent) throws MfgCommonsException;
    
}
