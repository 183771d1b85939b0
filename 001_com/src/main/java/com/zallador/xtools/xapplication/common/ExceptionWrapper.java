/*
 * Contract for exceptions that carry a nested cause and can print or append their own top-level
 * part separately.
 */
package com.zallador.xtools.xapplication.common;

import java.io.PrintStream;
import java.io.PrintWriter;

public interface ExceptionWrapper {

  public Throwable getNestedException();

  public void printTopLevelStackTrace(PrintStream stream);

  public void printTopLevelStackTrace(PrintWriter writer);

  public void appendTopLevelMessage(StringBuffer stringBuffer);
}
