package com.zallador.common.resourceutilities.message;

/**
 * Thrown when a message cannot be read from its message bundle.
 */
public class MessageRetrieveException extends MessageException
{
  public MessageRetrieveException(String message)
  {
    super(message);
  }
}
