package com.ralnoro.mfg.solutions.apa.servlet;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.apa.common.util.ConfigProvider;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.rmi.RemoteException;
import java.util.Properties;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;

import org.springframework.core.io.ClassPathResource;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.util.UriComponents;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Provides base methods and properties to implement save to client capability.
 * This class is meant to be registered as a Spring bean in a servlet-context
 * file. After registering the class set the appropriate properties and implement
 * the necessary methods, but make sure to call initSettings() before using
 * the common parameters. They hold the values of one request on the one
 * shared instance, so a subclass's doGet is synchronized.
 * 
 * 
 */
public class ClientSaveGenerator extends HttpServlet {

    private static final long serialVersionUID = -8016297263218366473L;
    private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());

    protected static final String FILTER_NAME_TOKEN = "\\$filter_token\\$";
    protected static final String LIBRARY_NAME_TOKEN = "\\$pamfs\\$";
    protected static final String SERVER_CONTEXT_TOKEN = "\\$server_context_name\\$";
    protected static final String METADATA_HOST_TOKEN = "\\$metadata_host\\$";
    protected static final String METADATA_PORT_TOKEN = "\\$metadata_port\\$";
    protected static final String METADATA_AUTHD_TOKEN = "\\$auth_domain\\$";
    protected static final String METADATA_USERID_TOKEN = "\\$user_id\\$";
    protected static final String METADATA_VERSION_TOKEN = "\\$metadata_version\\$";
    protected static final String METADATA_VERSION = "9.4";
    protected String libararyID;

    protected String metadataHost;
    protected String metadataPort;
    protected String serverContext;
    protected String userId;
    protected String authDomain;

    protected Properties environmentProperties;
    protected String subsetName;
    protected ConfigProvider configProvider;

    protected ClassPathResource templateJSLFile;

    protected ClassPathResource templateEGFile;

    /**
     * Set the ConfigProvider property on the class.
     * 
     * @param configProvider
     */
    public void setConfigProvider(ConfigProvider configProvider) {
        this.configProvider = configProvider;
    }

    /**
     * Set the list of properties read from the usermods properties files.
     * 
     * @param environmentProperties
     */
    public void setEnvironmentProperties(Properties environmentProperties) {
        this.environmentProperties = environmentProperties;
    }

    /**
     * Set the name of the metadata host connected to PAM.
     * 
     * @param metadataHost
     */
    public void setMetadataHost(String metadataHost) {
        this.metadataHost = metadataHost;
    }

    /**
     * Set the name of the TCP port on the metadata host that PAM is connected
     * to.
     * 
     * @param metadataPort
     */
    public void setMetadataPort(String metadataPort) {
        this.metadataPort = metadataPort;
    }

    /**
     * Set the template files for the EG project file.
     * 
     * @param templateEGFile
     */
    public void setTemplateEGFile(ClassPathResource templateEGFile) {
        this.templateEGFile = templateEGFile;
    }

    /**
     * Set the templat file for the JSL.
     * 
     * @param templateJSLFile
     */
    public void setTemplateJSLFile(ClassPathResource templateJSLFile) {
        this.templateJSLFile = templateJSLFile;
    }

    /**
     * Call this method to set all common parameters.
     * 
     * @throws WarrantyException
     */
    public void initSettings(HttpServletRequest request) throws WarrantyException, RemoteException {

        try {
            libararyID = CommonUtil.getSASLibraryName("g_wrnaout");
        } catch (WarrantyException e) {
            logger.error(
                    " Unable to get the library ref  " + libararyID, e);
            throw e;
        }

        this.serverContext = configProvider.getServerContextName();
        SecurityContext sc = SecurityContextHolder.getContext();
        this.userId = sc.getAuthentication().getName();

        UriComponents uriComponents = UriComponentsBuilder.fromUriString(
                request.getParameter("filterSubsetID")).build();
        this.subsetName = uriComponents.encode().toUriString();
        if (this.environmentProperties != null)
            this.authDomain = this.environmentProperties.getProperty("metadata.domain");
    }

}
