/*
 * Converts a table content block into one or more iText PdfPTables and adds them to the document,
 * each followed by a blank paragraph. createTable splits a table that is wider than the block's
 * per-row column limit into several tables, each repeating the first N fixed columns, and
 * createTableRow picks the matching slice of cells from the header and from each row.
 * createTableCellContent renders each cell by its content type: it delegates text to PDFTextWriter
 * and images to PDFImageWriter, and it recurses into createTable for nested tables. On every cell,
 * row styling is applied before cell styling.
 */
package com.ralnoro.mfg.commons.server.export.pdf.writer;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.server.export.pdf.exception.ExportToPDFException;
import com.ralnoro.mfg.commons.server.export.pdf.util.PageContentDefault;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageCellContent;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageContent;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageImageContent;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageRowContent;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageTableContent;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageTextContent;
import com.ralnoro.mfg.commons.server.export.pdf.vo.constants.PageTextContentType;
import com.ralnoro.mfg.commons.server.export.pdf.writer.helper.PDFWriterHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * This class transforms Page Table content to Pdf Table 
 * 
 *
 */
public class PDFTableWriter implements PDFContentWriter{
    
    private Locale locale;
    
    private PageContentDefault contentDefault;
    
    private PDFTextWriter textWriter;
    
    private PDFImageWriter imageWriter;
    
    /**
     * Builds its own text and image writers from the same locale and defaults; the other
     * constructor lets callers supply them.
     */
    public PDFTableWriter(Locale locale,PageContentDefault contentDefault){
        this(locale, contentDefault, new PDFTextWriter(locale,contentDefault), new PDFImageWriter(locale,contentDefault));
    }
    
    public PDFTableWriter(Locale locale,PageContentDefault contentDefault,PDFTextWriter textWriter,PDFImageWriter imageWriter){
        this.locale=locale;
        this.contentDefault=contentDefault;
        this.textWriter=textWriter;
        this.imageWriter=imageWriter;
    }
    
    public void add(Document document,PageContent pageContent) throws MfgCommonsException{

        List<PdfPTable> tableList=createTable(document,(PageTableContent)pageContent);
        
        for (Iterator iterator = tableList.iterator(); iterator.hasNext();) {
            PdfPTable pdfPTable = (PdfPTable) iterator.next();

            try {
                document.add(pdfPTable);
                // A one-space paragraph after every table gives vertical spacing, so split tables
                // are kept apart from each other and from the content that follows.
                document.add(new Paragraph(" "));//XXX Better handling with extra paragraph
            } catch (DocumentException e) {
                throw new MfgCommonsException(ExportToPDFException.PDF_GENERIC_EXCEPTION, "Unable to write PDF", e);
            }
                
        }
        
    }
    
