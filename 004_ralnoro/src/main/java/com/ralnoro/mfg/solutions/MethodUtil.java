/*
 * Finds and invokes a public method on a service object from a method name and a list of parameter
 * values. call takes each argument's class from its value and matches the method name's case
 * against the service's public methods. It then tries an exact reflective lookup, falls back to a
 * looser match, and refuses any method that none of the service's interfaces declares. Void
 * methods yield a VoidResponse, so callers get an object back.
 */
package com.ralnoro.mfg.solutions;

import org.apache.commons.lang3.ClassUtils;
import com.ralnoro.mfg.solutions.swa.core.system.misc.WarrantyCacheManager;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({ "unchecked", "rawtypes" })

public class MethodUtil {

	private static Method getMethod(Object service, String methodName,
			Class[] args, List<Param> params) throws SecurityException,
			NoSuchMethodException, Exception {
		Method callMethod = null;
		try {
			// An exact match needs each runtime argument class to equal the declared type. An
			// Integer value does not find an int parameter and a subclass does not find its
			// superclass, so those cases go to the fallback.
			callMethod = service.getClass().getMethod(methodName, args);
		} catch (Exception e) {
			// could be method with same name, but different # of parameters.
			// The number of parameters do not match exactly with what is
			// specfied in the service class method.
			// or the types of the parameters are different compared to method
			// being searched.
			callMethod = MethodUtil.findMethodOtherWay(service, methodName,
					args, params);
		}

		// here we check to make sure if the found method is indeed an interface
		// method.
		if (MethodUtil.isInterfaceMethod(callMethod, service)) {
			return callMethod;
		} else {
			throw new Exception("No such method...");
		}

	}

	// Scans public methods with the same name and parameter count and returns the first whose
	// every parameter accepts its argument. A primitive accepts its wrapper through autoboxing, as
	// with Integer to int. A reference type accepts an argument class that implements it directly
	// or is assignable to it.
	private static Method findMethodOtherWay(Object service, String methodName,
			Class[] args, List<Param> params) {
		Method[] methods = service.getClass().getMethods();
		List<Method> foundMethods = new ArrayList<Method>();
		for (Method method : methods) {
			if (method.getName().equals(methodName)) {
				Class<?>[] parameterTypes = method.getParameterTypes();
				boolean found = true;
				if (args.length == parameterTypes.length) {
					foundMethods.add(method);
					for (int i = 0; i < parameterTypes.length; i++) {
						Class mParamClass = parameterTypes[i];
						Class uParamClass = args[i];
						if (mParamClass == uParamClass) {
							continue;
						}
						if (mParamClass
								.isPrimitive()) {
							if (ClassUtils.isAssignable(uParamClass,
									mParamClass, true)) {
								continue;
							}
							found = false;
						} else {
							if (!MethodUtil.isInterfaceArg(mParamClass,
									uParamClass)
									&& !mParamClass
											.isAssignableFrom(uParamClass)) {
								found = false;
							}
						}
					}
				} else {
					continue;
				}
				if (found) {
					return method;
				} else {
					if (foundMethods.size() > 0) {
						// a null argument leaves its type unknown, so the
						// first method with a matching parameter count is
						// taken.
						for (Param param : params) {
							if (param.getValue() == null) {
								// the type is unknown.
								return foundMethods.get(0);
							}
						}
					}
				}
			} else {
				continue;
			}
		}
		return null;

	}

