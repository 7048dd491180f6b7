/*
 * Builds the layout objects for a PDF export of warranty analyses: page headers, a footer, JPEG
 * bytes for an image, and bordered tables for result data, analysis settings, messages, data
 * selection details, analysis properties and alert details. Each public builder makes
 * PageCellContent cells, groups them into PageRowContent rows and PageTableContent tables, and
 * returns a table or a PageHeaderFooter for the caller to place. Nothing is written to a document
 * here. Fonts and background colours come from the PageContentDefault held by the superclass and
 * read through getContentDefault(). Several detail tables share one shape: a header cell spanning
 * two columns above a left and a right panel, each a nested table of name and value rows from
 * createNameValueRow.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.util;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.commons.server.export.pdf.util.PageContentDefault;
import com.ralnoro.mfg.commons.server.export.pdf.util.PageContentUtil;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageCellContent;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageContentFont;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageHeaderFooter;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageImageContent;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageRowContent;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageTableContent;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageTextContent;
import com.ralnoro.mfg.commons.server.export.pdf.vo.constants.BorderType;
import com.ralnoro.mfg.commons.server.export.pdf.vo.constants.FontName;
import com.ralnoro.mfg.commons.server.export.pdf.vo.constants.FontStyle;
import com.ralnoro.mfg.commons.server.export.pdf.vo.constants.PageContentAlignment;
import com.ralnoro.mfg.commons.server.export.pdf.vo.constants.PageTextContentType;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.common.ExportTableColumn;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.common.ExportTableDataModel;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.common.ExportTableValue;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.TableAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.AnalysisExportLabels;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.AnalysisOptionsMapping;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.SWAExportUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.LocaleUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDescriptor;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionValue;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.SASMessageDTO;
import com.ralnoro.mfg.solutions.swa.api.common.util.WrnaResourceUtil;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.ThresholdAlertDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.i18n.format.FQAFormatFactory;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.apache.commons.lang3.StringUtils;

/**
 * Class for PDF export content utilities
 *
 */
public class WranPageContentUtil extends PageContentUtil {

    /**
     * Records skipped columns, failed format lookups and values that could not be formatted; none
     * of these stop an export.
     */
    private MfgCommonsLogger logger = LoggerUtil.getLogger(WranPageContentUtil.class);
    
    /**
     * Leaves the content defaults to the superclass; every builder here reads its fonts and
     * colours through getContentDefault().
     */
    public WranPageContentUtil(){
    }

	/**
	 * Set defaults used in content 
	 * @param contentDefault
	 */
    public WranPageContentUtil(PageContentDefault contentDefault){
		// The defaults passed in are what getContentDefault() returns to every builder here, so
		// they set the fonts and colours of any cell that does not set its own.
		super(contentDefault);
    }