   public List<PdfPTable> createTable(Document document,PageTableContent pageContent) throws MfgCommonsException{
       PDFWriterHelper.createDestinationForBookmark(document, pageContent);
       
       int totalNumberOfColumn=pageContent.getTotalNumberOfColumns();
       int maxNumberOfColumn=pageContent.getMaxNumberOfColumnInOneRow();
       int firstNFixedColumn=pageContent.getFirstNFixedColumn();
       
       // Scanning starts right after the fixed columns, because those are repeated in every split
       // table rather than stepped over.
       int cuurentColumnNumber=0+firstNFixedColumn;
       
       List<PdfPTable> tableList=new ArrayList<PdfPTable>();
       
       // A limit of 0, or one not below the total, builds a single table that holds every column.
       if(maxNumberOfColumn==0 || maxNumberOfColumn>=totalNumberOfColumn){
      
           PdfPTable table=new PdfPTable(totalNumberOfColumn);
           
           PDFWriterHelper.setTableAlignment(table, pageContent);
           
           // Passing -1 as the fixed count skips the fixed-column prefix in createTableRow; the
           // header is cut at the total column count, while the body rows below use their own cell
           // count.
           createTableRow(document,table,pageContent.getHeader(),-1,0,totalNumberOfColumn);
           
           for (Iterator iterator = pageContent.getRows().iterator(); iterator.hasNext();) {
               PageRowContent element = (PageRowContent) iterator.next();
               createTableRow(document,table,element,-1,0,element.getCells().size());
           }
           
           float[] columnWidths=pageContent.getColumnWidths(0,0,totalNumberOfColumn);
           
           PDFWriterHelper.setTableAttribute(document,pageContent, table, columnWidths);
           
           tableList.add(table);
           
       }else {
           while(cuurentColumnNumber<=totalNumberOfColumn){
               // Each full table holds the N fixed columns plus columns current to end-1, where
               // end = current+max-N, which gives exactly max columns. Trace with total=9, max=4,
               // N=1: current 1 gives end 4, then current 4 gives end 7, then current 7 gives end
               // 10, which is above 9, so the loop stops after two full tables.
               boolean isPartialTable=(cuurentColumnNumber+maxNumberOfColumn)-firstNFixedColumn>totalNumberOfColumn;
               if(isPartialTable){
                   break;
               }
               PdfPTable table=new PdfPTable(maxNumberOfColumn);
               
               PDFWriterHelper.setTableAlignment(table, pageContent);
               
               createTableRow(document,table,pageContent.getHeader(),firstNFixedColumn,cuurentColumnNumber,(cuurentColumnNumber+maxNumberOfColumn)-firstNFixedColumn);
               
               for (Iterator iterator = pageContent.getRows().iterator(); iterator.hasNext();) {
                   PageRowContent element = (PageRowContent) iterator.next();
                   createTableRow(document,table,element,firstNFixedColumn,cuurentColumnNumber,(cuurentColumnNumber+maxNumberOfColumn)-firstNFixedColumn);
               }
               
               float[] columnWidths=pageContent.getColumnWidths(firstNFixedColumn, cuurentColumnNumber, (cuurentColumnNumber+maxNumberOfColumn)-firstNFixedColumn);
               
               PDFWriterHelper.setTableAttribute(document,pageContent, table, columnWidths);
               tableList.add(table);
               
               // Advances to the first column not yet emitted; the fixed columns are not counted
               // again.
               cuurentColumnNumber=(cuurentColumnNumber+maxNumberOfColumn)-firstNFixedColumn;
           }
           
           // Columns left after the last full table go into a narrower table of N + (total -
           // current) columns. In the trace above, current=7 gives 1+2=3 columns: the fixed column
           // plus columns 7 and 8. When the columns divide evenly, current equals total and this
           // step is skipped.
           if(cuurentColumnNumber<totalNumberOfColumn){
               //Process last partial table
               PdfPTable table=new PdfPTable(totalNumberOfColumn+firstNFixedColumn-cuurentColumnNumber);
               PDFWriterHelper.setTableAlignment(table, pageContent);
               
               createTableRow(document,table,pageContent.getHeader(),firstNFixedColumn,cuurentColumnNumber,totalNumberOfColumn);
               for (Iterator iterator = pageContent.getRows().iterator(); iterator.hasNext();) {
                   PageRowContent element = (PageRowContent) iterator.next();
                   createTableRow(document,table,element,firstNFixedColumn,cuurentColumnNumber,totalNumberOfColumn);
               }
               float[] columnWidths=pageContent.getColumnWidths(firstNFixedColumn, cuurentColumnNumber, totalNumberOfColumn);
               PDFWriterHelper.setTableAttribute(document,pageContent, table, columnWidths);
               tableList.add(table);
           }
       }
       // A width percentage of 0 is treated as unset and becomes 100; this applies to every table,
       // including the partial one.
       for (Iterator iterator = tableList.iterator(); iterator.hasNext();) {
           PdfPTable pdfPTable = (PdfPTable) iterator.next();
           pdfPTable.setWidthPercentage(pageContent.getWidthPercentage()==0?100f:pageContent.getWidthPercentage());
       }
       return tableList;
   }

