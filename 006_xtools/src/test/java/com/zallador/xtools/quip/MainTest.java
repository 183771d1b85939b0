/*
 * Runs quip Main with command-line options on a query file in a temporary folder, then checks the
 * files it writes and what it prints to System.err. --xquery and --abql compile the query, -o sets
 * the output path, --cmdquip names the executor program and --heapquip gives its heap size. With
 * an executor and no -o, Main writes q-abql.xml and q-out.xml beside the query. run captures
 * System.err and restores it afterwards.
 */
package com.zallador.xtools.quip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private File query(String text) throws Exception {
        // Always uses the name q.xq, and newFile fails when the name is taken, so each test calls
        // this helper at most once.
        File file = dir.newFile("q.xq");
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Runs Main and returns what it printed to System.err. */
    private static String run(String... args) {
        PrintStream err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // The true flag flushes the stream on println. The original stream is put back in finally
        // even if main throws.
        System.setErr(new PrintStream(buffer, true));
        try {
            Main.main(args);
        } finally {
            System.setErr(err);
        }
        return buffer.toString();
    }

    @Test
    public void compilesXQueryToABQL() throws Exception {
        File q = query("FOR $b IN document(\"bib.xml\")//book WHERE $b/year > 1991 RETURN $b/title");
        File out = new File(dir.getRoot(), "out.xml");
        // --xquery with --abql and -o writes the compiled ABQL to the given file.
        run("--xquery", "--abql", "-o", out.getPath(), q.getPath());
        String abql = read(out);
        assertTrue(abql, abql.contains("<q:query xmlns:q=\"http://www.w3.org/Quilt\">"));
        assertTrue(abql, abql.contains("<q:forAssignment variable=\"$b\">"));
        // The where comparison ">" becomes a GT function.
        assertTrue(abql, abql.contains("<q:function name=\"GT\">"));
    }

    @Test
    public void syntaxErrorPrintsParserMessageAndNoABQL() throws Exception {
        File q = query("FOR $b IN RETURN $b");
        File out = new File(dir.getRoot(), "out.xml");
        String err = run("--abql", "-o", out.getPath(), q.getPath());
        // The parser's own message, with line and column, reaches System.err.
        assertTrue(err, err.contains("Encountered \"RETURN\" at line 1, column 11."));
        // File.length is 0 both for an empty file and for one never created, so either case passes
        // this check.
        assertEquals(0, out.length());
    }

    @Test
    public void runsTheExecutorOnTheABQL() throws Exception {
        File q = query("FOR $b IN document(\"bib.xml\")//book RETURN $b");
        // The executor path is relative to the working directory. With no -o, both outputs are
        // named after the query file and placed beside it.
        String err = run("--cmdquip", "stubs/quip-exec", "--heapquip", "64m", q.getPath());
        // A successful run prints nothing to System.err.
        assertEquals("", err);
        assertTrue(new File(dir.getRoot(), "q-abql.xml").exists());
        String result = read(new File(dir.getRoot(), "q-out.xml"));
        assertTrue(result, result.contains("<element name=\"q:forAssignment\" count=\"1\"/>"));
    }

    @Test
    public void writesFilesBesideQueryInDottedFolder() throws Exception {
        // The folder name contains a dot, yet the output names still come from the query file name
        // q.xq.
        File q = new File(dir.newFolder("queries.v2"), "q.xq");
        Files.write(q.toPath(), "FOR $b IN //book RETURN $b".getBytes(StandardCharsets.UTF_8));
        assertEquals("", run("--cmdquip", "stubs/quip-exec", q.getPath()));
        assertTrue(new File(q.getParentFile(), "q-abql.xml").exists());
        assertTrue(new File(q.getParentFile(), "q-out.xml").exists());
    }

    /**
     * The timeout fails the test if Main blocks instead of returning.
     */
    @Test(timeout = 60000)
    public void anExecutorWritingMuchToItsErrorStreamDoesNotHang() throws Exception {
        File script = dir.newFile("noisy-exec");
        // The script writes 200000 bytes to its error stream and exits with 0. The test passes
        // only if Main returns within the timeout and prints nothing to System.err.
        Files.write(script.toPath(), "#!/bin/sh\nhead -c 200000 /dev/zero | tr '\\0' x >&2\nexit 0\n".getBytes(StandardCharsets.UTF_8));
        script.setExecutable(true);
        assertEquals("", run("--cmdquip", script.getPath(), query("FOR $b IN //book RETURN $b").getPath()));
    }

    @Test
    public void failedRunPrintsMessages() throws Exception {
        File q = query("$b");
        // A Messages file in the working directory, which the run may leave behind, is removed in
        // finally.
        File messages = new File("Messages");
        try {
            // The -o path lies in a folder "none" that does not exist, so writing the output
            // fails.
            String err = run("--cmdquip", "stubs/quip-exec", "-o", dir.getRoot() + "/none/out.xml", q.getPath());
            // The failure is reported as a system error that names the output path.
            assertTrue(err, err.startsWith("System error:"));
            assertTrue(err, err.contains("none/out.xml"));
        } finally {
            messages.delete();
        }
    }
}
