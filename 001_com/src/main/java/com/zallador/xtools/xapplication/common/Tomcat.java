package com.zallador.xtools.xapplication.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts and stops a Tomcat installation as external java processes. Tomcat 3 and 4 are told apart
 * by which jar exists under tomcatHome.
 */
public class Tomcat {

  private String java;
  private String jar;
  private String javacJar;
  private String tomcatHome;
  private String[] tomcatOpts;
  private String serverXml;
  
  private PrintStream adminLog;
  private PrintStream tomcatLog;

  private String[] startCommand, stopCommand;
	private Command command;
  
  private static final String TOMCAT_3_JAR = "lib" + File.separator +
      "tomcat.jar";
  private static final String TOMCAT_4_JAR = "bin" + File.separator +
      "bootstrap.jar";

  /**
   * Creates a new instance managing the given Tomcat installation
   * directory and using the given Tomcat configuration file.
   */
  public Tomcat(String tomcatHome, String[] tomcatOpts, String serverXml)
  throws IOException {

  	if ( ! new File(tomcatHome).exists())
  		throw new IOException("tomcat home not found: " + tomcatHome);
  	
    if ((serverXml != null) && ( ! (new File(serverXml)).exists()))
      throw new IOException("file not found: " + serverXml);

    this.tomcatHome = tomcatHome;
    this.tomcatOpts = tomcatOpts;
    // Tomcat 4 reads a relative -config path from its home, not from the working directory.
    this.serverXml = (serverXml == null) ? null : new File(serverXml).getAbsolutePath();

    adminLog = System.out;
    tomcatLog = null;

    java = getJava();
    javacJar = getJavacJar();
    boolean isTomcat4 = initJar();
    startCommand = createStartCommand(isTomcat4);
    stopCommand = createStopCommand(isTomcat4);
  }
  
  private boolean initJar() throws IOException {

  	// The Tomcat 3 jar is checked first, so a home holding both jars is treated as Tomcat 3.
  	// Returns true only for Tomcat 4.
  	jar = getJar(tomcatHome, false);
  	if (jar != null)
  		return false;
  	jar = getJar(tomcatHome, true);
  	if (jar != null)
  		return true;
  	throw new IOException("unkown tomcat version, neither " + TOMCAT_3_JAR + " nor " + TOMCAT_4_JAR + " found in tomcat home " + tomcatHome);
  }
  
  private static String getJar(String tomcatHome, boolean isTomcat4) {
  	
  	String jar = tomcatHome + File.separator + (isTomcat4 ? TOMCAT_4_JAR: TOMCAT_3_JAR);
  	return (new File(jar)).exists() ? jar : null;
  }
  
  private static String getJava() throws IOException {

    String dir = System.getProperty("java.home") + File.separator + "bin";
    if ( ! (new File(dir)).exists())
      throw new IOException("cannot find java vm in directory: " + dir);
    return dir + File.separator + "java";
  }

  private static String getJavacJar() throws IOException {

    File file = new File(System.getProperty("java.home"));
    // tools.jar sits in the JDK's lib, so when java.home is the JDK's embedded jre its parent is
    // used.
    if (file.getName().equals("jre"))
      file = file.getParentFile();
    String jar = file.getAbsolutePath() +  File.separatorChar + 
        "lib" + File.separatorChar + "tools.jar";
    // From Java 9 on javac is part of the runtime and there is no tools.jar: then null.
    return (new File(jar)).exists() ? jar : null;
  }
  
  private String[] createStartCommand(boolean isTomcat4) {
  	
  	// Example for Tomcat 3 with no options: java -jar <home>/lib/tomcat.jar start -config
  	// <serverXml>. On the Tomcat 4 path the Bootstrap of Tomcat 6 and later reads the command
  	// from the last argument, so it follows -config there.
  	List lst = createCommandPrefix(isTomcat4);
  	if ( ! isTomcat4)
  		lst.add("start");
  	if (serverXml != null) {
  		lst.add("-config");
  		lst.add(serverXml);
  	}
  	if (isTomcat4)
  		lst.add("start");
  	return StringUtil.toArray(lst);
  }
  
