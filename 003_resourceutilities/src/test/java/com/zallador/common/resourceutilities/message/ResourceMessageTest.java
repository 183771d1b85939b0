/*
 * Checks ResourceMessage against a test message bundle: content formatted with a parameter, the
 * detail parts read under suffixed keys, and refusal of an unknown id.
 */
package com.zallador.common.resourceutilities.message;

import static org.junit.Assert.*;

import java.util.ResourceBundle;

import org.junit.Test;

public class ResourceMessageTest {

    @Test
    public void messageFromMessageBundle() throws Exception {
        ResourceBundle bundle = XMLMessageResourceBundle.getBundle(
            "com.zallador.common.resourceutilities.message.TestMessages", null, (ClassLoader) null);
        // The parameter fills the content pattern through MessageFormat, producing the "a.xml"
        // text asserted below.
        ResourceMessage message = new ResourceMessage(bundle, "TAJHTE0402", new Object[] {"a.xml"});
        assertEquals("Not found", message.getMessageTitle());
        assertEquals("TAJHTE0402 Document a.xml was not found", message.getMessageContent());
        assertEquals("The server has no such document.", message.getExplanationContent());
        assertEquals("What to do", message.getActionTitle());
        assertEquals("TAJHTE0402", message.getHelpID());
        // For the id TAJHTE0402, MessageCode yields the number part "0402".
        assertEquals("0402", message.getMessageCode().getNumber());
    }

    /**
     * The constructor throws when the bundle has no entry under the bare id.
     */
    @Test(expected = MessageRetrieveException.class)
    public void unknownIdIsRefused() throws Exception {
        ResourceBundle bundle = XMLMessageResourceBundle.getBundle(
            "com.zallador.common.resourceutilities.message.TestMessages", null, (ClassLoader) null);
        new ResourceMessage(bundle, "TAJHTE0499");
    }
}
