package com.zallador.tamino.db.api.command;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Describes a command parameter.
 * The command parameter controll the entire database request.
 * A TCommandParameter can be supported by a TCommand, with one ore more TCommandParameterValue items - which are parameter values
 */
public final class TCommandParameter extends TCommandItem
{
  /** <code>_encoding</code> -command parameter, sets the encoding. */
  public static final TCommandParameter ENCODING        = new TCommandParameter("_encoding");

  /** <code>_sessionid</code>-command parameter, sets the session id for the given connection. */
  public static final TCommandParameter SESSION_ID      = new TCommandParameter("_sessionid");

  /** <code>_sessionkey</code>-command parameter, sets the session key the for given connection. */
  public static final TCommandParameter SESSION_KEY     = new TCommandParameter("_sessionkey");

  /** <code>_isolation</code>-command parameter, sets the isolation level for the given connection. */
  public static final TCommandParameter ISOLATION_LEVEL = new TCommandParameter("_isolation");

  /**
   *  <code>_lockwait</code>-command parameter, sets the lockwaiting interval value for the given connection.
   */
  public static final TCommandParameter LOCKWAIT_MODE   = new TCommandParameter("_lockwait");

  /** <code>_doctype</code>-command parameter, needs for the define command. */
  public static final TCommandParameter DOCTYPE         = new TCommandParameter("_doctype");

  /** <code>_document</code>-command parameter, needs for the define command. */
  public static final TCommandParameter DOCUMENT        = new TCommandParameter("_document");

  /** <code>_mode</code>-command parameter, sets the cursor mode. */
  public static final TCommandParameter MODE            = new TCommandParameter("_mode");

  /** <code>_scroll</code>-command parameter, sets the cursor scroll mode. */
  public static final TCommandParameter SCROLL          = new TCommandParameter("_scroll");

  /** <code>_handle</code>-command parameter, sets the cursor handle. */
  public static final TCommandParameter HANDLE          = new TCommandParameter("_handle");

  /** <code>_position</code>-command parameter, sets the cursor postition. */
  public static final TCommandParameter POSITION        = new TCommandParameter("_position");

  /** <code>_quantity</code>-command parameter, sets the quantity of predecessors/successors. */
  public static final TCommandParameter QUANTITY        = new TCommandParameter("_quantity");

  /** <code>_TIPTransaction</code>-command parameter, sets the identifier for the TAdmin database within distributed transactions. */
  public static final TCommandParameter TIP_TRANSACTION = new TCommandParameter("_TIPTransaction");

  /** <code>_UTXTransaction</code>-command parameter, sets the identifier for a UTX transaction. */
  public static final TCommandParameter UTX_TRANSACTION = new TCommandParameter("_UTXTransaction");

  /**
   * Returns the stored TCommandParameter item for a given string.
   *
   * @param theCommandParameter The command parameter string that is expected to be mapped to a TCommandParameter item.
   *
   * @return <code>null</code> if no mapping for the string is available
   *          or the corresponding TCommandParameter item if available.
   */
  public static TCommandParameter getCommandParameter(String theCommandParameter)
  {
    // The map is built lazily on first lookup, once all the constants have been created.
    if ( commandParameterMap == null ) initializeMap();

    // Lookup ignores case, so "_tiptransaction" finds TIP_TRANSACTION even though its tag is mixed
    // case. A null argument throws NullPointerException; an unknown string gives null.
    return (TCommandParameter) commandParameterMap.get( theCommandParameter.toLowerCase() );
  }


  /**
   * Takes the visitor and calls the visit-method of the visitor and handles this TCommandParameter item.
   *
   * @param theVisitor The TCommandItemVisitor.
   */
  public void takeVisitor(TCommandItemVisitor theVisitor)
  {
    theVisitor.visit(this);
  }


  /**
   * Private constructor, for the use of initializations.
   *
   * @param value The value of this command parameter.
   */
  private TCommandParameter(String value)
  {
    super(value);
  }


// ********* Helper Methods *****************

  /**
   * Initialize the HashMap here.
   * Use 'reflection' to find all static fields in this class that are command parameters. Put them in a HashMap.
   */
  private static void initializeMap()
  {
    // Reflection failures are ignored. Because the map is already assigned, a partially filled map
    // stays in use and is not rebuilt.
    try
    {
      commandParameterMap = new HashMap();
      Class  cls          = TCommandParameter.class;
      Field[] fields      = cls.getDeclaredFields();

      for (int i = 0; i < fields.length; i += 1)
      {
        Field aField = fields[i];
        // Only fields declared as TCommandParameter are collected; the map field itself is
        // excluded by its type.
        if ( aField.getType() == cls )
        {
          // A null receiver is allowed because the collected fields are all static.
          Object obj = aField.get( null );
          if ( obj != null )
          {
            // Keys are lower-cased here, which is why mixed-case tags such as "_UTXTransaction"
            // must be looked up through getCommandParameter rather than by the raw tag.
            commandParameterMap.put(obj.toString().toLowerCase(), obj);
          }
        }
      }
    }
    catch (Exception ex)
    {
      // ignore this exception
    }
  }

// ***** Storage
  // Hashmap for mapping the lower-case command parameter tags to the TCommandParameter items.
  private static HashMap commandParameterMap        = null;
}
