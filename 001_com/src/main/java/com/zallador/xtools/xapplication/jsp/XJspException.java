package com.zallador.xtools.xapplication.jsp;

import com.zallador.xtools.xapplication.common.ExceptionWrapper;
import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.common.WrappedExceptionProcessing;
import com.zallador.xtools.xapplication.common.XException;

import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;

import javax.servlet.jsp.JspException;

/**
 * Base X application exception class which translates
 * an X-Application error to a JspException.
 * <p/>
 * Relies on a ExceptionFormatter that is typically read
 * an xapplication configuration file.
 * <p/>
 * Each X exception has a general as well as a detail error costs.
 * The first is used in prefixing and must be simple enough to fit in
 * all contexts, while the latter is used as such, e.g. in the XApplication
 * sample.
 *
 */
public class XJspException extends JspException implements ExceptionWrapper {

    // --------------------------------------------------------------------------
    // constants
    // --------------------------------------------------------------------------

    /**
     * This titles the exception.
     */
    public static final String APPLICATION_EXCEPTION = "ApplicationException";

    /**
     * A design error is caused by the content developer.
     * This error can be double resolved by adopting the calling page.
     */
    public static final String DESIGN_EXCEPTION =
        "DesignException";


    /**
     * A minor environment problem is out of reach even for the application developer.
     * <br>
     * Here, the application developer is still able to provide some fault tolerance
     * which encounters the environment failure.
     */
    public static final String MINOR_ENVIRONMENT_EXCEPTION =
        "MinorEnvironmentException";

    /**
     * A major environment problem is out of reach even for the application developer.
     * <br>
     * Here, the application developer may not provide any fault tolerance
     * to encounter the environment failure.
     * The higher level infrastructure, e.g. at management level, has to cope with this error.
     */
    public static final String MAJOR_ENVIRONMENT_EXCEPTION =
        "MajorEnvironmentException";


    /** A user exception reported by the jsp page. */
    public static final String USER_EXCEPTION = "UserException";

    // --------------------------------------------------------------------------
    // instance
    // --------------------------------------------------------------------------

    /** A reference back to the formatter making this exception. */
    private ExceptionFormatter formatter;

    /** The topmost exception in the nested exception chain. */
    private XException rootException;

    /**
     * The main exception in the chain, usually some exception towards the beginning.
     * This exception is catchable and knows more about the usecase,
     * since it was initially caught and wrapped as XException by some
     * low level component of the X-Application framework.
     */
    private XException mainException;

    /** The exception description associated with the mainException. */
    private ExceptionDeclaration mainDeclaration;


    // --------------------------------------------------------------------------
    // construction
    // --------------------------------------------------------------------------

    /**
     * Creates an XJspException wrapping the given throwable.
     */
    public static XJspException create(
        ExceptionFormatter formatter,
        Throwable e)
    {
        // An XException keeps its own id and is resolved through the given formatter.
        if ( e instanceof XException ) {
            return new XJspException(formatter, (XException)e);
        }

        // The remaining cases ignore the formatter and build their own one-entry formatter. I/O
        // failures become "997" with type MajorEnvironmentException.
        if ( e instanceof java.io.IOException ) {
            return
                new XJspException(
                    "997",
                    MAJOR_ENVIRONMENT_EXCEPTION,
                    "io exception",
                    "",
                    e
                );
        }

        // Unchecked exceptions and errors become "999". Any other checked type falls through to
        // "998".
        if ( e instanceof RuntimeException || e instanceof Error) {
            return
                new XJspException(
                    "999",
                    APPLICATION_EXCEPTION,
                    "internal error",
                    "",
                    e
                );
        }

        // the "impossible" has happend!
        return
            new XJspException(
                "998",
                APPLICATION_EXCEPTION,
                "internal error: unexpected exception type",
                "",
                e
            );
    }

    /**
     * Constructor.
     * @param id        a free form error-id, optionally associated with a message declaration .
     * @param type      a general error situation description, e.g. "DesignException".
     * @param detail    a detail description of the error,
     *                  usually given by referencing other
     *                  error conditions.
     * @param help      a help text for the error.
     * @param nested    an optional nested exception causing
     *                  the current exception.
     */
    public XJspException(
        String id,
        String type,
        String detail,
        String help,
        Throwable nested)
    {
        // The cause is wrapped in a new XException with no arguments under the given id, so the
        // declaration built from that id matches it.
        this(
            new XException(id, new Object[0], nested),
            type,
            detail,
            help
        );
    }

    /**
     * Constructor for an exception known so far only by its id, as ExceptionContainer is
     * until ExceptionDispatcher gives it the type and message declared for that id.
     */
    public XJspException(String id, Throwable nested)
    {
        this(id, APPLICATION_EXCEPTION, "exception " + id, "", nested);
    }

