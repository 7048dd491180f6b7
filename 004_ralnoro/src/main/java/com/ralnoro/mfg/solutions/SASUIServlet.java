/*
 * Handles a JSON remote-call request. It reads a method call either from the request body, through
 * json-io with a restricted class loader, or from the destination and method query parameters. It
 * looks up the named service through a FlexBeanProvider that is built lazily, then invokes the
 * method through MethodUtil, converting tree-shaped parameters and results with GenericTreeUtil on
 * the way in and out. A non-null result is written as JSON with no-cache headers and a null result
 * as an empty object. Any exception becomes an ErrorResponse sent with status 400, and the
 * provider and its flag are static, so every instance and request shares them.
 */
package com.ralnoro.mfg.solutions;

import com.ralnoro.mfg.commons.client.common.tree.GenericTree;
import com.ralnoro.mfg.commons.client.exception.MfgPartialUpdateExceptionData;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMPartialUpdateException;
import com.cedarsoftware.util.io.JsonIoException;
import com.cedarsoftware.util.io.JsonReader;
import com.cedarsoftware.util.io.JsonWriter;
import com.cedarsoftware.util.io.MetaUtils;
import com.ralnoro.mfg.solutions.sasuidto.GenericTreeUtil;
import com.ralnoro.mfg.solutions.sasuidto.SASStudioGenericTreeNode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.http.HttpMethod;
import org.springframework.web.HttpRequestHandler;

public class SASUIServlet implements HttpRequestHandler  {

