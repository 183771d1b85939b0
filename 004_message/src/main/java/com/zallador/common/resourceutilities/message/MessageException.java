/*
 * A checked exception for message handling, with optional detail text.
 */
package com.zallador.common.resourceutilities.message;

public class MessageException extends Exception
{
  public MessageException()
  {
    super();
  }

  public MessageException(String message)
  {
    super(message);
  }
}
