package com.ralnoro.mfg.solutions.swa.api.common.util;

public interface SWACommonClientConst {

	/**
	 * StatusConstants is an enum of the run statuses of the domain objects
	 */

	public enum StatusConstants{
		/**
		 * Each value equals its constant's name, so client strings match getValue() output
		 * exactly.
		 */
		EDITING("EDITING"),
		SAVED("SAVED"),
		READY("READY"),
		SUBMITTED("SUBMITTED"),
		RUNNING("RUNNING"),
		COMPLETED("COMPLETED"),
		COMPLETED_WITH_ERRORS("COMPLETED_WITH_ERRORS"),
		COPYING("COPYING"),
		MOVING("MOVING"),
		ERROR("ERROR"),
		DELETED("DELETED"),
		DELETING("DELETING");


		private String value;

		StatusConstants(String s) {
			value=s;
		}
		public String getValue() {
			return value;
		}
	}
}
