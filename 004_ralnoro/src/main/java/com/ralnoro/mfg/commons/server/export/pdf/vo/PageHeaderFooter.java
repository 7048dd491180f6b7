package com.ralnoro.mfg.commons.server.export.pdf.vo;

import com.ralnoro.mfg.commons.server.export.pdf.vo.constants.BorderType;

import java.util.Arrays;
import java.util.List;

/**
 * Common Header/footer to be applied to all pages
 *
 *
 */
public class PageHeaderFooter {
  private PageTableContent content;
  private List<BorderType> border;
  private float hieght;

  /**
   * Public Constructor
   *
   * @param content
   * @param hieght
   * @param border
   */
  public PageHeaderFooter(PageTableContent content, float hieght, BorderType... border) {
    this.content = content;
    // No border arguments give an empty fixed-size list. A null array throws NullPointerException.
    this.border = Arrays.asList(border);
    this.hieght = hieght;
  }

  /**
   * @param headerFooter
   */
  public PageHeaderFooter(PageHeaderFooter headerFooter) {
    // The border list is shared with the source. The content is copied, so the source must have
    // content or this throws NullPointerException.
    this.border = headerFooter.border;
    this.hieght = headerFooter.hieght;
    this.content = (PageTableContent) headerFooter.getContent().createCopy();
  }

  /**
   * @return the content
   */
  public PageTableContent getContent() {
    return content;
  }

  /**
   * Element that holds the table content for the header/footer
   *
   * @param content
   *          the content to set
   */
  public void setContent(PageTableContent content) {
    this.content = content;
  }

  /**
   * @return the border
   */
  public List<BorderType> getBorder() {
    return border;
  }

  /**
   * List of borders to be applied to the header footer section.
   *
   * @param border
   *          the border to set
   */
  public void setBorder(BorderType... border) {
    this.border = Arrays.asList(border);
  }

  /**
   * @return the hieght of the header that was specified
   */
  public float getHieght() {
    return hieght;
  }

  /**
   * This method is to set the hieght of the header/footer
   * The hieght specified here should be large enough
   * to contain the header content specified.
   *
   * @param hieght
   *          the hieght to set
   */
  public void setHieght(float hieght) {
    this.hieght = hieght;
  }

}
