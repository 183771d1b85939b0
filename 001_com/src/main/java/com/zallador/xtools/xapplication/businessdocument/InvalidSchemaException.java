package com.zallador.xtools.xapplication.businessdocument;

import com.zallador.xtools.xapplication.common.XRuntimeException;

/** thrown if the schema definition was not valid */

public class InvalidSchemaException extends XRuntimeException 
{
    /**
     * Message-only constructor, used by subclasses such as InvalidRecursionException.
     */
    public InvalidSchemaException(String msg)
    { 
        super(msg);
    }
}
