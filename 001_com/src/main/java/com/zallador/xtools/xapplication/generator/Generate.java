package com.zallador.xtools.xapplication.generator;

import com.zallador.xtools.xapplication.common.Util;

import java.io.File;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This is the main entry point to the generator component
 * of xapplication.
 */
public class Generate
{
    private static ResourceBundle resBundle;
    private static final String resBundleName = "com.zallador.xtools.xapplication.generator.MessagesGenerate";
    public static final String USAGE;
    
    static
    {
        /*
         * retrieve resource bundle
         * if this fails, print error message and exit
         */
        try
        {
            // The bundle is looked up for the default locale, so the JVM's locale decides which
            // message file is used.
            resBundle = ResourceBundle.getBundle(resBundleName,
                                                 Locale.getDefault());
        }
        catch (MissingResourceException mre)
        {
            System.out.println("Resource file is missing: "+resBundleName+".properties");
            // The exit stops the class from loading with a null bundle, which the USAGE read below
            // would otherwise hit.
            System.exit(-1);
        }
        
        // USAGE is read once at class load, and a missing "usage" key fails the initializer.
        USAGE = resBundle.getString("usage");
    }
    
    
    /**
     * The main method that drives the generation & XSL parsing process.
     *
     * @param args the command-line arguments, see usage message for further
     *             details
     */
    public static void main(String[] args)
    {
            System.out.println(resBundle.getString("gen"));
            /*
             * check the number of arguments
             */
            if (args.length != 4 && args.length != 6)
            {
                System.out.println(resBundle.getString("numOfArg")+" "+args.length);
                System.out.println(USAGE);
                System.exit(1);
            }
            
            else
            {
                int result;
		// debug output is always on and the run is never a test run
                if (args.length == 4)
                    result = process(args[0], args[1], args[2], args[3], null, null, true, false);
                else
                    result = process(args[0], args[1], args[2], args[3], args[4], args[5], true, false);
                // The exit status is process's result, 0 on success or -1 on abort.
                System.exit(result);
            }
    }
    
    /**
     * Generate & parse the files needed for an application.
     *
     * @param dirname     the name of the directory to generate the application into
     * @param url         the URL to Tamino's HTTP server
     * @param coll        the name of the Tamino collection to use
     * @param doctype     the root of the schema to use
     * @param uid         the user id
     * @param passwd      the password
     * @param debugOutput if this is true, generate debug output
     * @param isTest      is this run used for testing?
     * @return 0 on success, -1 if the generation was aborted
     */
    public static int process(String dirname, String url, String coll, String doctype, String uid, String passwd, boolean debugOutput, boolean isTest)
    {
            /*
             * execute generator
             */
            File dir = new File(dirname);
            int exit = 0;
            
            // Only Abort is caught here; unchecked errors such as PreconditionViolation still
            // propagate out of process.
            try
            {
                Prepare.prepare(Util.locateHome(),dir,url,coll,doctype,uid,passwd);
                ConfigContainer configContainer = new ConfigContainer(dir, debugOutput);
                Generator gen = new Generator(configContainer, debugOutput, isTest);
                gen.generate();
            }
           
            catch (Abort e)
            {
                System.err.println(resBundle.getString("err")+" "+e.getMessage());
                System.err.println(resBundle.getString("abort"));
                exit = -1;
            }
            return exit;
    }
}
