package com.zallador.xtools.xapplication.jsp.taglib;

import com.zallador.xtools.xapplication.businessdocument.BusinessDocument;
import com.zallador.xtools.xapplication.businessdocument.BusinessNode;

/**
  xform general purpose tag.
  combines a defined document <document>[/<base>] with the contents
  of the <xform> tag's enclosing tags. introduces itself as an available
  data source of the contents of the subsequent tags.
*/

public class FormTag extends ContextTag
{
    
    /**
     * Returns the base node of the document, or its root if no base is set.
     */
    public BusinessNode getContextNode()
    {
        BusinessDocument doc = sessionContext.getDocument(this.getDocument());
        if (doc == null)
            return null;
        else {
            if (this.getBase() != null)
                return doc.lookup(this.getBase());
            else
                return doc.getRoot();
        }
    }
    
    public String getContextNodeName() {
        return this.getBase();
    }    
    
}
