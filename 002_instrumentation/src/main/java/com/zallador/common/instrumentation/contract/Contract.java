/*
 * Decides, per class name, whether contract checks are on, using a table loaded once when the
 * class initialises. doInit fills configMap from the file named by a system property, or else from
 * the contract resource bundle, and turns each value into one of the four option constants. When
 * nothing can be read it falls back to a single GLOBAL entry. isEnabled then walks from GLOBAL
 * down each dotted prefix of the name: more specific entries refine a by-default option until a
 * hard ENABLED or DISABLED, or the full name, ends the walk.
 */
package com.zallador.common.instrumentation.contract;

import com.zallador.common.instrumentation.logging.Level;
import com.zallador.common.instrumentation.logging.Logger;
import com.zallador.common.instrumentation.logging.LoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.AccessControlException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

public class Contract {


    /**
     * Runs before the static block below, which is what lets doInit log. contractClass has no
     * initialiser and is still null at this point, so the class is loaded by name once and cached
     * in that field; the logger takes its fully qualified name.
     */
    static Logger logger = LoggerFactory.getLogger(
                                                             (
                                                                     Contract.contractClass == null ?
                                                                (Contract.contractClass = loadClass("com.zallador.common.instrumentation.contract.Contract")) :
                                                                    Contract.contractClass
                                                             
                                                             ).getName()
                                                         );

    /**
     * The order of the values matters: isEnabled(Class) treats anything above DISABLED_BY_DEFAULT
     * (3 and 4) as enabled. UNDEFINED marks an unrecognised option, and doInit removes such
     * entries.
     */
    static final int UNDEFINED = -1;
    static final int DISABLED = 1; // no checks for this name and the names below it
    static final int DISABLED_BY_DEFAULT = 2; // no checks unless a more specific entry enables them
    static final int ENABLED_BY_DEFAULT = 3; // checks are done unless a more specific entry disables them
    static final int ENABLED = 4; // checks for this name and all names below it
    /**
     * System property whose value, if set and non-empty, is the path of a properties file used
     * instead of the resource bundle.
     */
    static String configFileProperty = "com.zallador.common.instrumentation.contract.ConfigFileName";
    /**
     * Base name passed to ResourceBundle.getBundle when no file is named, so a contract bundle on
     * the class path supplies the table.
     */
    static String baseName = "contract";
    /**
     * Maps a dotted name prefix, a full class name or the key GLOBAL to an Integer option once
     * doInit has converted it; until then values are raw Strings.
     */
    static Map configMap;
    
    static Class contractClass;

    static {
        doInit();
    }

    /**
     * configMap is nulled first, so any failure path reaches the GLOBAL fallback at the end
     * instead of keeping a partial table.
     */
    static void doInit() {
        logger.fine("Contract", "static code", "started!!");
        String configFileName = null;
        configMap = null;
        try {
            configFileName = System.getProperty(configFileProperty);
            // An empty value counts as unset, so a -D option with nothing after it still uses the
            // bundle.
            if (configFileName == null || configFileName.length() == 0) {
                // no property defined; we will use the java resource bundle:
                ResourceBundle bundle = ResourceBundle.getBundle(baseName);
                Enumeration allKeys = bundle.getKeys();
                configMap = new HashMap();
                while (allKeys.hasMoreElements()) {
                    String key = (String) allKeys.nextElement();
                    // getKeys also enumerates keys inherited from parent bundles, so those are
                    // copied too.
                    configMap.put(key, bundle.getObject(key));
                }
                if (logger.isLoggable(Level.FINE))
             logger.fine("Contract", "static code", "Properties read from resource bundle");

            }
            else {
                File propFile = new File(configFileName);
                // A missing file is logged at FINE only and leads to the default table, not to an
                // error.
                if (!propFile.exists()) {
                    if (logger.isLoggable(Level.FINE))
                        logger.fine("Contract", "static code",
                        "File '" + configFileName + "' does not exist");
                    configMap = null;
                } // if propFile
                else {
                    if (!propFile.isFile()) {
                        if (logger.isLoggable(Level.SEVERE))
                          logger.severe("Contract", "static code",
                          "File '" + configFileName + "' is not a file");

                        configMap = null;
                    }
                    else {
                        // Properties keeps every value as a String, which lets the conversion loop
                        // cast them.
                        Properties preProp = new Properties();
                        FileInputStream propStream = new FileInputStream(new File(configFileName));
                        // The stream is closed even when load fails; the IOException then reaches
                        // its handler below.
                        try {
                            preProp.load(propStream);
                        }
                        finally {
                            propStream.close();
                        }
                        configMap = preProp;
                        if (logger.isLoggable(Level.FINE))
                           logger.fine("Contract", "static code",
                           "Properties read from file:" + configFileName + " specified by -D option");
                    } // else isFile
                } // else exists

            } // else configFileName
            if (configMap != null) {// let's massage the raw data and transform all possible settings in
                // int
                Iterator it = configMap.keySet().iterator();
                while (it.hasNext()) {
                    String entry = (String) it.next();
                    String checkOption = (String) configMap.get(entry);
                    // For example, "enabledByDefault" becomes 3, while "Enabled" or "on" give
                    // UNDEFINED.
                    int checkValue = getCheckValue(checkOption);
                    if (checkValue == UNDEFINED) {
                        if (logger.isLoggable(Level.FINE))
                            logger.fine("Contract", "static code",
                            "Undefined precondition option '" + checkOption
                            + "' for entry '" + entry + "'");
                        // Removal leaves only Integer values, which the casts in isEnabled rely
                        // on; the name then inherits from its nearest listed prefix.
                        it.remove();
                    }
                    else {
                        if (logger.isLoggable(Level.FINE))
                            logger.fine("Contract", "static code",
                            "Entry '" + entry + "' converted to '" + checkOption + "::"
                            + checkValue + "'");
                        configMap.put(entry, new Integer(checkValue));
                    }
                } // while
            } // if configMap
        }
        catch (FileNotFoundException e) {
            // Also raised when the file exists but cannot be opened. This handler must come before
            // the IOException handler because it is a subclass.
            if (logger.isLoggable(Level.SEVERE))
                logger.severe("Contract", "static code",
                    "Could not open properties file '" + configFileName + "'");
            configMap = null;
        }
        catch (MissingResourceException e) {
            if (logger.isLoggable(Level.SEVERE))
                logger.severe("Contract", "static code",
                    "Could not find the resource bundle: Exception: " + e);
            configMap = null;
        }
        catch (IOException e) {
            if (logger.isLoggable(Level.SEVERE))
                logger.severe("Contract", "static code",
                    "Cannot load the properties from file: '" + configFileName + "'; error: " + e);
            configMap = null;
        }
        catch (AccessControlException e) {
            // If the security manager disallows reading the configuration, fall back to the default below.
            configMap = null;
        }
        // Every failure path, a missing file and a path that is not a file end here with GLOBAL
        // alone set to DISABLED_BY_DEFAULT, so every name reports checks as off.
        if (configMap == null) {
            configMap = new HashMap(1);
            configMap.put("GLOBAL", new Integer(DISABLED_BY_DEFAULT));
        }

    } // doInit

