/*
 * Turns a text content block into an iText element and adds it to the document. createText
 * dispatches on the text type to build a Paragraph, Phrase, Chunk or anchored link paragraph, then
 * runs the block's post-processor. createPhrase and createChunk choose the font: the block's own
 * font (through its FontSelector when it has one) or the locale's default font from the
 * PageContentDefault. Paragraphs recurse through createText for their additional text blocks, so
 * each nested piece gets its own bookmark destination and post-processing.
 */
package com.ralnoro.mfg.commons.server.export.pdf.writer;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.FontSelector;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.server.export.pdf.exception.ExportToPDFException;
import com.ralnoro.mfg.commons.server.export.pdf.util.PageContentDefault;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageContent;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageContentFont;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageTextContent;
import com.ralnoro.mfg.commons.server.export.pdf.writer.helper.PDFWriterHelper;

import java.util.Iterator;
import java.util.Locale;

/**
 * This class writes Text Page content to the PDF document
 * 
 *
 */
public class PDFTextWriter implements PDFContentWriter{
    
    private Locale locale;
    
    /**
     * Default font for PDF
     */
    private PageContentDefault contentDefault;
    
    public PDFTextWriter(Locale locale,PageContentDefault contentDefault) {
        this.locale=locale;
        this.contentDefault=contentDefault;
    }
    
    /**
     * This method will add the Text content to document
     * 
     * @param document
     * @param pageContent
     * @throws MfgCommonsException
     */
    public void add(Document document, PageContent pageContent) throws MfgCommonsException{
        PageTextContent textContent=(PageTextContent) pageContent;
        try {
            document.add(createText(document, textContent));
        } catch (DocumentException e) {
            throw new MfgCommonsException(ExportToPDFException.PDF_GENERIC_EXCEPTION, "Unable to write PDF", e);
        }
        
    }
    
    /***
     * This method creates a Text content of multiple text type
     * 
     * @param document
     * @param textContent
     * @return
     * @throws MfgCommonsException
     */
    public Element createText(Document document,PageTextContent textContent) throws MfgCommonsException{
        // Each call, including the recursive ones from createParagraph, first creates the bookmark
        // destination for its block.
        PDFWriterHelper.createDestinationForBookmark(document, textContent);
        
        Element element = null;
        
        switch (textContent.getTextType()) {
            case Paragraph:
                element = createParagraph(document, textContent);
                break;
            case Phrase:
                element = createPhrase(textContent);    
                break;
            case Chunk:
                element = createChunk(textContent); 
                break;
            case Link:
                element = createLink(textContent);
                break;
            default:
                break;
        }
        // The post-processor receives the finished element, after any additional text of a
        // paragraph has already been appended.
        if(textContent.getPostProcessor()!=null){
            textContent.getPostProcessor().doPostProcess(document,element,textContent);
        }
        return element;
    }
    
    private Element createLink(PageTextContent textContent) throws MfgCommonsException {
        Paragraph paragraph=new Paragraph();
        Phrase phrase= createPhrase(textContent);
        
        // A FontSelector may split the text into several chunks by font, so the anchor is set on
        // each chunk to make the whole text act as one link.
        if(phrase.getChunks()!=null && phrase.getChunks().size()>0){
            for (Iterator iterator = phrase.getChunks().iterator(); iterator.hasNext();) {
                Chunk chunk = (Chunk) iterator.next();
                chunk.setAnchor(textContent.getReference());
            }
        }
        
        paragraph.add(phrase);
        return paragraph;
    }

    public Paragraph createParagraph(Document document,PageTextContent textContent) throws MfgCommonsException{
        Phrase phrase= createPhrase(textContent);
        Paragraph paragraph= new Paragraph(phrase);
        // The block's alignment must be set, because its value is read without a null check.
        paragraph.setAlignment(textContent.getAlignment().getAlignment());
        
        // Additional text blocks go through createText, so each one follows its own type and font;
        // the list itself must not be null.
        for (Iterator iterator = textContent.getAdditionalTextContent().iterator(); iterator.hasNext();) {
            PageTextContent additinonalTextContent = (PageTextContent) iterator.next();
            paragraph.add(createText(document,additinonalTextContent));
        }
        
        return paragraph;
    }
    
    public Phrase createPhrase(PageTextContent textContent) throws MfgCommonsException{
        
        PageContentFont textFont=textContent.getTextFont();
        
        Phrase phrase;
        if(textFont!=null){
            FontSelector fontSelector = textFont.getFontSelector();
            // FontSelector.process picks, for each character, the first of its fonts that has a
            // glyph for it, so mixed scripts can render; it is used only when there is text.
            if(fontSelector!=null && textContent.getText()!=null){
                phrase= fontSelector.process(textContent.getText());
            }else{
                // Without a selector, the block's single font is used for the whole text.
                phrase=new Phrase(textContent.getText(), textContent.getTextFont().getFont());    
            }
            
        } else{
            // When the block has no font, the default font for this writer's locale is used.
            phrase=new Phrase(textContent.getText(), contentDefault.getDefaultFontName(locale).getFont());
        }
        return phrase;
    }
    
    public Chunk createChunk(PageTextContent textContent) throws MfgCommonsException{
        Chunk chunk;
        // Chunks use only the block's plain font; a FontSelector is not consulted here.
        if(textContent.getTextFont()!=null){
            chunk = new Chunk(textContent.getText(), textContent.getTextFont().getFont());
        } else{
            chunk = new Chunk(textContent.getText(), contentDefault.getDefaultFontName(locale).getFont());
        }
        return chunk;
    }

}
