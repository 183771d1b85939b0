/*
 * Tree node for a collection datatype: a kind (set, list or bag) wrapped around an element
 * datatype.
 */
package com.zallador.xtools.common.quilt2abql.tree;

import com.zallador.xtools.common.quilt2abql.visitor.Visitor;

public class CollectionType extends Datatype {
    public static final int SET = 1;

    public static final int LIST = 2;

    public static final int BAG = 3;

    private int kind;

    private Datatype datatype;

    public CollectionType(int kind, Datatype datatype) {
        // The range 1..3 matches SET, LIST and BAG exactly. For example, kind 0 or 4 throws
        // IllegalArgumentException before any field is assigned.
        if (kind < 1 || kind > 3)
            throw new IllegalArgumentException("The kind must be one of the CollectionType constants!");
        if (datatype == null)
            throw new NullPointerException("The datatype must not be null!");
        this.kind = kind;
        this.datatype = datatype;
    }

    public int getKind() {
        return kind;
    }

    public Datatype datatype() {
        return datatype;
    }

    public void acceptVisitor(Visitor visitor) {
        visitor.visit(this);
    }
}
