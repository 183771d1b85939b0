/*
 * Tree node for a name, stored as a non-null string.
 */
package com.zallador.xtools.common.quilt2abql.tree;

import com.zallador.xtools.common.quilt2abql.visitor.Visitor;

public class Identifier extends QuiltNode {
    /**
     * A shared instance for the wildcard name. Another Identifier built with "*" is a separate
     * object with the same name.
     */
    public final static Identifier STAR = new Identifier("*");

    private String name;

    public Identifier(String name) {
        if (name == null)
            throw new NullPointerException("The identifier name must not be null!");
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void acceptVisitor(Visitor visitor) {
        visitor.visit(this);
    }
}
