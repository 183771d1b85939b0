package com.zallador.xtools.xapplication.jsp;

import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.common.XException;

import java.text.MessageFormat;

/**
 * Declares one exception id: its type (e.g. "DesignException"), a detail message in
 * MessageFormat syntax whose {0}, {1} ... take the exception's arguments, and a help text.
 */
public class ExceptionDeclaration {

    private final String id;
    private final String type;
    private final String detail;
    private final String help;

    public ExceptionDeclaration(String id, String type, String detail, String help) {
        if (id == null) throw new PreconditionViolation("missing id");
        if (type == null) throw new PreconditionViolation("missing type");
        if (detail == null) throw new PreconditionViolation("missing detail");
        this.id = id;
        this.type = type;
        this.detail = detail;
        this.help = help == null ? "" : help;
    }

    /**
     * Makes a declaration for an exception whose id is declared nowhere: an application
     * exception whose message lists the id and the arguments.
     */
    public static ExceptionDeclaration forException(XException e) {
        StringBuffer detail = new StringBuffer("exception ").append(e.getId());
        for (int i = 0; i < e.getArguments().length; i++) {
            detail.append(i == 0 ? ": " : ", ").append('{').append(i).append('}');
        }
        return new ExceptionDeclaration(
            e.getId(), XJspException.APPLICATION_EXCEPTION, detail.toString(), "");
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getDetail() {
        return detail;
    }

    public String getHelp() {
        return help;
    }

    /** Returns the detail message with the given arguments filled in. */
    public String format(Object[] args) {
        return MessageFormat.format(detail, args);
    }
}
