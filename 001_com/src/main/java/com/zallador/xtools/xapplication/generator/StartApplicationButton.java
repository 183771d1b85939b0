/*
 * Writes an HTML fragment holding a button that opens the generated web application in a new
 * browser window. show loads the localized texts once into static fields, and the constructor
 * reads the doctype, Tomcat home and target directory from the session. write then emits a note
 * chosen by the request port, followed by a form whose onClick calls window.open with a launch
 * URL. Whether the target directory lies inside Tomcat's webapps folder decides both the note text
 * and the launch port.
 */
package com.zallador.xtools.xapplication.generator;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpUtils;

public class StartApplicationButton
{
	/**
	 * Localized texts shared by all instances; loadMessages fills them once, and write and the
	 * note methods read them.
	 */
	private static String startAppButton;
	private static String startButtonNoWebApps1;
	private static String startButtonNoWebApps2;
	private static String startTextRemote;

	private final Log log;
	private final PrintWriter out;
	private final String targetDir;
	private final String webAppName;
	private final String tomcatHome;
	private final String doctype;
	private final URL requestURL;
	private final boolean explorer;

	public static void show(PrintWriter out,
		HttpSession session,
		HttpServletRequest request,
		boolean getApp2Start,
		Log log)
		throws IOException
	{
		loadMessages();
		StartApplicationButton obj = new StartApplicationButton(
			out, session, request, getApp2Start, log);
		obj.write();
	}

	/**
	 * Synchronized, with a null check on startAppButton, so the bundle is read only on the first
	 * call and later calls return at once.
	 */
	public static synchronized void loadMessages()
		throws IOException
	{
        String NAME = "com.zallador.xtools.xapplication.generator.MessagesStartApplicationButton";
		if (startAppButton == null)
		{
			ResourceBundle bundle;
			try
			{
				bundle = ResourceBundle.getBundle(NAME,Locale.getDefault());
			}
			catch (MissingResourceException mre)
			{
				throw new IOException("Resource file is missing: " + NAME + ".properties");
			}
			startAppButton = load(bundle, "startAppButton");
			startButtonNoWebApps1 = load(bundle, "startButtonNoWebapps1");
			startButtonNoWebApps2 = load(bundle, "startButtonNoWebapps2");
			startTextRemote = load(bundle, "startTextRemote");
		}
	}

	/**
	 * Turns a null value into an IOException; a key absent from the bundle makes getString throw
	 * MissingResourceException instead.
	 */
	private static String load(ResourceBundle bundle, String key)
		throws IOException
	{
		String value = bundle.getString(key);
		if (value == null)
		{
			throw new IOException("Missing key " + key + " in resource bundle");
		}
		return value;
	}

	public StartApplicationButton(PrintWriter out,
		HttpSession session,
		HttpServletRequest request,
		boolean explorer,
		Log log) throws IOException
	{
		this.out = out;
		// Expects DOCTYPE, TOMCAT_HOME and TARGET_DIR in the session; the web app name is the last
		// path element of TARGET_DIR, e.g. app for /opt/tomcat/webapps/app.
		doctype = (String)session.getAttribute("DOCTYPE");
		tomcatHome = (String)session.getAttribute("TOMCAT_HOME");
		targetDir = (String)session.getAttribute("TARGET_DIR");
		webAppName = new File(targetDir).getName();
		// HttpUtils rebuilds the URL the client requested, without the query string; its port
		// decides which note writeNotes shows.
		requestURL = new URL(HttpUtils.getRequestURL(request).toString());
		this.explorer = explorer;
		this.log = log;
	}

	public void write()
		throws IOException
	{
		writeNotes();
		String launchStr = getLaunchString();
		log.println("Launch string: " + launchStr);

		out.write("<form>");
		out.write("<input type=\"button\" value=\"" + startAppButton
			+ "\" onClick=\"window.open('" + launchStr + "')\">");
		out.write("</form>");
		out.flush();
	}

	private void writeNotes()
	{
		int port = requestURL.getPort();
		if (port == -1 || port == 80)
		{
			writeNoneTomcatNotes();
		}
		else
		{
			writeTomcatNotes();
		}
	}

	private void writeTomcatNotes()
	{
		// Case-insensitive substring test; with tomcatHome C:\tomcat and targetDir
		// c:\Tomcat\webapps\app it matches and no note is written, otherwise the user is shown a
		// Context element to add.
		if (targetDir.toUpperCase().indexOf(tomcatHome.toUpperCase()
			+ File.separator + "WEBAPPS")==-1)
		{
			out.write("<table border=\"2\" width=\"85%\">");
			out.write("<tr><td>");
			out.write(startButtonNoWebApps1);
			out.write("<b>&lt;Context path=\"/" + webAppName + "\" docBase=\""
				+ targetDir + "\" debug=\"1\" reloadable=\"true\"/&gt;</b>"
				+ "<br><br>");
			out.write(startButtonNoWebApps2);
			out.write("</tr></td>");
			out.write("</table>");
			out.write("<hr>");
		}
	}

	private void writeNoneTomcatNotes()
	{
		out.write("<table border=\"2\" width=\"85%\">");
		out.write("<tr><td>");
		out.write(startTextRemote);
		out.write("</tr></td>");
		out.write("</table>");
		out.write("<hr>");
	}

	private String getLaunchString()
		throws IOException
	{
		URL prefixURL;
		// Same webapps test as writeTomcatNotes; outside webapps the URL uses port 8080 and inside
		// it 8081, both on the request's protocol and host.
		if (targetDir.toUpperCase().indexOf(tomcatHome.toUpperCase()
			+ File.separator + "WEBAPPS") == -1)
		{
			prefixURL = new URL(
				requestURL.getProtocol(),
				requestURL.getHost(),
				8080,
				"/");
		}
		else
		{
			prefixURL = new URL(
				requestURL.getProtocol(),
				requestURL.getHost(),
				8081,
				"/");
		}
		return prefixURL.toString()
			+ (explorer ? "'+getApp2Start()+'" : webAppName)
			+ "/search.jsp";
	}

}
