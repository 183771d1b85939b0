package com.zallador.xtools.xapplication.jsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zallador.tamino.db.api.DbServerProcess;
import com.zallador.xtools.xapplication.common.Util;
import com.zallador.xtools.xapplication.store.TaminoStore;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.scan.StandardJarScanner;
import org.jdom.Element;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * An application made by Generate from a schema in the database stand-in, served by an embedded
 * Tomcat 9 with Jasper: one test a page, each in a session of its own, going as a browser goes
 * (following the links and pressing the buttons the pages write).
 */
public class GeneratedApplicationTest {

  @ClassRule
  public static TemporaryFolder tmp = new TemporaryFolder();
  private static DbServerProcess db;
  private static TaminoStore store;
  private static Tomcat tomcat;
  private static String app;

  /** The session cookie of this test's browser. */
  private String cookie;
  private int status;

  @BeforeClass
  public static void start() throws Exception {
    db = DbServerProcess.start();
    store = new TaminoStore(db.url("db"));
    store.define("library", Util.fileToElement(new File("001_com/src/test/resources/com/zallador/xtools/xapplication/library.tsd")),
                 new String[] { "book" }, new PrintStream(new ByteArrayOutputStream()));
    store.registerDoctypeCollection("book", "library");
    for (int i = 1; i <= 8; i++) {
      store.insert("book", Util.stringToElement("<book year='" + (2000 + i) + "'><title>Title " + i + "</title><author>"
          + (i < 8 ? "Smith" : "Jones") + "</author><author>Coauthor " + i + "</author><paperback>pb " + i + "</paperback></book>"));
    }
    File home = new File("target/xapp-home");
    File dir = new File(tmp.getRoot(), "library");
    Process generate = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
        new File(home, "lib/debug/*") + File.pathSeparator + new File(home, "prerequisites/lib/ext/*"),
        "com.zallador.xtools.xapplication.generator.Generate", dir.getPath(), db.url("db"), "library", "book")
        .redirectErrorStream(true).redirectOutput(new File(tmp.getRoot(), "generate.log")).start();
    assertEquals(0, generate.waitFor());
    tomcat = new Tomcat();
    tomcat.setBaseDir(tmp.newFolder("tomcat").getPath());
    tomcat.setPort(0);
    tomcat.getConnector();
    // the jdom jar's manifest names a xerces.jar that is not there
    ((StandardJarScanner) tomcat.addWebapp("/library", dir.getAbsolutePath()).getJarScanner()).setScanManifest(false);
    tomcat.start();
    app = "http://localhost:" + tomcat.getConnector().getLocalPort() + "/library/";
  }

  @AfterClass
  public static void stop() throws Exception {
    tomcat.stop();
    tomcat.destroy();
    db.stop();
  }

  @Test
  public void searchFindsTheInsertedDocuments() throws Exception {
    String form = get("search.jsp");
    assertTrue(form, form.contains("name=\"query(/book/title)\"") && form.contains("name=\"query(/book/@year,=,integer)\""));
    String list = search("query(/book/title)", "Title 3");
    assertTrue(list, list.contains("<td>Title 3</td>"));
    assertEquals(1, count(list, "view.jsp"));
  }

  @Test
  public void searchFindsAValueWithAnApostrophe() throws Exception {
    store.insert("book", Util.stringToElement("<book year='1999'><title>O'Hara's Tale</title><author>Doe</author>"
        + "<paperback>pb</paperback></book>"));
    assertEquals(1, count(search("query(/book/title)", "O'Hara's Tale"), "view.jsp"));
  }

  @Test
  public void theListPagesThroughTheDocuments() throws Exception {
    String page1 = search("query(/book/author)", "Smith");
    assertEquals(6, count(page1, "view.jsp"));
    String page2 = get(link(page1, "list.jsp", "next"));
    assertEquals(1, count(page2, "view.jsp"));
    assertTrue(page2, page2.contains("<td>Title 7</td>") && page2.contains(">previous</a>") && !page2.contains(">next</a>"));
    assertEquals(6, count(get(link(page2, "list.jsp", "previous")), "view.jsp"));
  }

  @Test
  public void viewShowsOneDocument() throws Exception {
    String view = get(link(search("query(/book/title)", "Title 2"), "view.jsp", "view"));
    assertTrue(view, view.contains("<td>Title 2</td>") && view.contains("<td>Coauthor 2</td>") && view.contains("<td>pb 2</td>")
        && view.contains("<td>2002</td>"));
  }

  @Test
  public void modifyEditsInsertsSetsTheChoiceAbandonsAndCommits() throws Exception {
    String modify = get(link(search("query(/book/title)", "Title 1"), "modify.jsp", "modify"));
    String view = post("view.jsp", ":coded", code(modify, "Cancel"), "/book/title", "Abandoned");
    assertTrue(view, view.contains("<td>Title 1</td>"));
    modify = get(link(view, "modify.jsp", "Modify"));
    modify = post("modify.jsp", ":coded", code(modify, "insert"), "/book/title", "Changed"); // after the first author
    assertTrue(modify, modify.contains("value=\"Changed\"") && modify.contains("name=\"/book/author[3]/.\" value=\"Coauthor 1\""));
    modify = post("modify.jsp", ":coded", code(modify, "use hardcover"), "/book/author[2]/.", "Miller");
    post("view.jsp", ":coded", code(modify, "Commit"), "/book/xapp:child(1)/xapp:child(3)/hardcover", "hc", "/book/@year", "1999");
    Element book = store.read("/book[title='Changed']");
    assertEquals("1999", book.getAttributeValue("year"));
    assertEquals("[Smith, Miller, Coauthor 1]", texts(book.getChildren("author")));
    assertEquals("hc", book.getChildText("hardcover"));
    assertEquals(null, book.getChild("paperback"));
  }

  @Test
  public void createAddsADocument() throws Exception {
    String create = get(link(get("search.jsp"), "create.jsp", "New book"));
    String view = post("view.jsp", ":coded", code(create, "Commit"), "/book/title", "Created", "/book/author/.", "Kim",
                       "/book/xapp:child(1)/xapp:child(3)/paperback", "pb", "/book/@year", "2020");
    assertTrue(view, view.contains("<td>Created</td>"));
    assertEquals("Kim", store.read("/book[title='Created']").getChildText("author"));
  }

  @Test
  public void deleteRemovesADocument() throws Exception {
    String delete = get(link(search("query(/book/title)", "Title 8"), "delete.jsp", "delete"));
    assertTrue(delete, delete.contains("<td>Title 8</td>"));
    get(link(delete, "list.jsp", "Delete now"));
    assertEquals(0, store.count("/book[title='Title 8']"));
  }

  @Test
  public void aMalformedSearchValueShowsTheErrorPage() throws Exception {
    String error = search("query(/book/@year,=,integer)", "2oo4");
    assertEquals(500, status);
    assertTrue(error, error.contains("<h2>Error</h2>") && error.contains("<b>ApplicationException</b> (999)")
        && error.contains("must be numeric"));
    assertTrue(search("query(/book/@year,=,integer)", "2004").contains("<td>Title 4</td>"));
  }

  /** A page the user adds to the application: two variables set from their bodies. */
  @Test
  public void twoSetvarsWithBodiesKeepTheirOwnValues() throws Exception {
    Files.write(new File(tmp.getRoot(), "library/setvar.jsp").toPath(), ("<%@ page contentType=\"text/html; charset=UTF-8\" %>"
        + "<%@ taglib uri=\"http://www.zallador.com/xtools/xapplication\" prefix=\"xapp\" %><xapp:module>"
        + "<xapp:setvar name=\"a\">one</xapp:setvar><xapp:setvar name=\"b\">two</xapp:setvar>"
        + "[<xapp:getvar name=\"a\"/>,<xapp:getvar name=\"b\"/>]</xapp:module>").getBytes("UTF-8"));
    String html = get("setvar.jsp");
    assertEquals(html, 200, status);
    assertTrue(html, html.contains("[one,two]"));
  }

  private String search(String field, String value) throws Exception {
    return post("list.jsp", "queryschema(book)", "book", ":pagesize", "6", field, value);
  }

  private String get(String page) throws Exception {
    return request(page, null);
  }

  private String post(String page, String... namesAndValues) throws Exception {
    StringBuilder body = new StringBuilder();
    for (int i = 0; i < namesAndValues.length; i += 2) {
      body.append(i == 0 ? "" : "&").append(URLEncoder.encode(namesAndValues[i], "UTF-8")).append('=')
          .append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
    }
    return request(page, body.toString());
  }

  private String request(String page, String body) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL(app + page).openConnection();
    if (cookie != null) c.setRequestProperty("Cookie", cookie);
    if (body != null) {
      c.setDoOutput(true);
      try (OutputStream out = c.getOutputStream()) {
        out.write(body.getBytes("UTF-8"));
      }
    }
    status = c.getResponseCode();
    String setCookie = c.getHeaderField("Set-Cookie");
    if (setCookie != null) cookie = setCookie.split(";")[0];
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
      byte[] buf = new byte[4096];
      for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
    }
    return out.toString("UTF-8");
  }

  /** The first link to the page with that label, with its coded arguments. */
  private static String link(String html, String page, String label) {
    Matcher m = Pattern.compile(Pattern.quote(page) + "\\?:coded=\\d+(?=\">" + label + "</a>)").matcher(html);
    assertTrue(html, m.find());
    return m.group();
  }

  /** The arguments code a form's button or script link with that label sets. */
  private static String code(String html, String label) {
    Matcher m = Pattern.compile("value='(\\d+)';[^\"]*\">" + label + "</a>|value=\"" + label + "\" onclick=\"[^\"]*value='(\\d+)'")
        .matcher(html);
    assertTrue(html, m.find());
    return m.group(1) != null ? m.group(1) : m.group(2);
  }

  private static int count(String html, String page) {
    return html.split(Pattern.quote(page + "?"), -1).length - 1;
  }

  private static String texts(List<?> elements) {
    List<String> texts = new ArrayList<>();
    for (Object e : elements) texts.add(((Element) e).getText());
    return texts.toString();
  }
}
