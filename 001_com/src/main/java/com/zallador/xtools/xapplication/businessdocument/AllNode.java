/*
 * Represents an XML Schema model group with the "all" compositor as a nameless node in the
 * business document tree. It keeps no DOM element of its own: first and last elements are taken
 * from its children, and the parent element and path come from its parent node.
 */
package com.zallador.xtools.xapplication.businessdocument;

import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.PreconditionViolation;

import java.util.List;

import org.eclipse.xsd.XSDComponent;
import org.eclipse.xsd.XSDCompositor;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDParticle;
import org.jdom.Element;

public class AllNode extends BusinessNode {

    private final XSDModelGroup xsdModelGroup;

    public AllNode(XSDModelGroup xsdModelGroup, BusinessDocument doc,
                   List body) {
        super(doc, body);
        // super(doc, body) must run first, so the checks come after the base node is built; a null
        // group or any compositor other than "all" is rejected.
        if (xsdModelGroup == null) {
            throw new PreconditionViolation("missing type for AllNode");
        }
        XSDCompositor compositor = xsdModelGroup.getCompositor();
        if (compositor != XSDCompositor.ALL_LITERAL) {
            throw new PreconditionViolation();
        }
        this.xsdModelGroup = xsdModelGroup;
    }

    public XSDComponent getType() {
        return this.xsdModelGroup;
    }

    public BusinessNode getChild(String tag) {
        // this node has no name
        throw new PreconditionViolation();
    }

    /**
     * Children are scanned in order and the first non-null element wins, so a first child without
     * DOM content is skipped; with no children or no content the result is null.
     */
    public Element getFirstDomElement() {
        int max = getChildCount();
        for (int i = 0; i < max; i++) {
            Element result = getChild(i).getFirstDomElement();
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    public Element getLastDomElement() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            Element result = getChild(i).getLastDomElement();
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    public Element getParentDomElement() {
        return getParent().getParentDomElement();
    }


    public String getPath() {
        BusinessNode parentElement = getParent();
        if (parentElement == null) {
            throw new AssertionFailed("parent must be defined");
        }
        // The parent's path plus "/" and the partial path built from "all" gives this node's path.
        return parentElement.getPath() + "/" + getPartialPath();
    }

    protected String getPartialPath() {
        return getPartialPath("all");
    }

    /**
     * fetch the child indexed by this list element. If the child does
     * not exist in the document tree, return <code>null</code>. SchemaPath
     * means that the BusinessDocument tree corresponds 1:1 to the
     * schema.
     */
    public BusinessNode getSchemaPathChild(int child) {
        // The particle is fetched by index, so an index outside the group's particles fails here;
        // children then match it by reference equality with their type.
        XSDParticle particle =
                (XSDParticle) this.xsdModelGroup.getParticles().get(child);
        int max = getChildCount();
        for (int i = 0; i < max; i++) {
            BusinessNode node = getChild(i);
            if (node.getType() == particle) {
                return node;
            }
        }
        return null;
    }
}
