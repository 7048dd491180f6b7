/*
 * check is the single entry point, and it needs both services set through their setters first. It
 * runs in a fixed order. First it looks up the component's configuration and has the subclass
 * confirm the product number/name pair. Then it clears and runs the platform system validation.
 * Then it walks the subclass's product numbers to warn about licences that expire soon. Its return
 * value is the platform validation result alone, so expiry warnings are only logged and never
 * change it. A bad configuration throws before the platform service is touched.
 */
package com.ralnoro.mfg.commons.server.license;

import com.ralnoro.mfg.commons.client.exception.DefaultExceptionCodes;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsRuntimeException;
import com.ralnoro.mfg.commons.client.license.SolutionSystemValidationServiceInterface;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.svcs.config.client.ApplicationConfiguration;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.validation.client.SASProduct;
import com.ralnoro.svcs.validation.client.SystemValidationServiceInterface;

import java.util.List;
import java.util.Locale;

/**
 * Checks a solution's licence: the product configured for the software component must be one of
 * the solution's (else the check throws), the platform's system validation service must accept
 * the component, and each licensed product of the solution whose licence expires within
 * expiryWarningDays is warned about. The solution names its product numbers and their names.
 */
public abstract class AbstractSolutionSystemValidationServiceImpl implements SolutionSystemValidationServiceInterface {

	private final MfgCommonsLogger logger = LoggerUtil.getLogger(AbstractSolutionSystemValidationServiceImpl.class);

	private SystemValidationServiceInterface systemValidationService;

	private ConfigurationServiceInterface configurationService;

	/**
	 * Inclusive bound: with 30, a product with 30 days left is warned about and one with 31 is
	 * not. A value of 0 or below also warns.
	 */
	private int expiryWarningDays = 30;

	public void setSystemValidationService(SystemValidationServiceInterface systemValidationService) {
		this.systemValidationService = systemValidationService;
	}

	public void setConfigurationService(ConfigurationServiceInterface configurationService) {
		this.configurationService = configurationService;
	}

	public void setExpiryWarningDays(int expiryWarningDays) {
		this.expiryWarningDays = expiryWarningDays;
	}

	protected abstract String getProductName(String productNums, Locale locale);

	protected abstract List<String> getProductNumsToCheckLicenseExpiry();

	protected abstract boolean isValidProductNameForProductNumber(String prodNum, String prodName);

	public boolean check(String softwareComponentName) {
		ApplicationConfiguration configuration = configurationService.getConfiguration(softwareComponentName);
		// A missing configuration and a product that does not belong to the solution both fail
		// with the same unchecked licence exception.
		if (configuration == null
				|| !isValidProductNameForProductNumber(configuration.getProductId(), configuration.getProductName())) {
			throw new MfgCommonsRuntimeException(DefaultExceptionCodes.LICENSE_VALIDATION_EXCEPTION,
					"The product configured for " + softwareComponentName + " is not a product of this solution");
		}
		systemValidationService.clear();
		boolean valid = systemValidationService.check(softwareComponentName);
		logger.info("System validation of " + softwareComponentName + ": " + valid);
		// The thread's locale is used only to name products in the warning messages.
		Locale locale = ThreadLocalUtil.getLocale();
		for (String productNum : getProductNumsToCheckLicenseExpiry()) {
			SASProduct product = systemValidationService.getProductInformation(productNum);
			// Unknown or unlicensed products are neither warned about nor counted against the
			// result.
			if (product == null || !product.isLicensed()) {
				continue;
			}
			int days = product.getDaysTilExpiration();
			if (days <= expiryWarningDays) {
				logger.warn("The licence of " + getProductName(productNum, locale) + " expires in " + days
						+ " days, on " + product.getExpireDate());
			}
		}
		// Returns the platform answer from the check above, whatever the expiry loop logged.
		return valid;
	}
}
