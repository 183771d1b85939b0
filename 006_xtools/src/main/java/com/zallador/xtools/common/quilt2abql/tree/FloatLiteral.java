/*
 * Tree node holding a floating-point literal as a non-null Double.
 */
package com.zallador.xtools.common.quilt2abql.tree;

import com.zallador.xtools.common.quilt2abql.visitor.Visitor;

public class FloatLiteral extends Literal {
    private Double value;

    public FloatLiteral(Double value) {
        // A null value is rejected, so getValue never returns null.
        if (value == null)
            throw new NullPointerException("The value must not be null!");
        this.value = value;
    }

    public Double getValue() {
        return value;
    }

    public void acceptVisitor(Visitor visitor) {
        visitor.visit(this);
    }
}
