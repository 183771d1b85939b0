/*
 * Runs the generator's command line programs in child JVMs on the installation folder assembled
 * under target, the way a user runs them, and checks their exit status, their output and the files
 * they write. Before all tests, a database server process is started and the DefineTSD program
 * defines order.tsd in collection shop. Generate then writes an application for doctype order into
 * a class-wide temporary folder, and the tests read that application or run further programs.
 * Paths are relative to the working directory, which must hold both target and 001_com.
 */
package com.zallador.xtools.xapplication.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zallador.tamino.db.api.DbServerProcess;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The generator's programs, each run as a user runs it: a JVM started on the jars of the
 * installation folder the build assembles (target/xapp-home), against the database stand-in
 * holding the schema of 001_com/src/test/resources/com/zallador/xtools/xapplication/order.tsd.
 */
public class GeneratorProgramsTest {

    static final File HOME = new File("target/xapp-home");
    /**
     * Prefix added to program names that contain no dot.
     */
    static final String PACKAGE = "com.zallador.xtools.xapplication.generator.";

    @ClassRule
    public static TemporaryFolder shared = new TemporaryFolder();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static DbServerProcess server;
    static String url;
    /** The application Generate made for doctype order. */
    static File app;
    /**
     * Result of the Generate run, kept so that its status is asserted inside a test rather than in
     * the setup.
     */
    static Run generated;

    /** Exit status and output (stdout and stderr) of a finished program. */
    static class Run {
        int status;
        String out;
    }

    static Run run(String mainClass, String... args) throws Exception {
        return runFrom(HOME, mainClass, args);
    }