    /**
     * Constructor.
     * Reusable constructor which encapsulates an XException and gives it
     * a message. The id of the exception is both used in the formatter of
     * this class as well as in its nested exception.
     * @param nested the exception to be wrapped.
     * @param detail a detailed explanation of the general exception type.
     */
    public XJspException(
        XException nested,
        String type,
        String detail,
        String help)
    {
        // The one-entry formatter is keyed by the nested id, so the lookup in the main constructor
        // finds this declaration when nested is chosen as the main exception.
        this(
            createFormatter(nested.getId(), type, detail, help),
            nested
        );
    }

    /**
     * Reusable method helping other classes in creating an
     * ExceptionFormatter from standard data.
     * @param id the id of the declaration
     */
    public static ExceptionFormatter createFormatter(
        String id,
        String type,
        String detail,
        String help
    ) {
        ExceptionDeclaration decl =
            new ExceptionDeclaration(
                id,
                type,
                detail,
                help
            );
        ExceptionFormatter formatter =
            new ExceptionFormatter();
        // The resulting formatter knows exactly one declaration.
        formatter.add(decl);
        return formatter;
    }


    /** Creates an XJspException with previously read formatter. */
    public XJspException(ExceptionFormatter formatter, XException exception) {

        // we do not provide a X-Application "main" exception now
        super((String)null);

        // precondition
        if (exception == null) {
            // A null exception is rejected. The message is left null in super because getMessage
            // builds it from the declaration.
            throw new PreconditionViolation(
                "missing nested exception"
            );
            }


        // store all around the formatter
        this.formatter = formatter;

        // the topmost exception
        this.rootException = exception;


        // search for a main exception in the chain of nested exceptions
        this.mainException = formatter.findMainException(exception);

        // lookup its declaration
        this.mainDeclaration = formatter.lookup(mainException.getId());

        // fake declaration
        if (mainDeclaration == null) {
            // When the formatter has no declaration for the main id, one is derived from the main
            // exception itself.
            this.mainDeclaration =
                ExceptionDeclaration.forException(mainException);
        }

    }

    // --------------------------------------------------------------------------
    // access
    // --------------------------------------------------------------------------

   /** This formatter defines all declared exceptions. */
    public ExceptionFormatter getFormatter() {
        return formatter;
    }

    /** Returns the declaration for this exception. */
    public ExceptionDeclaration getMainDeclaration() {
        return mainDeclaration;
    }

    /**
     * The main exception in the chain of nested exceptions,
     * which was made distinguished to translate it to a JspException.
     */
    public XException getMainException() {
        return mainException;
    }

    /**
     * Return the root exception given in the constructor.
     * This exception is either the main exception or some upper level nested
     * exception of it.
     * <p/>
     * We need it in WrappedExceptionProcessing.printStackTrace(...) to deal with it
     * recursively.
     */
    public XException getRootException(){
        return rootException;
    }

    // --------------------------------------------------------------------------
    // getXXX forward to its mainDeclaration
    // --------------------------------------------------------------------------

    /** Just prints the get* methods of XJspException. */
    public void printStackTrace() {
        // Goes through WrappedExceptionProcessing, which walks the chain via getNestedException.
        printStackTrace(System.err);
    }

    /** Just prints the get* methods of XJspException. */
    public void printStackTrace(PrintStream s){
        WrappedExceptionProcessing.printStackTrace(s, this);
    }

    /** Just prints the get* methods of XJspException. */
    public void printStackTrace(PrintWriter s){
        WrappedExceptionProcessing
            .printStackTrace(s, this);
    }

    /**
     * Returns the class name followed by the message of the
     * <strong>main exception</strong>.
     */
    public String toString() {
        // The message follows on its own line.
        return
            getClass().getName()
            + "\n" + getMessage();
    }

    /** Returns the message of the <strong>main exception</strong>. */
    public String getMessage() {
        // Formatted again on each call from the main declaration and the main exception's
        // arguments.
        return mainDeclaration.format(mainException.getArguments());
    }

    /** Returns a help message of the <strong>main exception</strong>. */
    public String getHelp(){
        return mainDeclaration.getHelp();
    }

    /** Returns the id of the <strong>main exception</strong>. */
    public String getId(){
        return mainDeclaration.getId();
    }

    /** Returns the type of the <strong>main exception</strong>. */
    public String getType(){
        return mainDeclaration.getType();
    }

    /**
     * Returns the nested exception, which is now the root
     * exception of the chain of nested exception.
     * <p/>
     * This method is used in
     * {@link WrappedExceptionProcessing#printStackTrace(PrintStream, ExceptionWrapper)}.
     * to traverse the nested exception stack.
     */
    public Throwable getNestedException() {
        // Returns the topmost exception given to the constructor, not the main one, so the whole
        // chain is printed.
        return getRootException();
    }

    /** Prints the current stackTrace. */
    public void printTopLevelStackTrace(PrintStream s){
        // Uses super, because this class's own printStackTrace hands off to
        // WrappedExceptionProcessing and would not print this exception's own trace.
        super.printStackTrace(s);
    }

    /** Prints the current stackTrace. */
    public void printTopLevelStackTrace(PrintWriter w){
        super.printStackTrace(w);
    }

    /**
     * Appends nothing.
     */
    public void appendTopLevelMessage(StringBuffer buffer){
    }

}
