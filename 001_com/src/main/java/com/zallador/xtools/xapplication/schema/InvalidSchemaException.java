package com.zallador.xtools.xapplication.schema;

import com.zallador.xtools.xapplication.common.XRuntimeException;

/** thrown if the schema definition was not valid */

public class InvalidSchemaException extends XRuntimeException 
{
    public InvalidSchemaException(String msg)
    { 
        super(msg);
    }
}
