/*
 * Represents one element as a mutable model: a name, attribute names and values in two parallel
 * lists kept at equal length, and a content list of String text, char[] pre-rendered markup and
 * HtmlOption children. Instances come either from HtmlElementCache through the full constructor,
 * or from the empty constructor followed by set(), which copies another element. setAttribute and
 * setSelectedOption then change the copy. writeOut serialises it, escaping String text through
 * Util while writing char[] and option content as they are.
 */
package com.zallador.xtools.xapplication.jsp.util;

import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.Util;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * supports "SELECT".
 * 
 */
public class HtmlElement
{

    /**
     * Null only for an element made by the no-argument constructor until set() is called.
     */
    private String name;

    /**
     * String items are escaped on output, while char[] items are written verbatim.
     */
    private List content; //content list of HtmlOption, String or char[].

    private final List attributeNames;

    private final List attributeValues;

    /**
     * All four lists are stored by reference, not copied, and none may be null.
     */
    public HtmlElement(String name,
        List attributeNames,
        List attributeValues,
        List content)
    {
        if (name == null)
        {
            throw new IllegalArgumentException();
        }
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
        this.name = name;
        this.attributeNames = attributeNames;
        this.attributeValues = attributeValues;
        this.content = content;
    }

    /**
     * Creates an empty element meant to be filled by set(). The lists it creates are the ones
     * set() clears and refills.
     */
    public HtmlElement()
    {
        name = null;
        attributeNames = new ArrayList();
        attributeValues = new ArrayList();
        content = new ArrayList();
    }

    /**
     * Also returns true for empty content. A single char[] or HtmlOption makes it false.
     */
    public boolean isTextOnlyContent()
    {
        int max = content.size();
        for (int i = 0; i < max; i++)
        {
            if (!(content.get(i) instanceof String))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Attribute lists and content are refilled in this object's own lists. HtmlOption items get
     * new copies because setSelectedOption mutates them, which keeps changes away from orig.
     * Strings and char[] arrays are shared.
     */
    public void set(HtmlElement orig)
    {
        name = orig.name;
        attributeNames.clear();
        attributeNames.addAll(orig.attributeNames);
        attributeValues.clear();
        attributeValues.addAll(orig.attributeValues);
        content.clear();
        int max = orig.content.size();
        for (int i = 0; i < max; i++)
        {
            Object obj = orig.content.get(i);
            if (obj instanceof HtmlOption)
            {
                content.add(new HtmlOption((HtmlOption) obj));
            }
            else
            {
                content.add(obj);
            }
        }
    }

    public String getName()
    {
        return name;
    }

    /**
     * Looks up the first equal name and reads the value at the same index in the parallel list.
     */
    public String getAttribute(String name)
    {
        int idx = attributeNames.indexOf(name);
        if (idx == -1)
        {
            return null;
        }
        return (String) attributeValues.get(idx);
    }

    public String getAttribute(String name, String dflt)
    {
        String result = getAttribute(name);
        if (result == null)
        {
            return dflt;
        }
        return result;
    }

    //remove attribute if value is null or empty
    public void setAttribute(String name, String value)
    {
        // Removal and insertion touch both lists at the same index, which keeps names and values
        // aligned.
        int idx = attributeNames.indexOf(name);
        if (value == null || value.length() == 0)
        {
            if (idx != -1)
            {
                attributeNames.remove(idx);
                attributeValues.remove(idx);
            }
        }
        else
        {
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
    }

    public void addContent(String text)
    {
        content.add(text);
    }

    public void addOption(String value, String text)
    {
        content.add(new HtmlOption(value, text));
    }

    /**
     * Each option's value attribute is compared, or its trimmed content when it has none. For
     * example, <option> A </option> matches "A". Every match is marked, and options selected
     * earlier are not cleared.
     */
    public void setSelectedOption(String value)
        throws IllegalArgumentException
    {
        if (!getName().equals("select"))
        {
            throw new IllegalArgumentException("trying to set option value when field was not a SELECT tag");
        }

        int max = content.size();
        for (int i = 0; i < max; i++)
        {
            Object c = content.get(i);
            if (c instanceof HtmlOption)
            {
                HtmlOption o = (HtmlOption) c;
                String s = o.getAttribute("value");
                if (s == null)
                {
                    s = o.getContent().trim();
                }
                if (s.equals(value))
                {
                    o.setAttribute("selected", "true");
                }
            }
        }
    }

    /**
     * Attribute values go through Util.writeAttributeValue. An element without content is written
     * self-closing, for example <br/> rather than <br></br>.
     */
    public void writeOut(Writer dest) throws IOException
    {
        dest.write('<');
        dest.write(name);
        int max = attributeNames.size();
        for (int i = 0; i < max; i++)
        {
            dest.write(' ');
            dest.write((String) attributeNames.get(i));
            dest.write('=');
            Util.writeAttributeValue((String) attributeValues.get(i), dest);
        }
        max = content.size();
        if (max == 0)
        {
            dest.write("/>");
        }
        else
        {
            dest.write('>');
            for (int i = 0; i < max; i++)
            {
                Object o = content.get(i);
                if (o instanceof HtmlOption)
                {
                    HtmlOption option = (HtmlOption) o;
                    option.writeOut(dest);
                }
                else
                {
                    // A char[] holds markup rendered from comments, processing instructions or
                    // non-option child elements, so it is written as is. A String is text and is
                    // escaped.
                    if (o instanceof char[])
                    {
                        dest.write((char[]) o);
                    }
                    else
                    {
                        Util.writeElementText((String) o, dest);
                    }
                }
            }
            dest.write("</");
            dest.write(name);
            dest.write('>');
        }
    }

    /**
     * StringWriter does not perform real I/O, so an IOException here is reported as an assertion
     * failure.
     */
    public String toString()
    {
        StringWriter dest = new StringWriter();
        try
        {
            writeOut(dest);
        }
        catch (IOException e)
        {
            throw new AssertionFailed("unexpected IOException for StringWriter: " + e.getMessage());
        }
        return dest.getBuffer().toString();
    }

}
