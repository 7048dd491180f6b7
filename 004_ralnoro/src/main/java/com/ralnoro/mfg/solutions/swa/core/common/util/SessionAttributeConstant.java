package com.ralnoro.mfg.solutions.swa.core.common.util;

import com.ralnoro.mfg.commons.client.autorefresh.services.impl.UserSessionBasedOneTimeUpdateAutoRefreshDataTrackerServiceImpl;
import com.ralnoro.mfg.commons.client.usersession.SessionAttribute;

/**
 * Names used as user-session attribute keys. REFERSHED_STATUS_OBJECTS_ALREADY_SENT copies its name
 * from the tracker's constant, so both enums address the same session attribute.
 */
public enum SessionAttributeConstant  implements SessionAttribute {
	
	/**
	 * Reuses the attribute name of the auto refresh data tracker's constant.
	 */
	REFERSHED_STATUS_OBJECTS_ALREADY_SENT(UserSessionBasedOneTimeUpdateAutoRefreshDataTrackerServiceImpl.SessionAttributeConstant.REFERSHED_STATUS_OBJECTS_ALREADY_SENT.getName()),
	/** Constant to indicate that the product license validation has already had done for given user session logged in
	 *    This attribute can be set as session attribute soon after its done. If its available during validation, its a re-implementation, if not its first time implementation in the session created */
	SWA_PRODUCT_LICENSE_VALIDATED("SWA_PRODUCT_LICENSE_VALIDATED"),
	/** Constant to indicate that the SWA application user validation has already had done for given user session logged in
	    This attribute can be set as session attribute soon after its done. If its available during validation, its a re-implementation, if not its first time implementation in the session created */
	 SWA_USER_VALIDATED("SWA_USER_VALIDATED")
	
	;
	/**
	 * This is the key stored in the session; changing a string here makes attributes set under the
	 * old name invisible.
	 */
	private String attrName;
	
	private SessionAttributeConstant(String attrName){
		this.attrName=attrName;
	}

	public String getName(){
		return attrName;
	}

}
