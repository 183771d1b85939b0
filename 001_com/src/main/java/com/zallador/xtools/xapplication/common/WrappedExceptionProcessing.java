package com.zallador.xtools.xapplication.common;

import java.io.PrintStream;
import java.io.PrintWriter;

//-----------------------------------------------------------------------------
/**
 * Some methods to support wrapping than exceptions
 */

public class WrappedExceptionProcessing 
{ 
//-----------------------------------------------------------------------------
  
/** Get the inner-most "interesting" exception
 * <p>
 * The inner-most "interesting" exception is the first nested exception which is
 * not an ExceptionWrapper any more; if there is none, the last wrapper is returned.
 */
public static Throwable getInnermostException(Throwable exception)
{ Throwable lastEx = exception;
  // Follows nested exceptions while they are wrappers, e.g. XException around XRuntimeException
  // around IOException gives the IOException; a wrapper with no nested exception is returned
  // itself, and null input gives null.
  while (exception!=null && exception instanceof ExceptionWrapper)
  { lastEx = exception;
    exception =((ExceptionWrapper)exception).getNestedException();
  }
  return exception!=null? exception : lastEx;
}

/** Print the stack trace of an XException
 * <p>
 * Primary role of the method is to support the printing of nested 
 * XException stack traces.
 */
public static void printStackTrace(PrintStream s, Exception exw) 
{ s.println(getMessageHeader(exw));
  Throwable innerExc = getInnermostException(exw);
  // A wrapper is printed via printTopLevelStackTrace, because its printStackTrace delegates back
  // here; intermediate wrappers print no trace.
  if (!(innerExc instanceof ExceptionWrapper)) innerExc.printStackTrace(s);
  else  ((ExceptionWrapper)innerExc).printTopLevelStackTrace(s);
}  

/** Print the stack trace of an XException
 * <p>
 * Primary role of the method is to support the printing of nested 
 * XException stack traces.
 */
public static void printStackTrace(PrintWriter s, Exception exw) 
{ s.println(getMessageHeader(exw));
  Throwable innerExc = getInnermostException(exw);
  if (!(innerExc instanceof ExceptionWrapper)) innerExc.printStackTrace(s);
  else  ((ExceptionWrapper)innerExc).printTopLevelStackTrace(s);
}

/** Collect all messages into a string.
 * <p>
 * Supports nested exceptions to provides all messages as a single string.
 */
public static StringBuffer collectMessages(Exception exception)
{ 
  StringBuffer result = new StringBuffer();
  Throwable ex;
  // Wrapper messages are joined by "\nNestedException: ", e.g. "id = E1\nNestedException: id =
  // E2".
  for (ex = exception; ex!=null && ex instanceof ExceptionWrapper; ex=((ExceptionWrapper)ex).getNestedException())
  { 
    ExceptionWrapper ew = ((ExceptionWrapper)ex);
    ew.appendTopLevelMessage(result);
    if (ew.getNestedException()!=null) result.append("\nNestedException: ");
  }
  // The innermost non-wrapper adds its getMessage, which may append "null".
  if (ex!=null) result.append(ex.getMessage());
  return result;
}

/** Get the message header for the exception
 * <p>
 * The header consists of the simple class name followed by the top-level
 * message of the exception.
 */
private static String getMessageHeader(Exception ex)
{ StringBuffer result = new StringBuffer();
  String fullClassName = ex.getClass().getName();
  // The text after the last '.' is kept, so a nested class keeps its '$' part.
  result.append(fullClassName.substring(fullClassName.lastIndexOf('.')+1));
  result.append(": ");
  if (ex instanceof ExceptionWrapper) ((ExceptionWrapper)ex).appendTopLevelMessage(result);
  else result.append(ex.getMessage());
  return result.toString();
}

//-----------------------------------------------------------------------------
} // WrappedExceptionProcessing
//-----------------------------------------------------------------------------
