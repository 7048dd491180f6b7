/*
 * Implements the holder. Services and the user session factory come in through setters, init
 * copies string settings out of environmentProperties into fields, and the getters return those
 * fields unchanged. setEnvironmentProperties must be called before init, and the configuration
 * getters return null until init has run. setSasTrustUserContext must come before
 * setReportingProjectSASContentServerBaseURL, which uses that context to resolve and store the
 * content server URL. getSASContentServerSSOURL then appends a CAS proxy ticket to the stored URL.
 * Logged-in user values are looked up when called, from Spring's SecurityContextHolder and the
 * user session factory.
 */
package com.ralnoro.mfg.solutions.apa.common.util;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.sasexec.metadata.PAMMetadataUtils;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserInitializationException;
import com.ralnoro.services.user.UserServiceInterface;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobRetrievalServiceInterface;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewingServiceInterface;

import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.util.Properties;

import org.springframework.security.cas.authentication.CasAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

public class PlatformServicesAndPropertiesReferentImpl implements PlatformServicesAndPropertiesReferent
{
	/**
	 * Set only through setSasTrustUserContext; the content server URL lookup depends on it being
	 * non-null.
	 */
	private UserContextInterface trustedUserContext;
	private UserContextInterface adminUserContext;
	private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());	
	//set through properties
	private String trustedUser;
	/**
	 * These string fields are filled only by init, and stay null for any key missing from the
	 * properties, because Properties.getProperty returns null then.
	 */
	private String trustedPW;
	private String publishUser;
	private String publishUserPW;
	private String authDomain;
	/**
	 * Read from property keys spelled exactly like these field names.
	 */
	private String omr_host;
	private String omr_port;
	private String omr_repository;
	private Properties environmentProperties;
	/**
	 * Stays null until setReportingProjectSASContentServerBaseURL has run.
	 */
	private String scsReportingProjectBaseURL;

	/**
	 * Backs getLoggedInUserSessionContext and getLoggedInUserContext, so it must be set before
	 * either is called.
	 */
	private UserSessionFactory userSessionFactory;
	
	
	//set at instantiation time
	
	/*
	 * provides access to services, process facade API, etc.
	 */
	private SessionServiceInterface sessionService;
	@Override
	public void setSessionService(SessionServiceInterface sessionService) { this.sessionService = sessionService; }
	@Override
	public SessionServiceInterface getSessionServiceInstance() { return sessionService; }
	
	private UserServiceInterface userService;
	@Override
	public void setUserService(UserServiceInterface userService) { this.userService = userService; }
	@Override
	public UserServiceInterface getUserServiceInstance() { return userService; }
	
	private InformationServiceInterface informationService;
	@Override
	public void setInformationService(InformationServiceInterface informationService) { this.informationService = informationService; }
	@Override
	public InformationServiceInterface getInformationServiceInstance() { return informationService; }
	
	private JobExecutionServiceInterface jobExecutionService;
	@Override
	public void setJobExecutionService(JobExecutionServiceInterface jobExecutionService) { this.jobExecutionService = jobExecutionService; }
	@Override
	public JobExecutionServiceInterface getJobExecutionServiceInstance() { return jobExecutionService; }

	private JobRetrievalServiceInterface jobRetrievalService;
	@Override
	public void setJobRetrievalService(JobRetrievalServiceInterface jobRetrievalService) { this.jobRetrievalService= jobRetrievalService; }
	@Override
	public JobRetrievalServiceInterface getJobRetrievalServiceInstance() { return jobRetrievalService; }

	private ResultSetViewingServiceInterface resultSetViewingService;
	@Override
	public void setResultSetViewingService(ResultSetViewingServiceInterface resultSetViewingService) { this.resultSetViewingService = resultSetViewingService; }
	@Override
	public ResultSetViewingServiceInterface getResultSetViewingService() { return resultSetViewingService;  }
	
	//reads configuration - environment properties
	@Override
	public void setEnvironmentProperties(Properties environmentProperties) {	this.environmentProperties = environmentProperties;	}

	//initialization process - reads the values from the environment properties
	public void init() throws PAMException
	{	
		// If setEnvironmentProperties was never called, the first getProperty throws
		// NullPointerException, which the catch below turns into PAMException.
		try
		{
			//trusted secure authentication details
			trustedUser = environmentProperties.getProperty("secure.userid");
			trustedPW = environmentProperties.getProperty("secure.password");
			authDomain = environmentProperties.getProperty("metadata.domain");
			omr_host = environmentProperties.getProperty("omr_host");
			omr_port = environmentProperties.getProperty("omr_port");
			omr_repository = environmentProperties.getProperty("omr_repository");
			
			publishUser = environmentProperties.getProperty("publish.user");
			publishUserPW = environmentProperties.getProperty("publish.password");			
			
			logger.info("Initialized PlatformServicesAndPropertiesReferentImpl");
		}
		catch(Exception ex)
		{
			// Wraps any failure so that callers handle only the checked PAMException, with the
			// original kept as the cause.
			throw new PAMException(ex);
		}
	}
	
	//creates a user context
	@Override
	public UserContextInterface createUserContext(String userId, String pwd, String domain) throws PAMException
	{
		try
		{
			// Delegates to the injected user service, so setUserService must have been called
			// first.
			return userService.newUser(userId, pwd, domain);
		}
		catch (UserInitializationException e)
		{
			// All three failure types are wrapped the same way, so callers can't tell them apart
			// except by the cause.
			throw new PAMException(e);
		}
		catch (RemoteException e)
		{
			throw new PAMException(e);
		}
		catch (ServiceException e)
		{
			throw new PAMException(e);
		}
	}

	//shortcuts method to access some configuration properties and other useful values
	@Override
	public String getMetadataServerName() { return omr_host; }
	public String getMetadataServerPort() { return omr_port; }
	public String getMetadataServerRepositoryName() { return omr_repository; }
	public String getTrustedUserName() { return trustedUser;	}
	public String getTrustedUserPassword() { return trustedPW;	} 
	public String getTrustedUserDomain() { return authDomain; }
	
	
	/**
	 * SecurityContextHolder gives the context bound to the calling thread, so the result depends
	 * on which request thread calls this.
	 */
	public SecurityContext getLoggedInUserSecurityContext() { return SecurityContextHolder.getContext();	}
	public SessionContextInterface getLoggedInUserSessionContext() { return userSessionFactory.getLocalSession();  }
	public UserContextInterface getLoggedInUserContext() { return userSessionFactory.getLocalUser();	}
	
	
	public void setSasTrustUserContext(UserContextInterface userContext) { this.trustedUserContext = userContext;  }
	public UserContextInterface getSasTrustUserContext() { return trustedUserContext;	}
	
	public void setSasAdminUserContext(UserContextInterface userContext) { this.adminUserContext = userContext;  }
	public UserContextInterface getSasAdminUserContext() { return adminUserContext;	}
	
	@Override
	public String getSCSReportingProjectBaseURL()	{	return scsReportingProjectBaseURL; }
	
	//builds the content server base URL of the reporting projects folder
	//using the trusted user context
	@Override
	public void setReportingProjectSASContentServerBaseURL() throws PAMException
	{
		// The configured folder and the DAV base path are joined by plain concatenation with no
		// separator, so any slash between them must come from the values themselves.
		String davRPFolder = PAMSpringBeanLocator.getConfigProvider().getBaseSCSFolderOfReportingProjects();
		String baseURL = PAMMetadataUtils.getScsDavBasePathsFromRoot(this.trustedUserContext); //use trusted connection to access this folder
		// The joined path is resolved a second time with the trusted context, and the result is
		// cached for getSCSReportingProjectBaseURL and getSASContentServerSSOURL.
		this.scsReportingProjectBaseURL = PAMMetadataUtils.getBaseReprotingProjectContentServerURL((baseURL +  davRPFolder), this.trustedUserContext);
	}
	
	@Override
	public String getSASContentServerSSOURL() throws PAMException
	{
	    try
	    {
	        // Any failure, including the RuntimeException thrown for a non-CAS token, reaches the
	        // caller as PAMException.
	        return getSSOURL(this.scsReportingProjectBaseURL);
	    }
	    catch(Exception ex)
	    {
            throw new PAMException(ex);
	    }
	}

	//helper method to generate the URL to access SCS content with CAS SSO capabilities
    private String getSSOURL(String baseURL) throws Exception 
    {
        // Uses the authentication of the calling thread, so the ticket is issued for the logged-in
        // user.
        Authentication auth = SecurityContextHolder.getContext().getAuthentication();
        if (!(auth instanceof CasAuthenticationToken)) 
        {
            // Only a CAS token carries the assertion needed to request a proxy ticket.
            throw new RuntimeException("ERROR: Authentication token is of wrong type: " + auth.getClass());
        }    
        CasAuthenticationToken casAuth = (CasAuthenticationToken)auth;
        // The ticket is requested for the URL as stored, the same URL that is returned.
        String proxyTicket = casAuth.getAssertion().getPrincipal().getProxyTicketFor(baseURL);        
        // For base URL B and ticket T, this returns B?ticket= followed by the UTF-8 URL-encoded T,
        // so characters such as '&' or '+' in the ticket can't break the query string.
        return baseURL + "?ticket="+URLEncoder.encode(proxyTicket,"UTF-8");
    }	
	
	/**
	 * Must be called before the logged-in session or user getters are used.
	 */
	public void setUserSessionFactory(UserSessionFactory userSessionFactory) {	this.userSessionFactory = userSessionFactory;		}
	public UserSessionFactory getUserSessionFactory() {	return userSessionFactory;	}	

	/**
	 * Both publish values come from init and are null before it runs.
	 */
	public String getPublishUser() { return publishUser;   }
	public String getPublishUserPassword() {    return publishUserPW;   }
	
}
