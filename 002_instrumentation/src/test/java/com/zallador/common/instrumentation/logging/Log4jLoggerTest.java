/*
 * Checks the output of the log4j-backed Logger. One test captures the root category through a
 * WriterAppender and looks for the formatted lines. The other runs this class's main in a child
 * JVM with auto-init and compares its whole output.
 */
package com.zallador.common.instrumentation.logging;

import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Scanner;

import org.apache.log4j.Category;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class Log4jLoggerTest {

    @Test
    public void writesEnteringAndExitingLinesWhenSwitchedOn() {
        // The switch is set before getLogger, because the factory chooses between a real logger
        // and LogNothing from system properties.
        System.setProperty(Log4jLogger.OPTION_LOGGING_SWITCH, "true");
        StringWriter out = new StringWriter();
        // With the pattern "%p %m%n", each line is the level, then the message.
        Category.getRoot().addAppender(new WriterAppender(new PatternLayout("%p %m%n"), out));

        Logger logger = LoggerFactory.getLogger("test.Sample", "$Revision: 1.5 $");
        assertTrue(logger.isLoggable(Level.FINE));
        logger.entering("Sample", "run", new Object[] {"a", null});
        logger.exiting("Sample", "run", "done");
        logger.warning("Sample", "run", "careful", new Object[] {new Integer(3)});

        String text = out.toString();
        // The expected lines show the revision keyword reduced to its number and joined to the
        // class name with "$". Entering and exiting are expected at DEBUG, and warning at WARN.
        assertTrue(text, text.indexOf("DEBUG Sample$1.5.run: ENTRY (a, null)") >= 0);
        assertTrue(text, text.indexOf("DEBUG Sample$1.5.run: RETURN done") >= 0);
        assertTrue(text, text.indexOf("WARN Sample$1.5.run: careful (3)") >= 0);
    }

    /** With -DautoFilter, one info call prints one line. */
    @Test
    public void autoFilterPrintsEachLineOnce() throws Exception {
        // Starts a JVM with the same java binary, class path and both switches set. Stderr is
        // merged into stdout so all output is captured.
        Process run = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"), "-D" + Log4jLogger.OPTION_LOGGING_SWITCH + "=true",
            "-D" + Log4jLogger.OPTION_AUTO_INIT + "=demo", Log4jLoggerTest.class.getName()).redirectErrorStream(true).start();
        InputStream in = run.getInputStream();
        // The "\\A" delimiter makes the Scanner return the whole stream as one token.
        String text = new Scanner(in).useDelimiter("\\A").next();
        assertEquals(0, run.waitFor());
        // Exactly one line is expected; carriage returns are stripped so the comparison also holds
        // where lines end in CRLF.
        assertEquals("INFO  [main]                 demo - Demo.run: started\n", text.replace("\r", ""));
    }

    /** The program autoFilterPrintsEachLineOnce runs. */
    public static void main(String[] args) {
        LoggerFactory.getLogger("demo").info("Demo", "run", "started");
    }
}
