package com.zallador.xtools.xapplication.generator;

import com.zallador.xtools.xapplication.common.IOUtil;
import com.zallador.xtools.xapplication.common.Tomcat;
import com.zallador.xtools.xapplication.common.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpUtils;

/**
 *  This Servlet is the GUI of the XAPP generator. It provides all
 *  functionality to create and regenerate XAPP applications.
 */

public class GuiServlet extends HttpServlet
{
	private boolean remoteClient = false;
	private HttpSession session;
	private HttpServletResponse response;
	private HttpServletRequest request;
	private ServletContext context;
	private Log debugLogger;
	private ResourceBundle resBundle;
	  
	/*
	 * Error messages are read from here instead of hard coded
	 */
	private final String resBundleName = 
	"com.zallador.xtools.xapplication.generator.MessagesGuiServlet";  

	/*
	 * This variable holds all schema information
	 */ 
	private SchemaContainer schemaContainer = null; 

	/**
	 *  Initialize the Servlet
	 */	
	public void init() {
		
		// create debug logger
		debugLogger = new Log(true, "[GuiServlet]");
	}

	/**
	 *  Terminate the Servlet: stop any running Tomcat and invalidate the session
	 */	
	public void destroy() {
		stopServer();
		if (session != null) {
			try {
				session.invalidate();
			} catch (IllegalStateException e) {
				// session was already invalidated
			}
		}
	  }
 
	/**
	 *  Called to handle HTTP Get requests. Simply calls the processRequest
	 *  method.
	 */
	public void doGet(HttpServletRequest req, HttpServletResponse resp)
		throws IOException, ServletException {
		processRequest(req, resp);
	}
  
	/**
	 *  Called to handle HTTP Post requests. Simply calls the processRequest
	 *  method.
	 */
	public void doPost(HttpServletRequest req, HttpServletResponse resp)
		throws IOException, ServletException {
		processRequest(req, resp);	
	}

