package com.zallador.common.resourceutilities.message;

/**
 * A message that carries its details (explanation, action, help id) beside code and text.
 */
public interface DetailedMessage extends Message
{
}
