package com.ralnoro.mfg.solutions.apa.common.exceptions;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import com.ralnoro.mfg.solutions.apa.common.util.PAMConst;

/**
 * Represents a PAM Exception.
 */
@SuppressWarnings("squid:S3077")
public class PAMException extends Exception {

	private static final long serialVersionUID = 1L;

	private PAMExceptionCode code = null;

	private Throwable cause = null;

	// Message parameters; not limited to String types.
	private List<Object> messageParameters = null;

	// Holds any other data to be captured in the exception message.
	private List<Object> additionalData = null;

	// Represents the exception type.
	private int exceptionType = PAMConst.EXCEPTION_TYPE_ERROR;

	/**
	 * Constructor to initialize exception with a string message
	 *
	 * @param szMessage exception message in string
	 */
	public PAMException(String szMessage) {
		super(szMessage);
	}

	/**
	 * Constructor to initialize exception with a root cause
	 *
	 * @param rootCause root cause to be set
	 */
	public PAMException(Throwable rootCause) {
		super(rootCause);
	}

	/**
	 * Constructor to initialize exception with a string message and an error code
	 *
	 * @param errCode error code to be set
	 * @param szMessage exception message in string
	 */
	public PAMException(PAMExceptionCode errCode, String szMessage) {
		super(szMessage);
		code = errCode;
		// With the field set to this, getRootCause starts its walk at this exception.
		cause = this;
	}

	/**
	 * Constructor to initialize exception with a string message and root cause
	 *
	 * @param szMessage exception message
	 * @param rootError root error cause
	 */
	public PAMException(String szMessage, Throwable rootError) {
		super(szMessage, rootError);
	}

	/**
	 * Constructor to initialize exception with a string message, root cause, and an
	 * error code
	 *
	 * @param errCode error code to be set
	 * @param szMessage exception message in string
	 * @param rootError root error cause
	 */
	public PAMException(PAMExceptionCode errCode, String szMessage, Throwable rootError) {
		// rootError is kept only in the private field and is not passed to Throwable, so
		// getCause() starts out null. getRootCause and getDetailedStacktrace still reach it
		// through the field.
		super(szMessage);
		code = errCode;
		cause = rootError;
	}

	/**
	 * Constructor to initialize exception with an error code and a root cause
	 *
	 * @param errCode error code to be set
	 * @param rootError root error cause
	 */
	public PAMException(PAMExceptionCode errCode, Throwable rootError) {
		super(rootError);
		code = errCode;
		// With the field set to this, getRootCause walks this exception's getCause() chain down to
		// rootError's deepest cause.
		cause = this;
	}

	/**
	 * Constructor to initialize exception with an error code
	 *
	 * @param errCode error code to be set
	 */
	public PAMException(PAMExceptionCode errCode) {
		super();
		code = errCode;
		cause = this;
	}

	/**
	 * Gets the error code associated with the exception
	 *
	 * @return the error code associated
	 */
	public PAMExceptionCode getExceptionCode() {
		return code;
	}

	/**
	 * Sets the exception code associated to this exception
	 *
	 * @param pamExceptionCode code to be set
	 */
	public void setExceptionCode(PAMExceptionCode pamExceptionCode) {
		code = pamExceptionCode;
	}

	/**
	 * Returns the detailed version of the exception stack. Invokes all exception and
	 * sub-exceptions printStackTrace(). Can be used as an
	 * alternative for printStackTrace().
	 *
	 * @return detailed version of the stack trace
	 */
	public String getDetailedStacktrace() {
		Throwable tempThr = null;
		Throwable nextThr = null;

		// Starts from Throwable's cause and falls back to the private field. Output therefore
		// begins below this exception, or at it when the field holds this.
		tempThr = this.getCause();

		if (tempThr == null) {
			tempThr = this.cause;
		}

		nextThr = tempThr;

		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);

		// tempThr advances only while a further cause exists, so the loop ends after printing the
		// last link.
		while (nextThr != null) {
			tempThr.printStackTrace(pw);

			nextThr = nextThr.getCause();

			if (nextThr != null) {
				tempThr = nextThr;
			}
		}

