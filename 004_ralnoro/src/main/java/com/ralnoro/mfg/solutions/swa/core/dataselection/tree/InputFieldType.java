package com.ralnoro.mfg.solutions.swa.core.dataselection.tree;

import java.io.Serializable;

/**
 * The <em>InputFieldType</em> class defines the input field type (data type of
 * the attribute field). The types are:
 * <ul>
 * <li>Text</li>
 * <li>Integer</li>
 * <li>Decimal</li>
 * <li>Date</li>
 * <li>Date & Time</li>
 * <li>Time</li>
 * <li>Selection List</li>
 * <li>Dialog List</li>
 * <li>Comment</li>
 * <li>Extended Attribute list</li>
 * </ul>
 */
public class InputFieldType implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Text */
	public static final InputFieldType TEXT = new InputFieldType("text");

	/** Date */
	public static final InputFieldType DATE = new InputFieldType("date");

	/** Decimal */
	public static final InputFieldType DECIMAL = new InputFieldType("decimal");

	/** Select List */
	public static final InputFieldType SELECT_LIST = new InputFieldType("selectlist");

	/** Dialog List */
	public static final InputFieldType DIALOG_LIST = new InputFieldType("dialoglist");

	/** Comment */
	public static final InputFieldType COMMENT = new InputFieldType("comment");

	/** Extended Attribute List */
	public static final InputFieldType EXTENDED_ATTR_LIST = new InputFieldType("extattrlist");

	/** Integer */
	public static final InputFieldType INTEGER = new InputFieldType("integer");

	/** Date & time (timestamp) */
	public static final InputFieldType DATE_TIME = new InputFieldType("datetime");

	/** Time */
	public static final InputFieldType TIME = new InputFieldType("time");

	/**
	 * Search list for fromMetaName. A constant missing from this array can never be found by name.
	 * Names are distinct, so the order does not change results.
	 */
	private static final InputFieldType[] DIRECT_META_EQUIV = new InputFieldType[] { TEXT, DATE, DECIMAL, SELECT_LIST,
			DIALOG_LIST, COMMENT, EXTENDED_ATTR_LIST, INTEGER, DATE_TIME, TIME, };

	private String fieldType;

	/**
	 * Leaves fieldType null. Such an instance equals only another null-type instance and is
	 * neither a character nor a numeric type.
	 */
	public InputFieldType() {
	}

	/**
	 * Any string is accepted. An instance built with "text" equals TEXT, since equals compares
	 * only fieldType.
	 */
	public InputFieldType(String type) {
		this.fieldType = type;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	/**
	 * Return <code>true</code> if the supplied type is any kind of character type
	 * (including text, selection list and dialog list).
	 * 
	 * @param type the type to test
	 * @return <code>boolean</code> flag indicating whether or not the field is a
	 *         character type
	 */
	public static boolean isCharacterType(InputFieldType type) {
		// COMMENT also counts as a character type. Date, time, datetime and extattrlist are
		// neither character nor numeric. A null argument gives false.
		return TEXT.equals(type) || SELECT_LIST.equals(type) || DIALOG_LIST.equals(type) || COMMENT.equals(type);
	}

	/**
	 * Return <code>true</code> if the supplied type is any kind of numeric type
	 * (including Integer).
	 * 
	 * @param type the type to test
	 * @return <code>boolean</code> flag indicating whether or not the field is a
	 *         numeric type
	 */
	public static boolean isNumericType(InputFieldType type) {
		// A null argument gives false, since equals(null) is false.
		return DECIMAL.equals(type) || INTEGER.equals(type);
	}

	/**
	 * Exact, case-sensitive match on the field type string. "decimal" returns DECIMAL, while
	 * "Decimal", an unknown name or null returns null.
	 */
	public static InputFieldType fromMetaName(String metaName) {
		if (metaName != null) {
			int nTypes = DIRECT_META_EQUIV.length;
			for (int i = 0; i < nTypes; i++) {
				if (DIRECT_META_EQUIV[i].getFieldType().equals(metaName)) {
					return DIRECT_META_EQUIV[i];
				}
			}
		}

		return null;
	}
	
	/**
	 * True only for names listed in DIRECT_META_EQUIV. Null gives false.
	 */
	public static boolean isValidInputType(String inputFieldType){
		InputFieldType fromMetaName = fromMetaName(inputFieldType);
		if (fromMetaName != null){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash depends only on fieldType, in step with equals. A null fieldType gives 31 * 1 +
		// 0 = 31.
		result = prime * result + ((fieldType == null) ? 0 : fieldType.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class check, so an instance of a subclass never equals one of the constants.
		if (getClass() != obj.getClass())
			return false;
		InputFieldType other = (InputFieldType) obj;
		if (fieldType == null) {
			if (other.fieldType != null)
				return false;
		} else if (!fieldType.equals(other.fieldType))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "InputFieldType [fieldType=" + fieldType + "]";
	}
}
