package com.zallador.xtools.xapplication.common;

import java.io.PrintStream;
import java.io.PrintWriter;

//-----------------------------------------------------------------------------
/**
 * X-Application exception.
 * <p>
 * X-Application exceptions have an id, possibly a set of arguments, and a nested exception (throwable) which may be null. 
 */
public class XException extends Exception implements ExceptionWrapper
{
//-----------------------------------------------------------------------------

  /**
   * Constructor.
   */
  public XException(String id)
  { this(id,NO_ARGUMENTS,null);
  }

  /**
   * Constructor.
   */
  public XException(String id, Throwable nestedException)
  { this(id,NO_ARGUMENTS,nestedException);
  }

  /**
   * Constructor.
   */
  public XException(String id, String arg, Throwable nestedException)
  { this(id,new Object[] {arg},nestedException);
  }

  /**
   * Constructor.
   */
  public XException(String id, String arg1, String arg2)
  {
    // Arguments are stored as an Object array in the order given.
    this(id,new Object[] { arg1,arg2 },null);
  }

  /**
   * Constructor.
   */
  public XException(String id, String arg)
  {
    this(id,new Object[] {arg},null);
  }

  /**
   * Constructor.
   */
  public XException(String id, Object[] args)
  { this(id,args,null);
  }

  /**
   * Constructor.
   */
  public XException(String id, Object[] args, Throwable nestedException)
  {
    // The id and argument array must not be null; a null nested exception is allowed.
    if (id==null)   throw new PreconditionViolation("empty id");
    if (args==null) throw new PreconditionViolation("empty args");
    this.id            = id;
    // The array is stored as passed, so later changes by the caller show up in messages.
    this.args          = args;
    this.nestedException = nestedException;
  }

  public String getId()
  { return id;
  }

  /**
   * Returns the stored array itself, not a copy.
   */
  public Object[] getArguments()
  { return args;
  }

  public Throwable getNestedException()
  { return nestedException;
  }

  /**
   * Collects all messages into a buffer.
   * The collection process supports nested exceptions.
   */
  public String getMessage()
  {
    // The message covers the whole nested chain, and toString returns the same text.
    return WrappedExceptionProcessing.collectMessages(this).toString();
  }

  /** Print the stack trace */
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

  /** Print the stack trace of this exception only */
  public void printTopLevelStackTrace(PrintStream s)
  { super.printStackTrace(s);
  }

  /** Print the stack trace of this exception only */
  public void printTopLevelStackTrace(PrintWriter w)
  { super.printStackTrace(w);
  }

  /** Append this exception's top-level message (id and arguments) to the buffer */
  public void appendTopLevelMessage(StringBuffer buffer)
  { buffer.append("id = "+ id);
    if (args!=null && args.length > 0)
    {
      for (int i=0; i<args.length; i++)
      {
        // Produces "id = E1 arg[0] = x arg[1] = y"; null arguments print as "null".
        buffer.append(" arg["+i+"] = "+args[i]);
      }
    }
  }

  public String toString()
  { return getMessage();
  }

//-----------------------------------------------------------------------------

  private String               id;
  private Object[]             args;
  private Throwable    nestedException;
  /**
   * Shared empty array for constructors without arguments.
   */
  private static final Object[] NO_ARGUMENTS = {};

}
//-----------------------------------------------------------------------------
