package com.zallador.xtools.xapplication.jsp.util;

import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.PreconditionViolation;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletRequest;

/**
 *  stores request arguments as name-value pairs. The values
 * are stored for each name in a String array.
 */
public class Arguments
{
	/**
	 * Each name maps to a non-null String array; a name can be added only once.
	 */
	private Map map;

	public
	Arguments()
	{
		this.map = new HashMap();
	}

	public void
	add(ServletRequest req)
	{
		for ( Enumeration pos = req.getParameterNames(); pos.hasMoreElements(); )
		{
			String name = (String) pos.nextElement();
			// For a name returned by getParameterNames the request yields a non-null values array.
			add(name, req.getParameterValues(name));
		}
	}

	public void
	add(Arguments arguments)
	{
		for ( Iterator pos = arguments.getNames(); pos.hasNext(); )
		{
			String name = (String) pos.next();
			// Stores the other instance's arrays without copying them. Throws
			// PreconditionViolation if a name already exists here.
			add(name, arguments.getValues(name));
		}
	}

	public void
	add(String name, String value)
	{
		if ( name == null )
			throw new PreconditionViolation();
		if ( value == null)
			throw new PreconditionViolation();
		// Names are never overwritten; adding an existing name throws PreconditionViolation.
		if ( this.map.get(name) != null )
			throw new PreconditionViolation();

		this.map.put(name, new String[] { value });
	}

	public void
	add(String name, String[] values)
	{
		if ( name == null )
			throw new PreconditionViolation();
		if ( values == null)
			throw new PreconditionViolation();
		if ( this.map.get(name) != null )
			throw new PreconditionViolation();

		this.map.put(name, values);
	}

	/**
	 * return values for name.
	 */
	public String[]
	getValues(String name)
	{
		return (String[]) this.map.get(name);
	}

	/**
	 * return 1 single value for name. Assert that there is only a single value.
	 */
	public String
	getValue(String name)
	{
		String[] values = getValues(name);
		// A missing name gives null, while more than one value throws AssertionFailed.
		if ( values == null )
			return null;
		else if ( values.length != 1 )
			throw new AssertionFailed("argument " + name + " is not unique, there are " + values.length + " values");
		else
			return values[0];
	}

	/**
	 * return the value for a name and remove it from the list, or null, if the
	 * value does not exist or has zero length.
	 */
	public String
	eatNoneEmptyValue(String name)
	{
		// Throws AssertionFailed if the name has several values. An empty value returns null and
		// stays in the map.
		String value = getValue(name);
		if ( value == null || value.length() == 0 )
		{
			return null;
		}
		this.map.remove(name);
		return value;
	}

	/**
	 * return all names.
	 */
	public Iterator
	getNames()
	{
		return this.map.keySet().iterator();
	}

	public String
	toString()
	{
		StringBuffer buf = new StringBuffer();
		for ( Iterator pos = getNames(); pos.hasNext(); )
		{
			String name = (String) pos.next();
			String[] values = getValues(name);
			buf.append(name);
			buf.append(": ");
			// values is never null, because every add rejects null arrays.
			for ( int i = 0; i < values.length; ++i )
			{
				buf.append(values[i]);
				buf.append(' ');
			}
			buf.append('\n');
		}
		return buf.toString();
	}

	/**
	 * return a string that can be appended to an url as arguments.
	 */
	public String
	toRequest()
	{
		StringBuffer buf = new StringBuffer();
		String name = null;
		for ( Iterator pos = getNames(); pos.hasNext(); )
		{
			// name is still null only before the first pair, so '&' goes only between pairs.
			if ( name != null )
				buf.append('&');
			name = (String) pos.next();
			// Each name must have exactly one value, or getValue throws. Pairs come out in map
			// iteration order.
			String value = getValue(name);
			buf.append(name);
			buf.append('=');
			buf.append(value);
		}
		return buf.toString();
	}

	/**
	 * return java script statements that assign the values to the elements of the form.
	 */
	public String
	toJavaScript(String formName)
	{
		StringBuffer buf = new StringBuffer();
		for ( Iterator pos = getNames(); pos.hasNext(); )
		{
			String name = (String) pos.next();
			String value = getValue(name);
			buf.append("document.forms['");
			buf.append(escape(formName));
			buf.append("'].elements['");
			buf.append(escape(name));
			buf.append("'].value=");
			buf.append('\'');
			buf.append(escape(value));
			buf.append("';");
		}
		return buf.toString();
	}

	/**
	 * escape quotes and backslashes for a single quoted java script string.
	 */
	private static String
	escape(String text)
	{
		StringBuffer buf = new StringBuffer(text);
		for ( int i = 0; i < buf.length(); ++i )
			if ( buf.charAt(i) == '\'' || buf.charAt(i) == '\\' )
			{
				// The backslash goes in front of the quote. ++i then steps over the quote so it is
				// not escaped again: a'b becomes a\'b.
				buf.insert(i, '\\');
				++i;
			}

		return buf.toString();
	}
}
