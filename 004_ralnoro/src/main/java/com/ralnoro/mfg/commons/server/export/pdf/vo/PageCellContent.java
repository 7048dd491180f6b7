package com.ralnoro.mfg.commons.server.export.pdf.vo;

import com.ralnoro.mfg.commons.server.export.pdf.postprocessor.CellPostProcessor;
import com.ralnoro.mfg.commons.server.export.pdf.vo.constants.PageContentAlignment;

import java.awt.Color;

/**
 * Holds information for a PDF cell content
 *
 *
 */
public class PageCellContent extends PageContent {
  private PageContent pageContent;
  private CellPostProcessor postProcessor;
  private Color cellBackgroundColor;
  private PageContentFont cellFont;
  private boolean noWrap;
  private PageContentAlignment horizontalAlignment;
  private PageContentAlignment verticalAlignment;
  /**
   * A cell spans one column and one row unless told otherwise.
   */
  private int colSpan = 1;
  private int rowSpan = 1;
  private Float fixedHeight;
  /**
   * Defaults to true. setPageContent leaves it unchanged; only setPageImageContent and
   * setFitToCell change it.
   */
  private boolean fitToCell = true;
  /**
   * Boxed so they can stay null when never set. setPadding writes all four at once.
   */
  private Float leftPadding;
  private Float rightPadding;
  private Float topPadding;
  private Float bottomtPadding;

  /**
   * Leaves pageContent and contentType null until they are set.
   */
  public PageCellContent() {

  }

  /**
   * Copies the base fields and a copy of the inner content, plus the style fields assigned below.
   * The post processor, color and font objects are shared with the source cell, not duplicated.
   */
  public PageCellContent(PageCellContent cell) {
    init(cell);
    // The source cell must hold content, otherwise this throws NullPointerException. The inner
    // content is copied so edits to the copy do not reach the source.
    this.pageContent = cell.getPageContent().createCopy();
    this.postProcessor = cell.getPostProcessor();
    this.cellBackgroundColor = cell.getCellBackgroundColor();
    this.cellFont = cell.getCellFont();
    this.noWrap = cell.isNoWrap();
    this.horizontalAlignment = cell.getHorizontalAlignment();
    this.verticalAlignment = cell.getVerticalAlignment();
    this.colSpan = cell.getColSpan();
    this.rowSpan = cell.getRowSpan();
    this.fixedHeight = cell.getFixedHeight();
    this.fitToCell = cell.isFitToCell();
    this.leftPadding = cell.getLeftPadding();
    this.rightPadding = cell.getRightPadding();
    this.topPadding = cell.getTopPadding();
    this.bottomtPadding = cell.getBottomtPadding();
  }

  /**
   * @return the pageContent
   */
  public PageContent getPageContent() {
    return pageContent;
  }

  /**
   * If setting text/Table data for cell
   *
   * @param pageContent
   */
  public void setPageContent(PageContent pageContent) {
    this.pageContent = pageContent;
  }

  /**
   * If setting image for cell use this method
   *
   * @param pageContent
   * @param fitToCell
   */
  public void setPageImageContent(PageImageContent pageContent, boolean fitToCell) {
    this.pageContent = pageContent;
    this.fitToCell = fitToCell;
  }

  /**
   * @return the postProcessor
   */
  public CellPostProcessor getPostProcessor() {
    return postProcessor;
  }

  /**
   * @param postProcessor the postProcessor to set
   */
  public void setPostProcessor(CellPostProcessor postProcessor) {
    this.postProcessor = postProcessor;
  }

  /**
   * @return the cellBackgroundColor
   */
  public Color getCellBackgroundColor() {
    return cellBackgroundColor;
  }

  /**
   * @param cellBackgroundColor the cellBackgroundColor to set
   */
  public void setCellBackgroundColor(Color cellBackgroundColor) {
    this.cellBackgroundColor = cellBackgroundColor;
  }

