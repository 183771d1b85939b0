/*
 * Tree node for an attribute step; it holds the name test and hands itself to a Visitor.
 */
package com.zallador.xtools.common.quilt2abql.tree;

import com.zallador.xtools.common.quilt2abql.visitor.Visitor;

public class AtStep extends QuiltNode {
    private QuiltNode name;

    public AtStep(QuiltNode name) {
        // A missing name test fails at construction, so a visitor never sees a null name.
        if (name == null)
            throw new NullPointerException("The nametest must not be null!");
        this.name = name;
    }

    public QuiltNode getName() {
        return name;
    }

    public void acceptVisitor(Visitor visitor) {
        visitor.visit(this);
    }
}
