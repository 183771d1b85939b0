package com.zallador.xtools.xapplication.jsp;

/**
 * This class represents an exception, usually
 * resulting from an error in the application.
 *
 */
public class ApplicationException extends XJspException {

  /**
   * Built by the dispatcher for entries of type ApplicationException and for undefined ids.
   */
  public ApplicationException( String id, String msg, Throwable e, String help ) {
    super(id,APPLICATION_EXCEPTION,msg,help,e);
  }

}
