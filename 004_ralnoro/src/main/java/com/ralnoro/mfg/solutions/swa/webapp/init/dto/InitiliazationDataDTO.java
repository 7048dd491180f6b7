/*
 * Gathers everything a client needs at start-up into one serializable object: user name and
 * identity, application and solution codes, authorized actions, the ConfigurationOptions bean,
 * custom format entries, the portal URL, an admin flag and data-refresh information. Every setter
 * stores its argument reference directly without copying, and nothing here checks the fields
 * against each other. For serialization to succeed, each referenced object must itself be
 * serializable.
 */
package com.ralnoro.mfg.solutions.swa.webapp.init.dto;

import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.AllSolutionsDataRefreshInformationDTO;
import com.ralnoro.mfg.solutions.swa.i18n.format.dto.FQACustomFormatDTO;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public class InitiliazationDataDTO implements Serializable {
    /**
     * Changing this UID makes instances serialized under the current value fail to deserialize.
     */
    private static final long serialVersionUID = 3187332497195550839L;

    /**
     * The plain user name and the identity object are set separately, and nothing keeps them
     * consistent with each other.
     */
    private String userName;
    private IdentityDTO loggedInUserIdentity;
    private String applicationName;
    private String solutionCode;
    private Collection<String> authorizedActions;
    private ConfigurationOptions configOptions;
    private List<FQACustomFormatDTO> fqaCustomFormatDTOs;
    private String portalURL;
    /**
     * A primitive that reads false unless set; it is independent of authorizedActions, so the two
     * can disagree.
     */
    private boolean admin;
	private AllSolutionsDataRefreshInformationDTO allSolutionsDataRefreshInformation;

    /**
     * @return the userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * @param userName
     *            the userName to set
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * @return the applicationName
     */
    public String getApplicationName() {
        return applicationName;
    }

    /**
     * @param applicationName
     *            the applicationName to set
     */
    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    /**
     * @return the solutionCode
     */
    public String getSolutionCode() {
        return solutionCode;
    }

    /**
     * @param solutionCode
     *            the solutionCode to set
     */
    public void setSolutionCode(String solutionCode) {
        this.solutionCode = solutionCode;
    }

    /**
     * @return the authorizedActions
     */
    public Collection<String> getAuthorizedActions() {
        return authorizedActions;
    }

    /**
     * @param authorizedActions
     *            the authorizedActions to set
     */
    public void setAuthorizedActions(Collection<String> authorizedActions) {
        // Keeps the caller's collection itself, so later changes to that collection show through
        // the getter.
        this.authorizedActions = authorizedActions;
    }

    /**
     * @return the loggedInUserIdentity
     */
    public IdentityDTO getLoggedInUserIdentity() {
        return loggedInUserIdentity;
    }

    /**
     * @param loggedInUserIdentity
     *            the loggedInUserIdentity to set
     */
    public void setLoggedInUserIdentity(IdentityDTO loggedInUserIdentity) {
        this.loggedInUserIdentity = loggedInUserIdentity;
    }

    public ConfigurationOptions getConfigOptions() {
        return configOptions;
    }

    public void setConfigOptions(ConfigurationOptions configOptions) {
        // The whole nested options bean is stored by reference; it stays null until set.
        this.configOptions = configOptions;
    }

    public List<FQACustomFormatDTO> getFqaCustomFormatDTOs() {
        return fqaCustomFormatDTOs;
    }

    public void setFqaCustomFormatDTOs(List<FQACustomFormatDTO> fqaCustomFormatDTOs) {
        // Stores the list reference as given; a null list is accepted.
        this.fqaCustomFormatDTOs = fqaCustomFormatDTOs;
    }

    public String getPortalURL() {
        return portalURL;
    }

    public void setPortalURL(String portalURL) {
        this.portalURL = portalURL;
    }
    
    public void setAdmin(boolean admin) {
        this.admin = admin;
    }
    
    public boolean isAdmin() {
        return admin;
    }

	public void setAllSolutionsDataRefreshInformation(
			AllSolutionsDataRefreshInformationDTO allSolutionsDataRefreshInformationDTO) {
		// The parameter name differs from the field, but the setter is still a direct assignment,
		// and null is allowed.
		this.allSolutionsDataRefreshInformation = allSolutionsDataRefreshInformationDTO;
	}
	
	public AllSolutionsDataRefreshInformationDTO getAllSolutionsDataRefreshInformation() {
		return allSolutionsDataRefreshInformation;
	}

}
