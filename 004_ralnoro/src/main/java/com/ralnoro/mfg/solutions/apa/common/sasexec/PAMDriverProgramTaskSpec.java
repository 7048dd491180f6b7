package com.ralnoro.mfg.solutions.apa.common.sasexec;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.sasexec.metadata.JESParameter;
import com.ralnoro.mfg.solutions.apa.common.sasexec.metadata.PAMMetadataUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Task specification driver program that always emits %wrna_init so the initialization step
 * always occurs even if a custom driver program is used.
 * All programs of this type are assumed to be implemented as macros.
 *
 */
public class PAMDriverProgramTaskSpec extends JESTaskSpecSASCodeBase {

	private String macroName;

	public PAMDriverProgramTaskSpec(String macroName) {
		super();
		this.macroName = macroName;
		// The invoker parameter is added in both constructors, ahead of any locale parameter.
		setInvokerLoginId();
	}
	/**
	 * This constructor should be used to pass the session locale
	 * to the SAS program as the pam_sas_session_locale parameter.
	 */
	public PAMDriverProgramTaskSpec(String macroName, Locale sessionLocale) {
		super();
		this.macroName = macroName;
		setInvokerLoginId();
		// Locale.US becomes "en_US". A null locale throws here.
		addParameter(new JESParameter("pam_sas_session_locale", sessionLocale.toString()));

	}
	/***
	 * Sets the invoking user's login id as a parameter
	 */
	private void setInvokerLoginId(){
		// Falls back to the trust user context when the logged-in user yields no login id. The
		// value may still be null and is passed on as is.
		String loginID = PAMMetadataUtils.getPrimaryUserFullyResolvedLoginId(PAMSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext());
		if (loginID == null){
			loginID = PAMMetadataUtils.getPrimaryUserFullyResolvedLoginId(PAMSpringBeanLocator.getPlatformServicesBean().getSasTrustUserContext());
		}
		addParameter(new JESParameter("INVOKER_METADATA_ID", loginID));
	}


	@Override
	public String getCodeUnitName() {
		return macroName;
	}

	@Override
	protected List<String> getSASCode() throws PAMException {

		List<String> sasCode = new ArrayList<String>();

		// Always first, so initialization runs before the driver macro.
		sasCode.add("%wrna_init;");

		StringBuffer sb = new StringBuffer();
		sb.append("%").append(macroName).append(";");
		sasCode.add(sb.toString());

		return sasCode;
	}

}
