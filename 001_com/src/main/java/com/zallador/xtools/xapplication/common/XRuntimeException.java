package com.zallador.xtools.xapplication.common;

import java.io.PrintStream;
import java.io.PrintWriter;

//-----------------------------------------------------------------------------
/**
 * Convenient base class for all runtime exceptions.
 */
public class XRuntimeException extends RuntimeException implements ExceptionWrapper
//-----------------------------------------------------------------------------
{
/** Constructor.
 */
public XRuntimeException()
{ this(null,null);
}

/** Constructor.
 * @param msg the detail message or null
 */
public XRuntimeException(String msg)
{ this(msg,null);
}

/** Constructor.
 * @param nestedException a possibly null nested exception
 */
public XRuntimeException(Throwable nestedException)
{ this(null,nestedException);
}

/** Constructor.
 * @param msg the detail message or null
 * @param nestedException a possibly null nested exception
 */
public XRuntimeException(String msg, Throwable nestedException)
{ super(msg);
  // The nested exception is kept in its own field rather than passed as cause, so getCause stays
  // null.
  this.nestedException = nestedException;
}

/**
 * Prints the stack trace of this exception on the standard error stream.
 */
public void printStackTrace()
{ printStackTrace(System.err);
}

/** Print the stack trace */
public void printStackTrace(PrintStream s)
{ WrappedExceptionProcessing.printStackTrace(s,this);
}

/** Print the stack trace */
public void printStackTrace(PrintWriter s)
{ WrappedExceptionProcessing.printStackTrace(s,this);
}

/**
 * Class name, a newline, then the messages of the whole nested chain.
 */
public String toString()
{ return getClass().getName()+"\n"+getMessage();
}

/** Collects all messages into a buffer.
 * The collection process supports nested exceptions.
 */
public String getMessage()
{ return WrappedExceptionProcessing.collectMessages(this).toString();
}

public Throwable getNestedException() 
{ return nestedException;
}

/**
 * Prints only this exception; the overridden printStackTrace methods go through
 * WrappedExceptionProcessing instead.
 */
public void printTopLevelStackTrace(PrintStream s) 
{ super.printStackTrace(s);
}

public void printTopLevelStackTrace(PrintWriter w) 
{ super.printStackTrace(w);
}

/**
 * super.getMessage gives the raw message, possibly appended as "null"; the overridden getMessage
 * would call back into this method and never end.
 */
public void appendTopLevelMessage(StringBuffer buffer)
{ buffer.append(super.getMessage());
}

//-----------------------------------------------------------------------------
private Throwable    nestedException;
}
//-----------------------------------------------------------------------------