    /**
     * Maps a configured word to its constant by exact, case-sensitive comparison.
     */
    static int getCheckValue(String option) {
        int result = UNDEFINED;
        if (option.equals("enabled"))
            result = ENABLED;
        else if (option.equals("enabledByDefault"))
            result = ENABLED_BY_DEFAULT;
        else if (option.equals("disabledByDefault"))
            result = DISABLED_BY_DEFAULT;
        else if (option.equals("disabled"))
            result = DISABLED;
        return result;
    }

    /**
     * A null class becomes the empty name, which resolves from GLOBAL alone. Index -1 makes the
     * helper consult GLOBAL first, and DISABLED_BY_DEFAULT applies when GLOBAL is absent.
     */
    public static boolean isEnabled(Class aClass) {
        String className = aClass != null ? aClass.getName() : "";
        int eval = isEnabled(className, -1, DISABLED_BY_DEFAULT);
        boolean result = (eval > DISABLED_BY_DEFAULT);
        if (logger.isLoggable(Level.FINE))
            logger.fine("Contract", "isEnabled()", className + ": result: " + result);

        return result;

    }

    /**
     * Each call looks up the prefix of aName ending just before initialIndex (or GLOBAL on the
     * first call or for an empty name), then advances to the next dot or to the end. Trace for
     * "a.b.C" with GLOBAL=2 and "a.b"=3: GLOBAL gives 2, "a" is absent, "a.b" gives 3, "a.b.C" is
     * absent, the name is exhausted, and the result 3 counts as enabled. DISABLED or ENABLED stop
     * the walk, so any entries below them are ignored.
     */
    static int isEnabled(String aName, int initialIndex, int initialOption) {
        int nextIndex = 0;
        Integer mapValue = null;
        boolean fullNameChecked = false;
        int nextOption = initialOption;
        if (initialIndex >= 0 && aName.length() > 0) { // some ranges to test
            // substring(0, initialIndex) stops before the dot initialIndex points at, or takes the
            // whole name when it equals the length.
            mapValue = (Integer) configMap.get(aName.substring(0, initialIndex));
            if (mapValue != null)
                nextOption = mapValue.intValue();
        }
        else { // this is the first time we are called
            // Also taken for the empty name, whose next step re-reads GLOBAL and then stops
            // because index 0 already covers the whole name.
            mapValue = (Integer) configMap.get("GLOBAL");
            if (mapValue != null)
                nextOption = mapValue.intValue();
        } // if initialIndex...

        // Reaching the length means the last lookup used the full class name, so nothing narrower
        // remains.
        if (initialIndex >= aName.length())
            fullNameChecked = true;
        else {
            // Searching from initialIndex + 1 skips the dot found last time; on the first call the
            // search starts at 0.
            nextIndex = aName.indexOf('.', (initialIndex + 1));
            if (nextIndex < 0)
                nextIndex = aName.length();
        }
        int result;
        if ((nextOption == DISABLED || nextOption == ENABLED) || fullNameChecked)
            result = nextOption;
        else
            result = isEnabled(aName, nextIndex, nextOption);
        return result;
    }
    
    /**
     * Loads the named class, reporting a missing class as NoClassDefFoundError.
     */
     
     static Class loadClass(String className){
    	 try {
			return Class.forName(className);			
		 }
		 catch (ClassNotFoundException e) {
			// Turns the checked exception into an Error, so the static field initialiser can call
			// this without a try block.
			throw new NoClassDefFoundError(e.getMessage());    		   		
		 }		 	
     }
     

} // class Contract
