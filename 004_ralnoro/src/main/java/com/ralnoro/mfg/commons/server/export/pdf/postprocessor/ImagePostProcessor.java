package com.ralnoro.mfg.commons.server.export.pdf.postprocessor;

import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageImageContent;

/**
* @see PageImageContent
**/
public interface ImagePostProcessor {

	/**
	* Method called before the image is added to the document
	* @param document
	* @param image
	* @param pageImageContent
	**/
	public void doPostProcessor(Document document, Image image, PageImageContent pageImageContent);
}
