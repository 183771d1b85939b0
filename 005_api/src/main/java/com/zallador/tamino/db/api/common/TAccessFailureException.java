package com.zallador.tamino.db.api.common;

import com.zallador.tamino.db.api.message.TResourceId;
import com.zallador.tamino.db.api.namespace.TInoNamespace;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Thrown when an access to a Tamino server causes an error.
*/

public class TAccessFailureException extends TException implements TAccessFailureMessage {

    /**
     * creates an AccessFailureException to handle error returned by the server
     * @param theReturnValue return value
     * @param theCode the code
     * @param theText the message text
     * @param theLine the message line
     */
    public TAccessFailureException(String theReturnValue, String theCode, String theText, String theLine) {
        //TODO Use Resource Bundles
        super("Tamino access failure (" + theCode + ", " + theText + ((theLine != null && theLine.length() > 0) ? (", " + theLine) : "") + ")");
        // The superclass message is built from the raw arguments, so a null argument appears there
        // as "null". The fields are stored through TString.stringize instead.
        returnValue = TString.stringize(theReturnValue);
        code = TString.stringize(theCode);
        text = TString.stringize(theText);
        line = TString.stringize(theLine);
    }

    /**
     * creates an AccessFailureException to handle error returned by the server
     * @param errorStream the InputStream containing the error details
     */
    public TAccessFailureException(InputStream errorStream) {
        //TODO Use Resource Bundles
        super("Tamino access failure.");

        // getMessage() keeps the generic text; details read from the stream are available only
        // through the getters.
        retrieveAccessFailureDetails(errorStream);
    }

    /**
     * the access failure details are retrieved from the given stream
     * @param errorStream the InputStream containing the error details
     * @return the details
     */
    private String retrieveAccessFailureDetails(InputStream errorStream) {

        //Default message
        TResourceId resource = TCommonMessages.TAJCME0102;

        // Defaults from TAJCME0102 remain for every field that the stream does not supply,
        // including when parsing fails.
        returnValue = resource.getResourceMessage().getMessageCode().getNumber();
        code = resource.getResourceMessage().getMessageCode().toString();
        text = resource.getResourceMessage().getMessageContent();
        line = resource.getResourceMessage().getMessageTitle();

        // We may have the error utf-8 encoded in the errorStream when using xml as encoding, if the server uses another
        // encoding, we get a parse exception. 
        // First we try the parse the stream or get some error information from the errorStream.
        // If we cannot parse the errorStream, we may get the error as utf-8 encoded text.
        // In this case we resest the stream and read the error as utf-8 text.
        try {
            // The reset in the SAXException handler only works if the stream supports mark and the
            // parser read at most 2048 bytes. Otherwise reset throws, and the raw text is not
            // appended.
            errorStream.mark(2048);

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Required because all lookups below use getElementsByTagNameNS; without namespace
            // awareness they find nothing.
            factory.setNamespaceAware(true);
            // external entities in the error document are not resolved
            try {
                // A parser that rejects these features throws ParserConfigurationException, which
                // is caught so parsing still proceeds.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException unsupported) {
                // parser does not know these features; keep its defaults
            }
            DocumentBuilder builder;
            builder = factory.newDocumentBuilder();
            Document document = builder.parse(errorStream);
            Element responseElement =
                    (Element) document.getDocumentElement();
            //Read Ino Namespace
            String uri = TInoNamespace.getInstance().getUri();
            //Read error attributes

            NodeList errorList = responseElement.getElementsByTagNameNS(uri,
                    TInoNamespace.MESSAGE.getName());
            // Each message element overwrites the fields, so with several messages the last one
            // wins. An absent attribute yields an empty string.
            for (int i = 0; i < errorList.getLength(); i++) {
                Element errorElement = (Element) errorList.item(i);
                returnValue = errorElement.getAttributeNS(uri, TInoNamespace.RETURN_VALUE.getName());
                NodeList resourceLineList = errorElement.getElementsByTagNameNS(uri, TInoNamespace.MESSAGE_LINE.getName());

                if (resourceLineList.getLength() > 0) {
                    // Only the last message line is kept; an empty line element gives "".
                    for (int z = 0; z < resourceLineList.getLength(); z++) {
                        Element line1 = (Element) resourceLineList.item(z);
                        line = (line1.getFirstChild() != null) ? line1.getFirstChild().getNodeValue() : "";
                    }
                }

                Node messageTextElement = (Node) errorElement.getElementsByTagNameNS(uri,
                        TInoNamespace.MESSAGE_TEXT.getName()).item(0);
                if (messageTextElement != null) {
                    code = ((Element) messageTextElement).getAttributeNS(uri,
                            TInoNamespace.CODE.getName());
                    // Only the first child node of the message text is taken.
                    text = (messageTextElement.getFirstChild() != null) ? messageTextElement.getFirstChild().getNodeValue() : "";
                }
            }
        } catch (ParserConfigurationException e) {
            // The default returnValue, code and text stay; only line reports the failure.
            line = "ParserConfigurationException: " + e.getMessage();
        } catch (SAXException e) {
            // errorStream is not in XML format
            // we read the contents as utf-8 and add the contents to the text.
            try {
                // Rewinds to the mark so the raw reply can be reread as plain UTF-8 text and
                // appended to the default text.
                errorStream.reset();
                String stringContent = getContent(errorStream);
                text += " " + stringContent;
                // The stream is closed only on this path; on every other path it stays open for
                // the caller.
                errorStream.close();
            } catch (IOException ioe) {
            }
            // Set whether or not the raw text could be appended.
            line = "SAXException: " + e.getMessage();
        } catch (IOException e) {
            line = "IOException: " + e.getMessage();
        }

        //TODO Use Resource Bundles
        return "Tamino access failure (" + code + ", " + text + ((line != null && line.length() > 0) ? (", " + line) : "") + ")";

    }

