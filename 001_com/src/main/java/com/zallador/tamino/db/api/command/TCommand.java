package com.zallador.tamino.db.api.command;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Defines a Tamino database command. A command controls the behavior of a request.
 */
public final class TCommand extends TCommandItem
{
  /** <code>_admin</code> -command, creates/deletes databases and collections. */
  public static final TCommand ADMIN           = new TCommand("_admin");

  /** <code>_diagnose</code>-command, gets database diagnose information. */
  public static final TCommand DIAGNOSE        = new TCommand("_diagnose");

  /** <code>_process</code> -command, executes a stored server program. */
  public static final TCommand PROCESS         = new TCommand("_process");

  /** <code>_delete</code> -command, deletes data in the database. */
  public static final TCommand DELETE          = new TCommand("_delete");

  /** <code>_define</code>-command, defines data (documents) as structures. */
  public static final TCommand DEFINE          = new TCommand("_define");

  /** <code>_undefine</code>-command, undefines data (documents) as structures. */
  public static final TCommand UNDEFINE        = new TCommand("_undefine");

  /** <code>_xql</code>-command, fetches data from the database. */
  public static final TCommand XQL             = new TCommand("_xql");

  /** <code>_connect</code>-command, connects to the Tamino server. */
  public static final TCommand CONNECT         = new TCommand("_connect");

  /** <code>_disconnect</code>-command, disconnects from the Tamino server. */
  public static final TCommand DISCONNECT      = new TCommand("_disconnect");

  /** <code>_commit</code>-command, is used to commit the current database transaction. */
  public static final TCommand COMMIT          = new TCommand("_commit");

  /** <code>_rollback</code>-command, is used to rollback the current database transaction. */
  public static final TCommand ROLLBACK        = new TCommand("_rollback");

  /** <code>_cursor</code>-command, is used to navigate within a result set of an executed XQL query. */
  public static final TCommand CURSOR          = new TCommand("_cursor");

  /** <code>_encoding</code>-command, specifies the encoding of a SAX stream to send to the server. */
  public static final TCommand ENCODING        = new TCommand("_encoding");

  /** <code>_xquery</code>-command, fetches data from the database ( XQuery ). */
  public static final TCommand XQUERY          = new TCommand("_xquery");

  /** <code>_api_test</code>-command, test the API without sending a request or retrieving a resource. */
  public static final TCommand API_TEST        = new TCommand("_api_test");

  /**
   * Returns the stored TCommand item for a given string.
   *
   * @param theCommand The command string that is expected to be mapped to a TCommand item.
   *
   * @return <code>null</code> if no mapping for the string is available or the corresponding TCommand item if available.
   */
  public static TCommand getCommand(String theCommand)
  {
    // The map is built on first lookup rather than in a static initializer, so all the constants
    // above already exist when the fields are read.
    if ( commandMap == null ) initializeMap();

    // Keys are stored lower-case, so lookup ignores case: "_XQL" and "_xql" both give XQL. A null
    // argument throws NullPointerException; an unknown string gives null.
    return (TCommand) commandMap.get( theCommand.toLowerCase() );
  }

  /**
   * Takes the visitor and calls the visit-method of the visitor and handles this TCommand item.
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
   * @param value The value of this command.
   */
  private TCommand(String value)
  {
    super(value);
  }


// ********* Helper Methods *****************

  /**
   * Initialize the HashMap here.
   * Use 'reflection' to find all static fields in this class  which are commands. Put them in a HashMap.
   */
  private static void initializeMap()
  {
    // Any reflection failure is swallowed. The map is then already non-null, so it keeps whatever
    // entries were added and is never rebuilt.
    try
    {
      commandMap = new HashMap();
      Class  cls        = TCommand.class;
      Field[] fields    = cls.getDeclaredFields();

      for (int i = 0; i < fields.length; i += 1)
      {
        Field aField = fields[i];

        // Only fields typed exactly TCommand are picked up; the HashMap field and fields of other
        // types are skipped.
        if ( aField.getType() == cls )
        {
          // Passing null is valid here because every TCommand-typed field is static.
          Object obj = aField.get( null );
          if ( obj != null )
          {
            // The key is the item's string form in lower case, matching the lower-casing done in
            // getCommand.
            commandMap.put(obj.toString().toLowerCase(), obj);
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
  // Hashmap for mapping the lower-case command tags to the TCommand items.
  private static HashMap commandMap                 = null;
}
