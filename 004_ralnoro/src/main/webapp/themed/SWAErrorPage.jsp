<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" isErrorPage="true" %>
<%@ page import="org.apache.commons.text.StringEscapeUtils" %>
<%@ page import="org.apache.commons.lang3.exception.ExceptionUtils" %>
<%!
	private static String text(Object value) {
		return value == null ? "" : StringEscapeUtils.escapeHtml4(String.valueOf(value));
	}
%>
<!DOCTYPE html>
<html>
<head><title><%= text(request.getAttribute("FQA_APPLICATION_NAME")) %></title></head>
<body>
	<h1><%= text(request.getAttribute("FQA_APPLICATION_NAME")) %></h1>
	<h2 id="errorMessage"><%= text(request.getAttribute("FQA_INVALID_USER_ERROR_MESSAGE")) %></h2>
	<p id="errorDetails"><%= text(request.getAttribute("FQA_INVALID_USER_ERROR_MESSAGE_DETAILS")) %></p>
	<p id="genericDetails"><%= text(request.getAttribute("FQA_GENERIC_ERROR_MESSAGE_DETAILS")) %></p>
	<p id="containerError"><%= text(exception != null ? ExceptionUtils.getRootCause(exception).getMessage() : request.getAttribute("javax.servlet.error.message")) %></p>
</body>
</html>
