/*
 * Represents one option element: an attribute name list and a value list kept in step, plus a
 * content string that is written without escaping. Instances are created by HtmlElement.addOption
 * with a single value attribute, by HtmlElementCache from parsed markup, or copied when an
 * HtmlElement is copied.
 */
package com.zallador.xtools.xapplication.jsp.util;

import com.zallador.xtools.xapplication.common.Util;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * One "option" element.
 *
 */
public class HtmlOption
{
    private List attributeNames;
    private List attributeValues;
    /**
     * Already escaped markup, because writeOut writes it raw.
     */
    private String content;

    /**
     * Neither argument may be null, and the result has exactly one attribute, "value".
     */
    public HtmlOption(String value, String content)
    {
        if (value == null)
        {
            throw new IllegalArgumentException();
        }
        if (content == null)
        {
            throw new IllegalArgumentException();
        }
        this.attributeNames = new ArrayList();
        attributeNames.add("value");
        this.attributeValues = new ArrayList();
        attributeValues.add(value);
        this.content = content;
    }

    /**
     * Fresh attribute lists let the copy be selected without changing orig. The content String is
     * immutable, so sharing it is enough.
     */
    public HtmlOption(HtmlOption orig)
    {
        this.attributeNames = new ArrayList(orig.attributeNames);
        this.attributeValues = new ArrayList(orig.attributeValues);
        this.content = orig.content;
    }

    /**
     * The lists are kept by reference, so the caller passes ownership.
     */
    public HtmlOption(List attributeNames, List attributeValues, String content)
    {
        if (attributeNames == null)
        {
            throw new IllegalArgumentException();
        }
        if (attributeValues == null)
        {
            throw new IllegalArgumentException();
        }
        if (content == null)
        {
            throw new IllegalArgumentException();
        }
        this.attributeNames = attributeNames;
        this.attributeValues = attributeValues;
        this.content = content;
    }

    /**
     * Unlike HtmlElement.setAttribute, this never removes an entry. It either adds the name and
     * value at the end of both lists or replaces the value in place.
     */
    public void setAttribute(String name, String value)
    {
        int idx = attributeNames.indexOf(name);
        if (idx == -1)
        {
            attributeNames.add(name);
            attributeValues.add(value);
        }
        else
        {
            attributeValues.set(idx, value);
        }
    }

    public String getAttribute(String name)
    {
        int idx = attributeNames.indexOf(name);
        if (idx == -1)
        {
            return null;
        }
        return (String) attributeValues.get(idx);
    }

    public String getContent()
    {
        return content;
    }

    /**
     * Attribute values are escaped by Util, while content is written as is, since escaping
     * happened when it was built.
     */
    public void writeOut(Writer dest) throws IOException
    {
        dest.write("<option");
        int max = attributeNames.size();
        for(int i = 0; i < max; i++)
        {
            dest.write(' ');
            dest.write((String) attributeNames.get(i));
            dest.write('=');
            Util.writeAttributeValue((String) attributeValues.get(i), dest);
        }
        dest.write('>');
        dest.write(content);
        dest.write("</option>");
    }
}
