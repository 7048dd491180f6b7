package com.ralnoro.mfg.core.storedproc;

import com.ralnoro.services.deployment.MetadataSourceInterface;
import com.ralnoro.services.deployment.OMRMetadataSource;
import com.ralnoro.services.deployment.ServiceLoader;
import com.ralnoro.services.discovery.DiscoveryService;
import com.ralnoro.services.discovery.LocalDiscoveryServiceInterface;
import com.ralnoro.services.discovery.ServiceTemplate;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.storedprocess.Execution2Interface;
import com.ralnoro.services.storedprocess.OutputParameterInterface;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.storedprocess.metadata.StoredProcessFilter;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;
import com.ralnoro.services.storedprocess.metadata.StoredProcessOptions;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserServiceInterface;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class represents a convenience wrapper for SAS Stored Procedures. It
 * takes the user name,password,host,port parameters of a SAS server and the
 * stored process name.
 */
public class SasStoredProcedure {
	private String name;
	private String host;
	private int port;
	private String user;
	private String password;
	private String repository;
	private String authDomain;
	/**
	 * By default execute() waits for completion and collects output values.
	 */
	private boolean synchronous = true;
	private Logger logger = Logger.getLogger(SasStoredProcedure.class);

	private SasStoredProcedureSession session;
	private boolean initialized;

	private HashMap<String, Object> inputParametersMap;
	private HashMap<String, Object> outputParametersMap;
	
	/**
	 * Guards only the lazy creation of the parameter maps; the put calls run outside it.
	 */
	private Object lock;

	private StoredProcess2Interface storedProcess;

	/**
	 * Create a new SAS Stored Procedure object with the given name.
	 * 
	 * @param name
	 *            The name of the stored procedure
	 */
	public SasStoredProcedure(String name) {
		// The name is fixed here; setName is private, so one instance always targets one stored
		// process.
		setName(name);
		lock = new Object();
	}

	/**
	 * Is this procedure synchronous. Output parameters are only collected
	 * after a synchronous execution.
	 * 
	 * @return true if this procedure is synchronous, false otherwise.
	 */
	public boolean isSynchronous() {
		return synchronous;
	}

	/**
	 * Set this procedure synchronous mode.
	 * 
	 * @param synchronous
	 *            Indicate if the stored procedure is executed synchronously.
	 */
	public void setSynchronous(boolean synchronous) {
		this.synchronous = synchronous;
	}

	/**
	 * Return the name of this stored procedure.
	 * 
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Set the name of this stored procedure.
	 * 
	 * @param name
	 */
	private void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the host
	 */
	public String getHost() {
		return host;
	}

	/**
	 * @param host
	 *            the host to set
	 */
	public void setHost(String host) {
		this.host = host;
	}

	/**
	 * @return the port
	 */
	public int getPort() {
		return port;
	}

	/**
	 * @param port
	 *            the port to set
	 */
	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * @return the user
	 */
	public String getUser() {
		return user;
	}

	/**
	 * @param user
	 *            the user to set
	 */
	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password
	 *            the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @return the repository
	 */
	public String getRepository() {
		return repository;
	}

	/**
	 * @param repository
	 *            the repository to set
	 */
	public void setRepository(String repository) {
		this.repository = repository;
	}

	/**
	 * @return the authDomain
	 */
	public String getAuthDomain() {
		return authDomain;
	}

	/**
	 * @param authDomain
	 *            the authDomain to set
	 */
	public void setAuthDomain(String authDomain) {
		this.authDomain = authDomain;
	}

	/**
	 * Connection fields are copied at the first execute(). Setter calls made after a successful
	 * init have no effect on this instance.
	 */
	private void init() throws Exception {
		SasConnectionInfo info = new SasConnectionInfo();
		info.setHost(host);
		info.setPort(port);
		info.setUser(user);
		info.setPassword(password);
		info.setRepository(repository);
		info.setAuthDomain(authDomain);
		if (session == null || !session.connected) {
			session = new SasStoredProcedureSession(info);
		}
		session.connect();
		// Looks the stored process up by its Name attribute.
		StoredProcessFilter filter = new StoredProcessFilter("Name", 1, name);
		storedProcess = session.search(filter);
		// Set only after connect and search both succeed, so a failed init is retried on the next
		// execute(), reusing a session that already connected.
		initialized = true;
	}

