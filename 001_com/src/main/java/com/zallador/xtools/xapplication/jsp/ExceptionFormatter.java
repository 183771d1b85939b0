package com.zallador.xtools.xapplication.jsp;

import com.zallador.xtools.xapplication.common.XException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jdom.Element;

/**
 * The exception declarations known to an application, by id. They are read from
 * <code>exceptions</code> elements:
 * <pre>
 * &lt;exceptions&gt;
 *   &lt;exception id="104" type="DesignException"&gt;
 *     &lt;message&gt;...{0}...&lt;/message&gt;
 *     &lt;help&gt;...&lt;/help&gt;
 *   &lt;/exception&gt;
 * &lt;/exceptions&gt;
 * </pre>
 * A later declaration replaces an earlier one with the same id.
 */
public class ExceptionFormatter {

    private final Map declarations = new HashMap();

    public void add(ExceptionDeclaration decl) {
        declarations.put(decl.getId(), decl);
    }

    /** Adds the declarations of an <code>exceptions</code> element; null adds nothing. */
    public void addAll(Element exceptions) {
        if (exceptions == null) {
            return;
        }
        Iterator iter = exceptions.getChildren("exception").iterator();
        while (iter.hasNext()) {
            Element exception = (Element) iter.next();
            String help = exception.getChildTextTrim("help");
            add(new ExceptionDeclaration(
                exception.getAttributeValue("id"),
                exception.getAttributeValue("type"),
                exception.getChildTextTrim("message"),
                help));
        }
    }

    /** Returns the declaration of an id, or null. */
    public ExceptionDeclaration lookup(String id) {
        return (ExceptionDeclaration) declarations.get(id);
    }

    /**
     * Returns the first exception in the chain of nested XExceptions, starting with the given
     * one, whose id is declared; the given exception if none is.
     */
    public XException findMainException(XException exception) {
        Throwable e = exception;
        while (e instanceof XException) {
            if (lookup(((XException) e).getId()) != null) {
                return (XException) e;
            }
            e = ((XException) e).getNestedException();
        }
        return exception;
    }
}
