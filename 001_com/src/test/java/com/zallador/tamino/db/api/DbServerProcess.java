package com.zallador.tamino.db.api;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the database stand-in (stubs/DbServer.java) in a process of its own for the tests.
 */
public class DbServerProcess {

  private final Process process;
  private final String baseURL;

  private DbServerProcess(Process process, String baseURL) {
    this.process = process;
    this.baseURL = baseURL;
  }

  /** Starts the server on a free loopback port; args as after the port (USER:PASSWORD). */
  public static DbServerProcess start(String... args) throws IOException {
    List<String> command = new ArrayList<>(Arrays.asList(
      new File(System.getProperty("java.home"), "bin/java").getPath(), "stubs/DbServer.java", "0"));
    command.addAll(Arrays.asList(args));
    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
    String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
    if (line == null || !line.contains("http://")) {
      process.destroy();
      throw new IOException("DbServer did not start: " + line);
    }
    return new DbServerProcess(process, line.substring(line.indexOf("http://")).trim());
  }

  /** The URL of the named database, e.g. http://localhost:PORT/name. */
  public String url(String database) {
    return baseURL + database;
  }

  public void stop() {
    process.destroy();
  }
}
