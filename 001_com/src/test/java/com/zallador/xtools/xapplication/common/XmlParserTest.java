/*
 * Checks the diagnostics of XmlParser.ping and Util.locateClasspathItem, which report where XML
 * classes are loaded from.
 */
package com.zallador.xtools.xapplication.common;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class XmlParserTest {

    /** XmlParser.ping prints where each XML parser class comes from. */
    @Test
    public void printsWhereTheParserClassesComeFrom() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        XmlParser.ping(new PrintStream(bytes, true));
        String out = bytes.toString();
        String builder = XmlParser.newDocumentBuilder(true).getClass().getName();
        // jrt:/java.xml is where the runtime image loads the DOM interfaces from. Each check
        // passes the output as its message, so a failure prints it.
        assertTrue(out, out.contains("org.w3c.dom.Document: jrt:/java.xml"));
        assertTrue(out, out.contains("javax.xml.parsers.DocumentBuilderFactory: "));
        assertTrue(out, out.contains(builder + ": "));
        assertTrue(out, out.contains("Xerces version: "));
    }

    @Test
    public void classpathItemOfAJarClassIsTheJar() {
        // For a class loaded from a jar, the located class path item is that jar file.
        assertTrue(Util.locateClasspathItem(org.jdom.Element.class).endsWith("jdom-b7.jar"));
    }
}
