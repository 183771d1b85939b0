package com.zallador.common.instrumentation.logging;

import static org.junit.Assert.*;

import java.io.StringWriter;

import org.apache.log4j.Category;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class Log4jLoggerTest {

    @Test
    public void writesEnteringAndExitingLinesWhenSwitchedOn() {
        System.setProperty(Log4jLogger.OPTION_LOGGING_SWITCH, "true");
        StringWriter out = new StringWriter();
        Category.getRoot().addAppender(new WriterAppender(new PatternLayout("%p %m%n"), out));

        Logger logger = LoggerFactory.getLogger("test.Sample", "$Revision: 1.5 $");
        assertTrue(logger.isLoggable(Level.FINE));
        logger.entering("Sample", "run", new Object[] {"a", null});
        logger.exiting("Sample", "run", "done");
        logger.warning("Sample", "run", "careful", new Object[] {new Integer(3)});

        String text = out.toString();
        assertTrue(text, text.indexOf("DEBUG Sample$1.5.run: ENTRY (a, null)") >= 0);
        assertTrue(text, text.indexOf("DEBUG Sample$1.5.run: RETURN done") >= 0);
        assertTrue(text, text.indexOf("WARN Sample$1.5.run: careful (3)") >= 0);
    }
}
