package com.ralnoro.mfg.iow.application.entity;

/**
 * An attribute value of a product dimension member.
 */
public class ProductAttribute extends Attribute {

	private static final long serialVersionUID = 1L;

}
