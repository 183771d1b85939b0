/*
 * Tree node for a dot-dot step, used only through one shared instance.
 */
package com.zallador.xtools.common.quilt2abql.tree;

import com.zallador.xtools.common.quilt2abql.visitor.Visitor;

/**
 * This class represents a dot-dot step.
 */
public class DotDot extends QuiltNode {
    public static final DotDot DOTDOT = new DotDot();

    /**
     * The private constructor leaves DOTDOT as the only instance.
     */
    private DotDot() {
    }

    public void acceptVisitor(Visitor visitor) {
        visitor.visit(this);
    }
}
