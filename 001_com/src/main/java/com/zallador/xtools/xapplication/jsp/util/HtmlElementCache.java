/*
 * Parses a markup fragment with a JDOM SAXBuilder and converts its root element into an
 * HtmlElement, remembering the result per exact input string. Text children become Strings,
 * comments and processing instructions become char[] markup, option children become HtmlOption
 * objects, and any other child element is rendered to char[] through Util.elementToString. Parse
 * failures raise InvalidEmbeddedContentException with ERR_INVALID_CONTENT. Node types other than
 * those listed raise ERR_UNSUPPORTED_CONTENT.
 */
package com.zallador.xtools.xapplication.jsp.util;

import com.zallador.xtools.xapplication.common.Util;
import com.zallador.xtools.xapplication.jsp.InvalidEmbeddedContentException;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Attribute;
import org.jdom.Comment;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.ProcessingInstruction;
import org.jdom.input.SAXBuilder;

public class HtmlElementCache
{

    public static final String ERR_INVALID_CONTENT = "250";

    public static final String ERR_UNSUPPORTED_CONTENT = "251";

    /**
     * Maps the exact fragment string to the parsed HtmlElement, and entries are never removed.
     * Later calls return the same instance, so changes to it appear in later results;
     * HtmlElement.set can copy it first.
     */
    private Map cache = new HashMap();

    public HtmlElementCache()
    {
    }

    public HtmlElement parse(SAXBuilder saxBuilder, String htmlString) throws InvalidEmbeddedContentException
    {
        HtmlElement htmlElement;
        // The lock covers only the map access, and parsing runs outside it. Two threads may parse
        // the same string at once; the later put wins and each gets an element with equal content.
        synchronized (this)
        {
            htmlElement = (HtmlElement) cache.get(htmlString);
        }
        if (htmlElement == null)
        {
            Element root = doParse(saxBuilder, htmlString);
            htmlElement = toHtmlElement(root);
            synchronized (this)
            {
                cache.put(htmlString, htmlElement);
            }
        }
        return htmlElement;
    }

    /**
     * Attribute names and values are collected in matching order, so index i in both lists
     * describes the same attribute.
     */
    private static HtmlElement toHtmlElement(Element elem) throws InvalidEmbeddedContentException
    {
        String name = elem.getName();
        List attributeNames = new ArrayList();
        List attributeValues = new ArrayList();
        List jdomAttributes = elem.getAttributes();
        int max = jdomAttributes.size();
        for (int i = 0; i < max; i++)
        {
            Attribute attribute = (Attribute) jdomAttributes.get(i);
            attributeNames.add(attribute.getName());
            attributeValues.add(attribute.getValue());
        }
        List content = getContent(elem);
        return new HtmlElement(name, attributeNames, attributeValues, content);
    }

    /**
     * Walks JDOM mixed content in order. For <select>a<!--x--><option>b</option></select>, the
     * list holds "a", the char[] "<!--x-->" and an HtmlOption with content "b".
     */
    private static List getContent(Element elem) throws InvalidEmbeddedContentException
    {
        List jdomContent = elem.getMixedContent();
        int max = jdomContent.size();
        List content = new ArrayList();
        for (int i = 0; i < max; i++)
        {
            Object obj = jdomContent.get(i);
            if (obj instanceof String)
            {
                content.add(obj);
            }
            else
            {
                if (obj instanceof Element)
                {
                    content.add(getChildElement((Element) obj));
                }
                else
                {
                    //character contents is given as char[] to
                    //differentiate it from normal strings.
                    if (obj instanceof Comment)
                    {
                        Comment comment = (Comment) obj;
                        content.add(new StringBuffer().append("<!--")
                                    .append(comment.getText())
                                    .append("-->")
                                    .toString()
                                    .toCharArray()
                        );
                    }
                    else
                    {
                        if (obj instanceof ProcessingInstruction)
                        {
                            ProcessingInstruction pi = (ProcessingInstruction) obj;
                            content.add(new StringBuffer().append("<?")
                                        .append(pi.getTarget())
                                        .append(" ")
                                        .append(pi.getData())
                                        .append("?>")
                                        .toString()
                                        .toCharArray()
                            );
                        }
                        else
                        {
                            // Any other node type, such as an entity reference or CDATA object,
                            // stops conversion.
                            throw new InvalidEmbeddedContentException(
                                ERR_UNSUPPORTED_CONTENT,
                                obj.toString()
                            );
                        }
                    }
                }
            }
        }
        return content;
    }

    /**
     * Only elements named "option" stay structured so setSelectedOption can find them. Any other
     * child is frozen as char[] markup and written verbatim.
     */
    private static Object getChildElement(Element childElem) throws InvalidEmbeddedContentException
    {
        if (childElem.getName()
            .equals("option"))
        {
            List attributeNames = new ArrayList();
            List attributeValues = new ArrayList();
            List jdomAttributes = childElem.getAttributes();
            int max = jdomAttributes.size();
            for (int i = 0; i < max; i++)
            {
                Attribute attribute = (Attribute) jdomAttributes.get(i);
                attributeNames.add(attribute.getName());
                attributeValues.add(attribute.getValue());
            }
            return new HtmlOption(attributeNames, attributeValues, getOptionContent(childElem));
        }
        else
        {
            return Util.elementToString(childElem).toCharArray();
        }
    }

    /**
     * Text is escaped here, not on output, because HtmlOption.writeOut writes its content raw. A
     * nested element inside an option is rejected.
     */
    private static String getOptionContent(Element elem) throws InvalidEmbeddedContentException
    {
        List jdomContent = elem.getMixedContent();
        int max = jdomContent.size();
        StringBuffer content = new StringBuffer();
        for (int i = 0; i < max; i++)
        {
            Object obj = jdomContent.get(i);
            if (obj instanceof String)
            {
                content.append(Util.escapeElementText((String) obj));
            }
            else
            {
                if (obj instanceof Comment)
                {
                    Comment comment = (Comment) obj;
                    content.append("<!--").append(comment.getText()).append("-->");
                }
                else
                {
                    if (obj instanceof ProcessingInstruction)
                    {
                        ProcessingInstruction pi = (ProcessingInstruction) obj;
                        content.append("<?")
                            .append(pi.getTarget())
                            .append(" ")
                            .append(pi.getData())
                            .append("?>");
                    }
                    else
                    {
                        throw new InvalidEmbeddedContentException(
                            ERR_UNSUPPORTED_CONTENT,
                            obj.toString());
                    }
                }
            }
        }
        return content.toString();
    }

    /**
     * Any JDOMException is wrapped together with the whole fragment. The root element is the only
     * thing used from the document.
     */
    private static Element doParse(SAXBuilder builder, String htmlString) throws InvalidEmbeddedContentException
    {
        Document doc;
        try
        {
            doc = builder.build(new StringReader(htmlString));
        }
        catch (JDOMException e)
        {
            throw new InvalidEmbeddedContentException(ERR_INVALID_CONTENT, htmlString, e);
        }
        return doc.getRootElement();
    }
}