	/**
	 *  Called to handle HTTP requests. Depending on the request, the GUI (HTML)
	 *  for the XAPP generator is created, XAPP application are created, deleted
	 *  and regenerated.
	 */	
	private synchronized void processRequest(HttpServletRequest req, HttpServletResponse resp)
		throws IOException,ServletException {

	    response = resp;
	    request = req;
	    context = getServletContext();
	    // buffer length of zero: output is sent to the client immediately
	    response.setBufferSize(0);
	    response.setContentType("text/html; charset=UTF-8");
	    
	    // the getWriter() call must be AFTER a setContentType("....; charset=UTF-8")
	    PrintWriter out = response.getWriter();

	    session = req.getSession();
	    
	    // request and remote address
	    String requestURL = HttpUtils.getRequestURL(request).toString();
	    String remoteHost = request.getRemoteHost();
	    log("[INFO] request URL: "+requestURL); 
	    log("[INFO] remote host: "+remoteHost);
	    String layoutPage;
	    
	    // local client
	    if (requestURL.indexOf("http://localhost") != -1)
	    {
	    	layoutPage = "Gui.html";
	    	remoteClient = false;
	    }
	    // remote client
	    else {
	    	layoutPage = "GuiRemote.html";
	    	remoteClient = true;
	    }
	    
	    debugLogger.println("Session isNew(): "+session.isNew());
	    FileInputStream in = new FileInputStream(
	    		context.getInitParameter("XAPP_HOME")+File.separator+
	    		"generator"+File.separator+layoutPage);
	    
	    try {
	    	Enumeration e;
	    	String paramName;

	    	// Create session attributes corresponding to the context init
	    	// parameters in web.xml, unless they are already set
	    	
    		e = context.getInitParameterNames();
    		while (e.hasMoreElements())  {
    			paramName = (String)e.nextElement();
    			if (session.getAttribute(paramName) == null)
    				session.setAttribute(paramName, context.getInitParameter(paramName));		      
    		}
    		
    		// Set session attributes corresponding to request parameters
    		// Parameters are decoded as utf-8 (non-ASCII) characters.
    		request.setCharacterEncoding("UTF-8");
    		e = request.getParameterNames();
    		while (e.hasMoreElements())  {
    			paramName = (String)e.nextElement();

    			if (remoteClient && context.getInitParameter(paramName) != null)
    				continue;
    			session.setAttribute(paramName, request.getParameter(paramName));
    		}

    		// Load properties file

    		try {
    			resBundle = ResourceBundle.getBundle(resBundleName, Locale.getDefault());
    		} catch (MissingResourceException mre) {
    			throw new Abort("Resource file is missing: " + resBundleName + ".properties");
    		}

    		String doctype;
    		if (session.getAttribute("DOCTYPE") != null)
    			doctype = (String) session.getAttribute("DOCTYPE");
    		else
    			doctype = "";
    		
    		session.setAttribute("DOCTYPE", doctype);

    		String schemaFile;
    		if (session.getAttribute("TAMINO_SCHEMA_FILE") != null)
    			schemaFile = (String) session.getAttribute("TAMINO_SCHEMA_FILE");
    		else
    			schemaFile = "";

    		session.setAttribute("TAMINO_SCHEMA_FILE", schemaFile);

    		String schemaText;
    		if (session.getAttribute("TAMINO_SCHEMA_TEXT") != null)
    			schemaText = (String) session.getAttribute("TAMINO_SCHEMA_TEXT");
    		else
    			schemaText = "";

    		session.setAttribute("TAMINO_SCHEMA_TEXT", schemaText.trim());

    		String mode;
    		if (session.getAttribute("MODE") != null)
    			mode = (String) session.getAttribute("MODE");
    		else
    			mode = "";
    		
    		session.setAttribute("MODE", mode);
    		
    		String schema;
    		if (session.getAttribute("TAMINO_SCHEMA") != null)
    			schema = (String) session.getAttribute("TAMINO_SCHEMA");
    		else
    			schema = "";
    		
    		session.setAttribute("TAMINO_SCHEMA", schema);

    		// init the Schema container with the source specified as file or text;
    		// if both are specified, the file takes precedence
    		if (!remoteClient && !schemaFile.equals("")) 
    		{
    			schemaContainer = new 
    			SchemaContainer(new File((String)session.getAttribute("TAMINO_SCHEMA_FILE")), out);
    			debugLogger.println("schemaContainer created with file: "+(String)session.getAttribute("TAMINO_SCHEMA_FILE"));
    			
    		}
    		else if (!schemaText.equals("")) 
    		{
    			schemaContainer = new 
    			SchemaContainer((String)session.getAttribute("TAMINO_SCHEMA_TEXT"), out);
    			debugLogger.println("schemaContainer created with text:");
    			debugLogger.println((String)session.getAttribute("TAMINO_SCHEMA_TEXT"));
    			
    		}
    		else 
    		{
    			// neither schema file nor schema text is given
    			debugLogger.println("No schemaContainer created!");
    			schemaContainer = null;
    		}	        
    		// if no doctype was specified and a schemacontainer exists
    		if (doctype.equals("") && schemaContainer != 
    			null) {
    			String defaultDoctype = schemaContainer.getDefaultDoctype();
    			if (defaultDoctype.equals("???"))
    			    throw new Abort(resBundle.getString("noTopLevelElemFound"));
    			else
    				session.setAttribute("DOCTYPE", defaultDoctype);
    		}
    		// Set the taminoSchema Attribute now !!!
    		session.setAttribute("TAMINO_SCHEMA", 
	  	      	session.getAttribute("DOCTYPE"));

    		// webapp target directory must not be TOMCAT_HOME\\webapps!
    		if ((!(session.getAttribute("DOCTYPE")).equals("")) && 
    			((String)session.getAttribute("TARGET_DIR")).toUpperCase().equals(
    					((String)session.getAttribute("TOMCAT_HOME")).toUpperCase()+File.separator+"WEBAPPS")) 
    		{
    			session.setAttribute("TARGET_DIR", this.getNewAppDir((String)session.getAttribute("TARGET_DIR")));
    		}

    		if (remoteClient && !mode.equals("startapp"))
    		{
    			// create a private XAPP collection for remote client
    			session.setAttribute("TAMINO_COLLECTION", "XappRemoteCol_"+session.getId());

    		}
    		

    		debugLogger.println("############## attribute values ###############");
    		Enumeration n = session.getAttributeNames();
    		while (n.hasMoreElements())  
    		{
    			paramName = (String)n.nextElement();
    			String paramValue = (String)session.getAttribute(paramName);
    			if (!paramName.equals("PASSWORD"))
    				debugLogger.println(paramName+": "+paramValue);
    			else
    				debugLogger.println(paramName+": CONFIDENTIAL");
    		}
    		debugLogger.println("################################################");

    		if (mode.equals("startapp"))
    		{
    			restartServer();

    			ApplicationLauncher appLauncher = 
    				new ApplicationLauncher(context, request, session, out);
    			appLauncher.process();    		
    		}
    		else
    		{
    			fillLayout(in, out);
    			out.close();
    			in.close();    		
    		}
	    } catch (Abort e) {
	    	out.write("<table border=\"2\" width=\"85%\">\n");
	    	out.write("<tr><td>\n");
	    	out.write("<font color=\"crimson\"> <bold><PRE>"+Util.escapeElementText(String.valueOf(e.getMessage()))+"</PRE></br>\n"); 
	    	out.write("</bold></font>\n");  
	    	out.write("</tr></td>\n");
	    	out.write("</table>\n");  
	    	out.write("</body>\n");
	    	out.write("<script  language=\"JavaScript\">\n");
	    	out.write(" <!--\n");
	    	out.write(" setAuthorization();\n");
	    	out.write(" //-->\n");   	
	    	out.write(" </script>\n");
	    	out.write("</html>\n");
	    	in.close();
	    	out.close();
	    	log("[ERROR] caused by "+remoteHost, e);
	    } finally {
	    	in.close();
	    }
	    
	    // remove attribute to avoid subsequent use with wrong credentials
	    if (req.getSession(false) != null)
	      session.removeAttribute("TAMINO_AUTHORIZATION");
	}
	  
	  
	/**
	 *  This method does the proper filling of the GUI layout. String
	 *  replacements are made depending on variables session Attributes.
	 *  
	 *  @param src  The GUI input stream.
	 *  @param dest The html output writer.
	 */
	private void fillLayout(InputStream src, PrintWriter dest)
		throws IOException, Abort
	{
		Reader srcReader = new BufferedReader(new InputStreamReader(src));
		
		StreamTokenizer srcTokenizer = new StreamTokenizer(srcReader);
		srcTokenizer.resetSyntax();
		srcTokenizer.wordChars('!', '~');
		srcTokenizer.quoteChar('"');
		
		while (true)
		{
			int status = srcTokenizer.nextToken();
			if (status == StreamTokenizer.TT_EOF)
			break;
			
			if (status == StreamTokenizer.TT_WORD)
			{
				if (srcTokenizer.sval.length() > 5)
				{
					if (srcTokenizer.sval.substring(0, 5).equals("xapp_"))
					{
						String nonPrefixToken = srcTokenizer.sval.substring(5);
		
						if (nonPrefixToken.equals("STATE"))
						{
							if (request.getParameter("terminateButton") != null)
								cleanUp(dest);
							else
								callGenerator(dest);
						}
						else if (nonPrefixToken.equals("TAMINO_SCHEMA"))
						{
							showSchemaSourceDestination(dest);
						}
						else if (nonPrefixToken.equals("TAMINO_AUTHORIZATION"))
						{
							String attr = (String)session.getAttribute(nonPrefixToken);
							if (attr != null)
							dest.write("checked");
						}
						else if (nonPrefixToken.equals("GEN_TYPE_0"))
						{
							String attr = (String)session.getAttribute("genType");
							if (attr == null)
							dest.write("checked");
						}
						else if (nonPrefixToken.equals("GEN_TYPE_1"))
						{
							String attr = (String)session.getAttribute("genType");
							if (attr != null)
							dest.write("checked");
						}
						else
						{
							if (session.getAttribute(nonPrefixToken) != null)
								dest.write(Util.escapeElementText((String)session.getAttribute(nonPrefixToken)));
							else
								dest.write(srcTokenizer.sval);
						}
					}
					else
					dest.write(" "+srcTokenizer.sval+" ");
				}
				else
				dest.write(" "+srcTokenizer.sval+" ");
			}
			else if (status == StreamTokenizer.TT_EOL)
			dest.write("\n");
			
			if (srcTokenizer.ttype == '"')
			{
				if (srcTokenizer.sval.length() > 5)
				{
					int startIndex = srcTokenizer.sval.indexOf("xapp_");
					if (startIndex != -1)
					{
						String nonPrefixToken = srcTokenizer.sval.substring(startIndex+5);
					
						if (session.getAttribute(nonPrefixToken) != null)
						{
							dest.write("\""+srcTokenizer.sval.substring(0, startIndex)+Util.escapeElementText((String)session.getAttribute(nonPrefixToken))+"\"");
						}
						else
						dest.write("\"\"");
					}
					else
					dest.write("\""+srcTokenizer.sval+"\"");
				}
				else
				dest.write("\""+srcTokenizer.sval+"\"");
			}	
		}
		dest.flush();
	}
	

