/*
 * Turns an image content block into an iText Image and places it on the document, either directly
 * or wrapped in a one-column, borderless table. createImage builds the Image through
 * Image.getInstance, applies scale, border, colour and alignment, and hands the Image to the
 * block's post-processor last; add then decides how to place it. Whether a post-processor is set
 * also changes placement: with one, the image is not fitted to its cell and the wrapping table's
 * width is not overridden. createImage is public so the table writer can reuse it for image cells.
 */
package com.ralnoro.mfg.commons.server.export.pdf.writer;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.server.export.pdf.exception.ExportToPDFException;
import com.ralnoro.mfg.commons.server.export.pdf.util.PageContentDefault;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageContent;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageImageContent;
import com.ralnoro.mfg.commons.server.export.pdf.vo.constants.BorderType;
import com.ralnoro.mfg.commons.server.export.pdf.writer.helper.PDFWriterHelper;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * This class writes Image Page content to the PDF document
 * 
 *
 */
public class PDFImageWriter implements PDFContentWriter{
    
    private Locale locale;
    
    private PageContentDefault contentDefault;
    
    public PDFImageWriter(Locale locale,PageContentDefault contentDefault) {
        this.locale=locale;
        this.contentDefault=contentDefault;
    }
    
    /**
     * This method adds Image content to document if it's embedded in table, it creates new PDF table with column inserted in row as cell contents
     *  
     * @param document
     * @param pageContent
     * @throws MfgCommonsException
     */
    public void add(Document document, PageContent pageContent) throws MfgCommonsException{

        // The caller must pass a PageImageContent; any other PageContent type fails here with a
        // ClassCastException.
        PageImageContent imageContent = (PageImageContent) pageContent;
        
        Image image=createImage(document, imageContent);
        
        if(imageContent.isEmbadedInTable()){
            PdfPTable pdfPTable = new PdfPTable(1);
            // The second argument asks iText to fit the image to the cell; it is true only when no
            // post-processor is set, so with a post-processor the image keeps the size it was left
            // at.
            PdfPCell cell = new PdfPCell(image,imageContent.getPostProcessor()==null);
            cell.setBorder(Rectangle.NO_BORDER);
            pdfPTable.addCell(cell);
            
            
            if(imageContent.getAlignment()!=null){
                pdfPTable.setHorizontalAlignment(imageContent.getAlignment().getAlignment());
            }
            
            if(imageContent.getPostProcessor()==null){
                // The scale percent also serves as the table's width percentage: a scale of 50
                // makes the wrapping table half the available width, and with no scale the table
                // spans 100%.
                pdfPTable.setWidthPercentage(imageContent.getScalePercent()==null?100f:imageContent.getScalePercent());
            }
            
            try {
                document.add(pdfPTable);
            } catch (DocumentException e) {
                throw new MfgCommonsException(ExportToPDFException.PDF_GENERIC_EXCEPTION, "Unable to write PDF", e);
            }
        }else{
            try {
                document.add(image);
            } catch (DocumentException e) {
                throw new MfgCommonsException(ExportToPDFException.PDF_GENERIC_EXCEPTION, "Unable to write PDF", e);
            }
        }
        
    }
    
    /**
     * This method creates IText Image objet from Image application block
     * 
     * @param document
     * @param pageContent
     * @return
     * @throws MfgCommonsException
     */
    public Image createImage(Document document,PageImageContent pageContent) throws MfgCommonsException{
        
        Image image;
        // The bookmark destination is created before the image is loaded, so it marks the position
        // where the image will be placed.
        PDFWriterHelper.createDestinationForBookmark(document, pageContent);
        
        try {
            // Any failure while loading the image, not only a DocumentException, is wrapped in an
            // MfgCommonsException with the generic PDF error code.
            image=Image.getInstance(pageContent.getImage());
        } catch (Exception e) {
            throw new MfgCommonsException(ExportToPDFException.PDF_GENERIC_EXCEPTION, "Unable to write PDF", e);
        }
        
        if(pageContent.getScalePercent()!=null){
            image.scalePercent(pageContent.getScalePercent());
        }
        
        List<BorderType> borderTypeList=pageContent.getBorderType();
        if(borderTypeList!=null && borderTypeList.size()>0){
            // Border type values are summed into the single int mask that iText's setBorder takes;
            // a null or empty list leaves the image's border unchanged.
            int border=0;
            for (Iterator iterator = borderTypeList.iterator(); iterator.hasNext();) {
                BorderType type = (BorderType) iterator.next();
                border+=type.getType();
            }
            
            image.setBorder(border);    
        }
        
        if(pageContent.getBorderWidth()!=null){
            image.setBorderWidth(pageContent.getBorderWidth());
        }
        
        if(pageContent.getBorderColor()!=null){
            image.setBorderColor(pageContent.getBorderColor());
        }
      
        if(pageContent.getAlignment()!=null){
            image.setAlignment(pageContent.getAlignment().getAlignment());
        }
        
        // This runs after all styling, so the post-processor sees the fully configured Image and
        // may change any of it.
        if(pageContent.getPostProcessor()!=null){
            pageContent.getPostProcessor().doPostProcessor(document, image,pageContent);
        }
        
        return image;
       
    }


}
