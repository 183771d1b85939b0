/*
 * Runs the generator's GUI servlet with its shipped web.xml in an embedded Tomcat, with a database
 * server process behind it, and drives it through form posts. Each test gets a fresh temporary
 * Tomcat home for the applications the GUI writes, a fresh container on a free port and a fresh
 * database. A default CookieManager keeps the session cookie, so consecutive posts share the GUI's
 * session state. The tests check the pages, the files under the home's webapps and the collections
 * in the database.
 */
package com.zallador.xtools.xapplication.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zallador.tamino.db.api.DbServerProcess;
import com.zallador.xtools.xapplication.businessdocument.DefineDTD;
import com.zallador.xtools.xapplication.common.Util;
import com.zallador.xtools.xapplication.store.TaminoStore;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ResourceBundle;
import java.util.Scanner;

import org.apache.catalina.startup.Tomcat;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The generator's GUI as shipped (web.xml, target/xapp-home's pages) in a container, with the
 * database stand-in behind it. Its Tomcat home has an empty bootstrap.jar, so the application
 * server it restarts ends at once.
 */
public class GuiServletTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Bundle of the GUI's messages; expected texts are read from it instead of being written out.
   */
  private static final String MESSAGES = "com.zallador.xtools.xapplication.generator.MessagesGuiServlet";

  /**
   * URL of the servlet, known only after the container has started on its port.
   */
  private String gui;

  private File home;
  private DbServerProcess db;
  private Tomcat container;

  @Before
  public void startGuiAndDatabase() throws Exception {
    home = tmp.newFolder("tomcat");
    // The home gets webapps, bin and conf folders, and generated applications land in webapps.
    new File(home, "webapps").mkdir();
    new File(home, "bin").mkdir();
    new File(home, "bin/bootstrap.jar").createNewFile();
    new File(home, "conf").mkdir();
    Files.copy(Paths.get("001_com/src/main/tomcat/conf/serverXapp8081.xml"), home.toPath().resolve("conf/serverXapp8081.xml"));
    File webInf = tmp.newFolder("gui", "WEB-INF");
    // The placeholders of the shipped web.xml are filled with the installation folder under target
    // and this temporary home.
    String webXml = read("001_com/src/main/tomcat/webapps/xapp-gui/WEB-INF/web.xml")
      .replace("${xapp.home}", new File("target/xapp-home").getAbsolutePath()).replace("${tomcat.home}", home.getPath());

    db = DbServerProcess.start();
    container = new Tomcat();
    // Set before any request, so every connection in this JVM stores and sends the session cookie.
    CookieHandler.setDefault(new CookieManager());
    // The shipped database URL is swapped for this test's server before web.xml is written,
    // because the container reads the file at start.
    Files.write(webInf.toPath().resolve("web.xml"), webXml.replace("http://localhost:8090/xapp", db.url("xapp")).getBytes("UTF-8"));
    container.setBaseDir(tmp.newFolder("base").getPath());
    // Port 0 makes the connector bind a free port, which is read back after start.
    container.setPort(0);
    container.addWebapp("/xapp-gui", webInf.getParent());
    container.start();
    gui = "http://localhost:" + container.getConnector().getLocalPort() + "/xapp-gui/Gui";
  }

  @After
  public void stopGuiAndDatabase() throws Exception {
    container.stop();
    container.destroy();
    db.stop();
  }

  @Test
  public void generatesListsRegeneratesAndCleansUpAnApplication() throws Exception {
    String page = post("");
    // An empty post shows the start page with the noStat message.
    assertTrue(page, page.contains(ResourceBundle.getBundle(MESSAGES).getString("noStat")));

    String tsd = URLEncoder.encode(read("001_com/src/test/resources/com/zallador/xtools/xapplication/order.tsd"), "UTF-8");
    // The TSD text is URL-encoded into the form. Generation writes the application under
    // webapps/order and defines the schema in collection xapp.
    page = post("DOCTYPE=order&genType=generate&TAMINO_SCHEMA_TEXT=" + tsd);
    File app = new File(home, "webapps/order");
    assertTrue(page, page.contains("window.open('http://localhost:8081/order/search.jsp')"));
    assertTrue(new File(app, "structure.xml").exists() && new File(app, "search.jsp").exists());
    assertTrue(new TaminoStore(db.url("xapp")).getCollectionNames().contains("xapp"));

    page = post("MODE=startapp");
    // The start page lists the generated application as checked.
    assertTrue(page, page.contains("VALUE=order CHECKED") && page.contains("/'+getApp2Start()+'/search.jsp"));

    new File(app, "view.jsp").delete();
    // No doctype or schema is sent, so regenerate works from the session's state and rewrites the
    // deleted view.jsp.
    post("MODE=&genType=regenerate");
    assertTrue(new File(app, "view.jsp").exists());

    // Clean up removes both the application folder and the xapp collection.
    post("MODE=&terminateButton=Clean+up&cleanUpDir=" + URLEncoder.encode(app.getPath(), "UTF-8"));
    assertFalse(app.exists());
    assertFalse(new TaminoStore(db.url("xapp")).getCollectionNames().contains("xapp"));

    // a new session: a doctype the schema declares only inside another element is refused
    page = post("DOCTYPE=customer&genType=generate&TAMINO_SCHEMA_TEXT=" + tsd);
    assertTrue(page, page.contains(ResourceBundle.getBundle(MESSAGES).getString("notTopLevelElem")));
    assertFalse(new File(home, "webapps/customer/config.xml").exists());
  }

  /** Form values are decoded once: "+" stays in a DTD, non-ASCII text stays as it was typed. */
  @Test
  public void aDTDThroughTheGuiGivesTheSchemaOfDefineDTD() throws Exception {
    String dtd = "<!ELEMENT recipe (name, ingredient+, step*, note?)> <!ATTLIST recipe cuisine CDATA \"%s\">"
      + " <!ELEMENT name (#PCDATA)> <!ELEMENT ingredient (#PCDATA)> <!ELEMENT step (#PCDATA)> <!ELEMENT note (#PCDATA)>";
    // The attribute default holds è and is sent URL-encoded in UTF-8. The stored TSD must keep it
    // unchanged.
    post("DOCTYPE=recipe&genType=generate&TAMINO_SCHEMA_TEXT=" + URLEncoder.encode(String.format(dtd, "cr\u00e8me"), "UTF-8"));
    String schema = Util.elementToString(new TaminoStore(db.url("xapp")).readTsd("xapp", "recipe"));
    assertTrue(schema, schema.contains("cr\u00e8me"));

    File file = tmp.newFile("recipe.dtd");
    Files.write(file.toPath(), String.format(dtd, "creme").getBytes("UTF-8"));
    // The same DTD, with creme, is defined by DefineDTD under a separate database name. Swapping
    // that one word makes the two stored TSDs equal as text.
    assertNull(DefineDTD.run(db.url("cli"), "xapp", file, "recipe", System.out));
    assertEquals(Util.elementToString(new TaminoStore(db.url("cli")).readTsd("xapp", "recipe")), schema.replace("cr\u00e8me", "creme"));
  }

  private String post(String form) throws Exception {
    HttpURLConnection con = (HttpURLConnection) new URL(gui).openConnection();
    // Sending a body makes the request a POST.
    con.setDoOutput(true);
    OutputStream out = con.getOutputStream();
    out.write(form.getBytes("UTF-8"));
    out.close();
    // getInputStream throws for an error status, so a failing request fails the test.
    InputStream in = con.getInputStream();
    // The delimiter matches only at the start of input, so the whole response is read as one
    // token.
    String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    in.close();
    return page;
  }

  private static String read(String file) throws Exception {
    return new String(Files.readAllBytes(Paths.get(file)), "UTF-8");
  }
}
