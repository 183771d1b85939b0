package com.zallador.xtools.xapplication.businessdocument;

import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.common.Util;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * An AttributeNode is a BusinessNode for xml attributes.<br>
 * AttributeNodes allow us to provide the same XPath query and navigation
 * capabilities for attributes than for elements.
 */
public class AttributeNode extends BusinessNodeImpl {
    protected Attribute attribute;

    private String name;

    /**
     * creates a new AttributeNode object for the given JDOM attribute.
     *
     * @param attributeType
     * @param attribute
     * @param domTree
     *
     */
    public AttributeNode(Element attributeType, Attribute attribute,
                         SingleBusinessDocument domTree) {
        super(attributeType, domTree);

        // The type definition is optional; when it is given it must be an element named
        // "attribute".
        if (attributeType != null && !attributeType.getName().equals("attribute"))
            throw new PreconditionViolation(
                    "type: attribute definition expected:" + attributeType);
        if (attribute == null)
            throw new PreconditionViolation("JDOM attribute missing");
        // The name is cached here, so getName keeps working after the node is deleted, unlike the
        // other accessors.
        this.name = attribute.getName();

        //check that the attribute name matches the name of the type definition
        if (name == null)
            throw new PreconditionViolation(
                    "attribute definition without name: " + attributeType);
        // The attribute must carry the name declared in its type definition. For example, a type
        // with name="id" only accepts an attribute named id.
        if (attributeType != null && !attribute.getName().equals(
                attributeType.getAttributeValue("name")))
            throw new PreconditionViolation("attribute name '" +
                    attribute.getName() + "' and name '" +
                    attributeType.getAttributeValue("name") +
                    "' within attribute type definition are not equal");
        this.attribute = attribute;
    }

    public String getName() {
        return name;
    }

/**
 * returns this as XML
 *
 * @return
 */
public String toXML() {
    // Goes through getValue, so a deleted node or an unreadable document throws here as well.
    return Util.escapeXmlContent(getValue());
}

/**
 * is this simple type?
 *
 * @return
 */
public boolean hasSimpleType() {
    if (!isActive()) {
        throw new PreconditionViolation(
                "the node of class " + this.getClass().getName() +
                " was deleted");
    } else {
        // An active attribute always has a simple type.
        return true;
    }
}

/**
 * returns the value of the attribute
 *
 * @return
 * @throws BusinessDocumentStateException
 */
public String getValue()
        throws BusinessDocumentStateException {
    if (!(isActive())) {
        throw new PreconditionViolation(
                "the node of class " + this.getClass().getName() +
                " was deleted");
    }
    // Liveness is checked first, so a deleted node on an unreadable document reports the deletion.
    if (!getDocument().isReadAble()) {
        throw new BusinessDocumentStateException(
                "read access not allowed for attribute the document");
    }
    return attribute.getValue();
}

/**
 * sets a value of an attribute
 *
 * @param value
 * @throws BusinessDocumentStateException
 * @throws PreconditionViolation          value must not be null
 * @throws PreconditionViolation          the node was deleted
 */
public void setValue(String value)
        throws BusinessDocumentStateException {
    if (!(isActive())) {
        throw new PreconditionViolation(
                "the node of class " + this.getClass().getName() +
                " was deleted");
    }
    // Write permission is checked before the null value, so null on a read-only document raises
    // the state exception.
    if (!getDocument().isWriteAble()) {
        throw new BusinessDocumentStateException(
                "attribute write-access only allowed for created or modifiable documents");
    }
    if (value == null) {
        throw new PreconditionViolation(
                "parameter 'value' must not be null");
    }
    (this.attribute).setValue(value);
}

/**
 * version for simple types
 *
 * @param newForm
 * @throws BusinessDocumentStateException
 */
public void setChildren(Element newForm)
        throws BusinessDocumentStateException {
    if (!(isActive())) {
        throw new PreconditionViolation(
                "the node of class " + this.getClass().getName() +
                " was deleted");
    }
    if (!getDocument().isWriteAble()) {
        throw new BusinessDocumentStateException(
                "attribute write-access only allowed for created or modifiable documents");
    }
    // Only the text of newForm is taken; its child elements and attributes are ignored. newForm
    // must not be null.
    attribute.setValue(newForm.getText());
}

/**
 * is this NOT a required attribute?
 *
 * @return
 */
public boolean isRemoveable() {
    if (!isActive()) {
        throw new PreconditionViolation(
                "the node of class " + this.getClass().getName() +
                " was deleted");
    }

    // An attribute without a type definition counts as optional.
    Element type = getType();
    return document.isWriteAble() &&
            (type == null || Schema.isOptional(type));
}

/**
 * needed since XPath selections can include attributes
 *
 * @throws PreconditionViolation removing NON-optional attributes is not supported
 * @throws UnsupportedOperationException removing optional attributes is not supported
 * @return
 */
public BusinessNode removeThis() {
    if (!isRemoveable()) {
        throw new PreconditionViolation("the attribute node '" +
                this.getPath() + "' is not removeable");
    }
    // Even a removeable attribute ends here; the check above only decides which exception is
    // raised.
    throw new java.lang.UnsupportedOperationException(
            "removing optional attributes is not supported");
}

public String getPath() {
    if (!isActive()) {
        throw new PreconditionViolation(
                "the node of class " + this.getClass().getName() +
                " was deleted");
    }
    // For example, parent path "/order/item" and name id give "/order/item/@id".
    return getParent().getPath() + "/@" + getName();
}

protected String getContent() {
    if (!isActive()) {
        throw new PreconditionViolation(
                "the node of class " + this.getClass().getName() +
                " was deleted");
    } else {
        return name; //for attributes this is expected to differ from path
    }
}

public Element getParentDomElement() {
    return attribute.getParent();
}

/**
 * does this still or again point to an active BusinessNode with a path?
 *
 * @return boolean
 */
public boolean isActive() {
    // The node is active only while its document is not DEAD and the attribute is still reachable
    // from the document's DOM root.
    if (document != null && document.getState() != BusinessDocument.DEAD) {
        return hasRoot(document.getDomTree());
    }
    return false;
}

/**
 * is this child now below that one?
 *
 * @param ancestor
 */
public boolean hasRoot(Element ancestor) {
    Element currNode = attribute.getParent();
    // Ancestors are compared by identity. A null ancestor can never be matched, so the result is
    // then always false.
    while (currNode != ancestor) {
        if (currNode == null) {
            return false;
        }
        Element parent = currNode.getParent();
        // An element whose parent no longer lists it among its children counts as detached.
        if (parent != null &&
                !parent.getChildren().contains(currNode)) {
            return false;
        }
        currNode = parent;
    }
    return ancestor != null;
}

protected BusinessNodeImpl getParentImpl() {
    if (!isActive()) {
        throw new PreconditionViolation(
                "the node of class " + this.getClass().getName() +
                " was deleted");
    }
    // The parent node is resolved through the document from the attribute's DOM parent element.
    return (BusinessNodeImpl) document.getBusinessNode(
            attribute.getParent());
}
}
