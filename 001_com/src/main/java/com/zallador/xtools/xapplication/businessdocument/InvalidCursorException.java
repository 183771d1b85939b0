package com.zallador.xtools.xapplication.businessdocument;

import com.zallador.xtools.xapplication.common.XRuntimeException;

/** thrown if an invalid <code>Cursor</code> operation is
    performed
*/
public class InvalidCursorException extends XRuntimeException
{
    /**
     * Carries only a message; no cause can be attached.
     */
    public InvalidCursorException(String msg) 
    { 
        super(msg);
    }
}
