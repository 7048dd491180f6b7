/*
 * Decides whether the application is licensed, and which analysis types to offer, by asking an
 * injected validation service about product ids tied to the solution codes WRNA, APA and PQA.
 * isLicenseValid first tries each code plus a solution check for the current software component.
 * If that throws, it falls back to the product id configured for the application. The edition
 * comes from a configured license type property, and getAnalysisTypesBasedOnLicenseType combines
 * it with the per-code flags. All collaborators come in through setters and must be set before any
 * check runs.
 */
package com.ralnoro.mfg.solutions.swa.core.common.services.impl;

import com.ralnoro.mfg.commons.client.license.SolutionSystemValidationServiceInterface;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.server.util.SoftwareComponentUtil;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.SWAAnalysisTypeConst;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWALicenseService;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.validation.client.SASProduct;
import com.ralnoro.svcs.validation.client.SystemValidationServiceInterface;

import java.util.List;

public class SWALicenseServiceImpl implements SWALicenseService {

	/* SAS Products Ids */
	private static final String FQA_PRODUCT_ID = "449";
	/**
	 * isLicensed(String) maps WRNA to the FQA id and maps APA and PQA to the ids of the same name.
	 */
	private static final String PQA_PRODUCT_ID = "993";
	private static final String APA_PRODUCT_ID = "695";

