package com.zallador.xtools.common.quilt2abql.tree;

import com.zallador.xtools.common.quilt2abql.visitor.Visitor;

/**
 * This class is a marker that represents a dot step.
 */
public class Dot extends QuiltNode {
    /**
     * Single shared instance; the private constructor makes identity comparison valid.
     */
    public static final Dot DOT = new Dot();

    private Dot() {
    }

    public void acceptVisitor(Visitor visitor) {
        visitor.visit(this);
    }
}
