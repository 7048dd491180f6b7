/*
 * Gives request-handling code one access point to the current HTTP request and session and to
 * objects stored in that session, and caches metadata-server lookups in the session. A lazily
 * created shared instance, which tests can replace, also carries one value per thread.
 * getSoftwareComponentProperty calls getSoftwareComponentProperties, which calls
 * getSoftwareComponent, and the two lower levels store their results as session attributes so that
 * later calls in the same session can skip the remote search. Most methods begin by dereferencing
 * the current thread's session, so they need a thread on which a session is available.
 */
package com.ralnoro.mfg.iow.util;

import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.iow.application.vo.UserVO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Callers get the shared object through getInstance rather than the protected constructor; a
 * subclass can override the instance methods and be installed with setMockInstance.
 */
public class SessionHolder {
	/**
	 * Static, so all threads share one holder, while per-thread data lives in the ThreadLocal
	 * below.
	 */
	private static SessionHolder holder = null;

	//as each request is from single thread, this is a safe buffer keep one entity ID
	private ThreadLocal<Object> entityPlaceHolderContainer = new ThreadLocal<Object>();

	protected SessionHolder() {
		//Exists only to defeat instantiation.
	}

	/**
	 * Synchronized so that concurrent first calls create only one holder.
	 */
	public static synchronized SessionHolder getInstance() {
		if (holder == null) {
			holder = new SessionHolder();
		}
		return holder;
	}
	
	/**
	 * Replaces the shared instance directly, and getInstance returns it afterwards; passing null
	 * makes the next getInstance build a fresh holder.
	 */
	public static void setMockInstance(SessionHolder mockHolder){
		holder = mockHolder;
	}
	
	/**
	 * Returns null on a thread that has never called setEntityPlaceHolder.
	 */
	public Object getEntityPlaceHolder() {
		return entityPlaceHolderContainer.get();
	}
	
	public void setEntityPlaceHolder( Object id ) {
		entityPlaceHolderContainer.set( id );
	}

	public  HttpServletRequest getHttpServletRequest(){
		return ThreadLocalUtil.getHttpServletRequest();
	}

	public  HttpSession getHttpSession(){
		return ThreadLocalUtil.getHttpSession();
	}
	
	/**
	 * Returns null when the attribute is absent, and the cast throws ClassCastException if another
	 * type was stored under that key.
	 */
	public  UserVO getLoggedInUser(){
		return (UserVO)getHttpSession().getAttribute("sas.mfg.iow.user");
	}
	
	public  UserContextInterface getUserContextForLoggedInUser(){
		return (UserContextInterface)getHttpSession().getAttribute("sas.framework.UserContext");
	}
	
	public  SessionContextInterface getSessionContextForLoggedInUser(){
		return (SessionContextInterface)getHttpSession().getAttribute("sas.framework.SessionContext");
	}

	/**
	 * Unlike getHttpServletRequest, this reads Spring's RequestContextHolder, whose
	 * currentRequestAttributes throws IllegalStateException when no request is bound to the
	 * thread.
	 */
	public static HttpServletRequest getRequest() {
		ServletRequestAttributes attrs = ( ServletRequestAttributes ) RequestContextHolder.currentRequestAttributes();
		return attrs.getRequest();
	}
	
	/**
	 * Stored untyped under all_networks, the same key that setAllNetworks writes.
	 */
	public Object getAllNetworks()
	{
		return getHttpSession().getAttribute( "all_networks" );
	}
	
	public void setAllNetworks( Object networks )
	{
		getHttpSession().setAttribute("all_networks", networks );
	}
	
	/**
	 * Returns the session-cached component, or on a miss searches the metadata server for objects
	 * whose PublicType is Application and takes the one named by the application-name init
	 * parameter.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public SoftwareComponentInterface getSoftwareComponent() throws RemoteException, ServiceException {
		HttpSession session = getHttpSession();
		
		SoftwareComponentInterface softwareComponent = (SoftwareComponentInterface) session.getAttribute("software_component");
		// Only a found match is cached, so when nothing matches the method returns null and
		// repeats the search on the next call.
		if (softwareComponent == null) {
			ServletContext sc = ServletContextHolder.getServletContext();
			// If the init parameter is missing, applicationName is null and equals never matches,
			// so the result is null.
			String applicationName = sc.getInitParameter("application-name");
			Filter filter = new Filter();
            filter.setFilterComponent( new FilterComponent( "PublicType", 0, "Application" ) );
            UserContextInterface context = 
            		(UserContextInterface)session.getAttribute("sas.framework.UserContext");
            // The server that is searched comes from getAuthServer on the UserContext stored in
            // the session.
            MetadataServerInterface server = (MetadataServerInterface)context.getAuthServer();
            List<SoftwareComponentInterface> components = server.search( filter );
            for (Iterator iterator = components.iterator(); iterator.hasNext();) {
            	SoftwareComponentInterface component = (SoftwareComponentInterface) iterator.next();
            	if (component.getName().equals( applicationName )) {
            		softwareComponent = component;
            		session.setAttribute("software_component", softwareComponent);
            		// Stops at the first component with a matching name; any later ones with the
            		// same name are ignored.
            		break;
            	}
            }
		}
				
		return softwareComponent;
	}
	
	/**
	 * Builds a name-to-value map from the first property set of the component only.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public Map<String, String> getSoftwareComponentProperties() throws RemoteException, ServiceException {
		HttpSession session = getHttpSession();
		
		Map<String, String> softwareComponentProperties = (Map<String, String>) session.getAttribute("software_component_properties");
		// Unlike getSoftwareComponent, this caches the map even when it is empty, so a session
		// that found no component or no property sets does not search again.
		if (softwareComponentProperties == null) {
			softwareComponentProperties = new HashMap<String, String>();
			SoftwareComponentInterface softwareComponent = getSoftwareComponent();
			List propertySet = (softwareComponent != null) ? softwareComponent.getPropertySets() : null;
			PropertySetInterface set = (propertySet != null && !propertySet.isEmpty()) ? (PropertySetInterface)propertySet.get(0) : null;
			if (set != null) {
				List<PropertyInterface> properties = set.getSetProperties();
				for (PropertyInterface property : properties) {
					// A repeated property name overwrites the earlier entry, so the last one in
					// the set wins.
					softwareComponentProperties.put(property.getName(), property.getValue());
				}
			}
			session.setAttribute("software_component_properties", softwareComponentProperties);
		}
		
		return softwareComponentProperties;
	}
	
	/**
	 * Scans the entries for a key equal to propertyName (case-sensitive) and returns its value, or
	 * null when no key matches.
	 */
	public String getSoftwareComponentProperty(String propertyName) throws RemoteException, ServiceException {
		String propertyValue = null;
	
		Map<String, String> softwareComponentProperties = getSoftwareComponentProperties();
		Set<Map.Entry<String, String>> entrySet = softwareComponentProperties.entrySet();
		
		for (Map.Entry<String, String> entry : entrySet) {
			if (entry.getKey().equals(propertyName)) {
				propertyValue = entry.getValue();
				break;
			}
		}
		
		return propertyValue;
	}
}