    /**
     * Builds the main header as a one-row table. A boxed logo cell sits on the left. Beside it,
     * spanning three columns, is a fixed-height cell with a nested two-row table: the application
     * name above the analysis name. Each name is added together with its URL through
     * PageTextContent.add. The header gets a height of 60 and no border. An MfgCommonsException
     * from the library is rethrown as a WarrantyException with the main-header code.
     */
    public PageHeaderFooter getMainHearder(String applicationName, String headerLogoPath, String applicationURL, String analysisURL, String headerName, Locale locale) throws WarrantyException {
        try {
            // The font is picked by locale from the content defaults and is used for both name
            // texts; the cell fonts set further down use a fixed TIMES face instead.
            FontName defaultFontName = getContentDefault().getDefaultFontName(locale);

            // The logo path is resolved through WrnaResourceUtil and drawn at 35 percent scale,
            // larger than the 15 percent used by the secondary header.
            PageImageContent pageImageContent = new PageImageContent(WrnaResourceUtil.getResource(headerLogoPath));
            pageImageContent.setBorderType(new BorderType[]{BorderType.NO_BORDER});
            pageImageContent.setScalePercent(35f);

            PageCellContent headerCell1 = new PageCellContent();
            headerCell1.setBorderType(new BorderType[]{BorderType.BOX});
            headerCell1.setPageImageContent(pageImageContent,false);
            headerCell1.setHorizontalAlignment(PageContentAlignment.CENTER);
            headerCell1.setVerticalAlignment(PageContentAlignment.MIDDLE);

            PageCellContent headerCell21 = new PageCellContent();
            headerCell21.setBorderType(new BorderType[]{BorderType.NO_BORDER});

            // The paragraph starts empty and the name is appended with add, so the text goes in
            // together with applicationURL and its own white 10-point font rather than as
            // constructor text.
            PageTextContent applicationNameText = new PageTextContent("",PageTextContentType.Paragraph);
            applicationNameText.add(applicationName, applicationURL, new PageContentFont(defaultFontName, 10f, Color.WHITE, new FontStyle[]{}));
            headerCell21.setPageContent(applicationNameText);
            // The same packed RGB background value is used for the analysis name cell below and
            // for the secondary header's text cell, so every white header text has the same
            // backdrop.
            headerCell21.setCellBackgroundColor(new Color(8571642));
            headerCell21.setCellFont(new PageContentFont(FontName.TIMES, 7f, Color.WHITE, new FontStyle[]{FontStyle.NORMAL}));
            // The application name is aligned top-right in its row and the analysis name
            // bottom-right in the next row.
            headerCell21.setVerticalAlignment(PageContentAlignment.TOP);
            headerCell21.setHorizontalAlignment(PageContentAlignment.RIGHT);

            PageCellContent headerCell22 = new PageCellContent();
            headerCell22.setBorderType(new BorderType[]{BorderType.NO_BORDER});

            PageTextContent analysisNameText = new PageTextContent("",PageTextContentType.Paragraph);
            analysisNameText.add(headerName, analysisURL, new PageContentFont(defaultFontName, 10f, Color.WHITE, new FontStyle[]{}));
            headerCell22.setPageContent(analysisNameText);
            headerCell22.setCellBackgroundColor(new Color(8571642));
            headerCell22.setCellFont(new PageContentFont(FontName.TIMES, 10f, Color.WHITE, new FontStyle[]{FontStyle.NORMAL}));
            headerCell22.setVerticalAlignment(PageContentAlignment.BOTTOM);
            headerCell22.setHorizontalAlignment(PageContentAlignment.RIGHT);

            // The nested table has no header row (null) and two single-cell rows, one for each
            // name.
            PageTableContent headerTable=new PageTableContent(null,Arrays.asList(new PageRowContent(Arrays.asList(headerCell21)), new PageRowContent(Arrays.asList(headerCell22))));
            PageCellContent headerCell2 = new PageCellContent();
            // The text block spans three columns beside the single-column logo cell, so the outer
            // row covers four columns; its fixed height of 100 is set on this cell.
            headerCell2.setColSpan(3);
            headerCell2.setFixedHeight(100f);
            headerCell2.setPageContent(headerTable);

            PageTableContent firstHeaderTableContent = new PageTableContent(null,Arrays.asList(new PageRowContent(Arrays.asList(headerCell1,headerCell2))));

            // 60 is the height given to PageHeaderFooter for this header; the secondary header
            // gets 30 and the footer 20.
            return new PageHeaderFooter(firstHeaderTableContent, 60f, new BorderType[]{BorderType.NO_BORDER});
        } catch (MfgCommonsException e){
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_PDF_MAIN_HEADER_CREATION_ERROR , "Unable to create PDF main header",e);
        }
    }

    /**
     * Builds a compact header: a smaller logo beside one boxed cell spanning seven columns, with
     * headerName in white, aligned bottom-right on the shared background value. Unlike the main
     * header, the name carries no URL. The height is 30 with no outer border. Library failures
     * become a WarrantyException with the secondary-header code.
     */
    public PageHeaderFooter getSecondaryHearder(String headerName, String headerLogoPath,Locale locale) throws WarrantyException {
        try {
            FontName defaultFontName = getContentDefault().getDefaultFontName(locale);

            // The logo is scaled to 15 percent here, against 35 percent in the main header.
            PageImageContent pageImageContent = new PageImageContent(WrnaResourceUtil.getResource(headerLogoPath));
            pageImageContent.setBorderType(new BorderType[]{BorderType.NO_BORDER});
            pageImageContent.setScalePercent(15f);

            PageCellContent headerCell1 = new PageCellContent();
            headerCell1.setBorderType(new BorderType[]{BorderType.BOX});
            headerCell1.setPageImageContent(pageImageContent,false);
            headerCell1.setHorizontalAlignment(PageContentAlignment.CENTER);
            headerCell1.setVerticalAlignment(PageContentAlignment.MIDDLE);

            PageCellContent headerCell2 = new PageCellContent();
            headerCell2.setBorderType(new BorderType[]{BorderType.BOX});
            headerCell2.setPageContent(new PageTextContent(headerName, PageTextContentType.Paragraph));
            headerCell2.setHorizontalAlignment(PageContentAlignment.RIGHT);
            headerCell2.setVerticalAlignment(PageContentAlignment.BOTTOM);
            headerCell2.setCellFont(new PageContentFont(defaultFontName,10f, Color.WHITE, new FontStyle[]{FontStyle.NORMAL}));
            headerCell2.setCellBackgroundColor(new Color(8571642));
            // Seven columns beside the single-column logo make an eight-column row, so the text
            // gets a larger share of the width than the three-beside-one split of the main header.
            headerCell2.setColSpan(7);

            PageTableContent headerTableContent=new PageTableContent(null,Arrays.asList(new PageRowContent(Arrays.asList(headerCell1,headerCell2))));
            return new PageHeaderFooter(headerTableContent,30f,new BorderType[]{BorderType.NO_BORDER});
        } catch (MfgCommonsException e){
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_PDF_SECONDARY_HEADER_CREATION_ERROR , "Unable to create PDF secondary header",e);
        }
    }

    /**
     * Builds the footer as one borderless row with a height of 20. The caller's date string is
     * left-aligned and shown exactly as given; no date formatting happens here. The localized page
     * label is right-aligned.
     */
    public PageHeaderFooter getfooter(String date,Locale locale) throws WarrantyException {
        try {
            PageCellContent footerCell1 = new PageCellContent();
            footerCell1.setBorderType(new BorderType[]{BorderType.NO_BORDER});
            footerCell1.setPageContent(new PageTextContent(date, PageTextContentType.Paragraph));
            footerCell1.setHorizontalAlignment(PageContentAlignment.LEFT);

            PageCellContent footerCell2 = new PageCellContent();
            footerCell2.setBorderType(new BorderType[]{BorderType.NO_BORDER});
            // The token $PAGE_NUMBER is not replaced in this class; it stays in the text,
            // separated from the localized label by a space.
            footerCell2.setPageContent(new PageTextContent(AnalysisExportLabels.getPageLabel(locale)+" $PAGE_NUMBER", PageTextContentType.Paragraph));
            footerCell2.setHorizontalAlignment(PageContentAlignment.RIGHT);

            PageTableContent footerTableContent=new PageTableContent(null,Arrays.asList(new PageRowContent(Arrays.asList(footerCell1,footerCell2))));
            return new PageHeaderFooter(footerTableContent,20f,new BorderType[]{BorderType.NO_BORDER});
        } catch (MfgCommonsException e){
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_PDF_FOOTER_CREATION_ERROR , "Unable to create PDF footer",e);
        }
    }

    /**
     * Reads an image file and re-encodes it as JPEG bytes in memory. The catch takes every
     * exception, so a missing file, an unreadable format and an encoding error all become a
     * WarrantyException with the resource-not-found code and the path in its message.
     */
    public byte[] getImageAsBytes(String path) throws WarrantyException {
        byte[] imageInByte;
        try {
            File fnew = new File(path);
            // ImageIO.read returns null when no installed reader accepts the file. The next line
            // then throws a NullPointerException, which the catch turns into the same
            // WarrantyException as a missing file.
            BufferedImage originalImage= ImageIO.read(fnew);
            // JPEG has no alpha channel. An image with transparency is therefore first drawn onto
            // a new opaque RGB image of the same size with a white background, which turns
            // transparent pixels white before encoding.
            if (originalImage.getColorModel().hasAlpha()) {
                BufferedImage rgbImage = new BufferedImage(originalImage.getWidth(), originalImage.getHeight(), BufferedImage.TYPE_INT_RGB);
                Graphics2D graphics = rgbImage.createGraphics();
                graphics.drawImage(originalImage, 0, 0, Color.WHITE, null);
                // Disposing releases the graphics context once drawing is done; the opaque copy
                // then replaces the original for encoding.
                graphics.dispose();
                originalImage = rgbImage;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Encodes into a ByteArrayOutputStream, so the whole image is returned as one array
            // and no file is written.
            ImageIO.write(originalImage, "jpg", baos);
            imageInByte = baos.toByteArray();
        } catch (Exception e) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_RESOURCE_NOT_FOUND_ERROR , "Resource not found at "+path, e);
        }
         return imageInByte;
    }

    /**
     * Builds a results table from data stored column by column. Each included column adds one
     * header cell, then one cell per value going down the rows, so every row is filled across the
     * outer loop. A column named in the include list but missing from the map is skipped for both
     * its header and its data. When hasAllRowsInclude is false, at most firstNoOfRows values are
     * taken from each column. The header row repeats on every page.
     */
    public PageTableContent createDataTable(TableAttributeDTO tableAttributeDTO, Locale locale) throws WarrantyException {
        List<PageCellContent> columns = new ArrayList<>();
        List<PageRowContent> rows = new ArrayList<>();
        // i is the row index within the current column. It is reset to 0 after each column, so the
        // next column's values go into the same rows, starting again at row 0.
        int i = 0;

        Map<String, ColumnDTO> columnDTOMap = tableAttributeDTO.getColumnDTOMap();
        Collection<String> columnsIncludeList = tableAttributeDTO.getColumnsIncludeList();
        boolean hasAllRowsInclude = tableAttributeDTO.isHasAllRowsInclude();
        int firstNoOfRows = tableAttributeDTO.getFirstNoOfRows();

        // Column order in the PDF follows the iteration order of the include list, not that of the
        // map.
        for(String columnName : columnsIncludeList){
            ColumnDTO columnDTO=columnDTOMap.get(columnName);

            // A listed column that is absent from the result is logged and skipped. Because it
            // adds neither a header cell nor data cells, the remaining columns stay aligned under
            // their headers.
            if(columnDTO == null){
                logger.info(columnName+" column not found in result");
                continue;
            }

            ColumnMeta columnMeta = columnDTO.getColumnMeta();

            PageCellContent columnCell;
            try {
                // The header label comes from the column metadata. Numeric columns are
                // right-aligned and all others left-aligned; the data cells below follow the same
                // rule, so values line up under their headers.
                columnCell = createDefaultTextCell(columnMeta.getLabel(), getContentDefault().getTableHeaderBackgroundColor(), getContentDefault().getTableHeaderFont(locale));
                if (columnMeta.isNumeric()) {
                    columnCell.setHorizontalAlignment(PageContentAlignment.RIGHT);
                } else {
                    columnCell.setHorizontalAlignment(PageContentAlignment.LEFT);
                }
            } catch (Exception e) {
                // A cell-creation failure stops the whole table with the cell-creation code;
                // format problems, by contrast, are tolerated.
                throw new WarrantyException(WarrantyCommonExceptionCode.SWA_PDF_CELL_CREATION_ERROR, "Unable to create text cell", e);
            }
            columns.add(columnCell);
            // A missing or blank format string leaves format null, and the values are shown raw. A
            // format string the factory rejects is only logged, so that column also falls back to
            // raw values and the export does not fail.
            String formatStr = columnMeta.getFormat();
            SASFormat format = null;
            if(formatStr != null && !formatStr.trim().equals("")) {
                try {
                    format = FQAFormatFactory.getInstance(formatStr, locale);
                } catch (Exception e){
                    logger.error("Unable to get SAS format instance for format string "+formatStr);
                }
            }

            // The data-cell alignment is worked out once per column and reused for every value in
            // it.
            PageContentAlignment pageContentAlignment = PageContentAlignment.LEFT;
            if (columnMeta.isNumeric()) {
                pageContentAlignment = PageContentAlignment.RIGHT;
            }

            // Each value goes into the row whose index matches its position in this column.
            for(String value : columnDTO.getColumnValues()){
                // Row cap: with firstNoOfRows of 3 and hasAllRowsInclude false, values at i = 0, 1
                // and 2 are added and the loop breaks at i = 3. A cap of 0 or less adds no data
                // rows. When hasAllRowsInclude is true the cap is ignored.
                if(!hasAllRowsInclude && firstNoOfRows <= i){
                    break;
                }
                // A row is created by the first column long enough to reach it. If the first
                // column has two values, rows 0 and 1 are created; a later column with three
                // values then creates row 2, which holds only that column's cell.
                if(rows.size() < i+1){
                    rows.add(new PageRowContent(new ArrayList<>()));
                }
                PageRowContent  row=rows.get(i);
                List<PageCellContent> cells= row.getCells();

                // The raw text is kept whenever formatting is skipped or throws.
                String valueStr = value;
                if(format != null && value != null){
                    try {
                        // Character formats take the string as it is. Other formats need a number,
                        // so the text is parsed as a double first. Text that does not parse in a
                        // numeric column throws inside the try, is logged at debug level, and
                        // stays raw.
                        if(format.isCharacterFormat()){
                            valueStr = format.format(value).trim();
                        } else {
                            valueStr = format.format(Double.parseDouble(value)).trim();
                        }
                    } catch (Exception e){
                        logger.debug("Unable to format "+value);
                    }
                }

                PageCellContent rowCell;
                try {
                    // Data cells use the default cell background and font; any failure is rethrown
                    // with the cell-creation code.
                    rowCell = createDefaultTextCell(valueStr, getContentDefault().getCellBackgroundColor(), getContentDefault().getCellFont(locale));
                } catch (Exception e) {
                    throw new WarrantyException(WarrantyCommonExceptionCode.SWA_PDF_CELL_CREATION_ERROR, "Unable to create text cell", e);
                }

                rowCell.setHorizontalAlignment(pageContentAlignment);

                cells.add(rowCell);
                i++;
            }
            i = 0;
        }

      // The header row is made from all collected header cells, in the same order as the cells in
      // each data row.
      PageTableContent pageTableContent=new PageTableContent(new PageRowContent(columns),rows);
      // Repeating the header keeps the column labels visible when the table breaks across pages.
      pageTableContent.setRepeatHeaderOnEachPage(true);
      return pageTableContent;
    }

    /**
     * Builds the analysis settings table: a header cell over one row with two panels, basic
     * settings on the left and advanced on the right. Each panel is a nested table whose first row
     * is a grey sub-heading. Rows follow the option keys and labels from AnalysisOptionsMapping,
     * looked up among the analysis's options by lower-cased name. Some keys are hidden, or extra
     * rows added, depending on analysis type, parent id and other option values. An option missing
     * from the analysis produces no row. The table is kept together.
     */
    public PageTableContent createAnalysisSettingTable(AnalysisDTO analysisDTO, Locale locale) throws WarrantyException {

        Collection<AnalysisOptionDTO>  analysisOptions = analysisDTO.getAnalysisOptions();
        // The map keys are lower-cased, so every lookup below also lower-cases its key and matches
        // without regard to case.
        Map<String, AnalysisOptionDTO> analysisOptionsMap = createMapOfAnalysisOptions(analysisOptions);
        // The usage type decides which usage-limit options apply. Its first current value is
        // appended to fixed prefixes and lower-cased; an actual value of ABC gives the keys
        // wrtyusagemaxabc and forewrtyusageabc. With no usage type option, or one with no current
        // values, both stay null and the extra rows below are never added.
        AnalysisOptionDTO usageTypeOption = analysisOptionsMap.get("usagetype");
        AnalysisOptionDTO warrantyMaxUsageOption = null;
        AnalysisOptionDTO forecastWarrantyMaxOption = null;
        if(usageTypeOption != null) {
            List<AnalysisOptionValue> currentValues = usageTypeOption.getCurrentValues();
            if (currentValues != null && currentValues.size() > 0) {
                warrantyMaxUsageOption = analysisOptionsMap.get(("wrtyusagemax" + currentValues.get(0).getActualValue()).toLowerCase());
                forecastWarrantyMaxOption = analysisOptionsMap.get(("forewrtyusage" + currentValues.get(0).getActualValue()).toLowerCase());
            }

        }

        // These two maps supply the option keys and mapped labels for each panel; rows appear in
        // the order the maps iterate.
        Map<String, String> analysisBasicSettings =AnalysisOptionsMapping.getAnalysisBasicSettings();
        Map<String, String> analysisAdvanceSettings =AnalysisOptionsMapping.getAnalysisAdvanceSettings();

        //analysis setting table header
        PageCellContent headerCell = new PageCellContent();
        // Each sub-heading label lookup can throw MfgCommonsException, which is rethrown with the
        // page-content code.
        try {
            headerCell.setPageContent(new PageTextContent(AnalysisExportLabels.getAnalysisSettingsLabel(locale), PageTextContentType.Paragraph));
        } catch (MfgCommonsException e) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_PDF_PAGE_CONTENT_CREATION_ERROR, "Unable to create text content", e);
        }
        headerCell.setBorderType(new BorderType[]{BorderType.BOX});
        headerCell.setCellBackgroundColor(getContentDefault().getTableHeaderBackgroundColor());
        headerCell.setCellFont(getContentDefault().getTableHeaderFont(locale));
        //analysis basic settings
        PageCellContent basicSettingsHeaderCell = new PageCellContent();
        try {
            basicSettingsHeaderCell.setPageContent(new PageTextContent(AnalysisExportLabels.getAnalysisBasicSettingsLabel(locale), PageTextContentType.Paragraph));
        } catch (MfgCommonsException e) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_PDF_PAGE_CONTENT_CREATION_ERROR, "Unable to create text content", e);
        }
        basicSettingsHeaderCell.setBorderType(new BorderType[]{BorderType.NO_BORDER});
        // The grey bold sub-heading spans two columns of its nested table; the option rows beneath
        // it use a one-column name and a three-column value.
        basicSettingsHeaderCell.setCellBackgroundColor(new Color(217, 220, 221));
        basicSettingsHeaderCell.setColSpan(2);
        basicSettingsHeaderCell.setCellFont(new PageContentFont(getContentDefault().getDefaultFontName(locale), 8f, Color.BLACK, new FontStyle[]{FontStyle.BOLD}));

        List<PageRowContent> basicSettingsRows = new ArrayList<>();
        basicSettingsRows.add(new PageRowContent(Arrays.asList(basicSettingsHeaderCell)));

        // For each basic key, the option is first looked up directly. It may then be replaced by
        // an option from SWAExportUtil for forecast model type and then for analyses to perform. A
        // non-null result from either helper replaces the current choice, and the second helper is
        // applied last.
        for(Map.Entry<String,String> entry : analysisBasicSettings.entrySet()){
            AnalysisOptionDTO analysisOptionDTO = analysisOptionsMap.get(entry.getKey().toLowerCase());

            // set analysis model type based on analysis type
            AnalysisOptionDTO forecastModelTypeOption = SWAExportUtil.addForecastModelTypeOption(entry.getKey(), analysisOptionsMap);
            analysisOptionDTO = forecastModelTypeOption != null ? forecastModelTypeOption : analysisOptionDTO;

            // set analysis Mode Type option for model only type analysis
            AnalysisOptionDTO analysesToPerformOption = SWAExportUtil.addAnalysesToPerformOption(entry.getKey(), analysisOptionsMap);
            analysisOptionDTO = analysesToPerformOption != null ? analysesToPerformOption : analysisOptionDTO;

            // Extrapolated parent rates are listed only when the analysis has a parent id; a null,
            // empty or whitespace-only id hides the row.
            if(("extrapparentrates".equalsIgnoreCase(entry.getKey())) && (StringUtils.isBlank(analysisDTO.getAnalysisDescriptor().getParentId()))){
                continue;
            }

            // In this panel, alphalevel is shown only for EIENTERPRISE and EIANALYTIC analyses,
            // and analysisvar only for other types. The advanced loop applies the opposite tests
            // to both keys. Type names are compared without regard to case.
            if(("alphalevel".equalsIgnoreCase(entry.getKey())) &&  (!"EIENTERPRISE".equalsIgnoreCase(analysisDTO.getAnalysisDescriptor().getType()))
                    && (!"EIANALYTIC".equalsIgnoreCase(analysisDTO.getAnalysisDescriptor().getType())) ){
                continue;
           }

            if(("analysisvar".equalsIgnoreCase(entry.getKey())) &&  (("EIENTERPRISE".equalsIgnoreCase(analysisDTO.getAnalysisDescriptor().getType()))
                    || ("EIANALYTIC".equalsIgnoreCase(analysisDTO.getAnalysisDescriptor().getType())))){
                continue;
            }

            // Adds the row, or nothing if the option is null. After a usage profile row, the
            // warranty usage limit row follows directly when that option was found.
            addAnalysisOptionNameAndValue(basicSettingsRows, analysisDTO, analysisOptionDTO, entry.getKey(), entry.getValue(), locale);
            if(analysisOptionDTO != null && "usageprofile".equalsIgnoreCase(analysisOptionDTO.getName()) && warrantyMaxUsageOption != null){
                addAnalysisOptionNameAndValue(basicSettingsRows,analysisDTO,warrantyMaxUsageOption,"wrtyusagemax","Warranty program usage limitation", locale);
            }

            // For FORECASTING analyses, the same warranty usage limit row is also placed right
            // after the usage type row.
            if("FORECASTING".equalsIgnoreCase(analysisDTO.getAnalysisDescriptor().getType()) && analysisOptionDTO != null && "usagetype".equalsIgnoreCase(analysisOptionDTO.getName()) && warrantyMaxUsageOption != null){
                addAnalysisOptionNameAndValue(basicSettingsRows,analysisDTO,warrantyMaxUsageOption,"wrtyusagemax","Warranty program usage limitation", locale);
            }

        }

        // The basic panel draws only left and right borders; the advanced panel beside it also
        // draws a bottom border.
        PageTableContent analysisBasicSettingsTable = new PageTableContent(null, basicSettingsRows);
        PageCellContent basicSettingCellContent = new PageCellContent();
        basicSettingCellContent.setPageContent(analysisBasicSettingsTable);
        basicSettingCellContent.setBorderType(new BorderType[]{BorderType.LEFT, BorderType.RIGHT});

        //Analysis advance settings
        PageCellContent advanceSettingsHeaderCell = new PageCellContent();
        try {
            advanceSettingsHeaderCell.setPageContent(new PageTextContent(AnalysisExportLabels.getAnalysisAdvanceSettingsLabel(locale), PageTextContentType.Paragraph));
        } catch (MfgCommonsException e) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_PDF_PAGE_CONTENT_CREATION_ERROR, "Unable to create text content", e);
        }
        advanceSettingsHeaderCell.setBorderType(new BorderType[]{BorderType.NO_BORDER});
        advanceSettingsHeaderCell.setCellBackgroundColor(new Color(217, 220, 221));
        advanceSettingsHeaderCell.setColSpan(2);
        advanceSettingsHeaderCell.setCellFont(new PageContentFont(getContentDefault().getDefaultFontName(locale), 8f, Color.BLACK, new FontStyle[]{FontStyle.BOLD}));

        List<PageRowContent> advanceSettingsRows = new ArrayList<>();
        advanceSettingsRows.add(new PageRowContent(Arrays.asList(advanceSettingsHeaderCell)));

        // Advanced keys use the same direct lookup, and SWAExportUtil may substitute a
        // create-model-only option.
        for (Map.Entry<String,String> entry : analysisAdvanceSettings.entrySet()){
            AnalysisOptionDTO analysisOptionDTO = analysisOptionsMap.get(entry.getKey().toLowerCase());

            // set Create Model Only Per Analysis Default option for model only type analysis
            AnalysisOptionDTO createModelOnlyOption = SWAExportUtil.addCreateModelOnlyOption(entry.getKey(), analysisOptionsMap);
            analysisOptionDTO = createModelOnlyOption != null ? createModelOnlyOption : analysisOptionDTO;

            if(("alphalevel".equalsIgnoreCase(entry.getKey())) &&  (("EIENTERPRISE".equalsIgnoreCase(analysisDTO.getAnalysisDescriptor().getType()))
                    || ("EIANALYTIC".equalsIgnoreCase(analysisDTO.getAnalysisDescriptor().getType())))){
                continue;
            }

            if(("analysisvar".equalsIgnoreCase(entry.getKey())) &&  (!"EIENTERPRISE".equalsIgnoreCase(analysisDTO.getAnalysisDescriptor().getType()))
                    && (!"EIANALYTIC".equalsIgnoreCase(analysisDTO.getAnalysisDescriptor().getType()))){
                continue;
            }

            // Minimum support is stored under two keys, a percentage and a count, and the first
            // current value of minsupporttype picks one. minsupportp is shown only when that value
            // is percent, ignoring case. With no type option or no current values, neither key is
            // shown.
            if("minsupportp".equalsIgnoreCase(entry.getKey())){
                AnalysisOptionDTO minSupportTypeOption = analysisOptionsMap.get("minsupporttype".toLowerCase());
                if(minSupportTypeOption == null || minSupportTypeOption.getCurrentValues() == null || minSupportTypeOption.getCurrentValues().size() <= 0){
                    continue;
                }

                AnalysisOptionValue analysisOptionValue = minSupportTypeOption.getCurrentValues().get(0);
                if(analysisOptionValue == null || !"percent".equalsIgnoreCase(analysisOptionValue.getActualValue())){
                    continue;
                }

            }

            // Mirror of the percent check: minsupportc needs minsupporttype to be count.
            if("minsupportc".equalsIgnoreCase(entry.getKey())){
                AnalysisOptionDTO minSupportTypeOption = analysisOptionsMap.get("minsupporttype".toLowerCase());
                if(minSupportTypeOption == null || minSupportTypeOption.getCurrentValues() == null || minSupportTypeOption.getCurrentValues().size() <= 0){
                    continue;
                }

                AnalysisOptionValue analysisOptionValue = minSupportTypeOption.getCurrentValues().get(0);
                if(analysisOptionValue == null || !"count".equalsIgnoreCase(analysisOptionValue.getActualValue())){
                    continue;
                }

            }
            // The service contract usage row is inserted before the claim submit lag row, whereas
            // the basic panel adds its extra row after the matching option.
            if(analysisOptionDTO != null && "claimsubmitlag".equalsIgnoreCase(analysisOptionDTO.getName()) && forecastWarrantyMaxOption != null){
                addAnalysisOptionNameAndValue(advanceSettingsRows,analysisDTO,forecastWarrantyMaxOption,"forewrtyusage","Service contract usage length", locale);
            }
            addAnalysisOptionNameAndValue(advanceSettingsRows, analysisDTO, analysisOptionDTO, entry.getKey(), entry.getValue(), locale);
        }

        PageTableContent analysisAdvanceSettingsTable = new PageTableContent(null, advanceSettingsRows);
        PageCellContent advanceSettingCellContent = new PageCellContent();
        advanceSettingCellContent.setPageContent(analysisAdvanceSettingsTable);
        advanceSettingCellContent.setBorderType(new BorderType[]{BorderType.LEFT, BorderType.RIGHT, BorderType.BOTTOM});

        // Both panels sit side by side in one body row under the single header cell.
        PageTableContent pageTableContent = new PageTableContent(new PageRowContent(Arrays.asList(headerCell)),
                Arrays.asList(new PageRowContent(Arrays.asList(basicSettingCellContent, advanceSettingCellContent))));
        // Keep-together is set on the table so the library can avoid splitting it across pages.
        pageTableContent.setKeepTogether(true);

        return pageTableContent;
    }

    /**
     * Appends one name and value row for an option, or nothing when the option is null; this is
     * how absent options drop out of the settings panels. The name comes from
     * AnalysisExportLabels, given the option key and its mapped label. The value text comes from
     * the option and the analysis type.
     */
    private void addAnalysisOptionNameAndValue(List<PageRowContent> analysisSettingsRows, AnalysisDTO analysisDTO, AnalysisOptionDTO analysisOptionDTO, String optionNameStr, String optionLabelStr, Locale locale) throws WarrantyException {
        if(analysisOptionDTO != null){
            PageCellContent optionName;
            try {
                // Two leading tab characters indent the option name under its grey sub-heading.
                optionName = createDefaultTextCell("\t\t"+ AnalysisExportLabels.getAnalysisOptionsLabel(analysisDTO,optionNameStr,optionLabelStr, locale), getContentDefault().getCellBackgroundColor(), getContentDefault().getCellFont(locale));
            } catch (Exception e) {
                throw new WarrantyException(WarrantyCommonExceptionCode.SWA_PDF_CELL_CREATION_ERROR, "Unable to create text cell", e);
            }
            optionName.setBorderType(new BorderType[]{BorderType.NO_BORDER});
            PageCellContent optionValue;
            try {
                optionValue = createDefaultTextCell(AnalysisExportLabels.getAnalysisOptionValueLabel(analysisDTO.getAnalysisDescriptor().getType(), analysisOptionDTO, locale), getContentDefault().getCellBackgroundColor(), getContentDefault().getCellFont(locale));
            } catch (Exception e) {
                throw new WarrantyException(WarrantyCommonExceptionCode.SWA_PDF_CELL_CREATION_ERROR, "Unable to create text cell", e);
            }
            // A one-column name and a three-column value make a four-column row, matching the rows
            // from createNameValueRow and createColumnRow.
            optionValue.setColSpan(3);
            optionValue.setBorderType(new BorderType[]{BorderType.NO_BORDER});
            analysisSettingsRows.add(new PageRowContent(Arrays.asList(optionName, optionValue)));
        }
    }

    /**
     * Indexes options by lower-cased name. Two options whose names differ only in case share one
     * key, and the later one in iteration order wins. analysisOptions and each option name must be
     * non-null, or the loop throws a NullPointerException.
     */
    private Map<String, AnalysisOptionDTO> createMapOfAnalysisOptions(Collection<AnalysisOptionDTO> analysisOptions){
        Map<String, AnalysisOptionDTO> analysisOptionMap = new HashMap<>();
        for(AnalysisOptionDTO analysisOptionDTO : analysisOptions){
            analysisOptionMap.put(analysisOptionDTO.getName().toLowerCase(), analysisOptionDTO);
        }
        return analysisOptionMap;
    }

    /**
     * Builds a name and value table from a generic export model, titled with the model's table
     * name, and returns null for a null model. Each row is wrapped as a one-row table in its own
     * cell with left and right borders. All these cells go into one body row under the header
     * cell.
     */
    public PageTableContent createDataTable(ExportTableDataModel exportTableDataModel, Locale locale) throws WarrantyException{
        PageTableContent tableContent = null;
        if(exportTableDataModel != null) {
            PageCellContent headerCell = addHeaderCell(exportTableDataModel.getTableName(), locale);

            List<PageRowContent> tableRows = new ArrayList<>();
            addTableRows(tableRows, exportTableDataModel, locale);

            List<PageCellContent> tableRowsToCellList = new ArrayList<>();
            for (PageRowContent pageRowContent : tableRows) {
                PageTableContent pageTableContent = new PageTableContent(null, Arrays.asList(pageRowContent));
                PageCellContent cellContent = new PageCellContent();
                cellContent.setPageContent(pageTableContent);
                cellContent.setBorderType(new BorderType[]{BorderType.LEFT, BorderType.RIGHT});
                tableRowsToCellList.add(cellContent);
            }

            // The last wrapped row also gets a bottom border to close the frame. The list can be
            // empty when no data row had exactly two values and the columns were not two, which is
            // why the check is needed.
            if (!tableRowsToCellList.isEmpty()) {
                tableRowsToCellList.get(tableRowsToCellList.size() - 1).setBorderType(new BorderType[]{BorderType.LEFT, BorderType.RIGHT, BorderType.BOTTOM});
            }

            // The header is a single cell, while the body row holds one cell per wrapped row.
            tableContent = new PageTableContent(new PageRowContent(Arrays.asList(headerCell)),
                    Arrays.asList(new PageRowContent(tableRowsToCellList)));
        }
        return tableContent;
    }

    /**
     * Fills tableRows from the model: a bold column-title row first, then one row per data row.
     * Only rows with exactly two values are kept, so a row with one or three values is dropped.
     * Null rows are skipped and null cells count as empty strings, so a row of x and null still
     * gives a name and value row. With no data at all, the model's message is shown instead and no
     * title row is added.
     */
    private void addTableRows(List<PageRowContent> tableRows,ExportTableDataModel exportTableDataModel,Locale locale) throws WarrantyException {
        Vector<Vector<ExportTableValue>> exportTableRows =exportTableDataModel.getExportTableValues();
        if(exportTableRows != null && !exportTableRows.isEmpty()) {
            addTableColumn(tableRows,exportTableDataModel.getExportTableColumns(),locale);
            for(Vector<ExportTableValue> exportTableRow:exportTableRows) {
                if(exportTableRow != null) {
                    List<String> cellValues = new ArrayList<>();
                    for(ExportTableValue exportTableCell : exportTableRow) {
                        if(exportTableCell != null) {
                            cellValues.add(exportTableCell.getDisplayValue());
                        }else {
                            cellValues.add("");
                        }
                    }
                    if(cellValues.size() == 2) {
                        tableRows.add(createNameValueRow(cellValues.get(0), cellValues.get(1), locale));
                    }
                }
            }
        } else {
            tableRows.add(addMessage(exportTableDataModel.getMessage(),locale));
        }
    }

    /**
     * Adds the title row only when there are exactly two columns; otherwise nothing is added and
     * the data rows appear without titles. Names are collected in the vector's order.
     */
    private void addTableColumn(List<PageRowContent> tableRows,Vector<ExportTableColumn> exportTableColumns,Locale locale) throws WarrantyException {
        if(exportTableColumns != null) {
            List<String> columnNames = new ArrayList<>();
            for(ExportTableColumn exportTableColumn:exportTableColumns)
                columnNames.add(exportTableColumn.getColumnName());
            if(columnNames.size() == 2) {
                tableRows.add(createColumnRow(columnNames.get(0), columnNames.get(1),locale));
            }
        }
    }

    /**
     * Builds a single borderless cell holding the model's message, used when the table has no data
     * rows.
     */
    private PageRowContent  addMessage(String message,Locale locale) throws WarrantyException {
        PageCellContent messageCell;
        try{
            messageCell = createDefaultTextCell(message, getContentDefault().getCellBackgroundColor(), getContentDefault().getCellFont(locale));
            messageCell.setBorderType(new BorderType[]{BorderType.NO_BORDER});
        } catch (Exception e) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_PDF_PAGE_CONTENT_CREATION_ERROR, "Unable to create text content", e);
        }
        return new PageRowContent(Arrays.asList(messageCell));
    }

    /**
     * Builds the generic table's boxed header cell, using the table-header colour and font from
     * the defaults; its text is the model's table name.
     */
    private PageCellContent addHeaderCell(String tableHeader,Locale locale) throws WarrantyException{
        PageCellContent headerCell = new PageCellContent();
        try {
            headerCell.setPageContent(new PageTextContent(tableHeader, PageTextContentType.Paragraph));
            headerCell.setBorderType(new BorderType[]{BorderType.BOX});
            headerCell.setCellBackgroundColor(getContentDefault().getTableHeaderBackgroundColor());
            headerCell.setCellFont(getContentDefault().getTableHeaderFont(locale));
        } catch (MfgCommonsException e) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_PDF_PAGE_CONTENT_CREATION_ERROR, "Unable to create text content", e);
        }
        return headerCell;
    }

    /**
     * Builds the grey bold title row with the same one-plus-three column split as the data rows,
     * so the titles sit above the name and value cells. Each default cell is created first, then
     * given the grey background and an 8-point bold black font.
     */
    private PageRowContent createColumnRow(String columnName1,String columnName2,Locale locale) throws WarrantyException{
        PageCellContent column1;
        try {
            column1 = createDefaultTextCell(columnName1, getContentDefault().getCellBackgroundColor(), getContentDefault().getCellFont(locale));
            column1.setBorderType(new BorderType[]{BorderType.NO_BORDER});
            column1.setCellBackgroundColor(new Color(217, 220, 221));
            column1.setCellFont(new PageContentFont(getContentDefault().getDefaultFontName(locale), 8f, Color.BLACK, new FontStyle[]{FontStyle.BOLD}));
        } catch (Exception e) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_PDF_PAGE_CONTENT_CREATION_ERROR, "Unable to create text content", e);
        }

        PageCellContent column2;
        try {
            column2 = createDefaultTextCell(columnName2, getContentDefault().getCellBackgroundColor(), getContentDefault().getCellFont(locale));
            column2.setColSpan(3);
            column2.setBorderType(new BorderType[]{BorderType.NO_BORDER});
            column2.setCellBackgroundColor(new Color(217, 220, 221));
            column2.setCellFont(new PageContentFont(getContentDefault().getDefaultFontName(locale), 8f, Color.BLACK, new FontStyle[]{FontStyle.BOLD}));
        } catch (Exception e) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_PDF_PAGE_CONTENT_CREATION_ERROR, "Unable to create text content", e);
        }

        return new PageRowContent(Arrays.asList(column1,column2));
    }

    /**
     * Builds the analysis messages table: a header cell over one bordered cell that holds a nested
     * table with one row per message, in the collection's iteration order. Rows alternate grey and
     * white starting with grey, so three messages get grey, white, grey. A null or empty
     * collection gives a single row with the localized no-message text.
     */
    public PageTableContent createAnalysisMessagesTable(Collection<SASMessageDTO> messages, Locale locale) throws WarrantyException {
        //analysis Messages header table header
        PageCellContent headerCell = new PageCellContent();
        try {
            headerCell.setPageContent(new PageTextContent(AnalysisExportLabels.getAnalysisMessagesLabel(locale), PageTextContentType.Paragraph));
        } catch (MfgCommonsException e) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_PDF_PAGE_CONTENT_CREATION_ERROR, "Unable to create text content", e);
        }
        headerCell.setBorderType(new BorderType[]{BorderType.BOX});
        headerCell.setCellBackgroundColor(getContentDefault().getTableHeaderBackgroundColor());
        headerCell.setCellFont(getContentDefault().getTableHeaderFont(locale));
        List<PageRowContent>rows=new ArrayList<>();
        // These are the alternating row colours; i counts the messages added so far and picks each
        // row's colour by parity.
        Color grayColor = new Color(217, 220, 221);
        Color whiteColor = Color.WHITE;
        int i = 0;

        if (messages != null && messages.size() > 0) {
            for (SASMessageDTO message : messages) {
                PageCellContent messageCell;
                try {
                    messageCell = createDefaultTextCell(message.getContents(), getContentDefault().getCellBackgroundColor(), getContentDefault().getCellFont(locale));
                } catch (Exception e) {
                    throw new WarrantyException(WarrantyCommonExceptionCode.SWA_PDF_CELL_CREATION_ERROR, "Unable to create text cell", e);
                }
                messageCell.setBorderType(new BorderType[]{BorderType.NO_BORDER});
                if (i % 2 == 0) {
                    messageCell.setCellBackgroundColor(grayColor);
                } else {
                    messageCell.setCellBackgroundColor(whiteColor);
                }
                i++;
                rows.add(new PageRowContent(Arrays.asList(messageCell)));
            }
        } else {
            PageCellContent messageCell;
            try {
                messageCell = createDefaultTextCell(AnalysisExportLabels.getNoMessageText(locale), getContentDefault().getCellBackgroundColor(), getContentDefault().getCellFont(locale));
            } catch (Exception e) {
                throw new WarrantyException(WarrantyCommonExceptionCode.SWA_PDF_CELL_CREATION_ERROR, "Unable to create text cell", e);
            }
            messageCell.setBorderType(new BorderType[]{BorderType.NO_BORDER});
            rows.add(new PageRowContent(Arrays.asList(messageCell)));
        }
        // The nested table has a null header and only body rows; the outer table carries the
        // header.
        PageTableContent analysisMessageTable = new PageTableContent(null, rows);
        PageCellContent cellContent=new PageCellContent();
        cellContent.setPageContent(analysisMessageTable);
        cellContent.setBorderType(new BorderType[]{BorderType.LEFT, BorderType.RIGHT, BorderType.BOTTOM});

        PageTableContent pageTableContent=new PageTableContent(new PageRowContent(Arrays.asList(headerCell)),
                Arrays.asList(new PageRowContent(Arrays.asList(cellContent))));
        pageTableContent.setKeepTogether(true);

        return pageTableContent;
    }

    /**
     * Builds the data selection details table. A header cell spans two columns over a left panel
     * (id, name, description, type, product and event templates, status, whether data is stored)
     * and a right panel (creator, creation date, data-as-of date, shared flag). The table is kept
     * together.
     */
    public PageTableContent createDataSelectionDetailsTable(DataSelectionDescriptorDTO dataSelectionDescriptorDTO, Locale locale) throws WarrantyException {
        PageCellContent headerCell = new PageCellContent();
        try {
            headerCell.setPageContent(new PageTextContent(AnalysisExportLabels.getDataSelectionDetailsLabel(locale), PageTextContentType.Paragraph));
        } catch (MfgCommonsException e) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_PDF_PAGE_CONTENT_CREATION_ERROR, "Unable to create text content", e);
        }
        headerCell.setBorderType(new BorderType[]{BorderType.BOX});
        headerCell.setCellBackgroundColor(getContentDefault().getTableHeaderBackgroundColor());
        headerCell.setColSpan(2);
        headerCell.setCellFont(getContentDefault().getTableHeaderFont(locale));

        List<PageRowContent> leftTableRows = new ArrayList<>();

        leftTableRows.add(createNameValueRow(AnalysisExportLabels.getDataSelectionIdLabel(locale), dataSelectionDescriptorDTO.getDataSelectionId(), locale));
        leftTableRows.add(createNameValueRow(AnalysisExportLabels.getDataSelectionNameLabel(locale), dataSelectionDescriptorDTO.getDataSelectionName(), locale));
        leftTableRows.add(createNameValueRow(AnalysisExportLabels.getDataSelectionDescriptionLabel(locale), dataSelectionDescriptorDTO.getDataSelectionDescription(), locale));
        leftTableRows.add(createNameValueRow(AnalysisExportLabels.getDataSelectionTypeLabel(locale), AnalysisExportLabels.getDataSelectionTypeValueLabel(dataSelectionDescriptorDTO.getDataSelectionType(), locale), locale));
        // A missing product or event template is shown with the localized none label instead of a
        // name.
        String prodTemplateDescriptor = dataSelectionDescriptorDTO.getProductTemplateDescriptor() != null ? dataSelectionDescriptorDTO.getProductTemplateDescriptor().getName() : AnalysisExportLabels.getNoneLabel(locale);
        leftTableRows.add(createNameValueRow(AnalysisExportLabels.getDataSelectiondsProdtempabel(locale), prodTemplateDescriptor, locale));
        String eventTemplateDescriptor = dataSelectionDescriptorDTO.getEventTemplateDescriptor() != null ? dataSelectionDescriptorDTO.getEventTemplateDescriptor().getName() : AnalysisExportLabels.getNoneLabel(locale);
        leftTableRows.add(createNameValueRow(AnalysisExportLabels.getDataSelectiondsEventTempLabel(locale), eventTemplateDescriptor, locale));
        leftTableRows.add(createNameValueRow(AnalysisExportLabels.getDataSelectiondsStatusLabel(locale), AnalysisExportLabels.getDomainObjectStatusCodeLabel(dataSelectionDescriptorDTO.getStatus(), locale), locale));
        // Boolean flags are shown as the localized yes or no labels.
        leftTableRows.add(createNameValueRow(AnalysisExportLabels.getDataSelectiondsDataStored(locale), dataSelectionDescriptorDTO.isBlnPersistSubSet() ? AnalysisExportLabels.getYesLabel(locale) : AnalysisExportLabels.getNoLabel(locale), locale));

        PageTableContent leftTable = new PageTableContent(null, leftTableRows);
        PageCellContent leftCellContent = new PageCellContent();
        leftCellContent.setPageContent(leftTable);
        // The left panel draws left and bottom borders and the right panel draws right and bottom,
        // so together they frame the row beneath the boxed header.
        leftCellContent.setBorderType(new BorderType[]{BorderType.LEFT, BorderType.BOTTOM});

        List<PageRowContent> rightTableRows = new ArrayList<>();
        rightTableRows.add(createNameValueRow(AnalysisExportLabels.getDataSelectionCreatedByLabel(locale), getCreatedByUserName(dataSelectionDescriptorDTO.getCreatedBy()), locale));
        // Dates go through LocaleUtil with the fixed arguments 1 and 2 and the locale; every date
        // in these tables is formatted the same way.
        rightTableRows.add(createNameValueRow(AnalysisExportLabels.getDataSelectionCreatedDateLabel(locale), LocaleUtil.getLocalizedDateTimeString(dataSelectionDescriptorDTO.getCreatedDateAsJavaDate(), 1, 2, locale), locale));
        rightTableRows.add(createNameValueRow(AnalysisExportLabels.getAnalysisPropertiesDataAsOfLabel(locale), LocaleUtil.getLocalizedDateTimeString(dataSelectionDescriptorDTO.getDataAsOfDateAsJavaDate(), 1, 2, locale), locale));
        rightTableRows.add(createNameValueRow(AnalysisExportLabels.getDataSelectiondsShared(locale), dataSelectionDescriptorDTO.isBlnIsSharedWithMe() ? AnalysisExportLabels.getYesLabel(locale) : AnalysisExportLabels.getNoLabel(locale), locale));

        PageTableContent rightTable = new PageTableContent(null, rightTableRows);
        PageCellContent rightCellContent = new PageCellContent();
        rightCellContent.setPageContent(rightTable);
        rightCellContent.setBorderType(new BorderType[]{BorderType.RIGHT, BorderType.BOTTOM});
        rightCellContent.setHorizontalAlignment(PageContentAlignment.LEFT);

        PageTableContent pageTableContent = new PageTableContent(new PageRowContent(Arrays.asList(headerCell)),
                Arrays.asList(new PageRowContent(Arrays.asList(leftCellContent,rightCellContent))));
        pageTableContent.setKeepTogether(true);

        return pageTableContent;
    }

    /**
     * Builds the analysis properties table in the same two-panel layout. The left panel holds the
     * name, description, id, type and status; the right panel holds the creator and the created,
     * data-as-of and modified dates.
     */
    public PageTableContent createAnalysisPropertiesTable(AnalysisDescriptor analysisDescriptor, String analysisURL,Locale locale) throws WarrantyException {
        PageCellContent headerCell = new PageCellContent();
        try {
            headerCell.setPageContent(new PageTextContent(AnalysisExportLabels.getAnalysisPropertiesLabel(locale), PageTextContentType.Paragraph));
        } catch (MfgCommonsException e) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_PDF_PAGE_CONTENT_CREATION_ERROR, "Unable to create text content", e);
        }
        headerCell.setBorderType(new BorderType[]{BorderType.BOX});
        headerCell.setCellBackgroundColor(getContentDefault().getTableHeaderBackgroundColor());
        headerCell.setColSpan(2);
        headerCell.setCellFont(getContentDefault().getTableHeaderFont(locale));

        List<PageRowContent> leftTableRows = new ArrayList<>();

        PageCellContent nameCell;
        try {
            nameCell = createDefaultTextCell (AnalysisExportLabels.getAnalysisPropertiesNameLabel(locale), getContentDefault().getCellBackgroundColor(), getContentDefault().getCellFont(locale));
        } catch (Exception e) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_PDF_CELL_CREATION_ERROR, "Unable to create text cell", e);
        }
        nameCell.setBorderType(new BorderType[]{BorderType.NO_BORDER});

        // The name value cell is built by hand, not with createNameValueRow, because the analysis
        // name is added together with analysisURL through PageTextContent.add. The background,
        // font, three-column span and missing border repeat what createNameValueRow sets.
        PageCellContent valueCell=new PageCellContent();
        valueCell.setBorderType(new BorderType[]{BorderType.NO_BORDER});
        PageTextContent analysisNameWithURL;
        try {
            analysisNameWithURL = new PageTextContent("", PageTextContentType.Paragraph);
            analysisNameWithURL.add(analysisDescriptor.getName(),analysisURL,getContentDefault().getCellFont(locale));
        } catch (MfgCommonsException e) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_PDF_CELL_CREATION_ERROR, "Unable to create text cell", e);
        }
        valueCell.setPageContent(analysisNameWithURL);
        valueCell.setCellBackgroundColor(getContentDefault().getCellBackgroundColor());
        valueCell.setCellFont(getContentDefault().getCellFont(locale));
        valueCell.setColSpan(3);
        valueCell.setBorderType(new BorderType[]{BorderType.NO_BORDER});

        leftTableRows.add(new PageRowContent(Arrays.asList(nameCell,valueCell)));
        leftTableRows.add(createNameValueRow(AnalysisExportLabels.getAnalysisPropertiesDescriptionLabel(locale), analysisDescriptor.getDescription(), locale));
        leftTableRows.add(createNameValueRow(AnalysisExportLabels.getAnalysisPropertiesIDLabel(locale), analysisDescriptor.getId(), locale));
        // Type and status codes are shown through their localized labels, not as raw codes.
        leftTableRows.add(createNameValueRow(AnalysisExportLabels.getAnalysisPropertiesTypeLabel(locale), AnalysisExportLabels.getAnalysisTypeCodeLabel(analysisDescriptor.getType(),locale), locale));
        leftTableRows.add(createNameValueRow(AnalysisExportLabels.getAnalysisPropertiesStatusLabel(locale), AnalysisExportLabels.getDomainObjectStatusCodeLabel(analysisDescriptor.getStatus(), locale), locale));

        PageTableContent leftTable = new PageTableContent(null, leftTableRows);
        PageCellContent leftCellContent = new PageCellContent();
        leftCellContent.setPageContent(leftTable);
        leftCellContent.setBorderType(new BorderType[]{BorderType.LEFT, BorderType.BOTTOM});


        List<PageRowContent> rightTableRows = new ArrayList<>();
        rightTableRows.add(createNameValueRow(AnalysisExportLabels.getAnalysisPropertiesCreatedBy(locale), getCreatedByUserName(analysisDescriptor.getCreatedBy()), locale));
        rightTableRows.add(createNameValueRow(AnalysisExportLabels.getAnalysisPropertiesCreatedDateLabel(locale), LocaleUtil.getLocalizedDateTimeString(analysisDescriptor.getCreatedDateAsJavaDate(), 1, 2, locale), locale));
        rightTableRows.add(createNameValueRow(AnalysisExportLabels.getAnalysisPropertiesDataAsOfLabel(locale), LocaleUtil.getLocalizedDateTimeString(analysisDescriptor.getDataAsOfDateAsJavaDate(), 1, 2, locale), locale));
        // The modified date comes from getUpdatedDate, while the others use the AsJavaDate
        // getters; all are formatted with the same arguments.
        rightTableRows.add(createNameValueRow(AnalysisExportLabels.getAnalysisPropertiesModifiedDateLabel(locale), LocaleUtil.getLocalizedDateTimeString(analysisDescriptor.getUpdatedDate(), 1, 2, locale), locale));

        PageTableContent rightTable = new PageTableContent(null, rightTableRows);
        PageCellContent rightCellContent = new PageCellContent();
        rightCellContent.setPageContent(rightTable);
        rightCellContent.setBorderType(new BorderType[]{BorderType.RIGHT, BorderType.BOTTOM});
        rightCellContent.setHorizontalAlignment(PageContentAlignment.LEFT);

        PageTableContent pageTableContent = new PageTableContent(new PageRowContent(Arrays.asList(headerCell)),
                Arrays.asList(new PageRowContent(Arrays.asList(leftCellContent,rightCellContent))));
        pageTableContent.setKeepTogether(true);

        return pageTableContent;
    }

    /**
     * Builds one borderless row with the name in one column and the value spanning three, both
     * using the default cell colour and font. Most detail panels use it. A failure building either
     * cell is rethrown with the page-content code.
     */
    private PageRowContent createNameValueRow(String name, String value, Locale locale) throws WarrantyException {
        PageCellContent nameCell;
        try {
               nameCell = createDefaultTextCell(name, getContentDefault().getCellBackgroundColor(), getContentDefault().getCellFont(locale));
            nameCell.setBorderType(new BorderType[]{BorderType.NO_BORDER});
        } catch (Exception e) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_PDF_PAGE_CONTENT_CREATION_ERROR, "Unable to create text content", e);
        }
        PageCellContent valueCell;
        try {
            valueCell = createDefaultTextCell(value, getContentDefault().getCellBackgroundColor(), getContentDefault().getCellFont(locale));
            valueCell.setColSpan(3);
            valueCell.setBorderType(new BorderType[]{BorderType.NO_BORDER});
        } catch (Exception e) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_PDF_PAGE_CONTENT_CREATION_ERROR, "Unable to create text content", e);
        }

        return new PageRowContent(Arrays.asList(nameCell,valueCell));
    }

    /**
     * Builds the alert group details table in the two-panel layout. The left panel matches the
     * analysis properties (name with analysisURL, description, id, type, status) and adds the
     * alert count. The right panel holds the creator, the created date and the data-as-of date.
     */
    public PageTableContent createAlertGroupDetailsTable(AnalysisDescriptor analysisDescriptor, int numberOfAlerts, String analysisURL, Locale locale) throws WarrantyException {
        PageCellContent headerCell = new PageCellContent();
        try {
            headerCell.setPageContent(new PageTextContent(AnalysisExportLabels.getAlertGroupDetailsLabel(locale), PageTextContentType.Paragraph));
        } catch (MfgCommonsException e) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_PDF_PAGE_CONTENT_CREATION_ERROR, "Unable to create text content", e);
        }
        headerCell.setBorderType(new BorderType[]{BorderType.BOX});
        headerCell.setCellBackgroundColor(getContentDefault().getTableHeaderBackgroundColor());
        headerCell.setColSpan(2);
        headerCell.setCellFont(getContentDefault().getTableHeaderFont(locale));

        List<PageRowContent> leftTableRows = new ArrayList<>();

        PageCellContent nameCell;
        try {
            nameCell = createDefaultTextCell (AnalysisExportLabels.getAlertGroupNameLabel(locale), getContentDefault().getCellBackgroundColor(), getContentDefault().getCellFont(locale));
        } catch (Exception e) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_PDF_CELL_CREATION_ERROR, "Unable to create text cell", e);
        }
        nameCell.setBorderType(new BorderType[]{BorderType.NO_BORDER});

        PageCellContent valueCell=new PageCellContent();
        valueCell.setBorderType(new BorderType[]{BorderType.NO_BORDER});
        PageTextContent analysisNameWithURL;
        try {
            analysisNameWithURL = new PageTextContent("", PageTextContentType.Paragraph);
            analysisNameWithURL.add(analysisDescriptor.getName(),analysisURL,getContentDefault().getCellFont(locale));
        } catch (MfgCommonsException e) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_PDF_CELL_CREATION_ERROR, "Unable to create text cell", e);
        }
        valueCell.setPageContent(analysisNameWithURL);
        valueCell.setCellBackgroundColor(getContentDefault().getCellBackgroundColor());
        valueCell.setCellFont(getContentDefault().getCellFont(locale));
        valueCell.setColSpan(3);
        valueCell.setBorderType(new BorderType[]{BorderType.NO_BORDER});

        // The name row is built by hand, as in createAnalysisPropertiesTable, so the name goes in
        // together with analysisURL.
        leftTableRows.add(new PageRowContent(Arrays.asList(nameCell,valueCell)));
        leftTableRows.add(createNameValueRow(AnalysisExportLabels.getAlertGroupDescriptionLabel(locale), analysisDescriptor.getDescription(), locale));
        leftTableRows.add(createNameValueRow(AnalysisExportLabels.getAlertGroupIdLabel(locale), analysisDescriptor.getId(), locale));
        leftTableRows.add(createNameValueRow(AnalysisExportLabels.getAlertGroupTypeLabel(locale), AnalysisExportLabels.getAnalysisTypeCodeLabel(analysisDescriptor.getType(),locale), locale));
        leftTableRows.add(createNameValueRow(AnalysisExportLabels.getAlertGroupStatusLabel(locale), AnalysisExportLabels.getDomainObjectStatusCodeLabel(analysisDescriptor.getStatus(), locale), locale));
        // The alert count row is left out for EITHRESHOLD analyses, compared without regard to
        // case. For any other type, numberOfAlerts is printed as a plain integer, so zero shows as
        // 0.
        if(!"EITHRESHOLD".equalsIgnoreCase(analysisDescriptor.getType())) {
            leftTableRows.add(createNameValueRow(AnalysisExportLabels.getNumberOfAlertsLabel(locale), numberOfAlerts + "", locale));
        }

        PageTableContent leftTable = new PageTableContent(null, leftTableRows);
        PageCellContent leftCellContent = new PageCellContent();
        leftCellContent.setPageContent(leftTable);
        leftCellContent.setBorderType(new BorderType[]{BorderType.LEFT, BorderType.BOTTOM});


        List<PageRowContent> rightTableRows = new ArrayList<>();

        rightTableRows.add(createNameValueRow(AnalysisExportLabels.getAnalysisPropertiesCreatedBy(locale), getCreatedByUserName(analysisDescriptor.getCreatedBy()), locale));
        rightTableRows.add(createNameValueRow(AnalysisExportLabels.getAnalysisPropertiesCreatedDateLabel(locale), LocaleUtil.getLocalizedDateTimeString(analysisDescriptor.getCreatedDateAsJavaDate(), 1, 2, locale), locale));
        rightTableRows.add(createNameValueRow(AnalysisExportLabels.getAnalysisPropertiesDataAsOfLabel(locale), LocaleUtil.getLocalizedDateTimeString(analysisDescriptor.getDataAsOfDateAsJavaDate(), 1, 2, locale), locale));

        PageTableContent rightTable = new PageTableContent(null, rightTableRows);
        PageCellContent rightCellContent = new PageCellContent();
        rightCellContent.setPageContent(rightTable);
        rightCellContent.setBorderType(new BorderType[]{BorderType.RIGHT, BorderType.BOTTOM});
        rightCellContent.setHorizontalAlignment(PageContentAlignment.LEFT);

        PageTableContent pageTableContent = new PageTableContent(new PageRowContent(Arrays.asList(headerCell)),
                Arrays.asList(new PageRowContent(Arrays.asList(leftCellContent,rightCellContent))));
        pageTableContent.setKeepTogether(true);

        return pageTableContent;
    }



    /**
     * Builds the alert details table for a threshold alert. When emergingIssuesAnalysisType is
     * false, the left panel lists the reporting variable, the threshold and the bars above and
     * below it, and the right panel lists the assigned users, assign status and assign date. When
     * it is true, the left panel holds only the reporting variable and the right panel only the
     * threshold.
     */
    public PageTableContent createEIThresholdAlertDetailsTable(ThresholdAlertDTO alertDTO, boolean emergingIssuesAnalysisType, String defaultDateTimeFormat, Locale locale) throws WarrantyException {

        PageCellContent headerCell = new PageCellContent();
        try {
            headerCell.setPageContent(new PageTextContent(AnalysisExportLabels.getAlertDetailsLabel(locale), PageTextContentType.Paragraph));
        } catch (MfgCommonsException e) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_PDF_PAGE_CONTENT_CREATION_ERROR, "Unable to create text content", e);
        }
        headerCell.setBorderType(new BorderType[]{BorderType.BOX});
        headerCell.setCellBackgroundColor(getContentDefault().getTableHeaderBackgroundColor());
        headerCell.setColSpan(2);
        headerCell.setCellFont(getContentDefault().getTableHeaderFont(locale));

        List<PageRowContent> leftTableRows = new ArrayList<>();

        // This row is added in both modes and reads the label of the reporting variable code, so
        // that code must be non-null.
        leftTableRows.add(createNameValueRow(AnalysisExportLabels.getAlertReportingVariableLabel(locale), alertDTO.getReportVariableCode().getLabel(),locale));

        if(!emergingIssuesAnalysisType) {
            // The threshold and bar counts become text through string concatenation, so no locale
            // formatting is applied to them.
            leftTableRows.add(createNameValueRow(AnalysisExportLabels.getThresholdLabel(locale), alertDTO.getThreshold()+"",locale));
            leftTableRows.add(createNameValueRow(AnalysisExportLabels.getBarsAboveThresholdLabel(locale), alertDTO.getBarsAboveThreshold()+"",locale));
            leftTableRows.add(createNameValueRow(AnalysisExportLabels.getBarsBelowThresholdLabel(locale), alertDTO.getBarsBelowThreshold()+"",locale));
        }

        PageTableContent leftTable = new PageTableContent(null, leftTableRows);
        PageCellContent leftCellContent = new PageCellContent();
        leftCellContent.setPageContent(leftTable);
        leftCellContent.setBorderType(new BorderType[]{BorderType.LEFT, BorderType.BOTTOM});

        List<PageRowContent> rightTableRows = new ArrayList<>();

        if(!emergingIssuesAnalysisType) {
            // The assigned users become one comma-separated string, built by
            // getAssignedIdentityName.
            rightTableRows.add(createNameValueRow(AnalysisExportLabels.getAssignedUserLabel(locale), getAssignedIdentityName(alertDTO.getAssignedUserIdentities()), locale));
            rightTableRows.add(createNameValueRow(AnalysisExportLabels.getAlertStatusLabel(locale), SWAExportUtil.getAssignStatusDescription(alertDTO.getAssignStatusCodeFormat(), alertDTO.getAssignStatusCode(), locale), locale));
            String assignDateStr = "";
            // The assign date defaults to empty text. It stays empty when the date is null, and
            // also when the format string cannot be resolved or formatting throws; that failure is
            // only logged, so the table is still built.
            try {
                SASFormat assignDateFormat = FQAFormatFactory.getInstance(defaultDateTimeFormat, locale);
                assignDateStr = alertDTO.getAssignedDate() == null ? "" : assignDateFormat.format(alertDTO.getAssignedDate()).trim();
            } catch (Exception e){
                logger.error("Unable to format assign date value using "+defaultDateTimeFormat+" format");
            }
            rightTableRows.add(createNameValueRow(AnalysisExportLabels.getAlertAssignDateLabel(locale), assignDateStr, locale));
        } else {
            // In emerging issues mode the threshold is the only row in the right panel.
            rightTableRows.add(createNameValueRow(AnalysisExportLabels.getThresholdLabel(locale), alertDTO.getThreshold()+"",locale));
        }

        PageTableContent rightTable = new PageTableContent(null, rightTableRows);
        PageCellContent rightCellContent = new PageCellContent();
        rightCellContent.setPageContent(rightTable);
        rightCellContent.setBorderType(new BorderType[]{BorderType.RIGHT, BorderType.BOTTOM});
        rightCellContent.setHorizontalAlignment(PageContentAlignment.LEFT);

        PageTableContent pageTableContent = new PageTableContent(new PageRowContent(Arrays.asList(headerCell)),
                Arrays.asList(new PageRowContent(Arrays.asList(leftCellContent,rightCellContent))));
        pageTableContent.setKeepTogether(true);

        return pageTableContent;
    }



    /**
     * Builds the alert details table for an analytic alert from one result row given as columns.
     * Each ColumnDTO holds a label, an optional format, and the row's value as its first column
     * value. The first half of the columns, rounded down, fills the left panel and the rest fill
     * the right: with five columns, the left gets indexes 0 and 1 and the right gets 2, 3 and 4.
     * An empty list gives two empty panels.
     */
    public PageTableContent createEIAnalyticAlertDetailsTable(List<ColumnDTO> eiAlertRow,Locale locale) throws WarrantyException {
        int j = eiAlertRow.size()/2;

        PageCellContent headerCell = new PageCellContent();
        try {
            headerCell.setPageContent(new PageTextContent(AnalysisExportLabels.getAlertDetailsLabel(locale), PageTextContentType.Paragraph));
        } catch (MfgCommonsException e) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_PDF_PAGE_CONTENT_CREATION_ERROR, "Unable to create text content", e);
        }
        headerCell.setBorderType(new BorderType[]{BorderType.BOX});
        headerCell.setCellBackgroundColor(getContentDefault().getTableHeaderBackgroundColor());
        headerCell.setColSpan(2);
        headerCell.setCellFont(getContentDefault().getTableHeaderFont(locale));

        List<PageRowContent> leftTableRows = new ArrayList<>();
        for(int i=0; i<j; i++) {
            ColumnDTO columnDTO = eiAlertRow.get(i);
            List<String> columnValues = columnDTO.getColumnValues();
            String value="";
            // Only the first column value is used; a null or missing value shows as empty text.
            if(columnValues != null && columnValues.size() > 0 && columnValues.get(0) != null){
                value = columnValues.get(0);
                // The format is applied only when both the format string and the value are
                // non-empty. Numeric formats need the text parsed as a double. A parse or format
                // failure is logged at debug level and the raw text is shown.
                if(!StringUtil.isEmpty(columnDTO.getColumnMeta().getFormat()) && !StringUtil.isEmpty(value)){
                    try {
                        SASFormat format = FQAFormatFactory.getInstance(columnDTO.getColumnMeta().getFormat(), locale);
                        if(!format.isCharacterFormat()){
                            value = format.format(Double.parseDouble(value)).trim();
                        } else {
                            value = format.format(value).trim();
                        }
                    } catch (Exception e){
                        logger.debug("Unable to apply format ", e);
                    }
                }

            }
            leftTableRows.add(createNameValueRow(columnDTO.getColumnMeta().getLabel(),value,locale));
        }

        PageTableContent leftTable = new PageTableContent(null, leftTableRows);
        PageCellContent leftCellContent = new PageCellContent();
        leftCellContent.setPageContent(leftTable);
        leftCellContent.setBorderType(new BorderType[]{BorderType.LEFT, BorderType.BOTTOM});

        List<PageRowContent> rightTableRows = new ArrayList<>();
        // Starts where the left loop stopped, so each column appears once, in list order.
        for(int i=j; i<eiAlertRow.size(); i++) {
            ColumnDTO columnDTO = eiAlertRow.get(i);
            List<String> columnValues = columnDTO.getColumnValues();
            String value="";
            if(columnValues != null && columnValues.size() > 0 && columnValues.get(0) != null){
                value = columnValues.get(0);
                if(!StringUtil.isEmpty(columnDTO.getColumnMeta().getFormat()) && !StringUtil.isEmpty(value)){
                    try {
                        SASFormat format = FQAFormatFactory.getInstance(columnDTO.getColumnMeta().getFormat(), locale);
                        if(!format.isCharacterFormat()){
                            value = format.format(Double.parseDouble(value)).trim();
                        } else {
                            value = format.format(value).trim();
                        }
                    } catch (Exception e){
                        logger.debug("Unable to apply format ", e);
                    }
                }

            }
            rightTableRows.add(createNameValueRow(columnDTO.getColumnMeta().getLabel(),value,locale));
           }


        PageTableContent rightTable = new PageTableContent(null, rightTableRows);
        PageCellContent rightCellContent = new PageCellContent();
        rightCellContent.setPageContent(rightTable);
        rightCellContent.setBorderType(new BorderType[]{BorderType.RIGHT, BorderType.BOTTOM});
        rightCellContent.setHorizontalAlignment(PageContentAlignment.LEFT);

        PageTableContent pageTableContent = new PageTableContent(new PageRowContent(Arrays.asList(headerCell)),
                Arrays.asList(new PageRowContent(Arrays.asList(leftCellContent,rightCellContent))));
        pageTableContent.setKeepTogether(true);

        return pageTableContent;
    }

    /**
     * Builds the alert details table for an enterprise alert in the same way as
     * createEIAnalyticAlertDetailsTable. The columns are split at half the list size, rounded
     * down; the first value of each is formatted when a format is present; and the left and right
     * panels sit under a two-column header. The two methods share no code, so a change to one does
     * not reach the other.
     */
    public PageTableContent createEIEnterpriseAlertDetailsTable(List<ColumnDTO> eiAlertRow,Locale locale) throws WarrantyException {

        // With four columns j is 2: indexes 0 and 1 go to the left panel and 2 and 3 to the right.
        int j = eiAlertRow.size()/2;
        PageCellContent headerCell = new PageCellContent();
        try {
            headerCell.setPageContent(new PageTextContent(AnalysisExportLabels.getAlertDetailsLabel(locale), PageTextContentType.Paragraph));
        } catch (MfgCommonsException e) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_PDF_PAGE_CONTENT_CREATION_ERROR, "Unable to create text content", e);
        }
        headerCell.setBorderType(new BorderType[]{BorderType.BOX});
        headerCell.setCellBackgroundColor(getContentDefault().getTableHeaderBackgroundColor());
        headerCell.setColSpan(2);
        headerCell.setCellFont(getContentDefault().getTableHeaderFont(locale));

        List<PageRowContent> leftTableRows = new ArrayList<>();
       for(int i=0; i<j; i++) {
            ColumnDTO columnDTO = eiAlertRow.get(i);
            List<String> columnValues = columnDTO.getColumnValues();
            String value="";
            if(columnValues != null && columnValues.size() > 0 && columnValues.get(0) != null){
                value = columnValues.get(0);
                if(!StringUtil.isEmpty(columnDTO.getColumnMeta().getFormat()) && !StringUtil.isEmpty(value)){
                    try {
                        SASFormat format = FQAFormatFactory.getInstance(columnDTO.getColumnMeta().getFormat(), locale);
                        if(!format.isCharacterFormat()){
                            value = format.format(Double.parseDouble(value)).trim();
                        } else {
                            value = format.format(value).trim();
                        }
                    } catch (Exception e){
                        logger.debug("Unable to apply format ", e);
                    }
                }

            }
            leftTableRows.add(createNameValueRow(columnDTO.getColumnMeta().getLabel(),value,locale));
        }

        PageTableContent leftTable = new PageTableContent(null, leftTableRows);
        PageCellContent leftCellContent = new PageCellContent();
        leftCellContent.setPageContent(leftTable);
        leftCellContent.setBorderType(new BorderType[]{BorderType.LEFT, BorderType.BOTTOM});

        List<PageRowContent> rightTableRows = new ArrayList<>();
       // The right panel takes indexes from j to the end, so it has one more row than the left
       // when the column count is odd.
       for(int i=j; i<eiAlertRow.size(); i++) {
            ColumnDTO columnDTO = eiAlertRow.get(i);
            List<String> columnValues = columnDTO.getColumnValues();
            String value="";
            if(columnValues != null && columnValues.size() > 0 && columnValues.get(0) != null){
                value = columnValues.get(0);
                if(!StringUtil.isEmpty(columnDTO.getColumnMeta().getFormat()) && !StringUtil.isEmpty(value)){
                    try {
                        SASFormat format = FQAFormatFactory.getInstance(columnDTO.getColumnMeta().getFormat(), locale);
                        if(!format.isCharacterFormat()){
                            value = format.format(Double.parseDouble(value)).trim();
                        } else {
                            value = format.format(value).trim();
                        }
                    } catch (Exception e){
                        logger.debug("Unable to apply format ", e);
                    }
                }

            }
            rightTableRows.add(createNameValueRow(columnDTO.getColumnMeta().getLabel(),value,locale));

        }


        PageTableContent rightTable = new PageTableContent(null, rightTableRows);
        PageCellContent rightCellContent = new PageCellContent();
        rightCellContent.setPageContent(rightTable);
        rightCellContent.setBorderType(new BorderType[]{BorderType.RIGHT, BorderType.BOTTOM});
        rightCellContent.setHorizontalAlignment(PageContentAlignment.LEFT);

        PageTableContent pageTableContent = new PageTableContent(new PageRowContent(Arrays.asList(headerCell)),
                Arrays.asList(new PageRowContent(Arrays.asList(leftCellContent,rightCellContent))));
        pageTableContent.setKeepTogether(true);

        return pageTableContent;
    }

    /**
     * Joins the assigned identities into one string. For each identity it uses the display name,
     * or the plain name when the display name is empty. A null or empty list gives an empty
     * string.
     */
    private String getAssignedIdentityName(List<IdentityDTO> assignedUserIdentities) {

        StringBuilder assignedIdenties = new StringBuilder();
        if(assignedUserIdentities == null || assignedUserIdentities.size() == 0){
            return assignedIdenties.toString();
        }

        for(IdentityDTO identityDTO : assignedUserIdentities){
            assignedIdenties.append(StringUtil.isEmpty(identityDTO.getDisplayName()) ? identityDTO.getName() : identityDTO.getDisplayName()).append(", ");
        }

        // Only the comma of the last separator is removed: identities A and B first build "A, B,
        // ", and deleting the character at the last ", " leaves "A, B " with the trailing space
        // kept.
        assignedIdenties.deleteCharAt(assignedIdenties.lastIndexOf(", "));
        return assignedIdenties.toString();
    }

    /**
     * Returns the creator's display name, the plain name when the display name is empty, or empty
     * text when no creator is set.
     */
    private String getCreatedByUserName( IdentityDTO createdBy) {
        if(createdBy == null){
            return "";
        }
       return  StringUtil.isEmpty(createdBy.getDisplayName()) ? createdBy.getName() : createdBy.getDisplayName();
    }
}
