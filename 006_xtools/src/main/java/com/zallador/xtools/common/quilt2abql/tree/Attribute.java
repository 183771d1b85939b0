/*
 * Tree node for one attribute of a constructed element, pairing a name node with a value node.
 */
package com.zallador.xtools.common.quilt2abql.tree;

import com.zallador.xtools.common.quilt2abql.visitor.Visitor;

public class Attribute extends QuiltNode {
    private QuiltNode attrName;

    private QuiltNode attrValue;

    public Attribute(QuiltNode attrName, QuiltNode attrValue) {
        // Both parts are required, so every Attribute a visitor reaches has a name and a value.
        // Either null stops construction with a NullPointerException.
        if (attrName == null)
            throw new NullPointerException("The attribute name must not be null!");
        if (attrValue == null)
            throw new NullPointerException("The attribute value must not be null!");
        this.attrName = attrName;
        this.attrValue = attrValue;
    }

    public QuiltNode getAttrName() {
        return attrName;
    }

    public QuiltNode getAttrValue() {
        return attrValue;
    }

    public void acceptVisitor(Visitor visitor) {
        visitor.visit(this);
    }
}
