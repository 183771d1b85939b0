package com.zallador.xtools.xapplication.jsp;

import static org.junit.Assert.*;

import com.zallador.xtools.xapplication.common.Util;
import com.zallador.xtools.xapplication.common.XException;

import org.junit.Test;

public class ExceptionsTest {

    /** exceptions.xml gives an ExceptionContainer its declared type and message. */
    @Test
    public void containerIsDispatchedToTheDeclaredType() {
        try {
            ExceptionDispatcher.rethrow(new ExceptionContainer("016", new Object[] {"CODED", "maybe"}));
            fail();
        }
        catch (XJspException e) {
            assertTrue(e instanceof DesignException);
            assertEquals("016", e.getId());
            assertTrue(e.getMessage(), e.getMessage().startsWith("016: invalid value of context parameter CODED: \"maybe\""));
        }
    }

    /** A tag's XException is reported by the declaration of the outermost declared id. */
    @Test
    public void mainExceptionIsTheOutermostDeclaredOne() throws Exception {
        ExceptionFormatter formatter = new ExceptionFormatter();
        formatter.addAll(Util.inputToElement(ExceptionDispatcher.class.getResourceAsStream("exceptions.xml")));
        XException cause = new XException("4711", "x");
        XException e = new XException("203", new Object[] {"/order/customer", "Ann", cause.toString()}, null);
        XJspException jsp = XJspException.create(formatter, new XException("9999", e));
        assertSame(e, jsp.getMainException());
        assertEquals("UserException", jsp.getType());
        assertTrue(jsp.getMessage(), jsp.getMessage().startsWith("field \"/order/customer\": the value \"Ann\" cannot be set"));

        XJspException undeclared = XJspException.create(formatter, cause);
        assertEquals("exception 4711: x", undeclared.getMessage());
    }
}
