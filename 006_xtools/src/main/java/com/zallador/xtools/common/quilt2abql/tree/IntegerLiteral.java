/*
 * Tree node holding an integer literal as a non-null Long.
 */
package com.zallador.xtools.common.quilt2abql.tree;

import com.zallador.xtools.common.quilt2abql.visitor.Visitor;

public class IntegerLiteral extends Literal {
    private Long value;

    public IntegerLiteral(Long value) {
        // A null value is rejected, so getValue never returns null.
        if (value == null)
            throw new NullPointerException("The value must not be null!");
        this.value = value;
    }

    public Long getValue() {
        return value;
    }

    public void acceptVisitor(Visitor visitor) {
        visitor.visit(this);
    }
}
