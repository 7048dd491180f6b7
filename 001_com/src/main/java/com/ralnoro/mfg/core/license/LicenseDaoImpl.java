/*
 * Checks the license by running the SETINIT code through the JDBC template while the data source's
 * log writer points at an in-memory buffer, then searching the captured text. The check passes
 * only when the text contains the product-number marker and no "ERROR:". A SQLException or a
 * failed text test returns false.
 */
package com.ralnoro.mfg.core.license;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.sql.SQLException;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

public class LicenseDaoImpl extends JdbcDaoSupport implements LicenseDao {

	private static final String LICENSE_SAS_CODE = "proc SETINIT;run;";

	private static final String SPO_PRODUCT_NUMBER = "PRODNUM589";

	@Override
	public boolean isLicenseValid() {

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		PrintWriter printWriter = new PrintWriter(byteArrayOutputStream);

		JdbcTemplate jdbcTemplate = this.getJdbcTemplate();

		try {
			this.getJdbcTemplate().getDataSource().setLogWriter(printWriter);

			jdbcTemplate.execute(LICENSE_SAS_CODE);

			printWriter.flush();

			// The bytes are decoded with the platform default charset.
			String sasLogOutput = new String(
					byteArrayOutputStream.toByteArray());
			boolean isSPOInstalled = sasLogOutput
					.contains(SPO_PRODUCT_NUMBER);
			boolean isLicenseValid = !sasLogOutput.contains("ERROR:");

			if (isSPOInstalled && isLicenseValid) {
				System.out.println("LicenseDaoImpl.isLicenseValid() true");

				return true;
			}
		} catch (SQLException e) {
			System.out.println("LicenseDaoImpl.isLicenseValid() false");
			e.printStackTrace();
			return false;

		} finally {
			printWriter.close();
			try {
				// The log writer is reset to null so that later statements on this data source do
				// not write to the writer just closed.
				this.getJdbcTemplate().getDataSource().setLogWriter(null);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		System.out.println("LicenseDaoImpl.isLicenseValid() false");

		return false;
	}
}
