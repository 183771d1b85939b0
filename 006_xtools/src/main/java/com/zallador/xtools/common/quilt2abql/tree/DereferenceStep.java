/*
 * Tree node for a dereference step; it wraps the step that follows the dereference.
 */
package com.zallador.xtools.common.quilt2abql.tree;

import com.zallador.xtools.common.quilt2abql.visitor.Visitor;

public class DereferenceStep extends QuiltNode {
    private QuiltNode step;

    public DereferenceStep(QuiltNode step) {
        // The wrapped step is mandatory, and a null step is rejected when the node is built.
        if (step == null)
            throw new NullPointerException("The step must not be null!");
        this.step = step;
    }

    public QuiltNode getStep() {
        return step;
    }

    public void acceptVisitor(Visitor visitor) {
        visitor.visit(this);
    }
}
