package com.ralnoro.mfg.commons.server.export.pdf.vo;

import com.ralnoro.mfg.commons.server.export.pdf.postprocessor.ImagePostProcessor;
import com.ralnoro.mfg.commons.server.export.pdf.vo.constants.PageContentAlignment;
import com.ralnoro.mfg.commons.server.export.pdf.vo.constants.PageContentType;

/**
 * Holds information for a PDF image content
 * 
 *
 */
public class PageImageContent extends PageContent {
  private byte[] image;
  private Float scalePercent;
  private PageContentAlignment alignment;
  /**
   * Defaults to true.
   */
  private boolean embadedInTable = true;
  private ImagePostProcessor postProcessor;

  public PageImageContent(byte[] image) {
    // The image constructors are where this content type is set. The copy constructor takes it
    // from the source through init.
    this.contentType = PageContentType.Image;
    this.image = image;
  }

  public PageImageContent(PageImageContent pageImageContent) {
    init(pageImageContent);
    this.scalePercent = pageImageContent.getScalePercent();
    // The byte array is shared with the source, so writing into it changes both copies.
    this.image = pageImageContent.getImage();
    this.alignment = pageImageContent.alignment;
    this.embadedInTable = pageImageContent.embadedInTable;
  }

  /**
   * @return the image
   */
  public byte[] getImage() {
    return image;
  }

  /**
   * @param image
   *          the image to set
   */
  public void setImage(byte[] image) {
    this.image = image;
  }

  /**
   * @return the postProcessor
   */
  public ImagePostProcessor getPostProcessor() {
    return postProcessor;
  }

  /**
   * @param postProcessor
   *          the postProcessor to set
   */
  public void setPostProcessor(ImagePostProcessor postProcessor) {
    this.postProcessor = postProcessor;
  }

  public Float getScalePercent() {
    return scalePercent;
  }

  public void setScalePercent(Float scalePercent) {
    this.scalePercent = scalePercent;
  }

  @Override
  public PageContent createCopy() {
    return new PageImageContent(this);
  }

  /**
   * @return the alignment
   */
  public PageContentAlignment getAlignment() {
    return alignment;
  }

  /**
   * @param alignment the alignment to set
   */
  public void setAlignment(PageContentAlignment alignment) {
    this.alignment = alignment;
  }

  /**
   * @param embadedInTable the embadedInTable to set
   */
  public void setEmbadedInTable(boolean embadedInTable) {
    this.embadedInTable = embadedInTable;
  }

  /**
   * @return the embadedInTable.  
   * Default is true
   */
  public boolean isEmbadedInTable() {
    return embadedInTable;
  }
}
