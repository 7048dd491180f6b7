<%@ page contentType="text/html; charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>License error</title></head>
<body>
<h1>License error</h1>
<p>No valid license was found for this application. Please contact your administrator.</p>
</body>
</html>
