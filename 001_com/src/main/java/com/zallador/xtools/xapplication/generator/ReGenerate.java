package com.zallador.xtools.xapplication.generator;

import java.io.File;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Runs the XSL parser on the given configuration file
 * 
 */

public class ReGenerate
{

    /**
     * Resource bundle from which messages are taken
     */
    private static ResourceBundle resBundle;

    /**
     * Name of resource bundle
     */
    private static final String resBundleName = "com.zallador.xtools.xapplication.generator.MessagesReGenerate";

	private static final String USAGE;

	static {
	    // Check if the resource bundle exists and load it if possible
	    try
	    {
	        resBundle = ResourceBundle.getBundle(resBundleName, Locale.getDefault());
	    }
	    catch (MissingResourceException mre)
	    {
	        System.out.println("Resource file is missing: " + resBundleName + ".properties");
	        System.exit(-1);
	    }
	    // USAGE is read right after the bundle loads. A missing "usage" key fails class
	    // initialisation.
	    USAGE = resBundle.getString("usage");
	}
	
    /**
     * Main method
     * @param args configuration file
     */
	public static void main(String[] args)
	{
		// Exactly one argument, the configuration file path, is accepted; any other count prints
		// the count and usage and exits with 1.
		if(args.length != 1)
		{
			System.out.println(resBundle.getString("numOfArg")+" "+args.length);
			System.out.println(USAGE);
			System.exit(1);
		}

		try
		{
			ConfigContainer configContainer = new ConfigContainer(new File(args[0]));
			XslParser parser = new XslParser(configContainer);
			parser.parse();
		}
		catch (Abort e)
		{
			System.out.println(resBundle.getString("err")+" "+e.getMessage());
			System.out.println(resBundle.getString("abort"));
			System.exit(1);
		}
	}
}
