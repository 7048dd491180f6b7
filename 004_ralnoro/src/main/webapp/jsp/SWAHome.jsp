<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>Manufacturing Quality Analytics</title></head>
<body>
	<h1>Manufacturing Quality Analytics</h1>
	<p id="user">Signed in as <%= org.apache.commons.text.StringEscapeUtils.escapeHtml4(String.valueOf(request.getRemoteUser())) %></p>
	<ul>
		<li><a href="ServeApplicationPluginXmlServlet">Application plug-in</a></li>
		<li><a href="JSONAliasServlet">JSON class aliases</a></li>
		<li><a href="PAMInitServlet">Asset performance analytics</a></li>
	</ul>
</body>
</html>
