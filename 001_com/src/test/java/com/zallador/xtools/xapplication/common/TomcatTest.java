/*
 * Starts the Tomcat home unpacked under target/tomcat through this package's Tomcat class, then
 * checks that its root page answers and that it stops. It is given a copy of conf/server.xml in
 * which two quoted port values are replaced by free ports. status polls the root page until the
 * expected result appears.
 */
package com.zallador.xtools.xapplication.common;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Starts and stops the Tomcat 9 home the build unpacks (target/tomcat), with its server.xml moved
 * to free ports.
 */
public class TomcatTest {

  @Test
  public void startsAndStopsTheUnpackedTomcat() throws Exception {
    File home = new File("target/tomcat");
    int port = freePort();
    String conf = new String(Files.readAllBytes(new File(home, "conf/server.xml").toPath()), "UTF-8");
    File serverXml = new File("target/tomcat-test-server.xml");
    // Only the exact quoted strings are replaced, so each port must appear as an attribute value.
    // The copy is written to target, so the unpacked home stays unchanged.
    Files.write(serverXml.toPath(), conf.replace("\"8080\"", "\"" + port + "\"")
      .replace("\"8005\"", "\"" + freePort() + "\"").getBytes("UTF-8"));

    Tomcat tomcat = new Tomcat(home.getPath(), new String[0], serverXml.getPath());
    tomcat.setTomcatLog(new PrintStream(new FileOutputStream("target/tomcat-test.log")));
    tomcat.start();
    try {
      assertEquals(200, status(port, 200));
    }
    finally {
      tomcat.stop();
    }
    // After stop the port must refuse connections, which status reports as -1.
    assertEquals(-1, status(port, -1));
  }

  /** Asks the root page until it answers with the wanted status (-1: refused), at most 60 s. */
  private static int status(int port, int wanted) throws InterruptedException {
    // Worked bound: 120 tries with 500 ms between them give at most 60 s. Any IOException, such as
    // a refused connection, counts as -1. The last status seen is returned, so on timeout the
    // caller's assertion shows it.
    int status = 0;
    for (int i = 0; i < 120 && status != wanted; i ++) {
      try {
        HttpURLConnection con = (HttpURLConnection) new URL("http://localhost:" + port + "/").openConnection();
        status = con.getResponseCode();
        con.disconnect();
      }
      catch (IOException e) {
        status = -1;
      }
      if (status != wanted)
        Thread.sleep(500);
    }
    return status;
  }

  private static int freePort() throws IOException {
    // Port 0 lets the system pick a free port, and the socket is closed so Tomcat can bind that
    // port.
    ServerSocket socket = new ServerSocket(0);
    socket.close();
    return socket.getLocalPort();
  }
}