	/**
	 * Declares the input parameters to be used by this stored procedure.
	 * 
	 * @param name
	 *            the name of the input parameter
	 * @param value
	 *            the value of the input parameter
	 */
	public void declareInputParameter(String name, Object value) {
		synchronized (lock) {
			if (inputParametersMap == null) {
				inputParametersMap = new HashMap<String, Object>();
			}
		}
		// Declaring the same name again replaces the earlier value.
		inputParametersMap.put(name, value);
	}

	/**
	 * Declares an output parameter of this stored procedure. Its value stays
	 * null until a synchronous execution completes.
	 * 
	 * @param name
	 *            The name of the output parameter
	 */
	public void declareOutputParameter(String name) {
		synchronized (lock) {
			if (outputParametersMap == null) {
				outputParametersMap = new HashMap<String, Object>();
			}
		}
		// Declared outputs hold null until a synchronous run completes.
		outputParametersMap.put(name, null);
	}

	/**
	 * Execute this stored procedure with the declared input parameters.
	 * 
	 * @throws Exception
	 */
	public void execute() throws Exception {
		if (!initialized) {
			init();
		}

		try {			
			// With no declared inputs, setParameterValues is not called at all.
			if (inputParametersMap != null && !inputParametersMap.isEmpty()) {
				storedProcess.setParameterValues(inputParametersMap);
			}
			Execution2Interface ei = storedProcess.execute(synchronous, null, false, null);
			logger.debug("[execute] \n name:" + name + " \n input parameters:"+ inputParametersMap);
			// status 3: execution completed
			if (synchronous && ei.getStatus() == 3) {
				// A new map replaces the declared outputs. It keeps the server's order, includes
				// every returned parameter, and drops declared names that were not returned.
				outputParametersMap = new LinkedHashMap<String, Object>();
				List<OutputParameterInterface> outputParameters = ei.getOutputParameters();				
				for (OutputParameterInterface outputParameterInterface : outputParameters) {
					outputParametersMap.put(outputParameterInterface.getName(), outputParameterInterface.getTypedValue());
				}
			}

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Return the value of an output parameter given the name.
	 * 
	 * @param name
	 *            The name of the output parameter
	 * @return the value of the parameter, or null if the parameter has not been
	 *         found.
	 */
	public Object getOutputParameter(String name) {
		// Null before any output is declared or any synchronous run has completed.
		if (outputParametersMap == null) {
			return null;
		}
		return outputParametersMap.get(name);
	}

	/**
	 * Remove all input and output parameters.
	 */
	public void clearAllParameters() {
		// The maps are emptied but kept, so later declare calls reuse them.
		if (inputParametersMap != null) {
			inputParametersMap.clear();
		}
		if (outputParametersMap != null) {
			outputParametersMap.clear();
		}
	}

	/**
	 * Snapshot of the outer connection fields taken by init().
	 */
	private class SasConnectionInfo {
		private String host;
		private int port;
		private String user;
		private String password;
		private String repository;
		private String authDomain;

		public SasConnectionInfo() {

		}

		/**
		 * @return the host
		 */

		public String getHost() {
			return host;
		}

		/**
		 * @param host
		 *            the host to set
		 */
		public void setHost(String host) {
			this.host = host;
		}

		/**
		 * @return the port
		 */
		public int getPort() {
			return port;
		}

		/**
		 * @param port
		 *            the port to set
		 */
		public void setPort(int port) {
			this.port = port;
		}

		/**
		 * @return the user
		 */
		public String getUser() {
			return user;
		}

		/**
		 * @param user
		 *            the user to set
		 */
		public void setUser(String user) {
			this.user = user;
		}

		/**
		 * @return the password
		 */
		public String getPassword() {
			return password;
		}

		/**
		 * @param password
		 *            the password to set
		 */
		public void setPassword(String password) {
			this.password = password;
		}

		/**
		 * @return the repository
		 */
		public String getRepository() {
			return repository;
		}

		/**
		 * @param repository
		 *            the repository to set
		 */
		public void setRepository(String repository) {
			this.repository = repository;
		}

		/**
		 * @return the authDomain
		 */
		public final String getAuthDomain() {
			return authDomain;
		}

		/**
		 * @param authDomain
		 *            the authDomain to set
		 */
		public final void setAuthDomain(String authDomain) {
			this.authDomain = authDomain;
		}
	}

	/**
	 * Holds one metadata connection and session for the enclosing procedure; the session ends on the
	 * server's idle timeout.
	 */
	private class SasStoredProcedureSession {
		private SasConnectionInfo connectionInfo;
		private boolean connected;
		private String softwareComponent = "Remote Services";
		private String serviceComponent = "Core";

		private InformationServiceInterface informationService;
		private UserServiceInterface userService;
		private UserContextInterface userContext;
		private LocalDiscoveryServiceInterface discoveryService;

		private StoredProcessInterface storedProcessInterface;

		private SessionContextInterface sessionContext;
		private Object sessionLock;

		public SasStoredProcedureSession(SasConnectionInfo connectionInfo) {
			this.connectionInfo = connectionInfo;
		}

		public void connect() throws Exception {
			// Repeat calls reuse the existing connection.
			if (connected) {
				return;
			}

			LocalDiscoveryServiceInterface discoveryService = DiscoveryService
					.defaultInstance();
			// The metadata source takes the port as a string, e.g. 8561 becomes "8561".
			MetadataSourceInterface metadataSource = new OMRMetadataSource(
					connectionInfo.getHost(), "" + connectionInfo.getPort(),
					connectionInfo.getUser(), connectionInfo.getPassword(),
					connectionInfo.getRepository(), softwareComponent,
					serviceComponent);
			ServiceLoader.lookupRemoteDiscoveryServices(metadataSource,
					discoveryService);

			informationService = (InformationServiceInterface) discoveryService
					.findService(new ServiceTemplate(
							new Class[] { InformationServiceInterface.class }));

			userService = (UserServiceInterface) discoveryService
					.findService(new ServiceTemplate(
							new Class[] { UserServiceInterface.class }));

			userContext = userService.newUser(connectionInfo.getUser(),
					connectionInfo.getPassword(), connectionInfo
							.getAuthDomain());

			SessionServiceInterface ssi = (SessionServiceInterface) discoveryService
					.findService(new ServiceTemplate(
							new Class[] { SessionServiceInterface.class }));
			sessionContext = ssi.newSessionContext(userContext);
			// Nothing in this class ends the session, so it is left to the server's idle timeout,
			// which ends it once the procedure is discarded.
			sessionContext.setTimeoutDisabled(false);
			// Set last, so a failure part way through leaves the session unconnected and connect()
			// can be called again.
			connected = true;
		}

		@SuppressWarnings("unchecked")
		public StoredProcess2Interface search(StoredProcessFilter filter)
				throws Exception {
			if (!connected) {
				throw new Exception("Not Connected !!!");
			}
			List list = informationService.search(userContext, filter);
			
			// The lock name carries a random suffix, e.g. "Lock0.7312", so each search asks for a
			// different name.
			sessionLock = sessionContext.lock("Lock" + Math.random());
			sessionContext.setAttribute(sessionLock);
			
			StoredProcessOptions options = new StoredProcessOptions();
			// When several processes match, only the first is used. When none match, get(0) throws
			// IndexOutOfBoundsException.
			StoredProcessInterface matchingProcess = (StoredProcessInterface) list
					.get(0);
			return ((StoredProcess2Interface) matchingProcess.newServiceObject(
							options));

		}
	}

}
