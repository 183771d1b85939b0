package com.zallador.tamino.db.api.command;

import com.zallador.common.instrumentation.contract.Postcondition;
import com.zallador.common.instrumentation.contract.Precondition;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Representing a Tamino command statement.
 * The command statement is used as input for the sendCommand method within some command items, like TServer, TConnection, etc.
 */
public class TCommandStatement implements Cloneable
{

  /** Creates an empty command statement. */
  public TCommandStatement()
  {
  }

  /**
   * Constructor with commands.
   *
   * @param mainCommand Command to create a <code>TCommandStatement</code>.
   * @param mainCommandValue Command value.
   */
  public TCommandStatement(TCommand mainCommand, TCommandValue mainCommandValue)
  {
    addCommand(mainCommand, mainCommandValue);
  }

  /**
   * Adds a command and command value to this command statement. Only when the given command AND given command value are not null,
   * they can be added.
   * If many commands has to be added, the order of its occurrences within the query string is counting.
   *
   * @param theCommand The command to add to this command statement.
   * @param theValue   The value of the command.
   */
  public void addCommand(TCommand theCommand, TCommandValue theValue)
  {
    // A null command or value is dropped silently, without an error, and the statement stays
    // unchanged.
    if (theCommand == null || theValue == null) return;
    isGiven = true;
    commandItemList.add( new TCommandItemPair(theCommand, theValue) );

    // Only the first command added becomes the main command; later commands are appended to the
    // list but never replace it.
    if ( mainCommand == null )
    {
      mainCommand      = theCommand;
      mainCommandValue = theValue;
    }
  }


  /**
   * Adds a command parameter and its value for the actual added command to this statement.
   *
   * @param theParameter The parameter of the stored actual command.
   * @param theValue     The value to this parameter
   */
  public void addCommandParameter(TCommandParameter theParameter, TCommandParameterValue theValue)
  {
    // A parameter needs an earlier command. Parameters are not null-checked and are kept in
    // insertion order after the command they follow.
    Precondition.check(isGiven, "No command is given. Adding a command parameter is not possible!");

    commandItemList.add( new TCommandItemPair(theParameter, theValue) );
  }

  /**
   * Returns the stored command items.
   *
   * @return The iterator containing the stored command items of this query statement.
   */
  public Iterator getIterator()
  {
    return commandItemList.iterator();
  }

  /**
   * Returns the main command for this command statement.
   * If this commandstatement was created with e.g. a <code>new TCommandStatement(TCommand.XQL, TCommandValue.newSearch("my query"))</code>
   * call, the mainCommand is a {@link TCommand#XQL} command.
   *
   * @return The main command <code>_xql</code> which should be send to the server.
   */
  public TCommand getCommand()
  {
    return mainCommand;
  }


  /**
   * Returns the main command value for this command statement.
   * If this command statement was created with e.g. a <code>new TCommandStatement(TCommand.XQL, TCommandValue.newSearch("my query"))</code>
   * call, the mainCommandValue is a {@link TCommandValue#newSearch} command value, with the value "my query".
   *
   * @return The main value for the command which should be send to the server.
   */
  public TCommandValue getCommandValue()
  {
    return mainCommandValue;
  }

  /**
   * For applying with <code>sendCommand</code> methods.
   *
   * @return Values for sending a command to the server.
   */
  public String toString()
  {
    // Items are joined with "&" in insertion order, e.g. a command and one parameter give
    // "cmd&param". An empty statement gives "".
    StringBuffer returner = new StringBuffer();
    for (int i = 0; i < commandItemList.size(); i++)
    {
      if (i == 0)
        returner.append( commandItemList.get(0).toString() );
      else
      {
        returner.append("&");
        returner.append( commandItemList.get(i).toString() );
      }
    }
    return returner.toString();
  }

  /**
   * Removes all commands and parameters from this command statement.
   */
  public void clear()
  {
    Iterator iter = commandItemList.iterator();
    // With an empty list the main fields are already null, because addCommand sets them only when
    // it also adds an item.
    if ( !iter.hasNext() ) return;

    while ( iter.hasNext() )
    {
      iter.next();
      iter.remove();
    }

    // Resetting these lets the next addCommand become the main command again and requires a
    // command before any parameter.
    mainCommand      = null;
    mainCommandValue = null;
    isGiven          = false;
  }


  /**
   *  Clones this command statement into a new command statement.
   *
   * @return Copy of the main command and the command parameters of this statement.
   */
  public Object clone()
  {
    // The constructor re-adds the main command first, so the copy has isGiven set before
    // parameters are added to it.
    TCommandStatement newStatement = new TCommandStatement(getCommand(), getCommandValue());

    Iterator iterator = getIterator();
    while (iterator.hasNext() == true)
    {
      TCommandItemPair itemPair  = (TCommandItemPair) iterator.next();
      TCommandItem     key       = itemPair.getKey();
      TCommandItem     value     = itemPair.getValue();

      // Only parameters are copied. Commands other than the main one are not carried over, and all
      // copied parameters follow the main command.
      if (key instanceof TCommandParameter)
      {
        newStatement.addCommandParameter((TCommandParameter)key, (TCommandParameterValue)value);
      }

    }

    return newStatement;
  }


  // **** Helper methods ******
  protected boolean isGiven() {return isGiven;}


// ************** Storage ************************
  // Stores the TCommandItem Objects.
  private ArrayList commandItemList              = new ArrayList();

  // Stores the actual and main command.
  private TCommand      mainCommand              = null;

  // Stores the actual and main command value.
  private TCommandValue mainCommandValue         = null;
  /**
   * Becomes true with the first accepted command and false again on clear.
   */
  private boolean isGiven                        = false;
  private static final boolean PRE_CHECK         = Precondition.isEnabled(TCommandStatement.class);

  private static final boolean POST_CHECK        = Postcondition.isEnabled(TCommandStatement.class);

}