	// True when mParamClass is one of the interfaces uParamClass declares itself; getInterfaces
	// does not include a superclass's interfaces. Otherwise it instantiates uParamClass and casts
	// the instance, and any failure is printed before the loop moves on.
	private static boolean isInterfaceArg(Class mParamClass, Class uParamClass) {

		if (uParamClass == null || mParamClass == null) {
			return false;
		}
		Class[] interfaces = uParamClass.getInterfaces();

		for (Class interfaceClass : interfaces) {
			if (interfaceClass == mParamClass) {
				return true;
			} else {
				try {
					Object obj = uParamClass.newInstance();
					if (mParamClass.cast(obj) != null) {
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		return false;
	}

	// A null value counts as Object.class. No parameters give null, which getMethod treats as an
	// empty signature.
	private static Class[] getParamClasses(List<Param> params)
			throws ClassNotFoundException {
		if (params != null && params.size() > 0) {
			Class[] classes = new Class[params.size()];

			for (int i = 0; i < params.size(); i++) {
				Param p = params.get(i);
				if (p.getValue() == null) {
					classes[i] = Object.class;
				} else {
					classes[i] = p.getValue().getClass();
				}
			}
			return classes;
		} else {
			return null;
		}
	}

	// A method is accepted only if one of the interfaces the service's runtime class declares
	// directly has a method with the same name and a matching signature. Each interface's public
	// methods, inherited ones included, are checked. WarrantyCacheManager instances pass
	// regardless.
	private static boolean isInterfaceMethod(Method callMethod, Object service) {
		if (callMethod == null) {
			return false;
		}
		Class<?>[] interfaces = service.getClass().getInterfaces();
		for (Class<?> cls : interfaces) {
			Method[] declaredMethods = cls.getMethods();
			for (Method method : declaredMethods) {
				if (method.getName().equals(callMethod.getName())
						&& MethodUtil.matchesSignature(method, callMethod)) {
					return true;
				}
			}
		}
		/* WarrantyCacheManager is an exception */
		if (service instanceof WarrantyCacheManager) {
			return true;
		}
		return false;

	}

	// Parameter counts and types must be equal. The one exception is an interface parameter
	// declared as a type variable, which accepts any type its erasure allows: save(T), erased to
	// Object, matches save(Order).
	private static boolean matchesSignature(Method declared, Method callMethod) {
		Class<?>[] declaredTypes = declared.getParameterTypes();
		Class<?>[] callTypes = callMethod.getParameterTypes();
		if (declaredTypes.length != callTypes.length) {
			return false;
		}
		Type[] genericTypes = declared.getGenericParameterTypes();
		for (int i = 0; i < declaredTypes.length; i++) {
			if (declaredTypes[i] == callTypes[i]) {
				continue;
			}
			// a type variable in the interface is implemented with a
			// concrete type.
			if (genericTypes.length == declaredTypes.length
					&& genericTypes[i] instanceof TypeVariable
					&& declaredTypes[i].isAssignableFrom(callTypes[i])) {
				continue;
			}
			return false;
		}
		return true;
	}

	public static Object call(Object service, String methodName,
			List<Param> params) throws SecurityException, NoSuchMethodException,
			Exception {

		Object[] methodArgs = null;
		Object retObj = null;
		Method callMethod = null;
		Class[] paramClasses = MethodUtil.getParamClasses(params);
		String method = MethodUtil.getMethodNameFromService(service, methodName);
		callMethod = MethodUtil.getMethod(service, method, paramClasses, params);

		// Arguments are passed in list order, and a null value is passed as null.
		if (params != null && params.size() > 0) {
			methodArgs = new Object[params.size()];
			for (int i = 0; i < params.size(); i++) {
				Object obj = params.get(i).getValue();
				if (obj == null) {
					methodArgs[i] = obj;
				} else {
					Class cls = paramClasses[i];
					if (obj.getClass() != cls) {
						throw new Exception(
								"Unable to determine parameter types..");
					} else {
						methodArgs[i] = obj;
					}
				}
			}
		}
		if (callMethod != null) {
			retObj = callMethod.invoke(service, methodArgs);
		}
		if (callMethod.getReturnType() == void.class) {
			return new VoidResponse();
		}
		return retObj;

	}

	// Returns the real name of the first public method equal to methodName ignoring case, as
	// "getorders" gives "getOrders". With no match it returns an empty string, which no method
	// has, so the lookup ends in the "No such method..." exception.
	private static String getMethodNameFromService(Object service,
			String methodName) {
		String method = "";
		Method[] methods = service.getClass().getMethods();
		for (int i = 0; i < methods.length; i++) {
			if (methodName != null
					&& methodName.equalsIgnoreCase(methods[i].getName())) {
				method = methods[i].getName();
				break;
			}
		}
		return method;
	}
}