	/**
	 *  Creates xapp applications by calling necessary routines. This method
	 *  distinguishes whether to generate or regenerate an application.
	 */
	private void callGenerator(PrintWriter dest)
	throws IOException, Abort
	{
		if (request.getParameter("genType") != null)
		{ 
			if (session.getAttribute("genType").equals("generate"))
			{
				generateApplication(dest);
			}
			else if (session.getAttribute("genType").equals("regenerate"))
			{
				regenerateApplication(dest);
			}
		}
		else {
			dest.write(resBundle.getString("noStat")+"</br>");
			dest.flush();
		}
	}
	
	
	/**
	 *  Creates XAPP applications by calling all necessary routines.
	 */	  
	private void generateApplication(PrintWriter dest)
		throws IOException, Abort {

		// also defines the root element, neccessary for storing any document

		if (schemaContainer != null)
		{
			if (!schemaContainer.isTopLevelElement(
					(String) session.getAttribute("DOCTYPE"))) {
				throw new Abort(resBundle.getString("notTopLevelElem")+" "+ 
						(String) session.getAttribute("DOCTYPE"));
			}
	
			schemaContainer.defineSchema(
					(String) session.getAttribute("DOCTYPE"),
					(String) session.getAttribute("TAMINO_COLLECTION"),
					(String) session.getAttribute("TAMINO_SCHEMA"),
					(String) session.getAttribute("TAMINO_URL"));
			dest.write(resBundle.getString("schemDef")+"</br>");
			dest.write("<hr>");
			dest.flush();
		}

		File dir = new File((String)session.getAttribute("TARGET_DIR"));
		debugLogger.println(resBundle.getString("genTargDir")+" "+dir); 
		File xappHome = new File((String)session.getAttribute("XAPP_HOME"));

		log(resBundle.getString("docGen")+" "+ 
			(String) session.getAttribute("DOCTYPE"));
		
		// get username and password
		String userId = null;
		String passWd = null;
		if (session.getAttribute("TAMINO_AUTHORIZATION") != null)
		{
			userId = (String)session.getAttribute("USER_ID");
			passWd = (String)session.getAttribute("PASSWORD");
		}

		Prepare.prepare(xappHome, 
				dir,
				(String) session.getAttribute("TAMINO_URL"),
				(String) session.getAttribute("TAMINO_COLLECTION"),
				(String) session.getAttribute("DOCTYPE"),
				userId, 
				passWd
		);

		dest.write(resBundle.getString("appDirCr")+
				"</br>");
		dest.write("<hr>");
		dest.flush();

		ConfigContainer configContainer = new ConfigContainer(dir);
		Generator gen = new Generator(configContainer);
		dest.write(resBundle.getString("genStart")+
				"</br>");
		dest.write("<hr>");
		dest.flush();
		gen.generate();
		dest.write(resBundle.getString("genFin")+
				"</br>");
		dest.write("<hr>");
		dest.flush();
		restartServer();
		dest.write(resBundle.getString("tomRest")+
		"</br>");
		dest.write("<hr>");
		dest.flush();  
		dest.write("<b>"+resBundle.getString("waitTom")+"</b></br>");
		dest.write("<hr>");
		dest.flush();		
                
		showStartApplicationButton(dest);
		
	}
  
  
	/**
	 *  Regenerates XAPP applications by calling all necessary routines.
	 */	  
	private void regenerateApplication(PrintWriter dest)
		throws IOException, Abort
	{ 
		File dir = new File((String)session.getAttribute("TARGET_DIR"));

		debugLogger.println("Regenerate directory: "+session.getAttribute("TARGET_DIR"));

		ConfigContainer configContainer = new ConfigContainer(dir);
		XslParser parser = new XslParser(configContainer);
		
		restartServer();
		dest.write(resBundle.getString("xsltStart")+
				"</br>");
		dest.write("<hr>");
		dest.flush();
		parser.parse();
		dest.write(resBundle.getString("parseFin")+
				"</br>");
		dest.write("<hr>");
		dest.flush();
		showStartApplicationButton(dest);
	}
  
  
	/**
	 *  Creates the first part of a table row with the selection elements for
	 *  specifying the schema. There are two alternatives, either the schema is
	 *  to specified as a file, or as text.
	 */	    
	private void showSchemaSourceDestination(PrintWriter dest)
		throws IOException
	{
		dest.write("<tr bgcolor=#eeeeee cellpadding=\"0\">");
		dest.write("<td>&nbsp;</td>");
		
		if (!remoteClient)
		{
		
			dest.write("<td class=\"active\" id=\"TD_TAMINO_SCHEMA_FILE\" align=right><font face=\"Arial, Helvetica, sans-serif\">Schema source:&nbsp;</font></td>");
			
			dest.write("<td align=left colspan=\"2\">");
			dest.write("<input class=\"active\" type=\"file\" name=\"TAMINO_SCHEMA_FILE\" size=\"60\" value=\"\">");
		}
		else 
		{
			dest.write("<td align=right valign=top><font face=\"Arial, Helvetica, sans-serif\">Schema source:&nbsp;</font></td>");
		
			dest.write("<td align=left colspan=\"2\">");
			dest.write("<textarea name=\"TAMINO_SCHEMA_TEXT\" rows=\"10\" cols=\"60\" wrap=\"off\">");
			
			if (!session.getAttribute("TAMINO_SCHEMA_TEXT").equals("") &&
				request.getParameter("terminateButton") == null)
			{
				dest.write(Util.escapeElementText((String)session.getAttribute("TAMINO_SCHEMA_TEXT")));
			}
			else
				dest.write(resBundle.getString("pasteDef"));
			dest.write("</textarea>");
		}
		dest.write("</td>");
		dest.write("<td align=left>&nbsp;</td>");
		dest.write("<td align=left>&nbsp;</td>");
	    dest.write("</tr>");

	}
	  
	
	private void showStartApplicationButton(PrintWriter dest) throws IOException
	{
		StartApplicationButton.show(dest, session, request, false, debugLogger);
	}

