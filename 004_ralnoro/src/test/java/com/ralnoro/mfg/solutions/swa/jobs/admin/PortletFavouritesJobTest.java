/*
 * Stores three favourite links as mfgdemo: two name W24-A with their query parameters in a
 * different order, and one names W24-B. Listing mfgdemo's favourites must then give exactly two
 * entries, while mfgadmin's list must contain neither object. All of mfgdemo's rows are deleted
 * afterwards.
 */
package com.ralnoro.mfg.solutions.swa.jobs.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** A favourite link is stored once per user and domain object (taken from the link) and listed for its owner only. */
class PortletFavouritesJobTest {

	@Test
	void favouriteIsKeptPerUserAndObjectAndListedForItsOwner() throws Exception {
		try {
			Gateway.call("mfgdemo", "portletContentService", "writePortletContent", "\"/jsp/SWAHome.jsp?wsItem=W24-A&tab=2\"");
			Gateway.call("mfgdemo", "portletContentService", "writePortletContent", "\"/jsp/SWAHome.jsp?tab=3&wsItem=W24-A\"");
			Gateway.call("mfgdemo", "portletContentService", "writePortletContent", "\"/jsp/Report.jsp?wrsObjectId=W24-B\"");

			String mine = Gateway.call("mfgdemo", "portletContentService", "findPortletContent", "\"mfgdemo\"").getContentAsString();
			// The second W24-A write does not replace the first, because the link stored for that
			// user and object is still the tab=2 one.
			assertTrue(mine.contains("{\"userId\":\"mfgdemo\",\"domainObjectId\":\"W24-A\"},\"link\":\"/jsp/SWAHome.jsp?wsItem=W24-A&tab=2\""), mine);
			assertTrue(mine.contains("\"domainObjectId\":\"W24-B\""), mine);
			// A split with limit -1 keeps trailing empty pieces, so pieces minus one counts the
			// markers: two entries give three pieces, giving 2.
			assertEquals(2, mine.split("\"@type\":\"PortletContent\"", -1).length - 1, mine);

			String others = Gateway.call(Gateway.ADMIN, "portletContentService", "findPortletContent", "\"mfgadmin\"").getContentAsString();
			assertTrue(!others.contains("W24-"), others);
		} finally {
			Gateway.update("DELETE FROM PORTLET_CONTENT WHERE USER_ID = 'mfgdemo'");
		}
	}
}
