/*
 * Carries one image for a PDF export, serialized as an ImageAttribute XML element, and turns it
 * into page content. In createPageContent, when the bitmap flag is set, the content utility
 * rebuilds the image from the bytes and the stored width and height. Otherwise the bytes pass
 * through unchanged. Either way the utility then builds a default image element from the result.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto;

import com.ralnoro.mfg.commons.server.export.pdf.vo.PageContent;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.util.WranPageContentUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.AnalysisExportLabels;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.io.IOException;
import java.util.Locale;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "ImageAttribute")
public class ImageAttributeDTO extends PDFAttributeDTO {

	private byte [] imageBytes;
	
	private int width;
	
	private int height;

	/**
	 * true if the image bytes are a bitmap that is converted using width and height.
	 */
	private boolean bitMapFlag;
	
	public ImageAttributeDTO() {}
	
	/**
	 * bitMapFlag stays false here, so images built this way are passed through as already-encoded
	 * bytes unless setBitMapFlag(true) is called.
	 */
	public ImageAttributeDTO(String label, byte [] imageBytes, int width, int heigth) {
		this.label = label;
		this.imageBytes = imageBytes;
		this.width = width;
		this.height = heigth;
	}

	/**
	 * @return the imageBytes
	 */
	@XmlElement(name="ImageBytes")
	public byte[] getImageBytes() {
		return imageBytes;
	}

	/**
	 * @param imageBytes the imageBytes to set
	 */
	public void setImageBytes(byte[] imageBytes) {
		this.imageBytes = imageBytes;
	}

	@XmlElement(name="Width")
	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	@XmlElement(name="Height")
	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	@XmlElement(name="BitMapFlag")
	public boolean isBitMapFlag() {
		return bitMapFlag;
	}

	public void setBitMapFlag(boolean bitMapFlag) {
		this.bitMapFlag = bitMapFlag;
	}
	
	@Override
	@XmlElement(name="Label")
	public String getLabel() {
		// Without an explicit label, the image label prefix is used in the JVM default locale
		// rather than the export locale.
		return label != null ? label : AnalysisExportLabels.getImageLabelPrefix(Locale.getDefault());
	}
	
	@Override
	public String getLabel(Locale locale) {
		return label != null ? label : AnalysisExportLabels.getImageLabelPrefix(locale);
	}


	@Override
	public PageContent createPageContent(WranPageContentUtil contentUtil, Locale locale) throws WarrantyException {
		byte [] imageAsBytes = null;
		if (bitMapFlag) {
			try {
				 // An IOException from the conversion is wrapped in a WarrantyException with
				 // SWA_RESOURCE_READ_ERROR, which keeps the cause.
				 imageAsBytes = contentUtil.getImageAsBytes(width, height, imageBytes);
			} catch (IOException e) {
				throw new WarrantyException(WarrantyCommonExceptionCode.SWA_RESOURCE_READ_ERROR,
						"Exception occured while reading image byte array", e);
			}
		} else {
			imageAsBytes = imageBytes;
		}
		return contentUtil.createDefaultImage(imageAsBytes);
	}
}
