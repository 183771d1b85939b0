/*
 * Serializes a W3C DOM node to XML text or to UTF-8 bytes; both public methods hand the node to
 * one private write, which copies it through an identity transform and differs only in whether the
 * XML declaration is written.
 */
package com.zallador.xtools.xapplication.common;

import java.io.ByteArrayOutputStream;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

/**
 * W3C DOM helpers: serializes a node with its own tags, namespace declarations and all content.
 */
public class DomUtil {

    /** The node as XML text without a declaration. */
    public static String domToString(Node node) {
        // The text omits the declaration, so it can be placed inside other markup.
        StringWriter dest = new StringWriter();
        write(node, new StreamResult(dest), true);
        return dest.toString();
    }

    /** The node as a UTF-8 document. */
    public static byte[] domToBytes(Node node) {
        // The bytes keep the declaration, which states the UTF-8 encoding.
        ByteArrayOutputStream dest = new ByteArrayOutputStream();
        write(node, new StreamResult(dest), false);
        return dest.toByteArray();
    }

    private static void write(Node node, Result dest, boolean omitDeclaration) {
        try {
            // A transformer made without a stylesheet copies its source unchanged; a new one is
            // made on each call.
            Transformer copy = TransformerFactory.newInstance().newTransformer();
            copy.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            copy.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, omitDeclaration ? "yes" : "no");
            copy.transform(new DOMSource(node), dest);
        } catch (TransformerException e) {
            // A transform failure becomes this unchecked error, naming the node, so callers
            // declare no checked exception.
            throw new AssertionFailed("cannot serialize " + node.getNodeName() + ": " + e.getMessage(), e);
        }
    }
}
