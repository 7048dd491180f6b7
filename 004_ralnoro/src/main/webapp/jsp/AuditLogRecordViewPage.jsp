<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" import="java.util.List,com.ralnoro.svcs.audit.client.Audit,org.apache.commons.text.StringEscapeUtils" %>
<!DOCTYPE html>
<html>
<head><title>Audit records</title></head>
<body>
	<h1>Audit records</h1>
	<table border="1">
		<tr><th>Time</th><th>User</th><th>Action</th><th>Object</th><th>Object type</th><th>Succeeded</th></tr>
<% for (Audit audit : (List<Audit>) request.getAttribute("auditList")) { %>
		<tr><td><%= audit.getTimestamp() %></td><td><%= StringEscapeUtils.escapeHtml4(audit.getUserId()) %></td><td><%= StringEscapeUtils.escapeHtml4(audit.getActionType()) %></td><td><%= StringEscapeUtils.escapeHtml4(audit.getObjectId()) %></td><td><%= StringEscapeUtils.escapeHtml4(audit.getObjectType()) %></td><td><%= audit.isActionSucceeded() %></td></tr>
<% } %>
	</table>
</body>
</html>
