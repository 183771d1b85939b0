package com.zallador.xtools.xapplication.jsp;

/**
 * Simple X application exception class which translates
 * an X-Application error to a JspException.
 */
public class UserException extends XJspException {

    /**
     * Constructor.
     * @param id        a free form error-id.
     * @param detail    a detail description of the error,
     *                  usually given by referencing other
     *                  error conditions.
     * @param nested    an optional nested exception causing
     *                  the current exception.
     * @param help      a help text for the error.
     */
    public UserException(
        String id,
        String detail,
        Throwable nested,
        String help)
    {
        // The type is always USER_EXCEPTION. Note that super takes help before nested, the reverse
        // of this constructor's parameter order.
        super(id, USER_EXCEPTION, detail, help, nested);
    }

}
