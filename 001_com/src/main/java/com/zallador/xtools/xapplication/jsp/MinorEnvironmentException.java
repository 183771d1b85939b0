/*
 * Exception that passes its id, message, help text and cause to XJspException under the fixed type
 * name "MinorEnvironmentException".
 */
package com.zallador.xtools.xapplication.jsp;

public class MinorEnvironmentException extends XJspException {

    public MinorEnvironmentException(String id, String msg, Throwable e,
            String help) {
        super(id, "MinorEnvironmentException", msg, help, e);
    }
}
