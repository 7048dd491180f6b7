/*
 * Turns an array of PDFPage value objects into one PDF document using OpenPDF/iText (com.lowagie).
 * The constructor maps each content type to a writer, and the table writer reuses the same text
 * and image writers. write(String) opens a file and hands the stream to write(OutputStream). That
 * method sets the first page's attributes and opens the document. For each PDFPage it then
 * rebuilds the headers and footer in the inner PageEventHandler, adds the content through the map,
 * adds bookmarks, sets the next page's attributes and breaks the page. The handler shares the
 * content-writer map and draws the stored tables each time iText ends a page.
 */
package com.ralnoro.mfg.commons.server.export.pdf.writer;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.server.export.pdf.exception.ExportToPDFException;
import com.ralnoro.mfg.commons.server.export.pdf.util.PageContentDefault;
import com.ralnoro.mfg.commons.server.export.pdf.util.PageContentDefaultImpl;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PDFPage;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageContent;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageHeaderFooter;
import com.ralnoro.mfg.commons.server.export.pdf.vo.constants.BorderType;
import com.ralnoro.mfg.commons.server.export.pdf.vo.constants.PageContentType;
import com.ralnoro.mfg.commons.server.export.pdf.writer.helper.PDFWriterHelper;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This Class is used to generate the PDFFile
 */
public class PDFWriter {

