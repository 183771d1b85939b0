/*
 * Runs an external program and relays its output. exec either calls run on the caller's thread or
 * starts a new thread for it. run starts the process, pumps its standard output and error to
 * processLog, waits for the pumpers and the process, destroys it and logs the exit value. Messages
 * go to adminLog, prefixed with the joined command, and a null adminLog silences them. The process
 * field is set only inside run, so destroy needs run to have started the process.
 */
package com.zallador.xtools.xapplication.common;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

public class Command implements Runnable {

  private String[] command;
  private String commandStr;
  private PrintStream adminLog, processLog;
  private Process process;

  public Command(String[] command,
                 PrintStream adminLog,
                 PrintStream processLog) {
    
    this.command = command;
    this.adminLog = adminLog;
    this.processLog = processLog;
    
    // Built once for the log prefix, for example {"ls", "-l"} gives "[ls -l] starting".
    commandStr = StringUtil.concat(command, " ");
  }

  public void destroy() {

    process.destroy();
  }

  public void exec(boolean fork) {

    // With fork the call returns at once; without it, the call returns only after the program has
    // finished.
    if (fork) {
      Thread thread = new Thread(this);
      thread.start();
    }
    else
      run();
  }

  private void log(String str) {

    if (adminLog != null) {
      adminLog.print("[");
      adminLog.print(commandStr);
      adminLog.print("] ");
      adminLog.println(str);
    }
  }

  public void run() {

    log("starting");
    Runtime runtime = Runtime.getRuntime();
    try {
      process = runtime.exec(command);
    }
    catch (IOException exc) {
      log("exec failed:" + exc.getMessage());
      // No process exists here, so the pumping and cleanup below are skipped.
      return;
    }
    try {
      // Output is always pumped, and discarded when processLog is null. Both pumpers are joined
      // before waitFor, so all output is written before the exit value is logged.
      PrintStream pumpLog = (processLog != null) ? processLog : new PrintStream(new OutputStream() {
        public void write(int b) {}
      });
      Thread outPumper = StreamPumper.start(process.getInputStream(), 
                                            pumpLog, 
                                            adminLog);
      Thread errPumper = StreamPumper.start(process.getErrorStream(), 
                                            pumpLog, 
                                            adminLog);
      try {
        outPumper.join();
        errPumper.join();
      }
      catch (InterruptedException exc) {
        log("pumper interrupted: " + exc.getMessage());
      }

      try {
        process.waitFor();
      }
      catch (InterruptedException e) {
        log("process interrupted: " + e.getMessage());
      }
    }
    finally {
      log("destroying process");
      process.destroy();
    }
    try {
      log("finished, exitValue=" + process.exitValue());
    }
    catch (IllegalThreadStateException exc) {
      log("finished, process not yet terminated");
    }
  }
}
