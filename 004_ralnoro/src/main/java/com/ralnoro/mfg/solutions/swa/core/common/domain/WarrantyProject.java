/*
 * Content container type for projects, adding IS_PROJECT_ATTR, an attribute name constant.
 */
package com.ralnoro.mfg.solutions.swa.core.common.domain;

public interface WarrantyProject extends ContentContainer {

    public static final String IS_PROJECT_ATTR = "IS_PROJECT";

}