	private boolean serverStarted = false;
	private Tomcat tomcat = null;
	  
	/**
	 *  Starts the Tomcat application server.
	 */	
	private void startServer() {
		if (tomcat == null)
		{
			String tomcatHome = (String)session.getAttribute("TOMCAT_HOME");
			try
			{
				tomcat = new Tomcat(tomcatHome, new String [0], tomcatHome+File.separator+"conf"+File.separator+
					"serverXapp8081.xml");
			}
			catch (IOException e) {
				System.err.println(e.getMessage());
				return;
			}
			// Let's see what's going on
			tomcat.setAdminLog(System.out);
			tomcat.setTomcatLog(System.out);
			
		}
		tomcat.start();
		serverStarted = true;
	}
	  
	/**
	 *  Stops a running Tomcat application server.
	 */	
	private void stopServer() {
		if (serverStarted)
			tomcat.stop();
		serverStarted = false;
	}
	  
	/**
	 *  Restarts the Tomcat application server: stops and then starts it.
	 */
	private void restartServer() {
		stopServer();
		startServer();
	}

	
	/**
	 *  Determines the new target directory for XAPP applications, named after
	 *  the doctype inside the given target directory. If a directory already
	 *  exists, the name is appended with the current running number without
	 *  gaps - as long as no directory exists.
	 *  Example: <br>
	 *  If a target directory \movies\xapp is specified and the doctype of the 
	 *  specified schema is INVENTORY, and the directories \movies\xapp\INVENTORY 
	 *  and \movies\xapp\INVENTORY1 exist, the directory \movies\xapp\INVENTORY2
	 *  is returned.
	 */
	private String getNewAppDir(String targetDir)
	{
		String doctype = (String)session.getAttribute("DOCTYPE");
		File webAppDir = new File(targetDir+File.separator+doctype);
		int i = 1;
		while (webAppDir.exists())
		{
			webAppDir = new File(targetDir+File.separator+doctype+
			Integer.toString(i));
			i++;
		}
		return webAppDir.toString();
	}
	
