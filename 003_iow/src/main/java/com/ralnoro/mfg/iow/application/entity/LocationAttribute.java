package com.ralnoro.mfg.iow.application.entity;

/**
 * An attribute value of a location dimension member.
 */
public class LocationAttribute extends Attribute {

	private static final long serialVersionUID = 1L;

}
