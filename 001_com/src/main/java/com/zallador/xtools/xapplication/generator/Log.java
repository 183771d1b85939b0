package com.zallador.xtools.xapplication.generator;

/**
 * Log class passes messages on to System.out.
 *
 */
public class Log
{
  /**
   * active when true
   */
  boolean verbose = false;
  /**
   * the prefix is prepended to every log entry
   */
  String prefix = "";

  public Log ( boolean verbose )
  {
    this.verbose = verbose;
    prefix = "";
  }

  /**
   * Provides a name for each log entry via the prefix string
   */
  public Log ( boolean verbose, String prefix )
  {
    this.verbose = verbose;
    this.prefix = prefix + " ";
  }

  /**
   * Prints a message out to Standard output.
   *
   * @param logText a string to be printed on standard output.
   */
  public void println ( String logText )
  {
    if ( verbose )
    {
      System.out.println ( prefix + logText );
    }
  }

  /**
   * Prints a message to standard output without prefix and line break.
   * @param logText a string to be printed on standard output.
   */
  public void print ( String logText )
  {
    if ( verbose )
    {
      System.out.print ( logText );
    }
  }
}