		return sw.getBuffer().toString();
	}

	/**
	 * Returns the detailed version of the exception stack. Invokes all exception and
	 * sub-exceptions printStackTrace(). Can be used as an
	 * alternative for printStackTrace().
	 *
	 * @param rootException exception to be written to the string buffer
	 * @return detailed version of the stack trace
	 */
	public static String getDetailedStackTrace(Throwable rootException) {
		Throwable tempThr = null;
		Throwable nextThr = null;

		// Starts one level below rootException, which is printed itself only when it has no cause.
		tempThr = rootException.getCause();

		if (tempThr == null) {
			tempThr = rootException;
		}

		nextThr = tempThr;

		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);

		while (nextThr != null) {
			tempThr.printStackTrace(pw);

			nextThr = nextThr.getCause();

			if (nextThr != null) {
				tempThr = nextThr;
			}
		}

		return sw.getBuffer().toString();
	}

	/**
	 * Returns the initial cause for this exception.
	 *
	 * @return initial cause for this exception
	 */
	public Throwable getRootCause() {
		// The private field is preferred over getCause(), then the walk continues to the deepest
		// non-null cause.
		Throwable rootCause = this.cause;

		if (rootCause == null) {
			rootCause = getCause();
		}

		Throwable causeOfCause = rootCause;

		while (causeOfCause != null) {
			causeOfCause = causeOfCause.getCause();

			if (causeOfCause != null) {
				rootCause = causeOfCause;
			}
		}

		if (rootCause == null) {
			// Set current exception as root cause when all exceptions are NULL
			rootCause = this;
		}

		return rootCause;
	}

	/**
	 * Traverses the exception stack and returns the throwable which matches the
	 * passed class parameter. If no match is found, returns NULL. This function may
	 * be used to search for a particular exception type in the exception stack.
	 *
	 * @param exception exception whose stack is searched
	 * @param classToSearch exception class to be searched
	 * @return the object of the class being searched for; NULL if this class is not
	 * found in the stack
	 */
	public static Throwable stackContains(Throwable exception, Class classToSearch) {
		Throwable nextThr = exception;

		while (nextThr != null) {
			// Only an exact class match is returned, never a subclass of classToSearch. A null
			// exception gives null.
			if (nextThr.getClass() == classToSearch) { // found a match
				return nextThr;
			}

			nextThr = nextThr.getCause();
		}

		return null;
	}

	/**
	 * Validate and throw <code>PAMException</code> related exception. If validation fails
	 * it throws the <code>PAMException(code, ex)</code>. The method scans through the
	 * exception stack to determine if it already contains a previously thrown
	 * <code>PAMException</code>. If yes, returns that exception with its error code.
	 * Therefore the error code is set only for the top level PAMException, in the
	 * thrown exception stack. If the <code>ex</code> is not a <code>PAMException</code>
	 * or sub-class, it must set the error code before throwing the exception.
	 *
	 * @param ex <code>Exception</code> to be validated and thrown.
	 * @param code <code>PAMExceptionCode</code> to be associated with the
	 * <code>PAMException</code> which will be thrown.
	 * @param additionalParameters represents the additional data to be captured in exception message.
	 * @throws PAMException wraps the <code>ex</code> exception
	 */
	public static void validateAndThrowPAMException(Exception ex,
		PAMExceptionCode code, Object... additionalParameters) throws PAMException {

		Throwable cause = ex;
		PAMException pex = null;

		while (cause != null) {
			if (cause instanceof PAMException) {
				PAMException pex_cause = (PAMException)cause;
				// The first PAMException found is kept until a deeper one with a code turns up. So
				// the deepest coded PAMException wins, or the outermost one when none has a code.
				if (pex == null || pex_cause.getExceptionCode() != null) {
					pex = pex_cause;
				}
			}

			// Stops on a throwable that reports itself as its own cause, which would otherwise
			// loop forever.
			if (cause.getCause() == cause) {
				break;
			}

			cause = cause.getCause();
		}

		// This method always ends by throwing. An existing PAMException is rethrown as is rather
		// than wrapped.
		if (pex != null) {
			PAMExceptionCode curExceptionCode = pex.getExceptionCode();

			// Put the current error code if none exists
			if (curExceptionCode == null) {
				pex.setExceptionCode(code);
			}

			// Parameters are added only when the found exception has no additional data yet, so
			// earlier data is never mixed with new data.
			if (pex.getAdditionalData() == null && additionalParameters.length > 0) {
				for (Object additionalParameter : additionalParameters) {
					pex.appendAdditionalData(additionalParameter);
				}
			}

			throw pex;

		} else {
			// Throw a new PAMException wrapper exception
			PAMException wrapperException = new PAMException(code, ex);

			// The wrapper is built with ex as its Throwable cause, so getRootCause reaches the
			// deepest cause of ex.
			if (additionalParameters.length > 0) {
				for (Object additionalParameter : additionalParameters) {
					wrapperException.appendAdditionalData(additionalParameter);
				}
			}
			throw wrapperException;
		}
	}

	/**
	 * Sets the message parameters for this exception.
	 *
	 * @param messageParameter represents the set of message parameters to be set
	 */
	public void setMessageParameters(List<Object> messageParameter) {
		messageParameters = messageParameter;

	}

	/**
	 * Returns the set of message parameters for this exception.
	 *
	 * @return represents the set of message parameters
	 */
	public List<Object> getMessageParameters() {
		return messageParameters;
	}

	/**
	 * Sets the exceptions type
	 *
	 * @param except_Type the exception type
	 */
	public void setExceptionType(int except_Type) {
		exceptionType = except_Type;
	}

	/**
	 * Gets the exceptions type
	 *
	 * @return the exceptionType
	 */
	public int getExceptionType() {
		return exceptionType;
	}

	/**
	 * Sets the associate additionalData
	 *
	 * @param additionalData the additional data to be set
	 */
	public void setAdditionalData(List<Object> additionalData) {
		this.additionalData = additionalData;
	}

	/**
	 * Returns the associated additionalData
	 *
	 * @return the additional data
	 */
	public List<Object> getAdditionalData() {
		return this.additionalData;
	}

	/**
	 * Adds additional data item into the internal list
	 *
	 * @param data represents an additional item
	 */
	public void appendAdditionalData(Object data) {
		// The list is created lazily, so getAdditionalData returns null until the first append or
		// set.
		if (this.additionalData == null) {
			this.additionalData = new ArrayList<Object>();
		}
		this.additionalData.add(data);
	}
}
