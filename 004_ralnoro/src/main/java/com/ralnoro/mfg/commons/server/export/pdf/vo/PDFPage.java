package com.ralnoro.mfg.commons.server.export.pdf.vo;

import com.ralnoro.mfg.commons.server.export.pdf.vo.constants.BorderType;
import com.ralnoro.mfg.commons.server.export.pdf.vo.constants.PDFPageSize;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * this class holds information of a pdf page
 * 
 * 
 */
public class PDFPage {
  /**
   * Margins and page options are stored as given, with no range or null checks. The first
   * constructor leaves landscape false, the background color and border width null, and the border
   * at NO_BORDER.
   */
  private PDFPageSize pageSize;
  private boolean landscape;
  private Color pageBackgroundColor;
  private BorderType border = BorderType.NO_BORDER;
  private Float borderWidth;

  private float left;
  private float right;
  private float top;
  private float bottom;

  private PageHeaderFooter mainHeader;
  private PageHeaderFooter secondaryHeader;
  private PageHeaderFooter footer;

  /**
   * Stays null until setBookmarks is called, so readers must handle a null list.
   */
  private List<PageBookmark> bookmarks;

  /**
   * Starts empty so addPageContent works without setPageContents. After setPageContents, new
   * content goes into the caller's list, and a null list makes addPageContent throw
   * NullPointerException.
   */
  private List<PageContent> pageContents = new ArrayList<PageContent>();

  /**
   * constructor
   * 
   * @param pageSize
   * @param left
   * @param right
   * @param top
   * @param bottom
   */
  public PDFPage(PDFPageSize pageSize, float left, float right, float top,
      float bottom) {
    this.pageSize = pageSize;
    this.left = left;
    this.right = right;
    this.top = top;
    this.bottom = bottom;
  }

  /**
   * The border is assigned directly, so passing null here replaces the NO_BORDER default with
   * null.
   */
  public PDFPage(PDFPageSize pageSize, boolean landscape, BorderType border,
      Float borderWith, Color pageBackgroundColor, float left, float right,
      float top, float bottom) {
    this.pageSize = pageSize;
    this.left = left;
    this.right = right;
    this.top = top;
    this.bottom = bottom;
    this.landscape = landscape;
    this.pageBackgroundColor = pageBackgroundColor;
    this.border = border;
    this.borderWidth = borderWith;
  }

  /**
   * add page content
   * 
   * @param pageContent
   */
  public void addPageContent(PageContent pageContent) {
    this.pageContents.add(pageContent);
  }

  public PageHeaderFooter getMainHeader() {
    return mainHeader;
  }

  public void setMainHeader(PageHeaderFooter mainHeader) {
    this.mainHeader = mainHeader;
  }

  public PageHeaderFooter getSecondaryHeader() {
    return secondaryHeader;
  }

  public void setSecondaryHeader(PageHeaderFooter secondaryHeader) {
    this.secondaryHeader = secondaryHeader;
  }

  public PageHeaderFooter getFooter() {
    return footer;
  }

  public void setFooter(PageHeaderFooter footer) {
    this.footer = footer;
  }

  /**
   * @return the pageContents
   */
  public List<PageContent> getPageContents() {
    // Returns the live list, so changes through it change this page.
    return pageContents;
  }

  /**
   * @param pageContents
   *          the pageContents to set
   */
  public void setPageContents(List<PageContent> pageContents) {
    this.pageContents = pageContents;
  }

  /**
   * @return the pageSize
   */
  public PDFPageSize getPageSize() {
    return pageSize;
  }

  /**
   * @return the left
   */
  public float getLeft() {
    return left;
  }

  /**
   * @return the right
   */
  public float getRight() {
    return right;
  }

  /**
   * @return the top
   */
  public float getTop() {
    return top;
  }

  /**
   * @return the bottom
   */
  public float getBottom() {
    return bottom;
  }

  /**
   * @return the bookmarks
   */
  public List<PageBookmark> getBookmarks() {
    return bookmarks;
  }

  /**
   * @param bookmarks
   *          the bookmarks to set
   */
  public void setBookmarks(List<PageBookmark> bookmarks) {
    this.bookmarks = bookmarks;
  }

  /**
   * @return the landscape
   */
  public boolean isLandscape() {
    return landscape;
  }

  /**
   * @param landscape
   *          the landscape to set
   */
  public void setLandscape(boolean landscape) {
    this.landscape = landscape;
  }

  /**
   * @return the pageBackgroundColor
   */
  public Color getPageBackgroundColor() {
    return pageBackgroundColor;
  }

  /**
   * @param pageBackgroundColor
   *          the pageBackgroundColor to set
   */
  public void setPageBackgroundColor(Color pageBackgroundColor) {
    this.pageBackgroundColor = pageBackgroundColor;
  }

  /**
   * @return the border
   */
  public BorderType getBorder() {
    return border;
  }

  /**
   * @param border
   *          the border to set
   */
  public void setBorder(BorderType border) {
    this.border = border;
  }

  /**
   * @return the border width
   */
  public Float getBorderWidth() {
    return borderWidth;
  }

  /**
   * @param borderWidth
   *          the border width to set
   */
  public void setBorderWidth(Float borderWidth) {
    this.borderWidth = borderWidth;
  }

  /**
   * @return the main header
   */
  public PageHeaderFooter getMainHearder() {
    // Reads the same field as getMainHeader, so either getter pair can be used.
    return mainHeader;
  }

  /**
   * @param mainHeader
   *          the main header to set
   */
  public void setMainHearder(PageHeaderFooter mainHeader) {
    this.mainHeader = mainHeader;
  }

  /**
   * @param pageSize
   *          the pageSize to set
   */
  public void setPageSize(PDFPageSize pageSize) {
    this.pageSize = pageSize;
  }

  /**
   * @param left
   *          the left to set
   */
  public void setLeft(float left) {
    this.left = left;
  }

  /**
   * @param right
   *          the right to set
   */
  public void setRight(float right) {
    this.right = right;
  }

  /**
   * @param top
   *          the top to set
   */
  public void setTop(float top) {
    this.top = top;
  }

  /**
   * @param bottom
   *          the bottom to set
   */
  public void setBottom(float bottom) {
    this.bottom = bottom;
  }

}
