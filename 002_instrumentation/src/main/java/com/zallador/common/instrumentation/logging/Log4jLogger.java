/*
 * Adapts the Logger interface to log4j categories, gated by system properties read once. With
 * com.zallador.LoggingOn absent, getLogger hands out LogNothing. With it present, getLogger
 * returns a category-backed wrapper, and isLoggable also requires the property to read true. On
 * the first getLogger, an autoFilter property names a category that gets INFO under a FATAL root
 * printing to the console. Instance methods map fine to debug, severe to error and warning to
 * warn, and append the optional revision suffix to class names.
 */
package com.zallador.common.instrumentation.logging;

import org.apache.log4j.Appender;
import org.apache.log4j.Category;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.Priority;

/**
 <br>
 A class implementing {@link Logger Logger}.
 It is an implementation for the Log4J logging solution.
 <blockquote><pre>
 Log4jLogger.getLogger(this.getClass().getName());
 </pre></blockquote>
 */
public class Log4jLogger implements Logger {
    /**
     * The log4j category behind this wrapper, named by the string given to getLogger.
     */
    protected Category cat;
    /**
     * Counts getLogger calls; only the call that sees zero does the startup work, and nothing here
     * resets the count.
     */
    protected static int useCount = 0;

    /**
     * The presence of this property enables logging at all; its value, parsed as a boolean, sets
     * the switch isLoggable checks.
     */
    public static final java.lang.String OPTION_LOGGING_SWITCH = "com.zallador.LoggingOn";
    public static final java.lang.String OPTION_AUTO_INIT = "autoFilter";
    /**
     * Priority left-aligned in five columns, thread in brackets, category padded to 20, then the
     * message and a line break.
     */
    private static final java.lang.String LAYOUT_PATTERN =
    "%-5p [%t] %20c - %m%n";

    // Define the name of the resource bundle containing the messages.
    public static final java.lang.String RESOURCE_BUNDLE_NAME = "log4j";

    // revNumber is appended to the class name of each log entry
    private String revNumber = "";

    // when true, the logging switches have already been read from the system properties
    private  static boolean logStatusKnown = false;
    
    private static void setLogStatusKnown( boolean b ) { logStatusKnown = b; };
    private static boolean isLogStatusKnown() { return logStatusKnown; };

    // when loggingAlwaysOff is true, nothing is logged
    private static boolean loggingAlwaysOff = true;
    /**
     * Only consulted by isLoggable, and it can only become true while loggingAlwaysOff is false.
     */
    private static boolean loggingOn = false;
    protected static void setSwitchLogging( boolean b ) {
	    loggingOn = b && ( ! isLoggingAlwaysOff() );
	}

	/**
	 * This getter and isLoggingOn trigger the one-time property read, so they return settled
	 * values even before any getLogger call.
	 */
	protected static boolean isLoggingAlwaysOff() {
		readLogStatus();

		return loggingAlwaysOff;
	};
    protected static boolean isLoggingOn() { 
		readLogStatus();

		return loggingOn;
	};

    /**
     * Set when the autoFilter property exists; getLogger applies it once.
     */
    private static boolean autoFilter = false;
    private static String autoFilterName;

    protected Log4jLogger (String name) {
		cat = Category.getInstance(name);

	}

    /**
     * Each call returns a new wrapper, but log4j hands back the same category for the same name.
     */
    public static Logger getLogger(String name) {
		// Check for system parameters if the first time we are called
		if ( useCount == 0) {
			readLogStatus();

			// Auto-initialisation changes the root category, so it runs only when logging is
			// possible, and only on the first call.
			if ( !isLoggingAlwaysOff() ) {
				// auto filtering
				if (autoFilter) autoInitLog4j(autoFilterName);
			}
		}

		useCount ++;

		// With the switch property absent, callers get the no-op logger and never touch log4j.
		if ( isLoggingAlwaysOff() ) return new LogNothing();

		return new Log4jLogger(name);
    }
    
    /**
     * The suffix is set only on real log4j wrappers; LogNothing is returned unchanged.
     */
    public static Logger getLogger(String name, String revisionNumber) {
    	Logger logger = getLogger(name);
    	if (!isLoggingAlwaysOff() && logger instanceof Log4jLogger) {
    		((Log4jLogger)logger).setRevisionNumber(revisionNumber);
    	}
    	
    	return logger;
    }
    
    /**
     * Keeps the text after the first colon minus the last character: "x: 12 ;" gives " 12 ",
     * trimmed to "12", so revNumber becomes "$12". Without a colon everything but the last
     * character is kept.
     */
    private void setRevisionNumber(String revisionNumber) {
		int index = revisionNumber.indexOf( ":" );
		revNumber = "$" + revisionNumber.substring( index + 1, revisionNumber.length()-1 ).trim();
    }

    private static void readLogStatus() {
       // A caught exception leaves the flags as set so far; because logStatusKnown is already
       // true, the read is not retried.
       if ( !isLogStatusKnown() ) {
           try{
               // set to true first so the options are never read twice, even if something fails below
               setLogStatusKnown( true );
               String propertyValue = System.getProperty(OPTION_LOGGING_SWITCH);
               if ( propertyValue == null ) {
                   loggingAlwaysOff = true;
               }
               else {
                   Boolean value = new Boolean( propertyValue );
                   // This must be false before setSwitchLogging, which reads it back through
                   // isLoggingAlwaysOff; that nested readLogStatus returns at once because the
                   // known flag was set first.
                   loggingAlwaysOff = false;
                   // setSwitchLogging changes the value only if loggingAlwaysOff is false
		   setSwitchLogging(value);
               } // else from propertyValue === null
			   
	       // Read whether or not the switch exists, but getLogger uses it only when logging is not
	       // always off.
	       propertyValue = System.getProperty(OPTION_AUTO_INIT);
		   if (propertyValue != null) {
		      autoFilter = true;
			  autoFilterName = new String(propertyValue);
		   }
	       
               } 
           catch( SecurityException secEx) {

           } catch( NullPointerException npExc ) {

           }
 catch( IllegalArgumentException iaExc ) {

   } ;
        } // if !isLogStatusKnown()
    } // readLogStatus

