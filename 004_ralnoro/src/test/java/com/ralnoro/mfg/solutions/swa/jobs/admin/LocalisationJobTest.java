package com.ralnoro.mfg.solutions.swa.jobs.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.ralnoro.mfg.solutions.swa.i18n.RB;

/** A label row added to the SASHELP label tables is read on reload and shows in the labels and the custom formats, beside the
 * seeded labels of the alert statuses and output values. */
class LocalisationJobTest {

	@Test
	void labelsOfATableComeBackOnceTheRowThatFailedItsReadIsGone() throws Exception {
		Gateway.update("MERGE INTO SASHELP.WRTYANL_TABLE_META (\"LOCALE\", \"KEY\", \"TEXT\") KEY (\"LOCALE\", \"KEY\") VALUES ('en', 'W20_NO_TEXT', NULL)");
		try {
			Gateway.call(Gateway.ADMIN, "localizedLabelService", "evictAndLoadAllLabels"); // the row without a text fails the read of the table
		} finally {
			Gateway.update("DELETE FROM SASHELP.WRTYANL_TABLE_META WHERE \"KEY\" = 'W20_NO_TEXT'");
		}
		String labels = Gateway.call(Gateway.ADMIN, "localizedLabelService", "getAllLabelsFor", "\"wrtyanl_table_meta\"").getContentAsString();
		assertTrue(labels.contains("\"PRODUCT_DIM\":\"Product\""), labels);
	}

	@Test
	void reloadedLabelsFeedTheLabelListAndTheAlertStatusFormat() throws Exception {
		Gateway.update("MERGE INTO SASHELP.WRTYANL_ANALYSIS_PARAM_LOOKUP (\"LOCALE\", \"KEY\", \"TEXT\") KEY (\"LOCALE\", \"KEY\")"
				+ " VALUES ('en', 'ALERTSTATUS__W20OPEN', 'Opened for review')");
		Gateway.update("MERGE INTO SASHELP.WRTYANL_TABLE_META (\"LOCALE\", \"KEY\", \"TEXT\") KEY (\"LOCALE\", \"KEY\") VALUES ('fr_FR', 'W20_DIM', 'Dimension W20')");
		try {
			assertEquals(200, Gateway.call(Gateway.ADMIN, "localizedLabelService", "evictAndLoadAllLabels").getStatus());

			String labels = Gateway.call(Gateway.ADMIN, "localizedLabelService", "getAllLabelsFor", "\"wrtyanl_table_meta\"").getContentAsString();
			assertTrue(labels.contains("\"fr\"") && labels.contains("\"FR\"") && labels.contains("\"W20_DIM\":\"Dimension W20\""), labels);
			assertTrue(labels.contains("\"PRODUCT_DIM\":\"Product\""), labels);

			String formats = Gateway.call(Gateway.ADMIN, "fqaCustomFormatService", "getAllFQACustomFormats").getContentAsString();
			assertTrue(formats.contains("\"formatName\":\"$FQAEIAlertStatusFormat\""), formats);
			assertTrue(formats.contains("\"key\":\"W20OPEN\",\"value\":\"Opened for review\""), formats);
			// the seeded labels: of the alert statuses and of the output values of the analyses
			assertTrue(formats.contains("\"key\":\"CLOSED\",\"value\":\"Closed\"") && formats.contains("\"formatName\":\"$FQADefaultResultDataFormat\"")
					&& formats.contains("\"key\":\"OTHER\",\"value\":\"Other\""), formats);
			assertEquals("Manufacturing Quality Analytics", RB.getStringResource("qs.application.name.txt"));
		} finally {
			Gateway.update("DELETE FROM SASHELP.WRTYANL_ANALYSIS_PARAM_LOOKUP WHERE \"KEY\" = 'ALERTSTATUS__W20OPEN'");
			Gateway.update("DELETE FROM SASHELP.WRTYANL_TABLE_META WHERE \"KEY\" = 'W20_DIM'");
			Gateway.call(Gateway.ADMIN, "localizedLabelService", "evictAndLoadAllLabels");
		}
	}
}
