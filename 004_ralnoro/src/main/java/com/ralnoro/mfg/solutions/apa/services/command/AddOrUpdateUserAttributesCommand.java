package com.ralnoro.mfg.solutions.apa.services.command;

import com.ralnoro.mfg.commons.common.IDGenerator;
import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.util.PAMUtil;
import com.ralnoro.mfg.solutions.apa.common.util.PlatformServicesAndPropertiesReferent;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.PamUserAttributeDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.PamUserAttribute;

/**
 * Writes one PamUserAttribute for a user. The add flag chosen at construction decides whether it
 * is inserted or updated.
 */
public class AddOrUpdateUserAttributesCommand extends CommandBase {

    private PamUserAttribute pamUserAttribute;

    private String userName;

    private String loginId;

    /**
     * The only constructor always overwrites this default.
     */
    private boolean add = true;

    public AddOrUpdateUserAttributesCommand(String userName, String loginId, boolean add) {
        this.userName = userName;
        this.loginId = loginId;
        this.add = add;
    }

    /**
     * Null until runCommand has run. After that it holds the object built on the last run.
     */
    public PamUserAttribute getPamUserAttribute() {
        return pamUserAttribute;
    }

    @Override
    public String getUserDirectoryName() {
        // Valid only after runCommand has built the attribute, because the field is null before
        // that.
        return getPamUserAttribute().getDirectoryName();
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Builds the user attribute object and persists or updates it in the database.
     * 
     * @throws PAMException
     */
    @Override
    protected void runCommand() throws PAMException {
        try {
            PamUserAttributeDAO pamUserAttributeDAO = PAMSpringBeanLocator.getPamUserAttributeDAO();
            // A new object is built on every run. An added user gets a directory name of its own;
            // an update keeps the stored one, so the user's existing data stays reachable.
            this.pamUserAttribute = new PamUserAttribute();
            this.pamUserAttribute.setPersonOmrName(this.userName);
            this.pamUserAttribute.setDirectoryName(add ? generateUserDirectoryName() : pamUserAttributeDAO.findById(this.userName).getDirectoryName());
            this.pamUserAttribute.setLoginId(this.loginId);

            // Both branches write the same freshly built object.
            if (add) {
                pamUserAttributeDAO.persist(this.pamUserAttribute);
            } else {
                pamUserAttributeDAO.update(this.pamUserAttribute);
            }

        } catch (Exception e) {
            // Every failure is rethrown as PAMException with the cause attached, including bean
            // lookup and ID generation.
            System.out.println(PAMUtil.getStackTrace(e));
            throw new PAMException("Failed to add User Attributes", e);
        }
    }

    private String generateUserDirectoryName() throws Exception {
        // The trusted user keeps the fixed directory name; everyone else gets a unique one.
        String userDirectoryName = "00000000";

        PlatformServicesAndPropertiesReferent pspr = PAMSpringBeanLocator.getPlatformServicesBean();
        // userName must be non-null here. The match is case-insensitive.
        if (! userName.equalsIgnoreCase(pspr.getSasTrustUserContext().getName())) {
            userDirectoryName = IDGenerator.generateUniqueID();
        }
        return userDirectoryName;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }
}