    /**
     * The appender goes on the root only; the named category reaches it through log4j additivity.
     * Its INFO and higher messages therefore print, while categories inheriting the root priority
     * show FATAL only.
     */
    private static void autoInitLog4j(String category) {
	Category root = Category.getRoot(); // reference to the root category

	PatternLayout myLayout = new PatternLayout(LAYOUT_PATTERN);
	Appender  myAppender  = new ConsoleAppender(myLayout, "System.out");
	root.addAppender(myAppender);       // only add it to the root category
        // default reset to FATAL
	root.setPriority(Priority.FATAL);

	// create a new log category 
	Category myCat = Category.getInstance(category);
	myCat.setPriority(Priority.INFO);
	}

    protected static void setLevel(String categoryName, int level) {
		// Category.exists returns null for an unknown name, so this changes existing categories
		// and never creates one.
		Category cat = Category.exists( categoryName );
		if ( cat != null ) {
			cat.setPriority( Priority.toPriority( level ));
		}
	}

    /**
     * The loggingOn switch is enforced only here. The methods below pass messages straight to the
     * category, where log4j's own priority decides.
     */
    public boolean isLoggable( int level ) {
	// if logging not activated, no messages should be logged
	// even if they are from permanent non-debug messages.
	if ( ! loggingOn ) return false;

		boolean result = cat.isEnabledFor( Priority.toPriority( level ));

		return result;
	} // isLoggable

	public void setLevel( int level ) {
		cat.setPriority( Priority.toPriority( level ));
	}

	public void entering( String className, String methodName ) {
	    // revNumber is empty unless getLogger received a revision string.
	    cat.debug( new LogParmsEnter(className+revNumber, methodName) );
	}

	public void entering( String className, String methodName, Object[] params ) {
	    cat.debug( new LogParmsEnterWithParams(className+revNumber, methodName, params) );
	}

	public void exiting( String className, String methodName ) {
	    cat.debug( new LogParmsExit (className+revNumber, methodName) );
	}

	public void exiting( String className, String methodName, Object result ) {
	    cat.debug( new LogParmsExitWithResult(className+revNumber, methodName, result ) );
    }

	public void fine( String message ) {
	    cat.debug( message );
	}

	public void fine( String message, Object[] params ) {
	    // The flattened list is appended right after the message with no separator: "x" with {1,
	    // 2} gives "x1, 2".
	    cat.debug( message + new LogParmsObjArray(params).toString() );
    }

	public void fine( String className, String methodName, String message ) {
	    cat.debug( new LogParmsClassMethodMessage(className+revNumber, methodName, message) );
	}

	public void fine( String className, String methodName, String message, Object[] params ) {
	    cat.debug( new LogParmsClassMethodMessageParams(className+revNumber, methodName, message, params) );
	}

	public void info( String message ) {
	    cat.info( message );
	}

	public void info( String message, Object[] params ) {
	    cat.info( new LogParmsMessageParams (message, params ) );
	}

	public void info( String className, String methodName, String message ) {

	    cat.info( new LogParmsClassMethodMessage (className+revNumber, methodName, message) );

	}

	public void info( String className, String methodName, String message, Object[] params ) {
	    cat.info( new LogParmsClassMethodMessageParams (className+revNumber, methodName, message, params) );
	}

	public void log( int level, String className, String methodName, String message, Throwable t ) {
	    // The level goes through Priority.toPriority, so it must be a log4j priority integer; the
	    // throwable is attached to the entry.
	    cat.log( Priority.toPriority( level ), new LogParmsClassMethodMessage(className+revNumber, methodName, message), t );
	}

	public void log( int level, String message, Throwable t ) {
	    cat.log( Priority.toPriority( level), message, t );
	}

	public void severe( String message ) {
	    // log4j has no severe priority, so severe maps to error.
	    cat.error( message );
	}

	public void severe( String message, Object[] params ) {
	    cat.error( new LogParmsMessageParams( message, params ) );
    }

	public void severe( String className, String methodName, String message ) {

	    cat.error( new LogParmsClassMethodMessage( className+revNumber, methodName, message ) );
	}

	public void severe( String className, String methodName, String message, Object[] params ) {
	    cat.error( new LogParmsClassMethodMessageParams( className+revNumber, methodName, message, params ) );
	}

	public void throwing( String className, String methodName, Throwable t ) {

	    // Logged at debug with the fixed message THROW and the throwable attached.
	    cat.debug( new LogParmsClassMethodMessage (className+revNumber, methodName, "THROW"), t );
	}

	public void warning( String message ) {
	    // warning maps to log4j warn.
	    cat.warn( message );
	}

	public void warning( String message, Object[] params ) {
	    cat.warn( new LogParmsMessageParams(message, params ));
	}

	public void warning( String className, String methodName, String message ) {

	    cat.warn( new LogParmsClassMethodMessage (className+revNumber, methodName, message) );

	}

    public void warning( String className, String methodName, String message, Object[] params ) {
	    cat.warn( new LogParmsClassMethodMessageParams (className+revNumber, methodName, message, params) );
	}


}
