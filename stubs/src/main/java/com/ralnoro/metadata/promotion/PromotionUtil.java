// Stand-in for the vendor metadata promotion (copy/export/import of objects): helpers.
package com.ralnoro.metadata.promotion;

import com.ralnoro.services.information.metadata.MdObject;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;

public final class PromotionUtil {

	private PromotionUtil() {
	}

	public static boolean isRootFolder(PublicObjectContainerInterface container) {
		return container instanceof MdObject && ((MdObject) container).getParentObject() == null;
	}
}