    private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());

    private Locale locale;
    private PageContentDefault contentDefault;
    /**
     * createPage looks up each content's writer here by type; only Text, Image and Table are
     * registered.
     */
    private Map<PageContentType, PDFContentWriter> contentWriter; //contains Various writer as on under their content type respectively

    public PDFWriter(){
    	this(Locale.getDefault());
    }

    public PDFWriter(Locale locale){
    	this(locale, new PageContentDefaultImpl());
    }

    public PDFWriter(Locale locale, PageContentDefault contentDefault){
    	// A null locale or defaults provider falls back to the platform locale or
    	// PageContentDefaultImpl, so the writers below never receive null.
    	this.locale = locale != null ? locale : Locale.getDefault();
    	this.contentDefault = contentDefault != null ? contentDefault : new PageContentDefaultImpl();

    	this.contentWriter = new HashMap<PageContentType, PDFContentWriter>();

    	// The text and image writers are kept in locals so the table writer gets these same
    	// instances for rendering text and image cells.
    	PDFTextWriter textWriter = new PDFTextWriter(this.locale, this.contentDefault);
    	this.contentWriter.put(PageContentType.Text, textWriter);

    	PDFImageWriter imageWriter = new PDFImageWriter(this.locale, this.contentDefault);
    	this.contentWriter.put(PageContentType.Image, imageWriter);

    	this.contentWriter.put(PageContentType.Table, new PDFTableWriter(this.locale, this.contentDefault, textWriter, imageWriter));
    }

	/**
     * This Method is used to write the PDF
     * @param pdfFilePath : Path of the File Where PDF to be saved
     * @param pages : Pages into the file
     * @throws MfgCommonsException If unable to write PDF file
     * @throws MfgCommonsException If unable to save PDF file
     * @throws MfgCommonsException If unable to create any page into PDF of file
     */
    public void write(String pdfFilePath, PDFPage ... pages) throws MfgCommonsException{
		// A null path is rejected before any file is created.
		if(pdfFilePath == null){
            throw new MfgCommonsException(ExportToPDFException.FILE_PATH_IS_NULL, "Unable to write PDF because file path is null");
		}
		
		FileOutputStream fileOutputStream = null;
		try{
			// A path that cannot be opened for writing surfaces as FileNotFoundException and is
			// reported as FILE_NOT_FOUND.
			fileOutputStream = new FileOutputStream(pdfFilePath);
        	write(fileOutputStream, pages);
		} catch(FileNotFoundException e){
            throw new MfgCommonsException(ExportToPDFException.FILE_NOT_FOUND, "Unable to write PDF because file not found at " + pdfFilePath, e);
		} finally{
			// The stream is closed even when writing throws; a failure to close is only logged, so
			// it cannot replace an exception already in flight.
			if(fileOutputStream != null){
				try{
					fileOutputStream.close();
				} catch(IOException e){
					logger.error("Unable to close the PDF file", e);
				}
			}
		}
    }

    /**
     * This Method writes the PDF
     * @param pdfFileOutputStream : outPut Stream of the Where PDF to be saved
     * @param pages : Pages into the file
     * @throws MfgCommonsException If unable to write PDF file
     * @throws MfgCommonsException If unable to save PDF file
     * @throws MfgCommonsException If unable to create any page into PDF of file
     */
    public void write(OutputStream pdfFileOutputStream, PDFPage ... pages) throws MfgCommonsException{
		// Pages are checked before the stream, so empty input reports PDF_PAGES_NULL_OR_EMPTY even
		// when the stream is also null.
		if(pages == null || pages.length == 0){
			throw new MfgCommonsException(ExportToPDFException.PDF_PAGES_NULL_OR_EMPTY, "Unable to write PDF because pages to export are null or empty");
		}

		if(pdfFileOutputStream == null){
            throw new MfgCommonsException(ExportToPDFException.OUTPUT_STREAM_IS_NULL, "Unable to write PDF because output stream is null");
		}

		Document document = new Document();

		PdfWriter pdfWriter = null;
		try{
			// getInstance binds the writer to both the document and the stream; it has to happen
			// before document.open().
			pdfWriter = PdfWriter.getInstance(document, pdfFileOutputStream);
		} catch(DocumentException e){
            throw new MfgCommonsException(ExportToPDFException.PDF_GENERIC_EXCEPTION, "Unable to write PDF", e);
		}

		// The handler is registered before open() so onStartPage and onEndPage already fire for
		// the first page.
		PageEventHandler pageEventHandler = new PageEventHandler();
		pdfWriter.setPageEvent(pageEventHandler);

    	//First Page
    	PDFWriterHelper.setPageAttribute(document, pages[0].getPageSize().getPageSize(), pages[0].isLandscape(), pages[0].getBorder(), pages[0].getBorderWidth(), pages[0].getPageBackgroundColor(), pages[0].getLeft(), pages[0].getRight(), pages[0].getTop(), pages[0].getBottom());
		// open() takes the page size and margins set just above; later setPageSize/setMargins
		// calls only apply from the next page break.
		document.open();
		// The direct content's root outline is the parent of every top-level bookmark for all
		// pages.
		PdfContentByte cb = pdfWriter.getDirectContent();
		for (int i = 0; i < pages.length; i++) {
			PDFPage page = pages[i];
        	// This page's attributes were already set, before open() or before the previous
        	// newPage().
        	// Headers and footer are rebuilt for each PDFPage before its content is added, so
        	// onEndPage draws the latest ones. A page with a null main header, secondary header or
        	// footer fails here with a NullPointerException.
        	pageEventHandler.setFirstPageHeader(document, page.getMainHeader());
			pageEventHandler.setHeader(document, page.getSecondaryHeader());
        	pageEventHandler.setFooter(document, page.getFooter());

        	// Content is added only after the headers and footer for this PDFPage are in place,
        	// because overflowing content can end pages and trigger onEndPage.
        	createPage(document, page);

        	//Create Bookmarks
        	PDFWriterHelper.createGotoForBookmark(page.getBookmarks(), cb.getRootOutline(), this.locale, this.contentDefault);

        	// The next PDFPage's size and margins take effect at the page break, so they are set
        	// before it.
        	if(i + 1 < pages.length){
        		PDFPage nextPage = pages[i + 1];
        		PDFWriterHelper.setPageAttribute(document, nextPage.getPageSize().getPageSize(), nextPage.isLandscape(), nextPage.getBorder(), nextPage.getBorderWidth(), nextPage.getPageBackgroundColor(), nextPage.getLeft(), nextPage.getRight(), nextPage.getTop(), nextPage.getBottom());
        	}

        	try {
				// Each PDFPage starts on a fresh page; a runtime failure here is logged and the
				// loop continues with the next PDFPage.
				document.newPage();
			} catch (RuntimeException e) {
				logger.error("Unable to create new page into the PDF", e);
			}
        }
		// close() ends the last page, which fires onEndPage once more, and finishes the PDF
		// output.
		document.close();
    }

    /**
     * This Method is used to create Page Contents
     * @param document : Document to be edited
     * @param page : Page To Add
     * @throws MfgCommonsException
     */
    private void createPage(Document document, PDFPage page) throws MfgCommonsException{
    	//Creating Page Contents
    	List<PageContent> pageContents = page.getPageContents();
		// Contents are written in list order, each through the writer registered for its type.
		for (PageContent pageContent : pageContents) {
			contentWriter.get(pageContent.getContentType()).add(document, pageContent);
		}
    }

    /**
     * Holds the header and footer of the PDFPage currently being written, both as specifications
     * and as built one-column tables. write sets them before each page's content, and iText calls
     * onStartPage and onEndPage around every physical page. The table layout reads the document's
     * current page size and margins.
     */
    private class PageEventHandler extends PdfPageEventHelper {
		private PageHeaderFooter mainPageHeader, secondaryheader, footer;
		private PdfPTable mainPageHeaderTable, secondaryheaderTable, footerTable;

		public PdfPTable getFirstPageHeader(){
			return mainPageHeaderTable;
		}

		/**
		 * Builds the main header: each table the table writer produces becomes one row of a
		 * one-column table, with a fixed height and a border summed from the BorderType values.
		 * The sum acts as a combined flag only while each BorderType appears once; a duplicate
		 * adds its value twice.
		 */
		public void setFirstPageHeader(Document document, PageHeaderFooter mainPageHeader) throws MfgCommonsException{
			this.mainPageHeader = mainPageHeader;

			List<PdfPTable> tables = ((PDFTableWriter)contentWriter.get(PageContentType.Table)).createTable(document, mainPageHeader.getContent());
			PdfPTable table =  new PdfPTable(1);
			for (PdfPTable pdfPTable : tables) {
				PdfPCell cell = new PdfPCell(pdfPTable);
				List<BorderType> border = mainPageHeader.getBorder();
				if(border != null && border.size() > 0){
					int borderInt = 0;
					for (BorderType borderType : border) {
						borderInt += borderType.getType();
					}
					cell.setBorder(borderInt);
				}
				cell.setFixedHeight(mainPageHeader.getHieght());
				table.addCell(cell);
			}
			// writeSelectedRows needs an absolute width, taken as the current page width minus
			// both margins; for example, 595 - 36 - 36 gives 523.
			table.setTotalWidth(document.getPageSize().getWidth() - document.rightMargin() - document.leftMargin());
			this.mainPageHeaderTable = table;
		}

		public PdfPTable getHeader(){
			return secondaryheaderTable;
		}

		/**
		 * Builds the secondary header with the same layout; onEndPage draws it on every page
		 * except page 1.
		 */
		public void setHeader(Document document, PageHeaderFooter secondaryheader) throws MfgCommonsException{
			this.secondaryheader = secondaryheader;

			List<PdfPTable> tables = ((PDFTableWriter)contentWriter.get(PageContentType.Table)).createTable(document, secondaryheader.getContent());
			PdfPTable table =  new PdfPTable(1);
			for (PdfPTable pdfPTable : tables) {
				PdfPCell cell = new PdfPCell(pdfPTable);
				List<BorderType> border = secondaryheader.getBorder();
				if(border != null && border.size() > 0){
					int borderInt = 0;
					for (BorderType borderType : border) {
						borderInt += borderType.getType();
					}
					cell.setBorder(borderInt);
				}
				cell.setFixedHeight(secondaryheader.getHieght());
				table.addCell(cell);
			}
			table.setTotalWidth(document.getPageSize().getWidth() - document.rightMargin() - document.leftMargin());
			this.secondaryheaderTable = table;
		}

		/**
		 * With create false this returns the table built by setFooter. With create true it
		 * rebuilds the table from a PageHeaderFooter made from the stored footer, after replacing
		 * $PAGE_NUMBER with the current page number. The empty map means no other tokens are
		 * replaced.
		 */
		public PdfPTable getFooter(Document document, boolean create) throws MfgCommonsException{
			PdfPTable footerTable;

			if(create == false){
				footerTable = this.footerTable;
			} else{
				PageHeaderFooter pageHeaderFooter = new PageHeaderFooter(this.footer);
				PDFWriterHelper.replaceTokens(pageHeaderFooter.getContent(), Collections.EMPTY_MAP, document);

				createFooter(document, pageHeaderFooter);
				footerTable = this.footerTable;
			}
			return footerTable;
		}

		/**
		 * The footer is built once here without token replacement; onEndPage always asks for a
		 * rebuilt one, so the page number is current.
		 */
		public void setFooter(Document document, PageHeaderFooter footer) throws MfgCommonsException{
			this.footer = footer;
			createFooter(document, this.footer);
		}

		/**
		 * Uses the same one-column layout as the headers and stores the result in footerTable,
		 * which getFooter then returns.
		 */
		private void createFooter(Document document, PageHeaderFooter footer) throws MfgCommonsException{
			List<PdfPTable> tables = ((PDFTableWriter)contentWriter.get(PageContentType.Table)).createTable(document, footer.getContent());
			PdfPTable table =  new PdfPTable(1);
			for (PdfPTable pdfPTable : tables) {
				PdfPCell cell = new PdfPCell(pdfPTable);
				List<BorderType> border = footer.getBorder();
				if(border != null && border.size() > 0){
					int borderInt = 0;
					for (BorderType borderType : border) {
						borderInt += borderType.getType();
					}
					cell.setBorder(borderInt);
				}
				cell.setFixedHeight(footer.getHieght());
				table.addCell(cell);
			}
			table.setTotalWidth(document.getPageSize().getWidth() - document.rightMargin() - document.leftMargin());
			this.footerTable = table;
		}

		@Override
		public void onStartPage(PdfWriter pdfWriter, Document document) {
			// Marks every page as a transparency group with a DeviceRGB colour space, the space
			// that transparent content on that page is blended in.
			PdfDictionary pageGroup = new PdfDictionary();

	        pageGroup.put(PdfName.TYPE, PdfName.GROUP);

	        pageGroup.put(PdfName.S, PdfName.TRANSPARENCY);

	        pageGroup.put(PdfName.CS, PdfName.DEVICERGB);

	        pdfWriter.setGroup(pageGroup);

			super.onStartPage(pdfWriter, document);
		}

		@Override
		public void onEndPage(PdfWriter writer, Document document) {
			try{
				// Page 1 gets the main header once one is built; every other page gets the
				// secondary header. Its top edge is placed 5 points below the page's top edge:
				// top() plus topMargin() is the page top, so on an 842-point page y is 837.
				if(document.getPageNumber() == 1 && getFirstPageHeader() != null){
					getFirstPageHeader().writeSelectedRows(0, -1, document.left(), document.top() + document.topMargin() - 5, writer.getDirectContent());
				} else{
					getHeader().writeSelectedRows(0, -1, document.left(), document.top() + document.topMargin() - 5, writer.getDirectContent());
				}

				// The footer's top edge sits at the bottom-margin line, so rows 0 to -1 (all rows)
				// extend down into the margin.
				getFooter(document, true).writeSelectedRows(0, -1, document.left(), document.bottomMargin(), writer.getDirectContent());
			} catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
