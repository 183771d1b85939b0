package com.zallador.xtools.xapplication.jsp;

/**
 * This class represents a design exception, usually
 * resulting from a wrong tag use.
 *
 */
public class DesignException extends XJspException {

  /**
   * Built by the dispatcher for exceptions.xml entries of type DesignException.
   */
  public DesignException( String id, String msg, Throwable e, String help ) {
    super(id,DESIGN_EXCEPTION,msg,help,e);
  }

}
