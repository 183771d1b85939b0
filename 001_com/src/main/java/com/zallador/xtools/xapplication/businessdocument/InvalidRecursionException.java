package com.zallador.xtools.xapplication.businessdocument;

/** thrown if the used schema contains invalid recursions */

public class InvalidRecursionException extends InvalidSchemaException 
{
    /**
     * Recursion errors are schema errors, so catching InvalidSchemaException also catches these.
     */
    public InvalidRecursionException(String msg)
    { 
        super(msg);
    }
}