    /**
     * Read the content of the stream that is encoded in utf-8.
     */
    private String getContent(InputStream errorStream) throws IOException {
        StringBuffer sb = new StringBuffer(2048);
        int i = 0;
        // Always decodes as UTF-8, whatever encoding the server used.
        InputStreamReader isr = new InputStreamReader(errorStream, "UTF-8");
        // Reads one char at a time until -1; the reader is not closed here.
        while (i > -1) {
            i = isr.read();
            if (i > -1) {
                sb.append((char) i);
            }
        }
        return sb.toString();
    }

    /**
     * get the return value
     */
    public String getReturnValue() {
        return returnValue;
    }

    /**
     * get the code
     */
    public String getCode() {
        return code;
    }

    /**
     * get the message text
     */
    public String getMessageText() {
        return text;
    }

    /**
     * get the message line
     */
    public String getMessageLine() {
        return line;
    }

    /**
     * Additional xml content, here the access failure return value, code, text and line
     */
    protected Element getAdditionalXMLMessageContent(Document document) {
        Element resultElement = document.createElement("additional");
        //return value
        Element subResultElement = document.createElement("returnValue");
        // Each element always gets a text node, using a placeholder when the field is null.
        subResultElement.appendChild(document.createTextNode((returnValue != null) ? returnValue : "No return value"));
        resultElement.appendChild(subResultElement);
        //code
        subResultElement = document.createElement("code");
        subResultElement.appendChild(document.createTextNode((code != null) ? code : "No code"));
        resultElement.appendChild(subResultElement);
        //text
        subResultElement = document.createElement("text");
        subResultElement.appendChild(document.createTextNode((text != null) ? text : "No text"));
        resultElement.appendChild(subResultElement);
        //line
        subResultElement = document.createElement("line");
        subResultElement.appendChild(document.createTextNode((line != null) ? line : "no line"));
        resultElement.appendChild(subResultElement);

        return resultElement;
    }

    /**
     * Test if a certain return value was set. Returns true when the returnValue of
     * this instance is the same as the given value.
     * @param 	theReturnValue	The return value to test for.
     * @return	true	The return value is the same as the given value.
     */
    public boolean matchesReturnValue(String theReturnValue) {
        // Plain string equality, so "0100" does not match "100"; use the range form for numeric
        // comparison.
        return returnValue.equals(theReturnValue);
    }

    /**
     * Test if a certain return value was set. 
     * Returns true when the value of the returnValue of this instance is in a given range.
     * @param 	begin	The start value of the range.
     * @param	end		The end value of the range.
     * @return	true	The return value is the within the given range (inclusive).
     */
    public boolean matchesReturnValue(String begin, String end) {
        try {
            // Bounds are inclusive. For example, begin "8000", end "8999" and returnValue "8300"
            // give true. Any non-numeric value, including the "" default, gives false, and so does
            // begin > end.
            int b = Integer.parseInt(begin);
            int e = Integer.parseInt(end);
            int r = Integer.parseInt(returnValue);
            return r >= b && r <= e;
        } catch (NumberFormatException ex) {
            // a value that is not a number never matches
        }
        return false;

    }

    /**
     * Fields start as "" rather than null, so the getters return "" until a value is set.
     */
    private String returnValue = "";

    private String code = "";

    private String text = "";

    private String line = "";
}
