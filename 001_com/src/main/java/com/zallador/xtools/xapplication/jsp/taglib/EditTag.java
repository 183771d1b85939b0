package com.zallador.xtools.xapplication.jsp.taglib;

import com.zallador.xtools.xapplication.common.XException;
import com.zallador.xtools.xapplication.jsp.util.HtmlElement;

import java.io.IOException;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;

/**
 * Displays and lets we edit the specified value. See {@link
 * com.zallador.xtools.xapplication.comp.card.xa.BasicCard basic xapp:card
 * tag} fore more information.<br> <br> Allowed as children of<br> -
 * {@link com.zallador.xtools.xapplication.jsp.taglib.ContextTag xapp:context},
 * {@link com.zallador.xtools.xapplication.jsp.taglib.LoopTag xapp:loop},
 * {@link com.zallador.xtools.xapplication.jsp.taglib.BrowseTag xapp:browse}.
 */

public class EditTag extends FieldTag {

    /**
     * Processes the action/control
     */
    public void processField() throws XException, IOException {
        HtmlElement htmlElement;
        BodyContent body = getBodyContent();
        // No body or an empty body falls back to a plain text input.
        if (body == null) {
            htmlElement = sessionContext.initHtmlElement("<input type=\"text\"/>");
        } else {
            String bodyContentStr = body.getString();
            if (bodyContentStr.length() == 0) {
                htmlElement = sessionContext.initHtmlElement("<input type=\"text\"/>");
            } else {
                htmlElement = sessionContext.initHtmlElement(bodyContentStr);
            }
        }

        // handle input controls
        handleInputControls(htmlElement);

        // finally write out the html element
        if (body == null) {
            // With body content, the element goes to the enclosing writer and the buffer is
            // cleared so the template is not output twice.
            htmlElement.writeOut(getOut());
        } else {
            JspWriter enclosing = body.getEnclosingWriter();
            htmlElement.writeOut(enclosing);
            body.clearBody();
        }
    }
}