    /** Runs a program on the jars of the installation folder home. */
    static Run runFrom(File home, String mainClass, String... args) throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        cmd.add("-cp");
        // The launcher expands each * entry to every jar in that folder, and the debug jars come
        // first.
        cmd.add(new File(home, "lib/debug/*") + File.pathSeparator + new File(home, "prerequisites/lib/ext/*"));
        cmd.add(mainClass.indexOf('.') < 0 ? PACKAGE + mainClass : mainClass);
        cmd.addAll(Arrays.asList(args));
        // Standard error is merged into standard output, and all of it is read before waitFor, so
        // the child does not block on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = p.getInputStream()) {
            byte[] buf = new byte[4096];
            // read returns -1 at the end, which stops the loop. With a non-empty buffer it never
            // returns 0.
            for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
        }
        Run r = new Run();
        r.status = p.waitFor();
        r.out = out.toString("UTF-8");
        return r;
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @BeforeClass
    public static void generate() throws Exception {
        server = DbServerProcess.start();
        url = server.url("db");
        Run defined = run("com.zallador.xtools.xapplication.businessdocument.DefineTSD",
            url, "shop", "001_com/src/test/resources/com/zallador/xtools/xapplication/order.tsd");
        // Generate needs the schema, so a failed definition stops the class here, with the program
        // output as the message.
        assertEquals(defined.out, 0, defined.status);
        app = new File(shared.getRoot(), "orderapp");
        // The application goes to orderapp in the shared folder, and its result is checked in
        // generateMakesTheApplication.
        generated = run("Generate", app.getPath(), url, "shop", "order");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void generateMakesTheApplication() throws Exception {
        assertEquals(generated.out, 0, generated.status);
        // Each listed file must exist, from the configuration files and the WEB-INF set to the six
        // pages.
        for (String f : new String[] {"config.xml", "structure.xml", "xapplication.xml", "WEB-INF/web.xml",
                "WEB-INF/jsp/xapplication.tld", "WEB-INF/lib/xtools.jar", "search.jsp", "list.jsp",
                "view.jsp", "modify.jsp", "create.jsp", "delete.jsp"}) {
            assertTrue(f, new File(app, f).isFile());
        }
        assertTrue(read(new File(app, "WEB-INF/web.xml")).contains("<param-value>order</param-value>"));
        // the repeated item is a loop of fields relative to each occurrence
        String modify = read(new File(app, "modify.jsp"));
        // The item loop iterates relative to each occurrence, so the field qty inside it is
        // selected without a path.
        assertTrue(modify, modify.contains("<xapp:loop select=\"/order\" targetbase=\"/order/item\" iterate=\"item\">"));
        assertTrue(modify, modify.contains("<xapp:edit select=\"qty\"><input type=\"text\" size=\"20\"/></xapp:edit>"));
        String search = read(new File(app, "search.jsp"));
        assertTrue(search, search.contains("name=\"query(/order/@status)\""));
        assertTrue(read(new File(app, "list.jsp")).contains("<xapp:display select=\"/customer\"/>"));
    }

    @Test
    public void reGenerateRewritesThePagesAfterAnXslEdit() throws Exception {
        File xsl = new File(app, "xsl/view.xsl");
        // Changes the Modify label in the shared application's view.xsl. ReGenerate is given only
        // the folder and must rebuild view.jsp from the edited stylesheet. No other test reads the
        // content of view.jsp.
        Files.write(xsl.toPath(), read(xsl).replace("'Modify'", "'Change'").getBytes(StandardCharsets.UTF_8));
        Run r = run("ReGenerate", app.getPath());
        assertEquals(r.out, 0, r.status);
        assertTrue(read(new File(app, "view.jsp")).contains("<a href=\"modify.jsp\">Change</a>"));
    }

    @Test
    public void anUnknownDoctypeAbortsWithTheGeneratorsMessage() throws Exception {
        Run r = run("Generate", new File(tmp.getRoot(), "app").getPath(), url, "shop", "invoice");
        // An unknown doctype ends Generate with status 255 and the generator's message in the
        // output.
        assertEquals(255, r.status);
        assertTrue(r.out, r.out.contains("No schema for doctype 'invoice' found in collection 'shop'"));
    }

    @Test
    public void webInfForTwoDoctypes() throws Exception {
        File cgi = new File(tmp.getRoot(), "WEB-INF");
        // The optional coded=false comes before the folder. The doctypes are one comma-separated
        // argument, and the second one becomes TAMINO_DOCTYPE2.
        Run r = run("WebInf", "coded=false", cgi.getPath(), url, "shop", "order,customer");
        assertEquals(r.out, 0, r.status);
        String webXml = read(new File(cgi, "web.xml"));
        assertTrue(webXml, webXml.contains("<param-name>CODED</param-name><param-value>false</param-value>"));
        assertTrue(webXml, webXml.contains("<param-name>TAMINO_DOCTYPE2</param-name><param-value>customer</param-value>"));
        assertTrue(new File(cgi, "jsp/xapplication.tld").isFile());
        // Each library the web application needs is copied into lib.
        for (String jar : new String[] {"xtools.jar", "jdom.jar", "log4j.jar", "xercesImpl.jar", "JavaTaminoAPI.jar"}) {
            assertTrue(jar, new File(cgi, "lib/" + jar).isFile());
        }
    }

    @Test
    public void webInfWritesAnAmpersandInTheUrlAsXml() throws Exception {
        File cgi = new File(tmp.newFolder("query"), "WEB-INF");
        // A URL with a query string checks how & is written into the XML.
        Run r = run("WebInf", cgi.getPath(), url + "?a=1&b=2", "shop", "order");
        assertEquals(r.out, 0, r.status);
        String webXml = read(new File(cgi, "web.xml"));
        assertTrue(webXml, webXml.contains("?a=1&amp;b=2</param-value>"));
    }

    @Test
    public void xApplicationDirReplacesTheFolderWithTheTemplate() throws Exception {
        File dir = new File(tmp.getRoot(), "project");
        assertTrue(new File(dir, "old").mkdirs());
        Run r = run("XApplicationDir", dir.getPath());
        assertEquals(r.out, 0, r.status);
        // The old subfolder is gone, and only the template's xapplication.xml is left, with the
        // same text.
        assertEquals(Arrays.asList("xapplication.xml"), Arrays.asList(dir.list()));
        assertEquals(read(new File(HOME, "template/xapplication.xml")), read(new File(dir, "xapplication.xml")));
    }

    @Test
    public void anInstallationFolderWithASpaceInItsPathIsFound() throws Exception {
        // a copy, as the class path names a link by the folder it points to
        File home = new File(tmp.getRoot(), "xapp home");
        // Files.walk visits a folder before its contents, and Files.copy of a folder creates it
        // empty, so each target folder exists before files are copied into it. The first path is
        // HOME itself, which relativizes to an empty path and so creates the folder xapp home.
        try (Stream<Path> files = Files.walk(HOME.toPath())) {
            for (Path f : (Iterable<Path>) files::iterator)
                Files.copy(f, home.toPath().resolve(HOME.toPath().relativize(f).toString()));
        }
        // The copy serves as the home, so the class path contains the space.
        Run r = runFrom(home, "XApplicationDir", new File(tmp.getRoot(), "project").getPath());
        assertEquals(r.out, 0, r.status);
    }

    @Test
    public void missingArgumentsPrintTheUsage() throws Exception {
        // Only the folder is given, three arguments short, so Generate prints its usage and exits
        // with 1.
        Run r = run("Generate", tmp.getRoot().getPath());
        assertEquals(1, r.status);
        assertTrue(r.out, r.out.contains("Usage: Generate <dir> <databaseURL> <collection> <doctype>"));
    }
}
