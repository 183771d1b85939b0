package com.zallador.xtools.xapplication.generator;

import com.zallador.xtools.xapplication.common.XRuntimeException;

/**
 * Runtime exception extending XRuntimeException, created either without a message or with a given
 * message.
 */
public class UnprocessedSchemaNodeException extends XRuntimeException
{
	public UnprocessedSchemaNodeException() {}

	public UnprocessedSchemaNodeException(String message)
	{
		super(message);
	}
}