	/**
	 *  Removes an XAPP application from file system and the Tamino database.
	 *  Before the XAPP application directory is removed the Tomcat application
	 *  server is stopped. Afterwards HTTPSession is invalidated.
	 */
	private void cleanUp(PrintWriter dest)
	throws IOException, Abort
	{
		String cleanUpDir = (String)session.getAttribute("cleanUpDir");
		if ((cleanUpDir == null) || (cleanUpDir.equals(context.getInitParameter("TARGET_DIR"))) || (remoteClient && !isInsideTargetDir(cleanUpDir)))
		{
			dest.write(resBundle.getString("noValWebApp")+"<br>");
			dest.flush();
			return;
		}
		else
		{
			String defaultTargetDir = context.getInitParameter("TARGET_DIR");
			if (cleanUpDir.equals(defaultTargetDir))
			{
				dest.write(resBundle.getString("needClean")+"<br>");
				dest.flush();
				return;
			}
			else
			{
				File cleanUpFile = new File(cleanUpDir);
				if (cleanUpFile.exists())
				{
					try
					{
						
						dest.write(resBundle.getString("stopTom")+"<br>");
						stopServer();

						String cleanupColl = (String)session.getAttribute("TAMINO_COLLECTION");

						if (schemaContainer == null)
							throw new Abort(resBundle.getString("schemaContNULL"));

						schemaContainer.deleteCollection(cleanupColl, (String)session.getAttribute("TAMINO_URL"));

						dest.write(resBundle.getString("delAppDir")+
								" "+cleanUpDir+"...<br>");
						dest.flush();
						try
						{
							IOUtil.delete(cleanUpFile);
							dest.write(resBundle.getString("delAppDirFin")+
							"<br>");
						}
						catch (IOException e) {		  
							dest.write(resBundle.getString("delAppDirFail")+
							"<br>");
						}
						if (request.getSession(false) != null)
						{
							session.invalidate();
							dest.write(resBundle.getString("sesInval")+
									" "+cleanupColl);
						}
					}
					catch (Exception e) {
						throw new Abort(e.toString());
					}
				}
				else
				{
					dest.write(resBundle.getString("alreadyClean")+"<br>");
					dest.flush();
				}
			}
		}
	}

	private boolean isInsideTargetDir(String dir) throws IOException
	{
		String base = new File(context.getInitParameter("TARGET_DIR")).getCanonicalPath() + File.separator;
		return new File(dir).getCanonicalPath().startsWith(base);
	}

}
