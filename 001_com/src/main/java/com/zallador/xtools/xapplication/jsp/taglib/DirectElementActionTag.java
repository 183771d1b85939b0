package com.zallador.xtools.xapplication.jsp.taglib;

import com.zallador.xtools.xapplication.businessdocument.BusinessDocument;
import com.zallador.xtools.xapplication.businessdocument.BusinessNode;
import com.zallador.xtools.xapplication.common.XException;

import java.io.IOException;

/**
 * A direct element-action, per direct call. The kind of action depends on the
 * kind of the element.
 * <br><br>Allowed as children of<br>-
 * {@link com.zallador.xtools.xapplication.jsp.taglib.BrowseTag xapp:browse}.
 */

public class DirectElementActionTag extends ElementActionBaseTag {
	
	/**
	 * Processes the action. We will not buffer the output since we write directly
	 * to the target.
	 */
	public void processAction() throws XException, IOException {
        String docName = getDocument();
        // A missing document means "current".
        if (docName == null) {
            docName = "current";
        }
        BusinessDocument docContext = sessionContext.getDocument(docName);
        // The action name is checked against the base and the enclosing ContextTag before anything
        // runs.
        String actionName = ElementActionBaseTag.checkAction(getActionName(), getBase(), super.contextTag);
        BusinessNode actionNode = getContextNode();
		String result = sessionContext.processElementAction(actionName,
							 docContext, actionNode, docName, getArg(),
                             getContextNodeName());
        // A null result writes nothing. Output goes straight to the enclosing writer, bypassing
        // the body buffer.
        if (result != null) {//insert result
          (getBodyContent() != null ? getBodyContent().getEnclosingWriter() : pageContext.getOut()).write(result);
        }
	}

}
