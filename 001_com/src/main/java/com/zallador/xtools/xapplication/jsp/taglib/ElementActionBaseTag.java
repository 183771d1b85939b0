package com.zallador.xtools.xapplication.jsp.taglib;

import com.zallador.xtools.xapplication.businessdocument.BusinessDocument;
import com.zallador.xtools.xapplication.businessdocument.BusinessNode;
import com.zallador.xtools.xapplication.businessdocument.BusinessNodePage;
import com.zallador.xtools.xapplication.businessdocument.InvalidXPathException;
import com.zallador.xtools.xapplication.common.XException;

/**
* Superclass for element action tags.
* Handles the common attributes and resolves the node the action works on.
*/

public abstract class ElementActionBaseTag extends CommandTag {
    // For :arg used for all elementActions.
    private String arg = null;
    
    // The type of elementaction.
    private String actionName = null;
    
    //The baseName used for retrieval.
    private String base = null;
    
    // The selectPath.
    private String selectPath = null;
    
    // The extSelectPath.
    private String extSelectPath = null;
    
    
    /**
    * setType, from param "type".
    */
    public void setType(String name) { actionName = name; }
    public String getActionName() { return actionName; }
    
    /**
    * setArg, from attribute "arg".
    */
    public void setArg(String argument) { this.arg = argument; }
    public String getArg() { return arg; }
    
    
    
    public void setBase(String baseName) {base = baseName;}
    public String getBase() {return base;}
    public void setSelect(String path) {selectPath = path;}
    public String getSelect() {return selectPath;}
    public void setExtselect(String path) {extSelectPath = path;}
    public String getExtselect() {return extSelectPath;}
    
    
    /**
     * Returns the node involved in the elementAction regarding
     * both base and select attributes.
     */
    public BusinessNode getContextNode() throws XException {
        BusinessDocument cd = getContextDocument();
        BusinessNode cn;
        if (super.document == null && base == null)
            cn = super.contextTag.getContextNode();
        else
        if (base != null) { // find our base
            BusinessNodePage np = (BusinessNodePage)sessionContext.getPage(base);
            cn = cd.lookup(base);
            if (np != null && cn == null || (np != null && np.isEmpty()))
                cn = np.getOccurrenceNode();
        } else
            cn = cd.getRoot();
        
        try {
            if (cn != null && this.selectPath != null)
                cn = cn.getDescendant(selectPath);
            if (cn != null && this.extSelectPath != null)
                cn = cn.getStructDescendant(extSelectPath);
        } catch (InvalidXPathException e) {
                throw new XException(ERR_INVALID_SELECTION, new Object[]{selectPath, extSelectPath, cn.getPath()}, e);
        }
        return cn;
    }
    
    
    /**
     * Returns the name with which currently operating node can
     * be retrieved
     */
    public String getContextNodeName() {
        return (base != null) ? base : super.contextTag.getContextNodeName();
    }    
            
    /**
     * Check the type of an elementaction. If the deprecated "insert" is used,
     * then this function returns "insertBefore" or "insertAfter" as the type
     * that is to be used by the server part.
     */
    public static String checkAction(String actionName, String base, ContextTag contextTag) {
        if ("insert".equals(actionName)) {
                System.err.println("warning: elementaction type=\"insert\" has been deprecated.");
                System.err.println("Please use elementaction type=\"insertBefore\" or type=\"insertAfter\".");
                if(base == null || (contextTag instanceof LoopTag && base.equals(contextTag.getContextNodeName())))
                    actionName = "insertBefore"; 
                else    
                    actionName = "insertAfter";
        }  
        return actionName;
    }
    
    protected void endDumpDiagnosis() throws XException
    {
        traceInfo.addAttribute("type", actionName);
        traceInfo.addAttribute("base", base);
        traceInfo.addAttribute("select", selectPath);
        traceInfo.addAttribute("extSelect", extSelectPath);
        super.endDumpDiagnosis();
    }
            
    public ElementActionBaseTag() {
        actionName = null;
        base = null;
        selectPath = null;
        extSelectPath = null;
    }
}
