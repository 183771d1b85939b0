/*
 * Tree node for an element constructor: a tag name plus an ordered list of attributes and an
 * ordered list of content expressions. Both lists start empty and grow through the add overloads.
 */
package com.zallador.xtools.common.quilt2abql.tree;

import com.zallador.xtools.common.quilt2abql.visitor.Visitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ElementConstructor extends QuiltNode {
    private QuiltNode tagName;

    private List attributes;

    private List exprList;

    public ElementConstructor(QuiltNode tagName) {
        if (tagName == null)
            throw new NullPointerException("The tag name must not be null!");
        this.tagName = tagName;
        attributes = new ArrayList();
        exprList = new ArrayList();
    }

    /**
     * Java picks an overload by the argument's static type. Because Attribute extends QuiltNode,
     * an Attribute passed through a variable typed QuiltNode goes to add(QuiltNode) and ends up in
     * exprList instead of attributes.
     */
    public void add(Attribute attribute) {
        if (attribute == null)
            throw new NullPointerException("The attribute must not be null!");
        attributes.add(attribute);
    }

    public void add(QuiltNode expr) {
        if (expr == null)
            throw new NullPointerException("The expression must not be null!");
        exprList.add(expr);
    }

    public QuiltNode getTagName() {
        return tagName;
    }

    /**
     * Both getters return read-only views over the live lists, in insertion order.
     */
    public List getAttributes() {
        return Collections.unmodifiableList(attributes);
    }

    public List getExprList() {
        return Collections.unmodifiableList(exprList);
    }

    public void acceptVisitor(Visitor visitor) {
        visitor.visit(this);
    }
}
