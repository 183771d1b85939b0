/*
 * Starts and stops a Tomcat server on Windows by running its startup and shutdown scripts through
 * cmd.exe and writing their console output to a debug log. Starting the thread calls startServer,
 * which blocks while it reads the startup output, so the caller is not held up; stopServer runs
 * the shutdown script on whichever thread calls it.
 */
package com.zallador.xtools.xapplication.generator;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class ServerThread extends Thread {
    /**
     * Handle to the running startup process, assigned only by startServer.
     */
    private Process process = null;
    private String tomcatHome; 
    private Log debugLogger;

    public ServerThread(String tomcatHome)
    {
        this.tomcatHome = tomcatHome;
        debugLogger = new Log(true, "[ServerThread]");
    }
    
    public void run() 
    {
        startServer();
    }
   
    public void startServer() 
    {
        // The outer pair of quotes around the whole argument is there because cmd /c drops the
        // first and last quote of a command that starts with one, leaving the quoted script and
        // config paths intact.
        String[] command = {"cmd.exe", "/c", "\"\""+tomcatHome+File.separator+"bin"+File.separator+"startup\" -config \""+tomcatHome+File.separator+"conf"+File.separator+"serverXapp8081.xml\"\""};
        Runtime runtime = Runtime.getRuntime();

        try {
            debugLogger.println("Starting new Tomcat using: "+command[2]);
            process = runtime.exec(command);



            // Output des ausgeführten Prozesses auslesen
            BufferedReader processIn =
                new BufferedReader(new InputStreamReader(process.getInputStream()));

            try {
                String line = null;

                // Returns only when the process closes its output stream, so calling startServer
                // directly blocks the caller until then.
                while ((line = processIn.readLine()) != null) {
                    debugLogger.println(line);
                }
            } finally {
                processIn.close();
            }

        } catch (Exception e) {
            // A failure to launch or to read is only logged, and the method still reaches its
            // closing log line.
            debugLogger.println("Problems while executing command: "+command[0]);
            debugLogger.println(e.getMessage());
        }
        
        debugLogger.println("startServer() method finished!");
    }

    public void stopServer() 
    {
        debugLogger.println("Stopping Tomcat...");
        // Unlike startup, no -config argument is passed here.
        String[] command = {"cmd.exe", "/c", "\"\""+tomcatHome+File.separator+"bin"+File.separator+"shutdown\""};
        Runtime runtime = Runtime.getRuntime();
        
        Process stopProcess=null;

        try {
            stopProcess = runtime.exec(command);



            // Output des ausgeführten Prozesses auslesen
            BufferedReader processIn =
                new BufferedReader(new InputStreamReader(stopProcess.getInputStream()));

            try {
                String line = null;

                while ((line = processIn.readLine()) != null) {
                    debugLogger.println(line);
                }
            } finally {
                processIn.close();
            }

        } catch (Exception e) {
            debugLogger.println("Problems while executing command: "+command[0]);
            debugLogger.println(e.getMessage());
        }
      
    }
}
