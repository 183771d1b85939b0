package com.zallador.xtools.xapplication.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.output.XMLOutputter;

/**
 * JDOM helpers under the name later classes use; they are those of {@link Util}.
 */
public class JDomUtil {

    /** See {@link Util#stringToElement(String)}. */
    public static Element stringToElement(String xml) throws JDOMException {
        return Util.stringToElement(xml);
    }

    /** See {@link Util#inputToElement(InputStream)}. */
    public static Element inputToElement(InputStream src) throws JDOMException {
        return Util.inputToElement(src);
    }

    /** See {@link Util#elementToString(Element)}. */
    public static String elementToString(Element element) {
        return Util.elementToString(element);
    }

    /** See {@link Util#elementToString(Element, String, boolean)}. */
    public static String elementToString(Element element, String indent, boolean withNewLines) {
        return Util.elementToString(element, indent, withNewLines);
    }

    /** The element as a UTF-8 document. */
    public static byte[] elementToBytes(Element element) {
        ByteArrayOutputStream dest = new ByteArrayOutputStream();
        try {
            new XMLOutputter(null, false, "UTF-8").output(element, dest);
        } catch (IOException e) {
            throw new IllegalStateException("unexpected IOException in ByteArrayOutputStream: " + e);
        }
        return dest.toByteArray();
    }
}
