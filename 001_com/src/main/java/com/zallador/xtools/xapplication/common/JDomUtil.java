package com.zallador.xtools.xapplication.common;

import java.io.InputStream;

import org.jdom.Element;
import org.jdom.JDOMException;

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

    /** See {@link Util#elementToString(Element, String, boolean)}. */
    public static String elementToString(Element element, String indent, boolean withNewLines) {
        return Util.elementToString(element, indent, withNewLines);
    }
}
