package com.zallador.xtools.xapplication.jsp.taglib;

import com.zallador.xtools.xapplication.common.XException;
import com.zallador.xtools.xapplication.jsp.util.Arguments;
import com.zallador.xtools.xapplication.jsp.util.HtmlElement;

import java.io.IOException;
import java.text.MessageFormat;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;

/**
 * Displays the content of the specified value. See {@link
 * com.zallador.xtools.xapplication.comp.card.xa.BasicCard basic xapp:card
 * tag} for more information.<br> <br> Allowed as children of<br> -
 * {@link com.zallador.xtools.xapplication.jsp.taglib.ContextTag xapp:context},
 * {@link com.zallador.xtools.xapplication.jsp.taglib.LoopTag xapp:loop},
 * {@link com.zallador.xtools.xapplication.jsp.taglib.BrowseTag xapp:browse}.
 */

public class DisplayTag extends FieldTag {

    /**
     * Processes the action.
     */
    public void processField() throws XException, IOException {
        BodyContent bc = getBodyContent();
        // Without body content, the value is written directly to the page output.
        if (bc == null) {
            getOut().write(super.fieldValue);
        } else {
            String bodyContentStr = bc.getString();
            JspWriter enclosing = bc.getEnclosingWriter();
            if (bodyContentStr.length() == 0) {
                // An empty body is replaced by the plain value; clearBody keeps the buffer from
                // being emitted as well.
                enclosing.write(super.fieldValue);
                bc.clearBody();
            } else {
                HtmlElement htmlElement = sessionContext.initHtmlElement(bodyContentStr);
                // A non-empty body is parsed as one HTML element template, and the value is placed
                // into it according to the element name.
                if (htmlElement.getName().equals("a")) {
                    // we must append the A URL with the last query
                    StringBuffer sb = new StringBuffer();
                    String s = htmlElement.getAttribute("href");
                    if (s != null) {
                        // substitute almost like "href": "http://host.example/path{0}"
                        if (s.indexOf("{0}") != -1) {
                            s = MessageFormat.format(s, new Object[] {super.fieldValue});
                        }
                        sb.append(s);
                    }
                    // "?" is always appended, even without an href, followed by the normal
                    // arguments and no query.
                    sb.append("?");
                    // with queryparm only, without the query
                    sb.append(sessionContext.getArgumentsCodec().defineNormal(new Arguments()));
                    htmlElement.setAttribute("href", sb.toString());
                } else if (htmlElement.getName().equals("img")) {
                    // we must append the IMG URL with the src attribute
                    String s = htmlElement.getAttribute("src");
                    // An img without src uses the value itself as src. An existing src always goes
                    // through MessageFormat, even without {0}.
                    if (s == null) {
                        s = super.fieldValue;
                    } else {
                        s = MessageFormat.format(s, new Object[]{super.fieldValue});
                    }
                    htmlElement.setAttribute("src", s);
                } else {
                    // for checkboxes and select we replace the name
                    handleInputControls(htmlElement);
                    // we remove the name, just to be on the safe side
                    htmlElement.setAttribute("name", null);
                    // make it read only
                    htmlElement.setAttribute("disabled", "true");
                }
                htmlElement.writeOut(enclosing);
                bc.clearBody();
            }//if has html content
        }//if has content
    }

}//class
