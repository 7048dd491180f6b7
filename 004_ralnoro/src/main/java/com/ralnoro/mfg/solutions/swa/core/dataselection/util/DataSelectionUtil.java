package com.ralnoro.mfg.solutions.swa.core.dataselection.util;

import com.ralnoro.mfg.commons.common.IDGenerator;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAConst;
import com.ralnoro.mfg.solutions.swa.core.dataselection.common.DataSelectionType;

import org.apache.commons.lang3.StringUtils;

/**
 * Utility class for data selection.
 */
public class DataSelectionUtil {
	
	/**
	 * Creates and returns unique id for the data selected with provided type and component
	 * @param type
	 * @param component
	 * @return unique id
	 */
	public static String getDataSelectionUniqueId(DataSelectionType type, String component) {
		String uniqueId = null;
		// A non-blank component takes precedence over the type. The type's prefix is used only
		// when component is null, empty or whitespace.
		if (!StringUtils.isBlank(component)) {
			uniqueId = IDGenerator.generateUniqueID("D" + SWAConst.getPrefixForDataSelectionComponent(component));
		} else {
			uniqueId = IDGenerator.generateUniqueID("D" + SWAConst.getPrefixForDataSelectionType(type));
		}
		return uniqueId;
	}

	/**
	 * Creates and returns unique id for the data selected with provided type and component
	 * @param type
	 * @param component
	 * @return unique id
	 */
	public static String getDataSelectionUniqueId(String type, String component) {
		// The raw code is wrapped in a DataSelectionType so both overloads share the same
		// type-prefix lookup. The wrapper is built even when the component decides the prefix.
		DataSelectionType dataSelectionType = new DataSelectionType();
		dataSelectionType.setTypeCode(type);
		String uniqueId = null;
		if (!StringUtils.isBlank(component)) {
			uniqueId = IDGenerator.generateUniqueID("D" + SWAConst.getPrefixForDataSelectionComponent(component));
		} else {
			uniqueId = IDGenerator.generateUniqueID("D" + SWAConst.getPrefixForDataSelectionType(dataSelectionType));
		}
		return uniqueId;
	}

}