	private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());
	private SystemValidationServiceInterface systemValidation;
	private ConfigurationServiceInterface configurationServiceInterface;
	private SWAConfigurationService swaConfigurationService;
	private SolutionSystemValidationServiceInterface solutionSystemValidationService;

	/**
	 * @param systemValidation
	 *            the systemValidation to set
	 */
	public void setSystemValidation(SystemValidationServiceInterface systemValidation) {
		this.systemValidation = systemValidation;
	}

	/**
	 * @param configurationServiceInterface
	 *            the configurationServiceInterface to set
	 */
	public void setConfigurationServiceInterface(ConfigurationServiceInterface configurationServiceInterface) {
		this.configurationServiceInterface = configurationServiceInterface;
	}

	public void setSwaConfigurationService(SWAConfigurationService swaConfigurationService) {
		this.swaConfigurationService = swaConfigurationService;
	}

	/*
	 * <p>This method checks for:
	 * </p><ul>
	 * <li>At least one valid analysis module license, falling back to the product information
	 * of the configured application if that check fails</li>
	 * </ul>
	 */
	public boolean isLicenseValid() {

		// Boxed flag is unboxed on return. It stays false only if the fallback also reports the
		// product as unlicensed.
		Boolean validSWAProductLicense = false;
		String appName = SoftwareComponentUtil.getSoftwareComponentName();
		try {
			// Each per-code lookup catches its own exceptions, so this catch in practice runs when
			// the solution check inside isLicensed() throws. The fallback lookups below are not
			// guarded, so a failure there leaves this method.
			validSWAProductLicense = isLicensed();
		} catch (Exception e) {
			logger.error("Error occurred while checking license using systemValidation.check() method, hence trying other mothod", e);

			// The product id comes from the configuration registered under the current software
			// component name, not from the constants above.
			String productId = configurationServiceInterface.getConfiguration(appName).getProductId();
			SASProduct productInformation = systemValidation.getProductInformation(productId);

			validSWAProductLicense = productInformation.isLicensed();
			logger.info("DaysTilExpiration: " + productInformation.getDaysTilExpiration());
			logger.info("ExpireDate: " + productInformation.getExpireDate());
		}

		return validSWAProductLicense;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.mfg.solutions.swa.core.common.services.SWALicenseService#isStandardEditionLicenseType()
	 */
	public boolean isStandardEditionLicenseType() {

		// The property may be absent. Putting the literal first in the comparison turns a missing
		// value into false, so anything other than STANDARD, in any letter case, counts as the
		// advanced edition.
		String licenseType = swaConfigurationService.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.LICENSE_TYPE);
		if ("STANDARD".equalsIgnoreCase(licenseType)) {
			logger.debug("FQA license type = Standard edition");
			return true;
		} else {
			logger.debug("FQA license type = Advanced edition");
			return false;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.mfg.solutions.swa.core.common.services.SWALicenseService#getAnalysisTypesBasedOnLicenseType()
	 */
	public List<String> getAnalysisTypesBasedOnLicenseType() {

		// The flags go out in the order FQA, APA, PQA, matching both SWAAnalysisTypeConst calls.
		// The WRNA code stands for FQA here.
		boolean isFQALicensed = isLicensed("WRNA");
		boolean isAPAlicensed = isLicensed("APA");
		boolean isPQALicensed = isLicensed("PQA");

		if (isStandardEditionLicenseType()) {
			logger.debug("Returning standard edition analysis types");
			return SWAAnalysisTypeConst.getStandardAnalysisType(isFQALicensed, isAPAlicensed, isPQALicensed);
		} else {
			logger.debug("Returning advanced edition analysis types");
			return SWAAnalysisTypeConst.getAllAnalysisType(isFQALicensed, isAPAlicensed, isPQALicensed);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.mfg.solutions.swa.core.common.services.SWALicenseService#isLicensed(java.lang.String)
	 */
	public boolean isLicensed(String solutionCode) {

		// A null or unknown code, such as "XYZ", returns false without calling the validation
		// service. Matching is case-insensitive, so "apa" asks for the APA id.
		boolean isLicensedFlag = false;
		SASProduct productInformation = null;
		try {
			if (null != solutionCode) {
				if ("APA".equalsIgnoreCase(solutionCode)) {
					productInformation = systemValidation.getProductInformation(APA_PRODUCT_ID);
					isLicensedFlag = productInformation.isLicensed();
				} else if ("WRNA".equalsIgnoreCase(solutionCode)) {
					productInformation = systemValidation.getProductInformation(FQA_PRODUCT_ID);
					isLicensedFlag = productInformation.isLicensed();
				} else if ("PQA".equalsIgnoreCase(solutionCode)) {
					productInformation = systemValidation.getProductInformation(PQA_PRODUCT_ID);
					isLicensedFlag = productInformation.isLicensed();
				}
			}

		} catch (Exception e) {
			// Failures are logged and reported as unlicensed instead of thrown. Expiry details are
			// logged only when the product information was fetched before the failure.
			logger.error("Error occurred while checking license using systemValidation.getProductInformation() method for solution code " + solutionCode, e);
			if (productInformation != null) {
				logger.info("DaysTilExpiration: " + productInformation.getDaysTilExpiration());
				logger.info("ExpireDate: " + productInformation.getExpireDate());
			}
		}

		return isLicensedFlag;
	}

	/*
	 * <p>This method checks for:
	 * </p><ul>
	 * <li>For at least one valid analysis module license (APA, WRNA, PQA)</li>
	 * </ul>
	 */
	private boolean isLicensed() {

		boolean isLicensedFlag = false;
		// All three lookups run before the solution check. Each one swallows its own errors, so
		// only the check can make this method throw.
		boolean isWRNALicensed = isLicensed("WRNA");
		boolean isAPALicensed = isLicensed("APA");
		boolean isPQALicensed = isLicensed("PQA");

		// validate the solution for the current software component
		solutionSystemValidationService.check(SoftwareComponentUtil.getSoftwareComponentName());
		// The non-short-circuit OR is harmless because all three flags are already computed. Any
		// single licensed module is enough for true.
		if (isWRNALicensed | isAPALicensed | isPQALicensed) {
			isLicensedFlag = true;
		}
		return isLicensedFlag;
	}

	/**
	 * @param solutionSystemValidationService
	 *            the solutionSystemValidationService to set
	 * @see com.ralnoro.mfg.commons.client.license.SolutionSystemValidationServiceInterface
	 */
	public void setSolutionSystemValidationService(SolutionSystemValidationServiceInterface solutionSystemValidationService) {
		this.solutionSystemValidationService = solutionSystemValidationService;
	}

}
