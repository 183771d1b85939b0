/*
 * Tree node for a datatype. The four shared constants stand for the scalar types and carry no
 * fields, so they differ only by object identity.
 */
package com.zallador.xtools.common.quilt2abql.tree;

import com.zallador.xtools.common.quilt2abql.visitor.Visitor;

public class Datatype extends QuiltNode {
    public static final Datatype CHARSTRING = new Datatype();

    public static final Datatype INTEGER = new Datatype();

    public static final Datatype ELEMENT = new Datatype();

    public static final Datatype FLOAT = new Datatype();

    /**
     * Package-private, so code outside the package can only use the constants, while
     * CollectionType in this package can still subclass.
     */
    Datatype() {
    }

    public void acceptVisitor(Visitor visitor) {
        visitor.visit(this);
    }
}