	private String[] createStopCommand(boolean isTomcat4) {
		
		List lst = createCommandPrefix(isTomcat4);
		// Tomcat 4 finds the shutdown port in the configuration it was started with, given before
		// the command as for start.
		if (isTomcat4 && serverXml != null) {
			lst.add("-config");
			lst.add(serverXml);
		}
		lst.add("stop");
		// Tomcat 4 receives its home through -Dcatalina.home in the prefix, so only Tomcat 3 needs
		// -home.
		if ( ! isTomcat4) {
			lst.add("-home");
			lst.add(tomcatHome);
		}
		return StringUtil.toArray(lst);
	}
	
	private List createCommandPrefix(boolean isTomcat4) {
		
		List lst = new ArrayList();

		lst.add(java);
		// tomcatOpts must not be null. They follow java directly, so they apply to the JVM, not to
		// Tomcat.
		for (int i = 0; i < tomcatOpts.length; i ++)
			lst.add(tomcatOpts[i]);

		if (isTomcat4) {
			lst.add("-Dcatalina.home=" + tomcatHome);
			lst.add("-cp");
			// From Tomcat 6 on the bootstrap classes log through bin/tomcat-juli.jar, which
			// bootstrap.jar does not name in its manifest.
			String cp = jar + File.pathSeparator + tomcatHome + File.separator + "bin" + File.separator + "tomcat-juli.jar";
			lst.add(javacJar == null ? cp : cp + File.pathSeparator + javacJar);
			lst.add("org.apache.catalina.startup.Bootstrap");
		}
		else {
			lst.add("-jar");
			lst.add(jar);
		}
		return lst;
	}
  
  /**
   * Sets the print stream to receive log messages from this object.
   */
  public void setAdminLog(PrintStream adminLog) {

    this.adminLog = adminLog;
  }

  /**
   * Sets the print stream to receive data from the running Tomcat
   * process. May be <code>null</code> in order to disable pumping of
   * the data.
   */
  public void setTomcatLog(PrintStream tomcatLog) {

    this.tomcatLog = tomcatLog;
  }

  /**
   * Starts the saved tomcat installation in a separate thread.
   * <p>
   * Starts immidiately and therefore does not wait for the Tomcat
   * server to be ready.
   */
  public void start() { 
  	
    // Forked; the Command is kept so destroy can kill the server process.
    command = new Command(startCommand, adminLog, tomcatLog);
    command.exec(true);
  }

  /**
	 * Stops a tomcat installation. 
	 */
  public void stop() {

		// Runs in the calling thread and replaces the kept command, so a later destroy targets the
		// stop process, not the server.
		command = new Command(stopCommand, adminLog, tomcatLog);
		command.exec(false);
  }
  

  public void destroy() {
  	
  	command.destroy();
  }

  
  public static void main(String[] args) {
  	
  	// Arguments: start or stop, tomcat home, log file, then JVM options. The config is always
  	// conf/server.xml under the home.
  	if (args.length < 3)
  		fail("illegal command line: cmd tomcatHome logFile TOMCAT_OPTS*");
  	
  	String cmd = args[0];
  	String tomcatHome = args[1];
  	PrintStream log;
  	try {
			log = openLog(args[2]);
		}
		catch (IOException e) {
			fail("cannot open log file: " + e.getMessage());
			// fail exits the JVM; this return only makes log definitely assigned.
			return;
		}
  	
  	List tomcatOpts = new ArrayList();
  	for (int i = 3; i < args.length; i ++)
  		tomcatOpts.add(args[i]);
  	String[] tomcatOptsArray = new String[tomcatOpts.size()];
  	tomcatOpts.toArray(tomcatOptsArray);
  	
  	String serverXml = tomcatHome + File.separator + "conf" + File.separator + "server.xml";
  	Tomcat tomcat;
		try {
			tomcat = new Tomcat(tomcatHome, tomcatOptsArray, serverXml);
		}
		catch (IOException e) {
			fail(e.getMessage());
			return;
		}
		
		tomcat.setAdminLog(System.out);
		tomcat.setTomcatLog(log);
		
		if (cmd.equals("start"))
			tomcat.start();
		else if (cmd.equals("stop"))
			tomcat.stop();
		else {
			fail("unkown command: " + cmd);
		}
  }
  
  private static PrintStream openLog(String fileName) throws IOException {

		return new PrintStream(new FileOutputStream(fileName));
  }
  
  private static void fail(String message) {
  	
  	System.err.println(Tomcat.class.getName() + ": " + message);
  	System.exit(-1);
  }
}
