/*
 * Loads user-visible message patterns and error texts for the generator. The constructor reads
 * each pattern key from the resource bundle PREFIX + "Messages" for the default locale into public
 * final fields. It also configures an ExceptionFormatter from the standard xapplication.xml.
 * format, numArgs and ioException fill patterns with MessageFormat, while xException turns an
 * XException into its declared text. A missing bundle or an unreadable xapplication.xml ends
 * construction with AssertionFailed.
 */
package com.zallador.xtools.xapplication.generator;

import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.XException;
import com.zallador.xtools.xapplication.jsp.ExceptionDeclaration;
import com.zallador.xtools.xapplication.jsp.ExceptionFormatter;
import com.zallador.xtools.xapplication.jsp.XApplicationXml;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages
{	public Messages()
	{	ResourceBundle bundle = getBundle();
		ABORTED = get(bundle, "ABORTED");
		DEFINING_SCHEMA = get(bundle, "DEFINING_SCHEMA");
		DELETING_COLLECTION = get(bundle, "DELETING_COLLECTION");
		DELETING_DIRECTORY = get(bundle, "DELETING_DIRECTORY");
		GENERATE_USAGE = get(bundle, "GENERATE_USAGE");
		GENERATING = get(bundle, "GENERATING");
		GENERATING_FILE = get(bundle, "GENERATING_FILE");
		INVALID_CODED = get(bundle, "INVALID_CODED");
		IO_EXCEPTION = get(bundle, "IO_EXCEPTION");
		NO_HITS = get(bundle, "NO_HITS");
		NUMBER_OF_ARGS = get(bundle, "NUMBER_OF_ARGS");
		PASTE_SCHEMA_DEFINITION = get(bundle, "PASTE_SCHEMA_DEFINITION");
		PREPARE_DIRECTORY = get(bundle, "PREPARE_DIRECTORY");
		PROCESSING_ACTION = get(bundle, "PROCESSING_ACTION");
		REGENERATE_USAGE = get(bundle, "REGENERATE_USAGE");
		RESTARTING_TOMCAT = get(bundle, "RESTARTING_TOMCAT");
		SELECT_APP = get(bundle, "SELECT_APP");
		SUCCESS = get(bundle, "SUCCESS");
		DIRECTORY_USAGE = get(bundle, "DIRECTORY_USAGE");
		
		/* load error messages from xapplication.xml:
		 */
		formatter = new ExceptionFormatter();
		// The checked XException is turned into the unchecked AssertionFailed, so constructors of
		// Messages need no throws clause.
		try
		{	XApplicationXml xml = XApplicationXml.readStandard();
			xml.configure(formatter);
		}
		catch (XException exn)
		{	throw new AssertionFailed("cannot load error message", exn);
		}
	}
	
	/**
	 * Fills {0} with arg. For example, pattern "{0} done" with "a" gives "a done".
	 */
	public String format(String pattern, String arg)
	{	return MessageFormat.format(pattern, arg);
	}
	
	/**
	 * expected fills {0} and given fills {1}. For example, a pattern "{0}/{1}" with 2 and 3 gives
	 * "2/3".
	 */
	public String numArgs(int expected, int given)
	{	return MessageFormat.format(NUMBER_OF_ARGS, new Integer(expected), new Integer(given));
	}
	
	public String ioException(IOException exn)
	{	return format(IO_EXCEPTION, exn.getMessage());
	}
	
	public String xException(XException exn)
	{	exn = formatter.findMainException(exn);
		ExceptionDeclaration dcl = formatter.lookup(exn.getId());
		return dcl.format(exn.getArguments());
	}
	
	private final ExceptionFormatter formatter;
	
	/* ------------------- Load Resource Bundle ---------------------- */
	
	public final String ABORTED;
	public final String DEFINING_SCHEMA;
	public final String DELETING_COLLECTION;
	public final String DELETING_DIRECTORY;
	public final String GENERATE_USAGE;
	public final String GENERATING;
	public final String GENERATING_FILE;
	public final String INVALID_CODED;
	public final String IO_EXCEPTION;
	public final String NO_HITS;
	public final String NUMBER_OF_ARGS;
	public final String PASTE_SCHEMA_DEFINITION;
	public final String PREPARE_DIRECTORY;
	public final String PROCESSING_ACTION;
	public final String REGENERATE_USAGE;
	public final String RESTARTING_TOMCAT;
	public final String SELECT_APP;
	public final String SUCCESS;
	public final String DIRECTORY_USAGE;
	
	/**
	 * getString throws MissingResourceException when key is absent.
	 */
	public static String get(ResourceBundle bundle, String key)
	{	return bundle.getString(key);
	}
	
	/**
	 * Base-name prefix of the bundle; getBundle appends "Messages".
	 */
	private static final String PREFIX = "com.zallador.xtools.xapplication.generator.resources.messages.";

    /**
     * @param home should point to xapplication directory
     */
    public static File locateResourceDir(File home)
    {
        // Written with '/' and converted to the platform separator. On a backslash platform, for
        // example, the result is home\src\com\...\resources.
        String tmp = "src/com/zallador/xtools/xapplication/generator/resources";
        return new File(home, tmp.replace('/', File.separatorChar));
    }
    
	private static ResourceBundle getBundle()
	{	String name = PREFIX + "Messages";
		try
		{	return ResourceBundle.getBundle(name, Locale.getDefault());
		}
		catch (MissingResourceException exn)
		{	throw new AssertionFailed("Resource file is missing: " + name + ".properties");
		}
	}
}
