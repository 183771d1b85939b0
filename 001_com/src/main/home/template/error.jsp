<%@ page contentType="text/html; charset=UTF-8" isErrorPage="true"
    import="com.zallador.xtools.xapplication.jsp.XJspException" %>
<%-- The application's error page, named in the errorPage directive of each generated page.
     A tag's error is an XJspException: its type, id, message and help are those declared in
     exceptions.xml and in the application's xapplication.xml. --%>
<%!
    static String html(Object o) {
        return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
%>
<html><head><title>Error</title></head>
<body>
<h2>Error</h2>
<% if (exception instanceof XJspException) {
       XJspException x = (XJspException) exception; %>
<p><b><%= html(x.getType()) %></b> (<%= html(x.getId()) %>)</p>
<p><%= html(x.getMessage()) %></p>
<% if (x.getHelp() != null && x.getHelp().length() > 0) { %><p><%= html(x.getHelp()) %></p><% } %>
<% if (x.getNestedException() != null) { %><p>cause: <%= html(x.getNestedException().getMessage()) %></p><% } %>
<% } else { %>
<p><%= html(exception) %></p>
<% } %>
<p><a href="search.jsp">Search</a> | <a href="list.jsp">List</a></p>
</body></html>