    private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());
    /**
     * Shared by all requests once built; it stays null until a first request builds it without an
     * exception.
     */
    private static FlexBeanProvider flexBeanProvider = null;
    
    @Autowired
    BeanFactory beanFactory;
    
    /**
     * Checked at the start of each request and set only after the provider is built, so a failed
     * build leaves it false and the next request tries again.
     */
    private static volatile boolean beansInitialized = false;
    
    // The classes whose "@type" a request body may name: the application's own (those of WEB-INF/classes.xml among
    // them), collections and maps, and the JDK's values. json-io builds no object of another named class: it reads
    // it as a map, as it does an object of an unknown class.
    private static final ClassLoader requestTypeLoader = new ClassLoader(SASUIServlet.class.getClassLoader()) {
        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            // The parent is asked first, so a class that does not exist still fails with
            // ClassNotFoundException before the allow check runs.
            Class<?> type = super.loadClass(name, resolve);
            // Example: com.ralnoro.mfg.solutions.MethodCall passes by its prefix,
            // java.util.ArrayList as a Collection, and java.lang.Integer as a logical primitive in
            // a java. package; a class in none of these groups is refused.
            if (!name.startsWith("com.ralnoro.mfg.") && !Collection.class.isAssignableFrom(type) && !Map.class.isAssignableFrom(type)
                    && !(name.startsWith("java.") && MetaUtils.isLogicalPrimitive(type))) {
                // not a ClassNotFoundException, after which json-io would load the class through the thread's class loader
                throw new JsonIoException("Class not allowed in a request: " + name);
            }
            return type;
        }
    };

    @SuppressWarnings({ "rawtypes", "unchecked", "unchecked" })
	public void handleRequest(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {

        logger.info("Executing the request --> Started.");
        // The provider takes the servlet context, reached here through the request's session, so
        // it can only be built once a request arrives.
        if (beansInitialized == false) {
            try {
            	flexBeanProvider = new FlexBeanProvider(beanFactory,req.getSession().getServletContext());
				
                beansInitialized = true;
            } catch (Exception e) {
                logger.error("bean initialization failed ", e);
                e.printStackTrace();
                // The cause is logged above, but the ServletException carries only a fixed
                // message.
                throw new ServletException("flex bean initialization failed");
            }
        }

        ErrorResponse error = null;
        try {
            String destination = req.getParameter("destination");
            String methodName = req.getParameter("method");

            // Only GET and POST go on; any other method is thrown here and answered through the
            // catch below as a 400 error response.
            if (!(req.getMethod().equals(HttpMethod.GET.toString()) || req.getMethod().equals(HttpMethod.POST.toString()))) {
                throw new Exception("HTTP Method not supported..");
            }

            RequestWrapper reqWrapper = new RequestWrapper(req);
            String body = reqWrapper.getBody();

            logger.info("request with body : " + body);
            MethodCall call = null;
            // A non-empty body must deserialize to a MethodCall; otherwise the cast throws
            // ClassCastException, which the catch turns into an error response.
            if (body != null && body.length() > 0) {
                Map<String, Object> map = new HashMap<String, Object>();
                // The reader gets the same alias map and excluded properties as the response
                // writer below, plus the restricted class loader, so "@type" aliases resolve the
                // same way in both directions.
                map.put("TYPE_NAME_MAP", JSONAliasServlet.types);
                map.put("USE_TYPE_NAMES_ONLY", true);
                map.put("FIELD_NAME_BLACK_LIST", JSONAliasServlet.excludeProps);
                map.put("CLASSLOADER", requestTypeLoader);

                call = (MethodCall) JsonReader.jsonToJava(body, map);
            }
            else {
                // With no body, the call is assembled from the query parameters alone, with no
                // parameters set here.
                call = new MethodCall();
                call.setDestination(destination);
                call.setMethod(methodName);

            }

            if (call != null) {
                // A value in the body overrides its query parameter, and an empty or missing one
                // keeps it. Example: ?destination=a&method=m with a body naming method n calls n
                // on a.
                if (call.getDestination() != null && call.getDestination().length() > 0) {
                    destination = call.getDestination();
                }

                if (call.getMethod() != null && call.getMethod().length() > 0) {
                    methodName = call.getMethod();
                }
            }
            logger.info("Destination is : " + destination + " : method : " + methodName);
            Object service = flexBeanProvider.getBean(destination);

            List<Param> params = call.getParams();
            
            // convert UI tree nodes into generic trees before invoking the service
            if(params != null) {
            	for(Param param : params) {
            		// A single tree-node parameter is replaced by the generic tree built from it.
            		if(param.getValue() instanceof SASStudioGenericTreeNode) {
            			param.setValue(GenericTreeUtil.treeToGenericTree((SASStudioGenericTreeNode)param.getValue()));
            		} else if(param.getValue() instanceof List) {
            			List<Object> values = (List<Object>) param.getValue();
            			// Only element 0 is tested. When it is a tree node, the whole list is
            			// converted and every element must be one or the cast throws; an empty
            			// list is left as it is.
            			if(values.size() > 0) {
            				if(values.get(0) instanceof SASStudioGenericTreeNode) {
            					List<Object> newValues = new ArrayList<Object>();
            					for(Object obj : values) {
            					newValues.add(GenericTreeUtil.treeToGenericTree((SASStudioGenericTreeNode) obj));
            					}
            					param.setValue(newValues);
            				}
            			}
            		}
            	}
            	
            }
            
            
            // When this surfaces as an InvocationTargetException, getErrorResponse unwraps one
            // level to reach the service's own exception.
            Object retObj = MethodUtil.call(service, methodName, params);
            
            // Results take the reverse conversion: a GenericTree, or a list whose element 0 is
            // one, goes through treeToGenericTree before serialization.
            if(retObj != null && retObj instanceof GenericTree ) {
            	retObj = GenericTreeUtil.treeToGenericTree((GenericTree)retObj);
            }
            else if(retObj != null && retObj instanceof List) {
        			List<Object> values = (List<Object>) retObj;
        			if(values.size() > 0) {
        				if(values.get(0) instanceof GenericTree) {
        					List<Object> newValues = new ArrayList<Object>();
        					for(Object obj : values) {
        					newValues.add(GenericTreeUtil.treeToGenericTree((GenericTree) obj));
        					}
        					retObj = newValues; 
        				}
        			}
            }
            
            
            // A null result is sent as "{}" without the content type or cache headers set below.
            if (retObj == null) {

                res.getWriter().write("{}");

            }
            else {

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("TYPE_NAME_MAP", JSONAliasServlet.types);
                map.put("USE_TYPE_NAMES_ONLY", true);
                map.put("FIELD_NAME_BLACK_LIST", JSONAliasServlet.excludeProps);

                // The options match those used to read the request, so aliases and excluded
                // properties apply to both request and response.
                String json = JsonWriter.objectToJson(retObj, map);
                res.setContentType("application/json;charset=utf-8");
                res.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
                res.setHeader("Pragma", "no-cache");
                res.setDateHeader("Expires", 0);
                res.getWriter().write(json);
            }
        }
        catch (Exception e) {
        		// A message is logged only when the cause chain is at least three levels deep; in
        		// every case the stack trace is printed and an ErrorResponse is built.
        		if(e.getCause() != null && 
        				e.getCause().getCause() != null &&
        				e.getCause().getCause().getCause() != null) {
        			logger.error("Modify classes.xml for json serialization " + e.getCause().getCause().getCause().getMessage());
        		}
                error = getErrorResponse(e);

                e.printStackTrace();

        }

        // Every error is answered with status 400, whatever the exception, and its body is the
        // serialized ErrorResponse without the excluded-properties option.
        if (error != null) {
            res.setContentType("application/json; charset=UTF-8");
            res.setCharacterEncoding("UTF-8");
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("TYPE_NAME_MAP", JSONAliasServlet.types);
            map.put("USE_TYPE_NAMES_ONLY", true);

            res.setStatus(HttpServletResponse.SC_BAD_REQUEST);
	        // A failure while writing the error is only logged, so the client may get a 400 with
	        // an empty or partial body.
	        try {
	        	res.getWriter().write(JsonWriter.objectToJson(error, map));
	        }catch (Exception e){
	        	if(e.getCause() != null &&
	        			e.getCause().getCause() != null &&
	        			e.getCause().getCause().getCause() != null) {
	        		logger.error("Modify classes.xml for json serialization " + e.getCause().getCause().getCause().getMessage());
	        	} else {
	        		logger.error("error response serialization failed ", e);
	        	}
	        }
        }

        logger.info("Executing the request --> Ended...");

    }

    private Map<Class, List<String>> getBlacklistedFields() {
        return null;
    }

    /**
     * Picks the first matching branch in order. Note that the two partial-update types are tested
     * after the other two exception types, so a class that is both is handled by the earlier
     * branch.
     */
    private ErrorResponse getErrorResponse(Exception e) {

        ErrorResponse ex = new ErrorResponse();
        // One level of InvocationTargetException is unwrapped; if the target threw an Error, the
        // exception stays wrapped and falls to the default branch.
        if (e instanceof InvocationTargetException && e.getCause() instanceof Exception) {
            e = (Exception) e.getCause();
        }
        // Data access failures send only a code; their message does not reach the client.
        if (e instanceof DataAccessException) {
            ex.setErrorCode(WarrantyCommonExceptionCode.SWA_RUNTIME_DATA_ACCESS_EXCEPTION.getCode());
        }
        else if (e instanceof WarrantyException) {
            WarrantyException exception = (WarrantyException) e;
            ex.setErrorCode(exception.getExceptionCode().getCode());
            ex.setMessage(e.getMessage());
            ex.setAdditionData(exception.getAdditionalData());
        }
        else if (e instanceof WarrantyPartialUpdateException) {
            WarrantyPartialUpdateException partialUpdateException = (WarrantyPartialUpdateException) e;
            ex.setErrorCode(partialUpdateException.getExceptionCode().getCode());
            Map<Object, Object> additionData = partialUpdateException.getAdditionalData();
            // SUCCESS and FAILED are put into the map the exception returns, or into a new map
            // when it returns null.
            if (additionData == null){
                additionData = new HashMap<Object, Object>();
            }
            List<MfgPartialUpdateExceptionData<? extends Object, ? extends Object>> succObj = partialUpdateException.getSuccessfulObjectsData();
            List<MfgPartialUpdateExceptionData<? extends Object, ? extends Object>> failObj = partialUpdateException.getFailedObjectsData();
            additionData.put("SUCCESS", succObj);
            additionData.put("FAILED", failObj);
            ex.setAdditionData(additionData);
            ex.setMessage(e.getMessage());
        }
        else if (e instanceof PAMException) {

            PAMException exception = (PAMException) e;

            // A PAM exception without a code leaves the response code unset; additional data is
            // nested under ADDITIONAL_DATA only when it is non-empty.
            if (exception.getExceptionCode() != null) {
                ex.setErrorCode(exception.getExceptionCode().getCode());
            }
            if (exception.getAdditionalData() != null && !exception.getAdditionalData().isEmpty()) {
                Map<Object, Object> additionData = new HashMap<Object, Object>();
                additionData.put("ADDITIONAL_DATA", exception.getAdditionalData());
                ex.setAdditionData(additionData);
            }
            ex.setMessage(e.getMessage());
        }
        else if (e instanceof PAMPartialUpdateException) {

            PAMPartialUpdateException partialUpdateException = (PAMPartialUpdateException) e;
            ex.setErrorCode(partialUpdateException.getExceptionCode().getCode());
            ex.setMessage(e.getMessage());

        } else if (e instanceof JsonIoException && e.getCause() instanceof IllegalArgumentException) {
            IllegalArgumentException illegalArgumentException = (IllegalArgumentException) e.getCause();
            ex.setMessage(illegalArgumentException.getMessage());
        }

        else {
            // Anything else, such as the ClassCastException from a body that is not a MethodCall,
            // gets code QAS401 with the exception's own message.
            ex.setErrorCode("QAS401");
            ex.setMessage(e.getMessage());
        }
        return ex;
    }

    
}
