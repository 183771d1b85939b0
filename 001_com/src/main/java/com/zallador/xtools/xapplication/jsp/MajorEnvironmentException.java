/*
 * Exception that passes its id, message, help text and cause to XJspException under the fixed type
 * name "MajorEnvironmentException".
 */
package com.zallador.xtools.xapplication.jsp;

public class MajorEnvironmentException extends XJspException {


    public MajorEnvironmentException(String id, String msg, Throwable e,
            String help) {
        super(id, "MajorEnvironmentException", msg, help, e);
    }
}
