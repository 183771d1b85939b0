/*
 * Tests connecting to a test server process that is started once per class with a user and
 * password. A connection that gives them can ask the server whether it is alive and which version
 * it runs. Connecting to a port where nothing listens, with a wrong password or with no
 * credentials each throws TServerNotAvailableException. The kind of root cause (or its HTTP code)
 * tells these cases apart.
 */
package com.zallador.tamino.db.api;

import static org.junit.Assert.*;

import com.zallador.tamino.db.api.accessor.TSystemAccessor;
import com.zallador.tamino.db.api.connection.TConnection;
import com.zallador.tamino.db.api.connection.TConnectionFactory;
import com.zallador.tamino.db.api.connection.TServerNotAvailableException;
import com.zallador.tamino.db.api.invocation.TAuthorizationException;
import com.zallador.tamino.db.api.invocation.http.THTTPInvocationFailureException;
import java.net.ServerSocket;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ConnectionTest {

  private static DbServerProcess server;

  @BeforeClass
  public static void startServer() throws Exception {
    // The argument is the user and password the server accepts; every test below shares this
    // process.
    server = DbServerProcess.start("admin:secret");
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  @Test
  public void connectsAndAsksTheServer() throws Exception {
    TConnection connection = TConnectionFactory.getInstance().newConnection(server.url("db"), "admin", "secret");
    TSystemAccessor system = connection.newSystemAccessor();
    assertTrue(system.isServerAlive());
    // The version string is the one the test server reports.
    assertEquals("4.1.1", system.getServerVersion());
    connection.close();
  }

  @Test
  public void refusesAServerThatIsNotThere() throws Exception {
    // Port 0 lets the system pick a free port; closing the socket at once leaves nothing listening
    // there, so the connection attempt fails at the HTTP level.
    ServerSocket socket = new ServerSocket(0);
    int port = socket.getLocalPort();
    socket.close();
    try {
      TConnectionFactory.getInstance().newConnection("http://localhost:" + port + "/db");
      fail();
    } catch (TServerNotAvailableException e) {
      assertTrue(e.getRootTCause() instanceof THTTPInvocationFailureException);
    }
  }

  @Test
  public void wrongPasswordIsRefusedWith401() throws Exception {
    try {
      TConnectionFactory.getInstance().newConnection(server.url("db"), "admin", "wrong");
      fail();
    } catch (TServerNotAvailableException e) {
      assertTrue(e.getRootTCause() instanceof TAuthorizationException);
      // The text is the server's own message for refused credentials.
      assertTrue(e.getMessage().contains("Invalid userId and password"));
    }
  }

  @Test
  public void withoutCredentialsThe401IsReported() throws Exception {
    try {
      TConnectionFactory.getInstance().newConnection(server.url("db"));
      fail();
    } catch (TServerNotAvailableException e) {
      // Without credentials the root cause is the HTTP failure itself, not a
      // TAuthorizationException; if it were anything else the cast would throw and fail the test.
      assertEquals(401, ((THTTPInvocationFailureException) e.getRootTCause()).getReponseCode());
    }
  }
}