  /**
   * @return the cellFont
   */
  public PageContentFont getCellFont() {
    return cellFont;
  }

  /**
   * @param cellFont the cellFont to set
   */
  public void setCellFont(PageContentFont cellFont) {
    this.cellFont = cellFont;
  }

  /**
   * @return the noWrap
   */
  public boolean isNoWrap() {
    return noWrap;
  }

  /**
   * @param noWrap the noWrap to set
   */
  public void setNoWrap(boolean noWrap) {
    this.noWrap = noWrap;
  }

  /**
   * @return the horizontalAlignment
   */
  public PageContentAlignment getHorizontalAlignment() {
    return horizontalAlignment;
  }

  /**
   * @param horizontalAlignment the horizontalAlignment to set
   */
  public void setHorizontalAlignment(PageContentAlignment horizontalAlignment) {
    this.horizontalAlignment = horizontalAlignment;
  }

  /**
   * @return the verticalAlignment
   */
  public PageContentAlignment getVerticalAlignment() {
    return verticalAlignment;
  }

  /**
   * @param verticalAlignment the verticalAlignment to set
   */
  public void setVerticalAlignment(PageContentAlignment verticalAlignment) {
    this.verticalAlignment = verticalAlignment;
  }

  /**
   * @return the colSpan
   */
  public int getColSpan() {
    return colSpan;
  }

  /**
   * @param colSpan the colSpan to set
   */
  public void setColSpan(int colSpan) {
    this.colSpan = colSpan;
  }

  /**
   * @return the rowSpan
   */
  public int getRowSpan() {
    return rowSpan;
  }

  /**
   * @param rowSpan the rowSpan to set
   */
  public void setRowSpan(int rowSpan) {
    this.rowSpan = rowSpan;
  }

  /**
   * Delegates to the copy constructor, so the copy holds exactly what that constructor carries
   * over.
   */
  @Override
  public PageContent createCopy() {
    return new PageCellContent(this);
  }

  /**
   * @param fixedHeight the fixedHeight to set
   */
  public void setFixedHeight(Float fixedHeight) {
    this.fixedHeight = fixedHeight;
  }

  /**
   * @return the fixedHeight
   */
  public Float getFixedHeight() {
    return fixedHeight;
  }

  /**
   * @return the fitToCell
   */
  public boolean isFitToCell() {
    return fitToCell;
  }

  /**
   * @param fitToCell the fitToCell to set
   */
  public void setFitToCell(boolean fitToCell) {
    this.fitToCell = fitToCell;
  }

  /**
   * @return the leftPadding
   */
  public Float getLeftPadding() {
    return leftPadding;
  }

  /**
   * @param leftPadding the leftPadding to set
   */
  public void setLeftPadding(Float leftPadding) {
    this.leftPadding = leftPadding;
  }

  /**
   * @return the rightPadding
   */
  public Float getRightPadding() {
    return rightPadding;
  }

  /**
   * @param rightPadding the rightPadding to set
   */
  public void setRightPadding(Float rightPadding) {
    this.rightPadding = rightPadding;
  }

  /**
   * @return the topPadding
   */
  public Float getTopPadding() {
    return topPadding;
  }

  /**
   * @param topPadding the topPadding to set
   */
  public void setTopPadding(Float topPadding) {
    this.topPadding = topPadding;
  }

  /**
   * @return the bottomtPadding
   */
  public Float getBottomtPadding() {
    return bottomtPadding;
  }

  /**
   * @param bottomtPadding the bottomtPadding to set
   */
  public void setBottomtPadding(Float bottomtPadding) {
    this.bottomtPadding = bottomtPadding;
  }

  /**
   * Sets the same padding on all four sides
   *
   * @param padding
   */
  public void setPadding(Float padding) {
    this.leftPadding = padding;
    this.rightPadding = padding;
    this.topPadding = padding;
    this.bottomtPadding = padding;
  }

}
