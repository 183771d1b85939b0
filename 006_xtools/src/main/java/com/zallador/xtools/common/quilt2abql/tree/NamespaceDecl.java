/*
 * Tree node for a namespace declaration, pairing an Identifier prefix with a StringLiteral name.
 */
package com.zallador.xtools.common.quilt2abql.tree;

import com.zallador.xtools.common.quilt2abql.visitor.Visitor;

public class NamespaceDecl extends QuiltNode {
    private Identifier ident;

    private StringLiteral name;

    public NamespaceDecl(Identifier ident, StringLiteral name) {
        // Both parts are required, and either null throws NullPointerException before any field is
        // assigned.
        if (ident == null)
            throw new NullPointerException("The identifier must not be null!");
        if (name == null)
            throw new NullPointerException("The name must not be null!");
        this.ident = ident;
        this.name = name;
    }

    public Identifier getIdentifier() {
        return ident;
    }

    public StringLiteral getName() {
        return name;
    }

    public void acceptVisitor(Visitor visitor) {
        visitor.visit(this);
    }
}