    private void createTableRow(Document document, PdfPTable table, PageRowContent row,int firstNFixedColumn,int startIndex,int endIndex) throws MfgCommonsException{
        // Null rows, rows without a cell list and empty rows add nothing, so a table can have no
        // header.
        if(row==null || row.getCells()==null || row.getCells().size()==0){
            return;
        }
        
        List<PageCellContent> cells=new ArrayList<PageCellContent>();
        // The fixed prefix takes at most the first N cells, or fewer if the row is shorter; an N
        // of 0 or -1 takes none.
        if(firstNFixedColumn>0){
           cells.addAll(row.getCells().subList(0,row.getCells().size()<firstNFixedColumn?row.getCells().size():firstNFixedColumn)); 
        }
        // The end index is capped at the row's cell count, but subList still requires startIndex
        // to be no greater than that count.
        cells.addAll(row.getCells().subList(startIndex, row.getCells().size()<endIndex?row.getCells().size():endIndex));
        
        for (Iterator iterator = cells.iterator(); iterator.hasNext();) {
            PageCellContent cell = (PageCellContent) iterator.next();
            
            PdfPCell pdfPcell=createTableCellContent(document,table,row,cell);
            
            // PdfPTable starts a new row once the cells' spans fill its column count, so each
            // cell's span counts against the columns of its slice.
            pdfPcell.setColspan(cell.getColSpan());
            
            if(cell.getBottomtPadding()!=null){
                pdfPcell.setPaddingBottom(cell.getBottomtPadding());
            } 
            if(cell.getRightPadding()!=null){
                pdfPcell.setPaddingRight(cell.getRightPadding());
            } 
            if(cell.getLeftPadding()!=null){
                pdfPcell.setPaddingLeft(cell.getLeftPadding());
            } 
            if(cell.getTopPadding()!=null){
                pdfPcell.setPaddingTop(cell.getTopPadding());
            }
            
            // Row style is applied first and cell style second, so anything the cell's call sets
            // is written last and takes precedence over the row's.
            PDFWriterHelper.setCellStyle(pdfPcell, row.getBorderType(), row.getBorderColor(), row.getBorderWidth(), row.getRowBackgroundColor(), row.isNoWrap(), row.getHorizontalAlignment(), row.getVerticalAlignment());
            
            PDFWriterHelper.setCellStyle(pdfPcell, cell.getBorderType(), cell.getBorderColor(),cell.getBorderWidth(), cell.getCellBackgroundColor(), cell.isNoWrap(),cell.getHorizontalAlignment(), cell.getVerticalAlignment());
            
            if(cell.getFixedHeight()!=null){
                pdfPcell.setFixedHeight(cell.getFixedHeight());
            }
            
            table.addCell(pdfPcell);
        }
        
    }

    private PdfPCell createTableCellContent(Document document, PdfPTable table, PageRowContent row, PageCellContent cell) throws MfgCommonsException{
        PdfPCell pdfPCell = null;
        PageContent pageContent=cell.getPageContent();
        
        switch (pageContent.getContentType()) {
            case Table:
                // A nested table is built with the same createTable, and only the first table of
                // the returned list is placed in the cell.
                pdfPCell=new PdfPCell(createTable(document,(PageTableContent)pageContent).get(0));
                break;
            case Text:
                PageTextContent textContent=(PageTextContent) pageContent;
                // A text without its own font inherits the cell font, or else the row font, and
                // this sets the font on the content object itself. If both are null, createPhrase
                // falls back to the locale's default font.
                if(textContent.getTextFont()==null){
                    textContent.setTextFont(cell.getCellFont()!=null?cell.getCellFont():row.getRowFont());
                }
                // Only the Paragraph type gets a paragraph; every other text type, including
                // chunks and links, is rendered as a plain phrase. Calling createParagraph
                // directly bypasses createText, so this block gets no bookmark destination or text
                // post-processing of its own.
                if(textContent.getTextType()==PageTextContentType.Paragraph){
                    pdfPCell= new PdfPCell(textWriter.createParagraph(document, textContent));
                }else{
                    pdfPCell = new PdfPCell(textWriter.createPhrase((PageTextContent)pageContent));    
                }
                break;
            case Image:
                // isFitToCell controls whether iText scales the image to fit the cell.
                pdfPCell= new PdfPCell(imageWriter.createImage(document, (PageImageContent)pageContent),cell.isFitToCell());
                break;
            default:
                break;
        }
        // The cell post-processor runs once the content is built, before createTableRow applies
        // colspan, padding and styles to the cell.
        if(cell.getPostProcessor()!=null){
            cell.getPostProcessor().doPostProcess(document, table, pdfPCell,cell);
        }
        
        return pdfPCell;
    
    }


}
